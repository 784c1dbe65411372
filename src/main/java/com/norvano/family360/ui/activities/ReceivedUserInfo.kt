/*
 * Runs the setup screen shown after sign-in. It sets the showcase flag, assigns the user a shard,
 * then works through location setup (permission request, settings dialog, starting GpsService) and
 * shows any news message from the database as a snackbar. While the screen is resumed, a
 * main-thread handler polls every delay ms for a saved longitude. Once one exists and a user is
 * signed in, it watches the database connection and, when connected, writes the user's profile,
 * opens CreateOrJoinCircle and finishes. The listeners are kept in fields so that onStop can
 * detach them, and onPause removes the polling runnable.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelNews
import com.norvano.family360.other.ShardingUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.services.GpsService

class ReceivedUserInfo : AppCompatActivity() {
    var auth: FirebaseAuth? = null
    var user: FirebaseUser? = null
    var preferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Set only by setUpLocation. onActivityResult and onRequestPermissionsResult dereference it
     * with !!, so they depend on setUpLocation having already run.
     */
    private var mLocationManager : LocationManager? = null
    var progressBar: ProgressBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_received_user_info)


        // Sets setupShowCase to true each time the screen is created. apply writes it to disk
        // asynchronously.
        editor = Utils.getPrefs().edit()
        editor?.putBoolean("setupShowCase", true)?.apply()

        auth = FirebaseAuth.getInstance()
        user = auth?.currentUser
        progressBar = findViewById(R.id.progress_bar)

        // Location setup waits for the shard assignment callback. If no user is signed in, uid is
        // null and setUpLocation is not started from here.
        auth?.uid?.let { ShardingUtils.assignUserShard(it) { _ ->
            setUpLocation()
        }

        }
        Utils.newUser(true)

        checkNews()

        // Opens the system location settings. Request code 0 is not handled in onActivityResult,
        // so returning from there only reaches super.
        findViewById<TextView>(R.id.prompt_location_settings).setOnClickListener {
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0)
        }

        // networkCountryIso is the country code of the registered network, lowercased before it is
        // compared.
        val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue = tm.networkCountryIso
        val country = countryCodeValue.lowercase()

        if(country != "rus" || country != "ukr")
        user?.uid?.let { UserValidation.setTrialScreen(this, it) }
    }


    /**
     * A location counts as received as soon as privatePrefs holds any longitude string. The value
     * is never parsed, and a missing key gives false.
     */
    private fun checkIfLocationsReceivedOrNot(): Boolean {
        val sharedPref = getSharedPreferences("privatePrefs", MODE_PRIVATE)
        val longitude = sharedPref?.getString("longitude", null)
        val status: Boolean = longitude != null
        return status
    }

    /**
     * This handler and the 2000 ms period are shared by the polling runnable built in onResume and
     * the removal in onPause.
     */
    var h = Handler(Looper.getMainLooper())
    var delay = 2000
    var runnable: Runnable? = null

    /**
     * Removing the pending runnable stops polling while the screen is in the background. onResume
     * creates a fresh one.
     */
    override fun onPause() {
        runnable?.let { h.removeCallbacks(it) }
        super.onPause()
    }

    /**
     * Asks Play services whether high-accuracy location with a 10 s interval and a 5 s fastest
     * interval can be met. setAlwaysShow makes the dialog appear even after an earlier refusal.
     * Only RESOLUTION_REQUIRED is acted on: the dialog's answer comes back through
     * onActivityResult under REQUEST_CHECK_SETTINGS, and every other status code is ignored.
     */
    private fun displayLocationSettingsRequest(context: Context) {
        val googleApiClient = GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build()
        googleApiClient.connect()

        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)

        val result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        result.setResultCallback { result ->
            val status = result.status
            when (status.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {

                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(this@ReceivedUserInfo, REQUEST_CHECK_SETTINGS)
                    } catch (e: IntentSender.SendIntentException) {
                        // The resolution dialog could not be shown.
                    }

                }
            }
            googleApiClient.disconnect()
        }

    }

    /**
     * On RESULT_OK this starts GpsService. Any other result shows a toast and, if both GPS and
     * network providers are still off, shows the settings dialog again, so a user who keeps
     * declining keeps seeing it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK -> startService(Intent(this, GpsService::class.java))
                else -> {
                    Toast.makeText(this, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show()
                    if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        displayLocationSettingsRequest(this)
                    }
                }
            }
        }
    }

    /**
     * Starts the location chain and runs after shard assignment. On M and later, a missing
     * fine-location permission is requested with code 1, and the flow continues in
     * onRequestPermissionsResult. Below M, permissions are granted at install, so only provider
     * state is checked.
     */
    private fun setUpLocation() {
        if (mLocationManager == null) {
            mLocationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Location counts as off only when both providers are off. For example, GPS off
                // with network on still reaches startService.
                if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    displayLocationSettingsRequest(this)
                    return
                }
                startService(Intent(this, GpsService::class.java))
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
        } else {
            if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                displayLocationSettingsRequest(this)
                return
            }
            startService(Intent(this, GpsService::class.java))
        }

    }

    /**
     * If the permission is granted, the settings dialog appears when both providers are off, and
     * otherwise GpsService starts. If it is denied, a toast is shown, and permission is requested
     * again with the same code 1 when the result is empty because the request was cancelled, or
     * while the system still shows its dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    displayLocationSettingsRequest(this)
                    return
                }
                startService(Intent(this, GpsService::class.java))
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                if (grantResults.isEmpty() || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
                }
            }
        }
    }

    /**
     * Each resume replaces runnable with a new one that reschedules itself. With delay 2000, the
     * first check runs about 2 s after resume and then every 2 s. The first tick where a longitude
     * is saved and a user is signed in calls checkConnectionAndProceed, unless a connection
     * listener is already attached, and polling stops there.
     */
    override fun onResume() {
            runnable = Runnable {
                if (checkIfLocationsReceivedOrNot() && FirebaseAuth.getInstance().currentUser != null) {
                    if (connectionListener == null) checkConnectionAndProceed()
                    return@Runnable
                }
                // Rescheduling through the field rather than this keeps the handler and onPause
                // working with the same instance. The elvis return ends the loop if the field is
                // null.
                h.postDelayed(runnable?:return@Runnable, delay.toLong())
            }.also { runnable = it }
            h.postDelayed(runnable?:return, delay.toLong())
        super.onResume()
    }



    var newsValueEventListener: ValueEventListener? = null
    var connectionListener: ValueEventListener? = null
    /**
     * Both references are created when the activity is constructed. .info/connected is the
     * Realtime Database's own flag, which is true while the client is connected to the server.
     */
    val newsRef = FirebaseDatabase.getInstance().reference.child("NewsReferenceI")
    private val connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")

    private fun setAsUpdatedUser(uid: String) {
        if(!Utils.getBoolFromPrefs("isSetAsUpdatedUser124")) {
            val refDatabaseReference = FirebaseDatabase.getInstance().reference.child("updatedUsersList124")
            refDatabaseReference.child(uid).setValue("0").addOnSuccessListener {
                Utils.putValue("isSetAsUpdatedUser124", true)
            }
            FirebaseMessaging.getInstance().subscribeToTopic(uid)
        }
    }


    /**
     * The news listener is added only in onCreate, so after a stop and restart it is not added
     * again. The connection listener is added again by polling after resume.
     */
    override fun onStop() {
        super.onStop()
        cleanup()
    }

    fun cleanup() {
        newsValueEventListener?.let { newsRef.removeEventListener(it) }
        connectionListener?.let { connectedRef.removeEventListener(it) }
        connectionListener = null
    }

    /**
     * Keeps a persistent listener on the connection flag. Each change either calls updateDatabase
     * for the current user or shows the unable-to-connect snackbar. A null value counts as
     * disconnected.
     */
    private fun checkConnectionAndProceed() {
        connectionListener = connectedRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                showSnackbar()
            }
            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: false
                if (connected) {
                    if (FirebaseAuth.getInstance().currentUser != null) {
                        updateDatabase(FirebaseAuth.getInstance().currentUser!!)
                    }

                } else {
                    showSnackbar()
                }
            }

        })
    }

    /**
     * Reads the whole NewsReferenceI node as one ModelNews. A snackbar appears only when message
     * is non-null, and it stays until dismissed. A link adds a "More" action that opens the link
     * in a Custom Tab with a share item. A link without a message shows nothing.
     */
    private fun checkNews() {
        newsValueEventListener = newsRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    dataSnapshot.getValue(ModelNews::class.java)?.let { news ->

                        var snackbar: Snackbar? = null
                        news.message?.let {
                            snackbar = Snackbar.make(findViewById<View>(R.id.rl), it, Snackbar.LENGTH_INDEFINITE)
                        }
                        snackbar?.setActionTextColor(Color.GREEN)
                        if (news.link != null) if (snackbar != null) {
                            snackbar?.setAction("More") {
                                val builder = CustomTabsIntent.Builder()
                                builder.addDefaultShareMenuItem()
                                val intent = builder.build()
                                intent.launchUrl(this@ReceivedUserInfo, Uri.parse(news.link))
                            }
                        }
                        snackbar?.show()
                    }
                }


            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    private fun showSnackbar() {
        Snackbar.make(findViewById<View>(R.id.rl), getString(R.string.unable_to_connect), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Assigns the shard again before writing. Under UsersInfo/uid it updates the display name, the
     * email and a nested ServerValue.TIMESTAMP placeholder, which the server replaces with its own
     * time. Both callback arguments are ignored, so the next step does not depend on what
     * Presenter reports.
     */
    private fun updateDatabase(user: FirebaseUser) {
        val mConditionRef = FirebaseDatabase.getInstance().reference.child("UsersInfo")
        ShardingUtils.assignUserShard(user.uid) {
            val newUserInfo = mConditionRef.child(user.uid)
            val userInfo = HashMap<String, Any?>()
            userInfo["userName"] = user.displayName
            userInfo["email"] = user.email
            val timeStamp = HashMap<String, Any>()
            timeStamp["timeStamp"] = ServerValue.TIMESTAMP
            userInfo["timeInfoUpdated"] = timeStamp

            Presenter.taskForUPDATERequest(newUserInfo, userInfo) {_,_ ->
                Handler(Looper.getMainLooper()).postDelayed({
                    progressBar?.visibility = View.GONE
                    Utils.putValue("showIgnoreRequestAfterShowCase", true)
                    startActivity(Intent(this@ReceivedUserInfo, CreateOrJoinCircle::class.java))
                    finish()
                }, 200)
            }
        }

    }


    companion object {
        private val TAG = ReceivedUserInfo::class.java.simpleName
        /**
         * Links the resolution dialog started in displayLocationSettingsRequest to its branch in
         * onActivityResult.
         */
        const val REQUEST_CHECK_SETTINGS = 78
    }

    /**
     * Because super is not called, the back key never closes this activity; it only shows the
     * toast.
     */
    override fun onBackPressed() {
        // Going back from this screen is not allowed.
        Toast.makeText(this, getString(R.string.there_is_no_going_back), Toast.LENGTH_SHORT).show()
    }
}
