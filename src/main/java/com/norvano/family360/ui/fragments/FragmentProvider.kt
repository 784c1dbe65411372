/*
 * Function object that always returns the same fragment it was built with.
 */
package com.norvano.family360.ui.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
