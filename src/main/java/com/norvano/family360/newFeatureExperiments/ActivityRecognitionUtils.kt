package com.norvano.family360.newFeatureExperiments

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.norvano.family360.other.Utils

/** Asks Play services to report when the user starts or stops driving, walking or standing still. */
class ActivityRecognitionUtils {
    @SuppressLint("MissingPermission")
    fun registerActivityTransitions(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) return
        val request = Utils.buildTransitionRequest() ?: return
        val intent = PendingIntent.getBroadcast(context, 0, Intent(ActivityRecognitionReceiver.ACTION).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, intent)
    }
}
