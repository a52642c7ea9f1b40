/*
 * Gives typed access to the history list layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerView, a ScrollView and a child view wrapped by AboutStatisticsBinding. inflate creates
 * the layout and hands it to bind. bind finds the children by id, wraps that child view in its own
 * binding, and throws naming the first id it could not find.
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

public final class FragmentHistoryListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final ScrollView statScrollView;

  /**
   * This is the same object as rootView under a second name; both come from one cast of the root
   * in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final AboutStatisticsBinding viewAboutStatistics;

  private FragmentHistoryListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView rvHistory, @NonNull ScrollView statScrollView,
      @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull AboutStatisticsBinding viewAboutStatistics) {
    this.rootView = rootView;
    this.rvHistory = rvHistory;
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
  public static FragmentHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.statScrollView;
      ScrollView statScrollView = ViewBindings.findChildViewById(rootView, id);
      if (statScrollView == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is taken by a cast instead of
      // a lookup. id is not changed here, so a later miss still reports its own id.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.viewAboutStatistics;
      // The view is found as a plain View and then passed to AboutStatisticsBinding.bind. The
      // field holds that binding, not the view.
      View viewAboutStatistics = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutStatistics == null) {
        break missingId;
      }
      AboutStatisticsBinding binding_viewAboutStatistics = AboutStatisticsBinding.bind(viewAboutStatistics);

      return new FragmentHistoryListBinding((SwipeRefreshLayout) rootView, rvHistory, statScrollView,
          swipeContainer, binding_viewAboutStatistics);
    }
    // id still holds the last id tried when the block was left, so getResourceName names exactly
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
