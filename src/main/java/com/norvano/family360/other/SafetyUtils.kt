package com.norvano.family360.other

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.norvano.family360.necessarySettings.IamSafeService
import com.norvano.family360.necessarySettings.WOMService
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.activities.EmergencyAlertCountdown
import com.norvano.family360.ui.activities.WOMGoogleMapsActivity
import java.util.concurrent.TimeUnit

object SafetyUtils {


    /*
     * Builds a short share link for the watch over me session, valid for 2 days.
     * If the short link can't be created, a long link is built instead.
     */
    fun generateWOMShareLink(womId: String, onlyLink: Boolean = false, completion: (String) -> Unit) {

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }
        var shareText = ""
        val expTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2)
        println("The expiry time of the link is $expTime")

        Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
            link = Uri.parse(
                "https://www.app.example/wom?id=" + womId + "&tUid=" + Utils.getUid() + "&et=${expTime}"
            )
            domainUriPrefix = "https://links.app.example"
            // Open links with this app on Android
            androidParameters {
            }
            // Open links with the iOS app
            iosParameters("com.example.ios") {
                appStoreId = "YOUR_APP_STORE_ID"
            }
        }.addOnSuccessListener { shareLink ->
            shareText = if (getMyLocationLink() != null) {
                "Please watch over me on the Family360 app ${shareLink.shortLink}, my current location is ${getMyLocationLink()}, the link expires in 2 days."
            } else
                "Please watch over me on the Family360 app ${shareLink.shortLink}, the link expires in 2 days."

            if (onlyLink) {
                completion(shareLink.shortLink.toString())
            } else
                completion(shareText)
        }.addOnFailureListener {
           getLongLink(womId, expTime, onlyLink) {
                completion(it)
            }
        }

    }

    /*
     * Builds the long dynamic link, used when the short link fails
     */
    private fun getLongLink(womId: String, expTime: Long, onlyLink: Boolean, completion: (String) -> Unit) {

        val link = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse(
                "https://www.app.example/wom?id=" + womId + "&tUid=" + Utils.getUid() + "&et=${expTime}"
            )
            domainUriPrefix = "https://links.app.example"
            // Open links with this app on Android
            androidParameters {
            }
            // Open links with the iOS app
            iosParameters("com.example.ios") {
                appStoreId = "YOUR_APP_STORE_ID"
            }
        }.uri

        var shareText = ""

        shareText = if (getMyLocationLink() != null) {
            "Please watch over me on the Family360 app ${link}, my current location is ${getMyLocationLink()}, the link expires in 2 days."
        } else
            "Please watch over me on the Family360 app ${link}, the link expires in 2 days."

        if (onlyLink) {
            completion(link.toString())
        } else
            completion(shareText)


    }

    /*
     * Maps link to the last known location, or null if there is none
     */
    private fun getMyLocationLink(): String? {
        Utils.getLastKnownLocation()?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            return "http://maps.google.com/maps?q=loc:${latLng.latitude},${latLng.longitude}"
        }
        return null
    }

    fun openWOMActivity(context: Context, deepLink: Uri) {
        val womId=deepLink.getQueryParameter("id")
        val tUid=deepLink.getQueryParameter("tUid")
        val expTime = deepLink.getQueryParameter("et")?.toLong()
        expTime?.let { et ->
            if (et < System.currentTimeMillis()) {
                with(UserValidation) {
                    context.showAlert(
                            "Link expired",
                            "The link for this watch over me session has expired"
                    )
                }
                return
            }
        }
        context.startActivity(
                Intent(context, WOMGoogleMapsActivity::class.java).putExtra("womID", womId)
                    .putExtra("tUid", tUid)
        )
    }

    /*Open link in maps*/
    fun openLinkInMaps(context: Context, latLng: LatLng) {
        val uri = "http://maps.google.com/maps?q=loc:${latLng.latitude},${latLng.longitude}"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /** Opens the emergency alert countdown */
    fun sendSOS(context: Context) {
        context.startActivity(Intent(context, EmergencyAlertCountdown::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    /**
     * On user reached safely, start the I am safe service, end the WOM session and
     * cancel the WOM service
     * */
    fun reachedSafely(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(Intent(context, IamSafeService::class.java))
        } else
            context.startService(Intent(context, IamSafeService::class.java))

        setWOMStatus(false)
        // Cancel all the pending intents

        with(UserValidation) {
            context.cancelService(332, WOMService::class.java)
        }
    }
    fun getWOMStatus(): Boolean {
        return Utils.getValue("womStatus")
    }

    /*To update the last wom id*/
    fun setLastWOMId(womId:String){
        Utils.putStringValue("lastWOMId",womId)
    }

    fun getLastWOmId():String?{
        return Utils.getStringValue("lastWOMId",null)
    }

    fun setWOMStatus(status: Boolean) {
        if (!status) {
            // Remove the session from the database
            Utils.getStringValue("lastWOMId", null)?.let {
                val url = References.getUrl(References.getWom(Utils.getUid(), it))
                Presenter.taskForSETRequest(url, null) { _, _ -> }
            }
            // Clear the last WOM id
            Utils.putStringValue("lastWOMId", null)
        }
        Utils.putValue("womStatus", status)
    }


}
