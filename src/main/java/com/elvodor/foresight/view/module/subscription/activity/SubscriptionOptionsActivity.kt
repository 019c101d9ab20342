/*
 * Lets the user pick and buy a subscription from a list, then reacts to the purchase outcome. The
 * creation step gets the view models and fills a RecyclerView adapter with the view model's
 * subscription options. It then observes view model LiveData to update the header, the adapter,
 * the loading indicator and the success or failure handling. Tapping an option feeds back through
 * onOptionChosen into purchaseSku. A sign-in flag read from the launch intent decides whether the
 * toolbar skip button is active. The flag is also passed on to SubscriptionSuccessActivity.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.SkuDetails
import app.options.MenuOptionManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.subscription.SubscriptionSuccessActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import nb.ActivitySubscriptionOptionsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.modules.views.subscription.adapters.SubscriptionOptionsAdapter
import com.elvodor.foresight.modules.views.subscription.adapters.SubscriptionOptionsAdapter.OptionChosenListener as SubscriptionOptionsListener
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel as SubscriptionViewModel
import app.analytics.AnalyticsTracker

class SubscriptionOptionsActivity : BaseActivity(), SubscriptionOptionsListener {

    /**
     * Created in setupAdapter and later receives SkuDetails from the skuDetailsList observer.
     */
    private var adapter: SubscriptionOptionsAdapter? = null
    /**
     * Nullable, so every use goes through a safe call and silently does nothing if it is unset.
     */
    private var subscriptionViewModel: SubscriptionViewModel? = null
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Defaults to false when the launching intent lacks the extra, which disables the skip button.
     */
    private var signInFlow: Boolean = false
    /**
     * Set in onCreate and cleared in onDestroy, so it is only valid between those two calls.
     */
    private var binding: ActivitySubscriptionOptionsBinding? = null

    /**
     * Throws a NullPointerException if called before inflation or after onDestroy.
     */
    private fun requireBinding(): ActivitySubscriptionOptionsBinding = binding!!

    private fun readIntentExtras() {
        intent?.apply {
            signInFlow = getBooleanExtra(
                "subscription_benefit_sign_in_flow",
                false
            )
        }
    }

    /**
     * Returns an empty map when no option has been chosen yet; otherwise it holds the chosen SKU
     * under a single key.
     */
    private fun analyticsParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            subscriptionViewModel?.selectedOptionName?.let { identifier ->
                put("Subscription Product Identifier", identifier)
            }
        }
    }

    private fun setupToolbar() {
        setupToolbar(requireBinding().viewToolbar.toolbar, true)
        setToolbarTitle(R.string.subscription_options)
        // The skip action goes to the dashboard and closes this screen, so the user leaves the
        // purchase flow without buying.
        setupActionButton(
            signInFlow,
            getString(R.string.def_skip)
        ) {
            navigateToDashboard(
                signInViewModel = signInViewModel,
                dailyReportViewModel = dailyReportViewModel
            )
            finish()
        }
        setToolbarButtonEnabled(signInFlow)
    }

    private fun setupAdapter() {
        adapter = SubscriptionOptionsAdapter(
            context = this,
            options = subscriptionViewModel?.subscriptionOptions,
            listener = this
        )
        requireBinding().recyclerView.adapter = adapter
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun observeData() {
        subscriptionViewModel?.skuDetailsList?.observe(this) { productDetailsList ->
            productDetailsList?.let {
                // The header changes only for two or more products; with one or none, the layout's
                // default header text stays.
                if (it.size > 1) {
                    requireBinding().headerText.setText(R.string.subscription_great_options_message)
                }
            }
            // Hands the adapter a mutable copy, so the adapter never holds the LiveData's own
            // list.
            productDetailsList?.let { adapter?.setSkuDetails(it.toMutableList()) }
            // Hides the indicator that onCreate showed once product details arrive, even if the
            // list is null.
            hideLoadingIndicator()
        }

        // A true value from premiumAvailable is treated as a failed purchase.
        subscriptionViewModel?.premiumAvailable?.observe(this) { error ->
            if (error) {
                onSubscriptionFailed()
            }
        }

        // trialAvailable drives the loading indicator in both directions.
        subscriptionViewModel?.trialAvailable?.observe(this) { loading ->
            if (loading) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        }

        subscriptionViewModel?.subscribeSuccess?.observe(this) { hasSubscription ->
            if (hasSubscription) {
                showActiveSubscriptionDialog()
            }
        }

        // A true value from restoreAvailable is treated as a completed purchase.
        subscriptionViewModel?.restoreAvailable?.observe(this) { success ->
            if (success) {
                onSubscriptionSucceeded()
            }
        }
    }

    /**
     * Unlike onSubscriptionSucceeded, this path waits for the OK press and then finishes this
     * activity after opening the success screen.
     */
    private fun showActiveSubscriptionDialog() {
        hideLoadingIndicator()
        sendPremiumBroadcast()
        showCustomDialog(
            message = getString(R.string.subscription_active_subscription_available_message),
            rightButtonText = getString(R.string.def_ok),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(argument: String?) {
                    val activity = this@SubscriptionOptionsActivity
                    activity.prepareActivityLaunch()
                    val intent = Intent(
                        activity,
                        SubscriptionSuccessActivity::class.java
                    ).apply {
                        putExtra(
                            "subscription_benefit_sign_in_flow",
                            activity.signInFlow
                        )
                    }
                    activity.startActivity(intent, null)
                    finish()
                }
            }
        )
    }

    private fun onSubscriptionFailed() {
        AnalyticsTracker.logFirebaseEvent(
            screenName = "SUBSCRIPTION_OPTIONS_SELECTION_SCREEN",
            eventName = "SUBSCRIPTION_FAILED",
            paramsNode = analyticsParams()
        )
        hideLoadingIndicator()
    }

    private fun onSubscriptionSucceeded() {
        AnalyticsTracker.logFirebaseEvent(
            screenName = "SUBSCRIPTION_OPTIONS_SELECTION_SCREEN",
            eventName = "SUBSCRIPTION_SUCCESSFULLY_COMPLETED",
            paramsNode = analyticsParams()
        )

        hideLoadingIndicator()
        sendPremiumBroadcast()
        // Set unconditionally here, while sendPremiumBroadcast only sets it in the sign-in flow.
        SubscriptionPrefs(this).isPremiumFeatures = true
        prepareActivityLaunch()
        val destinationIntent = Intent(
            this,
            SubscriptionSuccessActivity::class.java
        ).apply {
            putExtra(
                "subscription_benefit_sign_in_flow",
                this@SubscriptionOptionsActivity.signInFlow
            )
        }
        // This activity is not finished here, so it stays on the back stack under the success
        // screen.
        startActivity(destinationIntent, null)
    }

    private fun sendPremiumBroadcast() {
        // In the sign-in flow, the premium flag is saved before listeners are notified.
        if (signInFlow) {
            SubscriptionPrefs(this).isPremiumFeatures = true
        }

        val intent = Intent("premium_broadcast").apply {
            putExtra("subscribed", true)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        MenuOptionManager.refresh()
    }

    override fun onOptionChosen(product: SkuDetails?) {
        // When offline, nothing is recorded or purchased; only the no-internet dialog appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A null product or SKU keeps any earlier selection, so the analytics event may carry
            // a previous identifier.
            product?.sku?.let {
                // Stored before logging, so analyticsParams includes the SKU just chosen.
                subscriptionViewModel?.selectedOptionName = it
            }

            AnalyticsTracker.logFirebaseEvent(
                screenName = "SUBSCRIPTION_OPTIONS_SELECTION_SCREEN",
                eventName = "SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION",
                paramsNode = analyticsParams()
            )
            product?.let {
                subscriptionViewModel?.purchaseSku(it)
            }
        } else {
            showNoInternetDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionOptionsBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)

        // The view models must exist before setupAdapter, which reads subscriptionOptions from
        // them.
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)

        subscriptionViewModel?.attachActivity(this)
        subscriptionViewModel?.hideProgress()

        setupAdapter()
        observeData()
        // Shown after the observers are registered; the skuDetailsList observer or trialAvailable
        // turning false hides it again.
        showLoadingIndicator()
        // Must run before setupToolbar, because the skip button's state depends on signInFlow.
        readIntentExtras()
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the destroyed view hierarchy is no longer referenced.
        binding = null
    }

    /**
     * Both toolbar overrides depend on the binding and fail once it is cleared.
     */
    override fun getToolbarTitleView(): TextView = requireBinding().viewToolbar.toolbarTitle

    override fun getToolbarButton(): AppCompatButton = requireBinding().viewToolbar.toolbarButton
}
