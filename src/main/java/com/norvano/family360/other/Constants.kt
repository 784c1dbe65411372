package com.norvano.family360.other

import android.net.Uri

/** Keys, database paths and shared values used across the app. */
object Constants {
    /** Database path (on the device-id instance) of each user's signed-in device. */
    const val deviceUID = "deviceUID"

    /** Database path (on the token instance) of the APNs access token. */
    const val accessTokenLocationAPN = "accessTokenLocationAPN/token"

    /** Database path prefix of the iOS members' location-push tokens. */
    const val locationAPNPushToken = "locationAPNPushToken"

    /** Database path of the promo codes. */
    const val promoCodes = "promoCodes"

    /** Data key of the push that asks this device to migrate its data. */
    const val fixUserData = "fixUserData"

    /** APNs access token used until one has been fetched and cached. */
    const val tempAccessToken = ""

    /** Preference: the user refused the SMS permission. */
    const val smsPermissionNotGiven = "smsPermissionNotGiven"

    /** Preference: 12- or 24-hour time, and its 12-hour value. */
    const val timeFormat = "timeFormat"
    const val time12hr = "12hr"

    /** The photo every new account starts with. */
    val photoUri: Uri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/upload_photo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")

    /** Kilometres a fix must be from the last saved one to count as movement; set by speed. */
    var minimumDistanceBetweenTwopoints = 0.1

    /** The circle code from the last join link opened. */
    var fetchedCircleCode: String? = null
}
