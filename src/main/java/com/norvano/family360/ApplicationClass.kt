package com.norvano.family360

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.work.Configuration
import com.balsikandar.crashreporter.CrashReporter
import com.facebook.FacebookSdk
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.norvano.family360.other.Utils
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: Hilt's component root. It keeps the application context for code that has no
 * other, makes sure Firebase and the Facebook SDK are set up (their providers do it first where
 * providers run), gives
 * WorkManager its configuration on first use, applies the user's theme and language choices, and
 * records crashes to a file.
 */
@HiltAndroidApp(Application::class)
class ApplicationClass : Hilt_ApplicationClass(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        CrashReporter.initialize(this)
        Utils.setThemeAsChosenByUser()
        // The language chosen in the settings, for the app's own texts and for each screen as it is made.
        Utils.applyChosenLanguage(resources)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) = Utils.applyChosenLanguage(activity.resources)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext

        /** Readies what the main screen's features need: the Places client, with the app's key. */
        @JvmStatic
        fun setupBaseCode() {
            if (!Places.isInitialized()) {
                Places.initialize(appContext, Utils.getApiKey(appContext))
            }
        }
    }
}
