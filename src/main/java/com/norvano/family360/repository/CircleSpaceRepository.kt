/*
 * Contract for circle space items: refresh them from the remote store, observe the stored ones,
 * and insert or delete them locally.
 */
package com.norvano.family360.repository

import androidx.lifecycle.LiveData

import com.norvano.family360.dataModels.SpaceEntity

interface CircleSpaceRepository {

    fun fetchFromRemote()

    fun circleSpaceItems(): LiveData<List<SpaceEntity>>

    suspend fun insert( vararg items: SpaceEntity)

    suspend fun delete(item: SpaceEntity)

    suspend fun deleteAll()

}
