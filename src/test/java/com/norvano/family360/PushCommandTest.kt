/*
 * Sends data messages straight into the FMS messaging service and checks what each command changes
 * in the database or on screen. push builds the service through Robolectric, passes it a message
 * made from the given key-value pairs, and idles so the work it starts is done before the asserts.
 * Each test first signs in a user and sets up the records the command acts on.
 */
package com.norvano.family360

import com.google.firebase.messaging.RemoteMessage
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.ui.activities.SamsungSupport
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Commands that reach the phone as data messages (putting the user's circle records in order, deleting old history). */
@RunWith(RobolectricTestRunner::class)
class PushCommandTest {
    @After
    fun reset() = Backend.reset()

    private fun push(vararg data: Pair<String, String>) {
        // A fresh service is built for each message, and onMessageReceived is called on it
        // directly.
        Robolectric.buildService(FMS::class.java).create().get().onMessageReceived(RemoteMessage.Builder("server").setData(mapOf(*data)).build())
        idle()
    }

    @Test
    fun fixUserDataPutsTheUsersCircleRecordsInOrder() {
        val me = Backend.signedInUser("Asha")
        val circle = Backend.circle("Family", me, mapOf(me to ("Asha" to Backend.location(51.5072, -0.1276))))
        // The circle is renamed only in circleInfo. The command has to copy the new name into
        // groupsOwnedByUsers.
        db.child("circleInfo/$circle/groupName").setValue("Home team")
        // Membership and navigation entries are removed so the command has to restore them.
        db.child("UsersInfo/$me/isAMemberOfCircles").setValue(null)
        db.child("populateMemberListNavigation/$circle/$me").setValue(null)
        push("fixUserData" to "true")
        assertEquals(circle, read("UsersInfo/$me/isAMemberOfCircles/$circle"))
        assertEquals("Home team", read("groupsOwnedByUsers/$me/$circle/groupName"))
        assertEquals("Asha", (read("populateMemberListNavigation/$circle/$me") as Map<*, *>)["userName"])
        // Once the records are back, the main screen's map lists just Asha.
        assertEquals(listOf(me), Backend.circleMap(Backend.startMain().get()).locationList.map { it.uid })
    }

    /** The battery guide that a push asks for opens over whatever the phone shows. */
    @Test
    fun batteryOptimizationPushOpensTheGuide() {
        Backend.signedInUser("Asha")
        push("batteryOptimization" to "true")
        // The guide is started from the application, so it is read from the application's shadow.
        assertEquals(SamsungSupport::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun checkAndDeleteExtraHistoryKeepsTheNewestThirtyDays() {
        val me = Backend.signedInUser("Asha")
        // Thirty-two dates, today first and then one per day back. The format has to match
        // CircleMap.DATE_FORMAT for the keys to line up.
        val days = (0 until 32).map { SimpleDateFormat(CircleMap.DATE_FORMAT, Locale.US).format(Date(System.currentTimeMillis() - it * 86_400_000L)) }
        for (day in days) {
            db.child("userLocationHistory/$me/dates/$day").setValue(day)
            // Each date gets one entry under dates and one history point under dateHistory.
            db.child("userLocationHistory/$me/dateHistory/$day/p0").setValue(ModelHistory("51.5", "-0.1", hashMapOf("timeStamp" to 1L)))
        }
        push("checkAndDeleteExtraHistory" to "true")
        // The 30 newest dates stay in both nodes, and the two oldest are removed.
        assertEquals(days.take(30).toSet(), (read("userLocationHistory/$me/dates") as Map<*, *>).keys)
        assertEquals(days.take(30).toSet(), (read("userLocationHistory/$me/dateHistory") as Map<*, *>).keys)
    }
}
