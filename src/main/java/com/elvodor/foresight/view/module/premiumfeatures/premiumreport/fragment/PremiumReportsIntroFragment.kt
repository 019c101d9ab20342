/*
 * Shows the premium reports intro screen inside a host BaseActivity, filling it either from
 * fetched static content or from a local feature list. Creating the view and unhiding the fragment
 * both set up the toolbar, header and lock screen and call showContent. showContent picks between
 * a network fetch, when the view model reports hasContent, and the local heading and list. Fetch
 * results come back through a LiveData observer tied to the view lifecycle and are drawn by
 * showStaticContent. The binding exists only between onCreateView and onDestroyView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cj.PremiumReportInfoAdapter
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.staticcontent.StaticContentData
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.staticcontent.StaticContentResponse
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.MandatoryQuestionnaireActivity
import com.elvodor.omronconnect.R
import fj.PremiumReportInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nb.FragmentPremiumReportsIntroBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible

class PremiumReportsIntroFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the context, so a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    private lateinit var hostActivity: BaseActivity

    private lateinit var premiumReportInfoViewModel: PremiumReportInfoViewModel
    private var premiumReportInfoAdapter: PremiumReportInfoAdapter? = null
    private lateinit var contentView: View
    private var bindingFrag: FragmentPremiumReportsIntroBinding? = null
    /**
     * Throws a NullPointerException outside the onCreateView to onDestroyView window, because
     * bindingFrag is cleared in onDestroyView.
     */
    private val binding get() = bindingFrag!!
    /**
     * Defaults to true and is overwritten in onAttach from the arguments, where a missing key also
     * gives true.
     */
    private var showNavigation: Boolean = true
    companion object {
        fun newInstance(showNavigation: Boolean): PremiumReportsIntroFragment {
            // Kept in the arguments, so a recreated fragment reads it again in onAttach.
            return PremiumReportsIntroFragment().apply {
                arguments = Bundle().apply { putBoolean("EXTRA_SHOW_NAVIGATION", showNavigation) }
            }
        }
    }

    /**
     * The observer is registered before the fetch starts, and it hides the loading indicator shown
     * here on any result. With no network, nothing is fetched and only the dialog appears.
     */
    private fun loadPremiumReports() {
        if (NetworkUtils.isNetworkAvailable(requireBaseActivity())) {
            observeViewModel()
            requireBaseActivity().showLoadingIndicator()
            premiumReportInfoViewModel.fetchContent()
        } else {
            requireBaseActivity().showNoNetworkDialog()
        }
    }

    private fun getHomeActivity(): HomeActivity? {
        return hostActivity as? HomeActivity
    }

    /**
     * Hides the information button every time; only showStaticContent makes it visible again.
     */
    private fun updateHomeNavigation() {
        getHomeActivity()?.updateNavigationVisibility(showNavigation)
        binding.btnInformation.gone()
    }

    private fun updateHeader() {
        with(binding) {
            // The button is hidden only while the heading has no text. In onCreateView this runs
            // before showContent, so the heading is still empty. In onHiddenChanged it runs after
            // showContent, where the local branch has already set the title.
            if (tvPremiumReportsHeading != null && tvPremiumReportsHeading.text.isNullOrEmpty()) {
                binding.btnInformation.gone()
            }
        }
        hostActivity.setToolbarTitle(R.string.def_premium_reports)
    }

    private fun setupListeners() {
        binding.btnInformation.setOnClickListener {
            // The 102 extra matches the request code that handleOnActivityResult checks before
            // reopening the screen.
            activityResultLauncher.launch(
                Intent(hostActivity, MandatoryQuestionnaireActivity::class.java).apply {
                    putExtra("requestCode", 102)
                    putExtra("EXTRA_IS_UPDATE", false)
                }
            )
        }
    }

    private fun observeViewModel() {
        // One observer per view: a later load reuses it, so each result is handled once.
        if (premiumReportInfoViewModel.contentLiveData.hasObservers()) return
        // Bound to viewLifecycleOwner, so the observer is removed with the view. A recreated view
        // therefore finds no observers and registers a new one.
        premiumReportInfoViewModel.contentLiveData.observe(viewLifecycleOwner) { resource ->
            requireBaseActivity().hideLoadingIndicator()
            if (resource.isSuccess) {
                (resource.data as StaticContentResponse?)?.data?.let {
                    showStaticContent(it)
                }
            } else {
                requireBaseActivity().showAlertDialog(
                    message = resource.message,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        }
    }

    private fun showStaticContent(data: StaticContentData) {
        with(binding) {
            tvPremiumReportsHeading.text = data.mainHeader
            tvPremiumReportsHeading.visible()
            tvSubHeader.text = data.subHeader1
            tvSubHeaderContent.text = data.subHeader1Content
            btnInformation.visible()
            // When features is null, the adapter from an earlier call is attached again, or none.
            data.features?.let {
                premiumReportInfoAdapter = PremiumReportInfoAdapter(
                    hostActivity, it
                )
            }
            // A new layout manager is set on every call, together with the current adapter.
            rvPremiumReportFeatures.layoutManager = LinearLayoutManager(hostActivity)
            rvPremiumReportFeatures.adapter = premiumReportInfoAdapter
        }
    }

    private fun setupToolbar() {
        getHomeActivity()?.apply {
            setBackButtonVisible(!showNavigation)
            setMenuButtonVisible(false)
        }
        hostActivity.configureToolbar(false)
        hostActivity.setToolbarTitle(R.string.def_premium_reports)
    }

    private fun showContent() {
        // When hasContent is true, the list stays empty until the fetch returns. Otherwise the
        // localized title and the view model's feature list are shown at once, with no network
        // access.
        if (premiumReportInfoViewModel.hasContent) {
            loadPremiumReports()
        } else {
            binding.tvPremiumReportsHeading.setText(
                context?.resources?.getLocalizedString(R.string.premium_report_title)
            )
            binding.tvPremiumReportsHeading.visible()
            premiumReportInfoAdapter =
                PremiumReportInfoAdapter(hostActivity, premiumReportInfoViewModel.getFeatureList)
            binding.rvPremiumReportFeatures.layoutManager = LinearLayoutManager(hostActivity)
            binding.rvPremiumReportFeatures.adapter = premiumReportInfoAdapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as BaseActivity
        showNavigation = arguments?.getBoolean("EXTRA_SHOW_NAVIGATION", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to the fragment rather than its view, so the same view model and its LiveData
        // outlive view recreation.
        premiumReportInfoViewModel = ViewModelProvider(this)[PremiumReportInfoViewModel::class.java]
        bindingFrag = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_premium_reports_intro,
            container,
            false
        )
        binding.lifecycleOwner = this
        contentView = binding.root

        // A fragment created hidden skips the toolbar, header and lock screen setup until
        // onHiddenChanged(false) runs it.
        if (!isHidden) {
            setupToolbar()
            updateHeader()
            (hostActivity as? HomeActivity)?.updateLockScreen(
                premiumReportInfoViewModel.hasContent,
                LockScreenMenuName.PREMIUM_REPORTS
            )
        }

        showContent()
        setupListeners()
        // Runs after showContent, so the information button ends up hidden here even when content
        // was just drawn.
        updateHomeNavigation()
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingFrag = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
            // Here showContent runs before updateHeader, which is the reverse of the order in
            // onCreateView.
            showContent()
            updateHeader()
            (hostActivity as? HomeActivity)?.updateLockScreen(
                premiumReportInfoViewModel.hasContent,
                LockScreenMenuName.PREMIUM_REPORTS
            )
        }
    }

    override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Waits 200 ms on a background coroutine, then switches to the main thread for the
            // fragment and toolbar calls.
            GlobalScope.launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    // When navigation is hidden, all fragments are popped first, so premium
                    // reports is shown again on an emptied stack.
                    if (!showNavigation) {
                        hostActivity.popAllFragments()
                    }
                    hostActivity.showPremiumReports(showNavigation)
                }
            }
        }
    }
}
