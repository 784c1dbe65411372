/*
 * Lists the emergency contacts stored for the signed-in user, followed by a placeholder row, and
 * lets a row be filled from the phone's contacts. pickContact records the row being edited and
 * opens the contact picker. The picked contact is then looked up for its name and first phone
 * number and saved under the row's uid, and the list is reloaded from the database.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.R
import com.norvano.family360.adaptors.AdapterEmergencyContacts
import com.norvano.family360.dataModels.ModelEmergencyContact
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/** The safety tab: the user's emergency contacts, picked from the phone's contacts and kept in the database. */
class SafetyFragment : Fragment(R.layout.fragment_list) {
    /**
     * The same list instance is given to the adapter, so load refreshes the rows by clearing and
     * refilling it in place.
     */
    private val contacts = mutableListOf<ModelEmergencyContact>()
    private var adapter: AdapterEmergencyContacts? = null
    /**
     * Set by pickContact before the picker opens, and read when its result returns.
     */
    private var picking: ModelEmergencyContact? = null

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val pick = registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        val target = picking ?: return@registerForActivityResult
        // A null uri means no contact came back, so nothing is saved.
        if (uri == null) return@registerForActivityResult
        requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return@use
            val id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
            val name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
            // Phone numbers are in a separate table keyed by contact id; only the first number is
            // used, and a contact without one saves nothing.
            requireContext().contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)?.use { phones ->
                if (phones.moveToFirst()) {
                    val number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Reusing the row's uid overwrites that stored entry; a row without a uid gets
                    // a new id, so a new entry is added.
                    save(ModelEmergencyContact(target.uid ?: Utils.getUniqueId(), name, number))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.listTitle).setText(R.string.emergency_contacts)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        adapter = AdapterEmergencyContacts(requireContext(), contacts, this)
        list.adapter = adapter
        load()
    }

    private fun load() {
        Presenter.taskForGETListRequest(References.getUrl(References.getEmergencyContacts(Utils.getUid())), ModelEmergencyContact::class.java) { found, _ ->
            contacts.clear()
            contacts.addAll(found.filterNotNull())
            // The placeholder always ends the list, so two stored contacts give three rows.
            contacts.add(ModelEmergencyContact(isEmpty = true))
            adapter?.notifyDataSetChanged()
        }
    }

    private fun save(contact: ModelEmergencyContact) {
        Presenter.taskForSETRequest(References.getUrl(References.getEmergencyContacts(Utils.getUid())).child(contact.uid!!), contact) { _, _ -> load() }
    }

    /** Lets the user pick the phone contact for this row. */
    fun pickContact(contact: ModelEmergencyContact, position: Int) {
        picking = contact
        pick.launch(null)
    }
}
