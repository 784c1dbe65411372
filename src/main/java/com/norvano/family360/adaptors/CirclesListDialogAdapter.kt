/*
 * Lists circles in a bottom sheet and marks the one whose uid equals Utils.currentSelectedCircle()
 * with a check icon. Tapping a row's label or icon asks the hosting MainActivity to switch to that
 * circle. Tapping its settings control navigates from the circle map to circle settings for that
 * uid. Both actions then dismiss the sheet, and both cast the context to MainActivity, so the
 * adapter must be built with that activity.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.ItemCirclesListDialogAdapterBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.fragments.CircleMapDirections

class CirclesListDialogAdapter(
    private val context: Context,
    private var items: ArrayList<ModelGroup>,
    private val mBottomSheetDialog: BottomSheetDialog
) :
    RecyclerView.Adapter<CirclesListDialogAdapter.Holder>() {

    /**
     * Swaps in the new list reference rather than a copy and redraws every row, since no finer
     * change notices are sent.
     */
    fun setList(circles: ArrayList<ModelGroup>) {
        items = circles
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding: ItemCirclesListDialogAdapterBinding =
            ItemCirclesListDialogAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        val binding = holder.binding

        binding.settingLabel.text = model?.groupName

        // Both branches set the icon because a recycled holder may still show the previous row's
        // check.
        if (model?.groupUid==Utils.currentSelectedCircle()) {
            binding.actionIcon.setImageResource(R.drawable.ic_baseline_check_circle_outline_24)
        } else {
            binding.actionIcon.setImageResource(R.drawable.ic_outline_brightness_1_24)
        }

        // One listener serves both label and icon; a row with a null name does nothing and the
        // sheet stays open.
        val onClickListener = View.OnClickListener {
            if (model != null) {
                val circleName = model.groupName
                if (circleName != null) {
                    (context as MainActivity).switchCircle(model.groupUid, circleName)
                    mBottomSheetDialog.dismiss()
                }
            }
        }

        binding.settingLabel.setOnClickListener(onClickListener)
        binding.actionIcon.setOnClickListener(onClickListener)
        binding.circleSettings.setOnClickListener(View.OnClickListener {
            // Navigation needs a non-null uid. Any exception from it is caught and ignored, which
            // skips the dismiss and leaves the sheet open.
            try {
                if (model != null) {
                    val groupUid= model.groupUid
                    if (groupUid != null) {

                        val action = CircleMapDirections.actionCircleMapToCircleSettings(groupUid)
                        (context as MainActivity).findNavController(R.id.navHostFragment).navigate(action)
                        mBottomSheetDialog.dismiss()

                    }
                }
            } catch (e: Exception) {
            }

        })


    }

    override fun getItemCount(): Int {
        return items.size;
    }

    /**
     * Keeps the generated binding so onBindViewHolder reaches the row's views without lookups.
     */
    inner class Holder(val binding: ItemCirclesListDialogAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)
}
