package com.norvano.family360.dataModels

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.norvano.family360.other.Utils

/** A circle feed post kept on the device for the signed-in user ownerUid. */
@Entity
data class SpaceEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val ownerUid: String,
    val userName: String?,
    val userImageUrl: String?,
    val data: String?,
    val timeStamp: Long?,
    val uid: String?,
    val wildCardId: String?,
    val spaceType: Int
)

/** The posts read from the database, as rows for the signed-in user. Null posts are skipped. */
fun Collection<ModelSpace?>.asDatabaseModel(): List<SpaceEntity> = filterNotNull().map {
    SpaceEntity(
        ownerUid = Utils.getUid(),
        userName = it.userName,
        userImageUrl = it.userImageUrl,
        data = it.data,
        timeStamp = (it.updateTimeStamp?.get("updateTimeStamp") as? Number)?.toLong(),
        uid = it.uid,
        wildCardId = it.wildCardId,
        spaceType = it.spaceType
    )
}
