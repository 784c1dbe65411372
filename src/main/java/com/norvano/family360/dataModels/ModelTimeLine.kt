package com.norvano.family360.dataModels

import java.io.Serializable

/**
 * One row of a member's timeline: a trip (distance, duration, speeds, route map) or a stay at an
 * address, from timeStamp until tillTimeStamp. Coordinates are kept as text.
 */
data class ModelTimeLine(
    var duration: String? = null,
    var distance: String? = null,
    var staticMapUrl: String? = null,
    var isShowTag: Boolean = false,
    var walkStartTime: Long? = null,
    var tillTimeStamp: Long = 0,
    var timeStamp: HashMap<String, Long>? = null,
    var currentAddress: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var maxSpeed: String? = null,
    var averageSpeed: String? = null,
    var accuracy: Float? = null
) : Serializable
