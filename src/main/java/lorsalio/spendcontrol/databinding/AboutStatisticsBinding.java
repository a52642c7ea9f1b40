/*
 * Wraps the about_statistics layout in an immutable holder that exposes its root LinearLayout and
 * one TextView. The inflate overloads build the view tree and pass it to bind, which resolves
 * textInfo by id. bind can also be called on its own to wrap a tree that is already inflated.
 * getRoot and the aboutStatistics field return the same root object.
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

public final class AboutStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutStatistics;

  @NonNull
  public final TextView textInfo;

  private AboutStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboutStatistics, @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.aboutStatistics = aboutStatistics;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set layout parameters for that container while attachToRoot
    // stays false. The explicit addView below does the attaching, so it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.about_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutStatisticsBinding bind(@NonNull View rootView) {
    // The root itself fills the aboutStatistics field, so a root of any other type throws
    // ClassCastException.
    LinearLayout aboutStatistics = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      return new AboutStatisticsBinding((LinearLayout) rootView, aboutStatistics, textInfo);
    }
    // Only textInfo can be missing here, so id is that view's id and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
