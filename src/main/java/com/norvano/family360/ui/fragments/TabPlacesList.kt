/*
 * An activity that shows the selected circle's places and one speed-limit row for each other
 * member. onCreate builds both lists and fills the speed limits from the stored limits and the
 * circle's members. onResume fetches the admin and the places again each time the activity
 * resumes.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.OverspeedAdapter
import com.norvano.family360.adaptors.PlacesListAdaptor
import com.norvano.family360.dataModels.ModelGeofence
import com.norvano.family360.dataModels.ModelOverspeed
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/** The places tab: the selected circle's places, and a speed limit for each other member of it. */
class TabPlacesList : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_places_list)
        // With no selected circle the lists stay empty, and places stays null, so onResume does
        // nothing.
        val circle = Utils.currentSelectedCircle() ?: return
        places = PlacesListAdaptor(this, circle)
        findViewById<RecyclerView>(R.id.placesList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = places
        }
        val speedLimits = findViewById<RecyclerView>(R.id.overspeedList)
        speedLimits.layoutManager = LinearLayoutManager(this)
        val me = Utils.getUid()
        // Stored limits are read first and members second. Each other member gets their stored
        // entry, matched by uid, or a new entry at the default limit. For example, with three
        // members and one stored limit, the two rows are that stored entry and a default one.
        Presenter.taskForGETFreshListRequest(References.getUrl(References.overspeedAlertsKeep(me)), ModelOverspeed::class.java) { kept, _ ->
            Presenter.getFreshListOfMembersInCircle(circle) { members ->
                val limits = members.filter { it.uid != me }.map { member ->
                    kept.firstOrNull { it.uid == member.uid }
                        ?: ModelOverspeed(member.userName, member.userImageUrl, member.uid, DEFAULT_LIMIT_MPS)
                }
                speedLimits.adapter = OverspeedAdapter(this, ArrayList(limits))
            }
        }
    }

    private var places: PlacesListAdaptor? = null

    /** Each time the tab shows, it lists the circle's places as they are now (one may have been edited or deleted meanwhile). */
    override fun onResume() {
        super.onResume()
        val places = places ?: return
        // The admin uid is fetched before the places, so it is set on the adapter before the rows
        // are rebound.
        Presenter.taskForGETRequest(References.getUrl(References.getCircleAdminNodeReference(places.currentCircle)), String::class.java) { admin, _ ->
            places.adminUid = admin
            Presenter.taskForGETFreshListRequest(References.getUrl(References.getGeofences(places.currentCircle)), ModelGeofence::class.java) { list, _ ->
                places.placesList = list
                places.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /** The limit a member's alert starts with: 25 m/s, 90 km/h. */
        private const val DEFAULT_LIMIT_MPS = 25.0
    }
}
