/*
 * Runs the screen where a subscriber manages their plan. It reads the current package, plan type
 * and cancel text from the launching intent and shows them. From here the user can cancel through
 * a survey or the Play Store, switch between monthly and yearly billing, or buy another package.
 * SubscriptionViewModel holds the billing state: the activity observes its LiveData streams for
 * options, progress, errors and upgrade or downgrade results, and rebuilds views in response. The
 * fields productType, packageName, cancelMessage and selectedOptionDetail are shared by the price,
 * button and purchase methods, so the intent is read before any UI update. A pending switch
 * reported by PremiumReportsChecker decides whether the switched-subscription section appears.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.ProductDetails
import com.elvodor.foresight.utility.constants.SurveyType
import com.elvodor.foresight.utility.parser.models.subscription.SubscriptionOptionDetail
import com.elvodor.foresight.view.module.subscription.fragment.SubscriptionCancelDialogFragment
import com.elvodor.foresight.view.module.survey.activity.SurveyActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.toDisplayText
import nb.ActivitySubscriptionManageBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.ProductDetailsUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.highlightText
import com.elvodor.foresight.global.utils.extensions.show
import qk.SubscriptionViewModel
import rc.PremiumReportsChecker
import sc.FeatureFlags
import sl.SubscriptionDetailView
import app.analytics.AnalyticsTracker
import uc.PriceFormatter
import uc.SubscriptionIds

/**
 * Overrides onPurchaseRequested and onCompareClick from its supertype and passes itself as
 * subscriptionListener to the options view, so taps on other packages return here.
 */
class SubscriptionManageActivity : SubscriptionOptionsExtendedActivity() {

    /**
     * Rebuilt each time observeOptionDetails receives a non-empty detail list and null before
     * that, so every use goes through a safe call.
     */
    private var optionsAdapter: SubscriptionDetailView? = null
    private var _binding: ActivitySubscriptionManageBinding? = null
    /**
     * Throws a NullPointerException if read before onCreate inflates the layout or after onDestroy
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * Gives the parent class the title view inside the inflated toolbar, so it can only be read
     * once the binding exists.
     */
    override val toolbarTitleView: TextView
        get() = binding.viewToolbar.tvToolbarTitle
    private var viewModel: SubscriptionViewModel? = null
    /**
     * Product id stored when a change that is not a new purchase starts; onDowngradeSuccess passes
     * it to consumePendingPurchase, and both a downgrade success and a purchase error reset it to
     * null.
     */
    private var pendingPurchaseToken: String? = null
    /**
     * These three start from the intent extras and are later overwritten by
     * observeSubscriptionDetails once the view model reports the active subscription.
     */
    private var packageName: String? = null
    private var productType: String? = null
    private var cancelMessage: String? = null
    /**
     * Detail entry whose displayed title equals packageName; its monthly and yearly identifiers
     * select the products priced in updatePriceLabels, and their itemStatus decides isNewPurchase.
     */
    private var selectedOptionDetail: SubscriptionOptionDetail? = null
    /**
     * True when the last started change counts as a new purchase; observeSubscriptionDetails then
     * opens the success screen if the package changed, and updateUiForSubscription resets it.
     */
    private var isNewPurchase = false

    /**
     * applyDeepLinkPaymentScreen must run before updateUiForSubscription, which writes packageName
     * and productType into the views. The spinner shown here is hidden again by the options
     * observer or by the indicator stream.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setActive(false)
        super.onCreate(savedInstanceState)
        _binding = ActivitySubscriptionManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyDeepLinkPaymentScreen()
        setupViewModel()
        updateUiForSubscription()
        observeViewModel()
        showLoadingIndicator()
        initToolbar()
        observeOptionDetails()
    }

    /**
     * Runs when purchaseErrorResultLiveData emits true. It logs a failure, stops the spinner and
     * offers one button that opens the Play Store subscriptions page without the package
     * parameter.
     */
    private fun showDeveloperErrorDialog() {
        trackSubscriptionFailed()
        hideLoadingIndicator()
        showCustomDialog(
            getString(R.string.subscription_purchase_developer_error),
            bottomButton = getString(R.string.subscription_cancel_manage_subscription_label),
            isVertical = true,
            onClick = object : CustomDialogFragment.ActionListener {
                override fun onBottomClicked(tag: String?) {
                    openPlayStoreFromDeveloperError()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData observers registered with this activity as owner stop receiving values once it
        // is destroyed, so they never read the cleared binding.
        _binding = null
    }

    /**
     * Called on every options emission; setOnClickListener replaces the earlier listener rather
     * than adding one. Online with an active subscription, the tap changes plan type via
     * updateSubscriptionChange; an inactive subscription gets the cannot-change dialog naming the
     * other platform; offline shows the no-network dialog.
     */
    private fun setupChangeSubscriptionButtonListener() {
        binding.switchSection.binding.cancelButton.setOnClickListener {
            if (NetworkUtils.isConnected(this)) {
                if (viewModel?.getIsActiveSubscription() == true) {
                    AnalyticsTracker.trackEvent(
                        "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                        "CHANGE_MY_SUBSCRIPTION_TYPE_SEGMENT_SELECTION"
                    )
                    updateSubscriptionChange()
                } else {
                    showCustomDialog(
                        msg = getString(R.string.subscription_unable_to_cancel),
                        secondaryMessage = String.format(
                            getString(R.string.android_subscription_purchase_for_other_platform),
                            getString(R.string.ios_platform_label)
                        ),
                        bottomButton = getString(R.string.def_ok),
                        isVertical = true
                    )
                }
            } else {
                showNoNetworkDialog()
            }
        }
    }

    /**
     * A missing extra stays null. For a null productType, productType.equals(getString(...)) is
     * false, so every monthly check below treats the plan as yearly.
     */
    private fun applyDeepLinkPaymentScreen() {
        productType = intent.getStringExtra("product_type")
        packageName = intent.getStringExtra("product_package")
        cancelMessage = intent.getStringExtra("cancel_message")
    }

    private fun setupViewModel() {
        // ViewModelProvider scopes the instance to this activity, so a recreated activity gets the
        // same view model back while the fields above start again from the intent.
        viewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        viewModel?.attach(this)
        viewModel?.refreshCurrentSubscription()
    }

    /**
     * Consumes the stored id only when a non-new change set one. It then clears the id so a
     * repeated success cannot consume it twice, and re-checks the switched section.
     */
    private fun onDowngradeSuccess() {
        hideLoadingIndicator()
        trackSubscriptionSuccess(false)
        pendingPurchaseToken?.let { token ->
            PremiumReportsChecker(this).consumePendingPurchase(token)
        }

        pendingPurchaseToken = null
        updateSwitchedSectionVisibility()
    }

    /**
     * Instead of redrawing directly it fetches details again: observeSubscriptionDetails rewrites
     * the plan fields and may open the success screen, and observeOptionDetails rebuilds the
     * options for the new package.
     */
    private fun onUpgradeSuccess() {
        trackSubscriptionSuccess(true)
        hideLoadingIndicator()
        observeSubscriptionDetails()
        observeOptionDetails()
    }

    /**
     * Logs two events with the same parameters: a general completion event and one naming the
     * direction.
     */
    private fun trackSubscriptionSuccess(isUpgrade: Boolean) {
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            "SUBSCRIPTION_SUCCESSFULLY_COMPLETED",
            getAnalyticsParams(),
        )
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            if (isUpgrade) "SUBSCRIPTION_UPGRADED"
            else "SUBSCRIPTION_DOWNGRADED",
            getAnalyticsParams()
        )
    }

    /**
     * Logged under SUBSCRIPTION_PACKAGES_SCREEN, with the same product-identifier parameters as
     * the success events.
     */
    private fun trackSubscriptionFailed() {
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_FAILED",
            getAnalyticsParams(),
        )
    }

    /**
     * The identifier key is added only when the view model has one, so the map is empty when
     * viewModel is null.
     */
    private fun getAnalyticsParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        val sku = viewModel?.productIdentifier
        if (sku != null) {
            params["Subscription Product Identifier"] = sku
        }
        return params
    }

    /**
     * Adds the selected SKU and a fixed package query parameter; a null selectedSku is written
     * into the link as the text null.
     */
    private fun openPlayStoreSubscriptionsWithPackage() {
        val url =
            "https://play.google.com/store/account/subscriptions?sku=${viewModel?.selectedSku}&package=com.example.subscriptions"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Same link with no package parameter; used after a developer error.
     */
    private fun openPlayStoreSubscriptionsWithoutPackage() {
        val url =
            "https://play.google.com/store/account/subscriptions?sku=${viewModel?.selectedSku}"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Fills the switched-subscription section. The pending product id is compared with each
     * detail's yearly and monthly ids, each built from the shared prefix; a match supplies the
     * plan label and package title used in the message and the price line.
     */
    private fun observeSwitchedSubscription() {
        // Read once and captured by the observer, so every later emission compares against this
        // value.
        var ACTIVE_SUBSCRIPTION_ID = PremiumReportsChecker(this).getPendingSwitch()
        var ACTIVE_SUBSCRIPTION_TYPE = ""
        var ACTIVE_SUBSCRIPTION_PACKAGE = ""


        // Requested before observing; the observer ignores null or empty lists.
        viewModel?.fetchSubscriptionDetails()

        viewModel?.subscriptionDetailListLiveData
            ?.observe(this) { subscriptionList ->

                if (subscriptionList.isNullOrEmpty()) return@observe

                // If no entry matches, both labels stay empty and the message is filled with
                // blanks. For example, a pending id equal to prefix plus an entry's yearly
                // identifier yields the yearly label and that entry's title.
                for (item in subscriptionList) {
                    when (ACTIVE_SUBSCRIPTION_ID) {
                        SubscriptionIds.prefix() + item.yearly?.identifier -> {
                            //Active subscription
                            ACTIVE_SUBSCRIPTION_TYPE = getString(R.string.subscription_yearly_label)
                            ACTIVE_SUBSCRIPTION_PACKAGE = item.title.toDisplayText().toString()
                        }

                        SubscriptionIds.prefix() + item.monthly?.identifier -> {
                            //Active subscription
                            ACTIVE_SUBSCRIPTION_TYPE = getString(R.string.subscription_monthly)
                            ACTIVE_SUBSCRIPTION_PACKAGE = item.title.toDisplayText().toString()
                        }
                    }
                }

                if (optionsAdapter?.hasSwitchableOptions() == true) {
                    binding.clChangeSubscriptionPackage.show()
                } else {
                    binding.clChangeSubscriptionPackage.hide()
                }

                // The change-type row is hidden while a switch is pending and either packageName
                // equals the switched package or the current plan is yearly; otherwise it is
                // shown.
                val pendingSwitch = PremiumReportsChecker(this).getPendingSwitch()

                if (!pendingSwitch.isNullOrEmpty() &&
                    (packageName == ACTIVE_SUBSCRIPTION_PACKAGE || productType == getString(
                        R.string.subscription_yearly_label
                    ))
                ) {
                    binding.clChangeMySubscriptionType.hide()
                } else {
                    binding.clChangeMySubscriptionType.show()
                }

                // The plan label is upper-cased inside the switched message.
                binding.tvSwitchedMessage.text =
                    getString(
                        R.string.subscription_type_switched_message,
                        ACTIVE_SUBSCRIPTION_PACKAGE,
                        ACTIVE_SUBSCRIPTION_TYPE.uppercase()
                    )

                // Without product details the message is still shown, but the price line keeps its
                // earlier text.
                val products = viewModel?.productDetailsList
                if (products == null) return@observe

                // single throws NoSuchElementException when no product has the pending id and
                // IllegalArgumentException when more than one does, so the id must occur exactly
                // once.
                val matchedProduct =
                    viewModel?.productDetailsList?.single {
                        it?.productId == ACTIVE_SUBSCRIPTION_ID
                    }

                // Every ".00" is removed from the formatted price, so "$4.00" becomes "$4". If no
                // product matched, the template writes the text null before the suffix.
                // highlightText then marks that same substring inside the template.
                if (ACTIVE_SUBSCRIPTION_TYPE == getString(R.string.subscription_monthly)) {

                    val monthlyPrice = matchedProduct
                        ?.let { ProductDetailsUtils.getPricingPhase(it) }
                        ?.formattedPrice
                        ?.replace(".00", "")

                    val yearlyPriceText =
                        "$monthlyPrice${getString(R.string.subscription_monthly_price_full_label)}"

                    binding.tvYourPrice.text = getString(
                        R.string.subscription_your_monthly_price,
                        yearlyPriceText
                    ).highlightText(yearlyPriceText)

                } else {
                    // Same formatting as above with the yearly suffix and yearly template.
                    val monthlyPrice = matchedProduct
                        ?.let { ProductDetailsUtils.getPricingPhase(it) }
                        ?.formattedPrice
                        ?.replace(".00", "")

                    val monthlyPriceText =
                        "$monthlyPrice${getString(R.string.subscription_yearly_price_full_label)}"

                    binding.tvYourPrice.text = getString(
                        R.string.subscription_your_yearly_price,
                        monthlyPriceText
                    ).highlightText(monthlyPriceText)
                }

            }
    }

    /**
     * The dialog shows cancelMessage, which comes from the intent or from
     * observeSubscriptionDetails; the listener receives the confirmation.
     */
    private fun showCancelDialog(listener: SubscriptionCancelDialogFragment.CancelListener) {
        SubscriptionCancelDialogFragment.newInstance(
            "tag",
            cancelMessage,
            listener, "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN"
        )
            .show(supportFragmentManager, "tag")
    }

    /**
     * Registered once from onCreate. The Boolean streams act only on true, so a false emission
     * changes nothing.
     */
    private fun observeViewModel() {
        // The options are stored and the switch and cancel listeners, price labels and adapter
        // products are set. The spinner is hidden even when the emission is null.
        viewModel?.optionsLiveData?.observe(this) {
            it?.let { options ->
                viewModel?.setOptions(options)
                setupChangeSubscriptionButtonListener()
                updatePriceLabels()
                setupCancelButton()
                optionsAdapter?.setProducts(options)
                if (optionsAdapter?.hasSwitchableOptions() == true) {
                    binding.clChangeSubscriptionPackage.show()
                } else {
                    binding.clChangeSubscriptionPackage.hide()
                }
                updateSwitchedSectionVisibility()
            }
            hideLoadingIndicator()
        }

        viewModel?.purchaseErrorLiveData?.observe(this) {
            if (it) {
                // Clearing the token keeps a later downgrade success from consuming a product id
                // from a failed attempt.
                handlePurchaseError()
                pendingPurchaseToken = null
            }
        }

        viewModel?.indicatorLiveData?.observe(this) {
            if (it) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        }

        viewModel?.currentSubscriptionLiveData?.observe(this) {
            if (it) {
                showActiveSubscriptionDialog()
            }
        }

        viewModel?.upgradeSuccessLiveData?.observe(this) {
            if (it) {
                onUpgradeSuccess()
            }
        }
        viewModel?.downgradeSuccessLiveData?.observe(this) {
            if (it) {
                onDowngradeSuccess()
            }
        }

        viewModel?.purchaseErrorResultLiveData?.observe(this) {
            if (it) {
                showDeveloperErrorDialog()
            }
        }
    }

    /**
     * Labels the cancel section Yes and No and hides its divider. A tap on an active subscription
     * opens the cancel dialog; a subscription that is not active gets the same cannot-change
     * dialog as the switch section.
     */
    private fun setupCancelButton() {
        binding.cancelSection.setButtonLabels(
            getString(R.string.def_yes),
            getString(R.string.def_no)
        )
        binding.cancelSection.setDividerVisible(false)
        binding.cancelSection.binding.cancelButton.setOnClickListener { view ->
            AnalyticsTracker.trackEvent("SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                "MANAGE_SUBSCRIPTION_CANCEL_TAP_ACTION")
            if (viewModel?.getIsActiveSubscription() == true) {
                showCancelDialog(object : SubscriptionCancelDialogFragment.CancelListener {
                    override fun onCancelConfirmed(productType: String?) {
                        AnalyticsTracker.trackEvent(
                            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                            "CONFIRM_CANCELLATION_POSITIVE_ACTION"
                        )
                        // On confirmation the paid survey opens when the feature flag is on;
                        // otherwise the Play Store page opens with the package parameter.
                        if (FeatureFlags.isPaidSurveyEnabled()) {
                            val bundle = Bundle()
                            // SurveyActivity receives the survey type under the key Type inside a
                            // nested bundle passed as the extra bundle.
                            bundle.putSerializable("Type", SurveyType.PAID)
                            launchActivity<SurveyActivity> {
                                putExtra("bundle", bundle)
                            }
                        } else {
                            openPlayStoreFromCancel()

                        }
                    }
                })
            } else {
                showCustomDialog(
                    msg = getString(R.string.subscription_unable_to_cancel),
                    secondaryMessage = String.format(
                        getString(R.string.android_subscription_purchase_for_other_platform),
                        getString(R.string.ios_platform_label)
                    ),
                    bottomButton = getString(R.string.def_ok),
                    isVertical = true
                )

            }
        }
    }

    /**
     * Cancellation uses the link that includes the package parameter.
     */
    private fun openPlayStoreFromCancel() {
        openPlayStoreSubscriptionsWithPackage()
    }

    /**
     * The developer-error path uses the link without the package parameter.
     */
    private fun openPlayStoreFromDeveloperError() {
        openPlayStoreSubscriptionsWithoutPackage()
    }

    /**
     * Sets the Yes and No labels on the switch section, then resolves the monthly and yearly
     * products of selectedOptionDetail from productDetailsList and writes the price summary.
     */
    private fun updatePriceLabels() {
        binding.switchSection.setButtonLabels(
            getString(R.string.def_yes),
            getString(R.string.def_no)
        )
        binding.switchSection.setDividerVisible(false)
        // Each id is the shared prefix plus the option's identifier; when selectedOptionDetail is
        // null the id ends in the text null. single throws unless exactly one product matches.
        viewModel?.setMonthlyProduct(
            viewModel?.productDetailsList?.single {
                it?.productId == SubscriptionIds.prefix() + selectedOptionDetail?.monthly?.identifier
            }
        )
        viewModel?.setYearlyProduct(
            viewModel?.productDetailsList?.single {
                it?.productId == SubscriptionIds.prefix() + selectedOptionDetail?.yearly?.identifier
            }
        )

        //highlight text
        if (productType.equals(getString(R.string.subscription_monthly))) {
            //yearly
            val monthlyPrice = viewModel?.let { vm ->
                vm.monthlyProduct?.let { product ->
                    ProductDetailsUtils.getPricingPhase(product)?.formattedPrice?.replace(".00", "")
                }
            }
            // Built from monthlyProduct's formatted price with ".00" removed and the yearly suffix
            // appended; highlightText marks that substring inside the template.
            val yearlyPriceText =
                "$monthlyPrice${getString(R.string.subscription_yearly_price_full_label)}"

            binding.tvPriceSummary.text = getString(
                R.string.subscription_your_yearly_price,
                yearlyPriceText
            ).highlightText(yearlyPriceText)



            // PriceFormatter.calculateSaving receives the monthly formatted price, the yearly
            // formatted price and the yearly currency code. Any of these is null when its product
            // or pricing phase is missing. The line is visible only for monthly plans, through
            // updateUiForSubscription.
            binding.tvYearlySavings.text = getString(
                R.string.yearly_price_saving_label,
                PriceFormatter().calculateSaving(
                    viewModel?.let { vm ->
                        vm.monthlyProduct?.let { product ->
                            ProductDetailsUtils.getPricingPhase(
                                product
                            )?.formattedPrice
                        }
                    },
                    viewModel?.let { vm ->
                        vm.yearlyProduct?.let { product ->
                            ProductDetailsUtils.getPricingPhase(
                                product
                            )?.formattedPrice
                        }
                    },
                    viewModel?.let { vm ->
                        vm.yearlyProduct?.let { product ->
                            ProductDetailsUtils.getPricingPhase(
                                product
                            )?.priceCurrencyCode
                        }
                    },
                ))
        } else {
            //monthly
            val monthlyPriceText = viewModel?.let { vm ->
                vm.yearlyProduct?.let { product ->
                    ProductDetailsUtils.getPricingPhase(product)?.formattedPrice?.replace(".00", "")
                }
            } + getString(R.string.subscription_monthly_price_full_label)
            // The view-model chain can yield null, and + on a nullable String appends its text
            // form, so a missing yearly product makes the text start with null.
            binding.tvPriceSummary.text = getString(
                R.string.subscription_your_monthly_price,
                monthlyPriceText
            ).highlightText(monthlyPriceText)
        }
    }

    /**
     * Runs after an upgrade. It matches the view model's active product id against each detail's
     * yearly and monthly ids and rewrites productType, packageName and cancelMessage from the
     * matching entry.
     */
    private fun observeSubscriptionDetails() {
        // Captured before the observer runs, so the comparison below sees the package that was
        // shown before the upgrade.
        val previousPackageName = packageName
        val activeSubscription = viewModel?.subscription

        viewModel?.fetchSubscriptionDetails()

        viewModel?.subscriptionDetailListLiveData
            ?.observe(this) { subscriptionList ->

                if (subscriptionList.isNullOrEmpty()) return@observe

                subscriptionList.forEach { item ->
                    when (activeSubscription?.productId) {
                        SubscriptionIds.prefix() + item.yearly?.identifier -> {
                            //Active subscription
                            productType = getString(R.string.subscription_yearly_label)
                            packageName = item.title.toDisplayText().toString()
                            cancelMessage = item.cancelSubscriptionMessage.toDisplayText()
                        }

                        SubscriptionIds.prefix() + item.monthly?.identifier -> {
                            //Active subscription
                            productType = getString(R.string.subscription_monthly)
                            packageName = item.title.toDisplayText().toString()
                            cancelMessage = item.cancelSubscriptionMessage.toDisplayText()
                        }

                    }
                }

                // A new purchase that ended on a different package opens the success screen and
                // finishes this one; the return skips refreshing views on the finishing activity.
                if (isNewPurchase && previousPackageName != packageName) {
                    launchActivity<SubscriptionSuccessActivity>()
                    finish()
                    return@observe
                }

                updateUiForSubscription()
                updateSwitchedSectionVisibility()
            }
    }

    /**
     * When a switch is pending, the section is shown and observeSwitchedSubscription fills it;
     * with no pending switch it is hidden.
     */
    private fun updateSwitchedSectionVisibility() {
        val pendingSwitch = PremiumReportsChecker(this).getPendingSwitch()

        if (!pendingSwitch.isNullOrEmpty()) {
            binding.clSwitchedSubscriptionDetails.show()
            observeSwitchedSubscription()
        } else {
            binding.clSwitchedSubscriptionDetails.hide()
        }
    }

    private fun updateSubscriptionChange() {

        // isNewPurchase is true when the target plan's itemStatus is 1. For example, a monthly
        // subscriber whose option has yearly itemStatus 1 starts a new purchase.
        if (productType.equals(getString(R.string.subscription_monthly))) {
            //Currently monthly: change to the yearly plan
            isNewPurchase = selectedOptionDetail?.yearly?.itemStatus == 1
            viewModel?.monthlyProduct?.let { product ->
                viewModel?.startPurchase(product, isNewPurchase)
            }
        } else {
            //Currently yearly: change to the monthly plan
            isNewPurchase = selectedOptionDetail?.monthly?.itemStatus == 1
            viewModel?.yearlyProduct?.let { product ->
                viewModel?.startPurchase(product, isNewPurchase)
                // Only a change that is not a new purchase keeps the product id for
                // onDowngradeSuccess.
                if (!isNewPurchase) {
                    pendingPurchaseToken = product.productId
                }
            }
        }
    }

    /**
     * Resets isNewPurchase, which observeSubscriptionDetails reads, and writes the package and
     * plan labels. A monthly plan shows the savings line and the change-to-yearly texts; any other
     * value, null included, shows the change-to-monthly texts.
     */
    private fun updateUiForSubscription() {
        isNewPurchase = false
        binding.productNameText.text = packageName
        binding.productTypeText.text = productType
        if (productType.equals(getString(R.string.subscription_monthly))) {
            binding.tvYearlySavings.show()
            binding.changeButtonText.text = getString(R.string.subscription_change_to_yearly)
            binding.upgradeMessageText.text = getString(R.string.subscription_upgrade_message)
        } else {
            binding.tvYearlySavings.hide()
            binding.changeButtonText.text = getString(R.string.subscription_change_to_monthly)
            binding.upgradeMessageText.text = getString(R.string.subscription_downgrade_message)
        }
    }

    /**
     * Rebuilds the options whenever details arrive: subscriptionDetailList is replaced, the entry
     * titled like packageName becomes selectedOptionDetail, and every other entry goes into a new
     * SubscriptionDetailView.
     */
    private fun observeOptionDetails() {
        viewModel?.fetchSubscriptionDetails()

        viewModel?.subscriptionDetailListLiveData
            ?.observe(this) { details ->

                if (details.isNullOrEmpty()) return@observe

                subscriptionDetailList = details

                // single throws unless exactly one title equals packageName; a null packageName
                // never equals a title string, so that case throws too.
                selectedOptionDetail = subscriptionDetailList?.single {
                    it.title.toDisplayText().toString() == packageName
                }

                optionsAdapter = SubscriptionDetailView(
                    context = this,
                    optionDetail = details.filterNot {
                        it.title.toDisplayText().toString() == packageName
                    },
                    isManageSubscription = true,
                    subscriptionListener = this,
                    keySuborIdentifiers = "manage_subscription_view"
                )

                binding.subscriptionContainer.apply {
                    // Clearing first stops repeated emissions from stacking one options view on
                    // another.
                    removeAllViews()
                    addView(optionsAdapter)
                }

                // Prices are applied here only if product details are already loaded; otherwise
                // the options observer applies them when they arrive.
                viewModel?.productDetailsList?.let {
                    updatePriceLabels()
                    optionsAdapter?.setProducts(it)
                    if (optionsAdapter?.hasSwitchableOptions() == true) {
                        binding.clChangeSubscriptionPackage.show()
                    } else {
                        binding.clChangeSubscriptionPackage.hide()
                    }

                }

                // String.format writes a null nextBillingDate as the text null after the label.
                binding.nextBillingText.text =
                    String.format(
                        "%s %s",
                        getString(R.string.subscription_next_billing_label),
                        viewModel?.nextBillingDate
                    )
            }
    }

    /**
     * Called by the options view for another package. Offline shows the no-network dialog, and
     * null product details are ignored. The flag is stored for observeSubscriptionDetails, and a
     * non-new purchase keeps the product id for onDowngradeSuccess.
     */
    override fun onPurchaseRequested(productDetails: ProductDetails?, isNewPurchase: Boolean) {
        if (NetworkUtils.isConnected(this)) {
            productDetails?.let {
                viewModel?.startPurchase(it, isNewPurchase)
                this.isNewPurchase = isNewPurchase
                if (!isNewPurchase) {
                    pendingPurchaseToken = it.productId
                }
            }
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * Logs the compare tap, then opens the comparison screen.
     */
    override fun onCompareClick() {
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            "COMPARE_BUTTON_ACTION"
        )
        launchActivity<SubscriptionComparisionActivity>()
    }

    /**
     * Uses the toolbar from the inflated layout, so it must run after setContentView.
     */
    private fun initToolbar() {
        val toolbar = binding.viewToolbar.toolbar
        setupToolbar(toolbar = toolbar, showBackButton = true)
        setToolbarTitle(
            title = R.string.manage_subscription_screen_title,
        )
    }
}
