/*
 * Material button that applies the Poppins bold asset through FontCache in every constructor, so
 * the app's main action buttons share one typeface.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

public class CustomButton extends MaterialButton {

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(FontCache.get("fonts/poppins_bold.ttf", getContext()));
        }
    }
}
