/*
 * Binds a product row under a ConstraintLayout root, made up of a title, info text, an image, a
 * Barrier, three buttons and a text view named anyPurchase. inflate builds the view and hands it
 * to bind. bind resolves each of the eight children by id in name order and returns a binding only
 * when all are present. Fields are final and public, so after binding callers read and configure
 * the widgets directly, and the binding never reassigns them.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;

public final class PurchaseItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView anyPurchase;

    /**
     * Barrier is a ConstraintLayout helper that is still a View, so it is found by id like the
     * widgets and must exist in the layout too.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * The three buttons are separate ids and separate fields. bind checks buyButton, then
     * buyButton2, then buyButton3, so a layout missing the second and third reports buyButton2.
     */
    @NonNull
    public final Button buyButton;

    @NonNull
    public final Button buyButton2;

    @NonNull
    public final Button buyButton3;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productInfo;

    @NonNull
    public final TextView productTitle;

    private PurchaseItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView anyPurchase,
                                @NonNull Barrier barrier, @NonNull Button buyButton, @NonNull Button buyButton2,
                                @NonNull Button buyButton3, @NonNull ImageView productImage,
                                @NonNull TextView productInfo, @NonNull TextView productTitle) {
        this.rootView = rootView;
        this.anyPurchase = anyPurchase;
        this.barrier = barrier;
        this.buyButton = buyButton;
        this.buyButton2 = buyButton2;
        this.buyButton3 = buyButton3;
        this.productImage = productImage;
        this.productInfo = productInfo;
        this.productTitle = productTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.purchase_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurchaseItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block replaces eight nested null checks. Every failed lookup breaks to the
        // shared error path with id set to the view just searched for, so only the first missing
        // view is ever reported.
        missingId: {
            id = R.id.anyPurchase;
            // findChildViewById returns a generic type, so this assignment casts the found view. A
            // view with this id but a different class throws ClassCastException here instead of
            // reaching the missing-id error.
            TextView anyPurchase = ViewBindings.findChildViewById(rootView, id);
            if (anyPurchase == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.buyButton;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }

            id = R.id.buyButton2;
            Button buyButton2 = ViewBindings.findChildViewById(rootView, id);
            if (buyButton2 == null) {
                break missingId;
            }

            id = R.id.buyButton3;
            Button buyButton3 = ViewBindings.findChildViewById(rootView, id);
            if (buyButton3 == null) {
                break missingId;
            }

            id = R.id.productImage;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.productInfo;
            TextView productInfo = ViewBindings.findChildViewById(rootView, id);
            if (productInfo == null) {
                break missingId;
            }

            id = R.id.productTitle;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            return new PurchaseItemBinding((ConstraintLayout) rootView, anyPurchase, barrier, buyButton,
                    buyButton2, buyButton3, productImage, productInfo, productTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
