/*
 * Walks new and returning users from the sign-in screen to their circle map under Robolectric,
 * against a test backend. Email sign-up goes through the profile and location permission screens,
 * then creates or joins a circle by invite code. Facebook and Google sign-ins are simulated by
 * handing the login screen the results their own screens would return. Further tests cover the
 * profile photo pick-and-crop flow, a wrong invite code, password reset, and the prompt shown when
 * another device holds the session. Each check then reads stored records, toasts, dialogs, or the
 * list of screens started.
 */
package com.norvano.family360

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.soundcloud.android.crop.Crop
import com.soundcloud.android.crop.CropImageActivity
import java.io.File
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.open
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.startMain
import com.norvano.family360.ui.activities.ChildAccountLogin
import com.norvano.family360.ui.activities.ChildAccountSetup
import com.norvano.family360.ui.activities.CreateOrJoinCircle
import com.norvano.family360.ui.activities.EditUserInfo
import com.norvano.family360.ui.activities.JoinCircle
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.activities.ReceivedUserInfo
import com.norvano.family360.ui.activities.RequestPermission
import com.norvano.family360.ui.activities.ShowCircleInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** From the sign-in screen to the map of one's own circle, and joining another's. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /** Closes this test's screens and empties the server, so that nothing of it reaches the next test. */
    @After
    fun reset() = Backend.reset()

    /**
     * The Robolectric application, used for strings, permissions and starting screens outside any
     * activity.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs up by email from the sign-in screen, sets up the profile and location, up to the circle screen. */
    private fun newEmailUser(name: String, email: String, latitude: Double, longitude: Double): CreateOrJoinCircle {
        // Starting main while signed out leads to the login screen, which the next line opens.
        startMain()
        open(LoginActivity::class.java).findViewById<View>(R.id.child_account_setup).performClick()
        val signUp = open(ChildAccountSetup::class.java)
        signUp.binding.userEmail.setText(email)
        signUp.binding.userName.setText(name)
        signUp.binding.userPassword.setText("secret12")
        signUp.binding.childAccountSignUp.performClick()
        idle()
        // The profile screen must arrive filled with the name typed at sign-up. Only the phone
        // number is added.
        val profile = open(EditUserInfo::class.java)
        assertEquals(name, profile.binding.userName.text.toString())
        profile.binding.number.setText("+44 20 7946 0000")
        profile.binding.submit.performClick()
        idle()
        val permission = open(RequestPermission::class.java)
        // The permission screen may already be finishing. When it is not, the test taps the
        // button, grants fine location in the shadow, and answers the last request with
        // PERMISSION_GRANTED for every permission it asked for.
        if (!permission.isFinishing) {
            permission.binding.givePermission.performClick()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val asked = shadowOf(permission).lastRequestedPermission
            permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        open(ReceivedUserInfo::class.java)
        Backend.gpsFix(latitude, longitude)
        // Advances the main looper by three seconds after the GPS position arrives, so that timed
        // steps can run before the circle screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return open(CreateOrJoinCircle::class.java)
    }

    /**
     * Compared as a set of names, so the order of markers on the map does not matter.
     */
    private fun membersOnMap(main: MainActivity) =
        Backend.circleMap(main).locationList.map { it.userName }.toSet()

    /**
     * No join button is pressed: entering the code and idling is all that happens before the test
     * expects a result.
     */
    private fun join(code: String): JoinCircle {
        val join = open(JoinCircle::class.java)
        join.binding.EditTextEnterUniqueCode.setText(code)
        idle()
        return join
    }

    @Test
    fun newEmailUserReachesTheirCircleAndASecondUserJoinsIt() {
        val create = newEmailUser("Asha", "asha@mail.example", 51.5072, -0.1276)
        val asha = FirebaseAuth.getInstance().uid!!
        // Sign-up stores the phone number under contactsDictionary, the email under UsersInfo, and
        // creates a trial record.
        assertEquals("+44 20 7946 0000", read("contactsDictionary/$asha"))
        assertEquals("asha@mail.example", read("UsersInfo/$asha/email"))
        assertTrue(read("usersTrialInfo/$asha") != null)
        create.findViewById<EditText>(R.id.circleName).setText("Family")
        create.findViewById<View>(R.id.createCircle).performClick()
        idle()
        val invite = open(ShowCircleInfo::class.java)
        val code = invite.binding.RandomCodeTextView.text.toString()
        assertEquals("Family", invite.binding.circleNameToolbar.text.toString())
        // An invite code is six characters from A-Z and 1-9, with no zero. The code is passed as
        // the assertion message.
        assertTrue(code, code.matches(Regex("[A-Z1-9]{6}")))
        invite.binding.done.performClick()
        assertEquals(setOf("Asha"), membersOnMap(open(MainActivity::class.java)))
        app.startActivity(Intent(app, PremiumPurchases::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // A new account's trial shows "20" days left on the premium screen.
        assertEquals(app.getString(R.string.n_days_left, "20"), open(PremiumPurchases::class.java).binding.daysLeft.text.toString())

        FirebaseAuth.getInstance().signOut()
        // A second account signs up the same way, then chooses to join instead of create.
        newEmailUser("Ravi", "ravi@mail.example", 51.5155, -0.0922).findViewById<View>(R.id.joinCircle).performClick()
        join(code)
        // The confirmation names both the circle and its admin, and accepting it puts the second
        // user on the map.
        Backend.dialog(app.getString(R.string.join_circle_named, "Family", "Asha")).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(setOf("Asha", "Ravi"), membersOnMap(open(MainActivity::class.java)))

        // Signing the first user back in must also show both members, so the join reached the
        // creator's view too.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("asha@mail.example", "secret12")
        idle()
        assertEquals(setOf("Asha", "Ravi"), membersOnMap(startMain().get()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profilePhotoIsPickedCroppedAndShared() {
        val uid = Backend.signedInUser("Asha", named = false)
        startMain()
        val profile = open(EditUserInfo::class.java)
        // A blank 40×40 PNG in the cache directory serves as the picked image for both rounds.
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A cancelled crop uploads nothing and takes the spinner away.
        profile.binding.imageContainer.performClick()
        // The first result answers the image pick. The second cancels the crop that the pick
        // started.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, profile.binding.loadingImage.visibility)
        profile.binding.imageContainer.performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult.intent
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(profile).nextStartedActivityForResult.intent
        // After a successful pick, the next activity started must be the crop screen.
        assertEquals(CropImageActivity::class.java.name, crop.component?.className)
        // The crop result points at the same file through MediaStore.EXTRA_OUTPUT.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picked)))
        idle()
        val photo = FirebaseAuth.getInstance().currentUser!!.photoUrl.toString()
        // The uploaded photo becomes a base64 JPEG data URI on the auth profile, and the same
        // string is stored under dpMapReference for the uid.
        assertTrue(photo.startsWith("data:image/jpeg;base64,"))
        assertEquals(photo, read("dpMapReference/$uid"))
    }

    @Test
    fun wrongCircleCodeShowsTheMessage() {
        Backend.signedInUser("Ravi")
        startMain()
        open(CreateOrJoinCircle::class.java).findViewById<View>(R.id.joinCircle).performClick()
        val join = join("ZZZZZZ")
        assertEquals(app.getString(R.string.wrong_circle_code), ShadowToast.getTextOfLatestToast())
        // A wrong code shows the wrong_circle_code toast and empties the field for another try.
        assertEquals("", join.binding.EditTextEnterUniqueCode.text.toString())
    }

    @Test
    fun newFacebookUserGetsAPlaceholderProfileToFillInOnce() {
        startMain()
        val login = open(LoginActivity::class.java)
        val appId = app.getString(R.string.facebook_app_id)
        // An access token for the app's own Facebook app id, as the login screen would receive it.
        val token = AccessToken("fb-token-1", appId, "fb-user-1", listOf("public_profile"), null, null, null, null, null, null)
        // The request and the result as Facebook's login screen hands them back (their constructors are the SDK's own).
        val request = LoginClient.Request::class.java.getConstructor(LoginBehavior::class.java, Set::class.java, DefaultAudience::class.java,
            String::class.java, String::class.java, String::class.java)
            .newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, setOf("public_profile"), DefaultAudience.FRIENDS, "rerequest", appId, "auth-1")
        // Feeds the token result back to the login screen under the extra key that the Facebook
        // login screen uses.
        login.onActivityResult(64206, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        idle()
        // A new Facebook user gets the display name "unnamed", and the profile screen is the only
        // one started.
        assertEquals("unnamed", FirebaseAuth.getInstance().currentUser!!.displayName)
        assertEquals(listOf(EditUserInfo::class.java.name), Backend.startedScreens())
    }

    /** Taps "Gmail" on the sign-in screen and picks the Google account [id], as Google's sign-in screen answers. */
    private fun google(login: LoginActivity, id: String = "g-1") {
        // The Gmail button must start a sign-in activity for result, and its request code is
        // reused for the answer.
        login.findViewById<View>(R.id.gmail).performClick()
        val asked = shadowOf(login).nextStartedActivityForResult
        Backend.lastStarted(Class.forName(asked.intent.component!!.className).asSubclass(Activity::class.java))
        // Builds the signed-in account from the id, with a token and an email derived from it and
        // the display name "Asha".
        val account = GoogleSignInAccount.zaa(id, "google-id-token-$id", "$id@mail.example", "Asha", null, null, null,
            Long.MAX_VALUE / 1000, id, emptySet<com.google.android.gms.common.api.Scope>())
        login.onActivityResult(asked.requestCode, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        idle()
    }

    @Test
    fun newGoogleUserGetsTheProfileToFillInOnce() {
        startMain()
        google(open(LoginActivity::class.java), "g-2")
        // A Google account never seen before is sent to the profile screen only.
        assertEquals(listOf(EditUserInfo::class.java.name), Backend.startedScreens())
    }

    @Test
    fun returningGoogleUserGoesOnToTheLocationStepAndThenToOneMap() {
        startMain()
        // The first sign-in creates the account. Signing in again with the same id must return the
        // same uid.
        google(open(LoginActivity::class.java))
        val uid = FirebaseAuth.getInstance().uid!!
        FirebaseAuth.getInstance().signOut()
        startMain()
        google(open(LoginActivity::class.java))
        assertEquals(uid, FirebaseAuth.getInstance().uid)
        // The returning user has a profile but no permission or circle yet, so only the permission
        // screen is started.
        assertEquals(listOf(RequestPermission::class.java.name), Backend.startedScreens())
        Backend.circle("Family", uid, mapOf(uid to ("Asha" to Backend.location(51.5072, -0.1276))))
        // With a circle and both location permissions granted, the third sign-in must go straight
        // to MainActivity alone.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        FirebaseAuth.getInstance().signOut()
        startMain()
        google(open(LoginActivity::class.java))
        assertEquals(listOf(MainActivity::class.java.name), Backend.startedScreens())
        Backend.startMain()
    }

    private fun emailSignIn(email: String, password: String): ChildAccountLogin {
        // Signs out first, so every call reaches the email login screen from a clean start.
        FirebaseAuth.getInstance().signOut()
        startMain()
        open(LoginActivity::class.java).findViewById<View>(R.id.child_account_setup).performClick()
        // Email sign-in is reached from the sign-up screen's sign-in link, not directly from the
        // login screen.
        open(ChildAccountSetup::class.java).binding.signIn.performClick()
        val login = open(ChildAccountLogin::class.java)
        login.binding.userEmail.setText(email)
        login.binding.userPassword.setText(password)
        login.binding.childAccountSetup.performClick()
        idle()
        return login
    }

    @Test
    fun emailSignInNeedsTheRightPasswordAndCanResetIt() {
        Backend.signedInUser("Asha")
        val email = FirebaseAuth.getInstance().currentUser!!.email!!
        val login = emailSignIn(email, "wrong-password")
        // A wrong password shows the auth error text as a toast and leaves nobody signed in.
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)

        login.binding.forgotPassword.performClick()
        // The reset dialog is found by its send_email button text, and its first text must be the
        // reset_password title.
        val reset = Backend.dialog(app.getString(R.string.send_email))
        assertEquals(app.getString(R.string.reset_password), Backend.texts(reset.window!!.decorView).first())
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // After sending, the login screen itself shows the email_reset_sent text.
        assertTrue(app.getString(R.string.email_reset_sent) in Backend.texts(login.window.decorView))

        // "secret1" is the password the test expects the account from signedInUser to have.
        // Signing in with it must lead on to the permission screen.
        emailSignIn(email, "secret1")
        assertTrue(RequestPermission::class.java.name in Backend.startedScreens())
    }

    @Test
    fun signInOnASecondDeviceAsksToContinueOrLogOut() {
        val uid = Backend.signedInUser("Asha")
        val email = FirebaseAuth.getInstance().currentUser!!.email!!
        // A session record for a different device, stored under the deviceUID path for this uid in
        // a second database, makes the login detect another device.
        val other = mapOf("deviceName" to "pixel, Pixel 8", "deviceUid" to "other-device", "loginTime" to 1L)
        val devices = com.google.firebase.database.FirebaseDatabase.getInstance("https://db-delta.example/").reference
        val record = devices.child(com.norvano.family360.other.Constants.deviceUID + "/$uid")
        record.setValue(other)
        emailSignIn(email, "secret1")
        // The negative answer to "Multiple devices detected" signs the user out.
        Backend.dialog("Multiple devices detected").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)

        emailSignIn(email, "secret1")
        // Continuing takes two confirmations: the devices prompt, then the own-risk warning.
        Backend.dialog("Multiple devices detected").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        Backend.dialog(app.getString(R.string.continue_at_your_own_risk)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        var deviceUid: Any? = null
        // The read returns asynchronously, so the value is captured in a listener and compared
        // only after idle().
        record.get().addOnSuccessListener { deviceUid = (it.value as Map<*, *>)["deviceUid"] }
        idle()
        // Continuing moves the session record to this device's id.
        assertEquals(com.norvano.family360.other.UniqueDeviceIdentifier.getDeviceId(app), deviceUid)
        assertTrue(RequestPermission::class.java.name in Backend.startedScreens())
    }
}
