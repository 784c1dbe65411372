/*
 * Shows the given payees as single-line rows in a bottom sheet. Tapping a row passes that payee to
 * onSelected and then closes the sheet. The payees and the callback come in through the
 * constructor, and the row adapter is built inline over that list.
 */
package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvano.family360.R
import com.norvano.family360.databinding.BottomSheetPayeeSelectionBinding
import com.norvano.family360.ui.activities.PremiumPurchases

/** Lets the user choose which circle member's premium pack to link to. */
class PayeeSelectionBottomSheet(
    private val payees: List<PremiumPurchases.PremiumPayee>,
    private val onSelected: (PremiumPurchases.PremiumPayee) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetPayeeSelectionBinding.inflate(inflater, container, false)
        binding.textViewTitle.setText(R.string.payee_select)
        binding.recyclerViewPayees.layoutManager = LinearLayoutManager(context)
        // The adapter reads payees by position and reports the list's size as its row count, so an
        // empty list shows only the title.
        binding.recyclerViewPayees.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The platform's simple_list_item_1 layout has a TextView as its root, which is why
            // the bind step can cast itemView.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val payee = payees[position]
                (holder.itemView as TextView).text = payee.name
                holder.itemView.setOnClickListener {
                    // The callback runs before dismiss, while the sheet is still showing.
                    onSelected(payee)
                    dismiss()
                }
            }

            override fun getItemCount() = payees.size
        }
        return binding.root
    }
}
