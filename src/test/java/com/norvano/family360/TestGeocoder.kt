package com.norvano.family360

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The platform geocoder of a test: every place is at the address line the test gives. */
@Implements(Geocoder::class)
class TestGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOfNotNull(line?.let { Address(Locale.UK).apply { setAddressLine(0, it); setLatitude(latitude); setLongitude(longitude) } })

    /** A name is found at [found], as a place of that name. */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        listOf(Address(Locale.UK).apply { featureName = name; setAddressLine(0, line ?: name); latitude = found.first; longitude = found.second })

    companion object {
        var line: String? = null
        var found = 51.5014 to -0.1419

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}
