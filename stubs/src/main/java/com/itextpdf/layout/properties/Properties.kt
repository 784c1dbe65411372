// Stand-in for iText 7 (not to be used here): layout settings of elements.
package com.itextpdf.layout.properties

enum class AreaBreakType { NEXT_PAGE, NEXT_AREA, LAST_PAGE }

enum class HorizontalAlignment { LEFT, CENTER, RIGHT }

enum class TextAlignment { LEFT, CENTER, RIGHT, JUSTIFIED, JUSTIFIED_ALL }

/** A length: in points, or as a percentage of the width there is. */
class UnitValue private constructor(val isPercent: Boolean, val value: Float) {
    companion object {
        @JvmStatic
        fun createPercentArray(values: FloatArray): Array<UnitValue> {
            val sum = values.sum()
            return Array(values.size) { UnitValue(true, values[it] * 100 / sum) }
        }
    }
}
