/*
 * Ties a user account to one device record in the database. The record holds a
 * manufacturer-and-model name, the ANDROID_ID and a login time.
 * checkIfUserLoggedInOnMoreThanOneDevice reads the stored record and reports whether its id
 * differs from this device's, writing this device's record when none exists.
 * showMultipleDevicesAlertDialog offers to continue, log out or cancel. Continuing opens a second
 * confirmation dialog, whose yes button overwrites the record through setDeviceIdForUser with
 * override true. A preference flag lets setDeviceIdForUser skip all work once a record is known,
 * unless override is passed.
 */
package com.norvano.family360.other

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.R
import com.norvano.family360.dataModels.DeviceId
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

object UniqueDeviceIdentifier {
    private const val IS_DEVICE_ID_SET = "isDeviceIdSet"

    @JvmStatic
    fun setDeviceIdForUser(uid: String, override: Boolean) {
        // Without override, the database is contacted only until the flag has been stored once.
        if(Utils.getBoolFromPrefs(IS_DEVICE_ID_SET) && !override){
            return
        }
        val uniqueId = getDeviceId(Utils.getContext())
        val deviceName = getDeviceName()
        val loginTime = System.currentTimeMillis()

        val firebaseDatabase = References.getDeviceIdReference(uid)
        val deviceId = DeviceId(deviceName, uniqueId, loginTime)

        println("UniqueDeviceIdentifier: Setting device ID for user $uid")
        println("UUID: $uniqueId")
        println("Device Name: $deviceName")
        println("Login Time: $loginTime")
        println("Reference: $firebaseDatabase")
        println("Device ID Object: $deviceId")

        // Check if a device ID already exists for the user
        Presenter.taskForFreshGETRequest(firebaseDatabase, DeviceId::class.java) { existingDeviceId, _ ->
            if (existingDeviceId != null) {
                // A device ID already exists; mark it as set locally
                println("UniqueDeviceIdentifier: Retrieved existing device ID successfully.")
                // The flag is set even when the stored record belongs to another device. That
                // record is replaced only when override is true.
                Utils.putValue(IS_DEVICE_ID_SET, true)
                if(override){
                    // Overwrite it with the current device
                    Presenter.taskForSETRequest(firebaseDatabase, deviceId) { success, _ ->
                        if (success) {
                            println("UniqueDeviceIdentifier: Successfully set device ID.")
                            Utils.putValue(IS_DEVICE_ID_SET, true)
                        }
                    }
                }
            } else {
                println("UniqueDeviceIdentifier: there is no existing device ID set it")
                // Set a new value otherwise
                Presenter.taskForSETRequest(firebaseDatabase, deviceId) { success, _ ->
                    if (success) {
                        println("UniqueDeviceIdentifier: Successfully set device ID.")
                        Utils.putValue(IS_DEVICE_ID_SET, true)
                    }
                }
            }
        }
    }

    /**
     * Reachable only from the positive button of showMultipleDevicesAlertDialog, as a second
     * confirmation before taking over the record.
     */
    private fun showContinueAtOwnRiskAlertDialog(
        activity: AppCompatActivity,
        continueHandler: Runnable,
        logoutHandler: Runnable
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.continue_at_your_own_risk))
        builder.setMessage(activity.getString(R.string.continuing_with_the_same_email_address_on_multiple_devices))
        builder.setPositiveButton(activity.getString(R.string.yes)) { _, _ ->
            // Set the device ID and proceed
            setDeviceIdForUser(Utils.getUid(), true)
            continueHandler.run()
        }
        builder.setNegativeButton(activity.getString(R.string.log_out)) { _, _ ->
            // Log out the user
            logoutHandler.run()
        }
        // A null listener means the cancel button just dismisses the dialog without running either
        // handler.
        builder.setNeutralButton(activity.getString(R.string.cancel), null)
        builder.show()
    }


    interface OnCheckDeviceResultListener {
        fun onResult(isLoggedInOnMultipleDevices: Boolean, existingDeviceId: DeviceId?)
    }

    /**
     * Reports true with the stored record only when that record's deviceUid differs from this
     * device's ANDROID_ID. It reports false with null when the ids match or no record exists.
     */
    fun checkIfUserLoggedInOnMoreThanOneDevice(context: Context, userUID: String, listener: OnCheckDeviceResultListener) {
        val uniqueId = getDeviceId(context)
        // This record is only used when nothing is stored yet. Its login time is the moment of the
        // check.
        val id = DeviceId(getDeviceName(), uniqueId, System.currentTimeMillis())

            val deviceIdReference = References.getDeviceIdReference(userUID)

        // Check if a device ID already exists for the user
        Presenter.taskForFreshGETRequest(deviceIdReference, DeviceId::class.java) { existingDeviceId, _ ->
            if (existingDeviceId != null) {
                // Only the ANDROID_ID is compared. A different device name with the same id still
                // counts as the same device.
                if(uniqueId != existingDeviceId.deviceUid){
                    listener.onResult(true, existingDeviceId)
                }else{
                    listener.onResult(false, null)
                }
            } else {
                // Set a new value if no device ID currently exists
                Presenter.taskForSETRequest(deviceIdReference, id) { _, _ ->
                    listener.onResult(false, null)
                }
            }
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
         // ANDROID_ID comes from Settings.Secure. On Android 8 and later it differs per app
         // signing key and user, not only per device.
         return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Cancel leaves the decision open, log out runs the logout handler, and continue leads to the
     * own-risk confirmation.
     */
    fun showMultipleDevicesAlertDialog(
        activity: AppCompatActivity,
        existingDeviceId: DeviceId,
        continueHandler: Runnable,
        logoutHandler: Runnable
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.multiple_devices_detected))
        // The message is filled with the stored device's name and how long ago its login time was,
        // through Utils.getTimeAgo.
        builder.setMessage(
            activity.getString(R.string.already_logged_in_on_another_device,
            existingDeviceId.deviceName, Utils.getTimeAgo(existingDeviceId.loginTime)))
        builder.setPositiveButton(activity.getString(R.string.contt)) { _, _ ->
            // Continue at your own risk
            showContinueAtOwnRiskAlertDialog(activity, continueHandler, logoutHandler)
        }
        builder.setNegativeButton(activity.getString(R.string.log_out)) { _, _ ->
            // Log out the user
            logoutHandler.run()
        }
        builder.setNeutralButton(activity.getString(R.string.cancel), null)
        builder.show()
    }
    private fun getDeviceName(): String {
        // Builds the "manufacturer, model" text that is stored in the record and shown in the
        // dialog.
        return "${Utils.getDeviceManufacturer()}, ${Build.MODEL}"
    }
}
