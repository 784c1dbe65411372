/*
 * Mutable holder pairing a billing ProductDetails with price and description strings, a
 * current-subscription flag and an Int sort key.
 */
package com.norvano.family360.dataModels

import com.android.billingclient.api.ProductDetails

class PremiumModel(var price:String,
                   var overprice:String,
                   var desc:String,
                   var currentSub:Boolean,
                   var skuDetails: ProductDetails,
                   var sortId:Int)
