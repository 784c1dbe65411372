package com.norvano.family360.dataModels

/**
 * A premium subscription record under Subscriptions/<uid>: who bought which pack, when it was
 * bought and when it expires (each a map holding "updateTimeStamp"), and the accounts linked to it.
 */
data class ModelSubscription(
    var email: String? = null,
    var userName: String? = null,
    var purchaseTime: Map<String, Any>? = null,
    var expiryTime: Map<String, Any>? = null,
    var userId: String? = null,
    var sku: String? = null,
    var originalJson: String? = null,
    var packType: String? = null,
    var purchaseToken: String? = null,
    var linkedPremiumAccounts: Map<String, Any>? = null
) {
    var isPayee: Boolean = false
    var orderId: String? = null
    var isAcknowledged: Boolean = false
    var linkersUid: String? = null
    var source: String? = null
    var productIdentifier: String? = null
}
