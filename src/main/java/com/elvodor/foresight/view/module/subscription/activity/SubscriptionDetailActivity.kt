/*
 * Shows benefits and purchase options for one subscription type, taken from the "product_type"
 * intent extra, in two tabs backed by fragments. onCreate binds a SubscriptionViewModel, adds the
 * tabs and their listener, registers LiveData observers and then requests the subscription
 * options. When options arrive, the detail whose type matches the extra is stored and the fragment
 * for the current tab is shown. The Subscribe Now tab looks up monthly and yearly ProductDetails
 * among the loaded products and passes their prices to its fragment. A purchase request checks the
 * network and the active-subscription state, and may pass through a confirmation dialog before
 * billing is launched.
 */
package com.elvodor.foresight.view.module.subscription.activity

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import billing.PriceFormatter
import billing.ProductIdConfig
import com.android.billingclient.api.ProductDetails
import com.elvodor.foresight.utility.parser.models.subscription.SubscriptionOptionDetail
import com.elvodor.foresight.view.module.subscription.fragment.SubscribeNowFragment
import com.elvodor.foresight.view.module.subscription.fragment.SubscriptionBenefitsExtendedFragment
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import databinding.ActivitySubscriptionDetailBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import extensions.ProductDetailsUtils
import extensions.onTabSelected
import viewmodel.SubscriptionViewModel

class SubscriptionDetailActivity : SubscriptionOptionsExtendedActivity() {

    private var detailBinding: ActivitySubscriptionDetailBinding? = null
    /**
     * Last tab chosen: 0 is benefits and 1 is subscribe now. It is read when options arrive to
     * pick which fragment to show.
     */
    private var selectedTabIndex = 0
    private var subscriptionViewModel: SubscriptionViewModel? = null
    /**
     * Option detail whose type equals productType. It stays null until options load, so fragments
     * shown before then get null benefits and no prices.
     */
    private var subscriptionOptionDetail: SubscriptionOptionDetail? = null
    private var productType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setActive(false)
        super.onCreate(savedInstanceState)
        detailBinding = ActivitySubscriptionDetailBinding.inflate(layoutInflater)
        setContentView(detailBinding!!.root)

        productType = intent.getStringExtra("product_type")

        // setupViewModel must run first, because observeViewModel and loadSubscriptionOptions act
        // only through a non-null subscriptionViewModel and do nothing otherwise.
        setupViewModel()
        setupViews()
        observeViewModel()
        // The indicator stays up until the products observer or a false loading value hides it.
        showLoadingIndicator()
        setupToolbar()
        loadSubscriptionOptions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any use of detailBinding!!, such as getToolbarTitleView, throws.
        detailBinding = null
    }

    override fun getToolbarTitleView(): TextView = detailBinding!!.viewToolbar.toolbarTitle

    private fun setupViewModel() {
        subscriptionViewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        subscriptionViewModel?.bindActivity(this)
        subscriptionViewModel?.initialize()
    }

    private fun setupViews() {
        addTabs()
        setupTabListener()
    }

    private fun observeViewModel() = subscriptionViewModel?.let { vm ->

        vm.productsLiveData()?.observe(this) { products ->
            products?.let { vm.setProducts(it) }
            hideLoadingIndicator()
        }

        vm.errorLiveData()?.observe(this) { isError ->
            if (isError) onSubscriptionFailed()
        }

        vm.loadingLiveData()?.observe(this) { isLoading ->
            if (isLoading) showLoadingIndicator() else hideLoadingIndicator()
        }

        vm.currentSubscriptionLiveData()?.observe(this) { isSubscription ->
            if (isSubscription) showActiveSubscriptionDialog()
        }

        vm.purchaseSuccessLiveData()?.observe(this) { isSuccess ->
            if (isSuccess) onSubscriptionCompleted()
        }

        // On success the billing flow starts with the product the view model reports as selected.
        // Otherwise the result message is shown with a single OK label. The indicator is hidden in
        // both cases.
        vm.purchaseResultLiveData()?.observe(this) { resource ->
            resource?.let {
                if (it.isSuccess()) {
                    startPurchase(vm.selectedProduct())
                } else {
                    N2(
                        it.message(),
                        null, null, null, null, null, null,
                        getString(R.string.def_ok)
                    )
                }
            }
            hideLoadingIndicator()
        }
    }

    private fun loadSubscriptionOptions() {
        if (shouldSkipOptionsLoading()) return

        subscriptionViewModel?.apply {
            fetchSubscriptionOptions()

            // A new observer is registered on each call of this method, and only onCreate calls it
            // here.
            subscriptionOptionsLiveData()?.observe(this@SubscriptionDetailActivity) { options ->
                if (!options.isNullOrEmpty()) {

                    setSubscriptionDetailList(options)

                    // single needs exactly one option whose type equals productType. If none
                    // match, it throws NoSuchElementException. If two match, for example two
                    // "Gold" entries, it throws IllegalArgumentException. If the list is null, the
                    // field becomes null.
                    subscriptionOptionDetail = subscriptionDetailList?.single { it.type == productType }

                    // When options arrive, the fragment follows the tab the user last chose, not
                    // always the first tab.
                    if (selectedTabIndex == 0) {
                        showBenefitsFragment()
                    } else {
                        showSubscribeNowFragment()
                    }
                }
            }
        }
    }

    private fun showBenefitsFragment() {
        val bundle = Bundle()
        bundle.putParcelable("benefits", subscriptionOptionDetail?.benefits)
        startFragmentByClass(
            SubscriptionBenefitsExtendedFragment::class.java,
            bundle,
            R.id.fl_container
        )
    }

    private fun showSubscribeNowFragment() {

        // The product is null unless a loaded product has the prefixed id. If
        // subscriptionOptionDetail is null, the text "null" is appended, no id can match, and the
        // product is null.
        subscriptionViewModel?.setMonthlyProduct(subscriptionViewModel?.productDetailsList()?.firstOrNull { it?.productId == ProductIdConfig.provider.prefix() + subscriptionOptionDetail?.monthly?.identifier })
        subscriptionViewModel?.setYearlyProduct(subscriptionViewModel?.productDetailsList()?.firstOrNull { it?.productId == ProductIdConfig.provider.prefix() + subscriptionOptionDetail?.yearly?.identifier })

        val bundle = Bundle()
        // The pricing phase is null when the product was not found, and then null price strings go
        // into the bundle.
        val priceYearly = subscriptionViewModel?.yearlyProduct()?.let { ProductDetailsUtils.getPricingPhase(it) }

        val priceMonthly = subscriptionViewModel?.monthlyProduct()?.let { ProductDetailsUtils.getPricingPhase(it) }

        bundle.putString("yearly_price", priceYearly?.formattedPrice)
        bundle.putString("monthly_price", priceMonthly?.formattedPrice)
        // The savings text is built from the two formatted price strings and the monthly billing
        // period. Any of these may be null.
        bundle.putString(
            "yearly_savings",
            PriceFormatter().formatSavings(
                priceYearly?.formattedPrice,
                priceMonthly?.formattedPrice,
                priceMonthly?.billingPeriod,
                false
            )
        )
        startFragmentByClass(
            SubscribeNowFragment::class.java, bundle,
            R.id.fl_container
        )
    }

    private fun addTabs() {
        detailBinding!!.tlSubscriptionDetail.addTab(
            detailBinding!!.tlSubscriptionDetail.newTab()
                .setText(getString(R.string.subscription_benefits_label))
        )
        detailBinding!!.tlSubscriptionDetail.addTab(
            detailBinding!!.tlSubscriptionDetail.newTab()
                .setText(getString(R.string.subscribe_now_label))
        )
    }

    /**
     * Positions 0 and 1 follow the order of the tabs added in addTabs, and any other position is
     * ignored. The fragment is shown before selectedTabIndex is updated.
     */
    private fun setupTabListener() = detailBinding!!.tlSubscriptionDetail.onTabSelected {

        when (it.position) {

            0 -> {
                AnalyticsTracker.trackEvent(
                    "SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
                    "SUBSCRIPTION_BENEFITS_SEGMENT_SELECTION"
                )
                showBenefitsFragment()
                selectedTabIndex = 0
            }

            1 -> {

                AnalyticsTracker.trackEvent(
                    "SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
                    "SUBSCRIBE_NOW_SEGMENT_SELECTION"
                )

                showSubscribeNowFragment()
                selectedTabIndex = 1
            }
        }

    }

    private fun setupToolbar() {

        val toolbar = detailBinding!!.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        // For productType "Gold" the title is "Gold " followed by the premium label. A missing
        // extra puts the text "null" in its place.
        setToolbarTitleText("$productType ${getString(R.string.premium_subscription_label)}")
    }

    /**
     * These methods use the products stored by showSubscribeNowFragment. Until that method runs
     * they may pass null, and then startPurchase launches nothing.
     */
    fun subscribeMonthly() = requestPurchase(subscriptionViewModel?.monthlyProduct())

    fun subscribeYearly() = requestPurchase(subscriptionViewModel?.yearlyProduct())

    private fun requestPurchase(productDetails: ProductDetails?) {

        if (!NetworkUtils.isNetworkAvailable(this@SubscriptionDetailActivity)) {
            Q2()
            return
        }

        // Only an explicit false shows the dialog. A true value, or null when there is no view
        // model, goes straight to the purchase.
        when (subscriptionViewModel?.hasActiveSubscription()) {

            false -> {
                showNonCloudSubscriptionDialog(productDetails)
            }

            else -> {
                startPurchase(productDetails)
            }
        }
    }


    private fun showNonCloudSubscriptionDialog(
        productDetails: ProductDetails?
    ) {
        N2(
            getString(R.string.def_attention),
            null, null,
            getString(R.string.non_cloud_subscription_dialog_message),
            null,
            null, null,
            getString(R.string.non_cloud_subscription_dialog_yes_button_text),
            true,
            null, null, null,
            null, null, null, null, null, null,
            getString(R.string.non_cloud_subscription_dialog_no_button_text),
            null,
            false, null, null, null,
            false, null, null, null, null, null, null, null, null,
            object : CustomDialogFragment.ActionListener {

                // The bottom button shows the indicator and hands the same product to the view
                // model for confirmation. The product may be null.
                override fun onBottomClicked(action: String?) {
                    super.onBottomClicked(action)
                    showLoadingIndicator()
                    subscriptionViewModel?.confirmNonCloudProduct(productDetails)
                }
            }
        )
    }

    /**
     * The network check is repeated here because the purchase-result observer calls this method
     * directly, bypassing requestPurchase.
     */
    private fun startPurchase(productDetails: ProductDetails?) {

        if (!NetworkUtils.isNetworkAvailable(this@SubscriptionDetailActivity)) {
            Q2()
            return
        }

        productDetails?.let {
            // The id is stored in the view model before launch, and only when the product and its
            // id are non-null.
            it.productId?.let { id -> subscriptionViewModel?.setSelectedProductId(id) }
        }

        // A null product launches nothing and shows no message.
        productDetails?.let {
            subscriptionViewModel?.launchPurchase(productDetails)
        }
    }

}
