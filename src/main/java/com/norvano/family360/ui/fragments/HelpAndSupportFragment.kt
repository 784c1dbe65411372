package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorHelpAndSupport
import com.norvano.family360.dataModels.DataHelpAndSupport
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils

/** Help and diagnosis: what tracking needs, each checked, with its fix. */
class HelpAndSupportFragment : Fragment(R.layout.fragment_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.menu_help)
        val context = requireContext()
        fun row(title: Int, code: Int, fixed: Boolean, action: Int) = DataHelpAndSupport(getString(title),
            getString(if (fixed) R.string.help_ok else R.string.help_needs_fix), getString(action), code, fixed)
        val items = listOf(
            row(R.string.help_location_permission, 0, UserValidation.areLocationPermissionSatisfied(context), R.string.give_permission),
            row(R.string.help_gps, 1, Utils.isLocationsEnabled(), R.string.fix_it_now),
            row(R.string.help_battery_optimization, 2, UserValidation.isIgnoringBatteryOptimizations(context), R.string.fix_it_now),
            row(R.string.help_circle_sharing, 4, true, R.string.check_settings),
            row(R.string.help_update_frequency, 5, true, R.string.check_settings),
            row(R.string.help_notifications, 9, true, R.string.check_settings),
            row(R.string.help_faqs, 7, true, R.string.open_faqs),
            row(R.string.help_contact_support, 8, true, R.string.send_message)
        )
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AdaptorHelpAndSupport(context, items, this@HelpAndSupportFragment)
        }
    }
}
