/*
 * Material text view that applies the Poppins bold asset through FontCache right after
 * construction, so every constructor path ends with the same typeface.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

public class CustomBoldTextView extends MaterialTextView {

    public CustomBoldTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomBoldTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldTextView(final Context context) {
        super(context);
        init();
    }

    private void init() {

        // The layout editor preview skips the asset lookup and keeps the default typeface.
        if (!isInEditMode()) {
            final Typeface boldFont = FontCache.get("fonts/poppins_bold.ttf", getContext());

            setTypeface(boldFont);
        }

    }

}
