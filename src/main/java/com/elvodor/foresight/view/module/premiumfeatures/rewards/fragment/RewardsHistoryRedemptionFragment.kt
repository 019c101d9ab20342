/*
 * Shows the user's rewards redemption history in a list and lets them choose a custom start and
 * end date for it. One binding is inflated, and a second, merged binding is bound to the same
 * root. A view model's history live data fills a list behind the adapter, and its start and end
 * date live data feed the date pickers, the text fields and the range label. Loading goes through
 * loadHistory, which checks the network, shows a loading indicator and asks the view model to
 * fetch; the history observer hides that indicator. Views are only reachable between onCreateView
 * and onDestroyView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.GetRewardsRedemptionHistoryResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RedemptionList
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsRedemptionHistoryData
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import java.util.Calendar
import nb.FragmentRewardsHistoryRedemptionBinding
import nb.RedemptionMergeBinding
import jj.RewardsRedemptionHistoryViewModel
import hj.RewardsHistoryAdapter
import jd.DateUtils
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import app.analytics.AnalyticsTracker

class RewardsHistoryRedemptionFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun createInstance() = RewardsHistoryRedemptionFragment()
    }

    /**
     * Created in onViewCreated before initViews runs, so initViews, onClick and the observers can
     * rely on it; onCreateView must not touch it.
     */
    private lateinit var rewardsRedemptionHistoryViewModel: RewardsRedemptionHistoryViewModel
    private lateinit var rewardsRedemptionHistoryAdapter: RewardsHistoryAdapter

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws through !! outside that
     * window, so any callback arriving after the view is destroyed fails there.
     */
    private var fragmentRewardsHistoryRedemptionBinding: FragmentRewardsHistoryRedemptionBinding? =
        null
    /**
     * Bound to the root of the main layout, so its calendar icon, arrows and range label are views
     * inside that layout rather than a separate inflation.
     */
    private lateinit var mergeBinding: RedemptionMergeBinding

    /**
     * Start date parsed from the field the last time its picker opened with valid text; it is kept
     * across openings, so a later invalid text still preselects this earlier value.
     */
    private var startDateCalendar: Calendar? = null
    /**
     * Same role as startDateCalendar, for the end picker.
     */
    private var endDateCalendar: Calendar? = null

    /**
     * The adapter is built with this instance, and showRedemptionHistory clears and refills it
     * before notifying, so the reference is never reassigned.
     */
    private val redemptionList = ArrayList<RedemptionList>()

    private fun getBinding(): FragmentRewardsHistoryRedemptionBinding {
        return fragmentRewardsHistoryRedemptionBinding!!
    }

    // ================= INITIALIZATION =================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRewardsHistoryRedemptionBinding =
            FragmentRewardsHistoryRedemptionBinding.inflate(inflater, container, false)
        // The merged views sit inside the main root, so binding that root reaches them without
        // inflating anything new.
        mergeBinding = RedemptionMergeBinding.bind(getBinding().root)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy go while the fragment instance stays; any
        // later getBinding call throws.
        fragmentRewardsHistoryRedemptionBinding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again after being hidden, the history is requested anew.
        if (!hidden) {
            loadHistory()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the date live data outlives view recreation for as long as
        // the fragment instance does.
        rewardsRedemptionHistoryViewModel = ViewModelProvider(this)[RewardsRedemptionHistoryViewModel::class.java]
        // Order matters: initViews reads the view model in applyStoredDates, and observeViewModel
        // ends with a loadHistory call, so the first fetch is started from here.
        initViews()
        bindListeners()
        observeViewModel()
    }

    override fun onViewReady() {
        super.onViewReady()
        // Another caller of loadHistory, besides observeViewModel and onHiddenChanged.
        loadHistory()
    }

    private fun loadHistory() {
        val activity = requireBaseActivity()

        // Offline, only an error dialog appears: no indicator is shown and no fetch is made, so
        // the list keeps whatever it already held.
        if (!NetworkUtils.isConnected(activity)) {
            activity.showErrorDialog(activity.getString(R.string.def_network_error))
            return
        }

        // Shown here and hidden by the history observer on its next emission; if no emission
        // comes, nothing in this fragment hides it.
        activity.showLoadingIndicator()
        rewardsRedemptionHistoryViewModel.fetchRedemptionHistory()
    }

    private fun bindListeners() {
        // All five views route to onClick, which switches on their ids.
        getBinding().viewCustomDate.btnCancel.setOnClickListener(this)
        getBinding().viewCustomDate.btnSet.setOnClickListener(this)
        getBinding().viewCustomDate.ivStartCalendar.setOnClickListener(this)
        getBinding().viewCustomDate.ivEndCalendar.setOnClickListener(this)
        mergeBinding.ivCalendar.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        val recyclerView = getBinding().rvRedemption

        recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        rewardsRedemptionHistoryAdapter = RewardsHistoryAdapter(
            requireBaseActivity(),
            redemptionList
        )
        recyclerView.adapter = rewardsRedemptionHistoryAdapter
    }

    private fun initViews() {
        // Runs before the list is built and passes any dates already held in the view model's live
        // data to its setters.
        applyStoredDates()
        setupRecyclerView()

        // The calendar icon opens the custom date panel; the previous and next arrows of the
        // merged layout are hidden on this screen.
        ViewUtils.visible(mergeBinding.ivCalendar)
        mergeBinding.ivCalendar.contentDescription =
            getString(R.string.def_calendar)

        ViewUtils.gone(mergeBinding.ivPrevious)
        ViewUtils.gone(mergeBinding.ivNext)

        // ================= CLEAR ERROR ON TYPE =================
        ViewUtils.onTextChanged(getBinding().viewCustomDate.etStartDate) {
            // Both fields are checked on every change, so the range error is hidden only when
            // getDateError returns 0 for each; fixing one field while the other is bad leaves it
            // shown.
            val startError =
                DateUtils.getDateError(getBinding().viewCustomDate.etStartDate.text.toString().trim())

            val endError =
                DateUtils.getDateError(getBinding().viewCustomDate.etEndDate.text.toString().trim())

            if (startError == 0 && endError == 0) {
                ViewUtils.gone(getBinding().viewCustomDate.tvDateRangeError)
            }
        }

        // Mirrors the start-field listener so typing in either field can clear the error.
        ViewUtils.onTextChanged(getBinding().viewCustomDate.etEndDate) {
            val startError =
                DateUtils.getDateError(getBinding().viewCustomDate.etStartDate.text.toString().trim())

            val endError =
                DateUtils.getDateError(getBinding().viewCustomDate.etEndDate.text.toString().trim())

            if (startError == 0 && endError == 0) {
                ViewUtils.gone(getBinding().viewCustomDate.tvDateRangeError)
            }
        }

        getBinding().viewCustomDate.etStartDate.hint = DateUtils.getDateHint()
        getBinding().viewCustomDate.etEndDate.hint = DateUtils.getDateHint()
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so such a click is ignored.
        when (v?.id) {
            R.id.iv_calendar -> {
                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_SCREEN",
                    "REWARDS_HISTORY_CALENDAR_ACTION"
                )

                // Opening the panel hides any old error and copies the current live-data dates
                // into the fields in the app's date pattern; a null date leaves that field's text
                // as it was.
                ViewUtils.visible(getBinding().viewCustomDateWrap)
                ViewUtils.gone(getBinding().viewCustomDate.tvDateRangeError)

                rewardsRedemptionHistoryViewModel.startDateLiveData().value?.let {
                    getBinding().viewCustomDate.etStartDate.setText(
                        DateUtils.formatDate(DateUtils.getDatePattern(), it)
                    )
                }

                rewardsRedemptionHistoryViewModel.endDateLiveData().value?.let {
                    getBinding().viewCustomDate.etEndDate.setText(
                        DateUtils.formatDate(DateUtils.getDatePattern(), it)
                    )
                }
            }

            R.id.iv_start_calendar -> {
                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_START_DATE_ACTION"
                )

                // Opens on the current start value when one exists, with nothing later than the
                // current end date selectable; a pick writes the live data and the field text, and
                // a null calendar from the picker updates only the text.
                val startCal = rewardsRedemptionHistoryViewModel.startDateLiveData().value?.let {
                    DatePickerDialogFragment(it)
                } ?: DatePickerDialogFragment()
                startCal.setMinDate(0L)
                startCal.setMaxDate(rewardsRedemptionHistoryViewModel.endDateLiveData().value)
                startCal.setListener { formattedDate, calendar ->
                    calendar?.let {
                        rewardsRedemptionHistoryViewModel.startDateLiveData().value = it.timeInMillis
                    }
                    getBinding().viewCustomDate.etStartDate.setText(formattedDate)
                }

                // Type 5 matches no branch in validateDateInput, so this only checks and parses
                // the typed text for preselection without touching live data; a failure still
                // rewrites the error text.
                if (validateDateInput(
                        getBinding().viewCustomDate.etStartDate.text.toString().trim(),
                        5
                    )
                ) {
                    startDateCalendar =
                        DateUtils.parseDate(
                            DateUtils.getDatePattern(),
                            getBinding().viewCustomDate.etStartDate.text.toString().trim()
                        )
                }

                startDateCalendar?.let {
                    startCal.setSelectedDate(it)
                }

                startCal.show(requireBaseActivity().supportFragmentManager, "")
            }

            R.id.iv_end_calendar -> {
                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_END_DATE_ACTION"
                )

                // Bounded below by the current start date and above by the current time, so the
                // end can never precede the start or lie in the future.
                val endCal = rewardsRedemptionHistoryViewModel.endDateLiveData().value?.let {
                    DatePickerDialogFragment(it)
                } ?: DatePickerDialogFragment()
                endCal.setMinDate(rewardsRedemptionHistoryViewModel.startDateLiveData().value)
                endCal.setMaxDate(System.currentTimeMillis())
                endCal.setListener { formattedDate, calendar ->
                    calendar?.let {
                        rewardsRedemptionHistoryViewModel.endDateLiveData().value = it.timeInMillis
                    }
                    getBinding().viewCustomDate.etEndDate.setText(formattedDate)
                }

                // Type 6, like 5, only validates; on success the field text becomes the
                // preselected date.
                if (validateDateInput(
                        getBinding().viewCustomDate.etEndDate.text.toString().trim(),
                        6
                    )
                ) {
                    endDateCalendar =
                        DateUtils.parseDate(
                            DateUtils.getDatePattern(),
                            getBinding().viewCustomDate.etEndDate.text.toString().trim()
                        )
                }
                endDateCalendar?.let {
                    endCal.setSelectedDate(it)
                }

                endCal.show(requireBaseActivity().supportFragmentManager, "")
            }

            R.id.btn_cancel -> {
                // Cancel closes the panel and restores the view model's default dates in both live
                // data and fields, discarding anything typed or picked.
                ViewUtils.hideKeyboard(getBinding().viewCustomDate.etStartDate)
                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "CANCEL_ACTION"
                )
                ViewUtils.gone(getBinding().viewCustomDateWrap)
                resetCustomDateFields()
            }

            R.id.btn_set -> {
                // Because of ||, the end field is validated only if the start field passes. Each
                // passing call with type 1 or 2 writes its parsed date into the matching live
                // data; on any failure the label is made visible with the text validateDateInput
                // set.
                if (!validateDateInput(
                        getBinding().viewCustomDate.etStartDate.text.toString().trim(),
                        1
                    )
                    || !validateDateInput(
                        getBinding().viewCustomDate.etEndDate.text.toString().trim(),
                        2
                    )
                ) {
                    ViewUtils.visible(getBinding().viewCustomDate.tvDateRangeError)
                    return
                }

                ViewUtils.hideKeyboard(getBinding().viewCustomDate.etStartDate)

                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_SET_DATE_ACTION"
                )

                AnalyticsTracker.trackEvent(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "SET_ACTION"
                )
                ViewUtils.gone(getBinding().viewCustomDateWrap)

                // These setters receive the values written during validation just above, before
                // the start-of-day and end-of-day adjustment below is written to the live data.
                rewardsRedemptionHistoryViewModel.startDateLiveData().value?.let { rewardsRedemptionHistoryViewModel.setStartDate(it) }
                rewardsRedemptionHistoryViewModel.endDateLiveData().value?.let { rewardsRedemptionHistoryViewModel.setEndDate(it) }

                // Start is widened to the beginning of its day and end to the end of its day, so
                // when both fields hold the same day the range still spans that whole day. Writing
                // the end value fires the label observer.
                rewardsRedemptionHistoryViewModel.startDateLiveData().value =
                    DateUtils.startOfDay(
                        DateUtils.parseToMillis(
                            getBinding().viewCustomDate.etStartDate.text.toString(),
                            DateUtils.getDatePattern()
                        )
                    )
                rewardsRedemptionHistoryViewModel.endDateLiveData().value =
                    DateUtils.endOfDay(
                        DateUtils.parseToMillis(
                            getBinding().viewCustomDate.etEndDate.text.toString(),
                            DateUtils.getDatePattern()
                        )
                    )
            }
        }
    }

    private fun applyStoredDates() {
        // Live data still holding null is skipped, so the setters run only for dates already
        // present.
        rewardsRedemptionHistoryViewModel.startDateLiveData().value?.let { rewardsRedemptionHistoryViewModel.setStartDate(it) }
        rewardsRedemptionHistoryViewModel.endDateLiveData().value?.let { rewardsRedemptionHistoryViewModel.setEndDate(it) }
    }

    private fun observeViewModel() {

        /**
         * HISTORY
         */
        rewardsRedemptionHistoryViewModel.historyLiveData().observe(viewLifecycleOwner) { resource ->
            (requireContainerActivity() as HomeActivity).hideLoadingIndicator()
            if (resource.data != null) {
                (resource.data as GetRewardsRedemptionHistoryResponse?)
                    ?.redemptionHistoryData
                    ?.let {
                        showRedemptionHistory(it)
                    }
            }
        }

        /**
         * END DATE LABEL
         */
        rewardsRedemptionHistoryViewModel.endDateLiveData().observe(viewLifecycleOwner) {
            // Only the end date is observed, so the label refreshes when the end changes; a start
            // change alone does not update it until the end is written again. Both values must be
            // non-null.
            val start = rewardsRedemptionHistoryViewModel.startDateLiveData().value ?: return@observe
            val end = rewardsRedemptionHistoryViewModel.endDateLiveData().value ?: return@observe

            // Fixed month-name pattern for the label, independent of the date pattern used in the
            // text fields.
            val format = "MMM dd yyyy"

            mergeBinding.tvDateRange.text =
                String.format(resources.getString(R.string.def_range), DateUtils.formatDate(
                    format,
                    start
                ), DateUtils.formatDate(
                    format,
                    end
                ))
        }

        // The fetch starts after both observers are attached, so the result always has a listener.
        loadHistory()
    }

    private fun resetCustomDateFields() {
        // Writing the end default fires the label observer, so the range label shows the defaults
        // too.
        rewardsRedemptionHistoryViewModel.startDateLiveData().value = rewardsRedemptionHistoryViewModel.defaultStartDate()
        rewardsRedemptionHistoryViewModel.endDateLiveData().value = rewardsRedemptionHistoryViewModel.defaultEndDate()

        val start = DateUtils.formatDate(
            DateUtils.getDatePattern(),
            rewardsRedemptionHistoryViewModel.defaultStartDate()
        )

        val end = DateUtils.formatDate(
            DateUtils.getDatePattern(),
            rewardsRedemptionHistoryViewModel.defaultEndDate()
        )

        getBinding().viewCustomDate.etStartDate.setText(start)
        getBinding().viewCustomDate.etEndDate.setText(end)
    }

    private fun showRedemptionHistory(data: RewardsRedemptionHistoryData) {
        // Clear then addAll replaces every row; notifyDataSetChanged redraws the whole list
        // because individual changes are not tracked.
        redemptionList.clear()
        redemptionList.addAll(data.redemptionHistoryList)
        rewardsRedemptionHistoryAdapter.notifyDataSetChanged()
    }

    /**
     * Validates date input and shows inline errors
     * @return true if validation passed
     */
    fun validateDateInput(
        enteredDate: String,
        dateType: Int
    ): Boolean {
        /**
         * Date format validation
         */
        val dateValidationError = DateUtils.getDateValidationError(enteredDate)

        // A format error stops here with the error text set and live data untouched; making the
        // label visible is left to the caller, as the set button does.
        if (dateValidationError != null) {
            getBinding().viewCustomDate.tvDateRangeError.text = dateValidationError
            return false
        }

        // The parsed value is only used by types 1 and 2 to write live data.
        val enteredCalendar = DateUtils.parseDate(DateUtils.getDatePattern(), enteredDate)

        /**
         * Range validation
         */
        val isRangeValid = DateUtils.isDateRangeValid(
            getBinding().viewCustomDate.etStartDate.text.toString(),
            getBinding().viewCustomDate.etEndDate.text.toString(),
            DateUtils.getDatePattern()
        )

        if (isRangeValid) {
            // 1 = start date, 2 = end date; other types only validate
            when (dateType) {
                1 -> {
                    AnalyticsTracker.trackEvent(
                        "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                        "HISTORY_CUSTOM_START_DATE_ACTION"
                    )
                    rewardsRedemptionHistoryViewModel.startDateLiveData().value = enteredCalendar.timeInMillis
                }

                2 -> {
                    AnalyticsTracker.trackEvent(
                        "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                        "HISTORY_CUSTOM_END_DATE_ACTION"
                    )
                    rewardsRedemptionHistoryViewModel.endDateLiveData().value = enteredCalendar.timeInMillis
                }
            }
            return true
        } else {
            // On a failed range, the message depends on the end field: a nonzero getDateError code
            // for it gives the re-enter message, otherwise the end-date message.
            getBinding().viewCustomDate.tvDateRangeError.text = if (
                DateUtils.getDateError(getBinding().viewCustomDate.etEndDate.text.toString()) != 0
            ) {
                getString(R.string.add_reading_re_enter_date_validation_message)
            } else {
                getString(R.string.def_end_date_validation_message)
            }
        }

        // Reached only after a failed range check.
        return false
    }

}
