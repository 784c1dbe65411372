/*
 * Drives the chat screens on simulated phones. Each test builds a two-member circle through
 * Backend.family and opens a conversation from the main screen's chat list. It sends through the
 * real edit text and send button, then checks the server paths under chats and unreadMessages.
 * Pushes start before each test and Backend.reset clears screens and data after it. usePhone
 * changes which member's phone later screens open on, so the steps after it act as that member.
 */
package com.norvano.family360

import android.app.Notification
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.ui.activities.ChatFullScreen
import com.norvano.family360.ui.activities.MessagesListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Chat between the members of a circle, each on their own phone, and with the whole circle. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /** The chat list's row of the phone in hand that is named so, once it shows; the list opens from the main screen's chat button. */
    private fun chatRow(name: String): View {
        // A fresh main screen is started and its chat tile clicked on every call; Backend.open
        // then picks up the list activity that this click launched.
        Backend.startMain().get().binding.chatLayout.performClick()
        val list = Backend.open(MessagesListActivity::class.java).findViewById<ListView>(R.id.gridView)
        var row: View? = null
        await {
            // A ListView makes child rows only once measured and laid out, and with no real window
            // the poll must do this itself each time; 1080 by 4000 is tall enough for the circle's
            // few rows.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            // Rows are matched on the exact text of their name label, so the same lookup finds a
            // member's row and the circle's row.
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name).text == name }
            row != null
        }
        return row!!
    }

    private fun send(chat: ChatFullScreen, text: String) {
        chat.findViewById<EditText>(R.id.chat_edit_text1).setText(text)
        chat.findViewById<View>(R.id.enter_chat1).performClick()
        // Idling the main looper lets the click's work, including its server writes and listeners,
        // finish before the caller checks anything.
        Backend.idle()
    }

    /**
     * A missing node reads as null and becomes an empty map, so size checks give 0 instead of
     * failing on the cast.
     */
    private fun children(path: String) = (read(path) as Map<*, *>?).orEmpty()

    @Test
    fun membersChatWithEachOtherAndWithTheCircle() {
        val (asha, ravi, circle) = Backend.family()
        chatRow("Ravi").performClick()
        val toRavi = Backend.open(ChatFullScreen::class.java)
        // A whitespace-only message is sent first, and the later counts of exactly 1 prove that it
        // wrote nothing.
        send(toRavi, "   ")
        send(toRavi, "Home by six")
        // A direct message is stored under both the receiver's and the sender's chats path, and is
        // counted as unread only for the receiver.
        await { children("chats/$ravi/$asha").size == 1 }
        assertEquals(1, children("chats/$asha/$ravi").size)
        assertEquals(1, children("unreadMessages/$ravi/$asha").size)
        Backend.leave(toRavi)

        // A circle message fans out to each member's chats node under the circle id.
        chatRow("Family").performClick()
        send(Backend.open(ChatFullScreen::class.java), "Dinner at eight")
        await { children("chats/$ravi/$circle").size == 1 && children("chats/$asha/$circle").size == 1 }
        assertEquals(1, children("unreadMessages/$ravi/$circle").size)

        // From here the receiver acts: their row for the sender must show the last text and a
        // count of 1, and opening the chat must remove the unread node entirely.
        usePhone("Ravi")
        val fromAsha = chatRow("Asha")
        await { fromAsha.findViewById<TextView>(R.id.lastMessage).text == "Home by six" && fromAsha.findViewById<TextView>(R.id.messageCount).text == "1" }
        fromAsha.performClick()
        val chat = Backend.open(ChatFullScreen::class.java)
        await { "Home by six" in Backend.texts(chat.findViewById(R.id.chat_list_view)) }
        assertNull(read("unreadMessages/$ravi/$asha"))
    }

    /**
     * Asha's messages, to Ravi and then to the circle, notify Ravi's phone, which shows the map; the
     * tap opens his chat list. With her chat open, a message comes with nothing to open.
     */
    @Test
    fun aMessageNotifiesTheMemberItWasWrittenFor() {
        Backend.family()
        for (chat in listOf("Ravi", "Family")) {
            usePhone("Asha")
            chatRow(chat).performClick()
            send(Backend.open(ChatFullScreen::class.java), "Dinner moved to 19:30 ($chat)")
            usePhone("Ravi")
            Backend.onTop(Backend.startMain().get())
            val shown = Backend.notification("Dinner moved to 19:30 ($chat)")
            assertEquals("Asha", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            // The content intent is a pending intent, and its saved intent names the activity a
            // tap would open.
            assertEquals(MessagesListActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
        }
        chatRow("Asha").performClick()
        Backend.onTop(Backend.open(ChatFullScreen::class.java))
        usePhone("Asha")
        chatRow("Ravi").performClick()
        send(Backend.open(ChatFullScreen::class.java), "On my way")
        usePhone("Ravi")
        assertNull(Backend.notification("On my way").contentIntent)
    }

    @Test
    fun aSenderDeletesOnlyTheirOwnCopyOfAMessage() {
        val (asha, ravi, _) = Backend.family()
        chatRow("Ravi").performClick()
        val chat = Backend.open(ChatFullScreen::class.java)
        send(chat, "Wrong chat, sorry")
        val list = chat.findViewById<ListView>(R.id.chat_list_view)
        await { list.adapter.count == 1 }
        // Long-pressing the first row opens a confirm dialog, and its positive button deletes the
        // message.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the sender's copy goes; the receiver keeps their single message.
        await { read("chats/$asha/$ravi") == null }
        assertEquals(1, children("chats/$ravi/$asha").size)
    }
}
