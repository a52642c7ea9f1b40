/*
 * Gives typed access to the history screen layout: a LinearLayout root containing a TabLayout and
 * a ViewPager2. Both inflate overloads lead to bind, which finds the two children by id and either
 * builds the instance or throws, naming the first one it could not find.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import lorsalio.spendcontrol.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is only stored here; nothing in this class connects the tabs to viewpagerHistory.
   */
  @NonNull
  public final TabLayout tabStat;

  @NonNull
  public final ViewPager2 viewpagerHistory;

  private FragmentHistoryBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabStat,
      @NonNull ViewPager2 viewpagerHistory) {
    this.rootView = rootView;
    this.tabStat = tabStat;
    this.viewpagerHistory = viewpagerHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters to the inflater. The root joins parent through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // tabStat is checked before viewpagerHistory, so if both are absent the message names tabStat.
    missingId: {
      id = R.id.tabStat;
      TabLayout tabStat = ViewBindings.findChildViewById(rootView, id);
      if (tabStat == null) {
        break missingId;
      }

      id = R.id.viewpagerHistory;
      ViewPager2 viewpagerHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerHistory == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentHistoryBinding((LinearLayout) rootView, tabStat, viewpagerHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
