/*
 * Shows one recorded trip: the route is drawn on a Google map, with start and end markers,
 * addresses, times and speed figures. onCreate reads a ModelTimeLine from the launching intent and
 * asks for the map asynchronously. Once onMapReady fires, it applies the map type and style, then
 * parses the route coordinates out of the object's static map URL into pointList. setUpPolylines
 * draws that list, fits the camera to it and hands its first and last points to setupViews.
 * setupViews resolves the two addresses asynchronously and fills the time labels.
 */
package com.norvano.family360.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelTimeLine
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import java.text.SimpleDateFormat

/**
 * Acts as its own map callback, so all map work waits until onMapReady has assigned mMap.
 */
class TripDetailsActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap

    /**
     * Comes from the "timeLineObject" intent extra; it supplies the route URL, distance, duration
     * and speeds.
     */
    private var timeLineObject: ModelTimeLine? = null
    private var mapUrl: String? = null
    private var markers: ArrayList<Marker>? = null
    private var toolbarTitle: TextView? = null
    /**
     * Collects route points in path order; parseAndAddCoordinates fills it and setUpPolylines
     * reads it.
     */
    private var pointList: ArrayList<Location>? = ArrayList()
    lateinit var speedBox: LinearLayout
    lateinit var averageSpeed: TextView
    lateinit var maxSpeed: TextView
    var line: Polyline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_details)

        markers = ArrayList()
        toolbarTitle = findViewById(R.id.toolbarTitle)
        speedBox = findViewById(R.id.speedBox)
        averageSpeed = findViewById(R.id.averageSpeed)
        maxSpeed = findViewById(R.id.maxSpeed)

        // The cast assumes the launcher always puts a ModelTimeLine under this key.
        timeLineObject =
            intent.getSerializableExtra("timeLineObject") as ModelTimeLine

        if(toolbarTitle != null)
            toolbarTitle?.text = timeLineObject?.distance

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener {
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Falls back to a normal map when no map type has been saved.
        val mapTypeFromPrefs = Utils.getPrefs().getInt("mapType", GoogleMap.MAP_TYPE_NORMAL)

        mMap.mapType = mapTypeFromPrefs;


        mapUrl = timeLineObject?.staticMapUrl
        // An explicit "dark" or "standard" preference wins; otherwise the system dark theme
        // decides between the two raw styles.
        val pref = Utils.getStringFromPrefs("mapStyle")
        if (pref == "dark") {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.dark_style))
        } else if (pref == "standard") {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.standard_style))
        } else if (Utils.isDarkThemeEnabled(this)) {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.dark_style))
        } else {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.standard_style))
        }

        // Average speed is written only when a max speed is present too.
        if (timeLineObject?.maxSpeed != null) {
            maxSpeed.text = timeLineObject?.maxSpeed
            if (timeLineObject?.averageSpeed != null) {
                averageSpeed.text = timeLineObject?.averageSpeed
            }
        }

        // Runs after mMap is assigned, because drawing the route needs the map.
        parseMapUrl(mapUrl)
        UserValidation.addLabelsAndPlaces(mMap, this)

    }

    /**
     * Reads the URL's "path" query parameter as "|"-separated segments. Segments at index 0 and 1
     * are skipped, and nothing is parsed unless there are at least four segments. For example,
     * "a|b|1.0,2.0|3.0,4.0" yields two points, while a three-segment path yields none.
     */
    private fun parseMapUrl(mapUrl: String?) {
        if (mapUrl != null) {
            val uri = Uri.parse(mapUrl)
            val pathParameter = uri.getQueryParameter("path")

            if (pathParameter != null) {
                // Split the path parameter by "|"
                val coordinatePairs: List<String> = pathParameter.split("|")

                // Iterate over the coordinate pairs and extract latitude and longitude
                for ((i, coordinatePair) in coordinatePairs.withIndex()) {
                    if (coordinatePairs.size > 3) {
                        if (i > 1) {
                            parseAndAddCoordinates(coordinatePair)
                        }
                    }
                }
            }
            // Called even when nothing was parsed; setUpPolylines returns early on an empty list.
            pointList?.let { setUpPolylines(it) }
        }
    }

    /**
     * Accepts only "lat,lng" segments that split into exactly two parts; anything else is ignored.
     */
    private fun parseAndAddCoordinates(param: String) {
        val splitString = param.split(",")
        splitString.let {
            if (it.size == 2) {
                val latitude = it[0].toDouble()
                val longitude = it[1].toDouble()

                //creating a location object and storing lat and long
                val targetLocation = Location("")
                targetLocation.latitude = latitude
                targetLocation.longitude = longitude
                pointList?.add(targetLocation)
            }
        }

    }

    /**
     * Copies the endpoints into fresh Location objects before the address lookups.
     */
    private fun setupViews(fromLocation: Location, toLocation: Location) {
        val locationItem = Location("")
        locationItem.longitude = fromLocation.longitude
        locationItem.latitude = fromLocation.latitude

        val userLatLng = Location("")
        userLatLng.longitude = toLocation.longitude
        userLatLng.latitude = toLocation.latitude


        // An empty uid sends this address to addressI; the uid passed on the next line sends that
        // result to addressII (see displayView).
        getAddressForLocation(locationItem, "")
        getAddressForLocation(userLatLng, Utils.getUid())
        val time1 = findViewById<TextView>(R.id.timeI)
        val time2 = findViewById<TextView>(R.id.timeII)
        // Expects a duration like "9:00 AM - 9:30 AM (30 min)", which gives timeI "9:00 AM" and
        // timeII "9:30 AM". If the text does not split into exactly two parts, the labels are left
        // unchanged.
        val stringList: List<String>? = timeLineObject?.duration?.split(" - ")
        if (stringList?.size == 2) {
            time1.text = stringList?.get(0)
            time2.text =
                stringList?.get(1)?.substringBefore(" (")
        }
    }


    /**
     * The callback may arrive off the main thread, so the TextView update is posted through
     * runOnUiThread. A null address is shown as "Unknown Address".
     */
    private fun getAddressForLocation(location: Location, uid: String) {
        Utils.getAddress(location, this) { address: String? ->
            runOnUiThread {
                if (address != null) {
                    displayView(address, uid)
                } else {
                    displayView("Unknown Address", uid)
                }
            }
        }
    }

    /**
     * The uid only selects which label to fill: empty means the start label, any other value means
     * the end label.
     */
    private fun displayView(address: String, uid: String) {

        if (uid.equals("")) {
            val addressI = findViewById<TextView>(R.id.addressI)
            addressI.text = address
        } else {
            val addressII = findViewById<TextView>(R.id.addressII)
            addressII.text = address
        }
    }

    /**
     * Draws the route in list order, marks the first point as "from" and the last as "to", then
     * fits the camera so that every point is visible.
     */
    private fun setUpPolylines(points: ArrayList<Location>) {
        if (points.isEmpty()) return
        //drawing polyline
        val polylineOptions: PolylineOptions =
            PolylineOptions().width(6f)
                .color(
                    ContextCompat.getColor(
                        this, R.color.mapPolylineColor
                    )
                )
                .geodesic(false)
        for (z in points.indices) {
            val point = points[z]
            polylineOptions.add(LatLng(point.latitude, point.longitude))
        }
        // Keeps the drawn polyline in the line field.
        line = mMap.addPolyline(polylineOptions)
        val builder = LatLngBounds.Builder()
        for (location in points) {
            builder.include(LatLng(location.latitude, location.longitude))
        }

        val firstlatLng = LatLng(points.first().latitude, points.first().longitude)
        val firstLocation = MarkerOptions().position(firstlatLng).icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(this, R.layout.source_marker_layout))).title(getString(R.string.from))
        mMap.addMarker(firstLocation)

        val lastlatLng = LatLng(points.last().latitude, points.last().longitude)
        val lastLocation = MarkerOptions().position(lastlatLng).icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(this, R.layout.destination_marker_layout))).title(getString(R.string.to))
        mMap.addMarker(lastLocation)

        val bounds = builder.build()
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // On a 1080-pixel-wide screen this gives 270 pixels of padding.
        val padding = (width * 0.25).toInt() // offset from edges of the map 25% of screen width

        // Passing the screen size explicitly lets the bounds update be computed from the display
        // metrics rather than from the map view's measured size.
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
        mMap.moveCamera(cu)

        // Fills the address and time labels only after the route has been drawn, and only when at
        // least one point exists.
        setupViews(points.first(),points.last())

    }

    /**
     * Formats a millisecond timestamp as, for example, "@ 3:05 PM" in the device's default time
     * zone.
     */
    fun getTime(timestamp: Long): String {
        val date = java.util.Date(timestamp)
        return "@ " + SimpleDateFormat("h:mm a").format(date)
    }

    /**
     * Same format as getTime, but prefixed with "-" instead of "@ ".
     */
    private fun getTillCurrentTimeZone(tillTimeStamp: Long): String {
        val date = java.util.Date(tillTimeStamp)
        return "-" + SimpleDateFormat("h:mm a").format(date)
    }

    /**
     * Shows the timeline entry's current address, unless its coordinates fall inside a cached
     * place. In that case the place name is shown instead and addPlace is hidden. When several
     * places match, the last one in the list wins. The loop needs the entry's latitude and
     * longitude as numeric strings.
     */
    @SuppressLint("SetTextI18n")
    private fun setUpPlaceMappedAddress(
        tlm: ModelTimeLine?,
        statusLabel: TextView,
        addPlace: TextView
    ) {
        // set the address to the textview
        val list: List<ModelGeofence> = Utils.loadCachePlaces()
        var s: String? = tlm?.currentAddress

        for (element in list) {
            val placeLocation = Location("")
            placeLocation.latitude = element.latitude
            placeLocation.longitude = element.longitude
            val targetLocation = Location("")
            targetLocation.latitude = tlm?.latitude?.toDouble()!!
            targetLocation.longitude = tlm?.longitude?.toDouble()!!

            val distanceInMeters: Float = targetLocation.distanceTo(placeLocation)

            // Place matching applies only when the entry has a current address.
            if (tlm?.currentAddress != null) {
                if (distanceInMeters <= element.radius) {
                    s = element.placeName
                    addPlace.visibility = View.GONE
                }
            }
        }

        // Opens EditMyPlace with the entry's coordinates as Double extras; an unparsable string is
        // passed as null.
        addPlace.setOnClickListener {
            if (tlm?.latitude != null && tlm.longitude != null) {
                val intent = Intent(this, EditMyPlace::class.java)
                intent.putExtra("latitude", tlm.latitude?.toDoubleOrNull())
                intent.putExtra("longitude", tlm.longitude?.toDoubleOrNull())
                startActivity(intent)
            }
        }
        statusLabel.text = s
    }
}
