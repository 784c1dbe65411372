/*
 * Holds the label, image and tappable container of one place-icon row, looked up once when the
 * holder is created so each bind reuses them.
 */
package com.norvano.family360.adaptors

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R

class IconsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var desc: TextView = itemView.findViewById(R.id.desc)
    var icon: ImageView = itemView.findViewById(R.id.icon)
    var touchView: RelativeLayout = itemView.findViewById(R.id.touchView)
}
