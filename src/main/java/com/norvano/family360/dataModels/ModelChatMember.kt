package com.norvano.family360.dataModels

/** A row of the chat list: a member or a circle, with its unread count and last message. */
data class ModelChatMember(
    private val name: String?,
    var imageUrl: String?,
    var memberUid: String,
    var isAGroup: Boolean
) {
    /** The member's or circle's name; empty when it has none. */
    var membername: String = name ?: ""
    var unreadMessages: Int = 0
    var lastMessage: String? = null
    var lastCompleteMessage: ChatMessage? = null
}
