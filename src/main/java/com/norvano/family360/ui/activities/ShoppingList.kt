/*
 * Collects items in an in-memory ArrayAdapter and, on done, posts them as one feed entry to the
 * selected circle through Utils.sendToAll. Nothing is stored before done, so leaving the screen
 * drops the list.
 */
package com.norvano.family360.ui.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ServerValue
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.databinding.ActivityHaveAtaskBinding
import com.norvano.family360.other.Utils

/** A list of things the user is to get, written item by item and posted to the circle's feed when done. */
class ShoppingList : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHaveAtaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val user = FirebaseAuth.getInstance().currentUser
        binding.listOwnerName.text = getString(R.string.shopping_list_of, user?.displayName ?: "")
        val items = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        binding.itemList.adapter = items
        binding.itemList.emptyView = binding.empt
        binding.back.setOnClickListener { finish() }
        binding.add.setOnClickListener {
            // Blank or space-only input is dropped, but the field is cleared either way.
            val item = binding.itemText.text.toString().trim()
            if (item.isNotEmpty()) items.add(item)
            binding.itemText.text = null
        }
        binding.done.setOnClickListener {
            val circle = Utils.currentSelectedCircle()
            // With no items or no selected circle the tap does nothing and the screen stays open.
            if (items.isEmpty || circle == null) return@setOnClickListener
            // Items are joined in the order they were added. For example, milk then eggs gives
            // milk, eggs in the post's text.
            val list = (0 until items.count).joinToString(", ") { items.getItem(it)!! }
            // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time
            // on write, so the entry's time doesn't rest on the phone's clock.
            Utils.sendToAll(ModelSpace(user?.displayName, user?.photoUrl?.toString(), getString(R.string.shopping_list_post, list),
                hashMapOf("updateTimeStamp" to ServerValue.TIMESTAMP), user?.uid, null, DrivingForm.SPACE_SHOPPING_LIST), circle)
            finish()
        }
    }
}
