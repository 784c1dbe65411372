/*
 * Mutable holder pairing an Int with a description; not a data class, so equality is by identity.
 */
package com.norvano.family360.dataModels

class PlaceIcon(var res: Int,
                var desc: String)
