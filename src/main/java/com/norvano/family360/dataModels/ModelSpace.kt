package com.norvano.family360.dataModels

/**
 * One post of the circle feed under circleSpaces/<uid>: who sent it, its text, when, and its kind
 * (spaceType); wildCardId ties it to a place or another item where the kind has one.
 */
data class ModelSpace(
    val userName: String? = null,
    var userImageUrl: String? = null,
    val data: String? = null,
    val updateTimeStamp: HashMap<String, Any>? = null,
    val uid: String? = null,
    val wildCardId: String? = null,
    val spaceType: Int = 0
)
