/*
 * Supplies a ViewModelStoreOwner by calling producer on every invoke and casting the result, which
 * fails for null or any non-owner value.
 */
package com.norvano.family360.ui.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }
}
