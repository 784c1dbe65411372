/*
 * Restores Google Play subscriptions and records them in Firebase for the signed-in user.
 * restoreSubscriptions queries subscription purchases, keeps the highest-ranked one by skuCode,
 * and passes it to acknowledgePurchase, which acknowledges it with Play when needed and then calls
 * handlePurchase. handlePurchase reads the user's stored subscription and, when its sku differs
 * from the purchase's product, continueHandlePurchase writes records for the user and any linked
 * ids in one update. A stored boolean flag, set by setPurchaseInitiated and cleared by
 * setPurchaseComplete, marks a purchase that may still need processing.
 */
package com.norvano.family360.other

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.gson.Gson
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.viewModels.getProductId
import java.util.HashMap
import java.util.concurrent.TimeUnit

object PurchaseHelper {

    val TAG = PurchaseHelper::class.java.simpleName
    /**
     * An unacknowledged purchase is handled only inside the OK acknowledgement callback; an
     * acknowledged one goes straight to handlePurchase. In both paths the flag is cleared only
     * when the result reports isPurchaseSuccessful, and a failed acknowledgement leaves it set.
     */
    private fun acknowledgePurchase(validPurchase: Purchase, mBillingClient: BillingClient) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(validPurchase.purchaseToken)
                .build()

        val ackPurchaseResult = AcknowledgePurchaseResponseListener { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                "purchase is acknowledged and purchase is $validPurchase".logd()
                FirebaseCrashlytics.getInstance().log("IN APP, purchase is acknowledged and purchase is $validPurchase")
                handlePurchase(validPurchase) {
                    if (it.isPurchaseSuccessful)
                        setPurchaseComplete().also { TAG.logd() }
                    else TAG.logd()
                }
            } else {
                "Failed to acknowledge the purchase ${billingResult.debugMessage}".loge()
                FirebaseCrashlytics.getInstance().log("IN APP, Failed to acknowledge the purchase")
            }
        }

        if (!validPurchase.isAcknowledged)
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResult)
        else handlePurchase(validPurchase) {
            if (it.isPurchaseSuccessful)
                setPurchaseComplete().also { TAG.logd() }
            else TAG.logd()
        }

    }

    /**
     * Only the first product id of the purchase is used. If linkedIds contains the user's own uid,
     * that linked record replaces the payer record in the update map, because both use the same
     * key.
     */
    fun continueHandlePurchase(purchase: Purchase, linkedIds: Map<String, Any>?, completion: (ProcessedPurchaseInfo) -> Unit) {

        println("the linkedIds are $linkedIds")

        val receipt = purchase.originalJson
        val skus = purchase.products[0].also {
            "The skus are ${purchase.products[0]}".loge()
        }

        val purchaseToken = purchase.purchaseToken
        // remove_ads_f60 falls through to individualPack here, so its records get isPayee false.
        val skuType = when (skus) {
            "monthly_family_premium_membership_family360" -> {
                "monthlyFamilyPack"
            }
            "half_yearly_subscription_family360" -> {
                "halfYearlyFamilyPack"
            }
            "yearly_premium_subscription" -> {
                "AnnualFamilyPack"
            }
            else -> "individualPack"
        }

        val user = FirebaseAuth.getInstance().currentUser



        val updateTimeStamp = HashMap<String, Any>()

        // Expiry is purchaseTime plus a fixed day count, and unknown skus get 365 days. For
        // example, a monthly purchase at time T stores T + 2,592,000,000 ms.
        when (skus) {
            "monthly_family_premium_membership_family360", "remove_ads_f60" -> updateTimeStamp["updateTimeStamp"] =
                    purchase.purchaseTime + TimeUnit.DAYS.toMillis(30)
            "half_yearly_subscription_family360" -> updateTimeStamp["updateTimeStamp"] = purchase.purchaseTime + TimeUnit.DAYS.toMillis(183)
            "yearly_premium_subscription" -> updateTimeStamp["updateTimeStamp"] = purchase.purchaseTime + TimeUnit.DAYS.toMillis(365)
            else -> updateTimeStamp["updateTimeStamp"] = purchase.purchaseTime + TimeUnit.DAYS.toMillis(365)
        }
        val timeStamp = HashMap<String, Any>()
        // ServerValue.TIMESTAMP is a placeholder that Firebase replaces with the server time when
        // the update is written.
        timeStamp["updateTimeStamp"] = ServerValue.TIMESTAMP

        user?.let {

            val modelSubscription = ModelSubscription(
                    //now creating the subscription model now for the parent user
                    it.email,
                    it.displayName,
                    timeStamp,
                    updateTimeStamp,
                    it.uid,
                    skus,
                    receipt,
                    skuType,
                    purchaseToken, linkedIds)

            // Only the family packs mark the buyer as payee.
            modelSubscription.isPayee = skuType != "individualPack"
            modelSubscription.orderId = purchase.orderId
            modelSubscription.isAcknowledged = purchase.isAcknowledged

            //creating the model for linkers
            val linkedSubscription = ModelSubscription(
                    it.email,
                    it.displayName,
                    timeStamp, updateTimeStamp, it.uid,
                    skus, receipt, skuType, purchaseToken
            ).apply {
                // Linked accounts share the buyer's purchase data but are never payees, and they
                // point back to the buyer through linkersUid.
                this.orderId = purchase.orderId
                this.isPayee = false
                this.linkersUid = it.uid
                this.isAcknowledged = purchase.isAcknowledged
            }



            val map = HashMap<String, ModelSubscription>()

            // The Gson round trip gives each key its own ModelSubscription instance.
            map[References.getSubscription(it.uid)] = Gson().fromJson(Gson().toJson(modelSubscription), ModelSubscription::class.java)

            linkedIds?.forEach { p ->
                map[References.getSubscription(p.key)] = Gson().fromJson(Gson().toJson(linkedSubscription), ModelSubscription::class.java)
            }

            println("the update map is $map")

            // Every entry goes to the base reference in a single update, so the payer and linked
            // records are written by the same request.
            Presenter.taskForUPDATERequest(References.baseRef(), map as Map<String, Any?>) { success, _ ->
                if (success) {
                    Utils.markPremium()
                    // The first argument is true only for remove_ads_f60.
                    completion(ProcessedPurchaseInfo((skus == "remove_ads_f60"), null, true))
                } else {
                    completion(ProcessedPurchaseInfo(false, Utils.getContext().getString(R.string.something_went_wrong, ""), false))
                }
            }
        } ?: kotlin.run {
            // With no signed-in user nothing is written, and completion still gets the error
            // message, with a last argument of true rather than the false used for a failed
            // update.
            completion(ProcessedPurchaseInfo(false, Utils.getContext().getString(R.string.something_went_wrong, ""), true))
        }
    }

    fun checkWasPurchaseInitiatedAndIncomplete(): Boolean {
        // This is true while a purchase has been started and not yet confirmed as processed.
        return Utils.getValue("purchaseInitiatedCheckForPurchasesOnAppStart")
    }

    /**
     * If the Firebase uid is null, completion is never called. A missing stored subscription gives
     * a null sku, so processing continues with null linkedIds.
     */
    fun handlePurchase(purchase: Purchase, completion: (ProcessedPurchaseInfo) -> Unit) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            "Purchase ${purchase.orderId} is not in purchased state yet".logd()
            completion(ProcessedPurchaseInfo(false, null, false))
            return
        }
        FirebaseDatabase.getInstance().goOnline()
        if (FirebaseAuth.getInstance().uid != null)
            Presenter.taskForFreshGETRequest(References.getUrl(References.getSubscription(Utils.getUid())), ModelSubscription::class.java) { modelSubscription, _ ->

                val linkedIds = modelSubscription?.linkedPremiumAccounts

                // A matching stored sku means this purchase is already recorded, so nothing is
                // rewritten and success is reported.
                if (modelSubscription?.sku != purchase.getProductId()) {
                    continueHandlePurchase(purchase, linkedIds) { completion(it) }
                } else {
                    TAG.logd()
                    completion(ProcessedPurchaseInfo(modelSubscription?.sku == "remove_ads_f60", null, true))
                }
            }
    }

    fun setPurchaseComplete() {
        Utils.putValue("purchaseInitiatedCheckForPurchasesOnAppStart", false)
    }

    fun setPurchaseInitiated() {
        Utils.putValue("purchaseInitiatedCheckForPurchasesOnAppStart", true)
    }

    /**
     * The rank decides which subscription restoreSubscriptions keeps, and unknown ids get -1. For
     * example, yearly (3) beats monthly (1).
     */
    private fun skuCode(itemSku: String?): Int {
        return when (itemSku) {
            "remove_ads_f60" -> {
                0
            }
            "monthly_family_premium_membership_family360" -> {
                1
            }
            "half_yearly_subscription_family360" -> {
                2
            }
            "yearly_premium_subscription" -> {
                3
            }
            else -> -1
        }
    }

    /**
     * With a null client or a non-OK response, the flag is left unchanged.
     */
    fun restoreSubscriptions(mBillingClient: BillingClient?) {
        mBillingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {
                    var validPurchase: Purchase? = null
                    for (purchase in purchases) {
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                        val sku = purchase.products[0]

                        "Already purchased ${purchase.getProductId()}".logd()

                        // The comparison is strict, so when two purchases have the same rank the
                        // one seen first is kept.
                        if (validPurchase == null || skuCode(sku) > skuCode(validPurchase.getProductId())) {
                            // keep the highest-priority subscription
                            validPurchase = purchase
                        }
                    }

                    "The valid purchase is $validPurchase".logd()
                    // When nothing is in the PURCHASED state, the flag is cleared at once, because
                    // there is nothing left to process.
                    if (validPurchase != null) {
                        //OK now acknowledging the purchase if not acknowledged
                        acknowledgePurchase(validPurchase, mBillingClient)
                    } else setPurchaseComplete()
                } else setPurchaseComplete()//so no item is purchased reset the purchasing check value

            }
        }
    }

}
