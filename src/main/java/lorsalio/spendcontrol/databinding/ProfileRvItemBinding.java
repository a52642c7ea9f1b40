/*
 * Holds typed references to a profile row: a ConstraintLayout root with an image and a text view
 * found by id. Callers get a binding from inflate, which builds the layout and delegates to bind,
 * or from bind alone for a view that already exists. bind looks the children up in a fixed order
 * and fails fast on the first one absent, so a returned binding always has both fields set.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class ProfileRvItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView profileLogo;

    @NonNull
    public final AppCompatTextView tvProfileName;

    private ProfileRvItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profileLogo,
                                 @NonNull AppCompatTextView tvProfileName) {
        this.rootView = rootView;
        this.profileLogo = profileLogo;
        this.tvProfileName = tvProfileName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileRvItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled here, not by the inflater, so the row is added to parent after
        // inflation. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.profile_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileRvItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.profileLogo;
            ImageView profileLogo = ViewBindings.findChildViewById(rootView, id);
            if (profileLogo == null) {
                break missingId;
            }

            id = R.id.tvProfileName;
            AppCompatTextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileName == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs last, so a root of another type raises
            // ClassCastException only when both children were found.
            return new ProfileRvItemBinding((ConstraintLayout) rootView, profileLogo, tvProfileName);
        }
        // getResourceName turns the failed id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
