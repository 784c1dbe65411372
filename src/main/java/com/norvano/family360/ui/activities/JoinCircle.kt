/*
 * Entering all six characters fires lookUp, which asks the process-code cloud function for the
 * circle. A dialog then names the circle and its admin, and confirming it calls join with the
 * circleId. The progress overlay covers each call, and a wrong code clears the field for retyping.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.norvano.family360.R
import com.norvano.family360.databinding.ActivityJoinCircleBinding
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Constants
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.Utils

/**
 * Joins a circle by its six-character code ("circleCode" from an invite link fills it in): the code
 * is looked up, the user confirms the circle, and after joining it becomes the selected circle on
 * the map.
 */
class JoinCircle : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener can use it.
     */
    lateinit var binding: ActivityJoinCircleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJoinCircleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        // The box count fixes the completed entry at CODE_LENGTH characters, which is the length
        // lookUp receives.
        binding.EditTextEnterUniqueCode.itemCount = CODE_LENGTH
        // Each completed entry sends a new lookup request.
        binding.EditTextEnterUniqueCode.setOtpCompletionListener { lookUp(it) }
        (intent.getStringExtra("circleCode") ?: Constants.fetchedCircleCode)?.let { binding.EditTextEnterUniqueCode.setText(it) }
    }

    /**
     * The overlay is hidden before the dialog shows, so the user can still cancel. The dialog's
     * values are read from the function's result map, and circleId is cast to String.
     */
    private fun lookUp(code: String) {
        binding.progressBarHolder.visibility = View.VISIBLE
        CloudFunctionUtils.callFunction(
            name = CloudFunctionUtils.FUNCTION_PROCESS_CIRCLE_CODE,
            data = mapOf("circleCode" to code),
            onSuccess = { circle ->
                binding.progressBarHolder.visibility = View.GONE
                MaterialAlertDialogBuilder(this)
                    .setMessage(getString(R.string.join_circle_named, circle["circleName"], circle["adminName"]))
                    .setPositiveButton(R.string.join) { _, _ -> join(circle["circleId"] as String) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            },
            onError = {
                binding.progressBarHolder.visibility = View.GONE
                binding.EditTextEnterUniqueCode.text = null
                Toast.makeText(this, R.string.wrong_circle_code, Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * On success the overlay stays up because the screen finishes. Clearing fetchedCircleCode
     * stops this screen and CreateOrJoinCircle from prefilling an already used code. MainActivity
     * is opened with CLEAR_TOP, "rms" true and "isANewUser" false.
     */
    private fun join(circleId: String) {
        binding.progressBarHolder.visibility = View.VISIBLE
        CloudFunctionUtils.callFunction(
            name = CloudFunctionUtils.FUNCTION_JOIN_CIRCLE,
            data = mapOf("circleId" to circleId),
            onSuccess = { circle ->
                Constants.fetchedCircleCode = null
                Utils.saveSelectedCircleToPrefs(circle["circleName"] as String, circleId)
                Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
                startActivity(Intent(this, MainActivity::class.java).putExtra("rms", true).putExtra("isANewUser", false)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            },
            onError = {
                binding.progressBarHolder.visibility = View.GONE
                Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
            }
        )
    }

    companion object {
        /**
         * CODE_LENGTH is the circle code's length, and it sizes the entry field.
         */
        private const val CODE_LENGTH = 6
    }
}
