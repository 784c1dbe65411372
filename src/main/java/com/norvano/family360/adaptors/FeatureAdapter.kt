/*
 * Shows a list of feature prompts, each with a description and an action label, and turns a tap on
 * a row into a step chosen by the feature's tag. onCreateViewHolder inflates the row and
 * onBindViewHolder hands the item at that position to the holder. The holder fills the two texts
 * and sets a click listener on the row's container. Some tags start activities through the
 * adapter's context, and others call back into the CircleMap fragment given at construction, so
 * both must stay usable while the list is shown.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelFeature
import com.norvano.family360.ui.activities.AnywhereDistanceActivity
import com.norvano.family360.ui.activities.EditMyPlace
import com.norvano.family360.ui.fragments.CircleMap

class FeatureAdapter(private val circleMap: CircleMap, private val context: Context, private val modelFeatures: ArrayList<ModelFeature>) :
    RecyclerView.Adapter<FeatureAdapter.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindMember(modelFeatures[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.sample_feature, null);
        return MyViewHolder(v);
    }

    override fun getItemCount(): Int {
        return modelFeatures.size
    }

    inner class MyViewHolder(var mview: View) : RecyclerView.ViewHolder(mview) {

        /**
         * Views are looked up on every bind. The listener is replaced each time, so a recycled row
         * always acts on the item it was last bound to.
         */
        fun bindMember(feature: ModelFeature) {
            val desc = mview.findViewById<TextView>(R.id.desc)
            val action = mview.findViewById<TextView>(R.id.action)
            val ll: LinearLayout = mview.findViewById(R.id.ll);

            desc.text = feature.desc
            action.text = feature.action_
            ll.setOnClickListener {
                // Tags outside 0 to 4 match no branch, and the click does nothing.
                when (feature.tag) {
                    0 -> {
                        //set locations
                        context.startActivity(Intent(context, EditMyPlace::class.java));
                    }

                    // This tag does not navigate anywhere. It only shows a short hint naming where
                    // the speed limit setting is found.
                    1 -> {
                        //generate Speed event
                        Toast.makeText(context,"Places tab > Speed limit",Toast.LENGTH_SHORT).show();
                    }

                    2 -> {
                        //edit profile
                        circleMap.openEditProfileScreen();
                    }

                    3 -> {
                        //Manage circle
                        circleMap.openManageCircleSettings()
                    }

                    // Tag 4 opens the distance screen through the same context used for tag 0.
                    4 -> gotoAnywhereActivity()
                }
            }
        }

        private fun gotoAnywhereActivity() {
            context.startActivity(Intent(context, AnywhereDistanceActivity::class.java))
        }
    }
}
