// Stand-in for the Google Play Store app's billing service, which no machine here has (a billing
// service, not rebuilt): the account on this phone and what it owns. Every product asked for is on
// sale, in its plainest form: a subscription has one offer, at one flat price. The account is unpaid:
// it owns nothing, and the Play sheet ends as a buyer who backs out of it. Nothing here makes a
// purchase; only the tests may hand the store one, through checkout or owned.
package com.android.billingclient.api

object PlayStore {
    /** The one price of every product, in micros of a US dollar, and as the Play sheet shows it. */
    internal const val PRICE_MICROS = 4_990_000L
    internal const val FORMATTED_PRICE = "$4.99"

    /** What the account owns: each purchase with the type of its product. */
    @JvmField val owned = mutableListOf<Pair<String, Purchase>>()

    /** How the Play sheet ends for a product: the purchase made, or null when the buyer backs out (as when unset). */
    @JvmField var checkout: ((ProductDetails) -> Purchase?)? = null

    internal fun details(product: QueryProductDetailsParams.Product) = ProductDetails(product.productId, product.productType,
        if (product.productType != BillingClient.ProductType.SUBS) null
        else listOf(ProductDetails.SubscriptionOfferDetails("${product.productId}:offer",
            ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(FORMATTED_PRICE, PRICE_MICROS))))))

    internal fun owning(token: String) = owned.indexOfFirst { it.second.purchaseToken == token }
}
