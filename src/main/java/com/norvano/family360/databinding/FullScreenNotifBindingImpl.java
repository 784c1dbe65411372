/*
 * Concrete binding for activity_full_screen. The constructor collects seventeen views into an
 * array by id and passes them all to FullScreenNotifBinding. Slot 0 holds the root itself, which
 * becomes the layout_2 field. It has no variables or observed fields, so its only state is a dirty
 * flag: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

public class FullScreenNotifBindingImpl extends FullScreenNotifBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 16, and slot 0 is the root. distance_ is mapped to slot 12 and distance
     * to slot 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings, 1);
        sViewsWithIds.put(R.id.closeScreen, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.body, 5);
        sViewsWithIds.put(R.id.timestamp, 6);
        sViewsWithIds.put(R.id.tray, 7);
        sViewsWithIds.put(R.id.history, 8);
        sViewsWithIds.put(R.id.realtimeTracking, 9);
        sViewsWithIds.put(R.id.manage_alerts, 10);
        sViewsWithIds.put(R.id.distance_logo, 11);
        sViewsWithIds.put(R.id.distance_, 12);
        sViewsWithIds.put(R.id.navigate, 13);
        sViewsWithIds.put(R.id.distance, 14);
        sViewsWithIds.put(R.id.chat, 15);
        sViewsWithIds.put(R.id.bottom, 16);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FullScreenNotifBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 17 covers the root plus sixteen mapped ids; no layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FullScreenNotifBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The distance arguments cross over the ids. The distance field receives bindings[12], the
        // view with id distance_, and distance1 receives bindings[14], the view with id distance.
        super(bindingComponent, root, 0
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[5]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (com.norvano.family360.customfonts.LatoRegular) bindings[12]
            , (com.norvano.family360.customfonts.LatoRegular) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[6]
            , (com.norvano.family360.customfonts.CustomBoldTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            );
        // layout_2 is bindings[0], the root, so the root must be a RelativeLayout for the cast
        // above. Its tag is cleared before setRootTag attaches this binding.
        this.layout_2.setTag(null);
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
     * Checked under the lock shared with invalidateAll and executeBindings. It is true from
     * construction until executeBindings first runs.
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

    /**
     * No views are updated; clearing the flag is the only effect.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
