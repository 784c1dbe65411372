/*
 * A RecyclerView adapter lists members whose premium status the current user manages. Each row
 * shows a name, an avatar, and either a link toggle or an already-premium label. Tapping the
 * toggle first changes the row's flags and redraws it, then calls a cloud function to link or
 * delink; if the call fails, the flags and toggle are set back and a toast is shown. usersHashMap
 * (keyed by uid) and usersList hold the shared state, with setList filling both and
 * updateItemInList rebuilding the list from the map.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelPremiumUser
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Extra
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

class ManagePremRecyclerAdaptor(private val context: Context) : RecyclerView.Adapter<ManagePremRecyclerAdaptor.Holder>() {

    /**
     * Keyed by uid, so storing an item again replaces the earlier entry instead of adding a second
     * one.
     */
    private val usersHashMap = HashMap<String, ModelPremiumUser>()

    private val TAG = ManagePremRecyclerAdaptor::class.java.simpleName
    var usersList: List<ModelPremiumUser> = emptyList()
    /**
     * Set by the host; if it is null, reaching the link limit only unchecks the toggle.
     */
    var callback: OnLinkingLimitReached? = null

    /**
     * Replaces the row with the same uid in usersList, which keeps the order and the users given
     * to setList; indexOf then finds the changed row using ModelPremiumUser equality.
     */
    private fun updateItemInList(item: ModelPremiumUser) {
        usersHashMap[item.uid] = item
        usersList = usersList.map { if (it.uid == item.uid) item else it }
        notifyItemChanged(usersList.indexOf(item))
    }

    /**
     * Map entries from earlier calls are kept, but usersList becomes exactly the given items; only
     * rows 0 to items.size - 1 are notified.
     */
    fun setList(items : List<ModelPremiumUser>) {
        usersList = items
        items.forEach {
            usersHashMap[it.uid] = it
        }
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Rows have three states: linked shows a checked toggle, premium but unlinked shows the label,
     * and anyone else gets an unchecked toggle. Linked is tested first, so a user with both flags
     * set, as addSubscription leaves them, shows the toggle.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = usersList[position]
        holder.name.text = user.name
        if (holder.image.context != null)
            CircleMapUtils.loadUserImage(null, user.uid, holder.image)

        when {
            user.isLinkedAccount -> {
                holder.toggle.visibility = View.VISIBLE
                holder.toggle.isChecked = true
                holder.premLabel.visibility = View.GONE
                holder.toggle.isChecked = true
            }
            user.isPremiumUser -> {
                holder.toggle.visibility = View.GONE
                holder.premLabel.visibility = View.VISIBLE
            }
            else -> {
                holder.toggle.visibility = View.VISIBLE
                holder.premLabel.visibility = View.GONE
                holder.toggle.isChecked = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sample_prem_member, parent, false)
        val holder = Holder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return usersList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position returns its own view type, so RecyclerView never reuses a holder for a
     * different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var image: ImageView = itemView.findViewById(R.id.avatar)
        var toggle: SwitchCompat = itemView.findViewById(R.id.toggle)
        var premLabel: TextView = itemView.findViewById(R.id.alreadyPrem)

        init {
            // Binding and the revert paths also set isChecked and so fire this listener; the
            // isPressed check limits linking and delinking to real taps. The row's user is looked
            // up by adapterPosition on a tap alone, as a revert may come once the row has no position.
            toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    val user = usersList[adapterPosition]
                    Log.d(TAG, "The checked item is ${user.name}")
                    if (isChecked)
                        checkAndLinkAccount(user = user, toggle = toggle)
                    else
                        removeSubscription(item = user, toggle = toggle)
                }
            }
        }

        /**
         * Reads the current user's linked accounts fresh and compares the child count with the
         * cached limit. For example, with a limit of 3, two linked accounts allow linking, while
         * three uncheck the toggle and ask the host to start a purchase. A null snapshot also
         * leads to linking, and the error string is not read.
         */
        private fun checkAndLinkAccount(user: ModelPremiumUser, toggle: SwitchCompat) {
            val url: DatabaseReference = References.getUrl(References.getLinkedAccounts(Utils.getUid()))
            Presenter.taskForFreshGETSnapshotRequest(url) { dataSnap: DataSnapshot?, Error: String? ->
                    when {
                        dataSnap != null -> {
                            Log.d(TAG, "The already linked count is ${dataSnap.childrenCount} and limit we have is ${Extra.cachedMaximumPremiumLinkLimit}")
                            if (dataSnap.childrenCount < Extra.cachedMaximumPremiumLinkLimit)
                                addSubscription(user, toggle)
                            else {
                                //We can't enable
                                toggle.isChecked = false
                                callback?.startPurchaseFlowToExtendFamilyPack()
                            }
                        }
                        else -> {
                            //We add
                            addSubscription(user, toggle)
                        }
                    }
                }
        }

        /**
         * The row shows as linked before the call. pUid is the current user and lUid is the row's
         * user; failure clears both flags and unchecks the toggle.
         */
        fun addSubscription(item: ModelPremiumUser, toggle: SwitchCompat) {
            Log.d(TAG, "Adding sub for ${item.uid}")
            item.isLinkedAccount = true
            item.isPremiumUser = true
            updateItemInList(item)
            val map = mapOf("pUid" to Utils.getUid(), "lUid" to item.uid)
            CloudFunctionUtils.callFunction("linkPremiumWithPayee", map,
                {
                    Log.d(TAG, "Added")
                }
                , { task: Exception ->
                    Toast.makeText(context, context.getString(R.string.try_again) + " " + task.message, Toast.LENGTH_SHORT).show()
                    toggle.isChecked = false
                    item.isLinkedAccount = false
                    item.isPremiumUser = false
                    updateItemInList(item)
                })
        }

        /**
         * On failure, linked is restored but premium stays false, and the toggle is checked again.
         * Because binding tests linked first, the row shows a checked toggle.
         */
        private fun removeSubscription(item: ModelPremiumUser, toggle: SwitchCompat) {
            Log.d(TAG, "Removing sub for ${item.uid}")
            val map = mapOf("pUid" to Utils.getUid(), "lUid" to item.uid)
            item.isLinkedAccount = false
            item.isPremiumUser = false
            updateItemInList(item)
            CloudFunctionUtils.callFunction("delinkPremiumSubscription", map,
                {
                    Log.d(TAG,"Delinked")
                }, { task: Exception ->
                    item.isLinkedAccount = true
                    item.isPremiumUser = false
                    updateItemInList(item)
                    toggle.isChecked = true
                    Toast.makeText(context, context.getString(R.string.try_again) + " " + task.message, Toast.LENGTH_SHORT).show()
                })
        }

    }

    /**
     * The host implements this to start a purchase when the link count has reached the limit.
     */
    interface OnLinkingLimitReached {
        fun startPurchaseFlowToExtendFamilyPack()
    }
}
