/*
 * Shows the user's rewards redemption history in a list and lets them narrow it to a custom date
 * range. The chosen range lives in the view model's start and end LiveData: the picker dialogs
 * write those values, the Set button aligns them to whole days and passes them to the filter
 * setters, and Cancel restores the view model's defaults. Whenever the view is set up, unhidden or
 * made visible, the fragment checks connectivity, shows the host's loading indicator and asks the
 * view model to fetch. The history observer then hides the indicator and passes any returned data
 * to the adapter, while the end-date observer rewrites the range label.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsRedemptionHistoryResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RedemptionList
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsRedemptionHistoryData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.rewards.RewardsRedemptionHistoryViewModel
import com.elvodor.foresight.modules.views.rewards.intro.RedemptionHistoryAdapter
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Registers itself as the click listener for every control on the screen, so onClick tells them
 * apart by view id.
 */
class RewardsHistoryRedemptionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned first in onViewCreated, and every helper reads it, so calling any of them earlier
     * throws an uninitialized-property exception.
     */
    private lateinit var rewardsRedemptionHistoryViewModel: RewardsRedemptionHistoryViewModel
    /**
     * Assigned only inside setupRecyclerView's non-null branch, and showRedemptionHistory uses it
     * directly.
     */
    private lateinit var rewardsRedemptionHistoryAdapter: RedemptionHistoryAdapter
    /**
     * The same list instance is passed to the adapter once and kept for the fragment's lifetime.
     */
    private val redemptionList = ArrayList<RedemptionList>()

    companion object {
        // Takes no arguments, so the fragment is created without an arguments bundle.
        fun newInstance(): RewardsHistoryRedemptionFragment {
            return RewardsHistoryRedemptionFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_redemption_history, container, false)
    }

    /**
     * The order matters: observeViewModel ends by starting a fetch, so the adapter from setupViews
     * must already exist when the result arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because it is scoped to this fragment, the chosen dates survive configuration changes
        // but are not shared with other screens.
        rewardsRedemptionHistoryViewModel =
            ViewModelProvider(this).get(RewardsRedemptionHistoryViewModel::class.java)

        setupViews()
        bindClickListeners()
        observeViewModel()
    }

    /**
     * Shows the calendar icon and hides the previous and next arrows, so the range can be changed
     * only through the custom-date panel.
     */
    private fun setupViews() {
        applySelectedDates()
        setupRecyclerView()
        val ivCalendar = requireView().findViewById<AppCompatImageView>(ViewIds.iv_calendar)
        ivCalendar.show()
        val ivPrevious = requireView().findViewById<AppCompatImageView>(ViewIds.iv_previous)
        ivPrevious.hide()
        val ivNext = requireView().findViewById<AppCompatImageView>(ViewIds.iv_next)
        ivNext.hide()
    }

    /**
     * Copies the current start and end values into the filter. If either is null, that bound of
     * the filter is left as it was.
     */
    private fun applySelectedDates() {
        rewardsRedemptionHistoryViewModel.getStartDate().value?.let {
            rewardsRedemptionHistoryViewModel.setFilterStart(it)
        }
        rewardsRedemptionHistoryViewModel.getEndDate().value?.let {
            rewardsRedemptionHistoryViewModel.setFilterEnd(it)
        }
    }

    private fun setupRecyclerView() {
        // findViewById returns a platform type here, so the null check can skip the setup when the
        // layout has no list.
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rv_redemption_history)
        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
            rewardsRedemptionHistoryAdapter = RedemptionHistoryAdapter(requireBaseActivity(), redemptionList)
            recyclerView.adapter = rewardsRedemptionHistoryAdapter
        }
    }

    /**
     * All five controls share this fragment's onClick.
     */
    private fun bindClickListeners() {
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_start_date).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_end_date).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btn_set).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btn_cancel).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_calendar).setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so results stop arriving after onDestroyView, and a new
        // view receives the latest value once it is created.
        rewardsRedemptionHistoryViewModel.getHistoryLiveData().observe(
            viewLifecycleOwner,
            object : Observer<ApiResult<GetRewardsRedemptionHistoryResponse>> {
                override fun onChanged(
                    result: ApiResult<GetRewardsRedemptionHistoryResponse>
                ) {
                    (getBaseActivity() as HomeActivity).hideLoadingIndicator()
                    // The indicator is hidden even for a missing body, but the list is then left
                    // unchanged and keeps its previous entries.
                    if (result.responseBody != null) {
                        result.responseBody?.run {
                            // A body without redemptionHistoryData also leaves the list as it was.
                            redemptionHistoryData?.run {
                                showRedemptionHistory(this)
                            }
                        }
                    }
                }
            })

        // Only the end date is observed, so changing just the start date does not refresh the
        // label. The label is written only when both values are set.
        rewardsRedemptionHistoryViewModel.getEndDate().observe(
            viewLifecycleOwner,
            object : Observer<Long?> {
                override fun onChanged(t: Long?) {
                    val startDate = rewardsRedemptionHistoryViewModel.getStartDate().value
                    val endDate = rewardsRedemptionHistoryViewModel.getEndDate().value
                    if (startDate != null && endDate != null) {
                        // Despite the variable's name, this looks up the tv_date text view that
                        // shows the range.
                        val ivCalendar = requireView().findViewById<AppCompatTextView>(ViewIds.tv_date)
                        val startDateFormatted =
                            ForesightDateUtils.formatDate(
                                "MMM dd yyyy",
                                startDate
                            )
                        val endDateFormatted =
                            ForesightDateUtils.formatDate("MMM dd yyyy", endDate)
                        // def_range takes two arguments, the formatted start first and then the
                        // end.
                        ivCalendar.text =
                            String.format(resources.getString(R.string.def_range), startDateFormatted, endDateFormatted)
                    }
                }
            }
        )
        // The first fetch starts after both observers are registered.
        loadRedemptionHistory()
    }

    /**
     * Sets both LiveData values to the defaults, which also fires the end-date observer and
     * refreshes the label. applySelectedDates runs last because it reads those just-written
     * values.
     */
    private fun resetDateRange() {
        rewardsRedemptionHistoryViewModel.getStartDate().value = rewardsRedemptionHistoryViewModel.defaultStartMillis
        rewardsRedemptionHistoryViewModel.getEndDate().value = rewardsRedemptionHistoryViewModel.defaultEndMillis
        val startDateFormatted =
            ForesightDateUtils.formatDate(
                "MMM dd yyyy",
                rewardsRedemptionHistoryViewModel.defaultStartMillis
            )
        val endDateFormatted =
            ForesightDateUtils.formatDate("MMM dd yyyy", rewardsRedemptionHistoryViewModel.defaultEndMillis)
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_start_date).text = startDateFormatted
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_end_date).text = endDateFormatted
        applySelectedDates()
    }

    /**
     * Without a network connection, a full-screen dialog is shown and no fetch starts, so the
     * loading indicator never appears.
     */
    private fun loadRedemptionHistory() {
        val hostActivity = requireBaseActivity()
        if (hostActivity.isNetworkAvailable()) {
            hostActivity.showLoadingIndicator()
            rewardsRedemptionHistoryViewModel.fetchHistory()
        } else {
            hostActivity.showFullScreenDialog(hostActivity.getString(R.string.def_network_error))
        }
    }

    /**
     * Fires on show/hide fragment transactions, and a fetch starts each time the fragment is shown
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadRedemptionHistory()
        }
    }

    /**
     * Starts another fetch on every call, separate from the onHiddenChanged path.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        loadRedemptionHistory()
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id
        ) {
            // Opening the panel hides any earlier range error and pre-fills both fields from the
            // LiveData. A null value leaves that field's previous text.
            R.id.iv_calendar -> {
                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_SCREEN",
                    "REWARDS_HISTORY_CALENDAR_ACTION"
                )
                requireView().findViewById<View>(ViewIds.view_custom_date).show()
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_date_range_error).hide()
                rewardsRedemptionHistoryViewModel.getStartDate().value?.let {
                    requireView().findViewById<AppCompatTextView>(ViewIds.tv_start_date).text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", it)
                }
                rewardsRedemptionHistoryViewModel.getEndDate().value?.let {
                    requireView().findViewById<AppCompatTextView>(ViewIds.tv_end_date).text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", it)
                }
            }
            R.id.tv_start_date -> {
                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_START_DATE_ACTION"
                )
                // Opens at the current start date when there is one, otherwise at the dialog's
                // default. The selectable range runs from epoch zero up to the current end date.
                val fragment =
                    rewardsRedemptionHistoryViewModel.getStartDate().value?.let {
                        DatePickerDialogFragment(it)
                    } ?: DatePickerDialogFragment()
                fragment.setMinDate(0L)
                fragment.setMaxDate(rewardsRedemptionHistoryViewModel.getEndDate().value)
                fragment.setListener(object : DatePickerDialogFragment.DateSelectionListener {
                    override fun onDateSelected(dateString: String?, cal: Calendar?) {
                        cal?.run {
                            // The pick is written to the LiveData immediately, before Set, which
                            // is why Cancel has to reset the range to undo it.
                            rewardsRedemptionHistoryViewModel.getStartDate().value = timeInMillis
                        }
                        requireView().findViewById<AppCompatTextView>(ViewIds.tv_start_date).text = dateString
                    }
                })
                fragment.show(requireBaseActivity().supportFragmentManager, "")
            }
            R.id.tv_end_date -> {
                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_END_DATE_ACTION"
                )
                // The end date is limited to between the current start date and now, so the picker
                // cannot produce an end before the start or in the future.
                val fragment =
                    rewardsRedemptionHistoryViewModel.getEndDate().value?.let { DatePickerDialogFragment(it) }
                        ?: DatePickerDialogFragment()
                fragment.setMinDate(rewardsRedemptionHistoryViewModel.getStartDate().value)
                fragment.setMaxDate(System.currentTimeMillis())
                fragment.setListener(object : DatePickerDialogFragment.DateSelectionListener {
                    override fun onDateSelected(dateString: String?, cal: Calendar?) {
                        cal?.run {
                            // Writing the end date fires the end-date observer, so the range label
                            // changes right away, before Set is pressed.
                            rewardsRedemptionHistoryViewModel.getEndDate().value = timeInMillis
                        }
                        requireView().findViewById<AppCompatTextView>(ViewIds.tv_end_date).text = dateString
                    }
                })
                fragment.show(requireBaseActivity().supportFragmentManager, "")
            }
            // Logs two separate analytics events for the same Set tap.
            R.id.btn_set -> {
                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "HISTORY_CUSTOM_SET_DATE_ACTION"
                )

                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "SET_ACTION"
                )
                requireView().findViewById<View>(ViewIds.view_custom_date).hide()
                // Re-parses the text shown in the field instead of reusing the picker's millis and
                // moves it to the start of that day. A field showing a given day therefore becomes
                // midnight of that day, whatever time the picker returned.
                rewardsRedemptionHistoryViewModel.getStartDate().value =
                    ForesightDateUtils.getStartOfDayMillis(
                        ForesightDateUtils.parseDate(
                            requireView().findViewById<AppCompatTextView>(
                                ViewIds.tv_start_date
                            ).text.toString(), "MMM dd yyyy"
                        )
                    )
                // Moves the end to the end of its day, so picking the same day for both bounds
                // still covers that whole day. This write also refreshes the range label through
                // the observer.
                rewardsRedemptionHistoryViewModel.getEndDate().value =
                    ForesightDateUtils.getEndOfDayMillis(
                        ForesightDateUtils.parseDate(
                            requireView().findViewById<AppCompatTextView>(ViewIds.tv_end_date).text.toString(), "MMM dd yyyy"
                        )
                    )
                // The day-aligned values are then passed to the filter.
                rewardsRedemptionHistoryViewModel.getStartDate().value?.run {
                    // Set only updates the filter. It does not call loadRedemptionHistory.
                    rewardsRedemptionHistoryViewModel.setFilterStart(this)
                }
                rewardsRedemptionHistoryViewModel.getEndDate().value?.run {
                    rewardsRedemptionHistoryViewModel.setFilterEnd(this)
                }
            }
            // Discards any picks made in the panel by restoring the defaults in the LiveData, the
            // fields and the filter.
            R.id.btn_cancel -> {
                AnalyticsTracker.trackScreenAction(
                    "REWARDS_HISTORY_REDEMPTION_CALENDAR_SCREEN",
                    "CANCEL_ACTION"
                )
                requireView().findViewById<View>(ViewIds.view_custom_date).hide()
                resetDateRange()
            }
        }
    }

    /**
     * Called only from the history observer, and only when the response carries redemption data.
     */
    private fun showRedemptionHistory(data: RewardsRedemptionHistoryData) {
        // The adapter holds redemptionList itself and refills it from the response's list, so an
        // empty response empties it instead of appending to it.
        rewardsRedemptionHistoryAdapter.updateHistory(data.redemptionHistoryList)
    }

    /**
     * Does nothing beyond the superclass call. The adapter and the click listeners are not
     * released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
