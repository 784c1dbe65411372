package com.norvano.family360.other

/** The members whose arrivals and departures at a place the user is alerted to. */
data class PlaceAlertsObject(
    var arrivalList: MutableList<String>,
    var departureList: MutableList<String>
)
