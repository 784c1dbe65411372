/*
 * Backs the circle space screen with repository data, fetching it from remote when created and
 * again on refresh. Refreshing also clears the user's unread notification counters for the
 * selected circle and resets the local unread flag.
 */
package com.norvano.family360.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norvano.family360.dataModels.SpaceEntity
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.CircleSpaceRepository
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@HiltViewModel
class ViewModelCircleSpace @Inject constructor(
    val repository: CircleSpaceRepository
) : ViewModel() {

    // Live data
    val circleSpaceItems: LiveData<List<SpaceEntity>> = repository.circleSpaceItems()

    /**
     * Remote fetch starts at construction, so the repository starts loading before any refresh
     * call.
     */
    init {
        repository.fetchFromRemote()
    }

    fun deleteSpaceEntity(spaceEntity: SpaceEntity) {
        // GlobalScope is not tied to this ViewModel, so the delete keeps running after the
        // ViewModel is cleared.
        GlobalScope.launch {
            repository.delete(spaceEntity)
        }
    }

    fun refreshSpaceEntities() {
        repository.fetchFromRemote()
        clearNotifications()
    }

    fun deleteNotifications() {
        GlobalScope.launch {
            repository.deleteAll()
        }
    }

    fun clearNotifications() {
        val currentCircle = Utils.currentSelectedCircle()
        // The remote counters are skipped when no circle is selected or the uid is "unknown".
        if(currentCircle != null && Utils.getUid() != "unknown"){
            val nodeToDelete = References.notificationCount(currentCircle, Utils.getUid())
            val nodeMUID = References.notificationsCount(Utils.getUid())
            val nodeMap = hashMapOf<String, Any?>()
            // Both counter paths go into one update map, each set to null.
            nodeMap[nodeToDelete] = null
            nodeMap [nodeMUID] = null
            Presenter.taskForUPDATERequest(References.baseRef(), nodeMap){
                    isSuccess, message ->
            }
        }
        // This runs even when the guard above skips the remote update.
        Utils.putValue("showUnreadNotification", false)
    }
}
