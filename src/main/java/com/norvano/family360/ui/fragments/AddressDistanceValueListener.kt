/*
 * Listens to one member's location node in Firebase and turns each snapshot into a ModelLocation
 * that refreshes the CircleMap fragment's distance labels, subtitle and address text. onDataChange
 * converts the raw value through Gson and fills two distance labels. It then asks for an instant
 * location update when the data is stale, limited to one request per 30 seconds per uid, and
 * chooses an address message. The street address is looked up asynchronously by Utils.getAddress
 * and written to the view on the UI thread, after the update-time prefix built earlier.
 */
package com.norvano.family360.ui.fragments

import android.location.Location
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.MainActivity

class AddressDistanceValueListener(
    private val map: CircleMap,
    private val view: View,
    private val addressView: TextView
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Snapshots can still arrive after the fragment is detached, and requireContext below
        // would throw then, so the update stops here.
        if (!map.isAdded) {
            return
        }
        //create model location object from datasnapshot
        val jsonValue = Gson().toJson(snapshot.value)
        // Round-tripping the untyped snapshot value through JSON maps it onto ModelLocation fields
        // by name; a null value gives a null model, and the apply block is skipped.
        val modelLocation = Gson().fromJson(jsonValue, ModelLocation::class.java)
        modelLocation?.apply getModelLocationApply@{
            // A negative accuracy is replaced with 20 before the accuracy text is derived from it
            // further down.
            if (modelLocation.accuracy < 0) {
                modelLocation.accuracy = 20f
            }

            val distanceTV = view.findViewById<TextView>(R.id.distance_)
            val latLng = LatLng(modelLocation.latitude, modelLocation.longitude)
            // The two calls differ only in the flag: true for the item view's distance label,
            // false for the root view's dist label, which is passed as null when the root view or
            // label is absent.
            UserValidation.setUpDistanceinfo(
                latLng,
                distanceTV,
                true,
                this@AddressDistanceValueListener.map.requireContext()
            )
            val rootView = this@AddressDistanceValueListener.map.rootView
            val distTV: TextView? = rootView?.findViewById(R.id.dist)
            UserValidation.setUpDistanceinfo(latLng, distTV, false,
                this@AddressDistanceValueListener.map.requireContext())

            //get the time stamp of update and
            //if the current system time is greater than the time stamp + 30 seconds then request a instant update
            val updateTimeStamp = modelLocation.updateTimeStamp
            if (updateTimeStamp != null) {
                val updateTime = updateTimeStamp["updateTimeStamp"]
                if (updateTime != null) {
                    // Example: stamped at 1,000,000 ms with the clock now at 1,031,000 ms gives
                    // 31,000, which is at least 30,000, so the location counts as stale.
                    if ((System.currentTimeMillis() - updateTime >= 30000L)) {
                        val uid = modelLocation.uid
                        if (uid != null) {
                            print("Instant update is being called from CircleMap")
                            val lastInstantUpdateRequestTime =
                                Utils.getLongValue(
                                    "lastInstantUpdateInvocation" + uid
                                )
                            // The second gate uses a per-uid timestamp key, so repeated stale
                            // snapshots for the same member send at most one instant-update
                            // request every 30 seconds.
                            if (System.currentTimeMillis() - lastInstantUpdateRequestTime >= 30000L) {
                                Utils.getInstantLocationUpdate(uid)
                                Utils.putLongValue(
                                    "lastInstantUpdateInvocation" + uid,
                                    System.currentTimeMillis()
                                )
                            }
                        }
                    }
                }
            }

            //get the update time

            var text = ""
            if (updateTimeStamp != null) {
                // Requires the updateTimeStamp key whenever the map is present, because both !!
                // reads throw if it is missing.
                text = Utils.getHumanReadableDateTime(updateTimeStamp["updateTimeStamp"]!!) + " ~ "
                val updateTimeLong = (updateTimeStamp["updateTimeStamp"])!!
                (map.activity as MainActivity)?.setSubtitleText(updateTimeLong)
            }
            val accuracy = Utils.getDistance(modelLocation.accuracy)

            // Order matters: each of these three checks replaces the address text and skips the
            // geocode, so the time prefix in text is not shown in these cases.
            if (modelLocation.sharingLocation == false) {
                addressView.text = modelLocation.errorMessage
                return@getModelLocationApply
            }
            // An errorCode of 7 and an address containing "GPS" both show the same GPS-disabled
            // string.
            if (modelLocation.errorCode != null && modelLocation.errorCode == 7) {
                addressView.text = map.context?.getString(R.string.gps_locations_disabled_)
                return@getModelLocationApply
            }
            if (modelLocation.address != null && modelLocation.address?.contains("GPS") == true) {
                addressView.text = map.context?.getString(R.string.gps_locations_disabled_)
                return@getModelLocationApply
            }
            // Only the coordinates are set, since they are all the address lookup is given.
            val location = Location("")
            location.latitude = modelLocation.latitude
            location.longitude = modelLocation.longitude

            // If the fragment lost its activity after the checks above, no lookup is made.
            val activity = map.activity ?: return@getModelLocationApply
            Utils.getAddress(
                location,
                activity
            ) { address: String? ->
                map.activity?.runOnUiThread {
                    // text already ends in " ~ ", so the result reads time ~ details; a speed
                    // above 1.0 uses the moving format with speed, address and accuracy, anything
                    // else shows the address followed by the accuracy text.
                    text += if (modelLocation.speed > 1.0) {
                        val speed = Utils.getSpeed(modelLocation.speed)

                        map.context?.getString(R.string.moving_with_speed_at_add_acc, speed, address, accuracy)
                    } else {
                        "$address ${map.context?.getString(R.string.acc_upto, accuracy)}"
                    }
                    addressView.text = text
                }
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {

    }
}
