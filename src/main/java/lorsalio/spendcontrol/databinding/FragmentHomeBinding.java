/*
 * Gives typed access to the home screen layout, whose root is a SwipeRefreshLayout. It contains
 * MPAndroidChart charts, text views, dividers, an image, scroll and constraint layouts, and three
 * child views each wrapped in its own binding class. inflate creates the layout and passes it to
 * bind. bind looks up nineteen children by id in a fixed order, takes the swipe container from the
 * root itself, then calls the constructor with all twenty references. The first id that cannot be
 * found ends binding with a NullPointerException naming it.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;
import lorsalio.spendcontrol.utils.VerticalTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Holds the binding returned by BalanceBinding.bind for the balance_layout view, not the view
   * itself.
   */
  @NonNull
  public final BalanceBinding balanceLayout;

  /**
   * chartBalance is a PieChart, while chartLimit and chartStatAverage are both LineChart, so the
   * two line charts can only be told apart by field name.
   */
  @NonNull
  public final PieChart chartBalance;

  @NonNull
  public final LineChart chartLimit;

  @NonNull
  public final LineChart chartStatAverage;

  @NonNull
  public final TextView daysToPayday;

  @NonNull
  public final TextView historyBalance;

  @NonNull
  public final ConstraintLayout homeLayout;

  /**
   * The four dividers are plain View objects, but each is still required, so removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDivider2;

  @NonNull
  public final View horizontalDivider3;

  @NonNull
  public final View horizontalDivider4;

  @NonNull
  public final ImageView imgPayday;

  @NonNull
  public final VerticalTextView labelPayday;

  @NonNull
  public final MyCurrencyTextView limit;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView payday;

  /**
   * This refers to the same object as rootView; bind obtains both from one cast of the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final MyCurrencyTextView tomorrowLimitDiff;

  @NonNull
  public final AboutHomeBinding viewAboutHome;

  @NonNull
  public final ReadHelpBinding viewReadHelp;

  /**
   * Arguments are positional, and several share a type: four Views, two LineCharts, two
   * MyCurrencyTextViews and three TextViews. A reordered call would still compile while storing
   * views under the wrong fields, so the order must match the call at the end of bind.
   */
  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BalanceBinding balanceLayout, @NonNull PieChart chartBalance,
      @NonNull LineChart chartLimit, @NonNull LineChart chartStatAverage,
      @NonNull TextView daysToPayday, @NonNull TextView historyBalance,
      @NonNull ConstraintLayout homeLayout, @NonNull View horizontalDivider,
      @NonNull View horizontalDivider2, @NonNull View horizontalDivider3,
      @NonNull View horizontalDivider4, @NonNull ImageView imgPayday,
      @NonNull VerticalTextView labelPayday, @NonNull MyCurrencyTextView limit,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView payday,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull MyCurrencyTextView tomorrowLimitDiff,
      @NonNull AboutHomeBinding viewAboutHome, @NonNull ReadHelpBinding viewReadHelp) {
    this.rootView = rootView;
    this.balanceLayout = balanceLayout;
    this.chartBalance = chartBalance;
    this.chartLimit = chartLimit;
    this.chartStatAverage = chartStatAverage;
    this.daysToPayday = daysToPayday;
    this.historyBalance = historyBalance;
    this.homeLayout = homeLayout;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider2 = horizontalDivider2;
    this.horizontalDivider3 = horizontalDivider3;
    this.horizontalDivider4 = horizontalDivider4;
    this.imgPayday = imgPayday;
    this.labelPayday = labelPayday;
    this.limit = limit;
    this.nestedScrollView = nestedScrollView;
    this.payday = payday;
    this.swipeContainer = swipeContainer;
    this.tomorrowLimitDiff = tomorrowLimitDiff;
    this.viewAboutHome = viewAboutHome;
    this.viewReadHelp = viewReadHelp;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. addView attaches the root afterwards
    // when attachToParent is true, and bind runs in either case.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Resource ids such as balance_layout and days_to_payday are snake_case while the fields are
    // camelCase. The failure message uses the resource name, so a report of days_to_payday points
    // to the field daysToPayday.
    missingId: {
      id = R.id.balance_layout;
      View balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }
      // BalanceBinding.bind is called as soon as balance_layout is found, before any later lookup.
      // It has therefore already run if a later view turns out to be missing and bind throws.
      BalanceBinding binding_balanceLayout = BalanceBinding.bind(balanceLayout);

      id = R.id.chartBalance;
      PieChart chartBalance = ViewBindings.findChildViewById(rootView, id);
      if (chartBalance == null) {
        break missingId;
      }

      id = R.id.chartLimit;
      LineChart chartLimit = ViewBindings.findChildViewById(rootView, id);
      if (chartLimit == null) {
        break missingId;
      }

      id = R.id.chartStatAverage;
      LineChart chartStatAverage = ViewBindings.findChildViewById(rootView, id);
      if (chartStatAverage == null) {
        break missingId;
      }

      id = R.id.days_to_payday;
      TextView daysToPayday = ViewBindings.findChildViewById(rootView, id);
      if (daysToPayday == null) {
        break missingId;
      }

      id = R.id.history_balance;
      TextView historyBalance = ViewBindings.findChildViewById(rootView, id);
      if (historyBalance == null) {
        break missingId;
      }

      id = R.id.homeLayout;
      ConstraintLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontalDivider2;
      View horizontalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.horizontalDivider3;
      View horizontalDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider3 == null) {
        break missingId;
      }

      id = R.id.horizontalDivider4;
      View horizontalDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider4 == null) {
        break missingId;
      }

      id = R.id.img_payday;
      ImageView imgPayday = ViewBindings.findChildViewById(rootView, id);
      if (imgPayday == null) {
        break missingId;
      }

      id = R.id.label_payday;
      VerticalTextView labelPayday = ViewBindings.findChildViewById(rootView, id);
      if (labelPayday == null) {
        break missingId;
      }

      id = R.id.limit;
      MyCurrencyTextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.payday;
      TextView payday = ViewBindings.findChildViewById(rootView, id);
      if (payday == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself is taken by a
      // cast here. No id is assigned because no lookup can fail at this step.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.tomorrow_limit_diff;
      MyCurrencyTextView tomorrowLimitDiff = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowLimitDiff == null) {
        break missingId;
      }

      id = R.id.viewAboutHome;
      View viewAboutHome = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutHome == null) {
        break missingId;
      }
      // Each wrapped child is found as a plain View and handed to its own binding class.
      // viewReadHelp is looked up last, so its absence is reported only once every other view was
      // found.
      AboutHomeBinding binding_viewAboutHome = AboutHomeBinding.bind(viewAboutHome);

      id = R.id.viewReadHelp;
      View viewReadHelp = ViewBindings.findChildViewById(rootView, id);
      if (viewReadHelp == null) {
        break missingId;
      }
      ReadHelpBinding binding_viewReadHelp = ReadHelpBinding.bind(viewReadHelp);

      // This is reached only when all nineteen lookups succeeded. The cast of the root throws
      // ClassCastException if the layout root is not a SwipeRefreshLayout.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, binding_balanceLayout,
          chartBalance, chartLimit, chartStatAverage, daysToPayday, historyBalance, homeLayout,
          horizontalDivider, horizontalDivider2, horizontalDivider3, horizontalDivider4, imgPayday,
          labelPayday, limit, nestedScrollView, payday, swipeContainer, tomorrowLimitDiff,
          binding_viewAboutHome, binding_viewReadHelp);
    }
    // id holds the first id in lookup order that was not found, and getResourceName converts it to
    // a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
