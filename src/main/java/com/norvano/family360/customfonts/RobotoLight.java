/*
 * Edit text widget that applies the Poppins light asset through FontCache from each constructor,
 * so the font path, not the class name, decides the typeface.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RobotoLight extends AppCompatEditText {

    public RobotoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoLight(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Outside the layout editor preview only, so the designer shows the default font.
        if (!isInEditMode()) {
            Typeface tf = FontCache.get("fonts/poppins_light.ttf", getContext());
            setTypeface(tf);
        }
    }
}
