package com.norvano.family360.repository.apiClient

import android.content.Context
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ServerValue
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.dataModels.ModelOverspeed
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.fragments.CircleMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * What the device does with its own location: puts it on the map of every circle the user is in,
 * keeps the day's history, and checks it against the circles' places and the speed limits that
 * members set for the user.
 */
class LocationService(private val context: Context) {

    /** Whether the device may run location work in the foreground now. */
    fun checkIfIsDeviceEligibleForRunningForegroundService(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || UserValidation.isIgnoringBatteryOptimizations(context)

    /** With no foreground location work allowed, the last known location is shared again, marked as such. */
    fun initiateDisabledLocationUpdate() {
        val uid = FirebaseAuth.getInstance().uid ?: return
        val last = Utils.getLastKnownLocation() ?: return
        val model = ModelLocation(uid, last.longitude, last.latitude, Utils.getCurrentUsersName(), null,
            hashMapOf("updateTimeStamp" to System.currentTimeMillis()), 0f, last.accuracy, "", Utils.getDeviceManufacturer())
        if (!Utils.isLocationsEnabled()) {
            model.errorCode = 7
            model.errorMessage = context.getString(R.string.gps_locations_disabled_)
        }
        updateOtherPlaces(model, uid)
    }

    /** Notes a location that a mock provider gave. */
    fun checkMockLocation(location: Location) {
        @Suppress("DEPRECATION")
        val mock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider
        Utils.putValue("mockLocationDetected", mock)
    }

    /**
     * Shares a fix of the signed-in user's phone as the members' maps show it (with their photo, the
     * battery and the phone's maker), and keeps it for the help message.
     */
    fun shareFix(location: Location) {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val battery = (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        Utils.updateMyDBLocation(context, ModelLocation(user.uid, location.longitude, location.latitude, user.displayName, user.photoUrl?.toString(),
            hashMapOf("updateTimeStamp" to System.currentTimeMillis()), location.speed, location.accuracy, "$battery %",
            Utils.getDeviceManufacturer()))
    }

    /** Shares the user's location: on the user's own node and on the member list of each circle. */
    fun updateOtherPlaces(model: ModelLocation, uid: String) {
        References.shardedUsersLocationInfo(uid) { ref -> ref.setValue(model) }
        Utils.getIsAMemberOfCirclesList(uid)?.forEach { circle ->
            References.shardedPopulateMember(circle, uid) { ref -> ref.setValue(model) }
        }
    }

    /** Adds the location to today's history. */
    fun updateLocationHistory(location: Location) {
        val uid = FirebaseAuth.getInstance().uid ?: return
        val day = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date())
        val point = ModelHistory(location.latitude.toString(), location.longitude.toString(),
            hashMapOf("timeStamp" to System.currentTimeMillis()), 0, location.speed.toDouble())
        val updates = HashMap<String, Any?>()
        updates["${References.historyDatesTitle(uid)}/$day"] = day
        updates["${References.historyDatesDetail(uid)}/$day/${Utils.getUniqueId()}"] = Utils.shortenJson(point)
        Presenter.taskForUPDATERequest(References.baseRef(), updates) { _, _ -> }
    }

    /**
     * Tells the members who asked for it when the user arrives at or leaves one of the circle's
     * places: those under GeofenceAlerts/<place>/<watcher>/Arrival|Departure/<user>.
     */
    fun geoFencingSetup(location: Location) {
        val circle = Utils.currentSelectedCircle() ?: return
        val me = Utils.getUid()
        for (place in Utils.loadCachePlaces(circle)) {
            val inside = distanceTo(location, place.latitude, place.longitude) <= place.radius
            val key = "insidePlace${place.geofenceId}"
            val wasInside = Utils.getValue(key)
            if (inside == wasInside) continue
            Utils.putValue(key, inside)
            val type = if (inside) SPACE_ARRIVAL else SPACE_DEPARTURE
            val status = if (inside) "Arrival" else "Departure"
            val text = "${Utils.getCurrentUsersName()} ${if (inside) "arrived at" else "left"} ${place.placeName}"
            val space = ModelSpace(Utils.getCurrentUsersName(), null, text, hashMapOf("updateTimeStamp" to ServerValue.TIMESTAMP),
                me, place.geofenceId, type)
            Presenter.taskForFreshGETSnapshotRequest(References.getUrl("GeofenceAlerts/${place.geofenceId}")) { alerts, _ ->
                val watchers = (alerts?.value as? Map<*, *>).orEmpty()
                    .filterValues { ((it as? Map<*, *>)?.get(status) as? Map<*, *>)?.containsKey(me) == true }.keys.map { it.toString() }
                Utils.sendNotificationToAll(ArrayList(watchers), space, circle, true, status, place.geofenceId) { }
            }
        }
    }

    /**
     * Tells each member who set a speed limit for the user when the user goes faster, at most every
     * 10 minutes. A limit is kept under OverSpeedAlerts/<user>/<watcher>: the watcher is its key.
     */
    fun checkOverSpeed(location: Location) {
        if (!location.hasSpeed()) return
        val json = Utils.getStringValue("OverspeedJson${Utils.getUid()}", null) ?: return
        val cached: List<ModelOverspeed> = Gson().fromJson(json, object : TypeToken<List<ModelOverspeed>>() {}.type)
        if (cached.none { it.isAlertEnabled && location.speed > (it.speedInMps ?: Double.MAX_VALUE) }) return
        val circle = Utils.currentSelectedCircle() ?: return
        Presenter.taskForFreshGETSnapshotRequest(References.getUrl(References.getOverspeedAlerts(Utils.getUid()))) { limits, _ ->
            for (entry in limits?.children ?: emptyList()) {
                val watcher = entry.key ?: continue
                val limit = entry.getValue(ModelOverspeed::class.java) ?: continue
                val speedLimit = limit.speedInMps ?: continue
                if (!limit.isAlertEnabled || location.speed <= speedLimit) continue
                val key = "lastOverspeedAlert$watcher"
                if (System.currentTimeMillis() - Utils.getLongValue(key) < TimeUnit.MINUTES.toMillis(10)) continue
                Utils.putLongValue(key, System.currentTimeMillis())
                val space = ModelSpace(Utils.getCurrentUsersName(), null,
                    "${Utils.getCurrentUsersName()} is driving at ${Utils.getSpeed(location.speed.toDouble())}",
                    hashMapOf("updateTimeStamp" to ServerValue.TIMESTAMP), Utils.getUid(), null, SPACE_OVERSPEED)
                Utils.sendNotificationToAll(arrayListOf(watcher), space, circle, false, null, null) { }
            }
        }
    }

    private fun distanceTo(location: Location, latitude: Double, longitude: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, result)
        return result[0]
    }

    companion object {
        /** The circle feed's kinds for arriving at and leaving a place, and for going over a speed limit. */
        const val SPACE_ARRIVAL = 11
        const val SPACE_DEPARTURE = 12
        const val SPACE_OVERSPEED = 13
    }
}
