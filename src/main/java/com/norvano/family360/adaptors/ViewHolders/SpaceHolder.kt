package com.norvano.family360.adaptors.ViewHolders

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.dataModels.SpaceEntity
import com.norvano.family360.databinding.SampleSpacePostBinding
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Utils

/** A post of the circle feed: who, what and when, with the sender's photo; its menu removes it. */
class SpaceHolder(view: View, private val activity: Activity, private val notifyItemChanged: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val binding = SampleSpacePostBinding.bind(view)

    fun bindMember(item: SpaceEntity, onClick: (SpaceEntity) -> Unit) {
        binding.nameOfMember.text = item.userName
        binding.memberStatus.text = item.data
        binding.memberTimeStamp.text = Utils.getHumanReadableDateTime(item.timeStamp)
        binding.actionLL.visibility = View.GONE
        binding.exclaim.visibility = if (item.spaceType == SOS) View.VISIBLE else View.GONE
        CircleMapUtils.loadUserImage(item.userImageUrl, item.uid, binding.memberImage) { notifyItemChanged(adapterPosition) }
        binding.ShowMore.setOnClickListener { onClick(item) }
    }

    companion object {
        /** The feed's kind for a call for help. */
        private const val SOS = 7
    }
}
