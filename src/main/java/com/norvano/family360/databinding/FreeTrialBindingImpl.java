/*
 * Concrete binding for the limited-trial layout. The constructor walks the inflated tree once,
 * using sViewsWithIds to place each view into a fourteen-slot array, and passes the thirteen
 * children to the FreeTrialBinding constructor. It holds no variables or observed fields, so its
 * rebind cycle only moves a dirty flag. invalidateAll sets the flag and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

public class FreeTrialBindingImpl extends FreeTrialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 13 are used; slot 0 holds
     * the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dismiss, 1);
        sViewsWithIds.put(R.id.heading, 2);
        sViewsWithIds.put(R.id.subText, 3);
        sViewsWithIds.put(R.id.getPremium, 4);
        sViewsWithIds.put(R.id.joinCircleBtn, 5);
        sViewsWithIds.put(R.id.joinCircleHelpTv, 6);
        sViewsWithIds.put(R.id.activateFamilyPack, 7);
        sViewsWithIds.put(R.id.activateFamilyPackTv, 8);
        sViewsWithIds.put(R.id.later, 9);
        sViewsWithIds.put(R.id.already_paid_help, 10);
        sViewsWithIds.put(R.id.already_paid, 11);
        sViewsWithIds.put(R.id.contact_support, 12);
        sViewsWithIds.put(R.id.delete_my_data, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FreeTrialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 is one root slot plus thirteen mapped ids; sIncludes stays null because
        // nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FreeTrialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered here to fit the constructor. For example, heading was mapped to slot
        // 2, so bindings[2] becomes the heading field.
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[4]
            , (com.norvano.family360.customfonts.CustomBoldTextView) bindings[2]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.norvano.family360.customfonts.CustomLightTextView) bindings[9]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[3]
            );
        // The root must be a ScrollView or this cast throws. Its tag is cleared before setRootTag
        // attaches this binding to the root.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind; the constructor calls this, so a first
     * rebind is always requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings take. It stays
     * true from construction until executeBindings first runs.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated here; only the flag is cleared, so hasPendingBindings
            // is false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
