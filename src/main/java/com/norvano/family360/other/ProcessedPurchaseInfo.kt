package com.norvano.family360.other

/** The outcome of recording a purchase. */
data class ProcessedPurchaseInfo(
    val isIndividualPack: Boolean,
    val errorMessage: String?,
    val isPurchaseSuccessful: Boolean
)
