/*
 * Material text view that sets the Poppins regular asset through FontCache in each constructor, so
 * it renders the same as the other regular-weight widgets in this package.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

public class CustomMediumTextView extends MaterialTextView {


    public CustomMediumTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomMediumTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMediumTextView(final Context context) {
        super(context);
        init();
    }

    private void init() {

        if (!isInEditMode()) {

            // This runs only outside the layout preview; the variable is named bold, but the path
            // points to the regular font.
            final Typeface boldFont = FontCache.get("fonts/poppins_regular.ttf", getContext());

            setTypeface(boldFont);
        }


    }

}
