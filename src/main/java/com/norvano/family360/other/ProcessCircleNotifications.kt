package com.norvano.family360.other

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.norvano.family360.R
import com.norvano.family360.repository.apiClient.LocationService
import com.norvano.family360.ui.activities.CircleSpace
import com.norvano.family360.ui.activities.FullScreenAlert

/**
 * A circle feed post pushed to the device: it is announced unless it is a place alert about a member
 * the user doesn't watch at that place, and the feed is marked unread. With full-screen alerts on in the
 * settings, it also comes up on the full-screen alert screen.
 */
object ProcessCircleNotifications {
    private const val CHANNEL = "circleSpace"

    fun checkCircleNotificationPreferences(data: MutableMap<String, String>, context: Context) {
        val type = data["spaceType"]?.toIntOrNull()
        val place = data["wildCardId"]
        if ((type == LocationService.SPACE_ARRIVAL || type == LocationService.SPACE_DEPARTURE) && place != null) {
            LocalCache.getPlaceAlertUidListOfPlace(place) { alerts ->
                val watched = if (type == LocationService.SPACE_ARRIVAL) alerts.arrivalList else alerts.departureList
                if (watched.contains(data["uid"])) notify(data, context)
            }
        } else {
            notify(data, context)
        }
    }

    private fun notify(data: Map<String, String>, context: Context) {
        Utils.putValue("showUnreadNotification", true)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Circle updates", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = PendingIntent.getActivity(context, 0, Intent(context, CircleSpace::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.notif)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setContentIntent(open)
            .setAutoCancel(true)
        if (Utils.getBoolFromPrefs("showFullScreenNotification", false)) {
            val alert = Intent(context, FullScreenAlert::class.java).putExtra("title", data["title"]).putExtra("body", data["body"])
                .putExtra("timestamp", System.currentTimeMillis()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            notification.setFullScreenIntent(PendingIntent.getActivity(context, 1, alert, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT), true)
        }
        manager.notify((data["title"] + data["body"]).hashCode(), notification.build())
    }
}
