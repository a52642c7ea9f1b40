/*
 * Binds a transfer row under a ConstraintLayout root, pairing a source and a destination wallet,
 * each with a logo and a name, plus an arrow image. inflate creates the row and passes it to bind.
 * bind resolves the five children by id and fails on the first one absent. The src and dst fields
 * share types, so callers must choose them by name, and nothing in the binding ties a logo to its
 * name.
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

public final class TransferRvItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView dstWalletLogo;

    @NonNull
    public final ImageView srcWalletLogo;

    @NonNull
    public final AppCompatTextView tvDstWalletName;

    @NonNull
    public final AppCompatTextView tvSrcWalletName;

    /**
     * Parameter order is arrow, dst logo, src logo, dst name, src name, matching the order bind
     * passes them. Swapping two arguments of the same type would compile but bind the wrong views.
     */
    private TransferRvItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
                                  @NonNull ImageView dstWalletLogo, @NonNull ImageView srcWalletLogo,
                                  @NonNull AppCompatTextView tvDstWalletName,
                                  @NonNull AppCompatTextView tvSrcWalletName) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.dstWalletLogo = dstWalletLogo;
        this.srcWalletLogo = srcWalletLogo;
        this.tvDstWalletName = tvDstWalletName;
        this.tvSrcWalletName = tvSrcWalletName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransferRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransferRvItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.transfer_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransferRvItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is arrow, dstWalletLogo, srcWalletLogo, tvDstWalletName, tvSrcWalletName,
        // with destination before source. So if srcWalletLogo and tvSrcWalletName are both absent,
        // the message names srcWalletLogo.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.dstWalletLogo;
            ImageView dstWalletLogo = ViewBindings.findChildViewById(rootView, id);
            if (dstWalletLogo == null) {
                break missingId;
            }

            id = R.id.srcWalletLogo;
            ImageView srcWalletLogo = ViewBindings.findChildViewById(rootView, id);
            if (srcWalletLogo == null) {
                break missingId;
            }

            id = R.id.tvDstWalletName;
            AppCompatTextView tvDstWalletName = ViewBindings.findChildViewById(rootView, id);
            if (tvDstWalletName == null) {
                break missingId;
            }

            id = R.id.tvSrcWalletName;
            AppCompatTextView tvSrcWalletName = ViewBindings.findChildViewById(rootView, id);
            if (tvSrcWalletName == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after all five lookups, so a root of another class
            // is caught only once every child exists.
            return new TransferRvItemBinding((ConstraintLayout) rootView, arrow, dstWalletLogo,
                    srcWalletLogo, tvDstWalletName, tvSrcWalletName);
        }
        // id still holds the last value assigned before the break, which is the id whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
