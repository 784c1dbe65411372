/*
 * Maps the five id'd views of the temp layout, under a RelativeLayout root, into the fields of its
 * binding base class. mapBindings fills a 6-slot array with the root in slot 0. The constructor
 * casts slots 1 to 5 into the base fields, then marks the binding dirty and requests a rebind.
 * With no variables or observed fields, executeBindings only resets the flags.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

/**
 * An implementation of {@link TempBinding}.
 */
public class TempBindingImpl extends TempBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The constructor reads these slots back by index. dismiss is slot 1 and becomes the
        // ImageView; action is slot 4 and becomes the CustomMediumButton passed first.
        sViewsWithIds.put(R.id.dismiss, 1);
        sViewsWithIds.put(R.id.heading, 2);
        sViewsWithIds.put(R.id.subtext, 3);
        sViewsWithIds.put(R.id.action, 4);
        sViewsWithIds.put(R.id.skip, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TempBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TempBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.norvano.family360.customfonts.CustomBoldTextView) bindings[2]
            , (com.norvano.family360.customfonts.CustomLightTextView) bindings[5]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[3]
            );
        // Slot 0 holds the root RelativeLayout. Its tag is cleared before setRootTag records this
        // binding on it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
                // A single flag bit stays set until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; the word is 0 only after executeBindings has
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
