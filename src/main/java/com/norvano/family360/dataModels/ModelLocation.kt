package com.norvano.family360.dataModels

/**
 * A member's last known location as the database keeps it under the circle's members. Every field
 * has a default, so the database can build it with no arguments.
 */
data class ModelLocation(
    var uid: String? = null,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var userName: String? = null,
    var userImageUrl: String? = null,
    var updateTimeStamp: HashMap<String, Long>? = null,
    var speed: Double = 0.0,
    var accuracy: Float = 0f,
    var battery: String? = null,
    var manufacturer: String? = null
) {
    var address: String? = null
    var errorMessage: String? = null
    var errorCode: Int? = null
    var sharingLocation: Boolean? = null
    var showAddPlace: Boolean? = null

    constructor(
        uid: String, longitude: Double, latitude: Double, userName: String?, userImageUrl: String?,
        updateTimeStamp: HashMap<String, Long>, speed: Float, accuracy: Float, battery: String, manufacturer: String?
    ) : this(uid, longitude, latitude, userName, userImageUrl, updateTimeStamp, speed.toDouble(), accuracy, battery, manufacturer)
}
