package com.norvano.family360.newFeatureExperiments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.norvano.family360.other.Utils

/** Keeps what the user is doing now (driving, walking, still), as the transitions report it. */
class ActivityRecognitionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!ActivityTransitionResult.hasResult(intent)) return
        val result = ActivityTransitionResult.extractResult(intent) ?: return
        for (event in result.transitionEvents) {
            if (event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                Utils.putStringValue("currentActivity", Utils.toActivityString(event.activityType))
            }
        }
    }

    companion object {
        const val ACTION = "TRANSITIONS_RECEIVER_ACTION"
    }
}
