// Stand-in for iText 7 (not to be used here): layout settings of elements.
package com.itextpdf.layout.properties

enum class AreaBreakType { NEXT_PAGE }

/** Elements are laid out to the left unless centred. */
enum class HorizontalAlignment { CENTER }

enum class TextAlignment { CENTER }

/** A length, as a percentage of the width there is. */
class UnitValue private constructor(val value: Float) {
    companion object {
        @JvmStatic
        fun createPercentArray(values: FloatArray): Array<UnitValue> {
            val sum = values.sum()
            return Array(values.size) { UnitValue(values[it] * 100 / sum) }
        }
    }
}
