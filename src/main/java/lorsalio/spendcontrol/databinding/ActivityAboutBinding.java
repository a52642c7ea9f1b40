/*
 * Binds the activity_about layout, whose root is a ScrollView holding two TextViews for the about
 * text and the acknowledgments. The inflate overloads build the tree and call bind, which finds
 * both TextViews by id and throws naming the first one that is missing. walletViewScrollView is
 * the root itself, cast rather than looked up, so it and getRoot return the same object.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvAboutText;

  @NonNull
  public final TextView tvAcknowledgments;

  @NonNull
  public final ScrollView walletViewScrollView;

  private ActivityAboutBinding(@NonNull ScrollView rootView, @NonNull TextView tvAboutText,
      @NonNull TextView tvAcknowledgments, @NonNull ScrollView walletViewScrollView) {
    this.rootView = rootView;
    this.tvAboutText = tvAboutText;
    this.tvAcknowledgments = tvAcknowledgments;
    this.walletViewScrollView = walletViewScrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters. The addView below does the attaching, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAboutText;
      TextView tvAboutText = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutText == null) {
        break missingId;
      }

      // Checked after tvAboutText, so if both are missing the message names tvAboutText.
      id = R.id.tvAcknowledgments;
      TextView tvAcknowledgments = ViewBindings.findChildViewById(rootView, id);
      if (tvAcknowledgments == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing TextView is reported first. A root that
      // is not a ScrollView throws ClassCastException only when both TextViews were found.
      ScrollView walletViewScrollView = (ScrollView) rootView;

      return new ActivityAboutBinding((ScrollView) rootView, tvAboutText, tvAcknowledgments,
          walletViewScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
