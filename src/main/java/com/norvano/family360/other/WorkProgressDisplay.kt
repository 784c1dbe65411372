package com.norvano.family360.other

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norvano.family360.R

/**
 * The foreground notification while the background location work ("NOTIFICATION") runs: it goes
 * once the work no longer runs.
 */
class WorkProgressDisplay : Service() {
    private val work by lazy { WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("NOTIFICATION") }
    private val whileRunning = Observer<List<WorkInfo>> { infos -> if (infos.none { it.state == WorkInfo.State.RUNNING }) stopSelf() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification(this))
        work.removeObserver(whileRunning)
        work.observeForever(whileRunning)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        work.removeObserver(whileRunning)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 9

        /** "Checking location", on the quiet channel of the periodic location updates. */
        fun notification(context: Context): Notification {
            val channel = context.getString(R.string.ShowNotificationOnLocationUpdateNotificationChannel)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(channel, context.getString(R.string.periodic_location), NotificationManager.IMPORTANCE_LOW))
            }
            return NotificationCompat.Builder(context, channel).setSmallIcon(R.drawable.notif)
                .setContentTitle(context.getString(R.string.checking_location)).setOnlyAlertOnce(true).build()
        }
    }
}
