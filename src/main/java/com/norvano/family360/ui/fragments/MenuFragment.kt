/*
 * Fills the menu tab with a fixed list of labelled rows and hands them to AdaptorMenu together
 * with this fragment and its activity.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorMenu
import com.norvano.family360.dataModels.DataMenuItem

/** The menu tab: a row for each screen, by the code AdaptorMenu opens it with. */
class MenuFragment : Fragment(R.layout.fragment_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.nav_menu)
        // Rows show in list order, but each carries its own code, so codes do not follow position:
        // circle info carries 10 in fourth place and delete data carries 3 in last place. A new
        // row needs a code that AdaptorMenu opens.
        val items = listOf(
            DataMenuItem(getString(R.string.menu_profile), 0),
            DataMenuItem(getString(R.string.menu_circle_settings), 1),
            DataMenuItem(getString(R.string.menu_circles), 2),
            DataMenuItem(getString(R.string.menu_circle_info), 10),
            DataMenuItem(getString(R.string.menu_settings), 4),
            DataMenuItem(getString(R.string.menu_premium), 5),
            DataMenuItem(getString(R.string.menu_help), 6),
            DataMenuItem(getString(R.string.menu_delete_data), 3)
        )
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, this is the RecyclerView, so the fragment is named with its label.
            adapter = AdaptorMenu(requireContext(), items, this@MenuFragment, requireActivity())
        }
    }
}
