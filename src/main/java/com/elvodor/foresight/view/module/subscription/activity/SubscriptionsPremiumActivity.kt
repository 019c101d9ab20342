/*
 * Shows the state of a premium subscription and sends the user on to cancel or manage it. onCreate
 * inflates the binding, gets SubscriptionViewModel, has it load subscriptions, then fills in the
 * toggle and billing label and wires the click handlers. onResume then picks which containers are
 * visible on each visit. For a paid subscription, observePackages matches the current product id
 * against the fetched options and stores the package title, type label and cancel message that the
 * manage button passes on later. Cancelling and managing go ahead only when the view model reports
 * a Google Play purchase; otherwise an alert says the purchase was made on another platform.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.MandatoryQuestionnaireActivity
import com.elvodor.foresight.view.module.subscription.fragment.SubscriptionCancelDialogFragment
import com.elvodor.omronconnect.R
import util.AppUtils
import databinding.SubscriptionsPremiumBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import viewmodel.SubscriptionViewModel
import app.analytics.AnalyticsTracker
import billing.ProductIdPrefix

class SubscriptionsPremiumActivity : BaseActivity() {

    /**
     * Analytics action names, each sent through AnalyticsTracker.trackEvent together with a screen
     * name.
     */
    companion object {
        private const val ANALYTICS_MANAGE_SUBSCRIPTION_CANCEL_TAP =
            "MANAGE_SUBSCRIPTION_CANCEL_TAP_ACTION"
        private const val ANALYTICS_CONFIRM_CANCELLATION_POSITIVE_TAP =
            "CONFIRM_CANCELLATION_POSITIVE_ACTION"
        private const val ANALYTICS_SUBSCRIPTION_UPDATE_INFO_TAP =
            "PROFILE_SUBSCRIPTION_UPDATE_INFORMATION_ACTION"
        private const val ANALYTICS_MANAGE_SUBSCRIPTION_TAP = "MANAGE_MY_SUBSCRIPTION_TAP_ACTION"
    }

    /**
     * Nullable so that onDestroy can drop the view hierarchy; getBinding() asserts non-null, so
     * any access after onDestroy throws.
     */
    private var binding: SubscriptionsPremiumBinding? = null
    private var viewModel: SubscriptionViewModel? = null
    /**
     * Set by observePackages when an option matches the current product, and read by
     * onManageSubscriptionClick, which forwards both as intent extras.
     */
    private lateinit var subscriptionPackage: String
    private lateinit var subscriptionType: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_subscription
        )
        // Lets data-bound expressions in the layout observe LiveData within this activity's
        // lifecycle.
        getBinding()!!.lifecycleOwner = this
        viewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // The view model is attached and loads subscriptions before bindSubscriptionState reads
        // hasActiveSubscription and getBillingDate.
        viewModel?.attach(this)
        viewModel?.loadSubscriptions()
        bindSubscriptionState()
        setupClickListeners()
        initToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Every resume starts with the container hidden, which overrides what
        // bindSubscriptionState set; only the free-subscription branch shows it again.
        ViewUtils.hide(getBinding().clSubscriptionContainer)
        // The three cases are checked in order: details hidden, free, then paid. A null view model
        // compares unequal to true in both checks, so it falls through to the paid branch.
        if (viewModel?.shouldHideSubscriptionDetails() == true) {
            ViewUtils.hide(getBinding().clSubscriptionExtentedContainer)
        } else if (viewModel?.isFreeSubscription() == true) {
            // A free subscription shows only the end-date message, and the header, on/off toggle
            // and next-bill label are hidden. The "%s" format copies the resolved string
            // unchanged.
            getBinding().tvFreeSubscriptionMessage.text =
                String.format("%s", getString(
                    R.string.free_subscription_end_date_message,
                    viewModel?.getBillingDate()
                ))
            ViewUtils.hide(getBinding().tvSubscriptionHeader)
            ViewUtils.hide(getBinding().tbSubscriptionOnOff)
            ViewUtils.hide(getBinding().tvYourNextBill)
            ViewUtils.show(getBinding().clSubscriptionContainer)
        } else {
            // Only the paid branch fetches and observes the package options.
            ViewUtils.show(getBinding().clSubscriptionExtentedContainer)
            observePackages()
        }
    }

    private fun initToolbar() {
        val toolBar = getBinding().viewToolbar.toolbar
        setupToolbar(toolBar, true)
        setToolbarTitle(R.string.premium_report_setting)
    }

    private fun bindSubscriptionState() {
        // The toggle always starts checked, and taps on it are routed through viewCache in
        // setupClickListeners.
        getBinding().tbSubscriptionOnOff.setLabels(getString(R.string.def_on), getString(R.string.def_off))
        getBinding().tbSubscriptionOnOff.isChecked = true
        if (viewModel?.hasActiveSubscription() == true) {
            ViewUtils.show(getBinding().clSubscriptionContainer)
        } else {
            ViewUtils.hide(getBinding().clSubscriptionContainer)
        }
        // The label and billing date are joined with one space; a null date appears as the text
        // "null".
        getBinding().tvYourNextBill.text = String.format(
            "%s %s",
            getString(R.string.subscription_next_billing_label),
            viewModel?.getBillingDate()
        )
    }

    /**
     * Opens Play Store subscription management through an ACTION_VIEW URL whose query carries the
     * view model's SKU and a fixed package name; a null SKU becomes the literal "null" in the
     * template.
     */
    private fun openPlayStoreSubscriptions() {
        val sku = viewModel?.getProductSku()
        val packageName = "com.example.healthapp"
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName")
            )
        )
    }

    private fun setupClickListeners() {
        // Taps on the toggle's viewCache view start the cancel flow in onManageClick.
        getBinding().tbSubscriptionOnOff.binding.viewCache.setOnClickListener { view ->
            onManageClick(this, view)
        }
        getBinding().tvUpdateInformation.setOnClickListener { view ->
            onUpdateInfoClick(this, view)
        }
    }

    private fun showCancelDialog(listener: SubscriptionCancelDialogFragment.CancelListener) {
        // The same "tag" string serves as the dialog's own tag argument and as its FragmentManager
        // tag.
        SubscriptionCancelDialogFragment.newInstance(
            tag = "tag",
            listener = listener,
            screenName = "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN"
        ).show(supportFragmentManager, "tag")
    }

    private fun observePackages() {

        // Captured by both the observer and the manage-button listener, so the button sees the
        // value from the latest match.
        var cancelMessage: String? = null

        val subscription = viewModel?.getCurrentSubscription()

        // The options are fetched before they are observed; the observer runs with the current
        // value and again on each later update.
        viewModel?.fetchSubscriptionOptions()
        viewModel?.getSubscriptionOptions()?.observe(this) { packages ->
            if (!packages.isNullOrEmpty()) {
                // Match the current product id against each option's yearly and monthly identifiers
                for (pkg in packages) {
                    // Example: with prefix P, a yearly identifier "y1" matches productId "Py1". A
                    // null yearly or monthly option turns its part into "null", as in "Pnull". The
                    // loop doesn't break, so the last matching package wins, and a package that
                    // matches neither leaves the state as it was.
                    when {
                        subscription?.productId == ProductIdPrefix.value() + pkg.yearly?.identifier -> {
                            subscriptionType =
                                AppUtils.applyTextCase(
                                    getString(R.string.subscription_yearly_label),
                                    "UPPER_CASE_FIRST"
                                )
                            subscriptionPackage = AppUtils.resolveText(pkg.title).toString()
                            cancelMessage = AppUtils.resolveText(pkg.cancelSubscriptionMessage)
                            getBinding().tvSubscriptionType.text =
                                (AppUtils.applyTextCase(
                                    getString(R.string.subscription_yearly_label),
                                    "UPPER_CASE_FIRST"
                                ))
                        }

                        subscription?.productId == ProductIdPrefix.value() + pkg.monthly?.identifier -> {
                            // The monthly type stores the raw string, while the view shows the
                            // case-adjusted one; the yearly branch stores and shows the
                            // case-adjusted label.
                            subscriptionType = getString(R.string.subscription_monthly)
                            subscriptionPackage = AppUtils.resolveText(pkg.title).toString()
                            cancelMessage = AppUtils.resolveText(pkg.cancelSubscriptionMessage)
                            getBinding().tvSubscriptionType.text =
                                AppUtils.applyTextCase(
                                    getString(R.string.subscription_monthly),
                                    "UPPER_CASE_FIRST"
                                )
                        }
                    }
                }
                getBinding().tvSubscriptionPackage.text = subscriptionPackage

                // The listener is set again on each emission, so it captures the cancelMessage
                // from that pass.
                getBinding().btnManageSubscription.setOnClickListener { view ->
                    onManageSubscriptionClick(this, cancelMessage, view)
                }
            }
        }
    }

    /**
     * Throws NullPointerException if called before setContentView in onCreate or after onDestroy.
     */
    private fun getBinding(): SubscriptionsPremiumBinding = binding!!

    override fun getToolbarTitleView(): TextView = getBinding().viewToolbar.tvToolbarTitle

    /**
     * Always logs the cancel tap first. A Google Play purchase gets the cancel dialog, whose
     * confirmation logs a second event and opens the Play Store. Any other purchase gets an alert
     * whose message is formatted with the iOS platform label.
     */
    private fun onManageClick(context: SubscriptionsPremiumActivity, view: View) {
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            ANALYTICS_MANAGE_SUBSCRIPTION_CANCEL_TAP
        )
        if (context.viewModel?.isGooglePlayPurchase() == true) {
            context.showCancelDialog(object : SubscriptionCancelDialogFragment.CancelListener {
                override fun onCancelConfirmed(reason: String) {
                    AnalyticsTracker.trackEvent(
                        "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                        ANALYTICS_CONFIRM_CANCELLATION_POSITIVE_TAP
                    )
                    context.openPlayStoreSubscriptions()
                }
            })
        } else {
            context.showAlertDialog(
                title = context.getString(R.string.subscription_unable_to_cancel),
                message = String.format(
                    context.getString(R.string.android_subscription_purchase_for_other_platform),
                    context.getString(R.string.ios_platform_label)
                ),
                positiveButtonText = context.getString(R.string.def_ok),
                isCancelable = true
            )
        }
    }

    /**
     * Logs the tap, then opens MandatoryQuestionnaireActivity with EXTRA_IS_UPDATE set to true.
     */
    private fun onUpdateInfoClick(context: SubscriptionsPremiumActivity, view: View) {
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_PREMIUM_FEATURES_SCREEN",
            ANALYTICS_SUBSCRIPTION_UPDATE_INFO_TAP
        )
        context.launchActivity<MandatoryQuestionnaireActivity> {
            putExtra("EXTRA_IS_UPDATE", true)
        }
    }

    /**
     * Unlike onManageClick, this logs analytics only for Google Play purchases. It forwards the
     * package, the type and the cancel message, which is null when no option matched.
     */
    private fun onManageSubscriptionClick(
        context: SubscriptionsPremiumActivity,
        cancelMessage: String?,
        view: View
    ) {
        if (context.viewModel?.isGooglePlayPurchase() == true) {
            AnalyticsTracker.trackEvent(
                "SUBSCRIPTION_PREMIUM_FEATURES_SCREEN",
                ANALYTICS_MANAGE_SUBSCRIPTION_TAP
            )
            context.launchActivity<SubscriptionManageActivity> {
                putExtra("product_package", subscriptionPackage)
                putExtra("product_type", subscriptionType)
                putExtra("cancel_message", cancelMessage)
            }
        } else {
            context.showAlertDialog(
                title = context.getString(R.string.subscription_managing_error_title),
                message = String.format(
                    context.getString(R.string.android_subscription_purchase_for_other_platform),
                    context.getString(R.string.ios_platform_label)
                ),
                positiveButtonText = context.getString(R.string.def_ok),
                isCancelable = true
            )
        }
    }
}
