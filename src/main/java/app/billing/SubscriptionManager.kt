/*
 * Keeps the locally stored premium state in step with server subscription responses, and decides
 * when a subscription prompt is due or a status refresh is allowed. handleSubscriptionResponse
 * writes premium flags into SubscriptionPrefs, sends a local "premium_broadcast" intent, refreshes
 * menu options when the flag flips, and may queue an async expiry check that resyncs the user
 * profile. shouldShowPrompt combines a JSON interval map with a stored last-use timestamp, and
 * advances both promptNumber and that timestamp whenever it returns true. shouldRefreshStatus
 * limits refreshes to one per day through the shared subscriptionCancelIntervals timestamp. All
 * state lives in SubscriptionPrefs and UserProfileManager, and a fresh SubscriptionPrefs is built
 * on every access.
 */
package app.billing

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.forceupdate.AppPreferences
import app.options.MenuOptionManager
import app.region.RegionConfigManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.SubscriptionResponse
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.billing.SubscriptionBillingManager
import java.util.HashMap
import java.util.concurrent.TimeUnit

open class SubscriptionManager {
    companion object {
        /**
         * Computed on first access only, so a later change in RegionConfigManager's prefix is not
         * reflected in this value.
         */
        val subscriptionIdPrefix by lazy {
            "com.elvodor.omronconnect.premium.${RegionConfigManager.getSubscriptionIdPrefix()}"
        }
    }

    fun getJsonFileName(): String {
        val region: String = RegionConfigManager.getSubscriptionOptionsDetails()
        return "$region.json"
    }

    fun getSubscription(): Subscription? {
        return UserProfileManager.getSubscription()
    }

    fun handleSubscriptionResponse(subscriptionResponse: SubscriptionResponse) {

        // A status counts as active unless it is null or contains the substring "unsubscribed"
        // anywhere.
        if (subscriptionResponse.subscriptionStatus != null && !subscriptionResponse.subscriptionStatus!!.contains("unsubscribed")) {

            // If both product ids are null, the subscription counts as unchanged. If exactly one
            // is null, it counts as changed.
            var isSubscriptionChanged= UserProfileManager.getSubscription()?.productId != subscriptionResponse.pendingRenewalInfo?.productId

            // A stored downgrade target is cleared once the pending renewal product matches it,
            // meaning the downgrade has taken effect.
            if (isSubscriptionChanged && !SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionDowngradeOption.isNullOrEmpty() && SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionDowngradeOption == subscriptionResponse.pendingRenewalInfo?.productId)
            {
                SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionDowngradeOption = ""
            }
            updateSubscriptionUI(true, isSubscriptionChanged)
        } else {
            updateSubscriptionUI(false)
        }
        // The expiry check is queued whether the status was active or not. It is skipped only when
        // isTransactionMissing says so.
        if(!isTransactionMissing(subscriptionResponse)){

            AsyncJobRunnerFactory.createJob(ExpiryCheckCallback(subscriptionResponse))

        }
    }

    /**
     * Runs on an async job and calls syncUserProfile only for non-lifetime users whose status is
     * not exactly "unsubscribed" and whose pending renewal expiry is non-zero and already past.
     * This test is an exact match, unlike the substring test in handleSubscriptionResponse.
     */
    class ExpiryCheckCallback(private var response: SubscriptionResponse) :
        AsyncJobListener {
        /**
         * Callback invoked when running job.
         */
        override fun onJobStarted() {

            var subscriptionStatus = response.subscriptionStatus
            var expiryDateInMillis = response.pendingRenewalInfo?.expiryTimeMillis?.toLong()
            var subscriptionBillingManager = SubscriptionBillingManager()

            if (!UserProfileManager
                    .isLifetimeHgUser() && subscriptionStatus != null && subscriptionStatus != "unsubscribed" &&
                expiryDateInMillis != null && expiryDateInMillis != 0L && expiryDateInMillis <= System.currentTimeMillis()
            ) {

                subscriptionBillingManager.syncUserProfile()
            }
        }

        /**
         * Callback invoked when job is finished.
         */
        override fun onJobFinished() {

        }
    }

    private fun updateSubscriptionUI(subscribed: Boolean, isSubscriptionChanged: Boolean = false) {

        // The old premium flag is read before it is overwritten. It is saved as isPreviousState
        // and later decides whether the menu refreshes.
        val _isPremiumFeatures =
            SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures
        SubscriptionPrefs(ForesightApplication.getInstance()).isPreviousState = (
            SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures
        )

        SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures = subscribed
        val premiumStatusIntent = Intent("premium_broadcast")
        premiumStatusIntent.putExtra("subscribed", subscribed)
        premiumStatusIntent.putExtra("is_subscription_changed", isSubscriptionChanged)
        // The broadcast is sent on every call, even when the premium flag did not change.
        LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
            .sendBroadcast(premiumStatusIntent)

        // The menu refreshes only when the flag flips. For example, false to true refreshes, but
        // true to true does not.
        if (_isPremiumFeatures != subscribed)
            MenuOptionManager.refresh()
    }

    /**
     * RPM users are always treated as missing a transaction, so they never get the expiry check.
     * Lifetime users count as missing only when the Android transaction id is null.
     */
    private fun isTransactionMissing(subscriptionResponse: SubscriptionResponse) =
        when {
            UserProfileManager
                .isRpmUser() -> true

            UserProfileManager
                .isLifetimeHgUser() -> subscriptionResponse.subscriptionDetails?.android?.transactionId == null

            else -> false

        }

    /**
     * Subclassing TypeToken keeps the generic map type at runtime, so Gson can deserialize into
     * it.
     */
    class StringMapTypeToken : TypeToken<HashMap<String?, String?>?>()

    // Looks up the interval stored at position [intervalKey] of the saved prompt interval map.
    private fun getStoredValue(intervalKey: Int?): Int {
        var intervals: HashMap<String, String>? = null

        val jsonString =
            SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionPromptIntervals
        if (!jsonString.isNullOrEmpty()) {
            val gson = Gson()

            // Gson builds a fresh map here, so removing entries during the walk below changes only
            // this local copy, not the stored JSON.
            intervals = gson.fromJson(jsonString, StringMapTypeToken().type)
        }
        var intervalIterator: MutableIterator<Map.Entry<String, String>>? = null
        if (intervals != null) {

            intervalIterator = intervals.entries.iterator()
        }

        var currentInterval = 0
        if (intervalIterator != null) {
            // Position follows HashMap iteration order, not the order of entries in the JSON. Each
            // skipped entry bumps the counter. For example, key 1 skips the first entry and
            // returns the second value, parsed with toInt, which throws on non-numeric text.
            while (intervalIterator.hasNext()) {
                val entry = intervalIterator.next()

                if (intervalKey == null || intervalKey != currentInterval) {
                    currentInterval++
                    intervalIterator.remove()
                } else {
                    return entry.value.toInt()
                }
            }
        }

        /**
         * Reached when the map is absent or empty, when the key is null, or when the key is past
         * the last entry. shouldShowPrompt treats this negative value as no prompt.
         */
        return -1
    }

    private fun isOlderThanDays(thresholdDays: Long): Boolean {
        val lastSavedDate =
            SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionAppUsingDate

        if (lastSavedDate != null) {
            val currentTime = System.currentTimeMillis()

            val timeDifferenceMillis = currentTime - lastSavedDate
            // Integer division floors to whole days. For example, 47 hours gives 1 day.
            val daysDifference = timeDifferenceMillis / (24 * 60 * 60 * 1000)

            return daysDifference >= thresholdDays
        } else {
            return false
        }
    }


    fun shouldShowPrompt(): Boolean {
        if (getSubscription() != null) {
            val appUsingDate =
                SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionAppUsingDate
            // An exact 0 falls to the else branch, which stamps the current time and returns
            // false. A null date proceeds, but isOlderThanDays then returns false for it.
            if (appUsingDate == null || appUsingDate != 0L) {
                val promptKey =
                    SubscriptionPrefs(ForesightApplication.getInstance()).promptNumber

                val number = getStoredValue(promptKey)

                // Example: promptNumber 0 maps to the value "7", and the date was stamped 8 days
                // ago. The method returns true, promptNumber becomes 1, and the date is restamped,
                // so the next prompt waits on the next interval.
                if (number >= 0 && isOlderThanDays(number.toLong())) {
                    if (promptKey != null) {

                        SubscriptionPrefs(ForesightApplication.getInstance()).promptNumber = (
                            promptKey + 1
                        )
                    }
                    SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionAppUsingDate = (
                        System.currentTimeMillis()
                    )
                    return true
                } else {
                    return false
                }
            } else {
                SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionAppUsingDate = (
                    System.currentTimeMillis()
                )
            }

        }
        return false
    }

    /**
     * Returns true at most once per 24 hours across both branches, because both read and write the
     * same subscriptionCancelIntervals timestamp.
     */
    fun shouldRefreshStatus(isSubscriptionAccessEnable: Boolean): Boolean {

        if (isSubscriptionAccessEnable || UserProfileManager
                .isLifetimeHgUser()
        ) {
            val subscription = getSubscription()
            // This branch needs access enabled, a stored transaction id, and a status containing
            // "subscribed" regardless of case.
            return if (isSubscriptionAccessEnable && subscription != null && subscription.transactionId != null && subscription.subscriptionStatus?.contains(
                    "subscribed",
                    ignoreCase = true
                ) == true
            ) {
                val lastInterval =
                    SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionCancelIntervals
                        ?: 0L
                val currentDate = System.currentTimeMillis()
                val dayDifference = currentDate - lastInterval

                if (dayDifference > TimeUnit.DAYS.toMillis(1)) {
                    SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionCancelIntervals = (
                        currentDate
                    )
                    true
                } else
                    false

            } else if (subscription?.autoRenewStatus == true) {
                val timeDifferenceMillis =
                    System.currentTimeMillis() - subscription!!.expiryTimeMillis
                // The result is negative when expiry lies in the future. For example, expiry 3
                // days ahead gives -3, which passes even a 0 threshold.
                val daysDifference = timeDifferenceMillis / (24 * 60 * 60 * 1000)

                // A missing threshold defaults to 0 days past expiry.
                if (daysDifference <= (AppPreferences(ForesightApplication.getInstance()).getAutoRenewThreshold()
                        ?: 0L)
                ) {
                    val lastInterval =
                        SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionCancelIntervals
                            ?: 0L
                    val currentDate = System.currentTimeMillis()
                    val dayDifference = currentDate - lastInterval

                    if (dayDifference > TimeUnit.DAYS.toMillis(1)) {
                        SubscriptionPrefs(ForesightApplication.getInstance()).subscriptionCancelIntervals = (
                            currentDate
                        )
                        true
                    } else
                        false

                } else
                    false
            } else
                false
        } else
            return false

    }

}
