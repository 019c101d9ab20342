/*
 * Shows one subscription product type, chosen by the "product_type" extra, with a benefits tab and
 * a subscribe-now tab that share one fragment container. A SubscriptionPurchaseViewModel supplies
 * LiveData for SKU details, option details and purchase state, and the activity reacts to each.
 * When options arrive, the option for this product type is picked and the current tab's fragment
 * is shown. The subscribe-now tab matches monthly and yearly SKUs to that option and passes their
 * prices to its fragment. The purchase methods hand one of those SKUs back to the view model.
 */
package com.elvodor.foresight.modules.views.subscription

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.billing.SubscriptionOptions
import app.billing.SubscriptionManager
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.onTabSelected
import com.elvodor.foresight.global.view.base.showNetworkError
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_subscription_detail.*

class SubscriptionDetailActivity : SubscriptionOptionsExtendedActivity() {

    // Value 0 is the benefits tab and 1 is the subscribe-now tab. The tab listener sets it, and
    // each option delivery reads it to choose which fragment to show.
    private var selectedTab = 0
    // Read once in onCreate. It is null when the extra is absent.
    private var productType: String? = null
    // Stays null until optionDetails delivers a non-empty list.
    private var selectedOption: SubscriptionOptionDetail? = null
    private var viewModel: SubscriptionPurchaseViewModel? = null

    override fun getTitleView() = tv_toolbar_title

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs. observeOptions loads options only while active is false.
        active = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_detail)
        productType = intent.getStringExtra("product_type")
        // Must run before the observers and tab clicks, because every later view model call is
        // null-safe and would silently do nothing.
        initViewModel()
        setupTabs()
        observeViewModel()
        showLoadingIndicator()
        initToolbar()
        observeOptions()
    }

    // Sets up the toolbar and its title for the product type
    private fun initToolbar() {
        setupToolbar(toolbar, true)
        // If productType is null, the title starts with the text "null".
        setToolbarTitle(productType + " " + getString(R.string.premium_subscription_label))
    }

    // Starts the purchase of the monthly SKU
    fun subscribeMonthly() {
        startPurchase(viewModel?.selectedSku)
    }

    // Starts the purchase of the yearly SKU
    fun subscribeYearly() {
        startPurchase(viewModel?.pendingSku)
    }

    // Offline, only the network error is shown. Online, the SKU id is recorded as
    // selectedOptionName before the purchase starts. A null argument does nothing, which happens
    // before the subscribe-now tab has been opened or when no SKU matched.
    private fun startPurchase(productDetails: SkuDetails?) {
        if (isNetworkAvailable(this)) {
            productDetails?.sku?.let { viewModel?.selectedOptionName = (it) }
            productDetails?.let { viewModel?.purchaseSku(it) }
        } else {
            showNetworkError(this)
        }
    }

    private fun setupTabs() {
        addTabs()
        setupTabListener()
    }

    // Creates the view model and binds it to this activity
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
        viewModel?.attachActivity(this)
        viewModel?.hideProgress()
    }

    // Observes the view model's state
    private fun observeViewModel() {
        // A null list leaves the previous skuList in place, but the loading indicator is hidden
        // either way.
        viewModel?.skuDetailsList?.observe(this, Observer {
            if (it != null) {
                viewModel?.skuList = it
            }
            hideLoadingIndicator()
        })
        viewModel?.premiumAvailable?.observe(this, Observer {
            if (it) {
                onSubscribeFailed()
            }
        })
        // True shows the loading indicator and false hides it.
        viewModel?.trialAvailable?.observe(this, Observer {
            if (it) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        })
        viewModel?.subscribeSuccess?.observe(this, Observer {
            if (it) {
                showActiveSubscriptionDialog()
            }
        })
        viewModel?.restoreAvailable?.observe(this, Observer {
            if (it) {
                onPurchaseSuccess()
            }
        })
    }

    // Loads the subscription options and shows the selected tab's content for the product type
    private fun observeOptions() {
        // Options are restored and loaded only when active is false.
        if (!active) {
            viewModel?.restorePurchases()
            viewModel?.optionDetails?.observe(this, Observer {
                if (!it.isNullOrEmpty()) {
                    options = it
                    // single throws if no option, or more than one option, has a type equal to
                    // productType, so the list needs exactly one option per type.
                    selectedOption = options?.single { option -> option.type == productType }
                    // The fragment is re-shown on every non-empty emission, for whichever tab was
                    // selected at that moment.
                    if (selectedTab == 0) {
                        showBenefitsFragment()
                    } else {
                        showSubscribeNowFragment()
                    }
                }
            })
        }
    }

    // Picks the monthly and yearly SKUs of the selected option and shows the subscribe screen
    private fun showSubscribeNowFragment() {
        // Each lookup gives null unless a SKU matches the prefix plus the identifier.
        // With no option selected, the identifier part becomes "null".
        viewModel?.selectedSku = (viewModel?.skuList
            ?.firstOrNull { it?.sku == SubscriptionManager.subscriptionIdPrefix + selectedOption?.monthly?.identifier })
        // The yearly SKU goes into pendingSku and the monthly one into selectedSku, matching
        // subscribeYearly and subscribeMonthly.
        viewModel?.pendingSku = (viewModel?.skuList
            ?.firstOrNull { it?.sku == SubscriptionManager.subscriptionIdPrefix + selectedOption?.yearly?.identifier })
        val bundle = Bundle()
        val yearPrice = viewModel?.pendingSku?.price
        val monthPrice = viewModel?.selectedSku?.price
        bundle.putString("yearly_price", yearPrice)
        bundle.putString("monthly_price", monthPrice)
        // Takes the yearly and monthly prices plus the monthly SKU's currency code. Either price
        // may be null if no SKU matched.
        bundle.putString("yearly_savings", SubscriptionOptions().formatPrice(yearPrice,
            monthPrice,
            viewModel?.selectedSku?.priceCurrencyCode, false))
        showFragmentWithArgs(currentFragment = SubscribeNowFragment::class.java,
            arguments = bundle, layoutId = R.id.fl_container)
    }

    private fun showBenefitsFragment() {
        val bundle = Bundle()
        // Null benefits are passed when no option has been selected.
        bundle.putParcelable("benefits", selectedOption?.benefits)
        showFragmentWithArgs(currentFragment = SubscriptionBenefitsExtendedFragment::class.java,
            arguments = bundle, layoutId = R.id.fl_container)
    }

    private fun setupTabListener() {
        // Positions follow the order of the addTab calls.
        tl_subscription_detail.onTabSelected {
            when (it.position) {
                0 -> {
                    AnalyticsTracker.instance
                        .trackScreenAction("SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
                            "SUBSCRIPTION_BENEFITS_SEGMENT_SELECTION")
                    showBenefitsFragment()
                    // selectedTab is updated only after the fragment is shown, so a throw in
                    // showSubscribeNowFragment leaves the old tab recorded.
                    selectedTab = 0
                }
                1 -> {
                    AnalyticsTracker.instance
                        .trackScreenAction("SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
                            "SUBSCRIBE_NOW_SEGMENT_SELECTION")
                    showSubscribeNowFragment()
                    selectedTab = 1
                }
            }
        }
    }

    private fun addTabs() {
        // This call order fixes position 0 as benefits and position 1 as subscribe now, which
        // setupTabListener and selectedTab both rely on.
        tl_subscription_detail.addTab(tl_subscription_detail.newTab()
            .setText(getString(R.string.subscription_benefits_label)))
        tl_subscription_detail.addTab(tl_subscription_detail.newTab()
            .setText(getString(R.string.subscribe_now_label)))
    }
}
