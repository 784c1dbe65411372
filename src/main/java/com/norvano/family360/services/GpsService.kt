package com.norvano.family360.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A service that screens start; its work comes with its own job. For now it stops when started. */
class GpsService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
