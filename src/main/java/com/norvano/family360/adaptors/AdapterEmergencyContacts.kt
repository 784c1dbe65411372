/*
 * Lists emergency contacts as two kinds of row: an empty entry shows an add control that hands the
 * slot to SafetyFragment's contact picker, and a filled entry shows name, number and a remove
 * button. Removing marks the entry empty, sends requests through Presenter, reorders the items
 * list so empty slots come first, and redraws every row. The list passed in is changed in place,
 * so the caller sees the same changes.
 */
package com.norvano.family360.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.dataModels.ModelEmergencyContact
import com.norvano.family360.databinding.ItemAddBinding
import com.norvano.family360.databinding.ItemEmergencyContactBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.fragments.SafetyFragment

class AdapterEmergencyContacts(context: Context, var items: MutableList<ModelEmergencyContact>, fragment: SafetyFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context : Context;
    private val fragment : SafetyFragment

    init{
        this.context = context;
        this.fragment = fragment;
    }

    companion object {
        /**
         * These values match the view types 0 and 1 returned by getItemViewType and checked in
         * onBindViewHolder and onCreateViewHolder, which use the literals directly.
         */
        private const val ADD_CONTACT = 0
        private const val EXISTING_CONTACT = 1
    }

    // removes the entry from the db
    private fun removeEntryFromDB(item : ModelEmergencyContact){
        // Both paths sit under the current user's emergency-contacts node and are keyed by the
        // contact's uid. Each is sent with a null body, and the callbacks ignore success and
        // message.
        val ref = References.getUrl(References.getEmergencyContacts(Utils.getUid()) + "/" + item.uid);
        val ref1 = References.getUrl(References.getEmergencyContacts(Utils.getUid()) + "/" + item.uid + "}");

        "The ref is ".plus(ref)

        Presenter.taskForSETRequest(ref, null){success: Boolean, message: String?->
        };
        Presenter.taskForSETRequest(ref1, null){success: Boolean, message: String?->
        };
    }

    override fun getItemViewType(position: Int): Int {
        // An entry with isEmpty false is an existing contact (type 1); any empty entry becomes an
        // add row (type 0).
        return if(!items[position].isEmpty ){
            1;
        }else{
            0;
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder.itemViewType;
        when(item){
            0 -> {
                val vh = holder as AddContactVH;
                val l = View.OnClickListener {
                    fetchContacts(position);
                }
                vh.binding.cl.setOnClickListener(l);
                vh.binding.addImage.setOnClickListener(l);
            }
            1 -> {
                val contact = items[position];

                val vh = holder as ExistingContactVH;
                vh.binding.contactName.text = contact.name;
                vh.binding.emergencyContactNumber.text = contact.contactNumber;
                vh.binding.removeContact.setOnClickListener {
                    // mark item as empty on UI perspective
                    contact.isEmpty = true;
                    removeEntryFromDB(contact);
                    notifyItemChanged(position);
                    if(items.size > 1){
                        // empty (add) entries first, then existing contacts
                        items.sortBy { !it.isEmpty }
                    }
                    // Every position is redrawn because the sort may have moved any row, not just
                    // the removed one.
                    notifyItemRangeChanged(0, items.size);

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var returnStatement : RecyclerView.ViewHolder;
        if(viewType == 0){
            // Add Emergency Contact
            val binding = ItemAddBinding.inflate(LayoutInflater.from(parent.context), parent, false);
            returnStatement = AddContactVH(binding);
        }else{
            val binding = ItemEmergencyContactBinding.inflate(LayoutInflater.from(parent.context), parent, false);
            returnStatement = ExistingContactVH(binding);
        }
        return returnStatement;

    }

    private fun fetchContacts(position : Int){
        // Looks the item up again by position, so that position must still be within items when
        // the click happens.
        fragment.pickContact(items[position], position);
    }

    inner class ExistingContactVH(val binding: ItemEmergencyContactBinding): RecyclerView.ViewHolder(binding.root)

    inner class AddContactVH(val binding: ItemAddBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }
}
