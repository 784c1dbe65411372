/*
 * Immutable promo code record; every field has a default, so a no-argument constructor exists.
 */
package com.norvano.family360.dataModels

data class ModelPromoCode(
    val code:String = "",
    val subscriptionType:String = "",
    val validity:Long = 0
)
