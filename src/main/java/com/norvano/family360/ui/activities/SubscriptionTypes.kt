/*
 * Pack kinds, whose names are stored as packType and compared by name.
 */
package com.norvano.family360.ui.activities

enum class SubscriptionTypes {
    monthlyFamilyPack, halfYearlyFamilyPack, individualPack, AnnualFamilyPack
}
