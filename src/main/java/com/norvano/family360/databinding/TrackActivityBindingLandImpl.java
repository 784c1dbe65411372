/*
 * Holds typed references to the views of the landscape tracking screen and hands them to the
 * shared TrackActivityBinding base. A static id-to-slot table drives mapBindings, which fills a
 * 36-slot array from the inflated root. The private constructor casts each slot in the
 * superclass's argument order and binds the slider slot as a TrackActivityHeadBinding. No
 * variables take part in binding, so the rebind cycle reduces to setting, reporting and clearing
 * one dirty bit.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvano.family360.R;

public class TrackActivityBindingLandImpl extends TrackActivityBinding {

    /**
     * No included layouts exist here, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot number, in a different order from the portrait table. For
        // example, toolbar takes slot 22 here, and R.id._back, which portrait lacks, occupies slot
        // 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slider, 1);
        sViewsWithIds.put(R.id.resumeTracking, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.miniModeAwayDistance, 4);
        sViewsWithIds.put(R.id.distance_away_mini, 5);
        sViewsWithIds.put(R.id.extra_info, 6);
        sViewsWithIds.put(R.id.myImage, 7);
        sViewsWithIds.put(R.id.myDistance, 8);
        sViewsWithIds.put(R.id.otherDistanceSection, 9);
        sViewsWithIds.put(R.id.otherImage, 10);
        sViewsWithIds.put(R.id.othersDistance, 11);
        sViewsWithIds.put(R.id.back, 12);
        sViewsWithIds.put(R.id.weather_view, 13);
        sViewsWithIds.put(R.id.card, 14);
        sViewsWithIds.put(R.id.changeDestination, 15);
        sViewsWithIds.put(R.id.duration, 16);
        sViewsWithIds.put(R.id.distance, 17);
        sViewsWithIds.put(R.id.dismissInfoCard, 18);
        sViewsWithIds.put(R.id.InfoCard, 19);
        sViewsWithIds.put(R.id.infoText, 20);
        sViewsWithIds.put(R.id.dismiss, 21);
        sViewsWithIds.put(R.id.toolbar, 22);
        sViewsWithIds.put(R.id._back, 23);
        sViewsWithIds.put(R.id.titleText, 24);
        sViewsWithIds.put(R.id.action_buttons, 25);
        sViewsWithIds.put(R.id.weatherInfo, 26);
        sViewsWithIds.put(R.id.updateFrequency, 27);
        sViewsWithIds.put(R.id.delete, 28);
        sViewsWithIds.put(R.id.map_type, 29);
        sViewsWithIds.put(R.id.chat, 30);
        sViewsWithIds.put(R.id.addNewPlace, 31);
        sViewsWithIds.put(R.id.zoom_out, 32);
        sViewsWithIds.put(R.id.miniModeInfo, 33);
        sViewsWithIds.put(R.id.name_mini, 34);
        sViewsWithIds.put(R.id.address_mini, 35);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;

    /**
     * The count 36 is slot 0 for the root plus the 35 listed ids; it must equal the table's
     * highest slot plus one.
     */
    public TrackActivityBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot holds the view found for that id, or null if the layout has none, so a missing
     * slider leaves the head binding null instead of failing in bind.
     */
    private TrackActivityBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the superclass constructor. The first view argument here
        // is the _back ImageView from slot 23, where portrait passes null. For example,
        // R.id.address_mini is slot 35 here and fills the same parameter that portrait fills from
        // slot 34.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageButton) bindings[31]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[35]
            , (android.widget.ImageView) bindings[12]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[15]
            , (android.widget.ImageButton) bindings[30]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[17]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[5]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[20]
            , (android.widget.ImageButton) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[33]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[34]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[11]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , bindings[1] != null ? TrackActivityHeadBinding.bind((android.view.View) bindings[1]) : null
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[24]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (android.widget.ImageButton) bindings[27]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[26]
            , (com.github.matteobattilana.weather.WeatherView) bindings[13]
            , (android.widget.ImageButton) bindings[32]
            );
        // Slot 0 holds the root CoordinatorLayout; its tag is cleared, and the root is then tagged
        // with this binding for later lookup from the view.
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, overwriting the all-ones field
        // initializer that ran after the super call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole layout because nothing finer is tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the object lock so a long written from another thread is never seen
            // half done.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is kept; every id and value gets true back.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are watched, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass only clears the flags; no view contents are set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
