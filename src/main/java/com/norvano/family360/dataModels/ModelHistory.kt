package com.norvano.family360.dataModels

/** One recorded location of a member's history; tillTimeStamp marks the end of a stay there. */
data class ModelHistory(
    var latitude: String? = null,
    var longitude: String? = null,
    var timeStamp: HashMap<String, Long>? = null,
    var tillTimeStamp: Long = 0,
    var speed: Double = 0.0
)
