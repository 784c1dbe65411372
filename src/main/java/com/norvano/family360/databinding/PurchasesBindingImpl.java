/*
 * Binds the purchases screen to its sixteen view IDs, with no bound variables. The static table
 * gives each view ID a slot in the array that mapBindings fills, and slot 0 holds the root
 * LinearLayout. The private constructor casts those slots into the superclass fields. A single
 * dirty flag drives rebinding: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reports it, and executeBindings only clears it because there are no expressions to evaluate.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvano.family360.R;

public class PurchasesBindingImpl extends PurchasesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are array indices, so the 17 passed to mapBindings is these 16 IDs plus
        // slot 0 for the root. A new view needs a new slot, a larger count and a matching cast
        // below. For example, R.id.back maps to slot 3, which the constructor casts to ImageView
        // as the second view argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.daysLeft, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.label, 4);
        sViewsWithIds.put(R.id.progress_line, 5);
        sViewsWithIds.put(R.id.rl, 6);
        sViewsWithIds.put(R.id.premiumBenefitsDisplayRecyclerView, 7);
        sViewsWithIds.put(R.id.rvSelectPlanHolder, 8);
        sViewsWithIds.put(R.id.rvSelectPlan, 9);
        sViewsWithIds.put(R.id.emptyView, 10);
        sViewsWithIds.put(R.id.premium_linker_info, 11);
        sViewsWithIds.put(R.id.action, 12);
        sViewsWithIds.put(R.id.checkFamilyPack, 13);
        sViewsWithIds.put(R.id.havePromoCode, 14);
        sViewsWithIds.put(R.id.restoreSubscription, 15);
        sViewsWithIds.put(R.id.cancelSubscription, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PurchasesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PurchasesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[16]
            , (com.norvano.family360.customfonts.CustomButton) bindings[13]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[2]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[10]
            , (com.norvano.family360.customfonts.CustomButton) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[11]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[5]
            , (com.norvano.family360.customfonts.CustomButton) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag then attaches this binding
        // to the root so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned. It narrows the all-ones initial flag to 1 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is written under this object's lock, as in invalidateAll and
            // hasPendingBindings, so a read from another thread sees a consistent value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
