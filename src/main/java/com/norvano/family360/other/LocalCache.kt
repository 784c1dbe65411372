package com.norvano.family360.other

import com.google.gson.Gson

/** What the device keeps between reads of the database. */
object LocalCache {

    fun emptyPlaceAlertObject() = PlaceAlertsObject(mutableListOf(), mutableListOf())

    /** The user's alerts for a place: the kept copy, or else the database's, which is then kept. */
    fun getPlaceAlertUidListOfPlace(placeId: String, completion: (PlaceAlertsObject) -> Unit) {
        val json = Utils.loadPlaceAlertJSON(placeId)
        when {
            json != null -> completion(Gson().fromJson(json, PlaceAlertsObject::class.java))
            Utils.getValue("isCached$placeId") -> completion(emptyPlaceAlertObject())
            else -> Refresher.refreshPlaceAlertJSON(placeId, completion)
        }
    }
}
