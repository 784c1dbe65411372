/*
 * Posts from the sender's phone through the driving, public transport and shopping forms, then
 * checks the receiver's server node, notification and feed. trip opens the feed, taps an action,
 * fills the driving form's fields and sends. PublicTransportForm passes as a DrivingForm subclass
 * and uses the same field ids. Pushes start before the test and everything is reset after it.
 */
package com.norvano.family360

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.ui.activities.CircleSpace
import com.norvano.family360.ui.activities.DrivingForm
import com.norvano.family360.ui.activities.PublicTransportForm
import com.norvano.family360.ui.activities.ShoppingList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The circle feed: a member's posts from its three forms reach the other member's phone and feed. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The feed of the phone in hand, opened from the main screen. */
    private fun feed(): CircleSpace {
        // The notification tile on the main screen is what opens the feed.
        Backend.startMain().get().binding.notificationLayout.performClick()
        return Backend.open(CircleSpace::class.java)
    }

    private fun trip(form: Class<out DrivingForm>, action: Int, from: String, to: String) {
        feed().findViewById<View>(action).performClick()
        val screen = Backend.open(form)
        screen.findViewById<EditText>(R.id._editTextDrivingForm).setText(from)
        screen.findViewById<EditText>(R.id._editTextDrivingTo).setText(to)
        // Both trips use the same companion text, which ends both expected feed lines.
        screen.findViewById<EditText>(R.id._editTextDrivingWith).setText("the kids")
        screen.findViewById<View>(R.id._fabSend).performClick()
    }

    @Test
    fun aMembersPostsReachTheOtherMembersPhoneAndFeed() {
        val (asha, ravi, circle) = Backend.family()
        trip(DrivingForm::class.java, R.id.action_driving, "Home", "School")
        trip(PublicTransportForm::class.java, R.id.action_in_public_transport, "School", "Office")
        feed().findViewById<View>(R.id.action_have_a_task).performClick()
        val list = Backend.open(ShoppingList::class.java)
        for (item in listOf("Milk", "Bread")) {
            list.findViewById<EditText>(R.id.itemText).setText(item)
            list.findViewById<View>(R.id.add).performClick()
        }
        list.findViewById<View>(R.id.done).performClick()
        // Three entries, one per post, land under the receiver's node and none under the sender's
        // own.
        await { (read("circleSpaces/$ravi") as Map<*, *>?)?.size == 3 }
        assertNull(read("circleSpaces/$asha"))

        usePhone("Ravi")
        await {
            // The notification text must equal the sentence built from the first trip's fields.
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Driving from Home to School with the kids" }
        }
        val posts = feed().findViewById<RecyclerView>(R.id.spaceRecyclerView)
        await { posts.adapter?.itemCount == 3 }
        // Each row is scrolled into place and the looper idled so its holder is bound before its
        // texts are read; rows off screen have no holder.
        val shown = (0 until 3).flatMap { posts.scrollToPosition(it); Backend.idle(); Backend.texts(posts.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Driving from Home to School with the kids",
            "On public transport from School to Office with the kids", "Getting Milk, Bread")))
        // Opening the feed on the receiver's phone removes their pending posts and their count in
        // the circle.
        assertNull(read("circleSpaces/$ravi"))
        assertNull(read("NotificationsCount/$circle/$ravi"))
    }
}
