// Stand-in for the Google Places SDK's older Autocomplete widget (see Places): a search box whose text
// is looked up with the platform's Geocoder; picking a result answers with that Place.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import java.util.Locale
import java.util.concurrent.Executors

class AutocompleteActivity : Activity() {
    private val results = ArrayList<Address>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val query = EditText(this).apply {
            hint = "Search"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        val list = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(query)
            addView(list)
        })
        // The lookup runs only on the search action, while the real widget suggests places as the
        // user types.
        query.setOnEditorActionListener { view, _, _ ->
            search(view.text.toString())
            true
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val address = results[position]
            // The id is null here, while places from the real widget carry a place id.
            val place = Place(null, address.featureName ?: address.getAddressLine(0), LatLng(address.latitude, address.longitude))
            setResult(RESULT_OK, Intent().putExtra(Autocomplete.EXTRA_PLACE, place))
            finish()
        }
    }

    /** Looks the text up off the main thread, and lists what it finds. */
    private fun search(text: String) {
        if (!Geocoder.isPresent()) {
            setResult(RESULT_ERROR, Intent().putExtra(Autocomplete.EXTRA_STATUS, Status(8, "No geocoder on this device")))
            finish()
            return
        }
        val main = Handler(Looper.getMainLooper())
        Executors.newSingleThreadExecutor().execute {
            val found = try {
                @Suppress("DEPRECATION")
                Geocoder(this, Locale.getDefault()).getFromLocationName(text, 5) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            main.post {
                results.clear()
                results.addAll(found)
                adapter.clear()
                adapter.addAll(found.map { it.getAddressLine(0) ?: it.featureName ?: "" })
            }
        }
    }

    companion object {
        const val RESULT_ERROR = 2
    }
}
