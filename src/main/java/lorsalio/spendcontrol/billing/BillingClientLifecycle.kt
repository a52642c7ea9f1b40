/*
 * Runs the Play Billing flow. The onCreate of an observed lifecycle opens the shared connection. A
 * successful setup queries product details and owned purchases, and observers receive the results
 * through two LiveData streams. Every purchase list, whether the app queried it or the store
 * reported it, passes through processPurchases, which requests acknowledgements before publishing.
 * makePurchase can start a flow only once the details map has been filled, and consuming a product
 * queries the purchases again so observers see the change.
 */
package lorsalio.spendcontrol.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Keeps one connection to Play Billing for the whole app. Activities observe it through their
 * lifecycle; it publishes the owned purchases and the details of [BillingConstants.IN_APP_PRODUCTS].
 * When the store cannot be reached, the product details come out empty and no purchase is reported.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The single shared instance lives here, built on first request from the Application passed
     * in.
     */
    companion object {
        private const val TAG = "BillingLifecycle"

        @Volatile
        private var instance: BillingClientLifecycle? = null

        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(app).also { instance = it }
            }
    }

    /**
     * Receives every purchase list that the store reports or a query returns, pending ones
     * included, after acknowledgement has been requested for new purchases.
     */
    private val _purchaseUpdateEvent = MutableLiveData<List<Purchase>>()
    val purchaseUpdateEvent: LiveData<List<Purchase>> get() = _purchaseUpdateEvent

    /**
     * Maps each product id to its store details. It is posted empty when setup fails, the service
     * disconnects or the details query fails.
     */
    private val _purchasesWithProductDetails = MutableLiveData<Map<String, ProductDetails>>()
    val purchasesWithProductDetails: LiveData<Map<String, ProductDetails>> get() = _purchasesWithProductDetails

    /**
     * Null until the first onCreate, then reused by every later lifecycle owner.
     */
    private var billingClient: BillingClient? = null

    /**
     * The client is built only once. A later owner reuses it and starts a connection only when the
     * client is not ready, which also reconnects after a disconnect.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val client = billingClient ?: BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { billingClient = it }
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // On any code other than OK, an empty map is posted so that screens waiting for prices see
        // no products rather than nothing at all.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryProductDetails()
            queryPurchases()
        } else {
            _purchasesWithProductDetails.postValue(emptyMap())
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        // No reconnect is attempted here. A new connection starts only on the next onCreate of an
        // observing owner.
        _purchasesWithProductDetails.postValue(emptyMap())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode}")
        // Codes other than OK, such as a cancelled purchase flow, are ignored. A null list on OK
        // is treated as empty, so observers then receive an empty list.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(purchases ?: emptyList())
        }
    }

    /**
     * Asks for all the listed one-time products in one request. For example, if the store returns
     * details only for "full_version" and "full_version2", the map has those two keys, and
     * makePurchase for "full_version3" does nothing.
     */
    private fun queryProductDetails() {
        val products = BillingConstants.IN_APP_PRODUCTS.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient?.queryProductDetailsAsync(params) { billingResult, result ->
            val details = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                result.productDetailsList.associateBy { it.productId }
            } else {
                emptyMap()
            }
            _purchasesWithProductDetails.postValue(details)
        }
    }

    private fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        // On failure nothing is posted, so observers keep the last purchase list they received.
        billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchases(purchases)
            }
        }
    }

    private fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Only completed purchases not yet acknowledged are acknowledged. Pending ones are
            // skipped here and are acknowledged only when a later list shows them as PURCHASED.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) { result ->
                    Log.d(TAG, "acknowledgePurchase: ${result.responseCode}")
                }
            }
        }
        // postValue is used because the store's callbacks may arrive off the main thread.
        _purchaseUpdateEvent.postValue(purchases)
    }

    /**
     * Starts the store's purchase flow for the product; nothing happens while its details are unknown.
     */
    fun makePurchase(activity: Activity, productId: String) {
        // Reads the details map as it stands at call time, so a call made before the details query
        // finishes returns without a flow.
        val productDetails = purchasesWithProductDetails.value?.get(productId) ?: return
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
            .build()
        billingClient?.launchBillingFlow(activity, params)
    }

    /**
     * Consumes the owned purchase of the product, so that it can be bought again.
     */
    fun consumeInappPurchase(activity: Activity, productId: String) {
        val client = billingClient ?: return
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        // Every owned purchase that contains the product is consumed. If the query fails, nothing
        // is consumed and nothing is reported back.
        client.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
            purchases.filter { it.products.contains(productId) }.forEach { purchase ->
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.consumeAsync(consumeParams) { result, _ ->
                    Log.d(TAG, "consume $productId by ${activity.localClassName}: ${result.responseCode}")
                    // After a successful consume, purchases are queried again so observers receive
                    // the list without the product.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) queryPurchases()
                }
            }
        }
    }
}
