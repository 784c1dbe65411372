/*
 * Shows the signed-in user's chat contacts, built from the groups they own and each group's
 * members, and orders them by latest message. onStart calls fetchUsersAndGroupsForChat, which
 * requests the owned groups and then the members of each group, passing every entry to addToList.
 * addToList attaches a last-message listener, and once a message arrives it also starts an
 * unread-count listener. Each callback writes into chatMembersDict by memberUid and calls
 * sortAndRefreshList, which rebuilds chatMembers for the adapter. Every Firebase listener is kept
 * in refListenerMap so onStop can detach it through cleanup.
 */
package com.norvano.family360.ui.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.norvano.family360.R
import com.norvano.family360.adaptors.MessagesListAdaptor
import com.norvano.family360.dataModels.ChatMessage
import com.norvano.family360.dataModels.ModelChatMember
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

class MessagesListActivity : AppCompatActivity() {
    var adapter: MessagesListAdaptor? = null
    var listView: ListView? = null

    /**
     * Keyed by memberUid, so a contact reached through several groups, or a later callback for the
     * same contact, replaces the earlier entry instead of adding a duplicate.
     */
    var chatMembersDict: HashMap<String, ModelChatMember> = HashMap()

    /**
     * Pairs each query with its own listener, so cleanup can detach exactly what was attached.
     */
    var refListenerMap: HashMap<Query, ValueEventListener> = HashMap()

    private var chatMembers: ArrayList<ModelChatMember> = ArrayList()
    var circlesList = ArrayList<String>()

    var uid: String? = null
    /**
     * The current user is skipped. The member is stored at once without message data. When the
     * last-message callback reports a message, the entry gets lastMessage and lastCompleteMessage,
     * unread counting starts, and the list is resorted. A null result leaves the plain entry in
     * place.
     */
    internal fun addToList(member: ModelChatMember) {
        if (member.memberUid != Utils.getUid()) {
            getLastMessageForEachContact(member.memberUid) {
                if (it != null) {
                    member.lastMessage = it.message
                    member.lastCompleteMessage = it
                    chatMembersDict[member.memberUid] = member
                    fetchUnreadMessages(member)
                    sortAndRefreshList()
                }
            }
            chatMembersDict[member.memberUid] = member
        }
    }

    var temp:ArrayList<ModelChatMember> =ArrayList()

    private fun attachAdapter() {
        adapter = MessagesListAdaptor(this)
        listView?.setAdapter(adapter)
    }

    private fun cleanup() {
        for ((key, value) in refListenerMap) {
            key.removeEventListener(value)
        }
    }

    var shownListOnce = false
    /**
     * Counts the children under this contact's unread node for the current user. Each count the
     * callback delivers goes into unreadMessages and triggers a resort.
     */
    internal fun fetchUnreadMessages(item: ModelChatMember) {
        val nodeRef = References.individualUnreadMessages(Utils.getUid(), item.memberUid)
        val dbRef = References.toReference(nodeRef)
        val listener = Presenter.getChildrenCount(dbRef) {
            if (it != null) {
                item.unreadMessages = it
                chatMembersDict[item.memberUid] = item
                sortAndRefreshList()
            }
        }
        refListenerMap[dbRef] = listener
    }

    var groups: ArrayList<ModelGroup>? = ArrayList<ModelGroup>()
    var usersInCircle = ArrayList<String>()
    private fun fetchUsersAndGroupsForChat() {
        // Cleared first so entries from an earlier start are rebuilt from fresh results.
        chatMembersDict.clear()
        uid = FirebaseAuth.getInstance().getUid()
        if (uid != null) {
            // Runs only with a FirebaseAuth uid. Groups whose groupUid is null are skipped, both
            // as entries and for member lookup.
            Presenter.taskForGETListRequest(References.getUrl(References.groupsOwnedByUsers(uid!!)), ModelGroup::class.java) { groups, error ->
                for (data in groups) {
                    if (data?.groupUid != null) {
                        // A group becomes its own chat entry with a fixed image URL and the flag
                        // true. Its members get their own name, image and the flag false.
                        var member = ModelChatMember(data.groupName,
                                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/upload_photo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",data.groupUid!!,true)

                        addToList(member)
                        Presenter.getListOfMembersInCircle(data.groupUid!!) {
                            it.forEach {
                                if (it != null) {
                                    val memberUid = it.uid
                                    if (memberUid != null) {
                                        addToList(ModelChatMember(it.userName,it.userImageUrl,memberUid,false))
                                    }
                                }
                            }
                            sortAndRefreshList()
                        }
                    }

                }
                sortAndRefreshList()
            }
        }
        // Runs right away, before the asynchronous callbacks above fire, so their
        // sortAndRefreshList calls reach an existing adapter.
        attachAdapter()
    }


    private fun getLastMessageForEachContact(mUid: String, completion: (ChatMessage?) -> Unit) {
        // limitToLast(1) on chats/<own uid>/<contact uid> gives at most the newest message for
        // that pair.
        val dbRef =
                FirebaseDatabase.getInstance().getReference().child("chats").child(Utils.getUid())
                        .child(mUid).limitToLast(1)
        val listener = Presenter.getContinuousSnapshot(dbRef) {
            if (it != null) {
                it.children.forEach { child ->
                    val objectString = Gson().toJson(child.value)
                    val lastMessage: ChatMessage? = Gson().fromJson(objectString, ChatMessage::class.java)
                    if (lastMessage != null) {
                        completion(lastMessage)
                    }
                }
                // An empty node, like a null snapshot, reports null, which addToList ignores.
                if (it.childrenCount == 0L) {
                    completion(null)
                }

            } else {
                completion(null)
            }
        }
        refListenerMap[dbRef] = listener
    }


    private fun showDoubleAddDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.double_add_dialog)
        val editor = Utils.getPrefs().edit()
        val join_circle = dialog.findViewById<TextView>(R.id.join_circle)
        join_circle.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, JoinCircle::class.java)
            // Stores the "rms" flag as true in shared preferences before JoinCircle opens.
            editor.putBoolean("rms", true).apply()
            startActivity(intent)
        }

        val invite = dialog.findViewById<TextView>(R.id.invite_members)
        invite.setOnClickListener { Utils.showCircleInfo(this) }
        dialog.show()
    }

    internal fun sortAndRefreshList() {
        // Copies the dictionary values and orders them newest sendingTime first. Entries with no
        // lastCompleteMessage have a null key and sort last, so times 5, null, 9 become 9, 5,
        // null.
        chatMembers = ArrayList<ModelChatMember>(chatMembersDict.values)
        if (chatMembers.size > 1)
            chatMembers.sortByDescending { it.lastCompleteMessage?.sendingTime }
        adapter?.setList(chatMembers)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_chat)
        listView = findViewById<ListView>(R.id.gridView)
        // The list shows this layout whenever the adapter has no rows.
        val emptyView = findViewById(R.id.emptyView) as LinearLayout
        listView?.emptyView = emptyView
        val addButton = findViewById<View>(R.id.add_members)
        addButton.setOnClickListener(View.OnClickListener { v: View? -> showDoubleAddDialog() })
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = ""
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    /**
     * Listeners are attached on every start and detached in onStop through cleanup, so they are
     * live only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        fetchUsersAndGroupsForChat()


    }

    companion object {
        private val TAG = MessagesListActivity::class.java.simpleName
    }

    override fun onStop() {
        super.onStop()
        cleanup()
    }
}
