/*
 * Builds the subject and body of a support email. The body carries diagnostic details that are
 * read fresh on each access.
 */
package com.norvano.family360.other

import android.os.Build
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class DefaultEmailFeedbackCollector {
    /**
     * Uses the localized app name as a prefix, so the subject follows the app's string resource.
     */
    val subjectLine: String

        get() = Utils.getContext().resources.getString(R.string.app_name) + " ANDROID Support"




    /**
     * Computed on every access, so the timestamp, signed-in user and selected circle reflect the
     * moment of reading. A signed-out user shows as null.
     */
    val body: String
        get() {
            // For example, version name 2.1 with version code 45 gives "2.1 (45)".
            val version: String = java.lang.String.format(
                "%s (%s)",
                Utils.currentVersion(),
                Utils.currentVersionCode()
            )

            return """
                Time Stamp: ${getCurrentUtcTimeStringForDate(Date())}
                User Email: ${FirebaseAuth.getInstance().currentUser?.email}
                App Version: $version
                Android Version: ${Build.VERSION.SDK_INT}
                Device Manufacturer: ${Utils.getDeviceManufacturer()}
                Device Model: ${Build.MODEL}
                Current circle code : ${Utils.currentSelectedCircle()}
                Ticket: ${FirebaseAuth.getInstance().currentUser?.uid}
                ---------------------

                """.trimIndent()
        }

    /**
     * Always formats in UTC whatever the device's zone. For example, 14:30 on a device at UTC+2
     * prints as 12:30 with the zone shown as UTC.
     */
    private fun getCurrentUtcTimeStringForDate(date: Date): String {
        val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss z"
        val sdf: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }
}
