/*
 * Stateless helpers for location tracking. One sums a polyline's length in metres from the
 * distances between its consecutive points. One formats a millisecond duration as zero-padded
 * hh:mm:ss, with optional hundredths. One checks location permissions through EasyPermissions, and
 * on Android 10 (Q) and later it also requires background location.
 */
package com.norvano.family360.other

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Build
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.EasyPermissions

object TrackingUtility {

    fun calculatePolylineLength(polyline: MutableList<LatLng>): Float {//calculate the length of one single polyline
        var distance = 0f
        // With an empty or one-point list the range is empty (0..-2 or 0..-1), so the function
        // returns 0. With three points, i runs over 0 and 1, which gives two segments.
        for (i in 0..polyline.size - 2) {//we need to start at 0 because we want to go through each position of our polylines list and we're going to check this
            //position and the next position because they are positions that are next to each other inside this polyline
            val pos1 = polyline[i] //set position 1 and we can for this just call our polylines list for each current index
            val pos2 = polyline[i + 1] //and of course we want to have the next position that's next to this one

            //now we have to calculate how far the distance is in between these two positions here at the vertices of our polyline
            val result = FloatArray(1)//api call where we get the result and that works for example like this with this float array
            Location.distanceBetween(
                pos1.latitude,
                pos1.longitude,
                pos2.latitude,
                pos2.longitude,
                result// we need to pass in a variable so where this method will put the result
            )
            //we can now add up this distance here
            distance += result[0] //get the first entry of our array where this distance will be saved
        }//and the result actually gives us the distance in meters that covered in this polyline
        return distance
    }

    /**
     * Hours, minutes and seconds are peeled off in turn by subtracting each whole unit. For
     * example, 3723456 ms gives 1 h, then 123456 ms left gives 2 min, then 3456 ms left gives 3 s,
     * so the result is "01:02:03". Padding only adds a leading zero below 10, so 100 or more hours
     * prints three digits.
     */
    fun getFormattedStopWatchTime(ms: Long, includeMillis: Boolean = false): String {
        var milliseconds = ms

        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        milliseconds -= TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)

        if(!includeMillis) {
            return "${if(hours < 10) "0" else ""}$hours:" +
                    "${if(minutes < 10) "0" else ""}$minutes:" +
                    "${if(seconds < 10) "0" else ""}$seconds"
        }
        milliseconds -= TimeUnit.SECONDS.toMillis(seconds)
        // Dividing the leftover milliseconds by 10 keeps hundredths, so 456 ms becomes 45 and the
        // example above ends in ":45".
        milliseconds /= 10
        return "${if(hours < 10) "0" else ""}$hours:" +
                "${if(minutes < 10) "0" else ""}$minutes:" +
                "${if(seconds < 10) "0" else ""}$seconds:" +
                "${if(milliseconds < 10) "0" else ""}$milliseconds"
    }

    /**
     * EasyPermissions.hasPermissions is true only when every listed permission is granted. Below
     * Q, fine and coarse location are enough. From Q on, missing background location makes the
     * result false.
     */
    fun hasLocationPermissions(context: Context) =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            EasyPermissions.hasPermissions(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        else {
            EasyPermissions.hasPermissions(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }
}
