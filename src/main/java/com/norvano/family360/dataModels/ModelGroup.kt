package com.norvano.family360.dataModels

/** A circle as the database keeps it under circleInfo/<circleId>. */
data class ModelGroup(
    var groupName: String? = null,
    var groupUid: String? = null,
    var selectedByUser: Boolean? = null,
    var timeStampCreated: HashMap<String, Any>? = null,
    var adminUid: String? = null,
    var groupOwner: String? = null,
    var circleCreator: String? = null,
    var randomIdentifier: String? = null
)
