package com.norvano.family360.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.soundcloud.android.crop.Crop
import com.norvano.family360.R
import com.norvano.family360.adaptors.CircleNamesInProfileAdaptor
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.FragmentProfileSettingsBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.fragments.checkIfFragmentAttached
import com.norvano.family360.ui.viewModels.EditProfileViewModel
import com.norvano.family360.ui.viewModels.UpdateDPUIState
import java.io.File
import java.io.IOException

/**
 * Screen for viewing and editing the signed-in user's display name, profile picture and contact
 * number. The layout is inflated through the constructor, and it implements
 * MainActivity.OnBackPressed so the hosting activity can route the system back press into the same
 * upload-aware exit check used by the back button.
 */
class ProfileSettingsFragment : Fragment(R.layout.fragment_profile_settings),
    MainActivity.OnBackPressed {

    /**
     * Bound in onViewCreated to the view the constructor already inflated, so it must not be read
     * before that callback runs.
     */
    lateinit var binding: FragmentProfileSettingsBinding
    /**
     * Set to true on the Loading upload state and false on Error or Success. checkIfFeasible reads
     * it to decide whether leaving the screen needs confirmation.
     */
    var imageUploadInProgress: Boolean = false
    /**
     * Holds the indefinite "uploading" snackbar so that the Success state or onStop can dismiss it
     * later; such a snackbar never hides on its own.
     */
    var snackbar: Snackbar? = null

    /**
     * Scoped to this fragment, so the upload state and the contact helpers live only as long as
     * the fragment does.
     */
    val viewModel: EditProfileViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is created before setupUi runs, because every listener and view update below
        // goes through it.
        binding = FragmentProfileSettingsBinding.bind(view)
        checkIfFragmentAttached {
            setupUi()
        }
    }

    private fun setupUi() {

        // Starts hidden. It is shown when the picker opens and hidden again on upload success, a
        // cancelled pick, or onStop.
        binding.loadingImage.visibility = View.GONE

        userInfoAndSetViews()

        binding.back.setOnClickListener {
            checkIfFeasible()
        }

        // Passing the fragment makes the picker result arrive in this fragment's onActivityResult
        // rather than only the activity's. The spinner is shown right away so it stays visible
        // while the user picks and crops.
        binding.userImage.setOnClickListener {
            Crop.pickImage(requireActivity(), this)
            binding.loadingImage.visibility = View.VISIBLE
        }

        binding.editDisplayPicture.setOnClickListener {
            Crop.pickImage(requireActivity(), this)
            binding.loadingImage.visibility = View.VISIBLE
        }

        // The editContact navigation argument lets a caller open this screen straight into the
        // contact-number dialog. args is a lazy delegate, so reading it here works even though it
        // is declared further down.
        if (args.editContact) {
            popupContactEditDialog()
        }
    }

    /**
     * Both the on-screen back button and the system back press end up here. While an upload is in
     * progress, the user must confirm before navigating to the menu; answering no leaves them on
     * this screen.
     */
    private fun checkIfFeasible() {
        if (imageUploadInProgress) {
            UserValidation.showAlert(
                requireContext(),
                "Cancel upload?",
                "Image upload is in progress, do you want to quit?",
                getString(R.string.yes),
                true,
                getString(R.string.no)
            ) { confirm ->
                if (confirm) {
                    findNavController().navigate(R.id.action_profileSettingsFragment_to_menuFragment)
                }
            }
        } else {
            findNavController().navigate(R.id.action_profileSettingsFragment_to_menuFragment)
        }
    }

    private fun userInfoAndSetViews() {

        // The email, photo and contact number are loaded only when a user is signed in. The
        // display name below falls back to the "na" string when there is no user or no name.
        if (FirebaseAuth.getInstance().uid != null) {

            // Despite its name, this value holds the account email, not an image URL.
            val userProfileImageURL =
                FirebaseAuth.getInstance().currentUser?.email

            binding.displayEmail.text = userProfileImageURL

            if (FirebaseAuth.getInstance().currentUser != null && FirebaseAuth.getInstance().currentUser?.photoUrl != null) {

                val profileImageURL: String =
                    FirebaseAuth.getInstance().currentUser?.photoUrl.toString()

                // The photo URL is loaded and circle-cropped. If it fails to load, the logo
                // drawable is shown instead.
                Glide.with(this)
                    .load(profileImageURL)
                    .apply(RequestOptions.circleCropTransform().error(R.drawable.logo_with_background))
                    .into(binding.userImage)
            }

            fetchContactInfoFromCloud()
        }

        binding.displayName.text =
            FirebaseAuth.getInstance().currentUser?.displayName ?: resources.getString(R.string.na)

        // The click listener is reassigned every time this method runs, for example after a name
        // update. Each assignment replaces the previous one.
        binding.editDisplayName.setOnClickListener {
            openEditDisplayNameDialog(requireActivity())
        }
    }

    private fun updateFirebaseName(userName: String) {

        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(userName).build()

        if (FirebaseAuth.getInstance().currentUser != null) {
            // On success the whole view setup is rerun. This refreshes the shown name, and it also
            // reloads the photo and fetches the contact number again.
            FirebaseAuth.getInstance().currentUser?.updateProfile(profileUpdates)?.addOnSuccessListener {
                userInfoAndSetViews()
            }
        }
    }

    private fun openEditDisplayNameDialog(activity: Activity) {

        val inflater = LayoutInflater.from(activity)
        // The shared dialog_box layout is reused here. Its circle-name field serves as the
        // display-name input.
        val subView = inflater.inflate(R.layout.dialog_box, null)

        val nameDisplayField = subView.findViewById<EditText>(R.id.dialog_enter_circle_name)

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(subView)
        builder.setTitle(getString(R.string.enter_name))

        val userDisplayName =
            FirebaseAuth.getInstance().currentUser?.displayName ?: resources.getString(R.string.na)

        nameDisplayField.setText(userDisplayName)

        builder.setCancelable(false)
            .setPositiveButton(
                getString(R.string.save)
            ) { _, _ ->
                val name: String = nameDisplayField.text.toString()
                // Length includes spaces and must be at least 3. For example, "Al" (2) shows the
                // minimum-three toast, while "Ann" (3) is saved.
                if (name.length > 2) {
                    updateFirebaseName(name)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.minimum_three), Toast.LENGTH_SHORT)
                        .show()
                }
            }

        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog: DialogInterface, _: Int ->
            dialog.cancel()
        }
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful pick starts cropping. A crop result of any code is sent to handleCrop. Any
        // other result, such as a cancelled pick (REQUEST_PICK with RESULT_CANCELED), falls to the
        // last branch and hides the spinner.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            data?.data?.let { beginCrop(it) }
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        } else {
            binding.loadingImage.visibility = View.GONE
        }
    }

    private fun beginCrop(source: Uri) {
        // Every crop writes to the same "cropped" file in the cache directory, so each new picture
        // overwrites the previous one. asSquare forces a 1:1 crop.
        val destination: Uri = Uri.fromFile(File(requireActivity().cacheDir, "cropped"))
        Crop.of(source, destination).asSquare().start(requireActivity(), this)
    }

    private fun handleCrop(resultCode: Int, result: Intent?) {
        // A cancelled or failed crop uploads nothing, so the spinner shown at pick time is hidden.
        if (resultCode != Activity.RESULT_OK) binding.loadingImage.visibility = View.GONE
        when (resultCode) {
            Activity.RESULT_OK -> {
                try {
                    // The cropped file is decoded into a bitmap for upload, and the same output
                    // URI is shown in the image view at once, before the upload finishes.
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        requireContext().contentResolver,
                        Crop.getOutput(result)
                    )

                    binding.userImage.setImageURI(null)
                    binding.userImage.setImageURI(Crop.getOutput(result))
                    initiateDPUpload(bitmap)

                } catch (e: IOException) {
                    // If reading the cropped file fails, the error is printed and reported with a
                    // toast, and no upload starts.
                    e.printStackTrace()
                    binding.loadingImage.visibility = View.GONE
                    Toast.makeText(requireContext(), getString(R.string.try_again), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // A crop error shows the library's error message as a toast.
            Crop.RESULT_ERROR -> Toast.makeText(
                requireContext(),
                Crop.getError(result).message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Starts the upload through the view model, then collects its state flow. Collection pauses
     * whenever the fragment drops below STARTED and resumes when it is started again.
     */
    private fun initiateDPUpload(bitmap: Bitmap) {

        name(this)

        viewModel.uploadDp(bitmap)

        lifecycleScope.launchWhenStarted {
            viewModel.updateDPUIState.collect {

                name(this@ProfileSettingsFragment)
                it.toString()

                when (it) {
                    // Loading marks the upload as running, so exiting asks for confirmation, and
                    // it shows the spinner plus an indefinite snackbar.
                    UpdateDPUIState.Loading -> {
                        imageUploadInProgress = true
                        binding.loadingImage.visibility = View.VISIBLE
                        snackbar = Snackbar.make(
                            binding.rl,
                            getString(R.string.uploading_image),
                            Snackbar.LENGTH_INDEFINITE
                        )
                        snackbar?.show()
                    }
                    is UpdateDPUIState.Error -> {
                        imageUploadInProgress = false
                        snackbar?.dismiss()
                        binding.loadingImage.visibility = View.GONE
                        Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
                    }
                    // Success clears the flag and dismisses the snackbar only if one exists and is
                    // still showing.
                    UpdateDPUIState.Success -> {
                        imageUploadInProgress = false
                        if (snackbar != null)
                            if (snackbar!!.isShown)
                                snackbar!!.dismiss()

                        binding.loadingImage.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
        }
    }

    ////////////////////////////////////////////CONTACT INFO PART  ////////////////////////////////////////////

    private fun popupContactEditDialog() {

        // The dialog is built only for a signed-in user, because the number is stored under that
        // uid.
        val myUid = FirebaseAuth.getInstance().uid

        if (myUid != null) {
            val inflater = LayoutInflater.from(context)
            val subView = inflater.inflate(R.layout.dialog_box, null)
            val nameGroupField = subView.findViewById<EditText>(R.id.dialog_enter_circle_name)

            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setView(subView)
            builder.setTitle(getString(R.string.contact_number))
            nameGroupField.hint = getString(R.string.type_contact)

            builder.setCancelable(false)
                .setPositiveButton(getString(R.string.save)) { _, _ ->
                    val number = nameGroupField.text.toString()
                    // The number is checked by the view model before saving. The callback's
                    // boolean reports whether the cloud write succeeded. On success, a fresh fetch
                    // updates both the displayed number and mContactNumber.
                    if (viewModel.isValidNumber(number)) {
                        viewModel.updateContactInfoInCloud(myUid, number) {
                            if (it) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.contact_updated),
                                    Toast.LENGTH_SHORT
                                ).show()
                                fetchContactInfoFromCloud()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.try_again),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.enter_valid_number),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
            builder.show()
        }
        // This prompt is shown every time the method runs, whether or not the dialog was opened.
        Snackbar.make(binding.rl, getString(R.string.provide_contact_number), Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * Reads the contact number stored under the current uid and returns at once when no one is
     * signed in. Both result paths then rewire the edit button, so it is always armed with the
     * latest value.
     */
    internal fun fetchContactInfoFromCloud() {

        val uid = FirebaseAuth.getInstance().uid ?: return

        Presenter.taskForFreshGETRequest(
            References.getUrl(
                References.contactInfo(
                    uid
                )
            ), String::class.java
        ) { contact, i ->
            if (contact != null) {
                // The binding exposes this view as nullable, so the text is set only when the view
                // exists in the current layout. A null result leaves the shown text as it was.
                binding.displayContactNumber?.text = contact
                mContactNumber = contact
                setupEditContact(uid)
            } else {
                // The cached number is reset so the edit dialog opens empty when nothing is
                // stored.
                mContactNumber = ""
                setupEditContact(uid)
            }
        }

    }

    var circleNames: ArrayList<ModelGroup> = ArrayList()

    var adapter: CircleNamesInProfileAdaptor? = null
    var listener: ValueEventListener? = null
    var ref: DatabaseReference? = null
    var reference: DatabaseReference? = null
    private val args: ProfileSettingsFragmentArgs by navArgs()
    /**
     * This is the last fetched contact number, used to pre-fill the edit dialog. It is empty until
     * a fetch completes or when none is stored.
     */
    var mContactNumber: String = ""

    /**
     * Called after every fetch. Setting the click listener again replaces the old one, and the
     * dialog always reads the current mContactNumber when it opens.
     */
    private fun setupEditContact(uid: String) {
        binding.editContactNumber?.setOnClickListener {
            val dialog = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_box, null)
            val numberEditText = dialog.findViewById<EditText>(R.id.dialog_enter_circle_name)

            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setView(dialog)
            builder.setTitle(getString(R.string.contact_number))
            numberEditText.setText(mContactNumber)

            builder.setCancelable(false)
                .setPositiveButton(getString(R.string.save)) { _, _ ->
                    val number = numberEditText.text.toString()
                    if (viewModel.isValidNumber(number)) {
                        viewModel.updateContactInfoInCloud(uid, number) {
                            if (it) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.contact_updated),
                                    Toast.LENGTH_SHORT
                                ).show()
                                fetchContactInfoFromCloud()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.try_again),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.enter_valid_number),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
            builder.show()
        }
    }

    /**
     * Called by MainActivity through OnBackPressed. It applies the same upload confirmation as the
     * on-screen back button.
     */
    override fun onBackPressed() {
        checkIfFeasible()
    }

    override fun onStop() {
        super.onStop()

        // The indefinite snackbar would otherwise stay on screen after the fragment stops. The
        // spinner is hidden too, so neither is still showing when the user returns.
        if (snackbar != null)
            if (snackbar!!.isShown)
                snackbar!!.dismiss()

        binding.loadingImage.visibility = View.GONE
    }
}
