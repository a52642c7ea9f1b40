/*
 * Binds the balance layout, a ConstraintLayout with four MyCurrencyTextView views, their text
 * labels, two dividers and two constraint helpers (a barrier and a group), into typed fields.
 * inflate creates the view tree and hands it to bind. bind resolves each of the twelve children by
 * id in declaration order. It either builds the holder or throws NullPointerException naming the
 * first id it could not find.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class BalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyCurrencyTextView accumulated;

  @NonNull
  public final MyCurrencyTextView balance;

  /**
   * A ConstraintLayout Barrier, a layout-only helper that positions other views from the edges of
   * the views it references.
   */
  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final MyCurrencyTextView debt;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references, so a
   * set of views can be shown or hidden together.
   */
  @NonNull
  public final Group groupDebts;

  @NonNull
  public final View horizontalDividerBalance;

  @NonNull
  public final View horizontalDividerBalance2;

  /**
   * The layout ids for the labels use underscores, as in label_accumulated, while the fields use
   * camelCase.
   */
  @NonNull
  public final TextView labelAccumulated;

  @NonNull
  public final TextView labelBalance;

  @NonNull
  public final TextView labelDebt;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final MyCurrencyTextView total;

  /**
   * Private; instances come only from bind after all twelve lookups succeed, so no field is ever
   * null.
   */
  private BalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyCurrencyTextView accumulated, @NonNull MyCurrencyTextView balance,
      @NonNull Barrier barrier5, @NonNull MyCurrencyTextView debt, @NonNull Group groupDebts,
      @NonNull View horizontalDividerBalance, @NonNull View horizontalDividerBalance2,
      @NonNull TextView labelAccumulated, @NonNull TextView labelBalance,
      @NonNull TextView labelDebt, @NonNull TextView labelTotal, @NonNull MyCurrencyTextView total) {
    this.rootView = rootView;
    this.accumulated = accumulated;
    this.balance = balance;
    this.barrier5 = barrier5;
    this.debt = debt;
    this.groupDebts = groupDebts;
    this.horizontalDividerBalance = horizontalDividerBalance;
    this.horizontalDividerBalance2 = horizontalDividerBalance2;
    this.labelAccumulated = labelAccumulated;
    this.labelBalance = labelBalance;
    this.labelDebt = labelDebt;
    this.labelTotal = labelTotal;
    this.total = total;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own ConstraintLayout; attachToParent
    // true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, so a break leaves id pointing at the missing view. Because
    // checks run top to bottom, only the first absent id is reported: with both debt and total
    // absent, the message names debt.
    missingId: {
      id = R.id.accumulated;
      MyCurrencyTextView accumulated = ViewBindings.findChildViewById(rootView, id);
      if (accumulated == null) {
        break missingId;
      }

      id = R.id.balance;
      MyCurrencyTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.barrier5;
      // The Barrier and Group are looked up like the visible views, so the layout must declare
      // both with these ids or binding fails.
      Barrier barrier5 = ViewBindings.findChildViewById(rootView, id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.debt;
      MyCurrencyTextView debt = ViewBindings.findChildViewById(rootView, id);
      if (debt == null) {
        break missingId;
      }

      id = R.id.groupDebts;
      Group groupDebts = ViewBindings.findChildViewById(rootView, id);
      if (groupDebts == null) {
        break missingId;
      }

      id = R.id.horizontalDividerBalance;
      View horizontalDividerBalance = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDividerBalance == null) {
        break missingId;
      }

      id = R.id.horizontalDividerBalance2;
      View horizontalDividerBalance2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDividerBalance2 == null) {
        break missingId;
      }

      id = R.id.label_accumulated;
      TextView labelAccumulated = ViewBindings.findChildViewById(rootView, id);
      if (labelAccumulated == null) {
        break missingId;
      }

      id = R.id.label_balance;
      TextView labelBalance = ViewBindings.findChildViewById(rootView, id);
      if (labelBalance == null) {
        break missingId;
      }

      id = R.id.label_debt;
      TextView labelDebt = ViewBindings.findChildViewById(rootView, id);
      if (labelDebt == null) {
        break missingId;
      }

      id = R.id.label_total;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.total;
      MyCurrencyTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast of the root succeeds only for a ConstraintLayout; any other root throws
      // ClassCastException here instead of the missing-id exception.
      return new BalanceBinding((ConstraintLayout) rootView, accumulated, balance, barrier5, debt,
          groupDebts, horizontalDividerBalance, horizontalDividerBalance2, labelAccumulated,
          labelBalance, labelDebt, labelTotal, total);
    }
    // Reached only after a break; getResourceName gives the readable name of the failing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
