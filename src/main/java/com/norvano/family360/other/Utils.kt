/*
 * Gathers the app's shared helpers in one singleton object: reading and writing one private
 * SharedPreferences file of per-user settings and caches, unit and time formatting, map marker
 * bitmaps, reverse geocoding, support email and rating prompts, and the Firebase writes and push
 * messages that share spaces and realtime requests with circle members. Most state lives in
 * preferences keyed by the signed-in uid or the selected circle, so getUid and
 * currentSelectedCircle feed many keys and must see the same user the writer saw. Circle sends
 * read the member list cached under membersInCircle, write through Presenter and push through
 * FCMUtils. Geocoding hands results to callbacks from background work, and marker builders return
 * a bitmap at once and may call back again after a photo loads.
 */
package com.norvano.family360.other

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.balsikandar.crashreporter.CrashReporter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.suddenh4x.ratingdialog.AppRating
import com.suddenh4x.ratingdialog.preferences.MailSettings
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import com.norvano.family360.ApplicationClass
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.dataModels.ModelTimeLine
import com.norvano.family360.repository.apiClient.LocationService
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.SendFCM.FCMUtils
import com.norvano.family360.services.acivityRecognisition.TrackModeService
import com.norvano.family360.ui.activities.ShowCircleInfo
import com.norvano.family360.ui.activities.TrackActivity
import com.norvano.family360.ui.activities.XiaomiSupport
import com.norvano.family360.ui.fragments.CircleMap

import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationAccuracy

import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object Utils {

    private val TAG = Utils::class.java.simpleName

    /**
     * One SecureRandom shared by every call to generateCodeForCircle, retries included, instead of
     * a new generator for each code.
     */
    private val codeRandom = SecureRandom()

    /**
     * Registers enter and exit for vehicle, walking and still, six transitions in all;
     * toTransitionType and toActivityString give string labels for these same constants. The
     * return type is nullable, but this body always returns a request.
     */
    @JvmStatic
    fun buildTransitionRequest(): ActivityTransitionRequest? {
        val transitions = mutableListOf<ActivityTransition>()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.IN_VEHICLE)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
            .build()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.IN_VEHICLE)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
            .build()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.WALKING)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
            .build()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.WALKING)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
            .build()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.STILL)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
            .build()
        transitions += ActivityTransition.Builder()
            .setActivityType(DetectedActivity.STILL)
            .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
            .build()
        return ActivityTransitionRequest(transitions)
    }

    /**
     * activeNetworkInfo is null when there is no default network, which the elvis turns into
     * false; a network that exists but is not connected also gives false.
     */
    @JvmStatic
    fun checkConnectivity(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected ?: false
    }

    private fun checkFunctionalityOfFreeUsers() {
        if (!payeePremiumUser()) {
            if (currentSelectedCircle() != null) {
                FirebaseDatabase.getInstance().reference
                    .child("userPremiumCircleMap")
                    .child(currentSelectedCircle()!!)
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            // Free users keep full access only while the circle is mapped to a premium owner
                            getPrefs().edit()
                                .putBoolean("disableAllFunctionalityOfFreeUser", !snapshot.exists())
                                .apply()
                        }

                        override fun onCancelled(error: DatabaseError) {
                        }
                    })
            } else {
                getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", false).apply()
            }
        }
    }

    /**
     * Deletes the node unreadMessages/<myUid>/<sendersUid>, since writing null removes a child in
     * the Realtime Database; both ids must be non-null, or the !! throws before any write.
     */
    @JvmStatic
    fun clearUnreadMessages(sendersUid: String?, myUid: String?) {
        FirebaseDatabase.getInstance().reference
            .child("unreadMessages")
            .child(myUid!!)
            .child(sendersUid!!)
            .setValue(null)
    }

    /**
     * Caches three strings from the given fix for later offline use: the full emergency text, a
     * short "link @ time" tail that getHelpMessage appends to a user-edited message, and the whole
     * model as JSON, which getLastKnownLocation reads back. A null model writes nothing. So does a
     * model whose updateTimeStamp map has no Long under updateTimeStamp, because the cast throws
     * inside the try before the first put and the catch discards the exception.
     */
    @JvmStatic
    fun generateHelpMessage(model: ModelLocation?) {
        val editor = getPrefs().edit()
        if (model != null) {
            try {
                val userName = model.userName
                val lastUpdated =
                    getHumanReadableDateTime(model.updateTimeStamp?.get("updateTimeStamp") as Long)
                // For latitude 48.5 and longitude 2.25 the query ends in q=48.5,2.25; the same
                // link also starts the auxEmergencyMessage tail.
                val mapLink = "www.google.com/maps?q=${model.latitude},${model.longitude}"
                val message = ApplicationClass.getAppContext()
                    .getString(R.string.emergency_message, userName, mapLink, lastUpdated)
                editor.putString("offlineMessage", message).apply()
                editor.putString("auxEmergencyMessage", "$mapLink @ $lastUpdated").apply()
                editor.putString("lastKnownSavedLocation", Gson().toJson(model)).apply()
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun getApiKey(context: Context): String {
        return context.getString(R.string.places_api_key)
    }

    @JvmStatic
    fun getBoolFromPrefs(key: String, defaultValue: Boolean = false): Boolean {
        return getPrefs().getBoolean(key, defaultValue)
    }

    /**
     * Falls back to the literal Unknown when nobody is signed in or the account has no display
     * name.
     */
    @JvmStatic
    fun getCurrentUsersName(): String {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser != null && auth.currentUser?.displayName != null) {
            return auth.currentUser?.displayName!!
        }
        return "Unknown"
    }

    /**
     * Takes meters. Imperial multiplies by feet per meter and rounds, so 100 m gives "328 feet";
     * metric only rounds, so 99.6 gives "100 meters". The unit comes from getUnit, which defaults
     * to imperial.
     */
    @JvmStatic
    fun getDistance(distance: Float): String {
        return if (getUnit() == "imperial") {
            "${(distance * 3.28084).roundToInt()} feet"
        } else {
            "${distance.roundToInt()} meters"
        }
    }

    /**
     * Maps a place icon code to a drawable for getIcon; codes 0 to 6 each have their own drawable,
     * and any other value, negatives included, falls back to the home icon.
     */
    private fun getIconRes(code: Int): Int {
        return when (code) {
            0 -> R.drawable.ic_home_
            1 -> R.drawable.ic_office
            2 -> R.drawable.ic_apartment
            3 -> R.drawable.ic_gym
            4 -> R.drawable.ic_hotel
            5 -> R.drawable.ic_school
            6 -> R.drawable.ic_other_location
            else -> R.drawable.ic_home_
        }
    }

    @JvmStatic
    fun getLanguagesList(): Array<String> {
        return arrayOf(
            "English", "langue fran\u00e7aise", "Deutsche", "bahasa Indonesia",
            "\u0939\u093f\u0928\u094d\u0926\u0940", "lingua italiana", "\u65e5\u672c\u4eba", "\ud55c\uad6d\uc5b4",
            "idioma portugues", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "Espa\u00f1ol", "\u0e44\u0e17\u0e22",
            "T\u00fcrk Dili", "Ti\u1ebfng Vi\u1ec7t"
        )
    }

    /**
     * Rounds to whole miles (1609 m) or kilometers, and falls back to getDistance when that rounds
     * to zero. Metric examples: 400 m gives 0 km and so "400 meters", 700 m gives "1 km". Imperial
     * examples: 2400 m gives "1 mile", 3300 m gives "2 miles". Only exactly one unit uses the
     * singular form.
     */
    @JvmStatic
    fun getLargeDistance(distance: Float): String {
        return if (getUnit() == "imperial") {
            val miles = (distance / 1609).roundToInt()
            if (miles < 1) getDistance(distance) else if (miles == 1) "$miles mile" else "$miles miles"
        } else {
            val kilometers = (distance / 1000).roundToInt()
            if (kilometers < 1) getDistance(distance) else if (kilometers == 1) "$kilometers km" else "$kilometers kms"
        }
    }

    /**
     * Same rounding as getLargeDistance but with no fallback to small units, so anything under
     * half a mile or half a kilometer returns 0.
     */
    @JvmStatic
    fun getLargeDistanceWithoutUnit(distance: Float): Int {
        if (getUnit() == "imperial") {
            return (distance / 1609).roundToInt()
        }
        return (distance / 1000).roundToInt()
    }

    @JvmStatic
    fun getLocales(): Array<String> {
        return arrayOf(
            "English", "langue fran\u00e7aise", "Deutsche", "bahasa Indonesia",
            "\u0939\u093f\u0928\u094d\u0926\u0940", "lingua italiana", "\u65e5\u672c\u4eba", "\ud55c\uad6d\uc5b4",
            "idioma portugues", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "Espa\u00f1ol", "\u0e44\u0e17\u0e22",
            "\u0e15\u0e38\u0e23\u0e01\u0e35", "Ti\u1ebfng Vi\u1ec7t"
        )
    }

    @JvmStatic
    fun getLongValue(key: String, defaultValue: Long = 0L): Long {
        return getPrefs().getLong(key, defaultValue)
    }

    /**
     * Every preference helper goes through this one file, opened in private mode from the
     * application context, so a value written by one helper is visible to all the others; Android
     * caches the instance per name, so repeated calls are cheap.
     */
    @JvmStatic
    fun getPrefs(): SharedPreferences {
        return ApplicationClass.getAppContext().getSharedPreferences("privatePrefs", Context.MODE_PRIVATE)
    }

    /**
     * Speed is in meters per second: 10 m/s gives "22 mph" (times 2.2369) or "36 km/h" (times
     * 3.6).
     */
    @JvmStatic
    fun getSpeed(speed: Double): String {
        return if (getUnit() == "imperial") {
            "${(speed * 2.236936292).roundToInt()} mph"
        } else {
            "${(speed * 3.6).roundToInt()} km/h"
        }
    }

    /**
     * Unlike getStringValue, returns a single space rather than null for a missing key, so callers
     * that concatenate it, such as getHelpMessage, never insert the text null.
     */
    @JvmStatic
    fun getStringFromPrefs(key: String): String {
        return getPrefs().getString(key, " ").toString()
    }

    @JvmStatic
    fun getStringValue(key: String, defaultValue: String?): String? {
        return getPrefs().getString(key, defaultValue)
    }

    /**
     * Returns the literal unknown when signed out, so every per-user key built from it, such as
     * selectedCircle and selectedCircleCachedName, then points at one shared signed-out slot.
     */
    @JvmStatic
    fun getUid(): String {
        val auth = FirebaseAuth.getInstance()
        if (auth.uid != null) {
            return auth.uid!!
        }
        return "unknown"
    }

    @JvmStatic
    fun getValue(key: String): Boolean {
        return getPrefs().getBoolean(key, false)
    }

    /**
     * True when any provider is available or location services are on; each check builds a fresh
     * SmartLocation state from the application context.
     */
    @JvmStatic
    fun isLocationsEnabled(): Boolean {
        return SmartLocation.with(ApplicationClass.getAppContext()).location().state().isAnyProviderAvailable
                || SmartLocation.with(ApplicationClass.getAppContext()).location().state().locationServicesEnabled()
    }

    private fun isTrackModeServiceRunning(): Boolean {
        val manager = ApplicationClass.getAppContext()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TrackModeService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun optimizedTrackingAccuracy(context: Context): LocationAccuracy {
        // Passing a null receiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer math: level 45 of scale 100 gives 45, so HIGH. Level 18 gives 18, so MEDIUM
        // unless the status is charging or full.
        val batteryPct = level!! * 100 / scale!!
        return if (batteryPct > 20.0F || isCharging) LocationAccuracy.HIGH else LocationAccuracy.MEDIUM
    }

    @JvmStatic
    fun putLongValue(key: String, value: Long) {
        getPrefs().edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putStringValue(key: String, value: String?) {
        getPrefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putValue(key: String, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    /**
     * Stores the circle key and its display name under keys suffixed with the current uid, then
     * subscribes to the push topic named by the key it reads back through currentSelectedCircle,
     * so the topic matches what was just stored. Any exception, the topic subscription's included,
     * is swallowed after whatever writes already happened.
     */
    @JvmStatic
    fun saveSelectedCircleToPrefs(name: String, circlePushKey: String) {
        try {
            getPrefs().edit().putString("selectedCircle" + getUid(), circlePushKey).apply()
            getPrefs().edit().putString("selectedCircleCachedName" + getUid(), name).apply()
            if (currentSelectedCircle() != null) {
                FirebaseMessaging.getInstance().subscribeToTopic(currentSelectedCircle()!!)
            }
            setPremiumUserCircleMap()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the shared Constants.minimumDistanceBetweenTwopoints from the fix's speed in meters per
     * second: 12 gives 0.2, exactly 15 also gives 0.2, 17 gives 0.4 and 25 gives 0.6. A fix with
     * no speed gives 0.1, and a speed under 10 leaves the previous value in place.
     */
    @JvmStatic
    fun setMinimumDistanceThreshold(location: Location) {
        if (location.hasSpeed()) {
            if (location.speed >= 10.0F && location.speed <= 15.0F) {
                Constants.minimumDistanceBetweenTwopoints = 0.2
            } else if (location.speed > 15.0F && location.speed < 20.0F) {
                Constants.minimumDistanceBetweenTwopoints = 0.4
            } else if (location.speed >= 20.0F) {
                Constants.minimumDistanceBetweenTwopoints = 0.6
            }
        } else {
            Constants.minimumDistanceBetweenTwopoints = 0.1
        }
    }

    /** Puts the language chosen in the settings (pref locale, as GeneralSettingsActivity.setLocale keeps it) on the resources. */
    @JvmStatic
    fun applyChosenLanguage(resources: Resources) {
        // With no saved locale code the method returns here, and the resources keep their current
        // locale.
        val lang = getStringValue("locale", null) ?: return
        val conf = resources.configuration
        conf.setLocale(Locale(lang))
        @Suppress("DEPRECATION")
        resources.updateConfiguration(conf, resources.displayMetrics)
    }

    /**
     * Applies the mode stored under themeMode to the whole app and defaults to follow-system;
     * isDarkThemeEnabled later reads this same default night mode.
     */
    @JvmStatic
    fun setThemeAsChosenByUser() {
        var themeMode = getIntValue("themeMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppCompatDelegate.setDefaultNightMode(themeMode)
    }

    /**
     * Round-trips the model through Gson into a plain map for Firebase writes. Gson drops null
     * fields by default and reads numbers in an untyped map as Double, so a Long timestamp comes
     * back as a Double.
     */
    @JvmStatic
    fun shortenJson(history: ModelHistory): Map<String, Any> {
        val json = Gson().toJson(history)
        return Gson().fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
    }

    /**
     * Same conversion for a location, except that any Gson failure is reported to CrashReporter
     * and gives null instead of throwing.
     */
    @JvmStatic
    fun shortenLocationJson(location: ModelLocation): Map<String, Any>? {
        return try {
            val json = Gson().toJson(location)
            Gson().fromJson<Map<String, Any>>(json, object : TypeToken<HashMap<String, Any>>() {}.type)
        } catch (e: Exception) {
            CrashReporter.logException(e)
            null
        }
    }

    /**
     * Reads the JSON saved under the place key followed by placeAlertsJSON, or null when nothing
     * was saved.
     */
    fun loadPlaceAlertJSON(placeKey: String?): String? {
        return getStringValue("$placeKey" + "placeAlertsJSON", null)
    }


    /**
     * Clears the flag premiumUser reads. Without a userId the key uses the signed-in uid, the same
     * key premiumUser builds.
     */
    fun markNonPremium(userId: String? = null) {
        if (userId != null) {
            getPrefs().edit().putBoolean("subscribed$userId", false).apply()
        } else {
            getPrefs().edit().putBoolean("subscribed" + FirebaseAuth.getInstance().uid, false)
                .apply()
        }
    }

    /**
     * Sets the flag premiumUser reads, under subscribed plus the given uid or, without one, the
     * signed-in uid. The separate owner-suffixed key read by payeePremiumUser is not touched.
     */
    fun markPremium(userId: String? = null) {
        if (userId != null) {
            getPrefs().edit().putBoolean("subscribed$userId", true).apply()
        } else {
            getPrefs().edit().putBoolean("subscribed" + FirebaseAuth.getInstance().uid, true)
                .apply()
        }
    }

    /**
     * Fallback for sendSupportEmail: an ACTION_SENDTO mailto intent wrapped in a chooser, so the
     * user picks the client. It carries the support address, the given subject and the body from
     * DefaultEmailFeedbackCollector.
     */
    fun sendEmailOtherWay(subject: String, context: Context) {
        //  send email manually
        val intent = Intent(Intent.ACTION_SENDTO)

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@locator-app.example"))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            subject
        )
        intent.putExtra(Intent.EXTRA_TEXT, DefaultEmailFeedbackCollector().body)

        intent.data = Uri.parse("mailto:")
        context.startActivity(Intent.createChooser(intent, "Choose an Email client :"))
    }

    /**
     * The ACTION_SEND intent gets a mailto selector, so it only resolves to apps that handle mail;
     * it carries the same body as the fallback. Premium users get " (Premium)" added to the
     * subject. When nothing resolves, the first attempt shows an explanation dialog whose callback
     * stores infoForSupportEmail and then opens the chooser, and later attempts go straight to the
     * chooser. A missing activity at start time ends in a toast.
     */
    fun sendSupportEmail(
        context: Context,
        _subject: String = DefaultEmailFeedbackCollector().subjectLine
    ) {
        val subject = if (premiumUser()) {
            "$_subject (Premium)"
        } else {
            _subject
        }
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@locator-app.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, DefaultEmailFeedbackCollector().body)
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        emailIntent.selector = selectorIntent
        try {
            if (emailIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(emailIntent)
            } else if (!getBoolFromPrefs("infoForSupportEmail")) {
                UserValidation.showAlert(
                    context,
                    context.getString(R.string.choose_email_apps),
                    context.getString(R.string.choose_email_info),
                    null,
                    false,
                    null, false
                ) {
                    putValue("infoForSupportEmail", true)
                    sendEmailOtherWay(subject, context)
                }
            } else {
                sendEmailOtherWay(subject, context)
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Install an email app to send email", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds a space from the getHelpMessage text, stamped under updateTimeStamp with
     * ServerValue.TIMESTAMP so the database fills in its own time, and sends it to the selected
     * circle through sendToAll. With no circle selected, nothing is sent and completion is never
     * called.
     */
    fun sendHelpMessageToAll(completion: (success: Boolean) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val senderName = auth.currentUser?.displayName
        val sendingSpace = getHelpMessage()

        val valueMap = HashMap<String, Any>()
        val additionalDetails = ServerValue.TIMESTAMP
        valueMap["updateTimeStamp"] = additionalDetails

        val spaceObject = ModelSpace(
            senderName, null, sendingSpace,
            valueMap, getUid(), null, 7
        )

        if (currentSelectedCircle() != null) {
            sendToAll(
                spaceObject, currentSelectedCircle(), false,
                null, null
            ) {
                completion(it)
            }
        }
    }

    //send spaces to every circle member
    fun sendNotificationToAll(
        _groupMembersUID: ArrayList<String>,
        space: ModelSpace,
        circlePushKey: String?,
        geofence: Boolean,
        status: String?,
        geofenceId: String?, completion: (success: Boolean) -> Unit
    ) {
        // Every recipient shares one key from getUniqueId, so the space sits under the same child
        // key in each member's spaces. Duplicate uids are dropped first. completion runs once per
        // remaining entry: at once with true for the sender's own uid or a blank one, otherwise
        // with the result of that member's update. A list of four other members therefore gives
        // four calls.
        val uniqueKey = getUniqueId()
        _groupMembersUID.distinct().forEach {
            Log.e(TAG, "Sending message to uid $it")
            if (it == getUid() || it.isBlank()) {
                completion(true)
            } else {
                val map = HashMap<String, Any>()
                // Non-geofence spaces also add an entry keyed by the same id under the member's
                // notification count for this circle; in that case circlePushKey must be non-null.
                if (!geofence) {
                    map["${References.notificationCount(circlePushKey!!, it)}/$uniqueKey"] = uniqueKey
                }
                // Both paths go into one map, sent as a single update request against
                // References.baseRef(); the push message is started separately through FCMUtils
                // before that request.
                map["${References.circleSpaces(it)}/$uniqueKey"] = space
                FCMUtils.makeSpaceNotificationMessage(space, it)

                Presenter.taskForUPDATERequest(
                    References.baseRef(), map
                ) { success, _ ->
                    completion(success)
                }
            }
        }

    }

    private fun payeePremiumUser(): Boolean {
        return getPrefs().getBoolean(
            "subscribed" + FirebaseAuth.getInstance().uid + "owner",
            false
        )
    }

    fun setPremiumUserCircleMap() {
    }


    /**
     * Opens ShowCircleInfo with the circle key in the circlePushId extra, defaulting to the
     * currently selected circle.
     */
    fun showCircleInfo(context: Context?, currentSelectedCircle: String? = currentSelectedCircle()) {
        val showCircleInfo = Intent(context, ShowCircleInfo::class.java)
        showCircleInfo.putExtra("circlePushId", currentSelectedCircle)
        context?.startActivity(showCircleInfo)
    }


    /**
     * Merges one entry, code to circle key, into circleMap with updateChildren, so codes already
     * stored there stay untouched.
     */
    fun mapCircleWithRandomIdentifier(circlePushKey: String, randomCode: String) {
        val circleMapRef = FirebaseDatabase.getInstance().reference.child("circleMap")
        val map = HashMap<String, Any>()
        map[randomCode] = circlePushKey
        circleMapRef.updateChildren(map)
    }


    /**
     * Takes the recipients from the member list cached in preferences under membersInCircle plus
     * the circle key, not from the database. A circle whose list was never cached therefore sends
     * to nobody, and completion is not called. userImageUrl is cleared on the caller's own space
     * object before it is passed on.
     */
    @JvmStatic
    fun sendToAll(
        space: ModelSpace,
        circlePushKey: String?,
        isGeofence: Boolean = false,
        status: String? = null,
        geofenceId: String? = null,
        completion: ((success: Boolean) -> Unit)? = null
    ) {

        val groupMembersUID =
            circlePushKey?.let { loadMembersInCircle(it) }

        space.userImageUrl = null

        Log.e(TAG, "We already have saved values for member in circle ${groupMembersUID?.size}")

        sendNotificationToAll(
            groupMembersUID as ArrayList<String>,
            space, circlePushKey, isGeofence, status, geofenceId
        ) {
            completion?.invoke(it)
        }

    }


    /**
     * Compares the argument with each running service's fully qualified class name, so callers
     * pass the qualified name. Since API 26, getRunningServices reports only the calling app's own
     * services.
     */
    @JvmStatic
    fun serviceRunning(simpleName: String, context: Context): Boolean {
        val manager: ActivityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(
            Integer.MAX_VALUE
        )) {
            if (simpleName == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Only the manufacturer strings oppo, xiaomi and redmi open XiaomiSupport; they are compared
     * in lowercase from getDeviceManufacturer. Any other device does nothing.
     */
    fun moveToBo(context: Context) {

        when (getDeviceManufacturer()) {
            "oppo" -> context.startActivity(Intent(context, XiaomiSupport::class.java))
            "xiaomi" -> context.startActivity(Intent(context, XiaomiSupport::class.java))
            "redmi" -> context.startActivity(Intent(context, XiaomiSupport::class.java))
        }
    }

    /**
     * Acts only on API 23 and up, and only while the app is still subject to battery optimization.
     * The dialog's positive button sends oppo, xiaomi and redmi devices to XiaomiSupport. Every
     * other device goes to the system request screen for this package, and a missing settings
     * screen is only printed.
     */
    @JvmStatic
    fun requestIgnoreBatteryOptimization(context: Context) {
        var vendor: String? = Utils.getDeviceManufacturer()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!UserValidation.isIgnoringBatteryOptimizations(context)) {
                if (vendor != null) {
                    val alert =
                        MaterialAlertDialogBuilder(
                            context
                        )
                            .setView(R.layout.alert_custom_dialog)
                            .setPositiveButton(context.getString(R.string.change_now)) { dialog, which ->
                                vendor = Utils.getDeviceManufacturer()
                                if (vendor != null) {
                                    when (vendor) {
                                        "xiaomi" -> {
                                            context.startActivity(Intent(context, XiaomiSupport::class.java))
                                        }
                                        "oppo" -> {
                                            context.startActivity(Intent(context, XiaomiSupport::class.java))
                                        }
                                        "redmi" -> {
                                            context.startActivity(Intent(context, XiaomiSupport::class.java))
                                        }
                                        else -> {
                                            try {
                                                val intent =
                                                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                                                intent.data =
                                                    Uri.parse("package:" + "com.norvano.family360")
                                                context.startActivity(intent)
                                                // Checks the exemption right after the screen is
                                                // started, before the user can answer, so the log
                                                // shows the state at that moment.
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    Log.d(
                                                        TAG,
                                                        "Ignoring battery optimizations: " +
                                                                UserValidation.isIgnoringBatteryOptimizations(context)
                                                    )
                                                }
                                            } catch (e: ActivityNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                    // The first time the dialog appears it cannot be dismissed without a button.
                    // uncancelledShown is stored at that point, so every later showing can be
                    // cancelled.
                    if (!getBoolFromPrefs("uncancelledShown")) {
                        alert.setCancelable(false)
                        putValue("uncancelledShown", true)
                    } else {
                        alert.setCancelable(true)
                    }
                    alert.show()
                }


            }
        }
    }

    private fun getImageUrl(): String {
        val auth = FirebaseAuth.getInstance()
        return auth.currentUser?.photoUrl.toString()
    }

    /**
     * Stored as a string set per selected circle, so duplicates collapse and the order is not
     * kept; loadHiddenPlaces reads the same key.
     */
    fun saveHiddenList(hiddenPlacesList: List<String>) {
        println("the set to save is ${hiddenPlacesList.toSet()}")
        getPrefs().edit()
            .putStringSet("hiddenPlacesList" + currentSelectedCircle(), hiddenPlacesList.toSet())
            .apply()

    }

    private fun getUserName(): String? {
        val auth = FirebaseAuth.getInstance()
        var senderName: String? = "Unknown"
        if (auth.currentUser?.displayName != null) {
            senderName = auth.currentUser?.displayName
        }
        return senderName
    }

    /**
     * Copies the stored set into a new list, so callers may change the result without touching the
     * preference; a missing entry gives an empty list.
     */
    fun loadHiddenPlaces(): MutableList<String> {
        val hiddenPlaces =
            getPrefs().getStringSet("hiddenPlacesList" + currentSelectedCircle(), null)
        if (hiddenPlaces == null) {
            return mutableSetOf<String>().toMutableList()
        } else {
            return hiddenPlaces.toMutableList()
        }
    }



    /**
     * Reads the member uids cached under membersInCircle plus the given key; a missing entry gives
     * an empty list, and the copy leaves the stored set unchanged.
     */
    fun loadMembersInCircle(sendToUid: String): List<String> {
        val members = getPrefs().getStringSet("membersInCircle" + sendToUid, null)

        return if (members == null) {
            mutableSetOf<String>().toMutableList()

        } else {
            members.toMutableList()
        }
    }

    /**
     * Records the signed-in user as a realtime listener of the target at
     * realTimeListenersI/<target>/<own uid>, with the stored realtimeUpdateFrequency (10 when
     * unset) and the local time, then pushes a start signal. Targets recorded as Android get the
     * data field realTimeTrack=true. Any other manufacturer gets a titled message sent with the
     * third argument true. A null key does nothing.
     */
    fun setRealtimeListener(userPushKey: String?) {
        if (userPushKey != null) {
            val realtimeListenerPush = FirebaseDatabase.getInstance().reference
                .child("realTimeListenersI")
                .child(userPushKey).child(getUid())
            val map = HashMap<String, Any>()
            map["realtimeUpdateFrequency"] = getIntValue("realtimeUpdateFrequency", 10)
            map["timeStamp"] = System.currentTimeMillis()
            Presenter.taskForUPDATERequest(realtimeListenerPush, map) { _, _ -> }
            Log.e(TAG, "The manufacturer of $userPushKey" + " is " + getUidManufacturer(userPushKey))

            val amPush = JSONObject()
            if (getUidManufacturer(userPushKey) == "Android") {
                amPush.put("realTimeTrack", "true")
                FCMUtils.makeMessage(userPushKey, amPush)
            } else {
                amPush.put("title", "RealtimeTracking")
                FCMUtils.makeMessage(userPushKey, amPush, true)
            }
        }
    }


    /**
     * Mirror of setRealtimeListener: deletes the same node by setting null, then pushes
     * realTimeTrack=false or the RealtimeTrackingStop title, chosen by the target's stored
     * manufacturer.
     */
    fun removeRealtimeListener(userPushKey: String?) {
        if (userPushKey != null) {
            val realtimeListenersRef = FirebaseDatabase.getInstance().reference
                .child("realTimeListenersI")
                .child(userPushKey).child(getUid())

            Presenter.taskForSETRequest(realtimeListenersRef, null) { _, _ -> }

            val amPush = JSONObject()
            if (getUidManufacturer(userPushKey) == "Android") {
                amPush.put("realTimeTrack", "false")
                FCMUtils.makeMessage(userPushKey, amPush)
            } else {
                amPush.put("title", "RealtimeTrackingStop")
                FCMUtils.makeMessage(userPushKey, amPush, true)
            }
        }
    }

    /**
     * Asks another member's device for a fresh fix, and ignores a request for the signed-in user's
     * own uid. Android targets get the instantUpdate data field.
     */
    fun getInstantLocationUpdate(uid: String) {
        if (uid != getUid()) {
            val amPush = JSONObject()
            if (getUidManufacturer(uid) == "Android") {
                amPush.put("instantUpdate", "true")
                FCMUtils.makeMessage(uid, amPush)
            } else {

                FCMUtils.checkAndSendLocationPush(uid, false) {
                    FCMUtils.makeMessage(uid, amPush, true)
                }
                amPush.put("title", "UpdateLocation")
                FCMUtils.makeMessage(uid, amPush, true)
            }
        }
    }

    /**
     * Sums straight-line distances between consecutive points, so n points add n - 1 legs, and
     * fewer than two points give 0. Totals from 300 m go through getLargeDistance, where metric
     * 300 to 499 m still round to 0 km and fall back to meters. The localized long_trip label is
     * then appended. Every point needs a non-null latitude and longitude.
     */
    fun calculateDistance(walkPoints: ArrayList<ModelHistory>): String {
        var walkDistance = 0F

        if (walkPoints.size > 1) {
            for (i in 0 until walkPoints.size - 1) {
                val point1 = walkPoints[i]
                val point2 = walkPoints[i + 1]
                // Each point becomes a Location with an empty provider name only so that
                // distanceTo can measure between them.
                val p1 = Location("")
                p1.latitude = point1.latitude!!.toDouble()
                p1.longitude = point1.longitude!!.toDouble()

                val p2 = Location("")
                p2.latitude = point2.latitude!!.toDouble()
                p2.longitude = point2.longitude!!.toDouble()
                val distanceBtwPoints = p1.distanceTo(p2)
                walkDistance += distanceBtwPoints
            }
        }
        var walkDistanceStr = getDistance(walkDistance)

        if (walkDistance >= 300) walkDistanceStr = getLargeDistance(walkDistance)
        walkDistanceStr =
            "$walkDistanceStr ${ApplicationClass.getAppContext()?.getString(R.string.long_trip)}"

        return walkDistanceStr
    }

    /**
     * Start is the first point's tillTimeStamp when that is above 5, otherwise its timeStamp
     * entry; end is the last point's timeStamp. The duration is split into hours modulo 24,
     * minutes and seconds: 3,725,000 ms gives "1 hrs, 2 mins" and 45,000 ms gives "45 secs ".
     * Fewer than two points return an empty string.
     */
    fun calculateTime(walkPoints: ArrayList<ModelHistory>): String {
        var timeTakenStr = ""
        if (walkPoints.size > 1) {
            val point1 = walkPoints.first()
            val point2 = walkPoints.last()
            var startTime =
                if (point1.tillTimeStamp > 5) point1.tillTimeStamp else point1.timeStamp?.get("timeStamp") as Long
            var endTime = point2.timeStamp?.get("timeStamp")
            val epoch: Long = endTime!! - startTime
            val seconds: Long = epoch / 1000 % 60
            val minutes: Long = epoch / (60 * 1000) % 60
            val hours: Long = epoch / (60 * 60 * 1000) % 24
            timeTakenStr =
                "${setTimeI(startTime)} - ${setTimeI(endTime)}" + " ( " + if (hours < 1) {
                    if (minutes < 1)
                        "$seconds secs "
                    else
                        "$minutes mins, $seconds secs"
                } else {
                    "$hours hrs" + ", " + "$minutes mins"
                } + " )"
        }
        return timeTakenStr
    }

    /**
     * Every branch formats the time of day as h:mm aa; only a date that is neither today nor the
     * day before in the same month and year gets a leading space. The day-before test compares day
     * of month, so the last day of the previous month falls into the leading-space case.
     */
    fun setTimeI(tillTimeStamp: Long): String? {
        val c = Calendar.getInstance()
        c.timeInMillis = tillTimeStamp
        val c2 = Calendar.getInstance()
        return if (c2.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH) || c2.get(
                Calendar.MONTH
            ) != c.get(
                Calendar.MONTH
            ) || c2.get(Calendar.YEAR) != c.get(Calendar.YEAR)
        ) {
            if (c2.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) == 1 && c2.get(
                    Calendar.MONTH
                ) == c.get(Calendar.MONTH)
                && c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)
            ) {
                DateFormat.format("h:mm aa", c).toString()
            } else {
                DateFormat.format(" h:mm aa", c).toString()
            }
        } else {
            DateFormat.format("h:mm aa", c).toString()
        }
    }

    /**
     * Starts from 0, so an empty list, or one with only non-positive speeds, returns 0.0.
     */
    fun getMaxSpeed(drivePoints: ArrayList<ModelHistory>): Double {
        var maxSpeed = 0.0

        for (point in drivePoints) {
            if (maxSpeed < point.speed) {

                maxSpeed = point.speed
            }
        }
        return maxSpeed
    }

    /**
     * Arithmetic mean of the point speeds; with an empty list the division is 0.0 / 0, which gives
     * NaN.
     */
    fun getAverageSpeed(drivePoints: ArrayList<ModelHistory>): Double {
        var averageSpeed: Double = 0.0
        for (point in drivePoints) {
            val speed = point.speed
            averageSpeed += speed
        }
        averageSpeed /= drivePoints.size
        return averageSpeed
    }


    /**
     * Builds a Static Maps request with small black markers at the first and last points, then a
     * path through every point in order, endpoints included, so the URL grows with the trip. Fewer
     * than two points leave only the size parameter and a trailing &.
     */
    fun generateMapUrl(walkPoints: ArrayList<ModelHistory>): String {
        var mapUrl = "https://maps.googleapis.com/maps/api/staticmap?size=400x200&"
        if (walkPoints.size > 1) {
            val beginLat = walkPoints[0].latitude
            val beginLng = walkPoints[0].longitude
            val endLat = walkPoints[walkPoints.size - 1].latitude
            val endLng = walkPoints[walkPoints.size - 1].longitude
            val beginCordStr = "$beginLat,$beginLng"
            val endCordStr = "$endLat,$endLng"
            mapUrl += "markers=size:small|color:0x000000|$beginCordStr|$endCordStr"
            mapUrl += "&path=color:0x7A5BFE|weight:6"
            for (localWalkPoint in walkPoints) {
                val tempPoint = localWalkPoint
                mapUrl += "|${tempPoint.latitude},${tempPoint.longitude}"
            }
        }
        return mapUrl
    }

    /** Great-circle distance between two coordinates, in miles */
    @JvmStatic
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Spherical law of cosines: the central angle is turned into degrees, then into nautical
        // miles at 60 per degree, then into statute miles by 1.1515. Two equal points give acos(1)
        // = 0.
        val theta = lon1 - lon2
        var dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + (Math.cos(
            deg2rad(
                lat1
            )
        )
                * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta)))
        dist = Math.acos(dist)
        dist = rad2deg(dist)
        dist *= 60 * 1.1515
        return dist
    }

    @JvmStatic
    fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    @JvmStatic
    fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }

    /**
     * A stored 3, or no entry at all, which reads as 3, becomes 2; any other value becomes 3.
     */
    fun changeLimitHistory() {
        val limit = getHistoryLimitCircleMap()

        if (limit == 3) {
            getPrefs().edit()
                .putInt("limit", 2).apply()
        } else {
            getPrefs().edit()
                .putInt("limit", 3).apply()
        }
    }

    /**
     * Reads the places JSON cached for the given circle, or for the selected circle when no key is
     * passed; no cache gives an empty list.
     */
    @JvmStatic
    fun loadCachePlaces(circleKey: String? = null): ArrayList<ModelGeofence> {
        var cachedPlacesList = ArrayList<ModelGeofence>()
        val jsonConverter = Gson()
        val circle = currentSelectedCircle()
        val gfKey: String? = circleKey ?: circle
        val json = getPrefs().getString("placesCacheJson" + gfKey, null)
        if (json != null) {
            cachedPlacesList =
                jsonConverter.fromJson(
                    json, object : TypeToken<List<ModelGeofence>>() {

                    }.type
                )
        }
        return cachedPlacesList
    }

    fun generateCodeForCircle(completion: (String) -> Unit) {
        // 36 letters and digits minus 4 leaves 32 symbols, so six picks give 32^6, about 1.07
        // billion codes.
        val charPool: List<Char> = ('A'..'Z') + ('0'..'9')

        //filtering the randomly generated List so it does not have "I", "L", "0" and "O" which can easily be mistaken for one another
        val finalClearList = charPool.minus('I').minus('L').minus('0').minus('O')

        val randomString: String = (1..6) //Number of character you need in the String
            .map { codeRandom.nextInt(finalClearList.size) } //get random member of the charPool.
            .map(finalClearList::get) //Map the random list to characters/ get the character from charPool. Now you have a char list,
            .joinToString("") //joinToString: Concatenates elements of the char list into string using a separator (in this case, empty String)
        print("Random code is $randomString")
        val url = References.getUrl(References.getCodeCheck(randomString))
        // Each candidate is checked with a GET on References.getCodeCheck. completion is called
        // only from the null branch, with a code seen as free; every other result starts a fresh
        // attempt with a new code.
        Presenter.taskForGETRequest(url, String::class.java) { existingCircle, _ ->
            // a code that is already taken gets regenerated
            if (existingCircle == null) {
                completion(randomString)
            } else {
                generateCodeForCircle(completion)
            }
        }
    }

    /**
     * && binds tighter than ||, so this is true for forced night mode, or for follow-system while
     * the current configuration is in night mode; any other mode, such as auto-battery, gives
     * false.
     */
    fun isDarkThemeEnabled(context: Context): Boolean {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }


    /**
     * Both formatters read the same timeFormat preference. A missing entry means 12-hour, and any
     * stored value other than the 12-hour constant picks the 24-hour pattern.
     */
    fun formatTimeBasedOnPreference(timeInMillis: Long): String {
        return if (getStringValue(Constants.timeFormat, Constants.time12hr) == Constants.time12hr) {
            DateFormat.format("h:mm aa", timeInMillis).toString()
        } else {
            DateFormat.format("HH:mm", timeInMillis).toString()
        }
    }

    fun formatDateTimeBasedOnPreference(timeInMillis: Long): String {
        return if (getStringValue(Constants.timeFormat, Constants.time12hr) == Constants.time12hr) {
            DateFormat.format("dd/MM/yyyy h:mm aa", timeInMillis).toString()
        } else {
            DateFormat.format("dd/MM/yyyy HH:mm", timeInMillis).toString()
        }
    }

    /**
     * Putting null for a key removes it, so readers of previousWalkLatitude and
     * previousWalkLongitude see both as absent.
     */
    fun resetTripPrefs() {
        val editor = getPrefs().edit()
        editor.putString("previousWalkLatitude", null)
        editor.putString("previousWalkLongitude", null)
        editor.apply()
    }

    /**
     * Labels a time as earlier today, yesterday or a "dd MMM" date; a null time is treated as now
     * and so gives earlier today. Yesterday needs the same month and year, so the last day of the
     * previous month shows as a date.
     */
    fun getDayFromTimeStamp(time: Long?): String? {

        val c = Calendar.getInstance()
        if (time != null) {
            c.timeInMillis = time
        }
        val c2 = Calendar.getInstance()

        val converted: String?

        converted = if (c2.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH) || c2.get(
                Calendar.MONTH
            ) != c.get(Calendar.MONTH) || c2.get(Calendar.YEAR) != c.get(
                Calendar.YEAR)) {
            if (c2.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) == 1 && c2.get(Calendar.MONTH) == c.get(
                    Calendar.MONTH
                ) && c2.get(
                    Calendar.YEAR
                ) == c.get(Calendar.YEAR)) {
                ApplicationClass.getAppContext()?.getString(R.string.yesterday)
            } else {
                "" + DateFormat.format("dd MMM", c)
            }
        } else {
            ApplicationClass.getAppContext()?.getString(R.string.earlier_today)
        }

        return converted
    }

    /** Returns the number of days between two dates */
    fun getDaysDifference(now: Calendar, past: Calendar): Int {
        val d1 = now.clone() as Calendar
        d1[Calendar.HOUR_OF_DAY] = 0
        d1[Calendar.MINUTE] = 0
        d1[Calendar.SECOND] = 0
        d1[Calendar.MILLISECOND] = 0

        val d2 = past.clone() as Calendar
        d2[Calendar.HOUR_OF_DAY] = 0
        d2[Calendar.MINUTE] = 0
        d2[Calendar.SECOND] = 0
        d2[Calendar.MILLISECOND] = 0

        // calculate the number of days between two dates
        val different: Long = d1.getTimeInMillis() - d2.getTimeInMillis()
        return TimeUnit.MILLISECONDS.toDays(different).toInt()
    }

    /**
     * Returns a human readable date time representation of the given time
     */

    fun getHumanReadableDateTime(timeInMillis: Long?): String {
        if (timeInMillis == null) {
            return getContext().getString(R.string.na)
        }

        // the calendar for today
        val today = Calendar.getInstance()

        // the calendar for the specified date
        val specifiedDate = Calendar.getInstance()
        specifiedDate.timeInMillis = timeInMillis

        val specifiedTime = formatTimeBasedOnPreference(timeInMillis)

        val daysDiff = getDaysDifference(today, specifiedDate)

        return if (daysDiff == 0) {
            ApplicationClass.getAppContext()
                .getString(R.string.today_at_, specifiedTime)
        } else if (daysDiff == 1) {
            ApplicationClass.getAppContext()
                .getString(R.string.yesterday_at_, specifiedTime)
        } else if (2 <= daysDiff && daysDiff < 7) {
            ApplicationClass.getAppContext()
                .getString(R.string.days_ago_at_, daysDiff, specifiedTime)
        } else if (7 <= daysDiff && daysDiff < 14) {
            val dayOfTheWeek = specifiedDate.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
            )
            ApplicationClass.getAppContext()
                .getString(R.string.last_week_on_day_at_, dayOfTheWeek, specifiedTime)
        } else {
            getContext().getString(R.string.date) + " " + formatDateTimeBasedOnPreference(timeInMillis)
        }
    }

    /**
     * Geocodes on a new single-thread executor for each call, so completion runs on that
     * background thread and UI callers must switch threads themselves. completion gets the first
     * address line, or the unknown_address text when nothing is found or the geocoder throws.
     * Strings come from getContext().
     */
    fun getAddress(location: Location, context: Context = getContext(), completion: (String) -> Unit) {
        Executors.newSingleThreadExecutor().execute {
            val geocoder = Geocoder(getContext(), Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    try {
                        completion(addresses[0].getAddressLine(0))
                    } catch (e: IndexOutOfBoundsException) {
                        completion(getContext().getString(R.string.unknown_address))
                    }
                } else {
                    print("no address found")
                    completion(getContext().getString(R.string.unknown_address))
                }
            } catch (e: Exception) {
                Log.e(TAG, "invalid lat long used. Latitude = ${location.latitude}, Longitude = ${location.longitude}")
                completion(getContext().getString(R.string.unknown_address))
            }
        }
    }

    /**
     * Joins feature name, sub-locality and sub-admin area with single spaces. Missing parts become
     * empty text, and a missing sub-admin area is replaced by the first address line, so a result
     * with neither feature name nor sub-locality starts with two spaces. Runs on its own
     * background thread like getAddress, but takes strings from the passed context.
     */
    fun getPlaceName(location: Location, context: Context, completion: (String) -> Unit) {
        Executors.newSingleThreadExecutor().execute {
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    try {
                        val address = addresses[0]
                        val featureName = address.featureName ?: ""
                        val subLocality = address.subLocality ?: ""
                        val area = address.subAdminArea ?: address.getAddressLine(0)
                        completion("$featureName $subLocality $area")
                    } catch (e: IndexOutOfBoundsException) {
                        completion(context.getString(R.string.unknown_address))
                    }
                } else {
                    print("no address found")
                    completion(context.getString(R.string.unknown_address))
                }
            } catch (e: Exception) {
                Log.e(TAG, "invalid lat long used. Latitude = ${location.latitude}, Longitude = ${location.longitude}")
                completion(context.getString(R.string.unknown_address))
            }
        }
    }

    /**
     * Reverse-geocodes through SmartLocation instead of a local executor. completion gets the
     * first address line, or unknown_address on an empty result or any exception, on whatever
     * thread the library calls back on.
     */
    fun getFullAddress(location: Location, context: Context, completion: (String) -> Unit) {
        SmartLocation.with(context).geocoding().reverse(location) { original, address ->
            try {
                if (address != null && address.isNotEmpty()) {
                    val fullAddress: String
                    try {
                        fullAddress = address[0].getAddressLine(0)

                        completion(fullAddress)
                    } catch (e: IndexOutOfBoundsException) {
                        completion(context.getString(R.string.unknown_address))
                    }

                } else {
                    completion(context.getString(R.string.unknown_address))
                }
            } catch (e: Exception) {
                completion(context.getString(R.string.unknown_address))

            }
        }
    }

    /**
     * Prefers a user-edited message with the cached "link @ time" tail appended. Otherwise it
     * returns the full text cached by generateHelpMessage, or the localized na when none was ever
     * generated.
     */
    fun getHelpMessage(): String? {
        var helpMessage = getStringValue(
            "offlineMessage",
            getContext().getString(R.string.na)
        )

        val editedMessage = getStringValue("editedEmergencyMessage", null)

        if (editedMessage != null) {
            // With an edited message but no cached tail, getStringFromPrefs returns its
            // single-space default, so the result ends in two spaces.
            val appendedMessage = "$editedMessage ${getStringFromPrefs("auxEmergencyMessage")}"
            if (appendedMessage != null) {
                helpMessage = appendedMessage
            }
        }
        return helpMessage

    }

    /**
     * Inflates the given marker layout and renders it to a bitmap: a name fills placeTag,
     * otherwise the icon for iconCode goes into markerImage, and an ETA fills etaTv. Layouts used
     * with a name or ETA must contain placeTag and etaTv, because both are set directly.
     */
    fun getIcon(
        context: Context?,
        layoutRes: Int,
        name: String? = null,
        iconCode: Int = 0,
        _eta: String? = null
    ): Bitmap {
        if (context != null) {
            var marker: View? = null
            if (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                marker = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(layoutRes, null)
                val placeTag = marker.findViewById<TextView>(R.id.placeTag)
                val markerImage = marker.findViewById<ImageView>(R.id.markerImage)
                val etaTv = marker.findViewById<TextView>(R.id.etaTv)
                if (name != null) {
                    placeTag.text = name
                } else {
                    markerImage?.setImageResource(getIconRes(iconCode))
                }
                if (_eta != null) {
                    etaTv.text = _eta
                }
            }
            if (marker != null) {
                return CircleMap.createDrawableFromView(context, marker)
            }
        }
        // Reached when no inflater was available; the default map_marker drawable is decoded
        // instead, which needs a non-null context.
        return BitmapFactory.decodeResource(context!!.resources, R.drawable.map_marker)
    }

    /**
     * Returns a bitmap rendered at once, without the photo. If Glide loads a user image, a second
     * rendering is later passed to completion. Returns null when no inflater is available.
     */
    fun getIconWithSpeedLabel(
        location: ModelLocation,
        activity: Activity,
        completion: (Bitmap) -> Unit
    ): Bitmap? {
        var marker: View? = null
        var bitmap: Bitmap? = null
        val appContext = ApplicationClass.getAppContext()
        if (appContext != null) {
            if (appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                marker = (appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.custom_marker_layout, null)
            }
            if (marker != null) {
                val markerName = marker.findViewById<TextView>(R.id.markerName)
                val markerImage = marker.findViewById<ImageView>(R.id.markerImage)
                // When the URL equals the fixed placeholder URL, no photo load starts, completion
                // is never called, and the marker keeps the layout's image.
                if (location.userImageUrl !=
                    "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/upload_photo.png?alt=media&token=YOUR_TOKEN"
                ) {
                    Glide.with(markerImage.context).load(location.userImageUrl)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                markerImage.setImageDrawable(resource)
                                marker?.let {
                                    bitmap = CircleMap.createDrawableFromView(activity, it)
                                    bitmap?.let(completion)
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
                if (location.userName != null) {
                    // show the first name, at most 7 characters
                    var nameEnd = location.userName!!.indexOf(' ')
                    if (nameEnd > 7) {
                        nameEnd = 7
                    }
                    // A name without a space is shown whole when it has up to 8 characters, as
                    // Benjamin is, and a longer one is cut to 7, so Christopher gives Christo; Jo
                    // Ann gives Jo.
                    if (nameEnd >= 0) {
                        markerName.text = location.userName!!.substring(0, nameEnd)
                    } else if (location.userName!!.length <= 8) {
                        markerName.text = location.userName
                    } else {
                        markerName.text = location.userName!!.substring(0, 7)
                    }
                    val speedLabel = marker.findViewById<TextView>(R.id.speedLabel)
                    // Speeds are in meters per second, so the label appears above 1 m/s, that is
                    // 3.6 km/h. The speed label is only set when the location has a user name.
                    if (location.speed > 1.0) {
                        speedLabel.visibility = View.VISIBLE
                        speedLabel.text = getSpeed(location.speed)
                    } else {
                        speedLabel.visibility = View.GONE
                    }
                }
            }
            if (marker != null) {
                bitmap = CircleMap.createDrawableFromView(activity, marker)
            }
        }
        return bitmap
    }

    /**
     * Like getIconWithSpeedLabel, but it adds battery text and a time-ago label and always returns
     * a bitmap, with map_marker as the fallback. Mini mode uses its own layout, loads no photo and
     * skips the name. In full mode the photo comes from the location's URL, or from
     * CircleMapUtils.getSavedImageUrl when that URL is null or the placeholder. Each loaded image
     * re-renders the marker into completion.
     */
    fun getTrackIcon(
        location: ModelLocation,
        activity: Activity,
        miniMode: Boolean,
        completion: (Bitmap) -> Unit
    ): Bitmap {
        var marker: View? = null
        var bitmap: Bitmap? = null
        val appContext = ApplicationClass.getAppContext()
        if (appContext != null) {
            var lastUpdateText: String? = null
            if (appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                marker = if (miniMode) {
                    (appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.mini_track_marker, null)
                } else {
                    (appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.track_marker_layout, null)
                }
            }
            if (marker != null) {
                val markerName = marker.findViewById<TextView>(R.id.markerName)
                val markerImage = marker.findViewById<ImageView>(R.id.markerImage)
                val battery = marker.findViewById<TextView>(R.id.battery)
                val lastUpdate: TextView = marker.findViewById(R.id.last_update)
                battery.text = location.battery
                val updateTime = location.updateTimeStamp?.get("updateTimeStamp")
                if (updateTime != null) {
                    // The time comes from the updateTimeStamp entry of the model's map; with no
                    // entry, the label gets null text.
                    lastUpdateText = getTimeAgo(updateTime)
                }
                lastUpdate.text = lastUpdateText
                if (!miniMode) {
                    if (location.userImageUrl !=
                        "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/upload_photo.png?alt=media&token=YOUR_TOKEN"
                        && location.userImageUrl != null
                    ) {
                        Glide.with(markerImage.context).load(location.userImageUrl)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    markerImage.setImageDrawable(resource)
                                    marker?.let {
                                        bitmap = CircleMap.createDrawableFromView(activity, it)
                                        bitmap?.let(completion)
                                    }
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    } else {
                        // Falls back to the image URL saved for this uid; nothing loads when the
                        // location has no uid.
                        location.uid?.let { uid ->
                            CircleMapUtils.getSavedImageUrl(uid) { imageUrl ->
                                Glide.with(markerImage.context).load(imageUrl)
                                    .into(object : CustomTarget<Drawable>() {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            markerImage.setImageDrawable(resource)
                                            marker?.let {
                                                bitmap = CircleMap.createDrawableFromView(activity, it)
                                                bitmap?.let(completion)
                                            }
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })
                            }
                        }
                    }
                }
                if (location.userName != null) {
                    if (!miniMode) {
                        // show the first name, at most 7 characters
                        var nameEnd = location.userName!!.indexOf(' ')
                        if (nameEnd > 7) {
                            nameEnd = 7
                        }
                        if (nameEnd >= 0) {
                            markerName?.text = location.userName!!.substring(0, nameEnd)
                        } else if (location.userName!!.length <= 8) {
                            markerName?.text = location.userName
                        } else {
                            markerName?.text = location.userName!!.substring(0, 7)
                        }
                    }
                    val speedLabel = marker.findViewById<TextView>(R.id.speedLabel)
                    if (location.speed > 1.0) {
                        speedLabel.visibility = View.VISIBLE
                        speedLabel.text = getSpeed(location.speed)
                        // Mini mode shows one of the two labels: the battery hides while the speed
                        // is shown and returns when it is not. This switch only happens when a
                        // user name is present.
                        if (miniMode) {
                            battery.visibility = View.GONE
                        }
                    } else {
                        speedLabel.visibility = View.GONE
                        if (miniMode) {
                            battery.visibility = View.VISIBLE
                        }
                    }
                }
            }
            if (marker != null) {
                return CircleMap.createDrawableFromView(activity, marker)
            }
        }
        // Reached only when no marker view was inflated.
        return BitmapFactory.decodeResource(appContext.resources, R.drawable.map_marker)
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        return getPrefs().getInt(key, defaultValue)
    }

    /**
     * Returns null, not an empty list, when no list was cached for that uid.
     */
    fun getIsAMemberOfCirclesList(uid: String): MutableList<String>? {
        return getPrefs().getStringSet("isAMemberOfCirclesListOffline$uid", null)?.toMutableList()
    }

    fun getLargeDistanceUnitOnly(): String {
        return if (getUnit() == "imperial") "miles" else "km"
    }

    fun isPointChosen(distanceBtwPoints: Int, uber: Int): Boolean {
        return true
    }

    /**
     * Rebuilds a Location from the model JSON cached by generateHelpMessage, copying only
     * latitude, longitude and speed, with an empty provider and no time set. A missing entry reads
     * as the single-space default; that, or any JSON that cannot yield a model, ends in the catch
     * with a null result.
     */
    fun getLastKnownLocation(): Location? {
        var savedLastKnownLoc: Location? = null
        try {
            val lastKnownLocInfo = getStringFromPrefs("lastKnownSavedLocation")

            println(getStringFromPrefs("lastKnownSavedLocation"))
            val mode =
                Gson().fromJson(lastKnownLocInfo, ModelLocation::class.java)
            println("Mode location is $mode $lastKnownLocInfo")
            savedLastKnownLoc =
                Location("")
            savedLastKnownLoc.latitude = mode.latitude
            savedLastKnownLoc.longitude = mode.longitude
            savedLastKnownLoc.speed = mode.speed.toFloat()
        } catch (e: Exception) {
            savedLastKnownLoc = null
        }
        return savedLastKnownLoc
    }

    /**
     * Name cached by saveSelectedCircleToPrefs for the current uid, or null if none was saved.
     */
    fun getSelectedCirclesName(): String? {
        return getPrefs().getString("selectedCircleCachedName" + getUid(), null)
    }

    fun getSpeedUnitOnly(): String {
        return if (getUnit() == "imperial") "mph" else "km/h"
    }

    /**
     * Same factors as getSpeed, returning only the rounded number: 10 m/s gives 22 or 36.
     */
    fun getSpeedWithoutUnit(speed: Double): Int {
        return if (getUnit() == "imperial") {
            (speed * 2.236936292).roundToInt()
        } else {
            (speed * 3.6).roundToInt()
        }
    }

    fun getTimeAgo(timeStamp: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timeStamp).toInt()
        val hours = minutes / 60
        val days = hours / 24
        // Counts whole units of the elapsed time, largest first, a month as 30 days and a year as
        // 365. For example, 31 Dec 23:50 seen at 1 Jan 00:05 gives "15 minutes ago". A time later
        // than now, or less than a minute ago, gives "a moment ago".
        return if (days >= 365) {
            val diff = days / 365
            if (diff == 1) "$diff year ago" else "$diff years ago"
        } else if (days >= 30) {
            val diff = days / 30
            if (diff == 1) "$diff month ago" else "$diff months ago"
        } else if (days >= 1) {
            val diff = days
            if (diff == 1) "$diff day ago" else "$diff days ago"
        } else if (hours >= 1) {
            val diff = hours
            if (diff == 1) "$diff hour ago" else "$diff hours ago"
        } else if (minutes >= 1) {
            val diff = minutes
            if (diff == 1) "$diff minute ago" else "$diff minutes ago"
        } else {
            "a moment ago"
        }
    }

    /**
     * Needs a Long under timeStamp in the item's map. The duration splits as in calculateTime, so
     * a stay from 9:00 to 10:30 today gives "9:00 AM ~ 10:30 AM ( 1 hrs, 30 mins )".
     */
    fun getTimeRange(item: ModelTimeLine): String? {
        val from: Long = item.timeStamp?.get("timeStamp") as Long
        val to: Long = item.tillTimeStamp
        val duration = to - from
        val seconds: Long = duration / 1000 % 60
        val minutes: Long = duration / (60 * 1000) % 60
        val hours: Long = duration / (60 * 60 * 1000) % 24

        // Under one minute in all, only the start time is shown.
        return if (duration >= 60 * 1000)

            "${setOnlyTime(from)} ~ ${setTimeI(to)}" + " ( " + if (hours < 1) {
                if (minutes < 1)
                    "$seconds secs "
                else
                    "$minutes mins, $seconds secs"
            } else {
                "$hours hrs" + ", " + "$minutes mins"
            } + " )"
        else
            "${setOnlyTime(from)}"


    }

    fun getTimeStampFromHash(timeStamp: HashMap<String, Long>?): Long? {
        return timeStamp?.get("timeStamp")
    }

    /**
     * Keeps the last item, items without a start time, and every item of a timeline with three or
     * fewer entries. Any other entry shorter than 10 minutes is deleted at removableRef, when one
     * is given, and reported ineligible: 8 minutes gives false and 12 minutes gives true.
     */
    @SuppressLint("SimpleDateFormat")
    fun isEligible(
        item: ModelTimeLine,
        childrenCount: Long, position: Int,
        removableRef: DatabaseReference?
    ): Boolean {
        return if (!(position == (childrenCount - 1).toInt() ||
                    item.timeStamp == null ||
                    childrenCount <= 3)
        ) {
            if (item.tillTimeStamp - item.timeStamp!!["timeStamp"]!! < 10 * 60 * 1000) {
                removableRef?.setValue(null)
                false
            } else {
                true
            }
        } else
            true
    }


    /**
     * Same day rules as setTimeI, returned as a CharSequence for getTimeRange.
     */
    private fun setOnlyTime(start: Long): CharSequence {
        val c = Calendar.getInstance()
        c.timeInMillis = start
        val c2 = Calendar.getInstance()
        return if (c2.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH) || c2.get(
                Calendar.MONTH
            ) != c.get(
                Calendar.MONTH
            ) || c2.get(Calendar.YEAR) != c.get(Calendar.YEAR)
        ) {

            if (c2.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) == 1 && c2.get(
                    Calendar.MONTH
                ) == c.get(Calendar.MONTH)
                && c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)
            ) {
                DateFormat.format("h:mm aa", c)
            } else {
                DateFormat.format(" h:mm aa", c)
            }
        } else {

            DateFormat.format("h:mm aa", c).toString()
        }
    }

    /**
     * A null LatLng gives a Location at 0,0 with an empty provider, never null.
     */
    fun convertLocationFromLatlng(latLng: LatLng?): Location {
        val location = Location("")
        latLng?.let {
            location.latitude = it.latitude
            location.longitude = it.longitude
        }
        return location
    }

    /**
     * True while the free-trial start flag is set and the user is not premium.
     */
    fun showingFreeTrialScreen(): Boolean {
        return getBoolFromPrefs("showFreeTrialStartScreen") && !premiumUser()
    }

    /**
     * The stored value is used as the trial's end time in milliseconds, and values up to 10000
     * count as unset and return 1000. The conversion truncates, so 2.5 days left gives 2, and a
     * passed end gives 0 or a negative count.
     */
    fun getTrialLeftDays(): Int {
        val endTime: Long = getLongValue("freeTrialCountdownStartTime")
        if (endTime > 10000) {
            val diffInitialEnd = endTime - System.currentTimeMillis()
            return TimeUnit.DAYS.convert(diffInitialEnd, TimeUnit.MILLISECONDS).toInt()
        }
        return 1000
    }

    /**
     * Always uses the 12-hour pattern, unlike formatTimeBasedOnPreference; the time defaults to
     * now.
     */
    fun getTwoDigitTime(time: Long = System.currentTimeMillis()): String {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        return DateFormat.format("h:mm aa", c).toString()
    }

    /**
     * A uid with no stored value reads as Android, so pushes take the data-field route until
     * saveManufacturersOfUid records otherwise.
     */
    fun getUidManufacturer(uid: String): String? {
        return getStringValue("Manufacturer$uid", "Android")
    }

    /**
     * A push key that the database client generates locally without a network call; the
     * current-millis string is used only when no key comes back.
     */
    fun getUniqueId(): String {
        val key = FirebaseDatabase.getInstance().reference.push().key
        return key ?: System.currentTimeMillis().toString()
    }

    fun isOnStandby(): Boolean {
        return getBoolFromPrefs("standByModeInfo")
    }

    fun putIntValue(key: String, value: Int) {
        getPrefs().edit().putInt(key, value).apply()
    }

    /**
     * Shows the rating flow at once, with RatingThreshold.FOUR choosing between the in-app review
     * and the feedback mail dialog.
     */
    fun requestAppRatingImmediately(activity: AppCompatActivity) {
        val mailSettings = MailSettings("support@locator-app.example", "Rating Feedback", null, null)
        AppRating.Builder(activity)
            .setMailSettingsForFeedbackDialog(mailSettings)
            .setRatingThreshold(RatingThreshold.FOUR)
            .showRateNeverButton()
            .useGoogleInAppReview()
            .showNow()
    }

    /**
     * Only an exact match of the first literal is stored as such; every other value, null
     * included, is stored as Android, so getUidManufacturer only ever sees these two values.
     */
    fun saveManufacturersOfUid(locationList: List<ModelLocation>) {
        for (location in locationList) {
            if (location.manufacturer == "Apple") {
                putStringValue("Manufacturer" + location.uid, "Apple")
            } else {
                putStringValue("Manufacturer" + location.uid, "Android")
            }
        }
    }

    /**
     * Writes the selectedUnit key read by getUnit; only the literal imperial selects imperial
     * units, and any other text counts as metric.
     */
    fun setUnit(unitName: String) {
        val editor = getPrefs().edit()
        editor?.putString("selectedUnit", unitName)
        editor?.apply()
    }

    /**
     * Shows the same flow only after 10 launches and 7 days; later showings need 14 more launches
     * and 10 more days, with the library keeping those counts.
     */
    fun setupRequestAppRating(activity: AppCompatActivity) {
        val mailSettings = MailSettings("support@locator-app.example", "Rating Feedback", null, null)
        AppRating.Builder(activity)
            .setMinimumLaunchTimes(10)
            .setMinimumDays(7)
            .setMinimumLaunchTimesToShowAgain(14)
            .setMinimumDaysToShowAgain(10)
            .setMailSettingsForFeedbackDialog(mailSettings)
            .setRatingThreshold(RatingThreshold.FOUR)
            .showRateNeverButton()
            .useGoogleInAppReview()
            .showIfMeetsConditions()
    }

    fun getSavedUid(): String? {
        return getStringValue("savedUid", null)
    }

    /**
     * For the signed-in user's own fix, error code 1 opens the battery optimization request, 4
     * offers the app's details settings and 7 the location settings; other codes do nothing. For
     * another member, it fetches their contact info and, when some is found, opens an SMS draft
     * holding the error text and the help text from UserValidation.getErrorDescAndSMSHelp.
     */
    fun sendFixSMS(activityInstance: TrackActivity, modelLocation: ModelLocation) {
        val errorDescAndSMSHelp = UserValidation.getErrorDescAndSMSHelp(
            modelLocation.errorCode,
            activityInstance
        )
        val errorMessage = errorDescAndSMSHelp.first
        val smsHelp = errorDescAndSMSHelp.second

        if (modelLocation.uid == getUid()) {
            when (modelLocation.errorCode) {
                1 -> requestIgnoreBatteryOptimization(activityInstance)
                4 -> UserValidation.showAlert(
                    activityInstance,
                    "${activityInstance.getString(R.string.fix_location_tracking)}",
                    errorMessage,
                    activityInstance.getString(R.string.fix_it),
                    true,
                    null, false
                ) { fix ->
                    // Only the positive button (true) opens the settings; Cancel gives false.
                    if (fix) activityInstance.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activityInstance.packageName)
                        )
                    )
                }
                else -> if (modelLocation.errorCode == 7) {
                    UserValidation.showAlert(
                        activityInstance,
                        "${activityInstance.getString(R.string.fix_location_tracking)}",
                        errorMessage,
                        activityInstance.getString(R.string.fix_it),
                        true,
                        null, false
                    ) { fix ->
                        if (fix) activityInstance.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            }
        } else {
            Presenter.taskForGETRequest(
                References.getUrl(References.contactInfo(modelLocation.uid!!)), String::class.java
            ) { contact, _ ->
                if (contact != null) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$contact"))
                    smsIntent.putExtra("sms_body", "$errorMessage\n$smsHelp")
                    activityInstance.startActivity(smsIntent)
                }
            }
        }
    }

    /**
     * The key is per uid, so each account on a device keeps its own choice; the result is null
     * until saveSelectedCircleToPrefs runs.
     */
    @JvmStatic
    fun currentSelectedCircle(): String? {
        return getPrefs().getString("selectedCircle" + getUid(), null)
    }

    @JvmStatic
    fun currentVersion(): String {
        return "3.7.1"
    }

    @JvmStatic
    fun currentVersionCode(): Int {
        return 134
    }

    /**
     * Premium users are never limited; other users are limited only while the
     * disableAllFunctionalityOfFreeUser flag is true, which is false when unset.
     */
    @JvmStatic
    fun disableFunctionalityForFreeUsers(): Boolean {
        return !premiumUser() && getPrefs().getBoolean("disableAllFunctionalityOfFreeUser", false)
    }

    @JvmStatic
    fun getContext(): Context {
        return ApplicationClass.getAppContext()
    }

    /**
     * Raw manufacturer string as the device reports it; getDeviceManufacturer lowercases it for
     * the string comparisons in moveToBo and requestIgnoreBatteryOptimization.
     */
    @JvmStatic
    fun getDeviceManufacture(): String? {
        return Build.MANUFACTURER.toString()
    }

    @JvmStatic
    fun getDeviceManufacturer(): String? {
        return Build.MANUFACTURER.toString().lowercase(Locale.getDefault())
    }

    /**
     * Defaults to 3 and is toggled between 3 and 2 by changeLimitHistory.
     */
    fun getHistoryLimitCircleMap(): Int {
        return getPrefs().getInt("limit", 3)
    }

    @JvmStatic
    fun getLastSetUpdateFrequency(): Int {
        // Separate keys, both defaulting to 3: lastLocationUpdateFrequency is written by
        // lastUpdateDurationSet and locationUpdate by setUpdateDuration.
        return getPrefs().getInt("lastLocationUpdateFrequency", 3)
    }

    @JvmStatic
    fun getSpeedUnit(): String? {
        return if (getUnit() == "imperial") " mph" else " km/h"
    }

    /**
     * Defaults to imperial when nothing is stored. Every unit-aware helper here compares against
     * the literal imperial, so any other stored value is treated as metric.
     */
    @JvmStatic
    fun getUnit(): String {
        return getPrefs().getString("selectedUnit", "imperial").toString()
    }

    @JvmStatic
    fun getUpdateDuration(): Int {
        return getPrefs().getInt("locationUpdate", 3)
    }

    /**
     * STILL and any type not listed give "STILL"; toActivityString uses "DRIVING" for vehicle and
     * "UNKNOWN" for everything else instead.
     */
    @JvmStatic
    fun mapActivity(activityType: Int): String {
        return when (activityType) {
            DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
            DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
            DetectedActivity.ON_FOOT -> "ON_FOOT"
            DetectedActivity.UNKNOWN -> "UNKNOWN"
            DetectedActivity.TILTING -> "TILTING"
            DetectedActivity.WALKING -> "WALKING"
            DetectedActivity.RUNNING -> "RUNNING"
            else -> "STILL"
        }
    }

    @JvmStatic
    fun newUser(isNew: Boolean) {
        getPrefs().edit().putBoolean("NEW_USER", isNew).apply()
    }

    /**
     * Reads subscribed plus the current uid, as written by markPremium and markNonPremium; false
     * when no value is stored.
     */
    @JvmStatic
    fun premiumUser(): Boolean {
        return getPrefs().getBoolean("subscribed" + FirebaseAuth.getInstance().uid, false)
    }

    @JvmStatic
    fun requiresForegroundService(): Boolean {
        return false
    }

    @JvmStatic
    fun setUpdateDuration(duration: Int) {
        getPrefs().edit().putInt("locationUpdate", duration).apply()
    }

    @JvmStatic
    fun toActivityString(activity: Int): String? {
        return when (activity) {
            DetectedActivity.IN_VEHICLE -> "DRIVING"
            DetectedActivity.STILL -> "STILL"
            DetectedActivity.WALKING -> "WALKING"
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun toTransitionType(transitionType: Int): String? {
        return when (transitionType) {
            ActivityTransition.ACTIVITY_TRANSITION_ENTER -> "ENTER"
            ActivityTransition.ACTIVITY_TRANSITION_EXIT -> "EXIT"
            else -> "UNKNOWN"
        }
    }

    fun lastUpdateDurationSet(frequency: Int) {
        getPrefs().edit().putInt("lastLocationUpdateFrequency", frequency).apply()
    }

    fun setWalkThroughCompleted(completed: Boolean) {
        getPrefs().edit().putBoolean("walkThroughCompleted", completed).apply()
    }

    /** Shares the user's fix with their circles, where the members' maps read it, and keeps it for the help message. */
    fun updateMyDBLocation(context: Context, location: ModelLocation) {
        // generateHelpMessage runs first, so the cached help text and fix are updated even when
        // the model has no uid; only the LocationService update is skipped then.
        generateHelpMessage(location)
        LocationService(context).updateOtherPlaces(location, location.uid ?: return)
    }

}
