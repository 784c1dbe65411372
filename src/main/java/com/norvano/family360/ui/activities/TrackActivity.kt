package com.norvano.family360.ui.activities

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.databinding.RealtimeUpdateFreqBinding
import com.norvano.family360.databinding.TrackActivityBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * One member followed live (extras "uid" and "name"): their marker and mine on the map, how far they
 * are, when their phone last reported and where they are; chat, a place at their spot, the map type,
 * and how often their phone sends its location (pref realtimeUpdateFrequency, in seconds). Opening it
 * registers this user as their watcher and asks their phone to send fixes (Utils.setRealtimeListener);
 * leaving takes that back. A problem their phone reports is offered a fix (Utils.sendFixSMS). A free
 * user past the realtime-tracking trial (pref realtimeTrackingTrialEnd) is sent to the premium screen.
 */
class TrackActivity : AppCompatActivity(), OnMapReadyCallback {
    lateinit var binding: TrackActivityBinding
    private var uid: String? = null
    private var map: GoogleMap? = null
    private var member: ModelLocation? = null
    private var memberMarker: Marker? = null
    private var myMarker: Marker? = null
    private var reference: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val trialEnd = Utils.getLongValue("realtimeTrackingTrialEnd")
        if (!Utils.premiumUser() && trialEnd > 10000 && System.currentTimeMillis() > trialEnd) {
            startActivity(Intent(this, PremiumPurchases::class.java))
            finish()
            return
        }
        val uid = intent.getStringExtra("uid") ?: return finish()
        val name = intent.getStringExtra("name")
        this.uid = uid
        binding = DataBindingUtil.setContentView(this, R.layout.activity_track)
        binding.titleText.text = name
        binding.nameMini.text = name
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        binding.back.setOnClickListener { finish() }
        binding.chat.setOnClickListener {
            startActivity(Intent(this, ChatFullScreen::class.java).putExtra("sendToUid", uid).putExtra("sendToName", name))
        }
        binding.addNewPlace.setOnClickListener {
            member?.let { startActivity(Intent(this, EditMyPlace::class.java).putExtra("latitude", it.latitude).putExtra("longitude", it.longitude)) }
        }
        binding.mapType.setOnClickListener { UserValidation.showMapTypeSelectorDialog(this, map) }
        binding.updateFrequency.setOnClickListener { chooseUpdateFrequency(uid) }
        binding.infoText.setOnClickListener { member?.let { Utils.sendFixSMS(this, it) } }
        binding.InfoCard.visibility = View.GONE
        Utils.setRealtimeListener(uid)
        References.shardedUsersLocationInfo(uid) { ref ->
            reference = ref
            listener = Presenter.taskForContinuousData(ref, ModelLocation::class.java) { location, _ -> location?.let(::show) }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        UserValidation.setupMap(googleMap, this)
        member?.let(::show)
    }

    /** The member's newest fix: their marker, the distance from mine, when it came, their address and any problem. */
    private fun show(location: ModelLocation) {
        member = location
        val there = LatLng(location.latitude, location.longitude)
        map?.let { map ->
            memberMarker?.position = there
            if (memberMarker == null) memberMarker = map.addMarker(MarkerOptions().position(there).title(location.userName))
            Utils.getLastKnownLocation()?.let { here ->
                val mine = LatLng(here.latitude, here.longitude)
                myMarker?.position = mine
                if (myMarker == null) myMarker = map.addMarker(MarkerOptions().position(mine).title(getString(R.string.me_short)))
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(there, 16f))
        }
        val away = Utils.getLastKnownLocation()?.distanceTo(Location("").apply { latitude = there.latitude; longitude = there.longitude })
        binding.distance.text = away?.let { getString(R.string.away_from_you, if (it > 1000) Utils.getLargeDistance(it) else Utils.getDistance(it)) }
        binding.duration.text = Utils.getHumanReadableDateTime(location.updateTimeStamp?.get("updateTimeStamp"))
        Utils.getAddress(Location("").apply { latitude = there.latitude; longitude = there.longitude }, this) { address ->
            runOnUiThread { binding.addressMini.text = address }
        }
        val problem = location.errorCode != null && location.errorCode != 0
        binding.InfoCard.visibility = if (problem) View.VISIBLE else View.GONE
        if (problem) binding.infoText.text = UserValidation.getErrorDescAndSMSHelp(location.errorCode, this).first
    }

    /** Asks how often the member's phone should send its location, and asks the phone again with it. */
    private fun chooseUpdateFrequency(uid: String) {
        val choice = RealtimeUpdateFreqBinding.inflate(LayoutInflater.from(this))
        val seconds = mapOf(choice.three to 3, choice.five to 5, choice.ten to 10, choice.twenty to 20, choice.thirty to 30,
            choice.oneMin to 60, choice.twoMin to 120)
        seconds.entries.firstOrNull { it.value == Utils.getIntValue("realtimeUpdateFrequency", 10) }?.key?.isChecked = true
        MaterialAlertDialogBuilder(this).setView(choice.root).setPositiveButton(R.string.okay) { _, _ ->
            seconds.entries.firstOrNull { it.key.isChecked }?.let {
                Utils.putIntValue("realtimeUpdateFrequency", it.value)
                Utils.setRealtimeListener(uid)
            }
        }.show()
    }

    /** Leaving the screen stops following the member; the system closing it while it is left open doesn't. */
    override fun onDestroy() {
        listener?.let { reference?.removeEventListener(it) }
        if (isFinishing) uid?.let { Utils.removeRealtimeListener(it) }
        super.onDestroy()
    }
}
