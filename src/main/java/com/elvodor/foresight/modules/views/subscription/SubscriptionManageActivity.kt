/*
 * Runs the screen where a subscriber views their current package and period, switches between
 * monthly and yearly billing, lists the other packages, and cancels through the Play Store
 * subscriptions page. onCreate reads the current package and period from the intent, then
 * registers LiveData observers on SubscriptionPurchaseViewModel and calls restorePurchases so that
 * optionDetails and skuDetailsList fill the layout. The fields isUpgraded and pendingProductId are
 * set when a purchase starts and read later by the purchase callbacks. A started purchase that was
 * not flagged as an upgrade saves its product id in SubscriptionPrefs, and that saved id drives
 * the switched-subscription section.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.billing.SubscriptionManager
import app.billing.SubscriptionOptions
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.highlightSubstring
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.subscription.SubscriptionOptionsView
import com.elvodor.foresight.global.view.base.showDefaultDialog
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_manage_subscription.*

class SubscriptionManageActivity : SubscriptionOptionsExtendedActivity() {

    // Set once in initViewModel and scoped to this activity. Every use goes through ?., so calls
    // made before initialisation do nothing.
    private var subscriptionComparisonViewModel: SubscriptionPurchaseViewModel? = null
    // Built in observeOptions. Until then, updateSkus and hasSavings checks on it are skipped, and
    // hasSavings reads as not true.
    private var packageAdapter: SubscriptionOptionsView? = null

    // The option whose localized title equals productPackage. bindPriceDetails builds both product
    // ids from its monthly and yearly identifiers.
    private var currentOptionDetail: SubscriptionOptionDetail? = null
    // Compared with the subscription_monthly string to pick the monthly branch. Any other value,
    // including null, takes the yearly branch, because equals on a null String? returns false.
    private var productType: String? = null
    // Compared with each option's localized title to separate the current package from the others.
    private var productPackage: String? = null
    // Written when a purchase starts, reset by showCurrentSubscription, and read in
    // loadCurrentSubscription after a restore to decide whether to open the success screen.
    private var isUpgraded = false
    // Holds the sku of a purchase started with the upgrade flag false. finishPurchaseFlow copies
    // it into SubscriptionPrefs, and a failure clears it so it is never saved.
    private var pendingProductId: String? = null
    // Cancel text passed to the cancel dialog. It starts from the intent and is replaced by the
    // matched option's cancelSubscriptionMessage in loadCurrentSubscription.
    private var message: String? = null

    // Without a network it only shows the default dialog. A null sku does nothing. The sku is
    // remembered only for non-trial purchases, so only those are recorded as a switch when loading
    // later reports true.
    override fun onSubscribeClicked(sku: SkuDetails?, enableTrial: Boolean) {
        if (isNetworkAvailable(this)) {
            sku?.let {
                subscriptionComparisonViewModel?.purchaseSku(it, enableTrial)
                isUpgraded = enableTrial
                if(!enableTrial) pendingProductId = it.sku
            }
        } else {
            showDefaultDialog()
        }

    }

    // Missing extras leave the fields null, which sends productType down the yearly branches and
    // matches no option title.
    private fun readIntentExtras() {
        productType = intent.getStringExtra("product_type")
        productPackage = intent.getStringExtra("product_package")
        message = intent.getStringExtra("cancel_message")
    }

    // Returns an empty map when there is no view model or no selected option name, so analytics
    // events still fire without the identifier.
    private fun buildAnalyticsMap(): HashMap<String, Any> {
        val values = HashMap<String, Any>()
        subscriptionComparisonViewModel?.selectedOptionName?.let {
            values["Subscription Product Identifier"] = it
        }
        return values
    }

    // From monthly it buys pendingSku (the yearly entry), with the upgrade flag set when the
    // yearly itemStatus is 1. Otherwise it buys selectedSku (the monthly entry) and remembers it
    // as pending unless flagged. For example, a monthly user whose yearly itemStatus is 1 gets
    // purchaseSku(yearly, true) and no pending id. isUpgraded changes even when the sku is null
    // and nothing is bought.
    private fun switchSubscriptionPlan() {


        if (productType.equals(getString(R.string.subscription_monthly))) {
            isUpgraded = currentOptionDetail?.yearly?.itemStatus == 1
            subscriptionComparisonViewModel?.pendingSku?.let {
                subscriptionComparisonViewModel?.purchaseSku(it, isUpgraded)
            }

        } else {
            isUpgraded = currentOptionDetail?.monthly?.itemStatus == 1

            subscriptionComparisonViewModel?.selectedSku?.let {
                subscriptionComparisonViewModel?.purchaseSku(it, isUpgraded)
                if(!isUpgraded) pendingProductId = it.sku
            }
        }
    }

    private fun initToolbar() {
        setupToolbar(toolbar, true)
        setTitleText(R.string.manage_subscription_screen_title)
    }

    // ViewModelProvider(this) keeps the same instance across configuration changes. The activity
    // is attached before any observer or purchase call uses the view model.
    private fun initViewModel() {
        subscriptionComparisonViewModel =
                ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
        subscriptionComparisonViewModel?.attachActivity(this)
        subscriptionComparisonViewModel?.hideProgress()
    }

    // Resets the upgrade flag so a later restore does not open the success screen by mistake. The
    // monthly branch offers the yearly upgrade with its savings line, and every other type offers
    // the monthly downgrade.
    private fun showCurrentSubscription() {
        isUpgraded = false
        tv_my_subscription_name.text = productPackage
        tv_my_subscription_type.text = productType

        if (productType.equals(getString(R.string.subscription_monthly))) {
            show(tv_yearly_savings)
            tv_my_subscription_name_title.text = getString(R.string.subscription_change_to_yearly)
            tv_billing_message.text = getString(R.string.subscription_upgrade_message)
        } else {
            hide(tv_yearly_savings)
            tv_my_subscription_name_title.text = getString(R.string.subscription_change_to_monthly)
            tv_billing_message.text = getString(R.string.subscription_downgrade_message)

        }

    }

    // restorePurchases is expected to emit into optionDetails. An empty or null list is ignored
    // and leaves the screen unchanged.
    private fun observeOptions() {

        subscriptionComparisonViewModel?.restorePurchases()

        subscriptionComparisonViewModel?.optionDetails?.observe(this, Observer {

            it?.let {

                if (it.isNotEmpty()) {
                    // options belongs to the parent activity. The single call below throws unless
                    // exactly one localized title equals productPackage.
                    options = it

                    // The current package is looked up in the options kept by the parent activity
                    currentOptionDetail = options?.single { details ->
                        getLocalizedString(details.title).toString() == productPackage
                    }

                    // filter builds a new list, so the options field keeps the current package
                    // while the view shows only the others.
                    val temp = it.filter {
                        getLocalizedString(it.title).toString() != productPackage
                    }

                    packageAdapter = SubscriptionOptionsView(this, temp as MutableList<SubscriptionOptionDetail>,
                        true, this, "manage_subscription_view")
                    // Clearing the container first means a repeated emission replaces the options
                    // view instead of adding a second one.
                    ll_subscription_container.removeAllViews()
                    ll_subscription_container.addView(packageAdapter)

                    // This covers skus that arrived before the options. When the options come
                    // first, the skuDetailsList observer does this binding instead.
                    subscriptionComparisonViewModel?.skuList?.let {
                        bindPriceDetails()
                        packageAdapter?.updateSkus(it)
                        // The change-package section is shown only when the options view reports a
                        // saving.
                        if (packageAdapter?.hasSavings == true)
                            show(cl_change_subscription_package)
                        else
                            hide(cl_change_subscription_package)
                    }

                    // The label is followed by whatever getPriceText returns, joined with a single
                    // space.
                    tv_next_billing_date.text = String.format("%s %s", getString(R.string.subscription_next_billing_label), subscriptionComparisonViewModel?.getPriceText())

                }
            }
        })
    }

    // Maps each view model LiveData to a screen action. Several flags are read only as true or
    // false: premiumAvailable true means failure, trialAvailable drives the spinner, loading true
    // finishes a purchase, and restoreAvailable true means success.
    private fun observeViewModel() {

        subscriptionComparisonViewModel?.skuDetailsList?.observe(this, Observer {
            it?.let {

                // Cached in the view model so that observeOptions and bindSwitchedSubscription can
                // look up skus later.
                subscriptionComparisonViewModel?.skuList = it

                // bindPriceDetails resolves the skus through currentOptionDetail, which
                // observeOptions sets.
                setupSubscriptionToggle()
                bindPriceDetails()
                setupCancelToggle()
                packageAdapter?.updateSkus(it)
                if (packageAdapter?.hasSavings == true)
                    show(cl_change_subscription_package)
                else
                    hide(cl_change_subscription_package)

                updateSwitchedVisibility()
            }
            // Runs even for a null emission, so the spinner shown in onCreate is always hidden
            // once skuDetailsList emits.
            hideLoadingIndicator()
        })

        subscriptionComparisonViewModel?.premiumAvailable?.observe(this, Observer { isError ->
            if (isError) {

                onSubscribeFailed()
                // Dropping the pending id keeps a failed purchase from being saved later as a
                // switch.
                pendingProductId = null
            }
        })

        subscriptionComparisonViewModel?.trialAvailable?.observe(this, Observer { showIndicator ->
            if (showIndicator) {

                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        })

        subscriptionComparisonViewModel?.subscribeSuccess?.observe(this, Observer { currentSubscription ->
            if (currentSubscription) {
                showActiveSubscriptionDialog()
            }
        })

        subscriptionComparisonViewModel?.restoreAvailable?.observe(this, Observer { purchaseSuccess ->
            if (purchaseSuccess) {
                // A successful restore reloads the current subscription and rebuilds the options.
                onSubscriptionSuccess()
            }
        })


        subscriptionComparisonViewModel?.loading?.observe(this, Observer { purchaseSuccess ->
            if (purchaseSuccess) {
                finishPurchaseFlow()

            }
        })

        subscriptionComparisonViewModel?.purchaseError?.observe(this, Observer { purchaseError ->
            if (purchaseError) {
                showDeveloperError()
            }
        })
    }

    // The dialog's right button leads to the Play Store subscriptions page, where the user can
    // manage the subscription.
    private fun showDeveloperError() {
        logSubscriptionFailed()
        hideLoadingIndicator()
        showCustomDialog(
            getString(R.string.subscription_purchase_developer_error),
            rightButtonText = getString(R.string.subscription_cancel_manage_subscription_label),
            listener = object : CustomDialogFragment.DialogListener{
                override fun onRightClick(reason: String?) {
                    super.onRightClick(reason)
                    openAccountSubscriptions()
                }

            }
        )
    }

    // This path always logs the change as a downgrade. The pending id is saved before it is
    // cleared, and then updateSwitchedVisibility reads it back from prefs to show the switched
    // section.
    private fun finishPurchaseFlow() {

            hideLoadingIndicator()
            logSubscriptionChange(false)
            pendingProductId?.also {
                SubscriptionPrefs(this).subscriptionDowngradeOption = it
            }
            pendingProductId = null
            updateSwitchedVisibility()
    }

    // Logged under the packages screen name, not the manage screen name used by the other events
    // here.
    private fun logSubscriptionFailed()
    {
        AnalyticsTracker.getInstance().trackScreenAction(
            "SUBSCRIPTION_PACKAGES_SCREEN",
            "SUBSCRIPTION_FAILED", buildAnalyticsMap()
        )
    }

    // This path logs the change as an upgrade. loadCurrentSubscription registers its observer
    // before observeOptions triggers a second restore.
    private fun onSubscriptionSuccess() {

            logSubscriptionChange(true)

            hideLoadingIndicator()
            loadCurrentSubscription()
            observeOptions()

    }

    // Used after a cancellation is confirmed. The sku parameter comes from getBillingMessage, and
    // the package parameter is the app's fixed package name.
    private fun openPackageSubscriptions() {
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscriptionComparisonViewModel?.getBillingMessage() + "&package=" + "com.elvodor.omronconnect")
        )
        startActivity(i)

    }

    // Same page without the package parameter, opened from the developer error dialog.
    private fun openAccountSubscriptions() {
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscriptionComparisonViewModel?.getBillingMessage())
        )
        startActivity(i)
    }

    // Only the left button, labelled yes by bindPriceDetails, gets a listener. With an active
    // status it switches plan. Otherwise it explains that the subscription was bought on another
    // platform, naming the platform from the ios_platform_label string.
    private fun setupSubscriptionToggle() {

        tb_subscription_on_off.findViewById<AppCompatButton>(R.id.btn_left).setOnClickListener(View.OnClickListener {
            if (isNetworkAvailable(this)) {
                if (subscriptionComparisonViewModel?.getSubscriptionStatus() == true) {
                    AnalyticsTracker.getInstance().trackScreenAction(
                        "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                        "CHANGE_MY_SUBSCRIPTION_TYPE_SEGMENT_SELECTION"
                    )
                    switchSubscriptionPlan()
                } else
                    showCustomDialog(
                        getString(R.string.subscription_unable_to_cancel),
                        secondaryMessage = getString(R.string.subscription_purchase_from_platform).let {
                            String.format(it, getString(R.string.ios_platform_label))
                        },
                        rightButtonText = getString(R.string.def_ok),
                    )
            } else {
                showDefaultDialog()
            }
        })
    }

    // The cancel tap is logged before the status check, so it is recorded even when cancelling
    // here is refused.
    private fun setupCancelToggle() {

        tb_cancel_subscription_on_off.setButtonLabels(
            getString(R.string.def_yes),
            getString(R.string.def_no)
        )
        tb_cancel_subscription_on_off.setLeftSelected(false)

        tb_cancel_subscription_on_off.findViewById<AppCompatButton>(R.id.btn_left).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.getInstance().trackScreenAction(
                "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                "MANAGE_SUBSCRIPTION_CANCEL_TAP_ACTION"
            )
            if (subscriptionComparisonViewModel?.getSubscriptionStatus() == true) {
                showCancelDialog(object : SubscriptionCancelDialogFragment.CancelConfirmListener {
                    override fun onCancelConfirmed(selectedReason: String?) {
                        AnalyticsTracker.getInstance().trackScreenAction(
                            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                            "CONFIRM_CANCELLATION_POSITIVE_ACTION"
                        )
                        // Cancellation itself happens on the Play Store page. The chosen reason is
                        // not used here.
                        openPackageSubscriptions()
                    }

                })
            } else
                showCustomDialog(
                    getString(R.string.subscription_unable_to_cancel),
                    secondaryMessage = getString(R.string.subscription_purchase_from_platform).let {
                        String.format(it, getString(R.string.ios_platform_label))
                    },
                    rightButtonText = getString(R.string.def_ok),
                )

        })
    }

    // Also resets the switch toggle to yes and no with nothing selected, because this runs on
    // every sku emission.
    private fun bindPriceDetails() {

        tb_subscription_on_off.setButtonLabels(
            getString(R.string.def_yes),
            getString(R.string.def_no)
        )
        tb_subscription_on_off.setLeftSelected(false)

        // The id is SubscriptionManager.subscriptionIdPrefix followed by the option identifier.
        // loadCurrentSubscription and bindSwitchedSubscription build it the same way.
        val monthlyProductId =
            SubscriptionManager.subscriptionIdPrefix + currentOptionDetail?.monthly?.identifier
        // single throws if skuList holds no entry or more than one entry with this id. If skuList
        // is null, the result is null and the price fields read as null.
        subscriptionComparisonViewModel?.selectedSku = (subscriptionComparisonViewModel?.skuList?.single {
            it?.sku == monthlyProductId
        })

        val yearlyProductId =
            SubscriptionManager.subscriptionIdPrefix + currentOptionDetail?.yearly?.identifier
        // Same rule for the yearly id. The selected entry is then the monthly one and the pending
        // entry the yearly one, and switchSubscriptionPlan relies on that pairing.
        subscriptionComparisonViewModel?.pendingSku = (subscriptionComparisonViewModel?.skuList?.single {
            it?.sku == yearlyProductId
        })

        // For a monthly user, ".00" is removed anywhere in the yearly price, so "59.00" becomes
        // "59" while "59.99" stays as it is. The savings line comes from formatPrice with the
        // yearly price, the monthly price and its currency code.
        if (productType.equals(getString(R.string.subscription_monthly))) {

            val finalPrice = subscriptionComparisonViewModel?.pendingSku?.price?.replace(
                ".00",
                ""
            )

            val highlightText =
                finalPrice + getString(R.string.subscription_yearly_price_full_label)

            tv_monthly_subscription_price.text = highlightSubstring(
                getString(R.string.subscription_your_yearly_price, highlightText), highlightText
            )

            tv_yearly_savings.text =
                getString(
                    R.string.yearly_price_saving_label,
                    SubscriptionOptions().formatPrice(
                        subscriptionComparisonViewModel?.pendingSku?.price,
                        subscriptionComparisonViewModel?.selectedSku?.price,
                        subscriptionComparisonViewModel?.selectedSku?.priceCurrencyCode, false
                    )
                )

        } else {

            // For a yearly user, only the monthly price is shown and the savings line was already
            // hidden by showCurrentSubscription.
            val highlightText =
                subscriptionComparisonViewModel?.selectedSku?.price?.replace(
                    ".00",
                    ""
                ) + getString(R.string.subscription_monthly_price_full_label)
            tv_monthly_subscription_price.text = highlightSubstring(
                getString(R.string.subscription_your_monthly_price, highlightText), highlightText
            )

        }

    }

    // currentValue captures the package before the observer can overwrite it. The current
    // subscription is read before restorePurchases, and each option's yearly id is tested before
    // its monthly id.
    private fun loadCurrentSubscription() {

        val currentValue = productPackage
        val currentSubscription = subscriptionComparisonViewModel?.getCurrentSubscription()

        subscriptionComparisonViewModel?.restorePurchases()

        subscriptionComparisonViewModel?.optionDetails?.observe(this, Observer {

            it?.let {

                if (it.isNotEmpty()) {

                    // The loop never breaks, so a later matching option overwrites an earlier one.
                    // When nothing matches, the previous type, package and message are kept.
                    for (option in it) {
                        if (currentSubscription?.productId ==
                            SubscriptionManager.subscriptionIdPrefix + option.yearly?.identifier
                        ) {
                            productType = getString(R.string.subscription_yearly_label)
                            productPackage = getLocalizedString(option.title).toString()
                            message = getLocalizedString(option.cancelSubscriptionMessage)
                        } else if (currentSubscription?.productId ==
                            SubscriptionManager.subscriptionIdPrefix + option.monthly?.identifier
                        ) {
                            productType = getString(R.string.subscription_monthly)
                            productPackage = getLocalizedString(option.title).toString()
                            message = getLocalizedString(option.cancelSubscriptionMessage)
                        }
                    }

                    // An upgrade that changed the package opens the success screen
                    if (isUpgraded && (currentValue != productPackage)) {
                        launchActivity<SubscriptionSuccessActivity>()
                        finish()
                    } else {
                        showCurrentSubscription()
                        updateSwitchedVisibility()
                    }

                }
            }
        })

    }

    // Turns the product id saved in prefs back into a package title and period, then shows them
    // with the price of that sku.
    private fun bindSwitchedSubscription(){

        // These stay empty when the saved id matches no option, and the price then takes the
        // yearly branch.
        var switchedProduct = ""
        var switchedProductType = ""
        val productId = SubscriptionPrefs(this).subscriptionDowngradeOption

        subscriptionComparisonViewModel?.restorePurchases()

        subscriptionComparisonViewModel?.optionDetails?.observe(this, Observer {

            it?.let {

                if (it.isNotEmpty()) {

                    for (option in it) {
                        if (productId ==
                            SubscriptionManager.subscriptionIdPrefix + option.yearly?.identifier
                        ) {
                            switchedProductType = getString(R.string.subscription_yearly_label)
                            switchedProduct = getLocalizedString(option.title).toString()
                        } else if (productId ==
                            SubscriptionManager.subscriptionIdPrefix + option.monthly?.identifier
                        ) {
                            switchedProductType = getString(R.string.subscription_monthly)
                            switchedProduct = getLocalizedString(option.title).toString()
                        }
                    }

                    if (packageAdapter?.hasSavings == true)
                        show(cl_change_subscription_package)
                    else
                        hide(cl_change_subscription_package)

                    val pendingProductId = SubscriptionPrefs(this).subscriptionDowngradeOption
                    // The change-type section is hidden when a switch is saved and either the
                    // current package equals the switched one or the current type is yearly. For
                    // example, a yearly user with any saved id loses the section.
                    if (!pendingProductId.isNullOrEmpty() && (
                                (productPackage == switchedProduct)
                                        ||
                                        (productType == getString(R.string.subscription_yearly_label))
                                        ) ) {
                        hide(cl_change_my_subscription_type)
                    } else {
                        show(cl_change_my_subscription_type)
                    }

                    // The period label is upper-cased with the default locale.
                    tv_switched_subscription_title.text = getString(R.string.subscription_type_switched_message, switchedProduct, switchedProductType.toUpperCase())
                    // The price lookup throws unless skuList holds exactly one entry with the
                    // saved id. A null skuList skips pricing.
                    subscriptionComparisonViewModel?.let {
                        it.skuList?.let{ skus ->
                            var price = skus.single {sku ->
                                return@single sku?.sku == productId
                            }
                            if(switchedProductType == getString(R.string.subscription_monthly)){
                                val finalPrice = price?.price?.replace(
                                    ".00",
                                    ""
                                )
                                val highlightText = finalPrice + getString(R.string.subscription_monthly_price_full_label)
                                tv_switched_subscription_price.text = highlightSubstring(getString(R.string.subscription_your_monthly_price, highlightText), highlightText)
                            }else{
                                val finalPrice = price?.price?.replace(
                                    ".00",
                                    ""
                                )
                                val highlightText = finalPrice + getString(R.string.subscription_yearly_price_full_label)
                                tv_switched_subscription_price.text = highlightSubstring(getString(R.string.subscription_your_yearly_price, highlightText), highlightText)
                            }

                        }
                    }

                }
            }
        })

    }

    // The saved id stays in prefs until other code clears it, so the switched section stays
    // visible across visits to this screen.
    private fun updateSwitchedVisibility() {

        val pendingProductId = SubscriptionPrefs(this).subscriptionDowngradeOption
        if (!pendingProductId.isNullOrEmpty()) {
            show(cl_switched_subscription_details)
            bindSwitchedSubscription()
        } else {
            hide(cl_switched_subscription_details)
        }
    }

    // The parameter shadows the isUpgraded field. Both events carry the same analytics map.
    private fun logSubscriptionChange(isUpgraded: Boolean) {
        AnalyticsTracker.getInstance().trackScreenAction(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            "SUBSCRIPTION_SUCCESSFULLY_COMPLETED",
            buildAnalyticsMap()
        )

        AnalyticsTracker.getInstance().trackScreenAction(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            if (isUpgraded) {
                "SUBSCRIPTION_UPGRADED"
            } else {
                "SUBSCRIPTION_DOWNGRADED"
            },
            buildAnalyticsMap()
        )
    }

    // The dialog receives the current message field, so it shows the text read last from the
    // intent or from loadCurrentSubscription.
    private fun showCancelDialog(listener: SubscriptionCancelDialogFragment.CancelConfirmListener) {
        SubscriptionCancelDialogFragment.newInstance(
            "tag",
            message,
            listener,
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN"
        ).show(supportFragmentManager, "tag")
    }

    override fun onCompareOptionsClicked() {
        AnalyticsTracker.getInstance().trackScreenAction(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            "COMPARE_BUTTON_ACTION"
        )
        // The compare event is logged before the comparison screen opens.
        launchActivity<SubscriptionComparisionActivity>()
    }
    // The parent's active flag is set before super.onCreate runs. The layout is set before any
    // synthetic view is touched, and the observers are registered before observeOptions starts a
    // restore. The spinner shown here stays up until skuDetailsList emits or trialAvailable turns
    // false.
    override fun onCreate(savedInstanceState: Bundle?) {
        active = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_subscription)
        // The intent extras must be read before showCurrentSubscription fills the labels from them.
        readIntentExtras()

        initViewModel()

        showCurrentSubscription()
        observeViewModel()

        showLoadingIndicator()
        initToolbar()
        observeOptions()

    }

}
