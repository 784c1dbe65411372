/*
 * Material text view that applies the Poppins regular asset through FontCache in every
 * constructor; despite its class name, the font path is Poppins regular.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

public class LatoRegular extends MaterialTextView {

    public LatoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LatoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LatoRegular(Context context) {
        super(context);
        init();
    }

    private void init() {

        // This is skipped in the layout editor preview; the local name says bold, but the typeface
        // loaded is regular.
        if (!isInEditMode()) {
            final Typeface boldFont = FontCache.get("fonts/poppins_regular.ttf", getContext());

            setTypeface(boldFont);
        }


    }
}
