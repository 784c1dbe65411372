/*
 * Floating action button from the clans FAB library that passes all four constructor forms
 * straight to the parent, so it looks and behaves exactly like the library button.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionButton;

public class CustomFAB extends FloatingActionButton {

    public CustomFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFAB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFAB(Context context) {
        super(context);
    }

    /**
     * Outside the layout editor this looks up the Poppins bold asset through FontCache, and the
     * returned typeface is not applied to the button here.
     */
    private void init() {
        if (!isInEditMode()) {
            FontCache.get("fonts/poppins_bold.ttf", getContext());
        }
    }
}
