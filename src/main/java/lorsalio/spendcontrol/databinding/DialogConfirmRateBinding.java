/*
 * Binds the dialog_confirm_rate layout, a LinearLayout containing a nested LinearLayout and four
 * text views, into typed fields. Callers get an instance from inflate, which inflates and then
 * binds, or from bind on an existing view. bind checks five ids in order and throws
 * NullPointerException naming the first missing one.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class DialogConfirmRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llButtonsLayout;

  @NonNull
  public final TextView tvConfirmDeny;

  @NonNull
  public final TextView tvConfirmRateText;

  @NonNull
  public final TextView tvConfirmRateTitle;

  @NonNull
  public final TextView tvConfirmSubmit;

  /**
   * Reached only from bind once all five children have been found, so every public field is
   * non-null.
   */
  private DialogConfirmRateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llButtonsLayout, @NonNull TextView tvConfirmDeny,
      @NonNull TextView tvConfirmRateText, @NonNull TextView tvConfirmRateTitle,
      @NonNull TextView tvConfirmSubmit) {
    this.rootView = rootView;
    this.llButtonsLayout = llButtonsLayout;
    this.tvConfirmDeny = tvConfirmDeny;
    this.tvConfirmRateText = tvConfirmRateText;
    this.tvConfirmRateTitle = tvConfirmRateTitle;
    this.tvConfirmSubmit = tvConfirmSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without layout params from any container and is
   * left detached.
   */
  @NonNull
  public static DialogConfirmRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout itself is bound; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_confirm_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out leaves the failing id in place for the message
    // below.
    missingId: {
      id = R.id.llButtonsLayout;
      LinearLayout llButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsLayout == null) {
        break missingId;
      }

      id = R.id.tvConfirmDeny;
      TextView tvConfirmDeny = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmDeny == null) {
        break missingId;
      }

      id = R.id.tvConfirmRateText;
      TextView tvConfirmRateText = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmRateText == null) {
        break missingId;
      }

      id = R.id.tvConfirmRateTitle;
      TextView tvConfirmRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmRateTitle == null) {
        break missingId;
      }

      id = R.id.tvConfirmSubmit;
      TextView tvConfirmSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmSubmit == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout; otherwise ClassCastException is thrown
      // instead of the missing-id exception.
      return new DialogConfirmRateBinding((LinearLayout) rootView, llButtonsLayout, tvConfirmDeny,
          tvConfirmRateText, tvConfirmRateTitle, tvConfirmSubmit);
    }
    // Runs only after a break; getResourceName turns the numeric id into its readable resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
