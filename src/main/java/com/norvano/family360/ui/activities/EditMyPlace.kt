/*
 * Lets the user add or edit a circular place for the currently selected circle on a map.
 * onMapReady picks the starting centre from intent coordinates, an opened ModelGeofence or stored
 * preferences. mapInit then places the camera and registers the camera callbacks. onCameraIdle
 * keeps a marker and radius circle on the camera target and checks them against cached places,
 * while onCameraMove hides them during a drag. savePlace writes the place using the shared fields
 * latLng, circle and radius, and deletion runs through showConfirmDelete and PlaceDeleteConfirm.
 */
package com.norvano.family360.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.R
import com.norvano.family360.adaptors.IconsForPlaceListAdaptor
import com.norvano.family360.adaptors.MemberPlaceAlertAdaptor
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.dataModels.PlaceIcon
import com.norvano.family360.databinding.EditPlaceBinding
import com.norvano.family360.other.LocalCache
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.other.WorkaroundMapFragment
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.SendFCM.FCMUtils
import org.json.JSONObject

/**
 * The activity is itself the map-ready callback, the camera idle and move listener, and the
 * listener for the icon dialog.
 */
class EditMyPlace : FragmentActivity(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, IconsForPlaceListAdaptor.IconClicked {

    lateinit var binding: EditPlaceBinding
    private var mMap: GoogleMap? = null
    /**
     * Request code that setupAutocomplete passes along and that onActivityResult matches to
     * recognise the place-search result.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 11
    private var seekBar: SeekBar? = null
    /**
     * Centre to save, copied from the marker position at every camera idle; the save buttons only
     * call savePlace when this and circle are both non-null.
     */
    private var latLng: LatLng? = null
    /**
     * Circle radius in metres. It stays 0 until onMapReady sets 150 or the opened place's radius,
     * and the seek bar later sets it to progress times 20.
     */
    private var radius: Float = 0F
    /**
     * The tracked radius circle, created at the first camera idle and then moved and resized in
     * place rather than redrawn.
     */
    var circle: Circle? = null
    /**
     * Marker at the map centre; onCameraMove removes it and nulls this field so the next
     * onCameraIdle adds a fresh one.
     */
    private var holderMarker: Marker? = null
    /**
     * Place read from the "geofence" intent extra in onMapReady; its id keeps it out of its own
     * overlap check in onCameraIdle.
     */
    var geofence: ModelGeofence? = null
    private var tootlbarTitle: TextView? = null
    /**
     * Set only when a place came in the intent without explicit coordinates; it chooses update
     * over create in savePlace and picks which button the overlap check toggles.
     */
    var isEditingGeofence = false
    /**
     * Starts true, so a new place, or an opened place whose admin lookup has not answered yet, is
     * treated as editable.
     */
    private var hasEditingPermission = true
    /**
     * Icon code stored with the place; the default 0 maps to the home icon in getIcon.
     */
    var placeIconCode = 0
    var iconForPlaceDialog: AlertDialog? = null
    var progressBarHolder: FrameLayout? = null
    var inAnimation: AlphaAnimation? = null
    var outAnimation: AlphaAnimation? = null
    /**
     * Becomes true at the first onCameraMove; until then onCameraIdle does not look up an address.
     */
    var movedOnce = false
    /**
     * Uids of the circle members, filled while saving a new place; a member without a uid is
     * stored as the text "null" by toString.
     */
    var listOfMembers: List<String> = emptyList()
    /**
     * Id of the place being edited; null for a new place, in which case savePlace generates a
     * fresh id.
     */
    var editGeofenceId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshPlacesCache()
        binding = DataBindingUtil.setContentView(this, R.layout.edit_my_place)

        seekBar = findViewById(R.id.radius)
        tootlbarTitle = findViewById(R.id.toolbarTitle)
        // The map loads asynchronously; onMapReady runs once it is available and does the rest of
        // the setup.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment?
        mapFragment?.getMapAsync(this)
        findViewById<View>(R.id.map_type).setOnClickListener { view -> UserValidation.showMapTypeSelectorDialog(this, mMap) }

        findViewById<View>(R.id.back).setOnClickListener {
            goBack()
        }

        tootlbarTitle?.text = getString(R.string.add_a_place)

        if (mapFragment != null) {
            // While the map is touched, the scroll view is told not to intercept touch events, so
            // drags move the camera instead of scrolling the page.
            mapFragment.setListener(object : WorkaroundMapFragment.OnTouchListener {
                override fun onTouch() {
                    binding.mScrollView.requestDisallowInterceptTouchEvent(true)
                }
            })
        }

        binding.selectIcon.setOnClickListener {
            showSelectIconDialog()
        }
        // Starts in add mode: the save button is visible and the edit-only sections stay hidden
        // until the admin lookup in onMapReady calls showManageViews.
        hideManageViews()
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        UserValidation.setupMap(googleMap, this)
        // A serialized ModelGeofence in the intent means an existing place was opened.
        geofence = intent?.getSerializableExtra("geofence") as ModelGeofence?
        val sharedPrefs = getSharedPreferences("privatePrefs", Context.MODE_PRIVATE)

        // Last stored coordinates, with fixed string fallbacks, are the start point when neither
        // intent coordinates nor a place are given.
        var longitude = sharedPrefs.getString("longitude", "27")
        var latitude = sharedPrefs.getString("latitude", "80")

        radius = 150F
        // Explicit coordinates win: when a longitude extra other than -1.0 is present, the
        // geofence branch is skipped and the screen stays in add mode.
        if (intent.getDoubleExtra("longitude", -1.0) != (-1.0)) {
            longitude = intent.getDoubleExtra("longitude", 27.0).toString()
            latitude = intent.getDoubleExtra("latitude", 80.0).toString()
        } else {
            if (geofence != null) {
                isEditingGeofence = true
                longitude = geofence?.longitude.toString()
                latitude = geofence?.latitude.toString()
                radius = geofence!!.radius
                "" + radius
                editGeofenceId = geofence?.geofenceId

                // Fetches the circle's adminUid and then decides edit rights; the result handler
                // switches the screen into edit mode, so the manage views and delete button appear
                // only after this answer arrives.
                Presenter.taskForGETRequest(References.getUrl("${References.circleInfo(Utils.currentSelectedCircle()
                        ?: "NA")}/adminUid"), String::class.java) { adminUid, errMessage ->

                    hasEditingPermission = if (geofence?.creatorsId != null) {
                        // Editable when the current user is the creator or the circle admin. A
                        // member who is neither sees the creator's name, no icon or notify
                        // sections, and a map with gestures disabled. A place without creatorsId
                        // is editable by anyone.
                        !(geofence?.creatorsId != Utils.getUid() && adminUid != Utils.getUid())
                    } else {
                        true
                    }
                    if (!hasEditingPermission) {
                        binding.createdBy.text = getString(R.string.place_created_by, geofence?.creatorsName)
                        binding.createdBy.visibility = View.VISIBLE
                        binding.iconForPlace.visibility = View.GONE
                        binding.notifyAll.visibility = View.GONE
                        googleMap.uiSettings.setAllGesturesEnabled(false)
                    } else {
                        binding.createdBy.visibility = View.GONE
                        googleMap.uiSettings.setAllGesturesEnabled(true)
                    }
                    showManageViews()
                    setupDelete()
                }

                // Fills the address box from the opened place's coordinates, with 0.0 standing in
                // for a missing value.
                getAddressForLocation(Utils.convertLocationFromLatlng(LatLng(geofence?.latitude
                        ?: 0.0, geofence?.longitude ?: 0.0)), Utils.getUid())
            }
        }
        val double_longitude = longitude?.toDouble()
        val double_latitude = latitude?.toDouble()
        if (double_longitude != null && double_latitude != null) {
            // mapInit takes longitude before latitude.
            mapInit(mMap!!, double_longitude, double_latitude)
        }

        // Each seek bar step is 20 m, so progress is radius / 20 truncated: 150 m gives 7.
        seekBar?.progress = (radius / 20).toInt()
        findViewById<TextView>(R.id.radiusValue).text = Utils.getLargeDistance(radius)

        UserValidation.addLabelsAndPlaces(mMap, this, true, editGeofenceId, false)

        // Pre-fills the name and icon of an opened place, whose code is saved again unless another
        // icon is picked; getIcon maps its stored code to a drawable.
        if (geofence != null && geofence!!.placeName != null) {
            binding.name.setText(geofence?.placeName)
            geofence?.let {
                 placeIconCode = it.iconCode
                 getIcon(it.iconCode).let { placeIcon ->
                    binding.selectIcon.setImageResource(placeIcon)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        checkForPremium()
    }

    /**
     * Shows the progress overlay, then lets subscribed users through at once. Otherwise it counts
     * the entries under Geofences/<circle> and, at two or more, opens PremiumPurchases and closes
     * this screen. Runs on every onResume and sets progressBarHolder, which showProgress and
     * dismissProgress rely on.
     */
    private fun checkForPremium() {
        progressBarHolder = findViewById<View>(R.id.progressBarHolder) as FrameLayout
        inAnimation = AlphaAnimation(0f, 1f)
        inAnimation!!.duration = 200
        progressBarHolder!!.animation = inAnimation
        progressBarHolder!!.visibility = View.VISIBLE
        // The subscription flag is read from private preferences under "subscribed" followed by
        // the user's uid.
        if (getSharedPreferences("privatePrefs", Context.MODE_PRIVATE).getBoolean("subscribed" + FirebaseAuth.getInstance().uid, false)) {
            dismissProgress()
        } else {
            Utils.currentSelectedCircle()?.let {
                val query = FirebaseDatabase.getInstance().reference.child("Geofences").child(it)
                query.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapShot: DataSnapshot) {
                        // Zero or one stored place is allowed; a circle that already holds 2
                        // places is sent to the purchase screen.
                        if (dataSnapShot.childrenCount <= 1) {
                            dismissProgress()
                        } else {
                            dismissProgress()
                            startActivity(Intent(this@EditMyPlace, PremiumPurchases::class.java))
                            finish()
                            Toast.makeText(this@EditMyPlace, getString(R.string.upgrade), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {

                    }
                })
            }
        }

    }

    /**
     * Fades out and hides the overlay; progressBarHolder must already have been set by
     * checkForPremium, or the !! throws.
     */
    fun dismissProgress() {
        outAnimation = AlphaAnimation(1f, 0f)
        outAnimation!!.duration = 200
        progressBarHolder!!.animation = outAnimation
        progressBarHolder!!.visibility = View.GONE
    }


    private fun getAddressForLocation(location: Location, uid: String) {

        // The address arrives in a callback and is posted to the address box on the UI thread,
        // with "Unknown Address" used when none comes back.
        Utils.getAddress(location, this) { address: String? ->
            runOnUiThread {
                setAddress(address ?: "Unknown Address")
            }
        }

    }


    /**
     * Add-mode layout; showManageViews is its mirror for edit mode.
     */
    private fun hideManageViews() {
        binding.next.visibility = View.GONE
        binding.saveButton.visibility = View.VISIBLE
        binding.manageHead.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.showOnMap.visibility = View.GONE
    }


    /**
     * Centres the camera on the given point at a zoom fitted to the current radius, registers this
     * activity for camera callbacks, and draws a marker and circle there. Each call adds another
     * marker and circle and re-binds the search and save listeners. It runs from onMapReady and
     * again after an autocomplete pick.
     */
    private fun mapInit(gmap: GoogleMap, longitute: Double, latitude: Double) {

        val center = LatLng(latitude, longitute)
        gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, getZoomLevel(radius.toDouble())))
        gmap.setOnCameraMoveListener(this)
        gmap.setOnCameraIdleListener(this)
        // latLng starts at the given centre; onCameraIdle later replaces it with the marker
        // position.
        latLng = center
        holderMarker = gmap.addMarker(MarkerOptions().position(mMap!!.cameraPosition.target).icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(this, R.layout.holder_marker_layout))).apply { this.position(center);this.title(getString(R.string.drag_map)); this.draggable(false) })
        // the circle drawn here keeps the default radius of a new CircleOptions
        val circleOptions = CircleOptions()
        // This circle is not kept in the circle field, so neither the seek bar nor onCameraMove
        // changes it; the tracked circle is added in onCameraIdle.
        gmap.addCircle(circleOptions.center(center).radius(circleOptions.radius).strokeWidth(1f).fillColor(Color.argb(40, 122, 91, 254)).strokeColor(Color.argb(40, 122, 91, 254)))
        AlphaAnimation(0F, 1F)
        val searchButton = findViewById<TextView>(R.id.box)
        searchButton.setOnClickListener { view ->
            setupAutocomplete()
        }

        // Next (edit mode) and save (add mode) do the same thing, and both wait until onCameraIdle
        // has produced a circle.
        binding.next.setOnClickListener {
            if (latLng != null && circle != null) {
                savePlace(latLng!!, circle!!)
            }
        }
        binding.saveButton.setOnClickListener {
            if (latLng != null && circle != null) {
                savePlace(latLng!!, circle!!)
            }
        }
    }

    private fun savePlace(latLng: LatLng, circle: Circle) {

        // Read-only viewers are told their changes can't be saved, and confirming the alert closes
        // the screen.
        if (!hasEditingPermission) {
            UserValidation.showAlert(this, getString(R.string.can_not_save_changes), getString(R.string.you_can_only_manage_alerts)) { confirmed: Boolean ->
                if (confirmed) {
                    finish()
                }
            }
            return
        }
        val name = binding.name.text.toString()

        // A new place gets a fresh id; an edited place keeps its id, so the write lands on the
        // same record.
        var geofenceId = Utils.getUniqueId()
        if (editGeofenceId != null)
            geofenceId = editGeofenceId!!

        // Names shorter than 3 characters are refused before any progress is shown.
        if (name.length < 3) {
            Toast.makeText(this, getString(R.string.enter_proper_name), Toast.LENGTH_SHORT).show()
            return
        }
        // showProgress relies on progressBarHolder having been set by checkForPremium during
        // onResume.
        showProgress()
        // Characters are removed or replaced in this order; for example "Gym #2 [A/B]" is saved as
        // "Gym 2 A-B".
        val repString = "."
        val repStringExc = "#"
        val repStringDol = "$"
        val replaceBracketStart = "["
        val replaceBracketEnd = "]"
        val replaceSlash = "/"
        val replaceSlashBack = "\\"
        // ".", "#", "$", "[" and "]" are dropped, forward and back slashes become "-"
        val nameForPlace = name.replace(repString, "").replace(repStringExc, "").replace(repStringDol, "").replace(replaceBracketStart, "").replace(replaceBracketEnd, "").replace(replaceSlash, "-").replace(replaceSlashBack, "-")

        // The signed-in uid is stored as the creator, and the saved radius comes from the tracked
        // circle rather than the radius field.
        val user = FirebaseAuth.getInstance().uid ?: return
        val geofence = ModelGeofence(nameForPlace, geofenceId, latLng.latitude,
                latLng.longitude, circle.radius.toFloat(), user, Utils.getCurrentUsersName(), placeIconCode)

        // With no selected circle the screen closes instead of saving.
        if (Utils.currentSelectedCircle() == null) {
            Toast.makeText(this, getString(R.string.join_a_circle_first), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A new place is written with one multi-path update, while an edit overwrites only the
        // place record.
        if (!isEditingGeofence) {

            // Keys are database paths under the base reference, so the place and its alert entries
            // go out together in one update request.
            val uptStrUpdatePlaceResponse = HashMap<String, Any>()

            uptStrUpdatePlaceResponse[References.getGeofence(Utils.currentSelectedCircle()!!, geofenceId)] = geofence

            val member = FirebaseAuth.getInstance()
            val timeStamp = HashMap<String, Any>()
            // ServerValue.TIMESTAMP is filled in by the database server when it writes.
            timeStamp["updateTimeStamp"] = ServerValue.TIMESTAMP

            // Notification payload, sent to the circle only when the notify-all switch is on.
            val space = ModelSpace(FirebaseAuth.getInstance().currentUser?.displayName,
                    if (member.currentUser?.photoUrl != null) member.currentUser?.photoUrl.toString() else null,
                    getString(R.string.new_place_notif, FirebaseAuth.getInstance().currentUser?.displayName), timeStamp, member.uid, geofenceId, 5)

            Utils.currentSelectedCircle()?.let {
                // Defined first but run only from the member-list callback below, so the update
                // waits until the circle's members are known.
                var nextCall = { allAlertsMembersToAdd: HashMap<String, String> ->

                    uptStrUpdatePlaceResponse[References.getGeofenceAlerts(geofenceId, Utils.getUid(), "Arrival")] = allAlertsMembersToAdd
                    uptStrUpdatePlaceResponse[References.getGeofenceAlerts(geofenceId, Utils.getUid(), "Departure")] = allAlertsMembersToAdd

                    Presenter.taskForUPDATERequest(References.baseRef(), uptStrUpdatePlaceResponse) { success: Boolean, errMessage: String? ->
                        dismissProgress()
                        if (success) {
                            if (binding.notifyAllSwitch.isChecked) {
                                Utils.sendToAll(space, Utils.currentSelectedCircle())
                            }
                            refreshPlacesCache()
                            sendRefreshPlacesDataMessage(it)
                            finish()
                        } else {
                            Toast.makeText(this, getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Every member uid, including the current user's, maps to "0"; for members a and b
                // this gives {a: "0", b: "0"}, stored at both the Arrival and Departure alert
                // paths built from the place id and the current uid.
                Presenter.getFreshListOfMembersInCircle(it) { membes ->
                    val allAlertsMembersToAdd: HashMap<String, String> = HashMap()
                    membes.forEach {
                        it?.uid?.let {
                            allAlertsMembersToAdd[it] = "0"
                        }
                    }
                    listOfMembers = membes.map {
                        it?.uid.toString()
                    }

                    nextCall(allAlertsMembersToAdd)
                }
            }
        } else {
            // Edit path: the whole record is replaced at the place's URL, and the alert lists are
            // left untouched.
            Presenter.taskForSETRequest(References.getUrl(References.getGeofence(Utils.currentSelectedCircle()!!, geofenceId)), geofence) { success: Boolean, res: String? ->
                dismissProgress()
                if (success) {
                    refreshPlacesCache()
                    sendRefreshPlacesDataMessage(Utils.currentSelectedCircle()!!)
                    finish()
                } else {
                    Toast.makeText(this, getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setAddress(addr: String) {
        findViewById<TextView>(R.id.box).text = addr
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val searchButton = findViewById<TextView>(R.id.box)
        // Only the autocomplete request is handled here; other request codes go straight to super.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = if (data != null) Autocomplete.getPlaceFromIntent(data) else null
                    // A picked place with a name replaces the address text and recentres the map
                    // through mapInit, which draws a new marker and circle. A place without
                    // coordinates changes only the text.
                    if (place != null && place.name != null) {
                        val pl = "Place: ${place.name}, ${place.id}"
                        searchButton.text = place.name.toString()
                        val lat = place.latLng?.latitude
                        if (lat != null) {
                            val longi = place.latLng?.longitude
                            if (longi != null) {
                                mapInit(mMap!!, longi, lat)
                            }
                        }
                    } else {
                        searchButton.text = getString(R.string.unknown_address)
                    }
                }
                // An autocomplete error shows "NA" in the box, and a cancellation leaves it
                // untouched.
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    status.statusMessage
                    searchButton.text = "NA"
                }
                else -> {
                }
            }// The user canceled the operation.
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the Places autocomplete overlay and asks only for the id, name and coordinates, which
     * are the fields onActivityResult reads.
     */
    private fun setupAutocomplete() {

        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Runs from the admin-lookup callback. It retitles the screen, shows delete only to users with
     * edit rights, and binds it to the place's node under Geofences/<circle>/<id>. With no
     * selected circle it closes the screen instead.
     */
    private fun setupDelete() {
        tootlbarTitle!!.text = getString(R.string.edit_place)

        val currentSelectedCircle: String? = Utils.currentSelectedCircle()
        if (currentSelectedCircle == null) {
            Toast.makeText(this, getString(R.string.join_a_circle_first), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (hasEditingPermission) {
            binding.delete.visibility = View.VISIBLE
        } else {
            binding.delete.visibility = View.GONE
        }
        if (geofence != null && geofence!!.placeName != null) {
            // The reference is null when the place has no id, and the delete button then does
            // nothing.
            val placeName: DatabaseReference? = geofence?.geofenceId?.let { id ->
                FirebaseDatabase.getInstance().reference.child("Geofences").child(currentSelectedCircle!!).child(id)
            }
            binding.delete.setOnClickListener {
                if (placeName != null)
                    showConfirmDelete(placeName)
            }
        }
    }

    /**
     * Lists the other circle members along with their arrival and departure alert state for this
     * place, taken from LocalCache; nothing is listed when editGeofenceId is null.
     */
    private fun setupMembersToManageAlerts() {

        Utils.currentSelectedCircle()?.let {
            Presenter.getListOfMembersInCircle(it) { result ->
                val listOfMembers = result.filter { it?.uid != Utils.getUid() }
                editGeofenceId?.let { placeId ->
                    LocalCache.getPlaceAlertUidListOfPlace(placeId) { placeAlerts ->
                        val adaptor = MemberPlaceAlertAdaptor(this, listOfMembers, placeAlerts.arrivalList, placeAlerts.departureList, editGeofenceId!!)

                        binding.recyclerView.layoutManager = LinearLayoutManager(this)
                        binding.recyclerView.setHasFixedSize(true)
                        binding.recyclerView.adapter = adaptor
                    }
                }
            }
        }
    }

    /**
     * The overlay is shown before the dialog and dismissed only on cancel. On confirm, null is
     * sent to the place's node, and PlaceDeleteConfirm closes the screen when that request
     * answers.
     */
    private fun showConfirmDelete(ref: DatabaseReference) {
        showProgress()
        UserValidation.showAlert(this, getString(R.string.delete_place),
                getString(R.string.this_will_delete_the_place_for_your_entire_circle), showNegativeButton = true) { confirmed: Boolean ->
            if (confirmed) {
                Presenter.taskForSETRequest(ref, null, PlaceDeleteConfirm(this))
            } else {
                dismissProgress()
            }
        }
    }

    /**
     * Switches to edit mode, fills the member alert list and binds the switch that hides or shows
     * this place on the map.
     */
    private fun showManageViews() {
        binding.next.visibility = View.VISIBLE
        binding.saveButton.visibility = View.GONE
        binding.manageHead.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        binding.showOnMap.visibility = View.VISIBLE
        setupMembersToManageAlerts()

        var hiddenPlaces = Utils.loadHiddenPlaces()
        // The switch starts on unless the place id is in the saved hidden list.
        binding.showPlaceSwitch.isChecked = !hiddenPlaces.contains(editGeofenceId);

        binding.showPlaceSwitch.setOnCheckedChangeListener { button, show ->
            hiddenPlaces = Utils.loadHiddenPlaces()
            if (show) {
                if (hiddenPlaces.contains(editGeofenceId))
                    hiddenPlaces.remove(editGeofenceId)
                Utils.saveHiddenList(hiddenPlaces)
            } else {
                // Adding only when absent keeps the id from appearing twice.
                if (!hiddenPlaces.contains(editGeofenceId)) editGeofenceId?.let { hiddenPlaces.add(it) }
                Utils.saveHiddenList(hiddenPlaces)
            }
        }
    }

    companion object {
        /** Tells the phones of the circle [uid] (its topic) to refresh their cached places, which their arrival checks read. */
        fun sendRefreshPlacesDataMessage(uid: String) {
            val map1 = JSONObject()
            map1.put("refreshPlaces", uid)
            FCMUtils.makeMessage(uid, map1)
        }
    }

    /**
     * Called on entry, after a successful save and after a delete; the circle id may be null and
     * is passed on as it is.
     */
    fun refreshPlacesCache() {
        val currentSelectedCircle = Utils.currentSelectedCircle()
        Refresher.refreshPlacesCache(currentSelectedCircle)
    }

    /**
     * Same fade-in as checkForPremium, reusing the already found overlay view.
     */
    private fun showProgress() {
        inAnimation = AlphaAnimation(0f, 1f)
        inAnimation!!.duration = 200
        progressBarHolder!!.animation = inAnimation
        progressBarHolder!!.visibility = View.VISIBLE
    }

    /**
     * Icon codes follow getIcon, not list order; "School" is code 5 and shows ic_school. A tap
     * calls iconClicked, which stores the code and closes the dialog.
     */
    private fun showSelectIconDialog() {
        val inflater = LayoutInflater.from(this)

        val view = inflater.inflate(R.layout.dialog_icon_for_place, null)
        val iconRecyclerView = view.findViewById<RecyclerView>(R.id.iconRecyclerView)

        val icons = ArrayList<PlaceIcon>()

        icons.add(PlaceIcon(0, "Home"))

        icons.add(PlaceIcon(1, "Office"))

        icons.add(PlaceIcon(5, "School"))

        icons.add(PlaceIcon(3, "Gym"))

        icons.add(PlaceIcon(4, "Hotel"))

        icons.add(PlaceIcon(6, "Other"))

        icons.add(PlaceIcon(2, "Apartment"))


        val adaptor = IconsForPlaceListAdaptor(this, icons);
        iconRecyclerView.adapter = adaptor
        adaptor.setOnIconSelected(this);

        // Three icons per row.
        iconRecyclerView.layoutManager = GridLayoutManager(this, 3)

        iconForPlaceDialog = MaterialAlertDialogBuilder(this)
                .setView(view)
                .setPositiveButton(getString(R.string.dismiss)) { dialog, which -> dialog?.dismiss() }
                .show()
    }

    override fun iconClicked(iconId: Int) {
        // The code reaches the database only when savePlace builds the ModelGeofence.
        placeIconCode = iconId
        binding.selectIcon.setImageResource(getIcon(iconId));
        iconForPlaceDialog?.dismiss()
    }

    /**
     * Codes 0 to 6 each have a drawable; any other code falls back to the home icon.
     */
    fun getIcon(code: Int): Int {
        val icon = when (code) {
            0 -> R.drawable.ic_home_
            1 -> R.drawable.ic_office
            2 -> R.drawable.ic_apartment
            3 -> R.drawable.ic_gym
            4 -> R.drawable.ic_hotel
            5 -> R.drawable.ic_school
            6 -> R.drawable.ic_other_location
            else -> R.drawable.ic_home_
        }
        return icon
    }


    /**
     * The smaller the number, the smaller the scale will be. The larger the number, the larger
     * the scale will be. Choose a value that approximates the circle's diameter to fit its size
     * on the screen. This is an inverse logarithmic scale.
     */

    fun getZoomLevel(circle: Double): Float {
        var radius = circle
        // The radius is widened by half; 150 m becomes 225 m.
        radius = radius + radius / 2
        val scale = radius / 500
        // A widened radius of 500 m gives 15.5, and each doubling lowers the zoom by one. For 150
        // m: scale 0.45, log2 about -1.15, so 16 + 1.15 - 0.5 ≈ 16.65.
        return (16 - Math.log(scale) / Math.log(2.0)).toFloat() - 0.5f
    }

    /**
     * Asks before leaving, since nothing is stored until save or next is pressed; the progress
     * overlay is hidden first. The back key uses this too.
     */
    fun goBack() {
        dismissProgress()
        UserValidation.showAlert(this, getString(R.string.exit_screen),
                getString(R.string.unsaved_changes_will_be_lost), showNegativeButton = true) { confirmed: Boolean ->
            if (confirmed) finish()
        }
    }

    /**
     * Runs each time the camera stops. It restores the centre marker and circle at the camera
     * target, records latLng and rebinds the seek bar. It looks up the address after a real move
     * and checks the circle against cached places.
     */
    override fun onCameraIdle() {

        // Hides the floating pin that onCameraMove showed during the drag.
        findViewById<ImageView>(R.id.imgLocationPinUp)?.visibility = View.GONE
        val markerOptions = MarkerOptions().position(mMap!!.cameraPosition.target).icon(BitmapDescriptorFactory.fromBitmap(Utils.getIcon(this, R.layout.holder_marker_layout)))
        // holderMarker is null after any move, so a new marker is added; otherwise only its
        // position changes.
        if (holderMarker == null) {
            holderMarker = mMap?.addMarker(markerOptions)
        } else {
            holderMarker?.position = mMap!!.cameraPosition.target
        }

        val circleOptions = CircleOptions()
                .center(mMap!!.cameraPosition.target)
                .radius(radius.toDouble())
                .strokeWidth(1f)
                .strokeColor(Color.argb(40, 122, 91, 254))
                .fillColor(Color.argb(40, 122, 91, 254))
        // The circle is created once and then reused; onCameraMove shrank it to 0, so its radius
        // is restored here.
        if (circle == null) {
            circle = mMap?.addCircle(circleOptions)
        } else {
            circle?.center = mMap!!.cameraPosition.target
            circle?.radius = radius.toDouble()
        }

        latLng = holderMarker?.position

        // The listener is replaced at every idle and always acts on the current circle field.
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Progress below 5 snaps back to 4 without changing the radius. From 5 upward the
                // radius is progress × 20, so 10 gives 200 m, and the camera zooms to fit.
                if (progress < 5) {
                    seekBar.progress = 4
                } else {
                    radius = (progress * 20).toFloat()
                    circle?.radius = radius.toDouble()
                    val radiusValue = findViewById<TextView>(R.id.radiusValue)

                    radiusValue.setText(Utils.getLargeDistance(radius))
                    var update: CameraUpdate? = null
                    circle?.center?.let {
                        update = CameraUpdateFactory.newLatLngZoom(it, getZoomLevel(circle!!.radius))
                        update?.let { update -> mMap?.animateCamera(update) }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Before any camera move, the address box keeps the text it already has.
        if (movedOnce) {
            val location = mMap?.cameraPosition?.target
            val locationObj = Location("")
            location?.let {
                locationObj.latitude = it.latitude
                locationObj.longitude = it.longitude
                getAddressForLocation(locationObj, Utils.getUid())
            }
        }
        // Two circles overlap when the distance between their centres is at most the sum of their
        // radii; centres 300 m apart with radii 100 m and 200 m count as overlapping. The place
        // being edited is skipped.
        val savedPlaces = Utils.loadCachePlaces()
        for (i in savedPlaces) {
            val location1 = Location("")
            location1.latitude = i.latitude
            location1.longitude = i.longitude
            val location2 = Location("")
            // A missing latLng is measured from -1.0, -1.0.
            location2.latitude = latLng?.latitude ?: -1.0
            location2.longitude = latLng?.longitude ?: -1.0

            val distance = location2.distanceTo(location1);
            if ((i.geofenceId != this.geofence?.geofenceId) && (distance <= (i.radius + circle?.radius!!))) {
                binding.errorMessage.visibility = View.VISIBLE
                binding.errorMessage.text = getString(R.string.overlapping_circles)

                if (isEditingGeofence) {
                    binding.next.visibility = View.GONE
                } else {
                    binding.saveButton.visibility = View.GONE
                }
                // The first overlap leaves the error shown and the active button hidden and ends
                // the method; each non-overlapping place before it clears the error and shows the
                // button.
                return
            } else {
                binding.errorMessage.visibility = View.GONE
                if (isEditingGeofence) {
                    binding.next.visibility = View.VISIBLE
                } else {
                    binding.saveButton.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * While the camera moves, the marker is removed, the floating pin is shown and the circle
     * collapses to radius 0; onCameraIdle rebuilds them at the new target.
     */
    override fun onCameraMove() {
        findViewById<ImageView>(R.id.imgLocationPinUp)?.visibility = View.VISIBLE
        movedOnce = true
        holderMarker?.remove()
        holderMarker = null
        circle?.radius = 0.0
    }


}
