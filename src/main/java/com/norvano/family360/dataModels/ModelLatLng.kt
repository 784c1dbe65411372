/*
 * Immutable data class pairing two Double values, compared and copied by value.
 */
package com.norvano.family360.dataModels

data class ModelLatLng(
    val l:Double,
    val m:Double
)
