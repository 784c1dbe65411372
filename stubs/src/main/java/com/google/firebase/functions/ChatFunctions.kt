// Stand-in for the app's server (Cloud Functions, can't be had here): its database trigger on chat
// messages. A message written for a member (chats/<member>/<chat>/<message>, any copy but the
// sender's own) is pushed to that member's phones, through the push replacement, as a notification
// titled with the sender's name, with the message as its text and the chat to open as its data.
package com.google.firebase.functions

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.PushServer

internal object ChatFunctions {
    /** The messages there were when the trigger last looked, by path; null before it first looked. */
    private var seen: Set<String>? = null

    fun listen() {
        FirebaseDatabase.getInstance().reference.child("chats").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val messages = snapshot.children.flatMap { member -> member.children.flatMap { chat -> chat.children.map { member.key!! to it } } }
                val before = seen
                seen = messages.map { (_, message) -> message.ref.toString() }.toSet()
                messages.filter { (_, message) -> before != null && message.ref.toString() !in before }
                    .forEach { (member, message) -> push(member, message.value as? Map<*, *> ?: return@forEach) }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun push(member: String, message: Map<*, *>) {
        val from = message["sentFrom"] as? String ?: return
        if (from == member) return
        val chat = if (message["isAGroup"] == true) mapOf("isAGroup" to "yes", "groupUid" to message["sentTo"].toString())
        else mapOf("isAGroup" to "no", "sendToUid" to from)
        PushServer.sendToTopic(member, chat, mapOf("title" to message["fromName"].toString(), "body" to message["message"].toString()))
    }
}
