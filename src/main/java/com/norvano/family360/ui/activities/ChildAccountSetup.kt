/*
 * Takes an email, a name and a password for a new account, creates it with FirebaseAuth, then sets
 * a display name and a photo on the new user before opening EditUserInfo. A tap on the sign-up
 * button runs validate, then a connectivity check, then signUpWithFirebase, whose success callback
 * hands off to updateNameAndPass. showProgress and hideProgress wrap that chain, and each failure
 * branch calls hideProgress so the button works again. Pressing back asks for confirmation before
 * leaving.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.norvano.family360.R
import com.norvano.family360.customfonts.RobotoRegularEditText
import com.norvano.family360.databinding.ChildAccountSetupBinding
import com.norvano.family360.other.Utils

class ChildAccountSetup : AppCompatActivity() {
    /**
     * Assigned in onCreate by setContentView; because it is lateinit, any access before that
     * throws.
     */
    lateinit var binding: ChildAccountSetupBinding

    private var mAuth: FirebaseAuth? = null
    var inAnimation: AlphaAnimation? = null
    var outAnimation: AlphaAnimation? = null
    /**
     * Set only near the end of onCreate, after the click listener is registered, which is why
     * showProgress and hideProgress check it for null.
     */
    var progressBarHolder: FrameLayout? = null


    /**
     * Turns the sign-up button back on and fades the overlay out over 200 ms before hiding it;
     * each call builds a new animation into outAnimation.
     */
    private fun hideProgress() {
        binding.childAccountSignUp.setEnabled(true)
        outAnimation = AlphaAnimation(1f, 0f)
        outAnimation!!.duration = 200
        if (progressBarHolder != null) progressBarHolder!!.setAnimation(outAnimation)
        if (progressBarHolder != null) progressBarHolder!!.setVisibility(View.GONE)
    }


    /**
     * Turns the button off so a second tap cannot start another account creation while one is
     * pending, then fades the overlay in over 200 ms.
     */
    private fun showProgress() {
        binding.childAccountSignUp.setEnabled(false)
        inAnimation = AlphaAnimation(0f, 1f)
        inAnimation!!.duration = 200
        if (progressBarHolder != null) progressBarHolder!!.setAnimation(inAnimation)
        if (progressBarHolder != null) progressBarHolder!!.setVisibility(View.VISIBLE)
    }

    private fun signUpWithFirebase(
        userEmail: RobotoRegularEditText,
        userPassword: RobotoRegularEditText,
        userName: RobotoRegularEditText
    ) {
        showProgress()
        // The field values are read once here, so the callbacks use the text as it was when the
        // button was tapped.
        val mEmail = getContent(userEmail)
        val mPassword = getContent(userPassword)
        val mName = getContent(userName)
        // mAuth is set in onCreate, so the non-null assertion holds once the activity exists;
        // passing this ties the listener to the activity.
        mAuth!!.createUserWithEmailAndPassword(mEmail, mPassword).addOnCompleteListener(this
        ) { task ->
            if (task.isSuccessful) {
                // Only a non-null signed-in user moves on to the profile update.
                val user = mAuth!!.currentUser
                if (user != null) {
                    updateNameAndPass(user, mName)
                }
            } else {
                hideProgress()
                task.getException()
                // Shows the exception's own message, or fixed text if that message is null; with
                // no exception at all, the invalid_creds string is shown.
                if (task.getException() != null) {
                    Toast.makeText(
                        this,
                        if (task.exception!!.message != null) task.exception!!.message else "Invalid credentials",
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
     * Sends the display name and a fixed photo URI together in one profile change request.
     */
    private fun updateNameAndPass(user: FirebaseUser, mName: String) {
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(mName)
            .setPhotoUri(Uri.parse("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/upload_photo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"))
            .build()
        // The screen is left only when the profile update succeeds; account creation alone does
        // not move on.
        user.updateProfile(profileUpdates).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                hideProgress()
                startActivity(Intent(this, EditUserInfo::class.java))
                finish()
            } else {
                // On failure the user stays on this screen with the fields filled, so they can tap
                // sign-up again.
                hideProgress()
                Toast.makeText(
                    this,
                    task.exception?.message ?: getString(R.string.please_check_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun validate(
        userEmail: EditText,
        userPassword: EditText,
        userName: RobotoRegularEditText
    ): Boolean {
        if (isEmpty(userEmail)) {
            Toast.makeText(
                this,
                getString(R.string.you_must_enter_email),
                Toast.LENGTH_SHORT
            ).show()
            userEmail.error = getString(R.string.enter_email)
            return false
        }
        if (isEmpty(userName) || userName.text.toString().length < 3) {
            userName.error = getString(R.string.longer_name)
            return false
        }
        if (!isEmail(userEmail)) {
            userEmail.error = getString(R.string.enter_proper_email)
            return false
        }
        if (isEmpty(userPassword)) {
            Toast.makeText(
                this,
                getString(R.string.enter_password),
                Toast.LENGTH_SHORT
            ).show()
            userPassword.error = getString(R.string.enter_proper_password)
            return false
        }
        return true
    }

    /**
     * validating email address
     *
     * @param text
     * @return true if successfully validated, else false will be returned
     */
    fun isEmail(text: EditText): Boolean {
        val email = text.text.toString()
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isEmpty(text: EditText): Boolean {
        // Nothing is trimmed, so text made only of spaces counts as filled.
        return TextUtils.isEmpty(text.text.toString())
    }

    override fun onBackPressed() {

        // Only the positive button calls the base back handling; the negative button just closes
        // the dialog and keeps the page.
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.leave_this_page))
            .setMessage(getString(R.string.all_details_lost))
            .setPositiveButton(android.R.string.yes) { dialog, which -> super@ChildAccountSetup.onBackPressed() }
            .setNegativeButton(android.R.string.no, null).show()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_child_account_setup)
        mAuth = FirebaseAuth.getInstance()
        // Validation runs before the connectivity check, so field errors show even when offline.
        binding.childAccountSignUp.setOnClickListener(View.OnClickListener {
            val userEmail = binding.userEmail
            val userPassword = binding.userPassword
            val userName = binding.userName
            if (validate(userEmail, userPassword, userName)) {
                if (Utils.checkConnectivity(this)) {
                    signUpWithFirebase(binding.userEmail, binding.userPassword, binding.userName)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_check_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        progressBarHolder = binding.progressBarHolder
        // Opens ChildAccountLogin without finishing this activity, so pressing back there returns
        // here.
        binding.signIn.setOnClickListener {
            startActivity(Intent(this, ChildAccountLogin::class.java))
        }
    }

    /**
     * Returns the raw text, untrimmed, which is what gets sent to Firebase.
     */
    private fun getContent(editText: EditText): String {
        return editText.text.toString()
    }

    companion object {
        private val TAG = ChildAccountSetup::class.java.simpleName
    }
}
