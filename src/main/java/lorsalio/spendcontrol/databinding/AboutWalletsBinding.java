/*
 * Binds the about_wallets layout, whose LinearLayout root holds an ImageView and a TextView, into
 * one immutable object. The inflate overloads produce the tree and delegate to bind. bind looks up
 * imageView2 and then textInfo, and the first one that is absent stops the lookups and leads to
 * the exception. aboutWallets is not a separate child but the root cast to LinearLayout, so it is
 * the same object getRoot returns.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class AboutWalletsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutWallets;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textInfo;

  private AboutWalletsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutWallets,
      @NonNull ImageView imageView2, @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.aboutWallets = aboutWallets;
    this.imageView2 = imageView2;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // parameters. The root is added below only when asked, and that branch needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.about_wallets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutWalletsBinding bind(@NonNull View rootView) {
    LinearLayout aboutWallets = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order, so when both views are missing the error names imageView2.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      return new AboutWalletsBinding((LinearLayout) rootView, aboutWallets, imageView2, textInfo);
    }
    // id is whichever of the two ids was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
