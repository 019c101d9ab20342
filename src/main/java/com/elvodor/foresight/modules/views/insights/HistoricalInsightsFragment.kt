/*
 * Shows the user's past insights, browsed by day, week or month on a horizontal date slider, with
 * segment tabs only when the region's insights view type is "ALL". Two fragment-scoped ViewModels
 * feed it: InsightsViewModel delivers one latest insight, and HistoricalInsightsViewModel loads
 * insights for a single date or a date range. Both paths end in showInsights, which lists the
 * insights or shows a no-data message, and for daily views may add a consolidated snapshot grid.
 * The chosen day lives in selectedDate, while the chosen week and month live in the ViewModel's
 * startCalendar and endCalendar. The period and pendingInsightData values set by newInstance are
 * read by updateInsightsContent, which clears period after each use.
 */
package com.elvodor.foresight.modules.views.insights

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetHistoricalInsightsResponse
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.Insight
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSlider
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderBuilder
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.insights.adapters.InsightsAdapter
import com.elvodor.foresight.modules.views.insights.adapters.SnapshotAdapter
import com.elvodor.foresight.modules.views.insights.preferences.InsightReadPreferences
import com.elvodor.foresight.modules.views.insights.history.HistoricalInsightsViewModel
import com.elvodor.foresight.modules.views.insights.history.InsightsViewModel
import com.elvodor.foresight.modules.views.insights.snapshot.SnapshotItem
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import app.region.RegionConfigManager
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Most view-touching members dereference view with !!, so they throw if called before onCreateView
 * or after the view is destroyed.
 */
class HistoricalInsightsFragment: BaseFragment() {

    /**
     * Both ViewModels and parentActivity are lateinit and assigned at the start of onViewCreated,
     * so any member that reads them must not run earlier.
     */
    private lateinit var historicalInsightViewModel: HistoricalInsightsViewModel
    private lateinit var insightViewModel: InsightsViewModel
    /**
     * Kept across calls so showDayInsights can update the list in place instead of rebuilding it.
     */
    private var dayInsightsAdapter: InsightsAdapter? = null
    /**
     * Both start at 0, which matches no Calendar day-of-week constant and no day of month, so the
     * consolidated and expand rules stay false until updateSelectedDate records a real date.
     */
    private var selectedDayOfMonth: Int = 0
    private var selectedDayOfWeek: Int = 0
    private lateinit var parentActivity: BaseActivity
    private lateinit var insightsPrefsImpl: InsightReadPreferences
    private var showBackButton: Boolean = false
    /**
     * Frequency string ("daily", "weekly" or "monthly") that picks the initial tab and slider. It
     * can come from newInstance, notification preferences or findBpFrequency, and it is used once.
     */
    private var period: String? = null
    /**
     * Holds the insight passed to newInstance, and is later replaced by each unread insight the
     * live observer receives.
     */
    private var pendingInsightData: InsightData? = null
    private var dateSlider: DateSlider? = null
    /**
     * Compared with other instants only through formatDateDashed, so only the day it falls on
     * matters. It stays 0 until a day is picked or refreshSelectedDateMillis runs.
     */
    var selectedTimeMillis: Long = 0L

    private var selectedDate = Calendar.getInstance()

    private fun setupDaySlider() {
        view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).text =
            getString(R.string.history_insight_last_yesterday)

        // Frequency index 0 marks the daily view. showInsights checks it before deciding whether
        // to show the consolidated block.
        historicalInsightViewModel.frequency.value = 0

        // The slider covers the ten years up to the current moment, so future days cannot be
        // picked.
        val startDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, -10)
        }

        val slider = view!!.findViewById<DateSliderView>(R.id.date_slider_view)

        val builder = DateSliderBuilder(parentActivity, slider)
        builder.setDateRange(startDate, Calendar.getInstance())
        // Landscape shows 9 dates instead of 7 because the screen is wider.
        builder.setVisibleCount(if ((activity?.resources?.configuration?.orientation) == Configuration.ORIENTATION_PORTRAIT) 7 else 9)
        // A clone is passed so the slider cannot change the fragment's own calendar through the
        // shared object.
        builder.setDefaultSelectedDate(selectedDate.clone() as Calendar)
        dateSlider = builder.build()

        view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month)
            .text = historicalInsightViewModel.formatDate("MMMM yyyy", selectedDate)

        // Starts the load for the date that is already selected, because the listener below only
        // fires on later user picks.
        updateSelectedDate(selectedDate)

        dateSlider?.setDateSelectedListener(object : DateSlider.DateSelectedListener {
            override fun onDateSelected(date: Calendar?, position: Int) {
                AnalyticsTracker.trackScreenAction(
                    "HISTORIC_INSIGHT_SCREEN", "HISTORIC_INSIGHT_DAY_SELECTED_ACTION"
                )
                // The slider's Calendar object becomes selectedDate itself rather than a copy, and
                // updateSelectedDate then records its day fields and requests that day's insights.
                date?.let { it: Calendar ->
                    selectedTimeMillis = it.timeInMillis
                }
                selectedDate = date
                updateSelectedDate(date)
            }
        })
    }

    private fun updateConsolidatedVisibility() {
        // Subscribed users get the consolidated block on Mondays, other users on Sundays, and
        // everyone on the 1st of a month. For example, a subscribed user picking Monday the 15th
        // sees a non-monthly snapshot, while Wednesday the 1st gives a monthly one.
        val shouldShow =
            (historicalInsightViewModel.isSubscribed && selectedDayOfWeek == Calendar.MONDAY) ||
                    (!historicalInsightViewModel.isSubscribed && selectedDayOfWeek ==Calendar.SUNDAY) || (selectedDayOfMonth == 1)

        if (shouldShow) {
            view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights).visibility = View.VISIBLE
            updateSnapshot(selectedDayOfMonth == 1)
        } else {
            view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Sets fields directly on the new instance before it is attached, so onViewCreated can
         * read them. Nothing is written to the fragment's arguments.
         */
        fun newInstance(
            showBackButton: Boolean,
            data: InsightData? = null,
            insightTimeFrame: String? = null
        ): HistoricalInsightsFragment =
            HistoricalInsightsFragment().apply {
                this.showBackButton = showBackButton
                this.pendingInsightData = data
                this.period = insightTimeFrame
            }
    }

    private fun updateInsightsContent() {
        // This branch is taken in online mode, or once the live observer has set initialized. It
        // rebuilds the tab and slider UI instead of showing pendingInsightData directly.
        if (isHistoricalMode() || (historicalInsightViewModel.initialized)) {
            // Use the saved period, or the daily view when none is set
            val frequency = period?.let { historicalInsightViewModel.frequencyToIndex(it) } ?: 0
            selectPeriod(frequency)

            // Update tab selection to match the period if available
            period?.let { p ->
                view?.findViewById<CustomSegmentView>(R.id.csv_tab_insights)?.apply {
                    val index = historicalInsightViewModel.frequencyToIndex(p)
                    setPosition(index)
                    refresh()
                }
            }

            // Clear period after using it
            period = null

            // Only this branch shows the date selector. The fallback path below hides it, because
            // it shows a single passed-in insight.
            view!!.findViewById<LinearLayoutCompat>(R.id.ll_date_selector_view).show()
            return
        }

        // An unread passed-in insight is shown as is. A read one shows nothing here and waits for
        // the live observer.
        pendingInsightData?.let { data ->
            if (!data.readStatus) {
                view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).text = getString(R.string.history_insight_last_yesterday)

                // An empty or missing insight list reaches showInsights as an empty list, so the
                // no-data message appears.
                val filteredInsights = if (data.insights.isNullOrEmpty()) {
                    mutableListOf<Insight>()
                } else {
                    historicalInsightViewModel.filterInsights(data.insights)
                }
                showInsights(filteredInsights)}
        } ?: run {
            if (historicalInsightViewModel.initialized) {
                showNoDataMessage()
                historicalInsightViewModel.initialized = false
            }
        }

        // Reached only outside the historical branch, so the slider stays hidden while a single
        // insight is shown.
        view!!.findViewById<LinearLayoutCompat>(R.id.ll_date_selector_view).hide()
    }


    private fun setupSegmentTabs() {
        // Elevation is set to 0 on the activity's root container before the tabs are shown.
        parentActivity.getRootContainer()?.elevation = 0f
        view?.findViewById<CustomSegmentView>(R.id.csv_tab_insights)?.apply {
            show()
            setTabs(
                historicalInsightViewModel.frequencyLabels,
                intArrayOf(R.color.white, R.color.insights_radio_btn_not_selected)
            )
            setViewType(1)
            setCustomPadding(
                resources.getDimensionPixelSize(R.dimen.padding_xsmall),
                resources.getDimensionPixelSize(R.dimen.padding_medium),
                resources.getDimensionPixelSize(R.dimen.padding_xsmall),
                resources.getDimensionPixelSize(R.dimen.padding_medium)
            )
            setTextColor(R.color.selector_insights_tab_text_color)
            setTextSize(R.dimen.selector_insights_text_size)
            // Each tap rebuilds the slider for that position through selectPeriod: 0 is daily, 1
            // is weekly, and any other position is monthly.
            setSegmentClickListener { position -> selectPeriod(position) }
        }
    }


    private fun isHistoricalMode(): Boolean {
        // "Historical mode" is just the ViewModel's isOnline flag. It decides both the content
        // branch above and whether consolidated snapshots are shown.
        return historicalInsightViewModel.isOnline
    }

    /**
     * Observes the latest insight, the historical insight results and the selected date range.
     */
    private fun observeViewModels() {
        //handles live/current insight data
        if (pendingInsightData?.readStatus != false)
        // Registered only when no unread insight was passed in. An unread passed-in insight is
        // handled in onViewCreated.
        insightViewModel.insightData.observe(
            viewLifecycleOwner, Observer<InsightData> { insightData ->
                insightData?.also {
                    parentActivity.hideLoadingIndicator()
                    // Setting initialized makes every later updateInsightsContent call take the
                    // slider-building branch.
                    historicalInsightViewModel.initialized = true
                    if(!it.readStatus) {
                        if (!isHistoricalMode()) {
                            // Offline, any unread live insight resets the selection and rebuilds
                            // the content, before period is read from preferences below.
                            refreshSelectedDateMillis()
                        } else {
                            val date = Date().apply {
                                // In online mode, selectedDate first gets createdDate minus the
                                // ForesightDateUtils offset. The "daily" and null branches below
                                // overwrite it with the raw createdDate.
                                time = it.createdDate - ForesightDateUtils.getTimeZoneOffsetMillis()
                            }
                            selectedDate.time = date
                            // Refreshes only when the selected day is not today, comparing dashed
                            // day strings rather than exact millis.
                            if(ForesightDateUtils.formatDateDashed(selectedTimeMillis) != ForesightDateUtils.formatDateDashed(System.currentTimeMillis())) {
                                refreshSelectedDateMillis()
                            }
                        }
                        // Stored so later updateInsightsContent calls see the newest unread
                        // insight.
                        pendingInsightData = it
                        context?.let { ctx->
                            val date = Date().apply {
                                time = it.createdDate
                            }
                            val prefs = NotificationPreferences(ctx)
                            // The frequency saved with a notification takes priority. When it is
                            // missing or empty, the frequency is derived from the insight itself,
                            // and it may still be null.
                            period = prefs.getNotificationFrequency()
                            if (period.isNullOrEmpty()) {
                                period = historicalInsightViewModel.findBpFrequency(it)
                            }
                            // Each frequency writes the created date into the calendar its slider
                            // reads: selectedDate for days, startCalendar for weeks, endCalendar
                            // for months. Any other string changes nothing here.
                            when (period) {
                                "daily" -> {
                                    selectedDate.time = date
                                    // A refresh happens unless the daily tab is already active on
                                    // the same day. For example, with frequency 0,
                                    // selectedTimeMillis on the 3rd and the insight created on the
                                    // 4th, the day strings differ and the view refreshes.
                                    if (historicalInsightViewModel.frequency.value != 0 || (historicalInsightViewModel.frequency.value == 0 && ForesightDateUtils.formatDateDashed(selectedTimeMillis) != ForesightDateUtils.formatDateDashed(
                                            selectedDate.timeInMillis
                                        ))) {
                                        refreshSelectedDateMillis()
                                    }
                                }

                                "weekly" -> {
                                    historicalInsightViewModel.startCalendar.time = date
                                    refreshSelectedDateMillis()
                                }

                                "monthly" -> {
                                    historicalInsightViewModel.endCalendar.time = date
                                    refreshSelectedDateMillis()
                                }

                                // With no known frequency, offline always refreshes, while online
                                // refreshes only when the selected day differs from the created
                                // day.
                                null -> {
                                    selectedDate.time = date
                                    if (isHistoricalMode() && ForesightDateUtils.formatDateDashed(selectedTimeMillis) != ForesightDateUtils.formatDateDashed(
                                            selectedDate.timeInMillis
                                        )) {
                                        refreshSelectedDateMillis()
                                    } else if (!isHistoricalMode()) {
                                        refreshSelectedDateMillis()
                                    }
                                }
                            }
                            // Clearing the stored frequency means a later insight does not reuse
                            // the value from this notification.
                            prefs.setNotificationFrequency("")
                        }
                    } else if(!isHistoricalMode()) {
                        showNoDataMessage()
                    }
                }
                // Posting null means a recreated view does not handle the same insight again. The
                // resulting null emission skips every branch above.
                if (insightData != null) insightViewModel.insightData.postValue(null)
            })

        // handles historical insights
        historicalInsightViewModel.insightsResult.observe(
            viewLifecycleOwner, Observer<ApiResult<GetHistoricalInsightsResponse>> { result ->
                result.responseBody?.data?.let { data ->
                    showInsights(
                        if (data.isNotEmpty()) historicalInsightViewModel.filterInsights(data.first().insights)
                        else ArrayList()
                    )
                }
                parentActivity.hideLoadingIndicator()
            })

        historicalInsightViewModel.endMillis.observe(viewLifecycleOwner, Observer<Long?> {
            // Only changes to endMillis trigger a load, and both bounds must be set. startMillis
            // is read as it stands when endMillis changes.
            val start = historicalInsightViewModel.startMillis.value ?: return@Observer
            val end = historicalInsightViewModel.endMillis.value ?: return@Observer
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                // The continuation is resumed right after the load starts, so the coroutine completes
                suspendCoroutine<Unit> {
                    loadInsights(start, end)
                    it.resume(Unit)
                }
            }
        })

    }

    private fun initializeContent() {
        // Observers are registered after the first content pass in onViewCreated, so an unread
        // passed-in insight is already shown before live data can arrive.
        observeViewModels()
        if (!isHidden) setupToolbar()
    }

    /**
     * Clears the list, the consolidated block, the heading and the error text before new content
     * arrives. Loading paths call this so stale insights never stay on screen for a new date.
     */
    private fun hideAllInsightViews() {
        view!!.findViewById<RecyclerView>(R.id.rv_day_insights).hide()
        view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights)
            .hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading)
            .hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insights_error)
            .hide()
    }


    private fun setupPeriodSlider(viewType: Int) {
        var periodSlider: DateSlider? = null
        // Like the day slider, the range starts ten years back. The end is moved to the end of the
        // current week or month so the current period can be selected.
        val startDate = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        var endDate = Calendar.getInstance()

        // viewType 1 is weekly with frequency 1, and any other value is monthly with frequency 2.
        // The default date is the ViewModel calendar for that frequency.
        val defaultDate = if (viewType == 1) {
            view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month).text = getString(R.string.historical_insights_week_of_label)
            view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).text = getString(R.string.history_insight_last_week)
            // The end date is moved to this week's Saturday before getWeekEndDate computes the
            // final week end from it.
            endDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            endDate.time = ForesightDateUtils.getWeekEndDate(false, endDate, true)
            historicalInsightViewModel.frequency.value = 1
            historicalInsightViewModel.startCalendar
        } else {
            view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).text = getString(R.string.history_insight_last_month)
            endDate.time = ForesightDateUtils.getMonthEndDate(false, Calendar.getInstance(), true)
            historicalInsightViewModel.frequency.value = 2
            val monthCalendar = historicalInsightViewModel.endCalendar
            view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month).text = historicalInsightViewModel.formatDate("yyyy", monthCalendar)
            monthCalendar
        }

        activity?.let {
            val slider = view!!.findViewById<DateSliderView>(R.id.date_slider_view)
            val builder = DateSliderBuilder(it, slider).apply {
                setDateRange(startDate, endDate)
                // A clone is passed so building the slider does not change the ViewModel calendar.
                setDefaultSelectedDate(defaultDate.clone() as Calendar)
                setViewType(viewType)
                setDateFormat("MMM dd yyyy")
                setMonthFormat("MMMM")
            }
            periodSlider = builder.build()
        }

        periodSlider?.let { slider ->
            slider.getRootView()?.postDelayed({
                slider.setDateSelectedListener(object : DateSlider.DateSelectedListener {
                    override fun onDateSelected(date: Calendar?, position: Int) {
                        hideAllInsightViews()
                        historicalInsightViewModel.onDateSelected(date)
                        date?.let {
                            if (viewType == 1) {
                                // The slider's Calendar object is stored in the ViewModel, so the
                                // chosen week or month survives switching tabs.
                                historicalInsightViewModel.startCalendar = it
                                view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month).text = getString(R.string.historical_insights_week_of_label)
                            } else {
                                historicalInsightViewModel.endCalendar = it
                                view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month).text = historicalInsightViewModel.formatDate("yyyy",it)
                            }
                        }
                    }
                })
                // The ViewModel is given the default date once, so a period is selected even
                // before the user touches the slider.
                historicalInsightViewModel.onDateSelected(defaultDate)
            }, 200L)
        }
    }


    private fun setupToolbar() {
        parentActivity.setupToolbar(false)
        parentActivity.setTitleText(R.string.historical_insights_title)
        getBaseActivity().setupToolbar(false)
        // The home (back) button follows the flag passed to newInstance.
        if (showBackButton) {
            parentActivity.setHomeButtonEnabled(true)
        } else {
            parentActivity.setHomeButtonEnabled(false)
        }
    }


    private fun selectPeriod(position: Int) {
        when (position) {
            0 -> setupDaySlider()
            1 -> setupPeriodSlider(1)
            else -> setupPeriodSlider(2)
        }
        // Runs after the slider setup, so any list left from the previous period is hidden,
        // including one that setupDaySlider's load just started replacing.
        hideAllInsightViews()
    }

    private fun showNoDataMessage() {
        // Besides the analytics event, this leaves only the error text visible and sets it to the
        // no-data string.
        AnalyticsTracker.trackScreenAction("HISTORIC_INSIGHT_SCREEN", "HISTORIC_INSIGHT_ERROR_POP_UP")
        view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights).hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insights_error).show()
        view!!.findViewById<RecyclerView>(R.id.rv_day_insights).hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insights_error).text =
            getString(R.string.historical_insights_no_data)
    }

    private fun refreshSelectedDateMillis() {
        // The zone is reset to the device default before the instant is read, then the content is
        // rebuilt for it.
        selectedDate.timeZone = TimeZone.getDefault()
        selectedTimeMillis = selectedDate.timeInMillis
        updateInsightsContent()

    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // The toolbar is set up only while the fragment is attached to an activity.
        if (isAdded) {
            setupToolbar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_historical_insights,
            container, false
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
            // When the fragment is shown again, insights for the current day are reloaded, which
            // also re-applies the offline check.
            updateSelectedDate(selectedDate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both ViewModels are scoped to this fragment, so they are kept across configuration
        // changes but not shared with other screens.
        historicalInsightViewModel = ViewModelProvider(this)[HistoricalInsightsViewModel::class.java]
        insightViewModel = ViewModelProvider(this)[InsightsViewModel::class.java]
        parentActivity = requireBaseActivity()
        insightsPrefsImpl = InsightReadPreferences(parentActivity)
        // Tabs appear only when the region's view type is "ALL". Otherwise the tab view keeps its
        // layout default and only the slider chosen by updateInsightsContent is used.
        if (RegionConfigManager.getInsightsViewType() == "ALL") {
            setupSegmentTabs()
        }
        // An unread passed-in insight is shown at once without loading. A read one, or none at
        // all, triggers a fresh load of the latest insight.
        pendingInsightData?.let { data ->
            if (!data.readStatus) {
                val date = Date().apply {
                    time = data.createdDate
                }

                // Here an explicit period wins over the insight's own frequency. The preference
                // lookup in the observer is not used on this path.
                val frequency = period ?: historicalInsightViewModel.findBpFrequency(data)
                when (frequency) {
                    "daily" -> {
                        selectedDate.time = date
                    }

                    "weekly" -> {
                        historicalInsightViewModel.startCalendar.time = date
                    }

                    "monthly" -> {
                        historicalInsightViewModel.endCalendar.time = date
                    }
                }
                updateInsightsContent()
            } else {
                updateInsightsContent()
                insightViewModel.loadInsights(this)
            }
            initializeContent()
        } ?: run {
            // With nothing passed in, the loading indicator stays up until the live observer or a
            // historical result hides it.
            parentActivity.showLoadingIndicator()
            updateInsightsContent()
            insightViewModel.loadInsights(this)
            initializeContent()
        }
    }

    private fun updateSelectedDate(dateSelected: Calendar?) {
        hideAllInsightViews()

        dateSelected?.let { calendar ->
            calendar.timeZone = TimeZone.getDefault()
            // These two values drive the consolidated-block rule and the list's expand rule. They
            // are taken after the zone is reset to the device default.
            selectedDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            selectedDayOfWeek = calendar[Calendar.DAY_OF_WEEK]

            view!!.findViewById<AppCompatTextView>(R.id.tv_selected_month)
                .text = historicalInsightViewModel.formatDate("MMMM yyyy", calendar)

            // Offline, a full-screen dialog appears and no load starts, so the views hidden above
            // stay hidden.
            if (!parentActivity.isNetworkAvailable) {
                val errorMessage = getString(R.string.sign_in_no_network_error)
                parentActivity.showFullScreenDialog(errorMessage, null)
            } else {
                parentActivity.showLoadingIndicator()
                historicalInsightViewModel.loadInsightsForDate(calendar.timeInMillis, viewLifecycleOwner)
                // Marks insights as updated each time a load is requested, whatever its result.
                insightsPrefsImpl.setInsightUpdated(true)
            }
        }
    }

    private fun updateSnapshot(isMonthly:Boolean){
        // The title depends on whether the 1st of the month is selected. The range start is chosen
        // the same way, with getRangeStart given isMonthly.
        view!!.findViewById<AppCompatTextView>(R.id.tv_snapshot_title).text = historicalInsightViewModel.formatSnapshotTitle(selectedDate,selectedDayOfMonth == 1)
        val calendarStart = historicalInsightViewModel.getRangeStart(selectedDate, isMonthly)
        val calendarEnd = historicalInsightViewModel.getRangeEnd(selectedDate)
        val items = mutableListOf<SnapshotItem>()

        // Each metric is added only when the ViewModel returns a non-null value for the range, so
        // the grid holds between zero and three cards.
        val progress = historicalInsightViewModel.formatRatio(parentActivity, calendarStart, calendarEnd)
        progress?.let {
            items.add(
                SnapshotItem(
                    imageScr = ContextCompat.getDrawable(parentActivity, 2131231004),
                    value = it,
                    info = getString(R.string.bp_average_label),
                    bgColor = R.color.insights_bp_accent
                )
            )
        }

        historicalInsightViewModel.formatStepsProgress(calendarStart, calendarEnd)?.let {
            items.add(
                SnapshotItem(
                    imageScr = ContextCompat.getDrawable(parentActivity, R.drawable.ic_activity_white),
                    value = it,
                    info = getString(R.string.historical_insights_snapshot_info_activity),
                    bgColor = R.color.insights_activity_accent
                )
            )
        }

        historicalInsightViewModel.formatWeight(calendarStart, calendarEnd)?.let {
            items.add(
                SnapshotItem(
                    imageScr = ContextCompat.getDrawable(parentActivity, 2131231959),
                    value = it,
                    info = getString(R.string.historical_insights_snapshot_info_weight),
                    bgColor = R.color.insights_weight_accent
                )
            )
        }

        // With no metrics at all, the block is hidden even though the visibility rule asked for
        // it.
        if (items.isEmpty()) {
            view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights).visibility = View.GONE
            return
        }
        // A two-column grid whose column spans come from the adapter. Nested scrolling is turned
        // off here, as it is for the day list.
        val layoutManager = GridLayoutManager(parentActivity, 2)
        val adapter = SnapshotAdapter(parentActivity, items)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        view!!.findViewById<RecyclerView>(R.id.rv_overview_snapshot).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_overview_snapshot).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.rv_overview_snapshot).adapter = adapter
    }

    private fun showInsights(filteredInsights: List<Insight>) {
        // The empty-list path runs first. The consolidated check below can then show the block
        // again next to the no-data message.
        if (filteredInsights.isEmpty()) {
            showNoDataMessage()
        } else {
            showDayInsights(filteredInsights)
        }

        // Consolidated snapshots apply only to daily views: the "DAILY" region type, or "ALL" with
        // the day tab active. They also require online mode.
        if ((RegionConfigManager.getInsightsViewType() == "DAILY")
            || ((RegionConfigManager.getInsightsViewType() == "ALL") && historicalInsightViewModel.frequency.value == 0)) {
            if (isHistoricalMode()) updateConsolidatedVisibility()
        }
    }

    private fun showDayInsights(filteredInsights: List<Insight>) {
        // Hides the consolidated block and the error text. showInsights decides the block's
        // visibility again after this returns.
        view!!.findViewById<LinearLayoutCompat>(R.id.ll_consolidated_insights).hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insights_error).hide()
        view!!.findViewById<AppCompatTextView>(R.id.tv_insight_heading).show()

        view!!.findViewById<RecyclerView>(R.id.rv_day_insights).show()
        // The adapter is created once per view, then updated in place. The expand rule is the same
        // as the consolidated visibility rule.
        if (dayInsightsAdapter == null || view!!.findViewById<RecyclerView>(R.id.rv_day_insights).adapter == null) {
            val shouldExpand =
                (historicalInsightViewModel.isSubscribed && selectedDayOfWeek == Calendar.MONDAY) ||
                        (!historicalInsightViewModel.isSubscribed && selectedDayOfWeek ==Calendar.SUNDAY) || (selectedDayOfMonth == 1)
            dayInsightsAdapter = InsightsAdapter(
                parentActivity, historicalInsightViewModel, filteredInsights, selectedDate, shouldExpand,isHistoricalMode())
            view!!.findViewById<RecyclerView>(R.id.rv_day_insights).layoutManager =
                LinearLayoutManager(parentActivity)
            view!!.findViewById<RecyclerView>(R.id.rv_day_insights).isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.rv_day_insights).adapter = dayInsightsAdapter
        } else {
            val expand = (historicalInsightViewModel.isSubscribed && selectedDayOfWeek == Calendar.MONDAY) ||
                    (!historicalInsightViewModel.isSubscribed && selectedDayOfWeek ==Calendar.SUNDAY) || (selectedDayOfMonth == 1)

            dayInsightsAdapter!!.updateInsights(filteredInsights, selectedDate, expand, isHistoricalMode())
        }
    }

    private fun loadInsights(startMillis: Long, endMillis: Long) {
        // Offline, a dialog appears instead of a load, so no loading indicator is shown.
        if (!parentActivity.isNetworkAvailable){
            val errorMessage = getString(R.string.sign_in_no_network_error)
            parentActivity.showFullScreenDialog(errorMessage, null)
        } else {
            // Without historic-insights access the range request is skipped, the loading indicator
            // is not shown and the views stay hidden.
            if ((RegionConfigManager.hasHistoricInsightsAccess())){
                parentActivity.showLoadingIndicator()
                historicalInsightViewModel.loadInsightsForRange(startMillis, endMillis, viewLifecycleOwner)
                insightsPrefsImpl.setInsightUpdated(true)
            }
        }
    }
}
