/*
 * Shows one row per member of a geofence with arrival and departure switches, and keeps the cached
 * and server-side alert lists in step when a switch is toggled. Rows are bound from modelFeatures
 * by position, and each switch starts checked when the member's uid appears in arrivalList or
 * departureList. A toggle first updates the local cache through the companion routine, then sets
 * or clears that member's entry under the current user's geofence alert path. The companion
 * routine reads the place's current alert lists, applies one change, removes duplicates and saves
 * the result as JSON under a key derived from the geofence id.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.LocalCache
import com.norvano.family360.other.PlaceAlertsObject
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * A null arrivalList or departureList makes every matching switch start unchecked, because the
 * elvis fallback in bindMember yields false.
 */
class MemberPlaceAlertAdaptor(
        private val context: Context,
        private val modelFeatures: List<ModelLocation>,
         val arrivalList: Collection<Any?>?,
         val departureList: Collection<Any?>?,
         val editGeofenceId : String



) : RecyclerView.Adapter<MemberPlaceAlertAdaptor.MyViewHolder>() {

    private val toggledAlerts = mutableMapOf<String, Boolean>()

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Positions index modelFeatures directly, which matches getItemCount returning its size.
        val memberPos = modelFeatures[position]
        holder.bindMember(memberPos)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {


        val mItemView= LayoutInflater.from(context).inflate(R.layout.item_place_notif, null)
        System.out.println(editGeofenceId)

        return MyViewHolder(mItemView)
    }

    override fun getItemCount(): Int {


        return modelFeatures.size
    }

    /**
     * A null memberUid does nothing at all; otherwise the change is applied to the cache of this
     * adapter's editGeofenceId, with emptyList left false so edits are kept.
     */
    fun refreshPlaceAlertsCache(arrival: String, set : Boolean, memberUid : String?){

        memberUid?.let { makeLocalPlaceAlertsChangeInCache(editGeofenceId,arrival,set,it) }

    }

    inner class MyViewHolder(private val mview : View) :  RecyclerView.ViewHolder(mview){

        fun bindMember(member: ModelLocation?) {
            var uName = member?.userName
            var uImg = member?.userImageUrl

            val nameTv = mview.findViewById<TextView>(R.id.name_of_member)

            val imgTv = mview.findViewById<ImageView>(R.id.member_image)


            val arrivalButt = mview.findViewById<SwitchCompat>(R.id.arrivalSwitch)
            val departureButt = mview.findViewById<SwitchCompat>(R.id.departureSwitch)

            arrivalButt.setOnCheckedChangeListener(null)
            departureButt.setOnCheckedChangeListener(null)

            arrivalButt.isChecked = toggledAlerts["Arrival" + member?.uid] ?: arrivalList?.contains(member?.uid) ?: false

            departureButt.isChecked = toggledAlerts["Departure" + member?.uid] ?: departureList?.contains(member?.uid) ?: false

            // Checking writes "0" to the member's Arrival entry and unchecking sends null for the
            // same path; the callback ignores both response and error, so the cache change stands
            // either way.
            arrivalButt.setOnCheckedChangeListener{ buttonView, isChecked ->
                toggledAlerts["Arrival" + member?.uid] = isChecked

                if (isChecked) {
                    refreshPlaceAlertsCache("Arrival",true,member?.uid)

                    Presenter.taskForSETRequest(References.getUrl(References.getGeofenceAlerts(editGeofenceId, Utils.getUid(),"Arrival") + "/" + member?.uid),"0",{bodyResponse, error ->  })


                } else {
                    refreshPlaceAlertsCache("Arrival",false,member?.uid)

                    Presenter.taskForSETRequest(References.getUrl(References.getGeofenceAlerts(editGeofenceId, Utils.getUid(),"Arrival") + "/" + member?.uid),null,{bodyResponse, error ->  })


                }

            }

            // Mirrors the arrival switch, with "Departure" as both the cache type and the path
            // segment.
            departureButt.setOnCheckedChangeListener { buttonView, isChecked ->
                toggledAlerts["Departure" + member?.uid] = isChecked

                if (isChecked) {
                    refreshPlaceAlertsCache("Departure",true,member?.uid)

                    Presenter.taskForSETRequest(References.getUrl(References.getGeofenceAlerts(editGeofenceId, Utils.getUid(),"Departure") + "/" + member?.uid),"0",{bodyResponse, error ->  })


                } else {
                    refreshPlaceAlertsCache("Departure",false,member?.uid)

                    Presenter.taskForSETRequest(References.getUrl(References.getGeofenceAlerts(editGeofenceId, Utils.getUid(),"Departure") + "/" + member?.uid),null,{bodyResponse, error ->  })


                }
            }


            nameTv.text = uName

            // The member uid is passed as the image name, and the fetch callback takes no action.
            CircleMapUtils.loadUserImage(
                    uri = uImg,
                    name = member?.uid,
                    img = imgTv,
                    object : BindMember() {
                        override fun onImgFetch(boolean: Boolean) {
                        }
                    }

            )


        }

    }
    companion object {
        // Updates the cached place alerts of the geofence; emptyList stores empty lists instead
        fun  makeLocalPlaceAlertsChangeInCache(editGeofenceId : String,type: String, set : Boolean, memberUid : String?, emptyList : Boolean = false) {

            // All edits and the save happen inside this callback, so nothing is stored until
            // LocalCache delivers the place's data.
            LocalCache.getPlaceAlertUidListOfPlace(editGeofenceId) {placeAlertData ->

                var arrivalList = placeAlertData.arrivalList

                var departureList = placeAlertData.departureList

                // With a null uid the lists stay as read but are still re-serialized and saved;
                // any type other than "Arrival" edits the departure list.
                memberUid?.let {
                    if (type == "Arrival") {
                        if (set) {
                            // Adding can duplicate a uid, for example [a, b] plus a gives [a, b,
                            // a], which the distinct step below reduces to [a, b]; remove drops
                            // only the first occurrence.
                            arrivalList.add(it)
                        } else {
                            arrivalList.remove(it)
                        }
                    } else {
                        if (set) {
                            departureList.add(it)
                        } else {
                            departureList.remove(it)
                        }

                    }
                }

                // Duplicates are removed only from non-empty lists, while order of first
                // appearance is kept.
                if(!arrivalList.isEmpty()) arrivalList = arrivalList.distinct() as MutableList<String>
                if(!departureList.isEmpty()) departureList = departureList.distinct() as MutableList<String>


                var placeAlertsObject = PlaceAlertsObject(arrivalList,departureList)

                // When emptyList is true the edits above are discarded and two empty lists are
                // saved instead.
                if(emptyList){
                    placeAlertsObject =  PlaceAlertsObject(mutableListOf(),mutableListOf())
                }


                val placeAlertsObjectJSON = Gson().toJson(placeAlertsObject)

                // The key is the geofence id with "placeAlertsJSON" appended, so id g1 is stored
                // under g1placeAlertsJSON.
                Utils.putStringValue(editGeofenceId + "placeAlertsJSON", placeAlertsObjectJSON)

            }



        }
    }

}
