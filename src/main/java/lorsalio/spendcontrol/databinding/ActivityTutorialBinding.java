/*
 * Wraps the activity_tutorial layout: three ImageViews, an ImageSwitcher and a TextView. bind
 * resolves the five children in order and returns a binding only when all are present. Otherwise
 * it throws a NullPointerException whose message carries the first missing resource name. inflate
 * builds the tree and delegates to bind, and the binding holds no state beyond these final
 * references.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final TextView numPage;

  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnNext, @NonNull ImageView btnPrev,
      @NonNull ImageSwitcher imageSwitcher, @NonNull TextView numPage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.imageSwitcher = imageSwitcher;
    this.numPage = numPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place the returned root in a hierarchy itself,
    // for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so breaking out leaves id on the view that was
    // not found; the code after the block then turns it into a resource name.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.numPage;
      TextView numPage = ViewBindings.findChildViewById(rootView, id);
      if (numPage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded, so the
      // missing-view message takes priority over a ClassCastException.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, btnClose, btnNext, btnPrev,
          imageSwitcher, numPage);
    }
    // getResourceName yields package, type and entry, for example
    // "lorsalio.spendcontrol:id/numPage", which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
