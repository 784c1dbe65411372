// Stand-in for com.ramotion:fluid-slider (not served here): a plain horizontal slider with a bubble
// text and start/end labels that reports its position (0..1) to positionListener. Only the members
// the app calls.
package com.ramotion.fluidslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class FluidSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(103, 58, 183) }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 12 * density }
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK; textSize = 12 * density; textAlign = Paint.Align.CENTER
    }
    private var bubbleText: String? = null
    private var startText: String? = null
    private var endText: String? = null

    /** The thumb's position, from 0 (start) to 1 (end). */
    private var position = 0.5f

    /** Called with the new position while the user drags the thumb. */
    var positionListener: ((Float) -> Unit)? = null

    fun setBubbleText(text: String?) {
        bubbleText = text
        invalidate()
    }

    fun setStartText(text: String?) {
        startText = text
        invalidate()
    }

    fun setEndText(text: String?) {
        endText = text
        invalidate()
    }

    fun setPosition(value: Float) {
        position = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((56 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        canvas.drawRoundRect(0f, h / 4, width.toFloat(), h * 3 / 4, h / 4, h / 4, barPaint)
        val textY = h / 2 + textPaint.textSize / 3
        startText?.let { canvas.drawText(it, 8 * density, textY, textPaint) }
        endText?.let { canvas.drawText(it, width - textPaint.measureText(it) - 8 * density, textY, textPaint) }
        val radius = h / 2 - 2 * density
        val x = radius + position * (width - 2 * radius)
        canvas.drawCircle(x, h / 2, radius, bubblePaint)
        bubbleText?.let { canvas.drawText(it, x, textY, bubbleTextPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        setPosition(event.x / width)
        positionListener?.invoke(position)
        return true
    }
}
