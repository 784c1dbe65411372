/*
 * Collects the device position in a WorkManager job, stores it locally and pushes it to the cloud,
 * then queues the next run. startWork gates the run on a preferences flag, on fine-location
 * permission and on GpsService not already running. It then either promotes the work to a
 * foreground notification or calls the disabled-update path, and afterwards checks trial alerts or
 * starts continuous location updates. A main-thread timer stops those updates after a delay taken
 * from the input data, re-enqueues the worker and settles the returned future. Fixes are filtered
 * against lastLocation; each filtered fix is written locally, and it reaches the cloud only when a
 * distance or time threshold in preferences is passed.
 */
package com.norvano.family360.services

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.newFeatureExperiments.ActivityRecognitionReceiver
import com.norvano.family360.other.Extra
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.other.WorkProgressDisplay
import com.norvano.family360.repository.apiClient.LocationService
import com.norvano.family360.ui.activities.MainActivity
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationParams
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Returns its own future instead of a blocking doWork, so a run stays alive while callbacks arrive
 * and ends only when mFuture is set.
 */
class BackgroundWork(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {

    /**
     * The application context is kept because this worker also holds location callbacks and a
     * delayed main-thread task.
     */
    private val context: Context = applicationContext
    private lateinit var locationService: LocationService
    /**
     * Created first in startWork and returned at its end; the branches settle it either at once or
     * from the delayed callback.
     */
    private lateinit var mFuture: SettableFuture<Result>
    /**
     * Baseline for fix filtering and the distance threshold. locationSetup seeds it from the
     * cache, and processLocation replaces it only when a fix goes to the cloud.
     */
    private var lastLocation: Location? = null
    val mReceiver = ActivityRecognitionReceiver()
    /**
     * Filled in startWork from FirebaseAuth and used as the suffix of the cached-address
     * preference key.
     */
    private var uid: String? = null


    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        mFuture = SettableFuture.create()
        // When this flag is true, nothing is scheduled again from this run, so the chain of runs
        // stops here.
        val neverUpdateInBkgBool = Utils.getBoolFromPrefs("neverUpdateInBackground", false)
        if (neverUpdateInBkgBool) {
            // do not perform location  update given user has  disabled bck location updates

            mFuture.set(Result.success())

        } else {
            // Milliseconds to keep listening before cleanup, because postDelayed takes
            // milliseconds; with no input the window is 9000 ms, or 9 seconds.
            val DBEventIDTag = inputData.getLong("DBEventIDTag", 9000) // default taken as 9Secs


            locationService = LocationService(context)
            uid = FirebaseAuth.getInstance().uid

            // Without fine-location permission no listening happens, but reschedule still runs so
            // a later run can retry once permission is granted.
            if(ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){


                    // When GpsService is already running, the run ends at once and this branch
                    // does not enqueue a next run.
                    if(!isGPSServiceRunning()){ //given that gps service is not runnning, complete job
                        completeJob()
                        // The order is stop updates, enqueue the next run, then report success. If
                        // the first two steps throw, the catch still tries to enqueue the next
                        // run.
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                cleanUp()
                                reschedule()
                                mFuture.set(Result.success())
                            }catch (e:Exception){
                                reschedule()

                            }
                        },DBEventIDTag)
                    }else{
                        mFuture.set(Result.success())
                    }

            }else{
                reschedule()
                mFuture.set(Result.success())
            }
        }
        return mFuture
    }


    /**
     * Stops the continuous updates that locationSetup started, so no fixes arrive after the
     * listening window.
     */
    private fun cleanUp(){
        SmartLocation.with(context).location().stop()
        super.onStopped()
    }

    override fun onStopped() {
    }

    /**
     * Enqueues the next run under the unique name "NOTIFICATION" with REPLACE, so at most one
     * pending run of that name exists.
     */
    private fun reschedule() {
        val constraints = androidx.work.Constraints.Builder()
            .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build()
        // The initial delay is Utils.getUpdateDuration() in minutes; if that returns 15, the next
        // run starts no earlier than 15 minutes from now.
        val mywork: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
            BackgroundWork::class.java
        )
            .setInitialDelay(Utils.getUpdateDuration().toLong(), TimeUnit.MINUTES).build()
        WorkManager.getInstance(context)
            .beginUniqueWork("NOTIFICATION", ExistingWorkPolicy.REPLACE, mywork)
            .enqueue()
    }


    /**
     * The foreground promotion or disabled-update call comes first; only then do the settings
     * checks decide between trial handling and real location tracking.
     */
    private fun completeJob(){

       if (locationService.checkIfIsDeviceEligibleForRunningForegroundService()){
           setForegroundAsync(createForegroundInfo())
       }else{
             locationService.initiateDisabledLocationUpdate()
       }

                   val userValidation = UserValidation
                   userValidation.checkImportantSettings(context)
                   // Free-tier restrictions or an ended trial skip tracking completely, so no
                   // fixes are uploaded in this run.
                   if (Utils.disableFunctionalityForFreeUsers() || userValidation.trialEnded()) {
                       checkForTrialAlerts()

                   } else {
                       locationSetup()
                   }

    }









    /**
     * Chooses between live updates and a cached fallback. lastLocation must be seeded before
     * updates start, because each fix is compared against it.
     */
    private fun locationSetup() {
        val googlePlayServicesConfig = LocationGooglePlayServicesProvider()
        googlePlayServicesConfig.setCheckLocationSettings(true)
        val locationAccuracy = Utils.optimizedTrackingAccuracy(context)
        // processLocation filters fixes against this, so it is set before
        // updates start.
        lastLocation = lastLocation()



            // Requests fixes at the optimized accuracy, with updates at least 2 metres apart and
            // an 8000 ms interval.
            val smartLocation = LocationParams.Builder()
                .setAccuracy(locationAccuracy)
                .setDistance(2f)
                .setInterval(8000)
            // This is true only when no provider is available and location services are also off;
            // either condition alone does not force the fallback.
            val locationPermissionFail: Boolean = !SmartLocation.with(context).location()
                .state()
                .isAnyProviderAvailable && !SmartLocation.with(context).location()
                .state()
                .locationServicesEnabled()

            val isLocationPermissionsDenied: Boolean =
                !UserValidation.areLocationPermissionSatisfied(context)
            // Fallback path: the cached position is reported with speed 0 and flagged as
            // GPS-disabled, so the stored address becomes the disabled message.
            if (locationPermissionFail || isLocationPermissionsDenied) {

                val tempLoc = lastLocation()
                if (tempLoc != null) {
                    tempLoc.speed = 0F
                    // A negative accuracy is replaced by 20 metres so the stored and uploaded
                    // value stays non-negative.
                    if (tempLoc.accuracy < 0) {
                        tempLoc.accuracy = 20F
                    }
                    Extra.saveUpdateTime(context, System.currentTimeMillis(), tempLoc)
                    uploadLocationOffline(tempLoc, true)
                    if (isTimeToUpdate(tempLoc)) {
                        updateCloudWithLocation(tempLoc)
                        Utils.getPrefs().edit().putLong(
                            "lastLocationUpdateTime",
                            System.currentTimeMillis()
                        ).apply()
                    }
                }

            } else {
                // Runs until cleanUp stops it; every fix first records its update time and is then
                // processed.
                SmartLocation.with(context).location().continuous().config(smartLocation.build())
                    .start { smartLocation ->

                        Extra.saveUpdateTime(context, System.currentTimeMillis(), smartLocation)
                        processLocation(smartLocation)
                    }
            }





    }

    /**
     * Handles each live fix: mock check, accuracy repair, filtering, a local write, an optional
     * cloud push, then geofence and speed checks.
     */
    private fun processLocation(loc: Location) {

        locationService.checkMockLocation(loc)
        if (loc.accuracy < 0) {
            loc.accuracy = 20F
        }

        (lastLocation ?: loc).let { lastLoc ->
            val filteredLoc = getFilteredLocation(loc, lastLoc)
            // The local write happens for every fix, while the cloud, history and cache updates
            // happen only past a threshold.
            uploadLocationOffline(filteredLoc, false)
            if (isTimeToUpdate(filteredLoc)) {
                updateCloudWithLocation(filteredLoc)
                locationService.updateLocationHistory(filteredLoc)
                saveLocToSharedPref(filteredLoc)
                // The baseline advances only on cloud upload, so distance is always measured from
                // the last uploaded point rather than the last fix.
                lastLocation = filteredLoc
                Utils.getPrefs().edit()
                    .putLong("lastLocationUpdateTime", System.currentTimeMillis()).apply()
            }

            // Geofencing and the speed check see every filtered fix, not only the uploaded ones.
            locationService.geoFencingSetup(filteredLoc)
            locationService.checkOverSpeed(filteredLoc)

        }
    }

    /**
     * Prefers the cached coordinates written by saveLocToSharedPref. "-1" marks a missing value,
     * and if either coordinate is missing it falls back to the last known location from
     * SmartLocation, which may be null.
     */
    private fun lastLocation(): Location? {
        val prefs: SharedPreferences?
        prefs = context.getSharedPreferences("privatePrefs", Context.MODE_PRIVATE)
        if (prefs?.getString("latitude", "-1") != null) {
            val lat = java.lang.Double.valueOf(
                prefs.getString(
                    "latitude",
                    "-1"
                )!!
            )
            val lng =
                java.lang.Double.valueOf(prefs.getString("longitude", "-1")!!)
            val acc = prefs.getFloat("accuracy", 0f)
            // -1 marks coordinates that were never cached
            if (lat != -1.0 && lng != -1.0) {
                // A position rebuilt from the cache has no provider name and carries only
                // latitude, longitude and accuracy.
                val tempLocation = Location("")
                tempLocation.latitude = lat
                tempLocation.longitude = lng
                tempLocation.accuracy = acc
                return tempLocation
            }
        }
        return SmartLocation.with(context).location().lastLocation
    }

    /**
     * The listener removes itself on its first callback, so each call uploads at most one record,
     * and only when a user is signed in.
     */
    private fun updateCloudWithLocation(geoLocation: Location) {
        val firebaseAuth = FirebaseAuth.getInstance()
        firebaseAuth.addAuthStateListener(object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(firebaseAuth1: FirebaseAuth) {
            firebaseAuth1.removeAuthStateListener(this)
            val user = firebaseAuth1.currentUser
            if (user != null) {
                val uid = firebaseAuth1.currentUser!!.uid
                val timeStamp = HashMap<String, Long>()
                timeStamp["updateTimeStamp"] = System.currentTimeMillis()
                // Speed is rounded up to three decimals and the photo field is left null, unlike
                // the local record.
                val modelLocation = ModelLocation(
                    uid,
                    geoLocation.longitude,
                    geoLocation.latitude,
                    firebaseAuth1.currentUser!!.displayName,

                    null,
                    timeStamp,
                    roundUpToThreeDecimals(
                        geoLocation.speed
                    ),
                    geoLocation.accuracy,
                    getBatteryStat(),
                    Utils.getDeviceManufacturer()

                )
                locationService.updateOtherPlaces(modelLocation, uid)
            }
            }
        })
    }

    /**
     * Returns true when the fix has moved past the distance threshold or the time threshold has
     * elapsed. Example: a non-premium user with the defaults, 20 m and 60 min, last updated 61
     * minutes ago gives 3,660,000 ms, which exceeds 3,600,000 ms, so the result is true.
     */
    private fun isTimeToUpdate(location: Location): Boolean {
        val distance: Int
        val tick: Int
        val now = System.currentTimeMillis()
        distance = if (Utils.premiumUser()) { //preimum user
            Utils.getPrefs().getInt("minimumDistanceToUpdateLocationPremium", 15)
        } else {
            Utils.getPrefs().getInt("minimumDistanceToUpdateLocation", 20)
        }
        if (Utils.premiumUser()) {
            tick = Utils.getPrefs().getInt("minimumUpdateTimeInMinutesPremium", 45)
        } else {
            tick = Utils.getPrefs().getInt("minimumUpdateTimeInMinutes", 60)
        }
        // When no update time is stored, the stored value defaults to 0, so the elapsed time is
        // huge and the first check always passes.
        val timeSinceLastUpdate = now - Utils.getPrefs().getLong("lastLocationUpdateTime", 0)
        return location.distanceTo(
            lastLocation ?: location
        ) > distance || timeSinceLastUpdate > tick * 60 * 1000
    }

    /**
     * Starts WorkProgressDisplay only when battery optimizations are ignored. It uses
     * startForegroundService on Android 8.0 and above, and any exception is swallowed.
     */
    private fun setupForegroundService() {

        try {
            val isPowerSavedModeIgnored: Boolean = UserValidation.isIgnoringBatteryOptimizations(context)
            if (isPowerSavedModeIgnored) {
                val myService = Intent(context, WorkProgressDisplay::class.java)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(myService)
                } else {
                    context.startService(myService)
                }
            }
        } catch (e: Exception) {
        }
    }










    /**
     * Builds the record written through Utils.updateMyDBLocation and includes the photo URL when
     * the account has one. Nothing is written when no user is signed in.
     */
    private fun uploadLocationOffline(geoLocation: Location, gpsDisabled: Boolean) {
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.uid != null) {
            val timeStamp = HashMap<String, Long>()
            val uid = firebaseAuth.currentUser!!.uid
            timeStamp["updateTimeStamp"] = System.currentTimeMillis()
            val model_location: ModelLocation
            model_location = if (firebaseAuth.currentUser!!.photoUrl != null) {
                ModelLocation(
                    uid,
                    geoLocation.longitude,
                    geoLocation.latitude,
                    firebaseAuth.currentUser!!.displayName,
                    firebaseAuth.currentUser!!.photoUrl.toString(),
                    timeStamp,
                    geoLocation.speed,
                    geoLocation.accuracy,
                    getBatteryStat(),
                    Utils.getDeviceManufacturer()

                )
            } else {
                ModelLocation(
                    uid,
                    geoLocation.longitude,
                    geoLocation.latitude,
                    firebaseAuth.currentUser!!.displayName,
                    null, timeStamp,
                    geoLocation.speed,
                    geoLocation.accuracy,
                    getBatteryStat(),
                    Utils.getDeviceManufacturer()

                )
            }
            if (gpsDisabled) {
                //send address = gps_locations_disabled as string
                model_location.address = context.getString(R.string.gps_locations_disabled_)


            } else {
                // The key is "lastAddress" plus the uid field; if nothing is cached, the "na"
                // string resource is used.
                val lastAddress = Utils.getPrefs().getString("lastAddress${this.uid}", context.getString(R.string.na))
                model_location.address = lastAddress
            }
            Utils.updateMyDBLocation(context, model_location)
        }
    }




    /**
     * Builds the foreground notification that opens MainActivity with its parent stack and the
     * "showHideNotification" extra.
     */
    private fun showNotification(context: Context): Notification {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("showHideNotification", true)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        var PENDINGFLAG=0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PENDINGFLAG = PendingIntent.FLAG_IMMUTABLE
        }else {
            PENDINGFLAG =  PendingIntent.FLAG_UPDATE_CURRENT
        }


        // The request code is the current time truncated to an Int, so each build gets a different
        // request code.
        val resultPendingIntent = stackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(), PENDINGFLAG)

        // Creates the silent, low-importance channel on Android 8.0 and above; registering an
        // existing channel id again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName: CharSequence =
                context.getString(R.string.periodic_location)
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel(
                context.getString(R.string.ShowNotificationOnLocationUpdateNotificationChannel),
                channelName,
                importance
            )
            notificationChannel.description =
                context.getString(R.string.periodic_location_notif_explanation)

            notificationChannel.setSound(null,null)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder: NotificationCompat.Builder

        builder = NotificationCompat.Builder(
            context,
            context.getString(R.string.ShowNotificationOnLocationUpdateNotificationChannel)
        )
            .setSmallIcon(R.drawable.notif)
            .setContentTitle(context.getString(R.string.checking_location))
            .setOnlyAlertOnce(true)
          .setSound(null)
            .setContentIntent(resultPendingIntent)

         return  builder.build()
    }

    /**
     * Turns the gap between the stored countdown time and now into whole days, truncated toward
     * zero. Example: 7.6 days gives 7, so "7 days left" is printed; other day counts print
     * nothing.
     */
    private fun checkForTrialAlerts() {
        val startMillis = Utils.getLongValue("freeTrialCountdownStartTime")
        // A stored value of 10000 or less is treated as no countdown start time.
        if (startMillis > 10000) {
            val diff = startMillis - System.currentTimeMillis()
            val diffInt = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                .toInt()

            when (diffInt) {
                0 -> {
                    print("expires today")
                }
                7 -> {
                    print("7 days left")
                }
                14 -> {
                    print("14 days left")
                }
            }
        }
    }



    /**
     * Writes the keys that lastLocation reads back. Coordinates are stored as strings and parsed
     * with Double.valueOf on read.
     */
    private fun saveLocToSharedPref(location: Location) {
        val sharedPref = context.getSharedPreferences("privatePrefs", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString("longitude", location.longitude.toString())
        editor.putString("latitude", location.latitude.toString())
        editor.putFloat("speed", location.speed)
        editor.putFloat("accuracy", location.accuracy)
        editor.apply()
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver. Example: level 150 with
     * scale 200 gives 150*100/200 = 75, shown as "75 %", with a marker appended while charging or
     * full.
     */
    private fun getBatteryStat(): String {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, iFilter)
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)!!
        val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)!!
        val levelCeiling = level * 100 / scale
        return if (isCharging) "$levelCeiling %\u26A1\uFE0F" else  "$levelCeiling %"
    }



    /**
     * Scans the running-services list for GpsService's class name and returns true on the first
     * match.
     */
    private fun isGPSServiceRunning(): Boolean {
        val manager: ActivityManager? = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        for (service in manager!!.getRunningServices(Int.MAX_VALUE)) {
            if (GpsService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps a fix with accuracy under 200 m. A fix from 200 to 550 m is kept only if it is more
     * than 3000 m from the baseline; anything else yields the baseline. Example: accuracy 400 at 5
     * km gives the new fix, and accuracy 400 at 1 km gives the baseline.
     */
    private fun getFilteredLocation(loc: Location, lastLoc: Location): Location {
        val acc = loc.accuracy
        val tempLocation: Location
        tempLocation = if (acc < 200) return loc else if (loc.distanceTo(lastLoc) > 3000) {
            if (acc <= 550) return loc else lastLoc
        } else {
            lastLoc
        }
        return tempLocation
    }


    /**
     * Uses notification id 9 and passes an extra third argument on API 33 and above.
     */
    private fun createForegroundInfo(): ForegroundInfo {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ForegroundInfo(9,showNotification(context), 9)
        }else{
            return ForegroundInfo(9,showNotification(context))
        }


    }

    /**
     * Multiplies by 1000, takes the ceiling and divides back. Example: 1.2341 becomes 1234.1, then
     * 1235, then 1.235.
     */
    fun roundUpToThreeDecimals(value: Float): Float {
        val f = 1000f
        return Math.ceil((value * f).toDouble()).toFloat() / f
    }




    companion object {
        private val TAG = BackgroundWork::class.java.simpleName
    }
}
