/*
 * Runs the premium purchase screen's data. It asks the Play Billing client for four subscription
 * products and turns each one's first pricing phase into display rows. It restores owned
 * subscriptions by ranking them and acknowledging the best one, redeems promo codes from a
 * Firebase list into a subscription record, and watches the user's subscription node in the
 * database. Results reach the UI only through four LiveData streams, always posted with postValue
 * so billing and database callbacks can publish them. checkUsersSubscriptionInCloud stores the
 * reference and listener that attachSubscriptionDataListener and cleanUp later use, so it has to
 * run first.
 */
package com.norvano.family360.ui.viewModels

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelPromoCode
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.dataModels.PremiumModel
import com.norvano.family360.other.PurchaseHelper
import com.norvano.family360.other.UserValidation.removeTrialSetting
import com.norvano.family360.other.Utils.getContext
import com.norvano.family360.other.Utils.markPremium
import com.norvano.family360.other.Utils.putValue
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References.getPromoCodeRef
import com.norvano.family360.repository.apiClient.References.getSubscription
import com.norvano.family360.repository.apiClient.References.getUrl
import com.norvano.family360.repository.apiClient.References.getUsersTrialInfo
import com.norvano.family360.repository.apiClient.References.toReference
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.json.JSONObject

class PremiumPurchasesViewModel : ViewModel() {
    private val TAG = "PremiumPurchasesVM"
    /**
     * Both stay null until checkUsersSubscriptionInCloud finds a signed-in uid; until then
     * attachSubscriptionDataListener and cleanUp do nothing.
     */
    private var subscriptionReference: DatabaseReference? = null
    private var subscriptionListener: ValueEventListener? = null

    private val _restorePurchaseViewState = MutableLiveData<RestorePurchaseViewState>()
    /**
     * Each getter returns the backing MutableLiveData itself, so observers and the view model
     * share one instance per stream.
     */
    val restorePurchaseViewState: MutableLiveData<RestorePurchaseViewState>
        get() = _restorePurchaseViewState

    private val _premiumOptionsAdapterViewState = MutableLiveData<PremiumOptionsAdapterViewState>()
    val premiumOptionsAdapterViewState: MutableLiveData<PremiumOptionsAdapterViewState>
        get() = _premiumOptionsAdapterViewState

    private val _generalViewState = MutableLiveData<GeneralViewState>()
    val generalViewState: MutableLiveData<GeneralViewState>
        get() = _generalViewState

    private val _subscriptionTypeViewState = MutableLiveData<SubscriptionTypeViewState>()
    val subscriptionOwnedByUserViewState: MutableLiveData<SubscriptionTypeViewState>
        get() = _subscriptionTypeViewState

    /**
     * One-off UI actions. Because they travel through LiveData, an observer that subscribes late
     * receives only the most recent one.
     */
    sealed class GeneralViewState {
        class ShowToast(val message: String?) : GeneralViewState()
        class ShowSnackBar(
            val message: String?,
            val showSlider: Boolean,
            val showRatingWindow: Boolean = false
        ) : GeneralViewState()

        object FinishActivity : GeneralViewState()
    }

    sealed class PremiumOptionsAdapterViewState {
        /**
         * list holds the sorted display rows; productDetails is the yearly product's details, or
         * null when billing did not return that product.
         */
        class DataToSetUpAdapter(
            val list: ArrayList<PremiumModel>?,
            val productDetails: ProductDetails?
        ) : PremiumOptionsAdapterViewState()
    }

    sealed class RestorePurchaseViewState {
        object PurchaseFound : RestorePurchaseViewState()
        object NoPurchasesFound : RestorePurchaseViewState()
    }

    sealed class SubscriptionTypeViewState {

        /**
         * Posted while the database holds a subscription for the user; textToSetOnActionButton is
         * the manage-premium label.
         */
        class IsSubscriptionAvailable(
            val textToSetOnActionButton: String?,
            val subscriptionInfo: ModelSubscription?
        ) : SubscriptionTypeViewState()

        object MoveToLoginScreen : SubscriptionTypeViewState()
        object NoSubscriptionAvailable : SubscriptionTypeViewState()
        /**
         * The flag comes from PurchaseHelper's result for the acknowledged purchase.
         */
        class SuccessfulPurchase(val isIndividualPackPurchase: Boolean) : SubscriptionTypeViewState()

    }

    /**
     * Turns billing's product details into one PremiumModel per known product id and posts them
     * with the yearly product's details. Product ids not matched below are kept in the lookup map
     * but get no row.
     */
    private fun populatePremiumMembershipRecyclerView(productDetailsList: List<ProductDetails>) {
        val premiumModelList = ArrayList<PremiumModel>()
        premiumModelList.clear()
        val productIdToDetails = mutableMapOf<String, ProductDetails>()

        productDetailsList.forEach { productDetails ->
            val productId = productDetails.productId
            productIdToDetails[productId] = productDetails
            // Price text and amount both come from the first subscription offer's first pricing
            // phase.
            val originalPrice =
                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                    0
                )?.formattedPrice
            val priceAmountMicros =
                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                    0
                )?.priceAmountMicros
            // Converts micros to whole currency units using integer division, e.g. 29_990_000
            // micros gives 29. It falls back to 30 when the amount is missing. 1_000000 is one
            // million.
            val priceValue = priceAmountMicros?.div(1_000000) ?: 30L
            // Each branch passes a distinct trailing number from 0 to 3. These equal skuCode's
            // rank for the same product, so display order and restore ranking agree.
            when (productId) {
                "remove_ads_f60" -> {
                    val priceAfterDiscount = "$originalPrice/mo"
                    // Builds the struck-through price as 1.33 times the whole price, rounded, plus
                    // .99. For priceValue 29: 29 * 1.33 = 38.57, which rounds to 39, and 39 + .99
                    // gives the Double 39.99, so the text is "39.99/mo". The same formula repeats
                    // in every branch, with only the period suffix changing.
                    val strikeOffPrice = "${(priceValue * 1.33F).roundToInt() + .99}/mo"
                    val packInformation = getContext().getString(R.string.monthly_individual)
                    premiumModelList.add(
                        PremiumModel(
                            priceAfterDiscount,
                            strikeOffPrice,
                            packInformation,
                            false,
                            productDetails,
                            0
                        )
                    )
                }

                "monthly_family_premium_membership_family360" -> {
                    val priceAfterDiscount = "$originalPrice/mo"
                    val strikeOffPrice = "${(priceValue * 1.33F).roundToInt() + .99}/mo"
                    val packInformation = getContext().getString(R.string.monthly_family)
                    premiumModelList.add(
                        PremiumModel(
                            priceAfterDiscount,
                            strikeOffPrice,
                            packInformation,
                            false,
                            productDetails,
                            1
                        )
                    )
                }

                "half_yearly_subscription_family360" -> {
                    val priceAfterDiscount = "$originalPrice/half yr"
                    val strikeOffPrice = "${(priceValue * 1.33F).roundToInt() + .99}/half year"
                    val packInformation = getContext().getString(R.string.half_yearly_pack_for_5)
                    premiumModelList.add(
                        PremiumModel(
                            priceAfterDiscount,
                            strikeOffPrice,
                            packInformation,
                            false,
                            productDetails,
                            2
                        )
                    )
                }

                "yearly_premium_subscription" -> {
                    val priceAfterDiscount = "$originalPrice/yr"
                    val strikeOffPrice = "${(priceValue * 1.33F).roundToInt() + .99}/yr"
                    val packInformation =
                        getContext().getString(R.string.annual_family_pack_for_5)
                    premiumModelList.add(
                        PremiumModel(
                            priceAfterDiscount,
                            strikeOffPrice,
                            packInformation,
                            false,
                            productDetails,
                            3
                        )
                    )
                }
            }
        }
        // Sorts by sortId so row order does not depend on the order in which billing returned the
        // products.
        if (premiumModelList.size > 1) {
            premiumModelList.sortBy { it.sortId }
        }
        premiumModelList.map { it.price }.toString()
        // postValue is used because this runs inside the billing client's callback. The yearly
        // details come from the map and are null if that product was absent.
        _premiumOptionsAdapterViewState.postValue(
            PremiumOptionsAdapterViewState.DataToSetUpAdapter(
                premiumModelList,
                productIdToDetails["yearly_premium_subscription"]
            )
        )
    }

    /**
     * Applies a matched promo code. FreeAccessOnly only clears the trial state. Every other type
     * writes a ModelSubscription with a computed expiry under the user's subscription node.
     */
    private fun updateSubscriptionByCode(b: ModelPromoCode) {
        val timeStampItem = HashMap<String, Long>()
        var packName: String? = null
        var packType: String? = null
        if (b.subscriptionType == "FreeAccessOnly") {
            // The key is spelled as it stands; other readers must use the same spelling.
            putValue("freeFraceGiven", true)
            removeTrialSetting(getContext())
            val uid = FirebaseAuth.getInstance().uid
            // Without a signed-in uid, nothing is sent and no message is posted for this branch.
            uid?.let {
                // Sends a SET request with a null body to the user's trial-info URL. The snack bar
                // is posted from the callback without checking its result arguments.
                val url = getUrl(getUsersTrialInfo(it))
                Presenter.taskForSETRequest(url, null, onGetDataSETComplete = { b, e ->
                    val freeAccess = getContext().getString(R.string.limited_free_access_granted)
                    _generalViewState.postValue(GeneralViewState.ShowSnackBar(freeAccess, true))
                })
            }
        } else {
            // Maps the promo type to a Play product id and a pack type, plus a default expiry. Any
            // unrecognised type falls through to the individual pack with 30 days.
            when (b.subscriptionType) {
                "monthlyFamilyPack" -> {
                    timeStampItem["updateTimeStamp"] =
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)
                    packName = "monthly_family_premium_membership_family360"
                    packType = "monthlyFamilyPack"
                }
                "AnnualFamilyPack" -> {
                    timeStampItem["updateTimeStamp"] =
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365)
                    packName = "yearly_premium_subscription"
                    packType = "AnnualFamilyPack"
                }
                "halfYearlyFamilyPack" -> {
                    timeStampItem["updateTimeStamp"] =
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(183)
                    packName = "half_yearly_subscription_family360"
                    packType = "halfYearlyFamilyPack"
                }
                else -> {
                    timeStampItem["updateTimeStamp"] =
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)
                    packName = "remove_ads_f60"
                    packType = "individualPack"
                }
            }
            // A non-zero validity replaces the pack default: validity 7 sets expiry to now +
            // 604,800,000 ms. Zero keeps the default from the when block.
            if (b.validity != 0L) {
                timeStampItem["updateTimeStamp"] =
                    System.currentTimeMillis() + TimeUnit.DAYS.toMillis(b.validity)
            }
            // auditStamp records the write time, while timeStampItem holds the expiry computed
            // above.
            val auditStamp = HashMap<String, Long>()
            auditStamp["updateTimeStamp"] = System.currentTimeMillis()
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            if (firebaseUser != null) {
                // The seventh argument is an empty JSON object string, and "Manual purchase" marks
                // the record as created by this code rather than by a store purchase.
                val subscription = ModelSubscription(
                    firebaseUser.email,
                    firebaseUser.displayName,
                    auditStamp,
                    timeStampItem,
                    firebaseUser.uid,
                    packName,
                    JSONObject().toString(),
                    packType,
                    "Manual purchase"
                )
                // isPayee is true for every pack type except individualPack, including the
                // unknown-type fallback only when it maps to a family pack.
                subscription.isPayee = !(packType == "individualPack")
                // The order id embeds the code, e.g. code SPRING becomes "GPA Promo SPRING".
                subscription.orderId = "GPA Promo ${b.code}"
                subscription.toString()
                // The callback runs the same steps for any data and error values: it marks
                // premium, posts a success snack bar, then asks the screen to close.
                Presenter.taskForSETRequest(getUrl(getSubscription(firebaseUser.uid)),
                    subscription,
                    onGetDataSETComplete = { data, error ->
                        markPremium()
                        _generalViewState.postValue(
                            GeneralViewState.ShowSnackBar(
                                "Successfully subscribed to ${b.subscriptionType}",
                                false
                            )
                        )
                        _generalViewState.postValue(GeneralViewState.FinishActivity)

                    })
            } else {
                // With no current Firebase user, no subscription is written and the user is told
                // to reinstall.
                _generalViewState.postValue(
                    GeneralViewState.ShowSnackBar(
                        getContext().getString(R.string.please_reinstall_the_app_and_try_again),
                        false
                    )
                )
            }
        }
    }

    /**
     * Acknowledges the purchase by its token, then hands it to PurchaseHelper.handlePurchase. Its
     * result decides between a SuccessfulPurchase state and an error snack bar. The listener does
     * not inspect the acknowledgement's billing result before continuing.
     */
    fun acknowledgePurchase(validPurchase: Purchase, mBillingClient: BillingClient) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(validPurchase.purchaseToken)
                .build()

        mBillingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
            AcknowledgePurchaseResponseListener {

                "purchase is acknowledged and purchase is $validPurchase".toString()
                // Logs to Crashlytics so the acknowledged purchase appears in crash reports'
                // breadcrumbs.
                FirebaseCrashlytics.getInstance()
                    .log("IN APP, purchase is acknowledged and purchase is $validPurchase")
                PurchaseHelper.handlePurchase(validPurchase) { purchaseInfo ->
                    if (purchaseInfo.isPurchaseSuccessful){
                        _subscriptionTypeViewState.postValue(SubscriptionTypeViewState.SuccessfulPurchase(purchaseInfo.isIndividualPack))
                    }
                    else{
                        _generalViewState.postValue(
                            GeneralViewState.ShowSnackBar(
                                purchaseInfo.errorMessage,
                                true
                            )
                        )
                    }

                }
            })
    }

    /**
     * Attaches the listener stored by checkUsersSubscriptionInCloud to its reference. Before that
     * call both are null and nothing happens.
     */
    fun attachSubscriptionDataListener() {
        subscriptionListener?.let { subscriptionReference?.addValueEventListener(it) }
    }

    /**
     * Fetches the full promo-code list and compares each stored code with the uppercased entry.
     * For example, "spring" matches a stored "SPRING", but a stored lowercase code can never
     * match. Every matching entry is applied, so duplicate codes in the list redeem more than
     * once.
     */
    fun checkPromoCodeAccordingly(enteredPromoCode: String) {
        val url = getUrl(getPromoCodeRef())
        Presenter.taskForGETFreshListRequest(
            url,
            ModelPromoCode::class.java
        ) { promoCodeList, error ->
            "The promo codes are $promoCodeList".toString()
            var promoCodeFound = false
            promoCodeList.forEach { promoCode ->
                val code = promoCode?.code
                // Equality can hold only when code is non-null, which also means promoCode is
                // non-null. That is why the !! on the next line cannot throw.
                if (code == enteredPromoCode.uppercase()) {
                    promoCodeFound = true
                    updateSubscriptionByCode(promoCode!!)
                }
            }
            // An empty list, or one with no match (including a failed fetch that yields no
            // entries), gives the invalid-code message.
            if (!promoCodeFound) {
                _generalViewState.postValue(
                    GeneralViewState.ShowSnackBar(
                        getContext().getString(
                            R.string.promo_code_is_invalid
                        ), false
                    )
                )
            }
        }
    }

    /**
     * Builds the reference to the signed-in user's subscription node and obtains a continuous
     * listener from Presenter. Each delivered value posts either IsSubscriptionAvailable or
     * NoSubscriptionAvailable. With no uid, it posts a login-again snack bar followed by
     * MoveToLoginScreen.
     */
    fun checkUsersSubscriptionInCloud() {
        val subscriptionCode = FirebaseAuth.getInstance().uid
        println("The uid to get subscription is $subscriptionCode")
        subscriptionCode?.let { uid ->
            subscriptionReference = toReference(getSubscription(uid))
            subscriptionListener =
                Presenter.taskForContinuousData(subscriptionReference!!, ModelSubscription::class.java) {
                        subscriptionInfo, error ->
                    if (subscriptionInfo != null) {
                        "User has active subscription ${subscriptionInfo.packType}".toString()
                        // The token is only printed; it does not affect the posted state.
                        val existingToken = subscriptionInfo.purchaseToken ?: "none"
                        println("Existing token is $existingToken")
                        val textToSetOnActionButton =
                            getContext().getString(R.string.manage_linked_premium)
                        _subscriptionTypeViewState.postValue(
                            SubscriptionTypeViewState.IsSubscriptionAvailable
                                (textToSetOnActionButton, subscriptionInfo)
                        )
                    } else {
                        _subscriptionTypeViewState.postValue(SubscriptionTypeViewState.NoSubscriptionAvailable)
                    }
                }
        } ?: run {
            _generalViewState.postValue(
                GeneralViewState.ShowSnackBar(
                    getContext().getString(
                        R.string.please_login_again
                    ), false
                )
            )
            _subscriptionTypeViewState.postValue(SubscriptionTypeViewState.MoveToLoginScreen)
        }
    }

    /**
     * Removes the stored listener from the stored reference. Neither field is cleared, so a later
     * attachSubscriptionDataListener re-attaches the same listener.
     */
    fun cleanUp() {
        subscriptionListener?.let { subscriptionReference?.removeEventListener(it) }
        subscriptionListener?.let { subscriptionReference?.removeEventListener(it) }
    }

    /**
     * Opens the Play Store subscription-management page in a Custom Tab with a default share menu
     * item. The run block only scopes the code to context and does not change what is launched.
     */
    fun manageSubscriptions(context: Context) {
        context.run {
            val url =
                "https://play.google.com/store/account/subscriptions?package=com.norvano.family360"
            val builder = CustomTabsIntent.Builder()
            builder.addDefaultShareMenuItem()

            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        }
    }

    /**
     * Requests details for the four subscription products as SUBS. With a null client the call is
     * skipped and no state is posted. On OK the details become display rows; otherwise the billing
     * debug message is shown.
     */
    fun queryPackages(mBillingClient: BillingClient?) {
        val skuListStr = mutableListOf<String>()
        skuListStr.add("remove_ads_f60")
        skuListStr.add("yearly_premium_subscription")
        skuListStr.add("half_yearly_subscription_family360")
        skuListStr.add("monthly_family_premium_membership_family360")
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("remove_ads_f60")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),

            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("yearly_premium_subscription")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),

            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("half_yearly_subscription_family360")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),

            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("monthly_family_premium_membership_family360")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
        mBillingClient?.queryProductDetailsAsync(
            params.build()
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                populatePremiumMembershipRecyclerView(productDetailsList)
            }
            else{
                // run returns its receiver, so debugMessage is exactly billingResult.debugMessage.
                val debugMessage = billingResult.debugMessage.run {
                    this
                }
                _generalViewState.postValue(GeneralViewState.ShowSnackBar(debugMessage,true))
            }

        }

    }

    /**
     * Looks up the user's owned subscriptions. From a non-empty list, it keeps the one whose
     * product ranks highest under skuCode: yearly 3, half-yearly 2, monthly family 1, individual
     * 0, unknown -1. That purchase is then acknowledged. For example, owning individual and yearly
     * picks yearly. On a tie, the earlier purchase stays.
     */
    fun restoreSubscriptions(mBillingClient: BillingClient?) {
        mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { billingResultZ, allPurchases ->
            if (billingResultZ.responseCode == BillingClient.BillingResponseCode.OK) {
                if (allPurchases.isEmpty()) {
                    _restorePurchaseViewState.postValue(
                        RestorePurchaseViewState.NoPurchasesFound
                    )

                    return@queryPurchasesAsync
                } else {
                    var validPurchase: Purchase? = null
                    allPurchases.forEach { purchase ->
                        val skus = purchase.products[0]
                        "Already purchased ${getProductId(purchase)}".toString()
                        when (validPurchase) {
                            //if no valid purchase exists,take the current purchase as valid purchase
                            null -> {
                                validPurchase = purchase
                            }

                            //if it's qualified as new valid current, take the current as valid
                            else -> {
                                val userCurrentProductId = getProductId(validPurchase!!)
                                // The candidate replaces the current pick only when it ranks
                                // strictly higher, so equal ranks keep the first one seen.
                                if (skuCode(skus) > skuCode(userCurrentProductId)) {
                                    validPurchase = purchase
                                }
                            }
                        }
                    }
                    "The valid purchase is $validPurchase".toString()
                    if (validPurchase != null) {
                        // PurchaseFound is posted right after the acknowledgement request is
                        // started, before its listener has run.
                        acknowledgePurchase(validPurchase!!,mBillingClient)
                        _restorePurchaseViewState.postValue(
                            RestorePurchaseViewState.PurchaseFound
                        )
                        return@queryPurchasesAsync
                    } else {
                        _restorePurchaseViewState.postValue(
                            RestorePurchaseViewState.NoPurchasesFound
                        )
                        return@queryPurchasesAsync
                    }
                }
            } else {
                // The debug message is inserted into the something_went_wrong format string.
                val debugMessage = billingResultZ.debugMessage
                _generalViewState.postValue(
                    GeneralViewState.ShowSnackBar(
                        getContext().getString(R.string.something_went_wrong, debugMessage), true
                    )
                )
                return@queryPurchasesAsync
            }

        }

    }

    /**
     * Ranks product ids for restore. Null or unknown ids get -1, so any known product outranks
     * them.
     */
    private fun skuCode(itemSku: String?): Int {
        return when (itemSku) {

            "half_yearly_subscription_family360" -> 2

            "monthly_family_premium_membership_family360" -> 1

            "remove_ads_f60" -> 0
            "yearly_premium_subscription" -> 3

            else -> -1
        }
    }

    /**
     * Maps ranks 1 to 3 back to product ids. Every other value, including 0 and -1, yields the
     * individual product.
     */
    private fun skuString(skuCode: Int): String {
        return when (skuCode) {
            1 -> "monthly_family_premium_membership_family360"
            2 -> "half_yearly_subscription_family360"
            3 -> "yearly_premium_subscription"
            else -> "remove_ads_f60"
        }
    }

}
