/*
 * Binds one circle member's location record to a list row: name, relative update time, avatar,
 * address or error text, battery, and action buttons. bindMember attaches click handlers that
 * drive the owning CircleMap fragment, open EditMyPlace, or show an enlarged avatar dialog. When a
 * member's last update is older than three minutes, it may send an FCM message asking that device
 * for a fresh location, throttled per uid through a shared-preferences timestamp. Time labels come
 * from getFormattedRelativeTime, which picks today, yesterday or full-date wording and a 12- or
 * 24-hour pattern from a stored preference.
 */
package com.norvano.family360.adaptors.ViewHolders

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.LatLng
import com.norvano.family360.ApplicationClass
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Constants
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.services.SendFCM.FCMUtils
import com.norvano.family360.ui.activities.EditMyPlace
import com.norvano.family360.ui.fragments.CircleMap
import org.json.JSONObject
import java.util.Calendar

/**
 * refreshAdapter is invoked with this row's adapterPosition when the avatar loader calls back, so
 * the adapter can redraw just that row.
 */
class MemberViewHolder(private val mView: View, val refreshAdapter:(position: Int)->Unit) :
    RecyclerView.ViewHolder(mView) {
    /**
     * Taken from Utils once, when the holder is constructed.
     */
    var context: Context = Utils.getContext()
    /**
     * Views are looked up again on every bind, and the listeners are reassigned so they capture
     * the current modelLocation.
     */
    fun bindMember(
        modelLocation: ModelLocation,
        activity: FragmentActivity?,
        ownerFragment: CircleMap
    ) {
        val nameOfMembersTextView =
            mView.findViewById<TextView>(R.id.name_of_member)
        val memberStatus = mView.findViewById<TextView>(R.id.member_status)
        val memberTimeStamp = mView.findViewById<TextView>(R.id.member_time_stamp)
        val memberImage = mView.findViewById<ImageView>(R.id.member_image)
        val addPlace = mView.findViewById<TextView>(R.id.add_to_places)
        val batteryPercent = mView.findViewById<TextView>(R.id._batteryPercent)
        val exclaim = mView.findViewById<ImageView>(R.id.exclaim)
        var name = modelLocation.userName ?: ""
        // Names longer than 19 characters are cut to 19 plus an ellipsis, so a 25-character name
        // becomes 20 characters.
        if (name.length > 19) {
            name = name.substring(0, 19) + "\u2026"
        }
        // The signed-in user's own row gets the short "me" suffix.
        nameOfMembersTextView.text =
            if(modelLocation.uid == Utils.getUid()) "$name (${ownerFragment.getString(R.string.me_short)})" else name
        mView.setOnClickListener {
            val markerLocation = LatLng(modelLocation.latitude, modelLocation.longitude)
            ownerFragment.setExtraInfo(markerLocation)
            // Runs in this order: setExtraInfo, then moveToCurrentLocation, and 150 ms later the
            // selected-member info panel is set up with no marker.
            Handler(Looper.getMainLooper()).postDelayed({
                ownerFragment.setupSelectedMemberInfo(
                    null,
                    markerLocation,
                    modelLocation.uid,
                    modelLocation.userName,
                    modelLocation.sharingLocation
                )
            }, 150)
            ownerFragment.moveToCurrentLocation(markerLocation, true)
        }
        if (modelLocation.updateTimeStamp != null) {
            // The map's "updateTimeStamp" entry holds epoch millis, and it becomes the receiver
            // (this) of the apply block.
            modelLocation.updateTimeStamp!!["updateTimeStamp"]?.apply {
                memberTimeStamp.text = getFormattedRelativeTime(this)
                // 180000 ms is three minutes; both uids must be known before a refresh request is
                // considered.
                if (System.currentTimeMillis() - this > 180000L && modelLocation.uid != null && Utils.getUid() != null) { //Update Location If older than 3 minutes
                    var ableToUpdate = !Utils.getPrefs().getBoolean("disableFCMUpdate", false)
                    if (modelLocation.manufacturer != null) ableToUpdate = !Utils.getPrefs().getBoolean("disableFCMUpdate", false)
                    // Premium users request refreshes even when the disableFCMUpdate preference is
                    // set.
                    if(Utils.premiumUser() || ableToUpdate) { //If User is premium or Fcm update is not disabled in Shared prefs
                        // Only other members with a known manufacturer are pinged; the 120000 ms
                        // check inside the helper is already met, because the age here exceeds
                        // 180000 ms.
                        if (Utils.getUid() != modelLocation.uid && modelLocation.manufacturer != null) checkIfUpdateToFcmRequired(this, modelLocation.uid, modelLocation.manufacturer!!)
                    }
                }
            }
        }
        // Caches this record's image URL under a uid-specific key.
        Utils.putStringValue("cachedImageUrl${modelLocation.uid}",  modelLocation.userImageUrl)
        CircleMapUtils.loadUserImage(
            modelLocation.userImageUrl,
            modelLocation.uid,
            memberImage
        ) {
            // adapterPosition is read when the loader calls back, not when the row was bound.
            refreshAdapter(adapterPosition)
        }
        // With a URL on the record, the enlarged dialog loads it directly; otherwise the URL comes
        // from getSavedImageUrl.
        if(modelLocation.userImageUrl !=null) {
            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo_with_background)
                .error(R.drawable.logo_with_background)
           memberImage.setOnClickListener{
               // With no activity, there is no dialog and a tap on the avatar does nothing.
               val dialog = if (activity != null) Dialog(activity) else null
               dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
               dialog?.setContentView(R.layout.image_layout)
               val image = dialog?.findViewById(R.id.image) as ImageView?
               image?.run {
               context?.let {
                   // The default options circle-crop and show a person icon on error; the
                   // centerCrop options with the logo placeholder are then applied on top.
                   Glide.with(it)
                       .applyDefaultRequestOptions(
                           RequestOptions.circleCropTransform()
                               .error(R.drawable.ic_baseline_person_pin_24)
                       )

                       .load(modelLocation.userImageUrl)
                       .apply(options)
                       .into(this)
               }
           }
               dialog?.show()
       }
        }else {
            // The click listener is attached only when uid is non-null and getSavedImageUrl
            // delivers a URL.
            modelLocation.uid?.let { CircleMapUtils.getSavedImageUrl(it) {url->
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.logo_with_background)
                    .error(R.drawable.logo_with_background)
                memberImage.setOnClickListener{
                    val dialog = if (activity != null) Dialog(activity) else null
                    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog?.setContentView(R.layout.image_layout)
                    val image = dialog?.findViewById(R.id.image) as ImageView?
                    image?.run {
                        context?.let {
                            Glide.with(it)
                                .applyDefaultRequestOptions(
                                    RequestOptions.circleCropTransform()
                                        .error(R.drawable.ic_baseline_person_pin_24)
                                )

                                .load(url)
                                .apply(options)
                                .into(this)
                        }
                    }
                    dialog?.show()
                }
            }
            }
        }
        // A null showAddPlace counts as false and hides the button.
        if (modelLocation.showAddPlace == true) {
            addPlace.visibility = View.VISIBLE
        } else {
            addPlace.visibility = View.GONE
        }
        // An error message takes precedence over the address.
        if (modelLocation.errorMessage != null) {
            memberStatus.text = modelLocation.errorMessage
        } else {
            memberStatus.text = modelLocation.address

        }
        // The coordinates are passed to EditMyPlace as Double extras.
        addPlace.setOnClickListener {
            val intent = Intent(ownerFragment.activity, EditMyPlace::class.java)
            intent.putExtra("latitude", modelLocation.latitude)
            intent.putExtra("longitude", modelLocation.longitude)
            ownerFragment.startActivity(intent)
        }
        // Without a battery value, both the battery text and the exclaim icon setup are skipped.
        if (modelLocation.battery != null)
        {
            batteryPercent.text = modelLocation.battery
            // A null or non-zero errorCode shows error fixes, but only when an activity exists;
            // errorCode 0 sets up SMS instead.
            if(modelLocation.errorCode==null||modelLocation.errorCode!=0){
               if(activity!=null) UserValidation.setupErrorFixes(
                   modelLocation,
                   activity,
                   exclaim,
                   ownerFragment
               )
            }else {
                UserValidation.setupSMS(modelLocation, exclaim, activity)
            }

        }

    }

    /**
     * For 14:05, this gives a time such as "2:05 PM" after the date in 12-hour mode and "14:05"
     * otherwise.
     */
    fun formatDateTimeBasedOnPreference(timeInMillis: Long):String{
        // Falls back to 12-hour format when no preference is stored.
        val pref = Utils.getStringValue(Constants.timeFormat, Constants.time12hr)
        return DateFormat.format(if (pref == Constants.time12hr) "dd/MM/yyyy h:mm aa" else "dd/MM/yyyy HH:mm", timeInMillis).toString()
    }

    fun formatTimeBasedOnPreference(timeInMillis: Long):String{
        val pref = Utils.getStringValue(Constants.timeFormat, Constants.time12hr)
        return DateFormat.format(if (pref == Constants.time12hr) "h:mm aa" else "HH:mm", timeInMillis).toString()
    }

    /**
     * Picks the wording by comparing the timestamp's calendar day with today's in the default time
     * zone.
     */
    fun getFormattedRelativeTime(msgTimeMillis: Long?):String {
        msgTimeMillis?.let {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = msgTimeMillis
            val calendarToday = Calendar.getInstance()
            return when {
                ((calendarToday[Calendar.DATE] == calendar[Calendar.DATE])
                        && (calendarToday[Calendar.MONTH] == calendar[Calendar.MONTH])
                        && (calendarToday[Calendar.YEAR] == calendar[Calendar.YEAR])) -> { //Today

                    // The threshold is minimumUpdateTimeInMinutes in milliseconds, 60 × 60 × 1000
                    // = 3,600,000 by default. An update at 09:00 seen at 09:30 uses the "since"
                    // wording, while one seen at 10:30 uses "today at".
                    if (System.currentTimeMillis() - msgTimeMillis > Utils.getPrefs().getInt(
                            "minimumUpdateTimeInMinutes", 60
                        )*60*1000
                    ) {
                        ApplicationClass.getAppContext()
                            .getString(R.string.today_at_, formatTimeBasedOnPreference(msgTimeMillis))
                    } else {
                        ApplicationClass.getAppContext()
                            .getString(R.string.since) + " " + formatTimeBasedOnPreference(
                            msgTimeMillis
                        )
                    }
                }
                ((calendarToday[Calendar.DATE] - calendar[Calendar.DATE] == 1)
                        && (calendarToday[Calendar.MONTH] == calendar[Calendar.MONTH])
                        && (calendarToday[Calendar.YEAR] == calendar[Calendar.YEAR])) -> {
                    // "Yesterday" means the day of the month is one less, in the same month and
                    // year.
                    ApplicationClass.getAppContext().getString(R.string.yesterday_at_, formatTimeBasedOnPreference(
                        msgTimeMillis)
                    )
                }
                else -> {
                    // Anything older uses the full date and time.
                    Utils.getContext().getString(R.string.date) + " " + formatDateTimeBasedOnPreference(
                        msgTimeMillis
                    )
                }
            }
        }?: run {
            // A null timestamp yields the "n/a" string.
            return Utils.getContext().getString(R.string.na)
        }

    }

    // Asks another member's device for a fresh location via FCM, at most once a minute
    private fun checkIfUpdateToFcmRequired(milli: Long, uid: String?, manufacturer: String){
        // Requires the update to be over two minutes old and the target to be another known user.
        if(System.currentTimeMillis() - milli > 120000L && uid!=null && Utils.getUid()!=null && uid!=Utils.getUid()) {
            // The key is per uid and defaults to 0, so the first request for a member always
            // passes the one-minute gate.
            val lastExecution = Utils.getPrefs().getLong("fcmPayloadLastInvocation${uid}", 0)
            if(System.currentTimeMillis()-lastExecution> 60000L) {
                val payload = JSONObject()
                // Apple devices get a "title" payload sent with the extra true flag; other devices
                // get an "updateLocation" data key.
                if (manufacturer == "Apple") {
                    payload.put("title", "UpdateLocation")
                    FCMUtils.makeMessage(uid, payload, true)
                } else {
                    payload.put("updateLocation", "true")
                    FCMUtils.makeMessage(uid, payload)
                }
                // The send time is recorded after the message is built, starting the next
                // 60-second window; apply writes asynchronously.
                Utils.getPrefs().edit().putLong("fcmPayloadLastInvocation${uid}", System.currentTimeMillis())
                    .apply()
            }
        }
    }
}
