/*
 * Builds a list of timeline entries for a history PDF from ModelTimeLine items, turning each one
 * into either a Trip with a rendered route image or a Stay with a place name and duration. Items
 * are processed one at a time by recursive callbacks, so each item's map snapshot or address
 * lookup finishes before the next item starts, and the finished list is passed to the caller's
 * callback once. Trip images are drawn on a single shared GoogleMap: a route polyline and start
 * and end markers are added, the camera fits the route, and the captured bitmap is written as a
 * PNG in the cache directory. The singleton keeps the map instance, its MapView and a readiness
 * flag across calls, and resets them when a different MapView is passed in.
 */
package com.norvano.family360.other

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelTimeLine
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The state in this object is shared by every caller, so snapshot requests should not overlap:
 * each request clears and redraws the same map.
 */
object HistoryPdfGeneratorHelperTimeline {

    /**
     * Log tag kept as a public constant; the code shown here logs with println instead.
     */
    const val TAG = "HistoryPdfTimeline"
    /**
     * Trip entry for the PDF; imageAddress holds the absolute path of the saved PNG route
     * snapshot.
     */
    data class Trip(
        val imageAddress: String?,
        val distance: String?,
        val duration: String?,
        val maxSpeed: String?,
        val avgSpeed: String?,
        val navigationLink: String?
    )

    /**
     * Stay entry for the PDF, holding a place name or resolved address and a display duration.
     */
    data class Stay(
        val address: String?,
        val duration: String?
    )

    /**
     * One timeline row; the generator sets exactly one of stay or trip and leaves the other null.
     */
    data class Timeline(
        val stay: Stay?,  // Either Stay or Trip, one can be null
        val trip: Trip?

    )

    // Function to generate Timeline with either Stay or Trip (one null)
    fun generateTripsAndPlacesItems(
        context: Context,
        mapView: MapView,
        timelineItems: List<ModelTimeLine>,
        index: Int = 0,
        timeline: MutableList<Timeline> = mutableListOf(),
        callback: (List<Timeline>) -> Unit
    ) {
        /**
         * Base case: once every item has been handled, the accumulated list is delivered, so the
         * callback fires once, after the last asynchronous step.
         */
        if (index >= timelineItems.size) {
            callback(timeline) // Return the completed timeline
            return
        }

        /**
         * Items with a static map URL become trips; any other item is treated as a stay and must
         * carry a latitude and longitude.
         */
        val item = timelineItems[index]
        if (item.staticMapUrl != null) {
            // Handle Trip
            generateMapSnapshot(context, mapView, item.staticMapUrl!!) { snapshot ->
                snapshot?.let {
                    // The unique id keeps snapshots from different trips from overwriting each
                    // other's files in the cache directory.
                    val bitmapPath = saveBitmapToFile(
                        context,
                        it,
                        "trip_${Utils.getUniqueId()}"
                    )
                    // If the snapshot is null or the file can't be written, the trip is left out,
                    // but the recursion below still moves on to the next item.
                    bitmapPath?.let { it1 ->
                        var trip = Trip(
                            it1.absolutePath,
                            item.distance, item.duration, item.maxSpeed, item.averageSpeed,
                            getNavigationLinkFromStaticMapUrl(item.staticMapUrl)
                        )
                        timeline.add(Timeline(null, trip))
                    }
                }
                // Called from inside the snapshot callback, so the next item starts only after
                // this item's map capture has finished.
                generateTripsAndPlacesItems(
                    context,
                    mapView,
                    timelineItems,
                    index + 1,
                    timeline,
                    callback
                )
            }
        } else {
            // Handle Stay
            val location = Location("").apply {
                // The !! makes a null latitude or longitude on a stay item throw here.
                latitude = item.latitude!!.toDouble()
                longitude = item.longitude!!.toDouble()
            }
            // A saved place whose radius contains the point takes priority, and the
            // reverse-geocoded address is used only when no saved place matches.
            var place = getPlaceMappedToLocation(location)
            var duration = Utils.getTimeRange(item)
            // A tillTimeStamp below 100 is treated as a stay with no end, so the range becomes
            // "Since <start time>"; timeStamp must map "timeStamp" to a Long or the cast throws.
            if (item.tillTimeStamp < 100) {
                duration = "Since ${
                    Utils.getHumanReadableDateTime(
                        item.timeStamp?.get("timeStamp") as Long
                    ).lowercase(Locale.getDefault())
                }"
            }

            // The geocoder path is asynchronous, so the entry is added and recursion continues
            // inside its callback rather than after this if.
            if (place == null) {
                Utils.getAddress(
                    location, context
                ) { address ->
                    place = address


                    timeline.add(Timeline(Stay(place, duration), null))


                    generateTripsAndPlacesItems(
                        context,
                        mapView,
                        timelineItems,
                        index + 1,
                        timeline,
                        callback
                    )
                }
            } else {
                timeline.add(Timeline(Stay(place, duration), null))

                generateTripsAndPlacesItems(
                    context,
                    mapView,
                    timelineItems,
                    index + 1,
                    timeline,
                    callback
                )
            }

        }
    }

    /**
     * Held in the singleton so later snapshots reuse the map and skip getMapAsync and styling.
     */
    @SuppressLint("StaticFieldLeak")
    private var googleMapInstance: GoogleMap? = null

    // Track map readiness state
    private var isMapInitialized = false

    // The MapView that the stored map instance and readiness state belong to
    @SuppressLint("StaticFieldLeak")
    private var boundMapView: MapView? = null

    // Initializes the map and optimizes it for image capture
    private fun initializeMap(
        googleMap: GoogleMap,
        context: Context,
        mapUrl: String,
        callback: (Bitmap?) -> Unit
    ) {

        // Runs once for each stored map instance; later snapshots go straight to
        // updateMapAndTakeSnapshot.
        println("🟢 Map is ready, initializing... ${googleMap.cameraPosition}")

        // Sets the base map type and the raw style resource before anything is drawn, so every
        // snapshot has the same look.
        MapsInitializer.initialize(context)


        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.standard_style))


        // Gestures are turned off because the map is only used for capture.
        googleMap.uiSettings.isAllGesturesEnabled = false

        // The first drawing is delayed by 150 ms on the main thread after setup instead of running
        // right away.
        Handler(Looper.getMainLooper()).postDelayed({
            updateMapAndTakeSnapshot(context, mapUrl, callback)
        }, 150)

    }

    // Updates the map with new URL data and takes a snapshot
    private fun updateMapAndTakeSnapshot(
        context: Context,
        mapUrl: String,
        callback: (Bitmap?) -> Unit
    ) {
        // With no stored map this returns without invoking callback.
        val googleMap = googleMapInstance ?: return
        // The camera is reset and earlier polylines and markers are cleared, so each snapshot
        // shows only the current route.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 1f))
        googleMap.clear()

        val locations = getPointsFromStaticMapUrl(mapUrl)
        // A URL whose path yields no coordinates produces a null snapshot, which the timeline
        // builder then drops.
        if (locations.isEmpty()) {

            callback(null)
            return
        }

        val polylineOptions =
            PolylineOptions()
                .width(4f)
                .color(Color.BLUE)
                .geodesic(false)

        // Every point is added both to the line and to the bounds, so the camera fit below covers
        // the whole route.
        val boundsBuilder = LatLngBounds.Builder()
        locations.forEach {
            val latLng = LatLng(it.latitude, it.longitude)
            polylineOptions.add(latLng)
            boundsBuilder.include(latLng)
        }
        googleMap.addPolyline(polylineOptions)

        // The first and last parsed points get the source and destination marker icons, which are
        // built from layouts.
        var startPoint = LatLng(locations.first().latitude, locations.first().longitude)
        googleMap.addMarker(
            MarkerOptions().position(startPoint)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        Utils.getIcon(
                            context, R.layout.source_marker_layout
                        )
                    )
                )
                .title(context.getString(R.string.from))
        )


        var endPoint = LatLng(locations.last().latitude, locations.last().longitude)
        googleMap.addMarker(
            MarkerOptions().position(endPoint)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        Utils.getIcon(
                            context, R.layout.destination_marker_layout
                        )
                    )
                )
                .title(context.getString(R.string.to))
        )

        var bounds = boundsBuilder.build()

        // The padding of 100 px requires the MapView to have a size, which generateMapSnapshot
        // gives it by measuring and laying it out at 1000×1000.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(5f))
        googleMap.moveCamera(cameraUpdate)

        // After a 100 ms delay the bounds fit is applied again and the map is captured; a null
        // bitmap is passed on as null.
        Handler(Looper.getMainLooper()).postDelayed({
            googleMap.moveCamera(cameraUpdate)
            googleMap.snapshot { bitmap ->
                if (bitmap != null) {
                    println("✅ Snapshot taken successfully for ${googleMap.cameraPosition}")
                    callback(bitmap)
                } else {

                    callback(null)
                }
            }
        }, 100)

    }

    // Generates a static map snapshot from the provided URL
    fun generateMapSnapshot(
        context: Context,
        mapView: MapView,
        mapUrl: String,
        callback: (Bitmap?) -> Unit
    ) {
        // MapView is measured and laid out at an exact 1000×1000 px even when it isn't attached to
        // the screen, so the snapshot and bounds fitting have a real size to work with.
        println("🔹 Generate map shot called with URL: $mapUrl")
        // Ensure the mapView gets its height
        mapView.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        )
        mapView.layout(0, 0, 1000, 1000)

        // A different MapView needs its own lifecycle setup and map instance
        if (mapView !== boundMapView) {
            // Switching views drops the old map and readiness flag, so the new view goes through
            // lifecycle setup and getMapAsync.
            boundMapView = mapView
            googleMapInstance = null
            isMapInitialized = false
        }

        // Initialize mapView once
        if (!isMapInitialized) {
            // The lifecycle calls onCreate, onResume and onPause are posted to the main thread
            // once per bound MapView; the flag is set only when the posted block runs.
            Handler(Looper.getMainLooper()).post {
                mapView.onCreate(null)
                mapView.onResume()
                mapView.onPause()
                isMapInitialized = true
            }
        }

        // Runs on the main thread because GoogleMap calls must be made there; the first request
        // gets the map asynchronously and later ones reuse it.
        CoroutineScope(Dispatchers.Main).launch {
            if (googleMapInstance == null) {
                mapView.getMapAsync { googleMap ->
                    googleMapInstance = googleMap
                    initializeMap(googleMap, context, mapUrl, callback)
                }
            } else {
                updateMapAndTakeSnapshot(context, mapUrl, callback)
            }
        }
    }
    /**
     * Generates a Google Navigation link using the origin (first point) and destination (last point) from the map URL.
     * @param mapUrl The static map URL containing the path data.
     * @return A Google Navigation link string or null if parsing fails.
     */
    fun getNavigationLinkFromStaticMapUrl(mapUrl: String?): String? {

        // Parses the path points the same way as getPointsFromStaticMapUrl, then keeps only the
        // first and last.
        println("Received mapUrl: $mapUrl")
        var tempLocations = ArrayList<Location>()
        if (mapUrl != null) {
            // The path value is split on "|", and the first two segments are always skipped, with
            // points kept only when there are more than 3 segments. For example
            // "a|b|1.0,2.0|3.0,4.0" gives origin 1.0,2.0 and destination 3.0,4.0, while
            // "a|b|1.0,2.0" gives nothing.
            val uri = Uri.parse(mapUrl)
            uri.getQueryParameter("path")?.let { pathData ->
                val pathPoints = pathData.split("|")
                var index = 0
                pathPoints.forEach {
                    index++
                    if (pathPoints.size > 3 && index > 2) {
                        val parts = it.split(",")
                        // A segment must split into exactly two numbers; anything else is silently
                        // ignored.
                        if (parts.size == 2) {
                            parts[0].toDoubleOrNull()?.let { lat ->
                                parts[1].toDoubleOrNull()?.let { lng ->
                                    tempLocations.add(Location("").apply {
                                        latitude = lat
                                        longitude = lng
                                    })

                                }
                            }

                        }
                    }

                }


            } ?: return null // Return null if "path" parameter is missing
        }
        // A null URL, or a path with no usable points, gives a null link.
        if (tempLocations.isEmpty()) {
            return null
        }
        val origin = "${tempLocations.first().latitude},${tempLocations.first().longitude}"
        val destination = "${tempLocations.last().latitude},${tempLocations.last().longitude}"
        // Builds a directions URL from the origin and destination coordinates as "lat,lng"
        // strings.
        val link = "https://www.google.com/maps/dir/?api=1&origin=$origin&destination=$destination"
        println("Generated navigation link: $link")
        return link
    }
    fun getPlaceMappedToLocation(locationToCheck: Location): String? {


        // distanceTo returns meters, so each place's radius is compared in meters; the first
        // cached place in list order whose radius contains the point wins, which settles any
        // overlapping places.
        val placesList = Utils.loadCachePlaces()
        placesList.forEach { place ->
            val placeLocation = Location("").apply {
                latitude = place.latitude
                longitude = place.longitude
            }

            val distance = locationToCheck.distanceTo(placeLocation)
            if (distance <= place.radius) {
                return place.placeName
            }
        }
        return null
    }

    fun getPointsFromStaticMapUrl(mapUrl: String?): ArrayList<Location> {
        val locations = ArrayList<Location>()
        // Never returns null: a missing URL, a missing path parameter or bad segments all give an
        // empty list.
        if (mapUrl != null) {
            val uri = Uri.parse(mapUrl)
            uri.getQueryParameter("path")?.let { pathData ->
                val pathPoints = pathData.split("|")
                var index = 0
                pathPoints.forEach {
                    index++
                    if (pathPoints.size > 3 && index > 2) {
                        val parts = it.split(",")
                        if (parts.size == 2) {
                            parts[0].toDoubleOrNull()?.let { lat ->
                                parts[1].toDoubleOrNull()?.let { lng ->
                                    locations.add(Location("").apply {
                                        latitude = lat
                                        longitude = lng
                                    })
                                }
                            }

                        }
                    }

                }
                return locations
            } ?: return locations
        } else {
            return locations
        }

    }

    // Utility function to save Bitmap to file (if necessary)
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, fileName: String): File? {
        // Files go to the app cache directory, and an existing file with the same name is
        // overwritten.
        val file = File(context.cacheDir, "$fileName.png")
        return try {
            // PNG is lossless, so the quality argument of 100 has no effect; use closes the stream
            // even when compress fails.
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
