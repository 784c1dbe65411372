/*
 * Mutable user record with premium and linked-account flags; only name may be null.
 */
package com.norvano.family360.dataModels

data class ModelPremiumUser(
    var name:String?,
    var isPremiumUser:Boolean,
    var isLinkedAccount:Boolean,
    var uid:String
)
