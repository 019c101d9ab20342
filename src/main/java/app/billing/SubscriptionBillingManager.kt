/*
 * Wraps a Play Billing client for a single Subscription. It connects when built, matches owned
 * subscription purchases against the subscription's available products, acknowledges new purchases
 * and launches purchase or replacement flows. Each outcome goes to the BillingEventListener. Work
 * that needs a connection passes through runWhenConnected, which connects first if needed and then
 * runs matchPurchasesForSubscription before any queued action. That matching step fills the shared
 * purchase, sku and purchaseToken fields, which launchBillingFlow later reads to build a
 * replacement flow. Purchase updates arrive in onPurchasesUpdated, because init registers this
 * instance as the client's listener.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.billing.SubscriptionBillingManager.BillingEventListener

/**
 * When activity is null, launchBillingFlow still builds parameters but never opens the purchase
 * screen. queryOnStart decides whether matching also triggers a history query or a validation.
 */
class SubscriptionBillingManager(private val activity: Activity?, private val billingSetUpConnectionListener: BillingEventListener, private val subscription: Subscription, private val queryOnStart: Boolean) : PurchasesUpdatedListener {
    private val billingClient: BillingClient
    /**
     * Maps a SKU type to product IDs; init fills only the subscription type, so getSkuList returns
     * null for any other type.
     */
    private val skuListsByType = HashMap<String, List<String>>()
    fun getSkuList(type: String): List<String>? {
        return skuListsByType[type]
    }

    /**
     * Set by matchPurchasesForSubscription from a matching owned purchase. purchaseToken is
     * cleared at the start of each match, while purchase and sku keep their previous values until
     * a new match is found.
     */
    var purchase: Purchase? = null
        private set
    var purchaseToken: String? = null
        private set
    var sku: String? = null
        private set
    /**
     * Set true by launchBillingFlow before connecting, and false by init and querySkuDetails.
     * runWhenConnected reads it to decide whether an owned purchase stops the queued action.
     */
    var flowInProgress = false
        private set

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (purchases != null) {
            // With purchases present, codes 0 and 7 both handle only the first purchase in the
            // list. Without purchases, 0 or 7 reports setup finished, 5 reports a cancelled flow,
            // 1 is ignored and any other code reports billing unavailable.
            if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
                handlePurchase(purchases.first())
            } else {
                billingSetUpConnectionListener.onBillingUnavailable()
            }
        } else {

            if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
                billingSetUpConnectionListener.onSetupFinished()
            } else if (billingResult.responseCode == 5) {
                billingSetUpConnectionListener.onBillingFlowCancelled()
            } else if (billingResult.responseCode != 1) {
                billingSetUpConnectionListener.onBillingUnavailable()
            }
        }
    }

    /**
     * A purchased but unacknowledged purchase is acknowledged, and success is reported only when
     * the acknowledgement returns code 0. An already acknowledged purchase is reported directly
     * only when queryOnly is set, as validatePurchase does. A purchase in any other state takes
     * neither branch.
     */
    private fun handlePurchase(purchase: Purchase, queryOnly: Boolean = false) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            billingSetUpConnectionListener.onLoadingChanged(true)
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(
                params
            ) { billingResult ->
                if (billingResult.responseCode == 0) {
                    billingSetUpConnectionListener.onPurchaseSucceeded(purchase)
                }
            }
        } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && queryOnly) {
            billingSetUpConnectionListener.onPurchaseSucceeded(purchase)
        }
    }

    /**
     * Returns true when an owned subscription purchase has a SKU listed in availableProducts. It
     * uses the synchronous queryPurchases, so the client must already be ready. With queryOnStart
     * set, a miss queries the purchase history and a hit validates the stored purchase. When
     * availableProducts is null it returns false and leaves every field untouched.
     */
    private fun matchPurchasesForSubscription(skuDetails: Subscription): Boolean {
        val availableSkus = skuDetails.availableProducts
        var foundPurchase = false

        if (availableSkus != null) {
            purchaseToken = null
            var queryUserSubscriptions = true
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            val purchases = result.purchasesList
            if (purchases != null) {
                for (availableSku in availableSkus) {
                    for (purchase in purchases) {
                        if (availableSku == purchase.sku) {
                            this.purchase = purchase
                            sku = purchase.sku
                            purchaseToken = purchase.purchaseToken
                            queryUserSubscriptions = false
                            foundPurchase = true
                            break
                        }
                    }
                }
            }
            if (queryOnStart) {
                if (queryUserSubscriptions) {
                    queryUserSubscriptions()
                } else {
                    // This passes the purchase property just filled by the loop, since the loop
                    // variable is out of scope here.
                    validatePurchase(purchase)
                }
            }
        }
        return foundPurchase
    }

    /**
     * A null status, or one containing "unsubscribed", forwards the purchase to onPurchaseUpdated.
     * Otherwise the purchase is reported as succeeded again only when its SKU equals the non-empty
     * downgrade option saved in SubscriptionPrefs. A null stored subscription does nothing.
     */
    private fun validatePurchase(purchase: Purchase?) {
        // handle according to subscription status
        val subscriptionStatus = UserProfileManager.getSubscription()
        if (subscriptionStatus != null) {
            val status = subscriptionStatus.subscriptionStatus
            if (status == null || status.contains("unsubscribed")) {
                billingSetUpConnectionListener.onPurchaseUpdated(purchase)
            } else {
                val productId = SubscriptionPrefs(
                    ForesightApplication.getInstance()
                ).subscriptionDowngradeOption
                if (productId != null) {
                    if (productId.isNotEmpty()) {
                        val productId1 = SubscriptionPrefs(
                            ForesightApplication.getInstance()
                        ).subscriptionDowngradeOption
                        if (productId1 == purchase?.sku && purchase != null) {
                            handlePurchase(purchase, true)
                        }
                    }

                }

            }
        }


    }

    /**
     * Scans the subscription purchase history asynchronously and reports the first record whose
     * SKU equals the stored profile's product ID. Nothing is reported when that ID is null or
     * empty or the list is null, and the result code is not checked.
     */
    private fun queryUserSubscriptions() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, PurchaseHistoryResponseListener { billingResult, skuDetailsList ->

            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    //handle the case when the product id is null
                    if (!UserProfileManager.getSubscription()?.productId.isNullOrEmpty()) {
                        if (UserProfileManager.getSubscription()?.productId
                            == skuDetails.sku
                        ) {
                            billingSetUpConnectionListener.onPurchaseHistoryRecord(skuDetails)
                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * A replacement flow is built from the stored sku and purchaseToken only when the token is
     * non-empty, sku is set and a proration mode is given; otherwise a plain purchase flow is
     * built. Setting flowInProgress first lets the matching step inside runWhenConnected cancel
     * the launch.
     */
    fun launchBillingFlow(skuDetails: SkuDetails, prorationMode: Int? = null) {
        val launchBillingFlowRunnable = Runnable {
            val flowParams: BillingFlowParams
            if (purchaseToken != null && purchaseToken!!.isNotEmpty() && prorationMode != null && sku != null) {
                flowParams = BillingFlowParams.newBuilder()
                    .setOldSku(sku!!, purchaseToken!!)
                    .setReplaceSkusProrationMode(prorationMode)
                    .setSkuDetails(skuDetails)
                    .build()
            } else {
                flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            }
            if (activity != null) {
                billingClient.launchBillingFlow(activity, flowParams)
            }
        }

        flowInProgress = true
        runWhenConnected(launchBillingFlowRunnable)
    }

    /**
     * Runs the action at once when the client is ready. Otherwise it connects and runs the action
     * only after a setup result of 0; any other setup code drops the action. Before running, if an
     * owned purchase matches during a flow and the profile has no product ID, it reports the
     * purchase as acknowledged and skips the action. A disconnect repeats the whole call.
     */
    private fun runWhenConnected(runnable: Runnable?) {
        if (billingClient.isReady) {
            if (matchPurchasesForSubscription(subscription) && flowInProgress) {
                if (UserProfileManager.getSubscription()?.productId.isNullOrEmpty()) {
                    billingSetUpConnectionListener.onPurchaseAcknowledged(purchase)
                    return
                }
            }
            runnable?.run()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {

                    if (billingResult.responseCode == 0) {
                        // This is reported on every successful connection, including the one
                        // started from init.
                        billingSetUpConnectionListener.onPurchaseHistoryQueried()

                        if (matchPurchasesForSubscription(subscription) && flowInProgress) {
                            if (UserProfileManager.getSubscription()?.productId.isNullOrEmpty()) {
                                billingSetUpConnectionListener.onPurchaseAcknowledged(purchase)
                                return
                            }
                        }

                        runnable?.run()
                    }
                }

                override fun onBillingServiceDisconnected() {

                    runWhenConnected(runnable)
                }
            })
        }
    }

    /**
     * Gets the details for the subscriptions from the Google play
     *
     *
     * @param itemType
     * @param skuList
     */
    fun querySkuDetails(
        itemType: String,
        skuList: List<String>,
        listener: SkuDetailsResponseListener
    ) {
        // Results arrive asynchronously through the wrapper, so flowInProgress is cleared below
        // before the caller's listener runs.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(itemType)
            .build()
        billingClient.querySkuDetailsAsync(
            params,
            SkuDetailsResponseWrapper(listener)
        )

        flowInProgress = false
    }

    // Forwards SKU detail responses only when a billing result is present
    private class SkuDetailsResponseWrapper(private val listener: SkuDetailsResponseListener) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(
            billingResult: BillingResult?,
            skuDetailsList: List<SkuDetails>?
        ) {
            // A null result is dropped, so in that case the caller's listener is never invoked.
            if (billingResult != null) {
                listener.onSkuDetailsResponse(
                    billingResult,
                    skuDetailsList
                )
            }
        }
    }

    /**
     * The client is built with pending purchases enabled and this instance as its update listener.
     * runWhenConnected with no action then connects and performs the first purchase match.
     */
    init {
        val products = subscription.availableProducts
        if (products != null)
        {
            skuListsByType[BillingClient.SkuType.SUBS] = products

        }

        val builder = BillingClient.newBuilder(ForesightApplication.getInstance()).enablePendingPurchases()
        builder.setListener(this)
        billingClient = builder.build()
        flowInProgress = false
        runWhenConnected(null)
    }
}
