/*
 * Room entity storing a position fix with speed, accuracy, optional address, timestamp and standby
 * flag.
 */
package com.norvano.family360.dataModels

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MyLocation(
    @PrimaryKey
    val uid:String,
    val longitude: Double,
    val latitude: Double,
    val address: String?,
    val timeStamp: Long,
    val speed: Double,
    val accuracy: Float,
    val standbyMode: Boolean
)
