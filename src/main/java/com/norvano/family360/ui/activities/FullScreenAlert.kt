package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.norvano.family360.R
import com.norvano.family360.databinding.FullScreenNotifBinding
import com.norvano.family360.other.Utils

/**
 * A circle alert on the whole screen (extras "title", "body" and its "timestamp"), shown in place of
 * a plain notification while full-screen alerts are on in the settings, which its settings button
 * opens.
 */
class FullScreenAlert : AppCompatActivity() {
    lateinit var binding: FullScreenNotifBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_full_screen)
        binding.title.text = intent.getStringExtra("title")
        binding.body.text = intent.getStringExtra("body")
        binding.timestamp.text = Utils.getHumanReadableDateTime(intent.getLongExtra("timestamp", System.currentTimeMillis()))
        binding.closeScreen.setOnClickListener { finish() }
        binding.settings.setOnClickListener { startActivity(Intent(this, GeneralSettingsActivity::class.java)) }
    }
}
