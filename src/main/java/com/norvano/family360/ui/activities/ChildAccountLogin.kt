package com.norvano.family360.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.customfonts.RobotoRegularEditText
import com.norvano.family360.dataModels.DeviceId
import com.norvano.family360.databinding.ChildSignupBinding
import com.norvano.family360.other.UniqueDeviceIdentifier
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils

/**
 * Login screen for a child account; it implements the device-check listener so that
 * UniqueDeviceIdentifier can call onResult after a successful Firebase sign-in.
 */
class ChildAccountLogin : AppCompatActivity(), UniqueDeviceIdentifier.OnCheckDeviceResultListener {

    /**
     * Fade animations are rebuilt on every showProgress or hideProgress call, so these fields only
     * hold the most recent instance.
     */
    private var outAnimation: AlphaAnimation? = null
    /**
     * Assigned in onCreate; showProgress and hideProgress use safe calls, so calling them while
     * this is still null does nothing.
     */
    var progressBarHolder: FrameLayout? = null
    private var inAnimation: AlphaAnimation? = null
    /**
     * Set in onCreate before any click can reach signInWithFirebase, which depends on it being
     * non-null.
     */
    private var mAuth : FirebaseAuth? = null
    lateinit var binding : ChildSignupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding    = DataBindingUtil.setContentView(this, R.layout.activity_child_signin)
        mAuth      = FirebaseAuth.getInstance()
        binding.childAccountSetup.setOnClickListener {
            // Firebase is contacted only when validate passes, so empty or badly formed input
            // never causes a network call.
            if (validate(binding.userEmail, binding.userPassword)) {
                signInWithFirebase(binding.userEmail, binding.userPassword)
            }
        }

        progressBarHolder = binding.progressBarHolder

        binding.signUp.setOnClickListener {
            startActivity(Intent(this, ChildAccountSetup::class.java))
        }

        binding.forgotPassword.setOnClickListener {
            // isEmail is false for empty text, so one check covers both a missing email and a
            // malformed email before the reset dialog appears.
            if (isEmail(binding.userEmail)) {
                val title        = getString(R.string.reset_password)
                val message      = getString(R.string.send_reset_email)
                val positiveText = getString(R.string.send_email)
                UserValidation.showAlert(this,
                    title,
                    message,
                    positiveText,
                    true) {
                    // The dialog callback gets a Boolean, and the reset email is sent only when it
                    // is true.
                    if (it){
                        val firebaseAuth = FirebaseAuth.getInstance()

                        // The address is read again from the field at confirmation time, not at
                        // the moment isEmail ran.
                        firebaseAuth.sendPasswordResetEmail(binding.userEmail.text.toString())
                            .addOnSuccessListener {
                                // LENGTH_INDEFINITE keeps the result message on screen until it is
                                // dismissed or replaced.
                                Snackbar.make(binding.rl,
                                    this.getString(R.string.email_reset_sent),
                                    Snackbar.LENGTH_INDEFINITE).show()
                            }
                            .addOnFailureListener {
                                Snackbar.make(binding.rl,
                                    this.getString(R.string.errors_occurred),
                                    Snackbar.LENGTH_INDEFINITE).show()
                            }
                    }
                }
            } else {
                // Without a valid address there is nothing to send to, so the user is only asked
                // to enter one.
                UserValidation.showAlert(this,
                    this.getString(R.string.enter_email_),
                    this.getString(R.string.enter_the_email_to_reset)
                )
            }
        }
    }

    /**
     * Reads both fields, shows the overlay, and signs in asynchronously. On success the flow
     * continues through the device check into onResult; on failure it hides the overlay and shows
     * a toast.
     */
    private fun signInWithFirebase(
        userEmailEditText: RobotoRegularEditText,
        userPasswordEditText: RobotoRegularEditText
    ) {
        val email: String = getContent(userEmailEditText)
        val password: String = getContent(userPasswordEditText)
        // The overlay stays visible across the async call and is hidden only in the failure
        // branch, in onResult or in gotoMainActivity.
        showProgress()
        mAuth!!.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this
            ) { task ->
                if (task.isSuccessful) {
                    val user = mAuth!!.currentUser
                    val uid : String? = user?.uid
                    // The result does not come back here; UniqueDeviceIdentifier reports it later
                    // through onResult.
                    UniqueDeviceIdentifier.checkIfUserLoggedInOnMoreThanOneDevice(
                        context = this,
                        userUID = uid!!,
                        listener = this
                    )
                } else {
                    hideProgress()
                    task.exception
                    if (task.exception != null) {
                        // The exception's own message is preferred, and invalid_creds is used when
                        // that message is null.
                        Toast.makeText(
                            this,
                            if (task.exception!!.message != null) task.exception!!.message else getString(R.string.invalid_creds),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.invalid_creds),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }

    /**
     * Checks run in a fixed order and the first failure returns. For example, an empty email shows
     * a toast and a field error, while "abc" sets only the field error and never reaches the
     * password check.
     */
    private fun validate(userEmail: EditText, userPassword: EditText): Boolean {
        if (isEmpty(userEmail)) {
            Toast.makeText(this, getString(R.string.you_must_enter_email), Toast.LENGTH_SHORT)
                .show()
            userEmail.error = getString(R.string.enter_email)
            return false
        } else if (!isEmail(userEmail)) {
            userEmail.error = getString(R.string.enter_proper_email)
            return false
        } else if (isEmpty(userPassword)) {
            Toast.makeText(this, getString(R.string.enter_password), Toast.LENGTH_SHORT)
                .show()
            userPassword.error = getString(R.string.enter_proper_password)
            return false
        }
        return true
    }

    private fun getContent(editText: EditText): String {
        return editText.text.toString()
    }

    /**
     * Patterns.EMAIL_ADDRESS must match the whole text, because matches() is used rather than
     * find().
     */
    fun isEmail(text: EditText): Boolean = !TextUtils.isEmpty(text.text.toString()) && Patterns.EMAIL_ADDRESS.matcher(text.text.toString()).matches()

    fun isEmpty(text: EditText): Boolean = TextUtils.isEmpty(text.text.toString())

    /**
     * Hides the overlay before leaving so it is not left showing during the transition.
     */
    override fun onBackPressed() {
        hideProgress()
        super.onBackPressed()
    }

    /**
     * Picks where to go after login based on location permissions. Fine location, and on Android Q
     * and above also background location, must be granted to skip the permission screen.
     */
    private fun gotoMainActivity() {
        hideProgress()
        var isPermissionAllowed = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            isPermissionAllowed =
                (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
        } else {
            isPermissionAllowed =
                (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        }
        // If either permission is missing, the user is routed to RequestPermission. Either way the
        // walkthrough is marked completed and finish() removes this screen from the back stack.
        if (!isPermissionAllowed) {
            val mainIntent = Intent(this, RequestPermission::class.java)
            mainIntent.putExtra("isANewUser", false)
            Utils.setWalkThroughCompleted(true)
            startActivity(mainIntent)
            finish()
        } else {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("isANewUser", false)
            // The "rms" extra is set only on the direct MainActivity path.
            mainIntent.putExtra("rms", true)
            Utils.setWalkThroughCompleted(true)
            startActivity(mainIntent)
            finish()
        }
    }

    /**
     * Fades from fully opaque to transparent over 200 ms, and the holder is also set to GONE so it
     * stops covering the form.
     */
    private fun hideProgress() {
        outAnimation = AlphaAnimation(1f, 0f)
        outAnimation?.duration = 200
        progressBarHolder?.animation = outAnimation
        progressBarHolder?.visibility = View.GONE
    }

    /**
     * This is the reverse of hideProgress: a fade from 0 to 1 over 200 ms, with the holder made
     * VISIBLE.
     */
    private fun showProgress() {
        inAnimation = AlphaAnimation(0f, 1f)
        inAnimation?.duration = 200
        progressBarHolder?.animation = inAnimation
        progressBarHolder?.visibility = View.VISIBLE
    }

    companion object {
        private val TAG = ChildAccountLogin::class.java.simpleName
    }

    override fun onResult(isLoggedInOnMultipleDevices: Boolean, existingDeviceId: DeviceId?) {
        // A multi-device result only produces a dialog when existingDeviceId is present. When it
        // is null, only the overlay is hidden.
        if (isLoggedInOnMultipleDevices) {
            if (existingDeviceId == null) hideProgress()
            // Choosing login continues to gotoMainActivity. Choosing log out signs out of Firebase
            // and keeps the user on this screen.
            existingDeviceId?.let {  existingId ->
                UniqueDeviceIdentifier.showMultipleDevicesAlertDialog(
                    activity = this,
                    existingDeviceId = existingId,
                    continueHandler = {
                        hideProgress()
                        gotoMainActivity()
                    },
                    logoutHandler = {
                        hideProgress()
                        FirebaseAuth.getInstance().signOut()
                    }
                )
            }
        } else {
            // A single-device login goes straight to the permission check and navigation.
            hideProgress()
            gotoMainActivity()
        }
    }


}
