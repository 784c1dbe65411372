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
    val textColor = Color.DKGRAY
}

class Description : ComponentBase() {
    var text: String? = ""
}

/** A legend's entry: its label, and its form's shape, size (in dp) and colour; the line width and dashes are for line forms, which aren't drawn here. */
class LegendEntry(
    val label: String?,
    val form: Legend.LegendForm,
    val formSize: Float,
    @Suppress("UNUSED_PARAMETER") formLineWidth: Float,
    @Suppress("UNUSED_PARAMETER") formLineDashEffect: DashPathEffect?,
    val formColor: Int
)

class Legend : ComponentBase() {
    enum class LegendForm { DEFAULT, SQUARE, CIRCLE }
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
    /** The labels are drawn below the chart. */
    enum class XAxisPosition { BOTTOM }

    var position = XAxisPosition.BOTTOM
    var labelRotationAngle = 0f
}

class YAxis : AxisBase()
