/*
 * Checks, under Robolectric, the timeline in the circle map's member panel. ravisDay writes one
 * day of Ravi's location points into Backend's database. ravisTimeline then signs Asha in, opens
 * the map home and selects Ravi. row scrolls the panel's list to a position and idles, so that the
 * row's view holder exists. Each test writes the day before opening the timeline and awaits four
 * rows before looking, then checks a row's texts, or taps it and checks the screen it opens.
 */
package com.norvano.family360

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.ui.activities.EditMyPlace
import com.norvano.family360.ui.activities.PlaceDetailActivity
import com.norvano.family360.ui.activities.TripDetailsActivity
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/** A member's day on the map: stays and the trips between them, and their details. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class TimelineTest {
    @After
    fun reset() = Backend.reset()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Formatted once with the map's own DATE_FORMAT in the US locale, so the keys written under
     * dates/ and dateHistory/ are today as the map formats it.
     */
    private val today = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date())
    /**
     * Set by ravisTimeline. The last test uses it again to hide the panel and pick another member,
     * so ravisTimeline must be called first.
     */
    private lateinit var map: CircleMap

    /**
     * Ravi's day: home for a whole hour, a drive east at 15 m/s with a point a minute (0.013° of
     * longitude, about 900 m, apart), then at work since.
     */
    private fun ravisDay() {
        // Starts three hours ago. Home is seven points ten minutes apart, from start to start + 60
        // min, an hour's stay. The drive is nine points at minutes 61 to 69, each 0.013° further
        // east, ending at -0.0106. Work is three points at minutes 70, 80 and 90 at 0.0024, which
        // is -0.1276 plus ten steps of 0.013. So the trip runs from minute 60 to minute 70, the
        // expected 10 mins, 0 secs.
        val start = System.currentTimeMillis() - 3 * 3_600_000L
        // Only longitude and time vary, and every point keeps latitude 51.5072. At that latitude
        // 0.13° of longitude is about 0.13 × 111.3 km × cos 51.5° ≈ 9.0 km, or about 5.6 miles,
        // which the trip row is expected to show as 6 miles.
        val points = (0..6).map { Triple(-0.1276, start + it * 600_000L, 0.0) } +
            (1..9).map { Triple(-0.1276 + it * 0.013, start + 3_600_000L + it * 60_000L, 15.0) } +
            (0..2).map { Triple(0.0024, start + 4_200_000L + it * 600_000L, 0.0) }
        // The day is listed under dates/, and its points are stored under dateHistory/ with keys
        // p0 to p18, in the time order of the list.
        db.child("userLocationHistory/ravi-uid/dates/$today").setValue(today)
        points.forEachIndexed { i, (longitude, time, speed) ->
            db.child("userLocationHistory/ravi-uid/dateHistory/$today/p$i").setValue(ModelHistory("51.5072", longitude.toString(),
                hashMapOf("timeStamp" to time), 0, speed))
        }
    }

    /** Asha's map home, with Ravi's timeline open in the member panel; answers its rows (with the last, which isn't a day's). */
    private fun ravisTimeline(): RecyclerView {
        // Set before the map opens, so the address looked up for a stay is this line, which the
        // home stay's row and PlaceDetailActivity are expected to show.
        TestGeocoder.line = "Mansion House, London"
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        map = Backend.circleMap(Backend.startMain().get())
        Backend.selectMember(map, "Ravi")
        // The list is searched for inside the member panel, individualInfoContainer, not in the
        // whole map view.
        return map.requireView().findViewById<View>(R.id.individualInfoContainer).findViewById(R.id.recyclerView)
    }

    private fun row(rows: RecyclerView, position: Int): View {
        // Scrolling and then idling lets the RecyclerView lay the row out. Without a bound holder
        // at that position, the !! fails the test.
        rows.scrollToPosition(position)
        idle()
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aDayWithADriveShowsTheStaysAndTheTripBetweenThem() {
        ravisDay()
        val rows = ravisTimeline()
        // Four rows: the work stay, the trip and the home stay, newest first, plus a last row that
        // is not part of the day.
        await { rows.adapter?.itemCount == 4 }
        val work = row(rows, 0)
        // Row 0 is the work stay, still going at the end of the data, so its text starts with
        // Since. The row's texts serve as the failure message.
        assertTrue(Backend.texts(work).toString(), Backend.texts(work).any { it.startsWith("Since") })
        val trip = Backend.texts(row(rows, 1))
        // The 6 miles and the 10 mins, 0 secs follow from the points traced in ravisDay.
        assertTrue(trip.toString(), trip.any { it.startsWith("6 miles") } && trip.any { "( 10 mins, 0 secs )" in it })
        // Awaited on its own because the address can arrive after the row is bound.
        await { Backend.texts(row(rows, 2)).contains("Mansion House, London") }
        // The home stay ran from start to start + 3,600,000 ms, exactly one hour.
        assertTrue(Backend.texts(row(rows, 2)).toString(), Backend.texts(row(rows, 2)).any { it.endsWith("( 1 hrs, 0 mins )") })

        row(rows, 1).findViewById<View>(R.id.layoutContainer).performClick()
        val details = Backend.open(TripDetailsActivity::class.java)
        // 15 m/s is 33.6 mph, shown as 34. The 27 mph average equals the nine 15 m/s speeds spread
        // over eleven points, counting the still point at each end: 135 / 11 ≈ 12.3 m/s ≈ 27.4
        // mph.
        assertEquals(listOf("34 mph", "27 mph"), listOf(details.findViewById<TextView>(R.id.maxSpeed).text.toString(),
            details.findViewById<TextView>(R.id.averageSpeed).text.toString()))
        assertTrue(details.findViewById<TextView>(R.id.toolbarTitle).text.startsWith("6 miles"))
    }

    /** Ravi also kept days long ago (each on a 31st): the panel shows his newest days, today's among them. */
    @Test
    fun thePanelShowsTheNewestDays() {
        ravisDay()
        // These three old days are only listed under dates/, with no points under dateHistory/.
        // The awaited count is the same four rows as for today alone.
        for (year in 2017..2019) {
            val day = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(GregorianCalendar(year, Calendar.DECEMBER, 31).time)
            db.child("userLocationHistory/ravi-uid/dates/$day").setValue(day)
        }
        val rows = ravisTimeline()
        await { rows.adapter?.itemCount == 4 }
    }

    @Test
    fun aStayOpensItsPlaceWhichCanBeAddedToThePlaces() {
        ravisDay()
        val rows = ravisTimeline()
        await { rows.adapter?.itemCount == 4 }
        // Row 2 is the home stay, and tapping its container opens its place details.
        row(rows, 2).findViewById<View>(R.id.layoutContainer).performClick()
        val stay = Backend.open(PlaceDetailActivity::class.java)
        // The address fills in asynchronously, hence the await before the duration check.
        await { stay.findViewById<TextView>(R.id.address).text.toString() == "Mansion House, London" }
        assertTrue(stay.findViewById<TextView>(R.id.duration).text.endsWith("( 1 hrs, 0 mins )"))
        // Adding to the places starts EditMyPlace, and lastStarted gives the intent it was started
        // with.
        stay.findViewById<View>(R.id.add_to_places).performClick()
        val place = Backend.lastStarted(EditMyPlace::class.java)
        // The extras must be the home points' 51.5072, -0.1276. The 0.0 defaults would reveal a
        // missing extra.
        assertEquals(listOf(51.5072, -0.1276), listOf(place.getDoubleExtra("latitude", 0.0), place.getDoubleExtra("longitude", 0.0)))
    }

    @Test
    fun aMemberWithoutHistoryShowsNoneOfTheLastMembersDay() {
        ravisDay()
        val rows = ravisTimeline()
        await { rows.adapter?.itemCount == 4 }
        // Hiding and then idling lets the panel close before Asha herself is selected.
        map.hideSelectedMemberInfo()
        idle()
        Backend.selectMember(map, "Asha (Me)")
        await { map.requireView().findViewById<View>(R.id.individualInfoContainer).isShown }
        idle()
        // rows is still the list that was first filled with Ravi's day. Asha has no history
        // written, and the list is expected to have lost its adapter rather than keep Ravi's four
        // rows.
        assertNull(rows.adapter)
    }
}
