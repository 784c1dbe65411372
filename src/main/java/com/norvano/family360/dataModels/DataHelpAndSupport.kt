package com.norvano.family360.dataModels

/** A help and diagnosis row: a finding, its explanation, the fix's label and whether all is fine. */
data class DataHelpAndSupport(
    val title: String,
    val message: String,
    val actionText: String,
    val code: Int,
    val fixed: Boolean
)
