/*
 * Binds the layout under a ScrollView root to its thirteen view IDs, with no variables or
 * expressions. mapBindings fills an array using the static ID-to-slot table. The constructor casts
 * each slot to its view type for the superclass and then invalidates. The dirty flag is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings, always under this
 * object's lock.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvano.family360.R;

public class SSBindingImpl extends SSBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The 14 passed to mapBindings covers these 13 slots plus slot 0 for the root. As an
        // example, R.id.toolbar maps to slot 1, which the constructor casts to Toolbar as its
        // eleventh view argument. Changing a slot here means changing the matching cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.successfullyDisabledOptimization, 3);
        sViewsWithIds.put(R.id.unsuccessfulDisabledOptimization, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.open_settings, 6);
        sViewsWithIds.put(R.id.alternateScreen, 7);
        sViewsWithIds.put(R.id.image_i, 8);
        sViewsWithIds.put(R.id.image_ii, 9);
        sViewsWithIds.put(R.id.video, 10);
        sViewsWithIds.put(R.id.more_help, 11);
        sViewsWithIds.put(R.id.contact_support, 12);
        sViewsWithIds.put(R.id.dont_ask_again, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SSBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SSBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[12]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[5]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[11]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[6]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[4]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[10]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag then links this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called only after every field is assigned, so the first scheduled rebind sees a complete
        // binding.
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
        // With no observable fields, no field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
