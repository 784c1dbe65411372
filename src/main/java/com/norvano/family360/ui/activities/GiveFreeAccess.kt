/*
 * At start and on clear, the fresh usersTrialInfo snapshot's child keys are taken as uids. A
 * search replaces them with the one typed uid. show() empties the list and adds a row as each name
 * lookup answers, so rows follow reply order.
 */
package com.norvano.family360.ui.activities

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvano.family360.R
import com.norvano.family360.adaptors.FreeLinkedUsersAdaptor
import com.norvano.family360.dataModels.ModelPremiumUser
import com.norvano.family360.databinding.GFABinding
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * The operators' list of the users on trial, or of the user whose id is searched for; a user's switch
 * ends their trial with free access.
 */
class GiveFreeAccess : AppCompatActivity() {
    private lateinit var binding: GFABinding
    /**
     * This is the same list instance the adapter reads, so every change here must be followed by a
     * notify call.
     */
    private val users = ArrayList<ModelPremiumUser>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.gfa)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = FreeLinkedUsersAdaptor(this, users)
        binding.back.setOnClickListener { finish() }
        binding.clear.setOnClickListener {
            binding.searchUid.setText("")
            showUsersOnTrial()
        }
        // The action is consumed only for the search key. Other editor actions return false and
        // keep their default handling.
        binding.searchUid.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) show(listOf(binding.searchUid.text.toString().trim())) }
        }
        showUsersOnTrial()
    }

    /**
     * A null snapshot maps to an empty list, which leaves no rows.
     */
    private fun showUsersOnTrial() =
        Presenter.taskForFreshGETSnapshotRequest(References.getUrl("usersTrialInfo")) { trials, _ ->
            show(trials?.children?.mapNotNull { it.key }.orEmpty())
        }

    private fun show(uids: List<String>) {
        users.clear()
        // The cleared list is shown at once, before any name comes back.
        binding.listView.adapter?.notifyDataSetChanged()
        for (uid in uids) Presenter.getUsersName(uid) { name ->
            users.add(ModelPremiumUser(name, false, false, uid))
            // After the add, the new row's index is size - 1. For example, a third name lands at
            // position 2.
            binding.listView.adapter?.notifyItemInserted(users.size - 1)
        }
    }
}
