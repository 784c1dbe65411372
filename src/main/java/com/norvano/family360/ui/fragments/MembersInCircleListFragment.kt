/*
 * Shows a circle's members from a fresh fetch, with the title and the adapter's mode taken from
 * the action argument. The adapter is handed this fragment, whose showSnackBar reports an outcome
 * as a snackbar.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorMembersInCircleList

/** A circle's members, for making one the admin or for removing members, as the action says. */
class MembersInCircleListFragment : Fragment(R.layout.fragment_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = MembersInCircleListFragmentArgs.fromBundle(requireArguments())
        // Without a circle id the screen stays empty and untitled.
        val circleId = args.circleId ?: return
        view.findViewById<TextView>(R.id.listTitle).setText(
            if (args.action == "REMOVE_MEMBERS_FROM_CIRCLE") R.string.remove_member else R.string.update_)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        com.norvano.family360.repository.apiClient.Presenter.getFreshListOfMembersInCircle(circleId) { members ->
            checkIfFragmentAttached {
                // A null action falls back to the admin-role update mode, which goes with the
                // update title chosen for null above.
                list.adapter = AdaptorMembersInCircleList(this, members.toMutableList(), this@MembersInCircleListFragment,
                    args.action ?: "UPDATE_ADMIN_ROLE", circleId)
            }
        }
    }

    fun showSnackBar(success: Boolean, message: String) {
        // Failures stay on screen longer; nothing is shown once the view is gone.
        view?.let { Snackbar.make(it, message, if (success) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_LONG).show() }
    }
}
