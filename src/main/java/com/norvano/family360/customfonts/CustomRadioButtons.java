/*
 * Radio button that applies the Poppins regular asset through FontCache during construction, so
 * its label matches the app's regular-weight text widgets.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CustomRadioButtons extends AppCompatRadioButton {

    public CustomRadioButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomRadioButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRadioButtons(Context context) {
        super(context);
        init();
    }

    private void init() {

        // The layout editor preview skips this, and the radio button keeps its default typeface in
        // the designer.
        if (!isInEditMode()) {

            final Typeface boldFont = FontCache.get("fonts/poppins_regular.ttf", getContext());

            setTypeface(boldFont);
        }


    }

}
