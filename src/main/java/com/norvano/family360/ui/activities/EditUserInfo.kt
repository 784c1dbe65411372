/*
 * Lets the signed-in user edit their display name, contact number and profile picture. onCreate
 * fills the form from the FirebaseAuth user. Tapping the image goes picker → onActivityResult →
 * beginCrop → onActivityResult → handleCrop → initiateDPUpload, whose view-model state drives the
 * loading view and snackbar. Submit validates the fields, updates the name only if it changed,
 * then writes the contact number in one multi-path update and opens RequestPermission.
 * updatePhotoURL links the two flows: after a successful upload, the contact save stops writing
 * the auth photo URL.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.soundcloud.android.crop.Crop
import com.norvano.family360.R
import com.norvano.family360.databinding.EditUserInfoBinding
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.viewModels.EditProfileViewModel
import com.norvano.family360.ui.viewModels.UpdateDPUIState
import java.io.File
import java.io.IOException
import java.util.HashMap

class EditUserInfo : AppCompatActivity() {

    lateinit var binding: EditUserInfoBinding
    lateinit var snackbar: Snackbar
    var userId: String? = null
    val viewModel: EditProfileViewModel by viewModels()
    /**
     * Stays true until an upload reports Success. While true, updateContactNumber also writes the
     * current auth photoUrl to the dpMap path.
     */
    var updatePhotoURL = true

    // Reference to the user's connection state
    private val connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")
    /**
     * Removed from connectedRef in onStop when it is non-null.
     */
    private var connectionListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val user = FirebaseAuth.getInstance().currentUser
        // finish() does not return, so the rest of onCreate still runs. The null-safe calls below
        // cope with a missing user.
        if (user == null) {
            finish()
        }
        if (user?.uid != null) userId = user.uid
        Utils.putValue("FirestoreUser", true)
        val userName = user?.displayName
        val imageUrl = user?.photoUrl
        val number = user?.phoneNumber
        if (userName != null) binding.userName.setText(userName)
        if (imageUrl != null)
            Glide.with(binding.userImage.context)
                .load(imageUrl)
                .into(binding.userImage)

        if (number != null) binding.number.setText(number)

        // Created but not shown here, so the lateinit field is set before updateUserName or
        // initiateDPUpload check isShown.
        snackbar = Snackbar.make(
            findViewById(R.id.rl),
            getString(R.string.uploading_image),
            Snackbar.LENGTH_LONG
        )
        // Passing null makes checkConnectionAndProceed open the image picker instead of saving.
        binding.imageContainer.setOnClickListener { checkConnectionAndProceed(null) }

        binding.submit.setOnClickListener {
            // Progress is shown before validation, so every early return below must call
            // hideProgress to remove the overlay and re-enable submit.
            showProgress()
            val name = binding.userName.text.toString()
            val contactNumber = binding.number.text.toString()

            // For example, "Al" (2 characters) is rejected and "Ann" (3) passes.
            if (name.length < 3) {
                binding.userName.error = getString(R.string.name_must_contain_at_least_)
                hideProgress()
                return@setOnClickListener
            }

            // Any number with fewer than 5 characters, such as "1234", is rejected.
            if (contactNumber.length < 5) {
                binding.number.error = getString(R.string.enter_valid_contact_number)
                hideProgress()
                return@setOnClickListener
            }

            // Compares against the name loaded in onCreate. The name update and the contact save
            // run independently; the save does not wait for it.
            if (name != userName) updateUserName(name)
            checkConnectionAndProceed(contactNumber)
        }
        val intent = intent
        // Covers a link that launches the activity. onNewIntent covers links that arrive while it
        // is already running.
        checkDynamicDeepLink(intent)
    }


    /**
     * Crop.getOutput gives the cropped file URI. It is decoded to a bitmap for upload and also
     * shown directly in the image view. An IOException is only logged. Results other than OK and
     * RESULT_ERROR, such as a cancelled crop, do nothing.
     */
    private fun handleCrop(resultCode: Int, result: Intent) {
        when (resultCode) {
            RESULT_OK -> {
                try {
                    val bitmap =
                        MediaStore.Images.Media.getBitmap(contentResolver, Crop.getOutput(result))
                    binding.userImage.setImageURI(Crop.getOutput(result))
                    initiateDPUpload(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            Crop.RESULT_ERROR -> {
                Toast.makeText(this, Crop.getError(result).message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts the upload, then collects the view model's state while the activity is at least
     * started, updating the UI per state.
     */
    private fun initiateDPUpload(bitmap: Bitmap) {
        viewModel.uploadDp(bitmap, true)
        lifecycleScope.launchWhenStarted {
            viewModel.updateDPUIState.collect {
                when (it) {
                    (UpdateDPUIState.Success) -> {
                        // Clearing this stops the later contact save from writing the auth photo
                        // URL over the dp entry.
                        updatePhotoURL = false
                        if (snackbar.isShown)
                            snackbar.dismiss()
                        binding.loadingImage.visibility = View.GONE
                    }
                    (UpdateDPUIState.Loading) -> {
                        binding.loadingImage.visibility = View.VISIBLE
                        // Replaces the field with an indefinite snackbar, so the Success branch
                        // dismisses this one.
                        snackbar = Snackbar.make(
                            binding.rl,
                            getString(R.string.uploading_image),
                            Snackbar.LENGTH_INDEFINITE
                        )
                        snackbar.show()
                    }
                    is UpdateDPUIState.Error -> {
                        if (snackbar.isShown)
                            snackbar.dismiss()
                        binding.loadingImage.visibility = View.GONE
                        Toast.makeText(this@EditUserInfo, it.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }


    /**
     * A non-null number saves contact details. Null opens the image picker. No connectivity check
     * is done here.
     */
    private fun checkConnectionAndProceed(contactNumber: String?) {
        if (contactNumber != null)
            updateContactNumber(contactNumber)
        else changeImage()
    }

    private fun updateUserName(enteredName: String) {
        val user = FirebaseAuth.getInstance().currentUser
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(enteredName)
            .build()
        // Only success is handled, by dismissing any snackbar and hiding the loading view. A
        // failed update gives no feedback.
        user?.updateProfile(profileUpdates)
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    if (snackbar.isShown)
                        snackbar.dismiss()
                    binding.loadingImage.visibility = View.GONE
                }
            }
    }

    private fun updateContactNumber(contactNumber: String) {
        val userId = FirebaseAuth.getInstance().uid
        // Re-enabled only by hideProgress, on the failure path. On success the button stays
        // disabled while RequestPermission starts.
        binding.submit.isEnabled = false
        userId?.let {
            // Keys are database paths from References. Both values go in one update against
            // baseRef, so the contact number and dp URL are written together or not at all.
            val childUpdates = HashMap<String, Any>()
            val contactInfo = References.contactInfo(userId)
            childUpdates[contactInfo] = contactNumber

            if (updatePhotoURL) {
                val dpRef = References.dpMap(userId)
                val dpURL = FirebaseAuth.getInstance().currentUser?.photoUrl?.toString()
                if (dpURL != null) childUpdates[dpRef] = dpURL
            }

            Presenter.taskForUPDATERequest(References.baseRef(),
                childUpdates) { success, _ ->
                if (success) {
                    val intent = Intent(this@EditUserInfo, RequestPermission::class.java)
                    // Flag read by RequestPermission. This activity is not finished, so back
                    // navigation can return here.
                    intent.putExtra("newUser", true)
                    startActivity(intent)
                } else {
                    hideProgress()
                    Toast.makeText(this@EditUserInfo, getString(R.string.try_again), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }

    /**
     * Resolves a Firebase dynamic link from the intent. A link whose path segments include "wom"
     * is handed to SafetyUtils.openWOMActivity. For example, a path like /a/wom/b matches.
     */
    private fun checkDynamicDeepLink(intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
                deepLink?.let {
                    if (it.pathSegments.contains("wom"))
                        SafetyUtils.openWOMActivity(this, deepLink)
                }
            }
            .addOnFailureListener(this) { MainActivity.TAG }

    }

    /**
     * Uses a local snackbar that shadows the field, so the upload snackbar is left untouched.
     */
    private fun showSnackbar() {
        hideProgress()
        val snackbar = Snackbar.make(
            findViewById(R.id.rl),
            "Unable to connect right now, please ensure proper connectivity!",
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkDynamicDeepLink(intent)
    }

    private fun changeImage() {
        // The loading view stays visible until onActivityResult hides it for any result but a
        // successful crop, or an upload Success hides it.
        Crop.pickImage(this)
        binding.loadingImage.visibility = View.VISIBLE
    }

    private fun beginCrop(source: Uri) {
        // A fixed file name in cacheDir, so each crop overwrites the previous one.
        val outputUri = Uri.fromFile(File(cacheDir, "cropped"))
        // asSquare constrains the crop to a 1:1 aspect ratio.
        Crop.of(source, outputUri).asSquare().start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful pick is expected to carry the image URI in data.data. That URI is passed on
        // to cropping.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data?.data!!)
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Every crop result goes to handleCrop when data is present, whatever the result code. A
            // cancelled or failed crop uploads nothing, so it hides the loading view.
            if (resultCode != RESULT_OK) binding.loadingImage.visibility = View.GONE
            data?.let { handleCrop(resultCode, it) }
        } else {
            // A cancelled pick or any other result hides the loading view shown by changeImage.
            binding.loadingImage.visibility = View.GONE
        }
    }

    /**
     * findViewById is typed nullable, so a layout without the holder is skipped. A 200 ms fade-in
     * is attached.
     */
    private fun showProgress() {
        val progressBarHolder: FrameLayout? = findViewById(R.id.progressBarHolder)
        val animation: Animation = AlphaAnimation(0f, 1f)
        animation.duration = 200
        progressBarHolder?.animation = animation
        progressBarHolder?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        val progressBarHolder: FrameLayout? = findViewById(R.id.progressBarHolder)
        val animation: Animation = AlphaAnimation(1f, 0f)
        animation.duration = 200
        progressBarHolder?.animation = animation
        progressBarHolder?.visibility = View.GONE
        // Undoes the disable in updateContactNumber so the user can retry.
        binding.submit.isEnabled = true
    }

    override fun onBackPressed() {
        // The first back press only hides the overlay and leaves pending requests running. A later
        // press asks for confirmation, and only "yes" leaves.
        if (findViewById<FrameLayout>(R.id.progressBarHolder).visibility == View.VISIBLE) {
            hideProgress()
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.leave_this_page))
                .setMessage(getString(R.string.all_details_will_be_lost))

                .setPositiveButton(android.R.string.yes) { _, _ ->
                    super.onBackPressed()
                }

                .setNegativeButton(android.R.string.no, null)
                .show()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing the listener here keeps it from outliving the visible activity.
        connectionListener?.let { connectedRef.removeEventListener(it) }
    }
}
