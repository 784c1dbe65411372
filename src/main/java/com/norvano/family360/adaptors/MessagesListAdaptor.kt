package com.norvano.family360.adaptors

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelChatMember
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.ChatFullScreen

/**
 * BaseAdapter for the chat list. All resources and the click intent use the activity passed in.
 */
class MessagesListAdaptor(activity: FragmentActivity) : BaseAdapter() {
    var context: Context
    var allMembers: ArrayList<ModelChatMember> = ArrayList()
    override fun getCount(): Int {
        return allMembers.size
    }

    override fun getItem(position: Int): Any {
        return allMembers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams", "SetTextI18n", "UseCompatLoadingForColorStateLists")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view keeps state from its previous row. Each branch below therefore resets
        // visibility, drawables and typeface.
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.sample_chat_layout, parent, false)
        }
        val messageCountView = view!!.findViewById<TextView>(R.id.messageCount)
        val nameOfMemberView = view.findViewById<TextView>(R.id.name)
        val lastMessageOfMemberView = view.findViewById<TextView>(R.id.lastMessage)
        val lastMessageTime = view.findViewById<TextView>(R.id.lastMessageTime)
        val member = getItem(position) as ModelChatMember
        val membername = member.membername
        val uid = member.memberUid
        val isAGroup = member.isAGroup
        val imageUrl = member.imageUrl
        val unreadMessages = member.unreadMessages
        val lastMessage = member.lastMessage
        val lastCompleteMessage = member.lastCompleteMessage
        nameOfMemberView.text = membername
        // Null or empty messages show a prompt, and the time is hidden.
        if (lastMessage == null || lastMessage.isEmpty()) {
            lastMessageOfMemberView.text = context.getString(R.string.tap_to_send_view_message)
            lastMessageTime.visibility = View.GONE
        } else {
            if (lastCompleteMessage != null) {
                lastMessageTime.visibility = View.VISIBLE;
                lastMessageTime.text =
                    Utils.getHumanReadableDateTime(lastCompleteMessage.sendingTime);
                // The reply icon marks a last message sent by the current user.
                if (lastCompleteMessage.sentFrom == Utils.getUid()) {
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    val replyIcon = AppCompatResources.getDrawable(context, R.drawable.ic_round_reply_24)
                        ?.mutate();
                    val outValue1 = TypedValue()
                    // For a color attribute, data holds the resolved ARGB value.
                    context.theme.resolveAttribute(R.attr.iconColor, outValue1, true)
                    val color = outValue1.data
                    replyIcon?.setTint(color)
                    lastMessageOfMemberView.setCompoundDrawablesWithIntrinsicBounds(
                        replyIcon,
                        null,
                        null,
                        null
                    )
                    lastMessageOfMemberView.compoundDrawablePadding = 2;
                } else {
                    // This clears an icon left from a reused row whose last message was the
                    // user's.
                    lastMessageOfMemberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else {
                lastMessageTime.visibility = View.GONE;
                lastMessageOfMemberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            lastMessageOfMemberView.text = lastMessage;
            val outValue2 = TypedValue()
            context.theme.resolveAttribute(R.attr.iconColor, outValue2, true)

        }
        val imageView = view.findViewById<ImageView>(R.id.photo)
        CircleMapUtils.loadUserImage(imageUrl, uid, imageView)
        // Unread rows show the count and a bold last message. Otherwise the count is hidden and
        // the text is regular weight.
        if (unreadMessages > 0) {
            messageCountView.visibility = View.VISIBLE
            messageCountView.text = unreadMessages.toString() + ""
            val face = ResourcesCompat.getFont(context, R.font.poppins_bold)
            lastMessageOfMemberView.typeface = face
        } else {
            messageCountView.visibility = View.GONE
            val face = ResourcesCompat.getFont(context, R.font.poppins_regular)
            lastMessageOfMemberView.typeface = face
        }
        // The listener is set again on every bind so that it captures this row's uid, group flag
        // and name, not those of a recycled row.
        setUpClickListeners(view, uid, isAGroup, membername)
        return view
    }

    /**
     * This replaces the reference and redraws the list at once.
     */
    fun setList(_allMembers: ArrayList<ModelChatMember>) {
        allMembers = _allMembers
        notifyDataSetChanged()
    }

    private fun setUpClickListeners(
        convertView: View,
        memberUid: String,
        aGroup: Boolean,
        membername: String
    ) {
        convertView.setOnClickListener {
            val intent = Intent(context, ChatFullScreen::class.java);
            // The chat screen gets the target uid, group flag and display name under these keys.
            intent.putExtra("sendToUid", memberUid)
            intent.putExtra("isAGroup", aGroup)
            intent.putExtra("sendToName", membername)
            context.startActivity(intent)
        }
    }

    companion object {
        private val TAG = MessagesListAdaptor::class.java.simpleName
    }

    init {
        context = activity
    }
}
