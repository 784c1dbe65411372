package com.norvano.family360

import android.net.Uri
import android.widget.TextView
import com.github.matteobattilana.weather.PrecipType
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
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
import org.robolectric.shadows.ShadowToast

/** The circle map home: members on the map and in the list, their addresses, check-in and the weather (jobs 10, 17, 18, 74). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class CircleMapTest {
    /** Closes this test's screens and empties the server, so that nothing of it reaches the next test. */
    @After
    fun reset() = Backend.reset()

    private lateinit var me: String
    private lateinit var circle: String

    /** A signed-in member of "Family" with Ravi, on the map home. */
    private fun home(): CircleMap {
        me = Backend.signedInUser("Asha")
        Backend.lastFix(me, 51.5072, -0.1276)
        circle = Backend.circle("Family", me, Backend.family(me))
        return Backend.circleMap(Backend.startMain().get())
    }

    private fun geocoderAnswers(line: String) {
        TestGeocoder.line = line
    }

    @Test
    fun membersShowAsMarkersAndRowsAndFollowTheirMoves() {
        val map = home()
        assertEquals("Ravi", map.markerHashMap["ravi-uid"]!!.title)
        assertEquals("Asha", map.markerHashMap[me]!!.title)
        val texts = Backend.texts(map.requireView())
        assertTrue(texts.toString(), "Ravi" in texts && "Asha (Me)" in texts)

        db.child("populateMemberListNavigation/$circle/ravi-uid/latitude").setValue(51.53)
        idle()
        assertEquals(51.53, map.markerHashMap["ravi-uid"]!!.position.latitude, 1e-9)
    }

    @Test
    fun selectingAMemberShowsTheirAddress() {
        geocoderAnswers("221B Baker Street, London")
        val map = home()
        Backend.selectMember(map, "Ravi")
        val status = map.requireView().findViewById<TextView>(R.id.status_label)
        await { status.text.contains("221B Baker Street, London") }
    }

    @Test
    fun checkInTellsTheCircleWhereTheUserIs() {
        geocoderAnswers("10 Downing Street, London")
        val map = home()
        map.requireView().findViewById<TextView>(R.id.checkIn).performClick()
        await { Backend.read("circleSpaces/ravi-uid") != null }
        val space = (Backend.read("circleSpaces/ravi-uid") as Map<*, *>).values.single() as Map<*, *>
        assertEquals("Checked in at 10 Downing Street, London", space["data"])
        assertEquals("Checkin successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weatherWhereTheUserIsShowsOverTheMap() {
        WeatherServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_base_url)).port)
        val map = home()
        val temperature = map.requireView().findViewById<TextView>(R.id.temperature)
        await { temperature.text.isNotEmpty() }
        val kind = Regex("-?[0-9.]+°F (\\w+)").matchEntire(temperature.text)!!.groupValues[1]
        val expected = mapOf("Rain" to PrecipType.RAIN, "Clear" to PrecipType.CLEAR, "Snow" to PrecipType.SNOW)
        expected[kind]?.let { assertEquals(it, map.weatherView!!.precipType) }
    }
}
