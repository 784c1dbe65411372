package com.norvano.family360.dataModels

/**
 * One chat message. The database keeps it as the map from convert(), under the names it is read
 * back by (message, sentFrom, sendingTime, …).
 */
data class ChatMessage(
    val message: String? = null,
    val refKey: String? = null,
    val sentFrom: String? = null,
    val sentTo: String? = null,
    val seen: Boolean = false,
    val sendingTime: Long? = null,
    val isAGroup: Boolean = false,
    val fromName: String? = null,
    val toName: String? = null
) {
    constructor(
        messageText: String, refKey: String, from: String?, to: String, seen: Boolean, timeStamp: Long,
        isAGroup: Boolean, fromName: String?, toName: String?
    ) : this(messageText, refKey, from, to, seen, timeStamp as Long?, isAGroup, fromName, toName)

    fun convert(): Any = hashMapOf(
        "message" to message, "refKey" to refKey, "sentFrom" to sentFrom, "sentTo" to sentTo, "seen" to seen,
        "sendingTime" to sendingTime, "isAGroup" to isAGroup, "fromName" to fromName, "toName" to toName
    )
}
