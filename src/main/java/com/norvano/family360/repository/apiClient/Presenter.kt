package com.norvano.family360.repository.apiClient

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.dataModels.ModelLocation

/**
 * All reads and writes of the Realtime Database go through here. Writes answer (success, error
 * message); reads answer (value or null, error message or null). A list read with nothing at the
 * location answers the error "noDataExists". Answers come on the main thread.
 */
object Presenter {

    private fun <T> convert(snapshot: DataSnapshot, tClass: Class<T>): Pair<T?, String?> = try {
        snapshot.getValue(tClass) to null
    } catch (e: Exception) {
        null to e.message
    }

    private fun <T> list(snapshot: DataSnapshot, tClass: Class<T>): ArrayList<T?> =
        snapshot.children.mapTo(ArrayList()) { convert(it, tClass).first }

    private fun once(ref: Query, onData: (DataSnapshot) -> Unit, onError: (DatabaseError) -> Unit) {
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = onData(snapshot)
            override fun onCancelled(error: DatabaseError) = onError(error)
        })
    }

    fun taskForSETRequest(reference: DatabaseReference, data: Any?, onGetDataSETComplete: (Boolean, String?) -> Unit) {
        reference.setValue(data).addOnCompleteListener { task ->
            onGetDataSETComplete(task.isSuccessful, task.exception?.message)
        }
    }

    /** Writes every path of data (relative to reference) at once; a null value deletes. */
    fun taskForUPDATERequest(reference: DatabaseReference, data: Map<String, Any?>, onComplete: (Boolean, String?) -> Unit) {
        reference.updateChildren(HashMap(data)).addOnCompleteListener { task ->
            onComplete(task.isSuccessful, task.exception?.message)
        }
    }

    fun <T> taskForGETRequest(ref: Query, tClass: Class<T>, onComplete: (T?, String?) -> Unit) {
        once(ref, { snapshot ->
            val (value, error) = convert(snapshot, tClass)
            onComplete(value, error)
        }, { onComplete(null, it.message) })
    }

    /** Reads the current value from the database rather than from a cache. */
    fun <T> taskForFreshGETRequest(ref: Query, tClass: Class<T>, doNext: (T?, String?) -> Unit) {
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val (value, error) = convert(task.result, tClass)
                doNext(value, error)
            } else {
                doNext(null, task.exception?.message)
            }
        }
    }

    fun taskForFreshGETSnapshotRequest(ref: Query, doNext: (DataSnapshot?, String?) -> Unit) {
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful) doNext(task.result, null) else doNext(null, task.exception?.message)
        }
    }

    /** Keeps answering with the value each time it changes, until the returned listener is removed. */
    fun <T> taskForContinuousData(ref: Query, tClass: Class<T>, onChange: (T?, String?) -> Unit): ValueEventListener =
        ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val (value, error) = convert(snapshot, tClass)
                onChange(value, error)
            }

            override fun onCancelled(error: DatabaseError) = onChange(null, error.message)
        })

    /** The children at ref, each converted to tClass (null where one can't be). */
    fun <T> taskForGETListRequest(ref: Query, tClass: Class<T>, onComplete: (ArrayList<T?>, String?) -> Unit) {
        once(ref, { snapshot ->
            onComplete(list(snapshot, tClass), if (snapshot.exists()) null else "noDataExists")
        }, { onComplete(ArrayList(), it.message) })
    }

    /** The children at ref read from the database, leaving out any that can't be converted. */
    fun <T> taskForGETFreshListRequest(ref: Query, tClass: Class<T>, onComplete: (ArrayList<T>, String?) -> Unit) {
        ref.get().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                onComplete(ArrayList(), task.exception?.message)
                return@addOnCompleteListener
            }
            val snapshot = task.result
            onComplete(list(snapshot, tClass).filterNotNullTo(ArrayList()), if (snapshot.exists()) null else "noDataExists")
        }
    }

    fun getUsersName(uid: String, completion: (String?) -> Unit) {
        taskForGETRequest(References.getUrl(References.usersInfo(uid)).child("userName"), String::class.java) { name, _ ->
            completion(name)
        }
    }

    /** The members of a circle, from the circle's shard, read from the database. */
    fun getFreshListOfMembersInCircle(circleId: String, completion: (List<ModelLocation>) -> Unit) {
        References.shardedPopulateMemberList(circleId) { ref ->
            taskForGETFreshListRequest(ref, ModelLocation::class.java) { members, _ -> completion(members) }
        }
    }

    fun getListOfMembersInCircle(circleId: String, completion: (List<ModelLocation>) -> Unit) {
        References.shardedPopulateMemberList(circleId) { ref ->
            taskForGETListRequest(ref, ModelLocation::class.java) { members, _ -> completion(members.filterNotNull()) }
        }
    }

    /** Keeps answering with how many children ref has. */
    fun getChildrenCount(ref: Query, completion: (Int?) -> Unit): ValueEventListener =
        ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = completion(snapshot.childrenCount.toInt())
            override fun onCancelled(error: DatabaseError) = completion(null)
        })

    fun getContinuousSnapshot(query: Query, completion: (DataSnapshot?) -> Unit): ValueEventListener =
        query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = completion(snapshot)
            override fun onCancelled(error: DatabaseError) = completion(null)
        })

    @JvmName("continuousSnapshotOf")
    fun DatabaseReference.getContinuousSnapshot(completion: (DataSnapshot?) -> Unit): ValueEventListener =
        getContinuousSnapshot(this, completion)
}
