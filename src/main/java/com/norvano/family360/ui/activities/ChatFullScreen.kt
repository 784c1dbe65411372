/*
 * Shows a full-screen chat with one user or with a circle of members, identified by sendToUid from
 * the launching intent. A live Realtime Database listener on chats/<myUid>/<sendToUid> rebuilds
 * the shared messages list that ChatListAdapter displays. Sending writes one copy of the message
 * per recipient path, and adds an unread entry for each recipient whose online-status node is
 * absent. Presence runs both ways: onResume and onPause write and remove this user's usersStatus
 * entry, while onStart and onStop attach and detach listeners on the other side's status nodes,
 * which referenceListenerMap keeps.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.norvano.family360.R
import com.norvano.family360.adaptors.ChatListAdapter
import com.norvano.family360.dataModels.ChatMessage
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.Presenter.getContinuousSnapshot
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.repository.apiClient.References.toReference

import java.util.Date

@Suppress("PrivatePropertyName")
class ChatFullScreen : AppCompatActivity() {

    companion object {
        private val TAG = ChatFullScreen::class.java.simpleName
    }

    /**
     * Backing list handed to ChatListAdapter; every snapshot clears and refills it in place, so
     * the adapter must be notified after each change.
     */
    private val messages = arrayListOf<ChatMessage>()
    private var listAdapter : ChatListAdapter? = null
    private var chatListView: ListView? = null
    private var enterChatView1: ImageView? = null
    private var chatEditText1: EditText? = null
    lateinit var call: ImageView
    var imageView: ImageView? = null
    /**
     * Null when no user is signed in, in which case onCreate stops before any list, input or
     * listener is wired.
     */
    private var myUid: String? = null
    /**
     * Holds the other user's uid in a one-to-one chat, or the circle id passed to
     * Utils.loadMembersInCircle when isAGroup is true.
     */
    private var sendToUid: String? = null
    private var sendToName: String? = null
    private var sendersName: String? = null
    private var isAGroup = false
    /**
     * Set by the one-to-one status listener; while false, sendMessage also writes an unread entry
     * for the other user.
     */
    private var isOtherPersonOnline = false
    /**
     * Member uid to online flag for group chats; a member with no entry counts as offline because
     * sendMessage tests for != true.
     */
    var onlineStatusMap = hashMapOf<String, Boolean>()
    /**
     * Each status reference mapped to the listener registered on it, so cleanup can detach exactly
     * those listeners.
     */
    var referenceListenerMap = hashMapOf<DatabaseReference, ValueEventListener>()
    private var messagesQuery: Query? = null
    private var messagesListener: ValueEventListener? = null


    /**
     * A status counts as online only while its node exists, and a null snapshot maps to false.
     * Groups watch getUsersChatOnlineStatus(member, circleId) for every member, while one-to-one
     * chats watch the other user's status for this user. It runs from onStart and pairs with
     * cleanup in onStop.
     */
    private fun checkOnlineStatuses() {
        when (isAGroup) {
            true -> {
                sendToUid?.let { countValue ->
                    val memberList = Utils.loadMembersInCircle(sendToUid = countValue)
                    memberList.forEach { singleMember ->
                        val ref = References.getUsersChatOnlineStatus(
                            mainUid = singleMember,
                            forUid = countValue
                        ).toReference()
                        val referenceListener = ref.getContinuousSnapshot{ dataSnapshot ->
                            onlineStatusMap[singleMember] = dataSnapshot?.exists() ?: false
                        }
                        referenceListenerMap[ref] = referenceListener
                    }
                }
            }
            false -> {
                sendToUid?.let { countValue ->
                    val ref = References.getUsersChatOnlineStatus(
                        mainUid = countValue,
                        forUid = Utils.getUid()
                    ).toReference()
                    val listener = ref.getContinuousSnapshot { dataSnapshot ->
                        isOtherPersonOnline = dataSnapshot?.exists() ?: false
                    }
                    referenceListenerMap[ref] = listener
                }
            }
        }
    }

    /**
     * Detaches every listener registered by checkOnlineStatuses; runs from onStop.
     */
    private fun cleanup() {
        referenceListenerMap.forEach {(key, value) ->
            key.removeEventListener(value)
        }
    }

    /**
     * Removes only the current user's copy at chats/<myUid>/<sendToUid>/<refKey> by writing null;
     * copies sendMessage stored under other paths are untouched. Messages without a refKey are
     * ignored. The list is then re-read through fillMessageArray and the adapter notified.
     */
    private fun deleteMessage(msg: ChatMessage) {

        val db = FirebaseDatabase.getInstance()
        val ref = db.reference
            .child("chats")
            .child(Utils.getUid())
        val reference = ref.child(sendToUid!!)
        if (msg.refKey != null) {
            val reference2 = reference.child(msg.refKey!!)
            reference2.setValue(null)
            if (listAdapter != null){
                val cloud = sendToUid
                if (cloud != null) {
                    myUid?.let { fillMessageArray(sendToUid = cloud, mainUid = it) }
                }
                listAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Enter on key-down sends the field's text, clears it and consumes the event. Every other key,
     * and key-up, returns false so normal editing goes on. The clear happens even when sendToUid
     * is null.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    val mychatInput: EditText = v as EditText
                    if (v == chatEditText1) {
                        sendToUid?.let {
                            sendMessage(it, mychatInput.text.toString())
                        }
                    }
                    chatEditText1!!.setText("")
                    return@OnKeyListener true
                }
            }
        }
        false
    }

    /**
     * Keeps a listener on the last 100 children of chats/<mainUid>/<sendToUid>, and each change
     * replaces the whole list. A null sendToUid does nothing. The callback dereferences
     * listAdapter, which onCreate assigns after this call and before any callback can run on the
     * main thread.
     */
    private fun fillMessageArray(sendToUid: String?, mainUid: String) {
        sendToUid?.let {
            val ref = FirebaseDatabase.getInstance().reference
                .child("chats")
                .child(mainUid)
                .child(it)
                .limitToLast(100)

            messagesListener?.let { old -> messagesQuery?.removeEventListener(old) }
            messagesQuery = ref
            messagesListener = ref.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    messages.clear()
                    for (messagesL in dataSnapshot.children) {
                        // The Gson round trip turns the database's map value into JSON and back
                        // into a ChatMessage; children that parse to null are skipped.
                        val json = Gson().toJson(messagesL.value)
                        val post: ChatMessage? = Gson().fromJson(json, ChatMessage::class.java)
                        post?.let {messages.add(it)}
                    }
                    listAdapter!!.notifyDataSetChanged()
                    scrollMyListViewToBottom()
                }

                // Errors leave the current list as it is.
                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
        }

    }

    /**
     * With a "comingFromCloud" extra present, isAGroup is true when the "isAGroup" extra is the
     * string "yes" or the boolean true. Without it, only the boolean counts: a string "yes" then
     * gives false, because getBooleanExtra returns its default for a non-boolean extra.
     */
    private fun getValuesFromIntent() {
        val myIntent = this.intent
        sendToUid = myIntent.getStringExtra("sendToUid")
        sendToName = myIntent.getStringExtra("sendToName")
        this.isAGroup = myIntent.getStringExtra("comingFromCloud")
            ?.let {
                myIntent.getStringExtra("isAGroup")=="yes" || myIntent.getBooleanExtra("isAGroup",false)
            }
            ?: myIntent.getBooleanExtra("isAGroup",false)
        myUid = FirebaseAuth.getInstance().uid
    }

    /**
     * Removes usersStatus/<myUid>/<sendToUid>, the entry goOnline writes; runs from onPause and
     * onStop.
     */
    private fun goOffline() {
        val db = FirebaseDatabase.getInstance()
        sendToUid?.let {
            db.reference
                .child("usersStatus")
                .child(Utils.getUid())
                .child(it)
        }?.setValue(null)
    }

    /**
     * updateChildren adds only this key and keeps the user's other entries. For example, user A
     * chatting with B sets usersStatus/A/B to "0".
     */
    private fun goOnline() {
        val userMap = hashMapOf<String, Any>()
        sendToUid?.let {
            userMap[it] = "0"
            val db = FirebaseDatabase.getInstance()
            val ref = db.reference
                .child("usersStatus")
                .child(Utils.getUid())
            ref.updateChildren(userMap)
        }
    }

    /**
     * Reads contactsDictionary/<sendToUid> once. When a string is stored there, the call button
     * becomes visible and opens the dialer prefilled with a tel: URI. ACTION_DIAL only fills the
     * dialer, so it needs no call permission.
     */
    private fun populatePhoneNumber() {
        sendToUid?.let {
            val dictionary = FirebaseDatabase.getInstance().reference.child("contactsDictionary")
            val personReference = dictionary.child(it)
            personReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    val phoneToDial: String? = p0.getValue(String::class.java)
                    if (phoneToDial != null) {
                        call.visibility = View.VISIBLE
                        call.setOnClickListener {
                            Intent(Intent.ACTION_DIAL).apply {
                                data = Uri.parse("tel:$phoneToDial")
                                startActivity(this)
                            }
                        }
                    }
                }

                override fun onCancelled(p0: DatabaseError) {
                }

            })
        }
    }

    /**
     * Text that is empty after trimming spaces and control characters (<= ' ') is dropped, but the
     * untrimmed text is stored: "  hi " is sent as "  hi ". Every copy shares one refKey, which
     * deleteMessage and the unread paths use. The message's timeStamp comes from the device clock.
     * currentUser!! throws when no one is signed in.
     */
    private fun sendMessage(uid: String, message: String) {
        val messageToUIUpdate = message.trim { it <= ' ' }
        if (messageToUIUpdate.isEmpty()) return
        val userMap = HashMap<String, Any>()
        userMap["timeStamp"] = ServerValue.TIMESTAMP
        val mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser!!
        val myName = currentUser.displayName
        val refKey = Utils.getUniqueId()
        val messageToSend = ChatMessage(
            messageText = message,
            refKey = refKey,
            from = myUid,
            to = uid,
            seen = false,
            timeStamp = Date().time,
            isAGroup = isAGroup,
            fromName = myName,
            toName = sendToName
        )

        // One-to-one chats write the sender's and the receiver's copies as path keys in one
        // multi-path update against the base reference.
        when (isAGroup) {
            false -> {
                val reference1 = References.sendOrFetchChats(
                    uid = Utils.getUid(),
                    sendToUid = uid,
                    refKey = refKey
                )
                val reference2 = References.sendOrFetchChats(
                    uid = uid,
                    sendToUid = Utils.getUid(),
                    refKey = refKey
                )
                val dataMap: HashMap<String, Any> = hashMapOf()
                dataMap[reference1] = messageToSend.convert()
                dataMap[reference2] = messageToSend.convert()

                Presenter.taskForUPDATERequest(References.baseRef(), dataMap) { _, _ -> }
                // The unread entry is written only while the other user's status node is absent.
                if (!isOtherPersonOnline) {
                    updateUnreadMessageCount(uid, Utils.getUid(), messageToSend)
                }
            }
            // Each circle member, the sender included, gets a copy under
            // chats/<member>/<circleId>, sent as one update per member.
            true -> {
                val cloudMemberList = Utils.loadMembersInCircle(sendToUid = uid)
                cloudMemberList.forEach { singleMember ->
                    val reference1 = References.sendOrFetchChats(
                        uid = singleMember,
                        sendToUid = uid,
                        refKey = refKey
                    )
                    val dataMap: HashMap<String, Any> = hashMapOf()
                    dataMap[reference1] = messageToSend.convert()
                    Presenter.taskForUPDATERequest(References.baseRef(), dataMap) { _, _ -> }
                    // updateUnreadMessageCount itself skips the sender, so only other offline
                    // members get unread entries.
                    if (onlineStatusMap[singleMember] != true) {
                        updateUnreadMessageCount(singleMember, uid, messageToSend)
                    }
                }

            }
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside tap; only the positive button deletes.
     */
    private fun showDeleteMsgBox(msg: ChatMessage) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_message))
        builder.setCancelable(false)
        builder.setPositiveButton(
                getString(R.string.yes)
        ) { dialogInterface, i -> deleteMessage(msg) }
        builder.setNegativeButton(
                getString(R.string.no)
        ) { dialogInterface, i -> return@setNegativeButton }

        val alert = builder.create()
        alert.setIcon(R.drawable.ic_action_delete)
        alert.show()
    }

    /**
     * Writes a copy of the message under individualUnreadMessages for firstId, keyed
     * "<secondId>/<refKey>", and skips it when firstId is the current user. secondId is the
     * sender's uid in one-to-one chats and the circle id in groups. For example, A sending refKey
     * k to B writes B's entry at A/k.
     */
    private fun updateUnreadMessageCount(firstId: String, secondId: String, message: ChatMessage?) {
        if (firstId != Utils.getUid()) {
            val groupReference = References
                .individualUnreadMessages(
                    uid = firstId,
                    refKey = "$secondId/${message?.refKey}"
                ).toReference()
            val json = Gson().toJson(message)
            val post: ChatMessage? = Gson().fromJson(json, ChatMessage::class.java)
            Presenter.taskForSETRequest(groupReference, post) { _, _ -> }
        }
    }

    /**
     * Leaving by the system back action clears this conversation's unread entries for the current
     * user.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        myUid?.let { myCloudUid ->
            sendToUid?.let { theSenderId ->
                Utils.clearUnreadMessages(theSenderId, myCloudUid)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_full_screen)

        // Status-bar colouring needs translucency cleared before the colour takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)

        val myToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(myToolbar)

        with(supportActionBar!!) {
            this.title = ""
        }

        val backButton = findViewById<View>(R.id.back)
        backButton.setOnClickListener { finish() }

        // Intent values must be read first: the message query, the header and the group logic all
        // use them.
        getValuesFromIntent()

        // With no signed-in user only the back button is wired.
        if (myUid == null) {
            return
        }
        fillMessageArray(sendToUid, myUid!!)

        val headerText = findViewById<TextView>(R.id.sendToName)
        headerText.text = sendToName

        imageView = findViewById(R.id.emojiButton)
        imageView?.let {
            imageView?.setOnClickListener {
                Toast.makeText(this@ChatFullScreen, "Under Development", Toast.LENGTH_SHORT).show()
            }
        }

        chatEditText1 = findViewById(R.id.chat_edit_text1)
        val the_emptyView = findViewById<TextView>(R.id.emptyView)
        enterChatView1 = findViewById(R.id.enter_chat1)
        chatListView = findViewById(R.id.chat_list_view)
        call = findViewById(R.id.call)
        chatListView!!.emptyView = the_emptyView
        listAdapter = ChatListAdapter(messages, this)
        scrollMyListViewToBottom()
        chatListView!!.adapter = listAdapter
        chatEditText1?.setOnKeyListener(keyListener)
        enterChatView1!!.setOnClickListener(clickListener)
        chatEditText1?.addTextChangedListener(watcher1)
        // Long-press opens the delete confirmation; returning false leaves the event unconsumed.
        chatListView!!.onItemLongClickListener = AdapterView.OnItemLongClickListener { _, _, position, _ ->
            run {
                listAdapter?.apply {
                    val chatModel = this.getItem(position)
                    val theChatMessage = chatModel as ChatMessage
                    showDeleteMsgBox(theChatMessage)
                }
                return@OnItemLongClickListener false
            }
        }
    }

    /**
     * Presence for this conversation is removed whenever the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        sendToUid?.let {goOffline()}
    }

    /**
     * The send button sends and clears the field; any other view using this listener only clears
     * it.
     */
    private val clickListener = View.OnClickListener {
        if (it == enterChatView1) {
            sendToUid?.let { theSendTo ->
                sendMessage(theSendTo, chatEditText1!!.text.toString())
            }
            chatEditText1!!.setText("")
        } else {
            chatEditText1!!.setText("")
        }
    }

    /**
     * Marks this user present in the conversation and clears unread entries, since the messages
     * now on screen count as read.
     */
    override fun onResume() {
        super.onResume()
        if (sendToUid != null) {
            goOnline()
        }
        myUid?.let { myCloudUid ->
            sendToUid?.let { theSenderId ->
                Utils.clearUnreadMessages(theSenderId, myCloudUid)
            }
        }
    }

    /**
     * Attached to the input field, but every callback is empty.
     */
    private val watcher1 = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Status listeners live from onStart to onStop, giving one set per visible period.
     */
    override fun onStart() {
        super.onStart()
        checkOnlineStatuses()
    }

    override fun onStop() {
        super.onStop()
        sendToUid?.let {goOffline()}
        cleanup()
    }

    override fun onDestroy() {
        messagesListener?.let { messagesQuery?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Posting defers the scroll until the list has its adapter and layout. It then selects index
     * count - 1, so 100 loaded messages select position 99.
     */
    private fun scrollMyListViewToBottom() {
        chatListView!!.post {
            val chat = chatListView
            val adapter = listAdapter
            chat!!.setSelection(adapter!!.count - 1)
        }
    }
}
