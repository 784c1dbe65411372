/*
 * Keeps a map of member locations for one circle. After each readable add or change, and each
 * removal, it publishes a fresh copy through LiveData. listenTo detaches any earlier listener,
 * clears the map and emits an empty state, then asks for the shard reference. The listener is
 * attached only if that circle is still the one wanted when the reference arrives.
 */
package com.norvano.family360.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.repository.apiClient.References

/**
 * The members of one circle with their last locations, read live from the circle's shard. Every
 * change is emitted with all members by uid and the member that changed.
 */
class ViewModelCircleMap : ViewModel() {
    private val members = LinkedHashMap<String, ModelLocation>()
    private val _circleMapData = MutableLiveData<CircleMapDataHolder>()
    val circleMapData: LiveData<CircleMapDataHolder> = _circleMapData
    private var circleId: String? = null
    private var reference: DatabaseReference? = null
    private var listener: ChildEventListener? = null

    /** Follows the members of circleId (none for null), dropping the circle followed before. */
    fun listenTo(circleId: String?) {
        // A repeat call for the circle already being listened to does nothing; while the reference
        // is still pending, the call starts over.
        if (circleId == this.circleId && listener != null) return
        stop()
        this.circleId = circleId
        members.clear()
        // The empty emission lets observers drop what they showed for the previous circle straight
        // away.
        emit(null, null)
        if (circleId == null) return
        References.shardedPopulateMemberList(circleId) { ref ->
            if (circleId != this.circleId || listener != null) return@shardedPopulateMemberList
            reference = ref
            listener = ref.addChildEventListener(object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    member(snapshot)?.let {
                        // Entries are keyed by the snapshot key; a snapshot that cannot be read as
                        // a location is skipped without an emission.
                        members[snapshot.key!!] = it
                        emit(it, UpdateAction(UpdateCategory.ADD, snapshot.key))
                    }
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    member(snapshot)?.let {
                        members[snapshot.key!!] = it
                        // Changes are emitted without an action, unlike adds and removals.
                        emit(it, null)
                    }
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                    members.remove(snapshot.key)
                    emit(null, UpdateAction(UpdateCategory.DELETE, snapshot.key))
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    private fun member(snapshot: DataSnapshot): ModelLocation? = try {
        snapshot.getValue(ModelLocation::class.java)?.apply { if (uid == null) uid = snapshot.key }
    } catch (e: Exception) {
        null
    }

    private fun emit(changed: ModelLocation?, action: UpdateAction?) {
        // A copy of the map is emitted, so later events do not alter a state already delivered.
        _circleMapData.value = CircleMapDataHolder(Pair(HashMap(members), changed), action)
    }

    private fun stop() {
        listener?.let { reference?.removeEventListener(it) }
        listener = null
        reference = null
    }

    override fun onCleared() {
        stop()
    }
}
