package com.elvodor.foresight.view.module.urlscheme

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.country.CountryRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.SubscriptionManageActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionOptionsExtendedActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity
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

/** Subscription and partner-promotion links: routed by the user's sign-in state. */
class PromotionDeepLinkResult(type: URLSchemeTypeEnum, uri: URI) : DeepLinkResult(type, uri) {
    fun isPromotionFlow(): Boolean = type == URLSchemeTypeEnum.SUBSCRIPTION_PROMOTION
    fun promotionId(): Int = Uri.parse(uri.toString()).getQueryParameter("promotionId")?.toIntOrNull() ?: 0
    override fun toIntent(context: Context): Intent = when (type) {
        URLSchemeTypeEnum.CARDIO_SIGNAL -> Intent(context, HomeActivity::class.java).putExtra("IS_FROM_CARDIO_SIGNAL", true)
        URLSchemeTypeEnum.SUBSCRIPTION_PROMOTION -> Intent(context, SubscriptionsPremiumActivity::class.java)
            .putExtra("IS_PROMOTION_DEEP_LINK_FLOW", promotionId())
        URLSchemeTypeEnum.SUBSCRIPTION_PAYMENT_FLOW -> Intent(context, SubscriptionManageActivity::class.java)
        else -> Intent(context, SubscriptionOptionsExtendedActivity::class.java)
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
