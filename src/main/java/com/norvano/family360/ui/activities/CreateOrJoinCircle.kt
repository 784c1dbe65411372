/*
 * Creating a circle takes a trimmed, non-empty name, gets a code from Utils.generateCodeForCircle,
 * and sends both to the create-circle cloud function. On success it maps the code to the returned
 * circleId, saves the circle as selected, refreshes the membership list, shows the circle's info
 * and finishes. The join button only forwards an invite code to JoinCircle.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.R
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Constants
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.Utils

/**
 * A user without a circle makes one here, or goes on to join one with its code ("circleCode", from
 * an invite link, is handed on). A new circle gets a free invite code, becomes the selected one, and
 * its code is shown to share.
 */
class CreateOrJoinCircle : AppCompatActivity() {
    /**
     * Assigned in onCreate, which runs before any click can reach createCircle.
     */
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_or_join_circle)
        progress = findViewById(R.id.progressBarHolder)
        val name = findViewById<EditText>(R.id.circleName)
        findViewById<View>(R.id.createCircle).setOnClickListener {
            // Trimming makes a whitespace-only name such as "  " count as empty, so it gets the
            // field error and no request is made.
            val circleName = name.text.toString().trim()
            if (circleName.isEmpty()) {
                name.error = getString(R.string.name_your_circle)
            } else {
                createCircle(circleName)
            }
        }
        findViewById<View>(R.id.joinCircle).setOnClickListener {
            // The invite code comes from this screen's own intent, or else the fetched code. If
            // neither is set, JoinCircle gets a null extra.
            startActivity(Intent(this, JoinCircle::class.java)
                .putExtra("circleCode", intent.getStringExtra("circleCode") ?: Constants.fetchedCircleCode))
        }
    }

    private fun createCircle(circleName: String) {
        progress.visibility = View.VISIBLE
        // The cloud function is called only inside the code callback, so the name and code always
        // go out together. The overlay is hidden only on error, because success finishes the
        // screen.
        Utils.generateCodeForCircle { code ->
            CloudFunctionUtils.callFunction(
                name = CloudFunctionUtils.FUNCTION_CREATE_CIRCLE_AND_SHARD,
                data = mapOf("circleName" to circleName, "circleCode" to code),
                onSuccess = { result ->
                    val circleId = result["circleId"] as String
                    Utils.mapCircleWithRandomIdentifier(circleId, code)
                    Utils.saveSelectedCircleToPrefs(circleName, circleId)
                    Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
                    Utils.showCircleInfo(this, circleId)
                    finish()
                },
                onError = {
                    progress.visibility = View.GONE
                    Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
