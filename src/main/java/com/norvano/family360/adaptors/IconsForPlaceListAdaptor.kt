/*
 * Shows place icons with labels and reports a tapped icon to a listener. A PlaceIcon's res field
 * is a small code, not a drawable id. getIcon turns that code into a drawable for display, and a
 * tap hands the raw code back through IconClicked. If no listener has been set through
 * setOnIconSelected, taps do nothing.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.dataModels.PlaceIcon

class IconsForPlaceListAdaptor(var context: Context, var list: ArrayList<PlaceIcon>) :
        RecyclerView.Adapter<IconsViewHolder>() {

    var callback: IconClicked? = null

    fun setOnIconSelected(mCallback: IconClicked?) {
        callback = mCallback
    }

    interface IconClicked {
        fun iconClicked(iconId: Int)
    }

    /**
     * Codes 0 to 6 each map to one drawable. Any other code falls back to the home icon, so 9
     * shows the same image as 0.
     */
    fun getIcon(code: Int): Int {
        return when (code) {
            0 -> {
                R.drawable.ic_home_
            }

            1 -> {
                R.drawable.ic_office
            }

            2 -> {
                R.drawable.ic_apartment
            }

            3 -> {
                R.drawable.ic_gym
            }

            4 -> {
                R.drawable.ic_hotel
            }

            5 -> {
                R.drawable.ic_school
            }

            6 -> {
                R.drawable.ic_other_location
            }

            else -> {
                R.drawable.ic_home_
            }
        }
    }

    override fun onBindViewHolder(holder: IconsViewHolder, position: Int) {
        val icon = list[position]
        holder.desc.text = icon.desc
        holder.icon.setImageResource(getIcon(icon.res))
        holder.touchView.setOnClickListener {
            // The callback receives the code, not the drawable id, so the caller must map it with
            // getIcon if it needs the image.
            callback?.iconClicked(icon.res)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.place_icon_item, parent, false)
        return IconsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
