// Stand-in for com.suddenh4x.ratingdialog (not served here): the lowest rating that counts as good.
package com.suddenh4x.ratingdialog.preferences

enum class RatingThreshold(val stars: Int) {
    THREE(3), FOUR(4)
}
