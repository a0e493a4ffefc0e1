/*
 * Runs the subscription flow on the Play Billing library. It connects a BillingClient, loads three
 * subscription products as PremiumModel plans, launches purchases, acknowledges them and keeps the
 * premium flags in PrefsHelper up to date. establishConnection, getProductsList,
 * launchPurchaseFlow and onResume use a client passed in by the caller, while verifyFromToken and
 * restorePurchases each build their own. When setup or the product query fails, the
 * "premium_shown" flag decides what happens: the first failure sets the flag and opens
 * MainActivity, and later failures show a dialog whose OK finishes the activity.
 */
package com.elnoria.dettelib.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.R
import com.elnoria.dettelib.models.PremiumModel
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "PurchasesHelperTag"

/**
 * context is used for dialogs, toasts, strings and new billing clients, so it must be able to host
 * a dialog. activity is finished from the error dialog and hosts the purchase flow.
 */
class PurchasesHelper(private val context: Context, private val activity: Activity) {

    /**
     * Holds the premium, purchase-token and premium-shown flags that the branches below read and
     * write.
     */
    var prefsHelper = PrefsHelper(context)

    /**
     * onEstablishConnection receives the sorted plans only after setup and the product query both
     * succeed. On failure it is not called, and the fallback navigation runs instead.
     */
    fun establishConnection(billingClient: BillingClient, onEstablishConnection : (List<PremiumModel>) -> Unit) {
        Log.d(TAG, "establishConnection: ")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(TAG, "onBillingSetupFinished: billing setup finished")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onBillingSetupFinished: billing setup result is Ok")
                    getProductsList(billingClient,onEstablishConnection)
                } else {
                    Log.d(
                        TAG,
                        "onBillingSetupFinished: billing setup result is not OK, respnse code = ${billingResult.debugMessage}"
                    )
                    // On the first failure the flag is false: the user goes through to
                    // MainActivity and the flag is set. Once the flag is set, later failures show
                    // this dialog. Any exception while building or showing the dialog, such as a
                    // context that cannot host one, is swallowed.
                    if (prefsHelper.isPremiumShown()){
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                //AlertDialog
                                AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.google_account))
                                    .setMessage(context.getString(R.string.play_billing_error))
                                    .setPositiveButton(
                                        context.getString(R.string.ok)
                                    ) { _, _ ->
                                        activity.finish()
                                    }.show()
                            } catch (e: Exception) {
                            }
                        }
                    }else{
                        // The flag is saved before navigating, so the next failure takes the
                        // dialog branch.
                        CoroutineScope(Dispatchers.Main).launch {
                            prefsHelper.setPremiumShown(true)
                            context.clearBackStackAndOpen(MainActivity::class.java)
                        }

                    }

                }
            }

            // Reconnects at once with the same client and callback. Each successful reconnect
            // queries the products again, so the callback can fire more than once.
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: billing service disconnected")
                establishConnection(billingClient,onEstablishConnection)

            }

        })
    }

    fun getProductsList(billingClient: BillingClient, onProductList: (List<PremiumModel>) -> Unit) {
        // Ids that the store does not know are absent from the result list.
        val productList = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder().setProductId("one_month")
                .setProductType(BillingClient.ProductType.SUBS).build(),
            QueryProductDetailsParams.Product.newBuilder().setProductId("six_months")
                .setProductType(BillingClient.ProductType.SUBS).build(),
            QueryProductDetailsParams.Product.newBuilder().setProductId("one_year")
                .setProductType(BillingClient.ProductType.SUBS).build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            productList
        ).build()

        // Only the list size is checked, not billingResult. An empty list, whatever the response
        // code, leads to the same fallback as a failed connection.
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            Log.d(TAG, "showProducts: query product details list size = ${productDetailsList.size}")
            if (productDetailsList.size > 0) {
                // The guard checks only the first returned product: its first offer must have at
                // least one pricing phase.
                if (productDetailsList[0].subscriptionOfferDetails != null
                    && productDetailsList[0].subscriptionOfferDetails!![0]?.pricingPhases != null
                    && productDetailsList[0].subscriptionOfferDetails!![0]?.pricingPhases?.pricingPhaseList != null
                    && productDetailsList[0].subscriptionOfferDetails!![0]?.pricingPhases?.pricingPhaseList?.size!! > 0){
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO) {
                            // Waits two seconds off the main thread before building the plans, so
                            // the callback comes no sooner than that.
                            delay(2000)
                        }
                        val productPlanList = ArrayList<PremiumModel>()
                        // Number of pricing phases in the first product's first offer. The guard
                        // above makes it at least 1.
                        val size =
                            productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size ?: -1
                        var list = productDetailsList.sortedBy {
                            it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
                        }
                        if (size != -1) {
                            // Sorts ascending by the price at index size - 1. That index is taken
                            // from the first product and applied to every product's first offer.
                            // Example: if the first offer has phases [free trial, recurring], size
                            // is 2 and every product is ordered by its phase 1, the recurring
                            // price. A null price sorts first.
                            list = productDetailsList.sortedBy {
                                it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(size - 1)?.priceAmountMicros
                            }
                        }
                        list.forEachIndexed { index, productDetails ->
                            var timePeriod = productDetails.productId
                            // Each product uses its own last phase here, and these values feed
                            // only the log line below.
                            val pricingPhasesSize =
                                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size ?: -1
                            var formatedPrice =
                                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                            var billingCycle =
                                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingCycleCount
                            var priceInMicros =
                                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
                            if (pricingPhasesSize != -1) {
                                formatedPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(pricingPhasesSize - 1)?.formattedPrice
                                billingCycle =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(pricingPhasesSize - 1)?.billingCycleCount
                                priceInMicros =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(pricingPhasesSize - 1)?.priceAmountMicros
                            }
                            Log.d(
                                TAG,
                                "showProducts: product details, time period = $timePeriod, pricingPhasesSize = ${pricingPhasesSize}, " +
                                        " formated price = $formatedPrice, billing cycle = $billingCycle, price micros = $priceInMicros"
                            )
                            // Only the last item of the sorted list is flagged, so the plan with
                            // the highest sort price is the best deal. For prices 4.99, 19.99 and
                            // 39.99, the 39.99 plan is flagged.
                            val isBestDeal = index == list.size - 1
                            // The first PremiumModel argument is always empty here. Each plan
                            // carries the full ProductDetails, which is the type
                            // launchPurchaseFlow takes.
                            productPlanList.add(
                                PremiumModel("", isBestDeal, productDetails)
                            )
                        }
                        // Runs on the main thread, with the plans in sorted order.
                        onProductList(productPlanList)
                    }
                }else{
                    // Same fallback as a failed connection: the dialog once premium_shown is set,
                    // otherwise set the flag and open MainActivity.
                    if (prefsHelper.isPremiumShown()){
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                //AlertDialog
                                AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.google_account))
                                    .setMessage(context.getString(R.string.play_billing_error))
                                    .setPositiveButton(
                                        context.getString(R.string.ok)
                                    ) { _, _ ->
                                        activity.finish()
                                    }.show()
                            } catch (e: Exception) {
                            }
                        }
                    }else{
                        CoroutineScope(Dispatchers.Main).launch {
                            prefsHelper.setPremiumShown(true)
                            context.clearBackStackAndOpen(MainActivity::class.java)
                        }
                    }

                }
            } else {
                // Empty product list: the same premium_shown fallback.
                if (prefsHelper.isPremiumShown()){
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            //AlertDialog
                            AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.google_account))
                                .setMessage(context.getString(R.string.play_billing_error))
                                .setPositiveButton(
                                    context.getString(R.string.ok)
                                ) { _, _ ->
                                    activity.finish()
                                }.show()
                        } catch (e: Exception) {
                        }
                    }
                }else{
                    CoroutineScope(Dispatchers.Main).launch {
                        prefsHelper.setPremiumShown(true)
                        context.clearBackStackAndOpen(MainActivity::class.java)
                    }

                }

            }
        }
    }

    /**
     * Buys the product's first subscription offer, and a product with no subscription offers makes
     * offerDetails!! throw. The purchase result goes to the PurchasesUpdatedListener of the passed
     * client, not back to this method.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, billingClient: BillingClient) {
        val offerDetails = productDetails.subscriptionOfferDetails
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).setOfferToken(offerDetails!![0].offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList).build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }


    /**
     * Acknowledges a purchase token directly. Unlike verifySubPurchase, it stores only the premium
     * flag and not the token.
     */
    fun verifyFromToken(token: String) {
        Log.d(TAG, "verifyFromToken: token received")
        lateinit var billingClient: BillingClient
        // lateinit lets the listener refer to the client built in this same expression. Purchased
        // items reported to the listener go through verifySubPurchase.
        billingClient =
            BillingClient.newBuilder(context).enablePendingPurchases().setListener { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    for (purchase in list) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            verifySubPurchase(purchase, billingClient)
                        }
                    }
                }
            }.build()
        val acknowledgePurchaseParam = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token).build()

        billingClient.acknowledgePurchase(acknowledgePurchaseParam) { billingResult ->
            Log.d(
                TAG,
                "verifyFromToken: verify purchases response code = ${billingResult.responseCode}"
            )
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "verifyFromToken: response code is OK")
                // Premium is saved before the one-second pause, the toast and the restart, so it
                // is stored even if the later steps do not run.
                CoroutineScope(Dispatchers.Main).launch {
                    prefsHelper.setPremium(true)
                    withContext(Dispatchers.IO) {
                        delay(1000)
                    }
                    Toast.makeText(
                        context,
                        context.getString(R.string.subscribed_successfully_enjoy),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // Clears the back stack, so the purchase screens cannot be returned to.
                    context.clearBackStackAndOpen(MainActivity::class.java)
                }
            } else {
                Log.d(TAG, "verifyFromToken: response code not OK")
            }
        }
    }

    /**
     * Acknowledges the purchase. On success it stores premium and the purchase token, waits a
     * second, shows a toast and reopens MainActivity with a cleared back stack. On failure it only
     * writes a log line, and the stored flags stay as they were.
     */
    fun verifySubPurchase(purchases: Purchase, billingClient: BillingClient) {

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchases.purchaseToken)
                .build()



        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            Log.d(TAG, "verifySubPurchase: verify purchases response")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "verifySubPurchase: response code is OK")
                CoroutineScope(Dispatchers.Main).launch {
                    prefsHelper.setPremium(true)
                    prefsHelper.setPurchaseToken(purchases.purchaseToken)
                    withContext(Dispatchers.IO) {
                        delay(1000)
                    }
                    Toast.makeText(
                        context,
                        context.getString(R.string.subscribed_successfully_enjoy),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    context.clearBackStackAndOpen(MainActivity::class.java)
                }
            } else {
                Log.d(TAG, "verifySubPurchase: response code not OK")
            }
        }
        // These lines run right after the request is sent, before the acknowledgement result
        // arrives.
        Log.d(TAG, "Purchase Token: received")
        Log.d(TAG, "Purchase Time: ${purchases.purchaseTime}")
        Log.d(TAG, "Purchase OrderID: ${purchases.orderId}")
    }

    /**
     * Acknowledges subscriptions that are purchased but not yet acknowledged. Pending and already
     * acknowledged ones are skipped, so a completed purchase does not trigger the restart again.
     */
    fun onResume(billingClient: BillingClient) {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.SUBS
            ).build()
        ) { billingResult, list ->
            Log.d(TAG, "onResume: list size = ${list.size}")
            Log.d(TAG, "onResume: list in json = ${Gson().toJson(list)}")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "onResume: response code OK")
                for (purchase in list) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            verifySubPurchase(
                                purchase, billingClient
                            )
                        }
                    }

                }
            } else {
                Log.d(TAG, "onResume: response code not okay")
            }
        }
    }

    /**
     * Rebuilds the premium state from the store. A new client with a no-op update listener
     * connects, queries subscriptions and reports the result. Each failure path shown sets premium
     * to false and reports false. A disconnect only logs, so in that case the callback may never
     * run.
     */
    fun restorePurchases(onPremiumStatusChanged : (Boolean) -> Unit){
        lateinit var billingClient: BillingClient
        // lateinit for the same reason as in verifyFromToken: the setup callback refers to this
        // client.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener { _, _ ->
        }.build()
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    Log.d(TAG, "onBillingServiceDisconnected: billing disconnected")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Log.d(TAG, "onBillingSetupFinished: filling setup finished")
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "onBillingSetupFinished: billing setup result OK")
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), object :
                            PurchasesResponseListener {
                            override fun onQueryPurchasesResponse(
                                billingResult: BillingResult,
                                list: MutableList<Purchase>
                            ) {
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    Log.d(TAG, "onBillingSetupFinished: query purchases response code OK")
                                    // Pending purchases are dropped, and when there are several
                                    // purchases only the first one's token is stored. Example:
                                    // [PENDING, PURCHASED] stores the second item's token.
                                    val purchasedList = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                                    if(purchasedList.isNotEmpty()){
                                        Log.d(TAG, "restore purchase: purchase token received")
                                        Log.d(TAG, "restore purchase: purchased product Id = ${purchasedList[0].products[0]}")
                                        prefsHelper.setPremium(true)
                                        prefsHelper.setPurchaseToken(purchasedList[0].purchaseToken)
                                        onPremiumStatusChanged(true)
                                    }else{
                                        Log.d(TAG, "onBillingSetupFinished: no purchases found")
                                        prefsHelper.setPremium(false)
                                        onPremiumStatusChanged(false)
                                    }
                                }else{
                                    Log.d(TAG, "onBillingSetupFinished: query purchases response code not OK")
                                    // A failed query clears the premium flag, the same as finding
                                    // no purchases.
                                    prefsHelper.setPremium(false)
                                    onPremiumStatusChanged(false)
                                }

                            }

                        })
                    }else{
                        Log.d(TAG, "onBillingSetupFinished: billing setup result not OK")
                        prefsHelper.setPremium(false)
                        onPremiumStatusChanged(false)
                    }
                }

            }
        )
    }
}
