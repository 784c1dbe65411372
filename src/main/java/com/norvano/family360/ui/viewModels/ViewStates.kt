package com.norvano.family360.ui.viewModels

import com.android.billingclient.api.ProductDetails
import com.norvano.family360.dataModels.ModelPremiumUser

/** One-off states of the linked-premium screen. */
sealed class UIViewState {
    data class UpdatedPremiumLinkLimit(val limit: Int) : UIViewState()
    data class ProductDetail(val productID: ProductDetails) : UIViewState()
}

/** The linked-premium screen's list. */
sealed class ListDataViewState {
    data class Data(val list: List<ModelPremiumUser>) : ListDataViewState()
}

/** The state of a profile photo upload. */
sealed class UpdateDPUIState {
    object Loading : UpdateDPUIState()
    object Success : UpdateDPUIState()
    class Error(val message: String?) : UpdateDPUIState()
}

/** Requests that a member's device refresh something of another member's, by what changed. */
enum class UpdateActions {
    UDP, LOCATIONPUSHIOSTOKENCHANGED, USERSFCMTOKENCHANGED
}
