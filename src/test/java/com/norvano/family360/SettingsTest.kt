/*
 * Drives the settings reached from the menu on Asha's phone. fromMenu signs her in, builds her
 * circle with the invite code K7M2QX, starts main and taps a menu row. settings() goes on to open
 * GeneralSettingsActivity. enter() and choose() answer the dialogs that screens raise, and both
 * idle the main looper, so a saved value can be checked straight after. Tests check what was
 * stored (preferences through Utils, the database through read, the Firebase user) and what the
 * screen shows. Pushes are started before each test and Backend is reset after it.
 */
package com.norvano.family360

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.PushServer
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.FullScreenAlert
import com.norvano.family360.ui.activities.GeneralSettingsActivity
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.ProfileSettingsFragment
import com.norvano.family360.ui.activities.SamsungSupport
import com.norvano.family360.ui.activities.UpdateFrequency
import com.norvano.family360.ui.activities.XiaomiSupport
import com.soundcloud.android.crop.Crop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The profile, the general settings, signing out and the battery help, from the menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var me: String
    /**
     * Set by fromMenu; tests that use main or me must go through fromMenu or settings() first.
     */
    private lateinit var main: MainActivity

    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /** Asha, in "Family" (invite code K7M2QX), taps the menu row that shows [row]. */
    private fun fromMenu(row: String) {
        me = Backend.signedInUser("Asha")
        val circle = Backend.circle("Family", me, Backend.family(me))
        // The invite code that the share text in generalSettingsKeepEachChoice must contain.
        db.child("circleInfo/$circle/randomIdentifier").setValue("K7M2QX")
        main = Backend.startMain().get()
        Backend.menu(main, row)
    }

    private fun settings(): GeneralSettingsActivity {
        fromMenu("Settings")
        return Backend.open(GeneralSettingsActivity::class.java)
    }

    /** Types into the dialog that shows [title] and saves. */
    private fun enter(title: String, text: String) {
        val dialog = Backend.dialog(title)
        // The name dialog and the number dialog both use the dialog_enter_circle_name field; the
        // !! throws if the dialog has none.
        dialog.findViewById<EditText>(R.id.dialog_enter_circle_name)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the save run before the caller asserts on it.
        idle()
    }

    private fun choose(item: Int) {
        // Clicks the item at that index in the list of the newest alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        idle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theProfileKeepsANameOfThreeLettersAValidNumberAndAPhoto() {
        // The class's NATIVE graphics mode lets the 8×8 bitmap below be compressed into real PNG
        // bytes.
        fromMenu("Profile")
        // The profile is the last child fragment of the nav host after the menu tap.
        val profile = main.navHostFragment.childFragmentManager.fragments.last() as ProfileSettingsFragment
        assertEquals("Asha", profile.binding.displayName.text.toString())
        profile.binding.editDisplayName.performClick()
        enter("Enter name", "Al")
        // Two letters are refused with the toast "Minimum three", and the name is left as it was.
        assertEquals("Minimum three", ShadowToast.getTextOfLatestToast())
        profile.binding.editDisplayName.performClick()
        enter("Enter name", "Asha Rao")
        assertEquals("Asha Rao", FirebaseAuth.getInstance().currentUser!!.displayName)
        assertEquals("Asha Rao", profile.binding.displayName.text.toString())

        profile.binding.editContactNumber!!.performClick()
        enter("Contact number", "12")
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast())
        // "12" is refused and nothing is written under contactsDictionary.
        assertNull(read("contactsDictionary/$me"))
        profile.binding.editContactNumber!!.performClick()
        enter("Contact number", "+44 7700 900123")
        // A valid number is stored as typed, spaces included.
        assertEquals("+44 7700 900123", read("contactsDictionary/$me"))
        assertEquals("+44 7700 900123", profile.binding.displayContactNumber!!.text.toString())

        profile.binding.userImage.performClick()
        // A cancelled crop must hide the loading view again.
        profile.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, profile.binding.loadingImage.visibility)
        val cropped = File(app.cacheDir, "cropped")
        cropped.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        profile.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)))
        await { FirebaseAuth.getInstance().currentUser!!.photoUrl != null }
        // The uploaded picture comes back as a data: URL for an image.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.photoUrl.toString().startsWith("data:image/"))
        // The same URL is written under dpMapReference for this user.
        await { read("dpMapReference/$me") == FirebaseAuth.getInstance().currentUser!!.photoUrl.toString() }
    }

    @Test
    fun generalSettingsKeepEachChoice() {
        val screen = settings()
        screen.binding.unitChangeBox.performClick()
        choose(1)
        // Item 1 of the unit dialog is metric.
        assertEquals("metric", Utils.getUnit())
        assertEquals("Metric units", screen.binding.unitValue.text.toString())

        screen.binding.updateFrequency.performClick()
        val frequency = Backend.open(UpdateFrequency::class.java)
        // Three is checked before any change; tapping ten stores 10.
        assertTrue(frequency.binding.three.isChecked)
        frequency.binding.ten.performClick()
        assertEquals(10, Utils.getUpdateDuration())
        frequency.binding.never.performClick()
        // Never stores neverUpdateInBackground as true.
        assertTrue(Utils.getBoolFromPrefs("neverUpdateInBackground", false))

        screen.findViewById<View>(R.id.shareApp).performClick()
        idle()
        // The share is wrapped in a chooser, so the text is read from the chooser's EXTRA_INTENT.
        val invite = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Join my circle Family on Family360 with the code K7M2QX: https://www.app.example/joinCircle?code=K7M2QX",
            invite.getStringExtra(Intent.EXTRA_TEXT))

        screen.binding.selectedLanguage.performClick()
        choose(1)
        // Item 1 of the language list stores the locale "fr".
        assertEquals("fr", Utils.getStringValue("locale", null))
        // A language change starts MainActivity again.
        Backend.lastStarted(MainActivity::class.java)
    }

    @Test
    fun withFullScreenAlertsOnACircleAlertComesUpOnItsOwnScreen() {
        val screen = settings()
        screen.binding.fullScreenNotification.performClick()
        // Item 0 turns full-screen alerts on, and the status then reads Yes.
        choose(0)
        assertEquals("Yes", screen.binding.fullScreenNotificationStatus.text.toString())
        PushServer.sendToTopic(me, mapOf("notifType" to "space", "spaceType" to "0", "title" to "Ravi", "body" to "Checked in at home"))
        var alert: Notification? = null
        await {
            // Polls for the newest notification that has a full-screen intent, because the push
            // arrives asynchronously.
            alert = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull { it.fullScreenIntent != null }
            alert != null
        }
        // Opens FullScreenAlert with that full-screen intent to check the push's title and body.
        val shown = org.robolectric.Robolectric.buildActivity(FullScreenAlert::class.java, shadowOf(alert!!.fullScreenIntent).savedIntent).setup().get()
        assertEquals("Ravi", shown.binding.title.text.toString())
        assertEquals("Checked in at home", shown.binding.body.text.toString())
    }

    @Test
    fun signingOutEndsTheSessionsAndTheNextStartShowsTheSignIn() {
        // Saves a Google account whose expiry, Long.MAX_VALUE / 1000, lies far in the future, so
        // signing out has a live Google session to end.
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(GoogleSignInAccount.zaa("g-1", "google-id-token-1", "asha@mail.example",
            "Asha", null, null, null, Long.MAX_VALUE / 1000, "g-1", emptySet<com.google.android.gms.common.api.Scope>()), GoogleSignInOptions.DEFAULT_SIGN_IN)
        val screen = settings()
        Backend.cover(main)
        screen.binding.signOut.performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        // Signing out sets isFirstOpening back to true.
        assertTrue(Utils.getBoolFromPrefs("isFirstOpening", false))
        // Every work in the NOTIFICATION queue is CANCELLED; on an empty list all() is true, so
        // this also passes if none was queued.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("NOTIFICATION").get().all { it.state == WorkInfo.State.CANCELLED })
        Backend.lastStarted(LoginActivity::class.java)
        Backend.startMain()
        // A new start after sign-out lands on LoginActivity again.
        Backend.lastStarted(LoginActivity::class.java)
    }

    @Test
    fun batteryHelpOpensEachMakersSettingsAndStopsTheReminders() {
        // With Xiaomi as manufacturer, the battery help opens XiaomiSupport.
        ShadowBuild.setManufacturer("Xiaomi")
        val screen = settings()
        screen.binding.batteryOptimization.performClick()
        Backend.dialog("Change now").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val xiaomi = Backend.open(XiaomiSupport::class.java)
        xiaomi.binding.openSettings.performClick()
        val details = shadowOf(xiaomi).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The settings screen is this app's details page, addressed by a package: URI.
        assertEquals("package:${app.packageName}", details.dataString)
        xiaomi.binding.alternateScreen.performClick()
        val samsung = Backend.open(SamsungSupport::class.java)
        samsung.binding.openSettings.performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(samsung).nextStartedActivity.action)
        samsung.binding.contactSupport.performClick()
        // Contact support goes through a chooser that wraps a mailto: intent.
        assertEquals("mailto:", shadowOf(samsung).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertFalse(Utils.getValue("userStoppedRepetitiveNotifs"))
        samsung.binding.dontAskAgain.performClick()
        assertTrue(Utils.getValue("userStoppedRepetitiveNotifs"))
        // Don't ask again stores userStoppedRepetitiveNotifs as true and closes the screen.
        assertTrue(samsung.isFinishing)
    }
}
