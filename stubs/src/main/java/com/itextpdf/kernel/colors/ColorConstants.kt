// Stand-in for iText 7 (not to be used here): colours for text.
package com.itextpdf.kernel.colors

open class Color(val red: Int, val green: Int, val blue: Int)

object ColorConstants {
    @JvmField val BLUE = Color(0, 0, 255)
}
