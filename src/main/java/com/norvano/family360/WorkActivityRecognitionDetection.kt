/*
 * Runs as a self-repeating WorkManager job that keeps activity-transition updates active.
 * startWork registers the transitions and a broadcast receiver, then keeps its future open on the
 * main looper for nine minutes. After that, reschedule unregisters the receiver and queues the
 * next run one minute later under a single unique work name. The receiver is registered in
 * completeWork and unregistered in cleanUp, so these two calls must stay paired across runs.
 */
package com.norvano.family360

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.norvano.family360.newFeatureExperiments.ActivityRecognitionReceiver
import com.norvano.family360.newFeatureExperiments.ActivityRecognitionUtils
import com.norvano.family360.other.Utils
import java.util.concurrent.TimeUnit

class WorkActivityRecognitionDetection(
    val context: Context,
    workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {
    /**
     * With the 60-second initial delay in reschedule, one cycle lasts about ten minutes: nine
     * minutes held open plus one minute waiting.
     */
    private val workDuration = TimeUnit.MINUTES.toMillis(9)
    private lateinit var mFuture: SettableFuture<Result>
    private val TAG = WorkActivityRecognitionDetection::class.java.simpleName
    val mReceiver: ActivityRecognitionReceiver = ActivityRecognitionReceiver()
    private val handler = Handler(Looper.getMainLooper())

    private fun completeWork() {
        // The flag is written only when it is not already set, so after the first run it stays
        // true.
        if(! Utils.getBoolFromPrefs("registeredActivityAlready")){
            Utils.putValue("registeredActivityAlready",true)
        }
        ActivityRecognitionUtils().registerActivityTransitions(context)
        context.registerReceiver(mReceiver, IntentFilter("TRANSITIONS_RECEIVER_ACTION"))
    }

    private fun reschedule() {
        cleanUp()

        val work = OneTimeWorkRequest.Builder(WorkActivityRecognitionDetection::class.java)
            .setInitialDelay(60, TimeUnit.SECONDS)
            .build()

        WorkManager.getInstance(context)
            .beginUniqueWork(
                "jobNameActivityRecognition",
                ExistingWorkPolicy.REPLACE, work
            )
            .enqueue()
    }

    override fun startWork(): ListenableFuture<Result> {
        mFuture = SettableFuture.create()

        completeWork()
        // After workDuration, schedule the next run and finish this one
        handler.postDelayed({
            try {
                reschedule()
                mFuture.set(Result.success())
            }catch (e: Exception){
                reschedule()
            }
        }, workDuration)

        return mFuture
    }


    override fun onStopped() {
        super.onStopped()
        handler.removeCallbacksAndMessages(null)
        try {
            cleanUp()
        } catch (e: IllegalArgumentException) {
            // Receiver was already unregistered by reschedule
        }
    }

    private fun cleanUp() {
        context.unregisterReceiver(mReceiver)
    }

}
