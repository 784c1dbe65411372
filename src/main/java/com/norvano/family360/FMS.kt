/*
 * Turns incoming Firebase Cloud Messaging pushes into remote commands and alerts for this device.
 * onMessageReceived reads the data payload key by key in a fixed order. Depending on the keys, it
 * writes flags and numbers to shared preferences through Utils, edits database nodes through
 * Presenter and References, asks Refresher to reload caches, starts or stops location services, or
 * posts a notification. Several branches return early, so a message with many keys only gets the
 * handling of the keys checked before the first branch that returns. Every notification helper
 * creates the channel "45" before posting, and Android keeps the importance and sound fixed at the
 * first creation, so the first helper to run on Android O+ sets them for all later posts.
 */
package com.norvano.family360

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norvano.family360.dataModels.ModelTrialInfo
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Constants
import com.norvano.family360.other.Extra
import com.norvano.family360.other.ProcessCircleNotifications
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.LocationService
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.FcmLocationUpdate
import com.norvano.family360.services.acivityRecognisition.TrackModeService
import com.norvano.family360.ui.activities.BrowsingActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.MessagesListActivity
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.activities.SamsungSupport
import com.norvano.family360.ui.activities.XiaomiSupport
import com.norvano.family360.ui.fragments.TabPlacesList

/**
 * Holds no instance fields. All state a command leaves behind lives in shared preferences or the
 * database, so a later message or screen reads it from there and not from this service object.
 */
class FMS : FirebaseMessagingService() {

    /**
     * Tells whether TrackModeService is running by comparing class names in the running-services
     * list; Integer.MAX_VALUE asks for the whole list. The realTimeTrack branch uses this so it
     * only starts the service when it is absent and only stops it when it is present.
     */
    private fun isRealTimeModeOn():Boolean{
        val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TrackModeService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Posts a notification that opens PremiumPurchases when tapped, with title and body taken from
     * the payload. It uses notification id 485, the same id as showLinkNotification, so either one
     * replaces the other's notification on screen.
     */
    private fun showPurchaseScreen(data: MutableMap<String, String>){
        val contentIntent = Intent(this, PremiumPurchases::class.java)

        val contentPendingIntent: PendingIntent
        // FLAG_IMMUTABLE exists from API 23. Older devices fall back to FLAG_UPDATE_CURRENT, so a
        // reused request code 0 for the same activity refreshes the extras of the pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentPendingIntent = PendingIntent.getActivity(
                this,
                0,
                contentIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        // Used only as the channel id, in its string form "45". Every helper in this class uses
        // this same id, so they all share one channel.
        val versionCode = 45

        // Channels exist only from Android O. Below that, the builder ignores the channel id and
        // uses its own priority settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                versionCode.toString(),
                "Alerts, Messages, check-ins, etc",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = "Notifications about alerts, messages, check-ins and more"

            // Add the channel
            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builderN = NotificationCompat.Builder(this, versionCode.toString())
            .setSmallIcon(R.drawable.notif)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(contentPendingIntent)

        // Auto-cancel is set, so tapping the notification dismisses it as it opens the purchase
        // screen.
        NotificationManagerCompat.from(applicationContext).notify(485, builderN.build())
    }

    /**
     * Starts the FcmLocationUpdate service with the given duration.
     */
    private fun startPeriodicLocationCheck(newDuration: Long) {
        // The duration reaches FcmLocationUpdate as a long extra under
        // "fcmLocationUpdateDuration". It comes from the payload's "duration" key, or 10 when that
        // key is absent.
        val intent = Intent(this, FcmLocationUpdate::class.java).putExtra(
            "fcmLocationUpdateDuration",
            newDuration
        )
        // set the update duration according to the server request.
        try {
            // From Android O a background caller has to use startForegroundService. Any exception
            // from either start call is swallowed, so a failed start leaves the message handled
            // with nothing running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The order of the if blocks below is part of the behaviour. The freeOffer, disableFCMUpdate,
     * realTimeTrack, disableAllFunctionalityOfFreeUser, updateLocation, instantUpdate, webLink and
     * minimumUpdateTimeInMinutes blocks return when their key is present. A signed-out user also
     * ends handling inside the clearCircleId block. Any key checked after one of these is ignored
     * in that message.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val auth = FirebaseAuth.getInstance()
        // Drops a message whose "uid" equals the signed-in uid, so a push fanned out by this user
        // does not act on the sender's own device. The check only applies when both values are
        // present.
        if (auth.uid != null && remoteMessage.data["uid"] != null) {
            if (remoteMessage.data["uid"] == auth.uid) {
                return
            }
        }

        // Chooses one build filter by priority. specificBuildVersion comes first, then
        // checkInRange (which needs both minimumBuildVersion and maxBuildVersion), then minimum
        // only, then maximum only; with none of them the flags are always set. For example, with
        // build 50, min "40", max "60" and checkInRange present, 40 ≤ 50 ≤ 60, so
        // latestVersionCode becomes 50 and skinMainActivity becomes true.
        if(remoteMessage.data["skipToTempScreen"]!=null){
            val skipTempScreen = remoteMessage.data["skipToTempScreen"] as String?
            val minBuild = remoteMessage.data["minimumBuildVersion"] as String?
            val specBuild = remoteMessage.data["specificBuildVersion"] as String?
            val maxBuild = remoteMessage.data["maxBuildVersion"] as String?
            val checkInBuildRange = remoteMessage.data["checkInRange"] as String?

            if(skipTempScreen == "true"){
                // The else-if chain means that once specificBuildVersion is present, a mismatch
                // writes nothing. Range, min and max are not tried as fallbacks.
                if(specBuild!=null){
                    if(Utils.currentVersionCode() == specBuild.toInt()) {
                        Utils.putIntValue("latestVersionCode", Utils.currentVersionCode())
                        Utils.putValue("skinMainActivity", true)
                    }
                }else if(checkInBuildRange !=null){
                    // When checkInRange is present but min or max is missing, nothing is written,
                    // even if one bound alone would have matched.
                    if(minBuild!=null && maxBuild!=null) {
                        if (Utils.currentVersionCode() >= minBuild.toInt() && Utils.currentVersionCode() <= maxBuild.toInt()) {
                            Utils.putIntValue("latestVersionCode", Utils.currentVersionCode())
                            Utils.putValue("skinMainActivity", true)
                        }
                    }
                }else if(minBuild!=null){
                    if(Utils.currentVersionCode() >= minBuild.toInt()) {
                        Utils.putIntValue("latestVersionCode", Utils.currentVersionCode())
                        Utils.putValue("skinMainActivity", true)
                    }
                }else if(maxBuild !=null){
                    if (Utils.currentVersionCode() <= maxBuild.toInt()) {
                        Utils.putIntValue("latestVersionCode", Utils.currentVersionCode())
                        Utils.putValue("skinMainActivity", true)
                    }
                }else{
                    Utils.putIntValue("latestVersionCode", Utils.currentVersionCode())
                    Utils.putValue("skinMainActivity", true)
                }
            }else{
                // Any skipToTempScreen value other than "true" turns the flag off and resets
                // latestVersionCode to -1.
                Utils.putValue("skinMainActivity", false)
                Utils.putIntValue("latestVersionCode", -1)
            }
        }

        // Any value other than "true" stores false. When a title is present, a notification is
        // posted, and handling then goes on to the later keys.
        if(remoteMessage.data["showUnreadNotification"]!= null){
            if(remoteMessage.data["showUnreadNotification"] == "true"){
                Utils.putValue("showUnreadNotification", true)
            }else{
                Utils.putValue("showUnreadNotification", false)
            }

            if(remoteMessage.data["title"]!=null){
                val title = remoteMessage.data["title"] as String?
                val body = remoteMessage.data["body"] as String?
                showNotification(title, body, remoteMessage.data)
            }

        }

        // Stores the offer flag and returns. No key checked after this point is handled in the
        // same message.
        if(remoteMessage.data["freeOffer"] != null){
            if(remoteMessage.data["freeOffer"] == "true"){
                Utils.getPrefs().edit().putBoolean("freeForAllOffer", true).apply()
            }else{
                Utils.getPrefs().edit().putBoolean("freeForAllOffer", false).apply()
            }
            return
        }
        if(remoteMessage.data["refreshImageUrl"] != null){
            val url = remoteMessage.data["refreshImageUrl"] as String?
            if (url != null) {
                // Only the URL given is erased from CircleMapUtils' saved images; other saved URLs
                // stay.
                CircleMapUtils.eraseSavedImageUrl(url)
            }
        }
        if(remoteMessage.data[Constants.fixUserData] != null){
            // The key's name comes from Constants.fixUserData. Only its presence matters; its
            // value is not read.
            CloudFunctionUtils.callDataMigrationFun(true)
        }
        if(remoteMessage.data["newFcmOAuthToken"] != null){
            val newFcmOAuthToken = remoteMessage.data["newFcmOAuthToken"] as String
            // Tokens of 15 characters or fewer are ignored, so the cached token is only replaced
            // by a value longer than that.
            if(newFcmOAuthToken.length > 15) {
                Utils.putStringValue("cachedFcmOAuthToken", newFcmOAuthToken)
            }
        }

        // Clearing needs both clearCircleId == "true" and a clearCircleIdValue. Any other value of
        // clearCircleId skips the whole block.
        val clearCircleId = remoteMessage.data["clearCircleId"] == "true"

        if(clearCircleId && remoteMessage.data["clearCircleIdValue"] != null){
            val circleIdToclear = remoteMessage.data["clearCircleIdValue"] as String?

            if(Utils.currentSelectedCircle() == circleIdToclear){
                // Only when the cleared circle is the selected one: the selection and its cached
                // name, both keyed by uid, are set to null locally. The user's current-circle node
                // and member-list entry on the server then get null too.
                Utils.getPrefs().edit().putString("selectedCircle${Utils.getUid()}", null).apply()
                Utils.getPrefs().edit().putString("selectedCircleCachedName${Utils.getUid()}", null).apply()

                val updatePath = HashMap<String, Any?>()
                updatePath["currentUsersCircle/${Utils.getUid()}"] = null
                updatePath["populateMemberListNavigation/$circleIdToclear/${Utils.getUid()}"] = null

                // A multi-path update with null values removes those paths together in one
                // request; the result callback is ignored.
                Presenter.taskForUPDATERequest(References.baseRef(), updatePath
                ) { _: Boolean, _: String? -> }

                // The sharded copy of the member entry is handled separately, by setting its
                // reference to null in the callback.
                References.shardedPopulateMember(circleIdToclear.toString(), Utils.getUid()) { it.setValue(null) }
            }
            
            // resetSavedCircleIds for this uid is nulled whether or not the cleared circle was the
            // selected one.
            val updatePath = HashMap<String, Any?>()
            updatePath["resetSavedCircleIds/${Utils.getUid()}"] = null
            Presenter.taskForUPDATERequest(References.baseRef(), updatePath) { _: Boolean, _: String? -> }

            // A signed-out user returns from onMessageReceived here, so no later key in this
            // message is handled.
            val currentUserUID = auth.uid ?: return
            val isAMemberOfCirclesList = Utils.getIsAMemberOfCirclesList(currentUserUID)
            // Removes the circle from the locally stored membership set and writes it back under
            // "isAMemberOfCirclesListOffline" plus the uid. The set is stored as an immutable copy
            // made with toSet.
            if(isAMemberOfCirclesList != null && isAMemberOfCirclesList.contains(circleIdToclear)) {
                isAMemberOfCirclesList.remove(circleIdToclear)
                Utils.getPrefs().edit()
                    .putStringSet("isAMemberOfCirclesListOffline" + currentUserUID, isAMemberOfCirclesList.toSet())
                    .apply()

                val list = Utils.getIsAMemberOfCirclesList(currentUserUID)
            }
        }

        if (remoteMessage.data["freeFraceGiven"] != null) {
            val freeFraceGiven = remoteMessage.data["freeFraceGiven"] as String?
            val value = freeFraceGiven?.toBoolean() ?: true
            // toBoolean gives true only for "true", ignoring case. Any other text stores false.
            Utils.putValue("freeFraceGiven", value)
            val timeStamp = remoteMessage.data["timeStamp"] as String?
            val longTimeStamp = timeStamp?.toLong() ?: null
            if(longTimeStamp != null) {
                Utils.putLongValue("freeTrialCountdownStartTime", longTimeStamp)
            }

            val userPushKey = remoteMessage.data["userPushKey"] as String?
            if(userPushKey!=null) {
                // When a userPushKey is given, the trial-info node for that key is set to null
                // through Presenter. The result is ignored.
                val trialTimeStampRef = References.getUsersTrialInfo(userPushKey)
                val ref = References.getUrl(trialTimeStampRef)
                Presenter.taskForSETRequest(ref, null) { _: Boolean, _: String? -> }
            }
        }

        if (remoteMessage.data["disableFCMUpdate"] != null) {
            if (remoteMessage.data["disableFCMUpdate"] == "true") {
                // Stores the flag and returns, like freeOffer.
                Utils.getPrefs().edit().putBoolean("disableFCMUpdate", true).apply()
            } else {
                Utils.getPrefs().edit().putBoolean("disableFCMUpdate", false).apply()
            }
            return
        }

        if (remoteMessage.data["resetTrialInfo"] != null) {
            // The flag is set to false first, so other readers see the trial info as unfetched
            // until the outer read callback sets it back to true.
            Utils.putValue("trialInfoSuccessfullyFetched", false)
            System.out.println("Getting trial info from cloud")
            val trialTimeRef = References.getUrl(References.getUsersTrialInfo(Utils.getUid()))
            Presenter.taskForContinuousData(trialTimeRef,
                ModelTrialInfo::class.java) { data: ModelTrialInfo?, _: String? ->
                //Checking if trial info is not present in firebase database
                if(data == null) {

                    // When no trial info exists, the real-time tracking end time is read from its
                    // own node instead.
                    val rtEndTimeRef = References.getUrl("rTTFreeTrialEnd/${Utils.getUid()}")
                    Presenter.taskForContinuousData(rtEndTimeRef, Long::class.java) { rtEndTime: Long?, _: String? ->
                        if(rtEndTime == null){
                            //Setting up trial period for 24 hrs if no end time is stored
                            val newRTEndTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000)
                            Presenter.taskForSETRequest(rtEndTimeRef, newRTEndTime) { _: Boolean, _: String? -> }
                            Utils.putLongValue("realtimeTrackingTrialEnd", newRTEndTime)
                        }else if(rtEndTime > 1000){
                            Utils.putLongValue("realtimeTrackingTrialEnd", rtEndTime)
                        }
                    }

                } else {
                    // Missing fields default to 0, so a partial record still writes all three
                    // preferences and both screen flags.
                    var time = data.trialEndTime ?: 0L
                    var rttTime = data.RTEndTime ?: 0L
                    System.out.println("the new times are $time and $rttTime")
                    Utils.putValue("start21dayCountdown", true)
                    Utils.putLongValue("freeTrialCountdownStartTime", time)
                    Utils.putLongValue("realtimeTrackingTrialEnd", rttTime)
                    Utils.putValue("showFreeTrialStartScreen", true)
                    Utils.putValue("shownFreeTrialScreen", true)
                }
                // Runs at the end of the outer callback in both branches. In the branch with no
                // trial info, that is after the nested read has only been started.
                Utils.putValue("trialInfoSuccessfullyFetched", true)
            }
        }

        if (remoteMessage.data["markPremium"] != null) {
            // The raw string is handed to Utils.markPremium unparsed, including when it is null.
            val isPremium = remoteMessage.data["markPremium"] as String?
            Utils.markPremium(isPremium)
        }

        if (remoteMessage.data["ApiKey"] != null) {
            Utils.putStringValue("ApiKey",remoteMessage.data["ApiKey"] as String?)
        }

        // Receive the RTT trial time from the cloud
        if (remoteMessage.data["resetRttTrial"] != null) {
            val trialTime = remoteMessage.data["resetRttTrial"] as String?
            val rTTFreeTrialEnd = trialTime?.toLong() ?: null
            // The value is stored in milliseconds under the same key that the resetTrialInfo path
            // writes.
            Utils.putLongValue("realtimeTrackingTrialEnd", rTTFreeTrialEnd!!)
        }

        if (remoteMessage.data["refreshPlaces"] != null) {
            // The second argument true is passed to every Refresher call in this group of blocks.
            Refresher.refreshPlacesCache(remoteMessage.data["refreshPlaces"] as String?, true)
        }

        if (remoteMessage.data["refreshMembersInCircle"] != null) {
            val circle = remoteMessage.data["refreshMembersInCircle"] as String?
            if (circle != null) {
                Refresher.refreshMembersInCircleCache(circle, true)
            }
        }

        if (remoteMessage.data["isAMemberOfCirclesRefresh"] != null) {
            // Refreshes the membership list of the signed-in user. The key's value is not used.
            Refresher.refreshIsAMemberOfCirclesList(Utils.getUid(), true)
        }

        if (remoteMessage.data["refreshOverspeed"] != null) {
            Refresher.refreshOverSpeedCache(FirebaseAuth.getInstance().uid, true)
        }

        if (remoteMessage.data["changeSubscriberLimit"] != null) {
            val circleSubscriberLimit = remoteMessage.data["changeSubscriberLimit"] as String?
            val changedCircleLimit = circleSubscriberLimit?.toInt() ?: null
            changedCircleLimit?.let {
                Utils.putIntValue("linkedPremiumAccountLimit", it)
            }
        }

        if (remoteMessage.data["showWorkInProgressNotification"] != null) {
            val showWorkInProgressNotification = remoteMessage.data["showWorkInProgressNotification"] as String?
            val wasWorkInProgressNotification = showWorkInProgressNotification?.toBoolean() ?: null
            wasWorkInProgressNotification?.let {
                Utils.putValue("showWorkInProgressNotification", it)
            }
        }

        if (remoteMessage.data["checkAndDeleteExtraHistory"] != null) {
            Extra.checkAndDeleteExtraHistory(Utils.getUid())
        }

        if (remoteMessage.data["refreshServerKey"] != null) {
            Utils.putStringValue("serverKey", remoteMessage.data["refreshServerKey"] as String?)
        }

        if (remoteMessage.data["realTimeTrack"] != null) {
            // Starts tracking only when the command is "true" and the service is not already
            // running, so a repeated command does not start it again.
            if (remoteMessage.data["realTimeTrack"] == "true" && !isRealTimeModeOn()) {
                //Start the realtime mode
                val looper = LocationService(this)
                if (looper.checkIfIsDeviceEligibleForRunningForegroundService() == true) {
                    // The frequency defaults to 10 when the key is absent. When it is present, it
                    // is parsed; for example, "5" puts 5 into the "realtimeUpdateFrequency" extra.
                    val updateFreq = if (remoteMessage.data["realtimeUpdateFrequency"] != null) {
                        val value = remoteMessage.data["realtimeUpdateFrequency"] as String?
                        value?.toInt() ?: null
                    } else {
                        10
                    }
                    // "comingFromFCM" marks this start as a remote one for TrackModeService.
                    val intent = Intent(this, TrackModeService::class.java).putExtra("comingFromFCM", true)
                    if (updateFreq != null) {
                        intent.putExtra("realtimeUpdateFrequency", updateFreq)
                    }

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent)
                        } else {
                            startService(intent)
                        }
                    } catch (ignored: Exception) {
                    }
                } else {
                    // this means isDeviceEligibleForRunningForegroundService is false
                    // track without foreground service
                    looper.initiateDisabledLocationUpdate()
                }
            } else if (remoteMessage.data["realTimeTrack"] == "false" && isRealTimeModeOn()) {
                // Only stop the service when it is running.
                val intent = Intent(this, TrackModeService::class.java)
                stopService(intent)
            }
            // Returns whether or not anything was started or stopped. A value other than "true" or
            // "false" does nothing.
            return
        }

        if(remoteMessage.data["disableAllFunctionalityOfFreeUser"] != null){


            // Signed-out users skip the check, but the block still returns below, so the later
            // keys are dropped either way.
            val rootRef = FirebaseAuth.getInstance().uid
            if (rootRef != null) {
                // Reads once the time this user's info was last updated. Read errors are ignored
                // in onCancelled.
                val downloadRefTimeStamp = FirebaseDatabase.getInstance().reference.child("UsersInfo").child (rootRef).child("timeInfoUpdated").child("timeStamp")
                downloadRefTimeStamp.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        //Getting the last synced timestamp from firebase
                        if(snapshot.exists()) {
                            val time = snapshot.getValue(Long::class.java)
                            time?.let {
                                val interval = System.currentTimeMillis() - it
                                // Integer division floors to whole days. For example, an interval
                                // of 31.5 days gives 31, which is more than the default of 30, so
                                // setDisabilityStat runs. An interval of 30.9 days gives 30, which
                                // does not pass the check.
                                val days = interval/ (1000 * 60 * 60 * 24)
                                // The limit comes from the payload's "days" key when present,
                                // otherwise 30.
                                val maxDays = if(remoteMessage.data["days"]!= null) (remoteMessage.data["days"] as String?)?.toInt() ?: 30 else 30

                                if(days > maxDays) {
                                    setDisabilityStat(remoteMessage)
                                }
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })
            }

            return
        }


        if (remoteMessage.data["updateLocation"] != null) {
            // Schedules the job and stops, so the later keys such as batteryOptimization are not
            // handled.
            UserValidation.scheduleNotificationJob(this)
            return
        }
        if (remoteMessage.data["batteryOptimization"] != null) {
            // Opens a device-specific battery optimization help screen. Handling does not return
            // here.
            val intent = Intent(this, SamsungSupport::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        if (remoteMessage.data["batteryOptimizationX"] != null) {
            val intent = Intent(this, XiaomiSupport::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        if (remoteMessage.data["instantUpdate"] != null) {
            // Same scheduler as updateLocation, run in 30 seconds.
            UserValidation.scheduleNotificationJob(this, 30)
            return
        }

        if(remoteMessage.data["webLink"] != null){
            // Returns after posting, so a webLink message never reaches the PremiumOffers or
            // notification handling below.
            showLinkNotification(remoteMessage.data)
            return
        }
        if (remoteMessage.data["PremiumOffers"] != null) {
            showPurchaseScreen(remoteMessage.data)
        }
        if (remoteMessage.data["minimumUpdateTimeInMinutes"] != null) {
            // The whole payload is passed on, but this branch is entered only when the free-tier
            // key minimumUpdateTimeInMinutes is present, even for a premium user whose settings
            // come from the *Premium keys.
            setupLocationUpdateParameters(remoteMessage.data)
            return
        }
        if (remoteMessage.data["PeriodicLocationCheck"] != null) {
            // A user who has turned off background updates ignores this command completely.
            val neverUpdateInBackground = Utils.getBoolFromPrefs("neverUpdateInBackground", false)
            if (neverUpdateInBackground) {
                return
            }
            val newDuration = remoteMessage.data["duration"] as String?
            startPeriodicLocationCheck(newDuration?.toLong() ?: 10)
        }
        // "space" notifications are handed to ProcessCircleNotifications. Other notifications are
        // shown here only when the message carries a notification title, which reaches this method
        // only while the app is in the foreground.
        if (remoteMessage.data["notifType"] != null && remoteMessage.data["notifType"] == "space") {
            ProcessCircleNotifications.checkCircleNotificationPreferences(remoteMessage.data, this)

        } else if (remoteMessage.notification?.title != null) {
            val title = remoteMessage.notification?.title
            val body = remoteMessage.notification?.body

            showNotification(title, body, remoteMessage.data)
        }
    }

    /**
     * Builds a place-alert notification that carries body, title, img and timestamp as extras to
     * TabPlacesList. It uses id 48, like showNotification, so the two replace each other.
     * Auto-cancel is not set, so the notification stays after a tap.
     */
    private fun managePlaceAlertsNotification(data: MutableMap<String, String>){
        val contentIntent = Intent(this, TabPlacesList::class.java)
            .putExtra("body", data["body"])
            .putExtra("title", data["title"])
            .putExtra("img", data["img"])
            .putExtra("timestamp", data["timestamp"])

        val contentPendingIntent: PendingIntent
        if (SDK_INT >= M) {
            contentPendingIntent = PendingIntent.getActivity(
                this,
                0,
                contentIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val versionCode = 45
        if (SDK_INT >= Build.VERSION_CODES.O) {

            // The high importance and public lockscreen visibility only take effect if channel
            // "45" does not exist yet.
            val notificationChannel = NotificationChannel(
                versionCode.toString(),
                "Alerts, Messages, check-ins, etc",
                NotificationManager.IMPORTANCE_HIGH
            )

            // Configure the notification channel.
            notificationChannel.description = "Notifications about alerts, messages, check-ins and more"
            notificationChannel.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC

            // Add the channel
            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(notificationChannel)
        }

            val builderN = NotificationCompat.Builder(this, versionCode.toString())
                .setSmallIcon(R.drawable.notif)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentPendingIntent)


                NotificationManagerCompat.from(applicationContext).notify(48, builderN.build())
    }

    /**
     * TAG is the class's simple name. chatScreenName is compared with the name of the top activity
     * in showNotification.
     */
    companion object {

        internal val TAG:String = FMS::class.java.simpleName
        private val chatScreenName = "com.norvano.family360.ui.activities.ChatFullScreen"

    }

    /**
     * A free user gets true only when the value is "true". A premium user, or any other value,
     * gets false. onMessageReceived calls this only after the inactivity-days check passes.
     */
    internal fun setDisabilityStat(remoteMessage: RemoteMessage) {
        if(remoteMessage.data["disableAllFunctionalityOfFreeUser"] == "true"){
           if(!Utils.premiumUser()){
               Utils.getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", true).apply()
            }else{
               Utils.getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", false).apply()
            }
        }else{
            Utils.getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", false).apply()
        }
    }

    /**
     * Premium users read only the *Premium keys and free users only the plain keys.
     * allFreshLocationHistoryFetchForAll applies to both. Each key present is parsed and saved
     * with its own apply, so if a later value fails toInt, the earlier values stay saved.
     */
    private fun setupLocationUpdateParameters(data: MutableMap<String, String>) {
        val preferences = Utils.getPrefs()
        var editor: SharedPreferences.Editor

        // The tier is decided now through Utils.premiumUser, not from the payload.
        if (Utils.premiumUser()) {
            if (data["minimumUpdateTimeInMinutesPremium"] != null) {
                val minimumUpdateTimeInMinutesFree = data["minimumUpdateTimeInMinutesPremium"] as String?
                val value = minimumUpdateTimeInMinutesFree?.let { it.toInt() } ?: return
                editor = preferences.edit()
                editor.putInt("minimumUpdateTimeInMinutesPremium", value).apply()
            }
            if (data["minimumDistanceToUpdateLocationPremium"] != null) {
                val minimumDistanceToUpdateLocationFree = data["minimumDistanceToUpdateLocationPremium"] as String?
                val value = minimumDistanceToUpdateLocationFree?.let { it.toInt() } ?: return
                editor = preferences.edit()
                editor.putInt("minimumDistanceToUpdateLocationPremium", value).apply()
            }
            if (data["drivingMinimumUpdateTimeInSecondsPremium"] != null) {
                val drivingMinimumUpdateTimeInSecondsPremium = data["drivingMinimumUpdateTimeInSecondsPremium"] as String?
                val value = drivingMinimumUpdateTimeInSecondsPremium?.let { it.toInt() } ?: return
                editor = preferences.edit()
                editor.putInt("drivingMinimumUpdateTimeInSecondsPremium", value).apply()
            }
        } else {
            if (data["minimumUpdateTimeInMinutes"] != null) {
                val minimumUpdateTimeInMinutes = data["minimumUpdateTimeInMinutes"] as String?
                val value = minimumUpdateTimeInMinutes?.let { it.toInt() } ?: return
                editor = preferences.edit()
                editor.putInt("minimumUpdateTimeInMinutes", value).apply()
            }
            if (data["minimumDistanceToUpdateLocation"] != null) {
                val minimumDistanceToUpdateLocation = data["minimumDistanceToUpdateLocation"] as String?
                val value = minimumDistanceToUpdateLocation?.let { it.toInt() } ?: return
                Utils.getPrefs().edit().putInt("minimumDistanceToUpdateLocation", value).apply()
            }
            if (data["drivingMinimumUpdateTimeInSeconds"] != null) {

                val drivingMinimumUpdateTimeInSeconds = data["drivingMinimumUpdateTimeInSeconds"] as String?
                val value = drivingMinimumUpdateTimeInSeconds?.toInt() ?: return
                editor = preferences.edit()
                editor.putInt("drivingMinimumUpdateTimeInSeconds", value).apply()
            }
        }
        // toBoolean stores true only for "true", ignoring case.
        if (data["allFreshLocationHistoryFetchForAll"] != null) {

            val allFreshLocationHistoryFetchForAll = data["allFreshLocationHistoryFetchForAll"] as String?
            val value = allFreshLocationHistoryFetchForAll?.toBoolean() ?: return
            editor = preferences.edit()
            editor.putBoolean("allFreshLocationHistoryFetchForAll", value).apply()
        }
    }
    // Called when a new token is generated.
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token is not passed on; CloudFunctionUtils.checkAndUpdateFCMToken is called with
        // no arguments.
        CloudFunctionUtils.checkAndUpdateFCMToken()
    }

    private fun showLinkNotification(data: MutableMap<String, String>) {
        // The link goes unchanged to BrowsingActivity as the "link" extra.
        val link = data["webLink"]

        val contentIntent = Intent(this, BrowsingActivity::class.java)

        contentIntent.putExtra("link", link)

        val contentPendingIntent: PendingIntent
        if (SDK_INT >= M) {
            // UPDATE_CURRENT puts this push's link in the intent, where the last link's would stay.
            contentPendingIntent = PendingIntent.getActivity(
                this,
                0,
                contentIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val versionCode = 45

        if (SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                versionCode.toString(),
                "Alerts, Messages, check-ins, etc",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationChannel.description = "Notifications about alerts, messages, check-ins and more"

            // Add the channel
            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builderN = NotificationCompat.Builder(this, versionCode.toString())
            .setSmallIcon(R.drawable.notif)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(contentPendingIntent)

        // Id 485 is shared with showPurchaseScreen, so a link notification replaces a purchase
        // notification and the reverse.
        NotificationManagerCompat.from(applicationContext).notify(485, builderN.build())
    }

    /**
     * Posts a chat or general alert. It chooses where a tap leads from the target id in the
     * payload and from the activity currently on top.
     */
    private fun showNotification(
    title: String?,
    body: String?,
    data: MutableMap<String, String>
    ) {
        val versionCode = 45
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                versionCode.toString(),
                "Alerts, Messages, check-ins, etc",
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationChannel.description = "Notifications about alerts, messages, check-ins and more"
            // The custom raw tone is tied to the channel. On Android O+ this channel sound is used
            // instead of the builder's setSound, which only applies below O.
            val myUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.android_alert_tone)
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            notificationChannel.setSound(myUri, attributes)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builderN = NotificationCompat.Builder(applicationContext, versionCode.toString())
            .setSmallIcon(R.drawable.notif)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setVibrate(LongArray(0)) // empty pattern, no vibration
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)

        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is needed. The class name read from it is compared with chatScreenName
        // below.
        val runningTaskInfo = activityManager.getRunningTasks(1)
        val currentClassName = runningTaskInfo.firstOrNull()?.topActivity?.className
        val flag: Int
        if (SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT
        }

        var sendToUid: String? = null
        // Group messages are routed by groupUid, but only when isAGroup is exactly "yes".
        // Otherwise sendToUid is used.
        if (data["isAGroup"] != null && data["isAGroup"] == "yes") {
            sendToUid = data["groupUid"]
        } else {
            sendToUid = data["sendToUid"]
        }

        // With no target id, a tap opens MainActivity. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance instead of stacking a new one.
        if (sendToUid == null) {
            val contentIntent = Intent(applicationContext, MainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            val contentPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                contentIntent,
                flag
            )
            // The full-screen intent lets the system open the screen at once in some device
            // states, instead of only showing the notification.
            builderN.setFullScreenIntent(contentPendingIntent, true)
            builderN.setContentIntent(contentPendingIntent)
            NotificationManagerCompat.from(applicationContext).notify(48, builderN.build())

        } else if (currentClassName != chatScreenName) {
            val contentIntent = Intent(applicationContext, MessagesListActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            val contentPendingIntent = PendingIntent.getActivity(
                applicationContext, 0,
                contentIntent,
                flag
            )
            builderN.setFullScreenIntent(contentPendingIntent, true)
            builderN.setContentIntent(contentPendingIntent)

            NotificationManagerCompat.from(applicationContext).notify(48, builderN.build())

        } else {
            // While the chat screen is on top, the alert is posted with no tap action; it still
            // sounds and shows.
            NotificationManagerCompat.from(applicationContext).notify(48, builderN.build())
        }
    }

}
