package com.norvano.family360.dataModels

/** A user's emergency contact; isEmpty marks the list's placeholder row. */
data class ModelEmergencyContact(
    var uid: String? = null,
    var name: String? = null,
    var contactNumber: String? = null,
    var isEmpty: Boolean = false
)
