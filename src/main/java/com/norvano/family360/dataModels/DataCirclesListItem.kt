package com.norvano.family360.dataModels

/** A row of the circles list: the circle's name and id. */
data class DataCirclesListItem(
    val circleName: String?,
    val circleId: String?
)
