/*
 * Given a database URL, loads a member's location-history dates and hands them to CircleMap as
 * sorted HistoryId lists. Cached dates stored under the per-uid key are rendered first, so the
 * timeline fills at once. A fresh list of the last limit dates is then fetched. It is stored and
 * rendered only when its JSON differs from the cache, and only while the map is still processing
 * this uid, so a late response for another member is dropped.
 */
package com.norvano.family360.ui.fragments

import com.google.gson.Gson
import com.norvano.family360.dataModels.HistoryId
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import java.util.Collections

class TimeLineUrlHandler(private val uid: String, private val limit: Int, private val map: CircleMap) : (String?) -> Unit {
    override fun invoke(dbReferenceUrl: String?) {
        val reference =
            References.refFromUrl(dbReferenceUrl)
                .child("userLocationHistory")
                .child(uid)
                .child("dates")
                .limitToLast(limit)

        val cachedDates =
            Utils.getStringValue("LocationHistoryDates" + uid, null)
        if (cachedDates != null) {
            // Dates are sorted with CircleMap.StringDateComparator before the ids are built.
            val cachedDatesList = Gson().fromJson(cachedDates, ArrayList::class.java) as ArrayList<String>
            Collections.sort(cachedDatesList, CircleMap.StringDateComparator())
            val cachedIdList = arrayListOf<HistoryId>()
            for (date in cachedDatesList) {
                // Ids join uid and date with two dollar signs, so uid "a" and date "d" give
                // "a$$d".
                cachedIdList.add(HistoryId(uid, date, "$uid\$\$$date"))
            }
            map.getHistoryOfList(cachedIdList, dbReferenceUrl)
        }
        Presenter.taskForGETFreshListRequest(reference, String::class.java) { freshDatesList: ArrayList<String>, _: String? ->
            val encodedStringList = Gson().toJson(freshDatesList)
            val encodedCachedList = Utils.getStringValue(
                "LocationHistoryDates" + uid,
                null
            )
            // The unsorted fresh list is compared with the stored JSON; if they are identical, the
            // cached render above is already current and nothing is drawn again.
            if (encodedCachedList != null && encodedCachedList == encodedStringList) {
                return@taskForGETFreshListRequest
            }
            Utils.putStringValue("LocationHistoryDates" + uid, encodedStringList)
            Collections.sort(freshDatesList, CircleMap.StringDateComparator())

            val cachedIdList = arrayListOf<HistoryId>()
            for (date in freshDatesList) {
                // Null dates in the fresh list are skipped here.
                if (date != null) {
                    cachedIdList.add(HistoryId(uid, date, "$uid\$\$$date"))
                }
            }
            // Fetch results arrive after a delay, so this check keeps a slow response from drawing
            // over the timeline of a member selected later.
            if (uid == map.currentlyProcessingTimelineForUid) {
                map.getHistoryOfList(cachedIdList, dbReferenceUrl)
            }
        }
    }
}
