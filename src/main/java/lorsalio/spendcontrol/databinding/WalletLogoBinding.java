/*
 * Binds the wallet_logo layout, a LinearLayout root that holds one ImageView for the wallet logo.
 * The inflate overloads inflate the layout, attach it to the parent if asked, and hand the root to
 * bind. bind looks up the image by id and throws, naming that id, if it is absent.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class WalletLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView walletLogo;

  private WalletLogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView walletLogo) {
    this.rootView = rootView;
    this.walletLogo = walletLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attaching is done by addView below.
    View root = inflater.inflate(R.layout.wallet_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletLogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wallet_logo;
      ImageView walletLogo = ViewBindings.findChildViewById(rootView, id);
      if (walletLogo == null) {
        break missingId;
      }

      // This throws ClassCastException when the root is not a LinearLayout.
      return new WalletLogoBinding((LinearLayout) rootView, walletLogo);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
