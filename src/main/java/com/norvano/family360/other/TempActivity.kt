/*
 * A test screen with two buttons. The first sends a typed user id to the cloud function
 * "migrateUserCircleInfoUpdated" through CloudFunctionUtils and shows the result or the error
 * message in the logs field. The second builds a JSON payload with updateLocation set to "true"
 * and passes it to FCMUtils.makeMessage with the target "wear".
 */
package com.norvano.family360.other

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.databinding.ActivityTempBinding
import com.norvano.family360.services.SendFCM.FCMUtils
import org.json.JSONObject

class TempActivity : AppCompatActivity() {
    lateinit var binding: ActivityTempBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTempBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val activity =this
        binding.confirm.setOnClickListener {
            // This local named it shadows the lambda's implicit parameter, so the rest of the
            // listener reads the typed text and not the clicked view.
            val it = binding.userIdInput.text.toString()
            // Ids of 10 characters or fewer are rejected with a toast and never reach the cloud
            // function.
            if(it.length > 10){
                CloudFunctionUtils.callFunction(
                    "migrateUserCircleInfoUpdated",
                    mapOf("userId" to it),
                    { result ->
                        binding.logs.setText(result.toString())
                    },
                    { exception ->
                        binding.logs.setText(exception.message.toString())
                    })
            }else{
                Toast.makeText(activity, "Incorrect uid", Toast.LENGTH_SHORT).show()
            }
        }
        binding.sendMessageToWatch.setOnClickListener {
            val json = JSONObject()
            json.put("updateLocation", "true")
            FCMUtils.makeMessage("wear", json)
        }

    }
}
