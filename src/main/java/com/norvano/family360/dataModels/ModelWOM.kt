/*
 * Immutable record whose properties all have defaults, giving a no-argument constructor; c and d
 * may be null.
 */
package com.norvano.family360.dataModels

data class ModelWOM(
    val a:String = "",
    val b:String = "",
    val c:String? = null,                        // optional
    val d: HashMap<String, Any>? = null          // null by default
)
