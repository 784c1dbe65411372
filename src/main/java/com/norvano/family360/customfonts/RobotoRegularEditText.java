/*
 * Edit text widget that applies the Poppins regular asset through FontCache from each of its three
 * constructors, giving input fields the same typeface as the regular text views.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RobotoRegularEditText extends AppCompatEditText {

    public RobotoRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RobotoRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoRegularEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Skipped when isInEditMode is true, so the layout preview keeps the default typeface.
        if (!isInEditMode()) {
            Typeface tf = FontCache.get("fonts/poppins_regular.ttf", getContext());
            setTypeface(tf);
        }
    }
}
