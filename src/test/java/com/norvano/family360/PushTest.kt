/*
 * Runs each push scenario under Robolectric, with TestGeocoder answering the platform geocoder's
 * calls. Every test first builds the members on the sender's phone and makes the app send a push.
 * It waits, usually for cachedFcmOAuthToken to be cached, then calls usePhone to move to the
 * receiving phone. There it awaits the effect of the push: a notification, an ENQUEUED
 * NOTIFICATION work, cached places or a cached member list. Pushes are started before each test
 * and Backend is reset after it, even when the test fails.
 */
package com.norvano.family360

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.PushServer
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.BrowsingActivity
import com.norvano.family360.ui.activities.CircleSpace
import com.norvano.family360.ui.activities.CreateOrJoinCircle
import com.norvano.family360.ui.activities.JoinCircle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pushes from one member's phone to another's through the FCM and APNs replacement: the sender's
 * FCMUtils sends, the replacement delivers, the receiver's FMS acts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class PushTest {
    /**
     * A getter, so each access asks Robolectric for the current test's application instead of
     * holding one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by family(), or directly by the test that builds its own users; reading one before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var asha: String
    private lateinit var ravi: String
    private lateinit var circle: String

    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /** Asha and Ravi on their own phones, Ravi last seen [raviSeen] ms ago; the run holds Asha's phone. */
    private fun family(raviSeen: Long = 0) {
        // Ravi's record carries manufacturer Android. The iOS test instead gives its member Apple
        // and registers an APNs device for her.
        val raviWas = Backend.location(51.5155, -0.0922).also { it.manufacturer = "Android" }
        // Backdates the record's time: raviSeen 600_000 stores a time ten minutes before now, and
        // the default 0 stores now. The !! throws if the record has no updateTimeStamp map.
        raviWas.updateTimeStamp!!["updateTimeStamp"] = System.currentTimeMillis() - raviSeen
        // The returned triple is taken in order as the first member's id, the second member's id
        // and the circle id.
        Backend.family(raviWas).let { (a, r, c) -> asha = a; ravi = r; circle = c }
    }

    /**
     * True only if some work in the unique queue NOTIFICATION is still ENQUEUED; a work that is
     * RUNNING or has finished does not count. get() blocks on the WorkManager future.
     */
    private fun locationUpdateScheduled() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("NOTIFICATION").get().any { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun checkInReachesTheOtherMembersPhoneAndOpensTheFeed() {
        family()
        // Gives Asha a fix and sets the address line the geocoder returns, so the check-in text is
        // built from that exact address; the notification lookup below matches on it.
        Backend.lastFix(asha, 51.5072, -0.1276)
        TestGeocoder.line = "10 Downing Street, London"
        Backend.circleMap(Backend.startMain().get()).requireView().findViewById<TextView>(R.id.checkIn).performClick()
        // Moving to Ravi's phone only after the token is cached keeps the receiver's check behind
        // the sender's send.
        await { Utils.getStringValue("cachedFcmOAuthToken", null) != null }
        usePhone("Ravi")
        val feed = Backend.notification("Checked in at 10 Downing Street, London")
        // Tapping the notification must open CircleSpace, the feed.
        assertEquals(CircleSpace::class.java.name, shadowOf(feed.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aMemberWhoseLocationIsStaleIsAskedForAnUpdate() {
        // 600_000 ms makes Ravi's last update ten minutes old, so selecting him asks his phone for
        // a fresh location.
        family(raviSeen = 600_000)
        Backend.selectMember(Backend.circleMap(Backend.startMain().get()), "Ravi")
        await { Utils.getStringValue("cachedFcmOAuthToken", null) != null }
        usePhone("Ravi")
        await { locationUpdateScheduled() }
    }

    @Test
    fun aSendWithAnOldAccessTokenIsRefusedAndResentWithTheNewOne() {
        family()
        // Puts an older token in the cache, so the first send uses it and is refused.
        Utils.putStringValue("cachedFcmOAuthToken", "ya29.yesterdays-token")
        Utils.getInstantLocationUpdate(ravi)
        val published = FirebaseDatabase.getInstance("https://db-alpha.example/").reference.child("fcmOAuthToken/token")
        var current: Any? = null
        // The read is asynchronous: current stays null until the listener runs.
        published.get().addOnSuccessListener { current = it.value }
        // Passes once the cache holds the same value as the published token, which means the
        // refused send was followed by a token refresh.
        await { current != null && Utils.getStringValue("cachedFcmOAuthToken", null) == current }
        usePhone("Ravi")
        await { locationUpdateScheduled() }
    }

    @Test
    fun theServersLinkAndPlacesPushesReachTheMembersPhone() {
        family()
        // A new geofence named School in the circle gives the places refresh something to load.
        db.child("Geofences/$circle/school").setValue(mapOf("geofenceId" to "school", "placeName" to "School"))
        PushServer.sendToTopic(ravi, mapOf("refreshPlaces" to circle))
        PushServer.sendToTopic(ravi, mapOf("webLink" to "https://news.example/picnic", "title" to "Picnic", "body" to "Sunday at noon"))
        usePhone("Ravi")
        // The places push counts as delivered when School shows up in Ravi's cached places.
        await { Utils.loadCachePlaces(circle).any { it.placeName == "School" } }
        val link = shadowOf(Backend.notification("Sunday at noon").contentIntent).savedIntent
        assertEquals(BrowsingActivity::class.java.name, link.component!!.className)
        val browser = Robolectric.buildActivity(BrowsingActivity::class.java, link).setup().get()
        // BrowsingActivity passes the link on to the next activity it starts, as that intent's
        // data.
        assertEquals(Uri.parse("https://news.example/picnic"), shadowOf(browser).nextStartedActivity.data)
        PushServer.sendToTopic(ravi, mapOf("webLink" to "https://news.example/fair", "title" to "Fair", "body" to "Saturday fair"))
        // The second link push gets its own notification, and that intent's link extra holds the
        // second URL.
        assertEquals("https://news.example/fair", shadowOf(Backend.notification("Saturday fair").contentIntent).savedIntent.getStringExtra("link"))
    }

    @Test
    fun aCirclesMakerLearnsOfAMemberWhoJoinedLater() {
        usePhone("Ravi")
        ravi = Backend.signedInUser("Ravi")
        usePhone("Asha")
        asha = Backend.signedInUser("Asha")
        circle = Backend.circle("Family", asha, mapOf(asha to ("Asha" to Backend.location(51.5072, -0.1276))))
        // Maps the invite code to the circle id, so the code typed on Ravi's phone resolves to
        // "Family".
        db.child("circleMap/K7M2QX").setValue(circle)
        // Asha's app is already running before Ravi joins; the test checks that she still learns
        // of him afterwards.
        Backend.startMain()
        usePhone("Ravi")
        Backend.startMain()
        Backend.open(CreateOrJoinCircle::class.java).findViewById<View>(R.id.joinCircle).performClick()
        Backend.open(JoinCircle::class.java).binding.EditTextEnterUniqueCode.setText("K7M2QX")
        // Flushes pending main-looper work so the confirmation dialog exists before it is looked
        // up.
        Backend.idle()
        Backend.dialog("Family").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Backend.idle()
        usePhone("Asha")
        // Back on Asha's phone, her cached member list must come to include ravi.
        await { ravi in Utils.loadMembersInCircle(circle) }
    }

    @Test
    fun anIosMembersPhoneGetsALocationPushOnceTheAppFindsItsServiceAndAccessToken() {
        family()
        val meera = "meera-uid"
        // A sandbox device, so a push sent to the production service is not delivered to it.
        val device = PushServer.iosDevice(sandbox = true)
        db.child("locationAPNPushToken/apnTokens/$meera").setValue(device)
        val seen = Backend.location(51.52, -0.08).also { it.uid = meera; it.userName = "Meera"; it.manufacturer = "Apple" }
        // Ten minutes old, so selecting Meera asks her phone for a location.
        seen.updateTimeStamp!!["updateTimeStamp"] = System.currentTimeMillis() - 600_000
        db.child("populateMemberListNavigation/$circle/$meera").setValue(seen)
        db.child("users_location_info/$meera").setValue(seen)
        val map = Backend.circleMap(Backend.startMain().get())
        // The first push goes to Apple's production service, which doesn't know the sandbox device: the app switches services.
        Backend.selectMember(map, "Meera")
        // Passes once the stored APNs URL is the sandbox one.
        await { Utils.getStringValue("apnsPushUrl", null)?.endsWith("sandbox/3/device/") == true }
        // Zeroes the stored time of the last instant update for meera before she is selected
        // again.
        Utils.putLongValue("lastInstantUpdateInvocation$meera", 0)
        map.hideSelectedMemberInfo()
        Backend.idle()
        Backend.selectMember(map, "Meera")
        await { PushServer.iosDeviceOf(device)!!.pushes.any { it["type"] == "location" } }
        // The cached APNs access token starts with "apns.".
        assertTrue(Utils.getStringValue("cachedApnsAccessToken", null)!!.startsWith("apns."))
    }
}
