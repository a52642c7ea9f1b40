/*
 * Holds the views of one account_list_item row: a ConstraintLayout root with an ImageView icon, an
 * AppCompatTextView name and a MyCurrencyTextView value. Callers can inflate a row through an
 * inflate overload, which passes the new tree to bind, or call bind directly on an existing row
 * view. bind resolves the three children in a fixed order. It either returns a holder with all of
 * them non-null or throws, naming the first one it could not find.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class AccountListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final AppCompatTextView accountName;

  @NonNull
  public final MyCurrencyTextView accountValue;

  private AccountListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountIcon, @NonNull AppCompatTextView accountName,
      @NonNull MyCurrencyTextView accountValue) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.accountName = accountName;
    this.accountValue = accountValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when there is no container; the row is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is a separate addView step, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.account_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order decides the error: if the icon and the value are both missing, the exception
      // names accountIcon.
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

      id = R.id.accountValue;
      // The view under this id must be a MyCurrencyTextView. findChildViewById is generic, so a
      // different view type shows up as ClassCastException at this assignment, not as the
      // missing-view exception.
      MyCurrencyTextView accountValue = ViewBindings.findChildViewById(rootView, id);
      if (accountValue == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new AccountListItemBinding((ConstraintLayout) rootView, accountIcon, accountName,
          accountValue);
    }
    // Turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
