/*
 * Tests how Ravi's phone shares location with his circle while the app's screen is closed, by
 * reading what lands in the database: his latitude under populateMemberListNavigation, the day's
 * history key, the state of the unique work "NOTIFICATION", posted notifications and saved prefs.
 * Most tests begin with ravisClosedApp, which builds the Asha and Ravi circle through
 * Backend.family, switches the run to Ravi's phone, grants location permissions, starts the map
 * with one fix and leaves it. The test driver releases queued work through delayPasses, and the
 * fix that follows decides what is shared. reset tears down the fake backend and the test
 * WorkManager after each test.
 */
package com.norvano.family360

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.messaging.PushServer
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.newFeatureExperiments.ActivityRecognitionReceiver
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.XiaomiSupport
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * A member's phone shares its fixes with the circle away from the map: the GPS service, the
 * background work and the periodic check; and it keeps what it is doing.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundLocationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var ravi: String
    private lateinit var circle: String

    /** WorkManager runs the work when the test driver says its delay and constraints are met, as the system would; pushes come through. */
    @Before
    fun start() {
        // SynchronousExecutor runs each work task on the thread that hands it over, so released
        // work runs within the driver call and the idle that follows.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The phone's battery, which it announces to everyone who asks.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        Backend.startPushes()
    }

    @After
    fun reset() {
        Backend.reset()
        // Dropping the delegate removes this test's WorkManager, so the next start installs a
        // fresh one with no queued work.
        WorkManagerImpl.setDelegate(null)
    }

    /** Ravi's phone, allowed his location and updating every [minutes], where the map ran with a fix and was closed; the run holds it. */
    private fun ravisClosedApp(minutes: Int = 3) {
        // family() leaves the run holding Asha's phone, so the next line switches back to Ravi's
        // phone, which has his sign-in and the selected circle.
        Backend.family().let { (_, r, c) -> ravi = r; circle = c }
        usePhone("Ravi")
        Utils.setUpdateDuration(minutes)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val main = Backend.startMain().get()
        // This matches Ravi's starting location in family(), so shared() stays at 51.5155 until a
        // fix at 51.5301 is shared.
        Backend.fix(51.5155, -0.0922)
        Backend.leave(main)
    }

    /**
     * Lists every work item in the unique chain with its state; get() blocks on the future.
     */
    private fun backgroundWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NOTIFICATION").get()

    /** The system runs the queued background work once its delay has passed. */
    private fun delayPasses() {
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Only ENQUEUED items are released; running or finished ones are left alone.
        backgroundWork().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) }
        idle()
    }

    /**
     * The cast throws if the node is missing, so a test fails there rather than comparing against
     * null.
     */
    private fun shared(): Double = read("populateMemberListNavigation/$circle/$ravi/latitude") as Double

    /**
     * Formatted with CircleMap's pattern so it matches the key under
     * userLocationHistory/<uid>/dates, whose value is the same string.
     */
    private fun today() = SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date())

    @Test
    fun aForegroundFixIsSharedAndKeptInTheDaysHistory() {
        ravisClosedApp()
        Backend.gpsFix(51.5301, -0.1240)
        assertEquals(51.5301, shared(), 1e-9)
        assertEquals(today(), read("userLocationHistory/$ravi/dates/${today()}"))
    }

    @Test
    fun theBackgroundWorkSharesAFixOfTheClosedAppWithTheOtherMembersMap() {
        ravisClosedApp()
        delayPasses()
        Backend.fix(51.5301, -0.1240)
        // The shared write comes from the work's listener, which runs on other threads and the
        // looper, so the test polls.
        await { shared() == 51.5301 }
        assertEquals(today(), read("userLocationHistory/$ravi/dates/${today()}"))
        // After ten seconds of looper time, the test waits for an ENQUEUED item, meaning the work
        // has queued its next run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        await { backgroundWork().any { it.state == WorkInfo.State.ENQUEUED } }
        usePhone("Asha")
        val map = Backend.circleMap(Backend.startMain().get())
        // Asha's map places Ravi's marker at the latitude his background work shared.
        assertEquals(51.5301, map.markerHashMap[ravi]!!.position.latitude, 1e-9)
    }

    /** A phone whose app never had a fix shares the first fix that the background work gets. */
    @Test
    fun aPhoneWithoutAnEarlierFixSharesTheBackgroundWorksFirst() {
        Backend.family().let { (_, r, c) -> ravi = r; circle = c }
        usePhone("Ravi")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // No Backend.fix runs before leaving, so this phone has never had a fix.
        Backend.leave(Backend.startMain().get())
        delayPasses()
        Backend.fix(51.5301, -0.1240)
        await { shared() == 51.5301 }
    }

    /** Ravi's map, shown again while the background update waits, leaves it queued. */
    @Test
    fun comingBackToTheMapLeavesTheQueuedUpdateBe() {
        Backend.family().let { (_, r, c) -> ravi = r; circle = c }
        usePhone("Ravi")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val main = Backend.startMain()
        // single() fails unless starting the map queued exactly one item.
        val queued = backgroundWork().single { it.state == WorkInfo.State.ENQUEUED }.id
        main.pause().resume()
        idle()
        // The same single id after pause and resume shows the resume neither replaced nor added
        // work.
        assertEquals(listOf(queued), backgroundWork().filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id })
    }

    /** A Xiaomi phone that saves battery on the app: the background work's reminder opens the Xiaomi guide. */
    @Test
    fun theBatteryReminderOpensTheGuideForThePhonesMaker() {
        // Set before the app starts so every check of the maker sees Xiaomi.
        ShadowBuild.setManufacturer("Xiaomi")
        ravisClosedApp()
        delayPasses()
        var reminder: Notification? = null
        // getNotification returns null until a notification with this id is posted, so the test
        // polls.
        await { reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(578); reminder != null }
        // savedIntent is the intent wrapped by the notification's PendingIntent.
        assertEquals(XiaomiSupport::class.java.name, shadowOf(reminder!!.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aFreeUsersPhoneOrOneSetToNeverSharesNothingInTheBackground() {
        ravisClosedApp()
        Utils.getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", true).apply()
        delayPasses()
        Backend.fix(51.5301, -0.1240)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        await { backgroundWork().any { it.state == WorkInfo.State.ENQUEUED } }
        // The work ran and queued again, yet the fix at 51.5301 was not shared, so the value is
        // still 51.5155 from ravisClosedApp.
        assertEquals(51.5155, shared(), 1e-9)
        Utils.putValue("neverUpdateInBackground", true)
        delayPasses()
        Backend.fix(51.5301, -0.1240)
        // With this flag set, the test waits for every item to reach SUCCEEDED, so the work ends
        // without queuing another run.
        await { backgroundWork().all { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(51.5155, shared(), 1e-9)
    }

    @Test
    fun thePeriodicCheckSharesFixesForItsDurationThenStops() {
        ravisClosedApp(minutes = 30)
        usePhone("Asha")
        // The push goes to a topic named by Ravi's uid; switching to his phone lets his Play
        // services deliver it.
        PushServer.sendToTopic(ravi, mapOf("PeriodicLocationCheck" to "true", "duration" to "5"))
        usePhone("Ravi")
        idle()
        // The fix is repeated on each poll because the listener that shares it may register only
        // after several passes.
        await { Backend.fix(51.5301, -0.1240); shared() == 51.5301 }
        // Five minutes of looper time match the pushed duration; runPushedServices then destroys
        // services that stopped themselves, so the later fix at 51.5400 is not shared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        Backend.runPushedServices()
        Backend.fix(51.5400, -0.1300)
        assertEquals(51.5301, shared(), 1e-9)
    }

    @Test
    fun activityDetectionKeepsWhatThePhoneIsDoing() {
        // Granted before the map starts, so it can register for transitions, as the assertion on
        // registeredActivityAlready checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        ravisClosedApp()
        assertTrue(Utils.getBoolFromPrefs("registeredActivityAlready"))
        // Play services reports that the phone is now in a vehicle.
        val transition = Intent(ActivityRecognitionReceiver.ACTION)
        // The result is stored under the extra key that ActivityTransitionResult reads back;
        // entering IN_VEHICLE is expected to be kept as DRIVING.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE,
            ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos()))), transition,
            "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        app.sendBroadcast(transition)
        idle()
        assertEquals("DRIVING", Utils.getStringValue("currentActivity", null))
    }
}
