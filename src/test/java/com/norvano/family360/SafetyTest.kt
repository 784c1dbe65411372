/*
 * Covers the safety features on one or two phones: SOS from the safety button, emergency contacts
 * picked from the phone's contacts, and watch over me sessions shared by a link. sos() signs Asha
 * in and builds her circle and her contact, then opens the countdown. The SOS tests then press
 * send, press cancel, or let the main looper's clock run, and count help posts under Ravi's circle
 * spaces through helpPosts(). The Contacts provider answers the contact picker. Only the watch
 * over me test starts pushes, and Backend is reset after every test.
 */
package com.norvano.family360

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.necessarySettings.IamSafeService
import com.norvano.family360.necessarySettings.WOMService
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.ui.activities.EmergencyAlertCountdown
import com.norvano.family360.ui.activities.WOMGoogleMapsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.time.Duration

/** Safety: SOS, emergency contacts and watch over me. */
@RunWith(RobolectricTestRunner::class)
class SafetyTest {
    @After
    fun reset() = Backend.reset()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Asha's or Ravi's uid, set at the start of each test that needs it.
     */
    private lateinit var me: String

    /** Asha in "Family" with Ravi, whose number is known, and her emergency contact Mum; the SOS countdown opened from the safety button. */
    private fun sos(): EmergencyAlertCountdown {
        me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        // Ravi's number, stored with spaces. The SMS the SOS test expects carries it with the
        // spaces taken out.
        db.child("contactsDictionary/ravi-uid").setValue("+44 20 7946 0001")
        db.child("usersEmergencyContacts/$me/mum").setValue(mapOf("uid" to "mum", "name" to "Mum", "contactNumber" to "+44 20 7946 0002"))
        Backend.lastFix(me, 51.5072, -0.1276)
        // Opens the SOS countdown through the safety button on the main screen.
        Backend.startMain().get().binding.spotSafetyView.performClick()
        return Backend.open(EmergencyAlertCountdown::class.java)
    }

    /**
     * Pulls recorded service starts one at a time until one matches the class or none are left.
     * Starts that are pulled are used up, so a later call only sees starts after the match.
     */
    private fun started(service: Class<*>) = generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == service.name }

    /**
     * A missing node reads as an empty map. The database returns whole numbers as Long, so the
     * type is compared with 7L; an Int 7 would never be equal.
     */
    private fun helpPosts() = (read("circleSpaces/ravi-uid") as Map<*, *>?).orEmpty().values.map { it as Map<*, *> }.filter { it["spaceType"] == 7L }

    @Test
    fun sendNowPostsTheCallForHelpAndTextsTheContactsAndMembers() {
        val countdown = sos()
        // Lets 10 ms of the countdown pass before Send now is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        countdown.binding.sendNow.performClick()
        // Exactly one post: a second post, for example one made when the countdown ends, would
        // fail this check.
        await { helpPosts().size == 1 }
        // Drains the started activities and keeps the SENDTO ones; single() fails if there are
        // none or more than one.
        val sms = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_SENDTO }.single()
        // Recipients sit in the scheme-specific part, separated by ";". Empty pieces are dropped,
        // so "+442079460001;+442079460002;" gives both numbers, compared as a set so order doesn't
        // matter.
        assertEquals(setOf("+442079460001", "+442079460002"), sms.data!!.schemeSpecificPart.split(";").filter { it.isNotEmpty() }.toSet())
    }

    @Test
    fun theCountdownSendsWhenItEndsAndCancelSendsNothing() {
        sos().binding.cancelSos.performClick()
        // Twelve seconds pass after cancel, and nothing may be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertTrue(helpPosts().isEmpty())

        Backend.startMain().get().binding.spotSafetyView.performClick()
        Backend.open(EmergencyAlertCountdown::class.java)
        // The same twelve seconds without cancel make the countdown end and post once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        await { helpPosts().size == 1 }
    }

    /** The phone's contacts: one person, Mum, with her number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Queries under the Phone content URI get Mum's number. Every other query, such as the
         * lookup of the picked contact, gets one row with id 7 and the name Mum.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(arrayOf("+44 20 7946 0002")) }
            else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)).apply { addRow(arrayOf("7", "Mum")) }
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun anEmergencyContactIsPickedFromThePhonesContactsAndRemoved() {
        // Registered under the contacts authority before main starts, so the picker's result is
        // resolved by Contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Robolectric.setupContentProvider(Contacts::class.java))
        me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        val main = Backend.startMain().get()
        main.binding.bottomBar.findViewById<View>(R.id.safetyFragment).performClick()
        idle()
        // The last child of the nav host is the safety screen just opened from the bottom bar.
        val list = main.navHostFragment.childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.list)
        // Before any contact is saved, the list holds one row, and that row carries the add
        // button.
        await { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.addImage).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // Returns contact 7, the id Contacts serves for Mum.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")))
        await { read("usersEmergencyContacts/$me") != null }
        // Exactly one contact was saved; single() fails on zero or several.
        val saved = (read("usersEmergencyContacts/$me") as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf("Mum", "+44 20 7946 0002"), listOf(saved["name"], saved["contactNumber"]))
        // The list shows two rows, one of them Mum's.
        await { list.childCount == 2 && Backend.texts(list).contains("Mum") }
        val mum = (0 until list.childCount).map { list.getChildAt(it) }.first { "Mum" in Backend.texts(it) }
        mum.findViewById<View>(R.id.removeContact).performClick()
        // Removing the last contact deletes the whole node.
        await { read("usersEmergencyContacts/$me") == null }
    }

    @Test
    fun aMemberWhoFeelsUnsafeIsWatchedOverUntilTheyReachSafely() {
        // Called here because this class has no @Before that starts pushes.
        Backend.startPushes()
        val (asha, _, _) = Backend.family()
        Backend.lastFix(asha, 51.5072, -0.1276)
        Backend.startMain().get().binding.spotSafetyView.performClick()
        // Turning on the feeling unsafe switch starts a watch over me session in place of the SOS.
        Backend.open(EmergencyAlertCountdown::class.java).binding.feelingUnsafeSwitch.performClick()
        val session = Backend.open(WOMGoogleMapsActivity::class.java)
        val womId = SafetyUtils.getLastWOmId()!!
        assertTrue(SafetyUtils.getWOMStatus())
        assertTrue(started(WOMService::class.java))
        await { read("woms/$asha/$womId") != null }
        session.binding.shareWOMLink.performClick()
        var shared: Intent? = null
        // The share goes through a chooser: the started activity carries the share intent as
        // EXTRA_INTENT. It is polled until it appears.
        await { shared = shadowOf(app).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT); shared != null }
        // Takes the first https URL in the text, ending at whitespace or a comma.
        val link = Regex("https://[^\\s,]+").find(shared!!.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value
        // The shared URL's link parameter holds the deep link, whose id parameter must be the
        // session id.
        val deepLink = Uri.parse(Uri.parse(link).getQueryParameter("link"))
        assertEquals(womId, deepLink.getQueryParameter("id"))

        usePhone("Ravi")
        SafetyUtils.openWOMActivity(Backend.startMain().get(), deepLink)
        val watching = Backend.open(WOMGoogleMapsActivity::class.java)
        await { watching.binding.WOMAlertTv.text == app.getString(R.string.wom_watching) }
        val map = watching.supportFragmentManager.findFragmentById(R.id.map)!!.requireView() as MapView
        // With Ravi watching, the marker at the map's centre is titled Asha.
        assertEquals("Asha", map.markerAt(map.width / 2f, map.height / 2f)?.title)
        usePhone("Asha")
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
        app.startActivity(Intent(app, WOMGoogleMapsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        Backend.open(WOMGoogleMapsActivity::class.java).binding.reachedSafely.performClick()
        assertTrue(started(IamSafeService::class.java))
        // Reaching safely deletes the session node and clears the session status.
        await { read("woms/$asha/$womId") == null }
        assertFalse(SafetyUtils.getWOMStatus())

        // The link opened once the session has ended no longer shows where Asha is.
        usePhone("Ravi")
        SafetyUtils.openWOMActivity(Backend.startMain().get(), deepLink)
        val late = Backend.open(WOMGoogleMapsActivity::class.java)
        await { late.binding.WOMAlertTv.text == app.getString(R.string.wom_ended) }
        val lateMap = late.supportFragmentManager.findFragmentById(R.id.map)!!.requireView() as MapView
        // After the session ends, the map centre has no marker.
        assertNull(lateMap.markerAt(lateMap.width / 2f, lateMap.height / 2f))
    }

    @Test
    fun anExpiredWatchOverMeLinkIsRefused() {
        me = Backend.signedInUser("Ravi")
        Backend.circle("Family", me, Backend.family(me))
        val main = Backend.startMain().get()
        // The link's et value is 1000 ms in the past, so the link has expired.
        SafetyUtils.openWOMActivity(main, Uri.parse("https://www.app.example/wom?id=w1&tUid=asha-uid&et=${System.currentTimeMillis() - 1000}"))
        Backend.dialog("The link for this watch over me session has expired")
        // The refusal dialog shows, and the watch over me screen is never started.
        assertFalse(WOMGoogleMapsActivity::class.java.name in Backend.startedScreens())
    }
}
