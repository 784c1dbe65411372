/*
 * Guides the user through turning off battery optimization for the app. It offers a button into
 * the system settings, two animated guide images, a video and a help page in custom tabs, an email
 * to support, and a link to an alternate help screen. onCreate wires every click handler once.
 * onResume re-checks the optimization state each time the screen returns to the foreground, so
 * coming back from the settings screen updates which status panel is shown. Two flags are written
 * through Utils.putValue.
 */
package com.norvano.family360.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.norvano.family360.R
import com.norvano.family360.databinding.SSBinding
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils

open class SamsungSupport : AppCompatActivity() {

    /**
     * Assigned in onCreate; onResume relies on it already being set, which holds because onCreate
     * precedes onResume in the activity lifecycle.
     */
    lateinit var binding : SSBinding

    /**
     * Open so subclasses can override the button's behavior. The flag is recorded before the
     * launch, so it is set even when no settings screen opens and only the toast appears.
     */
    protected open fun openSettings() {
        Utils.putValue("calledIgnoreBatteryOptimization", true)
        val intent = Intent()
        // The battery optimization settings action exists only from API 23; below that the intent
        // is left without an action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        }
        try {
            startActivity(intent)
        } catch (exception : ActivityNotFoundException) {
            Toast.makeText(this, "Unable to open settings", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_samsung_support)
        binding.openSettings.setOnClickListener {
            openSettings()
        }
        binding.alternateScreen.setOnClickListener {
            startActivity(Intent(this, XiaomiSupport::class.java))
        }
        // Glide loads each GIF asynchronously, and this target hands the decoded drawable straight
        // to the view; a null resource empties the image.
        Glide.with(binding.imageI.context)
            .asGif()
            .load("https://media.giphy.com/media/h3iun2FETlgFdYpJo8/giphy.gif")
            .into(object : ImageViewTarget<GifDrawable>(binding.imageI) {
                override fun setResource(resource: GifDrawable?) {
                    binding.imageI.setImageDrawable(resource)
                }
            })
        Glide.with(binding.imageIi.context)
            .asGif()
            .load("https://media.giphy.com/media/ckTAb2PVakRkGFmiN4/giphy.gif")
            .into(object : ImageViewTarget<GifDrawable>(binding.imageIi){
                override fun setResource(resource: GifDrawable?) {
                    binding.imageIi.setImageDrawable(resource)
                }
            })
        // Each tap builds a fresh custom tab that includes the default share menu item.
        binding.video.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            builder.addDefaultShareMenuItem()
            val intent = builder.build()
            intent.launchUrl(this, Uri.parse("https://www.youtube.com/watch?v=-ZVphUCWC_M"))
        }
        binding.moreHelp.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            builder.addDefaultShareMenuItem()
            val intent = builder.build()
            intent.launchUrl(this, Uri.parse("http://www.app-help.example/location-update-fix"))
        }
        binding.contactSupport.setOnClickListener {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the message
            // body carries the device model.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Unable to turn off battery optimization")
            intent.putExtra(Intent.EXTRA_TEXT, "Model : ${Build.MODEL}")
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."))
            } catch (exception: ActivityNotFoundException) {
                Toast.makeText(this, "Some error occured", Toast.LENGTH_SHORT).show()
            }
        }
        binding.back.setOnClickListener {
            finish()
        }
        // Stores the opt-out flag, tells the user they can disable optimization later, and closes
        // the screen.
        binding.dontAskAgain.setOnClickListener {
            Utils.putValue("userStoppedRepetitiveNotifs", true)
            Toast.makeText(this, getString(R.string.disable_battery_optimization_later), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // When optimization is off, shows the success panel and cancels notification id 578;
        // otherwise the failure panel stays visible so the user can try again.
        if (UserValidation.batteryOptimisationDisabled(this)) {
            binding.successfullyDisabledOptimization.visibility = View.VISIBLE
            binding.unsuccessfulDisabledOptimization.visibility = View.GONE
            UserValidation.cancelNotification(this, 578)
        } else {
            binding.successfullyDisabledOptimization.visibility = View.GONE
            binding.unsuccessfulDisabledOptimization.visibility = View.VISIBLE
        }
    }
}
