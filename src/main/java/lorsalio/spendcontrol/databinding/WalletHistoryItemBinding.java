/*
 * Holds typed references to the views of the wallet_history_item layout: a ConstraintLayout root
 * with balance and savings amounts, their differences, their titles, a date text and two
 * guidelines. Callers either use an inflate overload, which inflates the layout and hands its root
 * to bind, or pass an already inflated root to bind directly. bind looks up every child view by id
 * and throws, naming the first one it cannot find, so a returned binding has all fields set.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class WalletHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyCurrencyTextView balance;

  @NonNull
  public final MyCurrencyTextView balanceDiff;

  @NonNull
  public final AppCompatTextView balanceTitle;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guidelineDate;

  @NonNull
  public final AppCompatTextView historyDate;

  @NonNull
  public final MyCurrencyTextView savings;

  @NonNull
  public final MyCurrencyTextView savingsDiff;

  @NonNull
  public final AppCompatTextView savingsTitle;

  private WalletHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyCurrencyTextView balance, @NonNull MyCurrencyTextView balanceDiff,
      @NonNull AppCompatTextView balanceTitle, @NonNull Guideline guideline2,
      @NonNull Guideline guidelineDate, @NonNull AppCompatTextView historyDate,
      @NonNull MyCurrencyTextView savings, @NonNull MyCurrencyTextView savingsDiff,
      @NonNull AppCompatTextView savingsTitle) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceDiff = balanceDiff;
    this.balanceTitle = balanceTitle;
    this.guideline2 = guideline2;
    this.guidelineDate = guidelineDate;
    this.historyDate = historyDate;
    this.savings = savings;
    this.savingsDiff = savingsDiff;
    this.savingsTitle = savingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.wallet_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletHistoryItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block and set before each lookup, so after a break it
    // still holds the id of the view that was not found.
    int id;
    // Lookups run in field order and the first missing view breaks out, so if both balance and
    // savings are absent, only balance is reported.
    missingId: {
      id = R.id.balance;
      MyCurrencyTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balanceDiff;
      MyCurrencyTextView balanceDiff = ViewBindings.findChildViewById(rootView, id);
      if (balanceDiff == null) {
        break missingId;
      }

      id = R.id.balanceTitle;
      AppCompatTextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guidelineDate;
      Guideline guidelineDate = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDate == null) {
        break missingId;
      }

      id = R.id.history_date;
      AppCompatTextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.savings;
      MyCurrencyTextView savings = ViewBindings.findChildViewById(rootView, id);
      if (savings == null) {
        break missingId;
      }

      id = R.id.savingsDiff;
      MyCurrencyTextView savingsDiff = ViewBindings.findChildViewById(rootView, id);
      if (savingsDiff == null) {
        break missingId;
      }

      id = R.id.savingsTitle;
      AppCompatTextView savingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (savingsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child view was found.
      return new WalletHistoryItemBinding((ConstraintLayout) rootView, balance, balanceDiff,
          balanceTitle, guideline2, guidelineDate, historyDate, savings, savingsDiff, savingsTitle);
    }
    // For example, a missing balanceDiff leaves id at R.id.balanceDiff, and getResourceName turns
    // it into a full name such as lorsalio.spendcontrol:id/balanceDiff for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
