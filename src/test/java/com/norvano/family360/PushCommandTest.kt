package com.norvano.family360

import com.google.firebase.messaging.RemoteMessage
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Commands that reach the phone as data messages (job 72: putting the user's circle records in order). */
@RunWith(RobolectricTestRunner::class)
class PushCommandTest {
    @After
    fun reset() = Backend.reset()

    private fun push(vararg data: Pair<String, String>) {
        Robolectric.buildService(FMS::class.java).create().get().onMessageReceived(RemoteMessage.Builder("server").setData(mapOf(*data)).build())
        idle()
    }

    @Test
    fun fixUserDataPutsTheUsersCircleRecordsInOrder() {
        val me = Backend.signedInUser("Asha")
        val circle = Backend.circle("Family", me, mapOf(me to ("Asha" to Backend.location(51.5072, -0.1276))))
        db.child("circleInfo/$circle/groupName").setValue("Home team")
        db.child("UsersInfo/$me/isAMemberOfCircles").setValue(null)
        db.child("populateMemberListNavigation/$circle/$me").setValue(null)
        push("fixUserData" to "true")
        assertEquals(circle, read("UsersInfo/$me/isAMemberOfCircles/$circle"))
        assertEquals("Home team", read("groupsOwnedByUsers/$me/$circle/groupName"))
        assertEquals("Asha", (read("populateMemberListNavigation/$circle/$me") as Map<*, *>)["userName"])
        assertEquals(listOf(me), Backend.circleMap(Backend.startMain().get()).locationList.map { it.uid })
    }
}
