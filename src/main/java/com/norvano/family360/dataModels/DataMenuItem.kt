package com.norvano.family360.dataModels

/** A row of the menu: its title and the code of the screen it opens. */
data class DataMenuItem(
    val title: String?,
    val code: Int
)
