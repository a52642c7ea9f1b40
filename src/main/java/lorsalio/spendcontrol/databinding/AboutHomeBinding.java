/*
 * Holds typed references to the about_home layout's views, a LinearLayout root, an ImageView and a
 * TextView, so callers avoid repeated id lookups. Either inflate overload creates the view tree
 * and hands it to bind, which finds each child by id and builds the immutable holder. bind can
 * also wrap a tree that was inflated elsewhere. The aboutHome field and getRoot return the same
 * object, because bind casts the root itself rather than looking up a child.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class AboutHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutHome;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textInfo;

  private AboutHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutHome,
      @NonNull ImageView imageView2, @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.aboutHome = aboutHome;
    this.imageView2 = imageView2;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate layout parameters for the root.
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.about_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutHomeBinding bind(@NonNull View rootView) {
    // The root serves as aboutHome directly, so a root that is not a LinearLayout throws
    // ClassCastException here, before any child lookup.
    LinearLayout aboutHome = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      return new AboutHomeBinding((LinearLayout) rootView, aboutHome, imageView2, textInfo);
    }
    // id still holds the id of the view that was not found, so the message names that view by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
