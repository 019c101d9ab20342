/*
 * Shows the history tab inside HomeActivity as a grid of options supplied by HistoryViewModel, and
 * rebuilds that grid when a VITAL_SYNC_ACTION broadcast arrives. historyOptions is the shared
 * state: onActivityCreated and the receiver both clear and refill it from the view model before
 * populateOptions rebuilds the grid from it. Tapping an option logs an analytics event and starts
 * HistoryComponentBaseActivity with the option's identifier. The share menu item opens either the
 * premium report screen or the share report screen. viewModel must be set in onCreateView before
 * any of this runs.
 */
package com.elvodor.foresight.view.module.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayout
import com.elvodor.foresight.utility.parser.models.HistoryOption
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.PremiumReportFeatureActivity
import com.elvodor.foresight.view.module.sharereport.ShareReportActivity
import com.elvodor.omronconnect.R
import java.util.Date
import jd.DateUtils
import kg.HistoryViewModel
import nb.FragmentHistoryBinding
import app.analytics.AnalyticsTracker

class HistoryFragment : BaseFragment() {

    companion object

    private lateinit var fragmentHistoryBinding: FragmentHistoryBinding
    private lateinit var viewModel: HistoryViewModel
    private var homeActivity: HomeActivity? = null

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Both onActivityCreated and syncReceiver clear and refill this list before calling
     * populateOptions, which may append placeholder options to it.
     */
    private val historyOptions = ArrayList<HistoryOption>()

    /**
     * Sync receiver
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // Runs on each VITAL_SYNC_ACTION broadcast and rebuilds the grid from fresh options.
        override fun onReceive(context: Context, intent: Intent) {
            historyOptions.clear()
            historyOptions.addAll(viewModel.getHistoryOptions())
            populateOptions()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // viewModel is assigned here, so it is set before onActivityCreated and the receiver read
        // it.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        fragmentHistoryBinding = FragmentHistoryBinding.inflate(layoutInflater, container, false)
        return fragmentHistoryBinding.root
    }

    /**
     * Calls setBottomBarVisible(true) whether or not the fragment is hidden, and sets up the
     * toolbar only while it is visible. containerActivity must be a HomeActivity, or the cast
     * throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (containerActivity as HomeActivity).setBottomBarVisible(true)

        if (!isHidden) {
            setupToolbar()

            (containerActivity as HomeActivity).refreshToolbarState()
        }
    }

    /**
     * Options are loaded and the grid is built before the sync receiver is registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!isHidden) {
            setupToolbar()
        }

        setHasOptionsMenu(true)

        historyOptions.clear()
        historyOptions.addAll(viewModel.getHistoryOptions())
        populateOptions()
        registerSyncReceiver()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeActivity; homeActivity stays null
        // until this runs.
        homeActivity = context as HomeActivity
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The share menu is inflated when premium reports are disabled, or when they are enabled
        // and the user is premium. With reports enabled and a non-premium user, no menu appears.
        // Nothing is inflated before onAttach sets homeActivity.
        homeActivity?.let { activity ->

            if (viewModel.isPremiumReportEnabled()) {
                if (viewModel.isPremiumReportEnabled() && activity.isPremiumUser()) inflater.inflate(
                    R.menu.menu_history_fragment, menu
                )
            } else inflater.inflate(R.menu.menu_history_fragment, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only menu_share triggers an action; the superclass result is returned for every item.
        if (item.itemId == R.id.menu_share) shareReport()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Unregistering also nulls syncReceiver, so this fragment instance cannot register it
        // again.
        unregisterSyncReceiver()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reapplies this fragment's toolbar each time it becomes visible again.
        if (
            !hidden
        ) {
            setupToolbar()
            (containerActivity as HomeActivity).refreshToolbarState()
        }
    }

    private fun setupToolbar() {
        // Does nothing until onAttach has set homeActivity.
        homeActivity?.let { activity ->
            activity.configureToolbar(false)
            activity.setToolbarTitleText(getString(R.string.menu_history_title))
            activity.setToolbarIconVisible(false)
            activity.setToolbarActionVisible(false)
        }
    }

    private fun populateOptions() {
        // Tablets get lockUserOrientation. Phones are locked to sensor portrait only while the
        // fragment is visible.
        if (containerActivity.isTablet()) requireBaseActivity().lockUserOrientation()
        else if (!isHidden) requireBaseActivity().lockSensorPortrait()

        with(fragmentHistoryBinding.gridHistoryOptions) {
            // Clearing first keeps repeated calls from stacking duplicate option views.
            removeAllViews()

            columnCount = this.resources.getInteger(R.integer.grid_history_option_column_count)

            // With two or fewer options, pad the grid with two empty placeholder options
            if (historyOptions.size <= 2) {
                // Example: one option in landscape becomes [placeholder, option, placeholder], and
                // in portrait it becomes [option, placeholder, placeholder]. Zero options become
                // two placeholders.
                if (requireBaseActivity().isLandscape()) {
                    historyOptions.add(0, HistoryOption())
                    historyOptions.add(HistoryOption())
                } else {
                    historyOptions.add(HistoryOption())
                    historyOptions.add(HistoryOption())
                }
            }
            // This uses integer division. With a row-count resource of 2, four options give 2 rows
            // and three options give 1.
            rowCount =
                historyOptions.size / this.resources.getInteger(R.integer.grid_history_option_row_count)

            // The view model supplies each view and its layout params; the lambda is the option's
            // tap handler.
            historyOptions.forEach { historyOption ->
                val view: Pair<FlexboxLayout, GridLayout.LayoutParams> =
                    viewModel.createOptionView(historyOption) {
                        trackOptionTap(historyOption)
                        // An option with a null identifier launches nothing when tapped.
                        historyOption.identifier?.let { identifier ->
                            homeActivity?.apply {
                                getActivityResultLauncher().let {
                                    startActivity(
                                        Intent(this, HistoryComponentBaseActivity::class.java).apply {
                                            // HistoryComponentBaseActivity reads this extra and
                                            // instantiates the fragment class it names.
                                            putExtra("EXTRA_HISTORY_IDENTIFIER", identifier)
                                        }
                                    )
                                }
                            }
                        }
                    }
                addView(view.first, view.second)
            }
        }
    }

    /**
     * Empties viewCache; onDestroyView calls this after the view is torn down.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Register sync receiver
     */
    private fun registerSyncReceiver() {
        // Skips registration once syncReceiver is null; the filter matches only VITAL_SYNC_ACTION
        // broadcasts.
        syncReceiver?.let { syncReceiver ->
            n0.a_2.b(requireContext())
                .c(syncReceiver, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Unregister sync receiver
     */
    private fun unregisterSyncReceiver() {
        syncReceiver?.let { syncReceiver ->
            n0.a_2.b(requireContext()).e(syncReceiver)
        }
        syncReceiver = null
    }

    /**
     * Share report
     */
    private fun shareReport() {
        // Analytics are recorded before either report screen is launched.
        AnalyticsTracker.trackScreen("HISTORY_SHARE_REPORT_SCREEN")
        AnalyticsTracker.trackEvent(
            "HISTORY_OPTIONS",
            "HISTORY_TAB_SHARE_ACTION"
        )

        homeActivity?.run {
                // With premium reports enabled, PremiumReportFeatureActivity opens with no extras.
                // Otherwise ShareReportActivity gets a date range and the premium flag.
                if (viewModel.isPremiumReportEnabled()) {

                getActivityResultLauncher().let {

                    startActivity(
                        Intent(
                            this, PremiumReportFeatureActivity::class.java
                        )
                    )

                }
            } else {
                getActivityResultLauncher().let {
                    startActivity(Intent(this, ShareReportActivity::class.java).apply {
                        // The start date is the start of the default DateUtils period, and the
                        // extra is null if getPeriodStartDate returns null. The end date is the
                        // current time.
                        putExtra(
                            "EXTRA_START_DATE",
                            DateUtils.getPeriodStartDate(true, DateUtils.getDefaultPeriod(), false)?.time
                        )
                        putExtra(
                            "EXTRA_END_DATE",
                            Date().time
                        )
                        putExtra(
                            "EXTRA_IS_PREMIUM",
                            isPremiumUser()
                        )

                    })
                }

            }
        }
    }

    /**
     * Track option tap
     */
    private fun trackOptionTap(historyOption: HistoryOption) {
        // Only the six listed identifiers log an event; any other identifier, or null, records
        // nothing.
        historyOption.identifier?.let { identifier ->
            when (identifier) {

                "com.elvodor.foresight.view.module.history.bloodpressure.BloodPressureHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_BlOOD_PRESSURE"
                )

                "com.elvodor.foresight.view.module.history.ekg.fragment.EKGHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_EKG"
                )

                "com.elvodor.foresight.view.module.history.ekg.fragment.BPEKGHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_BLOOD_PRESSURE_EKG"
                )

                "com.elvodor.foresight.view.module.history.weight.WeightHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_WEIGHT"
                )

                "com.elvodor.foresight.view.module.history.activity.ActivityHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_ACTIVITY"
                )

                "com.elvodor.foresight.view.module.history.sleep.SleepHistoryFragment" -> AnalyticsTracker.trackEvent(
                    "HISTORY_OPTIONS",
                    "HISTORY_TAP_SLEEP"
                )
            }
        }
    }

}
