/*
 * Wraps the activity_transfer layout: two spinners, a MyCurrencyEditText, an AppCompatButton, an
 * ImageView, a RecyclerView and a title TextView. bind looks up the seven children in field order.
 * A single labeled block lets every failed lookup share one throw at the end. inflate creates the
 * view tree from the layout and passes the root to bind, and getRoot returns that same
 * ConstraintLayout.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyEditText;

public final class ActivityTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowTransfer;

  /**
   * The view under btnOK must be an AppCompatButton or a subclass, because the generic result of
   * findChildViewById is cast on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final RecyclerView rvHistoryTransfer;

  @NonNull
  public final Spinner transferFrom;

  @NonNull
  public final Spinner transferTo;

  @NonNull
  public final MyCurrencyEditText transferValue;

  @NonNull
  public final TextView tvHistoryTitle;

  private ActivityTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowTransfer, @NonNull AppCompatButton btnOK,
      @NonNull RecyclerView rvHistoryTransfer, @NonNull Spinner transferFrom,
      @NonNull Spinner transferTo, @NonNull MyCurrencyEditText transferValue,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.arrowTransfer = arrowTransfer;
    this.btnOK = btnOK;
    this.rvHistoryTransfer = rvHistoryTransfer;
    this.transferFrom = transferFrom;
    this.transferTo = transferTo;
    this.transferValue = transferValue;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here and is not attached during inflation, so
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so the throw after the block names the first absent view;
    // if btnOK and transferTo were both missing, only btnOK would be reported.
    missingId: {
      id = R.id.arrowTransfer;
      ImageView arrowTransfer = ViewBindings.findChildViewById(rootView, id);
      if (arrowTransfer == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.rvHistoryTransfer;
      RecyclerView rvHistoryTransfer = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryTransfer == null) {
        break missingId;
      }

      id = R.id.transferFrom;
      Spinner transferFrom = ViewBindings.findChildViewById(rootView, id);
      if (transferFrom == null) {
        break missingId;
      }

      id = R.id.transferTo;
      Spinner transferTo = ViewBindings.findChildViewById(rootView, id);
      if (transferTo == null) {
        break missingId;
      }

      id = R.id.transferValue;
      MyCurrencyEditText transferValue = ViewBindings.findChildViewById(rootView, id);
      if (transferValue == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ActivityTransferBinding((ConstraintLayout) rootView, arrowTransfer, btnOK,
          rvHistoryTransfer, transferFrom, transferTo, transferValue, tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
