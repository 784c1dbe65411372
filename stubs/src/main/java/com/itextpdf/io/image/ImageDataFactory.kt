// Stand-in for iText 7 (served, but not to be used here: AGPL or a paid licence): an image's bytes,
// from memory, a file or a URL. The PDF work is handed on to OpenPDF (see layout/Document.kt).
package com.itextpdf.io.image

import java.io.File
import java.net.URL

class ImageData internal constructor(val bytes: ByteArray)

object ImageDataFactory {
    @JvmStatic
    fun create(bytes: ByteArray) = ImageData(bytes)

    /** Reads a file, or else a URL. */
    @JvmStatic
    fun create(filename: String?) = ImageData(File(filename!!).takeIf { it.isFile }?.readBytes() ?: URL(filename).readBytes())
}
