/*
 * Backs one row of the free-access list. bindMember stores the context and sends a GET for the
 * user's trial-info reference through Presenter. The asynchronous callback then shows either a
 * switch or a label. Turning the switch on sends a push message to that user through FCMUtils and
 * writes null to the same reference. A later check of that user then takes the no-record branch
 * and shows the label.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelPremiumUser
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.SendFCM.FCMUtils
import org.json.JSONObject

class FreeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var name: TextView? = null
    var image: ImageView? = null
    var toggle: SwitchCompat? = null
    var premLabel: TextView? = null
    var userId: TextView? = null
    var context: Context? = null

    init {
        name = itemView.findViewById(R.id.name)
        image = itemView.findViewById(R.id.avatar)
        toggle = itemView.findViewById(R.id.toggle)
        premLabel = itemView.findViewById(R.id.alreadyPrem)
        userId = itemView.findViewById(R.id.userId)
    }

    private fun checkIfAlreadyPremium(b: ModelPremiumUser) {
        // With no uid, no request is made, and the row keeps whatever switch and label state it
        // already had.
        if (b.uid != null) {
            Presenter.taskForGETRequest(References.getUrl(References.getUsersTrialInfo(b.uid!!)),
                    Any::class.java) { `object`: Any?, errorString: String? ->
                if (`object` != null) {
                    //in free trial
                    toggle?.visibility = View.VISIBLE
                    // The switch is unchecked before the new listener is attached. Any listener
                    // left from an earlier bind ignores an unchecked state, so this reset never
                    // grants access.
                    toggle?.isChecked = false
                    premLabel?.visibility = View.GONE
                    // Only switching on acts; switching back off does nothing.
                    toggle?.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            giveFreeAccess(b.uid!!)
                        }
                    }
                } else {
                    //no trial record
                    toggle?.visibility = View.GONE
                    premLabel?.visibility = View.VISIBLE
                    premLabel?.text = "Already free access"
                }
            }
        }
    }

    private fun giveFreeAccess(uid: String) {
        println("remove trial for $uid")
        var fcmObj = JSONObject()
        // The flag goes in the message data as the string "true", not as a boolean.
        fcmObj.put("freeFraceGiven", "true")
        FCMUtils.makeMessage(uid,fcmObj)

        // Nulling the trial record is what moves the row to the "Already free access" branch on
        // the next check.
        References.getUrl(References.getUsersTrialInfo(uid)).setValue(null);
    }

    fun bindMember(item: ModelPremiumUser, context: Context) {
        this.context = context
        checkIfAlreadyPremium(item)
    }
}
