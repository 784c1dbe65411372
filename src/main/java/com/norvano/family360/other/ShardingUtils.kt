package com.norvano.family360.other

import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * Which database instance (shard) holds a user's or a circle's location data. The mappings live on
 * the shard-mapping instance; a user or circle with none uses the main database.
 */
object ShardingUtils {
    private val TAG = ShardingUtils::class.java.simpleName

    fun getCirclesShard(circleId: String, completion: (String?) -> Unit) {
        Presenter.taskForGETRequest(References.getCircleIdShardMapping(circleId), String::class.java) { shard, _ -> completion(shard) }
    }

    fun getUsersShard(userId: String, completion: (String?) -> Unit) {
        Presenter.taskForGETRequest(References.getUserIdShardMapping(userId), String::class.java) { shard, _ -> completion(shard) }
    }

    /** Gives a user without a shard the first available one, and answers with the user's shard. */
    fun assignUserShard(uid: String, completion: (Any?) -> Unit) {
        getUsersShard(uid) { existing ->
            if (existing != null) {
                completion(existing)
                return@getUsersShard
            }
            Presenter.taskForGETRequest(References.getAvailableShardsReference(), Any::class.java) { available, _ ->
                val shard = (available as? Map<*, *>)?.keys?.firstOrNull() as String?
                if (shard == null) {
                    completion(null)
                } else {
                    Presenter.taskForSETRequest(References.getUserIdShardMapping(uid), shard) { _, _ -> completion(shard) }
                }
            }
        }
    }

    /** Logs the shards of the signed-in user and of the selected circle. */
    fun test() {
        getUsersShard(Utils.getUid()) { "User ${Utils.getUid()} is on shard $it".log(TAG) }
        Utils.currentSelectedCircle()?.let { circle -> getCirclesShard(circle) { "Circle $circle is on shard $it".log(TAG) } }
    }
}
