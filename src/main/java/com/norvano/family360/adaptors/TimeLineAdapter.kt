/*
 * Binds timeline entries into list rows. A row is a trip with a small MapView showing its route,
 * or a stay with an address matched against cached places. When showLastItem is set, an extra
 * trailing row either opens the premium purchase screen or shows a "see more" note. A trip's route
 * can be drawn on two paths, because the map loads asynchronously. The bind step stores the static
 * map URL in the MapView tag and calls bindView, which draws only if the map is ready; otherwise
 * onMapReady reads the tag and draws. Both paths go through parseMapUrl, which fills pointList and
 * hands it to setUpPolylines.
 */
package com.norvano.family360.adaptors

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvano.family360.ApplicationClass
import com.norvano.family360.R
import com.norvano.family360.customfonts.CustomRegularTextView
import com.norvano.family360.customfonts.LatoRegular
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelTimeLine
import com.norvano.family360.databinding.ItemTimelineBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.EditMyPlace
import com.norvano.family360.ui.activities.PlaceDetailActivity
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.activities.TripDetailsActivity
import java.util.Locale

/**
 * showLastItem adds one trailing footer row after the data rows, and hideFirstLine hides the
 * divider of the row at position 0 only.
 */
class TimeLineAdapter(
    val context: Context,
    val showLastItem: Boolean,
    val hideFirstLine: Boolean = false,
    val userName: String?
) : RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder>() {

    /**
     * The refresh runs only when a new list is assigned, so changes made inside the current list
     * show only after reassignment or a separate notify call.
     */
    var timeLineItems: ArrayList<ModelTimeLine> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * holder.
     */
    private lateinit var mLayoutInflater: LayoutInflater

    /**
     * For example, 5 items with showLastItem give 6 rows, and position 5 is the footer handled by
     * the outer else branch of onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return if (showLastItem) {
            timeLineItems.size + 1 // Add 1 for the last item
        } else {
            timeLineItems.size
        }
    }

    /**
     * Ids follow the position, not the item, so an item that moves gets a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so RecyclerView only reuses a holder for the same
     * position, and each new position creates a new holder with its own MapView.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: TimeLineViewHolder, position: Int) {
        // Positions below the list size are data rows, and the one position past the end is the
        // footer. A row with a non-null duration is a trip, and a row with a null duration is a
        // stay.
        if (position < timeLineItems.size) {

            val timeLineModel = timeLineItems[position]
            holder.mapImage.isClickable = false
            if (timeLineModel.duration != null) {
                holder.duration.text = timeLineModel.duration
                holder.distance.text = timeLineModel.distance
                holder.mapImage.visibility = View.VISIBLE
                // The URL is kept in the tag so that onMapReady can still draw the route if the
                // map becomes ready only after this bind.
                holder.mapImage.tag = timeLineModel.staticMapUrl
                if (timeLineModel.isShowTag) {
                    holder.tag.visibility = View.VISIBLE
                    holder.tag.text =
                        Utils.getDayFromTimeStamp(timeLineModel.walkStartTime)
                } else {
                    holder.tag.visibility = View.GONE
                }
                holder.addPlace.visibility = View.GONE
                // Trip details open only when a static map URL exists, and the whole model is
                // passed as the "timeLineObject" extra.
                holder.container.setOnClickListener {
                    if (timeLineModel.staticMapUrl != null) {
                        val intent = Intent(
                            context,
                            TripDetailsActivity::class.java
                        )
                        intent.putExtra("timeLineObject", timeLineModel)
                        context?.startActivity(intent)
                    }
                }
                // Draws at once if this holder's map is already ready; otherwise nothing appears
                // until onMapReady runs.
                holder.bindView(position)
            } else {

                //general timeline
                holder.mapImage.visibility = View.GONE
                var time = Utils.getTimeRange(timeLineModel)
                // A tillTimeStamp below 100 is treated as having no end yet. In that case the text
                // becomes "since …", built from the Long under the "timeStamp" key, instead of the
                // time range.
                if (timeLineModel.tillTimeStamp < 100) {
                    time = "Since " + Utils.getHumanReadableDateTime(
                        timeLineModel.timeStamp?.get("timeStamp") as Long
                    ).lowercase(Locale.getDefault())
                }
                holder.duration.text = time
                // The raw address is set first and may then be replaced. If currentAddress is
                // null, setUpPlaceMappedAddress writes null and the next check sets the
                // unknown-address string, so no lookup runs.
                holder.distance.text = timeLineModel.currentAddress
                setUpPlaceMappedAddress(timeLineModel, holder.distance, holder.addPlace)
                if (timeLineModel.currentAddress == null) {
                    holder.distance.text = context.getString(R.string.unknown_address)
                }
                if (timeLineModel.isShowTag) {
                    holder.tag.visibility = View.VISIBLE
                    holder.tag.text =
                        Utils.getDayFromTimeStamp(timeLineModel.walkStartTime)
                } else {
                    holder.tag.visibility = View.GONE
                }
                // This block runs after the one above and overrides it. The tag stays visible only
                // when both isShowTag and showLastItem are true, and in that case it uses
                // timeStamp instead of walkStartTime and the divider is hidden.
                if (timeLineModel.isShowTag && showLastItem) {
                    holder.dividingLine?.visibility = View.GONE
                    holder.tag.visibility = View.VISIBLE
                    holder.tag.text = Utils.getDayFromTimeStamp(timeLineModel.timeStamp?.get("timeStamp"))
                } else {
                    holder.dividingLine?.visibility = View.VISIBLE
                    holder.tag.visibility = View.GONE
                }

                // Runs last so that it overrides the divider visibility set just above, and only
                // for the first row.
                if (hideFirstLine) {
                    if (position == 0) {
                        holder.dividingLine?.visibility = View.GONE
                    }
                }
                holder.container.setOnClickListener {
                    // Place details open only for rows without a static map URL.
                    if (timeLineModel.staticMapUrl == null) {
                        val intent = Intent(
                            context,
                            PlaceDetailActivity::class.java
                        )
                        intent.putExtra("timeLineObject", timeLineModel)
                        context?.startActivity(intent)
                    }
                }
            }
        } else {
            // Premium status is checked on each bind of the footer, so a later purchase changes
            // the footer the next time the row is bound.
            if (!Utils.premiumUser()) {
                //Premium purchase page
                holder.mapImage.visibility = View.GONE
                holder.addPlace.visibility = View.GONE
                holder.tag.visibility = View.GONE
                holder.distance.text = context.getString(R.string.unlock_premium)
                holder.duration.text = context.getString(R.string.end_of_free_history)
                holder.container.setOnClickListener {
                    context?.startActivity(
                        Intent(
                            context,
                            PremiumPurchases::class.java
                        )
                    )
                }
            } else {
                //see more timeline
                holder.mapImage.visibility = View.GONE
                holder.tag.visibility = View.GONE
                holder.addPlace.visibility = View.GONE
                holder.distance.text = context.getString(R.string.see_more_daywise)
                holder.duration.text =
                    context.getString(R.string.tap_on_the_location_history)
                // The empty listener replaces any earlier action on this container, so taps on the
                // "see more" footer do nothing.
                holder.container.setOnClickListener {
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeLineViewHolder {
        if (!this::mLayoutInflater.isInitialized) {
            mLayoutInflater = LayoutInflater.from(parent.context)
        }
        val binding: ItemTimelineBinding =
            ItemTimelineBinding.inflate(mLayoutInflater, parent, false)
        return TimeLineViewHolder(binding)
    }

    /**
     * Clears markers and polylines and sets the map type to none so that a recycled row stops
     * drawing map content. bindView sets the normal type again when the row is next bound.
     */
    override fun onViewRecycled(holder: TimeLineViewHolder) {
        if (holder.map != null) {
            holder.map?.clear()
            holder.map?.mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    /**
     * Reads the JSON cached under "placesCacheJson" plus the current circle id. When nothing is
     * stored it returns an empty list, so no place can match. This runs on every stay-row bind.
     */
    private fun loadCachePlaces(): ArrayList<ModelGeofence> {
        var placesList = ArrayList<ModelGeofence>()
        val gson = Gson()
        val placeObject = Utils.getPrefs()
            .getString("placesCacheJson" + Utils.currentSelectedCircle(), null)
        if (placeObject != null) {
            placesList = gson.fromJson(
                placeObject,
                object : TypeToken<ArrayList<ModelGeofence>>() {}.type
            )
        }
        return placesList
    }

    private fun setUpPlaceMappedAddress(
        model: ModelTimeLine?,
        distance: TextView,
        addPlace: TextView
    ) {
        val familyPlaces = loadCachePlaces()
        var currentAddress = model?.currentAddress
        // The add-to-places button starts visible and is hidden only when some place matches. If
        // several places match, the last one in the list gives the name.
        addPlace.visibility = View.VISIBLE
        familyPlaces.forEach { place ->
            val circleLocation = Location("")
            circleLocation.latitude = place.latitude
            circleLocation.longitude = place.longitude
            val point1 = Location("")
            point1.latitude = model?.latitude?.toDouble()!!
            point1.longitude = model?.longitude?.toDouble()!!
            // distanceTo returns metres, so each place radius is compared as metres. For example,
            // a point 80 m from a place with radius 100 shows that place's name.
            val distanceFromCircle = point1.distanceTo(circleLocation).toDouble()
            // A place name replaces the address only when the row has an address. With a null
            // address no match is applied and the button stays visible.
            if (model!!.currentAddress != null) {
                if (distanceFromCircle <= place.radius) {
                    currentAddress = place.placeName
                    // addPlace is made visible at the start of this method and hidden here on a
                    // match.
                    addPlace.visibility = View.GONE
                }
            }
        }
        addPlace.setOnClickListener {
            if (model?.latitude != null && model.longitude != null) {
                val intent = Intent(context, EditMyPlace::class.java)
                // Coordinates go to EditMyPlace as nullable Doubles, so a string that cannot be
                // parsed arrives as a null extra.
                intent.putExtra("latitude", model.latitude!!.toDoubleOrNull())
                intent.putExtra("longitude", model.longitude!!.toDoubleOrNull())
                context?.startActivity(intent)
            }
        }
        // Both the localized unknown string and the literal English one trigger a geocode. The
        // result comes back through a callback and is posted to the UI thread, which requires the
        // context to be an Activity.
        if (currentAddress != context.getString(R.string.unknown_address) && currentAddress != "Unknown Address") {
            distance.text = currentAddress
        } else {
            val location = Location("")
            location.latitude = model?.latitude?.toDouble()!!
            location.longitude = model?.longitude?.toDouble()!!
            context?.let {
                Utils.getAddress(location, it) { addressString ->
                    (context as Activity).runOnUiThread {
                        distance.text = addressString
                    }
                }
            }
        }
    }


    /**
     * Owns one MapView per row and receives its map through onMapReady. Until then map is null,
     * and every draw request is deferred to that callback.
     */
    inner class TimeLineViewHolder(val binding: ItemTimelineBinding) :
        RecyclerView.ViewHolder(binding.root), OnMapReadyCallback {
        var map: GoogleMap? = null
        var line: Polyline? = null
        val duration: TextView = binding.duration
        val mapImage: MapView = binding.mapImage
        var distance: CustomRegularTextView = binding.distance
        val tag: LatoRegular = binding.dateTag
        val addPlace: CustomRegularTextView = binding.addToPlaces
        val image: ImageView = binding.memberImage
        val container: LinearLayout = binding.layoutContainer
        private var url: String? = null
        private var pointList: ArrayList<Location> = arrayListOf()
        var dividingLine: View? = binding.line

        /**
         * Runs the MapView's onCreate, onResume and onPause calls once so that it initializes,
         * then requests the map asynchronously.
         */
        init {
            mapImage.onCreate(null)
            mapImage.onResume()
            mapImage.onPause()
            mapImage.getMapAsync(this)
        }

        /**
         * Takes the "path" query parameter, splits it on "|" and skips the first two segments. For
         * example, "a|b|12.3,45.6|12.4,45.7" gives two points. At least two coordinates are
         * needed, because a path of three segments is ignored.
         */
        private fun parseMapUrl(mapUrl: String?, map: GoogleMap?) {
            var polylines: List<String?>?
            if (mapUrl != null) {
                val url = Uri.parse(mapUrl)
                val polyline = url.getQueryParameter("path")
                // Cleared before each parse so that points from a previous bind are not drawn
                // again.
                pointList.clear()
                polylines = polyline?.split("|")
                if (polylines != null) {
                    var iteration = 0
                    for (coordinate in polylines) {
                        iteration += 1
                        // The first two path segments are not coordinates
                        if (polylines.size > 3 && iteration > 2) {
                            parseAndAddCoordinates(coordinate)
                        }
                    }
                }
                if (pointList.isNotEmpty()) {
                    setUpPolylines(pointList)
                }
            }
        }

        /**
         * Draws a 4-pixel, non-geodesic line through the points, adds "from" and "to" markers at
         * the first and last points, and fits the camera around all points. The caller must pass a
         * non-empty list, because first() and last() are used.
         */
        private fun setUpPolylines(points: ArrayList<Location>) {

            val polylineColor =
                ContextCompat.getColor(context, R.color.mapPolylineColor)
            val shape = PolylineOptions()
                .width(4f)
                .color(polylineColor)
            val shapes = shape.geodesic(false)
            if (points.isNotEmpty()) for (i in points.indices) {
                val `val` = points[i]
                shapes.add(LatLng(`val`.latitude, `val`.longitude))
            }
            line = map?.addPolyline(shapes)
            val builder = LatLngBounds.Builder()
            for (point in points) {
                builder.include(LatLng(point.latitude, point.longitude))
            }
            val fromLatLng =
                LatLng(points.first().latitude, points.first().longitude)
            map?.addMarker(
                MarkerOptions().position(fromLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(context, R.layout.source_marker_layout)))
                    .title(context?.getString(R.string.from))
            )
            val endLatLng =
                LatLng(points.last().latitude, points.last().longitude)
            map?.addMarker(
                MarkerOptions().position(endLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(context, R.layout.destination_marker_layout)))
                    .title(context?.getString(R.string.to))
            )
            val bounds = builder.build()
            val width: Int = context.resources.displayMetrics.widthPixels
            val height: Int = context.resources.displayMetrics.heightPixels
            // The padding is a quarter of the screen width; for example, a width of 1080 px gives
            // 270 px on each side.
            val padding = (width * 0.25).toInt()
            val padd = CameraUpdateFactory.newLatLngBounds(bounds, padding)
            // Bounds-based camera updates need a laid-out map, so the move waits for the
            // map-loaded callback.
            map?.setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback { map?.moveCamera(padd) })

        }

        private fun parseAndAddCoordinates(coordinate: String?) {
            val latLngPair = coordinate?.split(",")
            if (latLngPair != null && latLngPair.size == 2) {
                val latitude = latLngPair[0].toDouble()
                val longitude = latLngPair[1].toDouble()

                val location = Location("")
                location.latitude = latitude
                location.longitude = longitude

                pointList.add(location)
            }
        }

        /**
         * Stores the row's URL even when the map is not ready, and returns early in that case. The
         * style here follows only the dark-theme check, while onMapReady also applies the stored
         * "mapStyle" and "mapType" preferences.
         */
        fun bindView(position: Int) {
            val model = timeLineItems[position]
            url = model.staticMapUrl
            if (map == null) {
                return
            }
            map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            if (context != null) {
                if (Utils.isDarkThemeEnabled(context)) {
                    map!!.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            context,
                            R.raw.dark_style
                        )
                    )
                } else {
                    map!!.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            context,
                            R.raw.standard_style
                        )
                    )
                }
            }
            map!!.uiSettings.setAllGesturesEnabled(false)
            // Clearing before drawing prevents routes from stacking when the same holder is bound
            // again.
            map!!.clear()
            parseMapUrl(url, map)

        }

        /**
         * Does the same reset as onViewRecycled, called on a holder directly.
         */
        fun clearView() {
            if (map != null) {
                map!!.clear()
                map!!.mapType = GoogleMap.MAP_TYPE_NONE
            }
        }


        /**
         * Draws the route for a trip row whose bind ran before the map was ready, using the URL
         * left in the tag. A "mapStyle" preference of "dark" or "standard" takes precedence over
         * the theme, and the map type comes from the "mapType" preference, defaulting to normal.
         */
        override fun onMapReady(googleMap: GoogleMap) {
            MapsInitializer.initialize(ApplicationClass.getAppContext())
            map = googleMap
            url = mapImage.tag as String?
            if (url != null) {
                val mapType: Int = Utils.getPrefs().getInt("mapType", GoogleMap.MAP_TYPE_NORMAL)
                val mapStyleOptions: String? = Utils.getStringFromPrefs("mapStyle")
                if (mapStyleOptions == "dark") {
                    map?.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            context,
                            R.raw.dark_style
                        )
                    )
                } else if (mapStyleOptions == "standard") {
                    map?.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            context,
                            R.raw.standard_style
                        )
                    )
                } else if (Utils.isDarkThemeEnabled(context)) {
                    map?.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            context,
                            R.raw.dark_style
                        )
                    )
                } else {
                    map?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        context,
                        R.raw.standard_style
                    ))
                }
                map?.setMapType(mapType)
                map!!.uiSettings.setAllGesturesEnabled(false)
                map!!.clear()
                parseMapUrl(url, map)
            }


        }
    }

}
