// Stand-in for firebase-crashlytics's FirebaseCrashlytics (not used here: its reports go to Google's
// Crashlytics service, which can't be had, and its Firebase Sessions need a bound service that the
// host doesn't run): the messages that the app logs for its crash reports go to the device log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
