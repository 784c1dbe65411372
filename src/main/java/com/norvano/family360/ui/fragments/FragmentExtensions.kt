package com.norvano.family360.ui.fragments

import android.content.Context
import androidx.fragment.app.Fragment

/** Runs block with the fragment's context, only while the fragment is attached to one. */
fun Fragment.checkIfFragmentAttached(block: Context.() -> Unit) {
    val context = context
    if (isAdded && context != null) block(context)
}
