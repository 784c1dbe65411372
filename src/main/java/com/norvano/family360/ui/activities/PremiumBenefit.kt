/*
 * Holds one premium benefit's description, index and optional icon.
 */
package com.norvano.family360.ui.activities

import android.graphics.drawable.Drawable

data class PremiumBenefit(
        var desc: String,
        var index: Int,
        var drawable: Drawable?
)
