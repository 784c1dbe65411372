/*
 * Connects an EditPlaceBinding's view fields to the views under its root. A static table maps each
 * view ID to a slot, mapBindings fills a 26-slot array from the root, and the private constructor
 * casts each slot to its view type and hands it to the superclass fields. No variables or
 * expressions are bound, so the dirty-flag methods only track whether a rebind was requested, and
 * executeBindings just clears that flag.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

public class EditPlaceBindingImpl extends EditPlaceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indices into the array mapBindings returns. Slot 0 holds the root,
        // which is why numbering starts at 1 and the size passed below is 26, one more than the
        // highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.toolbarTitle, 3);
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.extra_info, 5);
        sViewsWithIds.put(R.id.mapFrame, 6);
        sViewsWithIds.put(R.id.box, 7);
        sViewsWithIds.put(R.id.imgLocationPinUp, 8);
        sViewsWithIds.put(R.id.map_type, 9);
        sViewsWithIds.put(R.id.progressBarHolder, 10);
        sViewsWithIds.put(R.id.errorMessage, 11);
        sViewsWithIds.put(R.id.createdBy, 12);
        sViewsWithIds.put(R.id.radius, 13);
        sViewsWithIds.put(R.id.radiusValue, 14);
        sViewsWithIds.put(R.id.name, 15);
        sViewsWithIds.put(R.id.iconForPlace, 16);
        sViewsWithIds.put(R.id.selectIcon, 17);
        sViewsWithIds.put(R.id.showOnMap, 18);
        sViewsWithIds.put(R.id.showPlaceSwitch, 19);
        sViewsWithIds.put(R.id.notifyAll, 20);
        sViewsWithIds.put(R.id.notifyAllSwitch, 21);
        sViewsWithIds.put(R.id.manageHead, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
        sViewsWithIds.put(R.id.saveButton, 24);
        sViewsWithIds.put(R.id.delete, 25);
    }

    public EditPlaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private EditPlaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument is the count of observed local fields, zero here, which matches
        // onFieldChange ignoring every change. Each cast must match the view's type in the layout,
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[7]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[12]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[25]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ScrollView) bindings[0]
            , (com.norvano.family360.customfonts.LatoRegular) bindings[22]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (com.norvano.family360.customfonts.RobotoRegularEditText) bindings[15]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[4]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.SeekBar) bindings[13]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.norvano.family360.customfonts.CustomMediumButton) bindings[24]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[3]
            );
        // Clears any tag on the ScrollView. setRootTag then stores this binding on the root view,
        // so the data binding library can look the binding up from that view later.
        this.mScrollView.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so it replaces the all-ones starting value of mDirtyFlags
        // with 1 and requests the first rebind.
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound, so executing only resets the flags; the lock keeps this reset from
        // interleaving with invalidateAll on another thread.
        synchronized(this) {
                mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true, whatever variableId and value are passed.
        return true;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1, and
     * executeBindings returns it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
