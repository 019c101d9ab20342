/*
 * Hosts the medication section inside HomeActivity: a three-segment control swaps the
 * medication_container child between the today, list and adherence fragments. Each switch also
 * sets the activity toolbar's action, and for today and adherence shows a no-network banner when
 * offline. The selected index is stored on HomeActivity's overflowViewModel, so onViewCreated and
 * onHiddenChanged read it back, move the segment highlight with syncSegmentPosition, then reapply
 * the tab. showFragment records the child's tag in currentTag, which onFragmentActivityResult and
 * onHiddenChanged use to reach the visible child.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import viewmodel.MedicationListViewModel
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.AddMedicationActivity
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.MedicationReportActivity
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.SearchMedicationActivity
import com.elvodor.foresight.view.utilities.historydatefilter.CustomSegmentView
import com.elvodor.omronconnect.R
import logging.AnalyticsLogger
import databinding.MedicationBaseBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import tabs.RewardsTab
import app.analytics.AnalyticsTracker
import java.util.UUID

/**
 * Argument key read in onViewCreated; when present, its int overrides the stored tab index and
 * marks the view as having a requested tab.
 */
private const val SELECTED_TAB = "SELECTED_MEDIATION_TAB"

/**
 * standalone true makes onViewCreated always switch to the today tab; false does so only when the
 * activity reports medication reminders.
 */
class MedicationBaseFragment(private val standalone: Boolean = false) : BaseFragment() {

    /**
     * Tag of the last child passed to showFragment; null until the first tab is shown.
     */
    var currentTag: String? = null
        private set
    /**
     * Non-null only from onCreateView until onDestroyView, so every binding!! assumes a live view.
     */
    private var binding: MedicationBaseBinding? = null
    private lateinit var medicationListViewModel: MedicationListViewModel
    private lateinit var homeActivity: HomeActivity
    private var segmentView: CustomSegmentView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hard cast: attaching to any other activity throws ClassCastException.
        homeActivity = context as HomeActivity
    }

    /**
     * Ids 0, 1 and 2 are the indices selectTab switches on, and list order sets segment order.
     */
    private fun createSegmentItems(): ArrayList<RewardsTab> =
        arrayListOf(
            RewardsTab(0, getString(R.string.segment_medication_today_label)),
            RewardsTab(1, getString(R.string.segment_medication_list_label)),
            RewardsTab(2, getString(R.string.segment_medication_adherence_label))
        )

    /**
     * Index 1 hides the banner; 0 and 2 show it only when offline; any value other than 0 or 1
     * falls into the adherence branch. The index is then stored so later syncs restore it.
     */
    private fun selectTab(tab: Int) {
        when (tab) {
            0 -> {
                if (!NetworkUtils.isNetworkConnected(homeActivity)){
                    showNetworkBanner()
                    homeActivity.bannerView.setVisibleWithTimeout(true)
                }
                updateToolbar(0)
                showFragment(MedicationTodayFragment.create(), "MEDICATION_TODAY_FRAGMENT")
                AnalyticsTracker.logEvent("ADD_MEDICATION_DETAILS_SCREEN", "MEDICATION_MY_DAY_SEGMENT_SELECTION")
            }
            1 -> {
                homeActivity.bannerView.setVisibleWithTimeout(false)
                showListTab()
            }
            else -> {
                if (!NetworkUtils.isNetworkConnected(homeActivity)){
                    showNetworkBanner()
                    homeActivity.bannerView.setVisibleWithTimeout(true)
                }
                updateToolbar(2)
                showFragment(MedicationAdherenceFragment.newInstance(), "MEDICATION_ADHERENCE_FRAGMENT")
            }
        }
        (containerActivity as HomeActivity).overflowViewModel.selectedTab = tab
    }

    private fun showListTab() {
        updateToolbar(1)
        showFragment(MedicationListFragment.create(), "MEDICATION_LIST_FRAGMENT")
    }

    /**
     * With a null view nothing is set up and segmentView stays null, which makes
     * syncSegmentPosition a no-op.
     */
    private fun setupSegmentView(view: View?) {
        if (view != null) {
            segmentView = binding!!.segmentView
            segmentView?.apply {
                setTextSize(R.dimen.text_small)
                setStyle(0, view.resources.getDimensionPixelSize(R.dimen.padding_small), 0, view.resources.getDimensionPixelSize(R.dimen.padding_small))
                setTabsAndSelectors(createSegmentItems(), intArrayOf(R.color.def_tab_selected_color, R.color.def_tab_unselected_color))
                setSegmentClickListener {
                    selectTab(it)
                }
            }
        }
    }

    /**
     * Only records an analytics event; no sync is started here.
     */
    private fun syncIfNeeded() {
        if (medicationListViewModel.isSyncNeeded()) {
            AnalyticsLogger.logSyncRequired()
        }
    }

    /**
     * With existing medications the user goes to search first; with none, straight to the add
     * screen with a fresh random id as KEY_MEDICINE_ID. Both use requestCode 101, which
     * onFragmentActivityResult forwards for any result code.
     */
    fun openAddMedication() {
        if (medicationListViewModel.hasMedications()) {
            val intent = Intent(homeActivity, SearchMedicationActivity::class.java)
            intent.putExtra("requestCode", 101)
            activityResultLauncher.launch(intent)
        } else {
            val medicineId = UUID.randomUUID().toString()
            val intent = Intent(requireBaseActivity(), AddMedicationActivity::class.java)
            intent.putExtra("requestCode", 101)
            intent.putExtra("KEY_MEDICINE_ID", medicineId)
            activityResultLauncher.launch(intent)
        }
    }

    /**
     * Started with startActivity rather than activityResultLauncher, so no result returns to this
     * fragment.
     */
    private fun openReport() {
        homeActivity.prepareForNavigation()
        val intent = Intent(homeActivity, MedicationReportActivity::class.java)
        homeActivity.startActivity(intent, null)
    }

    private fun showNetworkBanner() {
        val bannerView = homeActivity.bannerView
        bannerView.bannerTitle = getString(R.string.medication_internet_not_available)
        bannerView.bannerDescription = getString(R.string.sign_in_no_network_error)
        // Cleared so tapping the offline banner does nothing.
        bannerView.onBannerViewClicked = null
    }

    /**
     * Moves only the highlight; it does not call selectTab, so the child and toolbar stay
     * unchanged until the caller does.
     */
    private fun syncSegmentPosition() {
        segmentView?.position = homeActivity.overflowViewModel.selectedTab
        segmentView?.refresh()
    }

    /**
     * Tab 2 gets the create-report label and opens the report on tap; any other value gets the
     * add-medication label and calls openAddMedication. For example, updateToolbar(1) shows add
     * medication.
     */
    private fun updateToolbar(tab : Int) {
        with(containerActivity as HomeActivity) {
            configureToolbar(
                true,
                if(tab == 2){
                    getString(R.string.def_create_report_label)
                } else{
                    getString(R.string.def_add_medication_label)
                },
                false,
                iconRes = if(tab == 2){
                    2131232042
                } else {
                    2131231253
                }
            ) {
                if(tab == 2){
                    openReport()
                }else openAddMedication()
            }

            // Hidden after each configureToolbar call.
            ViewUtils2.hide(homeActivityBinding.viewToolbar.acivHelp)//Hide help icon
            ViewUtils2.hide(homeActivityBinding.viewToolbar.llRefresh)//Hide refresh icon
        }
    }

    private fun setTitle() {
        with((containerActivity) as HomeActivity) {
            toolbarTitleView?.text = getString(R.string.menu_medication_title)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Created before the binding because onViewCreated queries it straight away.
        medicationListViewModel = ViewModelProvider(this)[MedicationListViewModel::class.java]
        binding = MedicationBaseBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turns off the toolbar action that updateToolbar configured.
        containerActivity.configureToolbar(false)
        binding = null
    }

    /**
     * Always stores tab 0 and moves the highlight; only with requestFocus does it replace the
     * child, and the toolbar changes only while visible.
     */
    fun showToday(requestFocus: Boolean = false) {
        ((containerActivity) as HomeActivity).apply { overflowViewModel.selectedTab = 0 }
        syncSegmentPosition()
        if (requestFocus) {
            if (!isHidden) updateToolbar(0)
            showFragment(MedicationTodayFragment.create(), "MEDICATION_TODAY_FRAGMENT")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede any syncSegmentPosition, which writes to segmentView.
        setupSegmentView(view)
        syncIfNeeded()
        if (!isHidden) {
            setTitle()
            (containerActivity as HomeActivity).apply {
                var requestFocus = false
                if (arguments != null && requireArguments().containsKey(SELECTED_TAB)) {
                    overflowViewModel.selectedTab = requireArguments().getInt(SELECTED_TAB)
                    syncSegmentPosition()
                    requestFocus = true
                }
                if (!requestFocus) {
                    // The rewards flag is consumed here: today is selected and the flag reset.
                    if (isRewardsVisible()) {
                        showToday()
                        setRewardsVisible(false)
                    } else {
                        setSyncedIndicator(medicationListViewModel.isSynced())
                        syncSegmentPosition()
                    }
                }
                // Runs on every path, so the shown child matches the stored index.
                selectTab(overflowViewModel.selectedTab)
                updateLockScreenMenu(medicationListViewModel.isSyncNeeded(), LockScreenMenuName.MEDICATION)
            }
        }
        if (!standalone) {
            if (homeActivity.hasMedicationReminders()) {
                showToday(true)
                ((containerActivity) as HomeActivity).bannerView.nonBannerView = false
            }
        } else {
            showToday(true)
            ((containerActivity) as HomeActivity).bannerView.nonBannerView = false
        }
        homeActivity.showMedicationReminderBanner()
    }

    fun showFragment(fragment: BaseFragment, tag: String) {
        // Set before the replace so lookups by currentTag find the new child.
        currentTag = tag
        ((containerActivity) as HomeActivity).replaceFragment(fragment, R.id.medication_container, tag)
    }

    // Forwards the result to the child fragment currently shown in the medication container
    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 101 is forwarded for any result; 102 only with RESULT_OK or 100, so 102 with
        // RESULT_CANCELED is dropped.
        if (requestCode == 101 ||
            (requestCode == 102 && (resultCode == Activity.RESULT_OK || resultCode == 100))
        ) {
            // Looks this fragment up under its class-name tag and reads that instance's
            // currentTag; if none is registered under that tag, nothing is forwarded.
            homeActivity.supportFragmentManager.findFragmentByTag(MedicationBaseFragment::class.java.name)
                ?.let {
                    homeActivity.supportFragmentManager.findFragmentByTag((it as MedicationBaseFragment).currentTag)
                        ?.let { fragment ->
                            if (fragment is BaseFragment) {
                                fragment.onFragmentActivityResult(requestCode, resultCode, data)
                            }
                        }
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-lays out the segments for the new configuration.
        binding!!.segmentView.updateLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setTitle()
            val homeActivity = containerActivity as HomeActivity
            if (homeActivity.isRewardsVisible()) {
                showToday()
                homeActivity.setRewardsVisible(false)
                // Reapplies tab 0 so the child and banner match the reset index.
                selectTab(0)
            }
            // Toolbar follows the segment view's position; any value above 1 is treated as the
            // adherence tab.
            when(binding!!.segmentView.position){
                0 -> {
                    updateToolbar(0)
                }
                1 -> {
                    updateToolbar(1)
                }
                else -> {
                    updateToolbar(2)
                }
            }
            this.homeActivity.showMedicationReminderBanner()
            // Notifies the visible child; the cast throws if the tagged fragment is not a
            // BaseFragment.
            requireBaseActivity().supportFragmentManager.findFragmentByTag(currentTag)?.let {
                (it as BaseFragment).onViewReady()
            }

            (containerActivity as HomeActivity).apply {
                updateLockScreenMenu(medicationListViewModel.isSyncNeeded(), LockScreenMenuName.MEDICATION)
            }
        }
    }

    companion object Factory {
        /**
         * Named factory that passes standalone to the constructor.
         */
        fun create(standalone: Boolean) = MedicationBaseFragment(standalone)
    }
}
