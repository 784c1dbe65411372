/*
 * Gives typed access to the admin screen's views and acts as its data-binding implementation. A
 * static table gives each child view id a slot in the array that mapBindings fills, and the
 * private constructor hands those slots to the superclass fields. The layout has no variables or
 * observed fields, so the binding cycle only sets and clears one dirty bit. invalidateAll sets
 * that bit and asks for a rebind, and executeBindings just clears it.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdminBindingImpl extends AdminBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each value is an index into the array that mapBindings fills, and slot 0 is the root
        // LinearLayout. The numbers must match the casts in the private constructor, so toolbar
        // goes to bindings[1] and back to bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.norvano.family360.R.id.toolbar, 1);
        sViewsWithIds.put(com.norvano.family360.R.id.back, 2);
        sViewsWithIds.put(com.norvano.family360.R.id.toolbarTitle, 3);
        sViewsWithIds.put(com.norvano.family360.R.id.see_subscribers, 4);
        sViewsWithIds.put(com.norvano.family360.R.id.give_free_access, 5);
        sViewsWithIds.put(com.norvano.family360.R.id.get_user_info, 6);
        sViewsWithIds.put(com.norvano.family360.R.id.delete_location_history, 7);
        sViewsWithIds.put(com.norvano.family360.R.id.userInput, 8);
        sViewsWithIds.put(com.norvano.family360.R.id.newAdminUid, 9);
        sViewsWithIds.put(com.norvano.family360.R.id.resetAdmin, 10);
        sViewsWithIds.put(com.norvano.family360.R.id.fix_user_data, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdminBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the array size: slot 0 for the root plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AdminBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 tells the superclass that no observable fields are tracked.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (com.norvano.family360.customfonts.CustomMediumButton) bindings[7], (com.norvano.family360.customfonts.CustomMediumButton) bindings[11], (com.norvano.family360.customfonts.CustomMediumButton) bindings[6], (com.norvano.family360.customfonts.CustomMediumButton) bindings[5], (android.widget.EditText) bindings[9], (com.norvano.family360.customfonts.CustomMediumButton) bindings[10], (com.norvano.family360.customfonts.CustomMediumButton) bindings[4], (androidx.appcompat.widget.Toolbar) bindings[1], (com.norvano.family360.customfonts.CustomBoldTextView) bindings[3], (android.widget.EditText) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's old tag is cleared before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included child bindings, so a nonzero flag is the whole answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, because this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding pass, and afterwards hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
