/*
 * Runs realtime tracking end to end under Robolectric. It switches between Asha's and Ravi's
 * phones with Backend.usePhone, while both phones share Backend's database. ravisPhoneTracked is
 * the common setup: Asha opens TrackActivity for Ravi, which records her under realTimeListenersI.
 * Then, on Ravi's phone, exempted from battery optimisation, TrackModeService is awaited and a fix
 * is fed until it lands in users_location_info. The tests then act as the watcher, the tracked
 * phone or a member whose location carries an errorCode, and check the database, the started
 * intents or the service's state. Pushes start before each test, and Backend resets after it.
 */
package com.norvano.family360

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.services.acivityRecognisition.TrackModeService
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.activities.TrackActivity
import com.norvano.family360.ui.fragments.CircleMap
import com.norvano.family360.ui.fragments.TrackingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Realtime tracking: a member followed live from another's phone, the tracked phone's session screen, and fixing a member's tracking. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class TrackingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Uids from Backend.family(), set only by ravisPhoneTracked. Tests that skip it use the
     * literal ravi-uid.
     */
    private lateinit var asha: String
    private lateinit var ravi: String

    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /** Ravi's phone, which lets the app run in the background, has started sharing for Asha, who follows him, and he has moved. */
    private fun ravisPhoneTracked() {
        // The family's third member is not used here.
        Backend.family().let { (a, r, _) -> asha = a; ravi = r }
        Backend.lastFix(asha, 51.5072, -0.1276)
        follow()
        // Waits for Asha's follow to be written under Ravi's uid before switching to his phone.
        await { read("realTimeListenersI/$ravi/$asha") != null }
        usePhone("Ravi")
        // The app is marked exempt on the shadow PowerManager before isTracking is awaited.
        // isTracking is read from the class itself, so it is one value shared by both simulated
        // phones.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        await { TrackModeService.isTracking.value == true }
        // The fix is fed on Ravi's phone, and the await compares the stored latitude as the Double
        // 51.53.
        Backend.fix(51.53, -0.08)
        await { (read("users_location_info/$ravi") as Map<*, *>?)?.get("latitude") == 51.53 }
    }

    /** On the map home, realtime tracking opens from Ravi's panel. */
    private fun follow(): TrackActivity {
        // Each call starts the main activity anew and returns the TrackActivity that the tap
        // opened.
        tapRealtimeTracking(Backend.circleMap(Backend.startMain().get()))
        return Backend.open(TrackActivity::class.java)
    }

    private fun tapRealtimeTracking(map: CircleMap) {
        Backend.selectMember(map, "Ravi")
        val panel = map.requireView().findViewById<View>(R.id.individualInfoContainer)
        await { panel.isShown }
        // realtimeTracking is looked up inside the panel, and only once the panel is shown.
        panel.findViewById<View>(R.id.realtimeTracking).performClick()
    }

    @Test
    fun theWatcherSeesTheMembersNewFixesAndLeavingStopsTheirPhonesSharing() {
        ravisPhoneTracked()
        usePhone("Asha")
        // Set before the screen opens, so the address shown for Ravi's latest fix is this line.
        TestGeocoder.line = "Old Street, London"
        val screen = follow()
        await { screen.binding.addressMini.text.toString() == "Old Street, London" }
        // Only the ending is checked, since the figure depends on the distance between the two
        // fixes.
        assertTrue(screen.binding.distance.text.toString(), screen.binding.distance.text.endsWith("away from you"))
        // Leaving the screen as the watcher is expected to end Ravi's sharing: isTracking turns
        // false, and his whole listener node is removed.
        Backend.leave(screen)
        await { TrackModeService.isTracking.value == false }
        assertNull(read("realTimeListenersI/$ravi"))
    }

    /** Asha picks 20 seconds: Ravi's phone asks for a fix that often, and shares it with his photo and battery. */
    @Test
    fun theWatchersIntervalReachesTheTrackedPhoneWhichKeepsItsRecord() {
        ravisPhoneTracked()
        // Ravi's stored battery is a string that ends with a percent sign.
        assertTrue((read("users_location_info/$ravi/battery") as String).endsWith("%"))
        usePhone("Asha")
        follow().binding.updateFrequency.performClick()
        Backend.idle()
        // The dialog is found by its 20 seconds option, after idle has let it show.
        val choice = Backend.dialog("20 seconds")
        // The single call fails unless exactly one radio button in the group reads 20 seconds.
        val group = choice.findViewById<RadioGroup>(R.id.radioGroup)!!
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == "20 seconds" }.performClick()
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The watcher's choice is stored under her listener entry as a Long number of seconds.
        await { read("realTimeListenersI/$ravi/$asha/realtimeUpdateFrequency") == 20L }
        usePhone("Ravi")
        // On Ravi's phone, a GPS request with a 20,000 ms interval is awaited, which is the 20
        // seconds chosen.
        await { shadowOf(app.getSystemService(LocationManager::class.java)).getLocationRequests(LocationManager.GPS_PROVIDER).any { it.intervalMillis == 20_000L } }
    }

    /** Asha's own phone can't share its place: the fix opens the location settings, and Cancel opens nothing. */
    @Test
    fun onesOwnTrackingIsFixedInTheSettingsOnlyWhenAsked() {
        val me = Backend.signedInUser("Asha")
        // Asha's own location carries errorCode 7, and the InfoCard awaited below is expected to
        // follow from it.
        Backend.circle("Family", me, mapOf(me to ("Asha" to Backend.location(51.5072, -0.1276).also { it.errorCode = 7 })))
        val map = Backend.circleMap(Backend.startMain().get())
        Backend.selectMember(map, "Asha (Me)")
        await { map.requireView().findViewById<View>(R.id.individualInfoContainer).isShown }
        // Here realtimeTracking is found in the map's own view, once the panel is shown.
        map.requireView().findViewById<View>(R.id.realtimeTracking).performClick()
        val screen = Backend.open(TrackActivity::class.java)
        await { screen.binding.InfoCard.visibility == View.VISIBLE }
        // Cancel goes first, then OK. Each pass reopens the fix dialog by tapping infoText, and
        // idles so that the dialog and then its answer are handled.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            screen.binding.infoText.performClick()
            Backend.idle()
            Backend.dialog(app.getString(R.string.fix_location_tracking)).getButton(button).performClick()
            Backend.idle()
        }
        // nextStartedActivity hands out each started intent once, and null when none are left,
        // which ends the sequence. Exactly one settings intent means OK opened the settings and
        // Cancel did not.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS }
        assertEquals(1, opened.count())
    }

    @Test
    fun theTrackedPhonesNotificationOpensItsSessionWhichCanPauseAndEnd() {
        ravisPhoneTracked()
        // The one notification titled with the realtime_tracking string. single fails if there are
        // none or several.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == app.getString(R.string.realtime_tracking) }
        // The notification's content intent is unwrapped to the intent it would send, which starts
        // the main activity as a tap would.
        val main = Backend.startMain(shadowOf(notification.contentIntent).savedIntent).get()
        // Exactly one TrackingFragment must be among the nav host's child fragments.
        val session = main.navHostFragment.childFragmentManager.fragments.filterIsInstance<TrackingFragment>().single().requireView()
        val timer = session.findViewById<TextView>(R.id.tvTimer).text.toString()
        // The timer reads under ten minutes, as 00:0m:ss, followed by two spaces and the distance
        // in feet or meters.
        assertTrue(timer, timer.matches(Regex("00:0[0-9]:[0-9]{2} {2}[0-9]+ (feet|meters)")))
        session.findViewById<View>(R.id.btnToggleRun).performClick()
        // Checked without an await, so the toggle is expected to pause at once.
        assertEquals(true, TrackModeService.isPaused.value)
        session.findViewById<View>(R.id.btnFinishRun).performClick()
        // Finishing counts as done once TrackModeService is the next service stopped.
        await { shadowOf(app).nextStoppedService?.component?.className == TrackModeService::class.java.name }
    }

    @Test
    fun aMemberWhosePhoneCantTrackIsSentTheFixBySms() {
        val me = Backend.signedInUser("Asha")
        // Ravi's location carries errorCode 7 and Asha's carries none. His phone number is stored
        // under contactsDictionary.
        val ravisPhone = Backend.location(51.5155, -0.0922).also { it.errorCode = 7 }
        Backend.circle("Family", me, mapOf(me to ("Asha" to Backend.location(51.5072, -0.1276)), "ravi-uid" to ("Ravi" to ravisPhone)))
        db.child("contactsDictionary/ravi-uid").setValue("+44 20 7946 0001")
        val screen = follow()
        await { screen.binding.InfoCard.visibility == View.VISIBLE }
        screen.binding.infoText.performClick()
        Backend.idle()
        // last throws if no SENDTO intent was started, and the intent checked is the latest one.
        val sms = generateSequence { shadowOf(app).nextStartedActivity }.last { it.action == Intent.ACTION_SENDTO }
        // The number goes into the smsto URI exactly as stored, spaces included.
        assertEquals("smsto:+44 20 7946 0001", sms.dataString)
    }

    @Test
    fun aFreeUserPastTheRealtimeTrialIsSentToPremium() {
        val me = Backend.signedInUser("Asha")
        // The trial ended one second before the test runs, so it is already over when the screen
        // opens.
        db.child("rTTFreeTrialEnd/$me").setValue(System.currentTimeMillis() - 1000)
        Backend.circle("Family", me, Backend.family(me))
        tapRealtimeTracking(Backend.circleMap(Backend.startMain().get()))
        Backend.open(TrackActivity::class.java)
        // The class names of the started screens must include PremiumPurchases.
        val screens = Backend.startedScreens()
        assertTrue(screens.toString(), PremiumPurchases::class.java.name in screens)
        // No listener entry is written under Ravi's uid.
        assertNull(read("realTimeListenersI/ravi-uid"))
    }
}
