/*
 * Ties the child sign-in views to ChildSignupBinding fields, with no bound variables. The public
 * constructor looks the views up by id into a seven-slot array. The private constructor casts each
 * slot to its type and hands it to the base class. A dirty flag guarded by the object's lock
 * records whether a rebind is owed: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvano.family360.R;

public class ChildSignupBindingImpl extends ChildSignupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root RelativeLayout, stored as rl. These ids fill slots 1 to 6, which
        // gives mapBindings its count of 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userEmail, 1);
        sViewsWithIds.put(R.id.userPassword, 2);
        sViewsWithIds.put(R.id.child_account_setup, 3);
        sViewsWithIds.put(R.id.forgotPassword, 4);
        sViewsWithIds.put(R.id.signUp, 5);
        sViewsWithIds.put(R.id.progressBarHolder, 6);
    }

    public ChildSignupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChildSignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[3]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.norvano.family360.customfonts.CustomButton) bindings[5]
            , (com.norvano.family360.customfonts.RobotoRegularEditText) bindings[1]
            , (com.norvano.family360.customfonts.RobotoRegularEditText) bindings[2]
            );
        // rl is the root, bindings[0], so this clears the root's tag before setRootTag runs.
        rl.setTag(null);
        setRootTag(root);
        // Leaves the flag set, so a rebind stays pending until executeBindings runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id yields true and nothing is kept, because no variables are declared.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
