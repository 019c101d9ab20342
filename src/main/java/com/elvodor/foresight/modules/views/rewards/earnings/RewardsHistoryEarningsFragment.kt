/*
 * Shows a user's reward earnings history in one of two modes held by the view model: daily, over a
 * start/end range picked in a custom date panel, and monthly, from a chosen month up to now. Every
 * load goes through loadEarnings, which picks the view model's current-range or past-range load by
 * mode and shows the activity's loading indicator. The view model's history LiveData then reaches
 * RewardsDataObserver, which fills the one-time points summary, rebuilds the list adapter for the
 * active mode and hides the indicator. Date pickers and the mode toggle write their values into
 * the view model first, then refresh the header label and reload.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.OneTimeRewardsModel
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsHistoryData
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsItem
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsOneTimePoints
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.WeeklyRewards
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Acts as the RewardsEarningsAdapter.WeeklyBonusListener that bindRewardsList gives to each new
 * adapter, so weekly bonus taps in the list arrive at onWeeklyRewardsClick.
 */
class RewardsHistoryEarningsFragment : BaseFragment(), RewardsEarningsAdapter.WeeklyBonusListener {

    companion object {
        fun createInstance() = RewardsHistoryEarningsFragment()
    }

    private lateinit var viewModel: EarningsHistoryViewModel
    /**
     * Shared by both daily-range pickers; showStartDatePicker and showEndDatePicker each reset its
     * millis, bounds and listener before showing it, so the last one opened decides what a
     * selection does.
     */
    private val startDatePicker = DatePickerDialogFragment()
    /**
     * Used only by the monthly single-date picker in onCalendarClicked.
     */
    private val endDatePicker = DatePickerDialogFragment()
    /**
     * Filled by showOneTimePoints from the latest response and handed to the one-time points
     * detail dialog; it keeps its previous contents when a response has no one-time entry.
     */
    private val oneTimeRewards = arrayListOf<OneTimeRewardsModel>()


    /**
     * Single entry point for every reload: isFirstLoad selects loadCurrentRange (daily) or
     * loadPastRange (monthly). The indicator is hidden only in RewardsDataObserver, so it is
     * started only when a request is actually made; with no network only an error dialog appears.
     */
    private fun loadEarnings() {
        requireBaseActivity().apply {
            if (isNetworkAvailable(this)) {
                showLoadingIndicator()
                if (viewModel.isFirstLoad) viewModel.loadCurrentRange() else viewModel.loadPastRange()
            } else showErrorDialog(getString(R.string.sign_in_no_network_error))
        }
    }

    private fun observeViewModel() {
        // Registered once from onCreate with the fragment as lifecycle owner, so a single observer
        // serves every view this fragment inflates.
        viewModel.historyLiveData.observe(this, RewardsDataObserver())
    }

    // Daily mode opens the custom range panel; monthly mode opens a single date picker.
    private fun onCalendarClicked() {
        // In daily mode a tap while the panel is already open does nothing. In monthly mode the
        // picked date becomes pastRangeStart and is loaded at once, unlike the daily panel, which
        // waits for Set.
        if (viewModel.isFirstLoad) {
            if (requireView().findViewById<View>(R.id.layout_custom_date).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.layout_custom_date).showView()
                requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).hideView()
            }
        } else {
            endDatePicker.apply {
                setMillis(viewModel.pastRangeStart)
                // Capping at the current time keeps future months out of the monthly range.
                setMaxDate(System.currentTimeMillis())
                setListener(object : DatePickerDialogFragment.DateSelectionListener {
                    override fun onDateSelected(date: String?, calendar: Calendar?) {
                        calendar?.timeInMillis?.let { viewModel.setPastRangeStart(it) }
                        updateDateRangeLabel()
                        loadEarnings()
                    }
                })
            }.show(requireBaseActivity().supportFragmentManager, "")
        }
    }

    /**
     * Wired to Cancel: it only swaps the panel back to the list. Nothing is reloaded, and values
     * the pickers already wrote into the view model stay there.
     */
    private fun showCustomDateView() {
        requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).showView()
        requireView().findViewById<View>(R.id.layout_custom_date).hideView()
    }

    /**
     * Wired to Set: returns to the list and reloads only when the view model reports the range
     * changed, so pressing Set with untouched dates sends no request.
     */
    private fun applyCustomDateRange() {
        requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).showView()
        requireView().findViewById<View>(R.id.layout_custom_date).hideView()
        if (viewModel.hasRangeChanged()) {
            updateDateRangeLabel()
            loadEarnings()
        }
    }

    /**
     * Reuses startDatePicker. The end date is bounded below by rangeStart and above by now, so
     * picking cannot put the end before the start. A selection updates the view model and the
     * panel's end label only; the load waits for Set.
     */
    private fun showEndDatePicker() {
        startDatePicker.apply {
            setMillis(viewModel.rangeEnd)
            setMinDate(viewModel.rangeStart)
            setMaxDate(System.currentTimeMillis())
            setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(date: String?, calendar: Calendar?) {
                    calendar?.timeInMillis?.let {
                        viewModel.setRangeEnd(it)
                        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).text =
                                ForesightDateUtils.formatDate("MMM dd yyyy", it)
                        AnalyticsTracker.trackScreenAction(
                            "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                            "SET_ACTION"
                        )
                    }
                }
            })
        }.show(requireBaseActivity().supportFragmentManager, "")
    }

    private fun showStartDatePicker() {
        startDatePicker.apply {
            setMillis(viewModel.rangeStart)
            // 0L is the epoch, leaving no practical lower bound; the upper bound of rangeEnd keeps
            // the start at or before the current end.
            setMinDate(0L)
            setMaxDate(viewModel.rangeEnd)
            setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(date: String?, calendar: Calendar?) {
                    calendar?.timeInMillis?.let {
                        viewModel.setRangeStart(it)
                        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).text =
                                ForesightDateUtils.formatDate("MMM dd yyyy", it)
                        AnalyticsTracker.trackScreenAction(
                            "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                            "SET_ACTION"
                        )
                    }
                }
            })
        }.show(requireBaseActivity().supportFragmentManager, "")
    }

    /**
     * The mode flips in the view model first, so the analytics event, button text, label and load
     * below all see the new mode. The button text names the mode the next tap switches to.
     */
    private fun toggleEarningsView() {
        viewModel.toggleFirstLoad()
        if(viewModel.isFirstLoad){
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN", "SEE_DAILY_EARNINGS_ACTION")
        }else{
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN", "SEE_MONTHLY_EARNINGS_ACTION")
        }
        if (viewModel.isFirstLoad)
            requireView().findViewById<AppCompatButton>(R.id.acb_toggle_earnings).setText(R.string.rewards_earnings_see_monthly_earning)
        else {
            requireView().findViewById<AppCompatButton>(R.id.acb_toggle_earnings).setText(R.string.rewards_earning_see_daily_earnings)
            // The custom range panel belongs to daily mode only, so leaving for monthly forces the
            // list back into view in case the panel was open.
            requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).showView()
            requireView().findViewById<View>(R.id.layout_custom_date).hideView()
        }
        updateDateRangeLabel()
        loadEarnings()
    }

    /**
     * Fills the def_range template with two dates. In daily mode these are rangeStart and rangeEnd
     * as "MMM dd yyyy" (short month, two-digit day, year). In monthly mode they are pastRangeStart
     * and the current time as "MMMM yyyy" (full month name and year), so the monthly range always
     * ends at the current month.
     */
    private fun updateDateRangeLabel() {
        requireView().findViewById<AppCompatTextView>(R.id.actv_date_history_earnings_rewards).text =
                getString(
                        R.string.def_range,
                        if (viewModel.isFirstLoad) ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.rangeStart)
                        else ForesightDateUtils.formatDate("MMMM yyyy", viewModel.pastRangeStart),
                        if (viewModel.isFirstLoad) ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.rangeEnd)
                        else ForesightDateUtils.formatDate("MMMM yyyy", System.currentTimeMillis())
                )
    }

    /**
     * Together with onHiddenChanged and onViewCreated, this re-requests data each time the screen
     * comes back into view.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        loadEarnings()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so mode and range values outlive its views and stay available
        // to every view it inflates.
        viewModel = ViewModelProvider(this).get(EarningsHistoryViewModel::class.java)
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_earnings_history, container, false)

    override fun onDestroyView() {
        // Removes the fragment tagged "REWARDS_HISTORY_EARNINGS_FRAGMENT" through the base
        // activity before the view is torn down.
        requireBaseActivity().popFragmentByTag("REWARDS_HISTORY_EARNINGS_FRAGMENT")
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadEarnings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).itemAnimator = DefaultItemAnimator()

        // The panel labels start from the view model's range, so a recreated view shows the range
        // already held there.
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).text =
                ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.rangeStart)
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).text =
                ForesightDateUtils.formatDate("MMM dd yyyy", viewModel.rangeEnd)

        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_START_DATE_ACTION"
            )
            showStartDatePicker()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_END_DATE_ACTION"
            )
            showEndDatePicker()
        }
        requireView().findViewById<AppCompatButton>(R.id.acb_toggle_earnings).setOnClickListener {
            toggleEarningsView()
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "CANCEL_ACTION"
            )
            showCustomDateView()
        }

        requireView().findViewById<AppCompatImageView>(R.id.aciv_calendar).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN",
                "REWARDS_HISTORY_CALENDAR_ACTION"
            )
            onCalendarClicked()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_set).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_SET_DATE_ACTION"
            )
            applyCustomDateRange()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_see_details).setOnClickListener {
            // Passes the list filled by the latest showOneTimePoints call; isFromWeeklyBonus =
            // false marks the one-time points case, against the true passed from
            // onWeeklyRewardsClick.
            HistoryRewardsWeeklyBonusEarningsFragment.newInstance(oneTimeRewards, isFromWeeklyBonus = false)
                .show(requireBaseActivity().supportFragmentManager, null)
            AnalyticsTracker.trackScreenAction(
                if(viewModel.isFirstLoad) "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN" else "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN",
                "REWARDS_HISTORY_ONE_TIME_POINTS_DETAILS_ACTION"
            )
        }
        // The label is set before the first load so the header matches the range being requested.
        updateDateRangeLabel()
        loadEarnings()
    }

    /**
     * Both views are shown even for an empty list, and only the first entry is read. For example,
     * totalPointsEarned 40 and oneTimeMaxPoints 100 render as "40/100". With no entry, the
     * previous text and oneTimeRewards stay as they were.
     */
    private fun showOneTimePoints(rewardsOneTime: ArrayList<RewardsOneTimePoints>) {
        requireView().findViewById<AppCompatTextView>(R.id.tv_one_points).showView()
        requireView().findViewById<AppCompatTextView>(R.id.tv_see_details).showView()
        val oneTimePoints = rewardsOneTime.firstOrNull()
        if (oneTimePoints != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_one_points).text =
                String.format("%s/%s", oneTimePoints.totalPointsEarned, oneTimePoints.oneTimeMaxPoints.toString())
            oneTimeRewards.clear()
            // Rebuilt from the map's values on each response; a null map leaves the list empty
            // after the clear.
            oneTimePoints.rewardsMap?.values?.forEach { oneTimeRewards.add(it) }
        }
    }

    /**
     * An inner class so it can reach viewModel and the fragment's views. The mode is read at
     * delivery time, so a response is bound under whichever mode is active when it arrives.
     */
    private inner class RewardsDataObserver : Observer<RewardsHistoryData> {
        override fun onChanged(rewardsData: RewardsHistoryData?) {
            if (null != rewardsData) {
                showOneTimePoints(rewardsData.rewardsOneTime)

                // Daily mode binds rewardsDaily and monthly mode binds rewardsMonthly; both
                // satisfy bindRewardsList's RewardsItem bound, so one adapter type serves both.
                if (viewModel.isFirstLoad) bindRewardsList(rewardsData.rewardsDaily)
                else bindRewardsList(rewardsData.rewardsMonthly)
            } else {
                // A null result is treated as a server failure: the list is cleared and an alert
                // is shown, while the one-time points summary is left as it was.
                if (viewModel.isFirstLoad) bindRewardsList(arrayListOf())
                else bindRewardsList(arrayListOf())
                requireBaseActivity().showAlertDialog(
                    getString(R.string.def_server_error),
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
            // Runs in both branches, closing the indicator that loadEarnings opened.
            requireBaseActivity().hideLoadingIndicator()
        }

    }

    /**
     * Called by the adapter with the tapped row's weekly rewards. The detail dialog opens in
     * weekly bonus mode, and the event is logged against the monthly screen.
     */
    override fun onWeeklyRewardsClick(weeklyRewards: List<WeeklyRewards>) {
        HistoryRewardsWeeklyBonusEarningsFragment.newInstance(totalWeeklyBonusPoints = weeklyRewards, isFromWeeklyBonus = true)
            .show(requireBaseActivity().supportFragmentManager, null)
        AnalyticsTracker.trackScreenAction(
            "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN",
            "REWARDS_HISTORY_WEEKLY_BONUS_ACTION"
        )

    }

    /**
     * Builds a new adapter on every emission rather than updating the old one, passing this
     * fragment as the weekly bonus listener along with the base activity.
     */
    private fun <T : RewardsItem> bindRewardsList(rewardsList: ArrayList<T>) {
        requireView().findViewById<RecyclerView>(R.id.rv_history_earnings).adapter = RewardsEarningsAdapter(
            rewardsList,
            this,
            requireBaseActivity()
        )
    }
}
