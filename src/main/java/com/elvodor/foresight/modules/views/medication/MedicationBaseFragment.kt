/*
 * Hosts the medication screen inside HomeActivity, where a three-way CustomSegmentView picks which
 * child fragment fills the container. Each switch also resets the activity's action button, help
 * and refresh controls and the offline banner. A click goes to handleSegmentSelected, which swaps
 * the child through showFragment and stores the index in the home view model. onViewCreated and
 * its pre-draw callback read that index back. homeActivity is set in onAttach and
 * medicationListViewModel in onCreateView, so both exist before any handler here uses them.
 */
package com.elvodor.foresight.modules.views.medication

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceFragment
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListFragment
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportActivity
import com.elvodor.foresight.modules.views.medication.medicationtoday.MedicationTodayFragment
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationActivity
import com.elvodor.omronconnect.R
import java.util.UUID

/**
 * Hosts three segments (0 today, 1 list, 2 adherence) in R.id.medication_container. The selected
 * index is stored through HomeActivity.getHomeViewModel(), so it survives view re-creation.
 */
class MedicationBaseFragment(isHomeTab: Boolean = false): BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this); only openAddMedication reads it, to
     * choose between the search and add screens.
     */
    private lateinit var medicationListViewModel: MedicationListViewModel
    private lateinit var homeActivity: HomeActivity
    /**
     * Tag of the child most recently passed to showFragment; onHiddenChanged uses it to find that
     * child and call onBecomeVisible.
     */
    private var currentTag: String? = null
    private var isHomeTab: Boolean = isHomeTab
    /**
     * Cached so showTodayFragment can move the selection directly; it is null before setupSegments
     * runs, and then the safe calls there do nothing.
     */
    private var segmentView: CustomSegmentView? = null

    companion object {
        fun create(isHomeTab: Boolean): MedicationBaseFragment {
            return MedicationBaseFragment(isHomeTab)
        }
    }

    /**
     * A null view leaves everything unset, including segmentView.
     */
    private fun setupSegments(view: View?) {
        view?.let {
            this.segmentView = it.findViewById(R.id.rg_medication)
            it.findViewById<CustomSegmentView>(R.id.rg_medication).setTextSize(R.dimen.text_small)
            it.findViewById<CustomSegmentView>(R.id.rg_medication).setCustomPadding(0,
                it.resources.getDimensionPixelSize(R.dimen.padding_small), 0,
                it.resources.getDimensionPixelSize(R.dimen.padding_small)
            )
            it.findViewById<CustomSegmentView>(R.id.rg_medication)?.apply {
                setTabs(
                        getSegmentLabels(),
                        intArrayOf(
                                R.color.def_tab_selected_color,
                                R.color.def_tab_unselected_color))
                setSegmentClickListener { index: Int ->
                    this@MedicationBaseFragment.handleSegmentSelected(index)
                }
                // Starts on the list segment; the pre-draw callback in onViewCreated then moves it
                // to the stored index.
                setPosition(1)
            }
        }
    }

    private fun getSegmentLabels(): ArrayList<String> {
        val arr = arrayOf(
                getString(R.string.segment_medication_today_label),
                getString(R.string.segment_medication_list_label),
                getString(R.string.segment_medication_adherence_label))
        // The order today, list, adherence must match the indices 0, 1 and 2 handled in
        // handleSegmentSelected and setupActionBar.
        return arrayListOf(*arr)
    }

    private fun showMedicationList() {
        this.setupActionBar(1)

        this.showFragment(MedicationListFragment.newInstance(),
            "MEDICATION_LIST_FRAGMENT")
    }

    private fun openMedicationReport() {
        val reportIntent = Intent(homeActivity, MedicationReportActivity::class.java)
        homeActivity.startActivity(reportIntent, null)
    }

    /**
     * Sets only the banner text; callers make it visible with setBannerShown(true). Clearing
     * onBannerViewClicked drops any tap handler that was set earlier.
     */
    private fun showNoInternetBanner() {
        val bannerView: NotificationBannerView =
                homeActivity.getBannerView()
        bannerView.setBannerTitle(getString(R.string.medication_internet_not_available))
        bannerView.setBannerDescription(getString(R.string.sign_in_no_network_error))
        bannerView.onBannerViewClicked = null
    }

    private fun updateToolbarTitle() {
        val activity = activityAs as HomeActivity
        activity.getTitleView()?.let {
            it.text = activity.getString(R.string.menu_medication_title)
        }
    }

    /**
     * Index 0 is today and 1 is the list; every other value falls to adherence, so a stored 5
     * shows adherence. Whatever the branch, the index is then saved in the home view model.
     */
    private fun handleSegmentSelected(index: Int) {
        when (index) {
            0 -> {
                // Only today and adherence warn when offline; the list branch hides the banner
                // instead.
                if (!homeActivity.isNetworkAvailable()) {
                    showNoInternetBanner()
                    homeActivity.getBannerView().setBannerShown(true)
                }
            this.setupActionBar(0)

                this.showFragment(MedicationTodayFragment.newInstance(),
                    "MEDICATION_TODAY_FRAGMENT")

                // An analytics event is sent only for the today segment.
                AnalyticsTracker.trackScreenAction(
                     "ADD_MEDICATION_DETAILS_SCREEN",
                        "MEDICATION_MY_DAY_SEGMENT_SELECTION")
            }

            1 -> {
                homeActivity.getBannerView().setBannerShown(false)
                showMedicationList()
            }

            else -> {
                if (!homeActivity.isNetworkAvailable()) {
                    showNoInternetBanner()
                    homeActivity.getBannerView().setBannerShown(true)
                }
                this.setupActionBar(2)

               this.showFragment(MedicationAdherenceFragment.getInstance(),
                "MEDICATION_ADHERENCE_FRAGMENT")
            }
        }
        (activityAs as HomeActivity).getHomeViewModel().setSegmentPosition(index)

    }

    // Segment 2 (adherence) gets a "create report" action, all others "add medication".
    private fun setupActionBar(id: Int) {
        (activityAs as HomeActivity).apply {
            // Indices 0 and 1 both get the add action; only 2 gets the report action, and the
            // click lambda repeats that same test.
            this.setupActionButton(true,
                if (id == 2) getString(R.string.def_create_report_label)
                else getString(R.string.def_add_medication_label),
                false,
                icon = if (id == 2) R.drawable.medication_report_icon else R.drawable.medication_add_icon) {
                if (id == 2) openMedicationReport() else openAddMedication()
            }

            val helpIcon: AppCompatImageView = this.findViewById(R.id.aciv_help)
            show(helpIcon)

            val onRefresh: LinearLayout = this.findViewById(R.id.ll_refresh)
            show(onRefresh)
        }


    }

    fun getCurrentTag() = currentTag

    fun openAddMedication() {
        // With existing data, the search screen is started from homeActivity. With none, the add
        // screen is started from requireActivity with a fresh UUID under KEY_MEDICINE_ID. The
        // result goes to whichever activity started it.
        val hasData = medicationListViewModel.hasMedicationData()
        val intent = if (hasData)
            Intent(homeActivity, SearchMedicationActivity::class.java)
        else
            Intent(requireActivity(), AddMedicationActivity::class.java)

        if (!hasData) {
            intent.putExtra(
                    "KEY_MEDICINE_ID",
                    UUID.randomUUID().toString())
        }

        // 101 is the request code for adding a medication
        (if (hasData) homeActivity else requireActivity()).startActivityForResult(
                intent, 101)
    }

    /**
     * Stores 0 first so the view model, the segment control and the shown child all agree. When
     * hidden, the action bar is left alone until onHiddenChanged sets it up on show.
     */
    fun showTodayFragment() {
        (activityAs as HomeActivity).getHomeViewModel().setSegmentPosition(0)
        segmentView?.   setPosition(0)
        segmentView?.refreshAdapter()
        if (!isHidden) this.setupActionBar(0)
        this.showFragment(MedicationTodayFragment.newInstance(),
                "MEDICATION_TODAY_FRAGMENT")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException unless the host is a HomeActivity.
        homeActivity = context as HomeActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // requireView throws if no view exists when the change arrives.
        requireView().findViewById<CustomSegmentView>(R.id.rg_medication).refresh()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Created here, before any path that can reach openAddMedication.
        medicationListViewModel =
            ViewModelProvider(this).get(MedicationListViewModel::class.java)
        return inflater.inflate(R.layout.fragment_medication_base, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val homeActivity: HomeActivity = activityAs as HomeActivity
        // Takes away the action button that setupActionBar installed on the activity.
        homeActivity.setupActionButton(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateToolbarTitle()
            // Maps the control's position to 0, 1 or 2, with any other value going to 2 as in
            // handleSegmentSelected. It is null when there is no view, and then the action bar is
            // left unchanged.
            val selectedSegmentPosition =
                view?.findViewById<CustomSegmentView>(R.id.rg_medication)
                    ?.let {
                        when (it.getPosition()) {
                            0 -> 0
                            1 -> 1
                            else -> 2
                        }
                    }

            selectedSegmentPosition?.let { this.setupActionBar(it) }
            homeActivity.showMedicationReminderBanner()

            // Looked up in the activity's supportFragmentManager, because showFragment adds
            // children through HomeActivity.showFragmentWithTag.
            val visibleFragment =
                    requireBaseActivity().supportFragmentManager.findFragmentByTag(currentTag)
            if (visibleFragment != null) (visibleFragment as BaseFragment).onBecomeVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSegments(view)

        // A hidden fragment skips setup here, and onHiddenChanged does it when the fragment is
        // shown.
        if (!this.isHidden) {
            updateToolbarTitle()
            handleSegmentSelected((activityAs as HomeActivity).getHomeViewModel().getSegmentPosition())
        }
        // Runs once the control is about to draw and applies the stored index, replacing the
        // setPosition(1) from setupSegments.
        requireView().findViewById<CustomSegmentView>(R.id.rg_medication).doOnPreDraw {
            view.findViewById<CustomSegmentView>(R.id.rg_medication).setPosition((activityAs as HomeActivity).getHomeViewModel().getSegmentPosition())
            requireView().findViewById<CustomSegmentView>(R.id.rg_medication).refreshAdapter()
        }

        // A sync is scheduled each time this view is created.
        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
        // Outside the home tab, today is forced only when takeOpenedFromNotification() is true. Inside the
        // home tab, it is always forced.
        if (!isHomeTab) {
        // Outside the home tab, today is shown only when this call returns true; otherwise the
        // segment restored above stays.
        if (homeActivity.takeOpenedFromNotification()) {
            showTodayFragment()
            (activityAs as HomeActivity).getBannerView().setNonBannerView(false)
        }
        } else{
            showTodayFragment()

            (activityAs as HomeActivity).getBannerView().setNonBannerView(false)
        }
        // Called after any forced switch, so the reminder banner reflects the final segment setup.
        homeActivity.showMedicationReminderBanner()
    }

    fun showFragment(fragment: BaseFragment, tag: String) {
        // The tag is recorded before the swap so onHiddenChanged can find this child later.
        this.currentTag = tag
        (activityAs as HomeActivity).showFragmentWithTag(
                fragment, R.id.medication_container, tag)
    }


}
