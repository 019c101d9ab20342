/*
 * Routes an incoming deep link from the launching intent. onCreate gets the view model and calls
 * handleDeepLink, which checks support and bypass, parses the intent data into a java.net.URI and
 * hands it to the view model's resolveDeepLink callback. Valid results are tracked in analytics,
 * then either started directly or passed to dispatchResult, which picks a launch path from
 * sign-in, onboarding and session state. Links that fail to parse or resolve are logged and close
 * the activity.
 */
package com.elvodor.foresight.view.module.urlscheme

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import java.net.URI
import java.net.URISyntaxException
import com.elvodor.foresight.global.utils.DeviceInfo
import app.logging.AppLogger
import app.analytics.AnalyticsTracker

class URLSchemeManagerActivity : BaseActivity() {

    /**
     * Assigned in onCreate before handleDeepLink runs, so every method below can use it.
     */
    private lateinit var viewModel: UrlSchemeViewModel
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(UrlSchemeViewModel::class.java)
        handleDeepLink()
    }

    private fun handleDeepLink() {
        // Runs before any check, so it happens even for bypassed links or intents without data.
        updateUserAnalytics()
        val dataUri = intent.data
        // Unsupported or bypassed links skip parsing entirely and go to startAppFresh, even when
        // the intent carries data.
        if (!viewModel.isDeepLinkSupported() || viewModel.shouldBypassDeepLink(this)) {
            startAppFresh()
            return
        }

        // With no data the method returns without calling finish, so the activity stays open.
        if (dataUri == null) return

        // The Android Uri is re-parsed as a java.net.URI; a string that parser rejects is reported
        // with its raw text and the activity finishes.
        val uri = try {
            URI(dataUri.toString())
        } catch (e: URISyntaxException) {
            reportInvalidDeepLink(dataUri.toString())
            return
        }
        // A null result is reported without the link text, and an invalid one with it. The
        // analytics event fires before the type check, so a valid result of neither known type is
        // still tracked and then reported invalid.
        viewModel.resolveDeepLink(this, uri) { result ->
            if (result != null) {
                if (result.isValid()) {
                    AnalyticsTracker.trackEvent(
                        "PROCESSED_URL",
                        hashMapOf("UrlSchemeType" to result.urlSchemeType(),
                            "DeepLinkUrl" to dataUri.toString())
                    )
                    when (result) {
                        is IntentDeepLinkResult -> {
                            startActivity(result.toIntent(this))
                            finish()
                        }
                        is PromotionDeepLinkResult -> {
                            dispatchResult(result)
                        }
                        else -> {
                            reportInvalidDeepLink(dataUri.toString())
                        }
                    }
                } else {
                    reportInvalidDeepLink(dataUri.toString())
                }
            } else {
                reportInvalidDeepLink(null)
            }
        }
    }

    /**
     * The checks run in order: signed-out users and users who have not finished onboarding get the
     * result's intent started at once. A promotion flow without a valid session finishes with
     * nothing launched. Otherwise the version code decides between launchNewTask and the splash
     * screen.
     */
    private fun dispatchResult(result: PromotionDeepLinkResult) {
        val isSignedIn = viewModel.isUserSignedIn()
        if (!isSignedIn) {
            launchDeepLink(result)
            finish()
            return
        }

        val isOnboardingComplete = viewModel.isOnboardingComplete()
        if (!isOnboardingComplete) {
            launchDeepLink(result)
            finish()
            return
        }

        val isPromotionFlow = result.isPromotionFlow()
        if (isPromotionFlow) {
            val hasValidPromotion = viewModel.hasValidSession()
            if (!hasValidPromotion) {
                finish()
                finish()
                return
            }
        }

        // For example, a version code of 2 starts the result's intent and finishes; a version code
        // of 1 opens the splash screen with the promotion flag and id.
        if (DeviceInfo.getAppVersionCode(this) > 1) {
            launchNewTask(result)
            return
        }

        openSplashScreen(result.isPromotionFlow(), result.promotionId())
        finish()
    }

    /**
     * Logs the tag message, the raw link when one is given and a severe entry, then closes the
     * activity.
     */
    private fun reportInvalidDeepLink(deepLinkString: String?) {
        AppLogger.log("URLSchemeManagerActivity", "Invalid Deep Link")
        deepLinkString?.let { AppLogger.log("URLSchemeManagerActivity", it) }
        AppLogger.logger.severe("Invalid Deep Link")
        finish()
    }

    private fun launchNewTask(result: PromotionDeepLinkResult) {
        startActivity(result.toIntent(this))
        finish()
    }

    /**
     * Unlike launchNewTask this does not finish, so each caller calls finish itself.
     */
    private fun launchDeepLink(result: PromotionDeepLinkResult) {
        startActivity(result.toIntent(this))
    }

    /**
     * When the version code exceeds 1 the activity just closes; otherwise the splash screen opens
     * with no promotion extra.
     */
    private fun startAppFresh() {
        if (DeviceInfo.getAppVersionCode(this) > 1) {
            finish()
        } else {
            openSplashScreen(false, 0)
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the existing task so SplashActivity starts in a fresh one.
     * The promotion id extra is added only when isPromotionFlow is true.
     */
    private fun openSplashScreen(isPromotionFlow: Boolean, promotionId: Int) {
        launchActivity<SplashActivity> {
            if (isPromotionFlow) {
                putExtra("IS_PROMOTION_DEEP_LINK_FLOW", promotionId)
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        finish()
    }
}
