/*
 * Feeds a RecyclerView that shows one row per circle member, then an "add member" row, then a
 * horizontal strip of features. getItemCount adds two rows to the member list, and getItemViewType
 * sends the last two positions to the extra types. onCreateViewHolder inflates a layout per type,
 * and onBindViewHolder fills it. Member rows get their data from the list by position through
 * MemberViewHolder. setList replaces the list without calling any notify method.
 */
package com.norvano.family360.adaptors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.adaptors.ViewHolders.MemberViewHolder
import com.norvano.family360.dataModels.ModelFeature
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.fragments.CircleMap

class MembersRecyclerAdapter(
    private val context: FragmentActivity?,
    private var list: List<ModelLocation>,
    private val circleMap: CircleMap,
    private val activity: FragmentActivity?
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * getItemViewType returns them as the literals 0, 2 and 3.
     */
    companion object {
        private const val POST_TYPE = 0
        private const val DASH_TYPE = 1
        private const val ADD_MEMBER = 2
        private const val FEATURE_RECYCLER = 3
    }

    /**
     * Opens the circle info only when FirebaseAuth has a signed-in user id; the result of
     * currentSelectedCircle is not used, and context must be non-null or the !! throws.
     */
    private fun showCircleInfo() {
        val uid = FirebaseAuth.getInstance().uid
        Utils.currentSelectedCircle()
        if (uid != null) {
            Utils.showCircleInfo(context!!);
        }
    }

    // The last two rows are the "add member" row and the feature list
    override fun getItemViewType(position: Int): Int {
        // With 3 members itemCount is 5, so position 3 gives 2 (add member), position 4 gives 3
        // (features), and positions 0 to 2 give 0; with an empty list only these two rows exist.
        return if (position == itemCount - 2) {
            2;
        } else if (position == itemCount - 1) {
            3
        } else 0;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Member positions are always below list.size, because the two extra rows take the
            // last positions, so the index stays in range.
            POST_TYPE -> (holder as MemberViewHolder).bindMember(list[position], activity, circleMap)
            DASH_TYPE -> {
                val viewHolder = holder as DashHolder
                viewHolder.layout.visibility = View.VISIBLE
            }
            ADD_MEMBER -> {
                val viewHolder = holder as AddMemberHolder
                // The listener is set again each time this row is bound.
                viewHolder.layoutContainer.setOnClickListener { showCircleInfo() }
            }
            FEATURE_RECYCLER -> {
                val viewHolder = holder as FeatureHolder
                // This is rebuilt on every bind. It holds the fixed features, with ids 0, 1 and 4.
                val list = ArrayList<ModelFeature>();

                list.add(ModelFeature(context?.getString(R.string.action_0), context?.getString(R.string.desc_0), 0))
                list.add(ModelFeature(context?.getString(R.string.action_1), context?.getString(R.string.desc_1), 1))
                list.add(ModelFeature(context?.getString(R.string.action_2), context?.getString(R.string.desc_2), 4))

                // When context is null the adapter is null, so the strip is left without items.
                val adapter = context?.let { FeatureAdapter(circleMap, it, list) }
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                viewHolder.featureRecycler.setLayoutManager(linearLayoutManager)
                viewHolder.featureRecycler.setAdapter(adapter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        var viewHolder: ViewHolder? = null
        when (viewType) {
            DASH_TYPE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dash, parent, false)
                viewHolder = DashHolder(view);
            }
            POST_TYPE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.sample_member_in_navigation, parent, false)
                // The holder passes back a row index to redraw; any exception thrown by
                // notifyItemChanged is caught and ignored.
                viewHolder = MemberViewHolder(view) { i ->
                    try {
                        notifyItemChanged(i)
                    } catch (e: Exception) {
                    }
                }
            }
            ADD_MEMBER -> {
                view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.add_member_unit, parent, false)
                viewHolder = AddMemberHolder(view)
            }
            else -> {
                view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.feature_unit, parent, false)
                viewHolder = FeatureHolder(view)
            }
        }
        // Every branch assigns viewHolder, so this !! does not throw.
        return viewHolder!!
    }

    fun setList(list: List<ModelLocation>) {
        this.list = list
    }

    private class DashHolder(itemView: View) : ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.dash);
    }

    private class AddMemberHolder(itemView: View) : ViewHolder(itemView) {
        var layoutContainer: LinearLayout = itemView.findViewById(R.id.layout_container);

    }

    private class FeatureHolder(itemView: View) : ViewHolder(itemView) {
        var featureRecycler: RecyclerView = itemView.findViewById(R.id.featureView);
    }

    /**
     * Two extra rows follow the members: the add-member row and the feature strip.
     */
    override fun getItemCount(): Int {
        return list.size + 2;
    }

    /**
     * Ids follow the position, so a row's id changes when rows before it are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
