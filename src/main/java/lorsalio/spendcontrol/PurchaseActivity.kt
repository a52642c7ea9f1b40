package lorsalio.spendcontrol

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import lorsalio.spendcontrol.billing.BillingClientLifecycle
import lorsalio.spendcontrol.billing.BillingConstants
import lorsalio.spendcontrol.databinding.ActivityPurchaseBinding
import com.android.billingclient.api.Purchase

/**
 * This Activity displays the full version offer with its purchasable items.
 * Use [BillingClientLifecycle] to connect to the Google Play BillingClient.
 */
class PurchaseActivity : MyActivity() {

  private lateinit var binding: ActivityPurchaseBinding
  private var billingClientLifecycle: BillingClientLifecycle? = null

  /**
   * 0 - unknown
   * 1 - have sku
   * -1 - not found sku
   */
  private var hasSku = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPurchaseBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.purchases)

    billingClientLifecycle = (application as AppSpendControl).billingClientLifecycle
    lifecycle.addObserver(billingClientLifecycle!!)

    // Each purchase update is scanned for a purchase in the PURCHASED state whose first product id
    // is in IN_APP_PRODUCTS; if several match, the last one in the list wins, and its product id
    // and order id are stored as the full version.
    billingClientLifecycle!!.purchaseUpdateEvent.observe(this) { purchases ->
      //To purchase several possible product:
      var foundPurchase: Purchase? = null
      var foundProduct = false
      purchases?.forEach { purchase ->
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
          BillingConstants.IN_APP_PRODUCTS.contains(purchase.products[0])) {
          foundProduct = true
          foundPurchase = purchase
        }
      }

      // With no matching purchase, including a null list, the full version is reset with an empty
      // product id and order id, so a refund or cancelled purchase shows the offer again.
      if (foundProduct && foundPurchase != null) {
        (application as AppSpendControl).setFullVersion(foundPurchase!!.products[0],foundPurchase!!.orderId)
      } else {
        (application as AppSpendControl).setFullVersion("","")
      }
      updateUI()
    }

    // The product details map is keyed by product id: null or empty sets hasSku to -1 (error
    // text), otherwise 1 (offer shown). A key missing from a non-empty map leaves that button with
    // a null price text.
    billingClientLifecycle!!.purchasesWithProductDetails.observe(this) {
      if (it == null || it.isEmpty()) {
        hasSku = -1
      } else {
        hasSku = 1
        binding.purchaseItem.productTitle.text = getString(R.string.full_version)
        binding.purchaseItem.productInfo.text = getString(R.string.full_version_info)
        binding.purchaseItem.buyButton.text = it["full_version"]?.oneTimePurchaseOfferDetails?.formattedPrice
        binding.purchaseItem.buyButton2.text = it["full_version2"]?.oneTimePurchaseOfferDetails?.formattedPrice
        binding.purchaseItem.buyButton3.text = it["full_version3"]?.oneTimePurchaseOfferDetails?.formattedPrice
      }
      updateUI()
    }
    // Each button starts the purchase flow for its own product id; the outcome comes back through
    // purchaseUpdateEvent above, not through this listener.
    binding.purchaseItem.buyButton.setOnClickListener {
      billingClientLifecycle!!.makePurchase(this, "full_version")
    }
    binding.purchaseItem.buyButton2.setOnClickListener {
      billingClientLifecycle!!.makePurchase(this, "full_version2")
    }
    binding.purchaseItem.buyButton3.setOnClickListener {
      billingClientLifecycle!!.makePurchase(this, "full_version3")
    }
  }

  private fun updateUI() {
    // All four views are hidden first so that at most one of them ends up visible after the checks
    // below.
    binding.purchaseItem.root.visibility = View.GONE
    binding.thanksText.visibility = View.GONE
    binding.errorText.visibility = View.GONE
    binding.progressBar.visibility = View.GONE

    // An owned full version takes priority over hasSku, so the thanks text shows even before
    // product details load.
    if ((application as AppSpendControl).isFullVersion) {
      binding.thanksText.visibility = View.VISIBLE
    } else {
      Log.d(TAG, "PurchaseActivity.updateUI hasSku=$hasSku")
      when (hasSku) {
        1 -> {
          binding.purchaseItem.root.visibility = View.VISIBLE
        }
        -1 -> {
          binding.errorText.visibility = View.VISIBLE
        }
        // hasSku stays 0 until the product details observer first fires, so the progress bar shows
        // while loading.
        0 -> {
          binding.progressBar.visibility = View.VISIBLE
        }
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only the action bar's home arrow closes the screen, yet true is returned for every item, so
    // each selection is reported as handled here.
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return true
  }
}
