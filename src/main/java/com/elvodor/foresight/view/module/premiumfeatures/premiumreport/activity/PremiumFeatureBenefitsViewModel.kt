package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import com.elvodor.foresight.entities.intentDataParsing.NavigationData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscription.SubscriptionBenefitsParser
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.PairingVideoPrefs
import com.elvodor.foresight.modules.views.subscription.prefs.PromotionPreferences
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The premium benefits shown after a device came with a free subscription: the stored
 * subscription (free when no store purchase stands behind it), its end date and the benefits list.
 */
class PremiumFeatureBenefitsViewModel(application: Application) : AndroidViewModel(application) {

    var navigationData: NavigationData? = null

    private val subscription get() = UserProfileManager.instance.getSubscription()

    fun isFreeSubscriber(): Boolean = subscription?.let {
        it.transactionId == null && it.subscriptionEndDate > System.currentTimeMillis()
    } == true

    /** A free subscription that runs one year from its start. */
    fun isFreeOneYearSubscription(deviceId: String?): Boolean = deviceId != null && isFreeSubscriber() &&
        subscription?.let { TimeUnit.MILLISECONDS.toDays(it.subscriptionEndDate - it.subscriptionStartDate) in 365..366 } == true

    fun isLifetimeSubscription(deviceId: String?): Boolean =
        deviceId != null && UserProfileManager.instance.isLifetimeHgUser()

    fun getEndDateText(): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(subscription?.subscriptionEndDate ?: 0L))

    fun getBenefitItems(): List<String> {
        val context = getApplication<Application>()
        val keys = SubscriptionBenefitsParser(RegionConfigManager.instance.getUserCountry(context)).parse(context)
        return keys.orEmpty().mapNotNull { getLocalizedString(it) }
    }

    /** The CardioSignal promotion follows a one-year offer until the user has seen it. */
    fun shouldLaunchCardioSignal(isFreeOneYear: Boolean): Boolean =
        isFreeOneYear && !PromotionPreferences(getApplication()).isPromotionSeen()

    /** The premium promotion video plays once (the pairing video flag). */
    fun isPremiumPromoEligible(): Boolean = !PairingVideoPrefs(getApplication()).isFirstTimeVideoPlayed()
}
