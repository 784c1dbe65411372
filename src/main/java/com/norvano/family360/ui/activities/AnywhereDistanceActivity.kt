/*
 * Shows how far any chosen point is from the user. The destination is either the map's centre or a
 * place picked through Places autocomplete, and its distance and address fill two text views.
 * Moving the camera clears the map and shows a floating pin. When the camera stops, a marker and a
 * 100 m circle are drawn at its target and refreshViews recomputes. refreshViews stores the
 * destination in destin, which onResume, the preference listener and the my-location listener
 * reuse to redraw after new fixes.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.services.GpsService

import io.nlopez.smartlocation.SmartLocation

class AnywhereDistanceActivity : AppCompatActivity(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener {

    lateinit var sharedPreferences: SharedPreferences
    /**
     * Created in onCreate.
     */
    private var editor: SharedPreferences.Editor? = null
    /**
     * Assigned only in onMapReady, so anything touching it before the map is ready must check
     * isInitialized, as the map-type button does.
     */
    private lateinit var mMap: GoogleMap
    private var destin: LatLng? = null
    private var myMarker: Marker? = null
    /**
     * Reacts only to changes of the "longitude" key, and only once a destination exists.
     */
    var listener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, s ->
            if (s.equals("longitude")) {
                destin?.let { refreshViews(it) }
            }
        }
    private val AUTOCOMPLETE_REQUEST_CODE = 11

    /**
     * Prefers SmartLocation's last fix. Otherwise it falls back to coordinates saved as strings in
     * "privatePrefs", where "-1" marks a value that is absent. A result needs both latitude and
     * longitude to differ from -1, so a stored pair of "10.5" and "-1" gives null.
     */
    private fun lastLocation(): LatLng? {
        return if (SmartLocation.with(this).location().lastLocation != null) {
            val location = SmartLocation.with(this).location().lastLocation
            LatLng(
                location!!.latitude,
                location.longitude
            )
        } else {
            val prefs = getSharedPreferences("privatePrefs", MODE_PRIVATE)
            if (prefs?.getString("latitude", "-1") != null) {
                val lat = prefs.getString("latitude", "-1")!!.toDouble()
                val lng = prefs.getString("longitude", "-1")!!.toDouble()
                prefs.getFloat("accuracy", 0f)
                prefs.getFloat("speed", 0f)
                if (lat != -1.0 && lng != -1.0) {
                    LatLng(lat, lng)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    private fun refreshViews(destination: LatLng) {
        // Kept for the location listeners and onResume, which redraw the distance to it.
        this.destin = destination
        // Wrapped in a Location because distanceTo and Utils.getAddress take Location rather than
        // LatLng.
        val destin = Location("")
        destin.longitude = destination.longitude
        destin.latitude = destination.latitude

        // The map's own location dot may have no fix yet. In that case the distance text keeps its
        // previous value, while the address is still looked up below.
        if (mMap.myLocation != null) {
            val distance = findViewById<TextView>(R.id.distance)
            val dis = mMap.myLocation.distanceTo(destin)
            if (dis > 1000) {
                distance.text = getString(
                    R.string.away_from_you,
                    Utils.getLargeDistance(dis)
                )
            } else {
                distance.text = getString(
                    R.string.away_from_you, Utils.getDistance(dis)
                )
            }
        }
        getAddressForLocation(destin, Utils.getUid())
    }

    private fun getAddressForLocation(location: Location, uid: String) {
        // The callback may deliver a null address, which is shown as "Unknown Address".
        Utils.getAddress(location, this) { address: String? ->
            setAddress(address ?: "Unknown Address")
        }
    }

    private fun setAddress(addr: String) {
        findViewById<TextView>(R.id.address).text = addr
    }

    private fun setupAutocomplete() {
        val fields: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // OVERLAY mode shows the search over this screen. Only id, name and coordinates are
        // requested, which is all onActivityResult reads.
        val intent = Autocomplete.
        IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val addr = findViewById<TextView>(R.id.address)
        // Only results from the autocomplete request are handled. A picked place shows its name,
        // an error shows "NA", and a cancel leaves the address view unchanged.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    val place: Place = Autocomplete.getPlaceFromIntent(data!!)
                    addr.text = place.name.toString()

                    /** Animate zoom to the searched place;
                     * @see onCameraIdle for the new camera target
                     *  */
                    val destination = place.latLng!!
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                        destination,
                        17f
                    ))

                    // Refreshes at once for the picked place. The camera animation then fires
                    // onCameraMove and onCameraIdle, which redraw the marker and refresh again for
                    // the final camera target.
                    refreshViews(place.latLng!!)
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    val status: Status = Autocomplete.getStatusFromIntent(data!!)
                    addr.text = "NA"
                }
                RESULT_CANCELED -> {
                }
            }
        }
    }

    override fun onCameraIdle() {
        // The floating pin shown during movement is swapped for a real marker at the spot where
        // the camera settled.
        val imageLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
        imageLocationPinUp?.visibility = View.GONE
        val markerOptions = MarkerOptions()
        val latLng = mMap.cameraPosition?.target!!
        val marker = mMap.addMarker(
            markerOptions.position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(resources, R.drawable.ic_action_location)
                    )
                )
        )

        val circleOptions = CircleOptions()
        // The circle is centred on the marker only when a marker was added; without it the circle
        // keeps its default centre.
        if (marker?.position != null) circleOptions.center(marker.position)
        circleOptions.radius(100.0)
            .strokeColor(Color.argb(0x50, 0x99, 0xff, 0xCC))
            .fillColor(Color.argb(0x50, 0x99, 0xff, 0xCC))
        mMap.addCircle(circleOptions)

        /** Destination LatLng*/
        if (marker != null) {
            refreshViews(marker.position)
        }
    }

    override fun onCameraMove() {
        // Clearing removes every overlay: the previous marker and circle, and also the user's
        // marker from onMapReady. Only the marker that onCameraIdle adds next stays visible.
        mMap.clear()
        val imageLocationPinUp = findViewById<ImageView>(R.id.imgLocationPinUp)
        imageLocationPinUp?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anywhere_distance)
        sharedPreferences = Utils.getPrefs()
        editor = sharedPreferences.edit()
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives asynchronously in onMapReady, which sets up everything that needs mMap.
        mapFragment.getMapAsync(this)
        // Tapping the address text opens the place search.
        findViewById<TextView>(R.id.address).setOnClickListener {
            setupAutocomplete()
        }
        val type = findViewById<ImageButton>(R.id.map_type)
        type.setOnClickListener {
            if (::mMap.isInitialized) {
                UserValidation.showMapTypeSelectorDialog(this, mMap)
            }
        }

    }

    /**
     * Manipulates the map once available.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Needs fine or coarse permission. Without either it returns before the camera listeners
        // are set, so dragging the map never updates the destination.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mMap.isMyLocationEnabled = true
        mMap.isBuildingsEnabled = true
        mMap.isIndoorEnabled = true
        mMap.uiSettings.isAllGesturesEnabled = true
        mMap.uiSettings.isZoomControlsEnabled = true
        UserValidation.setupMap(mMap, this)
        val lastLocation = lastLocation()
        // With no known location the camera stays where the map starts.
        val cameraUpdate: CameraUpdate? = if (lastLocation != null) {
            CameraUpdateFactory.newLatLngZoom(
                lastLocation,
                17f
            )
        } else {
            null
        }
        cameraUpdate?.let { mMap.animateCamera(it) }
        mMap.setOnCameraMoveListener(this)
        mMap.setOnCameraIdleListener(this)

        /** Marker at the user's last known location */
        val markerLocation = lastLocation()
        if (markerLocation != null) {
            myMarker = mMap.addMarker(MarkerOptions().position(markerLocation))
        }
        if (myMarker != null) {
            // Titles the marker with the signed-in user's display name; this stays null when
            // nobody is signed in.
            myMarker!!.title = FirebaseAuth.getInstance().currentUser?.displayName
        }
        myMarker?.showInfoWindow()
        // Redraws the distance only when Utils.distance between the stored last location and the
        // new fix returns at least 0.3, or on every change when no last location is known.
        mMap.setOnMyLocationChangeListener {
            if (lastLocation() != null) {
                if (lastLocation()?.latitude?.let { it1 -> lastLocation()?.longitude?.let { it2 ->
                    Utils.distance(it1, it2, it.latitude,
                        it.longitude)
                } }!! >= 0.3){
                    if (destin != null){
                        refreshViews(destin!!)
                    }
                }
            } else {
                if (destin != null){
                    refreshViews(destin!!)
                }
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // A new fix that the location service stores redraws the distance while the screen shows.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        if (destin != null){
            refreshViews(destin!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistered here to match the registration in onResume, so updates stop while the
        // screen is hidden.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun onStart() {
        super.onStart()
        // The GPS service runs only while this screen is visible and is stopped again in onStop.
        startService(Intent(this, GpsService::class.java))
    }

    override fun onStop() {
        super.onStop()
        stopService(Intent(this, GpsService::class.java))
    }

}
