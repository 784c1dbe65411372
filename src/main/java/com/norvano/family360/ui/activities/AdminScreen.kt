package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.norvano.family360.R
import com.norvano.family360.databinding.AdminBinding
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Extra
import com.norvano.family360.other.UserValidation
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * The operators' console, reached by its manifest entry as the subscribers list and the debug screen
 * are: the subscribers, giving free access, and, for the user id typed in, fixing their circle
 * records, reading their info and deleting their older location history; reset admin makes the uid
 * typed under it the admin of the circle whose id is typed in.
 */
class AdminScreen : AppCompatActivity() {
    lateinit var binding: AdminBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_admin_screen)
        binding.back.setOnClickListener { finish() }
        binding.seeSubscribers.setOnClickListener { startActivity(Intent(this, SubscribersList::class.java)) }
        binding.giveFreeAccess.setOnClickListener { startActivity(Intent(this, GiveFreeAccess::class.java)) }
        binding.fixUserData.setOnClickListener {
            withUserId { uid ->
                CloudFunctionUtils.callFunction(CloudFunctionUtils.FUNCTION_ADMIN_USER_DATA_FIX, mapOf("userId" to uid),
                    { result -> show(result.toString()) }, { error -> show(error.message.toString()) })
            }
        }
        binding.getUserInfo.setOnClickListener {
            withUserId { uid ->
                Presenter.taskForFreshGETRequest(References.getUrl(References.usersInfo(uid)), Any::class.java) { info, error ->
                    show((info ?: error ?: "No such user").toString())
                }
            }
        }
        binding.deleteLocationHistory.setOnClickListener { withUserId { uid -> Extra.checkAndDeleteExtraHistory(uid) } }
        binding.resetAdmin.setOnClickListener {
            val admin = binding.newAdminUid.text.toString().trim()
            withUserId { circleId ->
                if (admin.isEmpty()) return@withUserId
                Presenter.taskForSETRequest(References.getUrl(References.getCircleAdminNodeReference(circleId)), admin) { done, error ->
                    show(if (done) "$admin is the admin of $circleId" else error.toString())
                }
            }
        }
    }

    private fun withUserId(action: (String) -> Unit) {
        val input = binding.userInput.text.toString().trim()
        if (input.isEmpty()) Toast.makeText(this, "Enter an id", Toast.LENGTH_SHORT).show() else action(input)
    }

    private fun show(message: String) = UserValidation.showAlert(this, binding.userInput.text.toString(), message)
}
