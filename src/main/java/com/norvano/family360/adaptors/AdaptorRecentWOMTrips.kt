/*
 * Lists recent trips, each showing its start and destination address; a tap on the row or on its
 * remove button hands the trip to one of two callbacks from the owner. As a ListAdapter, it
 * compares each submitted list against the previous one using DiffCallback, so only rows that
 * changed are rebound.
 */
package com.norvano.family360.adaptors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.dataModels.EntityRecentWOMTrip
import com.norvano.family360.databinding.ItemRecentWomTripBinding

class AdaptorRecentWOMTrips(
    private val onItemClicked: (EntityRecentWOMTrip) -> Unit,
    private val onDeleteItemClicked : (EntityRecentWOMTrip) -> Unit
) : ListAdapter<EntityRecentWOMTrip, AdaptorRecentWOMTrips.ViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemRecentWomTripBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<EntityRecentWOMTrip>() {
            override fun areContentsTheSame(
                oldItem: EntityRecentWOMTrip,
                newItem: EntityRecentWOMTrip
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: EntityRecentWOMTrip,
                newItem: EntityRecentWOMTrip
            ): Boolean {
                // Rows are matched by tripId; a matched row is redrawn only when the entities
                // differ by ==, for example when the tripId is the same but the destination
                // address is new.
                return oldItem.tripId == newItem.tripId
            }

        }
    }

    inner class ViewHolder(val binding: ItemRecentWomTripBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: EntityRecentWOMTrip) {

            binding.sourceLabel.text = item.startAddress
            binding.destinationLabel.text = item.destinationAddress

            // These listeners close over this item, so each rebind replaces them with listeners
            // for the new trip.
            binding.root.setOnClickListener {
                onItemClicked(item)
            }

            binding.removeTrip.setOnClickListener {
                onDeleteItemClicked(item)
            }
        }
    }
}
