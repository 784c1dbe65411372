package com.norvano.family360.dataModels

/** A day of a member's location history: the member, the date and the id of that day's record. */
data class HistoryId(
    val uid: String,
    val date: String,
    val id: String
)
