/*
 * Wraps the activity_profile layout with direct references to its color button, name field and
 * text view. The inflate overloads build the view tree from the layout resource and pass its root
 * to bind. bind looks up each required child by id and either returns a binding or throws with the
 * first missing id. All fields are final, and getRoot returns the root view bind received.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyMaterialEditText;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSelectColor;

  /**
   * Same object as the root, cast to ConstraintLayout, so main and getRoot return one view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MyMaterialEditText profileName;

  @NonNull
  public final TextView textView;

  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSelectColor, @NonNull ConstraintLayout main,
      @NonNull MyMaterialEditText profileName, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnSelectColor = btnSelectColor;
    this.main = main;
    this.profileName = profileName;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attaching is done
    // by hand afterwards; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it holding the id that failed, and
    // only the first missing view is reported.
    missingId: {
      id = R.id.btnSelectColor;
      MaterialButton btnSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectColor == null) {
        break missingId;
      }

      // The cast comes after the button check, so a missing button is reported before a root that
      // is not a ConstraintLayout raises ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.profileName;
      MyMaterialEditText profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityProfileBinding((ConstraintLayout) rootView, btnSelectColor, main,
          profileName, textView);
    }
    // getResourceName returns "package:type/entry", for example
    // "lorsalio.spendcontrol:id/textView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
