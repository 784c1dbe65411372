/*
 * Feeds an adapter view with a conversation's messages in two row layouts, chosen by whether the
 * sender is the current user. Each row shows the text and time, plus a day header that appears
 * only where the day changes from the previous message.
 */
package com.norvano.family360.adaptors

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.norvano.family360.dataModels.ChatMessage
import com.norvano.family360.databinding.ChatUser1ItemBinding
import com.norvano.family360.databinding.ChatUser2ItemBinding
import com.norvano.family360.other.Utils

/** A conversation's messages: others' on the left with the sender's name, the user's own on the right. */
class ChatListAdapter(private val messages: ArrayList<ChatMessage>, private val activity: Activity) : BaseAdapter() {
    override fun getCount() = messages.size
    override fun getItem(position: Int): Any = messages[position]
    override fun getItemId(position: Int) = position.toLong()
    /**
     * Two view types make the list recycle a row only into a row of the same type, so convertView
     * always fits the binding chosen in getView; the user's own messages are type 1.
     */
    override fun getViewTypeCount() = 2
    override fun getItemViewType(position: Int) = if (messages[position].sentFrom == Utils.getUid()) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val message = messages[position]
        val time = message.sendingTime?.let { Utils.formatTimeBasedOnPreference(it) }
        val day = message.sendingTime?.let { Utils.getDayFromTimeStamp(it) }
        // The first row always shows its day; later rows compare day strings with the previous
        // message, so messages at 23:50 and 00:10 the next day put a header above the second. Two
        // messages without a time both give null and count as the same day.
        val showDay = position == 0 || day != messages[position - 1].sendingTime?.let { Utils.getDayFromTimeStamp(it) }
        return if (getItemViewType(position) == 1) {
            // Binds a recycled row when there is one, else inflates a new one.
            val binding = convertView?.let { ChatUser2ItemBinding.bind(it) } ?: ChatUser2ItemBinding.inflate(activity.layoutInflater, parent, false)
            binding.textviewMessage.text = message.message
            binding.textviewTime.text = time
            binding.date.text = day
            binding.date.visibility = if (showDay) View.VISIBLE else View.GONE
            binding.root
        } else {
            val binding = convertView?.let { ChatUser1ItemBinding.bind(it) } ?: ChatUser1ItemBinding.inflate(activity.layoutInflater, parent, false)
            binding.textviewMessage.text = message.message
            binding.textviewTime.text = time
            binding.sendersName.text = message.fromName
            binding.date.text = day
            binding.date.visibility = if (showDay) View.VISIBLE else View.GONE
            binding.root
        }
    }
}
