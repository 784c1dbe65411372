/*
 * Fetches circle membership, circle members, geofence places, overspeed alerts and per-place alert
 * lists through Presenter, and stores each result in preferences under keys built from a uid,
 * circle key or place key. Every refresh is guarded by a flag in preferences, and a fetch runs
 * only when forced or when the flag says the data was not yet loaded. Membership refresh calls the
 * places and members refreshes for each circle, and places refresh calls the place alert refresh
 * for each geofence. A flag is written only after a successful or "noDataExists" response, and
 * resetRefreshKeys clears most of these flags.
 */
package com.norvano.family360.other

import com.google.gson.Gson
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.dataModels.ModelOverspeed
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import java.util.ArrayList

object Refresher {
    private val TAG = Refresher::class.java.simpleName

    @JvmStatic
    fun refreshIsAMemberOfCirclesList(uid: String, forceRefresh: Boolean = true) {
        "isAMemberOfCircles values are getting called for $uid".log()
        if (Utils.getStringValue("isAMemberOfCirclesCheck", null) != uid || forceRefresh) {
                val endpoint = References.getIsAMemberOfCircles(uid)
                val url = References.getUrl(endpoint)
                Presenter.taskForGETFreshListRequest(url, String::class.java) { isAMemberOfCirclesList, error ->
                    // A missing node still counts as a successful (empty) refresh
                    if (error == null || error == "noDataExists") {
                        TAG.log(
                            "isAMemberOfCircles values are getting refreshed for $uid"
                        )
                        // Turning the list into a set drops duplicate circle keys before it is
                        // stored.
                        Utils.getPrefs().edit().putStringSet(
                            "isAMemberOfCirclesListOffline${uid}", isAMemberOfCirclesList.toMutableSet()
                        ).apply()
                        // Each circle is refreshed without forcing, so its own places and members
                        // flags decide whether it is fetched again.
                        for (circleKey in isAMemberOfCirclesList) {
                            circleKey?.let { refreshPlacesCache(it, false) }
                            circleKey?.let { refreshMembersInCircleCache(it, false) }
                        }
                        "The refreshed isAMemberOfCirclesList is ${
                            Utils.getIsAMemberOfCirclesList(
                                uid
                            )
                        }".log()
                        // This flag is written last and only on this success path, so any other
                        // error leaves it unset and the next call retries.
                        Utils.putStringValue("isAMemberOfCirclesCheck", uid)
                    }
                }
        }
    }

    @JvmStatic
    fun refreshMembersInCircleCache(circlePushKey: String, forceRefresh: Boolean = true) {
        // The guard is checked inside the callback, so nothing is decided until the sharded
        // reference is supplied.
        References.shardedPopulateMemberList(circlePushKey) { dbRef ->
            "membersInCircle for $circlePushKey called".log()
                if (!Utils.getValue("membersInCircleCheck${circlePushKey}") || forceRefresh) {
                    Presenter.taskForGETFreshListRequest(dbRef, ModelLocation::class.java) { listOfUsers, error ->
                        if (error != null && error != "noDataExists") return@taskForGETFreshListRequest
                        // This is still a list, so the logged size counts duplicates: two entries
                        // with the same uid log 2 but store a one-element set.
                        val newSet = listOfUsers.map { it?.uid }
                        "The new members list size is ${newSet.size}".log(TAG)
                        Utils.getPrefs().edit().putStringSet(
                            "membersInCircle${circlePushKey}",
                            newSet.toSet()
                        ).apply()
                        // Set only after a successful or empty result.
                        Utils.putValue("membersInCircleCheck${circlePushKey}", true)
                    }
                }

        }
    }

    @JvmStatic
    fun refreshOverSpeedCache(circleKey: String?, forceRefresh: Boolean = true) {
        "called save over speeds to cache $circleKey".log()
        // A null circle key leaves the cache and guard untouched.
        if (circleKey != null) {
            if (Utils.getStringValue("refreshedOverspeedsCircleKey", null) != circleKey || forceRefresh) {
                "Over speed values are getting refreshed for $circleKey".log(TAG)
                val endpoint = References.getOverspeedAlerts(circleKey)
                val url = References.getUrl(endpoint)
                Presenter.taskForGETFreshListRequest(url, ModelOverspeed::class.java) { overspeeds, error ->
                    if (error != null && error != "noDataExists") return@taskForGETFreshListRequest
                    // Alerts are stored under the signed-in uid, not the circle, so refreshing
                    // another circle overwrites the previous circle's alerts.
                    saveToOfflinePrefs(overspeeds)
                    Utils.putStringValue("refreshedOverspeedsCircleKey", circleKey)
                }
            }
        }
    }

    @JvmStatic
    fun refreshPlacesCache(circleKey: String?, forceRefresh: Boolean = true) {
        "called save places to cache $circleKey and check is ${!Utils.getValue("refreshedPlacesCircleKey${circleKey}")}".log()
        if (circleKey != null) {
            if (!Utils.getValue("refreshedPlacesCircleKey${circleKey}") || forceRefresh) {
                val endpoint = References.getGeofences(circleKey)
                val url = References.getUrl(endpoint)
                Presenter.taskForGETFreshListRequest(url, ModelGeofence::class.java) { places, error ->
                    if (error != null && error != "noDataExists") return@taskForGETFreshListRequest
                    // Places are cached first, then each geofence's alerts are requested, and
                    // those requests are skipped for places already marked cached.
                    savePlacesToCache(places, circleKey)
                    for (geofence in places) {
                        refreshPlaceAlertJSON(geofence?.geofenceId)
                    }
                        TAG.log("Places are getting refreshed for ${circleKey}")
                        Utils.putValue("refreshedPlacesCircleKey${circleKey}", true)
                }
            }
        }
    }

    /**
     * Serializes the whole list to JSON under a key per circle. An empty list is stored as an
     * empty JSON array.
     */
    private fun savePlacesToCache(places: ArrayList<ModelGeofence>, currentSelectedCircle: String) {
        val gson = Gson()
        val json = gson.toJson(places)
        val prefsEditor = Utils.getPrefs().edit()
        prefsEditor.putString("placesCacheJson${currentSelectedCircle}", json)
        prefsEditor.apply()
    }

    private fun saveToOfflinePrefs(list: ArrayList<ModelOverspeed>) {
        val gson = Gson()
        val json = gson.toJson(list)
        val prefsEditor = Utils.getPrefs().edit()
        // A single key per uid holds whichever circle's alerts were saved last.
        prefsEditor.putString("OverspeedJson${Utils.getUid()}", json)
        prefsEditor.apply()
    }

    /**
     * Only the event keys are kept and their values are ignored, so arrival keys "" and "k" become
     * ["k"].
     */
    private fun transformGeofenceAlertObject(response: GeofenceAlertsObject) : PlaceAlertsObject {
        val arrivalEvents = ArrayList<String>()
        val departureEvents = ArrayList<String>()

        for (event in response.arrival.keys)  {
            if (event.isNotEmpty()) {
                arrivalEvents.add(event)
            }
        }

        for (event in response.departure.keys) {
            if (event.isNotEmpty()) {
                departureEvents.add(event)
            }
        }

        return PlaceAlertsObject(arrivalEvents, departureEvents)
    }

    /**
     * There is no force option: once isCached is set for a place, the fetch and the completion are
     * both skipped.
     */
    fun refreshPlaceAlertJSON(placeKey: String?, completion: ((PlaceAlertsObject) -> Unit)? = null) {
        "Attempting place alert refresh for $placeKey".log()
        if (!Utils.getValue("isCached$placeKey")) {

            val endPoint = "GeofenceAlerts/$placeKey/${Utils.getUid()}"
            val geofenceAlertsRef = References.getUrl(endPoint)
            Presenter.taskForGETRequest(
                geofenceAlertsRef,
                GeofenceAlertsObject::class.java
            ) { response, _ ->
                if (response != null) {
                    val data = Gson().toJson(transformGeofenceAlertObject(response))
                    "The data is $data".log()
                    Utils.putStringValue("${placeKey}placeAlertsJSON", data)
                    // The completion receives a second transformed object, built separately from
                    // the one serialized above.
                    completion?.invoke(transformGeofenceAlertObject(response))
                } else {
                    // The completion receives an empty alerts object, and nothing is written under
                    // the placeAlertsJSON key.
                    completion?.invoke(LocalCache.emptyPlaceAlertObject())
                }
                Utils.putValue("isCached$placeKey", true)
            }
        } else {
            "$placeKey will not be refreshed".log()
        }
    }

    fun resetRefreshKeys() {
        // The circle list is read before the membership check is cleared. When no list is cached,
        // no per-circle flags are cleared.
        val isAMemberOfCirclesList = Utils.getIsAMemberOfCirclesList(Utils.getUid())
        isAMemberOfCirclesList?.let {
            for (s in it) {
                Utils.putStringValue("refreshedPlacesCircleKey${s}", null)
                Utils.putStringValue("membersInCircleCheck${s}", null)
            }
        }
        // Only these two global guards are cleared, together with the per-circle ones, and the
        // per-place isCached flags are left as they are.
        Utils.putStringValue("refreshedOverspeedsCircleKey", null)
        Utils.putStringValue("isAMemberOfCirclesCheck", null)
    }
}
