/*
 * Runs the general settings screen: onCreate inflates the binding and calls setupUI, which fills
 * the option arrays, shows current values from shared preferences and wires each row to a dialog
 * or an activity. The unit, full-screen alert, location-update notification and language dialogs
 * each store the choice through the Utils preference helpers. They all share the alertDialog1
 * field, so their callbacks dismiss the dialog created last. A GoogleApiClient built in setupUI is
 * connected there and dropped in onPause and onStop. logout reconnects it so Firebase, Facebook
 * and Google sessions end once it connects, and choosing a language rewrites the resources' locale
 * and starts MainActivity.
 */
package com.norvano.family360.ui.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager

import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.FragmentGeneralSettingsBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.other.Utils.getBoolFromPrefs
import com.norvano.family360.other.Utils.getDeviceManufacturer
import com.norvano.family360.other.Utils.getPrefs
import com.norvano.family360.other.Utils.getUid
import com.norvano.family360.other.Utils.getUnit
import com.norvano.family360.other.Utils.getLanguagesList
import com.norvano.family360.other.Utils.putStringValue
import com.norvano.family360.other.Utils.putValue
import com.norvano.family360.other.Utils.setUnit
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

import java.util.Locale

/**
 * Implements OnConnectionFailedListener with an empty onConnectionFailed, so a failed Google API
 * connection gets no reaction from this screen.
 */
class GeneralSettingsActivity : AppCompatActivity(), GoogleApiClient.OnConnectionFailedListener {

    lateinit var binding: FragmentGeneralSettingsBinding
    /**
     * Holds whichever dialog was created last by any of the four single-choice dialogs; every item
     * callback dismisses through this field, and setLocale hides it.
     */
    private var alertDialog1: AlertDialog? = null
    /**
     * Used with a safe call in setupUI, so while it is null no share listener is attached.
     */
    private var shareApp: LinearLayout? = null

    /*Units of measurement: */
    lateinit var values: Array<String>

    /*To display full screen alerts:*/
    lateinit var fullScreenNotificationsOptions: Array<String>
    /**
     * Filled in setupUI from string resources, where index 0 means yes and 1 means no, matching
     * the branches in dialogToAskToDisplayNotification; it must be assigned before that dialog
     * opens, since reading an unassigned lateinit throws.
     */
    lateinit var displayNotifValues: Array<String>
    /**
     * Created in setupUI; the lifecycle methods check it for null, but logout uses !! and so
     * relies on setupUI having run first.
     */
    var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Let the user choose between imperial and metric units
     */
    private fun createAlertDialogWithRadioButtonGroup() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_unit))
        // Index 0 is imperial and 1 is metric, matching the order of values; any stored unit other
        // than "imperial", including an unset one, preselects metric.
        val checkedItem = if (getUnit() != "imperial") 1 else 0
        builder.setSingleChoiceItems(values, checkedItem) { _, which ->
            when (which) {
                0 -> {
                    setUnit("imperial")
                    // Refreshes the unit label at once so the row shows the new choice without
                    // reopening the screen.
                    setupUnitView()
                }
                1 -> {
                    setUnit("metric")
                    setupUnitView()
                }
            }
            // Dismissing on selection makes the list a one-tap picker with no confirm button.
            alertDialog1?.dismiss()
        }
        alertDialog1 = builder.create()
        if (alertDialog1 != null) alertDialog1!!.show()
    }

    /**
     * Delete the location history of the given date
     */

    private fun deleteHistoryOfFirst(deleteDate: String) {
        // The path is userLocationHistory/<uid>/dates/<deleteDate>, and writing null removes that
        // node with all its children.
        val reference = FirebaseDatabase.getInstance().reference.child("userLocationHistory")
            .child(getUid()).child("dates")
            .child(deleteDate)
        // The matching dateHistory entry is removed only after the dates delete succeeds, so if
        // the first write fails both stay; reference.key is the last path segment, which is
        // deleteDate.
        reference.setValue(null).addOnSuccessListener {
            if (reference.key != null)
                FirebaseDatabase.getInstance().reference.child("userLocationHistory").child(getUid())
                    .child("dateHistory").child(reference.key!!)
                    .setValue(null)
        }
    }

    /**
     * To turn on and off Full Screen Notification
     */
    private fun dialogToAskToDisplayFullScreenAlerts() {
        val builder1 = AlertDialog.Builder(this)
        builder1.setTitle("Do you want to display full screen alerts?")

        // A false preference, also the default when unset, preselects index 1 "No"; true
        // preselects index 0 "Yes".
        val checkedItem =
            if (!getBoolFromPrefs("showFullScreenNotification", false)) 1 else 0
        builder1.setSingleChoiceItems(
            fullScreenNotificationsOptions,
            checkedItem
        ) { _: DialogInterface?, which: Int ->
            when (which) {
                0 -> {
                    putValue("showFullScreenNotification", true)
                    // The status label mirrors the stored flag, matching what setupUI shows on the
                    // next open.
                    binding.fullScreenNotificationStatus.text = fullScreenNotificationsOptions[0]

                }
                1 -> {
                    putValue("showFullScreenNotification", false)
                    binding.fullScreenNotificationStatus.text = fullScreenNotificationsOptions[1]

                }
            }
            if (alertDialog1 != null) alertDialog1!!.dismiss()
        }
        alertDialog1 = builder1.create()
        if (alertDialog1 != null) alertDialog1!!.show()
    }

    /**
     * To turn on and off the notification shown when location updates
     */
    private fun dialogToAskToDisplayNotification() {
        val builder1 = AlertDialog.Builder(
            this
        )
        builder1.setTitle("Do you want to display notification when location updates?")
        val checkedItem =
            if (!getBoolFromPrefs("showWorkInProgressNotification", false)) 1 else 0
        builder1.setSingleChoiceItems(
            displayNotifValues,
            checkedItem
        ) { _: DialogInterface?, which: Int ->
            when (which) {
                0 -> {
                    putValue("showWorkInProgressNotification", true)
                }
                1 -> {
                    putValue("showWorkInProgressNotification", false)
                }
            }
            if (alertDialog1 != null) alertDialog1!!.dismiss()
        }
        alertDialog1 = builder1.create()
        if (alertDialog1 != null) alertDialog1!!.show()
    }

    /**
     * Ignore Battery Optimization to continue to work in background
     */
    private fun requestIgnoreBatteryOptimization() {
        // A one-element array lets the click lambda overwrite the entry with a fresh read of the
        // manufacturer.
        val manufacture = arrayOf(getDeviceManufacturer())
        // Below API 23 (M) nothing is shown, and on M or later the dialog appears only when a
        // manufacturer string is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manufacture[0] != null) {
                // Uses the alert_custom_dialog layout with only a positive button;
                // setCancelable(false) stops back press and outside taps from closing it.
                MaterialAlertDialogBuilder(this)
                    .setView(R.layout.alert_custom_dialog)
                    .setPositiveButton(
                        getString(R.string.change_now)
                    ) { _: DialogInterface?, _: Int ->
                        manufacture[0] = getDeviceManufacturer()
                        // Matching is exact and case-sensitive: "xiaomi", "oppo" and "redmi" open
                        // XiaomiSupport, while any other value, or null on the second read, opens
                        // SamsungSupport.
                        when {
                            manufacture[0] != null -> {

                                when (manufacture[0]) {
                                    "xiaomi" -> {
                                        startActivity(
                                            Intent(
                                                this@GeneralSettingsActivity,
                                                XiaomiSupport::class.java
                                            )
                                        )
                                    }
                                    "oppo" -> {
                                        startActivity(
                                            Intent(
                                                this@GeneralSettingsActivity,
                                                XiaomiSupport::class.java
                                            )
                                        )
                                    }
                                    "redmi" -> {
                                        startActivity(
                                            Intent(
                                                this@GeneralSettingsActivity,
                                                XiaomiSupport::class.java
                                            )
                                        )
                                    }
                                    else -> {
                                        startActivity(
                                            Intent(
                                                this@GeneralSettingsActivity,
                                                SamsungSupport::class.java
                                            )
                                        )
                                    }
                                }
                            }
                            else -> {
                                startActivity(
                                    Intent(
                                        this@GeneralSettingsActivity,
                                        SamsungSupport::class.java
                                    )
                                )
                            }
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * set on click for language change
     */
    private fun selectLanguageDialog() {
        // Positions must line up with the when branches below and with languagesList used in
        // setLocale, since one index picks the locale code, the stored label and the preselected
        // item.
        val languageItems = arrayOf(
            "English",
            "langue française",
            "Deutsche",
            "bahasa Indonesia",
            "हिन्दी",
            "lingua italiana",
            "日本人",
            "한국어",
            "idioma portugues",
            "русский",
            "Español",
            "ไทย",
            "Türk Dili",
            "Tiếng Việt"
        )
        val builder1 = AlertDialog.Builder(this)
        builder1.setTitle(R.string.select_language)
        // This is the index saved by setLocale; the default 0 preselects English when none is
        // stored.
        val languageIndex = getPrefs().getInt("languageIndex", 0)
        builder1.setSingleChoiceItems(languageItems, languageIndex) { _: DialogInterface?, which: Int ->

            when (which) {
                0 ->                      //English
                    setLocale("en", which)
                1 ->                      // French
                    setLocale("fr", which)
                2 ->                      //German
                    setLocale("de", which)
                3 ->                      //Indonesian
                    setLocale("in", which)
                4 ->                      // Hindi
                    setLocale("hi", which)
                5 ->                      //Italian
                    setLocale("it", which)
                6 ->                      //Japanese
                    setLocale("ja", which)
                7 ->                      //Korean
                    setLocale("ko", which)
                8 ->                      //Portuguese
                    setLocale("pt", which)
                9 ->                      //Russian
                    setLocale("ru", which)
                10 ->                      //Spanish
                    setLocale("es", which)
                11 ->                      //Thai
                    setLocale("th", which)
                12 ->                      //Turkish
                    setLocale("tr", which)
                13 ->                      //Vietnamese
                    setLocale("vi", which)
            }
            // setLocale has already hidden this same dialog, and dismissing it afterwards removes
            // it fully.
            if (alertDialog1 != null) alertDialog1!!.dismiss()
        }
        alertDialog1 = builder1.create()
        if (alertDialog1 != null) alertDialog1!!.show()
    }

    /**
     * Setup UI
     */
    private fun setupUI() {
        // Below API 26 (O) this row is hidden; its click shows instructions from UserValidation
        // and does not open the work-in-progress dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.displayNotification.visibility = View.GONE
        }
        binding.displayNotification.setOnClickListener {
            UserValidation.showHowToHidePeriodicLocationCheckNotification(
                this
            )
        }

        /*Full screen Notification*/
        binding.fullScreenNotification.setOnClickListener { dialogToAskToDisplayFullScreenAlerts() }
        // Assigned after the listener is attached but before any click can run, and before the
        // status label below reads index 0 or 1.
        fullScreenNotificationsOptions = arrayOf("Yes", "No")

        val imperialUnits = getString(R.string.imperial_units)
        val metricUnits = getString(R.string.metric_units)
        // This order fixes the unit dialog mapping, with 0 as imperial and 1 as metric.
        values = arrayOf(imperialUnits, metricUnits)

        /*To display notification when location updates: */
        val yesShowWorkInProgress = getString(R.string.yes_show_work_in_progress)
        val noDontShowWorkInProgress = getString(R.string.no_dont_show_work_in_progress)
        displayNotifValues = arrayOf(yesShowWorkInProgress, noDontShowWorkInProgress)

        // The status shows "Yes" only when the stored flag is true; an unset flag shows "No".
        if (getBoolFromPrefs("showFullScreenNotification", false)) {
            binding.fullScreenNotificationStatus.text = fullScreenNotificationsOptions[0]
        } else {
            binding.fullScreenNotificationStatus.text = fullScreenNotificationsOptions[1]
        }


        // Configure Google Sign In
        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.resources.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build()

        // enableAutoManage ties the client to this activity's lifecycle with an empty failure
        // handler, and the explicit connect starts the connection right away.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this) { }
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
        if (mGoogleApiClient != null) mGoogleApiClient!!.connect()

        // The sign-out listener is attached only when a Firebase user exists at setup time;
        // otherwise tapping the row does nothing.
        if (FirebaseAuth.getInstance().currentUser != null)
            binding.signOut.setOnClickListener {
                val editor = getPrefs().edit()
                // These flags are written before work is cancelled and logout runs, so the next
                // launch sees isFirstOpening and newUser as true.
                editor.putBoolean("isFirstOpening", true)
                editor.putBoolean("newUser", true)
                editor.apply()
                // Cancels all work queued through WorkManager by the app before the account
                // sessions are ended.
                WorkManager.getInstance(this@GeneralSettingsActivity).cancelAllWork()
                logout()
            }

        shareApp = findViewById(R.id.shareApp)
        // The row names the language chosen before, as setLocale shows it right after choosing.
        Utils.getStringValue("currentLanguage", null)?.let { binding.selectedLanguage.text = it }
        binding.selectedLanguage.setOnClickListener { selectLanguageDialog() }
        shareApp?.setOnClickListener {
            onInviteClicked() }

        // Sets the unit label and attaches the listener that opens the unit dialog.
        setupUnitView()
        binding.updateFrequency.setOnClickListener {
            startActivity(Intent(this, UpdateFrequency::class.java))
        }
        binding.batteryOptimization.setOnClickListener {
            requestIgnoreBatteryOptimization()
        }
        // For example, if currentVersion returns "2.1" and currentVersionCode returns 21, the
        // label reads "v2.1, 21".
        val version = "v${Utils.currentVersion()}, ${Utils.currentVersionCode()}"
        binding.version.text = version
        binding.back.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the exact value "metric" shows the metric label, and anything else, including an unset
     * unit, shows imperial; each call replaces the previous click listener.
     */
    private fun setupUnitView() {
        if (getUnit() == "metric") {
            binding.unitValue.text = getString(R.string.metric_units)
        } else {
            binding.unitValue.text = getString(R.string.imperial_units)
        }
        binding.unitChangeBox.setOnClickListener {
            createAlertDialogWithRadioButtonGroup()
        }
    }

    /**
     * Signs out only from inside an auth state callback; when it fires with a signed-in user, the
     * unqualified signOut call resolves to FirebaseAuth.signOut through the apply receiver, not to
     * this method.
     */
    private fun signOut() {
        FirebaseAuth.getInstance().apply {
            addAuthStateListener { firebaseAuth ->
                if (firebaseAuth.currentUser != null) {
                    signOut()
                    // The Google session is ended only while the client is connected; a
                    // disconnected client leaves it untouched.
                    if (mGoogleApiClient != null) {
                        if (mGoogleApiClient!!.isConnected) {
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient!!)
                                .setResultCallback {}
                        }
                    }
                    if (LoginManager.getInstance() != null)
                        LoginManager.getInstance().logOut()
                }
            }
        }
    }

    /**
     * Signs out of Firebase, Facebook and Google once the Google API client is connected.
     */
    fun logout() {
        // connect is called again because onPause disconnects the client, and the callback
        // registered next performs the sign-outs once the connection is established.
        mGoogleApiClient!!.connect()
        mGoogleApiClient!!.registerConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: Bundle?) {
                // The order is Firebase first, then Facebook, then Google, and Google only if the
                // client is still connected at that moment.
                FirebaseAuth.getInstance().signOut()
                if (LoginManager.getInstance() != null)
                    LoginManager.getInstance().logOut()
                if (mGoogleApiClient!!.isConnected) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient!!)
                        .setResultCallback { }
                }
            }

            // A suspension triggers no sign-out; only onConnected ends the sessions.
            override fun onConnectionSuspended(i: Int) {
            }
        })
    }

    /**
     * Only forwards to the superclass, with no request code handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /** Shares the invite to the selected circle: its name, its code and the link that joins it. */
    private fun onInviteClicked() {
        val circleId = Utils.currentSelectedCircle() ?: return
        Presenter.taskForGETRequest(References.getUrl(References.circleInfo(circleId)), ModelGroup::class.java) { circle, _ ->
            val invite = circle?.let { ShowCircleInfo.inviteText(this, it) } ?: return@taskForGETRequest
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, invite), null))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupUI, which reads and wires its views.
        binding = FragmentGeneralSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    /**
     * Disconnect from google api client when the activity is paused
     */
    override fun onPause() {
        super.onPause()
        // stopAutoManage releases the client from this activity's lifecycle before it disconnects;
        // after this only logout connects it again.
        if (mGoogleApiClient != null) mGoogleApiClient!!.stopAutoManage(this)
        if (mGoogleApiClient != null) mGoogleApiClient!!.disconnect()
    }

    /**
     * Disconnects again on stop, which after onPause finds the client already disconnected.
     */
    override fun onStop() {
        super.onStop()
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Changing App's Language
     *
     * @param lang  Language
     * @param index Items index in array
     */
    fun setLocale(lang: String?, index: Int) {
        // ShownLanguage is set to true on every language pick.
        putValue(
            "ShownLanguage",
            true
        )
        // languagesList must hold an entry for each index 0 to 13 offered in selectLanguageDialog,
        // or the lookup throws.
        putStringValue("currentLanguage", getLanguagesList()[index])
        putStringValue("locale", lang)
        getPrefs().edit().putInt("languageIndex", index).apply()
        binding.selectedLanguage.text = getLanguagesList()[index]
        val myLocale = Locale(lang)
        val res =
            resources
        val dm =
            res.displayMetrics
        val conf =
            res.configuration
        // Replaces the locale on the configuration of this activity's Resources;
        // updateConfiguration applies it with the current display metrics, so strings loaded
        // afterwards use the new language.
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
        // hide keeps the dialog object, and selectLanguageDialog dismisses it after this method
        // returns.
        alertDialog1?.hide()
        // MainActivity is started in a fresh task, so the screens stacked before it are cleared.
        val refresh = Intent(
            this,
            MainActivity::class.java
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(refresh)
    }


    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    companion object {
        private const val REQUEST_INVITE = 999
        /**
         * Takes the simple name of android.provider.Settings, which is "Settings", not the name of
         * this class.
         */
        private val TAG: String = Settings::class.java.simpleName
    }
}
