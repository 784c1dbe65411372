// Stand-in for the Play Billing library's results (see BillingClient.kt): a call's result, a product
// on sale and a purchase. A purchase is read from its JSON (orderId, productId, purchaseTime,
// purchaseToken, purchaseState, quantity, acknowledged, autoRenewing), which is what the app keeps.
package com.android.billingclient.api

import org.json.JSONObject

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

class ProductDetails internal constructor(val productId: String, val productType: String,
                                          val subscriptionOfferDetails: List<SubscriptionOfferDetails>?) {
    class SubscriptionOfferDetails internal constructor(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase internal constructor(val formattedPrice: String, val priceAmountMicros: Long)
}

class Purchase(val originalJson: String) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    internal val json get() = JSONObject(originalJson)
    val orderId: String? get() = json.optString("orderId").ifEmpty { null }
    val products: List<String> get() = listOf(json.getString("productId"))
    val purchaseTime: Long get() = json.getLong("purchaseTime")
    val purchaseToken: String get() = json.getString("purchaseToken")
    val purchaseState: Int get() = json.optInt("purchaseState", PurchaseState.PURCHASED)
    val quantity: Int get() = json.optInt("quantity", 1)
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")

    override fun toString() = "Purchase. Json: $originalJson"
}
