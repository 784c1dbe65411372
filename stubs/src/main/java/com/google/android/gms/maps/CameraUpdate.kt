// Stand-in for play-services-maps' camera updates: each computes the new camera from the old one and
// the map's size in pixels.
package com.google.android.gms.maps

import android.content.res.Resources
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class CameraUpdate internal constructor(val apply: (CameraPosition, Int, Int) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate { old, _, _ -> CameraPosition(target, zoom, old.tilt, old.bearing) }
    @JvmStatic fun newCameraPosition(position: CameraPosition) = CameraUpdate { _, _, _ -> position }
    @JvmStatic fun zoomTo(zoom: Float) = CameraUpdate { old, _, _ -> CameraPosition(old.target, zoom, old.tilt, old.bearing) }

    /** Centres on the bounds at the highest zoom that shows them whole inside the map, less padding. */
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) =
        CameraUpdate { old, w, h -> fit(bounds, if (w > 0) w else DEFAULT_PX, if (h > 0) h else DEFAULT_PX, padding, old) }

    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { old, _, _ -> fit(bounds, width, height, padding, old) }

    private val DEFAULT_PX = (256 * Resources.getSystem().displayMetrics.density).toInt()

    private fun fit(bounds: LatLngBounds, width: Int, height: Int, padding: Int, old: CameraPosition): CameraPosition {
        val sw = Mercator.worldPoint(bounds.southwest, 0f)
        val ne = Mercator.worldPoint(bounds.northeast, 0f)
        val spanX = max(ne.first - sw.first, 1e-9)
        val spanY = max(sw.second - ne.second, 1e-9)
        val w = max(width - 2 * padding, 1).toDouble()
        val h = max(height - 2 * padding, 1).toDouble()
        val zoom = min(ln(w / spanX) / ln(2.0), ln(h / spanY) / ln(2.0)).coerceIn(0.0, 21.0).toFloat()
        return CameraPosition(bounds.center, zoom, old.tilt, old.bearing)
    }
}

/** Web Mercator: a point's position in pixels on the world map at a zoom level (256 × 2^zoom, in dp). */
internal object Mercator {
    fun worldPoint(point: LatLng, zoom: Float): Pair<Double, Double> {
        val size = 256.0 * Math.pow(2.0, zoom.toDouble()) * Resources.getSystem().displayMetrics.density
        val sin = Math.sin(Math.toRadians(point.latitude)).coerceIn(-0.9999, 0.9999)
        val x = (point.longitude + 180.0) / 360.0 * size
        val y = (0.5 - ln((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size
        return x to y
    }

    fun metresPerPixel(latitude: Double, zoom: Float): Double =
        156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2.0, zoom.toDouble()) / Resources.getSystem().displayMetrics.density
}
