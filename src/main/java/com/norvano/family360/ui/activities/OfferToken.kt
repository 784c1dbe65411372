package com.norvano.family360.ui.activities

import com.android.billingclient.api.ProductDetails

/** The token of a subscription's first offer, which a purchase of it must name. */
fun getOfferToken(productDetails: ProductDetails): String =
    productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
