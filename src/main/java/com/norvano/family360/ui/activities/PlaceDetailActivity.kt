/*
 * Shows one timeline entry on a map, together with its address and time range. onCreate reads a
 * ModelTimeLine from the launching intent, fills in the duration and starts an address lookup. The
 * map callback, which arrives separately, draws a marker, an accuracy circle and the chosen map
 * style. When the address comes back, it is stored on the shared timeLineObject. It is then
 * replaced by a cached saved-place name if the point lies inside that place's radius. The "add to
 * places" view opens EditMyPlace with the entry's coordinates.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelTimeLine
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils

class PlaceDetailActivity : AppCompatActivity(), OnMapReadyCallback {

    private var timeLineObject: ModelTimeLine? = null
    private var toolbarTitle: TextView? = null
    private lateinit var gMap: GoogleMap

    /**
     * Parses the JSON place list cached in prefs under a key suffixed with the currently selected
     * circle. Returns an empty list when nothing has been cached for that circle.
     */
    private fun loadCachePlaces(): ArrayList<ModelGeofence> {
        var list = ArrayList<ModelGeofence>()
        val gson = Gson()
        val json = Utils.getPrefs().getString("placesCacheJson${Utils.currentSelectedCircle()}", null)
        if (json != null) {
            list = gson.fromJson(json, object : TypeToken<List<ModelGeofence>>() {}.type)
        }
        return list
    }

    private fun setAddress(addr: String) {
        val statusLabel = findViewById<TextView>(R.id.address)
        statusLabel.text = addr

        // The stored value is the fallback name that setUpPlaceMappedAddress reads, so this
        // assignment must come before that call.
        timeLineObject?.currentAddress = addr;

        val addPlace = findViewById<TextView>(R.id.add_to_places)

        setUpPlaceMappedAddress(timeLineObject, statusLabel, addPlace)
    }

    /**
     * Location.distanceTo gives metres, which are compared with each cached place's radius. For
     * example, a distance of 80 against a radius of 100 matches. When several places match, the
     * last one in the list wins. A match also needs a non-null currentAddress.
     */
    private fun setUpPlaceMappedAddress(model: ModelTimeLine?, statusLabel: TextView, addPlace: TextView) {
        val cachedPlaces = loadCachePlaces()
        var placeName: String? = model?.currentAddress
        // A saved place within range replaces the address and hides the "add place" action
        for (geofence in cachedPlaces) {
            val location = Location("")
            location.latitude = geofence.latitude
            location.longitude = geofence.longitude
            val modelLocation = Location("")
            // Requires the entry's latitude and longitude to be present and numeric, since they
            // are converted here for every cached place.
            modelLocation.latitude = model?.latitude?.toDouble()!!
            modelLocation.longitude = model?.longitude?.toDouble()!!
            val distance = modelLocation.distanceTo(location)
            if (model?.currentAddress != null && distance <= geofence.radius) {
                placeName = geofence.placeName
                addPlace.visibility = View.GONE
            }
        }
        // The listener is attached even when the view is hidden. It only launches when both
        // coordinates exist, and unparsable text is passed on as a null extra.
        addPlace.setOnClickListener{
            if(model?.latitude != null && model.longitude != null) {
                val intent = Intent(this@PlaceDetailActivity, EditMyPlace::class.java)
                intent.putExtra("latitude", model.latitude!!.toDoubleOrNull())
                intent.putExtra("longitude", model.longitude!!.toDoubleOrNull())
                startActivity(intent)
            }
        }
        statusLabel.text = placeName
    }

    /**
     * The address lookup starts only when both coordinates exist. The duration is set whenever the
     * object itself is non-null.
     */
    private fun setupViews(timeLineObject: ModelTimeLine?) {
        if (timeLineObject != null) {

            val userLocation : LatLng? = if (timeLineObject.latitude != null  && timeLineObject.longitude != null)
                LatLng(timeLineObject.latitude!!.toDouble(), timeLineObject.longitude!!.toDouble())
            else null

            val socCoord = Location("")
            if (userLocation != null) {
                socCoord.latitude = userLocation.latitude
                socCoord.longitude = userLocation.longitude
                val mUid = Utils.getUid()
                getAddressForLocation(socCoord, mUid)
            }

            val duration = findViewById<TextView>(R.id.duration)
            duration.text = Utils.getTimeRange(timeLineObject)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_detail)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        toolbarTitle = findViewById(R.id.toolbarTitle)
        // The launching intent must carry a ModelTimeLine under this key, otherwise the cast
        // fails.
        timeLineObject = intent.getSerializableExtra("timeLineObject") as ModelTimeLine
        toolbarTitle?.let { it.text = getString(R.string.place_detail) }
        setupViews(timeLineObject)
        val closeImg = findViewById<ImageView>(R.id.back)
        closeImg.setOnClickListener { finish() }
    }

    /**
     * May run before or after the address lookup finishes. The two paths update different views.
     * When a marker is placed, the camera zooms to level 19 on it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        if (timeLineObject?.longitude != null && timeLineObject?.latitude != null) {
            val mLatLng = timeLineObject?.latitude?.let {
            timeLineObject?.longitude?.let { it1 ->
                LatLng(it.toDouble(), it1.toDouble())
            } }

            val markerOptions = mLatLng?.let {
                MarkerOptions().position(it).icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(this@PlaceDetailActivity, R.layout.place_marker_layout)))
            }
            val marker = markerOptions?.let { gMap.addMarker(it) }
            // The values "dark" and "standard" force that style. Any other value, including none,
            // follows the app theme.
            val mapStyle: String? = Utils.getStringFromPrefs("mapStyle")

            if (mapStyle == "dark") {
                gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.dark_style));
            } else if (mapStyle == "standard") {
                gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.standard_style));
            } else {
                val isDarkTheme = Utils.isDarkThemeEnabled(this);
                val mapStyleRes = if (isDarkTheme) R.raw.dark_style else R.raw.standard_style;
                gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, mapStyleRes));
            }
            // The circle's radius in metres is the entry's accuracy. The accuracy must be non-null
            // whenever coordinates are present.
            val circleOptions = mLatLng?.let { CircleOptions().center(it).radius(timeLineObject?.accuracy!!.toDouble()).strokeWidth(1f).strokeColor(Color.argb(95, 153, 255, 204)).fillColor(Color.argb(155, 153, 255, 204)) }
            circleOptions?.let { gMap.addCircle(it) }
            if (marker != null) {
                val cu = CameraUpdateFactory.newLatLngZoom(marker.position, 19f)
                gMap.animateCamera(cu)
            }
        }

        // Runs even when the entry has no coordinates, because gMap is already assigned above.
        UserValidation.addLabelsAndPlaces(gMap, this)
    }

    /**
     * The result is posted through runOnUiThread because setAddress touches views. A null address
     * is shown as "Unknown Address".
     */
    private fun getAddressForLocation(location: Location, uid: String) {
        Utils.getAddress(location, this) { address ->
            runOnUiThread {
                setAddress(address ?: "Unknown Address")
            }
        }
    }

}
