// Stand-in for play-services-maps' MapView, whose renderer needs the Google Play services app that no
// machine here has: it hands its GoogleMap to getMapAsync callers and draws a plain map of what was
// added (a background, circles, polylines and marker icons) around the camera target. Dragging pans.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val map by lazy { GoogleMap(this) }
    private var downX = 0f
    private var downY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastX = 0f
    private var lastY = 0f

    init {
        setWillNotDraw(false)
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (!destroyed) callback.onMapReady(map) }
    }

    /**
     * These lifecycle calls are empty here, while the real MapView needs them forwarded from its
     * host to work.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    private var destroyed = false

    fun onDestroy() {
        destroyed = true
        if (map.isMyLocationEnabled) map.isMyLocationEnabled = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMap(canvas, width, height)
    }

    /** Where a point is on this view, in pixels, for the camera now. */
    private fun screen(p: LatLng, w: Int, h: Int): Pair<Float, Float> {
        val camera = map.cameraPosition
        val centre = Mercator.worldPoint(camera.target, camera.zoom)
        val world = Mercator.worldPoint(p, camera.zoom)
        return (world.first - centre.first + w / 2.0).toFloat() to (world.second - centre.second + h / 2.0).toFloat()
    }

    /** The topmost marker drawn under a point of the view, if any. */
    fun markerAt(x: Float, y: Float): Marker? {
        val reach = 24 * resources.displayMetrics.density
        return map.overlays.markers.lastOrNull {
            val (mx, my) = screen(it.position, width, height)
            Math.abs(mx - x) <= reach && y in (my - 2 * reach)..(my + reach / 2)
        }
    }

    fun drawMap(canvas: Canvas, w: Int, h: Int) {
        val camera = map.cameraPosition
        val style = map.getMapStyle()?.json
        // Only a style whose JSON contains one of these two colour strings gets a dark background,
        // while the real map applies the whole style.
        val dark = style?.contains("#1d2c4d") == true || style?.contains("#212121") == true
        canvas.drawColor(if (dark) Color.rgb(36, 47, 62) else Color.rgb(232, 234, 237))
        fun screen(p: LatLng) = screen(p, w, h)
        for (circle in map.overlays.circles) {
            val (x, y) = screen(circle.center)
            val r = (circle.radius / Mercator.metresPerPixel(circle.center.latitude, camera.zoom)).toFloat()
            paint.style = Paint.Style.FILL
            paint.color = circle.fillColor
            canvas.drawCircle(x, y, r, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = circle.strokeWidth
            paint.color = circle.strokeColor
            canvas.drawCircle(x, y, r, paint)
        }
        paint.style = Paint.Style.STROKE
        for (line in map.overlays.polylines) {
            paint.color = line.color
            paint.strokeWidth = line.width
            line.points.zipWithNext { a, b ->
                val (x1, y1) = screen(a)
                val (x2, y2) = screen(b)
                canvas.drawLine(x1, y1, x2, y2, paint)
            }
        }
        paint.style = Paint.Style.FILL
        val density = resources.displayMetrics.density
        for (marker in map.overlays.markers) {
            val (x, y) = screen(marker.position)
            val bitmap = marker.icon?.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - bitmap.width / 2f, y - bitmap.height, paint)
            } else {
                paint.color = Color.rgb(229, 57, 53)
                canvas.drawCircle(x, y - 12 * density, 10 * density, paint)
            }
            val title = marker.title
            if (marker.isInfoWindowShown && title != null) {
                paint.color = Color.BLACK
                paint.textSize = 14 * density
                canvas.drawText(title, x - paint.measureText(title) / 2, y - (bitmap?.height ?: (24 * density).toInt()) - 4 * density, paint)
            }
        }
    }

    /**
     * Only one-finger drags and taps are handled here: there is no pinch zoom, rotation or tilt,
     * which the real map offers while gestures are enabled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!map.uiSettings.isAllGesturesEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val camera = map.cameraPosition
                val centre = Mercator.worldPoint(camera.target, camera.zoom)
                val metres = Mercator.metresPerPixel(camera.target.latitude, camera.zoom)
                val dLat = (event.y - lastY) * metres / 111_320.0
                val dLng = -(event.x - lastX) * metres / (111_320.0 * Math.cos(Math.toRadians(camera.target.latitude)).coerceAtLeast(0.01))
                if (centre.first.isFinite()) {
                    // A drag moves the camera without calling the move listener, and listeners
                    // hear of it only through moveCamera on release, while the real map reports
                    // moves throughout a gesture.
                    map.setCameraPositionInternal(CameraPosition(LatLng(camera.target.latitude + dLat, camera.target.longitude + dLng), camera.zoom, camera.tilt, camera.bearing))
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                val slop = 8 * resources.displayMetrics.density
                if (Math.abs(event.x - downX) < slop && Math.abs(event.y - downY) < slop) {
                    map.tap(event.x, event.y)
                } else {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(map.cameraPosition))
                }
            }
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
