/*
 * Gives typed access to the wallets screen layout, whose root is a SwipeRefreshLayout containing a
 * PieChart, a NestedScrollView, a RecyclerView and a child view wrapped by AboutWalletsBinding.
 * Both inflate overloads end in bind. bind looks up four children by id and takes the swipe
 * container from the root itself. It then builds the instance or throws, naming the first id not
 * found.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import lorsalio.spendcontrol.R;

public final class FragmentWalletsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final PieChart chartWallets;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvWallets;

  /**
   * This is the same object as rootView; bind sets both from a single cast of the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final AboutWalletsBinding viewAboutWallets;

  private FragmentWalletsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull PieChart chartWallets, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvWallets, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull AboutWalletsBinding viewAboutWallets) {
    this.rootView = rootView;
    this.chartWallets = chartWallets;
    this.nestedScrollView = nestedScrollView;
    this.rvWallets = rvWallets;
    this.swipeContainer = swipeContainer;
    this.viewAboutWallets = viewAboutWallets;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters. The root is added with addView
    // afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wallets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Lookups run chartWallets, nestedScrollView, rvWallets, viewAboutWallets. If both rvWallets
    // and viewAboutWallets are absent, the message names rvWallets.
    missingId: {
      id = R.id.chartWallets;
      PieChart chartWallets = ViewBindings.findChildViewById(rootView, id);
      if (chartWallets == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvWallets;
      RecyclerView rvWallets = ViewBindings.findChildViewById(rootView, id);
      if (rvWallets == null) {
        break missingId;
      }

      // findChildViewById only searches descendants and cannot return the root, so the root is
      // cast directly. This throws ClassCastException if the root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.viewAboutWallets;
      View viewAboutWallets = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutWallets == null) {
        break missingId;
      }
      // The field keeps the binding produced by AboutWalletsBinding.bind for the found view, not
      // the view itself.
      AboutWalletsBinding binding_viewAboutWallets = AboutWalletsBinding.bind(viewAboutWallets);

      return new FragmentWalletsBinding((SwipeRefreshLayout) rootView, chartWallets,
          nestedScrollView, rvWallets, swipeContainer, binding_viewAboutWallets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
