package com.norvano.family360

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.other.HistoryPdfGeneratorHelper
import com.norvano.family360.other.HistoryPdfGeneratorHelperTimeline.Stay
import com.norvano.family360.other.HistoryPdfGeneratorHelperTimeline.Timeline
import com.norvano.family360.other.HistoryPdfGeneratorHelperTimeline.Trip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.Calendar

/** The PDF history report of a member's day (job 34): table, map, charts and timeline. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfReportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun picture(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun dayReportIsAPdfWithTableChartsAndTimelineAndOpens() {
        // On a phone the public Documents folder lies in the external storage, as the FileProvider expects.
        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        ShadowEnvironment.setExternalStorageDirectory(documents.parentFile!!.toPath())
        val morning = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0) }.timeInMillis
        // A drive east through London at about 15 m/s, one point a minute, then a stop.
        val points = ArrayList((0..9).map { i ->
            ModelHistory("51.5072", (-0.1276 + i * 0.013).toString(), hashMapOf("timeStamp" to morning + i * 60_000L), 0,
                if (i < 9) 15.0 else 0.0)
        })
        val timeline = listOf(
            Timeline(null, Trip(picture("trip.png").absolutePath, "8.1 km", "9 min", "54 km/h", "50 km/h", "https://maps.example/route")),
            Timeline(Stay("Canary Wharf, London", "2 hours"), null))

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        HistoryPdfGeneratorHelper.generateLocationHistoryPDF(screen, points, "asha-uid", "Asha", "16-12-2026",
            picture("map.png").absolutePath, timeline)

        val pdf = File(documents, "LocationHistory_16-12-2026-Asha-asha-uid.pdf")
        val reader = PdfReader(pdf.absolutePath)
        val text = (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor(reader).getTextFromPage(it) }
        for (expected in listOf("Location History Report Of Asha on 16-12-2026", "51.5072, -0.1276", "Speed vs Time Graph",
                "Distance vs Time Graph", "Activity Chart", "Trip Details", "Canary Wharf, London")) {
            assertTrue(expected, expected in text)
        }
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
    }
}
