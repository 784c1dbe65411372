/*
 * Shows the running TrackModeService session by observing its route, pause and tracking state, and
 * by redrawing a timer line every second. The map arrives asynchronously, so showRoute does
 * nothing until it is set and is called again once it is. This fragment forwards its lifecycle
 * calls to the MapView, and onDestroyView stops the clock and drops the binding and the map.
 */
package com.norvano.family360.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions
import com.norvano.family360.R
import com.norvano.family360.databinding.FragmentTrackingBinding
import com.norvano.family360.other.TrackingUtility
import com.norvano.family360.other.Utils
import com.norvano.family360.services.acivityRecognisition.TrackModeService

/**
 * This phone's realtime tracking session (TrackModeService), opened from its notification: how long
 * it has run and how far the shared route goes, the route on the map, and buttons to pause or resume
 * sharing, to end the session, or to go back with it running.
 */
class TrackingFragment : Fragment() {
    private var binding: FragmentTrackingBinding? = null
    private var map: GoogleMap? = null
    /**
     * Runs on the main looper, so each timer tick can update views directly.
     */
    private val clock = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTrackingBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // MapView needs the fragment's lifecycle forwarded to it, starting here with the saved
        // state.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync {
            map = it
            showRoute()
        }
        TrackModeService.route.observe(viewLifecycleOwner) { showRoute() }
        TrackModeService.isPaused.observe(viewLifecycleOwner) { paused ->
            binding.btnToggleRun.setText(if (paused) R.string.resume_tracking else R.string.pause_tracking)
        }
        // While no session is running, both buttons are disabled and the timer line shows the
        // stopped text.
        TrackModeService.isTracking.observe(viewLifecycleOwner) { running ->
            binding.btnToggleRun.isEnabled = running
            binding.btnFinishRun.isEnabled = running
            showTime()
        }
        // A null paused value counts as not paused, so the first tap pauses.
        binding.btnToggleRun.setOnClickListener { TrackModeService.isPaused.value = TrackModeService.isPaused.value != true }
        binding.btnFinishRun.setOnClickListener { requireContext().stopService(Intent(requireContext(), TrackModeService::class.java)) }
        // Leaves the screen without stopping the service, so the session keeps running.
        binding.cancelRun.setOnClickListener { findNavController().navigateUp() }
        // Ticks once a second by rescheduling itself from inside run, until onDestroyView removes
        // it.
        clock.post(object : Runnable {
            override fun run() {
                showTime()
                clock.postDelayed(this, 1000)
            }
        })
    }

    private fun showTime() {
        val binding = binding ?: return
        // Elapsed time is now minus the service's start time, so after 90 seconds the stopwatch is
        // formatted from 90000 ms; two spaces and the length of the route so far follow it.
        binding.tvTimer.text = if (TrackModeService.isTracking.value != true) getString(R.string.tracking_stopped)
        else TrackingUtility.getFormattedStopWatchTime(System.currentTimeMillis() - TrackModeService.startTime) + "  " +
            Utils.getDistance(TrackingUtility.calculatePolylineLength(TrackModeService.route.value ?: mutableListOf()))
    }

    private fun showRoute() {
        val map = map ?: return
        val route = TrackModeService.route.value.orEmpty()
        // Clearing first makes each redraw replace the previous line instead of adding another.
        map.clear()
        // A polyline needs at least two points, so a one-point route draws no line but still
        // centres the camera on that point at zoom 16.
        if (route.size > 1) map.addPolyline(PolylineOptions().add(*route.toTypedArray()).width(8f)
            .color(ContextCompat.getColor(requireContext(), R.color.mapPolylineColor)))
        route.lastOrNull()?.let { map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f)) }
        showTime()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Without removing the pending tick, it would keep rescheduling itself after the view is
        // gone.
        clock.removeCallbacksAndMessages(null)
        binding?.mapView?.onDestroy()
        binding = null
        map = null
        super.onDestroyView()
    }
}
