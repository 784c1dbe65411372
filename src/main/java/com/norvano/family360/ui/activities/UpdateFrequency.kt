/*
 * Shows the stored interval as a checked radio button and writes each new choice straight to
 * prefs, with no save step.
 */
package com.norvano.family360.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.databinding.ActivityUpdateFrequencyBinding
import com.norvano.family360.other.Utils

/**
 * The background update interval: the minutes BackgroundWork waits between location updates, or
 * never (BackgroundWork then skips). The current choice is checked.
 */
class UpdateFrequency : AppCompatActivity() {
    lateinit var binding: ActivityUpdateFrequencyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateFrequencyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val minutes = mapOf(binding.two to 2, binding.three to 3, binding.five to 5, binding.ten to 10, binding.fifteen to 15,
            binding.twenty to 20, binding.twentyfive to 25, binding.thirty to 30)
        val current = if (Utils.getBoolFromPrefs("neverUpdateInBackground", false)) binding.never
        else minutes.entries.firstOrNull { it.value == Utils.getUpdateDuration() }?.key
        current?.isChecked = true
        binding.radioGroup.setOnCheckedChangeListener { _, checked ->
            Utils.putValue("neverUpdateInBackground", checked == binding.never.id)
            // Never matches no entry here, so choosing it leaves the stored minutes as they were.
            minutes.entries.firstOrNull { it.key.id == checked }?.let { Utils.setUpdateDuration(it.value) }
        }
        binding.back.setOnClickListener { finish() }
    }
}
