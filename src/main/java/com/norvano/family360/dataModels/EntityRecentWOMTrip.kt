package com.norvano.family360.dataModels

/** A recent watch-over-me trip: where it started and where it was headed. */
data class EntityRecentWOMTrip(
    val tripId: String,
    val startAddress: String?,
    val destinationAddress: String?
)
