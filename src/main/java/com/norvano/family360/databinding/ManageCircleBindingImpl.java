/*
 * Concrete data-binding class behind ManageCircleBinding. A static table assigns each view ID a
 * slot, and mapBindings fills a 20-slot array from the inflated views. That array is handed to the
 * superclass constructor, then the binding tags the root and marks itself dirty. The layout
 * declares no variables and no observed fields, so setVariable stores nothing and executeBindings
 * only clears the pending flags.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

public class ManageCircleBindingImpl extends ManageCircleBinding  {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its index in the bindings array. Indices run from 1 to 19 because
        // slot 0 holds the root layout, read below as rl.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.daysLeft, 3);
        sViewsWithIds.put(R.id.relative, 4);
        sViewsWithIds.put(R.id.circleImageView, 5);
        sViewsWithIds.put(R.id.robotoBold3, 6);
        sViewsWithIds.put(R.id.edit_circle_name, 7);
        sViewsWithIds.put(R.id.usersLocationAddress, 8);
        sViewsWithIds.put(R.id.imageView2, 9);
        sViewsWithIds.put(R.id.imageView3, 10);
        sViewsWithIds.put(R.id.usersWeather, 11);
        sViewsWithIds.put(R.id.sharingLocationSwitch, 12);
        sViewsWithIds.put(R.id.changeCircleCode, 13);
        sViewsWithIds.put(R.id.robotoBold, 14);
        sViewsWithIds.put(R.id.refresh, 15);
        sViewsWithIds.put(R.id.code, 16);
        sViewsWithIds.put(R.id.listview, 17);
        sViewsWithIds.put(R.id.button, 18);
        sViewsWithIds.put(R.id.add, 19);
    }

    public ManageCircleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 20 covers index 0 plus the 19 IDs above; it must be at least 20 for slot 19
        // (add) to exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ManageCircleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. Arguments follow the superclass parameter
        // order, not slot order; for example, slot 19 (add) comes first and slot 0 (rl) is
        // fourteenth.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[16]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ListView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.norvano.family360.customfonts.LatoRegular) bindings[14]
            , (com.norvano.family360.customfonts.CustomBoldTextView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[8]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[11]
            );
        // The tag rl carried served to locate it during mapBindings. After clearing it, setRootTag
        // stores this binding on the root view so a later lookup on the same view can find it.
        this.rl.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags is read and written only under this object's lock, in this method,
                // hasPendingBindings and executeBindings, so updates from different threads do not
                // interleave. 0x1 is the only flag bit used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the value is discarded and true is returned for every
        // variableId.
        boolean variableSet = true;
            return variableSet;
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are registered, so a field change never requests a rebind.
            return false;
        }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no binding expressions, executing only resets the flags, and hasPendingBindings
            // reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
