/*
 * Holds typed references to the views of the portrait tracking screen and passes them to the
 * TrackActivityBinding base. A static table maps each view id to a slot number. The public
 * constructor has mapBindings fill a 35-slot array from that table. The private constructor casts
 * each slot and hands it to the superclass, wrapping the slider slot in a
 * TrackActivityHeadBinding. No variables take part in binding, so invalidateAll only sets a dirty
 * bit, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.norvano.family360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvano.family360.R;

public class TrackActivityBindingImpl extends TrackActivityBinding {

    /**
     * No included layouts are bound here, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is not listed because it
        // holds the root. For example, R.id.address_mini lands in slot 34, which the private
        // constructor casts to CustomMediumTextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slider, 1);
        sViewsWithIds.put(R.id.resumeTracking, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.miniModeAwayDistance, 4);
        sViewsWithIds.put(R.id.distance_away_mini, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.titleText, 8);
        sViewsWithIds.put(R.id.extra_info, 9);
        sViewsWithIds.put(R.id.myImage, 10);
        sViewsWithIds.put(R.id.myDistance, 11);
        sViewsWithIds.put(R.id.otherDistanceSection, 12);
        sViewsWithIds.put(R.id.otherImage, 13);
        sViewsWithIds.put(R.id.othersDistance, 14);
        sViewsWithIds.put(R.id.weather_view, 15);
        sViewsWithIds.put(R.id.card, 16);
        sViewsWithIds.put(R.id.changeDestination, 17);
        sViewsWithIds.put(R.id.duration, 18);
        sViewsWithIds.put(R.id.distance, 19);
        sViewsWithIds.put(R.id.dismissInfoCard, 20);
        sViewsWithIds.put(R.id.InfoCard, 21);
        sViewsWithIds.put(R.id.infoText, 22);
        sViewsWithIds.put(R.id.dismiss, 23);
        sViewsWithIds.put(R.id.action_buttons, 24);
        sViewsWithIds.put(R.id.weatherInfo, 25);
        sViewsWithIds.put(R.id.updateFrequency, 26);
        sViewsWithIds.put(R.id.delete, 27);
        sViewsWithIds.put(R.id.map_type, 28);
        sViewsWithIds.put(R.id.chat, 29);
        sViewsWithIds.put(R.id.addNewPlace, 30);
        sViewsWithIds.put(R.id.zoom_out, 31);
        sViewsWithIds.put(R.id.miniModeInfo, 32);
        sViewsWithIds.put(R.id.name_mini, 33);
        sViewsWithIds.put(R.id.address_mini, 34);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;

    /**
     * Entry point for an already inflated root view; the count of 35 covers the root in slot 0
     * plus the 34 ids listed above, and must grow whenever the table does.
     */
    public TrackActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array filled by mapBindings, where a slot is null if the layout lacks that id.
     * Casts must follow the superclass argument order, since swapping two views of the same type
     * would hand each to the wrong field. A null slider slot yields a null head binding instead of
     * a failure inside bind.
     */
    private TrackActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // the portrait layout has no "_back" view
        super(bindingComponent, root, 0
            , null
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageButton) bindings[30]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[34]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[17]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[19]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[5]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[22]
            , (android.widget.ImageButton) bindings[28]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[32]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[33]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[14]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , bindings[1] != null ? TrackActivityHeadBinding.bind((android.view.View) bindings[1]) : null
            , (com.norvano.family360.customfonts.CustomMediumTextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.ImageButton) bindings[26]
            , (com.norvano.family360.customfonts.CustomRegularTextView) bindings[25]
            , (com.github.matteobattilana.weather.WeatherView) bindings[15]
            , (android.widget.ImageButton) bindings[31]
            );
        // Slot 0 is the root CoordinatorLayout; its tag is cleared and the root is then tagged
        // with this binding so the binding can be looked up from the view later.
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind, replacing the all-ones value that the
        // field initializer assigned right after the super call returned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables or observed fields to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // long written by another thread is never seen half updated.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; true is returned for whatever id and value arrive.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so returning false means a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write into views, a rebind pass only clears the dirty bits, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
