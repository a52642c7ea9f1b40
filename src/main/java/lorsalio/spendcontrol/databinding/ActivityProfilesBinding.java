/*
 * Wraps the activity_profiles layout, whose ConstraintLayout root holds one required RecyclerView.
 * inflate builds the tree and delegates to bind, which checks that single child and throws with
 * its resource name if it is absent.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class ActivityProfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvProfiles;

  private ActivityProfilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rvProfiles) {
    this.rootView = rootView;
    this.main = main;
    this.rvProfiles = rvProfiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to create layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilesBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any missing-view check; main and rootView end up as the same
    // object.
    ConstraintLayout main = (ConstraintLayout) rootView;

    int id = R.id.rvProfiles;
    RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
    // With only one required view there is no labeled block, and the throw is made in place.
    if (rvProfiles == null) {
      // Gives for example "lorsalio.spendcontrol:id/rvProfiles".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityProfilesBinding((ConstraintLayout) rootView, main, rvProfiles);
  }
}
