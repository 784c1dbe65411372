// Stand-in for the Play Billing library's BillingClient (the served library talks only to the Play
// Store app, which no machine here has): it connects to the store stand-in (PlayStore) and answers on
// the main thread, as the library does. A client that isn't connected, or has ended its connection,
// answers SERVICE_DISCONNECTED.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val DEVELOPER_ERROR = 5
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * build here accepts a builder with no listener, and one where enablePendingPurchases was
         * never called. The Play Billing library's build throws IllegalArgumentException in either
         * case.
         */
        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // Setup here always reports OK and never calls onBillingServiceDisconnected. The library
        // reports the billing service's own result, and calls onBillingServiceDisconnected when
        // the connection is lost.
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        connected = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        answer({ listener.onProductDetailsResponse(it, emptyList()) }) {
            listener.onProductDetailsResponse(result(BillingResponseCode.OK), params.productList.map(PlayStore::details))
        }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        answer({ listener.onQueryPurchasesResponse(it, emptyList()) }) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
                PlayStore.owned.filter { it.first == params.productType }.map { it.second })
        }

    /** Opens the Play sheet for the product; how it ends reaches the client's listener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val item = params.productDetailsParamsList.single()
        val details = item.productDetails
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")
        if (details.subscriptionOfferDetails?.none { it.offerToken == item.offerToken } == true)
            return result(BillingResponseCode.DEVELOPER_ERROR, "No such offer")
        main.post {
            val purchase = PlayStore.checkout?.invoke(details)
            if (purchase == null) listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Canceled"), null)
            else {
                params.subscriptionUpdateParams?.let { update -> PlayStore.owned.removeAll { it.second.purchaseToken == update.oldPurchaseToken } }
                PlayStore.owned += details.productType to purchase
                listener?.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
            }
        }
        return result(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        answer(listener::onAcknowledgePurchaseResponse) {
            val index = PlayStore.owning(params.purchaseToken)
            if (index < 0) listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"))
            else {
                val (type, purchase) = PlayStore.owned[index]
                PlayStore.owned[index] = type to Purchase(purchase.json.put("acknowledged", true).toString())
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
            }
        }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        answer({ listener.onConsumeResponse(it, params.purchaseToken) }) {
            val index = PlayStore.owning(params.purchaseToken)
            if (index >= 0) PlayStore.owned.removeAt(index)
            listener.onConsumeResponse(if (index < 0) result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned")
                else result(BillingResponseCode.OK), params.purchaseToken)
        }

    private fun result(code: Int, message: String = "") = BillingResult(code, message)

    /** Answers on the main thread: with the action when connected, else with SERVICE_DISCONNECTED. */
    private fun answer(disconnected: (BillingResult) -> Unit, action: () -> Unit) {
        main.post { if (connected) action() else disconnected(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")) }
    }

    companion object {
        /**
         * The context is ignored here, whereas the library's client uses it to bind to the Play
         * Store's billing service.
         */
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}
