/*
 * Shows a grid of history options from the view model, and tapping one opens
 * HistoryComponentBaseActivity with that option's identifier. An options-menu share action opens
 * ShareReportActivity for the span from the month start to now. The option list is loaded in
 * onActivityCreated and loaded again whenever a local "VITAL_SYNC_ACTION" broadcast arrives; the
 * receiver is registered in onActivityCreated and unregistered in onDestroy. The toolbar is set up
 * again on view creation, activity creation and each time the fragment is unhidden.
 */
package com.elvodor.foresight.modules.views.history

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.parsers.historyoptions.model.HistoryOption
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.sharereport.ShareReportActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import java.util.Date

class HistoryFragment : BaseFragment() {

    companion object

    /**
     * Assigned in onCreateView; the sync receiver, the menu and populateGrid all read it, so none
     * of them may run before the view is created.
     */
    private lateinit var viewModel: HistoryViewModel
    /**
     * Set by the cast in onAttach, which throws if the host is not a HomeActivity; callers reach
     * it through let, so a null value skips the toolbar and navigation steps.
     */
    private var activity: HomeActivity? = null
    /**
     * Nullable so that unregistering can clear it; once it is null, registerSyncReceiver returns
     * early and this instance never listens again.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            historyOptions.clear()
            historyOptions.addAll(viewModel.getHistoryOptions())
            populateGrid()
        }
    }

    /**
     * populateGrid pads this list in place with placeholders, so every reload clears it first to
     * keep placeholders from piling up.
     */
    private val historyOptions: ArrayList<HistoryOption> = ArrayList()

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getHostActivity() as HomeActivity).setBottomNavVisible(true)
        if (!isHidden) {
            setupToolbar()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isHidden) {
            setupToolbar()
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)
        historyOptions.clear()
        historyOptions.addAll(viewModel.getHistoryOptions())
        populateGrid()
        registerSyncReceiver()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as HomeActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        unregisterSyncReceiver()
        super.onDestroy()
    }
    // endregion

    // region Visibility
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
        }
    }
    // endregion

    // region Options Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!viewModel.hasDatabaseEntries()) {
            inflater.inflate(R.menu.menu_history_fragment, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            openShareReport()
        }
        // Super is called even after the share action runs, so the returned value always comes
        // from super.
        return super.onOptionsItemSelected(item)
    }
    // endregion

    // region UI Setup
    private fun setupToolbar() {
        activity?.let {
            it.setupActionButton(false)
            val title = getString(R.string.menu_history_title)
            it.setToolbarTitle(title)
            it.setHomeAsUpEnabled(false)
            it.setBackNavVisible(false)
        }
    }

    private fun populateGrid() {
        // Called on every rebuild, including rebuilds triggered by a sync broadcast.
        requireBaseActivity().lockReverseLandscape()
        view?.findViewById<GridLayout>(R.id.grid_layout)?.let {
            // The grid is cleared first so a reload replaces the tiles instead of appending to
            // them.
            it.removeAllViews()
            it.columnCount = it.resources.getInteger(R.integer.grid_history_option_column_count)

            // Pad short lists with empty placeholder options
            if (historyOptions.size <= 2) {
                // Example: with 2 options, landscape gives 4 entries (one placeholder at the front
                // and one at the end) and portrait gives 3.
                if (requireBaseActivity().isLandscape()) {
                    historyOptions.add(0, HistoryOption())
                    historyOptions.add(HistoryOption())
                } else  {
                    historyOptions.add(HistoryOption())
                }
            }
            // Integer division truncates, so 5 entries with a row integer of 2 give a rowCount of
            // 2.
            it.rowCount = historyOptions.size / it.resources.getInteger(R.integer.grid_history_option_row_count)

            for (option in historyOptions) {
                val pair = viewModel.createHistoryOptionView(
                    option,
                    { _ ->
                        trackOptionTap(option)
                        // Placeholders and any other option whose identifier is null do nothing on
                        // tap, because trackOptionTap also skips them.
                        option.identifier?.let { identifier ->
                            activity?.let { act ->
                                val intent = Intent(act, HistoryComponentBaseActivity::class.java)
                                // The identifier is passed under the "EXTRA_HISTORY_IDENTIFIER"
                                // key, so the receiving activity must read that exact key.
                                intent.putExtra("EXTRA_HISTORY_IDENTIFIER", identifier)
                                act.startActivity(intent)
                            }
                        }
                    }
                )
                it.addView(pair.first, pair.second)
            }
        }
    }

    private fun unregisterSyncReceiver() {
        // Returns early if the receiver was already unregistered, so repeated calls do nothing.
        val receiver = syncReceiver ?: return
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        syncReceiver = null
    }

    private fun registerSyncReceiver() {
        // Returns without registering once the receiver has been cleared by
        // unregisterSyncReceiver.
        val receiver = syncReceiver ?: return
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(receiver, IntentFilter("VITAL_SYNC_ACTION"))
    }
    // endregion

    // region Share Report
    private fun openShareReport() {
        AnalyticsTracker.instance.trackScreen("HISTORY_SHARE_REPORT_SCREEN")
        AnalyticsTracker.instance.trackScreenAction("HISTORY_OPTIONS",
            "HISTORY_TAB_SHARE_ACTION")
        activity?.let { activity ->
            val intent = Intent(activity, ShareReportActivity::class.java)
            // getMonthStartDate may return null; in that case startDate?.time puts a null Long
            // under "EXTRA_START_DATE".
            val startDate = ForesightDateUtils.getMonthStartDate(true,
                ForesightDateUtils.todayCalendar, false)
            intent.putExtra("EXTRA_START_DATE", startDate?.time)
            // The end of the report range is the current time in epoch milliseconds.
            intent.putExtra("EXTRA_END_DATE", Date().time)
            // Passes the current subscription state to the share screen.
            intent.putExtra("EXTRA_IS_PREMIUM", viewModel.isSubscriptionActive())
            activity.startActivity(intent)
        }
    }
    // endregion

    // region Analytics
    private fun trackOptionTap(option: HistoryOption) {
        // Maps the full class-name identifier to an analytics action; only an exact string match
        // produces an event, so a null or unlisted identifier sends nothing.
        option.identifier?.let { identifier ->
            when (identifier) {
                "com.elvodor.foresight.modules.views.history.weight.WeightHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_WEIGHT")
                "com.elvodor.foresight.modules.views.history.bloodpressure.BloodPressureHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_BlOOD_PRESSURE")
                "com.elvodor.foresight.modules.views.history.activity.ActivityHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_ACTIVITY")
                "com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_SLEEP")
                "com.elvodor.foresight.modules.views.history.ekg.EKGHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_EKG")
                "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment" ->
                    AnalyticsTracker.instance.trackScreenAction(
                        "HISTORY_OPTIONS", "HISTORY_TAP_BLOOD_PRESSURE_EKG")
            }
        }
    }
    // endregion
}
