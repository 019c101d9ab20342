/*
 * Connects the Play Billing flow to the app's stored subscription and exposes the results to
 * screens through LiveData fields. initBillingClient builds a BillingManager wrapper from the
 * stored subscription, and the wrapper reports back through the private billingListener. Purchase,
 * acknowledgement, update and history-record callbacks all lead to uploadTransaction. The server's
 * response then updates the stored subscription, the preferences and the menu order before status
 * values are posted. After a history query, details for the subscription SKUs are fetched and
 * posted for display, and syncUserProfile separately uploads the local user profile.
 * initBillingClient must run before purchaseSku, and before the getters that read
 * currentSubscription, can give useful results.
 */
package com.elvodor.foresight.modules.views.subscription.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.billing.SubscriptionBillingManager as BillingManager
import app.billing.SubscriptionOptions
import app.network.response.ApiResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.subscription.UploadUserTransactionDetailsApiCall
import com.elvodor.foresight.global.datasource.network.subscription.requestmodels.UploadTransactionRequest
import com.elvodor.foresight.global.datasource.network.subscription.responsemodels.UploadUserTransactionDetailsResponse
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.global.parsers.subscription.SubscriptionOptionParser
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOption
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R

/**
 * The nullable activity is passed to the billing wrapper and cast to Context in syncUserProfile,
 * so both paths need it set.
 */
class SubscriptionBillingManager(private var activity: Activity? = null) {

    /**
     * Only initBillingClient creates this, and only when a stored subscription exists; while it is
     * null, purchaseSku and the SKU details query silently do nothing.
     */
    private var billingClient: BillingManager? = null

    /**
     * Replaced by a fresh list each time SKU details arrive, and posted through skuDetailsLiveData
     * right after it is filled.
     */
    private var skuDetailsList: MutableList<SkuDetails>? = null
    /**
     * Snapshot of the stored subscription, taken in initBillingClient and refreshed after each
     * accepted transaction upload; the status, platform, product and end-date getters read it.
     */
    private var currentSubscription: Subscription? = null

    private val skuDetailsLiveData = MutableLiveData<List<SkuDetails>>()
    val purchaseLiveData = MutableLiveData<Boolean>()
    val upgradeLiveData = MutableLiveData<Boolean>()
    /**
     * getMessageLiveData and getErrorMessageLiveData both return this one instance; after an
     * upgrade it carries the purchased product id.
     */
    private val messageLiveData = MutableLiveData<String>()
    private val restoreLiveData = MutableLiveData<Boolean>()
    val retryLiveData = MutableLiveData<Boolean>()
    val dismissLiveData = MutableLiveData<Boolean>()
    val processingLiveData = MutableLiveData<Boolean>()
    /**
     * Receives every profile-save result from syncUserProfile, whether it succeeded or not; the
     * private setter keeps replacement inside this class.
     */
    var apiResultLiveData = MutableLiveData<ApiResult<BaseResponseBody>>()
        private set
    val subscriptionOptionsLiveData = MutableLiveData<List<SubscriptionOptionDetail>>()

    fun getSkuDetailsLiveDataValue(): MutableLiveData<List<SkuDetails>> {
        return skuDetailsLiveData
    }

    fun getMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }

    fun getErrorMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }

    fun getPurchaseStatusLiveData(): MutableLiveData<Boolean> {
        return purchaseLiveData
    }

    fun getUpgradeStatusLiveData(): MutableLiveData<Boolean> {
        return upgradeLiveData
    }

    fun getRestoreStatusLiveData(): MutableLiveData<Boolean> {
        return restoreLiveData
    }

    /**
     * Requires currentSubscription to be set, because the non-null assertion throws when it is
     * null. An end date above zero is formatted with the pattern MMM dd yyyy, and zero or a
     * negative value shows the dash string resource.
     */
    fun getSubscriptionEndDateText(): String {
        var endDateText: String
        endDateText = if (currentSubscription?.subscriptionEndDate!! > 0) {
            ForesightDateUtils.formatDate(
                "MMM dd yyyy",
                currentSubscription?.subscriptionEndDate ?: 0L
            )
        } else {
            ForesightApplication.instance.getString(R.string.def_dash)
        }
        return endDateText
    }

    /**
     * Parses the options again from the application context on every call, and the result may be
     * null.
     */
    fun getSubscriptionOptions(): java.util.ArrayList<SubscriptionOption>? {
        return SubscriptionOptionParser.parse(
            ForesightApplication.instance
        )
    }

    /**
     * The match ignores case; a null subscription or platform gives false, because equals on a
     * nullable receiver returns false when only one side is null.
     */
    fun isAndroidPlatform(): Boolean? {
        return currentSubscription?.platform.equals("Android", true)
    }

    /**
     * Lifetime accounts always count as not subscribed, whatever their stored status; any other
     * account needs a stored status equal to "subscribed" ignoring case, and a missing
     * subscription gives false.
     */
    fun isSubscribed(): Boolean {
        val userProfile = UserProfileManager.getUserProfile()
        val isLifetimeUser =
            userProfile?.accountType == "LIFETIME_HGUSER"

        return !isLifetimeUser
                && currentSubscription?.subscriptionStatus.equals(
            "subscribed",
            true
        )
    }

    /**
     * An empty product id is treated like a missing one, so both return null.
     */
    fun getProductId(): String? {
        return if (currentSubscription?.productId?.isNotEmpty() == true) {
            currentSubscription?.productId
        } else
            null
    }

    /**
     * Callbacks the billing wrapper uses to report events back to this class; billingListener is
     * the only implementation here.
     */
    interface BillingEventListener {
        fun onPurchaseSucceeded(purchase: Purchase?)
        fun onPurchaseUpdated(purchase: Purchase?)
        fun onPurchaseAcknowledged(purchase: Purchase?)
        fun onLoadingChanged(loading: Boolean)
        fun onSetupFinished()
        fun onBillingFlowCancelled()
        fun onBillingUnavailable()
        fun onPurchaseHistoryRecord(purchaseHistoryRecord: PurchaseHistoryRecord)
        fun onPurchaseHistoryQueried()
    }

    /**
     * Posts the sorted options. loadPurchaseHistory posts the unique options to the same LiveData,
     * so an observer cannot tell which call produced a value.
     */
    fun loadSubscriptionOptions() {
        subscriptionOptionsLiveData.postValue(SubscriptionOptions().getSortedOptions())
    }

    fun loadPurchaseHistory() {
        subscriptionOptionsLiveData.postValue(SubscriptionOptions().getUniqueOptions())
    }

    /**
     * Reloads the stored subscription on each call; when none exists, no client is created and any
     * earlier billingClient is kept. renewPlan is passed through unchanged.
     */
    fun initBillingClient(renewPlan: Boolean = true) {
        currentSubscription = UserProfileManager.getSubscription()
        currentSubscription?.let {
            billingClient = BillingManager(activity, billingListener, it, renewPlan)
        }
    }

    /**
     * A non-null upgrade flag is turned into a proration value and then into a period index, which
     * is passed as the second launch argument; a null flag launches the plain flow.
     */
    fun purchaseSku(skuDetails: SkuDetails, upgrade: Boolean?) {
        if (upgrade != null) {
            val proration = SubscriptionOptions().getProrationValue(upgrade)
            val indexOfPeriod = SubscriptionOptions().indexOfPeriod(proration)
            billingClient?.launchBillingFlow(skuDetails, indexOfPeriod)
        } else {
            billingClient?.launchBillingFlow(skuDetails)
        }
    }

    /**
     * Builds the upload request. The transaction id comes from orderId when it is non-empty, else
     * from transactionId, and otherwise stays unset. For example, a history record passes "" as
     * orderId, so the stored subscription's transactionId is sent.
     */
    private fun uploadTransaction(
        purchaseToken: String,
        sku: String,
        purchaseTime: Long,
        orderId: String,
        transactionId: String?,
        isRestore: Boolean?,
        isUpgrade: Boolean?
    ) {
        val transactionRequest = UploadTransactionRequest()
        transactionRequest.app = UserProfileManager.getAppMode()
        transactionRequest.initReceiptEncoded = purchaseToken
        transactionRequest.packageName = "com.elvodor.omronconnect"
        transactionRequest.platform = "android"
        transactionRequest.productId = sku
        // Every upload reports purchase state 0, whichever callback started it.
        transactionRequest.purchaseState = 0
        transactionRequest.transactionDate = purchaseTime
        if (orderId.isNotEmpty()) {
            transactionRequest.transactionId = orderId
        } else if (transactionId != null) {
            transactionRequest.transactionId = transactionId
        }

        submitTransactionRequest(transactionRequest, isRestore, isUpgrade)
    }

    /**
     * Starts the call and then registers a permanent observer that applies the server's
     * subscription to local state. Observing after execute still catches an earlier result,
     * because LiveData hands its latest value to a new observer.
     */
    private fun submitTransactionRequest(
        request: UploadTransactionRequest,
        isRestore: Boolean?,
        isUpgrade: Boolean?
    ) {

        val uploadUserTransactionDetailsApiCall =
            UploadUserTransactionDetailsApiCall(request)
        uploadUserTransactionDetailsApiCall.execute()
        uploadUserTransactionDetailsApiCall.baseUiEventLiveData.observeForever(object :
            Observer<ApiResult<UploadUserTransactionDetailsResponse>> {
            override fun onChanged(result: ApiResult<UploadUserTransactionDetailsResponse>?) {
                var responseBody: UploadUserTransactionDetailsResponse? = null
                // A null or failed result leaves responseBody null, which takes the failure branch
                // below.
                if (result != null) {
                    responseBody = if (result.isSuccess) {
                        result.responseBody
                    } else {
                        null
                    }
                }
                if (responseBody != null) {
                    // The purchased flag set by the billing callbacks is cleared only once the
                    // server accepts the upload, so it stays set when an upload fails.
                    SubscriptionPrefs(ForesightApplication.instance).removePremiumFeaturesPurchased()
                    SubscriptionPrefs(ForesightApplication.instance).isPremiumFeatures =
                        responseBody.subscription.subscriptionStatus == "subscribed"
                    // Read before saveSubscriptionResponse, so the EKG test compares the previous
                    // product with the pending renewal. A comparison with == false matches only a
                    // non-null pending product id. So stored "A_EKG" with pending "A" resets the
                    // menu, but stored "A_EKG" with no pending id does not.
                    val subscription =
                        UserProfileManager.getSubscription()
                    // Reset the menu order when the pending renewal changes whether the product is an EKG one
                    if ((subscription?.productId == null
                                && responseBody.subscription.pendingRenewalInfo?.productId
                            ?.contains("EKG", true) == true)
                        || (UserProfileManager.getSubscription()?.productId
                            ?.contains("EKG", true) == true
                                && responseBody.subscription.pendingRenewalInfo?.productId
                            ?.contains("EKG", true) == false)
                        || (UserProfileManager.getSubscription()?.productId
                            ?.contains("EKG", true) == false
                                && responseBody.subscription.pendingRenewalInfo?.productId
                            ?.contains("EKG", true) == true)
                    ) {
                        MenuPreferences().clearRepositionedList()
                    }
                    UserProfileManager.saveSubscriptionResponse(
                        responseBody.subscription,
                        false
                    )
                    // A saved downgrade choice is cleared once a transaction is accepted; an empty
                    // string is how the store represents none.
                    val subscriptionId =
                        SubscriptionPrefs(ForesightApplication.instance).subscriptionDowngradeOption
                    if (!subscriptionId.isNullOrEmpty()) {
                        SubscriptionPrefs(ForesightApplication.instance).subscriptionDowngradeOption =
                            ""
                    }
                    // Restore takes precedence over upgrade. onPurchaseSucceeded passes upgrade,
                    // onPurchaseAcknowledged passes restore, and the update and history callbacks
                    // post neither.
                    if (isRestore == true) {
                        restoreLiveData.postValue(true)
                    } else if (isUpgrade == true) {
                        upgradeLiveData.postValue(true)
                        messageLiveData.postValue(request.productId)
                    }
                    billingListener.onLoadingChanged(false)
                    // Refreshes the cached snapshot so the getters reflect the subscription just
                    // saved.
                    currentSubscription =
                        UserProfileManager.getSubscription()
                } else {
                    // On failure the loading state is cleared and purchaseLiveData is posted true,
                    // the same signal that onBillingUnavailable sends.
                    billingListener.onLoadingChanged(false)
                    purchaseLiveData.postValue(true)
                }
            }
        })
    }

    /**
     * Handles the SKU details reply: only an OK code with a non-null list is posted, as a fresh
     * copy, and any other reply posts nothing.
     */
    private val purchasesUpdatedListener: SkuDetailsResponseListener =
        SkuDetailsResponseListener { billingResult, skuDetails ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetails != null) {
                    skuDetailsList = ArrayList()
                    skuDetailsList?.addAll(skuDetails)
                    skuDetailsLiveData.postValue(skuDetailsList)
                }
            }
        }

    /**
     * Receives all callbacks from the billing wrapper. The three purchase callbacks and the
     * history-record callback differ mainly in the fallback id and the restore and upgrade flags
     * they pass to uploadTransaction.
     */
    private val billingListener: BillingEventListener =
        object : BillingEventListener {
            override fun onPurchaseSucceeded(purchase: Purchase?) {
                // Records the billing date and the purchased flag before uploading; the upload is
                // flagged as an upgrade, so success posts to upgradeLiveData.
                if (purchase != null) {
                    SubscriptionPrefs(ForesightApplication.instance).setCurrentBillingDate(purchase.purchaseTime)
                    SubscriptionPrefs(ForesightApplication.instance).setPremiumFeaturesPurchased(true)
                    uploadTransaction(
                        purchase.purchaseToken,
                        purchase.sku,
                        purchase.purchaseTime,
                        purchase.orderId,
                        null,
                        false,
                        true
                    )
                }
            }

            override fun onPurchaseUpdated(purchase: Purchase?) {
                // Returns early when no stored subscription exists, since its transactionId is the
                // fallback id, and also when purchase is null.
                val subscription =
                    UserProfileManager.getSubscription() ?: return
                if (purchase == null) return
                uploadTransaction(
                    purchase.purchaseToken,
                    purchase.sku,
                    purchase.purchaseTime,
                    purchase.orderId,
                    subscription.transactionId,
                    false,
                    false
                )
            }

            override fun onPurchaseAcknowledged(purchase: Purchase?) {
                // Makes the same local writes as onPurchaseSucceeded, but the upload is flagged as
                // a restore, so success posts to restoreLiveData.
                if (purchase != null) {
                    SubscriptionPrefs(ForesightApplication.instance).setCurrentBillingDate(
                        purchase.purchaseTime
                    )
                    SubscriptionPrefs(ForesightApplication.instance).setPremiumFeaturesPurchased(true)
                    uploadTransaction(
                        purchase.purchaseToken,
                        purchase.sku,
                        purchase.purchaseTime,
                        purchase.orderId,
                        null,
                        true,
                        false
                    )
                }
            }

            // submitTransactionRequest also calls this with false on both outcomes, which ends the
            // processing state.
            override fun onLoadingChanged(loading: Boolean) {
                processingLiveData.postValue(loading)
            }

            override fun onSetupFinished() {
                dismissLiveData.postValue(true)
            }

            override fun onBillingFlowCancelled() {
                retryLiveData.postValue(true)
            }

            override fun onBillingUnavailable() {
                purchaseLiveData.postValue(true)
            }

            override fun onPurchaseHistoryRecord(purchaseHistoryRecord: PurchaseHistoryRecord) {
                // No order id is passed for history records, so "" is sent and the stored
                // transactionId is used instead.
                val nonNullSubscription = UserProfileManager.getSubscription() ?: return
                uploadTransaction(
                    purchaseHistoryRecord.purchaseToken,
                    purchaseHistoryRecord.sku,
                    purchaseHistoryRecord.purchaseTime,
                    "",
                    nonNullSubscription.transactionId,
                    false,
                    false
                )
            }

            override fun onPurchaseHistoryQueried() {
                // Nothing is queried when the client is missing or knows no subscription SKUs.
                val skuList = billingClient?.getSkuList(BillingClient.SkuType.SUBS)
                if (skuList == null || skuList.isEmpty()) {
                    return
                }
                billingClient?.querySkuDetails(
                    BillingClient.SkuType.SUBS,
                    skuList,
                    purchasesUpdatedListener
                )
            }
        }

    /**
     * isCloudUser is written on the fetched profile before the validity check, so false is written
     * too when isUpgrade is false. The activity cast requires a non-null activity.
     */
    fun syncUserProfile(isUpgrade: Boolean = false) {
        // Try to fetch an unsynced profile first, then any active profile.
        val fetchedByUnsyncedProfile = UserProfileManager.getUnsyncedProfile() ?: UserProfileManager.getUserProfile();

        fetchedByUnsyncedProfile?.isCloudUser = isUpgrade;

        // If we have a valid profile, proceed
        if (fetchedByUnsyncedProfile != null && fetchedByUnsyncedProfile.isValid)
        {
            val saveRequest: SaveUserProfileRequest =
                UserProfileManager.toSaveRequest(activity as Context, fetchedByUnsyncedProfile);
            val uploadUserProfileApiCall =
                SaveUserProfileApiCall(saveRequest);

            // Here the observer is registered before execute. Every result is forwarded to
            // apiResultLiveData, and only a success marks the profile synced, saves it and
            // schedules a cloud sync.
            uploadUserProfileApiCall.baseUiEventLiveData.observeForever(object :
                Observer<ApiResult<BaseResponseBody>> {
                override fun onChanged(baseResponseBodyApiResult: ApiResult<BaseResponseBody>) {
                    if (baseResponseBodyApiResult.isSuccess) {
                        // Mark as synced
                        fetchedByUnsyncedProfile.isSynced = true;
                        UserProfileManager.saveProfile(fetchedByUnsyncedProfile);
                        SyncScheduler(ForesightApplication.instance).scheduleSync();
                    }
                    apiResultLiveData.postValue(baseResponseBodyApiResult);
                }
            });
            uploadUserProfileApiCall.execute();
        }
    }
}
