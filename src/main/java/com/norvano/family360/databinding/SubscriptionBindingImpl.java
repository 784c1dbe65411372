/*
 * Maps the 23 id'd views of the subscription layout, under a ScrollView root, into the fields of
 * its binding base class. mapBindings fills a 24-slot array from the root using the static
 * id-to-slot table. The private constructor casts each slot into the matching base field, marks
 * the binding dirty and asks for a rebind. The layout declares no variables or observed fields, so
 * a binding pass only clears the dirty flags.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

/**
 * An implementation of {@link SubscriptionBinding}.
 */
public class SubscriptionBindingImpl extends SubscriptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot that the constructor reads back by index. For example,
        // R.id.back is slot 3 and becomes the ImageView passed as the fifth view argument, after
        // bindings 22, 19, 18 and 21. Renumbering a slot means changing its cast index too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.shadow, 4);
        sViewsWithIds.put(R.id.extra_info, 5);
        sViewsWithIds.put(R.id.dist, 6);
        sViewsWithIds.put(R.id.ll, 7);
        sViewsWithIds.put(R.id.displayText, 8);
        sViewsWithIds.put(R.id.purchase, 9);
        sViewsWithIds.put(R.id.managePremiums, 10);
        sViewsWithIds.put(R.id.pLL, 11);
        sViewsWithIds.put(R.id.monthly_pack, 12);
        sViewsWithIds.put(R.id.monthlyOverPrice, 13);
        sViewsWithIds.put(R.id.selectedMonthly, 14);
        sViewsWithIds.put(R.id.monthlyCorrectPrice, 15);
        sViewsWithIds.put(R.id.monthlyLabel, 16);
        sViewsWithIds.put(R.id.currentIndividualSubscription, 17);
        sViewsWithIds.put(R.id.annual_pack, 18);
        sViewsWithIds.put(R.id.annualOverPrice, 19);
        sViewsWithIds.put(R.id.selectedAnnual, 20);
        sViewsWithIds.put(R.id.annualRightPrice, 21);
        sViewsWithIds.put(R.id.annualLabel, 22);
        sViewsWithIds.put(R.id.currentFamilySubscription, 23);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 slots are the 23 table entries plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private SubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // picks its own index; annualLabel, for instance, comes first from slot 22.
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomLightTextView) bindings[22]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[23]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[17]
            , (com.norvano.family360.customfonts.LatoRegular) bindings[8]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[10]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[15]
            , (com.norvano.family360.customfonts.CustomLightTextView) bindings[16]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // The root lands in slot 0 as a ScrollView. Its tag is cleared, and setRootTag then stores
        // this binding on it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last, after every field is assigned, so the rebind it requests works on a
        // fully built binding.
        invalidateAll();
    }

    // Nothing is bound here; running the bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit stays set until executeBindings clears it after binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A non-zero flag word, such as the 0x1 left by invalidateAll, means a binding pass is
        // still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is no change to act on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
