// Stand-in for MPAndroidChart (not served here): the points of a chart, grouped in data sets with
// their colours and styles, and the data a chart draws.
package com.github.mikephil.charting.data

import android.graphics.Color

/** A point: x along the horizontal axis, y up the vertical one. */
open class Entry(val x: Float = 0f, val y: Float = 0f) {
    override fun toString() = "Entry(x=$x, y=$y)"
}

/** A slice of a pie: its value and label. */
class PieEntry(value: Float, val label: String?) : Entry(0f, value) {
    val value: Float get() = y
}

abstract class DataSet<T : Entry>(val entries: List<T>, val label: String?) {
    private var colorList: List<Int> = listOf(Color.rgb(140, 234, 255))
    var valueTextColor = Color.DKGRAY
    var valueTextSize = 9f
    var isDrawValuesEnabled = true
        private set

    /** The first colour; setting it makes it the only one. */
    var color: Int
        get() = colorList.first()
        set(value) {
            colorList = listOf(value)
        }

    fun setColors(colors: List<Int>) {
        colorList = colors.ifEmpty { colorList }
    }

    fun getColor(index: Int) = colorList[index % colorList.size]

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    val yMax: Float get() = entries.maxOfOrNull { it.y } ?: 0f
    val yMin: Float get() = entries.minOfOrNull { it.y } ?: 0f
    val xMax: Float get() = entries.maxOfOrNull { it.x } ?: 0f
    val xMin: Float get() = entries.minOfOrNull { it.x } ?: 0f
}

class LineDataSet(entries: List<Entry>, label: String?) : DataSet<Entry>(entries, label) {
    var lineWidth = 1f
    var circleRadius = 4f
    var isDrawCirclesEnabled = true
        private set
    private var circleColorList: List<Int> = listOf(Color.rgb(140, 234, 255))
    var gradient: Pair<Int, Int>? = null
        private set

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setCircleColors(colors: List<Int>) {
        circleColorList = colors.ifEmpty { circleColorList }
    }

    fun setCircleColor(color: Int) {
        circleColorList = listOf(color)
    }

    fun getCircleColor(index: Int) = circleColorList[index % circleColorList.size]

    /** The line's colour runs from start at the bottom of the chart to end at the top. */
    fun setGradientColor(start: Int, end: Int) {
        gradient = start to end
    }
}

class PieDataSet(entries: List<PieEntry>, label: String?) : DataSet<PieEntry>(entries, label)

open class ChartData<T : DataSet<*>>(val dataSets: List<T>)

class LineData(vararg dataSets: LineDataSet) : ChartData<LineDataSet>(dataSets.toList())

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet)) {
    val dataSet: PieDataSet get() = dataSets.first()
}
