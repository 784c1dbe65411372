// Stand-in for iText 7 (not to be used here): where a PDF is written, and link annotations.
package com.itextpdf.kernel.pdf

import java.io.OutputStream

class PdfWriter(val outputStream: OutputStream)

class PdfDocument(val writer: PdfWriter)

/** A link's border: its corner radii and width. The app asks for none (a width of 0). */
class PdfAnnotationBorder(@Suppress("UNUSED_PARAMETER") horizontalRadius: Float, @Suppress("UNUSED_PARAMETER") verticalRadius: Float,
    @Suppress("UNUSED_PARAMETER") width: Float)

/** A link's annotation: OpenPDF draws the report's links as underlined text without a border, as the app asks. */
class PdfLinkAnnotation {
    fun setBorder(border: PdfAnnotationBorder) = this
}
