/*
 * Callback the premium benefits list uses to ask its host to restore purchases.
 */
package com.norvano.family360.adaptors

interface BOPDInterface {
    fun restorePurchase()
}
