package com.norvano.family360.services

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.IBinder
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.other.Extra
import com.norvano.family360.repository.apiClient.LocationService
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationParams

/**
 * Follows the device's location while the app's screens run it (they start and stop it). Each fix
 * is kept on the phone, shared with the user's circles, added to the day's history and checked
 * against the circle's places and the speed limits set for the user.
 */
open class GpsService : Service() {
    private lateinit var locationService: LocationService

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        locationService = LocationService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SmartLocation.with(this).location().continuous().config(LocationParams.NAVIGATION).start { onFix(it) }
        return START_STICKY
    }

    private fun onFix(location: Location) {
        locationService.checkMockLocation(location)
        Extra.saveUpdateTime(this, System.currentTimeMillis(), location)
        FirebaseAuth.getInstance().currentUser ?: return
        locationService.shareFix(location)
        locationService.updateLocationHistory(location)
        locationService.geoFencingSetup(location)
        locationService.checkOverSpeed(location)
    }

    override fun onDestroy() {
        SmartLocation.with(this).location().stop()
        super.onDestroy()
    }
}
