/*
 * Lists users who can be given free access. For each row, onBindViewHolder writes the name and uid
 * and loads a circle-cropped avatar with Glide, using the logo drawable when loading fails. It
 * then passes the item and context to FreeHolder, which runs its own trial check.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelPremiumUser

class FreeLinkedUsersAdaptor(private val context: Context, private val list: ArrayList<ModelPremiumUser>) :
        RecyclerView.Adapter<FreeHolder>() {
    override fun onBindViewHolder(holder: FreeHolder, position: Int) {
        val user = list[position]
        holder.name?.text = user.name
        holder.userId?.text = user.uid

        if (holder.image != null && holder.image!!.context != null) {
            Glide.with(holder.image!!.context).applyDefaultRequestOptions(RequestOptions.circleCropTransform()
                    .error(R.drawable.logo_with_background))
                    .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/upload_photo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                    .into(holder.image!!)
        }
        holder.bindMember(user, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeHolder {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and RecyclerView attaches it itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.sample_free_access_member, parent, false)
        return FreeHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Ids are positions, so an id follows the slot, not the user.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type. RecyclerView reuses holders only within a type, so a
     * holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
