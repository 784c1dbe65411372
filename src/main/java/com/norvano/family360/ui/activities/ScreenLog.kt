package com.norvano.family360.ui.activities

import android.util.Log

/** Logs which screen (or object) a step runs in. */
fun name(screen: Any) {
    Log.d("Family360", screen.javaClass.simpleName)
}
