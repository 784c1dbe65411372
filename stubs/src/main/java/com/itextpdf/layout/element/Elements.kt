// Stand-in for iText 7 (not to be used here): the elements of a document, holding what the app
// sets on them; layout/Document.kt lays them out with OpenPDF.
package com.itextpdf.layout.element

import com.itextpdf.io.image.ImageData
import com.itextpdf.kernel.colors.Color
import com.itextpdf.kernel.pdf.PdfLinkAnnotation
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.layout.properties.AreaBreakType
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.UnitValue

interface IBlockElement

/** Text that opens the action's address. */
class Link(val text: String, val action: PdfAction) {
    var fontColor: Color? = null
        private set
    var isUnderline = false
        private set
    val linkAnnotation = PdfLinkAnnotation()

    fun setFontColor(color: Color): Link {
        fontColor = color
        return this
    }

    fun setUnderline(): Link {
        isUnderline = true
        return this
    }
}

class Paragraph private constructor(val parts: List<Any>) : IBlockElement {
    constructor(text: String) : this(listOf<Any>(text))
    constructor(link: Link) : this(listOf<Any>(link))

    var fontSize = 12f
        private set
    var isBold = false
        private set
    /**
     * The bottom margin starts at 0 here, while an iText Paragraph has a default bottom margin of
     * 4 points.
     */
    var marginBottom = 0f
        private set
    var textAlignment: TextAlignment? = null
        private set

    fun setFontSize(size: Float): Paragraph = apply { fontSize = size }
    fun setBold(): Paragraph = apply { isBold = true }
    fun setMarginBottom(value: Float): Paragraph = apply { marginBottom = value }
    fun setTextAlignment(alignment: TextAlignment): Paragraph = apply { textAlignment = alignment }
}

/** Columns with the given widths; cells fill the rows from left to right. */
class Table(val columnWidths: Array<UnitValue>) : IBlockElement {
    val headerCells = ArrayList<String>()
    val cells = ArrayList<Any>()
    var textAlignment: TextAlignment? = null
        private set

    fun setTextAlignment(alignment: TextAlignment): Table = apply { textAlignment = alignment }
    fun addHeaderCell(text: String): Table = apply { headerCells += text }
    fun addCell(text: String): Table = apply { cells += text }
    fun addCell(paragraph: Paragraph): Table = apply { cells += paragraph }
}

class Image(val imageData: ImageData) {
    var width: Float? = null
        private set
    var marginBottom = 0f
        private set
    var horizontalAlignment: HorizontalAlignment? = null
        private set
    var isAutoScale = false
        private set
    var fitTo: Pair<Float, Float>? = null
        private set

    fun setWidth(width: Float): Image = apply { this.width = width }
    fun setMarginBottom(value: Float): Image = apply { marginBottom = value }
    fun setHorizontalAlignment(alignment: HorizontalAlignment?): Image = apply { horizontalAlignment = alignment }
    /** Scaled down to the page when it is larger. */
    fun setAutoScale(autoScale: Boolean): Image = apply { isAutoScale = autoScale }
    fun scaleToFit(width: Float, height: Float): Image = apply { fitTo = width to height }
}

/**
 * The break type is ignored and not kept, unlike iText's AreaBreak, which stores it.
 */
class AreaBreak(@Suppress("UNUSED_PARAMETER") type: AreaBreakType)
