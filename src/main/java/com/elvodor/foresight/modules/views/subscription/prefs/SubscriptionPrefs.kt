/*
 * Wraps the shared PreferenceStore in typed properties for subscription prompts, intervals,
 * premium flags and billing dates. Each instance initializes the store with its context when
 * constructed, and every getter supplies a default for a missing key.
 */
package com.elvodor.foresight.modules.views.subscription.prefs

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore
import java.util.concurrent.TimeUnit

class SubscriptionPrefs(private val context: Context) {

    /**
     * Points at the shared PreferenceStore object, so all instances read and write the same
     * values.
     */
    private var prefs: PreferenceStore = PreferenceStore
    private val KEY_SUBSCRIPTION_PROMPT_INTERVALS = "subscription_prompt_intervals"
    private val KEY_SUBSCRIPTION_APP_USING_DATE = "subscription_app_using_date"
    private val KEY_SUBSCRIPTION_DOWNGRADE_OPTION = "subscription_downgrade_option"
    private val KEY_SUBSCRIPTION_CANCEL_INTERVALS = "subscription_cancel_intervals"
    private val KEY_PROMPT_NUMBER = "prompt_number"
    private val KEY_SUBSCRIPTION_BENEFIT_SCREEN_STATUS = "subscription_benefit_screen_status"
    private val KEY_PREVIOUS_STATE = "PREVIOUS_STATE"
    private val KEY_PREMIUM_FEATURES = "PREMIUM_FEATURES"
    private val KEY_CURRENT_BILLING_DATE = "current_billing_date"
    private val KEY_PREMIUM_FEATURES_PURCHASED = "premium_features_purchased"


    /**
     * Runs on every construction, and the billing manager builds a new instance for each access,
     * so init is called repeatedly.
     */
    init {
        prefs.init(context)
    }

    /**
     * Reads 0 when nothing is stored.
     */
    var promptNumber: Int?
        get() = prefs.getValue(KEY_PROMPT_NUMBER, 0)
        set(value) {
            prefs.putValue(KEY_PROMPT_NUMBER, value)
        }

    var isPremiumFeatures: Boolean
        get() {
            // Comparing with true turns a null or missing value into false.
            val saved = prefs.getValue(KEY_PREMIUM_FEATURES, false) == true
            return saved
        }
        set(premiumFeatures) {
            prefs.putValue(KEY_PREMIUM_FEATURES, premiumFeatures)
        }


    /**
     * Only written here; the billing callbacks store the purchase time in milliseconds since the
     * epoch.
     */
    fun setCurrentBillingDate(currentBillingDate: Long) {
        prefs.putValue(KEY_CURRENT_BILLING_DATE, currentBillingDate)
    }

    var isPreviousState: Boolean
        get() {
            val saved = prefs.getValue(KEY_PREVIOUS_STATE, false) == true
            return saved
        }
        set(previousState) {
            prefs.putValue(KEY_PREVIOUS_STATE, previousState)
        }

    fun setPremiumFeaturesPurchased(premiumFeaturesPurchased: Boolean) {
        prefs.putValue(KEY_PREMIUM_FEATURES_PURCHASED, premiumFeaturesPurchased)
    }

    /**
     * Deletes the key rather than storing false; the billing manager calls this after the server
     * accepts an upload.
     */
    fun removePremiumFeaturesPurchased() {
        prefs.removeValue(KEY_PREMIUM_FEATURES_PURCHASED)
    }

    /**
     * Reads 0L when nothing is stored.
     */
    var subscriptionAppUsingDate: Long?
        get() = prefs.getValue(KEY_SUBSCRIPTION_APP_USING_DATE, 0L)
        set(subscriptionAppUsingDate) {
            prefs.putValue(KEY_SUBSCRIPTION_APP_USING_DATE, subscriptionAppUsingDate)
        }


    /**
     * Reads false when nothing is stored.
     */
    var subscriptionBenefitScreenStatus: Boolean?
        get() = prefs.getValue(KEY_SUBSCRIPTION_BENEFIT_SCREEN_STATUS, false)
        set(status) {
            prefs.putValue(KEY_SUBSCRIPTION_BENEFIT_SCREEN_STATUS, status)
        }

    // Defaults to two days before the current time
    var subscriptionCancelIntervals: Long?
        get() = prefs.getValue(
            KEY_SUBSCRIPTION_CANCEL_INTERVALS,
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        )
        set(cancelIntervals) {
            // A stored value replaces the moving default, which is recomputed at each read as the
            // current time minus 172,800,000 ms.
            prefs.putValue(KEY_SUBSCRIPTION_CANCEL_INTERVALS, cancelIntervals)
        }
    var subscriptionPromptIntervals: String?
        get() = prefs.getValue(KEY_SUBSCRIPTION_PROMPT_INTERVALS, "")
        set(promptIntervals) {
            prefs.putValue(KEY_SUBSCRIPTION_PROMPT_INTERVALS, promptIntervals)
        }

    /**
     * Empty by default, and the billing manager writes "" to clear it after an accepted
     * transaction.
     */
    var subscriptionDowngradeOption: String?
        get() = prefs.getValue(KEY_SUBSCRIPTION_DOWNGRADE_OPTION, "")
        set(subscriptionOption) {
            prefs.putValue(KEY_SUBSCRIPTION_DOWNGRADE_OPTION, subscriptionOption)
        }
}
