/*
 * Checks what the main screen does as it starts, depending on the server state each test writes
 * first. The sign-in, profile, circle, trial and update checks either send the user to another
 * screen or show a dialog. Other tests cover the news banner, deep links and switching circles.
 * Setup always happens before startMain, because the checks run during start. startedScreens and
 * lastStarted read the activities launched, and reset empties the server after each test.
 */
package com.norvano.family360

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.startMain
import com.norvano.family360.Backend.startedScreens
import com.norvano.family360.dataModels.ModelLatestVersion
import com.norvano.family360.dataModels.ModelNews
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.services.GpsService
import com.norvano.family360.ui.activities.CreateOrJoinCircle
import com.norvano.family360.ui.activities.EditUserInfo
import com.norvano.family360.ui.activities.JoinCircle
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.StartLimitedTrial
import com.norvano.family360.ui.activities.WOMGoogleMapsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start and the main screen's checks, its banners, deep links and switching circles. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /** Closes this test's screens and empties the server, so that nothing of it reaches the next test. */
    @After
    fun reset() = Backend.reset()

    /**
     * Only dialogs still showing count, so a dialog dismissed during start is not read.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Backend.texts(it.window!!.decorView) }

    @Test
    fun signedOutStartOpensSignIn() {
        startMain()
        assertTrue(LoginActivity::class.java.name in startedScreens())
    }

    @Test
    fun userWithoutProfileIsSentToProfileSetup() {
        // named = false leaves the profile unset, which sends the user to profile setup.
        Backend.signedInUser("Asha", named = false)
        startMain()
        assertTrue(EditUserInfo::class.java.name in startedScreens())
    }

    @Test
    fun userWithoutCircleIsSentToCreateOrJoinOne() {
        Backend.signedInUser("Asha")
        startMain()
        assertTrue(CreateOrJoinCircle::class.java.name in startedScreens())
    }

    @Test
    fun userWithNoCircleSelectedIsAskedToChooseOne() {
        val me = Backend.signedInUser("Asha")
        // The circle exists, but selected = false leaves no current circle, so start shows a
        // chooser that lists it.
        Backend.circle("Family", me, Backend.family(me), selected = false)
        startMain()
        val texts = dialogTexts()
        assertTrue(texts.toString(), "Choose a circle" in texts && "Family" in texts)
    }

    @Test
    fun memberPhotoUpdateRequestDropsTheSavedPhotoAndIsCleared() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        db.child("dpMapReference/ravi-uid").setValue("https://img.example/old.png")
        // Reading the photo first caches the old url, so the later read shows whether start
        // dropped that cache.
        CircleMapUtils.getSavedImageUrl("ravi-uid") {}
        idle()
        db.child("dpMapReference/ravi-uid").setValue("https://img.example/new.png")
        // The UDP flag asks for that member's photo to be refreshed, and start must then clear the
        // user's whole updateRequests node.
        db.child("updateRequests/$me/ravi-uid/UDP").setValue(true)
        startMain()
        assertNull(Backend.read("updateRequests/$me"))
        var photo: String? = null
        CircleMapUtils.getSavedImageUrl("ravi-uid") { photo = it }
        idle()
        assertEquals("https://img.example/new.png", photo)
    }

    @Test
    fun endedTrialShowsTheTrialWall() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        // One second in the past makes both trial end times already passed.
        val ended = System.currentTimeMillis() - 1000
        db.child("usersTrialInfo/$me").setValue(mapOf("trialEndTime" to ended, "RTEndTime" to ended))
        startMain()
        assertTrue(StartLimitedTrial::class.java.name in startedScreens())
    }

    /** With location off, the main screen asks for it in the phone's settings, and runs the location service once it is on. */
    @Test
    fun locationTurnedOffIsAskedForAndTheServiceRunsOnceItIsOn() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted and both providers are off, so location itself is the only
        // thing missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val main = startMain().get()
        val asked = shadowOf(main).lastIntentSenderRequest
        // Sending the request does what a tap on the system prompt would, which opens the location
        // settings.
        asked.send()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Drains the services started so far, so the next check sees only what the result
        // triggers.
        while (shadowOf(app).nextStartedService != null) continue
        // Answering the same request code with RESULT_OK is what starts the location service.
        shadowOf(main).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, null)
        assertEquals(GpsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun importantUpdateShowsTheUpdateDialogAndNewsTheBanner() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        // A version one above the installed one, flagged important, makes the update dialog show.
        db.child("UpdateInfo").setValue(ModelLatestVersion(versionCode = Utils.currentVersionCode() + 1, isImportantUpdate = true))
        db.child("NewsReferenceI").setValue(ModelNews("Family picnic on Sunday"))
        val main = startMain()
        assertTrue(dialogTexts().toString(), "Update available" in dialogTexts())
        assertTrue("Family picnic on Sunday" in Backend.texts(main.get().window.decorView))
    }

    /**
     * The link data is serialized into the extra under the dynamic links library's key, where the
     * main screen reads it on start.
     */
    private fun dynamicLink(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).also {
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(link, link, 0, 0L, null, null), it,
            "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
    }

    @Test
    fun deepLinksOpenJoinCircleOrWatchOverMe() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        startMain(dynamicLink("https://links.app.example/joinCircle?code=K7M2QX"))
        val join = Backend.lastStarted(JoinCircle::class.java)
        // The link's code query parameter is passed on as the circleCode extra.
        assertEquals("K7M2QX", join.getStringExtra("circleCode"))

        // A second start in the same test takes a watch link, whose id and tUid parameters become
        // the womID and tUid extras.
        startMain(dynamicLink("https://links.app.example/wom?id=w1&tUid=ravi-uid"))
        val wom = Backend.lastStarted(WOMGoogleMapsActivity::class.java)
        assertEquals("w1", wom.getStringExtra("womID"))
        assertEquals("ravi-uid", wom.getStringExtra("tUid"))
    }

    @Test
    fun switchingCircleSelectsItHereAndOnTheServerShowsItsMembersAndRefreshesItsCaches() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        // The second circle has a different member and is not selected, so the main screen opens
        // on the first circle.
        val work = Backend.circle("Work", me, mapOf("boss-uid" to ("Meera" to Backend.location(51.52, -0.08)),
            me to ("Asha" to Backend.location(51.5072, -0.1276))), selected = false)
        // A geofence and an over-speed alert are seeded so the switch has these caches to refresh.
        db.child("Geofences/$work/office").setValue(mapOf("geofenceId" to "office", "placeName" to "Office"))
        db.child("OverSpeedAlerts/$me/boss-uid").setValue(mapOf("uid" to "boss-uid", "speedInMps" to 20.0))
        val main = startMain().get()
        main.binding.mainActivityToolbarTitle.performClick()
        idle()
        // The circle chooser is the latest dialog, and its rows are found by their label text.
        val circles = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.membersInCircleRv)
        (0 until circles.childCount).map { circles.getChildAt(it).findViewById<TextView>(R.id.settingLabel) }
            .first { it.text == "Work" }.performClick()
        idle()
        assertEquals("Work", main.binding.mainActivityToolbarTitle.text.toString())
        // The switch must be stored locally and on the server, and must reload the map list, the
        // member cache, the places cache and the over-speed JSON kept in preferences.
        assertEquals(work, Utils.currentSelectedCircle())
        assertEquals(work, Backend.read("currentUsersCircle/$me"))
        assertEquals(setOf("boss-uid", me), Backend.circleMap(main).locationList.map { it.uid }.toSet())
        assertEquals(setOf("boss-uid", me), Utils.loadMembersInCircle(work).toSet())
        assertEquals("Office", Utils.loadCachePlaces(work).single().placeName)
        assertTrue(Utils.getStringValue("OverspeedJson$me", null)!!.contains("boss-uid"))
    }
}
