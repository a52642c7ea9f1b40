/*
 * Gives typed access to the rating prompt dialog layout: a LinearLayout root holding an ImageView,
 * another LinearLayout, a RatingBar and a title TextView. inflate creates the layout and hands it
 * to bind, which can also be given a root inflated elsewhere. bind finds the four children by id
 * in a fixed order and either builds the instance or throws for the first one it could not find.
 * Nothing beyond the references is kept.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class DialogRateInitialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout llButtonsLayout;

  @NonNull
  public final RatingBar rbRatePromptBar;

  @NonNull
  public final TextView tvRatePromptTitle;

  private DialogRateInitialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull LinearLayout llButtonsLayout, @NonNull RatingBar rbRatePromptBar,
      @NonNull TextView tvRatePromptTitle) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.llButtonsLayout = llButtonsLayout;
    this.rbRatePromptBar = rbRatePromptBar;
    this.tvRatePromptTitle = tvRatePromptTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are separate steps. The inflater only borrows parent for layout
    // parameters, and addView attaches the root afterwards if asked, before bind runs.
    View root = inflater.inflate(R.layout.dialog_rate_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateInitialBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // findChildViewById searches the root's descendants, not the root itself, so each id must
    // belong to a view inside the LinearLayout. If rbRatePromptBar is absent, ivAppIcon and
    // llButtonsLayout are found first and the message then names rbRatePromptBar.
    missingId: {
      id = R.id.ivAppIcon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.llButtonsLayout;
      LinearLayout llButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsLayout == null) {
        break missingId;
      }

      id = R.id.rbRatePromptBar;
      RatingBar rbRatePromptBar = ViewBindings.findChildViewById(rootView, id);
      if (rbRatePromptBar == null) {
        break missingId;
      }

      id = R.id.tvRatePromptTitle;
      TextView tvRatePromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatePromptTitle == null) {
        break missingId;
      }

      // This runs only after all four lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new DialogRateInitialBinding((LinearLayout) rootView, ivAppIcon, llButtonsLayout,
          rbRatePromptBar, tvRatePromptTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
