// Stand-in for MPAndroidChart (not served here): turns a chart value into the text drawn for it.
package com.github.mikephil.charting.formatter

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = if (value == value.toInt().toFloat()) value.toInt().toString() else "%.1f".format(value)
}
