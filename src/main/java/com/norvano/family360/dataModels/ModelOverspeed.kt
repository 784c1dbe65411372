package com.norvano.family360.dataModels

/** A member's speed limit, in metres per second, and whether its alert is on. */
data class ModelOverspeed(
    var name: String? = null,
    var imageUrl: String? = null,
    var uid: String? = null,
    var speedInMps: Double? = null,
    var isAlertEnabled: Boolean = false
)
