/*
 * Concrete binding that extends GFABinding. The constructor collects the root and six child views
 * into a seven-slot array by id and passes the children to the parent constructor. It declares no
 * variables or observed fields, so rebinding only sets and clears a dirty flag.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

public class GFABindingImpl extends GFABinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * toolbar takes slot 1 and listView slot 6; slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.toolbarTitle, 3);
        sViewsWithIds.put(R.id.searchUid, 4);
        sViewsWithIds.put(R.id.clear, 5);
        sViewsWithIds.put(R.id.listView, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GFABindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GFABindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor's parameters, not the slots. For example, back
        // from slot 2 goes first and toolbarTitle from slot 3 goes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.norvano.family360.customfonts.CustomButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.norvano.family360.customfonts.CustomBoldEdittext) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.norvano.family360.customfonts.CustomBoldTextView) bindings[3]
            );
        // The root must be a LinearLayout for this cast. Its tag is cleared before setRootTag
        // attaches this binding to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag starts as all ones and is reset to 1 here. Either way, hasPendingBindings is true
     * until executeBindings runs.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are evaluated; only the flag is cleared.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
