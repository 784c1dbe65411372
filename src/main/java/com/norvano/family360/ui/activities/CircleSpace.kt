/*
 * Shows the circle space items from the view model in a RecyclerView, with a clear-all menu action
 * and swipe-to-refresh. onCreate inflates the binding, wires every view through setupUI, then asks
 * the view model to clear notifications. Items flow from the circleSpaceItems LiveData into the
 * adapter. Deletes from the adapter callback and from the confirm dialog go back to the view
 * model. The three slider icons each collapse the sliding panel and open a form activity with a
 * slide-up animation.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.norvano.family360.CircleSpaceAdapter
import com.norvano.family360.R
import com.norvano.family360.databinding.ActivityCircleSpaceBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.viewModels.ViewModelCircleSpace
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class CircleSpace : Hilt_CircleSpace() {

    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes.
     */
    private val viewModel: ViewModelCircleSpace by viewModels()
    lateinit var adapter: CircleSpaceAdapter
    lateinit var binding: ActivityCircleSpaceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupUI, because every setup step reads it.
        binding = ActivityCircleSpaceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        viewModel.clearNotifications()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.space_menu, menu)
        return true
    }
    /**
     * Returns true for any item, so every selection is reported as handled, not only clearAll.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clearAll -> {
                deleteNotifications()
            }
        }
        return true
    }
    private fun deleteNotifications() {
        // The same string is used for both title and message; the callback's Boolean decides
        // whether anything is deleted.
        UserValidation.showAlert(this,
            getString(R.string.clear_notifications),
            getString(R.string.clear_notifications),
            getString(R.string.yes), true, getString(R.string.no))
        {
            if (it) {
                viewModel.deleteNotifications()
            }
        }
    }
    private fun setupUI() {
        binding.back.setOnClickListener {
            finish()
        }
        // Starts hidden; setUpRecyclerView shows it again when the list is empty or the uid check
        // fails.
        binding.emptyView.visibility = View.GONE
        setSupportActionBar(binding.toolbar)
        // The title is blanked on the toolbar and title display is turned off, so no activity
        // title appears.
        binding.toolbar.title = ""
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setUpBottomSliderViews()
        setUpRecyclerView()
        binding.refreshSpace.setOnRefreshListener {
            viewModel.refreshSpaceEntities()
            // The spinner stops after a fixed 1200 ms, whether or not the refresh has finished;
            // new data still arrives through the LiveData observer.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.refreshSpace.isRefreshing = false
            }, 1200)
        }
    }

    private fun setUpBottomSliderViews() {
        // Each action collapses the panel before starting its activity, so the panel is closed
        // when the user comes back.
        findViewById<ImageView>(R.id.action_driving).setOnClickListener {
            val intent = Intent(this, DrivingForm::class.java)
            binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
        findViewById<ImageView>(R.id.action_in_public_transport).setOnClickListener {
            val intent = Intent(this, PublicTransportForm::class.java)
            binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
        findViewById<ImageView>(R.id.action_have_a_task).setOnClickListener {
            val intent = Intent(this, ShoppingList::class.java)
            binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    private fun setUpRecyclerView() {
        // A delete request from a row goes to the view model; the row disappears only when the
        // observed LiveData emits the new list.
        adapter = CircleSpaceAdapter(this) {
            viewModel.deleteSpaceEntity(it)
        }

        // When getUid returns "Unknown", no observer or adapter is attached and only the empty
        // view shows.
        if (Utils.getUid() != "Unknown") {
            val spaceLiveData = viewModel.circleSpaceItems
            // The observer is tied to this activity's lifecycle and gets each new list while the
            // activity is active.
            spaceLiveData.observe(this) {
                if (it.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
                // Show at most 50 entries
                val groupDataList = if (it.size > 50) it.subList(0, 50) else it
                adapter.setItemsList(groupDataList)
            }
            val layoutManager = LinearLayoutManager(this)
            binding.spaceRecyclerView.layoutManager = layoutManager
            binding.spaceRecyclerView.adapter = adapter
        } else {
            binding.emptyView.visibility = View.VISIBLE
        }
    }
}
