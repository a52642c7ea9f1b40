/*
 * Binds a help layout whose LinearLayout root also serves as the aboutHome field, with an image
 * and a text view found inside it by id. inflate builds the view and passes it to bind. bind keeps
 * the root twice, as rootView and as aboutHome, both the same object. Only the two children can
 * fail the lookup.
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

public final class ReadHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout aboutHome;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textInfo;

    private ReadHelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutHome,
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
    public static ReadHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReadHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.read_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReadHelpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // aboutHome is the root itself, so it is cast rather than searched for and never
            // triggers the missing-id path. A root that is not a LinearLayout throws
            // ClassCastException before any child is checked.
            LinearLayout aboutHome = (LinearLayout) rootView;

            // From here on id is set before each lookup, so the error path below always has a
            // defined id, naming either imageView2 or textInfo.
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

            return new ReadHelpBinding((LinearLayout) rootView, aboutHome, imageView2, textInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
