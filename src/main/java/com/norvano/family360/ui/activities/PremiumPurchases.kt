/*
 * Runs the premium purchase screen: it sells, upgrades, downgrades or links a premium subscription
 * through Google Play Billing and cloud functions. On each start a new BillingClient is built and
 * connected; once setup reports OK, the view model queries the available packages and any purchase
 * that was started but never finished is restored. The view model's LiveData then pushes the
 * product list and the user's current subscription into observers here. Those observers store the
 * current product id and purchase token, which later decide the action button's label and flow.
 * Purchase results return through onPurchasesUpdated and go to the view model to be acknowledged.
 * A separate path asks a cloud function which circle members are premium, lets the user pick a
 * payee and links to that payee's pack.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.norvano.family360.R
import com.norvano.family360.adaptors.BOPDInterface
import com.norvano.family360.adaptors.BenefitsOfPremiumDisplayAdapter
import com.norvano.family360.adaptors.PremiumAdapter
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.dataModels.PremiumModel
import com.norvano.family360.databinding.PurchasesBinding
import com.norvano.family360.other.CloudFunctionUtils
import com.norvano.family360.other.PurchaseHelper
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.fragments.PayeeSelectionBottomSheet
import com.norvano.family360.ui.viewModels.PremiumPurchasesViewModel

/**
 * Acts as its own Play Billing purchase listener, as the plan-tap callback for PremiumAdapter and
 * as the callback target of the benefits adapter, so taps and billing results all land in methods
 * of this activity.
 */
class PremiumPurchases : AppCompatActivity(), PurchasesUpdatedListener, PremiumAdapter.PremiumOptionSelected,
    BOPDInterface {


    /**
     * Shape of one premium member in the cloud function's reply, filled by Gson. In
     * initiateLinkingProcess, maxLinkedAccounts is compared with the number of accounts already
     * linked to this payee.
     */
    data class PremiumPayee(
        @SerializedName("userId") val userId: String,
        @SerializedName("name") val name: String,
        @SerializedName("subscriptionInfo") val subscriptionInfo: ModelSubscription,
        @SerializedName("maxLinkedAccounts") val maxLinkedAccounts:Int
    )

    /**
     * Reply of checkIfAnyCircleMemberIsPremium. It is built by turning the raw result map into
     * JSON and reading it back into this class.
     */
    data class LocalPremiumMemberInfo(
        @SerializedName("code") val code: String, // NO_CIRCLES, NO_PREMIUM_MEMBERS, PREMIUM_MEMBERS_FOUND
        @SerializedName("message") val message: String,
        @SerializedName("premiumMembers") val premiumMembers: List<PremiumPayee>
    )


    /**
     * Assigned in onCreate before any setup method runs, because every UI helper below reads it.
     */
    lateinit var binding: PurchasesBinding


    var breakLoop = false

    /**
     * True only after the latest IsSubscriptionAvailable state marks this user as the payee. It
     * decides whether the manage button opens ManagePremium or only shows a notice.
     */
    var isPayee = false

    private var premiumAdapter: PremiumAdapter? = null
    /**
     * Holds the same list object that was handed to PremiumAdapter in setupRecyclerView.
     */
    private var premiumModels: ArrayList<PremiumModel>? = null

    /**
     * A new client is built on every onStart and its connection is ended in onStop. It is null
     * until the first start, so the calls on it made with ?. do nothing before then.
     */
    internal var mBillingClient: BillingClient? = null

    internal val mViewModel : PremiumPurchasesViewModel by viewModels()

    /**
     * Removed from reference in onStop, but only when both fields are set.
     */
    var listener: ValueEventListener? = null

    /**
     * Product id of the subscription the user already owns, or null when there is none.
     * setupButtonTextAndFlows uses it to choose between buy, upgrade, downgrade and manage.
     */
    private var existingSubscriptionProductId:String?  = null

    /**
     * Purchase token of the owned subscription. startUpgradeDowngradeFlow passes it as the old
     * purchase token, so it must be stored before an upgrade or downgrade is launched.
     */
    private var existingSubscriptionPurchaseToken: String = ""

    /**
     * Set in onCreate by setOffers and used in onStop to detach listener.
     */
    var reference: DatabaseReference? = null


    /**
     * Result codes of the family-membership check. checkForFamilySubscription branches on the
     * no-members and members-found codes; any other code is shown to the user as a failure with
     * the server's message.
     */
    val CODE_NO_CIRCLES = "NO_CIRCLES"
    val CODE_NO_PREMIUM_MEMBERS = "NO_PREMIUM_MEMBERS"
    val CODE_PREMIUM_MEMBERS_FOUND = "PREMIUM_MEMBERS_FOUND"
    val CODE_MAX_LINKED_ACCOUNTS_REACHED = "MAX_LINKED_ACCOUNTS_REACHED"




    companion object{
        private val TAG = PremiumPurchases::class.java.simpleName
    }



    /**
     * Links the current user to a payee's premium pack through the linkPremiumWithPayee cloud
     * function, sending the payee uid and the signed-in uid. Only the code SUCCESSFULLY_SUBSCRIBED
     * counts as success; any other code or an exception shows an "unable to link" toast. Both
     * callbacks hide the progress line that was shown at the start.
     */
    internal fun addSubscription(pUid: String, payeeName: String) {
        // Show progress indicator
       showProgress()


        // Prepare the data to send to the cloud function
        val data = mapOf(
            "pUid" to pUid,
            "lUid" to Utils.getUid()
        )

        // Call the cloud function using the utility
        CloudFunctionUtils.callFunction(
            "linkPremiumWithPayee",
            data,
            { result ->
                // Hide progress indicator
                hideProgress()

                // Check the result
                when (result["code"]) {
                    "SUCCESSFULLY_SUBSCRIBED" -> {
                        // Handle success
                        val item1 = getString(R.string.successfully_subscribed)
                        // The payee's name is inserted into the success message so the user sees
                        // whose pack they joined.
                        val item2 = getString(R.string.premium_linked_message, payeeName)

                        UserValidation.showAlert(
                            this, item1, item2
                        )
                        // The local premium flag is set before changeHeaders, so the label
                        // switches to the premium text straight away. The following call asks the
                        // view model to re-read the cloud subscription, which updates the buttons
                        // through the observer.
                        Utils.markPremium()
                        changeHeaders()
                        setupSubscriptionTypeUi()

                    }
                    else -> {
                        // Handle unexpected success code
                        Toast.makeText(this, getString(R.string.unable_to_link), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            { e ->
                // Hide progress indicator
                hideProgress()
                // The failure toast adds the exception's message to the generic text.
                Log.e(TAG, "Error calling cloud function", e)
                Toast.makeText(this , getString(R.string.unable_to_link) + " " + e.message, Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * Sets the top label and the days line from the local premium and trial flags. The days line
     * counts down only when the trial screen is active and fewer than 1000 days remain. For
     * example, 5 days gives "n days left" with 5, 0 or fewer gives "trial expired", and 1200 falls
     * back to the plain subscription text.
     */
    private fun changeHeaders() {

        //Change labels whenever a purchase is made or cancelled.

        if (Utils.premiumUser()) {
            binding.label.text = (getString(R.string.you_are_premium_member))
        } else {
            binding.label.text = (getString(R.string.upgrade_to_prem))
        }
        if (Utils.showingFreeTrialScreen() && Utils.getTrialLeftDays()< 1000) {
            if (Utils.getTrialLeftDays() <= 0) {
                binding.daysLeft.text = (getString(R.string.trial_expired))
            } else {

                binding.daysLeft.text = getString(R.string.n_days_left, Utils.getTrialLeftDays())

            }
        } else {
            binding.daysLeft.text = (getString(R.string.subscription))
        }
    }

    /**
     * Asks the checkIfAnyCircleMemberIsPremium cloud function whether anyone in the user's circles
     * pays for premium. It then either explains that nobody does, links directly to the single
     * payee found, or lets the user choose among several payees.
     */
    private fun checkForFamilySubscription() {
        showProgress()

        val data = mapOf("" to "")

        CloudFunctionUtils.callFunction(
            "checkIfAnyCircleMemberIsPremium",
            data,
            { result ->
                Log.d(TAG, result.toString())

                // Hide progress indicator
                hideProgress()


                // Parse the result into a LocalPremiumMemberInfo object
                val gson = Gson()
                // The result map is serialized and read back into the typed class, so field names
                // must match the SerializedName keys.
                val jsonString = gson.toJson(result)
                val info = gson.fromJson(jsonString, LocalPremiumMemberInfo::class.java)
                // Check the result code
                when (info.code) {

                    // When no member is premium, the failure alert is shown first and then a
                    // second alert offers to join a circle.
                    CODE_NO_PREMIUM_MEMBERS -> {
                        // Handle no premium members found
                        Log.d(TAG, getString(R.string.no_member_has_premium_pack))
                        showFailedMessage(getString(R.string.no_member_has_premium_pack))
                        val item1 = getString(R.string.unable_to_link_premium)
                        val item2 = getString(R.string.no_member_has_premium_pack)
                        UserValidation.showAlert(
                            this, item1, item2,getString( R.string.join_circle_and_retry),
                            true,
                            onResult = { joinCircle: Boolean ->
                                if (joinCircle) {
                                    // Closing the screen returns the user to the previous screen
                                    // so they can join a circle and try again.
                                    finish()
                                }
                            }
                        )
                    }

                    CODE_PREMIUM_MEMBERS_FOUND -> {
                        // Handle premium members found
                        Log.d(TAG, "Premium members found: ${info.premiumMembers} ${info.premiumMembers.size}")
                        val premiumMembers = info.premiumMembers
                        // Remove duplicates based on `userId`
                        val uniquePremiumMembers = premiumMembers.distinctBy { it.userId }

                        // Exactly one payee goes straight to the confirmation dialog. Any other
                        // count, an empty list included, opens the selection bottom sheet, whose
                        // choice feeds the same linking process.
                        if (uniquePremiumMembers.size == 1) {
                            // If only one premium member is found, proceed to link
                            val premiumMember = uniquePremiumMembers.first()
                            initiateLinkingProcess(premiumMember)
                        } else {
                            // Show bottom sheet to select a premium member
                            val bottomSheet = PayeeSelectionBottomSheet(
                                uniquePremiumMembers
                            ) { selectedPayee: PremiumPayee ->
                                initiateLinkingProcess(selectedPayee)
                            }
                            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
                        }
                    }
                    else -> {
                        // Handle unexpected code
                        Log.d(TAG, "Unknown response code: ${info.code}")
                        // For an unknown code, the server's own message is shown in the failure
                        // alert.
                        showFailedMessage(info.message)
                    }
                }
            },
            { e ->
                hideProgress()
                Log.d(TAG, e.toString())
                // A transport or function error shows a toast with the exception message appended.
                Toast.makeText(this, getString(R.string.action_failed) + " " + e.message, Toast.LENGTH_SHORT).show()
            }
        )
    }





    /**
     * Shows an alert only when Utils reports no connectivity. Confirming the alert opens the
     * system Wi-Fi settings, and an exception from starting that screen is caught and printed
     * rather than crashing the activity.
     */
    private fun checkInternetConnectivity() {
        // Check if internet is available
        if (!Utils.checkConnectivity(this)) {
            // Show a custom alert dialog to inform the user about the connectivity issue
            UserValidation.showAlert(
                context = this,
                title = getString(R.string.no_internet_connection),
                message = getString(R.string.no_internet_available_message),
                positiveButtonText = getString(R.string.enable_connection) ,
                onResult = {
                    if (it){
                        try {
                            this.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        } catch (e: Exception) {
                            println(e.stackTrace)
                        }
                    }
                }
            )
        }
    }




    /**
     * Turns the view model's general events into a snackbar or bottom sheet, a toast, or closing
     * the screen. Events that carry a null message are ignored.
     */
    private fun handleGeneralUiState(uiState: PremiumPurchasesViewModel.GeneralViewState) {
        when(uiState) {
            is PremiumPurchasesViewModel.GeneralViewState.ShowSnackBar ->{
                uiState.message?.let { showSnackbar(it, uiState.showSlider, false)}
            }
            is PremiumPurchasesViewModel.GeneralViewState.ShowToast ->{
                uiState.message?.let { showToast(it)}
            }
            PremiumPurchasesViewModel.GeneralViewState.FinishActivity -> finish()
        }
    }

    /**
     * Explains the family-pack check and runs checkForFamilySubscription only if the user
     * confirms. It is reached from the activateFamilyPack intent extra and from the
     * check-family-pack button.
     */
    private fun initiateCheckForFamilyPack() {
        val item1 = getString(R.string.i_have_a_family_pack)
        val item2 = getString(R.string.family_pack_check_info)
        //Initiate a flow to allow users to correct their subscription paid to a different account
        UserValidation.showAlert(this, item1,
            item2, getString(R.string.check_purchase), true
        ) { result: Boolean ->
            if (result) {
                checkForFamilySubscription()
            }
        }
    }

    /**
     * Shows the payee's name and pack label and asks the user to confirm linking. A null
     * linked-accounts list counts as 0. After confirmation, the link is refused when the count has
     * reached maxLinkedAccounts: with a maximum of 5, five linked accounts show the limit-reached
     * message, while four go on to addSubscription.
     */
    internal fun initiateLinkingProcess(premiumPayee: PremiumPayee) {
        //show info popup to inform the user what is the premium account details

        val family = premiumPayee.subscriptionInfo.linkedPremiumAccounts
        val count = family?.size ?: 0

        //Initiate a flow to allow users to correct their subscription paid to a different account
        UserValidation.showAlert(this, getString(R.string.premium_payee_found),
            getString(R.string.premium_payee_desc, premiumPayee.name, packInfo(premiumPayee.subscriptionInfo.sku)), getString(R.string.confirm), true,
            getString(R.string.cancel),
            onResult = { confirmed: Boolean ->
                if (confirmed) {
                    if (count >= premiumPayee.maxLinkedAccounts) {
                        showFailedMessage()
                    } else {
                        addSubscription(premiumPayee.userId, premiumPayee.name)
                    }
                }
            }
        )
    }

    /**
     * Maps a product id to the pack label shown in the payee dialog. A null or unknown id gets the
     * monthly family label.
     */
    private fun packInfo(itemSku: String?): String {
        return when (itemSku) {
            "monthly_family_premium_membership_family360" -> Utils.getContext().getString(R.string.monthly_family)
            "yearly_premium_subscription" -> Utils.getContext().getString(R.string.annual_family_pack_for_5)
            "remove_ads_f60" -> Utils.getContext().getString(R.string.monthly_individual)
            "half_yearly_subscription_family360" -> Utils.getContext().getString(R.string.half_yearly_pack_for_5)
            else -> Utils.getContext().getString(R.string.monthly_family)
        }
    }

    /**
     * Restores only when PurchaseHelper recorded a launched purchase that has not been marked
     * complete. The launch flows set that flag, and the SuccessfulPurchase state clears it.
     */
    private fun restorePurchaseWithScreenInit() {
        if (PurchaseHelper.checkWasPurchaseInitiatedAndIncomplete())
            PurchaseHelper.restoreSubscriptions(mBillingClient)
    }

    /**
     * Builds the billing client with pending purchases enabled and this activity as purchase
     * listener, then connects. On an OK setup, the view model queries the packages and interrupted
     * purchases are restored. Any other response opens a bottom sheet with the billing debug
     * message.
     */
    private fun setUpBilling() {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener(this)
            .build()
        if (mBillingClient == null) {
            return
        }
        mBillingClient = mBillingClient

        mBillingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    mViewModel.queryPackages(mBillingClient)
                    //auto restore purchases when user activates the screen
                      restorePurchaseWithScreenInit()
                } else {
                    showSnackbar(
                        Utils.getContext().getString(
                            R.string.some_error_occured_in_setting_up_billing,
                            billingResult.debugMessage
                        ),
                        true, false
                    )
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    /**
     * Puts the screen into its waiting state: the action button is disabled and the empty view is
     * shown until the product list arrives. The cancel, restore and family-check buttons stay
     * hidden until a subscription state decides which ones apply. The back image is wired here as
     * well.
     */
    private fun setupBasicUI() {
        binding.action.isEnabled = false
        binding.emptyView.visibility = View.VISIBLE
        binding.cancelSubscription.visibility = View.GONE
        binding.cancelSubscription.setOnClickListener { mViewModel.manageSubscriptions(this) }
        binding.restoreSubscription.visibility = View.GONE
        binding.checkFamilyPack.visibility = View.GONE
        binding.restoreSubscription.setOnClickListener {
            // Restore asks for confirmation first. The progress line shown here is hidden again by
            // the restorePurchaseViewState observer.
            UserValidation.showAlert(
                this,
                getString(R.string.restore_purchase),
                getString(R.string.restore_purchase_message), getString(R.string.restore_purchase), true,
                onResult = { restore: Boolean ->
                    if (restore) {
                        showProgress()
                        restorePurchase()
                    }
                }
            )
        }

        // Only the premium label is set here. For non-premium users, changeHeaders in onResume
        // sets the upgrade text.
        if (Utils.premiumUser()) {
            binding.label.text = (getString(R.string.you_are_premium_member))
        }
        if (Utils.showingFreeTrialScreen() && Utils.getTrialLeftDays()< 1000) {
            if (Utils.getTrialLeftDays() <= 0) {
                binding.daysLeft.text = getString(R.string.trial_expired)
            } else {
                binding.daysLeft.text = getString(R.string.n_days_left, Utils.getTrialLeftDays())
            }
        } else {
            binding.daysLeft.text = getString(R.string.subscription)
        }

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener { onBackPressed() }

    }


    /**
     * Chooses the action button's label and click flow for the selected plan, comparing ranks from
     * skuCode. For example, if the user owns monthly family (1) and selects yearly (3), the button
     * offers an upgrade; owning yearly (3) and selecting half-yearly (2) gives a downgrade; equal
     * ranks give manage. With no owned product, the button buys through launchOfferPurchaseFlow.
     */
    private fun setupButtonTextAndFlows( itemId: Int, productDetails: ProductDetails) {
        existingSubscriptionProductId?.let { existingSub ->
            val existingProductCode = skuCode(existingSub)

            when {
                existingProductCode == itemId -> {
                    binding.action.text = (getString(R.string.manage_linked_premium))
                    binding.action.setOnClickListener {
                        //If user has subscription then manage subscriptions will show otherwise it will not
                        if (isPayee) startActivity(Intent(this, ManagePremium::class.java)) else {
                            showSnackbar(getString(R.string.only_premium_payee_can), true, false)
                        }
                    }
                }
                else -> {
                    if (existingProductCode < itemId) {
                        binding.action.text = (getString(R.string.upgrade_subscription))
                        binding.action.setOnClickListener {

                            // Upgrade and downgrade launch the same update flow; only the button
                            // label differs.
                            startUpgradeDowngradeFlow(productDetails)
                        }

                    } else if(existingProductCode > itemId) {
                        binding.action.text = (getString(R.string.downgrade_subscription))
                        binding.action.setOnClickListener {
                            startUpgradeDowngradeFlow(productDetails)
                        }
                    }
                }
            }

        }?: run {
            binding.action.text = (getString(R.string.buy_premium))
            binding.action.setOnClickListener { launchOfferPurchaseFlow(productDetails) }
        }
    }

    /**
     * Fills a horizontal list with eight benefit entries, each holding text, an index and an icon.
     * Setting callBack to this lets the benefits adapter call back into this activity.
     */
    private fun setupPremiumBenefitsRecyclerView() {
        val rvBenefitsDisplay: RecyclerView? = findViewById(R.id.premiumBenefitsDisplayRecyclerView)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvBenefitsDisplay?.layoutManager = layoutManager
        rvBenefitsDisplay?.itemAnimator = DefaultItemAnimator()

        val myBenefits = arrayOf(
        PremiumBenefit(Utils.getContext().getString(R.string._1_get_notified_when_people_leave_and_enter_places_add_unlimited_places_with_premium), 1, ContextCompat.getDrawable(this,R.drawable.ic_baseline_place_24)),
        PremiumBenefit(Utils.getContext().getString(R.string._2_keep_record_of_where_was_everyone_with_over_30_days_of_location_history), 2, ContextCompat.getDrawable(this,R.drawable.location_history)),
            PremiumBenefit(Utils.getContext().getString(R.string._3_same_day_email_support), 3, ContextCompat.getDrawable(this,R.drawable.ic_baseline_label_important_24)),
            PremiumBenefit(Utils.getContext().getString(R.string._4_premium_feature_like_realtime_tracking_navigation_unsafe_mode_and_many_more_coming_soon), 4, ContextCompat.getDrawable(this,R.drawable.ic_baseline_share_location_24)),
            PremiumBenefit(Utils.getContext().getString(R.string._5_get_alerts_when_family_crosses_speed_limits), 5, ContextCompat.getDrawable(this,R.drawable.ic_baseline_speed_24)),
            PremiumBenefit(Utils.getContext().getString(R.string._6_with_family_pack_you_can_make_n_members_premium_only_you_have_to_pay_annually), 6, ContextCompat.getDrawable(this,R.drawable.ic_baseline_family_restroom_24)),
            PremiumBenefit(Utils.getContext().getString(R.string.purchase_not_updated_restore_purchase_now), 7, ContextCompat.getDrawable(this,R.drawable.ic_baseline_settings_backup_restore_24)),
            PremiumBenefit(Utils.getContext().getString(R.string.custom_requirements_issues_with_payment_please_contact_at_testlab_dev_ic_gmail_com_no), 8, ContextCompat.getDrawable(this,R.drawable.ic_baseline_help_outline_24))
        )



        val premiumBenefitsAdapter = BenefitsOfPremiumDisplayAdapter(this, listOf(*myBenefits))
        premiumBenefitsAdapter.callBack = this
        rvBenefitsDisplay?.adapter = premiumBenefitsAdapter
    }


    /**
     * Sets up a two-column plan grid that starts empty; the DataToSetUpAdapter state fills it
     * later through setList. Nested scrolling is turned off so the grid scrolls with the enclosing
     * layout.
     */
    private fun setupRecyclerView() {
        val recyclerView: RecyclerView? = findViewById(R.id.rvSelectPlan)
        val layoutManager = GridLayoutManager(this@PremiumPurchases, 2)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.itemAnimator = DefaultItemAnimator()
        val models = ArrayList<PremiumModel>()
        premiumModels = models
        premiumAdapter = PremiumAdapter(this, models)

        premiumAdapter?.setOnPremiumOptionSelected(this)
        recyclerView?.adapter = premiumAdapter
    }

    /**
     * Registers all LiveData observers with this activity as lifecycle owner. It runs in onCreate
     * before setupSubscriptionTypeUi, so the first states the view model posts are received.
     */
    private fun setupViewModelLiveDataForUiStates() {
        //Observe changes in UI state
        mViewModel.generalViewState.observe(this) {
            handleGeneralUiState(it)
        }

        mViewModel.premiumOptionsAdapterViewState.observe(this){
            when(it){
                is PremiumPurchasesViewModel.PremiumOptionsAdapterViewState.DataToSetUpAdapter -> {
                    // The new plan list and the owned product id go to the adapter, so the owned
                    // plan can be marked.
                    premiumAdapter?.setList(it.list)
                    premiumAdapter?.setExistingProductId(this.existingSubscriptionProductId)
                    // The default product's button is built from the owned id's rank. With no
                    // owned product, skuCode(null) gives 3, but setupButtonTextAndFlows still
                    // takes the buy branch because the stored id is null.
                    it.productDetails?.let {pd->
                        setupButtonTextAndFlows( this.existingSubscriptionProductId.run { skuCode(this) }, pd)
                    }
                    // Once data is present, the empty view is hidden and the action button becomes
                    // usable.
                    binding.emptyView.visibility = View.GONE
                    binding.action.isEnabled = true
                }
            }
        }
        // Reacts to the user's cloud subscription state: owned, none, signed out, or just
        // purchased.
        mViewModel.subscriptionOwnedByUserViewState.observe(this){
            Log.d(TAG, "We received updates from live data $it")
            when(it){
                is PremiumPurchasesViewModel.SubscriptionTypeViewState.IsSubscriptionAvailable -> {
                    it.textToSetOnActionButton?.let { actionButtonTxt ->
                        binding.action.setText(actionButtonTxt)
                    }

                    // The payee flag and the owned product id and token are stored here. Later
                    // button builds and upgrade flows read them.
                    isPayee = it.subscriptionInfo?.isPayee == true
                    binding.cancelSubscription.visibility = View.VISIBLE
                    binding.restoreSubscription.visibility = View.GONE
                    binding.checkFamilyPack.visibility = View.GONE
                    val sub = it.subscriptionInfo?.sku
                    existingSubscriptionProductId = sub
                    it.subscriptionInfo?.purchaseToken?.let { token ->
                        existingSubscriptionPurchaseToken = token
                    }

                    // A payee hides the linker line. A linked member has the linker's name looked
                    // up and shown when the lookup calls back; with no linker uid, the line is
                    // hidden.
                    if (it.subscriptionInfo?.isPayee == true){
                        showPremiumLinkerInfo(null)
                    } else {
                        if(it.subscriptionInfo?.linkersUid != null){
                            it.subscriptionInfo?.linkersUid?.let { linkerUid ->
                                Presenter.getUsersName(
                                    linkerUid
                                ) { linkerName ->
                                    showPremiumLinkerInfo(linkerName)
                                }
                            }
                        }else{
                            showPremiumLinkerInfo(null)
                        }
                    }
                    premiumAdapter?.setExistingProductId(sub)
                    //When user has a subscription, there will be a button call manage subscription on it
                    //If user has subscription then manage subscriptions will show otherwise it will not

                    binding.action.setOnClickListener { _ ->
                        if (it.subscriptionInfo?.isPayee == true){
                            startActivity( Intent(this , ManagePremium :: class.java))
                        }else{
                            showSnackbar(getString(R.string.only_premium_payee_can), true, false)
                        }

                    }

                }
                is PremiumPurchasesViewModel.SubscriptionTypeViewState.NoSubscriptionAvailable -> {
                    // Clears every trace of an owned subscription and shows the restore and
                    // family-check buttons. It then marks the user non-premium locally before
                    // refreshing the headers.
                    isPayee = false
                    existingSubscriptionPurchaseToken = ""
                    existingSubscriptionProductId = null
                    binding.cancelSubscription.visibility = View.GONE
                    binding.restoreSubscription.visibility = View.VISIBLE
                    binding.checkFamilyPack.visibility = View.VISIBLE
                    premiumAdapter?.removeCurrentSub()

                    Utils.markNonPremium()
                    changeHeaders()
                    // Rank 3 is passed for the annual product. Since the owned id was just
                    // cleared, the button becomes a plain buy action.
                    premiumAdapter?.getAnnualSubscriptionProductDetail()?.let { productDetail ->
                        setupButtonTextAndFlows( 3, productDetail)
                    }

                    showPremiumLinkerInfo(null)
                }
                is PremiumPurchasesViewModel.SubscriptionTypeViewState.MoveToLoginScreen -> {
                    // A signed-out user is sent to login, and this screen closes.
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                } 

                is PremiumPurchasesViewModel.SubscriptionTypeViewState.SuccessfulPurchase -> {
                    // Clearing the initiated flag stops the next billing setup from restoring this
                    // purchase again. An individual pack returns to the main screen and closes
                    // this one; a family pack opens ManagePremium and leaves this screen in the
                    // back stack.
                    PurchaseHelper.setPurchaseComplete()
                    showToast(Utils.getContext().getString(R.string.successfully_subscribed))
                    if (it.isIndividualPackPurchase){
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }else{
                        startActivity(Intent(this , ManagePremium::class.java))
                    }
                    changeHeaders()

                }
            }
        }

        // Both restore outcomes hide the progress line shown by the restore button and report the
        // result.
        mViewModel.restorePurchaseViewState.observe(this){
            when(it){
                is PremiumPurchasesViewModel.RestorePurchaseViewState.NoPurchasesFound -> {
                    hideProgress()
                    showSnackbar(getString(R.string.no_purchases_found), true, false)
                }
                is PremiumPurchasesViewModel.RestorePurchaseViewState.PurchaseFound -> {
                    hideProgress()
                    showSnackbar(getString(R.string.restoring_purchase), true, false)
                }
            }
        }

    }




    /**
     * Only the remove_ads_f60 product triggers the solo-traveler warning; every other product
     * calls onSelection(false) at once. For the individual pack, onSelection receives true when
     * the user chooses a new pack, and callers then skip the billing flow.
     */
    private fun showDismissIndividualPack(productDetails: ProductDetails, onSelection: (Boolean) -> Unit) {
        if (productDetails.productId != "remove_ads_f60") {
            onSelection(false) // If not individual pack, no conditions are triggered
            return
        }

        UserValidation.showAlert(
            this, getString(R.string.best_for_solo_travelers),
            getString(R.string.the_individual_pack_covers_one_person_for_tracking_multiple_people_and_30_day_location_history_switch_to_the_family_pack_for_more_features),
            getString(R.string.choose_new_pack),
            true,
            getString(R.string.contt),
            onResult = { chooseNewPack: Boolean ->
                onSelection(chooseNewPack)
            }
        )
    }







    /**
     * Hides progress and shows the unable-to-link alert. Without an argument it uses the
     * linked-accounts limit message.
     */
    internal fun showFailedMessage(s: String = getString(R.string.premium_link_fail_limit_reached_message)) {
        hideProgress()
        UserValidation.showAlert(this, getString(R.string.unable_to_link_premium), s)
    }

    /**
     * A null text hides the linker line; otherwise the name is placed into the linker info string.
     */
    internal fun showPremiumLinkerInfo(textToSet: String?) {
        if (textToSet != null){
            binding.premiumLinkerInfo.visibility = View.VISIBLE
            binding.premiumLinkerInfo.text = getString(R.string.premium_linker_info, textToSet)
        }else{
            binding.premiumLinkerInfo.visibility = View.GONE
        }
    }

    /**
     * With showSlider set, the message goes into a bottom sheet inflated from
     * info_bottom_sheet_layout. Otherwise a snackbar is anchored on the root layout.
     */
    internal fun showSnackbar(
        message: String = getString(R.string.only_premium_payee_can),
        showSlider: Boolean,
        long_duration: Boolean = false
    ) {
        if (showSlider) {
            val dialog = BottomSheetDialog(this)
            val view = LayoutInflater.from(this).inflate(R.layout.info_bottom_sheet_layout, null)
            val infoText = view.findViewById<TextView>(R.id.infoText)
            infoText.text = message

            dialog.setContentView(view)
            dialog.show()
        } else if (!long_duration) {
            Snackbar.make(binding.rl, message, Snackbar.LENGTH_LONG).show()
        } else {
            Snackbar.make(binding.rl, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Reverses showProgress by restoring full opacity and hiding the progress line.
     */
    fun hideProgress() {
        binding.rl.alpha = 1.0f
        binding.progressLine.visibility = View.GONE
    }

    /**
     * The binding must be set first, since every setup helper reads it. Observers are registered
     * before setupSubscriptionTypeUi asks the view model for the cloud state, and the connectivity
     * alert is shown last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium_purchases)

        // Callers can open this screen with activateFamilyPack set to start the family-pack check
        // immediately.
        if (intent.getBooleanExtra("activateFamilyPack", false)) {
            initiateCheckForFamilyPack()
        }

        setupBasicUI()
        setupViewModelLiveDataForUiStates()
        setupRecyclerView()
        setupPremiumBenefitsRecyclerView()
        setupSubscriptionTypeUi()
        setOffers()
        setupCheckFamilyPack()
        setupPromoCode()


        checkInternetConnectivity()

    }

    //Going to get it handled by viewModel
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // An OK result with purchases shows a wait notice and hands each purchase to the view
        // model for acknowledgement. A user cancel is ignored. Every other result, including OK
        // with a null list, shows the billing debug message in a bottom sheet.
        when{
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                val moreThanOneAlert =
                    getString(R.string.please_wait_a_moment)
                showSnackbar(moreThanOneAlert, false, false)
                for (purchase in purchases) {
                    // Acknowledgement is skipped if the client is already null.
                    mBillingClient?.let { mViewModel.acknowledgePurchase(purchase, it) }
                }
            }

            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED->{
                //User canceled the transaction
                //do nothing
            }

            else -> {
                val alert = Utils.getContext().getString(R.string.something_went_wrong, billingResult.debugMessage)
                showSnackbar(alert, true, false)
            }
        }


    }

    /**
     * Headers are refreshed on every return, for example after coming back from ManagePremium or
     * the Wi-Fi settings.
     */
    override fun onResume() {
        super.onResume()
        changeHeaders()
    }

    /**
     * The subscription listener and a fresh billing connection are set up on each start; onStop
     * tears both down.
     */
    override fun onStart() {
        super.onStart()
        mViewModel.attachSubscriptionDataListener()
        setUpBilling()
    }

    /**
     * Cleans up the view model, detaches the offers listener when one is attached, and ends the
     * billing connection, so each onStart starts clean.
     */
    override fun onStop() {
        super.onStop()
        mViewModel.cleanUp()
        if (reference != null){
            listener?.let {
                reference?.removeEventListener(it)
            }
        }

        mBillingClient?.endConnection()
    }

    /**
     * Called by PremiumAdapter when a plan is tapped; it rebuilds the action button for that
     * plan's rank and product.
     */
    override fun premiumOption(skuCode: Int, skuDetails: ProductDetails) {
        //modify the associated subscription button text and flow
        setupButtonTextAndFlows( skuCode, skuDetails)
    }

    /**
     * Delegates restoring to the view model with the current billing client. The result arrives
     * through restorePurchaseViewState.
     */
    override fun restorePurchase() {
        mViewModel.restoreSubscriptions(mBillingClient)
    }

    /**
     * Dims the root layout to 0.8 opacity and shows the progress line until hideProgress runs.
     */
    fun showProgress() {
        binding.rl.alpha = 0.8f
        binding.progressLine.visibility = View.VISIBLE
    }
    /**
     * Starts a new purchase of the given product with the offer token chosen by getOfferToken,
     * unless the individual-pack warning makes the user pick another pack. The purchase is marked
     * as initiated before launch, so restorePurchaseWithScreenInit can recover it if the flow is
     * interrupted.
     */
    private fun launchOfferPurchaseFlow(productDetails: ProductDetails) {
        showDismissIndividualPack(productDetails) { dismissed ->
            if (!dismissed) {
                PurchaseHelper.setPurchaseInitiated()

                val flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(getOfferToken(productDetails))
                                .build()
                        )
                    )
                    .build()

                mBillingClient?.launchBillingFlow(this, flowParams)
            }
            // If dismissed, do nothing
        }
    }


    /**
     * Points reference at the premiumOffers location.
     */
    private fun setOffers() {
        reference = References.getUrl("premiumOffers")
    }

    private fun setupCheckFamilyPack() {
        binding.checkFamilyPack.setOnClickListener {
            initiateCheckForFamilyPack()
        }
    }

    /**
     * Opens a dialog for entering a promo code. An empty entry is ignored; a non-empty code goes
     * to the view model, which reports the outcome through its LiveData.
     */
    private fun setupPromoCode() {
        binding.havePromoCode.setOnClickListener {
            //Show edit text dialog box

            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.promo_code_edit_box, null)
            val myUrl = dialogView.findViewById<EditText>(R.id.editMessageBox)
            myUrl.setText("")
            val builder = MaterialAlertDialogBuilder(this)
                .setView(dialogView).setPositiveButton(getString(R.string.apply_code)) { dialog, id ->
                    val code = myUrl.text.toString()
                    val length = code.length
                    if (length > 0) {
                        //Initiate a flow that will help to verify promo code and will provide the result in live data
                        mViewModel.checkPromoCodeAccordingly(code)
                    }

                }.setNegativeButton(getString(R.string.dismiss)) { d, w -> }
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Asks the view model to read the user's subscription from the cloud. The answer arrives
     * through subscriptionOwnedByUserViewState.
     */
    private fun setupSubscriptionTypeUi() {
        mViewModel.checkUsersSubscriptionInCloud()
    }

    /**
     * Shows a short toast with the given text.
     */
    private fun showToast(m: String){
        Toast.makeText(this , m, Toast.LENGTH_SHORT).show()
    }


    // function to compare the product ids
    // 0 individual pack, 1 monthly family, 2 half-yearly family, 3 yearly family (also the fallback)
    private fun skuCode(itemSku: String?) : Int{
        // Ranks products so that setupButtonTextAndFlows can compare them. A null or unknown id
        // ranks 3, the same as yearly, so in that case selecting yearly shows manage and any other
        // plan shows downgrade.
        return when(itemSku){
            "remove_ads_f60" -> 0
            "monthly_family_premium_membership_family360"->  1
            "half_yearly_subscription_family360"->  2
            "yearly_premium_subscription"->  3
            else->3
        }
    }

    private fun skuString(skuCode: Int): String{
        return when(skuCode){
            1->"monthly_family_premium_membership_family360"
            2->"half_yearly_subscription_family360"
            3->"yearly_premium_subscription"
            else-> "remove_ads_f60"
        }
    }

    /**
     * Replaces the owned subscription with the selected product by passing the stored purchase
     * token as the old token. The individual-pack warning and the initiated flag are handled the
     * same way as in launchOfferPurchaseFlow.
     */
    private fun startUpgradeDowngradeFlow(b: ProductDetails) {
        showDismissIndividualPack(b) { dismissed ->
            if (!dismissed) {
                PurchaseHelper.setPurchaseInitiated()

                Log.d(TAG, "Launching subscription update for the existing purchase")

                // Create the flow parameters
                val flowParams = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(existingSubscriptionPurchaseToken)
                            .build()
                    )
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(b)
                                .setOfferToken(getOfferToken(b))
                                .build()
                        )
                    )
                    .build()

                // Launch the billing flow
                mBillingClient?.launchBillingFlow(this, flowParams)
            }
            // If dismissed, do nothing
        }
    }

}
