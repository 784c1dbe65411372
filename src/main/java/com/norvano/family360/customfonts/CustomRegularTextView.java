/*
 * Material text view whose three constructors all end by applying the Poppins regular asset from
 * FontCache, so the same regular typeface is used however it is created.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

public class CustomRegularTextView extends MaterialTextView {

    public CustomRegularTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomRegularTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRegularTextView(final Context context) {
        super(context);
        init();
    }

    private void init() {

        // In the layout editor preview, isInEditMode is true, so nothing is set and the default
        // font shows.
        if (!isInEditMode()) {
            final Typeface regularFont = FontCache.get("fonts/poppins_regular.ttf", getContext());

            setTypeface(regularFont);
        }


    }

}
