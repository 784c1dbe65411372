/*
 * Signs users in with Google or Facebook by exchanging the provider credential for a Firebase
 * session, then routes them by whether the Firebase account is new. Google sign-in starts with
 * startActivityForResult under RC_SIGN_IN and comes back through onActivityResult to
 * handleSignInResult. Facebook results arrive through the CallbackManager, which onActivityResult
 * feeds first. New accounts get a placeholder profile if unnamed and go to EditUserInfo. Returning
 * accounts pass through UniqueDeviceIdentifier's multi-device check, whose onResult callback here
 * leads to moveToMainActivity. initViews must run before any handler, since it sets mAuth, the API
 * client and the callback manager that later code dereferences with !!.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.norvano.family360.R
import com.norvano.family360.dataModels.DeviceId
import com.norvano.family360.other.Constants
import com.norvano.family360.other.PurchaseHelper
import com.norvano.family360.other.UniqueDeviceIdentifier
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import java.io.IOException
import java.security.SecureRandom

/**
 * Implements both listener interfaces so the activity itself can be handed to GoogleApiClient as
 * its failure listener and to UniqueDeviceIdentifier as the receiver of the device-check result.
 */
class LoginActivity : AppCompatActivity(), GoogleApiClient
            .OnConnectionFailedListener, UniqueDeviceIdentifier.OnCheckDeviceResultListener {
    // Assigned in initViews; every later use is mAuth!!, so handlers rely on onCreate having
    // already run.
    private var mAuth: FirebaseAuth? = null
    private var databaseReference: DatabaseReference? = null
    private var authStateListener: FirebaseAuth.AuthStateListener? = null
    var googleSignIn: Button? = null

    // Overlay shown by showProgress and hidden by hideProgress around each Firebase credential
    // exchange.
    var progressBarHolder: FrameLayout? = null
    var facebookSignIn: Button? = null
    // Created in initViews before the LoginButton registers on it; onActivityResult forwards every
    // activity result to it.
    var callbackManager: CallbackManager? = null
    var loginButton: LoginButton? = null
    var inAnimation: AlphaAnimation? = null
    var outAnimation: AlphaAnimation? = null
    // Fills length random bytes and prints each as two lowercase hex digits, so the result has
    // 2*length characters; bytes 0x0A and 0xFF give "0aff", and length 0 gives "".
    @Throws(IOException::class)
    fun generateNonceHex(length: Int): String {
        val bytes = ByteArray(length)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    // Built in initViews with auto-management bound to this activity; signIn reads it to build the
    // Google sign-in intent.
    private var mGoogleApiClient: GoogleApiClient? = null
    // Every result goes to the Facebook callback manager first, whatever its request code, before
    // the Google-specific handling below.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A Facebook result reaches the login button's callback, which exchanges its token with
        // Firebase once.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google request code is parsed as a Google sign-in result; a null data intent is
        // treated as a failed authentication.
        if (requestCode == RC_SIGN_IN) {
            val result = if (null != data) Auth.GoogleSignInApi.getSignInResultFromIntent(data) else null
            if (result != null) {
                handleSignInResult(result)
            } else {
                Toast.makeText(this@LoginActivity, "Authentication failed.",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Set to true in initViews when location permissions are missing; moveToMainActivity reads it
    // to pick the destination screen.
    var moveToRequestPermissionScreen = false
    override fun onBackPressed() {
        super.onBackPressed()
        hideProgress()
        // Moves the whole task to the background after the default back handling, with the
        // progress overlay hidden first.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_page)
        initViews()
        // Posted to the main looper with a 200 ms delay, so the alert is shown only after onCreate
        // has returned.
        Handler(Looper.getMainLooper()).postDelayed({ showInfoDialogOnce() }, 200)
        PurchaseHelper.setPurchaseInitiated()
    }


    // Builds a Facebook credential from the token string and signs into Firebase. The completion
    // listener is bound to this activity, and success is split on isNewUser.
    private fun handleFacebookAccessToken(token: AccessToken) {
        showProgress()
        val credential = FacebookAuthProvider.getCredential(token.token)
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this
            ) { task ->
                if (task.isSuccessful) {
                    // Both task.result and additionalUserInfo are force-unwrapped, so a successful
                    // task is expected to carry them.
                    val isNewUser = task.result!!
                        .additionalUserInfo!!.isNewUser
                    val currentUser = mAuth!!.currentUser
                    if (isNewUser) {
                        hideProgress()
                        currentUser?.let {
                            // An unnamed new user first gets displayName "unnamed" and
                            // Constants.photoUri. Navigation waits for updateProfile to succeed,
                            // so if the update fails the user stays on this screen with the
                            // progress overlay already hidden.
                            if (it.displayName == null) {
                                val userProfileChangeRequest = UserProfileChangeRequest.Builder().apply {
                                    displayName = "unnamed"
                                    photoUri = Constants.photoUri
                                }.build()
                                it.updateProfile(userProfileChangeRequest).addOnSuccessListener {
                                    moveToEditUserDetailsScreen()
                                }
                            } else {
                                moveToEditUserDetailsScreen()
                            }
                        }
                    } else {
                        // For a returning user with a uid, the device check runs and its answer
                        // arrives in onResult. If currentUser or its uid is null, the let yields
                        // null and the elvis branch navigates directly.
                        currentUser?.uid?.let { it1 -> UniqueDeviceIdentifier.checkIfUserLoggedInOnMoreThanOneDevice(this, it1,this) }
                            ?: let {
                                hideProgress()
                                moveToMainActivity()
                            }
                    }
                } else {
                    hideProgress()
                    Toast.makeText(this@LoginActivity, "Authentication failed.",
                        Toast.LENGTH_SHORT).show()
                }
            }
    }

    // Mirrors handleFacebookAccessToken for Google: a failed GoogleSignInResult shows "Try again",
    // otherwise the account's ID token is exchanged with Firebase.
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val account = result.signInAccount!!
            showProgress()
            // Only the ID token is passed; it exists because initViews requested it with
            // requestIdToken.
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            mAuth!!.signInWithCredential(credential)
                .addOnCompleteListener(this
                ) { task ->
                    if (task.isSuccessful) {
                        val currentUser = mAuth!!.currentUser
                        // This local result shadows the method parameter and holds the isNewUser
                        // flag.
                        val result = task.result!!
                            .additionalUserInfo!!.isNewUser
                        if (result) {
                            hideProgress()
                            currentUser?.let {
                                if (it.displayName == null) {
                                    val userProfileChangeRequest = UserProfileChangeRequest.Builder().apply {
                                        displayName = "unnamed"
                                        photoUri = Constants.photoUri
                                    }.build()
                                    it.updateProfile(userProfileChangeRequest).addOnSuccessListener {
                                        moveToEditUserDetailsScreen()
                                    }
                                } else {
                                    moveToEditUserDetailsScreen()
                                }
                            }
                        } else {
                            currentUser?.uid?.let { UniqueDeviceIdentifier.checkIfUserLoggedInOnMoreThanOneDevice(this, it,this) }
                            ?: let {
                                hideProgress()
                                moveToMainActivity()
                            }
                        }
                    } else {
                        hideProgress()
                        Toast.makeText(this@LoginActivity, "Authentication failed.",
                            Toast.LENGTH_SHORT).show()
                    }
                }
        } else {
            // No progress was shown on this path; hideProgress only makes sure the overlay is
            // gone.
            hideProgress()
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show()
        }
    }

    // Creates a fresh 200 ms opaque-to-transparent animation on each call, attaches it and sets
    // the holder to GONE straight away.
    private fun hideProgress() {
        outAnimation = AlphaAnimation(1f, 0f)
        outAnimation!!.duration = 200
        progressBarHolder?.animation = outAnimation
        progressBarHolder?.visibility = View.GONE
    }

    private fun initViews() {
        // Initialize Firebase Auth
        databaseReference = FirebaseDatabase.getInstance().reference
        mAuth = FirebaseAuth.getInstance()
        googleSignIn = findViewById(R.id.gmail)
        progressBarHolder = findViewById(R.id.progressBarHolder)
        facebookSignIn = findViewById(R.id.facebook)


        val taC = findViewById<TextView>(R.id.privacy)
        val intent = Intent(Intent.ACTION_VIEW)
        // The privacy label opens this address in whatever app handles ACTION_VIEW.
        intent.data = Uri.parse("https://policy.example/home")
        taC.setOnClickListener { startActivity(intent) }
        // The ID token requested here for the default web client id is what handleSignInResult
        // turns into a Firebase credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build()
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()

        googleSignIn?.setOnClickListener {
            Toast.makeText(this, "Loading your accounts...", Toast.LENGTH_SHORT).show()
            signIn()
        }

        //fb
        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create()
        loginButton = findViewById<View>(R.id.login_button) as LoginButton
        // The built-in LoginButton asks for email and public_profile. Its result reaches onSuccess
        // through callbackManager; cancel and error leave the screen unchanged.
        loginButton!!.setReadPermissions("email", "public_profile")
        loginButton!!.registerCallback(callbackManager!!,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    loginResult?.let { handleFacebookAccessToken(it.accessToken) }
                }

                override fun onCancel() {

                }

                override fun onError(exception: FacebookException) {

                }
            }
        )
        // The custom Facebook button goes through LoginManager with public_profile only; its
        // result also comes back via onActivityResult and the callback manager.
        facebookSignIn?.setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(this,
            listOf("public_profile")
        ) }
        // From API level Q a missing fine or background location permission, and below it a
        // missing fine location permission, makes the permission screen the destination.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat
                    .checkSelfPermission(applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                moveToRequestPermissionScreen = true
            }
        } else {
            if (ContextCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                moveToRequestPermissionScreen = true
            }
        }
        // Opens ChildAccountSetup without finishing this screen, so back returns to the login
        // page.
        findViewById<View>(R.id.child_account_setup).setOnClickListener {
            startActivity(
                Intent(
                    this@LoginActivity,
                    ChildAccountSetup::class.java
                )
            )
        }
    }

    // Finishes this activity so that back from EditUserInfo does not return to the login page.
    fun moveToEditUserDetailsScreen() {
        startActivity(Intent(this, EditUserInfo::class.java))
        finish()
    }

    private fun moveToMainActivity() {
        // Returning users go to RequestPermission instead of MainActivity while location
        // permissions are missing.
        val moveTo: Intent = if (moveToRequestPermissionScreen) {
            Intent(this, RequestPermission::class.java)
        } else {
            Intent(this, MainActivity::class.java)
        }
        // Both destinations receive the same extras, and Utils.walkThroughCompleted is set before
        // the activity starts.
        moveTo.putExtra("rms", true)
        moveTo.putExtra("isANewUser", false)
        Utils.setWalkThroughCompleted(true)
        startActivity(moveTo)
        finish()
    }

    // Shows the important-info alert with an empty callback, so dismissing it triggers nothing
    // further.
    private fun showInfoDialogOnce() {
        UserValidation.showAlert(
            this,
            getString(R.string.important),
            getString(R.string.important_login_info)
        ) {
        }
    }

    // Called by UniqueDeviceIdentifier after the device check started from either sign-in path.
    override fun onResult(
        isLoggedInOnMultipleDevices: Boolean,
        existingDeviceId: DeviceId?,
    ) {
        if (!isLoggedInOnMultipleDevices) {
            hideProgress()
            moveToMainActivity()
        } else {
            // With a null existingDeviceId, no dialog is shown and no navigation follows.
            if (existingDeviceId == null) hideProgress()
            existingDeviceId?.let { deviceId ->
                UniqueDeviceIdentifier.showMultipleDevicesAlertDialog(this, deviceId, {
                    hideProgress()
                    moveToMainActivity()
                }, {
                    // Declining in the dialog signs out of Firebase and keeps the user on this
                    // screen.
                    FirebaseAuth.getInstance().signOut()
                    hideProgress()
                })
            }
        }
    }
    // Creates a fresh 200 ms transparent-to-opaque animation and makes the overlay visible at
    // once.
    private fun showProgress() {
        inAnimation = AlphaAnimation(0f, 1f)
        inAnimation!!.duration = 200
        progressBarHolder?.animation = inAnimation
        progressBarHolder?.visibility = View.VISIBLE
    }

    private fun signIn() {
        // Nothing happens if the API client was never built.
        val signInIntent = mGoogleApiClient?.let { Auth.GoogleSignInApi.getSignInIntent(it) }
        if (null != signInIntent) {
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    override fun onStop() {
        if (authStateListener != null) {
            // Removes the auth state listener, if one is held, before the activity stops.
            mAuth!!.removeAuthStateListener(authStateListener!!)
        }
        super.onStop()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }
    companion object {
        private val TAG = LoginActivity::class.java.simpleName
        /**
         * Request code that onActivityResult matches to recognise the Google sign-in result.
         */
        private const val RC_SIGN_IN = 48
    }

}
