// Stand-in for com.github.matteobattilana:weather (not served here): a view that shows the weather
// kind it is given, drawing plain rain streaks or snow dots over its area, and nothing when clear.
package com.github.matteobattilana.weather

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    /** The weather kind now shown. */
    private var precipType = PrecipType.CLEAR

    fun setWeatherData(type: PrecipType) {
        precipType = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (precipType == PrecipType.CLEAR) return
        val step = 24 * resources.displayMetrics.density
        paint.color = if (precipType == PrecipType.RAIN) Color.argb(160, 33, 150, 243) else Color.argb(200, 255, 255, 255)
        var y = 0f
        var row = 0
        while (y < height) {
            var x = if (row % 2 == 0) 0f else step / 2
            while (x < width) {
                if (precipType == PrecipType.RAIN) canvas.drawLine(x, y, x - step / 6, y + step / 2, paint)
                else canvas.drawCircle(x, y, step / 8, paint)
                x += step
            }
            y += step
            row++
        }
    }
}
