/*
 * Inflates a layout whose root is a SwipeRefreshLayout and keeps final references to two
 * RecyclerViews, a ScrollView and a nested AboutStatisticsBinding. Both inflate overloads end in
 * bind. bind looks up each required child by id in a fixed order, then either builds the holder or
 * throws with the name of the first id it could not find. The root also serves as swipeContainer,
 * so getRoot and swipeContainer return the same object.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class FragmentHistoryTableBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvHistoryHeaders;

  @NonNull
  public final ScrollView statScrollView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final AboutStatisticsBinding viewAboutStatistics;

  /**
   * Private, so instances come only from bind, and only after every required view has been found.
   */
  private FragmentHistoryTableBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvHistoryHeaders,
      @NonNull ScrollView statScrollView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull AboutStatisticsBinding viewAboutStatistics) {
    this.rootView = rootView;
    this.rvHistory = rvHistory;
    this.rvHistoryHeaders = rvHistoryHeaders;
    this.statScrollView = statScrollView;
    this.swipeContainer = swipeContainer;
    this.viewAboutStatistics = viewAboutStatistics;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params generated from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated from it, but attaching is
    // always done by the addView below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvHistoryHeaders;
      RecyclerView rvHistoryHeaders = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryHeaders == null) {
        break missingId;
      }

      id = R.id.statScrollView;
      ScrollView statScrollView = ViewBindings.findChildViewById(rootView, id);
      if (statScrollView == null) {
        break missingId;
      }

      // The swipe container is the root itself, cast rather than looked up; a root of any other
      // type throws ClassCastException here.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.viewAboutStatistics;
      View viewAboutStatistics = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutStatistics == null) {
        break missingId;
      }
      // The found child is wrapped in its own binding instead of being stored as a plain View.
      AboutStatisticsBinding binding_viewAboutStatistics = AboutStatisticsBinding.bind(viewAboutStatistics);

      return new FragmentHistoryTableBinding((SwipeRefreshLayout) rootView, rvHistory,
          rvHistoryHeaders, statScrollView, swipeContainer, binding_viewAboutStatistics);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
