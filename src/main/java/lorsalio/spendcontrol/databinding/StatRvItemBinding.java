/*
 * Binds a statistics row with four groups (debt, limit, savings and spending), each holding a
 * value, a Diff view and a title, plus a date label, two dividers and layout guides, all under a
 * ConstraintLayout root. inflate builds the row from its layout and hands it to bind. bind looks
 * up all eighteen children by id in name order and builds the binding only when every one is
 * found. The first missing child ends the lookup with a NullPointerException naming its resource,
 * and later children are not checked. After construction the final public fields give callers
 * direct access to each view.
 */
package lorsalio.spendcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lorsalio.spendcontrol.R;
import lorsalio.spendcontrol.components.MyCurrencyTextView;

public final class StatRvItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    /**
     * Each of debt, limit, savings and spending has three fields: a MyCurrencyTextView named after
     * the group, a MyCurrencyTextView with the Diff suffix and an AppCompatTextView title. The
     * same pattern repeats below for each group.
     */
    @NonNull
    public final MyCurrencyTextView debt;

    @NonNull
    public final MyCurrencyTextView debtDiff;

    @NonNull
    public final AppCompatTextView debtTitle;

    /**
     * Guideline and Barrier entries are layout helpers that are also Views, so they are fields and
     * required lookups like the visible widgets. Removing one from the layout breaks bind.
     */
    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guidelineDate;

    /**
     * The dividers are typed as plain View, so any view class with these ids passes the lookup
     * without a cast failure.
     */
    @NonNull
    public final View horizontalDivider;

    @NonNull
    public final MyCurrencyTextView limit;

    @NonNull
    public final MyCurrencyTextView limitDiff;

    @NonNull
    public final AppCompatTextView limitTitle;

    @NonNull
    public final MyCurrencyTextView savings;

    @NonNull
    public final MyCurrencyTextView savingsDiff;

    @NonNull
    public final AppCompatTextView savingsTitle;

    @NonNull
    public final MyCurrencyTextView spending;

    @NonNull
    public final MyCurrencyTextView spendingDiff;

    @NonNull
    public final AppCompatTextView spendingTitle;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final View verticalDivider;

    /**
     * Arguments follow the same name order as the lookups in bind, and each is stored unchanged.
     * Reordering parameters of the same type, such as the MyCurrencyTextView pairs, would still
     * compile but silently swap views.
     */
    private StatRvItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                              @NonNull MyCurrencyTextView debt, @NonNull MyCurrencyTextView debtDiff,
                              @NonNull AppCompatTextView debtTitle, @NonNull Guideline guideline2,
                              @NonNull Guideline guidelineDate, @NonNull View horizontalDivider,
                              @NonNull MyCurrencyTextView limit, @NonNull MyCurrencyTextView limitDiff,
                              @NonNull AppCompatTextView limitTitle, @NonNull MyCurrencyTextView savings,
                              @NonNull MyCurrencyTextView savingsDiff, @NonNull AppCompatTextView savingsTitle,
                              @NonNull MyCurrencyTextView spending, @NonNull MyCurrencyTextView spendingDiff,
                              @NonNull AppCompatTextView spendingTitle, @NonNull AppCompatTextView tvDate,
                              @NonNull View verticalDivider) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.debt = debt;
        this.debtDiff = debtDiff;
        this.debtTitle = debtTitle;
        this.guideline2 = guideline2;
        this.guidelineDate = guidelineDate;
        this.horizontalDivider = horizontalDivider;
        this.limit = limit;
        this.limitDiff = limitDiff;
        this.limitTitle = limitTitle;
        this.savings = savings;
        this.savingsDiff = savingsDiff;
        this.savingsTitle = savingsTitle;
        this.spending = spending;
        this.spendingDiff = spendingDiff;
        this.spendingTitle = spendingTitle;
        this.tvDate = tvDate;
        this.verticalDivider = verticalDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatRvItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatRvItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflation rather than by the inflater, so
        // parent must be non-null when the flag is true.
        View root = inflater.inflate(R.layout.stat_rv_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatRvItemBinding bind(@NonNull View rootView) {
        // id holds the id currently being searched for and is read only on the failure path after
        // the block.
        int id;
        // Lookups run top to bottom and stop at the first null. For example, if a layout lacked
        // both limitDiff and tvDate, the block breaks at limitDiff with id equal to
        // R.id.limitDiff, and tvDate is never searched for.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.debt;
            // The generic result is cast to MyCurrencyTextView at this assignment, so a view with
            // this id of another class throws ClassCastException, not the missing-view error.
            MyCurrencyTextView debt = ViewBindings.findChildViewById(rootView, id);
            if (debt == null) {
                break missingId;
            }

            id = R.id.debtDiff;
            MyCurrencyTextView debtDiff = ViewBindings.findChildViewById(rootView, id);
            if (debtDiff == null) {
                break missingId;
            }

            id = R.id.debtTitle;
            AppCompatTextView debtTitle = ViewBindings.findChildViewById(rootView, id);
            if (debtTitle == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guidelineDate;
            Guideline guidelineDate = ViewBindings.findChildViewById(rootView, id);
            if (guidelineDate == null) {
                break missingId;
            }

            id = R.id.horizontalDivider;
            View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
            if (horizontalDivider == null) {
                break missingId;
            }

            id = R.id.limit;
            MyCurrencyTextView limit = ViewBindings.findChildViewById(rootView, id);
            if (limit == null) {
                break missingId;
            }

            id = R.id.limitDiff;
            MyCurrencyTextView limitDiff = ViewBindings.findChildViewById(rootView, id);
            if (limitDiff == null) {
                break missingId;
            }

            id = R.id.limitTitle;
            AppCompatTextView limitTitle = ViewBindings.findChildViewById(rootView, id);
            if (limitTitle == null) {
                break missingId;
            }

            id = R.id.savings;
            MyCurrencyTextView savings = ViewBindings.findChildViewById(rootView, id);
            if (savings == null) {
                break missingId;
            }

            id = R.id.savingsDiff;
            MyCurrencyTextView savingsDiff = ViewBindings.findChildViewById(rootView, id);
            if (savingsDiff == null) {
                break missingId;
            }

            id = R.id.savingsTitle;
            AppCompatTextView savingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (savingsTitle == null) {
                break missingId;
            }

            id = R.id.spending;
            MyCurrencyTextView spending = ViewBindings.findChildViewById(rootView, id);
            if (spending == null) {
                break missingId;
            }

            id = R.id.spendingDiff;
            MyCurrencyTextView spendingDiff = ViewBindings.findChildViewById(rootView, id);
            if (spendingDiff == null) {
                break missingId;
            }

            id = R.id.spendingTitle;
            AppCompatTextView spendingTitle = ViewBindings.findChildViewById(rootView, id);
            if (spendingTitle == null) {
                break missingId;
            }

            id = R.id.tvDate;
            AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.verticalDivider;
            View verticalDivider = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all eighteen lookups succeed,
            // so a wrong root type surfaces as ClassCastException rather than as a missing id.
            return new StatRvItemBinding((ConstraintLayout) rootView, barrier, debt, debtDiff, debtTitle,
                    guideline2, guidelineDate, horizontalDivider, limit, limitDiff, limitTitle, savings,
                    savingsDiff, savingsTitle, spending, spendingDiff, spendingTitle, tvDate, verticalDivider);
        }
        // getResourceName gives the id's package:type/entry name, so the message shows a readable
        // resource name instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
