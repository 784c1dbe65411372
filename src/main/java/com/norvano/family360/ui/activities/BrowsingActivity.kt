/*
 * Opens the URL passed in the "link" extra in a Custom Tab that has a share menu item, and returns
 * to MainActivity on back.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.norvano.family360.R

class BrowsingActivity : AppCompatActivity() {

    /**
     * Back always opens MainActivity and finishes this screen, so the caller's screen is not
     * resumed.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browsing)
        val link = intent.getStringExtra("link")
        // Without a link, only the empty layout is shown.
        if (link == null) {
            return
        }
        val builder = CustomTabsIntent.Builder()
        builder.addDefaultShareMenuItem()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(link))
    }
}
