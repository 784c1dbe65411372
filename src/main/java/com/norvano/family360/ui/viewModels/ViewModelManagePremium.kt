/*
 * Builds the user list for a premium-linking screen and handles the in-app product that raises how
 * many premium accounts can be linked. accumulateInventory reads the owner's subscription for
 * linked ids, then the owner's circles, then each circle's members. After that it fetches user
 * info for linked ids not found among a circle's members. Every user goes through addToList, which
 * stores it by uid and republishes the list, then publishes again once premium and linked status
 * arrive. On the billing side, product details and the raised capacity are posted to uiViewState,
 * and each purchase is consumed only after the capacity is stored.
 */
package com.norvano.family360.ui.viewModels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.norvano.family360.dataModels.ModelPremiumUser
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.dataModels.ModelUser
import com.norvano.family360.other.Extra
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

class ViewModelManagePremium : ViewModel() {

    val TAG = ViewModelManagePremium::class.java.simpleName
    /**
     * The only product queried in queryInAppProduct, as an INAPP product.
     */
    private val productId = "com.family360.increment_premium_linking_capacity"

    // UI State for ViewModel
    private val _uiViewState = MutableLiveData<UIViewState>()
    /**
     * Same object as _uiViewState, so billing callbacks that post to the private field reach
     * observers of this one.
     */
    val uiViewState: MutableLiveData<UIViewState> = _uiViewState

    // List Data State
    private val _listDataViewState = MutableLiveData<ListDataViewState>()
    val listDataViewState: MutableLiveData<ListDataViewState> = _listDataViewState

    /**
     * Keyed by uid, so a user reached through several circles or through linkedIds keeps one entry
     * and later adds replace earlier ones; list order follows the HashMap, not arrival.
     */
    private val adapterDataHashMap: HashMap<String, ModelPremiumUser> = HashMap()


    /**
     * Stays null until accumulateInventory gets the owner's subscription; while null, every status
     * check falls through to a network request.
     */
    private var linkedIds: Set<String>? = null

    internal fun addToList(b: ModelPremiumUser) {

        /*Our own uid is never listed; only publish the list while it is still empty*/
        if (b.uid == Utils.getUid()) {
            if (adapterDataHashMap.isEmpty()) {
                _listDataViewState.value = ListDataViewState.Data(adapterDataHashMap.values.toList())
            }
            return
        }

        // Replaces any earlier entry for this uid.
        adapterDataHashMap[b.uid] = b

        /* Not waiting for the premium and linked status to load up UI */
        _listDataViewState.value = ListDataViewState.Data(adapterDataHashMap.values.toList())


        // The callback receives the same model after its flags were changed, so storing b again
        // and republishing shows the new flags; if the subscription lookup returns null the
        // callback never runs and the user stays non-premium.
        getPremiumAndIsLinkedStatus(b) {
            adapterDataHashMap[it.uid] = b
            _listDataViewState.value = ListDataViewState.Data(adapterDataHashMap.values.toList())
        }
    }

    private fun dummyModelPremiumUser(index: Int): ModelPremiumUser {
        val uid = Utils.getUniqueId()
        return ModelPremiumUser(
            uid,
            isPremiumUser = false,
            isLinkedAccount = false,
            uid = uid

        )
    }

    /**
     * Each placeholder gets a fresh unique id, so none overwrite each other in the map.
     */
    private fun addDummyUsers(number: Int) {
        for (index in 0 until number) {
            addToList(dummyModelPremiumUser(index))
        }
    }

    /**
     * A null set does nothing; each uid is a separate request whose result is added whenever it
     * arrives, in no fixed order.
     */
    internal fun fetchExtraIdsInfo(extraIds: Set<String>?) {

        extraIds?.let {

            for (uid in it) {
                Presenter.taskForGETRequest(
                    References.toReference(References.usersInfo(uid)),
                    ModelUser::class.java
                ) { result, _ ->

                    result?.let { userResult ->

                        /*Might of null -> when user has removed linked account -> plus that
                         * account was the last account in the linking set*/
                        userResult.userId?.let { id ->
                            Log.d(TAG, "The user is $userResult")

                            addToList(
                                ModelPremiumUser(
                                    name = userResult.userName, isPremiumUser = false,
                                    isLinkedAccount = false, uid = id
                                )
                            )

                        }

                    }

                }
            }


        }
    }

    /**
     * Starts from the owner's member circles and appends the circle ids stored as values of
     * unsharingLocationCirclesList; if isAMemberOfCircles is null only those values are used.
     */
    private fun getAllUsersFromAllCircles(linkedIds: Set<String>?) {
        var circlesList: ArrayList<String> = arrayListOf()

        Presenter.taskForFreshGETRequest(
            References.getUrl(References.usersInfo(Utils.getUid())),
            ModelUser::class.java
        ) { result, _ ->

            result?.let {

                /*IDs of circles associated with account owner*/
                it.isAMemberOfCircles?.let { myCircleIds ->
                    circlesList = myCircleIds

                }

                /*IDs of circles and usernames of folks we are currently intending to stop sharing
                 * location with*/
                it.unsharingLocationCirclesList?.let { circlesUsernames ->
                    for (circleId in circlesUsernames.values) {
                        // circlesList was assigned the model's own list, not a copy, so this
                        // append also lands in that list.
                        circlesList.add(circleId)
                    }

                }

                getGroupsInArraylist(circlesList, linkedIds)

            }

        }

    }

    /**
     * Linked ids are checked per circle, so with linkedIds {a,b}, circle one {a,c} fetches b and
     * circle two {b} fetches a; the repeats collapse in the map by uid.
     */
    internal fun getGroupsInArraylist(circlesList: java.util.ArrayList<String>, linkedIds: Set<String>?) {
        for (circleID in circlesList) {

            Presenter.getFreshListOfMembersInCircle(circleID) { responseList ->
                val allUsers = mutableSetOf<String>()

                responseList.forEach { user ->
                    user?.uid?.let { uid ->
                        allUsers.add(uid)
                        addToList(
                            ModelPremiumUser(
                                name = user.userName, isPremiumUser = false,
                                isLinkedAccount = false, uid = uid
                            )
                        )
                    }
                }

                // minus builds a new set; when linkedIds is null this passes null and nothing is
                // fetched.
                fetchExtraIdsInfo(linkedIds?.minus(allUsers))
            }

        }

    }

    /**
     * A linked id is marked linked and premium at once without a request. Otherwise any
     * subscription record marks the user premium, and linked only when its linkersUid is the
     * current uid.
     */
    private fun getPremiumAndIsLinkedStatus(
        model: ModelPremiumUser, completion: (ModelPremiumUser) -> Unit
    ) {

        if (linkedIds?.contains(model.uid) == true) {
            model.isLinkedAccount = true
            model.isPremiumUser = true
            completion(model)
        } else {
            Presenter.taskForFreshGETRequest(
                References.toReference(References.getSubscription(model.uid)),
                ModelSubscription::class.java
            ) { result, _ ->
                result?.let{
                    model.isPremiumUser = true

                    if(it.linkersUid == Utils.getUid()){
                        model.isLinkedAccount = true

                    }

                    completion(model)
                }
            }
        }

    }

    /**
     * Entry point for the list; linkedIds is stored before the circle walk starts, so the status
     * checks that follow can use it.
     */
    fun accumulateInventory() {

        Presenter.taskForFreshGETRequest(
            References.getUrl(References.getSubscription(Utils.getUid())),
            ModelSubscription::class.java
        ) { result, _ ->

            result?.let {

                // Only the keys of linkedPremiumAccounts are kept, as uids.
                linkedIds = it.linkedPremiumAccounts?.keys

                getAllUsersFromAllCircles(linkedIds)

            }

        }

    }

    /**
     * Picks up purchased products that were never consumed, so their quantity is still added to
     * the capacity.
     */
    fun consumeAllProducts(billingClient: BillingClient){

        // Consume every in-app purchase that is still pending

        val consumeParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)

        // Purchases are handled only when the query's response code is OK; other results are
        // dropped.
        billingClient.queryPurchasesAsync(consumeParams.build()){ billingResult, purchases ->

            // Only handle the purchases if the query succeeded
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "The number of purchases left to consume are ${purchases.size}")
                for (purchase in purchases) {
                    handlePurchase(purchase, billingClient)
                }
            }

        }


    }

    /**
     * Returns early for a null purchase, one not in the PURCHASED state, or one without a token,
     * so those are never counted or consumed.
     */
    fun handlePurchase(purchase: Purchase?, billingClient: BillingClient) {
        Log.d(TAG, "We are handling a purchase ${purchase?.let { getProductId(it) }} and ${purchase?.quantity}")
        // Purchase retrieved from BillingClient#queryPurchasesAsync or your
        // PurchasesUpdatedListener.

        if (purchase == null) return
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val purchaseToken = purchase.purchaseToken ?: return

        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()


        // Example: stored capacity 3 and purchase quantity 2 give 5, which is saved and posted.
        // Consuming comes last, so the purchase stays unconsumed until the new value is written;
        // the consume result is only logged.
        Extra.getMaxLinkedPremiumAccountsValue { currPremiumCapacity ->

            // Since the newer purchase hasn't been consumed -> that's why it's not reflected in
            // the currentCapacity
            val incrementCurrCapacity = currPremiumCapacity + purchase.quantity

            Extra.updateLinkedPremiumAccountsValue(incrementCurrCapacity)
            // postValue is used because LiveData accepts it from any thread, unlike setting value.
            _uiViewState.postValue(
                UIViewState.UpdatedPremiumLinkLimit(incrementCurrCapacity)
            )


            billingClient.consumeAsync(consumeParams) { _, _ ->
                Log.d(TAG, "Just finished consuming purchase")


            }

        }

    }

    /**
     * Requests details for the single productId and posts each detail returned with an OK
     * response.
     */
    fun queryInAppProduct(billingClient: BillingClient) {

        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)


        billingClient.queryProductDetailsAsync(params.build()) { billingResult,
                                                                 productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetails in productDetailsList) {
                    processPurchase(productDetails)
                }
            }


        }
    }

    /**
     * Wraps the details in UIViewState.ProductDetail for observers of uiViewState.
     */
    private fun processPurchase(product: ProductDetails) {

        try {
            _uiViewState.postValue(
                UIViewState.ProductDetail(
                    productID = product
                )
            )
        } catch (ex: Exception) {
        }
    }


}
