/*
 * Shows the post-purchase congratulation screen with a styled title and message, a Done toolbar
 * button and a list of premium features from the view model. Tapping a feature whose id is
 * REWARDS, PREMIUM_REPORTS or MEDICATION, pressing Done, or pressing back relaunches HomeActivity
 * in a fresh task through one of the Launch intent objects and finishes this activity. Feature ids
 * outside those three do nothing. The feature list field is the same list the adapter displays, so
 * click positions index straight into it. The binding is only valid between onCreate and
 * onDestroy.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.utility.parser.models.SubscriptionSuccessFeature
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import hh.CollectionUtils
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import nb.ActivitySubscriptionSuccessBinding
import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import ok.SubscriptionFeatureAdapter
import qk.SubscriptionSuccessViewModel
import app.analytics.AnalyticsTracker

class SubscriptionSuccessActivity :
    BaseActivity(),
    SubscriptionFeatureAdapter.SubscriptionFeatureClickListener {

    private var binding: ActivitySubscriptionSuccessBinding? = null
    private lateinit var subscriptionSuccessViewModel: SubscriptionSuccessViewModel
    /**
     * Shared with the adapter; onFeatureClicked indexes it by adapter position, so replacing it
     * without rebuilding the adapter would make taps resolve to the wrong feature.
     */
    private lateinit var subscriptionSuccessFeatureList: ArrayList<SubscriptionSuccessFeature>
    private lateinit var subscriptionSuccessFeatureListAdapter: SubscriptionFeatureAdapter
    private lateinit var rewardsViewModel: CollectionUtils
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var featureViewModel: DailyReportViewModel
    /**
     * Stays false unless the launching intent carries a true subscription_benefit_sign_in_flow
     * extra.
     */
    private var fromSignInFlow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionSuccessBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        val root = getBinding().root
        // Posted to the view's message queue, so the layout adjustment runs after onCreate returns
        // rather than during inflation.
        root.post { resetScroll(root) }
        subscriptionSuccessViewModel = ViewModelProvider(this)[SubscriptionSuccessViewModel::class.java]
        rewardsViewModel = ViewModelProvider(this)[CollectionUtils::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        featureViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        // setupFeatureList needs subscriptionSuccessViewModel from above, and setupToolbar runs
        // last, once the binding and view models exist.
        setupMessage()
        setupFeatureList()
        readSignInFlag()
        setupToolbar()
    }

    private fun resetScroll(root: LinearLayoutCompat) {
        ViewUtils2.adjustLayout(root)
    }

    /**
     * Back behaves like Done, except that no analytics event is logged.
     */
    override fun onBackPressed() {
        navigateHome()
    }

    private fun setupToolbar() {
        val toolbar = getBinding().viewToolbar.toolbar
        setupToolbar(toolbar, false)
        setToolbarTitleText(ResourceStrings.getStyledText(resources, R.string.subscription_congratulations_premium_title))
        setToolbarButton(
            true,
            getString(R.string.def_done)
        ) {
            AnalyticsTracker.trackEvent("SUBSCRIPTION_SUCCESS_SCREEN", "SUBSCRIPTION_SUCCESS_DONE_TAP_ACTION")
            navigateHome()
        }
        // Enables the Done button right away, so it is usable as soon as the screen appears.
        setToolbarButtonEnabled(true)
    }

    private fun readSignInFlag() {
        intent?.let {
            // getBooleanExtra falls back to false when the extra is missing, and a null intent
            // skips the read entirely.
            fromSignInFlow = it.getBooleanExtra("subscription_benefit_sign_in_flow", false)
        }
    }

    private fun setupMessage() {
        getBinding().tvMessage.text = ResourceStrings.getStyledText(resources,R.string.subscription_congratulation_premium_message)
    }

    private fun setupFeatureList() {
        subscriptionSuccessFeatureList = subscriptionSuccessViewModel.getFeatureList()
        // The activity is both the context and the click listener, so adapter taps come back
        // through onFeatureClicked with the tapped position.
        subscriptionSuccessFeatureListAdapter = SubscriptionFeatureAdapter(this, subscriptionSuccessFeatureList, this)
        getBinding().rvFeatures.layoutManager = LinearLayoutManager(this)
        getBinding().rvFeatures.adapter = subscriptionSuccessFeatureListAdapter
    }

    override fun onFeatureClicked(position: Int) {
        // Example: a tap on the row whose id is REWARDS calls openRewards, which starts
        // HomeActivity with FRAGMENT_TAG set to REWARDS_BASE_FRAGMENT; an unknown id falls through
        // the when and leaves the screen open.
        when (subscriptionSuccessFeatureList[position].id) {
            "REWARDS" -> openRewards()
            "PREMIUM_REPORTS" -> navigateToPremiumReports()
            "MEDICATION" -> navigateToMedication()
        }
    }

    /**
     * Unlike the feature launches, the home intent carries no FRAGMENT_TAG, only the
     * subscription-success extra set by LaunchHomeIntent.
     */
    private fun navigateHome() {
            prepareForNavigation()
            startActivity(
                Intent(this, HomeActivity::class.java)
                    .apply {
                        LaunchHomeIntent.invoke(this)
                    },
                null
            )
        finish()
    }

    private fun openRewards() {
        AnalyticsTracker.trackEvent("SUBSCRIPTION_SUCCESS_SCREEN", "SUBSCRIPTION_SUCCESS_VIEW_REWARDS_ACTION")
        prepareForNavigation()
        startActivity(Intent(this, HomeActivity::class.java).apply {
            LaunchRewardsIntent.invoke(this)
        }, null)
        finish()
    }

    /**
     * No analytics event is logged here, unlike the rewards and premium reports launches.
     */
    private fun navigateToMedication() {
        prepareForNavigation()
        // LaunchMedicationIntent puts a full class name in FRAGMENT_TAG, whereas the rewards and
        // reports launches use short tag strings.
        startActivity(Intent(this, HomeActivity::class.java).apply {
            LaunchMedicationIntent.invoke(this)
        }, null)
        finish()
    }

    private fun navigateToPremiumReports() {
        AnalyticsTracker.trackEvent("SUBSCRIPTION_SUCCESS_SCREEN", "SUBSCRIPTION_SUCCESS_VIEW_PREMIUM_REPORTS_ACTION")
        prepareForNavigation()
        startActivity(
            Intent(this, HomeActivity::class.java)
                .apply {
                    LaunchPremiumReportsIntent.invoke(this)
                },
            null
        )
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    // Only valid between onCreate and onDestroy
    private fun getBinding() = binding!!

    /**
     * These overrides give the base class this layout's toolbar button and title view, which
     * setupToolbar's base calls then configure.
     */
    override fun getToolbarButton(): AppCompatButton = getBinding().viewToolbar.toolbarButton

    override fun getToolbarTitleView(): TextView =getBinding().viewToolbar.tvToolbarTitle
}
