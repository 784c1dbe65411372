/*
 * Typefaces loaded from the app's assets, kept by asset path so that every custom view that asks
 * for the same font shares one Typeface instead of reading the file again.
 */
package com.norvano.family360.customfonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Returns the typeface at the given asset path, or null when the asset can't be read, in which
     * case the caller's view keeps its default font.
     */
    public static synchronized Typeface get(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}
