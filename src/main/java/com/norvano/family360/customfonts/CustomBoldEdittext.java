/*
 * Edit text widget that applies the Poppins bold typeface from the fonts asset folder as soon as
 * it is built, whichever of the three constructors the inflater or code calls.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomBoldEdittext extends AppCompatEditText {

    public CustomBoldEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomBoldEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldEdittext(Context context) {
        super(context);
        init();
    }

    private void init() {

        // Skipped in the layout editor preview, so the widget keeps its default typeface there.
        if (!isInEditMode()) {

            final Typeface boldFont = FontCache.get("fonts/poppins_bold.ttf", getContext());

            setTypeface(boldFont);
        }


    }
}
