package com.norvano.family360.ui.activities

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ServerValue
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.databinding.ActivityDrivingFormBinding
import com.norvano.family360.other.Utils

/**
 * Tells the circle's feed that the user is driving: from where, to where and with whom. Posted as
 * the feed's kind [spaceType] with the text [post]; the from and to fields are needed.
 */
open class DrivingForm : AppCompatActivity() {
    protected open val spaceType = SPACE_DRIVING
    protected open val post = R.string.driving_post

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDrivingFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.FabSend.setOnClickListener {
            val from = binding.EditTextDrivingForm.text.toString().trim()
            val to = binding.EditTextDrivingTo.text.toString().trim()
            val with = binding.EditTextDrivingWith.text.toString().trim().ifEmpty { getString(R.string.nobody) }
            val circle = Utils.currentSelectedCircle()
            if (from.isEmpty() || to.isEmpty() || circle == null) {
                Toast.makeText(this, R.string.fill_from_and_to, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val user = FirebaseAuth.getInstance().currentUser
            Utils.sendToAll(ModelSpace(user?.displayName, user?.photoUrl?.toString(), getString(post, from, to, with),
                hashMapOf("updateTimeStamp" to ServerValue.TIMESTAMP), user?.uid, null, spaceType), circle)
            finish()
        }
    }

    companion object {
        /** The feed's kinds for driving, riding public transport and a shopping list. */
        const val SPACE_DRIVING = 2
        const val SPACE_PUBLIC_TRANSPORT = 3
        const val SPACE_SHOPPING_LIST = 4
    }
}
