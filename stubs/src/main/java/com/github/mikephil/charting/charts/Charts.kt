// Stand-in for MPAndroidChart (not served here): a line chart and a pie chart that draw the data
// they are given, with their axes, labels, description and legend, plainly onto the canvas.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData
import kotlin.math.max
import kotlin.math.min

/**
 * Only a Context constructor, unlike MPAndroidChart's charts, which also take an AttributeSet and
 * so can be declared in XML layouts.
 */
abstract class Chart<T : ChartData<*>>(context: Context) : View(context) {
    var data: T? = null
    var description = Description()
    val legend = Legend()
    protected val density = context.resources.displayMetrics.density
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var touchEnabled = true

    /**
     * The flag is kept, but nothing here handles touch. In MPAndroidChart, it turns on touch
     * gestures such as highlighting, dragging and zooming.
     */
    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    protected fun text(size: Float, color: Int, align: Paint.Align = Paint.Align.LEFT) = paint.apply {
        reset()
        isAntiAlias = true
        style = Paint.Style.FILL
        textSize = size * density
        this.color = color
        textAlign = align
    }

    protected fun drawDescription(canvas: Canvas) {
        val text = description.text
        if (!description.isEnabled || text.isNullOrEmpty()) return
        canvas.drawText(text, width - 8 * density, height - 8 * density, text(description.textSize, description.textColor, Paint.Align.RIGHT))
    }

    /** Draws the legend's entries in a row along the top and answers its height. */
    protected fun drawLegend(canvas: Canvas, made: List<LegendEntry>): Float {
        // The legend always sits along the top here. MPAndroidChart places it by its vertical
        // alignment, at the bottom by default.
        val entries = legend.getCustom() ?: made
        if (!legend.isEnabled || entries.isEmpty()) return 0f
        val labels = text(legend.textSize, legend.textColor)
        val gap = 8 * density
        val widths = entries.map { it.formSize * density + gap / 2 + labels.measureText(it.label ?: "") }
        val total = widths.sum() + gap * (entries.size - 1)
        var x = when (legend.horizontalAlignment) {
            Legend.LegendHorizontalAlignment.LEFT -> gap
            Legend.LegendHorizontalAlignment.CENTER -> (width - total) / 2
            Legend.LegendHorizontalAlignment.RIGHT -> width - total - gap
        }
        val y = gap + max(entries.maxOf { it.formSize } * density, labels.textSize)
        entries.forEachIndexed { index, entry ->
            val form = entry.formSize * density
            val shape = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = entry.formColor }
            val top = y - form
            if ((if (entry.form == Legend.LegendForm.DEFAULT) legend.form else entry.form) == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, top + form / 2, form / 2, shape)
            } else {
                canvas.drawRect(x, top, x + form, y, shape)
            }
            canvas.drawText(entry.label ?: "", x + form + gap / 2, y, text(legend.textSize, legend.textColor))
            x += widths[index] + gap
        }
        return y + gap
    }
}

class LineChart(context: Context) : Chart<LineData>(context) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        val sets = data?.dataSets.orEmpty().filter { it.entries.isNotEmpty() }
        val top = drawLegend(canvas, sets.filter { !it.label.isNullOrEmpty() }.map {
            LegendEntry(it.label, Legend.LegendForm.DEFAULT, legend.formSize, 1f, null, it.color)
        }) + 12 * density
        drawDescription(canvas)
        if (sets.isEmpty()) return
        val xMin = sets.minOf { it.xMin }
        val xMax = max(sets.maxOf { it.xMax }, xMin + xAxis.granularity)
        val yMin = if (axisLeft.axisMinimum.isNaN()) sets.minOf { it.yMin } else axisLeft.axisMinimum
        val yMax = max(sets.maxOf { it.yMax } * 1.1f, yMin + 1f)
        val yLabels = (0..4).map { axisLeft.valueFormatter.getFormattedValue(yMin + (yMax - yMin) * it / 4) }
        val axisText = text(axisLeft.textSize, axisLeft.textColor)
        val left = 8 * density + (yLabels.maxOf { axisText.measureText(it) })
        val xLabels = xTicks(xMin, xMax).map { it to xAxis.valueFormatter.getFormattedValue(it) }
        val labelExtent = xLabels.maxOf { text(xAxis.textSize, 0).measureText(it.second) }
        val bottom = height - 24 * density - if (xAxis.labelRotationAngle != 0f) labelExtent else 12 * density
        val right = width - 12 * density
        val px = { x: Float -> left + (x - xMin) / (xMax - xMin) * (right - left) }
        val py = { y: Float -> bottom - (y - yMin) / (yMax - yMin) * (bottom - top) }
        val lines = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = density }
        yLabels.forEachIndexed { i, label ->
            val y = bottom - (bottom - top) * i / 4
            if (axisLeft.isDrawGridLinesEnabled) canvas.drawLine(left, y, right, y, lines)
            canvas.drawText(label, left - 4 * density, y + axisText.textSize / 3, text(axisLeft.textSize, axisLeft.textColor, Paint.Align.RIGHT))
        }
        lines.color = Color.DKGRAY
        canvas.drawLine(left, top, left, bottom, lines)
        canvas.drawLine(left, bottom, right, bottom, lines)
        for ((x, label) in xLabels) {
            val labels = text(xAxis.textSize, xAxis.textColor, if (xAxis.labelRotationAngle != 0f) Paint.Align.RIGHT else Paint.Align.CENTER)
            canvas.save()
            canvas.translate(px(x), bottom + 4 * density)
            canvas.rotate(-xAxis.labelRotationAngle)
            canvas.drawText(label, 0f, labels.textSize / 3, labels)
            canvas.restore()
        }
        for (set in sets) {
            val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = set.lineWidth * density
                color = set.color
                set.gradient?.let { (start, end) -> shader = LinearGradient(0f, bottom, 0f, top, start, end, Shader.TileMode.CLAMP) }
            }
            val points = set.entries.sortedBy { it.x }
            points.zipWithNext { a, b -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), line) }
            points.forEachIndexed { i, e ->
                if (set.isDrawCirclesEnabled) {
                    canvas.drawCircle(px(e.x), py(e.y), set.circleRadius * density, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = set.getCircleColor(i) })
                }
                if (set.isDrawValuesEnabled && set.valueTextSize > 0) {
                    canvas.drawText(ValueFormatterDefault.getFormattedValue(e.y), px(e.x), py(e.y) - 6 * density,
                        text(set.valueTextSize, set.valueTextColor, Paint.Align.CENTER))
                }
            }
        }
    }

    /** Up to six labelled positions along x, whole steps of the granularity. */
    private fun xTicks(min: Float, max: Float): List<Float> {
        val step = max(xAxis.granularity, kotlin.math.ceil((max - min) / 5 / xAxis.granularity) * xAxis.granularity)
        return generateSequence(min) { it + step }.takeWhile { it <= max + step / 1000 }.toList()
    }

    private object ValueFormatterDefault : com.github.mikephil.charting.formatter.ValueFormatter()
}

class PieChart(context: Context) : Chart<PieData>(context) {
    /**
     * Never read here, so the pie never turns. MPAndroidChart's PieChart rotates with a touch
     * gesture when this is on.
     */
    var isRotationEnabled = true
    var centerText: CharSequence? = null
    private var usePercentValues = false
    private var drawEntryLabels = true

    fun setUsePercentValues(enabled: Boolean) {
        usePercentValues = enabled
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        val set = data?.dataSet
        val slices = set?.entries.orEmpty()
        val top = drawLegend(canvas, slices.mapIndexed { i, e ->
            LegendEntry(e.label, Legend.LegendForm.DEFAULT, legend.formSize, 1f, null, set!!.getColor(i))
        })
        drawDescription(canvas)
        val total = slices.sumOf { it.value.toDouble() }.toFloat()
        val radius = min(width.toFloat(), height - top - 24 * density) / 2 - 8 * density
        if (set == null || total <= 0f || radius <= 0f) return
        val cx = width / 2f
        val cy = top + 8 * density + radius
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        var angle = 270f
        slices.forEachIndexed { i, slice ->
            val sweep = slice.value / total * 360f
            canvas.drawArc(oval, angle, sweep, true, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = set.getColor(i) })
            val middle = Math.toRadians((angle + sweep / 2).toDouble())
            val lx = cx + radius * 0.75f * kotlin.math.cos(middle).toFloat()
            val ly = cy + radius * 0.75f * kotlin.math.sin(middle).toFloat()
            if (set.isDrawValuesEnabled && set.valueTextSize > 0 && Color.alpha(set.valueTextColor) > 0) {
                val value = if (usePercentValues) "%.1f %%".format(slice.value / total * 100) else "%.1f".format(slice.value)
                canvas.drawText(value, lx, ly, text(set.valueTextSize, set.valueTextColor, Paint.Align.CENTER))
            }
            if (drawEntryLabels && !slice.label.isNullOrEmpty()) {
                canvas.drawText(slice.label!!, lx, ly + 12 * density, text(10f, Color.WHITE, Paint.Align.CENTER))
            }
            angle += sweep
        }
        canvas.drawCircle(cx, cy, radius / 2, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        centerText?.let { canvas.drawText(it.toString(), cx, cy + 5 * density, text(12f, Color.BLACK, Paint.Align.CENTER)) }
    }
}
