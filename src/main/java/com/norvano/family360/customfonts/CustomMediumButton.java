/*
 * Material button that applies the Poppins regular asset through FontCache in every constructor,
 * so buttons built from XML or from code share one typeface.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

public class CustomMediumButton extends MaterialButton {

    public CustomMediumButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMediumButton(Context context) {
        super(context);
        init();
    }

    private void init() {

        // In edit mode, meaning the layout preview, no typeface is set, and the button shows its
        // default font.
        if (!isInEditMode()) {

            final Typeface boldFont = FontCache.get("fonts/poppins_regular.ttf", getContext());

            setTypeface(boldFont);
        }


    }
}
