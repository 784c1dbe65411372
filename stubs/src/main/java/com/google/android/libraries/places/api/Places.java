// Stand-in for the Google Places SDK's older API (the served places 6.x dropped Place.name/latLng and
// the Autocomplete widget that the app calls, and Google's Places server can't be reached here):
// the client only needs to be initialised with a key.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API key cannot be empty.");
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
