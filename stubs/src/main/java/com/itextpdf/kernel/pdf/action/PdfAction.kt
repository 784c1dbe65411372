// Stand-in for iText 7 (not to be used here): what a link does when followed.
package com.itextpdf.kernel.pdf.action

class PdfAction private constructor(val uri: String?) {
    companion object {
        @JvmStatic
        fun createURI(uri: String?) = PdfAction(uri)
    }
}
