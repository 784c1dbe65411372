/*
 * Runs the app's main screen, which hosts a navigation fragment whose home destination is the
 * circle map. It ties sign-in state to Realtime Database listeners, starts or restarts GpsService,
 * and switches the toolbar between a circle-selection mode and a member-detail mode. Calls run in
 * a set order. onCreate builds the binding, the helper objects and the navigation. onStart
 * attaches the auth listener, which opens database listeners and keeps each reference and listener
 * pair in fields. onResume registers the preference listener and runs one-time checks. onStop
 * calls cleanUp, which detaches those pairs and stops the service; onDestroy drops the auth listener.
 */
package com.norvano.family360.ui.activities

import android.Manifest
import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuth.AuthStateListener
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.ApplicationClass
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.ActivityMainBinding
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.ShardingUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.WorkActivityRecognitionDetection
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.services.GpsService
import com.norvano.family360.services.SendFCM.FCMUtils
import com.norvano.family360.ui.fragments.CircleMap

import dagger.hilt.android.AndroidEntryPoint

import kotlin.math.roundToInt

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity(), NavigationView.OnNavigationItemSelectedListener,
    OnSharedPreferenceChangeListener {

    var group: ModelGroup? = null
    /**
     * Set by setSubtitleText to the last timestamp it was given, whether or not the subtitle was
     * visible.
     */
    var lastTimeStampUpdate: Long = 0
    /**
     * True while views.setShowcaseView reports the showcase as showing, so onResume does not start
     * a second one.
     */
    private var showingShowCase = false
    /**
     * Replaced by the listener returned from validations, both in the auth callback and on each
     * selected-circle preference change.
     */
    var ownedCirclesCheckListener: ValueEventListener? = null
    /**
     * Assigned in onCreate. onStart, switchCircle and the refresh branch of onResume depend on it
     * being set.
     */
    internal var auth: FirebaseAuth? = null
    var subRefListener: ValueEventListener? = null
    private var instate: Bundle? = null
    /**
     * The lateinit helpers must be built in onCreate before any lifecycle callback or listener
     * touches them.
     */
    lateinit var validations: MainActivityValidations
    lateinit var views: MainActivityViews
    /**
     * Guards the one-time block in onResume. It is never reset, so the block runs once for each
     * activity instance.
     */
    private var validationCheckDoneOnce = false
    /**
     * This field and those below hold reference and listener pairs, so cleanUp can detach exactly
     * what was attached.
     */
    private var updateListener: ValueEventListener? = null
    private var updateRef: DatabaseReference? = null
    var newsRef: DatabaseReference? = null
    var newsRefListener: ValueEventListener? = null
    var updateRequestsRef: DatabaseReference? = null
    var updateRequestsListener: ValueEventListener? = null
    var runnable: Runnable? = null

    private var authStateListener: AuthStateListener? = null
    private var updateSelectedCircleChildListener: ChildEventListener? = null
    private var updateSelectedCircleRef: DatabaseReference? = null
    var subRef: DatabaseReference? = null
    /**
     * Indeterminate spinner created in onCreate and passed to views.setNavigation on drawer
     * selections.
     */
    private var bar: ProgressBar? = null
    /**
     * Created lazily by setUpLocation. onRequestPermissionsResult dereferences it with !!, relying
     * on onCreate having called setUpLocation first.
     */
    private var mLocationManager: LocationManager? = null
    lateinit var binding: ActivityMainBinding
    /**
     * Latest intent seen, either the launch intent or one from onNewIntent. onResume reads it in
     * preference to getIntent().
     */
    var mIntent: Intent? = null
    lateinit var navHostFragment: NavHostFragment
    /**
     * Main-thread handler. Every call to changeMainActivityToolbar drops all of its pending
     * callbacks.
     */
    var autoLocationRefreshHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Asks for POST_NOTIFICATIONS through EasyPermissions and shows the rationale string if
     * needed. setUpLocation calls it only on API 33 and above.
     */
    @RequiresApi(33)
    private fun checkNotificationPermission(){
        EasyPermissions.requestPermissions(PermissionRequest.Builder(
            this,
            NOTIFICATION_PERMISSION_REQUEST_CODE,
            Manifest.permission.POST_NOTIFICATIONS
        ).setRationale(R.string.grant_notification_permissions)
            .build())
    }
    /**
     * Attaches a continuous listener to the current user's update-requests node and stores it so
     * cleanUp can remove it. The data is read as a map of requesting uid to a map of request key
     * and value. For example, {"u1": {"UDP": true}} leads to handleUpdateRequest("u1", UDP entry).
     * The callback fires again whenever the node changes, including after a handled request is
     * cleared.
     */
    private fun checkUpdatesList() {
        updateRequestsRef = References.toReference(
            References.getUpdateRequests(
                Utils.getUid()
            )
        )
        Log.d(TAG, "The checkupdates list method called $updateRequestsRef")

        updateRequestsListener =
            Presenter.taskForContinuousData(updateRequestsRef!!, Any::class.java) { response, respCode ->
                Log.d(TAG, "The response in update requests listener is $response")
                // A null response means the node is empty, so there is nothing to process.
                if (response == null) return@taskForContinuousData

                val requests = response as Map<*, *>

                val uidsRequestingUpdate = requests.keys

                Log.d(TAG, "The uidsRequesting update are $uidsRequestingUpdate")

                for (uid in uidsRequestingUpdate) {
                    // The try block is per uid, so one malformed entry, such as a value that is
                    // not a map, is logged and skipped while the other uids are still handled.
                    try {
                        val updateRequests = requests[uid] as Map<*, *>

                        Log.d(TAG, "The requests are $updateRequests")

                        for (request in updateRequests.entries) {
                            if (uid != null)
                                handleUpdateRequest(uid, request)
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "Error processing update request: $e")
                    }
                }
            }
    }

    /**
     * Dispatches on the request key. Keys not listed fall into the empty else branch, are ignored,
     * and are not cleared here.
     */
    private fun handleUpdateRequest(uid: Any, updateRequest: Map.Entry<*, *>) {
        when (updateRequest.key as String) {
            "UDP" -> {
                handleUDPUpdate(uid, updateRequest)
            }
            "LOCATIONPUSHIOSTOKENCHANGED" -> {
                handleLocationPushUpdate(uid, updateRequest)
            }

            "USERSFCMTOKENCHANGED" -> {
                FCMUtils.handleUsersFCMTokenUpdate(uid, updateRequest)
            }

            else -> {

            }
        }
    }


    /**
     * Drops the cached image URL for the requesting uid, then clears the handled request by
     * setting its path to null. For example, with current uid "me", requester "u1" and key "UDP",
     * the path is getUpdateRequests("me/u1/UDP").
     */
    private fun handleUDPUpdate(uid: Any, updateRequest: Map.Entry<*, *>) {
        CircleMapUtils.eraseSavedImageUrl(uid as String)

        val deleteUpdateRef = References.getUpdateRequests("${Utils.getUid()}/$uid/${updateRequest.key}")

        Log.d(TAG, "The deleteUpdateRef is $deleteUpdateRef")

        Presenter.taskForSETRequest(
            References.toReference(deleteUpdateRef),
            null
        ) { response, respCode ->
            Log.d(TAG, "Deleted update for key: ${updateRequest.key}")
        }
    }

    /**
     * Same handle-then-clear pattern as handleUDPUpdate, but it first refreshes the requester's
     * location push token through FCMUtils.
     */
    private fun handleLocationPushUpdate(uid: Any, updateRequest: Map.Entry<*, *>) {
        FCMUtils.refreshLocationAPNPushToken(uid as String)

        val deleteUpdateRef = References.getUpdateRequests("${Utils.getUid()}/$uid/${updateRequest.key}")

        Log.d(TAG, "The deleteUpdateRef is $deleteUpdateRef")

        Presenter.taskForSETRequest(
            References.toReference(deleteUpdateRef),
            null
        ) { response, respCode ->
            Log.d(TAG, "Deleted update for key: ${updateRequest.key}")
        }
    }

    /**
     * Checks whether GpsService is running by matching its class name against the running-services
     * list. Since Android 8 that list only includes the caller's own services, which is enough for
     * this check.
     */
    private fun isMyServiceRunning(): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE)
            .any { GpsService::class.java.name == it.service.className }
    }

    /**
     * Builds the auth listener. When a user is present, it starts the profile check, the
     * subscription query, the update and news checks, and the update-requests listener, storing
     * each reference and listener for cleanUp. When no user is present, it opens LoginActivity and
     * finishes. In both cases the uid is saved to prefs, as null after sign-out. Because onStart
     * re-adds the listener, this work repeats on every start.
     */
    private fun getAuthStateListener(): AuthStateListener {
        return AuthStateListener { firebaseAuth ->
            firebaseAuth.currentUser?.let {
                firebaseAuth.uid?.let {
                    validations.isUserInfoAbsent(it) { listener ->
                        ownedCirclesCheckListener = listener
                    }
                }
                subRef = References.getUrl(References.getSubscription(Utils.getUid()))

                subRefListener = validations.queryPremium()
                // The callback hands back two reference and listener pairs, one for the update
                // check and one for news, and both are kept for cleanUp.
                validations.checkIfUpdateAvailable()
                { checkForUpdateRef,
                  checkForUpdateListener,
                  newsRef,
                  newsListener ->
                    updateRef = checkForUpdateRef
                    updateListener = checkForUpdateListener
                    this.newsRef = newsRef
                    newsRefListener = newsListener
                }
                checkUpdatesList()
            } ?: kotlin.run {
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                finish()
                overridePendingTransition(
                    R.anim.push_left_in,
                    R.anim.push_left_out
                )
            }

            Utils.putStringValue("savedUid", firebaseAuth.uid)
        }
    }

    private fun showCircleManageManagementDialog() {
        views.showAddOrJoinCircleDialog()
    }

    /**
     * Builds a high-accuracy location request (interval 10000 ms, fastest 2000 ms) and checks
     * device settings through the Play services SettingsApi. Only RESOLUTION_REQUIRED acts: it
     * opens the system dialog under REQUEST_CHECK_SETTINGS, and onActivityResult then restarts
     * GpsService.
     */
    private fun displayLocationSettingsRequest(context: Context) {
        val googleApiClient = GoogleApiClient.Builder(context)
            .addApi(LocationServices.API).build()
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = (LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequest.interval = (10000).toLong()
        locationRequest.fastestInterval = (2000 / 1).toLong()
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val result =
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        result.setResultCallback { result ->
            googleApiClient.disconnect()
            val status = result.status
            when (status.statusCode) {
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {}
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    try {
                        status.startResolutionForResult(this@MainActivity, REQUEST_CHECK_SETTINGS)
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
                LocationSettingsStatusCodes.SUCCESS -> {}
                else -> {}
            }
        }
    }


    /**
     * Makes sure location is ready. With fine-location permission and at least one of the GPS or
     * network providers on, it stops any running GpsService and starts it again. With both
     * providers off, it asks for the settings change. Without permission, it requests
     * ACCESS_FINE_LOCATION with code 1, and onRequestPermissionsResult continues from there. Below
     * Android M there are no runtime permissions, so that check is skipped.
     */
    private fun setUpLocation() {
        if (mLocationManager == null) {
            mLocationManager = applicationContext
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER
                    )
                ) {
                    displayLocationSettingsRequest(this)
                } else {
                    if (isMyServiceRunning()) {
                        stopService(
                            Intent(
                                this,
                                GpsService::class.java
                            )
                        )
                    }
                    // startService can throw on newer Android when the app is not in the
                    // foreground, so failures are caught and printed rather than crashing.
                    try {
                        startService(
                            Intent(
                                this,
                                GpsService::class.java
                            )
                        )
                    } catch (e: Exception) {
                        val st = e.stackTrace
                        print(st)
                    }
                }
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), 1
                )
            }
        } else {
            if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                displayLocationSettingsRequest(this)
            } else {
                if (isMyServiceRunning()) {
                    stopService(Intent(this, GpsService::class.java))
                }
                startService(Intent(this, GpsService::class.java))
            }
        }
        // Runs after the location branches on every path, so API 33+ devices are always asked for
        // notification permission here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            checkNotificationPermission()
        }
    }

    /**
     * Switches the toolbar between two modes. A non-null text means member-detail mode: the title
     * shows text, a back arrow appears, the bottom bar and chat are hidden, the subtitle is shown,
     * and the notification icon becomes a spinning refresh that requests an instant location
     * update for uid. A null text restores circle mode with the selected circle's name and the
     * notifications ring.
     */
    fun changeMainActivityToolbar(text: String?, uid: String?) {
        val isDarkModeEnabled =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        val mainActivityToolbarTitle = binding.mainActivityToolbarTitle
        autoLocationRefreshHandler.removeCallbacksAndMessages(null)

        if (text != null) {
            // The empty listener replaces the circle dialog opener, so tapping the title does
            // nothing in detail mode.
            mainActivityToolbarTitle.setOnClickListener {  }

            binding.navigationArrow.apply {
                setImageResource(R.drawable.ic_black_arrow_left)
                setPadding(
                    getValueInDP(2).toInt(),
                    getValueInDP(6).toInt(),
                    getValueInDP(2).toInt(),
                    getValueInDP(2).toInt(),
                )
                // For each hosted fragment, a CircleMap closes its selected-member panel, and any
                // other fragment falls back to the default back behaviour.
                setOnClickListener{
                    val fgs = navHostFragment.childFragmentManager.fragments
                    for (frag in fgs){
                        if (frag is CircleMap){
                            frag.hideSelectedMemberInfo()
                        }else{
                            super.onBackPressed()
                        }
                    }
                }

            }

            mainActivityToolbarTitle.text = text

            mainActivityToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            binding.bottomBar.visibility = View.GONE
            binding.chatLayout.visibility = View.GONE

            binding.subTitile.visibility = View.VISIBLE

            binding.badge.visibility = View.GONE

            // Create clockwise rotate animation
            val animate =
                RotateAnimation(30f, 360f, binding.chatButton.width / 2f, binding.chatButton.height / 2f)

            // Keeps the icon at the final rotation when the animation ends instead of snapping
            // back.
            animate.fillAfter = true
            animate.repeatCount = 15
            animate.setDuration(2000)

            binding.notificationIcon.apply {
                setImageResource(R.drawable.ic_refresh)
                getValueInDP(8).roundToInt().let {
                    setPadding(it, it, it, it)
                }

                clearAnimation()
                startAnimation(animate)

                setOnClickListener {
                    clearAnimation()
                    startAnimation(animate)

                    val hnd  =Handler(Looper.getMainLooper())

                    // Stops the spin after 30 seconds, the same length as the fetch throttle
                    // below.
                    hnd.postDelayed({clearAnimation()},30000L)

                    // The throttle is stored per uid. If the last call was at 100000 ms and the
                    // tap comes at 120000 ms, the gap is 20000 ms, so no request is sent but the
                    // icon still spins. At 131000 ms the gap is 31000 ms, so the request is sent
                    // and the new time is saved.
                    val lastFetchTime = Utils.getLongValue("lastInstantUpdateInvocation$uid")

                    if ((System.currentTimeMillis() - lastFetchTime) >= 30000L) {

                        uid?.let { Utils.getInstantLocationUpdate(it) }
                        Utils.putLongValue(
                            "lastInstantUpdateInvocation${uid}", System.currentTimeMillis()
                        )
                    }
                }
            }

        } else {
            val icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_drop_down_24)
            val typedValue = TypedValue()
            // Resolves the theme's iconColor attribute, with references followed, and tints the
            // drop-down arrow to match.
            theme.resolveAttribute(R.attr.iconColor, typedValue, true)
            val color = typedValue.data
            icon?.let { DrawableCompat.setTint(it, color) }



            mainActivityToolbarTitle.setOnClickListener {
                showCircleManageManagementDialog()
            }
            // Premium users also get a premium badge on the title's start side. Both branches fall
            // back to the app name when no circle name is saved.
            if (Utils.premiumUser()) {
                var name = Utils.getSelectedCirclesName()
                if (name == null) name = getString(R.string.app_name)

                mainActivityToolbarTitle.setCompoundDrawablesWithIntrinsicBounds (
                    ContextCompat.getDrawable(this, R.drawable.ic_baseline_workspace_premium_24), null, icon, null
                )

               mainActivityToolbarTitle.text= name

            } else {
                var name = Utils.getSelectedCirclesName()
                if (name == null) name = getString(R.string.app_name)
                mainActivityToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    icon,
                    null
                )

                mainActivityToolbarTitle.text = name
            }


            binding.notificationIcon.apply {
                clearAnimation()
                setImageResource(R.drawable.ic_ring)
                getValueInDP(7).roundToInt().let {
                    setPadding(it, it, it, it)
                }
                setOnClickListener {
                    startActivity(Intent(this@MainActivity, CircleSpace::class.java))
                }
            }



            binding.subTitile.visibility = View.GONE
            binding.bottomBar.visibility = View.VISIBLE
            binding.chatLayout.visibility = View.VISIBLE

            // The navigation icon is reset only when returning to circle mode. Detail mode sets
            // the arrow itself above.
            views.resetNavigationIcon()
        }
    }

    /**
     * Converts dp to pixels using the screen density. For example, at density 3.0, 8 dp becomes 24
     * px.
     */
    private fun getValueInDP(value: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        )
    }

    /**
     * Registered in onResume only while the circle map is shown, and unregistered in cleanUp. A
     * change to this user's selected-circle key re-runs the circle check and returns to the map. A
     * change to the unread flag refreshes the badge count.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        if (key == "selectedCircle${Utils.getUid()}") {
            ownedCirclesCheckListener = validations.checkIfCircleInit()
            changeFragment()
        }
        if (key == "showUnreadNotification") {
            views.updateNotificationCount(Utils.getUid())
        }
    }

    /**
     * Resets the screen to its home state: the first bottom tab is checked, the toolbar is in
     * circle mode, the spinner is hidden, and the nav controller goes to circleMap.
     */
    private fun changeFragment() {
        binding.bottomBar.menu.getItem(0)  .isChecked = true
        changeMainActivityToolbar(null, null)
        views.hideProgress()

        navHostFragment.navController.navigate(R.id.circleMap)

    }

    fun showFab() {
    }

    fun hideFab() {
    }

    /**
     * Order matters here. The binding must exist before the helpers, navHostFragment before views
     * and navigation setup, and auth before onStart attaches authStateListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        validations = MainActivityValidations(this, binding, this)
        views = MainActivityViews(binding, this)
        auth = FirebaseAuth.getInstance()
        instate = savedInstanceState
        bar = ProgressBar(this)
        bar!!.isIndeterminate = true
        showFab()
        views.showProgress()
        ApplicationClass.setupBaseCode()
        setUpLocation()
        views.setUpNavigation(this)
        enquireCurrentlySelectedCircle()

        // The map is opened only for a signed-in user. Otherwise the auth listener or onResume
        // sends the user to login.
        if (FirebaseAuth.getInstance().currentUser != null) {
            changeFragment()
        }
        binding.notificationLayout.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, CircleSpace::class.java)
            )
        }
        // Created here, attached in onStart and detached when the screen is destroyed. It
        // is not added twice here.
        authStateListener = getAuthStateListener()
        binding.chatLayout.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MessagesListActivity::class.java)
            )
        }
        views.hideItem()
        Utils.setupRequestAppRating(this)
        views.setupBottomNavigation(binding.bottomBar,navHostFragment,binding.toolbar)
        navigateToTrackingRunFragmentIfNeeded(intent)
        validations.checkDynamicDeepLink(intent)
        mIntent = intent
        views.checkIntentsForFragmentNavigation(intent, navHostFragment)
        UserValidation.isTestingAllowed()
        ShardingUtils.test()
    }

    /**
     * Runs only on the first opening for a returning user. The isANewUser extra defaults to true,
     * so a launch without it skips the fetch. It loads the circles the user owns and switches to
     * the first one marked selectedByUser. If none is marked, isFirstOpening stays true and the
     * lookup repeats on the next launch.
     */
    private fun enquireCurrentlySelectedCircle() {
        val firstTimeOpenings = Utils.getPrefs().getBoolean("isFirstOpening", true)
        val isANewUser = intent.getBooleanExtra("isANewUser", true)

        if (firstTimeOpenings && !isANewUser) {
            val ref = References.getUrl(References.groupsOwnedByUsers(Utils.getUid()))
            Presenter.taskForGETFreshListRequest(ref, ModelGroup::class.java)
            { resp, respCode ->

                resp.forEach {
                    if (it != null && it.selectedByUser == true) {
                        val circlePush = it.groupUid
                        val circleName = it.groupName
                        if (FirebaseAuth.getInstance()
                                .currentUser != null && circleName !== null
                        ) switchCircle(circlePush, circleName)
                        // The first-opening flag is cleared only once a selected circle is found,
                        // and the early return stops the loop at that first match.
                        Utils.putValue("isFirstOpening", false)
                        return@taskForGETFreshListRequest
                    }
                }
            }
        }
    }

    /**
     * Starts GpsService only if it is not already running, unlike setUpLocation, which always
     * restarts it, and queues the background location work that goes on once the screen stops, and
     * the activity detection until it has registered.
     * It needs a provider to be enabled and a signed-in uid.
     */
    private fun checkManagersAvailabilityAndStartService() {
        val mLocationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            val fbAuth = FirebaseAuth.getInstance()
            if (fbAuth.uid != null) {
                if (!isMyServiceRunning()) startService(
                    Intent(
                        this,
                        GpsService::class.java
                    )
                )
                // A work already queued or running is left be: coming back to the map doesn't put it off.
                UserValidation.scheduleNotificationJob(this, policy = ExistingWorkPolicy.KEEP)
                if (!Utils.getBoolFromPrefs("registeredActivityAlready")) WorkManager.getInstance(this).enqueueUniqueWork(
                    "jobNameActivityRecognition", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(WorkActivityRecognitionDetection::class.java))
            }
        }
    }

    /** Puts up the trial wall, and leaves the main screen, when the trial has ended. */
    fun showTrialWallIfEnded() {
        if (UserValidation.trialEnded()) {
            startActivity(
                Intent(
                    this,
                    StartLimitedTrial::class.java
                ).putExtra("changeTrialScreenData", true)
            )
            finish()
        }
    }

    /**
     * Sends the user to the trial screen when the trial has ended and to login when signed out.
     * When signed in and on the circle map, it registers the preference listener, shows the
     * showcase, checks settings, ensures the service is running and refreshes badge counts.
     * finish() does not return, so the code after each redirect still runs.
     */
    override fun onResume() {
        super.onResume()
        validations.checkWOMStatus(this)
        views.setupFreeTrialItemInNavigation()

        showTrialWallIfEnded()

        val firebaseAuth = FirebaseAuth.getInstance()

        if (firebaseAuth.currentUser == null) {
            startActivity(
                Intent(
                    this@MainActivity,
                    LoginActivity::class.java
                )
            )
            finish()
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_in_left
            )
        } else {
            // Any destination other than circleMap returns here, which also skips the rms refresh
            // handling at the end of this method.
            if (navHostFragment.navController.currentDestination?.id != R.id.circleMap) return

            Utils.getPrefs().registerOnSharedPreferenceChangeListener(this)

            if (Utils.currentSelectedCircle() != null) if (!showingShowCase) {
                views.setShowcaseView(showingShowCase) { isShowing ->
                    showingShowCase = isShowing
                }
            }

            UserValidation.checkImportantSettings(this)
            checkManagersAvailabilityAndStartService()


            // Battery optimisation prompt, FAB setup, background-location prompt and connectivity
            // alert run once per activity instance.
            if (!validationCheckDoneOnce) {
                if (Utils.getBoolFromPrefs("walkThroughCompleted") && !UserValidation.isIgnoringBatteryOptimizations(
                        this
                    )
                ) {
                    println("Showing disable battery optimization box")
                    Utils.requestIgnoreBatteryOptimization(this)
                }

                views.setupFABMenu(this)

                views.setAsUpdatedUser(firebaseAuth.uid)
                // 45 is passed as the request code for the background permission.
                // onRequestPermissionsResult does not tell request codes apart.
                checkBackgroundLocationPermissionAPI30(45)

                if (!Utils.checkConnectivity(this)) {
                    UserValidation.showAlert(
                        this,
                        getString(R.string.no_internet_connection),
                        getString(R.string.no_internet_available_message),
                        getString(R.string.enable_connection)
                    ) { shouldShow ->
                        if (shouldShow) {
                            try {
                                startActivity(
                                    Intent(Settings.ACTION_WIFI_SETTINGS)
                                )
                            } catch (e: Exception) {
                                val stack = e.stackTrace
                                println(stack)
                            }
                        }
                    }
                }
                validationCheckDoneOnce = true
            }

            views.updateNotificationCount(firebaseAuth.uid)
            views.updateMessageCount(firebaseAuth.uid)
        }

        // mIntent holds the newest intent from onNewIntent, which getIntent() would not return
        // because setIntent is never called.
        val intent = mIntent ?: intent
        Log.d(TAG, "The intent received is ${intent.extras}")
        val refreshMainScreen = intent.getBooleanExtra("rms", false)
        Log.d(TAG, "The value of refresh main screen is $refreshMainScreen")
        if (refreshMainScreen) {
            val selectedCircle  = Utils.currentSelectedCircle()
            // The cached circle name is read per uid. Without it the circle is not switched, but
            // the location setup and navigation still run.
            val cachedName= Utils.getPrefs().
            getString("selectedCircleCachedName${auth!!.uid}",null)
            if (cachedName != null) {
                switchCircle(selectedCircle,cachedName)
            }
            setUpLocation()
            changeFragment()

        }

        intent.removeExtra("rms")
    }

    /**
     * The text is updated only while the subtitle is visible, which is member-detail mode set by
     * changeMainActivityToolbar.
     */
    fun setSubtitleText(time: Long) {
        lastTimeStampUpdate = time
        val toPrint = "Set subtitle text called with ${
            Utils.getTimeAgo(time)
        } and $time"

        println(toPrint)

        if (binding.subTitile.visibility == View.VISIBLE) {
            val timeAgo = Utils.getTimeAgo(time)
            binding.subTitile.apply {
                text = timeAgo
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Firebase calls an auth state listener right after it is added, so the checks in
        // getAuthStateListener run on every start. It is added once: a stopped screen keeps it, so
        // a sign-out from a screen over it still leads to the sign-in screen.
        if (authStateListener != null && auth != null) {
            auth!!.removeAuthStateListener(authStateListener!!)
            auth!!.addAuthStateListener(authStateListener!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // Detaches all database listeners and stops GpsService whenever the screen is no longer
        // visible. onResume starts the service again.
        cleanUp()
    }


    /**
     * Needs a signed-in uid and a non-null push id. It saves the selection, updates it remotely,
     * refreshes the places, over-speed and members caches, and opens the map. After 500 ms it
     * hides the progress and closes the drawer if it is open. The toolbar reset at the end runs
     * even when the guard fails.
     */
    fun switchCircle(
        circlePushId: String?,
        groupName: String
    ) {
        if (auth?.uid != null && circlePushId != null) {

            views.showProgress()

            Utils.saveSelectedCircleToPrefs(groupName, circlePushId)
            validations.updateSelectedCircle(circlePushId)

            Refresher.refreshPlacesCache(circlePushId, false)
            Refresher.refreshOverSpeedCache(Utils.getUid())
            Refresher.refreshMembersInCircleCache(circlePushId, false)

            changeFragment()

            Handler(Looper.getMainLooper()).postDelayed({
                views.hideProgress()
                val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START)
                    views.hideProgress()
                }
            }, 500)
        }
        changeMainActivityToolbar(null, null)
    }


    /**
     * Selection is handled by views. Returning true marks the drawer item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        views.setNavigation(item, bar)
        return true
    }

    /**
     * Each reference and listener pair is detached only when both halves were set. It also removes
     * the helper listeners, the connection listener and the preference listener, and stops
     * GpsService.
     */
    private fun cleanUp() {
        if (updateSelectedCircleRef != null && updateSelectedCircleChildListener != null && updateSelectedCircleRef != null) {
            updateSelectedCircleRef!!.removeEventListener(
                updateSelectedCircleChildListener!!
            )
        }
        if (updateRef != null && updateListener != null && updateRef != null) {
            updateRef!!.removeEventListener(updateListener!!)
        }
        views.removeListeners()
        if (subRef != null && subRefListener != null && subRef != null) {
            subRef!!.removeEventListener(subRefListener!!)
        }
        stopService(
            Intent(
                this@MainActivity,
                GpsService::class.java
            )
        )
        views.removeConnectionListener()
        if (newsRef != null && newsRefListener != null && newsRef != null) {
            newsRef!!.removeEventListener(newsRefListener!!)
        }
        Utils.getPrefs().unregisterOnSharedPreferenceChangeListener(this)
        if (updateRequestsRef != null && updateRequestsListener != null && updateRequestsRef != null) {
            updateRequestsRef!!.removeEventListener(updateRequestsListener!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finished main screen routes no later sign-in or sign-out.
        if (authStateListener != null && auth != null) auth!!.removeAuthStateListener(authStateListener!!)
        // The service is stopped once more here in case it was started again after onStop.
        if (isMyServiceRunning()) {
            stopService(
                Intent(
                    this@MainActivity,
                    GpsService::class.java
                )
            )
        }
    }

    interface OnBackPressed {
        fun onBackPressed()
    }

    /**
     * Opens the tracking fragment through its global action when the intent carries that action.
     * Called from both onCreate and onNewIntent.
     */
    private fun navigateToTrackingRunFragmentIfNeeded(intent: Intent?) {
        if (intent?.action == "ACTION_SHOW_TRACKING_FRAGMENT") {
            navHostFragment.navController.navigate(R.id.action_global_trackingFragment)
        }
    }

    /**
     * On Android Q and above, if background location is not granted, it shows an explanation that
     * embeds the localized "allow all the time" label. When the user confirms, it requests
     * ACCESS_BACKGROUND_LOCATION with the given code.
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun checkBackgroundLocationPermissionAPI30(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // You can use the API that requires the permission.
            } else {
                val allowAllTheTime = getString(R.string.allow_all_the_time)
                val message = getString(
                    R.string.background_location_permission_message,
                    allowAllTheTime
                )

                UserValidation.showAlert(
                    this, getString(R.string.background_location_permission_title), message,
                    getString(R.string.okay)
                ) { shouldShow ->
                    if (shouldShow) {


                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                            requestCode
                        );
                    }
                }
            }
        }
    }

    /**
     * A result from the location settings dialog restarts GpsService whatever the resultCode. A
     * result for MY_REQUEST_CODE only logs when the update flow did not return RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (isMyServiceRunning()) {
                stopService(
                    Intent(
                        this@MainActivity,
                        GpsService::class.java
                    )
                )
            }
            startService(
                Intent(
                    this@MainActivity,
                    GpsService::class.java
                )
            )
        }
        // Handle response to the update flow request
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.d(TAG, "Update flow failed! Result code: $resultCode")
            }
        }
    }

    /**
     * Looks only at the first result, for any request code. When it is granted but both providers
     * are off, it asks for the settings change.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager!!.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                displayLocationSettingsRequest(this)
            }
        }
    }
    /**
     * Applies the same deep-link, tracking and navigation handling as onCreate, and stores the
     * intent so the next onResume reads its extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        validations.checkDynamicDeepLink(intent)
        navigateToTrackingRunFragmentIfNeeded(intent)
        views.checkIntentsForFragmentNavigation(intent, navHostFragment)
        mIntent = intent
    }

    /**
     * CircleMap handles back itself. Other hosted fragments use the default back behaviour.
     */
    override fun onBackPressed() {
        views.hideProgress()
        val fgs = navHostFragment.childFragmentManager.fragments
        for (frag in fgs){
            if (frag is CircleMap){
                frag.onBackPressed()
            }else{
                super.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Links the location settings dialog to the service restart in onActivityResult.
         */
        private const val REQUEST_CHECK_SETTINGS = 45
        private const val HOURS = 1
        val TAG: String = MainActivity::class.java.simpleName
        private const val MY_REQUEST_CODE = 781
        /**
         * Lives in the companion object, so every MainActivity instance in the process shares one
         * value.
         */
        var movedToProfile = false
    }

    /**
     * Click listener that opens the app's store page in a Custom Tab with the default share item
     * in its menu.
     */
    class UpdateNow(val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            val builder = CustomTabsIntent.Builder()
            builder.addDefaultShareMenuItem()
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(
                context,
                Uri.parse("https://play.google.com/store/apps/details?id=com.norvano.family360&hl=en_IN")
            )
        }
    }

    /**
     * Request code for the notification permission request made in checkNotificationPermission.
     */
    val NOTIFICATION_PERMISSION_REQUEST_CODE = 984
}
