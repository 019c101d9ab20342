/*
 * Shows the subscription plans screen inside HomeActivity and runs the purchase flow for the plan
 * the user picks. onViewCreated gets the shared SubscriptionPurchaseViewModel, registers LiveData
 * observers, shows the loading indicator and then requests option details. Option details build a
 * SubscriptionOptionsView, and SKU details fill it with prices; either may arrive first. A plan
 * pick goes through a network check and sometimes a confirmation dialog, then to the view model's
 * selectSku. Its API result either starts the billing purchase or shows an error. Purchase
 * outcomes come back through LiveData, which logs analytics, stores the premium flag and opens
 * SubscriptionSuccessActivity.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import app.options.MenuOptionManager
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.subscription.SubscriptionOptionsView
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.subscription.adapters.SubscriptionOptionsAdapter
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_subscription_options_extended.*

/**
 * Fragment that displays subscription options.
 * Handles loading options, starting purchases, and showing subscription dialogs.
 */
class SubscriptionOptionsExtendedFragment : BaseFragment(), SubscriptionOptionsAdapter.OptionChosenListener,
    SubscriptionOptionsView.SubscriptionOptionsListener {

    // Set in onAttach, so every method here expects the fragment to be attached first.
    private lateinit var homeActivity: HomeActivity
    // Null until initViewModel runs; all calls go through ?. and do nothing while it is null.
    private var viewModel: SubscriptionPurchaseViewModel? = null
    private var subscriptionOptionsView: SubscriptionOptionsView? = null
    var options: List<SubscriptionOptionDetail>? = null
    // Guards ViewModel creation and the option-details request in initViewModel and
    // loadSubscriptionOptions.
    private var firstLoad: Boolean = true

    /** Builds common analytics properties including the selected product identifier */
    private fun buildAnalyticsProperties(): HashMap<String, Any> {
        // Example: with selectedOptionName "x" the map holds one entry keyed "Subscription Product
        // Identifier"; with no selection it is empty.
        val props = HashMap<String, Any>()
        viewModel?.selectedOptionName?.let { props["Subscription Product Identifier"] = it }
        return props
    }

    /** Sets up the ViewModel and hides loading state */
    private fun initViewModel() {
        if (firstLoad) {
            // Scoped to this fragment through ViewModelProvider(this), so the instance lasts until
            // the fragment itself is destroyed.
            viewModel = ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
            viewModel?.attachActivity(homeActivity)
            viewModel?.hideProgress()
        }
    }

    /** Loads subscription option details from the ViewModel and populates the options view */
    private fun loadSubscriptionOptions() {
        // This first heading decision is only provisional; the option-details observer below shows
        // or hides the heading again once options arrive.
        if (RegionConfigManager.isEkgAvailableForUser() && !
            UserProfileManager.needsBpSubscriptionUpgrade()
        ) {
            tv_subscription_options_heading.showView()
        } else {
            tv_subscription_options_heading.hideView()
        }

        if (firstLoad) {
            viewModel?.restorePurchases()
            // Empty or null emissions are ignored, so no view is added and the heading keeps the
            // state set above.
            viewModel?.optionDetails?.observe(homeActivity, Observer<List<SubscriptionOptionDetail>> { optionDetails ->
                if (optionDetails != null && optionDetails.isNotEmpty()) {
                    options = optionDetails
                    // A single option needs no heading
                    if (options?.size == 1) {
                        tv_subscription_options_heading.hideView()
                    } else {
                        tv_subscription_options_heading.showView()
                    }
                    subscriptionOptionsView = SubscriptionOptionsView(homeActivity, optionDetails, true, this,
                        "subscription_option_view")
                    ll_options_container?.addView(subscriptionOptionsView)
                    // SKU details may have arrived before this view existed, and then the SKU
                    // observer found no view to update. The copy cached on the view model is
                    // applied here instead.
                    viewModel?.skuList?.let {
                        subscriptionOptionsView?.updateSkus(it)
                    }
                }
            })
        }
    }

    /** Observes ViewModel LiveData for SKU details, result, and subscription state changes */
    private fun observeViewModel() {
        // Caches the list on the view model, then pushes it to the view if one exists; the
        // indicator is hidden even for a null list.
        viewModel?.skuDetailsList?.observe(homeActivity, Observer<List<SkuDetails>> { skuDetailsList ->
            skuDetailsList?.let {
                viewModel?.skuList = it
                subscriptionOptionsView?.updateSkus(it)
            }
            homeActivity.hideLoadingIndicator()
        })

        // A true value on premiumAvailable is treated as a failed purchase and is only logged.
        viewModel?.premiumAvailable?.observe(homeActivity, Observer<Boolean> { isError ->
            if (isError) {
                trackSubscriptionFailed()
            }
        })

        // The trialAvailable value drives the shared loading indicator directly: true shows it,
        // false hides it.
        viewModel?.trialAvailable?.observe(homeActivity, Observer<Boolean> { showIndicator ->
            if (showIndicator) {
                homeActivity.showLoadingIndicator()
            } else {
                homeActivity.hideLoadingIndicator()
            }
        })

        // A true value on subscribeSuccess means the user already holds a subscription; the dialog
        // also stores the premium flag.
        viewModel?.subscribeSuccess?.observe(homeActivity, Observer<Boolean> { currentSubscription ->
            if (currentSubscription) {
                showActiveSubscriptionDialog()
            }
        })

        // A true value on restoreAvailable is treated as a completed purchase and leads to the
        // success screen.
        viewModel?.restoreAvailable?.observe(homeActivity, Observer<Boolean> { purchaseSuccess ->
            if (purchaseSuccess) {
                trackSubscriptionSuccess()
            }
        })

        // Result of selectSku from the non-cloud dialog. On success the purchase uses the view
        // model's currentSku, not the SKU passed to the dialog. On failure the server's error
        // message becomes the dialog title.
        viewModel?.getApiResultLiveData()?.observe(homeActivity, Observer<ApiResult<BaseResponseBody>> { result ->
            result?.let {
                if (it.isSuccess) {
                    startPurchase(viewModel?.currentSku)
                } else {
                    homeActivity.showCustomDialog(
                        title = it.errorMessage,
                        rightButtonText = getString(R.string.def_ok)
                    )
                }
            }
            homeActivity.hideLoadingIndicator()
        })
    }

    /** Shows a dialog indicating an active subscription is available */
    private fun showActiveSubscriptionDialog() {
        homeActivity.hideLoadingIndicator()
        // Runs before the dialog appears, so the premium flag is stored whether or not the user
        // taps OK.
        markSubscriptionActive()
        homeActivity.showCustomDialog(
            title = requireActivity().getString(R.string.subscription_active_subscription_available_message),
            rightButtonText = requireActivity().getString(R.string.def_ok),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(data: String?) {
                    val intent = Intent(homeActivity, SubscriptionSuccessActivity::class.java)
                    homeActivity.startActivity(intent)
                }
            }
        )
    }

    /** Tracks a failed subscription analytics event */
    private fun trackSubscriptionFailed() {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_FAILED", buildAnalyticsProperties()
        )
        homeActivity.hideLoadingIndicator()
    }

    /** Tracks a successful subscription analytics event and navigates */
    private fun trackSubscriptionSuccess() {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_SUCCESSFULLY_COMPLETED", buildAnalyticsProperties()
        )
        homeActivity.hideLoadingIndicator()
        markSubscriptionActive()
        val intent = Intent(homeActivity, SubscriptionSuccessActivity::class.java)
        homeActivity.startActivity(intent)
    }

    /** Marks user as having premium features in preferences and refreshes menu options */
    private fun markSubscriptionActive() {
        // The menu refresh runs only after the flag is written.
        SubscriptionPrefs(homeActivity).isPremiumFeatures = true
        MenuOptionManager.refresh()
    }

    // Passes the product type through unchanged, null included, as the "product_type" extra.
    override fun onLearnMoreClicked(productType: String?) {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "LEARN_MORE_BUTTON_ACTION",  buildAnalyticsProperties())

        val intent = Intent(homeActivity, SubscriptionDetailActivity::class.java)
        intent.putExtra("product_type", productType)
        homeActivity.startActivity(intent)
    }

    /** Retrieves HomeActivity reference and initializes fragment attachment */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = context as HomeActivity
    }

    /** Inflates the subscription options fragment layout */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_subscription_options_extended, container, false)
    }

    /** Configures toolbar title and action buttons when the fragment is resumed */
    override fun onResume() {
        super.onResume()
        homeActivity.setupActionButton(false)
        homeActivity.setTitleText(R.string.subscription_options)
        requireBaseActivity().setupActionButton(false)
    }

    /** Performs view initialization: ViewModel, observers, and loads subscription data */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the view model must exist before observers are registered, and the
        // indicator is shown before loading so the SKU or API-result observers can hide it.
        initViewModel()
        observeViewModel()
        homeActivity.showLoadingIndicator()
        loadSubscriptionOptions()
    }

    /** Handles the selection of a subscription option from the adapter and initiates purchase */
    override fun onOptionChosen(sku: SkuDetails?) {
        // Adapter path: buys straight away with no non-cloud confirmation, unlike onPlanSelected.
        if (homeActivity.isNetworkAvailable()) {
            // The selection is stored before tracking so the event carries the product identifier.
            sku?.sku?.let { viewModel?.selectedOptionName = (it) }
            AnalyticsTracker.trackScreenAction(
                "SUBSCRIPTION_PACKAGES_SCREEN",
                "SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION", buildAnalyticsProperties())
            // A null SKU still logs the action but starts no purchase.
            sku?.let {
                viewModel?.purchaseSku(it)
            }
        } else {
            homeActivity.showNetworkErrorDialog()
        }
    }

    // No action is taken for these options-view callbacks.
    override fun onCompareOptionsClicked() { }

    override fun onSubscribeClicked(sku: SkuDetails?, isAnnual: Boolean) { }

    // Reports the currently selected product, not the new period; isYearly is not sent.
    override fun onPeriodToggled(isYearly: Boolean) {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "YEARLY_TOGGLE_ACTION", buildAnalyticsProperties())
    }

    /** Initiates the purchase flow for the given SKU after network check */
    private fun startPurchase(sku: SkuDetails?) {
        // Reached from a successful API result, so network is checked again because it may have
        // dropped since the plan was picked.
        if (homeActivity.isNetworkAvailable()) {
            sku?.sku?.let { viewModel?.selectedOptionName = (it) }
            AnalyticsTracker.trackScreenAction(
                "SUBSCRIPTION_PACKAGES_SCREEN",
                "SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION", buildAnalyticsProperties()
            )
            sku?.let {
                viewModel?.purchaseSku(it)
            }
        } else {
            homeActivity.showNetworkErrorDialog()
        }
    }

    /** Handles plan selection from the options view, showing a non-cloud dialog if needed */
    override fun onPlanSelected(sku: SkuDetails?) {
        if (homeActivity.isNetworkAvailable()) {
            // Only an explicit false asks for confirmation; a null result from a missing view
            // model goes straight to startPurchase.
            if (viewModel?.hasActiveSubscription() == false) {
                showNonCloudDialog(sku)
            } else {
                startPurchase(sku)
            }
        } else {
            homeActivity.showNetworkErrorDialog()
        }
    }

    /** Shows a dialog asking the user to confirm subscription for a non-cloud plan */
    private fun showNonCloudDialog(sku: SkuDetails?) {
        homeActivity.showCustomDialog(
            title = getString(R.string.def_attention),
            message = getString(R.string.non_cloud_subscription_dialog_message),
            rightButtonText = getString(R.string.non_cloud_subscription_dialog_yes_button_text),
            leftButtonText = getString(R.string.non_cloud_subscription_dialog_no_button_text),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(data: String?) {
                    super.onRightClick(data)
                    // The indicator stays up until the API-result observer hides it; a declined
                    // dialog (left button) starts nothing.
                    homeActivity.showLoadingIndicator()
                    viewModel?.selectSku(sku)
                }
            }
        )
    }

    /** Detaches view-related references when the fragment's view is destroyed */
    override fun onDestroyView() {
        // No view references are cleared here beyond the base class behaviour.
        super.onDestroyView()
    }
}
