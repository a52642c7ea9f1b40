/*
 * Binds the navigation header layout, either by inflating it or by taking an existing view. It
 * locates the header's two required children by id and keeps typed references to them alongside
 * the LinearLayout root. Both inflate overloads end in bind, so every path runs the same lookups
 * and follows the same failure rule. A missing child stops construction with a
 * NullPointerException naming its resource. The root is cast only after both lookups succeed.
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

public final class NavHeaderMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appName;

    @NonNull
    public final ImageView imageView;

    private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
                                 @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.appName = appName;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so when a break leaves this block, id still
        // holds the view that was not found. For example, with appName present but imageView
        // absent, the message names imageView.
        missingId: {
            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new NavHeaderMainBinding((LinearLayout) rootView, appName, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
