/*
 * Shows the user's rewards earnings history in one of two modes: a daily mode over a custom
 * start/end date range, and a monthly mode that runs from a picked month to the current one.
 * onCreate gets the view model and observes its rewards LiveData. onViewCreated wires the controls
 * and calls loadRewards, which asks the view model for daily or monthly data. The observer then
 * fills the one-time points summary, rebuilds the list adapter and hides the loading indicator.
 * Mode and dates live in the view model, and binding is non-null only from onCreateView until
 * onDestroyView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.OneTimeRewardsModel
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsItem
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsOneTimePoints
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.WeeklyRewards
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import adapters.RewardsAdapter
import java.util.Calendar
import utils.AppUtils
import utils.DateUtils
import viewmodels.RewardsHistoryViewModel
import databinding.FragmentRewardsHistoryEarningsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import app.analytics.AnalyticsTracker

class RewardsHistoryEarningsFragment : BaseFragment(), RewardsAdapter.WeeklyRewardsListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; bindingFrag throws a NullPointerException
     * if read while this is null.
     */
    private var binding: FragmentRewardsHistoryEarningsBinding? = null
    private val bindingFrag: FragmentRewardsHistoryEarningsBinding
        get() = binding!!

    private lateinit var rewardsHistoryEarningViewModel: RewardsHistoryViewModel


    /**
     * Filled only when the start field text passes isValidDate, so the picker preselects the last
     * valid typed start date.
     */
    private var startDateCalendar: Calendar? = null
    private var endDateCalendar: Calendar? = null
    /**
     * One dialog serves both the start and end pickers; each show call resets its timestamp,
     * bounds and listener, so the last configuration wins.
     */
    private val customRangePicker = DatePickerDialogFragment()
    private val calendarPicker = DatePickerDialogFragment(useMinDate = true)

    /**
     * Refilled from the first one-time points entry and handed to the details dialog opened from
     * tvSeeDetails.
     */
    private val oneTimeRewards: ArrayList<OneTimeRewardsModel> = arrayListOf()

    companion object Factory
    {
        fun create(): RewardsHistoryEarningsFragment = RewardsHistoryEarningsFragment()
    }

    /**
     * Loads the daily or monthly rewards when the network is available,
     * otherwise shows a no network error.
     */
    private fun loadRewards() {
        // The indicator shown here is hidden only by the rewards observer; the offline branch
        // never shows it, so it has nothing to hide.
        val baseActivity = requireBaseActivity()
        if (NetworkUtils.isNetworkAvailable(baseActivity)) {
            baseActivity.showLoadingIndicator()

            when (rewardsHistoryEarningViewModel.isDailySelected()) {
                true -> rewardsHistoryEarningViewModel.loadDailyData()
                else -> rewardsHistoryEarningViewModel.loadMonthlyData()
            }
        } else {
            baseActivity.showErrorMessage(getString(R.string.sign_in_no_network_error))
        }
    }

    /**
     * When the rewards data is received, display it
     * in the RecyclerView.
     */
    private fun observeRewards() {
        // Registered once in onCreate against the fragment's lifecycle, before any view exists.
        rewardsHistoryEarningViewModel.rewardsHistoryLiveData.observe(this) {
            if (it != null) {
                // Runs before the list is set, so the summary and the rows always come from the
                // same response.
                updateOneTimePoints(it.rewardsOneTime)
                if (rewardsHistoryEarningViewModel.isDailySelected()) {
                    showRewards(it.rewardsDaily)
                } else {
                    showRewards(it.rewardsMonthly)
                }
            } else {
                // Both modes get an empty adapter on a null result; the one-time points summary is
                // not touched and keeps its previous values.
                if (rewardsHistoryEarningViewModel.isDailySelected()) {
                    showRewards(arrayListOf())
                } else {
                    showRewards(arrayListOf())
                }

                requireBaseActivity().showErrorDialog(
                    getString(R.string.def_server_error),
                    okayText = getString(R.string.def_ok)
                )
            }

            // Runs for both success and failure, matching the showLoadingIndicator call in
            // loadRewards.
            requireBaseActivity().hideLoadingIndicator()

        }
    }

    /**
     * In daily mode the custom range panel takes the place of the list, and a second tap while it
     * is visible does nothing. In monthly mode it opens the month picker instead.
     */
    private fun showCalendar() {
        if (rewardsHistoryEarningViewModel.isDailySelected()) {
            val layoutCustomDate = bindingFrag.layoutCustomDateWrap

            if (layoutCustomDate.visibility != View.VISIBLE) {
                ViewUtils.show(bindingFrag.layoutCustomDateWrap)
                ViewUtils.hide(bindingFrag.rvHistoryEarnings)
            }


        } else {
            calendarPicker.setTimestamp(rewardsHistoryEarningViewModel.getSelectedMonthMillis())
            calendarPicker.setMaxDate(System.currentTimeMillis())
            // A null calendar leaves the stored month unchanged, but the label is still refreshed
            // and data is still reloaded.
            calendarPicker.setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(date: String?, calendar: Calendar?) {
                    calendar?.run {
                        rewardsHistoryEarningViewModel.setSelectedDate(timeInMillis)
                    }

                    updateDateRangeText()
                    loadRewards()
                }
            })
            calendarPicker.show(requireBaseActivity().supportFragmentManager, "")
        }
    }


    /**
     * Cancel path: the view model dates and the typed field text are left as they are, so they
     * reappear when the panel is next opened.
     */
    private fun hideCustomDateRange() {
        ViewUtils.show(bindingFrag.rvHistoryEarnings)
        ViewUtils.hide(bindingFrag.layoutCustomDateWrap)
    }

    private fun applyCustomDateRange() {
        // Short-circuits: if the start date fails, the end date is never checked or stored. Each
        // successful isValidDate call also stores its date in the view model.
        if (isValidDate(bindingFrag.layoutCustomDate.etStartDate.text.toString(), 1)
            && isValidDate(bindingFrag.layoutCustomDate.etEndDate.text.toString(), 2)
        ) {

            ViewUtils.hideKeyboard(bindingFrag.layoutCustomDate.etStartDate)

            ViewUtils.show(bindingFrag.rvHistoryEarnings)

            ViewUtils.hide(bindingFrag.layoutCustomDate.tvDateRangeError)
            ViewUtils.hide(bindingFrag.layoutCustomDateWrap)

            // When no custom range is set in the view model, the panel closes without a reload.
            if (rewardsHistoryEarningViewModel.isCustomRangeSet()) {
                updateDateRangeText()
                loadRewards()
            }

        } else {
            // The error text itself was already set by isValidDate.
            ViewUtils.show(bindingFrag.layoutCustomDate.tvDateRangeError)
        }
    }

    private fun showEndDatePicker() {
        // Preselects the stored end date, allows nothing before the stored start date, and caps
        // the range at now.
        customRangePicker.setTimestamp(rewardsHistoryEarningViewModel.getEndDateMillis())
        customRangePicker.setMinDate(rewardsHistoryEarningViewModel.getStartDateMillis())
        customRangePicker.setMaxDate(System.currentTimeMillis())
        customRangePicker.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                setEndDate(calendar?.timeInMillis)
            }
        })

        // This check has side effects. On success it calls setEndDate, which reformats the field
        // text and logs a SET_ACTION event; on failure it rewrites the error text.
        if (isValidDate(bindingFrag.layoutCustomDate.etEndDate.text.toString().trim(),
                2)
        ) {
            endDateCalendar = DateUtils.parseToCalendar(
                DateUtils.dateFormatPattern(),
                bindingFrag.layoutCustomDate.etEndDate.text.toString().trim()
            )
        }

        // Falls back to the previously parsed calendar when the current text is invalid, and to
        // the setTimestamp value when none was ever parsed.
        endDateCalendar?.run {
            customRangePicker.setSelectedDate(this)
        }
        customRangePicker.show(requireBaseActivity().supportFragmentManager, "")
    }

    private fun showStartDatePicker() {
        customRangePicker.setTimestamp(rewardsHistoryEarningViewModel.getStartDateMillis())
        // Zero lets the start go back to the epoch; the upper bound is the stored end date, so
        // start cannot pass end.
        customRangePicker.setMinDate(0L)
        customRangePicker.setMaxDate(rewardsHistoryEarningViewModel.getEndDateMillis())
        customRangePicker.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                setStartDate(calendar?.timeInMillis)
            }
        })

        if (isValidDate(bindingFrag.layoutCustomDate.etStartDate.text.toString().trim(),
                1)
        ) {
            startDateCalendar = DateUtils.parseToCalendar(
                DateUtils.dateFormatPattern(),
                bindingFrag.layoutCustomDate.etStartDate.text.toString().trim()
            )
        }

        startDateCalendar?.run {
            customRangePicker.setSelectedDate(this)
        }

        customRangePicker.show(requireBaseActivity().supportFragmentManager, "")
    }


    /**
     * Toggle between the display modes Daily  earnings to
     * Monthly  and vice versa.
     */
    private fun toggleDailyMonthly() {
        // Toggles first, so every isDailySelected check below reads the new mode.
        rewardsHistoryEarningViewModel.toggleDisplayMode()


        if (rewardsHistoryEarningViewModel.isDailySelected()) {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN",
                "SEE_DAILY_EARNINGS_ACTION"
            )
        } else {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN",
                "SEE_MONTHLY_EARNINGS_ACTION"
            )
        }


        // Entering monthly mode also closes the custom range panel, because that panel is only
        // reachable in daily mode.
        if (rewardsHistoryEarningViewModel.isDailySelected()) {
            bindingFrag.tvToggle.setText(R.string.rewards_earnings_see_monthly_earning)
        } else {
            bindingFrag.tvToggle.setText(R.string.rewards_earning_see_daily_earnings)
            ViewUtils.show(bindingFrag.rvHistoryEarnings)
            ViewUtils.hide(bindingFrag.layoutCustomDateWrap)
        }


        // The label must be refreshed before the reload, as the observer does not update it.
        updateDateRangeText()
        loadRewards()
    }


    private fun setEndDate(calendarTime: Long?) {
        // Null from a dismissed or empty picker result is ignored. Otherwise the date is stored
        // and written back to the field, which also fires that field's text watcher.
        calendarTime?.run {
            rewardsHistoryEarningViewModel.setCustomEndDate(this)
            val sdf = DateUtils
            bindingFrag.layoutCustomDate.etEndDate.setText(
                sdf.formatMillis(
                    DateUtils.dateFormatPattern(),
                    this
                )
            )

            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "SET_ACTION"
            )

        }
    }

    private fun setStartDate(calendarTime: Long?) {
        // Same as setEndDate, but for the start field and the view model's start date.
        calendarTime?.run {
            rewardsHistoryEarningViewModel.setCustomStartDate(this)
            val sdf = DateUtils
            bindingFrag.layoutCustomDate.etStartDate.setText(
                sdf.formatMillis(
                    DateUtils.dateFormatPattern(),
                    this
                )
            )

            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "SET_ACTION"
            )
        }
    }

    /**
     * Load and display the rewards data in the recycler view.
     */
    private fun <T : RewardsItem> showRewards(rewardsList: ArrayList<T>) {
        // A new adapter is built for every result instead of updating the old one. The generic
        // bound lets daily and monthly lists share this path, and this fragment is passed as the
        // weekly rewards listener.
        bindingFrag.rvHistoryEarnings.adapter = RewardsAdapter(rewardsList, this, requireBaseActivity())
    }


    /**
     * Daily mode shows the stored custom start to end dates as "MMM dd yyyy". Monthly mode shows
     * the selected month up to the current month as "MMMM yyyy".
     */
    private fun updateDateRangeText() {
        val daily = rewardsHistoryEarningViewModel.isDailySelected()

        val start = if (daily) {
            DateUtils.formatMillis("MMM dd yyyy", rewardsHistoryEarningViewModel.getStartDateMillis())
        } else {
            DateUtils.formatMillis("MMMM yyyy", rewardsHistoryEarningViewModel.getSelectedMonthMillis())
        }

        val end = if (daily) {
            DateUtils.formatMillis("MMM dd yyyy", rewardsHistoryEarningViewModel.getEndDateMillis())
        } else {
            DateUtils.formatMillis("MMMM yyyy", System.currentTimeMillis())
        }

        bindingFrag.tvDateRange.text = getString(R.string.def_range, start, end)
    }

    /**
     * Displays one time points
     */
    private fun updateOneTimePoints(rewardsOneTime: ArrayList<RewardsOneTimePoints>) {
        // Both views are made visible even when the list is empty; in that case the text and
        // oneTimeRewards keep their earlier contents.
        ViewUtils.show(bindingFrag.tvOnePoints)
        ViewUtils.show(bindingFrag.tvSeeDetails)
        // Only the first entry is used, formatted as earned over max: 40 earned with a maximum of
        // 100 shows "40/100".
        rewardsOneTime.firstOrNull()?.let {
            bindingFrag.tvOnePoints.text = String.format(
                "%s/%s",
                it.totalPointsEarned,
                it.oneTimeMaxPoints.toString()
            )
            // Cleared before refilling so entries from earlier responses don't pile up. A null
            // rewardsMap leaves the list empty.
            oneTimeRewards.clear()
            it.rewardsMap?.values?.forEach{item->
                oneTimeRewards.add(item)
            }
        }
    }

    /**
     * Called by RewardsAdapter. The apply block runs after show() has been called and always logs
     * the event under the monthly screen name.
     */
    override fun onWeeklyRewardsClick(weeklyRewards: List<WeeklyRewards>) =
        HistoryRewardsWeeklyBonusEarningsFragment.newInstance(weeklyRewards = weeklyRewards, isFromWeeklyBonus = true)
            .show(requireBaseActivity().supportFragmentManager, null).apply {
                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN",
                    "REWARDS_HISTORY_WEEKLY_BONUS_ACTION"
                )
            }

    /**
     * Validates the entered date and the current range; on success stores it
     * as the start date (callFrom 1) or the end date (callFrom 2).
     */
    fun isValidDate(enterDate: String, callFrom: Int): Boolean {


        // A non-null message means the text itself is malformed. It goes into the error view,
        // which is only made visible by the caller.
        DateUtils.getDateErrorMessage(enterDate)?.run {
            bindingFrag.layoutCustomDate.tvDateRangeError.text=this
            return false
        } ?:let {

            val calendar =  DateUtils.parseToCalendar(
                DateUtils.dateFormatPattern(),
                enterDate
            )


            // The range check reads both fields' current text, not just enterDate, so validating
            // one field can fail because of the other.
            return if (DateUtils.isDateRangeValid(bindingFrag.layoutCustomDate.etStartDate.text.toString(), bindingFrag.layoutCustomDate.etEndDate.text.toString(), DateUtils.dateFormatPattern())) {
                // Callers pass only 1 or 2; any other value stores nothing but still returns true
                // when the range is valid.
                when(callFrom){
                    1->{
                        setStartDate(calendar.timeInMillis)
                    }
                    2->{
                        setEndDate(calendar.timeInMillis)
                    }
                }
                true
            } else {
                // A non-zero error code on the end text means the end date itself is unreadable.
                // Otherwise both dates parse, but end comes before start.
                if(
                    DateUtils.getDateErrorCode(bindingFrag.layoutCustomDate.etEndDate.text.toString()) != 0)
                    bindingFrag.layoutCustomDate.tvDateRangeError.text = getString(R.string.add_reading_re_enter_date_validation_message)
                else
                    bindingFrag.layoutCustomDate.tvDateRangeError.text = getString(R.string.def_end_date_validation_message)
                false
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the mode and dates survive configuration changes but not
        // removal of the fragment.
        rewardsHistoryEarningViewModel = ViewModelProvider(this).get(RewardsHistoryViewModel::class.java)
        observeRewards()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRewardsHistoryEarningsBinding.inflate(inflater,
            container,
            false)
        return bindingFrag.root
    }

    override fun onDestroyView() {
        // Tagged fragments are popped while the activity is still reachable, before the base class
        // tears down the view.
        requireBaseActivity().popFragmentsByTag("REWARDS_HISTORY_EARNINGS_FRAGMENT")
        super.onDestroyView()
        // Cleared last so the super call and the pop above can still use the binding.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reloads whenever a hide/show transaction brings this fragment back, so the data reflects
        // any changes made while it was hidden.
        if (!hidden) {
            loadRewards()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingFrag.rvHistoryEarnings.itemAnimator = DefaultItemAnimator()

        // Fields start from the view model's range, so isValidDate has both dates to compare
        // before the user types anything.
        bindingFrag.layoutCustomDate.etStartDate.setText(
            DateUtils.formatMillis(
                DateUtils.dateFormatPattern(),
                rewardsHistoryEarningViewModel.getStartDateMillis()
            )
        )

        bindingFrag.layoutCustomDate.etEndDate.setText(
            DateUtils.formatMillis(
                DateUtils.dateFormatPattern(),
                rewardsHistoryEarningViewModel.getEndDateMillis()
            )
        )
        bindingFrag.layoutCustomDate.ivStartCalendar.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_START_DATE_ACTION"
            )
            showStartDatePicker()
        }

        bindingFrag.layoutCustomDate.ivEndCalendar.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_END_DATE_ACTION"
            )
            showEndDatePicker()
        }

        bindingFrag.tvToggle.setOnClickListener {
            toggleDailyMonthly()
        }


        bindingFrag.layoutCustomDate.btnCancel.setOnClickListener {
            ViewUtils.hideKeyboard(bindingFrag.layoutCustomDate.etStartDate)
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "CANCEL_ACTION"
            )
            hideCustomDateRange()
        }

        bindingFrag.acivCalendar.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN",
                "REWARDS_HISTORY_CALENDAR_ACTION"
            )
            showCalendar()
        }

        bindingFrag.layoutCustomDate.btnSetDate.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "REWARDS_HISTORY_DAILY_EARNINGS_CALENDAR_SCREEN",
                "HISTORY_CUSTOM_SET_DATE_ACTION"
            )
            applyCustomDateRange()
        }

        // Passes the list as it stands now; the details dialog only shows data that a loaded
        // response has already filled in.
        bindingFrag.tvSeeDetails.setOnClickListener {
            HistoryRewardsWeeklyBonusEarningsFragment.newInstance(oneTimeRewards = oneTimeRewards, isFromWeeklyBonus = false)
                .show(requireBaseActivity().supportFragmentManager, null)
                .apply {
                    AnalyticsTracker.trackEvent(
                        if (rewardsHistoryEarningViewModel.isDailySelected()) "REWARDS_HISTORY_DAILY_EARNINGS_SCREEN" else "REWARDS_HISTORY_MONTHLY_EARNINGS_SCREEN",
                        "REWARDS_HISTORY_ONE_TIME_POINTS_DETAILS_ACTION"
                    )

                }

        }


        // The watchers only hide the error, and only once both fields parse; showing the error is
        // left to applyCustomDateRange.
        ViewUtils.addTextWatcher(bindingFrag.layoutCustomDate.etStartDate) {
            if (DateUtils.getDateErrorCode(bindingFrag.layoutCustomDate.etStartDate.text.toString().trim()) == 0
                &&DateUtils.getDateErrorCode(bindingFrag.layoutCustomDate.etEndDate.text.toString().trim()) == 0){
                ViewUtils.hide(bindingFrag.layoutCustomDate.tvDateRangeError)
            }
        }
        ViewUtils.addTextWatcher(bindingFrag.layoutCustomDate.etEndDate) {
            if (DateUtils.getDateErrorCode(bindingFrag.layoutCustomDate.etStartDate.text.toString().trim()) == 0
                &&DateUtils.getDateErrorCode(bindingFrag.layoutCustomDate.etEndDate.text.toString().trim()) == 0){
                ViewUtils.hide(bindingFrag.layoutCustomDate.tvDateRangeError)
            }
        }

        bindingFrag.layoutCustomDate.etStartDate.hint=DateUtils.getDateHint()
        bindingFrag.layoutCustomDate.etEndDate.hint=DateUtils.getDateHint()
        // Sets the initial label and starts the first data request for this view.
        updateDateRangeText()
        loadRewards()

        // Spoken label for the calendar icon, made of the calendar and button strings joined by a
        // space.
        AppUtils.setContentDescription(bindingFrag.acivCalendar, String.format("%s %s",
            resources.getString(R.string.def_calendar),resources.getString(R.string.def_button)))

    }
    /**
     * Requests data again whenever BaseFragment invokes this hook, on top of the load started in
     * onViewCreated.
     */
    override fun onViewReady() {
        super.onViewReady()
        loadRewards()
    }


}
