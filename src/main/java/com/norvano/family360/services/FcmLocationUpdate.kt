package com.norvano.family360.services

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.norvano.family360.other.WorkProgressDisplay
import java.util.concurrent.TimeUnit

/**
 * The periodic location check that a PeriodicLocationCheck push starts: in the foreground, it shares
 * the phone's fixes as GpsService does for "fcmLocationUpdateDuration" minutes, then stops.
 */
class FcmLocationUpdate : GpsService() {
    private val end = Handler(Looper.getMainLooper())

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(WorkProgressDisplay.NOTIFICATION_ID, WorkProgressDisplay.notification(this))
        end.removeCallbacksAndMessages(null)
        end.postDelayed({ stopSelf() }, TimeUnit.MINUTES.toMillis(intent?.getLongExtra("fcmLocationUpdateDuration", 10) ?: 10))
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        end.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
