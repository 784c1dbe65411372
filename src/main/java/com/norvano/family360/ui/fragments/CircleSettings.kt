/*
 * Shows and edits the settings of one circle, whose id comes from the navigation arguments. A
 * continuous listener on the circle's info record fills the name, admin, creator, creation date
 * and join code, and records the admin uid that gates the admin-only actions. A second continuous
 * listener on the current user's info record drives the location-sharing toggle. Every change
 * (rename, code refresh, leave, delete, sharing on or off) goes to a named cloud function. Both
 * listeners are detached by cleanUp on pause, stop and destroy, and onResume reattaches them after
 * cleanUp has cleared the sharing listener.
 */
package com.norvano.family360.ui.fragments

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.dataModels.ModelUser
import com.norvano.family360.databinding.FragmentSelectedCircleSettingsBinding
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.ShardingUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.SendFCM.FCMUtils
import com.norvano.family360.ui.activities.MainActivity
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

class CircleSettings : Fragment(R.layout.fragment_selected_circle_settings) {

    /**
     * View binding for the settings layout, bound in onViewCreated; the listener callbacks and
     * click handlers all write through it, so they must not run before that point.
     */
    lateinit var binding: FragmentSelectedCircleSettingsBinding
    /**
     * Set from the navigation arguments before setUpSwitch runs, because setUpSwitch and the
     * cloud-function calls force-unwrap it.
     */
    var selectedCircleId: String? = null
    /**
     * Circle info location; stays null when there is no circle id, in which case no info listener
     * is created.
     */
    var reference: DatabaseReference? = null
    /**
     * Kept after cleanUp so that onResume can add the same listener to the circle info reference
     * again.
     */
    var eventListener: ValueEventListener? = null
    /**
     * Set only while updateToggleButton changes the toggle from code, so the change listener can
     * tell its own updates from user taps.
     */
    private var suppressListener = false

    var referenceCircleSharingStatus: DatabaseReference? = null
    private var circlesUniqueCode: String? =
        null

    /**
     * Starts as an empty string, not null, so hasAdminPermission does not treat the screen as
     * adminless before the first snapshot sets the real value.
     */
    var adminUid: String? = ""
    var listenerCircleSharingStatus: ValueEventListener? = null
    /**
     * Progress dialog shared with leaveCircle; deleteCircle creates its own and also dismisses
     * this one.
     */
    var dialog: ProgressDialog? = null
    private val args: CircleSettingsArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // ShardingUtils.test() runs before the super call and before the binding exists.
        ShardingUtils.test()


        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSelectedCircleSettingsBinding.bind(view)
        // The blinkView navigation argument asks for a one-time highlight of the circle name when
        // the screen opens.
        if (args.blinkView)
            blinkView()

        // Must be assigned before setUpSwitch below, which reads it with a non-null assertion.
        selectedCircleId = args.circleId

        binding.editCircleCode.setVisibility(View.VISIBLE)

        // Back pops this destination off the navigation stack instead of finishing the activity.
        binding.back.setOnClickListener { findNavController().popBackStack() }
        dialog = ProgressDialog(requireContext())

        setUpSwitch()

        // A null circle id leaves reference null, so the info listener is never attached and the
        // progress bar set below stays visible.
        if (selectedCircleId != null) {
            val circleInfoReference = References.circleInfo(selectedCircleId!!)
            reference = References.getUrl(circleInfoReference)
        }

        binding.progressBar.setVisibility(View.VISIBLE)
        // Dims the content to 20% opacity until the first snapshot (or error) arrives and restores
        // it.
        binding.cl.setAlpha(.2f)

        if (reference != null) {
            // Runs for every change to the circle info record, so the labels and click handlers
            // below are rebuilt with the latest group on each update.
            eventListener = Presenter.taskForContinuousData(
                reference!!,
                ModelGroup::class.java
            ) { group: ModelGroup?, error: String? ->
                binding.progressBar.setVisibility(View.GONE)
                binding.cl.setAlpha(1f)
                if (group != null) {
                    // timeStampCreated is a map whose "timeStamp" entry is read as a Long of epoch
                    // milliseconds and formatted by getDate.
                    if(group.timeStampCreated!=null){
                        val createdOn= group.timeStampCreated?.get("timeStamp") as Long
                        val createdOnTxt= getDate(createdOn)
                        binding.displayCreatedOn.setText(getString(R.string.created_on,createdOnTxt))
                    }

                    // The admin label shows groupOwner whenever adminUid is set, and the "none"
                    // string when the circle has no admin.
                    if (group.adminUid != null) binding.displayCircleAdminName.setText(
                        group.groupOwner
                    ) else binding.displayCircleAdminName.setText(getString(R.string.none))

                    binding.displayCircleName.setText(group.groupName)

                    // Falls back to groupOwner as the creator when circleCreator is absent.
                    if (group.circleCreator != null) binding.displayCreatedBy.setText(
                        getString(
                            R.string.created_by,
                            group.circleCreator
                        )
                    )
                    else binding.displayCreatedBy.setText(
                        getString(
                            R.string.created_by,
                            group.groupOwner
                        )
                    )
                    // Refreshing adminUid here changes the result of every later
                    // hasAdminPermission call, including those made by handlers bound earlier.
                    adminUid = group.adminUid


                    binding.editCircleName.setOnClickListener {
                        // The group captured here is the snapshot from this callback; a later
                        // snapshot binds a new handler with the newer group.
                        if (hasAdminPermission()) editCircleNameF(group)
                        else
                            UserValidation.showAlert(
                                requireContext(),
                                getString(R.string.unable_to_change_the_circle_name),
                                getString(R.string.the_circles_name_can_only_be),
                            )
                    }
                    binding.editCircleCode.setVisibility(View.VISIBLE)
                    // The shown code is also kept in circlesUniqueCode and passed to
                    // setupRefreshButton as the previous code the server must replace.
                    binding.displayCircleCode.setText(group.randomIdentifier)
                    circlesUniqueCode = group.randomIdentifier
                    setupRefreshButton(group.randomIdentifier)

                    //Leave or delete
                    if (adminUid != null) {
                        FirebaseAuth.getInstance().uid

                        //Leave the circle
                        binding.leaveCircle.setOnClickListener { showLeaveCircleConfirmation() }
                        //Delete the circle

                        binding.deleteCircle.setOnClickListener {
                            // Admin access is checked at tap time, not at bind time, so a role
                            // change that arrives later is respected.
                            if (hasAdminPermission())
                                showDeleteConfirmation(group)
                            else
                                UserValidation.showAlert(
                                    requireContext(),
                                    getString(R.string.unable_to_delete_circle),
                                    getString(R.string.only_circle_admin_can_delete)
                                )
                        }
                    }
                } else {
                    // A null group with an existing reference means the record is gone, and the
                    // screen tells the user the circle may have been deleted.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.circle_might_have_been_deleted_and_does_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Shared by the removeMembers and removeMembersShowList views, so both open the member
        // list in the "REMOVE_MEMBERS_FROM_CIRCLE" mode.
        val removeMembersClickListener = View.OnClickListener {
            // The directions are built on each click, so they carry the adminUid that is current
            // when the user taps.
            val d = CircleSettingsDirections
                .actionCircleSettingsToMembersInCircleListFragment(
                    "REMOVE_MEMBERS_FROM_CIRCLE",
                    selectedCircleId, adminUid
                )
            if (hasAdminPermission()) {
                findNavController().navigate(d)
            } else {
                showActionDenied(getString(R.string.only_circle_admin_can_remove_members))
            }
        }

        // Reuses the member list screen in the "UPDATE_ADMIN_ROLE" mode, so the admin is chosen
        // from that list.
        binding.editCircleAdminName.setOnClickListener {
            val d = CircleSettingsDirections
                .actionCircleSettingsToMembersInCircleListFragment(
                    "UPDATE_ADMIN_ROLE",
                    selectedCircleId, adminUid
                )
            if (hasAdminPermission()) {
                findNavController().navigate(d)
            } else {
                showActionDenied(getString(R.string.only_circle_admin_can))
            }
        }
        binding.removeMembers.setOnClickListener(removeMembersClickListener)
        binding.removeMembersShowList.setOnClickListener(removeMembersClickListener)
    }

    // A circle without an admin, and the system admin account, count as admin access
    private fun hasAdminPermission(): Boolean {
        // Example: before the first snapshot adminUid is "", so access is granted only when it
        // matches Utils.getUid() or the fixed uid; after a snapshot without adminUid it is null
        // and every user passes.
        return adminUid == Utils.getUid() || adminUid == null || adminUid == "0AcOUT8GA2ac3baes2fp9REmKTu1"
    }

    /**
     * Formats epoch milliseconds with the pattern "dd MMM, yyyy" (two-digit day, abbreviated
     * month, four-digit year) in the device's default time zone.
     */
    private fun getDate(time: Long): String? {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.setTimeInMillis(time)
        val date = DateFormat.format("dd MMM, yyyy", cal).toString()
        return date
    }

    /**
     * Subscribes continuously to the current user's info record, so completion can run many times:
     * once per change, and with false on an error or a missing record.
     */
    private fun checkCircleLocationSharing(
        circleId: String,
        completion: (Boolean) -> Unit
    ) {
        val myuid = Utils.getUid()
        val usersInfoRef = References.usersInfo(myuid)
        // The reference and the listener are stored in fields so that cleanUp and onDestroyView
        // can detach them.
        referenceCircleSharingStatus = References.toReference(usersInfoRef)
        listenerCircleSharingStatus = Presenter.taskForContinuousData(
            referenceCircleSharingStatus!!, ModelUser::class.java
        ) { data, error ->
            if (error != null) {
                completion(false)
            } else {
                if (data != null) {
                    //If I am a member of this circle, and I have not disabled my tracking for this circle
                    val shouldIDisableTracking =
                        (data.isAMemberOfCircles?.contains(circleId) ?: false) &&
                                (!(data.unsharingLocationCirclesList?.keys?.contains(circleId)
                                    ?: false))
                    completion(shouldIDisableTracking)
                } else {
                    completion(false)
                }
            }
        }
    }


    /**
     * Runs when the user switches sharing off. Cancelling the dialog turns the toggle back on
     * without firing the change listener.
     */
    private fun confirmDisableLocationSharing() {
        UserValidation.showAlert(
            context = requireContext(),
            title = getString(R.string.disable_location_sharing_title),
            message = getString(R.string.disable_location_sharing_message),
            showNegativeButton = true
        ) { confirmed ->
            if (confirmed) {
                disableLocationSharing()
            } else {
                updateToggleButton(true)
            }
        }
    }

    /**
     * On success the membership list is refreshed; on failure the toggle goes back to on, so the
     * switch does not show a state the server refused.
     */
    private fun disableLocationSharing() {
        val id = selectedCircleId!!
        CloudFunctionUtils.callFunction(
            name = "disableLocationSharingWithCircle",
            data = mapOf("circleId" to id),
            onSuccess = {
                System.out.print(it)
                Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
            },
            onError = {
                System.out.print(it)
                updateToggleButton(true)
            }
        )
    }

    /**
     * Mirror of disableLocationSharing: a failed call sets the toggle back to off.
     */
    private fun enableLocationSharing() {
        val id = selectedCircleId!!
        CloudFunctionUtils.callFunction(
            name = "enableLocationSharingWithCircle",
            data = mapOf("circleId" to id),
            onSuccess = {
                System.out.print(it)
                Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
            },
            onError = {
                System.out.print(it)
                updateToggleButton(false)
            }
        )
    }

    /**
     * The toggle stays hidden behind the loading indicator until the first sharing status arrives.
     * Each later status change moves the toggle again through updateToggleButton.
     */
    private fun setUpSwitch() {
        val id = selectedCircleId!!
        checkCircleLocationSharing(id) { shouldTrack ->
            Log.d(TAG, "The response of sharing location is $shouldTrack")

            binding.toggleButton.setVisibility(View.VISIBLE)
            binding.locationSharingStatusLoading.setVisibility(View.GONE)

            // Set initial state
            updateToggleButton(shouldTrack)
        }

        // Listen only to user changes
        binding.toggleButton.setOnCheckedChangeListener { _, isChecked ->
            if (!suppressListener) {
                handleToggleChange(isChecked)
            }
        }
    }

    /**
     * The flag must be set before setChecked and cleared after it. Without it, restoring the
     * toggle after a failure would call the cloud function again.
     */
    private fun updateToggleButton(isChecked: Boolean) {
        suppressListener = true
        binding.toggleButton.setChecked(isChecked)
        suppressListener = false
    }

    /**
     * Turning the toggle on enables sharing at once, while turning it off first asks for
     * confirmation.
     */
    private fun handleToggleChange(isChecked: Boolean) {
        if (isChecked) {
            enableLocationSharing()
        } else {
            confirmDisableLocationSharing()
        }
    }


    private fun setUpSwitch_() {
        val circleSharingStatus = selectedCircleId!!
        checkCircleLocationSharing(
            circleId = circleSharingStatus,
            completion = { doesShare ->
                Log.d(TAG, "The response of sharing location is $doesShare")
                binding.toggleButton.setVisibility(View.VISIBLE)
                binding.locationSharingStatusLoading.setVisibility(View.GONE)

                binding.toggleButton.setChecked(doesShare)


                binding.toggleButton.setOnCheckedChangeListener { _, toggleStatus ->
                    if (!toggleStatus)
                        UserValidation.showAlert(
                            context = requireContext(),
                            title = getString(R.string.disable_location_sharing_title),
                            message = getString(R.string.disable_location_sharing_message),
                            showNegativeButton = true
                        ) { confirmed ->
                            if (confirmed) {
                                CloudFunctionUtils.callFunction(
                                    name = "disableLocationSharingWithCircle",
                                    data = mapOf("circleId" to selectedCircleId!!),
                                    onSuccess = {
                                        System.out.print(it)
                                        Refresher.refreshIsAMemberOfCirclesList(
                                            Utils.getUid()
                                        )
                                    },
                                    onError = {
                                        System.out.print(it)
                                    }
                                )
                            } else {
                                binding.toggleButton.setChecked(true)
                            }
                        }
                    else {
                        CloudFunctionUtils.callFunction(
                            name = "enableLocationSharingWithCircle",
                            data = mapOf("circleId" to selectedCircleId!!),
                            onSuccess = {
                                System.out.print(it)
                                Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
                            },
                            onError = {
                                System.out.print(it)
                            }
                        )
                    }

                }
            }
        )

    }

    /**
     * Generic "action failed" alert used when a non-admin taps an admin-only action.
     */
    private fun showActionDenied(msg: String) {
        UserValidation.showAlert(
            context = requireContext(),
            title = getString(R.string.action_failed),
            message = msg
        )
    }


    /**
     * Flashes the background of displayCircleName2 from white to gray and back to white over 1500
     * ms, playing once.
     */
    private fun blinkView() {
        //change color backgroundColor
        val colorFrom = Color.WHITE
        val colorTo = Color.GRAY
        val colorToWhite = Color.WHITE

        val colorAnimation: ObjectAnimator? =
            binding?.displayCircleName2?.let {
                ObjectAnimator.ofInt(
                    it,
                    "backgroundColor",
                    colorFrom,
                    colorTo,
                    colorToWhite
                )
            }?.apply {
                setDuration(1500) // milliseconds
                // ArgbEvaluator blends each colour channel separately. Plain integer interpolation
                // of the packed colour values would pass through unrelated colours.
                setEvaluator(ArgbEvaluator());
                repeatCount = 0;
            }
        colorAnimation?.start()
    }

    private fun editCircleNameF(circle: ModelGroup?) {
        // Builds the default text for the dialog; it is used only when the circle has no
        // groupName.
        val usersName = if (FirebaseAuth.getInstance().currentUser?.displayName != null) {
            FirebaseAuth.getInstance().currentUser?.displayName.toString()
        } else
            "My circle"
        // Example: display name "First Last" splits into two parts, so fnName becomes "First" and
        // the default is "First's circle". With no display name it becomes "My circle's circle".
        val split = usersName.split(" ").toTypedArray()
        var fnName = usersName
        if (split.size > 1)
            fnName = usersName.substring(0, usersName.indexOf(' '))
        fnName = circle?.groupName ?: "$fnName's circle"
        val dialog_box =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_box, null)

        val enter_cir_name =
            dialog_box.findViewById<EditText>(R.id.dialog_enter_circle_name)

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialog_box)
        builder.setTitle(R.string.name_your_circle)
        // The pre-filled name is fully selected so that typing replaces it.
        enter_cir_name.setText(fnName)

        enter_cir_name.setSelectAllOnFocus(true)
        enter_cir_name.selectAll()

        builder.setCancelable(false)
            .setPositiveButton(
                R.string.change_now
            ) { _, _ ->

                var cstring = enter_cir_name.text.toString()
                //Name should be longer than two characters
                if (cstring.length in 3..30) {
                    //Name cant have special special characters
                    cstring = cstring.replace(".", "-");
                    // Replaces the characters that Firebase Realtime Database forbids in keys; for
                    // example "Mom.Dad" becomes "Mom-Dad".
                    cstring = cstring.replace("#", "-");
                    cstring = cstring.replace("$", "-");
                    cstring = cstring.replace("[", "-");
                    cstring = cstring.replace("]", "-");
                    cstring = cstring.replace("/", "-");
                    cstring = cstring.replace("\\", "-");
                    changeCircleName(cstring)
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.enter_larger_name,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton(
                R.string.back
            ) { _, _ -> }

        builder.show()

    }

    /**
     * The success path does nothing, because the shown name is updated only by the circle info
     * listener when the record changes; a failure shows a "try again" snackbar.
     */
    private fun changeCircleName(cstring: String) {
        val msg = getString(R.string.changing_circle_name)
        showSnackbar(msg)
        CloudFunctionUtils.callFunction(
            name = "updateCircleName",
            data = mapOf(
                "circleId" to selectedCircleId!!,
                "newName" to cstring
            ),
            onSuccess = {

            },
            onError = {
                val msg = getString(R.string.try_again)
                showSnackbar(msg)
            }
        )
    }

    /**
     * Confirmation shown before leaveCircle; the negative button simply closes the dialog.
     */
    private fun showLeaveCircleConfirmation() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.do_you_want_to_leave_circle))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes) { dialog, which ->
                leaveCircle()
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * The group parameter is not passed on; deleteCircle works from selectedCircleId.
     */
    private fun showDeleteConfirmation(group: ModelGroup?) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.delete_circle_warn))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes) { dialog, which ->
                deleteCircle()
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * Removes the current user from the circle through a cloud function while a non-cancellable
     * progress dialog blocks the screen.
     */
    private fun leaveCircle() {
        val msg = getString(R.string.leaving_circle)
        dialog!!.setMessage(msg)
        dialog!!.show()
        dialog!!.setCancelable(false)
        //remove users UID from the circle
        CloudFunctionUtils.callFunction(
            name = "removeMemberFromShardedCircle",
            data = mapOf(
                "userId" to Utils.getUid(),
                "circleId" to selectedCircleId!!
            ),
            onSuccess = {
                dialog?.dismiss()
                try {
                    //Refresh
                    val data = JSONObject()
                    // Sends the user's own devices a data message flagged
                    // isAMemberOfCirclesRefresh so they reload their circle list, then leaves this
                    // screen.
                    data.put("isAMemberOfCirclesRefresh", "true")
                    FCMUtils.makeMessage(Utils.getUid(), data)
                    findNavController().popBackStack()
                } catch (ignore: Exception) {
                }
            },
            onError = {
                dialog?.dismiss()
                Toast.makeText(
                    context,
                    getString(R.string.failed_to_leave_circle),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }


    /**
     * The local dialog hides the field of the same name, so the success path dismisses both
     * explicitly.
     */
    private fun deleteCircle() {
        val dialog = ProgressDialog(requireContext())
        dialog.setMessage(getString(R.string.deleting_circle))
        dialog.show()

        CloudFunctionUtils.callFunction(
            name = "deleteShardedCircle",
            data = mapOf(
                "circleId" to selectedCircleId!!
            ),
            onSuccess = {

                //Refresh IsAMemberOf list
                Refresher.refreshIsAMemberOfCirclesList(Utils.getUid(), true)

                dialog.dismiss()
                this@CircleSettings.dialog?.dismiss()
                val edit = Utils.getPrefs().edit()
                val auth = FirebaseAuth.getInstance()
                if (selectedCircleId == Utils.currentSelectedCircle()) {
                    edit.putString("selectedCircle" + auth.uid, null)
                    edit.putString("selectedCircleCachedName" + auth.uid, null)
                    edit.apply()
                    finish()
                } else {
                    finish()
                }
                //Ask for a refresh of the isAMemberOfCircles list
                val data = JSONObject()
                data.put("isAMemberOfCirclesRefresh", "true")
                FCMUtils.makeMessage(Utils.getUid(), data)
            },
            onError = {
                dialog.dismiss()
                Toast.makeText(
                    requireContext(),
                    getString(R.string.failed_to_delete_the_circle),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }


    /**
     * Detaches the listeners first, so this screen no longer reacts to changes in the deleted
     * record, then starts MainActivity with the "rms" extra.
     */
    fun finish() {
        cleanUp()
        val launchNext =
            Intent(activity, MainActivity::class.java)
        launchNext.putExtra("rms", true)
        startActivity(launchNext)
    }

    /**
     * Skipped when the fragment is not attached to a context, because a result may arrive after
     * the user has left.
     */
    private fun showSnackbar(caption: String) {
        if (context != null)
            Snackbar.make(binding.rl, caption, Snackbar.LENGTH_LONG).show()
    }

    /**
     * listenerCircleSharingStatus is null only after cleanUp or onDestroyView. So on the first
     * resume, right after onViewCreated, nothing is attached twice, and after a pause both
     * listeners are restored.
     */
    override fun onResume() {
        super.onResume()
        if (listenerCircleSharingStatus == null && selectedCircleId != null) {
            setUpSwitch()
            // The info listener object is reused instead of recreated, because cleanUp detaches it
            // but keeps the field.
            if (reference != null && eventListener != null)
                reference!!.addValueEventListener(eventListener!!)
        }
    }

    override fun onPause() {
        super.onPause()
        cleanUp()
    }

    override fun onStop() {
        super.onStop()
        cleanUp()
    }

    override fun onDestroy() {
        super.onDestroy()
        cleanUp()
    }

    /**
     * Rebuilds the circle info reference from the id before detaching, then clears only the
     * sharing listener fields. That asymmetry is what makes onResume run setUpSwitch again and add
     * the info listener again.
     */
    private fun cleanUp() {
        if (eventListener != null) {
            if (selectedCircleId != null)
                reference = References.getUrl(References.circleInfo(selectedCircleId!!))
            if (reference != null)
                reference!!.removeEventListener(eventListener!!)
        }
        if (listenerCircleSharingStatus != null) {
            //Listener for the location sharing status
            if (referenceCircleSharingStatus != null)
                referenceCircleSharingStatus!!.removeEventListener(listenerCircleSharingStatus!!)
        }
        listenerCircleSharingStatus = null
        referenceCircleSharingStatus = null
    }

    /**
     * Unlike cleanUp, clears both listeners and their references, so a later onResume finds no
     * stored info listener to reattach.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (referenceCircleSharingStatus != null)
            referenceCircleSharingStatus!!.removeEventListener(listenerCircleSharingStatus!!)
        listenerCircleSharingStatus = null
        referenceCircleSharingStatus = null

        if (reference != null)
            reference!!.removeEventListener(eventListener!!)
        eventListener = null
        reference = null
    }

    /**
     * Called on every info snapshot, so the click handler is rebound with the latest code as the
     * previousCode argument.
     */
    private fun setupRefreshButton(passedCode: String?) {
        checkIfFragmentAttached {
            binding.editCircleCode.setOnClickListener {
                val msg = getString(R.string.changing_circle_code_please_wait)
                showSnackbar(msg)
                // The snackbar above is shown even when this early return skips the request.
                if (selectedCircleId == null || passedCode == null) return@setOnClickListener
                // Disabled during the call to block repeated taps; both the success and the error
                // callback enable it again.
                binding.editCircleCode.setEnabled(false)
                CloudFunctionUtils.callFunction(
                    name = "refreshCircleCode",
                    data = mapOf(
                        "previousCode" to passedCode,
                        "selectedCircleId" to selectedCircleId!!
                    ),
                    onSuccess = {
                        binding.editCircleCode.setEnabled(true)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.done),
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    onError = {
                        binding.editCircleCode.setEnabled(true)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            }
        }

    }

    companion object {
        /**
         * Log tag used for the sharing status messages.
         */
        val TAG = CircleSettings::class.java.simpleName
    }
}
