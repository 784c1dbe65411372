package com.norvano.family360.other

import com.google.firebase.database.PropertyName

/** A place's alert record for one user: the members watched on arrival and on departure, as keys. */
data class GeofenceAlertsObject(
    @get:PropertyName("Arrival") @set:PropertyName("Arrival")
    var arrival: Map<String, Any?> = emptyMap(),
    @get:PropertyName("Departure") @set:PropertyName("Departure")
    var departure: Map<String, Any?> = emptyMap()
)
