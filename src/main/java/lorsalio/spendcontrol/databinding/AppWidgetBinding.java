/*
 * Binds the app_widget layout, a RelativeLayout holding a logo image, four text views and a
 * central LinearLayout, into typed fields. Both inflate methods end in bind, which resolves each
 * child by id in a fixed order and throws NullPointerException naming the first id not found. The
 * root is reachable both through getRoot and through layoutWidget, which are the same object.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class AppWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerGroup;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout layoutWidget;

  @NonNull
  public final ImageView profileLogo;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvLimitLabel;

  @NonNull
  public final TextView tvSecondaryInfo;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Private, so instances come only from bind after all six child lookups succeed.
   */
  private AppWidgetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout centerGroup,
      @NonNull RelativeLayout layoutWidget, @NonNull ImageView profileLogo,
      @NonNull TextView tvLimit, @NonNull TextView tvLimitLabel, @NonNull TextView tvSecondaryInfo,
      @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.centerGroup = centerGroup;
    this.layoutWidget = layoutWidget;
    this.profileLogo = profileLogo;
    this.tvLimit = tvLimit;
    this.tvLimitLabel = tvLimitLabel;
    this.tvSecondaryInfo = tvSecondaryInfo;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's RelativeLayout, not parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so when a break leaves this block, id names the view
    // that was missing.
    missingId: {
      id = R.id.centerGroup;
      LinearLayout centerGroup = ViewBindings.findChildViewById(rootView, id);
      if (centerGroup == null) {
        break missingId;
      }

      // The root carries this id itself, and findChildViewById searches only its descendants, so
      // the root is cast; any root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout layoutWidget = (RelativeLayout) rootView;

      id = R.id.profileLogo;
      ImageView profileLogo = ViewBindings.findChildViewById(rootView, id);
      if (profileLogo == null) {
        break missingId;
      }

      id = R.id.tvLimit;
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tvLimitLabel;
      TextView tvLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitLabel == null) {
        break missingId;
      }

      id = R.id.tvSecondaryInfo;
      TextView tvSecondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryInfo == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      return new AppWidgetBinding((RelativeLayout) rootView, centerGroup, layoutWidget, profileLogo,
          tvLimit, tvLimitLabel, tvSecondaryInfo, tvUpdateTime);
    }
    // Only reached through a break; converts the failing id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
