/*
 * Runs MainActivity's startup and background checks: whether the signed-in user has profile info
 * and a circle, whether an update or news message should appear, how a deep link or notification
 * intent is routed, and whether the subscription stored in the Realtime Database still counts as
 * premium, falling back to Google Play Billing once it has expired. Most checks read database
 * nodes through Presenter and References and act inside their callbacks, so results and any UI
 * arrive later. isUserInfoAbsent leads into checkIfCircleInit and then checkIfAnyCircleIsSelected;
 * queryPremium leads into queryGooglePlay, queryPackages and processPurchase, and markNonPremium
 * then fetches trial info. The persistent listeners are returned or passed to the caller, not
 * stored here.
 */
package com.norvano.family360.ui.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.findNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.tapadoo.alerter.Alerter
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelLatestVersion
import com.norvano.family360.dataModels.ModelNews
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.dataModels.ModelTrialInfo
import com.norvano.family360.databinding.ActivityMainBinding
import com.norvano.family360.other.CircleMapUtils
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.Constants
import com.norvano.family360.other.PurchaseHelper
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.activities.MainActivity.Companion.TAG
import com.norvano.family360.ui.activities.MainActivity.Companion.movedToProfile
import com.norvano.family360.ui.fragments.CircleMapDirections
import com.norvano.family360.ui.viewModels.getProductId
import java.util.concurrent.TimeUnit

/**
 * The code casts context to MainActivity or Activity in several places, so the instance has to be
 * built with the MainActivity itself as context.
 */
@Suppress("UNCHECKED_CAST")
class MainActivityValidations(
    val context: Context,
    val binding: ActivityMainBinding,
    activity: MainActivity
) {
    /**
     * Set once from the constructor argument in init. checkIfAnyCircleIsSelected reads isFinishing
     * and isDestroyed from it, and markNonPremium casts it back with as? to reach
     * showTrialWallIfEnded.
     */
    lateinit var activity: Activity

    val userImageUrlOnCloudAvailable = "UserImageUrlOnCloudAvailable"

    /**
     * Guards checkIfAnyCircleIsSelected so a second call does not stack another choose-circle
     * prompt. It is set before the dialog is built and cleared only by that dialog's Okay button.
     */
    var isSelectCirclePromptShowing = false

    /**
     * Holds the circle code from the last deep link handled by openJoinCircleScreen.
     * checkIfCircleInit forwards it to CreateOrJoinCircle when the user owns no circle. It stays
     * null until a link arrives, and a link without a code query parameter sets it back to null.
     */
    var fetchedCircleCode: String? = null

    /**
     * Created by checkIfRestorePurchaseNeeded when absent, and replaced on every queryGooglePlay
     * call. queryPackages reads whichever client is current.
     */
    var billingClient: BillingClient? = null

    /**
     * Holds the latest non-null record seen by queryPremium's listener. queryPackages uses its
     * linkedPremiumAccounts keys to clear those accounts' subscription nodes together with the
     * user's own node.
     */
    var currentSubscriptionInfo: ModelSubscription? = null

    init {
        // The constructor parameter is not a property, so it is copied into the lateinit field
        // here. As a result, the field is initialised before any method can run.
        this.activity = activity
    }

    /**
     * Attaches a persistent value listener to the node of groups owned by the current user and
     * returns it to the caller. Because it is a value listener, it fires once with the current
     * data and again on every later change. Each firing either sends the user to circle creation
     * or goes on to check the selected circle.
     */
    fun checkIfCircleInit(): ValueEventListener {
        val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node means the user owns no circle. The user is then moved to
                // CreateOrJoinCircle and this activity is finished, so the selected-circle check
                // never runs.
                if (!dataSnapshot.exists()) {

                    val createOrJoinCircle = Intent(context, CreateOrJoinCircle::class.java)
                    // If no deep link has been handled yet, this extra is null.
                    createOrJoinCircle.putExtra("circleCode", fetchedCircleCode)
                    context.startActivity(createOrJoinCircle)
                    (context as Activity).finish()
                } else {
                    checkIfAnyCircleIsSelected()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }

        // References builds the path for the current uid, and getUrl turns it into the reference
        // the listener is attached to.
        val group = References.groupsOwnedByUsers(Utils.getUid())
        References.getUrl(group).addValueEventListener(listener)
        return listener
    }


    /**
     * Checks if contact is provided, or if not, move to profile settings
     */
    private fun checkIfUsersContactSet() {
        try {
            val contactUrl = References.contactInfo(Utils.getUid())
            val mUrl = References.getUrl(contactUrl)
            // The value is read as a plain Object, so only null versus non-null matters here. A
            // missing contact node schedules navigation to profile settings with editContact set.
            // Any value records contactProvided in prefs, after which this callback takes no
            // action.
            Presenter.taskForGETRequest(mUrl, Object::class.java) { contactInfo, _ ->

                val contactProvided = Utils.getBoolFromPrefs("contactProvided")
                if (!contactProvided) {
                    if (contactInfo == null) {
                        val action =
                            CircleMapDirections.actionCircleMapToProfileSettingsFragment()
                        action.editContact = true
                        // Navigation waits one second on the main thread and checks the shared
                        // movedToProfile flag first. Repeated checks therefore navigate only while
                        // that flag is still false, and the first navigation sets it.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            if (!movedToProfile) {
                                (context as MainActivity).findNavController(R.id.navHostFragment)
                                    .navigate(action)
                                movedToProfile = true
                            }
                        }, 1000)
                    } else {
                        Utils.putValue("contactProvided", true)
                    }
                }


            }

        } catch (t: Exception) {

        }


    }


    /**
     * Attaches two persistent listeners, one on UpdateInfo and one on NewsReferenceI. It then may
     * show the free-user unavailability dialog and finally passes both references and their
     * listeners to completion. completion runs synchronously, before any data arrives, so it
     * receives registration handles rather than results.
     */
    fun checkIfUpdateAvailable(completion: (
        DatabaseReference, ValueEventListener,
        DatabaseReference, ValueEventListener
    ) -> Unit) {

        val referenceToUpdateNode =
            FirebaseDatabase.getInstance().reference.child("UpdateInfo")

        val eventListener1 = referenceToUpdateNode.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(updateInfo: DataSnapshot) {
                if (updateInfo.exists()) {
                    val modelUpdateInfo =
                        updateInfo.getValue(ModelLatestVersion::class.java)

                    if (modelUpdateInfo != null) {
                        val versionCodeUpdate = modelUpdateInfo.versionCode
                        val specificFor = modelUpdateInfo.specificFor

                        // A positive specificFor limits the update to installs whose version code
                        // equals it. For example, with specificFor 40 and versionCode 42, only
                        // installs of 40 are prompted, and an install of 41 sees nothing. With
                        // specificFor 0 or less, any install older than versionCode is prompted.
                        if (specificFor > 0) {
                            if (specificFor == Utils.currentVersionCode()) {
                                //Update targeted at the installed version only
                                if (versionCodeUpdate > Utils.currentVersionCode()) {
                                    showUpdateDialog(modelUpdateInfo)
                                }
                            }
                        } else {
                            if (versionCodeUpdate > Utils.currentVersionCode()) {
                                showUpdateDialog(modelUpdateInfo)
                            }
                        }

                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }

        })

        val referenceToSpecificNews =
            FirebaseDatabase.getInstance().reference.child("NewsReferenceI")

        // Each news value is shown only when more than 20 hours have passed since
        // lastTimeNewsShown. That timestamp is written only in the More action, so dismissing the
        // snackbar any other way leaves it unchanged. Example: if More is tapped at 09:00, the
        // next news becomes eligible after 05:00 the following day.
        val newsListener = Presenter.taskForContinuousData(
            referenceToSpecificNews,
            ModelNews::class.java
        ) { news, _ ->

                val lastTimeShown = Utils.getLongValue("lastTimeNewsShown")
                if (news != null) {
                    // This is an indefinite snackbar, so it stays visible until the action is
                    // tapped or it is dismissed.
                    if ((System.currentTimeMillis() - lastTimeShown) > TimeUnit.HOURS.toMillis(20)) {
                        val snackbar = Snackbar.make(
                            binding.relativeLayout,
                            news.message.toString(),
                            Snackbar.LENGTH_INDEFINITE
                        )
                        snackbar.setActionTextColor(Color.GREEN)
                        if (news.link != null) {
                            snackbar.setAction(R.string.more) {
                                val link = news.link
                                UserValidation.openLink(context, link!!)
                                snackbar.dismiss()
                                Utils.putLongValue(
                                    "lastTimeNewsShown",
                                    System.currentTimeMillis()
                                )
                            }


                        }


                        // When forPremiumAlso is set, everyone sees the news. Otherwise only users
                        // for whom Utils.premiumUser() is false see it.
                        if (news.forPremiumAlso) {
                            snackbar.show()
                        } else {
                            if (!Utils.premiumUser()) {
                                snackbar.show()
                            } else {
                                snackbar.dismiss()
                            }
                        }
                    }
                }


            }

        // For premium users, clears the disableAllFunctionalityOfFreeUser preference before the
        // free-user check below runs.
        if (Utils.premiumUser()) {
            Utils.getPrefs().edit().putBoolean("disableAllFunctionalityOfFreeUser", false)
                .apply()
        }


        // When Utils reports free-user functionality disabled, a dialog offers the premium screen
        // or an access-request email. It is shown on every call that meets the condition.
        if (Utils.disableFunctionalityForFreeUsers()) {
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.temporary_unavailable)
                .setMessage(R.string.we_are_temporarily_unavailable)
                .setPositiveButton(R.string.get_premium, DialogInterface.OnClickListener { _, _ ->
                    val intent = Intent(context, PremiumPurchases::class.java)
                    context.startActivity(intent)

                })
                .setNegativeButton("Request Access", DialogInterface.OnClickListener { _, _ ->
                    sendRequestEmail()
                })
                .show()
        }

        // Both listeners stay attached after this returns. The references and listeners passed
        // here are the only handles to them.
        completion(referenceToUpdateNode, eventListener1, referenceToSpecificNews, newsListener)


    }

    /**
     * Routes a deep link, but only for a signed-in user. If prefs already mark the profile info as
     * set, the link is dispatched at once. Otherwise userName is read first. If it is missing, the
     * user goes to EditUserInfo, this activity finishes, and a toast asks them to reopen the link,
     * because the link is not kept.
     */
    private fun checkUserInfoSetCorrectly(b: Uri) {
        if (FirebaseAuth.getInstance().currentUser != null) {
            val userInfoSetCorrectly = Utils.getValue("userInfoSetCorrectly")

            if (userInfoSetCorrectly) {
                Log.d(TAG, "The deep link is " + b + " " + b.pathSegments)
                // contains compares whole path segments, not substrings. For example, the path
                // /wom/abc matches, but /women does not. Matching links go to SafetyUtils, and all
                // others go to the join-circle screen.
                if (b.pathSegments.contains("wom")) {
                    SafetyUtils.openWOMActivity(context, b)
                } else {
                    openJoinCircleScreen(b)
                }
            } else {
                val uid = FirebaseAuth.getInstance().uid
                if (uid != null) {
                    val group = References.usersInfo(uid) + "/userName"
                    val url = References.getUrl(group)
                    Presenter.taskForGETRequest(url, String::class.java) { response, _ ->
                        if (response == null) {
                            val editUserInfo =
                                Intent(context, EditUserInfo::class.java)
                            context.startActivity(editUserInfo)
                            (context as MainActivity).finish()
                            Toast.makeText(
                                context,
                                context.getString(R.string.please_re_open_the_link),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // A non-null userName counts as valid profile info. It is cached in
                            // prefs so later links skip this read.
                            Utils.putValue("userInfoSetCorrectly", true)
                            if (b.pathSegments.contains("wom")) {
                                SafetyUtils.openWOMActivity(context, b)
                            } else {
                                openJoinCircleScreen(b)
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Reads the code query parameter and stores it both here and in Constants, with Constants
     * updated only when the code is non-null. It then opens JoinCircle with the code. A link
     * ending in ?code=AB12 passes AB12; a link without code passes a null extra.
     */
    private fun openJoinCircleScreen(deepLink: Uri) {
        val circleCode = deepLink.getQueryParameter("code")
        fetchedCircleCode = circleCode
        if (circleCode != null) {
            Constants.fetchedCircleCode = circleCode
        }
        Log.d(TAG, "The deep link circle code is $circleCode")
        context.startActivity(
            Intent(context, JoinCircle::class.java).putExtra("circleCode", circleCode)
        )
    }

    /**
     * Handles one launch intent in two independent ways. The Dynamic Links lookup resolves
     * asynchronously and only later reaches checkUserInfoSetCorrectly. manageDeepLinks runs right
     * away on the plain intent data and extras, so both paths can act on the same intent.
     */
    fun checkDynamicDeepLink(intent: Intent) {
        Log.d(TAG, "checkDynamicDeepLink: ")

        val dynamicLink =
            Firebase.dynamicLinks.getDynamicLink(intent)
        // Passing the activity to the success and failure listeners ties them to its lifecycle, so
        // they stop being called once it stops.
        dynamicLink.addOnSuccessListener(context as MainActivity) { pendingDynamicLinkData ->
            // Get deep link from result (may be null if no link is found)
            var deepLink: Uri? = null;

            if (pendingDynamicLinkData != null) {
                deepLink = pendingDynamicLinkData.link;
            }
            Log.d(TAG, "The deep link is " + deepLink);

            if (deepLink != null) {
                checkUserInfoSetCorrectly(deepLink)
            }
        }.addOnFailureListener(context as Activity) { e -> Log.w(TAG, "getDynamicLink:onFailure", e) }

        manageDeepLinks(intent)
    }

    /**
     * Resets the toolbar, then matches the intent's data URI by substring in a fixed order:
     * settings opens location settings, data-connectivity opens wireless settings, and disable-bo
     * requests a battery-optimisation exemption when one is not already held. Because of that
     * order, a URI containing both settings and disable-bo opens only location settings.
     */
    private fun manageDeepLinks(intent: Intent?) {
        val action: String? = intent?.action
        val data: Uri? = intent?.data

        println("Resetting toolbar here")
        (context as MainActivity).changeMainActivityToolbar(null, null)

        // Both an action and data are needed. A VIEW intent carrying a URI qualifies, while a
        // launcher intent without data skips this block.
        if (action != null && data != null) {
            Log.d(TAG, "The data is $data")
            if (data.toString().contains("settings")) {
                val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                (context as MainActivity).startActivityForResult(settingsIntent, 0)
            } else if (data.toString().contains("data-connectivity")) {
                val wifiSettings = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                (context as MainActivity).startActivityForResult(wifiSettings, 0)
            } else if (data.toString().contains("disable-bo")) {
                if (!UserValidation.isIgnoringBatteryOptimizations(context)) {
                    Utils.requestIgnoreBatteryOptimization(context)
                }
            } else if (data.toString().contains("enable-location-sharing")) {
            }
        }

        // Extras are checked regardless of the URI branch above. An action extra of disable-bo
        // makes the same guarded battery request. A showHideNotification extra of true shows help
        // on hiding the periodic location-check notification.
        if (intent != null) {
            val extras = intent.extras
            println("The intent is $extras")
            val action1 = intent.getStringExtra("action")



            if (action1 == "disable-bo") {
                if (!UserValidation.isIgnoringBatteryOptimizations(context)) {
                    Utils.requestIgnoreBatteryOptimization(context)
                }

                Log.d(TAG, "onCreate: ")
            }

            val howToHidePeriodicLocCheck =
                intent.getBooleanExtra("showHideNotification", false)
            if (howToHidePeriodicLocCheck) {
                UserValidation.showHowToHidePeriodicLocationCheckNotification(context)
            }
        }


    }

    /**
     * Acts only when PurchaseHelper reports a purchase that was started but not completed. An
     * existing billingClient is handed to the restore as it is. Otherwise a new client is built
     * and connected, and the restore runs only after setup reports OK. A failed setup is logged
     * and not retried here.
     */
    private fun checkIfRestorePurchaseNeeded() {
        val purchaseIncomplete = PurchaseHelper.checkWasPurchaseInitiatedAndIncomplete()
        if (purchaseIncomplete) {
            val currentClient = billingClient
            if (currentClient != null) {
                PurchaseHelper.restoreSubscriptions(currentClient)
            } else {
                // The new client is kept in billingClient, so later calls reuse it instead of
                // connecting again.
                billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener {
                            billingResult, purchases ->
                    }
                    .build()
                billingClient?.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingResponseCode.OK) {
                            PurchaseHelper.restoreSubscriptions(billingClient)
                        } else {
                            Log.e(
                                TAG, "There was some problem setting up billing!" +
                                        billingResult.debugMessage
                            )
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                    }
                })
            }


        }
    }

    /**
     * Acts only when the user already has a subscription node in the database. A purchase that no
     * longer auto-renews calls deleteSubscription and marks the user non-premium on success. A
     * renewing purchase computes a new expiry from its product ID and calls extendMembershipDate,
     * marking premium on success. Failures of either function are only logged, leaving local
     * premium state unchanged.
     */
    private fun processPurchase(purchase: Purchase) {
        val group = References.getSubscription(Utils.getUid())
        val url = References.getUrl(group)
        Presenter.taskForGETRequest(url, ModelSubscription::class.java) { dbPurchaseInfo, _ ->
            if (dbPurchaseInfo != null) {
                Log.d(TAG, "The purchase is $purchase")

                if (!purchase.isAutoRenewing) {
                    // Auto renew is off, so the subscription gets deleted
                    Log.d(TAG, "New way to handle")
                    CloudFunctionUtils.callFunction(
                        name = "deleteSubscription",
                        data = mapOf(),
                        onSuccess = { _ ->
                            markNonPremium()
                        },
                        onError = {
                            Log.d(TAG, "Failed to delete subscription ${it.message}")
                        }
                    )

                    val subscriptionNode = HashMap<String, Any?>()
                    val firebaseUrl = References.getSubscription(Utils.getUid())
                    subscriptionNode[firebaseUrl] = null


                } else {

                    Log.d(TAG, "Existing")
                    val expiryTimeInMs: Long
                    // Expiry is counted from now, not from the purchase time. Yearly adds 365
                    // days, half-yearly adds 4380 hours (182.5 days), and monthly and
                    // remove_ads_f60 each add 730 hours (about 30.4 days). An unknown product ID
                    // gives an expiry equal to the current time.
                    expiryTimeInMs = when (getProductId(purchase)) {
                        "yearly_premium_subscription" -> //One year
                            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365)
                        "half_yearly_subscription_family360" -> System.currentTimeMillis() + TimeUnit.HOURS.toMillis(
                            4380
                        )
                        "remove_ads_f60" -> System.currentTimeMillis() + TimeUnit.HOURS.toMillis(
                            730
                        )
                        "monthly_family_premium_membership_family360" -> System.currentTimeMillis() + TimeUnit.HOURS.toMillis(
                            730
                        )
                        else -> System.currentTimeMillis()
                    }

                    // The cloud function receives the uid and the absolute expiry in milliseconds.
                    // Premium is marked locally only after it succeeds.
                    CloudFunctionUtils.callFunction(
                        name = "extendMembershipDate",
                        data = mapOf(
                            "userId" to Utils.getUid(),
                            "expiryInMs" to expiryTimeInMs
                        ), onSuccess = {
                            Utils.markPremium()
                            Toast.makeText(
                                context, R.string.subscription_renew,
                                Toast.LENGTH_SHORT
                            ).show()
                        }, onError = {
                            Log.d(TAG, "Failed to extend membership date ${it.message}")
                        }
                    )
                }

            }
        }
    }

    /**
     * Builds a new billing client, replacing any previous one held in billingClient. Purchases are
     * queried only after setup reports OK; a disconnect triggers nothing.
     */
    private fun queryGooglePlay() {


        billingClient = BillingClient.newBuilder(context)
            .setListener {
                    billingResult, purchases ->
            }.enablePendingPurchases()
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    queryPackages()

                } else {
                    Log.e(
                        TAG, "There was some problem setting up billing!" +
                                billingResult.debugMessage
                    )
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Queries subscription purchases; a non-OK response does nothing. With results, only the
     * highest-ranked product by skuCode is processed; for example, monthly (1) and yearly (3)
     * yield yearly. With an empty list, it builds a multi-path update that sets the user's
     * subscription node, and each linked premium account's node, to null. It writes that at the
     * base reference and then marks non-premium whatever the write returns.
     */
    private fun queryPackages() {

        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, result ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (!result.isNullOrEmpty()) {
                    // Process only the highest ranked purchase
                    var itemPurchased: Purchase? = null
                    for (purchase in result) {
                        // The comparison is strictly greater, so among equal ranks the first
                        // purchase in the list is kept. Unknown products rank -1 and are picked
                        // only when nothing else is present.
                        if (itemPurchased == null || skuCode(getProductId(purchase)) > skuCode(
                                getProductId(itemPurchased)
                            )
                        ) {
                            itemPurchased = purchase
                        }
                    }
                    itemPurchased?.let { processPurchase(it) }
                } else {

                    Log.d(TAG, "No subscription found")
                    val subscriptionNode = HashMap<String, Any?>()
                    val firebaseUrl = References.getSubscription(Utils.getUid())
                    subscriptionNode[firebaseUrl] = null

                    // Linked accounts come from the last record queryPremium saw. If no record has
                    // been seen, only the user's own node is cleared.
                    val subscriptionInfo = currentSubscriptionInfo
                    if (subscriptionInfo != null && subscriptionInfo.linkedPremiumAccounts != null) {
                        for (key in subscriptionInfo.linkedPremiumAccounts!!.keys) {
                            subscriptionNode[References.getSubscription(key)] = null
                        }
                    }

                    // Delete the subscription nodes in the database
                    Presenter.taskForUPDATERequest(References.baseRef(), subscriptionNode) { bool, dr ->
                        markNonPremium()
                    }
                }
            }
        }
    }

    /**
     * Attaches a continuous listener to the signed-in user's subscription node and returns it, or
     * returns null when nobody is signed in. Every change to the node re-runs the premium decision
     * below, so the local premium flag follows the database.
     */
    fun queryPremium(): ValueEventListener? {
        val uid = FirebaseAuth.getInstance().uid
        if (uid != null) {

            val group = References.getSubscription(uid)
            val referenceToSubscriptionNode =
                References.getUrl(group)
            val valueEventListener = Presenter.taskForContinuousData(
                referenceToSubscriptionNode,
                ModelSubscription::class.java
            ) { subscriptionInfo, _ ->
                if (subscriptionInfo == null) {
                    // A missing node marks the user non-premium and then checks whether an
                    // interrupted purchase needs restoring.
                    markNonPremium()
                    checkIfRestorePurchaseNeeded()
                } else {
                    currentSubscriptionInfo = subscriptionInfo
                    //Check for premium information
                    if (subscriptionInfo.isPayee || subscriptionInfo.packType == "individualPack") {

                        // For a payee or an individualPack record, the expiryTime map's
                        // updateTimeStamp decides the outcome. A record without expiryTime only
                        // triggers the restore check and leaves the premium flag untouched.
                        if (subscriptionInfo.expiryTime != null) {
                            val subscriptionExpiryTime = subscriptionInfo.expiryTime!!["updateTimeStamp"] as Long

                            // Example: an updateTimeStamp one second in the past counts as expired
                            // and leads to a fresh Play query. A timestamp in the future marks the
                            // user premium without contacting Play.
                            if (subscriptionExpiryTime < System.currentTimeMillis()) {
                                Log.d(TAG, "This subscription is not valid")
                                queryGooglePlay()

                            } else {
                                Log.d(TAG, "This subscription is valid")
                                Utils.markPremium()

                            }


                        } else {
                            checkIfRestorePurchaseNeeded()
                        }
                    } else {
                        // Records that are neither payee nor individualPack are marked premium
                        // without any expiry check, after the restore check.
                        checkIfRestorePurchaseNeeded()
                        Utils.markPremium()

                    }
                }
            }
            return valueEventListener
        }


        return null
    }

    /**
     * Unless the freeForAllOffer preference is on, clears the per-user flag keyed by subscribed
     * followed by the uid; with the offer on, the user is marked premium instead. It then fetches
     * trial info from the cloud until trialInfoSuccessfullyFetched is set.
     */
    fun markNonPremium() {
        val freeForAllOffer =
            Utils.getPrefs().getBoolean("freeForAllOffer", false)
        if (freeForAllOffer) {
            Utils.markPremium()
        } else {
            Utils.getPrefs().edit()
                .putBoolean("subscribed" + FirebaseAuth.getInstance().uid, false)
                .apply()

            Utils.getPrefs()
                .edit().putBoolean("subscribed" + FirebaseAuth.getInstance().uid, false).apply()
        }

        val trialInfoSuccessfullyFetched = Utils.getBoolFromPrefs("trialInfoSuccessfullyFetched")

        // Once the flag is set, later calls only update the subscribed preference and make no
        // network read.
        if (!trialInfoSuccessfullyFetched) {

            println("Getting trial info from cloud")
            val url =
                References.getUrl(References.getUsersTrialInfo(Utils.getUid()))
            Presenter.taskForFreshGETRequest(url, ModelTrialInfo::class.java) { trialInfo, _ ->
                if (trialInfo == null) {

                    val trialEndTimeUrl =
                        References.getUrl("rTTFreeTrialEnd/${Utils.getUid()}")
                    Presenter.taskForFreshGETRequest(
                        trialEndTimeUrl,
                        Long::class.java
                    ) { endTime, _ ->
                        if (endTime == null) {
                            // 24 * 3600 * 1000 is 86,400,000 ms, one day. It fits in an Int before
                            // being added to the Long from currentTimeMillis. The new end time is
                            // therefore one day from now.
                            var newEndTime = System.currentTimeMillis() + (24 * 3600 * 1000)

                            // The write result is ignored, and the local end time is stored right
                            // away, so the local value stands whether or not the write succeeds.
                            Presenter.taskForSETRequest(
                                trialEndTimeUrl,
                                newEndTime
                            ) { _, _ ->
                            }

                            Utils.putLongValue("realtimeTrackingTrialEnd", newEndTime)
                        } else {
                            // End times of 1000 or less are ignored, leaving any previously stored
                            // local value in place.
                            if (endTime > 1000) {
                                Utils.putLongValue("realtimeTrackingTrialEnd", endTime)
                            }
                        }
                    }
                } else {
                    // Missing times become 0 before being stored, and the three flags below are
                    // always set to true in this branch.
                    val startTime = trialInfo.trialEndTime ?: 0L
                    val rtEndTime = trialInfo.RTEndTime ?: 0L
                    println("the new times are $startTime and $rtEndTime")
                    Utils.putValue("start21dayCountdown", true)
                    Utils.putLongValue("freeTrialCountdownStartTime", startTime)
                    Utils.putLongValue("realtimeTrackingTrialEnd", rtEndTime)
                    Utils.putValue("showFreeTrialStartScreen", true)
                    Utils.putValue("shownFreeTrialScreen", true)
                }

                // This is set as soon as the first read returns, without waiting for the nested
                // rTTFreeTrialEnd read.
                Utils.putValue("trialInfoSuccessfullyFetched", true)
                // A phone's first start fetches the trial after onResume: the wall stands from then.
                (activity as? MainActivity)?.showTrialWallIfEnded()
            }
        }
    }

    /**
     * Writes the chosen circle ID to currentUsersCircle under the user's uid through a multi-path
     * update at the base reference. A null ID is ignored, and the write result is not checked.
     */
    fun updateSelectedCircle(pushCircleId: String?) {
        if (pushCircleId != null) {
            val mapForUpdate = HashMap<String, Any?>()
            mapForUpdate["currentUsersCircle/" + Utils.getUid()] = pushCircleId

            Presenter.taskForUPDATERequest(References.baseRef(), mapForUpdate) { bool, dr -> }
        }

    }


    /**
     * Uploads the locally selected circle only when the database has none and a local one exists.
     * currentCircleSetToDb is recorded only when the update reports success.
     */
    private fun checkIfCurrentCircleIsSetOnce() {
        val url = References.getUrl("currentUsersCircle/${Utils.getUid()}")
        Presenter.taskForFreshGETRequest(url, String::class.java) { currentCircle, _ ->
            if (currentCircle == null) {
                // The map value is read again from Utils rather than taken from currentCircle1, so
                // it is the local selection at the moment of the update.
                val currentCircle1 = Utils.currentSelectedCircle()
                if (currentCircle1 != null) {
                    val mapForUpdate = HashMap<String, Any?>()
                    mapForUpdate["currentUsersCircle/" + Utils.getUid()] =
                        Utils.currentSelectedCircle()

                    Presenter.taskForUPDATERequest(
                        References.baseRef(),
                        mapForUpdate
                    ) { bool, dr ->
                        if (bool) {
                            Utils.putValue("currentCircleSetToDb", true)
                        }
                    }
                }
            }
        }
    }


    /**
     * Acts only when neither the database node nor the local prefs hold a selected circle. It then
     * shows the add-or-join dialog and, on top of it, a non-cancelable choose-circle prompt. If
     * either source has a circle, nothing is shown.
     */
    private fun checkIfAnyCircleIsSelected() {
        val referenceToUserChosenCircleNode =
            References.getUrl("currentUsersCircle/" + Utils.getUid())

        Presenter.taskForGETRequest(
            referenceToUserChosenCircleNode,
            String::class.java
        ) { snapShot, _ ->
            if (snapShot == null) {
                Log.d(TAG, "The current user circle in db is null " + Utils.currentSelectedCircle())
                if (Utils.currentSelectedCircle() == null) {
                    Log.d(TAG, "Current circle is null")
                    // While a prompt from an earlier call is still open, this call shows neither
                    // dialog.
                    if (!isSelectCirclePromptShowing) {
                        isSelectCirclePromptShowing = true
                        //Show prompt to the user to select the circle to be used

                        (context as MainActivity).views.showAddOrJoinCircleDialog()

                        MaterialAlertDialogBuilder(context)
                            .setView(R.layout.choose_circle_alert)
                            .setPositiveButton(
                                R.string.okay,
                                { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    isSelectCirclePromptShowing = false
                                }
                            ).setCancelable(false).apply {
                                // Showing a dialog on a finishing or destroyed activity throws a
                                // window token error on Android, so show is skipped in that case.
                                if (!activity.isFinishing
                                    && !activity.isDestroyed
                                ) {
                                    this.show()
                                }
                            }
                    }
                }
            }
        }

    }

    /**
     * Trusts the cached userInfoSetCorrectly flag when it was confirmed within the last day and
     * skips the network read. Otherwise it reads userName. Whenever the info is present, it then
     * attaches the circle listener and passes it to completion. When the info is missing,
     * completion is never called.
     */
    fun isUserInfoAbsent(uid: String, completion: (ValueEventListener) -> Unit) {
        val lastTimeCheckedUserInfo = Utils.getLongValue("lastTimeCheckedUserInfo", 0)
        val currentTimeMillis = System.currentTimeMillis()
        // Example: last checked Monday at 10:00, a call on Tuesday at 09:59 skips the read, while
        // one at 10:01 reads again. With the default of 0, the first call always reads.
        if (Utils.getValue("userInfoSetCorrectly") && (currentTimeMillis - lastTimeCheckedUserInfo) <=
            TimeUnit.DAYS.toMillis(1)
        ) {
            // Checked recently, proceed directly
            CircleMapUtils.checkIfUserImageUrlSet()
            completion.invoke(checkIfCircleInit())
        } else {
            val usersInfo = References.usersInfo(uid) + "/userName"
            val userInfoUrl = References.getUrl(usersInfo)
            Presenter.taskForGETRequest(
                userInfoUrl,
                String::class.java
            ) { responseObject, responseResult ->
                Log.d(
                    TAG,
                    "The response is $responseObject"
                )
                // A missing userName clears the cached flag, sends the user to EditUserInfo and
                // finishes this activity.
                if (responseObject == null) {
                    Utils.putValue("userInfoSetCorrectly", false)
                    val editUserInfoIntent = Intent(context, EditUserInfo::class.java)
                    context.startActivity(editUserInfoIntent)
                    (context as Activity).finish()
                } else {

                    CircleMapUtils.checkIfUserImageUrlSet()
                    Utils.putValue("userInfoSetCorrectly", true)
                    Utils.putLongValue("lastTimeCheckedUserInfo", currentTimeMillis)
                    completion.invoke(checkIfCircleInit())

                }
            }
        }
    }

    /**
     * Premium users are prompted only for updates marked isForPremium, while free users are
     * prompted for every update passed in. An important update gets a non-cancelable dialog whose
     * Update button opens the store listing in a Custom Tab. Any other update gets the
     * rate-limited snackbar.
     */
    fun showUpdateDialog(modelLatestVersion: ModelLatestVersion) {
        if (Utils.premiumUser()) {
            if (modelLatestVersion.isForPremium) {
                if (modelLatestVersion.isImportantUpdate) {
                    MaterialAlertDialogBuilder(context)
                        .setView(R.layout.update_layout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update, { dialogInterface, i ->
                            val builder = CustomTabsIntent.Builder()
                            builder.addDefaultShareMenuItem()
                            val customTabsIntent = builder.build()
                            customTabsIntent.launchUrl(
                                context,
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=com.norvano.family360&hl=en_IN"
                                )
                            )

                        })
                        .show()
                } else
                    showUpgradeSnackbar()
            }
        } else {
            // The free-user branch repeats the premium dialog without the isForPremium condition.
            if (modelLatestVersion.isImportantUpdate) {
                MaterialAlertDialogBuilder(context)
                    .setView(R.layout.update_layout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, { dialogInterface, i ->
                        val builder = CustomTabsIntent.Builder()
                        builder.addDefaultShareMenuItem()
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(
                            context,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.norvano.family360&hl=en_IN"
                            )
                        )

                    })
                    .show()
            } else {
                showUpgradeSnackbar()
            }
        }
    }

    /**
     * Uses the passed activity for the banner and its strings, but the stored context for starting
     * activities and for SafetyUtils calls. When SafetyUtils.getWOMStatus() is true, a persistent,
     * swipe-dismissable banner is shown. Tapping it opens the map for the last stored session ID,
     * if there is one.
     */
    fun checkWOMStatus(activity: Activity) {

        // Every call while this is true creates and shows a new banner.
        if (SafetyUtils.getWOMStatus()) {
            val wOMme = activity.getString(R.string.watch_over_me)
            val contactsAlerted = activity.getString(R.string.your_contacts_have_been_alerted)
            Alerter.create(activity)
                .setTitle(wOMme)
                .setText(contactsAlerted)
                .setOnClickListener {
                    val lastWOmId = SafetyUtils.getLastWOmId()
                    if (lastWOmId != null) {
                        context.startActivity(
                            Intent(context, WOMGoogleMapsActivity::class.java)
                                .putExtra("womID", lastWOmId)
                                .putExtra("tUid", Utils.getUid())
                        )
                    }
                }
                .addButton(
                    activity.getString(R.string.reached_safely)
                ) {
                    SafetyUtils.reachedSafely(context)
                    Alerter.hide()
                }
                .addButton(
                    activity.getString(R.string.send_sos)
                ) {
                    SafetyUtils.sendSOS(context)
                }.enableInfiniteDuration(
                    true
                )
                .enableSwipeToDismiss()
                .show()
        } else {
            // When the status is false, any banner still showing is hidden.
            if (Alerter.isShowing) {
                Alerter.hide()
            }
        }
    }


    private fun sendRequestEmail() {
        UserValidation.sendRequestEmail(context)
    }

    /**
     * Shows the update snackbar at most once every five minutes, tracked by the snackbarUpdate
     * timestamp. Example: shown at 12:00, calls until 12:04:59 do nothing, and a call at 12:05:00
     * shows it again. The timestamp is written when the snackbar is shown, not when it is tapped.
     */
    private fun showUpgradeSnackbar() {
        val lastTimeUpdateShown = Utils.getLongValue("snackbarUpdate", 0)
        if (((System.currentTimeMillis() - lastTimeUpdateShown) < TimeUnit.MINUTES.toMillis(5))) {

        } else {
            val updateAvailable = Snackbar.make(
                binding.relativeLayout,
                R.string.update_available, Snackbar.LENGTH_LONG
            )
            updateAvailable.setActionTextColor(Color.GREEN)
            updateAvailable.setAction(
                R.string.update_now,
                MainActivity.UpdateNow(context)
            )
            updateAvailable.show()
            Utils.putLongValue("snackbarUpdate", System.currentTimeMillis())
        }
    }

    // Ranks the products, higher means a better plan
    private fun skuCode(itemSku: String?): Int {
        // Unknown or null IDs return -1, below remove_ads_f60 at 0, so any known plan outranks
        // them in queryPackages.
        when (itemSku) {
            "yearly_premium_subscription" -> {
                return 3
            }
            "half_yearly_subscription_family360" -> return 2
            "monthly_family_premium_membership_family360" -> return 1
            "remove_ads_f60" -> return 0
        }
        return -1
    }

    /**
     * Maps 1 to 3 back to the product IDs that skuCode ranks. Any other number, including 0 and
     * -1, yields remove_ads_f60.
     */
    private fun skuString(skuCode: Int): String {
        when (skuCode) {
            3 -> return "yearly_premium_subscription"
            2 -> return "half_yearly_subscription_family360"
            1 -> return "monthly_family_premium_membership_family360"
        }
        return "remove_ads_f60"
    }

}
