/*
 * Material text view that applies the Poppins light asset, loaded through FontCache, during each
 * of its three constructors.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

public class CustomLightTextView extends MaterialTextView {

    public CustomLightTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomLightTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLightTextView(final Context context) {
        super(context);
        init();
    }

    private void init() {

        // In the layout editor preview the lookup is skipped and the default typeface stays; the
        // local name says bold, but the path given is the light font.
        if (!isInEditMode()) {
            final Typeface boldFont = FontCache.get("fonts/poppins_light.ttf", getContext());

            setTypeface(boldFont);
        }

    }

}
