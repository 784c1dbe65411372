/*
 * Checks the PDF history report that the map's member panel produces for one day of a member's
 * location history. The test seeds ten points of one member's route, opens the map, selects that
 * member and taps history. It then waits until a view intent for a PDF is started, and reads the
 * file's text with PdfReader to find the title, the table, the charts, the geocoded address and
 * the maximum speed.
 */
package com.norvano.family360

import android.content.Intent
import android.os.Environment
import android.view.View
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.norvano.family360.Backend.db
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The PDF history report of a member's day, asked for from the member's panel on the map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestGeocoder::class])
class PdfReportTest {
    @After
    fun reset() = Backend.reset()

    @Test
    fun membersDayReportIsAPdfWithTableChartsAndTimelineAndOpens() {
        // On a phone the public Documents folder lies in the external storage, as the FileProvider expects.
        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        // Points external storage at the parent of the Documents folder, so that folder lies
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(documents.parentFile!!.toPath())
        TestGeocoder.line = "Canary Wharf, London"
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        // Ravi's ride east through London at about 6 m/s (steps of 360 m, each under half a mile), one point a minute, then a stop.
        val today = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date())
        val morning = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0) }.timeInMillis
        db.child("userLocationHistory/ravi-uid/dates/$today").setValue(today)
        // Ten points from 08:00, one minute apart, each 0.0052° further east. The first nine
        // report 6.0 m/s and the last reports 0, the stop.
        for (i in 0..9) db.child("userLocationHistory/ravi-uid/dateHistory/$today/p$i").setValue(ModelHistory("51.5072",
            (-0.1276 + i * 0.0052).toString(), hashMapOf("timeStamp" to morning + i * 60_000L), 0, if (i < 9) 6.0 else 0.0))

        val map = Backend.circleMap(Backend.startMain().get())
        Backend.selectMember(map, "Ravi")
        val history = map.requireView().findViewById<View>(R.id.history)
        // Waits until the history button has a click listener, then clicks it.
        Backend.await { history.hasOnClickListeners() }
        history.performClick()
        // The report opens once it is written.
        val started = ArrayList<Intent>()
        // Drains every started activity into the list on each poll, so the wait ends whenever any
        // of them is a view of application/pdf.
        Backend.await {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toCollection(started)
            started.any { it.action == Intent.ACTION_VIEW && it.type == "application/pdf" }
        }
        // The report is named from the date, the member's name and the member's uid.
        val pdf = File(documents, "LocationHistory_$today-Ravi-ravi-uid.pdf")

        val reader = PdfReader(pdf.absolutePath)
        val text = (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor(reader).getTextFromPage(it) }
        // "Max Speed: 13 mph" follows from 6 m/s × 2.23694 ≈ 13.4 mph, shown as a whole number.
        for (expected in listOf("Location History Report Of Ravi on $today", "51.5072, -0.1276", "Speed vs Time Graph",
                "Distance vs Time Graph", "Activity Chart", "Canary Wharf, London", "Max Speed: 13 mph", "Generated on " + SimpleDateFormat("d MMM yyyy").format(Date()))) {
            assertTrue(expected, expected in text)
        }
    }
}
