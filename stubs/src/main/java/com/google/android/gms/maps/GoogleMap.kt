// Stand-in for play-services-maps' GoogleMap, whose renderer needs the Google Play services app that
// no machine here has. It keeps the camera and what the app adds; MapView draws them plainly.
package com.google.android.gms.maps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapOverlays
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

object MapsInitializer {
    @JvmStatic
    fun initialize(context: android.content.Context): Int = 0
}

class GoogleMap internal constructor(internal val view: MapView) {
    private val main = Handler(Looper.getMainLooper())
    internal val overlays = MapOverlays { view.invalidate() }
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private var myLocationListener: OnMyLocationChangeListener? = null

    var cameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
        internal set
    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    var mapStyle: MapStyleOptions? = null
        private set
    var isMyLocationEnabled = false
    var isIndoorEnabled = true
    var isBuildingsEnabled = true
    var isTrafficEnabled = false

    /** The device's location as last handed in, while isMyLocationEnabled. */
    var myLocation: Location? = null
        set(value) {
            field = value
            if (value != null) myLocationListener?.onMyLocationChange(value)
        }

    fun addMarker(options: MarkerOptions): Marker = overlays.add(options)
    fun addCircle(options: CircleOptions): Circle = overlays.add(options)
    fun addPolyline(options: PolylineOptions): Polyline = overlays.add(options)
    fun clear() = overlays.clear()

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        view.invalidate()
        return true
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition, view.width, view.height)
        view.invalidate()
        moveListener?.onCameraMove()
        main.post { idleListener?.onCameraIdle() }
    }

    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        main.post { callback?.onFinish() }
    }

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) = animateCamera(update, callback)

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        moveListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) {
        myLocationListener = listener
    }

    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        main.post { callback?.onMapLoaded() }
    }

    /** Draws the map as it is now into a bitmap of the view's size, and hands it over on the main thread. */
    fun snapshot(callback: SnapshotReadyCallback) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1).takeIf { view.width > 0 } ?: 512,
            view.height.takeIf { it > 0 } ?: 512, Bitmap.Config.ARGB_8888)
        view.drawMap(Canvas(bitmap), bitmap.width, bitmap.height)
        main.post { callback.onSnapshotReady(bitmap) }
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMyLocationChangeListener {
        fun onMyLocationChange(location: Location)
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    fun interface SnapshotReadyCallback {
        fun onSnapshotReady(snapshot: Bitmap?)
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
    }
}
