/*
 * Wraps the activity_widget_configure layout so callers reach its auto-complete fields, text-input
 * containers and scroll view through typed fields instead of repeated lookups. Both inflate
 * methods end in bind, and a caller can also pass an existing root to bind directly. bind resolves
 * every required child by id and builds the holder. If a child is missing, it throws an exception
 * naming the first id it cannot find. The root must be a ConstraintLayout, and it is reachable
 * both through getRoot and through main.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import lorsalio.spendcontrol.R;

public final class ActivityWidgetConfigureBinding implements ViewBinding {
  /**
   * Root handed to bind; kept private, returned by getRoot, and the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView acContent;

  @NonNull
  public final AutoCompleteTextView acSecondaryInfo;

  @NonNull
  public final AutoCompleteTextView acTitle;

  @NonNull
  public final AutoCompleteTextView acWidgetClick;

  @NonNull
  public final AutoCompleteTextView acWidgetOpacity;

  @NonNull
  public final AutoCompleteTextView autoCompleteProfiles;

  @NonNull
  public final TextInputLayout content;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputLayout secondaryInfo;

  @NonNull
  public final NestedScrollView settingsScrollView;

  @NonNull
  public final TextInputLayout spinnerProfiles;

  @NonNull
  public final TextInputLayout title;

  @NonNull
  public final TextInputLayout widgetClick;

  @NonNull
  public final TextInputLayout widgetOpacity;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the life of the binding.
   */
  private ActivityWidgetConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView acContent, @NonNull AutoCompleteTextView acSecondaryInfo,
      @NonNull AutoCompleteTextView acTitle, @NonNull AutoCompleteTextView acWidgetClick,
      @NonNull AutoCompleteTextView acWidgetOpacity,
      @NonNull AutoCompleteTextView autoCompleteProfiles, @NonNull TextInputLayout content,
      @NonNull ConstraintLayout main, @NonNull TextInputLayout secondaryInfo,
      @NonNull NestedScrollView settingsScrollView, @NonNull TextInputLayout spinnerProfiles,
      @NonNull TextInputLayout title, @NonNull TextInputLayout widgetClick,
      @NonNull TextInputLayout widgetOpacity) {
    this.rootView = rootView;
    this.acContent = acContent;
    this.acSecondaryInfo = acSecondaryInfo;
    this.acTitle = acTitle;
    this.acWidgetClick = acWidgetClick;
    this.acWidgetOpacity = acWidgetOpacity;
    this.autoCompleteProfiles = autoCompleteProfiles;
    this.content = content;
    this.main = main;
    this.secondaryInfo = secondaryInfo;
    this.settingsScrollView = settingsScrollView;
    this.spinnerProfiles = spinnerProfiles;
    this.title = title;
    this.widgetClick = widgetClick;
    this.widgetOpacity = widgetOpacity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and the
    // returned view is the layout's own top view rather than parent; bind needs that top view.
    View root = inflater.inflate(R.layout.activity_widget_configure, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it; a null
    // parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetConfigureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so a break out of this block leaves id holding
    // the one that failed. Lookups run in a fixed order and stop at the first missing view, so
    // only that id is reported.
    missingId: {
      id = R.id.acContent;
      AutoCompleteTextView acContent = ViewBindings.findChildViewById(rootView, id);
      if (acContent == null) {
        break missingId;
      }

      id = R.id.acSecondaryInfo;
      AutoCompleteTextView acSecondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (acSecondaryInfo == null) {
        break missingId;
      }

      id = R.id.acTitle;
      AutoCompleteTextView acTitle = ViewBindings.findChildViewById(rootView, id);
      if (acTitle == null) {
        break missingId;
      }

      id = R.id.acWidgetClick;
      AutoCompleteTextView acWidgetClick = ViewBindings.findChildViewById(rootView, id);
      if (acWidgetClick == null) {
        break missingId;
      }

      id = R.id.acWidgetOpacity;
      AutoCompleteTextView acWidgetOpacity = ViewBindings.findChildViewById(rootView, id);
      if (acWidgetOpacity == null) {
        break missingId;
      }

      id = R.id.autoCompleteProfiles;
      AutoCompleteTextView autoCompleteProfiles = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteProfiles == null) {
        break missingId;
      }

      id = R.id.content;
      TextInputLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself is main, and findChildViewById searches only beneath the root, so it is
      // cast instead of looked up; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.secondaryInfo;
      TextInputLayout secondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (secondaryInfo == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      NestedScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.spinnerProfiles;
      TextInputLayout spinnerProfiles = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProfiles == null) {
        break missingId;
      }

      id = R.id.title;
      TextInputLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.widgetClick;
      TextInputLayout widgetClick = ViewBindings.findChildViewById(rootView, id);
      if (widgetClick == null) {
        break missingId;
      }

      id = R.id.widgetOpacity;
      TextInputLayout widgetOpacity = ViewBindings.findChildViewById(rootView, id);
      if (widgetOpacity == null) {
        break missingId;
      }

      return new ActivityWidgetConfigureBinding((ConstraintLayout) rootView, acContent,
          acSecondaryInfo, acTitle, acWidgetClick, acWidgetOpacity, autoCompleteProfiles, content,
          main, secondaryInfo, settingsScrollView, spinnerProfiles, title, widgetClick,
          widgetOpacity);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
