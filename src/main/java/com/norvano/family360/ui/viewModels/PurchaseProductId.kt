package com.norvano.family360.ui.viewModels

import com.android.billingclient.api.Purchase

/** The product this purchase is for. */
fun Purchase.getProductId(): String = getProductId(this)
