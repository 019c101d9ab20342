/*
 * Runs a subscription purchase screen: it lists subscription options, starts billing purchases
 * through the view model, and reacts to the outcome. onCreate builds the view model, subscribes to
 * its LiveData streams, then asks it to load options and check the current subscription. Each
 * stream is routed to a handler that updates the loading indicator, the options view or a dialog.
 * User actions from SubscriptionOptionsView come back through the listener overrides, pass a
 * network check and reach the view model's purchase call. A completed or already-active
 * subscription is broadcast locally, then leads either to a promotion screen or to a success
 * screen.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.billingclient.api.ProductDetails
import com.elvodor.foresight.utility.parser.models.subscription.SubscriptionOptionDetail
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import analytics.AnalyticsManager
import billing.PurchaseResult
import databinding.ActivitySubscriptionOptionsExtendedBinding
import feature.SubscriptionFeatureAdapter
import options.SubscriptionOptionsView
import premium.PremiumReportsChecker
import sync.BluetoothSyncManager
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import viewmodel.SubscriptionOptionsViewModel

open class SubscriptionOptionsExtendedActivity : BaseActivity(),
    SubscriptionFeatureAdapter.SubscriptionFeatureClickListener, SubscriptionOptionsView.Listener {

    /**
     * Checked by setupToolbar, setupViewModel and observeSubscriptionOptions. If it is false when
     * onCreate runs, viewModel stays null and every later viewModel?. call does nothing.
     */
    private var active = true
    /**
     * Holds the options view most recently built in showSubscriptionOptions, so product details
     * that arrive later can be pushed into it; it is null until the first non-empty options list.
     */
    private var subscriptionOptionsView: SubscriptionOptionsView? = null
    private var viewModel: SubscriptionOptionsViewModel? = null
    private var binding: ActivitySubscriptionOptionsExtendedBinding? = null
    /**
     * Holds the last non-empty options list shown, and is exposed through
     * getSubscriptionDetailList and setSubscriptionDetailList.
     */
    private var subscriptionDetailList: List<SubscriptionOptionDetail>? = null

    // ---------------------------------------------------------------------
    // ViewBinding Helper
    // ---------------------------------------------------------------------

    private val viewBinding get() = binding!!

    // ---------------------------------------------------------------------
    // Analytics Helpers
    // ---------------------------------------------------------------------

    private fun getAnalyticsParams(): HashMap<String, Any> {

        // When no product has been selected yet, the map goes out empty.
        val params = HashMap<String, Any>()

        viewModel?.getSelectedProductId()?.let {
            params["Subscription Product Identifier"] = it
        }

        return params
    }

    // ---------------------------------------------------------------------
    // Deep Link
    // ---------------------------------------------------------------------

    private fun applyDeepLinkPaymentScreen() {

        // When the extra is absent, the view model's deep-link flag is left unchanged rather than
        // reset to false.
        if (intent != null && intent.hasExtra("DEEP_LINK_PAYMENT_SCREEN")) {

            viewModel?.setDeepLinkPaymentScreen(
                intent?.getBooleanExtra("DEEP_LINK_PAYMENT_SCREEN", false)
                    ?: false
            )
        }
    }

    // ---------------------------------------------------------------------
    // Toolbar
    // ---------------------------------------------------------------------

    override fun getToolbarTitleView(): TextView {
        return viewBinding.viewToolbar.tvTitle
    }

    private fun setupToolbar() {

        // viewBinding uses binding!!, so this must run after onCreate inflates the binding and
        // before onDestroy clears it.
        if (!active) return

        setupToolbar(viewBinding.viewToolbar.toolbar, true)
        setupTitle(R.string.subscription_options)
    }

    // ---------------------------------------------------------------------
    // ViewModel
    // ---------------------------------------------------------------------

    private fun setupViewModel() {

        if (!active) return

        viewModel = ViewModelProvider(this).get(SubscriptionOptionsViewModel::class.java)
            .apply {

                // The listener must be registered before initialize() runs, in case initialize
                // reports back through it.
                setListener(this@SubscriptionOptionsExtendedActivity)

                initialize()
            }
    }

    // ---------------------------------------------------------------------
    // Subscription UI
    // ---------------------------------------------------------------------

    private fun observeSubscriptionOptions(isDeepLinked: Boolean?) {

        if (!active) return

        // The load request goes out before the observer is attached. LiveData still delivers the
        // latest value to a new observer, so a result that is already posted is not lost.
        viewModel?.loadSubscriptionOptions()

        // Every non-empty emission builds a new SubscriptionOptionsView and adds it to the
        // container.
        viewModel?.getSubscriptionOptionsData()
            ?.observe(this) { list ->

                showSubscriptionOptions(this, isDeepLinked, list)
            }
    }

    /**
     * The handlers below react only to true for the error, current-subscription and
     * purchase-success streams; false values are ignored.
     */
    private fun observeViewModel() {

        viewModel?.getProductDetailsData()
            ?.observe(this) { list ->

                onProductsLoaded(this@SubscriptionOptionsExtendedActivity, list)
            }


        viewModel?.getErrorData()
            ?.observe(this) { error ->

                handleErrorState(this, error)
            }

        viewModel?.getLoadingData()
            ?.observe(this) { loading ->

                handleLoadingIndicator(this, loading)
            }


        viewModel?.getCurrentSubscriptionData()
            ?.observe(this) { alreadySubscribed ->

                handleCurrentSubscription(this, alreadySubscribed)
            }


        viewModel?.getPurchaseSuccessData()
            ?.observe(this) { completed ->

                handlePurchaseSuccess(this, completed)
            }


        viewModel?.getPurchaseResultData()
            ?.observe(this) { result ->

                handlePurchaseResult(this, result)
            }
    }

    private fun handlePurchaseResult(
        context: SubscriptionOptionsExtendedActivity,
        result: PurchaseResult?
    ) {

        // A null result skips both branches, but the indicator is still hidden below.
        if (result != null) {

            if (result.isSuccess) {

                // A successful result starts a purchase with the product details the view model
                // currently holds as selected. If that is null, purchaseProduct only records the
                // analytics event.
                context.purchaseProduct(
                    context.viewModel?.getSelectedProductDetails()
                )

            } else {

                context.showDialog(
                    title = result.message,
                    primaryButtonText = context.getString(R.string.def_ok)
                )
            }
        }

        // This runs for every emission, success, failure or null, so no path leaves the spinner
        // showing.
        context.hideLoadingIndicator()
    }

    private fun onProductsLoaded(
        context: SubscriptionOptionsExtendedActivity,
        list: List<ProductDetails>?
    ) {

        // Product details and options load separately and can arrive in either order. This path
        // covers details that come after the options view exists, while showSubscriptionOptions
        // covers details that came first.
        list?.let {

            context.viewModel?.setProductDetailsList(it)

            context.subscriptionOptionsView?.setProductDetails(it)
        }

        // onCreate shows the indicator before loading starts, and the first product emission hides
        // it, even a null one.
        context.hideLoadingIndicator()
    }

    private fun handleLoadingIndicator(
        context: SubscriptionOptionsExtendedActivity,
        loading: Boolean
    ) {

        if (loading) {
            context.showLoadingIndicator()
        } else {
            context.hideLoadingIndicator()
        }
    }

    private fun showSubscriptionOptions(
        context: SubscriptionOptionsExtendedActivity,
        isDeepLinked: Boolean?,
        list: List<SubscriptionOptionDetail>?
    ) {

        // A null or empty list leaves any existing options view and the heading untouched.
        if (list.isNullOrEmpty()) return

        subscriptionDetailList = list

        // The heading shows only when there is a choice. One option hides it, while two or more
        // show it.
        if (list.size == 1) {
            viewBinding.tvSubscriptionOptionsHeading.hide()
        } else {
            viewBinding.tvSubscriptionOptionsHeading.show()
        }

        subscriptionOptionsView = SubscriptionOptionsView(
            context,
            list,
            true,
            context,
            "subscription_option_view",
            isDeepLinked
        )
        viewBinding.subscriptionOptionsContainer.addView(subscriptionOptionsView)
        // Reuses product details already stored by onProductsLoaded, so an options view created
        // after the details loaded is not left without prices.
        val details = viewModel?.getProductDetailsList()
        if (details != null) {
            subscriptionOptionsView?.setProductDetails(details)
        }

    }

    // ---------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivitySubscriptionOptionsExtendedBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)

        // The view model has to exist before observeViewModel, or its safe calls would attach no
        // observers.
        setupViewModel()

        observeViewModel()

        showLoadingIndicator()

        setupToolbar()

        // The deep-link flag has to be set before the next line reads it for the options view.
        applyDeepLinkPaymentScreen()

        observeSubscriptionOptions(viewModel?.isDeepLinkPaymentScreen())

        // The current-subscription check runs only after its observer is attached.
        refreshSubscriptionStatus()
    }

    override fun onDestroy() {

        super.onDestroy()

        // Any viewBinding access after this throws, because viewBinding uses !!.
        binding = null
    }

    fun getSubscriptionDetailList(): List<SubscriptionOptionDetail>? = subscriptionDetailList

    fun setSubscriptionDetailList(value: List<SubscriptionOptionDetail>?) {

        subscriptionDetailList = value
    }

    fun isActive(): Boolean = active

    fun setActive(value: Boolean) {

        active = value
    }

    // ---------------------------------------------------------------------
    // Billing
    // ---------------------------------------------------------------------

    private fun purchaseProduct(productDetails: ProductDetails?) {

        // Without a network the method returns early, so no product id is stored, no analytics
        // event is sent and no purchase starts.
        if (!isNetworkAvailable(this)) {

            showNetworkError()

            return
        }

        // The id is stored before the analytics call so that getAnalyticsParams includes it.
        productDetails?.productId
            ?.let { viewModel?.setSelectedProductId(it) }

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_OPTIONS_SELECTION_SCREEN",
            "SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION",
            getAnalyticsParams()
        )

        // With null details, the analytics event has still been sent but no purchase is started.
        productDetails?.let { viewModel?.purchase(it) }
    }

    private fun refreshSubscriptionStatus() = viewModel?.checkSubscriptionStatus()

    // ---------------------------------------------------------------------
    // Subscription Alerts
    // ---------------------------------------------------------------------

    private fun notifySubscriptionSuccess() {

        // Marks the user subscribed, tells local receivers of premium_broadcast with
        // subscribed=true, resets the Bluetooth sync state, then informs the view model.
        PremiumReportsChecker(this).markSubscribed(true)

        Intent("premium_broadcast")
            .apply {

                putExtra("subscribed", true)

                LocalBroadcastManager.getInstance(this@SubscriptionOptionsExtendedActivity)
                    .sendBroadcast(this)
            }

        BluetoothSyncManager.resetSyncState()

        viewModel?.onSubscriptionActivated()
    }

    /**
     * Runs when the current-subscription stream emits true, and treats the existing subscription
     * the same way as a fresh purchase before showing the dialog.
     */
    fun showActiveSubscriptionDialog() {

        hideLoadingIndicator()

        notifySubscriptionSuccess()

        showDialog(
            title = getString(R.string.subscription_active_subscription_available_message),
            primaryButtonText = getString(R.string.def_ok),
            customDialogListener = object : CustomDialogFragment.CustomDialogListener {

                override fun onPrimaryClicked(buttonName: String?) {

                    if (viewModel?.shouldShowCardioSignalPromotion() == true) {

                        // Request code 101 is matched in onRequestResult, which opens the success
                        // screen when the promotion returns RESULT_OK. This screen stays open on
                        // that path.
                        launchActivity<CardioSignalPromotionActivity>(101) {
                            putExtra("IS_FROM_SUBSCRIPTION_FLOW", true)
                        }

                    } else {

                        launchActivity<SubscriptionSuccessActivity>()

                        // Only the no-promotion path closes this screen here.
                        finish()
                    }
                }
            }
        )
    }

    private fun showNonCloudSubscriptionDialog(productDetail: ProductDetails?) {

        showDialog(
            title = getString(R.string.def_attention),
            msg = getString(R.string.non_cloud_subscription_dialog_message),
            primaryButtonText = getString(R.string.non_cloud_subscription_dialog_yes_button_text),
            showSecondaryButton = true,
            secondaryButtonText = getString(R.string.non_cloud_subscription_dialog_no_button_text),
            customDialogListener = object : CustomDialogFragment.CustomDialogListener {

                // Only the primary button is overridden here, so the secondary button starts no
                // purchase.
                override fun onPrimaryClicked(buttonName: String?) {

                    super.onPrimaryClicked(buttonName)

                    showLoadingIndicator()

                    // The indicator shown just before is hidden later by the purchase-result,
                    // failure or completion handlers.
                    viewModel?.startNonCloudPurchase(productDetail)
                }
            }
        )
    }

    // ---------------------------------------------------------------------
    // Subscription Result
    // ---------------------------------------------------------------------

    fun onSubscriptionFailed() {

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_FAILED",
            getAnalyticsParams()
        )

        hideLoadingIndicator()
    }

    fun onSubscriptionCompleted() {

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_SUCCESSFULLY_COMPLETED",
            getAnalyticsParams()
        )

        hideLoadingIndicator()

        // notifySubscriptionSuccess already calls markSubscribed(true), so the subscribed flag is
        // written twice on this path.
        notifySubscriptionSuccess()

        PremiumReportsChecker(this).markSubscribed(true)

        if (viewModel?.shouldShowCardioSignalPromotion() == true) {

            launchActivity<CardioSignalPromotionActivity>(101) {
                putExtra("IS_FROM_SUBSCRIPTION_FLOW", true)
            }

        } else {

            // Unlike showActiveSubscriptionDialog, this path does not call finish(), so this
            // screen stays on the back stack.
            launchActivity<SubscriptionSuccessActivity>()
        }
    }

    private fun handleErrorState(context: SubscriptionOptionsExtendedActivity, success: Boolean) {
        // Despite the parameter name, true here means an error was reported.
        if (success) context.onSubscriptionFailed()
    }
    private fun handleCurrentSubscription(context: SubscriptionOptionsExtendedActivity, success: Boolean) {
        if (success) context.showActiveSubscriptionDialog()
    }
    private fun handlePurchaseSuccess(context: SubscriptionOptionsExtendedActivity, success: Boolean) {
        if (success) context.onSubscriptionCompleted()
    }

    // ---------------------------------------------------------------------
    // Feature Callbacks
    // ---------------------------------------------------------------------


    override fun onYearlyToggled(isYearly: Boolean) {

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "YEARLY_TOGGLE_ACTION",
            getAnalyticsParams()
        )
    }

    /**
     * Repeats purchaseProduct's steps with a different analytics screen name, and goes straight to
     * purchase without the cloud-sync check in onPurchaseRequested.
     */
    override fun onProductSelected(productDetails: ProductDetails?) {

        if (!isNetworkAvailable(this)) {

            showNetworkError()

            return
        }

        productDetails?.productId
            ?.let { viewModel?.setSelectedProductId(it) }

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION",
            getAnalyticsParams()
        )

        productDetails?.let { viewModel?.purchase(it) }
    }

    override fun onProductDetailsUpdated(
        productDetails: ProductDetails?,
        isClinicalProtocol: Boolean
    ) {
    }

    override fun onLearnMoreClicked(productType: String) {

        AnalyticsManager.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "LEARN_MORE_BUTTON_ACTION",
            getAnalyticsParams()
        )

        launchActivity<SubscriptionDetailActivity> {
            putExtra("product_type", productType)
        }
    }

    override fun onOptionsCleared() {}

    override fun onBackPressed() {

        super.onBackPressed()

        // super.onBackPressed runs first, so for a deep-linked screen home is started in a fresh
        // task after the normal back handling.
        if (viewModel?.isDeepLinkPaymentScreen() == true) {

            navigateToHome()
        }
    }

    override fun onRequestResult(
        requestCode: Int,
        resultCode: Int,
        responseIntent: Intent?
    ) {

        // Only a promotion launched with request code 101 that returns RESULT_OK leads to the
        // success screen. Any other code or result is ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            launchActivity<SubscriptionSuccessActivity>()
        }
    }

    override fun onPurchaseRequested(productDetails: ProductDetails?) {

        if (!isNetworkAvailable(this)) {

            showNetworkError()

            return
        }

        // Only an explicit false opens the non-cloud dialog. A null answer, for example when
        // viewModel is null, falls through to purchaseProduct.
        if (viewModel?.isCloudSyncEnabled() == false) {

            showNonCloudSubscriptionDialog(productDetails)

        } else {

            purchaseProduct(productDetails)
        }
    }

    // ---------------------------------------------------------------------
    // Navigation
    // ---------------------------------------------------------------------

    private fun navigateToHome() {

        launchActivity<HomeActivity> {

            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so home
            // becomes the only screen left.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        finish()
    }
}
