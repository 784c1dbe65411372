/*
 * Runs while the watch-over-me status in SafetyUtils is on and a user is signed in. It shows an
 * ongoing foreground notification that opens WOMGoogleMapsActivity, then streams navigation-grade
 * location fixes and hands each one to LocationService.shareFix. The status is checked at start
 * and again with every fix, so turning it off ends the service at the next fix. onDestroy stops
 * the location updates.
 */
package com.norvano.family360.necessarySettings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.LocationService
import com.norvano.family360.ui.activities.WOMGoogleMapsActivity
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationParams

/**
 * A running watch-over-me session (pref womStatus): the user's fixes shared where the watchers read
 * them, under notification 332, which opens the session; it stops once the session has ended.
 */
class WOMService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uid = FirebaseAuth.getInstance().uid
        // With no user or no session, it stops without showing a notification, and
        // START_NOT_STICKY keeps the system from restarting it.
        if (uid == null || !SafetyUtils.getWOMStatus()) {
            stopSelf()
            return START_NOT_STICKY
        }
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.watch_over_me), NotificationManager.IMPORTANCE_LOW))
        }
        // Request code 0, and immutable because newer Android versions require a mutability flag.
        // The intent carries no extras.
        val open = PendingIntent.getActivity(this, 0, Intent(this, WOMGoogleMapsActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.notif)
            .setContentTitle(getString(R.string.watch_over_me)).setContentText(getString(R.string.wom_running))
            .setContentIntent(open).setOngoing(true).build())
        SmartLocation.with(this).location().continuous().config(LocationParams.NAVIGATION).start { location ->
            if (!SafetyUtils.getWOMStatus()) {
                stopSelf()
                return@start
            }
            LocationService(this).shareFix(location)
        }
        // If the system kills the service, it restarts it with a null intent; nothing here reads
        // the intent, and the checks above decide again whether to run.
        return START_STICKY
    }

    override fun onDestroy() {
        // Ends the continuous updates started in onStartCommand, so no fixes are shared after the
        // service is gone.
        SmartLocation.with(this).location().stop()
        super.onDestroy()
    }

    companion object {
        /** The notification's id, as SafetyUtils cancels it. */
        const val NOTIFICATION_ID = 332
        private const val CHANNEL = "watchOverMe"
    }
}
