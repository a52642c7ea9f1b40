/*
 * Binds the account_selected_item layout: a ConstraintLayout root holding an account icon, a name,
 * two MyCurrencyTextView amounts (accountValue and accountOldValue) and a Barrier named
 * barrierMoney. Either inflate overload builds the tree and passes it to bind. bind finds five
 * children in a fixed order and stops at the first missing one, so a returned binding has every
 * field set. The Barrier is a ConstraintLayout helper rather than a visible widget, but bind
 * requires it like the others and throws when it is absent.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class AccountSelectedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final AppCompatTextView accountName;

  @NonNull
  public final MyCurrencyTextView accountOldValue;

  @NonNull
  public final MyCurrencyTextView accountValue;

  @NonNull
  public final Barrier barrierMoney;

  private AccountSelectedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountIcon, @NonNull AppCompatTextView accountName,
      @NonNull MyCurrencyTextView accountOldValue, @NonNull MyCurrencyTextView accountValue,
      @NonNull Barrier barrierMoney) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.accountName = accountName;
    this.accountOldValue = accountOldValue;
    this.accountValue = accountValue;
    this.barrierMoney = barrierMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater; the addView below needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.account_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSelectedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Five lookups run in declared order, and if several views are missing the exception names
      // the earliest, for example accountIcon before barrierMoney.
      id = R.id.accountIcon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.accountName;
      AppCompatTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // accountOldValue and accountValue are separate ids of the same type, so a layout missing
      // accountOldValue fails here even when accountValue is present.
      id = R.id.accountOldValue;
      MyCurrencyTextView accountOldValue = ViewBindings.findChildViewById(rootView, id);
      if (accountOldValue == null) {
        break missingId;
      }

      id = R.id.accountValue;
      MyCurrencyTextView accountValue = ViewBindings.findChildViewById(rootView, id);
      if (accountValue == null) {
        break missingId;
      }

      id = R.id.barrierMoney;
      // Barrier is a View subclass, so it is found by id like any widget.
      Barrier barrierMoney = ViewBindings.findChildViewById(rootView, id);
      if (barrierMoney == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found.
      return new AccountSelectedItemBinding((ConstraintLayout) rootView, accountIcon, accountName,
          accountOldValue, accountValue, barrierMoney);
    }
    // id is the last id assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
