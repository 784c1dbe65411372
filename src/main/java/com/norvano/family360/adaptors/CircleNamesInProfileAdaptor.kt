/*
 * Shows one list row per ModelGroup, with the group's name or a fallback string. Tapping a row
 * starts an Intent for CircleSettings with that group's uid under the "selectedCircle" extra.
 * getCount and getItem read the passed list directly, so changes to it show only on redraw.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.ui.fragments.CircleSettings

class CircleNamesInProfileAdaptor(private val context: Context, private val groupArrayList: ArrayList<ModelGroup>) :
    BaseAdapter() {

    companion object {
        private val TAG = CircleNamesInProfileAdaptor::class.java.simpleName
    }

    override fun getCount(): Int {
        return groupArrayList.size
    }

    override fun getItem(position: Int): ModelGroup? {
        return groupArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        var view = convertView
        // A recycled row is reused as it is; only a missing row is inflated, and it is inflated
        // without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sample_item_view, null)
        }

        val itemView: TextView? = view?.findViewById(R.id.groupName)

        // A null group name shows the unnamed string resource instead of empty text.
        if (getItem(position)?.groupName == null) {
            itemView?.setText(R.string.unnamed)
        } else if (itemView != null) {
            itemView.text = getItem(position)?.groupName
        }

        // This is set on every bind, so a recycled row launches with the uid of its current
        // position rather than the one it first showed.
        view?.setOnClickListener {
            val i = Intent(context, CircleSettings::class.java)
            i.putExtra("selectedCircle",getItem(position)?.groupUid)
            context.startActivity(i)
        }

        return view
    }
}
