package com.norvano.family360.dataModels

/** A row of the chat list: a member or a circle, with its unread count and last message. */
data class ModelChatMember(
    var membername: String,
    var imageUrl: String?,
    var memberUid: String,
    var isAGroup: Boolean
) {
    var unreadMessages: Int = 0
    var lastMessage: String? = null
    var lastCompleteMessage: ChatMessage? = null
}
