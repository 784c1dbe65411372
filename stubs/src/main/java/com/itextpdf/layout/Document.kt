// Stand-in for iText 7 (served, but not to be used here: AGPL or a paid licence): a document the app
// adds paragraphs, tables, links, images and page breaks to. The work is handed on to OpenPDF, which
// writes a real PDF on A4 pages with these elements.
package com.itextpdf.layout

import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.IBlockElement
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Link
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Anchor
import com.lowagie.text.Chunk
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.FontFactory
import com.lowagie.text.PageSize
import com.lowagie.text.Phrase
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.Document as PdfFile
import com.lowagie.text.Image as PdfImage
import com.lowagie.text.Paragraph as PdfParagraph

/**
 * Lays the app's report out through OpenPDF on A4 pages with 36-point margins, as iText does by
 * default; unlike iText, add keeps only paragraphs and tables and drops any other block element
 * without an error.
 */
class Document(pdf: PdfDocument) {
    private val file = PdfFile(PageSize.A4, MARGIN, MARGIN, MARGIN, MARGIN)

    init {
        PdfWriter.getInstance(file, pdf.writer.outputStream)
        file.open()
    }

    fun add(element: IBlockElement): Document = apply {
        when (element) {
            is Paragraph -> file.add(paragraph(element, null))
            is Table -> file.add(table(element))
        }
    }

    fun add(image: Image): Document = apply { file.add(image(image)) }

    /** Starts a new page, the only break there is (a page with nothing on it yet stays the one written on). */
    fun add(areaBreak: AreaBreak): Document = apply { file.newPage() }

    fun close() = file.close()

    private fun font(size: Float, bold: Boolean) = FontFactory.getFont(if (bold) FontFactory.HELVETICA_BOLD else FontFactory.HELVETICA, size)

    private fun link(link: Link, size: Float) = Anchor(link.text, Font(Font.HELVETICA, size, if (link.isUnderline) Font.UNDERLINE else Font.NORMAL,
        link.fontColor?.let { java.awt.Color(it.red, it.green, it.blue) })).apply { reference = link.action.uri }

    private fun paragraph(p: Paragraph, inherited: TextAlignment?) = PdfParagraph().apply {
        p.parts.forEach { part -> if (part is Link) add(link(part, p.fontSize)) else add(Chunk(part.toString(), font(p.fontSize, p.isBold))) }
        alignment = align(p.textAlignment ?: inherited)
        spacingAfter = p.marginBottom
    }

    private fun table(t: Table) = PdfPTable(FloatArray(t.columnWidths.size) { t.columnWidths[it].value }).apply {
        widthPercentage = 100f
        val alignment = align(t.textAlignment)
        t.headerCells.forEach { addCell(PdfPCell(Phrase(it, font(10f, true))).apply { horizontalAlignment = alignment }) }
        headerRows = if (t.headerCells.isEmpty()) 0 else 1
        t.cells.forEach { cell ->
            addCell(if (cell is Paragraph) PdfPCell().apply { addElement(paragraph(cell, t.textAlignment)) }
            else PdfPCell(Phrase(cell.toString(), font(10f, false))).apply { horizontalAlignment = alignment })
        }
        completeRow()
    }

    private fun image(i: Image) = PdfImage.getInstance(i.imageData.bytes).apply {
        i.width?.let { scaleAbsolute(it, height * it / width) }
        i.fitTo?.let { (w, h) -> scaleToFit(w, h) }
        val page = file.pageSize
        if (i.isAutoScale && (scaledWidth > page.width - 2 * MARGIN || scaledHeight > page.height - 2 * MARGIN)) {
            scaleToFit(page.width - 2 * MARGIN, page.height - 2 * MARGIN)
        }
        // Unlike iText, any alignment but centre, right included, puts the image at the left.
        alignment = if (i.horizontalAlignment == HorizontalAlignment.CENTER) PdfImage.MIDDLE else PdfImage.LEFT
        spacingAfter = i.marginBottom
    }

    /**
     * Right and justified text fall back to left here, unlike iText, which keeps them.
     */
    private fun align(alignment: TextAlignment?) = if (alignment == TextAlignment.CENTER) Element.ALIGN_CENTER else Element.ALIGN_LEFT

    private companion object {
        const val MARGIN = 36f
    }
}
