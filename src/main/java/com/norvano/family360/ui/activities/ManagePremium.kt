/*
 * Shows the view model's list of linked members in a recycler and buys extra links through a Play
 * Billing client this screen owns. The view model's list state fills the adapter, and its
 * product-detail state sets extraLinks, which stays null until the product query answers. The
 * client is built and connected in onCreate, and only after setup returns OK does the view model
 * query the product and consume purchases. The adapter's limit callback and the increment button
 * both start the purchase flow, and each purchase the client reports comes back through
 * onPurchasesUpdated to the view model.
 */
package com.norvano.family360.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.norvano.family360.R
import com.norvano.family360.adaptors.ManagePremRecyclerAdaptor
import com.norvano.family360.databinding.ManagePremiumBinding
import com.norvano.family360.other.Extra
import com.norvano.family360.ui.viewModels.ListDataViewState
import com.norvano.family360.ui.viewModels.UIViewState
import com.norvano.family360.ui.viewModels.ViewModelManagePremium

/**
 * The family pack's payee links and unlinks the members of their circles; when the pack is full,
 * more links are bought through Google Play and counted when the purchase is consumed.
 */
class ManagePremium : AppCompatActivity(), ManagePremRecyclerAdaptor.OnLinkingLimitReached, PurchasesUpdatedListener {
    private val viewModel: ViewModelManagePremium by viewModels()
    lateinit var binding: ManagePremiumBinding
    private var billingClient: BillingClient? = null
    private var extraLinks: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_premium)
        // Setting the callback lets the adapter call startPurchaseFlowToExtendFamilyPack through
        // the OnLinkingLimitReached interface.
        val adapter = ManagePremRecyclerAdaptor(this).also { it.callback = this }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.imgBack.setOnClickListener { finish() }
        binding.incrementPremiumLinkingBtn.setOnClickListener { startPurchaseFlowToExtendFamilyPack() }
        viewModel.listDataViewState.observe(this) { state ->
            if (state is ListDataViewState.Data) {
                // Other list states are ignored. An empty Data list shows the empty view and still
                // resets the adapter, and every update redraws the whole list.
                binding.emptyView.visibility = if (state.list.isEmpty()) View.VISIBLE else View.GONE
                adapter.setList(state.list)
                adapter.notifyDataSetChanged()
            }
        }
        // Only a ProductDetail state changes extraLinks. It is read when a purchase starts, so a
        // tap before it arrives shows the full-pack message.
        viewModel.uiViewState.observe(this) { state -> if (state is UIViewState.ProductDetail) extraLinks = state.productID }
        Extra.getMaxLinkedPremiumAccountsValue { }
        viewModel.accumulateInventory()
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build().also { client ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Querying and consuming need a ready connection, so a failed setup leaves
                    // extraLinks null and nothing consumed.
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                    viewModel.queryInAppProduct(client)
                    viewModel.consumeAllProducts(client)
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /** Buys more links, when Google Play has offered them; else tells that the pack is full. */
    override fun startPurchaseFlowToExtendFamilyPack() {
        val product = extraLinks
        if (product == null) {
            Toast.makeText(this, R.string.premium_link_fail_limit_reached_message, Toast.LENGTH_LONG).show()
            return
        }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())).build()
        // The outcome of the flow arrives later in onPurchasesUpdated, not as a return value here.
        billingClient?.launchBillingFlow(this, params)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Purchases are handed on only while the client exists, since handlePurchase takes it.
        // Results other than OK, such as a cancelled flow, hand nothing on.
        val client = billingClient ?: return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases?.forEach { viewModel.handlePurchase(it, client) }
    }

    override fun onDestroy() {
        // The connection opened in onCreate is released here, before the activity goes.
        billingClient?.endConnection()
        super.onDestroy()
    }
}
