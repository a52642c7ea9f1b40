/*
 * Wraps the activity_wallet layout, whose root is a ScrollView. It exposes a MaterialButton, two
 * ImageViews, a RecyclerView, a Spinner, a SwitchMaterial, a MyMaterialEditText, two
 * MyCurrencyEditText fields, a ConstraintLayout and an included layout. bind looks up ten children
 * by id and wraps the included one in its own AboutWalletBinding. It stops at the first missing
 * view with a NullPointerException naming it. The root appears twice in the result, as rootView
 * and as walletViewScrollView, and inflate only creates the tree and delegates to bind.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyEditText;
import lorsalio.spendcontrol.components.MyMaterialEditText;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * Returned by getRoot; walletViewScrollView refers to this same ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSelectColor;

  @NonNull
  public final ImageView imageBalance;

  @NonNull
  public final ImageView imageSavings;

  @NonNull
  public final RecyclerView rvWalletHistory;

  @NonNull
  public final Spinner spinnerLogo;

  @NonNull
  public final SwitchMaterial switchSavings;

  /**
   * Nested binding for the included layout, so that layout's views are reached through this object
   * rather than as fields here.
   */
  @NonNull
  public final AboutWalletBinding viewAboutWallet;

  @NonNull
  public final MyMaterialEditText walletName;

  @NonNull
  public final MyCurrencyEditText walletSavings;

  @NonNull
  public final MyCurrencyEditText walletValue;

  /**
   * A child ConstraintLayout found by id, distinct from the root, which here is a ScrollView.
   */
  @NonNull
  public final ConstraintLayout walletViewLayout;

  /**
   * Not looked up by id; bind casts the root itself into this field.
   */
  @NonNull
  public final ScrollView walletViewScrollView;

  private ActivityWalletBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSelectColor, @NonNull ImageView imageBalance,
      @NonNull ImageView imageSavings, @NonNull RecyclerView rvWalletHistory,
      @NonNull Spinner spinnerLogo, @NonNull SwitchMaterial switchSavings,
      @NonNull AboutWalletBinding viewAboutWallet, @NonNull MyMaterialEditText walletName,
      @NonNull MyCurrencyEditText walletSavings, @NonNull MyCurrencyEditText walletValue,
      @NonNull ConstraintLayout walletViewLayout, @NonNull ScrollView walletViewScrollView) {
    this.rootView = rootView;
    this.btnSelectColor = btnSelectColor;
    this.imageBalance = imageBalance;
    this.imageSavings = imageSavings;
    this.rvWalletHistory = rvWalletHistory;
    this.spinnerLogo = spinnerLogo;
    this.switchSavings = switchSavings;
    this.viewAboutWallet = viewAboutWallet;
    this.walletName = walletName;
    this.walletSavings = walletSavings;
    this.walletValue = walletValue;
    this.walletViewLayout = walletViewLayout;
    this.walletViewScrollView = walletViewScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the parent only shapes the root's layout params; attaching is
    // done below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups follow, each setting id first. Whichever returns null first ends the block with
    // id still naming it, so a layout lacking both imageSavings and walletValue reports
    // imageSavings.
    missingId: {
      id = R.id.btnSelectColor;
      MaterialButton btnSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectColor == null) {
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

      id = R.id.rvWalletHistory;
      RecyclerView rvWalletHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvWalletHistory == null) {
        break missingId;
      }

      id = R.id.spinnerLogo;
      Spinner spinnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLogo == null) {
        break missingId;
      }

      id = R.id.switchSavings;
      SwitchMaterial switchSavings = ViewBindings.findChildViewById(rootView, id);
      if (switchSavings == null) {
        break missingId;
      }

      id = R.id.viewAboutWallet;
      // Fetched as a plain View because it is the root of an included layout; the null check comes
      // before AboutWalletBinding.bind so a missing include is reported under
      // R.id.viewAboutWallet.
      View viewAboutWallet = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutWallet == null) {
        break missingId;
      }
      AboutWalletBinding binding_viewAboutWallet = AboutWalletBinding.bind(viewAboutWallet);

      id = R.id.walletName;
      MyMaterialEditText walletName = ViewBindings.findChildViewById(rootView, id);
      if (walletName == null) {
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

      id = R.id.walletViewLayout;
      ConstraintLayout walletViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletViewLayout == null) {
        break missingId;
      }

      // Cast after all lookups, so a missing child is reported before a root that is not a
      // ScrollView raises ClassCastException.
      ScrollView walletViewScrollView = (ScrollView) rootView;

      return new ActivityWalletBinding((ScrollView) rootView, btnSelectColor, imageBalance,
          imageSavings, rvWalletHistory, spinnerLogo, switchSavings, binding_viewAboutWallet,
          walletName, walletSavings, walletValue, walletViewLayout, walletViewScrollView);
    }
    // Reached only through a break, so id is the first lookup that failed, and getResourceName
    // turns it into a name such as "lorsalio.spendcontrol:id/walletName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
