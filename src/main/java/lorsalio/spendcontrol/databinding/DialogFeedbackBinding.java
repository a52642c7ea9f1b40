/*
 * Gives typed access to the views of the feedback dialog layout: a LinearLayout root holding an
 * EditText, a second LinearLayout and four TextViews. Both inflate overloads create the layout and
 * pass the root to bind. bind can also be called directly on a root inflated elsewhere. It finds
 * every child by id and either builds the instance or throws, naming the first view it could not
 * find. The instance stores only the references it was given and keeps no other state.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class DialogFeedbackBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. bind casts it, so the layout's root has to be a
   * LinearLayout or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final LinearLayout llButtonsLayout;

  @NonNull
  public final TextView tvFeedbackDeny;

  @NonNull
  public final TextView tvFeedbackSubmit;

  @NonNull
  public final TextView tvFeedbackText;

  @NonNull
  public final TextView tvFeedbackTitle;

  private DialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etFeedback,
      @NonNull LinearLayout llButtonsLayout, @NonNull TextView tvFeedbackDeny,
      @NonNull TextView tvFeedbackSubmit, @NonNull TextView tvFeedbackText,
      @NonNull TextView tvFeedbackTitle) {
    this.rootView = rootView;
    this.etFeedback = etFeedback;
    this.llButtonsLayout = llButtonsLayout;
    this.tvFeedbackDeny = tvFeedbackDeny;
    this.tvFeedbackSubmit = tvFeedbackSubmit;
    this.tvFeedbackText = tvFeedbackText;
    this.tvFeedbackTitle = tvFeedbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters. Attaching
    // happens through addView below, and only when attachToParent is true. The one-argument
    // overload passes a null parent and returns a detached root.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // The order of lookups decides the message. If tvFeedbackDeny and tvFeedbackTitle are both
    // absent, the block is left at tvFeedbackDeny, so that id is the one reported.
    missingId: {
      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.llButtonsLayout;
      LinearLayout llButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsLayout == null) {
        break missingId;
      }

      id = R.id.tvFeedbackDeny;
      TextView tvFeedbackDeny = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackDeny == null) {
        break missingId;
      }

      id = R.id.tvFeedbackSubmit;
      TextView tvFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.tvFeedbackText;
      TextView tvFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackText == null) {
        break missingId;
      }

      id = R.id.tvFeedbackTitle;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      return new DialogFeedbackBinding((LinearLayout) rootView, etFeedback, llButtonsLayout,
          tvFeedbackDeny, tvFeedbackSubmit, tvFeedbackText, tvFeedbackTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message names
    // the missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
