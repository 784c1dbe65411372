// Stand-in for com.suddenh4x.ratingdialog (not served here): counts the app's launches and days, and
// once the conditions set are met asks for a star rating. Good ratings open the app's store page,
// lower ones a feedback mail; "never" stops the prompts.
package com.suddenh4x.ratingdialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.suddenh4x.ratingdialog.preferences.MailSettings
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import java.util.concurrent.TimeUnit

object AppRating {
    private const val PREFS = "awesome_app_rating"

    class Builder(private val activity: AppCompatActivity) {
        private var minimumLaunchTimes = 5
        private var minimumDays = 3
        private var launchTimesAgain = 5
        private var daysAgain = 3
        private var mailSettings: MailSettings? = null
        private var threshold = RatingThreshold.THREE
        private var showNever = false

        fun setMinimumLaunchTimes(times: Int) = apply { minimumLaunchTimes = times }
        fun setMinimumDays(days: Int) = apply { minimumDays = days }
        fun setMinimumLaunchTimesToShowAgain(times: Int) = apply { launchTimesAgain = times }
        fun setMinimumDaysToShowAgain(days: Int) = apply { daysAgain = days }
        fun setMailSettingsForFeedbackDialog(settings: MailSettings) = apply { mailSettings = settings }
        fun setRatingThreshold(value: RatingThreshold) = apply { threshold = value }
        fun showRateNeverButton() = apply { showNever = true }
        /**
         * This has no effect in this stub, which still shows its own star dialog, whereas the
         * library then uses Google Play's in-app review flow in place of its own dialog.
         */
        fun useGoogleInAppReview() = apply { }

        /** Counts this launch and shows the prompt when enough launches and days have passed. */
        fun showIfMeetsConditions(): Boolean {
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            if (!prefs.contains("firstLaunch")) prefs.edit().putLong("firstLaunch", now).apply()
            val launches = prefs.getInt("launchTimes", 0) + 1
            prefs.edit().putInt("launchTimes", launches).apply()
            if (prefs.getBoolean("neverShow", false)) return false
            val later = prefs.getBoolean("askedLater", false)
            val days = TimeUnit.MILLISECONDS.toDays(now - prefs.getLong("firstLaunch", now))
            if (launches < (if (later) launchTimesAgain else minimumLaunchTimes) || days < (if (later) daysAgain else minimumDays)) return false
            show(prefs)
            return true
        }

        /** Shows the prompt now. */
        fun showNow() = show(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE))

        private fun show(prefs: android.content.SharedPreferences) {
            val stars = arrayOf("★", "★★", "★★★", "★★★★", "★★★★★")
            val builder = AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setItems(stars) { _, which ->
                    prefs.edit().putBoolean("neverShow", true).apply()
                    rated(which + 1)
                }
                .setNegativeButton("Later", null)
            if (showNever) builder.setNeutralButton("Never") { _, _ -> prefs.edit().putBoolean("neverShow", true).apply() }
            builder.show()
            prefs.edit().putBoolean("askedLater", true).putInt("launchTimes", 0).putLong("firstLaunch", System.currentTimeMillis()).apply()
        }

        /**
         * This goes straight to the store page or a mail intent, unlike the library, which first
         * shows a store dialog or a feedback dialog after the rating is picked.
         */
        private fun rated(stars: Int) {
            val intent = if (stars >= threshold.stars) {
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            } else {
                val mail = mailSettings ?: return
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.mailAddress)).putExtra(Intent.EXTRA_SUBJECT, mail.subject)
                    .putExtra(Intent.EXTRA_TEXT, mail.text ?: "")
            }
            // Without a mail app, a low rating's feedback can't be sent: the mail settings' error text says so.
            if (runCatching { activity.startActivity(intent) }.isFailure && stars < threshold.stars) {
                mailSettings?.errorToastText?.let { Toast.makeText(activity, it, Toast.LENGTH_LONG).show() }
            }
        }
    }
}
