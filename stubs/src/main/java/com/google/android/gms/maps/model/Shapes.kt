// Stand-in for the map model of play-services-maps (markers, circles, polylines, icons, styles): what
// the app adds to a map is kept here, and MapView draws it.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

/** An icon for a marker: a bitmap, a drawable resource, or the default pin tinted by hue. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int, val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_RED = 0f
    const val HUE_ORANGE = 30f
    const val HUE_YELLOW = 60f
    const val HUE_GREEN = 120f
    const val HUE_CYAN = 180f
    const val HUE_AZURE = 210f
    const val HUE_BLUE = 240f
    const val HUE_VIOLET = 270f
    const val HUE_MAGENTA = 300f
    const val HUE_ROSE = 330f

    @JvmStatic fun fromBitmap(image: Bitmap) = BitmapDescriptor(image, 0, 0f)
    @JvmStatic fun fromResource(resourceId: Int) = BitmapDescriptor(null, resourceId, 0f)
    @JvmStatic fun defaultMarker() = BitmapDescriptor(null, 0, HUE_RED)
    @JvmStatic fun defaultMarker(hue: Float) = BitmapDescriptor(null, 0, hue)
}

/** A map style as JSON; the stand-in draws every style the same plain way. */
class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var isDraggable = false; private set
    var isVisible = true; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var zIndex = 0f; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String?) = apply { title = text }
    fun snippet(text: String?) = apply { snippet = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun draggable(draggable: Boolean) = apply { isDraggable = draggable }
    fun visible(visible: Boolean) = apply { isVisible = visible }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun zIndex(z: Float) = apply { zIndex = z }
}

/** A marker on a map; changes show at the next draw, and remove() takes it off. */
class Marker internal constructor(options: MarkerOptions, private val owner: MapOverlays) {
    var position: LatLng = options.position ?: throw IllegalArgumentException("no position")
        set(value) { field = value; owner.changed() }
    var title: String? = options.title
    var snippet: String? = options.snippet
    var tag: Any? = null
    var isVisible = options.isVisible
        set(value) { field = value; owner.changed() }
    var isDraggable = options.isDraggable
    var zIndex = options.zIndex
    internal var icon: BitmapDescriptor? = options.icon
    internal val anchorU = options.anchorU
    internal val anchorV = options.anchorV
    var isInfoWindowShown = false
        private set

    fun setIcon(descriptor: BitmapDescriptor?) {
        icon = descriptor
        owner.changed()
    }

    fun showInfoWindow() {
        isInfoWindowShown = true
        owner.changed()
    }

    fun hideInfoWindow() {
        isInfoWindowShown = false
        owner.changed()
    }

    fun remove() = owner.remove(this)
}

class CircleOptions {
    var center: LatLng? = null; private set
    var radius = 0.0; private set
    var strokeWidth = 10f; private set
    var strokeColor = Color.BLACK; private set
    var fillColor = Color.TRANSPARENT; private set

    fun center(latLng: LatLng) = apply { center = latLng }
    fun radius(metres: Double) = apply { radius = metres }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
}

/** A circle of radius metres on a map. */
class Circle internal constructor(options: CircleOptions, private val owner: MapOverlays) {
    var center: LatLng = options.center ?: throw IllegalArgumentException("no center")
        set(value) { field = value; owner.changed() }
    var radius = options.radius
        set(value) { field = value; owner.changed() }
    var strokeWidth = options.strokeWidth
        set(value) { field = value; owner.changed() }
    var strokeColor = options.strokeColor
        set(value) { field = value; owner.changed() }
    var fillColor = options.fillColor
        set(value) { field = value; owner.changed() }
    var tag: Any? = null

    fun remove() = owner.remove(this)
}

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var width = 10f; private set
    var color = Color.BLACK; private set
    var isGeodesic = false; private set

    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun add(point: LatLng) = apply { points.add(point) }
    fun add(vararg more: LatLng) = apply { points.addAll(more) }
    fun addAll(more: Iterable<LatLng>) = apply { points.addAll(more) }
    fun width(w: Float) = apply { width = w }
    fun color(c: Int) = apply { color = c }
}

/** A line through points on a map. */
class Polyline internal constructor(options: PolylineOptions, private val owner: MapOverlays) {
    var points: List<LatLng> = ArrayList(options.points)
        set(value) { field = ArrayList(value); owner.changed() }
    var width = options.width
    var color = options.color

    fun remove() = owner.remove(this)
}

/** What one map holds, in the order it was added; the map view redraws on each change. */
class MapOverlays(private val onChange: () -> Unit) {
    val markers = ArrayList<Marker>()
    val circles = ArrayList<Circle>()
    val polylines = ArrayList<Polyline>()

    fun add(options: MarkerOptions) = Marker(options, this).also { markers.add(it); changed() }
    fun add(options: CircleOptions) = Circle(options, this).also { circles.add(it); changed() }
    fun add(options: PolylineOptions) = Polyline(options, this).also { polylines.add(it); changed() }

    fun remove(item: Any) {
        markers.remove(item)
        circles.remove(item)
        polylines.remove(item)
        changed()
    }

    fun clear() {
        markers.clear()
        circles.clear()
        polylines.clear()
        changed()
    }

    fun changed() = onChange()
}
