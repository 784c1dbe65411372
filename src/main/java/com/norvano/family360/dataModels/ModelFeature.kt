package com.norvano.family360.dataModels

/** A feature offered under the member list: its action text, description and which one it is. */
data class ModelFeature(
    var action_: String?,
    var desc: String?,
    var tag: Int
)
