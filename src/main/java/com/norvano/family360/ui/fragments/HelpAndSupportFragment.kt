/*
 * Builds the help list once the signed-in user's record has been fetched. Each failing check
 * becomes a row with a fix action, each passing check is dropped, and three fixed rows follow. The
 * adapter is attached empty first and filled in the fetch callback. That callback first checks
 * that the fragment is still added, because it calls getString and reads the context.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorHelpAndSupport
import com.norvano.family360.dataModels.DataHelpAndSupport
import com.norvano.family360.dataModels.ModelUser
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * Help and diagnosis: each check that what tracking needs fails is listed with its fix (the adaptor
 * shows every check's row as a warning), then the device settings, the answers and support.
 */
class HelpAndSupportFragment : Fragment(R.layout.fragment_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.menu_help)
        val context = requireContext()
        // Starts with no rows so the list is laid out before the user record arrives; setList
        // replaces the rows later.
        val adapter = AdaptorHelpAndSupport(context, emptyList(), this)
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Returns null for a passing check so listOfNotNull leaves it out; a failing one becomes a
        // row whose last flag is false, marking it as a check rather than a fixed row.
        fun check(title: Int, code: Int, ok: Boolean, action: Int) =
            if (ok) null else DataHelpAndSupport(getString(title), getString(R.string.help_needs_fix), getString(action), code, false)
        // Fixed rows have an empty description and the flag true, and they are listed whatever the
        // checks find.
        fun other(title: Int, code: Int, action: Int) = DataHelpAndSupport(getString(title), "", getString(action), code, true)
        val ref = References.getUrl(References.usersInfo(Utils.getUid()))
        Presenter.taskForFreshGETRequest(ref, ModelUser::class.java) { user, _ ->
            if (!isAdded) return@taskForFreshGETRequest
            // Sharing counts as on only when the fetched user is a member of the selected circle
            // and that circle is absent from the user's unsharing list; a null user or missing
            // membership list gives false, so the sharing row shows.
            val circle = Utils.currentSelectedCircle()
            val sharing = user?.isAMemberOfCircles?.contains(circle) == true && user.unsharingLocationCirclesList?.containsKey(circle) != true
            // Rows keep this order even when some drop out, so with only GPS off the list is the
            // GPS row and then the three fixed rows; the notifications row carries code 9 yet
            // comes before the rows carrying 6 to 8, so codes do not follow position.
            adapter.setList(listOfNotNull(
                check(R.string.help_location_permission, 0, UserValidation.areLocationPermissionSatisfied(context), R.string.give_permission),
                check(R.string.help_gps, 1, Utils.isLocationsEnabled(), R.string.fix_it_now),
                check(R.string.help_battery_optimization, 2, UserValidation.isIgnoringBatteryOptimizations(context), R.string.fix_it_now),
                check(R.string.help_battery_saver, 3, !context.getSystemService(PowerManager::class.java).isPowerSaveMode, R.string.apply_fix),
                check(R.string.help_circle_sharing, 4, sharing, R.string.apply_fix),
                check(R.string.help_update_frequency, 5, !Utils.getBoolFromPrefs("neverUpdateInBackground", false), R.string.apply_fix),
                check(R.string.help_notifications, 9, NotificationManagerCompat.from(context).areNotificationsEnabled(), R.string.give_permission),
                other(R.string.help_device_settings, 6, R.string.check_settings),
                other(R.string.help_faqs, 7, R.string.open_faqs),
                other(R.string.help_contact_support, 8, R.string.send_message)
            ))
        }
    }
}
