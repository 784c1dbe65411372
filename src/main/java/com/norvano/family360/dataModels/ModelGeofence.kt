package com.norvano.family360.dataModels

import java.io.Serializable

/**
 * A place of a circle: a named circle of radius metres around a point, with the member who made it
 * and the icon picked for it.
 */
data class ModelGeofence(
    var placeName: String? = null,
    var geofenceId: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var radius: Float = 0f,
    var creatorsId: String? = null,
    var creatorsName: String? = null,
    var iconCode: Int = 0
) : Serializable
