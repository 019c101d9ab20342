/*
 * Shows free-subscription benefits and features loaded through SubscriptionViewModel. An options
 * button opens the subscription options screen, and during sign-in a toolbar Skip action sends the
 * user onward. View models are obtained in onCreateView before the binding. onActivityCreated then
 * reads the arguments, wires the button, sets up the toolbar, starts observing benefits and
 * requests a refresh. Each benefits emission rebuilds both recycler adapters from benefitsDetail.
 * Toolbar setup runs again when the fragment is unhidden or its view is reported ready, and is
 * skipped while the fragment is hidden.
 */
package com.elvodor.foresight.view.module.subscription.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.FeatureStore
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionOptionsExtendedActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import nb.SubscriptionBenefitsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import ok.BenefitsListAdapter
import ok.FeatureListAdapter
import qk.SubscriptionViewModel
import rc.PremiumReportsChecker
import app.analytics.AnalyticsTracker

class SubscriptionBenefitsFragment : BaseFragment() {

    private var _binding: SubscriptionBenefitsBinding? = null

    private lateinit var subscriptionViewModel: SubscriptionViewModel

    private lateinit var signInViewModel: SignInViewModel

    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * Assigned in onAttach by casting the context, so a host that is not a BaseActivity makes
     * onAttach throw.
     */
    private var baseActivity: BaseActivity? = null

    /**
     * Set to true when the "is_from_activity" key is present, whatever its value.
     */
    private var fromActivity = false

    /**
     * In the sign-in flow the back arrow is left unchanged and the Skip action is added.
     */
    private var signInFlow = false

    /**
     * The observer is tied to viewLifecycleOwner, so it stops at onDestroyView and never reaches
     * the nulled binding. benefitItems is cleared before it is refilled, so repeated emissions do
     * not duplicate entries. If getBenefitsLiveData returns null, nothing is observed.
     */
    private val observeSubscription
        get() = Runnable {
            subscriptionViewModel.getBenefitsLiveData()?.observe(viewLifecycleOwner) {
                subscriptionViewModel.benefitItems.clear()
                subscriptionViewModel.benefitItems.addAll(it)
                subscriptionViewModel.refresh()
                populateBenefits()
                populateFeatures.run()
            }
        }

    /**
     * The title is always set. Skip goes to HomeActivity when the user is logged in with at least
     * one device or is paired. Otherwise it calls checkAndLaunchDailyReport with
     * DeviceSelectionActivity.
     */
    private val setupToolbar
        get() = Runnable {
            baseActivity?.let { base ->
                base.setToolbarTitleText(getString(R.string.free_subscription_benefits_title))
                if (signInFlow) {
                    // Skip: go home when the user already has devices or is paired, otherwise continue onboarding
                    base.setToolbarAction(true, getString(R.string.def_skip), true) {
                        // A null device list counts as empty because of "== true".
                        if (UserDataManager.isLoggedIn && FeatureStore.getDevices()?.isNotEmpty() == true) {
                            activity?.let {
                                // NEW_TASK with CLEAR_TASK starts HomeActivity as the root of a
                                // new task and removes the screens behind it. The finish call
                                // below also ends the current activity.
                                it.startActivity(Intent(it, HomeActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    putExtra(HomeActivity.extraKey, true)
                                }, null)
                            }
                            activity?.finish()
                        } else if (FeatureStore.isPaired()) {
                            activity?.let {
                                it.startActivity(Intent(it, HomeActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    putExtra(HomeActivity.extraKey, true)
                                }, null)
                            }
                            activity?.finish()
                        } else {
                            base.checkAndLaunchDailyReport<DeviceSelectionActivity>(dailyReportViewModel.dailyReportData)
                        }
                    }
                }
            }
        }

    private val populateFeatures
        get() = Runnable {
            binding.featuresRecyclerView.layoutManager = LinearLayoutManager(
                requireBaseActivity()
            )
            // A null benefitsDetail sets a null adapter, which empties the features list.
            binding.featuresRecyclerView.adapter =
                subscriptionViewModel.benefitsDetail?.let {
                    FeatureListAdapter(
                        requireBaseActivity(), it.featureList
                    )
                }
        }

    private val onOptionClick
        get() = View.OnClickListener {
            AnalyticsTracker.trackEvent(
                "SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN",
                "SUBSCRIPTION_OPTION_TAP_ACTION"
            )
            // When offline the tap is still logged, but an error is shown instead of navigating.
            if (!NetworkUtils.isNetworkAvailable(requireBaseActivity())) {
                requireBaseActivity().showNetworkError()
            } else {
                requireBaseActivity().launchActivity<SubscriptionOptionsExtendedActivity> {
                    // Passes the sign-in flag on, so the options screen knows it was opened during
                    // sign-in.
                    putExtra("subscription_benefit_sign_in_flow", isSignInFlow())
                }
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            fromActivity = it.containsKey("is_from_activity")
        }
        arguments?.let {
            signInFlow = it.getBoolean("subscription_benefit_sign_in_flow")
        }
        // The back arrow is shown only when the fragment was opened from an activity, and it is
        // left unchanged during sign-in.
        if (!signInFlow) requireBaseActivity().setActionBarBackVisible(fromActivity)
        bindClickListeners()
        // A fragment that starts hidden skips toolbar setup here, and onHiddenChanged runs it once
        // the fragment is shown.
        if (!isHidden) setupToolbar.run()
        observeSubscription.run()
        // The observer is registered first, then a fetch is requested, and the results arrive
        // through that observer.
        subscriptionViewModel.refreshSubscription()
        // Enables premium report checking on a new checker built with the application context.
        with(PremiumReportsChecker(ForesightApplication.getAppContext())) {
            isEnabled = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.baseActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view models are scoped to this fragment and must exist before the binding, because
        // onActivityCreated and the observer read them. initialize runs each time the view is
        // created.
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        subscriptionViewModel.initialize(requireBaseActivity())
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        _binding = SubscriptionBenefitsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs toolbar setup again each time the fragment becomes visible.
        if (!hidden) setupToolbar.run()
    }

    override fun onViewReady() {
        super.onViewReady()
        // The isAdded check keeps toolbar and getString calls from running while the fragment is
        // detached.
        if (isAdded) setupToolbar.run()
    }

    private fun bindClickListeners() {
        binding.optionButton.setOnClickListener(onOptionClick)
    }

    private fun populateBenefits() {
        binding.benefitsRecyclerView.layoutManager = LinearLayoutManager(
            requireBaseActivity()
        )
        binding.benefitsRecyclerView.adapter = subscriptionViewModel.benefitsDetail?.let {
            BenefitsListAdapter(
                requireBaseActivity(),
                it.benefitsList
            )
        }
    }

    /**
     * Read by onOptionClick to pass the flag to the options screen.
     */
    fun isSignInFlow(): Boolean {
        return signInFlow
    }

    /**
     * Throws if it is read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    companion object
}
