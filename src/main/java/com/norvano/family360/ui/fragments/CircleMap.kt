/*
 * Shows the selected circle's members as markers on a Google map and as rows in a list, and can
 * switch the panel below the map to a single member. The view model is told to listen to the
 * current circle only once the map is ready. From then on, its circleMapData reaches
 * setCoordinatesOnMap through MapDataHolderHandler. There, markerHashMap and circleHashMap keep
 * one marker and one accuracy circle per uid, so later updates move them rather than adding more.
 * Tapping a marker calls setupSelectedMemberInfo, which follows that member's location record
 * through a listener held in selectedReference and selectedListener, and asks for their history
 * shard. getHistoryOfList then fills the panel with rows built by the companion's timeline(). Only
 * the uid in currentlyProcessingTimelineForUid may show its timeline. onDestroyView detaches the
 * listener and forgets the map objects.
 */
package com.norvano.family360.ui.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.matteobattilana.weather.WeatherView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.R
import com.norvano.family360.Retrofit.WeatherService
import com.norvano.family360.adaptors.MembersRecyclerAdapter
import com.norvano.family360.adaptors.TimeLineAdapter
import com.norvano.family360.dataModels.HistoryId
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.dataModels.ModelTimeLine
import com.norvano.family360.databinding.SlideupMembersListBinding
import com.norvano.family360.other.Constants
import com.norvano.family360.other.HistoryPdfGeneratorHelper
import com.norvano.family360.other.HistoryPdfGeneratorHelperTimeline
import com.norvano.family360.other.ShardingUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.activities.ChatFullScreen
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.TrackActivity
import com.norvano.family360.ui.viewModels.UpdateAction
import com.norvano.family360.ui.viewModels.ViewModelCircleMap
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The home screen: the selected circle's members as markers on a map at their last locations, with
 * a row each below it. Selecting a member shows their address, distance and timeline; the weather
 * where the user is shows over the map.
 */
class CircleMap : Fragment() {
    private val viewModel: ViewModelCircleMap by viewModels(ViewModelStoreOwnerProvider(FragmentProvider(this)))

    var rootView: View? = null
    /**
     * The list handed to the members adapter at creation. A marker tap finds its member here by
     * comparing each member's entry in markerHashMap with the tapped marker, so a member missing
     * from this list cannot be selected from the map.
     */
    val locationList: MutableList<ModelLocation> = mutableListOf()
    /**
     * Set to true after the first camera fit in setCoordinatesOnMap. Later updates then move
     * markers without moving the camera away from where the user has panned.
     */
    var doNotZoom = false
    /**
     * Keyed by uid and filled only by setCoordinatesOnMap. These markers belong to the current
     * GoogleMap, so onDestroyView clears the map and the next view draws them afresh.
     */
    val markerHashMap: MutableMap<String?, Marker?> = HashMap()
    val circleHashMap: MutableMap<String?, Circle?> = HashMap()
    var adapter: MembersRecyclerAdapter? = null
    var weatherView: WeatherView? = null
    /**
     * The uid whose timeline the panel wants. A history reply for any other uid, or any reply once
     * this is null after the panel is hidden, does not reach the timeline adapter.
     */
    var currentlyProcessingTimelineForUid: String? = null

    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    private var panel: SlideupMembersListBinding? = null
    /**
     * The live listener on the selected member's location record, kept with its reference so that
     * stopFollowingSelectedMember can remove it before another member is followed or the view
     * goes.
     */
    private var selectedReference: DatabaseReference? = null
    private var selectedListener: ValueEventListener? = null
    private var selectedName: String? = null

    /** The selected member's days of history on show, newest first, and the database that holds them. */
    private var historyDays: List<HistoryId> = emptyList()
    private var historyUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_circle_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        weatherView = view.findViewById(R.id.weatherView)
        panel = SlideupMembersListBinding.bind(view.findViewById(R.id.membersPanel))
        // The single-member panel starts hidden, so the circle's member list shows first.
        panel?.individualInfoContainer?.root?.visibility = View.GONE
        panel?.individualInfoContainer?.dismiss?.setOnClickListener { hideSelectedMemberInfo() }
        adapter = MembersRecyclerAdapter(activity, locationList, this, activity)
        panel?.circleMemberInfoRecyclerView?.layoutManager = LinearLayoutManager(context)
        panel?.circleMemberInfoRecyclerView?.adapter = adapter
        view.findViewById<View>(R.id.checkIn).setOnClickListener { checkIn() }

        mapView = view.findViewById(R.id.circleMapView)
        // MapView needs its host's lifecycle passed on: onCreate here, then onResume, onPause and
        // onDestroy in the matching methods below.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync { map ->
            googleMap = map
            activity?.let {
                UserValidation.setupMap(map, it)
                UserValidation.addLabelsAndPlaces(map, it)
            }
            // Returning true consumes the tap, so the map does not run its default marker
            // handling; the panel and the camera move are done by setupSelectedMemberInfo instead.
            map.setOnMarkerClickListener { marker ->
                val member = locationList.firstOrNull { markerHashMap[it.uid] == marker }
                if (member != null) {
                    setupSelectedMemberInfo(marker, marker.position, member.uid, member.userName, member.sharingLocation)
                }
                true
            }
            // Observation starts only inside the map callback. setCoordinatesOnMap returns early
            // while googleMap is null, so data arriving before the map would otherwise be dropped.
            viewModel.circleMapData.observe(viewLifecycleOwner, MapDataHolderHandler(this))
            viewModel.listenTo(Utils.currentSelectedCircle())
        }
        // The weather request does not wait for the map.
        showWeather()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The listener is removed before the panel views it writes into are released. Markers and
        // circles are forgotten because they belong to the map being destroyed.
        stopFollowingSelectedMember()
        mapView?.onDestroy()
        mapView = null
        googleMap = null
        panel = null
        rootView = null
        markerHashMap.clear()
        circleHashMap.clear()
        super.onDestroyView()
    }

    /** Shows the weather where the user is, from the weather server. */
    private fun showWeather() {
        // Without a last known location or a view, no request is made and the temperature stays as
        // laid out.
        val here = Utils.getLastKnownLocation() ?: return
        val units = Utils.getUnit()
        val temperature = rootView?.findViewById<TextView>(R.id.temperature) ?: return
        // The reply goes to TempInfoCallback, together with the units it was asked in and the view
        // to write to.
        WeatherService.create(requireContext())
            .currentWeather(here.latitude, here.longitude, units, getString(R.string.weather_api_key))
            .enqueue(TempInfoCallback(units, temperature, this))
    }

    /** Puts the members on the map: moves or adds each one's marker and accuracy circle, then fits them in view. */
    fun setCoordinatesOnMap(list: List<ModelLocation>, changed: ModelLocation?, updateAction: UpdateAction?) {
        val map = googleMap ?: return
        val activity = activity ?: return
        for (member in list) {
            // When a single changed member is given, only that member is touched, together with
            // any member who has no marker yet. For example, with A, B and C on the map and
            // changed = B, only B's marker and circle move; a new member D in the list is still
            // added.
            if (changed != null && member.uid != changed.uid && markerHashMap[member.uid] != null) continue
            val position = LatLng(member.latitude, member.longitude)
            val marker = markerHashMap[member.uid]
            if (marker == null) {
                // The icon may not be ready yet. When the callback delivers the bitmap, it is set
                // on the marker then stored under this uid.
                val icon = Utils.getIconWithSpeedLabel(member, activity) { bitmap ->
                    markerHashMap[member.uid]?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }
                // A null icon leaves the map's default marker until the callback supplies the
                // bitmap.
                markerHashMap[member.uid] = map.addMarker(MarkerOptions().position(position).title(member.userName)
                    .icon(icon?.let { BitmapDescriptorFactory.fromBitmap(it) }))
            } else {
                marker.position = position
            }
            val circle = circleHashMap[member.uid]
            if (circle == null) {
                // The member's accuracy becomes the circle's radius in metres, drawn as a thin
                // translucent ring with a fainter fill.
                circleHashMap[member.uid] = map.addCircle(CircleOptions().center(position).radius(member.accuracy.toDouble())
                    .strokeWidth(1f).strokeColor(Color.argb(120, 63, 81, 181)).fillColor(Color.argb(40, 63, 81, 181)))
            } else {
                circle.center = position
                circle.radius = member.accuracy.toDouble()
            }
        }
        // The adapter gets a copy of the list, so its rows do not share this list object.
        adapter?.setList(list.toMutableList())
        adapter?.notifyDataSetChanged()
        // The camera is fitted once, on the first non-empty list. A single member is centred at
        // zoom 15; two or more are fitted into their bounds with 100 px of padding.
        if (!doNotZoom && list.isNotEmpty()) {
            if (list.size == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(list[0].latitude, list[0].longitude), 15f))
            } else {
                val bounds = LatLngBounds.Builder()
                list.forEach { bounds.include(LatLng(it.latitude, it.longitude)) }
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
            }
            doNotZoom = true
        }
    }

    fun moveToCurrentLocation(latLng: LatLng, animate: Boolean) {
        // Zoom 16 is a little closer than the single-member fit in setCoordinatesOnMap.
        val update = CameraUpdateFactory.newLatLngZoom(latLng, 16f)
        if (animate) googleMap?.animateCamera(update) else googleMap?.moveCamera(update)
    }

    /** Shows how far the point is from the user. */
    fun setExtraInfo(latLng: LatLng) {
        // The distance from the user to latLng is written into the dist view.
        UserValidation.setUpDistanceinfo(latLng, rootView?.findViewById(R.id.dist), false, requireContext())
    }

    /**
     * Shows one member in the panel: their address and distance, followed live, and their
     * timeline, with their PDF report and realtime tracking; the toolbar switches to the member.
     */
    fun setupSelectedMemberInfo(marker: Marker?, latLng: LatLng, uid: String?, name: String?, sharingLocation: Boolean?) {
        // Nothing happens without a panel or a uid.
        val panel = panel ?: return
        if (uid == null) return
        // The previous member's listener is dropped first, so only one member's record is followed
        // at a time.
        stopFollowingSelectedMember()
        selectedName = name
        panel.circleMemberInfoRecyclerView.visibility = View.GONE
        panel.individualInfoContainer.root.visibility = View.VISIBLE
        // The label is left empty when the member is known not to share their location, and reads
        // "checking location" when they do or it is unknown; the address listener updates it
        // later.
        panel.individualInfoContainer.statusLabel.text = if (sharingLocation == false) null else getString(R.string.checking_location)
        panel.individualInfoContainer.chat.setOnClickListener {
            startActivity(Intent(requireContext(), ChatFullScreen::class.java).putExtra("sendToUid", uid).putExtra("sendToName", name))
        }
        (activity as? MainActivity)?.changeMainActivityToolbar(name ?: "", uid)
        moveToCurrentLocation(latLng, true)
        // The reference comes back asynchronously, and it is stored with its listener so that
        // stopFollowingSelectedMember can detach it.
        References.shardedUsersLocationInfo(uid) { ref ->
            selectedReference = ref
            selectedListener = ref.addValueEventListener(
                AddressDistanceValueListener(this, panel.individualInfoContainer.root, panel.individualInfoContainer.statusLabel))
        }
        panel.individualInfoContainer.history.setOnClickListener { historyReport(uid, name) }
        panel.individualInfoContainer.realtimeTracking.setOnClickListener {
            startActivity(Intent(requireContext(), TrackActivity::class.java).putExtra("uid", uid).putExtra("name", name))
        }
        // The previous member's days and rows are cleared at once. That way neither the list nor
        // historyReport shows the old member while the new history loads.
        historyDays = emptyList()
        panel.individualInfoContainer.recyclerView.adapter = null
        // getHistoryOfList compares each reply with this uid before showing it.
        currentlyProcessingTimelineForUid = uid
        ShardingUtils.getUsersShard(uid, TimeLineUrlHandler(uid, Utils.getHistoryLimitCircleMap(), this))
    }

    fun hideSelectedMemberInfo() {
        stopFollowingSelectedMember()
        // Clearing the uid stops any history reply still on its way from filling the hidden panel.
        currentlyProcessingTimelineForUid = null
        panel?.individualInfoContainer?.root?.visibility = View.GONE
        panel?.circleMemberInfoRecyclerView?.visibility = View.VISIBLE
        (activity as? MainActivity)?.changeMainActivityToolbar(null, null)
    }

    private fun stopFollowingSelectedMember() {
        selectedListener?.let { selectedReference?.removeEventListener(it) }
        selectedListener = null
        selectedReference = null
    }

    /** Back closes the member panel first, and leaves the app from the circle view. */
    fun onBackPressed() {
        // The member panel counts as open when its container is visible.
        if (panel?.individualInfoContainer?.root?.visibility == View.VISIBLE) hideSelectedMemberInfo() else activity?.finish()
    }

    /** Shows the member's days of history, newest first, in the member panel. */
    fun getHistoryOfList(ids: ArrayList<HistoryId>, dbReferenceUrl: String?) {
        // Nothing is shown without a panel or for an empty list of days. The uid is taken from the
        // first day.
        val recycler = panel?.individualInfoContainer?.recyclerView ?: return
        val uid = ids.firstOrNull()?.uid ?: return
        historyDays = ids
        historyUrl = dbReferenceUrl
        val timeline = TimeLineAdapter(requireContext(), true, userName = selectedName)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = timeline
        // There is one slot per day, in the order of ids (newest first). Replies can therefore
        // arrive in any order and still be shown in that order. For example, with ids [day3, day2,
        // day1], if day1 answers first the list shows day1's rows; when day3 answers it shows
        // day3's rows and then day1's.
        val days = arrayOfNulls<List<ModelTimeLine>>(ids.size)
        ids.forEachIndexed { index, id ->
            val ref = References.refFromUrl(dbReferenceUrl).child(References.historyDatesDetail(id.uid)).child(id.date)
            Presenter.taskForGETListRequest(ref, ModelHistory::class.java) { points, _ ->
                days[index] = timeline(points.filterNotNull()).reversed().onEachIndexed { row, item -> item.isShowTag = row == 0 }
                // The adapter gets a new flattened list of every day answered so far. This happens
                // only while this member is still the one wanted.
                if (uid == currentlyProcessingTimelineForUid) timeline.timeLineItems = ArrayList(days.filterNotNull().flatten())
            }
        }
    }

    /**
     * The PDF report of the member's newest day of history: its points, the map as it shows now and
     * the day's timeline. It opens once written.
     */
    private fun historyReport(uid: String, name: String?) {
        // The report uses the first loaded day for this uid. It does nothing until
        // getHistoryOfList has stored the days.
        val day = historyDays.firstOrNull { it.uid == uid } ?: return
        val context = requireContext()
        val ref = References.refFromUrl(historyUrl).child(References.historyDatesDetail(uid)).child(day.date)
        // The points are read again fresh and sorted by their stamp. Points without a stamp sort
        // first, and timeline() leaves them out.
        Presenter.taskForFreshGETSnapshotRequest(ref) { dayData, _ ->
            val entries = dayData?.children?.toList().orEmpty()
            val points = entries.mapNotNull { it.getValue(ModelHistory::class.java) }.sortedBy { it.timeStamp?.get("timeStamp") }
            val items = timeline(points)
            // The map image is the map as it shows at this moment, not a view of the day's route.
            // No report is made if the map is gone or the image cannot be saved.
            googleMap?.snapshot { map ->
                val picture = map?.let { HistoryPdfGeneratorHelperTimeline.saveBitmapToFile(context, it, "history_map_$uid") }
                    ?: return@snapshot
                // A new MapView, not attached to this screen, is passed to the item generator. The
                // PDF is written only once the timeline items are ready.
                HistoryPdfGeneratorHelperTimeline.generateTripsAndPlacesItems(context, MapView(context), items) { timeline ->
                    HistoryPdfGeneratorHelper.generateLocationHistoryPDF(context, ArrayList(points), uid, name, day.date,
                        picture.absolutePath, timeline)
                }
            }
        }
    }

    fun showProgress() {
        rootView?.findViewById<View>(R.id.mapProgress)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        rootView?.findViewById<View>(R.id.mapProgress)?.visibility = View.GONE
    }

    fun openEditProfileScreen() {
        findNavController().navigate(CircleMapDirections.actionCircleMapToProfileSettingsFragment())
    }

    fun openManageCircleSettings() {
        findNavController().navigate(CircleMapDirections.actionCircleMapToCircleSettings(Utils.currentSelectedCircle()))
    }

    /**
     * Check-in: puts the user's last known location on the circle's map now, then tells the circle
     * where the user checked in.
     */
    private fun checkIn() {
        // Nothing happens without a signed-in user, a selected circle and a last known location.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val circle = Utils.currentSelectedCircle() ?: return
        val here = Utils.getLastKnownLocation() ?: return
        // The address lookup answers asynchronously. Its reply is handled on the UI thread, where
        // the post text is formatted with the address.
        Utils.getAddress(here, requireContext()) { address ->
            activity?.runOnUiThread {
                // ServerValue.TIMESTAMP is replaced by the server's time when the write lands.
                val stamp = hashMapOf<String, Any>("updateTimeStamp" to ServerValue.TIMESTAMP)
                val space = ModelSpace(user.displayName, user.photoUrl?.toString(), getString(R.string.checked_in_at, address),
                    stamp, user.uid, null, SPACE_TYPE_CHECK_IN)
                // The stamp is written as a nested map under updateTimeStamp, the same shape as
                // the post's stamp.
                val location = mapOf("latitude" to here.latitude, "longitude" to here.longitude, "uid" to user.uid,
                    "userName" to user.displayName, "address" to address, "updateTimeStamp" to mapOf("updateTimeStamp" to ServerValue.TIMESTAMP))
                References.shardedPopulateMember(circle, user.uid) { ref ->
                    Presenter.taskForUPDATERequest(ref, location, { success, _ -> CheckInResultHandler(space, circle, this)(success) })
                }
            }
        }
    }

    /** Orders dates (DATE_FORMAT) newest first; text that is not a date goes last. */
    class StringDateComparator : Comparator<String> {
        /**
         * Each comparator has its own format instance.
         */
        private val format = SimpleDateFormat(DATE_FORMAT, Locale.US)

        override fun compare(first: String, second: String): Int {
            // Text that cannot be parsed counts as the earliest possible time, and b.compareTo(a)
            // sorts in descending order. For example, comparing "x" with a valid date gives a
            // positive result, so "x" sorts after it; two unparsable strings compare equal.
            val a = runCatching { format.parse(first)?.time }.getOrNull() ?: Long.MIN_VALUE
            val b = runCatching { format.parse(second)?.time }.getOrNull() ?: Long.MIN_VALUE
            return b.compareTo(a)
        }
    }

    companion object {
        /** How the days of location history are named: their keys sort as the days do, which the newest-days query relies on. */
        const val DATE_FORMAT = "yyyy-MM-dd"

        /**
         * A day's recorded points as timeline rows, oldest first: a stay where the phone kept within
         * Constants.minimumDistanceBetweenTwopoints km of where it stopped (its accuracy; the last one still open),
         * and between two stays the trip with its distance, times, top and average speed and route.
         * A stay that Utils.isEligible drops (under ten minutes) counts as part of the trip it was on.
         */
        fun timeline(points: List<ModelHistory>): List<ModelTimeLine> {
            // A missing stamp counts as 0, but points without one are filtered out below in any
            // case.
            fun time(point: ModelHistory) = point.timeStamp?.get("timeStamp") ?: 0L
            val groups = ArrayList<ArrayList<ModelHistory>>()
            // Only points with a latitude, a longitude and a stamp are used, taken in time order.
            for (point in points.filter { it.latitude != null && it.longitude != null && it.timeStamp != null }.sortedBy(::time)) {
                val group = groups.lastOrNull()
                // The distance is measured from the group's first point, not the previous one, in
                // kilometres. A slow drift therefore starts a new group once it leaves the first
                // point's radius. For instance, with a limit of 0.1 km, points 50 m and 80 m from
                // the first join its group, while one 150 m away starts a new group.
                val apart = group?.let { FloatArray(1).also { km -> Location.distanceBetween(it[0].latitude!!.toDouble(),
                    it[0].longitude!!.toDouble(), point.latitude!!.toDouble(), point.longitude!!.toDouble(), km) }[0] / 1000 }
                if (group != null && apart != null && apart <= Constants.minimumDistanceBetweenTwopoints) group.add(point) else groups.add(arrayListOf(point))
            }
            val rows = ArrayList<ModelTimeLine>()
            var lastStay: ModelHistory? = null
            val moving = ArrayList<ModelHistory>()
            groups.forEachIndexed { index, group ->
                val stay = ModelTimeLine(timeStamp = hashMapOf("timeStamp" to time(group[0])), tillTimeStamp = time(group.last()),
                    currentAddress = "Unknown Address", latitude = group[0].latitude, longitude = group[0].longitude,
                    accuracy = (Constants.minimumDistanceBetweenTwopoints * 1000).toFloat())
                // A group that Utils.isEligible rejects adds no stay row. Its points wait in
                // moving and become part of the next trip.
                if (!Utils.isEligible(stay, groups.size.toLong(), index, null)) {
                    moving.addAll(group)
                    return@forEachIndexed
                }
                // The stay of the last group has no end time.
                if (index == groups.size - 1) stay.tillTimeStamp = 0
                // The walk runs from the previous stay's last point, through the points in
                // between, to this stay's first point. For example, with groups A (stay), B
                // (rejected) and C (stay), the rows are A, then a trip over A's last point, B's
                // points and C's first point, then C.
                val walk = listOfNotNull(lastStay) + moving + group[0]
                // No trip comes before the first stay unless points were skipped ahead of it.
                if (walk.size > 1 && (lastStay != null || moving.isNotEmpty())) rows.add(trip(walk))
                moving.clear()
                rows.add(stay)
                // The copy carries its own time as tillTimeStamp, which trip() reads as the moment
                // the trip began.
                lastStay = group.last().copy(tillTimeStamp = time(group.last()))
            }
            return rows
        }

        private fun trip(walk: List<ModelHistory>): ModelTimeLine {
            val points = ArrayList(walk)
            // A first point whose tillTimeStamp is 5 or less starts the trip at its own stamp.
            // Otherwise the trip starts at the previous stay's end.
            val start = walk.first().let { if (it.tillTimeStamp > 5) it.tillTimeStamp else it.timeStamp!!["timeStamp"]!! }
            // Duration, distance, map, top speed and average speed are all worked out over the
            // whole walk. The row sits at the walk's last point, where the next stay begins.
            return ModelTimeLine(duration = Utils.calculateTime(points), distance = Utils.calculateDistance(points),
                staticMapUrl = Utils.generateMapUrl(points), walkStartTime = start, timeStamp = hashMapOf("timeStamp" to start),
                tillTimeStamp = walk.last().timeStamp!!["timeStamp"]!!, latitude = walk.last().latitude, longitude = walk.last().longitude,
                maxSpeed = Utils.getSpeed(Utils.getMaxSpeed(points)), averageSpeed = Utils.getSpeed(Utils.getAverageSpeed(points)))
        }

        /** The circle feed's kind for a check-in. */
        const val SPACE_TYPE_CHECK_IN = 1

        /** Draws a view, laid out at its own size, into a bitmap (for map markers). */
        @JvmStatic
        fun createDrawableFromView(context: Context, view: View): Bitmap {
            // An UNSPECIFIED spec lets the view measure itself at the size it wants.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            // Both sides are kept at 1 or more, because Bitmap.createBitmap throws on a zero width
            // or height.
            val width = view.measuredWidth.coerceAtLeast(1)
            val height = view.measuredHeight.coerceAtLeast(1)
            view.layout(0, 0, width, height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
