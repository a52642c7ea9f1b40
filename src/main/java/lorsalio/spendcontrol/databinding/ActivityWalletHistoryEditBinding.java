/*
 * Wraps the activity_wallet_history_edit layout: two ImageViews, a title TextView and two
 * MyCurrencyEditText fields. bind resolves these five children in order and, if any is absent,
 * throws a NullPointerException carrying the first missing resource name. inflate creates the view
 * tree and delegates to bind, and getRoot returns the ConstraintLayout root that bind was given.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyEditText;

public final class ActivityWalletHistoryEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBalance;

  @NonNull
  public final ImageView imageSavings;

  @NonNull
  public final TextView tvTitle;

  /**
   * Same widget class as walletValue; the two are told apart only by their ids.
   */
  @NonNull
  public final MyCurrencyEditText walletSavings;

  @NonNull
  public final MyCurrencyEditText walletValue;

  private ActivityWalletHistoryEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBalance, @NonNull ImageView imageSavings, @NonNull TextView tvTitle,
      @NonNull MyCurrencyEditText walletSavings, @NonNull MyCurrencyEditText walletValue) {
    this.rootView = rootView;
    this.imageBalance = imageBalance;
    this.imageSavings = imageSavings;
    this.tvTitle = tvTitle;
    this.walletSavings = walletSavings;
    this.walletValue = walletValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletHistoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, so the root is created without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletHistoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root afterwards and then needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_wallet_history_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletHistoryEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is imageBalance, imageSavings, tvTitle, walletSavings, walletValue, with id set
    // before each; if both tvTitle and walletValue were missing, the break at tvTitle leaves id
    // naming it.
    missingId: {
      id = R.id.imageBalance;
      ImageView imageBalance = ViewBindings.findChildViewById(rootView, id);
      if (imageBalance == null) {
        break missingId;
      }

      id = R.id.imageSavings;
      ImageView imageSavings = ViewBindings.findChildViewById(rootView, id);
      if (imageSavings == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.walletSavings;
      MyCurrencyEditText walletSavings = ViewBindings.findChildViewById(rootView, id);
      if (walletSavings == null) {
        break missingId;
      }

      id = R.id.walletValue;
      MyCurrencyEditText walletValue = ViewBindings.findChildViewById(rootView, id);
      if (walletValue == null) {
        break missingId;
      }

      // The cast waits until all five views are found, so a missing child is reported ahead of a
      // ClassCastException from a root that is not a ConstraintLayout.
      return new ActivityWalletHistoryEditBinding((ConstraintLayout) rootView, imageBalance,
          imageSavings, tvTitle, walletSavings, walletValue);
    }
    // The message carries the full resource name, for example
    // "lorsalio.spendcontrol:id/walletValue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
