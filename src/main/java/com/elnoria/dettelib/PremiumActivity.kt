/*
 * Shows the available subscription plans, lets the user pick one and starts the purchase for the
 * chosen plan. onCreate builds a BillingClient whose listener hands each successful purchase to
 * PurchasesHelper for verification. It then asks the helper to connect and load plans, with a
 * loading dialog shown until the callback arrives. The callback fills the list, preselects the
 * first plan and wires clicks that move the selection and refresh the summary text. The proceed
 * button reads the shared selectedProductDetails field, and onResume forwards the same
 * billingClient to the helper.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.elnoria.dettelib.adapters.SubscriptionAdapter
import com.elnoria.dettelib.databinding.ActivityPremiumBinding
import com.elnoria.dettelib.models.PremiumModel
import com.elnoria.dettelib.utils.PurchasesHelper
import com.google.gson.Gson

class PremiumActivity : BaseActivity() {
    private val TAG = "PremiumActivityTag"
    /**
     * Stays null until plans load, so tapping proceed before then falls into the "no plan
     * selected" toast.
     */
    var selectedProductDetails: ProductDetails? = null
    var adapter: SubscriptionAdapter? = null
    /**
     * Index in subsList of the plan now flagged as selected, kept so the next click can clear that
     * flag.
     */
    var prevClickPosition = 0
    lateinit var purchasesHelper: PurchasesHelper
    lateinit var billingClient: BillingClient
    lateinit var binding: ActivityPremiumBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        purchasesHelper = PurchasesHelper(this, this)
        binding.closeIcon.setOnClickListener {
            finish()
        }

        // Only the OK response is handled, and each returned purchase goes to the helper with this
        // same client; any other response code is ignored.
        billingClient = BillingClient.newBuilder(this)
        .enablePendingPurchases().setListener { billingResult: BillingResult, list: List<Purchase?>? ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (list == null) return@setListener
                    for (purchase in list) {
                        purchasesHelper.verifySubPurchase(purchase!!, billingClient)
                    }
                }

            }
        }.build()
        showLoadingDialog(supportFragmentManager)
        purchasesHelper.establishConnection(billingClient) { subsList ->
            hideLoadingDialog()
            Log.d(TAG, "onCreate: subs list = ${Gson().toJson(subsList)}")
            (subsList as MutableList<PremiumModel>).reverse()
            if (subsList.isNotEmpty()) {
                selectedProductDetails = subsList[0].productDetails
                prevClickPosition = 0
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                adapter = SubscriptionAdapter(this, subsList, object :
                    SubscriptionAdapter.ClickListener {
                    override fun onItemClick(position: Int, model: PremiumModel) {
                        // The old flag is cleared before the new one is set, so exactly one item
                        // stays selected; with prevClickPosition 0 and a click on 2, item 0 turns
                        // false, item 2 true and prevClickPosition becomes 2.
                        subsList[prevClickPosition].selected = false
                        prevClickPosition = position
                        subsList[position].selected = true
                        adapter?.setlist(subsList)
                        selectedProductDetails = model.productDetails

                        updateSelectedText(model.productDetails)
                    }

                })
                binding.recyclerView.adapter = adapter
                // If the preselected plan carries no ProductDetails, the summary text is hidden
                // instead of filled.
                selectedProductDetails?.let {
                    updateSelectedText(it)
                } ?: run {
                    binding.selectedPackageDetailsText.visibility = View.GONE
                }

            } else {
                Toast.makeText(
                    this@PremiumActivity,
                    getString(R.string.no_premium_offers_found),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        binding.proceedCard.setOnClickListener {
            selectedProductDetails?.let {
                purchasesHelper.launchPurchaseFlow(it, billingClient)
            } ?: run {
                Toast.makeText(
                    this@PremiumActivity,
                    getString(R.string.no_premium_plan_selected),
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
    }

    /**
     * Builds the summary from the price, a month count and a singular or plural unit; for
     * "one_year" with a last-phase price of "$9.99" it passes ("$9.99", "12", months text) to
     * for_of_use.
     */
    fun updateSelectedText(productDetails: ProductDetails) {
        // Price of the last pricing phase of the first offer, or "0" when there is no offer
        val size =
            productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size ?: -1
        val price: String? = if (size != -1) {
            productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(size - 1)?.formattedPrice
        } else {
            "0"
        }
        // Any product id other than the two listed counts as one month and uses the singular unit.
        val month = when (productDetails.productId) {

            "six_months" -> {
                "6"
            }

            "one_year" -> {
                "12"
            }

            else -> {
                "1"
            }
        }
        val monthText = when (productDetails.productId) {
            "six_months", "one_year" -> {
                R.string.months
            }

            else -> {
                R.string.month
            }
        }
        val text = getString(R.string.for_of_use, price, month, getString(monthText))
        binding.selectedPackageDetailsText.text = text

    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one after onCreate, so billingClient is
        // already initialized here.
        purchasesHelper.onResume(billingClient)
    }
}
