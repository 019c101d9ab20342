/*
 * Shows a user's past health insights, either per day through a date slider or per week or month
 * through a period slider chosen in a segment control. It reacts to whatever opened it: an unread
 * insight, a read one or none. Each path ends in resetDateAndRefresh, then applyInsightState,
 * which builds the slider for the chosen segment; picking a date starts a fetch in
 * HistoricalInsightViewModel. Results come back through LiveData observers registered in
 * observeViewModels and are drawn by displayInsights as a list, a consolidated snapshot grid or an
 * error text. selectedDate, startMillis, dayOfMonth, dayOfWeek and notificationFrequency are
 * shared mutable state read across these steps, so both view models must be obtained in
 * onViewCreated before any of them run.
 */
package com.elvodor.foresight.view.module.premiumfeatures.historicalinsights

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights.Insight
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights.InsightData
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

import jd.AppUtils
import jd.DateUtils
import nb.FragmentHistoricalInsightsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import oi.SnapshotInfo
import pi.ConsolidatedInsightsAdapter
import pi.InsightAdapter
import ql.DateSliderBuilder
import ql.DateSliderController
import rc.InsightsPrefsImpl
import rc.NotificationPrefs
import ri.HistoricalInsightViewModel
import ri.InsightViewModel
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import com.elvodor.omronconnect.R

/**
 * Both view models are scoped to this fragment through ViewModelProvider(this), so their LiveData
 * and selected week or month dates outlive a recreated view but not the fragment.
 */
class HistoricalInsightsFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding access outside that
     * window throws through the getter below.
     */
    private var _binding: FragmentHistoricalInsightsBinding? = null
    private lateinit var insightViewModel: InsightViewModel
    private lateinit var historicalInsightViewModel: HistoricalInsightViewModel
    /**
     * Decides in updateToolbar whether the back button is shown.
     */
    private var fromPremiumFeatures: Boolean = false
    private lateinit var parentActivity: BaseActivity
    private lateinit var insightsPrefsImpl: InsightsPrefsImpl
    /**
     * The insight the screen was opened with, or the latest unread one stored by the
     * latest-insight observer; applyInsightState shows it directly when historical insights are
     * disabled.
     */
    private var insightData: InsightData? = null
    /**
     * Held only for the daily slider; the weekly and monthly sliders built in showPeriodRange are
     * local and reached only through their delayed listener.
     */
    private var dateSliderController: DateSliderController? = null
    private var consolidatedInsightsAdapter: ConsolidatedInsightsAdapter? = null
    /**
     * Holds "daily", "weekly" or "monthly" when set; applyInsightState uses it once to pick a
     * segment and then clears it to null.
     */
    private var notificationFrequency: String? = null
    /**
     * The day shown in the daily view, starting at the current moment. The slider listener
     * replaces it, while other paths change its time in place; the consolidated title and range
     * and the day-insights adapter all read it.
     */
    private var selectedDate = Calendar.getInstance()
    /**
     * Time of the last reset or slider pick; the latest-insight observer compares its day with
     * another day through DateUtils.formatDay to decide whether a reset is needed.
     */
    private var startMillis = 0L
    /**
     * dayOfMonth and dayOfWeek are copied from the calendar last passed to onDateChanged and
     * decide whether the consolidated weekly or monthly snapshot applies.
     */
    private var dayOfMonth: Int = 0
    private var dayOfWeek: Int = 0
    private val binding get() = _binding!!

    companion object {
        /**
         * Sets the fields directly on the new instance, so they live only in this object and not
         * in the arguments Bundle.
         */
        fun newInstance(
            fromPremiumFeatures: Boolean,
            insightData: InsightData? = null,
            notificationFrequency: String? = null
        ): HistoricalInsightsFragment {
            return HistoricalInsightsFragment().apply {
                this.fromPremiumFeatures = fromPremiumFeatures
                this.insightData = insightData
                this.notificationFrequency = notificationFrequency
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false, because the fragment manager attaches the returned
        // root itself.
        _binding = FragmentHistoricalInsightsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; later observers are tied to
        // viewLifecycleOwner, so they stop before this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historicalInsightViewModel = ViewModelProvider(this)
            .get(HistoricalInsightViewModel::class.java)
        insightViewModel =
            ViewModelProvider(this).get(InsightViewModel::class.java)

        parentActivity = requireBaseActivity()

        insightsPrefsImpl = InsightsPrefsImpl(parentActivity)
        // When an arguments Bundle exists, its value replaces any frequency set by newInstance,
        // including with null when the key is absent.
        arguments?.let { notificationFrequency = it.getString("NOTIFICATION_FREQUENCY") }

        // A hidden fragment skips this; onHiddenChanged refreshes the menu when it becomes
        // visible.
        if (!isHidden)
            refreshLockScreenMenu()

        // The segment control is set up only when the insight frequency flag is "ALL" and the view
        // model allows more than one frequency; otherwise only the daily slider is used.
        val isAllFreq = FeatureFlags.getInsightFrequency() == "ALL"
        if (isAllFreq && historicalInsightViewModel.isMultiFrequencyEnabled()) {
            setupSegmentControl()
        }
        // Three entry paths. An unread insight moves the stored date for its frequency to the
        // insight's creation time before refreshing; a read insight refreshes and asks for the
        // latest insight; no insight refreshes only for users with premium access.
        insightData?.let { data ->
            if (!data.readStatus) {
                // The date is set through time in milliseconds taken from the insight's
                // createdDate.
                val insightDate = java.util.Date()
                insightDate.time = data.createdDate
                // A frequency passed in takes precedence over one derived from the insight itself.
                val freq = notificationFrequency ?: historicalInsightViewModel.getFrequency(data)
                freq?.let {
                    // The when has no else, so an unknown frequency leaves every stored date
                    // unchanged but still logs a screen name below.
                    when (it) {
                        "daily" -> {
                            selectedDate.time = insightDate
                        }

                        "weekly" -> {
                            historicalInsightViewModel.getSelectedWeekDate().time = insightDate
                        }

                        "monthly" -> {
                            historicalInsightViewModel.getSelectedMonthDate().time = insightDate
                        }
                    }
                    // Every value other than "daily" and "weekly" logs the monthly screen name.
                    val screenName =
                        if (it == "daily") "HISTORIC_INSIGHT_DAILY_SCREEN"
                        else if (it == "weekly") "HISTORIC_INSIGHT_WEEKLY_SCREEN"
                        else "HISTORIC_INSIGHT_MONTHLY_SCREEN"
                    AnalyticsTracker.logScreen(screenName)

                }
                resetDateAndRefresh()
            } else {
                resetDateAndRefresh()
                // The result arrives through the latest-insight observer registered in
                // observeViewModels.
                insightViewModel.loadLatestInsight(this)
            }
        } ?: run {
            if (historicalInsightViewModel.hasPremiumAccess()) {
                parentActivity.showLoading()
                resetDateAndRefresh()
                // Besides the refresh, this explicitly asks for daily insights for selectedDate.
                onDateChanged(selectedDate)
            }
        }
        // Runs after the date set-up above so the observers and toolbar work with the chosen
        // dates.
        initializeView()
    }


    override fun onViewReady() {
        super.onViewReady()
        // onViewReady can run when the fragment is no longer attached; touching the host activity
        // then would fail.
        if (isAdded)
            updateToolbar()
    }

    private fun initializeView() {
        observeViewModels()
        if (!isHidden)
            updateToolbar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateToolbar()


            // A null view type counts as a period view here; the stored range is fetched again
            // only when both start and end dates are set, while the daily view re-fetches for
            // selectedDate.
            if (historicalInsightViewModel.getViewTypeLiveData().value != 0) {
                historicalInsightViewModel.getStartDateLiveData().value?.let { start ->
                    historicalInsightViewModel.getEndDateLiveData().value?.let { end ->
                        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                            fetchInsights(start, end)
                        }
                    }
                }
            } else {
                onDateChanged(selectedDate)
            }
            refreshLockScreenMenu()
        }
    }

    /**
     * Called by the daily slider listener before selectedDate is replaced, so startMillis tracks
     * the picked day.
     */
    fun updateStartMillis(millis: Long) {
        startMillis = millis
    }

    private fun updateToolbar() {
        parentActivity.configureToolbar(false)
        parentActivity.setActionBar(R.string.historical_insights_title)
        parentActivity.getToolbarTitle()?.let { AppUtils.applyHeadingStyle(it) }
        getHostActivity().configureToolbar(false)
        // The back button is shown only when the screen was opened from the premium features area.
        if (fromPremiumFeatures) {
            parentActivity.showBackButton(true)
        } else {
            parentActivity.showBackButton(false)
        }
    }

    private fun refreshLockScreenMenu() {
        // The lock-screen menu is updated only when hosted by HomeActivity; other hosts are left
        // alone.
        if (parentActivity is HomeActivity) {
            (parentActivity as HomeActivity).updateLockScreen(
                historicalInsightViewModel.hasPremiumAccess(),
                LockScreenMenuName.INSIGHTS
            )
        }
    }

    /**
     * Fetches the insights for a start and end time. Online with insight sync enabled, it shows
     * loading, asks the view model for the range and marks insights as fetched; online with sync
     * disabled it does nothing at all; offline it shows the no-network dialog.
     */
    private fun fetchInsights(start: Long, end: Long) {
        if (NetworkUtils.isNetworkAvailable(parentActivity)) {
            if (FeatureFlags.isInsightsSyncEnabled()) {
                parentActivity.showLoading()
                // Results arrive through the getHistoricalInsights observer, which also hides the
                // loading indicator.
                historicalInsightViewModel.fetchHistoricalInsights(start, end, this.viewLifecycleOwner)
                insightsPrefsImpl.setInsightsFetched(true)
            }
        } else {
            val message = getString(R.string.sign_in_no_network_error)
            parentActivity.showNoInternetDialog(message, null)
        }
    }

    private fun observeViewModels() {
        // The latest-insight observer exists only when the fragment was opened without an unread
        // insight.
        if (insightData?.readStatus != false) {
            // The observer resets the LiveData to null after each value, so a value is handled
            // once; the null it posts reaches this observer again and is skipped by the let.
            insightViewModel.getLatestInsight().observe(viewLifecycleOwner) { insightData ->
                insightData?.let { data ->
                    parentActivity.hideLoading()
                    // Marks an insight as received so applyInsightState can show the error state
                    // once when there is nothing to display.
                    historicalInsightViewModel.setInsightReceived(true)
                    if (!data.readStatus) {
                        if (!isInsightsEnabled()) {
                            resetDateAndRefresh()
                        } else {
                            // The selected day becomes the day before creation. For example,
                            // createdDate X gives X minus DateUtils.getDayInMillis().
                            val date = Date()
                            date.time =
                                data.createdDate - DateUtils.getDayInMillis()
                            selectedDate.time = date

                            val selectedDay = DateUtils.formatDay(startMillis)
                            val currentDay =
                                DateUtils.formatDay(System.currentTimeMillis())
                            // A refresh runs only when the last selected day differs from today's
                            // day.
                            if (selectedDay != currentDay) {
                                resetDateAndRefresh()
                            }
                        }
                        // Stored so applyInsightState can show this insight when historical
                        // insights are disabled.
                        this.insightData = data
                        val date = Date()
                        date.time =
                            data.createdDate
                        context?.let { ctx ->
                            notificationFrequency =
                                NotificationPrefs(
                                    ctx
                                ).getNotificationFrequency()

                            // An empty string counts as unset, so the frequency then comes from
                            // the insight itself.
                            if (notificationFrequency.isNullOrEmpty())
                                notificationFrequency =
                                    historicalInsightViewModel.getFrequency(data)
                            notificationFrequency?.let {
                                when (it) {

                                    "daily" -> {
                                        selectedDate.time = date
                                        // In the daily view, a refresh happens only when
                                        // startMillis lies on a different day from the new
                                        // selectedDate; a period view always refreshes.
                                        if (historicalInsightViewModel.getViewTypeLiveData().value == 0) {
                                            if (historicalInsightViewModel.getViewTypeLiveData().value == 0) {
                                                if (DateUtils.formatDay(
                                                        startMillis
                                                    ) != DateUtils.formatDay(
                                                        selectedDate.timeInMillis
                                                    )
                                                ) {
                                                    resetDateAndRefresh()
                                                }
                                            }
                                        } else {
                                            resetDateAndRefresh()
                                        }


                                    }

                                    "weekly" -> {
                                        // Weekly and monthly insights move the stored period date
                                        // to the creation time and always refresh.
                                        historicalInsightViewModel.getSelectedWeekDate().time = date
                                        resetDateAndRefresh()
                                    }

                                    "monthly" -> {
                                        historicalInsightViewModel.getSelectedMonthDate().time = date
                                        resetDateAndRefresh()
                                    }

                                    else -> {}
                                }
                            } ?: run {
                                // With no frequency at all, a refresh runs when insights are
                                // disabled, or when they are enabled and the day differs from
                                // startMillis.
                                selectedDate.time = date
                                if ((isInsightsEnabled() &&
                                            DateUtils.formatDay(
                                                startMillis
                                            ) != DateUtils.formatDay(
                                                selectedDate.timeInMillis
                                            )) || (!isInsightsEnabled())
                                ) {
                                    resetDateAndRefresh()
                                }
                            }
                            // Clearing the stored frequency to an empty string means a later
                            // insight falls back to its own frequency through the isNullOrEmpty
                            // check above.
                            NotificationPrefs(
                                ctx
                            ).setNotificationFrequency("")
                        }

                    } else {
                        // Only with historical insights disabled does a read latest insight show
                        // the error text.
                        if (!isInsightsEnabled()) {
                            showErrorState()
                        }
                    }
                }
                insightViewModel.getLatestInsight().postValue(null)
            }
        }

        // Only the first element's insights are displayed; an empty list becomes an empty insight
        // list, which displayInsights turns into the error state. Loading is hidden even when
        // there is no content.
        historicalInsightViewModel.getHistoricalInsights().observe(viewLifecycleOwner) { response ->
            response.getContent()?.let {
                it.data?.let { insightDataList ->
                    val consolidatedData = if (insightDataList.isNotEmpty()) {
                        historicalInsightViewModel.filterInsights(insightDataList[0].insights)
                    } else {
                        ArrayList<Insight>()
                    }
                    displayInsights(consolidatedData)
                }
            }
            parentActivity.hideLoading()
        }

        // Observed with viewLifecycleOwner. Each change fetches for the current start and end
        // values, and nothing is fetched until a start date is set. With no view, the launch is
        // skipped.
        historicalInsightViewModel.getEndDateLiveData().observe(viewLifecycleOwner) { endDate ->
            historicalInsightViewModel.getStartDateLiveData().value?.let { startDate ->
                historicalInsightViewModel.getEndDateLiveData().value?.let { end ->
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                        // The continuation is resumed once the fetch starts; results arrive through LiveData
                        suspendCoroutine<Unit> {
                            // Reads start and end from the LiveData values at call time, not from
                            // the emitted endDate parameter.
                            fetchInsights(startDate, end)
                            it.resume(Unit)
                        }
                    }
                }
            }
        }
    }

    /**
     * The single check, delegated to the view model, behind every enabled or disabled branch in
     * this fragment.
     */
    private fun isInsightsEnabled() = historicalInsightViewModel.isHistoricalInsightsEnabled()

    /**
     * Chooses what the screen shows. When historical insights are enabled, it opens the segment
     * for the pending frequency, or segment 0 (daily) when there is none, and shows the date
     * selector. Otherwise it shows the stored unread insight, or the error state once after an
     * insight was received, and hides the date selector.
     */
    private fun applyInsightState() {
        if (isInsightsEnabled()) {
            val index = notificationFrequency?.let {
                historicalInsightViewModel.getSegmentIndex(it)
            } ?: 0
            onSegmentSelected(index)
            notificationFrequency?.let {
                // The segment view is moved to the same index so its highlight matches the content
                // built by onSegmentSelected.
                binding.segmentView.setPosition(
                    historicalInsightViewModel.getSegmentIndex(it)
                )
                binding.segmentView.refreshSelection()
            }
            // Clearing the frequency makes later refreshes fall back to segment 0.
            notificationFrequency = null
            ViewUtils.visible(binding.llDateSelectorView)
        } else {
            insightData?.let { data ->
                if (!data.readStatus) {
                    binding.tvInsightHeading.text = getString(R.string.history_insight_last_yesterday)
                    binding.tvInsightHeading.contentDescription =
                        getString(R.string.history_insight_last_yesterday)
                    val consolidatedData = if (!data.insights.isNullOrEmpty()) {
                        historicalInsightViewModel.filterInsights(data.insights)
                    } else {
                        ArrayList<Insight>()
                    }
                    displayInsights(consolidatedData)
                }
            } ?: run {
                if (historicalInsightViewModel.isInsightReceived()) {
                    showErrorState()
                    // Resetting the flag limits the error to one showing per received insight.
                    historicalInsightViewModel.setInsightReceived(false)
                }
            }
            ViewUtils.gone(binding.llDateSelectorView)
        }
    }

    /**
     * Shows the segment control with the view model's titles and routes each tap to
     * onSegmentSelected. The app bar elevation is set to zero when an app bar exists.
     */
    private fun setupSegmentControl() {
        val parent = parentActivity.getAppBar()
        parent?.elevation = 0f
        binding.segmentView.apply {
            ViewUtils.visible(this)
            setSegments(
                historicalInsightViewModel.getSegmentTitles(),
                intArrayOf(com.evdabex.alivecorkitlite.R.color.white, R.color.insights_radio_btn_not_selected)
            )
            setViewType(1)
            setSegmentPadding(
                resources.getDimensionPixelSize(R.dimen.padding_xsmall),
                resources.getDimensionPixelSize(R.dimen.padding_medium),
                resources.getDimensionPixelSize(R.dimen.padding_xsmall),
                resources.getDimensionPixelSize(R.dimen.padding_medium)
            )
            setTextColor(R.color.selector_insights_tab_text_color)
            setTextSize(R.dimen.selector_insights_text_size)
            setSegmentClickListener { position -> onSegmentSelected(position) }
        }
    }

    /**
     * Builds the daily slider over the last ten years up to now and fetches for selectedDate. View
     * type 0 is set first, so displayInsights and onHiddenChanged treat later results as daily.
     */
    private fun showDefaultRange() {

        binding.tvInsightHeading.text = getString(R.string.history_insight_last_yesterday)
        binding.tvInsightHeading.contentDescription = getString(R.string.history_insight_last_yesterday)
        historicalInsightViewModel.getViewTypeLiveData().value = 0

        val startDate = Calendar.getInstance().apply {

            add(Calendar.YEAR, -10)
        }

        // Build calendar with specified date range and view configuration
        dateSliderController =
            DateSliderBuilder(parentActivity, binding.dateSliderView)
                .setDateRange(
                    startDate, Calendar.getInstance()
                )
                .setVisibleDateCount(
                    // Display 7 dates in portrait mode, 9 otherwise
                    if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) 7 else 9
                )
                .setSelectedDate(selectedDate.clone() as Calendar) // Pre-select the current selection
                .build()
        binding.tvSelectedPeriod.text = historicalInsightViewModel.formatDate("MMMM yyyy", selectedDate)
        binding.tvSelectedPeriod.contentDescription = historicalInsightViewModel.formatDate("MMMM yyyy", selectedDate)
        // Starts the fetch for the pre-selected day without waiting for a tap on the slider.
        onDateChanged(selectedDate)
        dateSliderController?.setOnDateSelectedListener(object : DateSliderController.OnDateSelectedListener {
            override fun onDateSelected(calendar: Calendar?, position: Int) {
                // Load data for newly selected date
                AnalyticsTracker.logEvent(
                    "HISTORIC_INSIGHT_SCREEN",
                    "HISTORIC_INSIGHT_DAY_SELECTED_ACTION"
                )
                // A null calendar leaves startMillis unchanged but is still stored and passed to
                // onDateChanged, which then only hides the insight views.
                calendar?.let {
                    updateStartMillis(it.timeInMillis)
                }
                selectedDate = calendar
                onDateChanged(calendar)
            }
        })
    }

    /**
     * Builds the week slider for viewType 1 or the month slider for anything else, ranging from
     * ten years ago to a period end. It sets view type 1 or 2 so other code knows a period is
     * shown, and preselects the view model's stored week or month date.
     */
    private fun showPeriodRange(viewType: Int) {
        val startDate = Calendar.getInstance().apply {

            add(Calendar.YEAR, -10)
        }

        var endDate = Calendar.getInstance()
        val currentDisplayDate: Calendar

        if (viewType == 1) {
            binding.tvSelectedPeriod.text = getString(R.string.historical_insights_week_of_label)
            binding.tvSelectedPeriod.contentDescription = getString(R.string.historical_insights_week_of_label)
            binding.tvInsightHeading.text = getString(R.string.history_insight_last_week)
            binding.tvInsightHeading.contentDescription = getString(R.string.history_insight_last_week)
            // Calendar.set with DAY_OF_WEEK moves within the current week, whose first day depends
            // on the calendar's locale.
            endDate.set(
                Calendar.DAY_OF_WEEK,
                Calendar.SATURDAY
            ) // Move to the Saturday of the current week
            endDate = DateUtils.normalizeDate(endDate)
            historicalInsightViewModel.getViewTypeLiveData().value = 1
            currentDisplayDate = historicalInsightViewModel.getSelectedWeekDate()
        } else {
            binding.tvInsightHeading.text = getString(R.string.history_insight_last_month)
            binding.tvInsightHeading.contentDescription = getString(R.string.history_insight_last_month)
            val lastMonth =
                DateUtils.getMonthBoundary(false, Calendar.getInstance(), true)
            // The month slider ends at the Date returned by DateUtils.getMonthBoundary for the
            // current moment.
            endDate.time = lastMonth
            historicalInsightViewModel.getViewTypeLiveData().value = 2
            currentDisplayDate = historicalInsightViewModel.getSelectedMonthDate()
            binding.tvSelectedPeriod.text = historicalInsightViewModel.formatDate("yyyy", currentDisplayDate)
            binding.tvSelectedPeriod.contentDescription =
                historicalInsightViewModel.formatDate("yyyy", currentDisplayDate)
        }

        // With no attached activity no slider is built, and no listener is posted below.
        val dateSlider = activity?.let { activity ->
            DateSliderBuilder(
                activity,
                binding.dateSliderView
            )
                .setDateRange(
                    startDate,
                    endDate
                )
                .setSelectedDate(currentDisplayDate.clone() as Calendar)
                .setViewType(viewType)
                .setDateFormat("MMM dd yyyy")
                .setMonthFormat("MMMM")
                .build()
        }


        // Delay attaching the click listener until the UI is ready
        if (dateSlider != null) {
            // Both the listener and the initial setSelectedPeriod run 200 ms later; selections
            // made before then are not reported, and a null container means neither ever runs.
            dateSlider.getContainer()?.postDelayed({
                dateSlider.setOnDateSelectedListener(object : DateSliderController.OnDateSelectedListener {
                    override fun onDateSelected(dateToDisplay: Calendar?, position: Int) {
                        // Each pick clears the current insights and hands the period, even a null
                        // one, to the view model; only a non-null pick updates the stored week or
                        // month and the label.
                        hideInsightViews()
                        historicalInsightViewModel.setSelectedPeriod(dateToDisplay)
                        if (dateToDisplay != null) {
                            if (viewType == 1) {
                                historicalInsightViewModel.setSelectedWeekDate(dateToDisplay)
                                binding.tvSelectedPeriod.text =
                                    getString(R.string.historical_insights_week_of_label)
                                binding.tvSelectedPeriod.contentDescription =
                                    getString(R.string.historical_insights_week_of_label)
                            } else {
                                historicalInsightViewModel.setSelectedMonthDate(dateToDisplay)
                                binding.tvSelectedPeriod.text =
                                    historicalInsightViewModel.formatDate("yyyy", dateToDisplay)
                                binding.tvSelectedPeriod.contentDescription =
                                    historicalInsightViewModel.formatDate("yyyy", dateToDisplay)
                            }
                        }
                    }
                })
                historicalInsightViewModel.setSelectedPeriod(currentDisplayDate)
            }, 200L)
        }
    }

    private fun onDateChanged(calendar: Calendar?) {
        // Clears the previous results before any fetch, so an offline or non-premium pick leaves
        // an empty area.
        hideInsightViews()
        if (calendar != null) {
            // The passed calendar itself is switched to the default time zone before its day
            // fields are read.
            calendar.timeZone = TimeZone.getDefault()
            // Stored before the fetch so updateConsolidatedVisibility and showInsightList see the
            // day of this request when results arrive.
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            binding.tvSelectedPeriod.text = historicalInsightViewModel.formatDate("MMMM yyyy", calendar)
            binding.tvSelectedPeriod.contentDescription =
                historicalInsightViewModel.formatDate("MMMM yyyy", calendar)
            // Without premium access only the labels change and nothing is fetched.
            if (historicalInsightViewModel.hasPremiumAccess()) {
                if (NetworkUtils.isNetworkAvailable(parentActivity)) {
                    parentActivity.showLoading()
                    historicalInsightViewModel.fetchDailyInsights(calendar.timeInMillis, viewLifecycleOwner)
                    insightsPrefsImpl.setInsightsFetched(true)
                } else {
                    val message = getString(R.string.sign_in_no_network_error)
                    parentActivity.showNoInternetDialog(message, null)
                }
            }
        }
    }

    /**
     * Shows the list or the error text. Consolidated snapshots are considered when the insight
     * frequency flag is "DAILY" with insights enabled, or "ALL" with the daily view (type 0) and
     * insights enabled; any other flag value never shows them.
     */
    private fun displayInsights(consolidatedData: List<Insight>) {
        if (consolidatedData.isEmpty()) {
            showErrorState()
        } else {
            showInsightList(consolidatedData)
        }
        if (FeatureFlags.getInsightFrequency() == "DAILY") {
            if (isInsightsEnabled()) {
                updateConsolidatedVisibility()
            }
        } else if (FeatureFlags.getInsightFrequency() == "ALL") {
            if (historicalInsightViewModel.getViewTypeLiveData().value == 0) {
                if (isInsightsEnabled()) {
                    updateConsolidatedVisibility()
                }
            }
        }
    }

    private fun updateConsolidatedVisibility() {
        // Shows the snapshot on the first day of a week, Monday or Sunday depending on the view
        // model's setting, or on the first of a month. For example, a Tuesday the 1st is shown and
        // treated as monthly, while a Monday the 15th with Monday weeks is shown as weekly.
        if ((historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.MONDAY) || (!historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.SUNDAY) || dayOfMonth == 1) {
            binding.llConsolidatedInsights.visibility = View.VISIBLE
            showConsolidatedInsights(dayOfMonth == 1)
        } else {
            binding.llConsolidatedInsights.visibility = View.GONE
        }
    }

    /**
     * Index 0 selects the daily slider, 1 the week slider, and every other index the month slider.
     */
    private fun onSegmentSelected(index: Int) {
        when (index) {
            0 -> showDefaultRange()
            1 -> showPeriodRange(1)
            else -> showPeriodRange(2)
        }
        // Runs after the slider set-up, so any results displayed synchronously during it are
        // hidden again.
        hideInsightViews()
    }

    private fun hideInsightViews() {
        ViewUtils.gone(binding.rvDayInsights)
        ViewUtils.gone(binding.llConsolidatedInsights)
        ViewUtils.gone(binding.tvInsightHeading)
        ViewUtils.gone(binding.tvInsightsError)
    }

    /**
     * The title uses dayOfMonth == 1 directly while the range start uses the monthly argument;
     * from updateConsolidatedVisibility both agree. The range runs from getRangeStart to
     * getRangeEnd around selectedDate.
     */
    private fun showConsolidatedInsights(monthly: Boolean) {

        binding.tvConsolidatedTitle.text = historicalInsightViewModel.getConsolidatedTitle(
            selectedDate,
            dayOfMonth == 1,
            ForesightApplication.getInstance()
        )
        binding.tvConsolidatedTitle.contentDescription =
            historicalInsightViewModel.getConsolidatedTitle(
                selectedDate,
                dayOfMonth == 1,
                ForesightApplication.getInstance()
            )

        val dateRange = historicalInsightViewModel.getRangeStart(
            selectedDate, monthly
        )
        val startDate = dateRange
        val endDate =
            historicalInsightViewModel.getRangeEnd(
                selectedDate
            )
        // Blood pressure, activity and weight are added in that order and each only when the view
        // model returns a non-null value, so the grid holds zero to three items.
        val infoList = mutableListOf<SnapshotInfo>()

        val bpValue = historicalInsightViewModel.getBpAverage(
            parentActivity,
            startDate,
            endDate
        )
        bpValue?.let {
            infoList.add(
                SnapshotInfo(
                    ContextCompat.getDrawable(parentActivity, R.drawable.ic_bp_avergae),
                    bpValue,
                    getString(R.string.bp_average_label),
                    R.color.insights_bp_accent
                )
            )
        }
        val activityValue = historicalInsightViewModel.getActivitySummary(startDate, endDate)
        activityValue?.let {
            infoList.add(
                SnapshotInfo(
                    ContextCompat.getDrawable(parentActivity, R.drawable.ic_activity_white),
                    activityValue,
                    getString(R.string.historical_insights_snapshot_info_activity),
                    R.color.insights_activity_accent
                )
            )
        }

        val weightValue = historicalInsightViewModel.getWeightSummary(startDate, endDate)
        weightValue?.let {
            infoList.add(
                SnapshotInfo(
                    ContextCompat.getDrawable(parentActivity, R.drawable.ic_weight_scale),
                    weightValue,
                    getString(R.string.historical_insights_snapshot_info_weight),
                    R.color.insights_weight_accent
                )
            )
        }
        // With no values the section is hidden and no adapter is attached, so an earlier grid
        // stays on the hidden view.
        if (infoList.isEmpty()) {
            binding.llConsolidatedInsights.visibility = View.GONE
            return
        }
        // Two columns; the adapter supplies its own span-size lookup.
        val layoutManager =
            GridLayoutManager(
                parentActivity,
                2
            )
        val adapter = InsightAdapter(parentActivity, infoList)
        layoutManager.C(adapter.getSpanSizeLookup())
        binding.rvConsolidatedInsights.layoutManager = layoutManager
        binding.rvConsolidatedInsights.isNestedScrollingEnabled = false
        binding.rvConsolidatedInsights.adapter = adapter
    }

    /**
     * Shows the day insights list and hides the consolidated section and error text;
     * updateConsolidatedVisibility may show the section again afterwards.
     */
    private fun showInsightList(consolidatedData: List<Insight>) {
        ViewUtils.gone(binding.llConsolidatedInsights)
        ViewUtils.gone(binding.tvInsightsError)
        ViewUtils.visible(binding.tvInsightHeading)
        ViewUtils.visible(binding.rvDayInsights)
        historicalInsightViewModel.resetInsightState()

        // The adapter is created once per view and later refreshed through updateData.
        if (consolidatedInsightsAdapter == null || binding.rvDayInsights.adapter == null) {
            consolidatedInsightsAdapter =
                ConsolidatedInsightsAdapter(parentActivity,
                    historicalInsightViewModel,
                    consolidatedData,
                    selectedDate,
                    (historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.MONDAY) || (!historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.SUNDAY) || (dayOfMonth == 1),
                    isInsightsEnabled()
                )
            binding.rvDayInsights.layoutManager = LinearLayoutManager(parentActivity)
            binding.rvDayInsights.isNestedScrollingEnabled = false
            binding.rvDayInsights.adapter = consolidatedInsightsAdapter
        } else {
            consolidatedInsightsAdapter?.updateData(
                consolidatedData,
                selectedDate,
                (historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.MONDAY) || (!historicalInsightViewModel.isWeekStartMonday() && dayOfWeek == Calendar.SUNDAY) || (dayOfMonth == 1),
                isInsightsEnabled()
            )
        }
    }


    /**
     * Logs the error event on every call, then leaves only the no-data text visible.
     */
    private fun showErrorState() {
        AnalyticsTracker.logEvent(
            "HISTORIC_INSIGHT_SCREEN",
            "HISTORIC_INSIGHT_ERROR_POP_UP"
        )
        ViewUtils.gone(binding.llConsolidatedInsights)
        ViewUtils.gone(binding.tvInsightHeading)
        ViewUtils.visible(binding.tvInsightsError)
        ViewUtils.gone(binding.rvDayInsights)

        binding.tvInsightsError.text = getString(R.string.historical_insights_no_data)
    }

    private fun resetDateAndRefresh() {
        // Sets the time zone before reading the time so startMillis and later day comparisons use
        // the device zone.
        selectedDate.timeZone = TimeZone.getDefault()
        startMillis = selectedDate.timeInMillis
        // Every refresh goes through applyInsightState, which rebuilds the slider and triggers the
        // fetch for the current segment.
        applyInsightState()
    }

}
