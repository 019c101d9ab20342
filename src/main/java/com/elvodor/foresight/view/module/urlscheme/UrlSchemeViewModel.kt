package com.elvodor.foresight.view.module.urlscheme

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.billing.SubscriptionManager
import app.billing.SubscriptionOptions
import app.country.CountryRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.SubscriptionManageActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionOptionsExtendedActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import java.net.URI

/**
 * A deep link resolved by [UrlSchemeViewModel]: its type (null when the host names none) and the
 * screen it opens.
 */
abstract class DeepLinkResult(val type: URLSchemeTypeEnum?, val uri: URI) {
    fun isValid(): Boolean = type != null
    fun urlSchemeType(): String = type?.name.orEmpty()
    abstract fun toIntent(context: Context): Intent
}

/** Links whose screen checks the user's state itself: PKB, messaging, companion-app migration. */
class IntentDeepLinkResult(type: URLSchemeTypeEnum, uri: URI) : DeepLinkResult(type, uri) {
    override fun toIntent(context: Context): Intent = when (type) {
        URLSchemeTypeEnum.MESSAGING -> Intent(context, NotificationManagerActivity::class.java)
            .putExtra("NOTIFICATION_TYPE", Uri.parse(uri.toString()).getQueryParameter("type")?.toIntOrNull() ?: -1)
        // OcMigrationPromptActivity handles both the pkb_integration host and migration links.
        else -> Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()), context, OcMigrationPromptActivity::class.java)
    }
}

/**
 * Subscription and partner-promotion links: routed by the user's sign-in state. A free user's
 * subscription link opens the subscription options, as Profile does; a subscriber's promotion link
 * the premium features screen, and the payment-flow link the screen that its manage button opens.
 * The promotion id is read by the splash screen only.
 */
class PromotionDeepLinkResult(type: URLSchemeTypeEnum, uri: URI) : DeepLinkResult(type, uri) {
    fun isPromotionFlow(): Boolean = type == URLSchemeTypeEnum.SUBSCRIPTION_PROMOTION
    fun promotionId(): Int = Uri.parse(uri.toString()).getQueryParameter("promotionId")?.toIntOrNull() ?: 0
    override fun toIntent(context: Context): Intent = when {
        type == URLSchemeTypeEnum.CARDIO_SIGNAL -> Intent(context, HomeActivity::class.java).putExtra("IS_FROM_CARDIO_SIGNAL", true)
        !SubscriptionPrefs(context).isPremiumFeatures -> Intent(context, SubscriptionOptionsExtendedActivity::class.java)
        type == URLSchemeTypeEnum.SUBSCRIPTION_PROMOTION -> Intent(context, SubscriptionsPremiumActivity::class.java)
        type == URLSchemeTypeEnum.SUBSCRIPTION_PAYMENT_FLOW -> planIntent(context)
        else -> Intent(context, SubscriptionOptionsExtendedActivity::class.java)
    }

    /** The payment screen with the current plan's package, type and cancel message, as the premium features screen gives them. */
    private fun planIntent(context: Context): Intent {
        val intent = Intent(context, SubscriptionManageActivity::class.java)
        val productId = SubscriptionManager().getSubscription()?.productId
        for (option in SubscriptionOptions().getSortedOptions()) {
            val productType = when (productId) {
                SubscriptionManager.subscriptionIdPrefix + option.yearly?.identifier ->
                    applyCaseFormat(context.getString(R.string.subscription_yearly_label), "UPPER_CASE_FIRST")
                SubscriptionManager.subscriptionIdPrefix + option.monthly?.identifier -> context.getString(R.string.subscription_monthly)
                else -> continue
            }
            intent.putExtra("product_package", option.title.getLocalizedString())
                .putExtra("product_type", productType)
                .putExtra("cancel_message", option.cancelSubscriptionMessage.getLocalizedString())
        }
        return intent
    }
}

/**
 * Resolves the links that URLSchemeManagerActivity receives: the link's host names its type
 * (URLSchemeTypeEnum, any case; "pkb_integration" is the PKB redirect that PKBLinkHelper builds).
 */
class UrlSchemeViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext: Context get() = getApplication()

    /** Links need a chosen country: region settings (and the server) follow from it. */
    fun isDeepLinkSupported(): Boolean = !CountryRepository(appContext).getStoredCountryCode().isNullOrEmpty()

    /** A relaunch from the recent-apps list re-delivers the old link; it is not followed again. */
    fun shouldBypassDeepLink(activity: Activity): Boolean =
        (activity.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0

    fun resolveDeepLink(context: Context, uri: URI, onResult: (DeepLinkResult?) -> Unit) {
        val host = uri.authority ?: return onResult(null)
        val type = if (host == "pkb_integration") URLSchemeTypeEnum.PKB
            else URLSchemeTypeEnum.values().firstOrNull { it.name.equals(host, ignoreCase = true) }
        onResult(when (type) {
            URLSchemeTypeEnum.PKB, URLSchemeTypeEnum.MESSAGING, URLSchemeTypeEnum.OC_MIGRATION_FLOW -> IntentDeepLinkResult(type, uri)
            null -> object : DeepLinkResult(null, uri) { override fun toIntent(context: Context) = Intent() }
            else -> PromotionDeepLinkResult(type, uri)
        })
    }

    fun isUserSignedIn(): Boolean = UserPreferences(appContext).isLoggedIn()

    fun isOnboardingComplete(): Boolean = !UserProfileManager.instance.needsCcPolicyAcceptance(appContext)

    fun hasValidSession(): Boolean = UserPreferences(appContext).hasAccessToken()
}
