/*
 * Feeds a RecyclerView with SpaceEntity rows, each inflated from the sample_space_post layout and
 * bound by SpaceHolder. Taps on a row go to the listener given at construction, while the holder
 * can ask the adapter to redraw one position through the callback built in onCreateViewHolder.
 */
package com.norvano.family360

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.adaptors.ViewHolders.SpaceHolder
import com.norvano.family360.dataModels.SpaceEntity

class CircleSpaceAdapter : RecyclerView.Adapter<SpaceHolder>{
    var spaceItems: List<SpaceEntity> = emptyList();
    private val itemClickListener: (SpaceEntity)->Unit;
    val context: Context;

    constructor(context: Context, itemClickListener: (SpaceEntity)->Unit){
        this.context = context;
        this.itemClickListener = itemClickListener
    }

    /**
     * A null list is ignored and the rows already shown stay in place; otherwise the whole list is
     * swapped and every row rebinds.
     */
    fun setItemsList(list: List<SpaceEntity>?) {
        list?.let {
            this.spaceItems = it
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SpaceHolder, position: Int) {
        holder.bindMember(spaceItems[position]){
            itemClickListener(it);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpaceHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.sample_space_post, parent, false)

        // The adapter's context must be an Activity here, or this cast throws.
        return SpaceHolder(inflatedView,context as Activity) {
            try {
                this.notifyItemChanged(it)
            }catch (e: Exception){

            }
        }
    }

    override fun getItemCount(): Int = spaceItems.size

}
