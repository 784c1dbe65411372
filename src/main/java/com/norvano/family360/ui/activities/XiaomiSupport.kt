package com.norvano.family360.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import com.norvano.family360.other.Utils

/**
 * The battery help for the makers (Xiaomi, Redmi, Oppo) whose battery saver and autostart switches
 * are on the app's own settings page: the same help as SamsungSupport, whose settings button opens
 * that page here, and whose other guide is SamsungSupport's.
 */
class XiaomiSupport : SamsungSupport() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.alternateScreen.setOnClickListener { startActivity(Intent(this, SamsungSupport::class.java)) }
    }

    override fun openSettings() {
        Utils.putValue("calledIgnoreBatteryOptimization", true)
        try {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(this, "Unable to open settings", Toast.LENGTH_SHORT).show()
        }
    }
}
