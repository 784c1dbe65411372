package com.norvano.family360.ui.viewModels

import com.android.billingclient.api.Purchase

/** The product a purchase is for (its first, as the app sells one per purchase). */
fun getProductId(purchase: Purchase): String = purchase.products.first()
