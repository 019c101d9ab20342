/*
 * Shows the premium subscription screen and lets the user manage or cancel a plan. onCreate gets a
 * SubscriptionPurchaseViewModel, attaches this activity to it, fills the on/off toggle and the
 * next-billing text, wires the cancel and update-information buttons, and sets up the toolbar.
 * Each onResume picks which container to show from the app mode and the view model's trial state.
 * In the extended case, loadCurrentSubscription observes the option details and matches the
 * current purchase's product id against each plan's yearly and monthly identifiers. The matched
 * title, type and cancel message fill the labels and go as extras to SubscriptionManageActivity.
 * Cancelling ends on the Play Store subscriptions page after a confirm dialog.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.billing.SubscriptionManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.MandatoryQuestionnaireActivity
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_subscription.*

class SubscriptionsPremiumActivity : BaseActivity() {

    // Assigned only inside the loadCurrentSubscription observer, when a plan's yearly or monthly
    // id matches, and read there afterwards.
    private lateinit var subscriptionPackage: String
    private lateinit var subscriptionType: String
    // Nullable, so every use goes through a safe call, and each `== true` check treats a missing
    // view model as false.
    private var viewModel: SubscriptionPurchaseViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        viewModel = ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
        // The activity is attached before any other view model call, so hideProgress and the
        // billing and price queries in setupSubscriptionViews run with it already in place.
        viewModel?.attachActivity(this)
        viewModel?.hideProgress()
        setupSubscriptionViews()
        setupClickListeners()
        initToolbar()
    }

    /**
     * Returns the toolbar title view
     * */
    override fun getTitleView(): TextView = tv_toolbar_title

    override fun onResume() {
        super.onResume()
        // Mode "CC" shows the basic container and always hides the extended one. Any other mode
        // hides the basic container and shows the extended one only while isTrialUsed is not true,
        // reloading the subscription on each such resume.
        if (UserProfileManager.getAppMode() == "CC") {
            showView(cl_subscription_container)
            hideView(cl_subscription_extented_container)
        } else {
            hideView(cl_subscription_container)
            if (viewModel?.isTrialUsed() == true) {
                hideView(cl_subscription_extented_container)
            } else {
                showView(cl_subscription_extented_container)
                loadCurrentSubscription()
            }
        }
    }
    /**
     * Sets up the toolbar and its title
     * */
    private fun initToolbar() {
        setupToolbar(toolbar, true)
        setTitleText(R.string.subscription_premium_features)
    }

    /**
     * Sets up the on/off toggle, the subscription container and the next billing text
     * */
    private fun setupSubscriptionViews() {
        val defaultOn = getString(R.string.def_on)
        val defaultOff = getString(R.string.def_off)
        tb_subscription_on_off.setButtonLabels(defaultOn, defaultOff)
        tb_subscription_on_off.setLeftSelected(true)
        // onResume runs after onCreate and sets this container's visibility again, so its choice
        // is the one left on screen.
        if (viewModel?.isBillingReady() == true) {
            showView(cl_subscription_container)
        } else {
            hideView(cl_subscription_container)
        }
        tv_your_next_bill.text =
            "${getString(R.string.subscription_next_billing_label)} ${viewModel?.getPriceText()}"
    }

    /**
     * Sets the click listeners of the cancel and update information buttons
     * */
    private fun setupClickListeners() {

        btn_right.setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                "MANAGE_SUBSCRIPTION_CANCEL_TAP_ACTION"
            )
            // The confirm dialog appears only when getSubscriptionStatus is true. A false status
            // or a null view model shows an error whose message is formatted with the iOS platform
            // label.
            if (viewModel?.getSubscriptionStatus() == true) {
                showCancelDialog(object : SubscriptionCancelDialogFragment.CancelConfirmListener {
                    override fun onCancelConfirmed(message: String?) {
                        AnalyticsTracker.trackScreenAction(
                            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                            "CONFIRM_CANCELLATION_POSITIVE_ACTION"
                        )
                        // The app does not cancel the subscription itself; confirming only opens
                        // the store page.
                        redirectToPlayStore()
                    }
                })
            } else {
                val errorHeading = getString(R.string.subscription_unable_to_cancel)
                val errorMessage = String.format(
                    getString(R.string.subscription_purchase_from_platform),
                    getString(R.string.ios_platform_label)
                )
                showErrorDialog(
                    title = errorHeading,
                    message = errorMessage,
                    okayText = getString(R.string.def_ok)
                )
            }
        }

        tv_update_info.setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "SUBSCRIPTION_PREMIUM_FEATURES_SCREEN",
                "PROFILE_SUBSCRIPTION_UPDATE_INFORMATION_ACTION"
            )
            // The questionnaire is started with EXTRA_IS_UPDATE set to true.
            val data = Intent(this, MandatoryQuestionnaireActivity::class.java).apply {
                putExtra(
                    "EXTRA_IS_UPDATE",
                    true
                )
            }
            startActivity(data)
        }
    }

    /**
     * Loads the current subscription and shows the matching plan details
     * */
    private fun loadCurrentSubscription() {
        val subscription = viewModel?.getCurrentSubscription()
        // The current subscription is read before restorePurchases is called, so the product id
        // compared below is the one held before the restore.
        viewModel?.restorePurchases()
        var cancelMessage: String? = null
        // The observer is tied to this activity's lifecycle. Each non-empty emission repeats the
        // matching and sets a new manage-button listener.
        viewModel?.optionDetails
            ?.observe(this, { subscriptionDetail: List<SubscriptionOptionDetail>? ->
                if (subscriptionDetail.isNullOrEmpty().not()) {
                    subscriptionDetail?.forEach {
                        // Product ids are the manager's prefix followed by the plan identifier.
                        // For example, with prefix "sub_" and yearly identifier "gold", a product
                        // id of "sub_gold" selects the yearly branch. A null identifier is
                        // concatenated as the text "null".
                        if (subscription?.productId == SubscriptionManager.subscriptionIdPrefix + it.yearly?.identifier) {
                            // The yearly branch stores the case-formatted label in
                            // subscriptionType, while the monthly branch stores the raw string.
                            // Both branches format the displayed type.
                            subscriptionType = applyCaseFormat(getString(R.string.subscription_yearly_label), 
                                "UPPER_CASE_FIRST"
                            )
                            subscriptionPackage = it.title.getLocalizedString().toString()
                            // The loop does not stop at a match, so if several plans match, the
                            // last one in the list sets the package, type and cancel message.
                            cancelMessage = it.cancelSubscriptionMessage.getLocalizedString()
                            val typevalue = getString(R.string.subscription_yearly_label)
                            tv_my_subscription_type_value.text =
                                applyCaseFormat(typevalue, "UPPER_CASE_FIRST")
                        } else if (subscription?.productId == SubscriptionManager.subscriptionIdPrefix + it.monthly?.identifier) {
                            subscriptionType = getString(R.string.subscription_monthly)
                            subscriptionPackage = it.title.getLocalizedString().toString()
                            cancelMessage = it.cancelSubscriptionMessage.getLocalizedString()
                            val typevalue = getString(R.string.subscription_monthly)
                            tv_my_subscription_type_value.text =
                                applyCaseFormat(typevalue, "UPPER_CASE_FIRST")
                        }
                    }
                    tv_my_subscription_name_value.text = subscriptionPackage
                    // The listener captures cancelMessage as a local variable, so it sends
                    // whatever value the loop left there.
                    bt_manage_subscription.setOnClickListener {
                        if (viewModel?.getSubscriptionStatus() == true) {
                            AnalyticsTracker.trackScreenAction(
                                "SUBSCRIPTION_PREMIUM_FEATURES_SCREEN",
                                "MANAGE_MY_SUBSCRIPTION_TAP_ACTION"
                            )
                            // The package, type and cancel message chosen above are passed under
                            // the keys "product_package", "product_type" and "cancel_message".
                            val mIntent =
                                Intent(this, SubscriptionManageActivity::class.java).apply {
                                    putExtra("product_package", subscriptionPackage)
                                    putExtra("product_type", subscriptionType)
                                    putExtra("cancel_message", cancelMessage)
                                }
                            startActivity(mIntent)
                        } else {
                            val errorHeading = getString(R.string.subscription_managing_error_title)
                            val errorMessage = String.format(
                                getString(R.string.subscription_purchase_from_platform),
                                getString(R.string.ios_platform_label)
                            )

                            showErrorDialog(
                                title = errorHeading,
                                message = errorMessage,
                                okayText = getString(R.string.def_ok)
                            )
                        }
                    }
                }
            })
    }

    /**
     * Function to redirect the user to playstore
     * */
    private fun redirectToPlayStore() {
        // The sku query value comes from getBillingMessage, and the package parameter is the fixed
        // application id.
        val playStoreIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/account/subscriptions?" +
                        "sku=${viewModel?.getBillingMessage()}&package=com.elvodor.omronconnect"
            )
        )
        startActivity(playStoreIntent)
    }

    /**
     * Function to show the cancel dialog fragment
     * */
    private fun showCancelDialog(mCallBack: SubscriptionCancelDialogFragment.CancelConfirmListener?) {
        // The same "tag" string is passed both to newInstance and as the fragment manager tag. The
        // screen name matches the one tracked for the cancel tap.
        val dialogFragment =
            SubscriptionCancelDialogFragment.newInstance(
                "tag",
                listener = mCallBack,
                screenName = "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN"
            )
        dialogFragment.show(supportFragmentManager, "tag")
    }
}
