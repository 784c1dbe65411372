/*
 * Shows the members of one circle in a RecyclerView and gives each row one action button, chosen
 * by the action string passed in: handing the admin role to that member, or removing them from the
 * circle. Both actions first ask the user to confirm in a dialog, then call a named cloud function
 * with a map of ids. The hosting fragment receives the results: on a successful admin change it
 * pops its back stack, and it shows a snackbar when the call fails. After a removal, the removed
 * user gets an FCM message and the current user's list of circle memberships is refreshed.
 */
package com.norvano.family360.adaptors

import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.databinding.ItemMemberInCircleBinding
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.services.SendFCM.FCMUtils
import com.norvano.family360.ui.fragments.MembersInCircleListFragment
import org.json.JSONObject

/**
 * Any action other than the default "UPDATE_ADMIN_ROLE" gives each row a remove button instead.
 * The circleId is optional here, but both actions need it to be non-null when confirmed.
 */
class AdaptorMembersInCircleList(
    val context: Context,
    private var items: MutableList<ModelLocation>,
    private val fragment: MembersInCircleListFragment,
    val action: String = "UPDATE_ADMIN_ROLE",
    val circleId: String?
) :
    RecyclerView.Adapter<AdaptorMembersInCircleList.ViewHolder>() {

    /**
     * Clears the list the adapter held before switching to the new one, so any caller still
     * holding that old list sees it emptied.
     */
    fun setList(list: MutableList<ModelLocation>) {
        items.clear()
        items = list
        notifyDataSetChanged()
    }

    /**
     * Binds the name, the action button and the avatar, so every rebind also attaches new click
     * listeners and starts a new image load.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val itemView = holder.itemView
        val listener = this

        holder.binding.displayName.text = item?.userName

        if (action == "UPDATE_ADMIN_ROLE") {
            holder.binding.actionText.text = itemView.context.getString(R.string.update_)
            holder.binding.actionText.setOnClickListener {
                UserValidation.showAlert(
                    itemView.context,
                    itemView.context.getString(R.string.do_you_really_want_to_change_the_admin),
                    itemView.context.getString(R.string.you_will_lose_the_privilege),
                    itemView.context.getString(R.string.confirm),
                    true
                ) { result ->
                    if (result) {
                        // The !! operators throw a NullPointerException inside the dialog callback
                        // if circleId, userName or uid is null, and then no cloud call is made.
                        val data = mapOf(
                            "circleId" to circleId!!,
                            "adminName" to item?.userName!!,
                            "adminUid" to item.uid!!
                        )

                        // On success the fragment leaves this screen, because the current user is
                        // no longer admin. On failure it shows a "cannot connect" snackbar.
                        CloudFunctionUtils.callFunction(
                            "updateAdmin",
                            data,
                            { _ ->
                                listener.fragment.findNavController().popBackStack()
                            },
                            { _ ->
                                listener.fragment.showSnackBar(false, itemView.context.getString(
                                    R.string.unable_to_connect))
                            }
                        )
                    }
                }
            }

        } else {
            holder.binding.actionText.text = itemView.context.getString(R.string.remove)
            holder.binding.actionText.setOnClickListener {
                // The position is read when the button is tapped, not when the row is bound, so it
                // reflects any changes to the list since then.
                showRemoveMemberConfirmation(item,itemView.context,holder.adapterPosition)
            }
        }

        val imageUrl =item?.userImageUrl
        val uid =item?.uid
        // If the load fails, the callback marks the row as changed. RecyclerView then calls
        // onBindViewHolder again, which starts another load of the same image.
        CircleMapUtils.loadUserImage(
            imageUrl,
            uid,
            holder.binding.displayImage,
            { _ ->
                // Force refresh the view to retry loading
                try {
                    // Any exception from the notify call is swallowed so that a failed retry
                    // cannot crash the app.
                    notifyItemChanged(holder.adapterPosition)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(ItemMemberInCircleBinding.inflate(layoutInflater, parent, false))
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Removal happens only after the user confirms. Tapping "no" just dismisses the dialog.
     */
    private fun showRemoveMemberConfirmation(
        item: ModelLocation,
        context: Context,
        position: Int
    ) {
        val listener = this


        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.remove_member))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes) { dialog, whichButton ->

                val uid =item.uid
                val message =context.getString(R.string.removing) + " " +item.userName + " " +context.getString(R.string.from_circle)
                // The progress dialog stays on screen until one of the two callbacks dismisses it,
                // and setCancelable(false) means the user cannot close it early.
                val progress = ProgressDialog(context)
                progress.setMessage(message)
                progress.show()
                progress.setCancelable(false)

              //Remove member
                val data = mapOf(
                    "userId" to uid!!,
                    "circleId" to listener.circleId!!
               )

                    CloudFunctionUtils.callFunction(
                        "removeMemberFromShardedCircle",
                        data,
                        { _ ->
                            progress.dismiss()

                            //send notification
                            val message = JSONObject()
                            // The removed member's device receives this flag and is told to
                            // refresh its own list of circles.
                            message.put("isAMemberOfCirclesRefresh", "true")
                            FCMUtils.makeMessage(uid, message)

                            //update isAMemberOfCircles list
                            Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
                        },
                        { _ ->
                            progress.dismiss()
                            // This branch runs when the cloud call fails: the member is not
                            // removed and a short toast reports it.
                            Toast.makeText(
                                context,
                                context.getString(R.string.failed_to_leave_circle),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
            }
            .setNegativeButton(android.R.string.no, null).show()
    }


    /**
     * An inner class, so each holder keeps a reference to this adapter. It exposes the row's view
     * binding.
     */
    inner class ViewHolder(val binding: ItemMemberInCircleBinding) :
        RecyclerView.ViewHolder(binding.root)

}
