package com.norvano.family360.dataModels

/** The end of a user's free trial and of the realtime-tracking trial, in milliseconds. */
data class ModelTrialInfo(
    var trialEndTime: Long? = null,
    var RTEndTime: Long? = null
)
