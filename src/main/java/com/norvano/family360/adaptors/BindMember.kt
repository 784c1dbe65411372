package com.norvano.family360.adaptors

/** Told whether a member's photo could be loaded. */
abstract class BindMember {
    abstract fun onImgFetch(boolean: Boolean)
}
