/*
 * Runs once for each start. It shows a low-importance foreground notification, then posts a
 * reached-safely item to the selected circle through Utils.sendToAll when a user is signed in and
 * a circle is chosen. Finally it removes the notification and stops that start. Nothing keeps
 * running, and the system is not asked to restart it.
 */
package com.norvano.family360.necessarySettings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ServerValue
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.other.Utils

/** What "reached safely" starts: the user's circle is told, in its feed and on its phones; then it stops. */
class IamSafeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.watch_over_me), NotificationManager.IMPORTANCE_LOW))
        }
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.notif)
            .setContentTitle(getString(R.string.reached_safely)).build())
        val user = FirebaseAuth.getInstance().currentUser
        val circle = Utils.currentSelectedCircle()
        if (user != null && circle != null) {
            // The timestamp is the server's placeholder, so the database stamps the post with its
            // own time. The post has no wildcard id.
            Utils.sendToAll(ModelSpace(user.displayName, user.photoUrl?.toString(), getString(R.string.reached_safely_post, user.displayName),
                hashMapOf("updateTimeStamp" to ServerValue.TIMESTAMP), user.uid, null, SPACE_REACHED_SAFELY), circle)
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        // stopSelf(startId) stops the service only if no later start has arrived since.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        private const val NOTIFICATION_ID = 333
        private const val CHANNEL = "watchOverMe"

        /** The feed's kind for reaching safely. */
        const val SPACE_REACHED_SAFELY = 8
    }
}
