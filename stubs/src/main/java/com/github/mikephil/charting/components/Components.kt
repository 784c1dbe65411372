// Stand-in for MPAndroidChart (not served here): the parts of a chart besides its data: the
// description, the legend and the axes, with what the app sets on them.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.DashPathEffect
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled = true
    /** In dp. */
    var textSize = 10f
    var textColor = Color.DKGRAY
}

class Description : ComponentBase() {
    var text: String? = ""
}

class LegendEntry(
    var label: String?,
    var form: Legend.LegendForm,
    var formSize: Float,
    var formLineWidth: Float,
    var formLineDashEffect: DashPathEffect?,
    var formColor: Int
)

class Legend : ComponentBase() {
    enum class LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    var form = LegendForm.SQUARE
    /** In dp. */
    var formSize = 8f
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    private var customEntries: List<LegendEntry>? = null

    /** Shows these entries instead of the ones made from the data. */
    fun setCustom(entries: List<LegendEntry>) {
        customEntries = entries
    }

    fun getCustom(): List<LegendEntry>? = customEntries
}

abstract class AxisBase : ComponentBase() {
    var valueFormatter: ValueFormatter = ValueFormatter()
    var granularity = 1f
    /** NaN: from the data. */
    var axisMinimum = Float.NaN
    var isDrawGridLinesEnabled = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
    var labelRotationAngle = 0f
}

class YAxis : AxisBase()
