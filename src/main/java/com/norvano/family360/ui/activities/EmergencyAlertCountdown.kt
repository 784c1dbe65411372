/*
 * A screen that counts down from eleven seconds before sending a help message, letting the user
 * cancel, send at once, or switch to a watch-over map instead. While the countdown runs, onCreate
 * starts requests that fill a shared set of phone numbers from the user's emergency contacts and
 * the members of the selected circle. An SMS switch, whose state persists under a stored flag,
 * decides whether an SMS composer is opened with those numbers when the help message is sent. The
 * timer is started in onStart and cancelled in onStop, so leaving and returning restarts the full
 * countdown.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.ChildEventListener
import com.norvano.family360.R
import com.norvano.family360.customfonts.CustomBoldTextView
import com.norvano.family360.dataModels.ModelEmergencyContact
import com.norvano.family360.databinding.ActivityEmergencyAlertCountdownBinding
import com.norvano.family360.other.Constants
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class EmergencyAlertCountdown : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    var preferences: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null

    lateinit var binding: ActivityEmergencyAlertCountdownBinding

    /**
     * Created anew by each startTimer call; cancelling it here is what stops the automatic send in
     * every exit path.
     */
    var countDownTimer: CountDownTimer? = null

    var timer: CustomBoldTextView? =null

    var cancelAlert: Button? = null

    var emails: ArrayList<String>? = null

    /**
     * Kept so onStop can hide the settings dialog shown by displayNeverAskAgainDialog.
     */
    var dialog: AlertDialog? = null

    var listener: ChildEventListener? = null

    /**
     * A set, so a number listed both as a contact and as a member is messaged once; filled
     * asynchronously by fetchEmergencyContacts.
     */
    var contactNumbers = mutableSetOf<String>()

    /**
     * Mirrors the SMS switch after setup and after every change, and is read when the alert is
     * sent.
     */
    var sendSMSUserPermitted = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmergencyAlertCountdownBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferences = Utils.getPrefs()
        // Requests are only started here; numbers that arrive after the alert is sent are not
        // included in the SMS.
        fetchEmergencyContacts()
        emails = ArrayList()
        timer = binding.countDownTextView
        cancelAlert = findViewById(R.id.cancel_sos)

        binding.sendNow.visibility = View.GONE
        cancelAlert?.visibility = View.VISIBLE

        // Cancelling the timer before finishing keeps onFinish from sending the alert later.
        cancelAlert?.setOnClickListener {
            if (countDownTimer != null) {
                countDownTimer?.cancel()
                finish()
            }
        }

        // The send button stays hidden until this short delayed post runs, which also attaches its
        // click handler.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.sendNow.visibility = View.VISIBLE
            binding.sendNow.setOnClickListener {
                executeSendAlert()
            }
        }, 2)

        setupSMSPermissionSwitch()
        // Feeling unsafe without an emergency: watch over me instead of the alert.
        binding.feelingUnsafeSwitch.setOnCheckedChangeListener { _, unsafe ->
            if (unsafe) {
                countDownTimer?.cancel()
                startActivity(Intent(this, WOMGoogleMapsActivity::class.java))
                finish()
            }
        }
    }

    //Request code for the SMS permission

    private val SMS_PERMISSION_REQUEST_CODE = 78


    private fun executeSendAlert() {
        timer?.text = getString(R.string.on_its_way)
        // SMS is offered once, when the send first reports success (the completion comes once per
        // member) and the switch was on at that moment.
        var smsOffered = false
        // The completion can fire more than once, so the local flag captured by the lambda limits
        // the SMS composer to the first successful report.
        Utils.sendHelpMessageToAll {
            if (it && sendSMSUserPermitted && !smsOffered) {
                smsOffered = true
                sendSMS()
            }
        }
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        binding.cancelSos.isEnabled = false
        binding.sendNow.isEnabled = false

        // The activity closes straight after starting the send, without waiting for the
        // completion.
        finish()
    }


    override fun onStart() {
        super.onStart()
        // Each start restarts the countdown from eleven seconds, since onStop cancels the previous
        // timer.
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null && countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    private fun fetchEmergencyContacts() {
        val url = References.getUrl(References.getEmergencyContacts(Utils.getUid()))
        // Whitespace is removed before adding, so "555 0100" and "5550100" collapse to one entry
        // in the set.
        Presenter.taskForGETListRequest(url, ModelEmergencyContact::class.java) { listResponse, errResponse ->
            listResponse.forEach { modelEmergencyContact ->
                modelEmergencyContact?.contactNumber?.let {
                    contactNumbers.add(removeWhitespaces(it))
                }
            }
        }
        val circle = Utils.currentSelectedCircle()
        // Null when no circle is selected, in which case only emergency contacts are collected.
        val members: List<String>? =
            circle?.run{
                Utils.loadMembersInCircle(this)
            }

        members?.forEach {
            val memberUrl = References.getUrl(References.contactInfo(it))
            Presenter.taskForGETRequest(memberUrl, String::class.java) { response, error ->
                response?.run { contactNumbers.add(removeWhitespaces(this)) }
            }
        }
    }



    private fun startTimer() {
        // Eleven seconds with one-second ticks; a tick at 10999 ms shows "10" by integer division,
        // and onFinish sends the alert without user input.
        countDownTimer = object : CountDownTimer(11 * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                timer?.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                executeSendAlert()
            }
        }.start()
    }

    override fun onStop() {
        super.onStop()
        // The dialog is hidden rather than dismissed, and the timer is cancelled so a backgrounded
        // screen never fires the alert.
        if (dialog != null) dialog?.hide()
        if (countDownTimer != null) countDownTimer?.cancel()
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == SMS_PERMISSION_REQUEST_CODE) {
            // Setting the switch fires its listener, which also clears the stored flag and updates
            // sendSMSUserPermitted.
            binding.smsPermissionSwitch.isChecked = true
            Utils.putValue(Constants.smsPermissionNotGiven, false)
        }
    }

    private fun requestSMSPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.SEND_SMS)) {

            // Ask for permission if a rationale may be shown, otherwise point the user to the settings
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.SEND_SMS
                )
            ) {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this,
                        SMS_PERMISSION_REQUEST_CODE,
                        Manifest.permission.SEND_SMS
                    )
                        .setRationale(R.string.grant_sms_permission_snack_message)
                        .build()
                )
            } else {
                displayNeverAskAgainDialog()
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Always reports the SMS permission as granted.
     */
    private fun hasSMSPermission() = true


    /**
     * Display a dialog, prompting the user to navigate to their app info page
     * to enable the SMS permission.
     */
    private fun displayNeverAskAgainDialog() {
        var msg =
            " ${getString(R.string.sms_permission_enable)}" +
                    "\n\n" + getString(R.string.select_setting_permission)
        // A true result means the positive button was chosen, which opens this app's details page
        // in system settings.
        dialog = UserValidation.showAlert(
            this,
            "Grant SMS Permission", msg, getString(R.string.permit_manually), true,
            getString(R.string.cancel),
            false
        ) {
            if (it) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri =
                    Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

    private fun setupSMSPermissionSwitch() {
        // A stored "not given" flag forces the switch off regardless of the permission check.
        if (Utils.getValue(Constants.smsPermissionNotGiven)) {
            binding.smsPermissionSwitch.isChecked = false
        } else {
            binding.smsPermissionSwitch.isChecked = hasSMSPermission()
        }
        sendSMSUserPermitted = binding.smsPermissionSwitch.isChecked
        binding?.smsPermissionSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (hasSMSPermission()) {
                    Utils.putValue(Constants.smsPermissionNotGiven, false)
                } else {
                    requestSMSPermission()
                    // The switch stays off until onPermissionsGranted turns it on after a grant.
                    binding.smsPermissionSwitch.isChecked = false
                }
            } else {
                // Turning the switch off is remembered so the next screen opens with it off.
                Utils.putValue(Constants.smsPermissionNotGiven, true)
            }
            sendSMSUserPermitted = binding.smsPermissionSwitch.isChecked
        }
    }

    fun showSnackBar(message: String, actionText: String? = null){
        // With an action label, the snackbar's action button repeats the SMS permission request;
        // without one a plain snackbar is shown.
        actionText?.let {
            Snackbar.make(binding.ll, message, Snackbar.LENGTH_LONG).setAction(
                it) {
                requestSMSPermission()
            }.show()
        }?: kotlin.run {
            Snackbar.make(binding.ll, message, Snackbar.LENGTH_LONG).show()
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }


    private fun sendSMS() {
        // Numbers are joined with semicolons in set iteration order, so {"123","456"} becomes
        // "smsto:123;456;"; an empty set gives "smsto:".
        var contacts = ""
        contactNumbers.forEach {
            contacts += "$it;"
        }
        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$contacts"))
        // The help text is pre-filled as the body; the user still sends it from the messaging app.
        smsIntent.putExtra("sms_body", Utils.getHelpMessage())
        startActivity(smsIntent)
    }
}

/**
 * Strips all whitespace from a phone number.
 */
fun removeWhitespaces(text: String): String = text.filterNot { it.isWhitespace() }
