/*
 * Fills a local table of circle space items from the remote store and exposes it per user uid. A
 * fetch reads the last 30 remote items, drops place alerts the user has not opted into, and keeps
 * one item per update timestamp. It then inserts the rest on a background coroutine and writes
 * null to the remote reference.
 */
package com.norvano.family360.repository

import androidx.lifecycle.LiveData

import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.dataModels.SpaceEntity
import com.norvano.family360.dataModels.asDatabaseModel
import com.norvano.family360.db.dao.CircleSpaceDao
import com.norvano.family360.other.LocalCache
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CircleSpaceRepositoryImpl @Inject constructor(val dao: CircleSpaceDao) :
    CircleSpaceRepository {

    /**
     * Items with no wildCardId, null items included, are always kept. Place alerts of type 11 are
     * checked against the arrival list and type 12 against the departure list, so a type 12 item
     * whose uid is only in the arrival list is dropped.
     */
    private fun filterCircleNotificationBasedOnPrefs(circleSpaceList: ArrayList<ModelSpace?>): List<ModelSpace?> {
        val list: MutableList<ModelSpace?> = mutableListOf()
        circleSpaceList.forEach { item: ModelSpace? ->
            if (item != null && item.wildCardId != null) {
                if (item.spaceType == 11 || item.spaceType == 12) {
                    // Place alerts are kept only if their uid is in the place's arrival or departure alert list
                    LocalCache.getPlaceAlertUidListOfPlace(item.wildCardId!!
                    ) { uidList ->
                        val list1 = uidList.arrivalList
                        if ((if (item.spaceType == 12) uidList.departureList else list1).contains(item.uid)) {
                            list.add(item)
                        }
                    }
                } else list.add(item)
            }
            if (item?.wildCardId == null) {
                list.add(item)
            }
        }

        return list
    }

    override fun fetchFromRemote() {
        val databaseReference = References.run { circleSpaces(Utils.getUid()).toReference() }
        val query = databaseReference.limitToLast(30)
        Presenter.taskForGETFreshListRequest(query, ModelSpace::class.java) { response, errTxt ->
            if (!errTxt.isNullOrEmpty()) return@taskForGETFreshListRequest
            val circleSpaceList = filterCircleNotificationBasedOnPrefs(ArrayList(response))
            val uniqueCircleLocation = HashSet<Any?>()
            val modelCircleSpaceListLocation: MutableCollection<ModelSpace?> = mutableListOf()
            circleSpaceList.forEach { circleSpaceItem ->
                if (uniqueCircleLocation.add(circleSpaceItem?.updateTimeStamp)) {
                    modelCircleSpaceListLocation.add(circleSpaceItem)
                }
            }
            val entities: Array<SpaceEntity> = modelCircleSpaceListLocation.asDatabaseModel().toTypedArray()
            GlobalScope.launch(Dispatchers.IO) {
                insert(*entities)
            }
            // This write is issued right after the insert is launched, so it does not wait for the
            // local insert to finish.
            Presenter.taskForSETRequest(databaseReference, null) { _, _ -> }
        }
    }

    override fun circleSpaceItems(): LiveData<List<SpaceEntity>> {
        // Utils.getUid() is read on each call, so the LiveData follows whichever user is set at that
        // moment.
        return dao.circleSpaceItems(Utils.getUid())
    }

    override suspend fun insert(vararg items: SpaceEntity) {
        dao.insertAll(*items)
    }

    override suspend fun delete(item: SpaceEntity) {
        dao.delete(item)
    }

    override suspend fun deleteAll() {
        dao.deleteAll()
    }
}
