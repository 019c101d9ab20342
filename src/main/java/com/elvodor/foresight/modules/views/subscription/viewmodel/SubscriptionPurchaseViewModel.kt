package com.elvodor.foresight.modules.views.subscription.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import app.network.response.ApiResult
import app.billing.SubscriptionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.subscription.SubscriptionBenefitsParser
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOption
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.subscription.billing.SubscriptionBillingManager
import com.elvodor.omronconnect.R

/**
 * The ViewModel which handles the data processing for the subscription purchase.
 * This interfaces with the SubscriptionBillingManager.
 */
class SubscriptionPurchaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Reference to the BillingManager which is created by attachActivity
     */
    private var billingManager : SubscriptionBillingManager? = null

    /**
     * Local list of sku details provided by the billing manager
     */
    var skuDetailsList : LiveData<List<SkuDetails>>? = null

    /**
     * Local list of available subscription options.
     */
    var subscriptionOptions: ArrayList<SubscriptionOption>? = null

    /**
     * Observable for loading and updating the option detail data
     */
    var optionDetails : MutableLiveData<List<SubscriptionOptionDetail>>? = MutableLiveData()

    /** Live-data to observable the premium purchase status */
    var premiumAvailable: LiveData<Boolean>? = null

    /** Live-data to observable if the trial subscription option is available */
    var trialAvailable: LiveData<Boolean>? = null

    /** Live-data to observable if the previous subscription restore is available */
    var restoreAvailable : LiveData<Boolean>? = null

    /** Live-data boolean to observe visibility of loading animation */
    var loading : LiveData<Boolean>? = null

    /** Live-data boolean to observe visibility of purchase error view */
    var purchaseError : LiveData<Boolean>? = null

    /** Live-data to observable the success state once the data is updated in database */
    var subscribeSuccess : LiveData<Boolean>? = null

    /** Live-data string to observable the details of the error during a purchase failure */
    var errorMessage : LiveData<String>? = null

    /**
     * The list of SKU details
     */
    var skuList : List<SkuDetails>? = null

    var selectedSku : SkuDetails? = null

    var pendingSku: SkuDetails? = null

    /** Keys of the subscription benefits available to the user. */
    private var benefitKeys : ArrayList<String>? = null

    /**
     * Description text to be displayed onto the UI.
     */
    val displayBenefits : ArrayList<String> = ArrayList()

    /**
     * Subscription option selected by the user.
     * The user may select the paid subscription option or subscription trial option
     */
    var selectedOptionName : String = ""

    /** The current SKU as selected by the user on the UI */
    var currentSku : SkuDetails? = null
        private set


    /** Retrieve the message of current active SKU product id */
    fun getBillingMessage() : String? {
        return billingManager?.getProductId()
    }

     fun getApiResultLiveData() : MutableLiveData<ApiResult<BaseResponseBody>>? {
        return (billingManager?.apiResultLiveData)
    }

    fun getPriceText() : String? {
        return (billingManager?.getSubscriptionEndDateText())
    }

    fun getCurrentSubscription() : Subscription? {
        return SubscriptionManager().getSubscription()
    }

    fun getSubscriptionStatus() : Boolean? {
        return billingManager?.isAndroidPlatform()
    }

    fun launchBilling() : Unit? {
        return billingManager?.loadPurchaseHistory()
    }

    fun restorePurchases() : Unit? {
        return billingManager?.loadSubscriptionOptions()
    }

    fun hasActiveSubscription() : Boolean {
        return UserProfileManager.instance.isCloudUserEnabled()
    }

    fun isHgDeviceEnabled() : Boolean {
        return DeviceListManager.isHGDeviceEnabled
    }

    fun isTrialUsed() : Boolean {
        return UserProfileManager.instance.isLifetimeHgUser()
    }

    fun isBillingReady() : Boolean {
        // Returns false when no manager is attached.
        return billingManager?.isSubscribed() ?: false
    }

    fun hideProgress() {
        billingManager?.initBillingClient(false)
    }

    fun selectSku(sku: SkuDetails?) {
        // currentSku is updated even when no manager is attached; the profile sync only runs once
        // one exists.
        currentSku = sku
        billingManager?.syncUserProfile(true)
    }

    fun setProgressVisible(visible: Boolean = true) {
        billingManager?.syncUserProfile(visible)
    }

    /** The user has selected a new SkuDetails option, so launch the new SKU purchase
     */
    fun purchaseSku(skuDetails: SkuDetails, empty: Boolean? = null)
    {
        billingManager?.purchaseSku(skuDetails, empty)
    }

    /**
     * Must run before the other billing calls; until then they return null or false, or do
     * nothing. Each call replaces the manager and every LiveData field, so observers must
     * re-subscribe after calling it again.
     */
    fun attachActivity (activityContext : Activity) {
        billingManager = SubscriptionBillingManager(activityContext)

        /*  Hook up the data managed by the BillingManager
         */
        skuDetailsList = billingManager?.getSkuDetailsLiveDataValue()
        // Replaces the MutableLiveData created at field initialisation, so anything observing the
        // earlier instance gets no further values.
        optionDetails = billingManager?.subscriptionOptionsLiveData
        subscriptionOptions = billingManager?.getSubscriptionOptions()

        /*  Hook up the liveData provided by the BillingManager
         */
        premiumAvailable = billingManager?.getPurchaseStatusLiveData()
        // trialAvailable follows the manager's processing LiveData.
        trialAvailable = billingManager?.processingLiveData
        subscribeSuccess = billingManager?.getUpgradeStatusLiveData()
        errorMessage = billingManager?.getErrorMessageLiveData()
        restoreAvailable = billingManager?.getRestoreStatusLiveData()
        loading = billingManager?.dismissLiveData
        purchaseError = billingManager?.retryLiveData


        // Benefit keys are only built here, so updateBenefits before attachActivity leaves
        // displayBenefits empty.
        benefitKeys = buildBenefitList()

    }

     /**
      * Only a size of exactly one counts, so an empty list takes the multi-option path.
      */
     fun hasSingleOption(subscriptionDetailList: List<SubscriptionOptionDetail>) : Boolean {
        return subscriptionDetailList.size == 1
    }
    
    /**
     * Rebuilds displayBenefits from scratch. Example: keys [option_1, option_5, option_8] with one
     * option and no rewards premium show only option_1's text, with any trailing asterisk removed.
     */
    fun updateBenefits(subscriptionDetailList: List<SubscriptionOptionDetail>)
    {
        displayBenefits.clear()

        if (!RegionConfigManager.instance.isRewardsPremium()) {
            // This changes benefitKeys itself, so option 5 stays removed for later calls until
            // attachActivity rebuilds the list. Only the first matching entry is removed.
            benefitKeys?.firstOrNull { it == "subscription_benefits_option_5" }?.let {
                benefitKeys?.remove(it)
            }
        }

        val singleOptionAvailable = hasSingleOption(subscriptionDetailList)
        // A null or empty key list leaves displayBenefits cleared.
        if (benefitKeys?.isNotEmpty() == true) {
            benefitKeys?.forEach {
                // With a single option, option 8 is skipped and a trailing asterisk is removed
                if (singleOptionAvailable) {
                    if (it != "subscription_benefits_option_8") {
                        getLocalizedString(it)?.also {
                            // The pattern matches one asterisk at the end of the text, so "Text**"
                            // becomes "Text*".
                            displayBenefits.add(it.replace("[*]$".toRegex(), "")) } }
                } else {
                    getLocalizedString(it)?.also { displayBenefits.add(it) }
                }
            }
        }
    }

    private fun buildBenefitList() : ArrayList<String> {
        // The country is read when the list is built, so a later region change needs another
        // attachActivity.
        val benefitList = SubscriptionBenefitsParser(RegionConfigManager.instance.getUserCountry(ForesightApplication.getInstance())).parse(ForesightApplication.getInstance())!!
        // Remove the option 6 benefit from the list if it is not available for the user
        if (!RegionConfigManager.instance.isEkgAvailableForUser() ||
                RegionConfigManager.instance.isCanada() ||
                RegionConfigManager.instance.isEu()) {
            // Keys are matched by their localized text, not by name, so any key whose text equals
            // option 6's text is removed. A key with no localized text is kept.
            benefitList.removeAll {
                getLocalizedString(it) == ForesightApplication.getInstance().getString(R.string.subscription_benefits_option_6)
            }
        }
        if (!RegionConfigManager.instance.isCareTeamPremium()) {
            benefitList.removeAll {
                // Same text-based match as above, applied to option 4 when care-team premium is
                // off.
                getLocalizedString(it) == ForesightApplication.getInstance().getString(R.string.subscription_benefits_option_4)
            }
        }
        return benefitList
    }
}
