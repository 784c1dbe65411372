// Stand-in for play-services-maps (see GoogleMap): readiness callback and initialiser.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

object MapsInitializer {
    @JvmStatic
    fun initialize(context: android.content.Context): Int = 0
}
