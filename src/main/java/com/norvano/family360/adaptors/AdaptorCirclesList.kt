/*
 * Shows the user's circles as a list of names and puts a check on the circle that matches
 * Utils.currentSelectedCircle. Tapping a row, or its more-detail control, navigates from
 * CirclesListFragment to the circle settings screen for that circle's id. The items list is a var
 * read directly by getItemCount and onBindViewHolder.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.dataModels.DataCirclesListItem
import com.norvano.family360.databinding.ItemCirclesListBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.fragments.CirclesListFragment
import com.norvano.family360.ui.fragments.CirclesListFragmentDirections

class AdaptorCirclesList(context: Context, var items: List<DataCirclesListItem>, circlesListFragment: CirclesListFragment) : RecyclerView.Adapter<AdaptorCirclesList.CirclesListAdaptorViewHolder>(){

    var context : Context;
    private val circlesListFragment : CirclesListFragment

    init{
        this.context = context;
        this.circlesListFragment = circlesListFragment;
    }

    override fun onBindViewHolder(holder: CirclesListAdaptorViewHolder, position: Int) {
        val vh = holder
        val item = items[position]
        vh.binding.label.text = item.circleName;

        // show the isCurrent Circle check mark
        if(item.circleId == Utils.currentSelectedCircle()){
            vh.binding.isCurrentCircle.visibility = View.VISIBLE
        }else{
            vh.binding.isCurrentCircle.visibility = View.GONE
        }

        // One listener serves both views; it captures this row's item, so the navigation argument
        // is always the circleId bound here.
        val l = View.OnClickListener {
            val action =
                CirclesListFragmentDirections.actionCirclesListFragmentToCircleSettings(item.circleId);
            circlesListFragment.findNavController().navigate(action);
        }
        vh.binding.contentView.setOnClickListener(l);
        vh.binding.moreDetail.setOnClickListener(l);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CirclesListAdaptorViewHolder {
        val binding = ItemCirclesListBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return CirclesListAdaptorViewHolder(binding)
    }

    inner class CirclesListAdaptorViewHolder(val binding: ItemCirclesListBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

}
