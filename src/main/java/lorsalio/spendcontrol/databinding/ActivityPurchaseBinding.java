/*
 * Wraps the activity_purchase layout: two text views, a progress bar, and an included layout
 * exposed as its own PurchaseItemBinding. bind resolves the four children in the order errorText,
 * progressBar, purchaseItem, thanksText. It stops at the first one missing and throws with its
 * resource name. inflate only creates the view tree and feeds its root to bind.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding rather than a view, built in bind from the view found under
   * R.id.purchaseItem.
   */
  @NonNull
  public final PurchaseItemBinding purchaseItem;

  @NonNull
  public final TextView thanksText;

  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorText,
      @NonNull ProgressBar progressBar, @NonNull PurchaseItemBinding purchaseItem,
      @NonNull TextView thanksText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.purchaseItem = purchaseItem;
    this.thanksText = thanksText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so after a break the throw below reports exactly the lookup
    // that failed; if errorText and thanksText were both absent, errorText's name is the one
    // shown.
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchaseItem;
      View purchaseItem = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItem == null) {
        break missingId;
      }
      // The included view is bound only after its null check, so a missing include is reported by
      // its own id; the thanksText lookup runs after this nested bind.
      PurchaseItemBinding binding_purchaseItem = PurchaseItemBinding.bind(purchaseItem);

      id = R.id.thanksText;
      TextView thanksText = ViewBindings.findChildViewById(rootView, id);
      if (thanksText == null) {
        break missingId;
      }

      return new ActivityPurchaseBinding((ConstraintLayout) rootView, errorText, progressBar,
          binding_purchaseItem, thanksText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
