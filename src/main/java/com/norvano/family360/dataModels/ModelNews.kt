package com.norvano.family360.dataModels

/** A news item shown as a banner, with an optional link; forPremiumAlso shows it to premium users too. */
data class ModelNews(
    var message: String? = null,
    var link: String? = null,
    var forPremiumAlso: Boolean = false
)
