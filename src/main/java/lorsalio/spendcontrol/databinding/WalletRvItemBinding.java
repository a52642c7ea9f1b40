/*
 * Holds typed references to the views of the wallet_rv_item layout: a ConstraintLayout row with a
 * wallet logo and name, balance and savings amounts with their icons, two Groups and two Barriers.
 * Instances come either from the inflate overloads, which inflate the layout and pass its root to
 * bind, or from bind called directly on an existing view. bind resolves the ten child views by id
 * in a fixed order and throws on the first one missing, so every public field of a returned
 * binding refers to a real view.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class WalletRvItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier4;

  /**
   * The Group fields are ConstraintLayout helpers, and changing a Group's visibility applies it to
   * every view the Group references in the layout.
   */
  @NonNull
  public final Group groupBalance;

  @NonNull
  public final Group groupSavings;

  @NonNull
  public final MyCurrencyTextView historyBalance;

  @NonNull
  public final MyCurrencyTextView historySavings;

  @NonNull
  public final ImageView imageBalance;

  @NonNull
  public final ImageView imageSavings;

  @NonNull
  public final AppCompatTextView tvWalletName;

  @NonNull
  public final ImageView walletLogo;

  private WalletRvItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier4, @NonNull Group groupBalance, @NonNull Group groupSavings,
      @NonNull MyCurrencyTextView historyBalance, @NonNull MyCurrencyTextView historySavings,
      @NonNull ImageView imageBalance, @NonNull ImageView imageSavings,
      @NonNull AppCompatTextView tvWalletName, @NonNull ImageView walletLogo) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier4 = barrier4;
    this.groupBalance = groupBalance;
    this.groupSavings = groupSavings;
    this.historyBalance = historyBalance;
    this.historySavings = historySavings;
    this.imageBalance = imageBalance;
    this.imageSavings = imageSavings;
    this.tvWalletName = tvWalletName;
    this.walletLogo = walletLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true attachToParent is honoured by addView below, so
    // the parent passed in serves only for layout params.
    View root = inflater.inflate(R.layout.wallet_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletRvItemBinding bind(@NonNull View rootView) {
    // id is kept outside the labelled block and set before each lookup, so a break leaves it at
    // the id that failed.
    int id;
    missingId: {
      // Order matters for the error: if barrier and walletLogo are both missing, the message names
      // barrier, because it is checked first.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.group_balance;
      Group groupBalance = ViewBindings.findChildViewById(rootView, id);
      if (groupBalance == null) {
        break missingId;
      }

      id = R.id.group_savings;
      Group groupSavings = ViewBindings.findChildViewById(rootView, id);
      if (groupSavings == null) {
        break missingId;
      }

      id = R.id.history_balance;
      MyCurrencyTextView historyBalance = ViewBindings.findChildViewById(rootView, id);
      if (historyBalance == null) {
        break missingId;
      }

      id = R.id.history_savings;
      MyCurrencyTextView historySavings = ViewBindings.findChildViewById(rootView, id);
      if (historySavings == null) {
        break missingId;
      }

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

      id = R.id.tvWalletName;
      AppCompatTextView tvWalletName = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletName == null) {
        break missingId;
      }

      id = R.id.walletLogo;
      ImageView walletLogo = ViewBindings.findChildViewById(rootView, id);
      if (walletLogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new WalletRvItemBinding((ConstraintLayout) rootView, barrier, barrier4, groupBalance,
          groupSavings, historyBalance, historySavings, imageBalance, imageSavings, tvWalletName,
          walletLogo);
    }
    // For example, a missing tvWalletName leaves id at R.id.tvWalletName, which gives a message
    // ending in id/tvWalletName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
