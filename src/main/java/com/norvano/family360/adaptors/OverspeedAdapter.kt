/*
 * Shows one row per family member for setting an overspeed alert, with a toggle that turns the
 * alert on or off and a slider that picks the speed limit. Each bind reads the member's stored
 * speed in metres per second, converts it for display, and wires listeners that change the same
 * model object. Turning the alert on, or letting go of the slider, writes the model to Firebase.
 * Turning it off removes it from Firebase. Either way, a refresh message goes to the currently
 * selected circle.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.ramotion.fluidslider.FluidSlider
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelOverspeed
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.services.SendFCM.FCMUtils
import org.json.JSONObject

class  OverspeedAdapter(
    private val context: Context,
    private val modelOverspeed: ArrayList<ModelOverspeed>,
) :
    RecyclerView.Adapter<OverspeedAdapter.MyViewHolder>() {

    inner class MyViewHolder(var mview: View) : RecyclerView.ViewHolder(mview) {

        fun bindMember(feature: ModelOverspeed) {
            val name = mview.findViewById<TextView>(R.id.name)
            val speed = mview.findViewById<TextView>(R.id.speed)
            name.text = feature.name
            CircleMapUtils.loadUserImage(feature.imageUrl, feature.uid, mview.findViewById(R.id.avatar) as ImageView)
            val slider = mview.findViewById<FluidSlider>(R.id.seekbar)
            slider.setBubbleText(feature.speedInMps?.toDouble()?.let { Utils.getSpeedWithoutUnit(it) }.toString())
            speed.text = feature.speedInMps?.let { Utils.getSpeed(it.toDouble()) }

            // The slider covers 10–100 mph in imperial units and 15–160 km/h otherwise. Position
            // is (speed − start) / (end − start). For example, 20 m/s is 72 km/h, which gives (72
            // − 15) / 145 ≈ 0.39.
            var startTest =     10
            var endTest =0
            if (Utils.getUnit() == "imperial") {
                slider.setStartText("$startTest m/h")
                endTest = 100
                slider.setEndText("$endTest m/h")
                // 2.236936292 converts m/s to mph, so 20 m/s becomes about 44.7 mph and sits at
                // position (44.7 − 10) / 90 ≈ 0.39.
                feature.speedInMps?.let { it.toDouble() * 2.236936292 }?.let {
                    slider.setPosition(
                        ((it - startTest) / (endTest - startTest)).toFloat()
                    )
                }
            } else {
                startTest = 15
                slider.setStartText("$startTest km/h")
                endTest = 160
                slider.setEndText("$endTest km/h")
                feature.speedInMps?.let { it.toDouble() * 3.6 }?.let {
                    slider.setPosition(
                        ((it  - startTest) / (endTest - startTest)).toFloat()
                    )
                }
            }

            // This is the span the positionListener scales by: 145 for km/h and 90 for mph.
            val diff = endTest - startTest

            val toggle = mview.findViewById<SwitchCompat>(R.id.toggle)
            val delete = mview.findViewById<RelativeLayout>(R.id.blockI)
            toggle.setOnCheckedChangeListener(null)
            // The checked state and the visibility of the slider and delete block are set from the
            // stored flag before this bind attaches its own toggle listener.
            if (feature.isAlertEnabled) {
                toggle.isChecked = true
                delete.visibility = View.VISIBLE
                slider.visibility = View.VISIBLE
            } else {
                toggle.isChecked = false
                delete.visibility = View.GONE
                slider.visibility = View.GONE
            }
            // Turning the toggle on writes the whole model to both Firebase paths. Turning it off
            // clears both paths.
            toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    feature.isAlertEnabled = true
                    delete.visibility = View.VISIBLE
                    slider.visibility = View.VISIBLE
                    pushToDB(feature)
                } else {
                    feature.isAlertEnabled = false
                    delete.visibility = View.GONE
                    slider.visibility = View.GONE
                    deleteFromDB(feature)
                }
            }
            // The position (0..1) maps back to a whole-number speed. In metric, 0.5 gives 15 + 72
            // = 87 km/h, and 87 / 3.6 ≈ 24.17 m/s is stored. In imperial, 0.5 gives 55 mph ×
            // 0.44704 ≈ 24.59 m/s. This only updates the model in memory.
            slider.positionListener = { pos ->
                val value = startTest + (diff * pos).toInt()

                slider.bubbleText = "$value"
                // Convert the selected speed (mph or km/h) back to metres per second
                val valueS =
                    if (Utils.getUnit() == "imperial") {
                        value * .44704
                    } else {
                        value / 3.6
                    }
                feature.speedInMps = valueS
                speed.text = feature.speedInMps?.let { Utils.getSpeed(it.toDouble()) }
            }
            // The model is written to Firebase only here, when dragging ends, not on every
            // position change.
            slider.setEndTrackingListener {
                println("Test ${feature.speedInMps}")
                pushToDB(feature)
            }
        }
    }

     /**
      * This clears the alert under OverSpeedAlerts/memberUid/ownUid and under the mirrored
      * OverspeedAlertsKeep/ownUid/memberUid. A null member uid throws before anything is written.
      */
     private fun deleteFromDB(feature: ModelOverspeed) {
        FirebaseDatabase.getInstance().reference.child("OverSpeedAlerts").child(feature.uid!!)
            .child(Utils.getUid()).setValue(null)
            .addOnSuccessListener { }

        FirebaseDatabase.getInstance().reference.child("OverspeedAlertsKeep").child(
            Utils.getUid()
        ).child(feature.uid!!).setValue(null)

        // The refreshOverspeed flag is sent only when a circle is currently selected. Otherwise no
        // message goes out.
        val map1 = JSONObject()
        map1.put("refreshOverspeed", "true")
        Utils.currentSelectedCircle()?.let { FCMUtils.makeMessage(it, map1) }
    }

    /**
     * This stores the same model under the same two mirrored paths that deleteFromDB clears, then
     * sends the same refresh message.
     */
    private fun pushToDB(feature: ModelOverspeed) {
        FirebaseDatabase.getInstance().reference
            .child("OverSpeedAlerts").child(feature.uid!!)
            .child(Utils.getUid()).setValue(feature)
            .addOnSuccessListener { }
        FirebaseDatabase.getInstance().reference.child("OverspeedAlertsKeep").child(
            Utils.getUid()
        ).child(feature.uid!!).setValue(feature)

        val map1 = JSONObject()
        map1.put("refreshOverspeed", "true")
        Utils.currentSelectedCircle()?.let { FCMUtils.makeMessage(it, map1) }
    }


    override fun onBindViewHolder(holder: OverspeedAdapter.MyViewHolder, position: Int) {
        holder.bindMember(
            modelOverspeed[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): OverspeedAdapter.MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.sample_overspeed, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelOverspeed.size
    }
}
