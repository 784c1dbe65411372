/*
 * Checks the map home under Robolectric, with a geocoder shadow whose answer each test sets
 * through its static line. home() signs in the user, stores a last fix, builds a circle with
 * family members and starts the main screen, leaving me and circle set for the test body. Tests
 * then write straight to the server through db and call idle so the screen's listeners deliver.
 * The default time zone and the weather server's date are process-wide, so tests restore them in
 * finally blocks. Looping tests call Backend.reset between rounds.
 */
package com.norvano.family360

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.matteobattilana.weather.PrecipType
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.openweathermap.WeatherServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The circle map home: members on the map and in the list, their addresses, check-in, the weather and the end of a member's timeline. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class CircleMapTest {
    /** Closes this test's screens and empties the server, so that nothing of it reaches the next test. */
    @After
    fun reset() = Backend.reset()

    /**
     * Set by home() and by the timeline test, then read by assertions that need the user's id.
     */
    private lateinit var me: String
    /**
     * Set by home() and used to address member nodes under the circle.
     */
    private lateinit var circle: String

    /** A signed-in member of "Family" with Ravi, on the map home, whose phone last was at the place. */
    private fun home(latitude: Double = 51.5072, longitude: Double = -0.1276): CircleMap {
        me = Backend.signedInUser("Asha")
        // The weather test depends on this fix: the place passed to home() decides which weather
        // the map shows.
        Backend.lastFix(me, latitude, longitude)
        circle = Backend.circle("Family", me, Backend.family(me))
        return Backend.circleMap(Backend.startMain().get())
    }

    private fun geocoderAnswers(line: String) {
        TestGeocoder.line = line
    }

    @Test
    fun membersShowAsMarkersAndRowsAndFollowTheirMoves() {
        val map = home()
        // Markers are keyed by uid and titled with the member's name, while the user's own list
        // row adds (Me).
        assertEquals("Ravi", map.markerHashMap["ravi-uid"]!!.title)
        assertEquals("Asha", map.markerHashMap[me]!!.title)
        val texts = Backend.texts(map.requireView())
        assertTrue(texts.toString(), "Ravi" in texts && "Asha (Me)" in texts)

        // Writing one coordinate under the member's circle node is enough to move their marker
        // once idle runs the listener.
        db.child("populateMemberListNavigation/$circle/ravi-uid/latitude").setValue(51.53)
        idle()
        assertEquals(51.53, map.markerHashMap["ravi-uid"]!!.position.latitude, 1e-9)
    }

    /** Ravi was last seen ten minutes ago, and the phone's clock shows five past the hour. */
    @Test
    fun selectingAMemberShowsTheirAddressAndWhenTheyWereSeen() {
        geocoderAnswers("221B Baker Street, London")
        val map = home()
        val now = System.currentTimeMillis()
        db.child("users_location_info/ravi-uid/updateTimeStamp/updateTimeStamp").setValue(now - 600_000)
        // The offset puts local time at exactly five minutes past the hour, because now %
        // 3_600_000 is the milliseconds past the UTC hour. For example, 20 minutes past in UTC
        // gives an offset of 5 − 20 = −15 minutes. The ten-minute gap then crosses a local hour
        // boundary.
        TimeZone.setDefault(SimpleTimeZone((300_000 - now % 3_600_000).toInt(), "Five past the hour"))
        try {
            Backend.selectMember(map, "Ravi")
            val status = map.requireView().findViewById<TextView>(R.id.status_label)
            await { status.text.contains("221B Baker Street, London") }
            assertEquals("10 minutes ago", (map.requireActivity() as MainActivity).binding.subTitile.text.toString())
        } finally {
            // Passing null makes later lookups use the zone the JVM started with again.
            TimeZone.setDefault(null)
        }
    }

    @Test
    fun checkInTellsTheCircleWhereTheUserIs() {
        geocoderAnswers("10 Downing Street, London")
        val map = home()
        map.requireView().findViewById<TextView>(R.id.checkIn).performClick()
        // Check-in posts to the other member's feed node, not to the user's own.
        await { Backend.read("circleSpaces/ravi-uid") != null }
        // single() also asserts that exactly one post was written.
        val space = (Backend.read("circleSpaces/ravi-uid") as Map<*, *>).values.single() as Map<*, *>
        assertEquals("Checked in at 10 Downing Street, London", space["data"])
        assertEquals("Checkin successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun membersTimelineEndsWithTheUpsellForAFreeUserAndWithMoreDaysForAPremiumOne() {
        // Both rounds share one server; the reset at the end of a round clears it, so the free
        // round never sees a subscription.
        for (premium in listOf(false, true)) {
            // The key uses the screen's own date format, so this entry counts as today.
            val today = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date())
            db.child("userLocationHistory/ravi-uid/dates/$today").setValue(today)
            // One history point for today plus the closing row gives the expected count of 2.
            db.child("userLocationHistory/ravi-uid/dateHistory/$today/p0").setValue(ModelHistory("51.5155", "-0.0922",
                hashMapOf("timeStamp" to System.currentTimeMillis()), 0, 0.0))
            me = Backend.signedInUser("Asha")
            // A member linked to Ravi's family pack, as the app records it.
            if (premium) db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "payee" to false, "linkersUid" to "ravi-uid"))
            Backend.circle("Family", me, Backend.family(me))
            val map = Backend.circleMap(Backend.startMain().get())
            Backend.selectMember(map, "Ravi")
            val timeline = map.requireView().findViewById<View>(R.id.individualInfoContainer).findViewById<RecyclerView>(R.id.recyclerView)
            await { timeline.adapter?.itemCount == 2 }
            // Scrolling and then idling binds the last row, so its view holder exists to read.
            timeline.scrollToPosition(1)
            idle()
            val last = Backend.texts(timeline.findViewHolderForAdapterPosition(1)!!.itemView)
            assertTrue(last.toString(), map.getString(if (premium) R.string.see_more_daywise else R.string.unlock_premium) in last)
            Backend.reset()
        }
    }

    /** The weather the view draws: blue rain streaks, white snow dots, or nothing for a clear sky. */
    private fun shownOn(view: View): PrecipType {
        // The view must already be laid out to have a nonzero size, and NATIVE graphics mode makes
        // draw produce real pixels.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val drawn = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
            .filter { Color.alpha(it) > 0 }
        return when {
            // Rain is tested first, so a mainly blue drawing counts as rain even if some white
            // pixels appear.
            drawn.any { Color.blue(it) > Color.red(it) + 100 } -> PrecipType.RAIN
            drawn.any { Color.red(it) > 200 && Color.green(it) > 200 && Color.blue(it) > 200 } -> PrecipType.SNOW
            else -> PrecipType.CLEAR
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weatherWhereTheUserIsShowsOverTheMapInItsKind() {
        // The port comes from the app's weather base url, so the local server listens where the
        // app sends its requests.
        WeatherServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_base_url)).port)
        // A fixed date makes the server's answer for each place fixed.
        WeatherServer.date = LocalDate.of(2027, 1, 15)
        try {
            // Lagos, Stockholm and Berlin, whose weather on that day the server gives as rain, snow and a clear sky.
            for ((place, kind) in listOf((6.5244 to 3.3792) to PrecipType.RAIN, (59.3293 to 18.0686) to PrecipType.SNOW,
                    (52.52 to 13.405) to PrecipType.CLEAR)) {
                val map = home(place.first, place.second)
                val temperature = map.requireView().findViewById<TextView>(R.id.temperature)
                await { temperature.text.isNotEmpty() }
                // The label must be the temperature in Fahrenheit followed by the kind's name,
                // ignoring case, for example "41.2°F rain".
                assertTrue(temperature.text.toString(), Regex("-?[0-9.]+°F ${kind.name}", RegexOption.IGNORE_CASE).matches(temperature.text))
                assertEquals(kind, shownOn(map.weatherView!!))
                Backend.reset()
            }
        } finally {
            // Cleared in finally, so a failing round does not leave the date set for other tests.
            WeatherServer.date = null
        }
    }
}
