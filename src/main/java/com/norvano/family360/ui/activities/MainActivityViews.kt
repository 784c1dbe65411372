package com.norvano.family360.ui.activities

import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.norvano.family360.R
import com.norvano.family360.adaptors.CirclesListDialogAdapter
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.ActivityMainBinding
import com.norvano.family360.databinding.AddOrJoinCircleDialogBinding
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * The main screen's views: toolbar badges, drawer and bottom navigation, the circles sheet, the
 * progress overlay and the first-run guide. The database listeners it opens are closed by
 * removeListeners and removeConnectionListener.
 */
class MainActivityViews(private val binding: ActivityMainBinding, private val activity: MainActivity) {
    private val listeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()
    private var connectedRef: DatabaseReference? = null
    private var connectionListener: ValueEventListener? = null

    /** The sheet listing the user's circles, with creating and joining one. */
    fun showAddOrJoinCircleDialog() {
        val sheet = BottomSheetDialog(activity)
        val sheetBinding = AddOrJoinCircleDialogBinding.inflate(LayoutInflater.from(activity))
        val adapter = CirclesListDialogAdapter(activity, ArrayList(), sheet)
        sheetBinding.membersInCircleRv.layoutManager = LinearLayoutManager(activity)
        sheetBinding.membersInCircleRv.adapter = adapter
        sheetBinding.addCircle.setOnClickListener {
            activity.startActivity(Intent(activity, CreateOrJoinCircle::class.java))
            sheet.dismiss()
        }
        sheetBinding.joinCircle.setOnClickListener {
            activity.startActivity(Intent(activity, JoinCircle::class.java))
            sheet.dismiss()
        }
        Presenter.taskForGETListRequest(References.getUrl(References.groupsOwnedByUsers(Utils.getUid())), ModelGroup::class.java) { circles, _ ->
            adapter.setList(ArrayList(circles.filterNotNull()))
        }
        sheet.setContentView(sheetBinding.root)
        sheet.show()
    }

    /** The toolbar's start icon in circle mode: it opens the drawer. */
    fun resetNavigationIcon() {
        binding.navigationArrow.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24)
        binding.navigationArrow.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
    }

    /** Keeps the bell's badge at the number of unread circle notifications. */
    fun updateNotificationCount(uid: String?) {
        val circle = Utils.currentSelectedCircle()
        if (uid == null || circle == null) return
        countInto(References.getUrl(References.notificationCount(circle, uid)), binding.badge)
    }

    /** Keeps the chat's badge at the number of people with unread messages. */
    fun updateMessageCount(uid: String?) {
        if (uid == null) return
        countInto(References.getUrl(References.messagesCount(uid)), binding.chatBadge)
    }

    private fun countInto(ref: DatabaseReference, badge: TextView) {
        listeners.removeAll { (old, listener) -> (old.toString() == ref.toString()).also { if (it) old.removeEventListener(listener) } }
        val listener = Presenter.getChildrenCount(ref) { count ->
            badge.visibility = if (count != null && count > 0) View.VISIBLE else View.GONE
            badge.text = count?.toString()
        }
        listeners.add(ref to listener)
    }

    fun showProgress() {
        binding.progressBarHolder.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBarHolder.visibility = View.GONE
    }

    /** The drawer: its menu goes to the activity, its header shows the user. */
    fun setUpNavigation(activity: MainActivity) {
        binding.navView.setNavigationItemSelectedListener(activity)
        val header = binding.navView.getHeaderView(0)
        header?.findViewById<TextView>(R.id.name)?.text = Utils.getCurrentUsersName()
        resetNavigationIcon()
    }

    /** Premium users have no trial, so the drawer's trial item is hidden for them. */
    fun hideItem() {
        binding.navView.menu.findItem(R.id.nav_free_trial)?.isVisible = !Utils.premiumUser()
    }

    /** The trial item tells how many days of the trial are left. */
    fun setupFreeTrialItemInNavigation() {
        val item = binding.navView.menu.findItem(R.id.nav_free_trial) ?: return
        val days = Utils.getTrialLeftDays()
        item.isVisible = !Utils.premiumUser() && days in 0..999
        item.title = activity.getString(R.string.n_days_left, days.toString())
    }

    fun setupBottomNavigation(bottomBar: BottomNavigationView, navHostFragment: NavHostFragment, toolbar: Toolbar) {
        NavigationUI.setupWithNavController(bottomBar, navHostFragment.navController)
    }

    /**
     * No intent of the app's names another fragment: the tracking screen's action is followed by
     * MainActivity itself, and the deep links and the "action" extra by MainActivityValidations.
     */
    fun checkIntentsForFragmentNavigation(intent: Intent, navHostFragment: NavHostFragment) {}

    /** Shows the first-run guide once, telling the caller while it shows. */
    fun setShowcaseView(showing: Boolean, onShowing: (Boolean) -> Unit) {
        if (showing || !Utils.getBoolFromPrefs("setupShowCase")) return
        Utils.putValue("setupShowCase", false)
        onShowing(true)
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.app_name)
            .setMessage(R.string.tap_on_the_location_history)
            .setPositiveButton(R.string.okay, null)
            .setOnDismissListener { onShowing(false) }
            .show()
    }

    /** The safety button: it starts the SOS countdown. */
    fun setupFABMenu(activity: MainActivity) {
        binding.spotSafetyView.setOnClickListener { SafetyUtils.sendSOS(activity) }
    }

    /** Records once, when the device is online, that this user runs this version, and subscribes to the user's topic. */
    fun setAsUpdatedUser(uid: String?) {
        if (uid == null || Utils.getBoolFromPrefs("isSetAsUpdatedUser124")) return
        FirebaseMessaging.getInstance().subscribeToTopic(uid)
        val ref = FirebaseDatabase.getInstance().getReference(".info/connected")
        connectedRef = ref
        connectionListener = Presenter.taskForContinuousData(ref, Boolean::class.java) { connected, _ ->
            if (connected == true) {
                FirebaseDatabase.getInstance().reference.child("updatedUsersList124").child(uid).setValue("0")
                    .addOnSuccessListener { Utils.putValue("isSetAsUpdatedUser124", true) }
                removeConnectionListener()
            }
        }
    }

    fun setNavigation(item: MenuItem, bar: ProgressBar?) {
        if (item.itemId == R.id.nav_free_trial) activity.startActivity(Intent(activity, PremiumPurchases::class.java))
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun removeListeners() {
        listeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        listeners.clear()
    }

    fun removeConnectionListener() {
        connectionListener?.let { connectedRef?.removeEventListener(it) }
        connectionListener = null
    }
}
