/*
 * Exercises the places tab for the admin of a two-member circle that has one seeded place,
 * "School". placesTab signs in, seeds the circle and place, and opens the tab from the bottom bar.
 * Each test then works on the first row of one list. Place alerts are checked through the
 * GeofenceAlerts records. Speed limits are checked by switching a member's limit on and releasing
 * the slider at its right edge, then reading the stored speed in metres per second.
 */
package com.norvano.family360

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.fragments.TabPlacesList
import com.ramotion.fluidslider.FluidSlider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The places tab: the circle's places with their alerts, and speed limits for the other members. */
@RunWith(RobolectricTestRunner::class)
class PlacesTabTest {
    @After
    fun reset() = Backend.reset()

    /**
     * The signed-in user's uid, set by placesTab and used in the expected record paths.
     */
    private lateinit var me: String

    /** Asha, in "Family" with Ravi and its place "School", opens the places tab from the bottom bar. */
    private fun placesTab(): TabPlacesList {
        me = Backend.signedInUser("Asha")
        val circle = Backend.circle("Family", me, Backend.family(me))
        // Stores the place with a 150 m radius under the circle's Geofences, keyed by its id
        // "school".
        db.child("Geofences/$circle/school").setValue(mapOf("geofenceId" to "school", "placeName" to "School",
            "latitude" to 51.51, "longitude" to -0.1, "radius" to 150))
        val main = Backend.startMain().get()
        main.binding.bottomBar.findViewById<View>(R.id.tabPlacesList).performClick()
        idle()
        return Backend.open(TabPlacesList::class.java)
    }

    /**
     * The first row of the given list. Each list here has a single entry: the place, or Ravi.
     */
    private fun row(tab: TabPlacesList, list: Int) = tab.findViewById<RecyclerView>(list).getChildAt(0)

    @Test
    fun placeAlertsTurnOnForEveryOtherMemberAndOffAgain() {
        val tab = placesTab()
        val place = row(tab, R.id.placesList)
        // Exactly one text in the row equals "School".
        assertEquals(listOf("School"), Backend.texts(place).filter { it == "School" })
        val alerts = place.findViewById<SwitchCompat>(R.id.alertsSwitch)
        alerts.performClick()
        idle()
        // Turning alerts on records an arrival alert for every other member, which here is only
        // Ravi, with the value "0".
        assertEquals(mapOf("ravi-uid" to "0"), read("GeofenceAlerts/school/$me/Arrival"))
        alerts.performClick()
        idle()
        // Turning alerts off removes the user's whole alert node for this place.
        assertNull(read("GeofenceAlerts/school/$me"))
    }

    /** Sliding to the end of the scale sets the limit to 100 mph, in the default imperial units. */
    @Test
    fun speedLimitForAMemberIsSetBySliding() {
        val tab = placesTab()
        val limit = row(tab, R.id.overspeedList)
        assertEquals("Ravi", Backend.texts(limit).first())
        limit.findViewById<SwitchCompat>(R.id.toggle).performClick()
        idle()
        // Switching the limit on stores a starting speed of 25.0 m/s under OverSpeedAlerts.
        assertEquals(25.0, (read("OverSpeedAlerts/ravi-uid/$me/speedInMps") as Number).toDouble(), 1e-9)
        val slider = limit.findViewById<FluidSlider>(R.id.seekbar)
        val now = SystemClock.uptimeMillis()
        // Releasing the slider at x = width puts it at the end of the scale.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.width.toFloat(), 10f, 0))
        idle()
        // 100 mph × 0.44704 = 44.704 m/s, stored under OverspeedAlertsKeep, keyed by user and then
        // by member.
        assertEquals(100 * .44704, (read("OverspeedAlertsKeep/$me/ravi-uid/speedInMps") as Number).toDouble(), 1e-9)
    }

    /** In kilometres the end of the scale is 160 km/h, kept as that speed and shown as chosen. */
    @Test
    fun speedLimitInKilometresIsKeptAsChosen() {
        // Switches the stored unit preference to metric before the tab opens.
        Utils.getPrefs().edit().putString("selectedUnit", "metric").apply()
        val limit = row(placesTab(), R.id.overspeedList)
        limit.findViewById<SwitchCompat>(R.id.toggle).performClick()
        idle()
        val slider = limit.findViewById<FluidSlider>(R.id.seekbar)
        val now = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.width.toFloat(), 10f, 0))
        idle()
        // 160 km/h ÷ 3.6 ≈ 44.44 m/s is stored, and the row still shows "160 km/h".
        assertEquals(160 / 3.6, (read("OverspeedAlertsKeep/$me/ravi-uid/speedInMps") as Number).toDouble(), 1e-9)
        assertTrue("160 km/h" in Backend.texts(limit))
    }
}
