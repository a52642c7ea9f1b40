/*
 * Inflates a ConstraintLayout row with two MyCurrencyTextView children, a value and a difference,
 * and keeps final references to them. Both inflate overloads end in bind. bind finds the diff view
 * first and then the value view, and throws with the name of the first one that is absent. As a
 * result, any binding it returns has both fields non-null.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class WalletHistoryTableValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyCurrencyTextView walletTableDiff;

  @NonNull
  public final MyCurrencyTextView walletTableValue;

  /**
   * Reachable only through bind, which passes the root cast to ConstraintLayout.
   */
  private WalletHistoryTableValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyCurrencyTextView walletTableDiff, @NonNull MyCurrencyTextView walletTableValue) {
    this.rootView = rootView;
    this.walletTableDiff = walletTableDiff;
    this.walletTableValue = walletTableValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletHistoryTableValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletHistoryTableValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the row. When attachToParent is true the row is added to
    // parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.wallet_history_table_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletHistoryTableValueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.wallet_table_diff;
      MyCurrencyTextView walletTableDiff = ViewBindings.findChildViewById(rootView, id);
      if (walletTableDiff == null) {
        break missingId;
      }

      // This is checked after the diff view, so when both views are absent the exception names
      // wallet_table_diff.
      id = R.id.wallet_table_value;
      MyCurrencyTextView walletTableValue = ViewBindings.findChildViewById(rootView, id);
      if (walletTableValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new WalletHistoryTableValueBinding((ConstraintLayout) rootView, walletTableDiff,
          walletTableValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
