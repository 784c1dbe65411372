package com.norvano.family360.other

import android.content.Context
import android.location.Location
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/** Location bookkeeping, history pruning and the family pack's link limit. */
object Extra {
    /** Days of location history that are kept. */
    private const val HISTORY_DAYS_KEPT = 30
    private const val DEFAULT_LINK_LIMIT = 5

    /** How many accounts the user's family pack can link, as last read. */
    val cachedMaximumPremiumLinkLimit: Int
        get() = Utils.getIntValue("maxLinkedPremiumAccounts", DEFAULT_LINK_LIMIT)

    /** Deletes the user's location history beyond the newest days kept. */
    fun checkAndDeleteExtraHistory(uid: String) {
        Presenter.taskForGETFreshListRequest(References.getUrl(References.historyDatesTitle(uid)), String::class.java) { dates, _ ->
            val old = dates.sortedWith(com.norvano.family360.ui.fragments.CircleMap.StringDateComparator()).drop(HISTORY_DAYS_KEPT)
            if (old.isEmpty()) return@taskForGETFreshListRequest
            val removal = HashMap<String, Any?>()
            for (date in old) {
                removal["${References.historyDatesTitle(uid)}/$date"] = null
                removal["${References.historyDatesDetail(uid)}/$date"] = null
            }
            Presenter.taskForUPDATERequest(References.baseRef(), removal) { _, _ -> }
        }
    }

    /** Notes when the device last got a location fix, and the fix as the phone's last known place, which the screens read. */
    fun saveUpdateTime(context: Context, time: Long, location: Location) {
        Utils.getPrefs().edit().putLong("lastLocationFixTime", time).putString("longitude", location.longitude.toString())
            .putString("latitude", location.latitude.toString()).putFloat("speed", location.speed)
            .putFloat("accuracy", location.accuracy).apply()
    }

    fun getMaxLinkedPremiumAccountsValue(completion: (Int) -> Unit) {
        Presenter.taskForGETRequest(References.getUrl(References.maxLinkedPremiumAccounts(Utils.getUid())), Int::class.java) { limit, _ ->
            val value = limit ?: DEFAULT_LINK_LIMIT
            Utils.putIntValue("maxLinkedPremiumAccounts", value)
            completion(value)
        }
    }

    fun updateLinkedPremiumAccountsValue(limit: Int) {
        Utils.putIntValue("maxLinkedPremiumAccounts", limit)
        Presenter.taskForSETRequest(References.getUrl(References.maxLinkedPremiumAccounts(Utils.getUid())), limit) { _, _ -> }
    }
}
