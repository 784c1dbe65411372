/*
 * Shows a list of help-and-support entries in a RecyclerView, each with a status icon and an
 * action button, and turns button taps into permission or settings fixes or a navigation.
 * onBindViewHolder stores each item's integer code in the action view's tag and registers the
 * adapter itself as the click listener. onClick reads that tag back to pick a handler, so the
 * codes used in binding and in onClick must stay in step. setList swaps in a new list and rebinds
 * every row.
 */
package com.norvano.family360.adaptors

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.dataModels.DataHelpAndSupport
import com.norvano.family360.databinding.ItemHelpAndSupportBinding
import com.norvano.family360.other.PermissionAndSettingsUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.fragments.HelpAndSupportFragment
import com.norvano.family360.ui.fragments.HelpAndSupportFragmentDirections

class AdaptorHelpAndSupport(
    var context: Context,
    var items: List<DataHelpAndSupport>,
    val fragment: HelpAndSupportFragment
) : RecyclerView.Adapter<AdaptorHelpAndSupport.HelpAndSupportAdaptorViewHolder>(), View.OnClickListener {

    /**
     * Built once from the constructor context; every click branch except code 4 goes through it.
     */
    private val permissionAndSettingsUtils = PermissionAndSettingsUtils(context)

    // The clicked view's tag holds the item code set in onBindViewHolder
    override fun onClick(v: View?) {
        // A null view or a tag that is not an Int makes this cast throw. Codes with no branch
        // here, such as 8, fall through to contactSupport.
        when (v?.tag as Int) {
            0 -> permissionAndSettingsUtils.fixLocationPermissionIssue()
            1 -> permissionAndSettingsUtils.fixGPSDisabledIssue()
            2 -> permissionAndSettingsUtils.fixBatteryOptimizationIssue()
            3 -> permissionAndSettingsUtils.fixBatterySaverMode()
            4 -> {
                // Code 4 opens circle settings for the circle Utils reports as currently selected,
                // with the blink flag set on the generated arguments before navigating from the
                // owning fragment.
                val temp = HelpAndSupportFragmentDirections.actionHelpAndSupportFragmentToCircleSettings(
                    Utils.currentSelectedCircle()
                )
                temp.setBlinkView(true)
                fragment.findNavController().navigate(temp)
            }
            5 -> permissionAndSettingsUtils.fixUpdateFrequencyIssue()
            6 -> permissionAndSettingsUtils.openDeviceRelatedSettings()
            7 -> permissionAndSettingsUtils.openFaqs()
            9 -> permissionAndSettingsUtils.openNotificationPermissions()
            else -> permissionAndSettingsUtils.contactSupport()
        }
    }

    /**
     * No diff is computed, so every visible row is rebound; the suppression silences the lint
     * warning about this broad refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setList(processedList: List<DataHelpAndSupport>) {
        items = processedList
        notifyDataSetChanged()
    }

    inner class HelpAndSupportAdaptorViewHolder(
        val binding: ItemHelpAndSupportBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: HelpAndSupportAdaptorViewHolder, position: Int) {
        val item = items[position]
        val dataBinder = holder.binding
        dataBinder.title.text = item.title
        dataBinder.message.text = item.message
        dataBinder.action.text = item.actionText
        /**
         * This tag is the value onClick switches on.
         */
        dataBinder.action.tag = item.code

        if (item.fixed) {
            dataBinder.statusImage.setImageResource(R.drawable.ic_green_tick)
            dataBinder.action.text = context.getString(R.string.you_have_successfully_completed_this)
        } else {
            dataBinder.statusImage.setImageResource(R.drawable.ic_error_vector)
            dataBinder.action.text = context.getString(R.string.fix_it_now)
        }

        /**
         * Picks the icon and button text by code. For example, code 4 shows the medium alert icon
         * with the apply-fix text, and a code outside 3 to 9 shows the error icon with the
         * fix-it-now text.
         */
        when (item.code) {
            3, 4, 5 -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_medium_alert)
                dataBinder.action.text = context.getString(R.string.apply_fix)
            }
            9 -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_error_vector)
                dataBinder.action.text = context.getString(R.string.give_permission)
            }
            6 -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_outline_settings_24)
                dataBinder.action.text = context.getString(R.string.check_settings)
            }
            7 -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_outline_lightbulb_24)
                dataBinder.action.text = context.getString(R.string.open_faqs)
            }
            8 -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_baseline_mail_outline_24)
                dataBinder.action.text = context.getString(R.string.send_message)
            }
            else -> {
                dataBinder.statusImage.setImageResource(R.drawable.ic_error_vector)
                dataBinder.action.text = context.getString(R.string.fix_it_now)
            }
        }

        /**
         * Every row shares this single listener; only the tag tells the rows apart.
         */
        dataBinder.action.setOnClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpAndSupportAdaptorViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches row views itself.
        return HelpAndSupportAdaptorViewHolder(
            ItemHelpAndSupportBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Follows the current items reference, so the count changes as soon as setList replaces
        // it.
        return items.size
    }
}
