/*
 * Decides in onCreate whose session to show and under which id. It then follows two database
 * paths, the session record and the member's location, through follow, which keeps every listener
 * for onDestroy to remove. The session listener sets live, and the location listener draws only
 * while live is true. For a watcher, an ended session clears the marker and later fixes are
 * ignored; the member's own screen stays live. Positions are kept in where even before the map is
 * ready, so onMapReady can draw the last one and the directions and recenter buttons work. Recent
 * sessions are a JSON list in a pref, rewritten and redrawn by keepRecent.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorRecentWOMTrips
import com.norvano.family360.dataModels.EntityRecentWOMTrip
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.databinding.ActivityWomgoogleMapsBinding
import com.norvano.family360.necessarySettings.WOMService
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * Watch over me. The member who opens it for themselves (no "tUid", or their own) starts a session
 * unless one runs: its record under woms/<me>/<id> and pref womStatus, and WOMService sharing their
 * fixes while it lasts; the share button sends its link (SafetyUtils.generateWOMShareLink), "reached
 * safely" ends it and "send SOS" opens the countdown; their recent sessions are listed, from where
 * each started to where they reached safely. A watcher
 * opens it from the link ("womID", "tUid"): the member on the map while the session lasts, a call to
 * them and directions.
 */
class WOMGoogleMapsActivity : AppCompatActivity(), OnMapReadyCallback {
    lateinit var binding: ActivityWomgoogleMapsBinding
    private var map: GoogleMap? = null
    private var marker: Marker? = null
    private var where: LatLng? = null
    private var shown: ModelLocation? = null
    /**
     * Starts true so that fixes arriving before the session record's first answer are still drawn.
     */
    private var live = true
    private val listeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWomgoogleMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        // Without a tUid extra the member is this user, which makes mine true.
        val member = intent.getStringExtra("tUid") ?: Utils.getUid()
        val mine = member == Utils.getUid()
        // The id comes from the link extra. Failing that, it is the last session id if its status
        // pref is still on. Otherwise a new session is started here; for example, this user
        // opening the screen with womStatus off starts one.
        val womId = intent.getStringExtra("womID") ?: SafetyUtils.getLastWOmId()?.takeIf { SafetyUtils.getWOMStatus() } ?: startSession()
        // The member sees the session controls, and a watcher sees the call and directions
        // buttons.
        for (view in listOf(binding.shareWOMLink, binding.reachedSafely, binding.sendSos)) view.visibility = if (mine) View.VISIBLE else View.GONE
        for (view in listOf(binding.callUser, binding.navigateOnMap)) view.visibility = if (mine) View.GONE else View.VISIBLE
        binding.shareWOMLink.setOnClickListener {
            // The link is built asynchronously, and the chooser opens when its text arrives.
            SafetyUtils.generateWOMShareLink(womId) { text ->
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            }
        }
        binding.reachedSafely.setOnClickListener {
            // The address lookup finishes after this screen has closed, so the destination is
            // written to the stored trip later. keepRecent then skips the redraw because
            // isFinishing is true.
            Utils.getLastKnownLocation()?.let { here ->
                Utils.getAddress(here, this) { address ->
                    runOnUiThread { keepRecent(recent().map { if (it.tripId == womId) it.copy(destinationAddress = address) else it }) }
                }
            }
            SafetyUtils.reachedSafely(this)
            finish()
        }
        binding.sendSos.setOnClickListener { SafetyUtils.sendSOS(this) }
        binding.callUser.setOnClickListener {
            // The member's number is fetched on each tap. ACTION_DIAL only fills in the dialer;
            // the user still places the call.
            Presenter.taskForGETRequest(References.getUrl(References.contactInfo(member)), String::class.java) { number, _ ->
                number?.let { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }
            }
        }
        binding.navigateOnMap.setOnClickListener { where?.let { SafetyUtils.openLinkInMaps(this, it) } }
        binding.resumeTrackingB.setOnClickListener { where?.let { map?.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 16f)) } }
        binding.changeMapConfig.setOnClickListener { UserValidation.showMapTypeSelectorDialog(this, map) }
        // Zoom steps are relative to the current camera zoom, one level per tap.
        binding.zoomIn.setOnClickListener { map?.let { it.animateCamera(CameraUpdateFactory.zoomTo(it.cameraPosition.zoom + 1)) } }
        binding.zoomOut.setOnClickListener { map?.let { it.animateCamera(CameraUpdateFactory.zoomTo(it.cameraPosition.zoom - 1)) } }
        if (mine) showRecentSessions()
        follow(References.getUrl(References.getWom(member, womId)), Map::class.java) { session ->
            binding.WOMAlertTv.text = getString(if (session == null) R.string.wom_ended else if (mine) R.string.your_contacts_have_been_alerted else R.string.wom_watching)
            // The owner's screen stays live even when the record is gone. A watcher's screen goes
            // dark as soon as the record reads null.
            live = mine || session != null
            if (!live) {
                marker?.remove()
                marker = null
                where = null
                shown = null
            }
        }
        // The location path is resolved asynchronously, so this listener may be added after the
        // session one.
        References.shardedUsersLocationInfo(member) { ref -> follow(ref, ModelLocation::class.java) { it?.takeIf { live }?.let(::show) } }
    }

    /** Starts a session of this user's: its record, the pref, the service that shares their fixes, and a recent session kept. */
    private fun startSession(): String {
        // The id is returned at once. The record, the prefs and the service are set up around it,
        // and the recent entry is added only when the start address comes back, with no
        // destination yet.
        val womId = Utils.getUniqueId()
        Presenter.taskForSETRequest(References.getUrl(References.getWom(Utils.getUid(), womId)),
            mapOf("uid" to Utils.getUid(), "startTime" to ServerValue.TIMESTAMP)) { _, _ -> }
        SafetyUtils.setLastWOMId(womId)
        SafetyUtils.setWOMStatus(true)
        ContextCompat.startForegroundService(this, Intent(this, WOMService::class.java))
        Utils.getLastKnownLocation()?.let { here ->
            Utils.getAddress(here, this) { address -> runOnUiThread { keepRecent(recent() + EntityRecentWOMTrip(womId, address, null)) } }
        }
        return womId
    }

    private fun recent(): List<EntityRecentWOMTrip> = Utils.getStringValue("recentWOMTrips", null)
        ?.let { Gson().fromJson(it, object : TypeToken<List<EntityRecentWOMTrip>>() {}.type) } ?: emptyList()

    private fun keepRecent(trips: List<EntityRecentWOMTrip>) {
        // Only the last ten entries are kept. New ones are appended at the end, so an eleventh
        // entry drops the oldest.
        Utils.putStringValue("recentWOMTrips", Gson().toJson(trips.takeLast(10)))
        // isFinishing guards the redraw, because address callbacks can land after the screen has
        // closed.
        if (!isFinishing) showRecentSessions()
    }

    private fun showRecentSessions() {
        val list = binding.womSlider.root.findViewById<RecyclerView>(R.id.recentWOMTrips)
        list.layoutManager = LinearLayoutManager(this)
        // The delete callback removes the trip by its id and redraws the list. The list is
        // reversed so the newest session is at the top.
        list.adapter = AdaptorRecentWOMTrips({}, { trip -> keepRecent(recent().filter { it.tripId != trip.tripId }) }).apply {
            submitList(recent().reversed())
        }
    }

    private fun <T> follow(ref: DatabaseReference, type: Class<T>, show: (T?) -> Unit) {
        // Each reference and listener pair is kept so that onDestroy can detach it.
        listeners.add(ref to Presenter.taskForContinuousData(ref, type) { value, _ -> show(value) })
    }

    private fun show(location: ModelLocation) {
        // shown and where are set before the map check, so a fix that arrives before the map isn't
        // lost and the directions button works without the map.
        shown = location
        val there = LatLng(location.latitude, location.longitude)
        where = there
        val map = map ?: return
        // The marker is moved if it exists, and added only the first time or after an ended
        // session has removed it.
        marker?.position = there
        if (marker == null) marker = map.addMarker(MarkerOptions().position(there).title(location.userName))
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(there, 16f))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        UserValidation.setupMap(googleMap, this)
        // A position that came before the map was ready is shown now.
        shown?.let(::show)
    }

    override fun onDestroy() {
        // Detaching every followed path stops database callbacks into this destroyed screen.
        listeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        super.onDestroy()
    }
}
