/*
 * Lists the circles stored under the current user's uid in groupsOwnedByUsers. When the view is
 * created, the shared list layout gets its title and a linear layout. The circle records are then
 * requested. Null entries in the reply are dropped, and each remaining circle becomes a row
 * holding its name and uid. The adapter, which is given this fragment, is set on the list once the
 * reply arrives.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdaptorCirclesList
import com.norvano.family360.dataModels.DataCirclesListItem
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/** The user's circles; a row opens that circle's settings. */
class CirclesListFragment : Fragment(R.layout.fragment_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.menu_circles)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        // The list stays empty until this reply comes in.
        Presenter.taskForGETListRequest(References.getUrl(References.groupsOwnedByUsers(Utils.getUid())), ModelGroup::class.java) { circles, _ ->
            checkIfFragmentAttached {
                list.adapter = AdaptorCirclesList(this, circles.filterNotNull().map { DataCirclesListItem(it.groupName, it.groupUid) },
                    this@CirclesListFragment)
            }
        }
    }
}
