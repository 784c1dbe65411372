/*
 * Asks for the location permissions and, once fine location is granted, hands off to the next
 * screen and closes itself. Two paths lead to moveOn: the result of the system dialog, and the
 * check in onResume. The onResume check catches a grant made in the settings page, and it also
 * lets a screen opened with permission already given pass straight on.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvano.family360.R
import com.norvano.family360.databinding.ActivityRequestPermissionBinding

/**
 * The location-permission step between sign-in and the map. Once the app may use the location, a
 * new user ("newUser") goes on to their setup, and others to the main screen with the extras they
 * came with ("isANewUser", "rms"); the main screen asks for background location itself.
 */
class RequestPermission : AppCompatActivity() {
    lateinit var binding: ActivityRequestPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.givePermission.setOnClickListener {
            // Fine and coarse are asked for together, but only the fine grant lets the user move
            // on. Coarse alone shows the denied message.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_REQUEST)
        }
        binding.setPermissionManually.setOnClickListener {
            // Opens this app's details page in system settings. Coming back runs onResume, which
            // moves on if fine location was granted there.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
        binding.back.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        if (locationAllowed()) moveOn()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are not handled by this screen.
        if (requestCode != LOCATION_REQUEST) return
        if (locationAllowed()) moveOn() else Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show()
    }

    private fun locationAllowed() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun moveOn() {
        val next = if (intent.getBooleanExtra("newUser", false)) {
            Intent(this, ReceivedUserInfo::class.java)
        } else {
            Intent(this, MainActivity::class.java)
                .putExtra("isANewUser", intent.getBooleanExtra("isANewUser", true))
                .putExtra("rms", intent.getBooleanExtra("rms", false))
        }
        startActivity(next)
        // Finishing takes this step off the back stack, so pressing back on the next screen
        // doesn't return here.
        finish()
    }

    companion object {
        private const val LOCATION_REQUEST = 7
    }
}
