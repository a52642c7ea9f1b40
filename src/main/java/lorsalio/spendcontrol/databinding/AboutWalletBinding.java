/*
 * Gives typed access to the about_wallet layout: its LinearLayout root and the textInfo TextView.
 * Either inflate overload ends in bind, which checks that textInfo exists and builds the holder,
 * throwing if it is absent. The aboutWallet field and getRoot refer to one and the same root view.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class AboutWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutWallet;

  @NonNull
  public final TextView textInfo;

  private AboutWalletBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutWallet,
      @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.aboutWallet = aboutWallet;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added by hand below, which
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.about_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutWalletBinding bind(@NonNull View rootView) {
    // aboutWallet needs no lookup: the root is cast and reused, and a root that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout aboutWallet = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      return new AboutWalletBinding((LinearLayout) rootView, aboutWallet, textInfo);
    }
    // Reached only when textInfo is missing; the resource name makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
