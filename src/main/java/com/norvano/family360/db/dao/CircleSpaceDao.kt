package com.norvano.family360.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norvano.family360.dataModels.SpaceEntity

/** The circle feed kept on the device. Writes block, so callers make them off the main thread. */
@Dao
interface CircleSpaceDao {
    /** The feed of the user uid, newest first. */
    @Query("SELECT * FROM SpaceEntity WHERE ownerUid = :uid ORDER BY timeStamp DESC")
    fun circleSpaceItems(uid: String): LiveData<List<SpaceEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg items: SpaceEntity)

    @Delete
    fun delete(item: SpaceEntity)

    @Query("DELETE FROM SpaceEntity")
    fun deleteAll()
}
