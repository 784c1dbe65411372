package com.norvano.family360.dataModels

/** The newest published version, and for whom an update prompt is meant. */
data class ModelLatestVersion(
    var versionCode: Int = 0,
    var specificFor: Int = 0,
    var isForPremium: Boolean = false,
    var isImportantUpdate: Boolean = false
)
