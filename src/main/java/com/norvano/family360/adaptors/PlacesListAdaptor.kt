/*
 * Shows a circle's saved places in a RecyclerView, one row each, with toggles for map visibility
 * and arrival/departure alerts, plus delete and edit actions. onCreateViewHolder builds a Holder,
 * and onBindViewHolder hands it a ModelGeofence, which bindMember wires to its views. The map
 * toggle only changes the locally stored hidden-places list. The alert toggle writes subscriber
 * maps to the backend through Presenter and keeps the local alert cache in step through
 * refreshPlaceAlertsCache. Deleting a place removes its alerts node and its geofence entry in one
 * update, then refreshes the places cache.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.LocalCache
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.activities.EditMyPlace

/**
 * The inner Holder reads currentCircle and adminUid from this adapter, so both should be in place
 * before rows are bound.
 */
class PlacesListAdaptor(private val context: Context, internal val currentCircle: String) :
    RecyclerView.Adapter<PlacesListAdaptor.Holder>() {

    /**
     * Compared with Utils.getUid() in bindMember, so the admin check only succeeds once a caller has
     * set this.
     */
    var adminUid: String? = null
    /**
     * Backs getItemCount and onBindViewHolder directly, so the caller must notify the adapter
     * after replacing or editing it.
     */
    var placesList = ArrayList<ModelGeofence>()

    /**
     * Called from Holder.setupSwitches
     */
    fun refreshPlaceAlertsCache(
        placeId: String, arrival: String, set: Boolean,
        memberUid: String?, emptyList: Boolean = false
    ) {
        // Delegates to MemberPlaceAlertAdaptor so the place-alert cache is updated the same way
        // from both adapters. With emptyList true, the place's alert lists are cleared instead of
        // one member being changed.
        MemberPlaceAlertAdaptor.makeLocalPlaceAlertsChangeInCache(placeId, arrival, set, memberUid, emptyList)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        placesList[position]?.let { holder.bindMember(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacesListAdaptor.Holder {
        val v = LayoutInflater.from(context).inflate(R.layout.sample_geofence, null)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return placesList.size
    }

    /**
     * The id is only the position, so ids are not kept for a place when the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position returns its own view type, so RecyclerView only hands a holder back to the
     * position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class Holder(private var v: View) : RecyclerView.ViewHolder(v) {
        private val name = v.findViewById<TextView>(R.id.name)
        private val del = v.findViewById<ImageView>(R.id.del)
        private val editPlace = v.findViewById<ImageView>(R.id.more_place_data)
        private val arrivalSwitch = v.findViewById<SwitchCompat>(R.id.alertsSwitch)
        private val showOnMapSwitch: SwitchCompat = v.findViewById(R.id.showPlaceSwitch)


        /**
         * A place is shown on the map unless its geofenceId is in the stored hidden list. For
         * example, a hidden list of [p1] leaves p1's switch off and p2's switch on.
         */
        private fun setUpShowOnMapSwitch(showOnMapSwitch: SwitchCompat?, model: ModelGeofence) {
            var hiddenPlacesList: MutableList<String> = Utils.loadHiddenPlaces()

            val geofenceId = model.geofenceId


            showOnMapSwitch?.setOnCheckedChangeListener(null)
            showOnMapSwitch?.isChecked = !(hiddenPlacesList.contains(geofenceId))

            // The list is reloaded on each toggle rather than reusing the copy read at bind time,
            // so changes made from other rows since then are kept when it is saved.
            showOnMapSwitch?.setOnCheckedChangeListener { _, isChecked ->
                hiddenPlacesList = Utils.loadHiddenPlaces()

                if (isChecked) {
                    // The contains checks keep the stored list free of duplicate ids when the same
                    // state is applied twice.
                    if (hiddenPlacesList.contains(geofenceId)) {
                        hiddenPlacesList.remove(geofenceId)
                    }
                    Utils.saveHiddenList(hiddenPlacesList)
                } else {
                    if (!hiddenPlacesList.contains(geofenceId)) {
                        hiddenPlacesList.add(geofenceId)
                    }
                    Utils.saveHiddenList(hiddenPlacesList)
                }

            }

        }

        private fun setupSwitches(model: ModelGeofence, arrivalSwitch: SwitchCompat?) {
            // Skipped entirely when no user is signed in, so the alert switch then keeps whatever
            // state and listener it already had.
            FirebaseAuth.getInstance().uid?.let {
                LocalCache.getPlaceAlertUidListOfPlace(model.geofenceId) { placeAlertObject ->
                    //this is to check if the user has enabled alerts or disabled on this place
                    var isEnabled = false
                    // The switch counts as on if either list has an entry. An empty arrival list
                    // with one departure subscriber still shows it as enabled.
                    if (placeAlertObject.arrivalList.isEmpty() && placeAlertObject.departureList.isEmpty()) {
                        isEnabled = false
                    } else {
                        isEnabled = true
                    }

                    (arrivalSwitch)?.setOnCheckedChangeListener(null)
                    (arrivalSwitch)?.isChecked = isEnabled
                    (arrivalSwitch)?.setOnCheckedChangeListener { _, b1 ->
                        if (b1) /*True*/ {
                            //About to receive updates from all members regarding this place
                            //Note: if a member is added or removed from the list of members,
                            // this won't affect our set unless chosen to enabled or disable alerts for the member
                            val paramsToSend: HashMap<String, Any?> = HashMap()

                            // Members are fetched from the currently selected circle, not from
                            // currentCircle, and nothing is sent when no circle is selected.
                            Utils.currentSelectedCircle()?.let {
                                References.shardedPopulateMemberList(
                                    it
                                ) { membersRef ->
                                    Presenter.taskForGETListRequest(
                                        membersRef,
                                        ModelLocation::class.java
                                    ) { membersList: ArrayList<ModelLocation?>, errBody ->
                                        val uidsList = membersList.map { it?.uid }

                                        // Maps every other member's uid to "0", leaving out the
                                        // current user and null uids. Members A, B and self give
                                        // {A:"0", B:"0"}.
                                        val subscriberList = HashMap<String, String>()

                                        for (memberUid: String? in uidsList) {
                                            if (memberUid != null && memberUid != Utils.getUid()) {
                                                subscriberList[memberUid] = "0"
                                            }
                                        }

                                        // The same map is placed under both the Arrival and
                                        // Departure paths, so one multi-path update turns on both
                                        // directions together.
                                        paramsToSend[References.getGeofenceAlerts(
                                            model.geofenceId,
                                            Utils.getUid(),
                                            "Arrival"
                                        )] = subscriberList

                                        paramsToSend[References.getGeofenceAlerts(
                                            model.geofenceId,
                                            Utils.getUid(),
                                            "Departure"
                                        )] = subscriberList


                                        Presenter.taskForUPDATERequest(
                                            References.baseRef(),
                                            paramsToSend
                                        )
                                        { sc, err ->
                                            // The cache is updated only once the server accepts
                                            // the update, and only for the uids placed in the map
                                            // sent to the server.
                                            if (sc) {
                                                for (memberId in subscriberList.keys) {
                                                    //refresh the cache that we have, set is true
                                                    refreshPlaceAlertsCache(
                                                        model.geofenceId,
                                                        "Arrival",
                                                        true,
                                                        memberId
                                                    )
                                                    refreshPlaceAlertsCache(
                                                        model.geofenceId,
                                                        "Departure",
                                                        true,
                                                        memberId
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else /*False*/ {
                            // The user doesn't want to get updates from anyone about this place,
                            // so the whole alerts node of the user for this place is cleared
                            val byUserListAddress = References.getGeofenceAlerts(model.geofenceId, Utils.getUid(), null)
                            // Clears the cached alert lists for the place before the server node
                            // is removed, so the UI does not wait for the request to finish.
                            refreshPlaceAlertsCache(model.geofenceId, "Departure", false, null, true)
                            // Passing null as the third path part points at the user's whole
                            // alerts node for this place. Setting it to null removes both the
                            // arrival and departure subscribers.
                            Presenter.taskForSETRequest(
                                References.getUrl(byUserListAddress),
                                null
                            ) { sc, err -> }
                        }
                    }
                }
            }
        }

        private fun showConfirmDelete(geofenceId: String) {
            UserValidation.showAlert(
                context, context.getString(R.string.delete_place),
                context.getString(R.string.this_will_delete_the_place_for_your_entire_circle),
                context.getString(R.string.yes), true
            ) {
                // Nothing is sent unless the user confirms the dialog.
                if (it) {
                    //send request to delete from server
                    val paramsToSend: HashMap<String, Any?> = HashMap()
                    // Null values in one update delete both the place's alerts and its geofence
                    // entry under currentCircle in a single request.
                    paramsToSend["GeofenceAlerts/$geofenceId"] = null
                    paramsToSend[References.getGeofence(currentCircle, geofenceId)] = null

                    Presenter.taskForUPDATERequest(
                        References.baseRef(),
                        paramsToSend
                    ) { success, _ ->
                        if (success) {
                            // The cache is refreshed only after the server reports success, so a
                            // failed delete leaves the list as it was.
                            refreshPlacesCache()
                            EditMyPlace.sendRefreshPlacesDataMessage(currentCircle)
                            placesList.removeAll { place -> place.geofenceId == geofenceId }
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        fun bindMember(model: ModelGeofence) {
            setUpShowOnMapSwitch(showOnMapSwitch, model)
            //The delete button should be visible if the place was added by the current user
            //or the current user is the admin
            println("Admin id for ${model.placeName} is $adminUid")

            // Delete is offered when the place has no creator, was created by this user, or this
            // user is the circle admin. INVISIBLE keeps the icon's space so rows stay aligned.
            if ((model.creatorsId == null) || (model.creatorsId == Utils.getUid()) || (Utils.getUid() == adminUid)) {
                del.visibility = View.VISIBLE
            } else {
                del.visibility = View.INVISIBLE
            }

            del.setOnClickListener {
                showConfirmDelete(model.geofenceId)
            }

            setupSwitches(model, arrivalSwitch)

            name.text = model.placeName

            // The row container and the edit icon both open EditMyPlace with the same model under
            // the "geofence" extra.
            v.findViewById<LinearLayout>(R.id.placeContainer).setOnClickListener {
                val i = Intent(context, EditMyPlace::class.java)
                i.putExtra("geofence", model)
                context.startActivity(i)
            }

            editPlace.setOnClickListener {
                val i = Intent(context, EditMyPlace::class.java)
                i.putExtra("geofence", model)
                context.startActivity(i)
            }
        }

        /**
         * Refresh the Cache
         */
        internal fun refreshPlacesCache() {
            // Uses the currently selected circle, not the adapter's currentCircle, which matters
            // if the two differ.
            Refresher.refreshPlacesCache(Utils.currentSelectedCircle())
        }
    }
}
