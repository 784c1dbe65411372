package com.norvano.family360.dataModels

/** The device a user last signed in on, under deviceUID/<uid>. */
data class DeviceId(
    var deviceName: String = "",
    var deviceUid: String = "",
    var loginTime: Long = 0
)
