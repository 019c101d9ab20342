/*
 * Shows a list of subscription benefits and sends the user on to the subscription options screen,
 * or, during sign-in, lets them skip ahead. The view models are created in onCreateView, and
 * onActivityCreated then wires up the list, button, image and toolbar through requireView, so it
 * relies on that order. The adapter is given the view model's displayBenefits collection once;
 * when option details arrive through LiveData, the view model updates those benefits and the list
 * is told to redraw. The toolbar is set again each time the fragment becomes shown, and the
 * sign-in flag read from the arguments is passed on to the next screen.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.makeVisible
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.subscription.adapters.SubscriptionBenefitsAdapter
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel as SubscriptionViewModel
import com.elvodor.omronconnect.R
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionOptionsActivity

class SubscriptionBenefitsFragment : BaseFragment() {
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Can be read from outside but is set only from the arguments in onActivityCreated, so it
     * stays false until then.
     */
    var signInFlow = false
        private set
    /**
     * Filled in onAttach by casting the context, so a host that is not a BaseActivity throws a
     * ClassCastException; setToolbar checks it for null.
     */
    private var baseActivity: BaseActivity? = null
    private var isFromActivity = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the presence of the key counts, not its value, so a stored false still gives true
        // here.
        isFromActivity = arguments?.containsKey("is_from_activity") == true
        // getBoolean gives false for a missing key, and the comparison with true also covers a
        // null arguments bundle.
        signInFlow = arguments?.getBoolean(
            "subscription_benefit_sign_in_flow"
        ) == true
        // Outside the sign-in flow, the home/up button is enabled only when the screen was opened
        // from an activity.
        if (!signInFlow) {
            requireBaseActivity().setHomeButtonEnabled(isFromActivity)
        }
        setupRecyclerView()
        setupNextButton()
        setupBenefitsImage()
        // A hidden fragment does not set the toolbar here; onHiddenChanged sets it once the
        // fragment is shown, so a hidden instance never overwrites the visible screen's title.
        if (!isHidden) {
            setToolbar()
        }
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and re-added when the view is rebuilt.
        observeSubscriptionOptions()
        subscriptionViewModel.restorePurchases()
        val prefs = SubscriptionPrefs(ForesightApplication.getInstance())
        // The flag is written every time onActivityCreated runs, including when the fragment is
        // recreated.
        prefs.subscriptionBenefitScreenStatus = true
    }

    private fun observeSubscriptionOptions() {
        subscriptionViewModel.optionDetails?.observe(
            viewLifecycleOwner, Observer { subscriptionOptionDetails: List<SubscriptionOptionDetail> ->
                subscriptionViewModel.updateBenefits(subscriptionOptionDetails)
                // updateBenefits changes the same displayBenefits collection the adapter was built
                // with, so a full redraw is enough and no new adapter is needed.
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_subscription_benefits)
                recyclerView.adapter?.notifyDataSetChanged()
                // The disclaimer is only ever made visible here; nothing hides it again if the
                // options change later.
                updateDisclaimerVisibility(subscriptionOptionDetails)
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view models are scoped to this fragment, and attachActivity runs before the layout
        // is inflated, so the activity is already set before any later call uses the view model.
        subscriptionViewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        val signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        subscriptionViewModel.attachActivity(requireBaseActivity())
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        return inflater.inflate(R.layout.fragment_subscription_benefits, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setToolbar()
        }
    }

    private fun updateDisclaimerVisibility(subscriptionOptionDetails: List<SubscriptionOptionDetail>) {
        if (subscriptionViewModel.hasSingleOption(subscriptionOptionDetails)) {
            val disclaimerView = requireView().findViewById<AppCompatTextView>(R.id.tv_subscription_disclaimer)
            disclaimerView.makeVisible()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_subscription_benefits)
        recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        val recyclerView1 = requireView().findViewById<RecyclerView>(R.id.rv_subscription_benefits)
        // The adapter keeps a reference to displayBenefits, which requires subscriptionViewModel
        // to have been created in onCreateView beforehand.
        recyclerView1.adapter =
            SubscriptionBenefitsAdapter(
                requireBaseActivity(),
                subscriptionViewModel.displayBenefits
            )
    }

    private fun setupNextButton() {
        val nextButton = requireView().findViewById<AppCompatButton>(R.id.bt_next_subscription_options)
        nextButton.setOnClickListener {
            AnalyticsTracker.instance
                .trackScreenAction(
                    "SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN",
                    "SUBSCRIPTION_OPTION_TAP_ACTION"
                )
            // Without a network the user gets an error dialog and stays on this screen; the tap is
            // logged to analytics either way.
            if (!isNetworkAvailable(requireBaseActivity())) {
                requireBaseActivity().showNetworkErrorDialog()
            } else {
                // App mode "CC" opens SubscriptionOptionsActivity; any other mode, including null,
                // opens the extended options screen. Both screens receive the sign-in flag.
                if (UserProfileManager.instance.getAppMode() == "CC") {
                    requireBaseActivity().startActivity(
                        Intent(
                            requireBaseActivity(), SubscriptionOptionsActivity::class.java
                        ).apply {
                            putExtra("subscription_benefit_sign_in_flow", signInFlow)
                        }
                    )
                } else {
                    requireBaseActivity().startActivity(Intent(
                        requireBaseActivity(),
                        SubscriptionOptionsExtendedActivity::class.java
                    ).apply {
                        putExtra("subscription_benefit_sign_in_flow", signInFlow)
                    })
                }
            }
        }
    }

    private fun setToolbar() {
        // Null before onAttach, in which case the toolbar is left untouched.
        if (baseActivity != null) {
            baseActivity!!.setToolbarTitle(getString(R.string.subscription_benefits_label))
            // The Skip action button is added only in the sign-in flow.
            if (signInFlow) {
                // Skip leads home when devices are paired, otherwise to the daily report or device selection
                baseActivity!!.setupActionButton(
                    true, getString(R.string.def_skip), true
                ) {
                    // In root mode with at least one stored device, the user goes home with the
                    // task cleared, so Back cannot return here.
                    if (UserProfileManager.instance.isOcAppRoot() && !ConnectedDeviceRepository.instance.getAllDevices().isNullOrEmpty()) {
                        activity?.startActivity(
                            Intent(activity, HomeActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                        )
                        activity?.finish()
                    } else if (!ConnectedDeviceRepository.instance.hasAnyDevice()) {
                        // This branch runs when no device exists. If a daily report can be built,
                        // DailyReportActivity starts for a result with request code 400 and the
                        // host stays open; otherwise device selection opens and the host finishes.
                        val dailyReport = dailyReportViewModel.buildDailyReport()
                        if (dailyReport != null) {
                            baseActivity!!.startActivityForResult(
                                Intent(
                                    baseActivity,
                                    DailyReportActivity::class.java
                                ).apply {
                                    putExtra("EXTRA_DAILY_REPORT", dailyReport)
                                },
                                400
                            )
                        } else {
                            baseActivity!!.startActivity(
                                Intent(
                                    baseActivity, DeviceSelectionActivity::class.java
                                )
                            )
                            baseActivity!!.finish()
                        }
                    } else {
                        // Any other case, where a device exists but the first condition failed,
                        // also goes home with a cleared task.
                        activity?.startActivity(
                            Intent(activity, HomeActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                        )
                        activity?.finish()
                    }
                }
            }
        }
    }

    private fun setupBenefitsImage() {
        val img = requireView().findViewById<ImageView>(R.id.iv_subscription_benefits)
        // When the HG device is enabled, the image from the layout is kept; otherwise it is
        // replaced.
        if (!subscriptionViewModel.isHgDeviceEnabled()) {
            img.setImageResource(R.drawable.ic_benefits_oc)
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // getString needs the fragment to be attached, so the toolbar is updated only while
        // isAdded is true.
        if (isAdded) {
            setToolbar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
