/*
 * Binds the main activity's layout with no bound variables, so its only task is to hand typed view
 * references to the ActivityMainBinding base. The static table gives each of 21 view ids a slot
 * from 1 to 21 in a 22-entry array. mapBindings fills that array from the inflated root, and the
 * private constructor casts each slot to its view type and passes it on. Slot 0 is the root
 * DrawerLayout. invalidateAll then schedules one pass, which only resets the flag.
 */
package com.norvano.family360.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;

/**
 * No variables or expressions are bound here. Rebinding only clears the dirty flag.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each slot number here must match the bindings[] index cast in the private constructor;
        // numbering starts at 1 because slot 0 holds the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.badge, 2);
        sViewsWithIds.put(R.id.bottomBar, 3);
        sViewsWithIds.put(R.id.bottomView, 4);
        sViewsWithIds.put(R.id.chatBadge, 5);
        sViewsWithIds.put(R.id.chatButton, 6);
        sViewsWithIds.put(R.id.chatLayout, 7);
        sViewsWithIds.put(R.id.frameContainer, 8);
        sViewsWithIds.put(R.id.mainActivityToolbarTitle, 9);
        sViewsWithIds.put(R.id.navHostFragment, 10);
        sViewsWithIds.put(R.id.navView, 11);
        sViewsWithIds.put(R.id.navi, 12);
        sViewsWithIds.put(R.id.navigationArrow, 13);
        sViewsWithIds.put(R.id.notificationIcon, 14);
        sViewsWithIds.put(R.id.notificationLayout, 15);
        sViewsWithIds.put(R.id.progressBarHolder, 16);
        sViewsWithIds.put(R.id.relativeLayout, 17);
        sViewsWithIds.put(R.id.settings, 18);
        sViewsWithIds.put(R.id.spotSafetyView, 19);
        sViewsWithIds.put(R.id.subTitile, 20);
        sViewsWithIds.put(R.id.toolbar, 21);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length: the root at slot 0 plus the 21 ids above, so adding an id to the
        // table means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange never reacts.
        // The casts follow the base constructor's parameter order, not slot order; for example
        // bindings[0], the root DrawerLayout, goes in eighth place.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[2]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (android.view.View) bindings[4]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.fragment.app.FragmentContainerView) bindings[10]
            , (com.google.android.material.navigation.NavigationView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageButton) bindings[18]
            , (android.view.View) bindings[19]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[20]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[21]
            );
        // Clears the drawer's plain view tag; setRootTag then stores this binding on the root so a
        // later lookup of that root finds it.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that one rebind pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only bit used; this replaces the all-ones starting
                // value.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once, so several invalidations can
        // share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has cleared the flag, for example
            // between invalidateAll setting 0x1 and the scheduled pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and keeps nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reset under the same lock as invalidateAll, so hasPendingBindings then reports false;
        // there are no values to apply.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
