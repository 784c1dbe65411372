// Stand-in for the map model of play-services-maps (markers, circles, polylines, icons, styles): what
// the app adds to a map is kept here, and MapView draws it.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

/** An icon for a marker: a bitmap. A marker without one is drawn as a plain red pin. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

/** A map style as JSON; the stand-in draws every style the same plain way. */
class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

/** A marker's place, title and icon; its icon's bottom centre stands on the place. */
class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String?) = apply { title = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }

    /** Markers on the plain map are never dragged. */
    fun draggable(draggable: Boolean) = this
}

/** A marker on a map; changes show at the next draw, its title shows once its info window is, and remove() takes it off. */
class Marker internal constructor(options: MarkerOptions, private val owner: MapOverlays) {
    var position: LatLng = options.position ?: throw IllegalArgumentException("no position")
        set(value) { field = value; owner.changed() }
    var title: String? = options.title
        set(value) { field = value; owner.changed() }
    internal var icon: BitmapDescriptor? = options.icon
    internal var isInfoWindowShown = false

    fun setIcon(descriptor: BitmapDescriptor?) {
        icon = descriptor
        owner.changed()
    }

    fun showInfoWindow() {
        isInfoWindowShown = true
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
    val strokeWidth = options.strokeWidth
    val strokeColor = options.strokeColor
    val fillColor = options.fillColor

    fun remove() = owner.remove(this)
}

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var width = 10f; private set
    var color = Color.BLACK; private set

    /** The plain map draws each segment straight, geodesic or not. */
    fun geodesic(geodesic: Boolean) = this
    fun add(point: LatLng) = apply { points.add(point) }
    fun add(vararg more: LatLng) = apply { points.addAll(more) }
    fun width(w: Float) = apply { width = w }
    fun color(c: Int) = apply { color = c }
}

/** A line through points on a map. */
class Polyline internal constructor(options: PolylineOptions) {
    val points: List<LatLng> = ArrayList(options.points)
    val width = options.width
    val color = options.color
}

/** What one map holds, in the order it was added; the map view redraws on each change. */
class MapOverlays(private val onChange: () -> Unit) {
    val markers = ArrayList<Marker>()
    val circles = ArrayList<Circle>()
    val polylines = ArrayList<Polyline>()

    fun add(options: MarkerOptions) = Marker(options, this).also { markers.add(it); changed() }
    fun add(options: CircleOptions) = Circle(options, this).also { circles.add(it); changed() }
    fun add(options: PolylineOptions) = Polyline(options).also { polylines.add(it); changed() }

    fun remove(item: Any) {
        markers.remove(item)
        circles.remove(item)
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
