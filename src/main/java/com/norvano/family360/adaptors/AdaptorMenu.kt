/*
 * Shows a list of menu entries, each labelled with its title, and turns a tap on an entry into an
 * action chosen by that entry's numeric code. The adapter keeps the menu fragment, whose nav
 * controller moves the user to other screens, and the activity, which is finished after the user's
 * data is deleted. onCreateViewHolder inflates a row, and onBindViewHolder fills it and gives one
 * listener to both the row body and its icon.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.dataModels.DataMenuItem
import com.norvano.family360.databinding.ItemMenuFragmentRecyclerViewBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.fragments.MenuFragment
import com.norvano.family360.ui.fragments.MenuFragmentDirections

/**
 * Items are only read by position, so both the row count and each row's tap action come from this
 * list.
 */
class AdaptorMenu(
    val context: Context,
    private val items: List<DataMenuItem>,
    private val menuFragment: MenuFragment,
    val activity: FragmentActivity
) :
    RecyclerView.Adapter<AdaptorMenu.MenuAdaptorViewHolder>() {

    inner class MenuAdaptorViewHolder(val binding: ItemMenuFragmentRecyclerViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A new listener is built on every bind; it captures the position and reads that item's code
     * when the tap happens.
     */
    override fun onBindViewHolder(holder: MenuAdaptorViewHolder, position: Int) {
        val binding = holder.binding
        binding.settingLabel.text = items[position].title

        /**
         * Code 10 rows get the dark app colour; other rows are not recoloured here.
         */
        if (items[position].code == 10)
            binding.settingLabel.setTextColor(context.resources.getColor(R.color.darkAppColor))


        val onClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each code opens one destination; a code with no branch of its own, such as 2,
                // falls to else and opens the circles list.
                when (items[position].code) {
                    0 -> menuFragment.findNavController()
                        .navigate(R.id.action_menuFragment_to_profileSettingsFragment)
                    1 -> {
                        // The circle settings screen receives the currently selected circle as its
                        // navigation argument.
                        menuFragment.findNavController().navigate(
                            MenuFragmentDirections.actionMenuFragmentToCircleSettings(
                                Utils.currentSelectedCircle()
                            )
                        )
                    }
                    3 -> {
                        // With no signed-in user the uid is null, and the tap does nothing.
                        FirebaseAuth.getInstance().currentUser?.uid?.let { myUid ->
                            // Deleting all data asks for confirmation twice
                            UserValidation.showAlert(
                                context,
                                context.getString(R.string.delete_all_data),
                                context.getString(R.string.delete_data_confirmation),
                                context.getString(R.string.confirm),
                                true
                            ) {
                                // A false answer from the first dialog ends the flow without
                                // showing the second one.
                                if (it) {

                                    UserValidation.showAlert(
                                        context,
                                        context.getString(R.string.delete_all_data),
                                        context.getString(R.string.delete_data_confirmation),
                                        context.getString(R.string.confirm),
                                        true
                                    ) { confirmed ->
                                        if (confirmed) {
                                            // Once deleteUserData calls back, the login screen is
                                            // started and this activity is finished, which removes
                                            // it from the back stack.
                                            UserValidation.deleteUserData(myUid) {
                                                context.startActivity(
                                                    Intent(
                                                        context,
                                                        LoginActivity::class.java
                                                    )
                                                )
                                                activity.finish()
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }
                    4 ->
                        menuFragment.findNavController()
                            .navigate(R.id.action_menuFragment_to_generalSettingsFragment)
                    // Premium purchases are a separate activity rather than a navigation
                    // destination, so they are started from the context.
                    5 -> context.startActivity(Intent(context, PremiumPurchases::class.java))
                    6 -> menuFragment.findNavController()
                        .navigate(R.id.action_menuFragment_to_helpAndSupportFragment)
                    // Code 10 shows the selected circle's info where the user is, without
                    // navigating.
                    10 -> {
                        Utils.showCircleInfo(context, Utils.currentSelectedCircle())
                    }
                    else -> {
                        menuFragment.findNavController()
                            .navigate(R.id.action_menuFragment_to_circlesListFragment)
                    }
                }
            }
        }

        binding.contentView.setOnClickListener(onClick)
        binding.actionIcon.setOnClickListener(onClick)
    }

    /**
     * There is only one view type, so every holder wraps the same inflated row; RecyclerView
     * attaches the row to its parent later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdaptorViewHolder {
        return MenuAdaptorViewHolder(
            ItemMenuFragmentRecyclerViewBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
