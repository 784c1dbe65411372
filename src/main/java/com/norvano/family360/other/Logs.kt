package com.norvano.family360.other

import android.util.Log

private const val DEFAULT_TAG = "Family360"

/** Logs this text at debug level, under tag (the app's tag when none is given). */
fun String.log(tag: String? = null) {
    Log.d(tag ?: DEFAULT_TAG, this)
}

fun String.logd() {
    Log.d(DEFAULT_TAG, this)
}

fun String.loge() {
    Log.e(DEFAULT_TAG, this)
}
