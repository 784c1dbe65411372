// Stand-in for the Google Places SDK's older Autocomplete widget (see Places): how the search shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY, FULLSCREEN
}
