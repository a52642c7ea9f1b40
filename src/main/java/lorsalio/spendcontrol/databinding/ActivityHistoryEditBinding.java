/*
 * Binds the activity_history_edit layout: a ConstraintLayout root with two ImageViews and four
 * MyCurrencyEditText inputs (limit, walletDebts, walletSavings and walletValue). The inflate
 * overloads create the tree and call bind. bind looks up six children in a fixed order and either
 * returns a holder with every field set or throws, naming the first missing id. The holder only
 * stores references, so reading or writing the entered amounts goes through the MyCurrencyEditText
 * fields themselves.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyEditText;

public final class ActivityHistoryEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBalance;

  @NonNull
  public final ImageView imageSavings;

  @NonNull
  public final MyCurrencyEditText limit;

  @NonNull
  public final MyCurrencyEditText walletDebts;

  @NonNull
  public final MyCurrencyEditText walletSavings;

  @NonNull
  public final MyCurrencyEditText walletValue;

  private ActivityHistoryEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBalance, @NonNull ImageView imageSavings,
      @NonNull MyCurrencyEditText limit, @NonNull MyCurrencyEditText walletDebts,
      @NonNull MyCurrencyEditText walletSavings, @NonNull MyCurrencyEditText walletValue) {
    this.rootView = rootView;
    this.imageBalance = imageBalance;
    this.imageSavings = imageSavings;
    this.limit = limit;
    this.walletDebts = walletDebts;
    this.walletSavings = walletSavings;
    this.walletValue = walletValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. The addView below attaches the root, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_history_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The six lookups run in this order, so if imageSavings and walletValue are both absent, the
      // exception names imageSavings.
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

      id = R.id.limit;
      // Each MyCurrencyEditText lookup is a generic call, so a view of another type under this id
      // throws ClassCastException at the assignment, not the missing-view exception.
      MyCurrencyEditText limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.walletDebts;
      MyCurrencyEditText walletDebts = ViewBindings.findChildViewById(rootView, id);
      if (walletDebts == null) {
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

      // The root is cast to ConstraintLayout only once every child has been found.
      return new ActivityHistoryEditBinding((ConstraintLayout) rootView, imageBalance, imageSavings,
          limit, walletDebts, walletSavings, walletValue);
    }
    // id is left at the missing view's id and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
