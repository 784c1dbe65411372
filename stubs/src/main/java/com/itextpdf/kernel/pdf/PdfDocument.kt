// Stand-in for iText 7 (not to be used here): where a PDF is written, and link annotations.
package com.itextpdf.kernel.pdf

import java.io.OutputStream

class PdfWriter(val outputStream: OutputStream)

class PdfDocument(val writer: PdfWriter)

/** A link's border: its corner radii and width; a width of 0 draws none. */
class PdfAnnotationBorder(val horizontalRadius: Float, val verticalRadius: Float, val width: Float)

class PdfLinkAnnotation {
    var border: PdfAnnotationBorder? = null
        private set

    fun setBorder(border: PdfAnnotationBorder): PdfLinkAnnotation {
        this.border = border
        return this
    }
}
