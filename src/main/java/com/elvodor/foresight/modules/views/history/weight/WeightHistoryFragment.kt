/*
 * Shows a person's weight history as a paged, newest-first list with a matching line chart, and
 * switches between a weight view and a muscle and fat view. The weight list LiveData seeds the
 * view model's displayed and filtered lists and the chart helper's items, then starts paging. Each
 * page result is merged into allWeights, de-duplicated by startDate, sorted, handed to the adapter
 * and, on phones, drawn by a delayed chart job. Several flags (hasData, loadingInProgress,
 * paginationEnabled and the two segment flags) are shared across these callbacks. onAttach must
 * run before the full-layout toggles and onCreate before any view model access.
 */
package com.elvodor.foresight.modules.views.history.weight

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.async.AsyncJobListener
import app.async.AsyncJobRunner
import app.async.AsyncJobRunnerFactory
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.helper.weight.WeightCompressedChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.invisibleView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.WeightUnderstandReadingsActivity
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.util.HashSet
import java.util.Locale
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WeightHistoryFragment : HistoryComponentFragment(), WeightHistoryAdapter.DeleteWeightReadingListener, Reloadable {
    /**
     * Becomes true once the weight list LiveData delivers, or when the view model already holds
     * readings on view creation or resume. resetChartData clears it, and loadCustomDateData reads
     * it to choose between a full reload and reposting the cached list.
     */
    private var hasData: Boolean = false
    /**
     * Set to true by loadCustomDateData and to false by onDateRangeChanged; restoreDateRange and
     * showFullLayout read it to decide which range controls to restore.
     */
    private var isDefaultRange: Boolean = true
    /**
     * Holds the loadingCompleted result of the last page delivery, so it is true only after an
     * empty page. While it is true, hideToolbarOnce stops requesting pages and the scroll listener
     * reports the last page.
     */
    private var loadingInProgress = false
    /**
     * True from the moment hideToolbarOnce requests a page until the page result arrives. The
     * scroll listener reports it as isLoading, which keeps a second request from being made while
     * one is pending.
     */
    private var paginationEnabled = false
    /**
     * Assigned in onAttach by casting the context, so a host that is not a BaseActivity throws
     * ClassCastException there. The full-layout toggles use it to reach the toolbar and the
     * keep-screen-on flag.
     */
    private lateinit var activity: BaseActivity
    /**
     * True only while tab position 3 is selected; showFullLayout uses it to decide whether the
     * custom date row comes back.
     */
    private var customRangeSelected = false
    /**
     * The two segment flags are always set as opposites by selectWeightSegment and
     * selectCompositionSegment, and the screen starts in weight mode.
     */
    private var muscleFatSelected = false
    private var isWeightSelected = true
    /**
     * Unit label appended to the goal text and passed to showWeightLabel. When it equals "st" in
     * any case, the goal is shown in stones and pounds.
     */
    var unit:String?=null
    /**
     * The latest delayed chart job. An active job is cancelled before a new one replaces it, and
     * also when a forced tab change or an empty page result arrives.
     */
    private var chartTask:AsyncJobRunner?=null
    /**
     * The latest reload job from scheduleReload; an active one is cancelled before a new one is
     * created.
     */
    var reloadTask:AsyncJobRunner?=null

    companion object{

    }


    /**
     * Assigned in onCreate. Any access before that throws, including the first use of the lazy
     * adapter.
     */
    private lateinit var weightHistoryViewModel: WeightHistoryViewModel

    override fun getHistoryViewModel(): WeightHistoryViewModel {
        return weightHistoryViewModel
    }

    /**
     * Index 0 is weight and index 1 is muscle and fat; onOptionalSegmentSelected writes the tapped
     * index into the view model's optionalTab.
     */
    override fun getOptionalSegmentLabels(): ArrayList<String> {
        return arrayListOf(getString(R.string.def_weight),
            getString(R.string.muscle_fat_title))
    }

    override fun onOptionalSegmentSelected(position: Int) {
        getHistoryViewModel().optionalTab.value = position
    }
    /**
     * Built on first use with the view model's list and the flags read at that moment. allWeights
     * is later replaced by a new list when pages are merged, so the adapter is kept current
     * through setWeightHistoryList rather than through the list it was built with.
     */
    val weightHistoryAdapter: WeightHistoryAdapter by lazy {
        WeightHistoryAdapter(
            requireContext(),
            weightHistoryViewModel.allWeights,
            this,
            weightHistoryViewModel.hasBodyFatData(),
            weightHistoryViewModel.hasStartDate(),
            weightHistoryViewModel.isCustomDate,
            weightHistoryViewModel.isHeartGuidePresent()
        )
    }
    /**
     * Inflates the legend layout without attaching it and then adds it to fl_legends. The legend
     * is only relevant to the muscle and fat view, so it starts hidden when weight is selected.
     */
    private fun buildSegmentLabels() {
        view?.findViewById<FrameLayout>(R.id.fl_legends)?.apply {
            addView(
                LayoutInflater.from(requireContext()).inflate(R.layout.layout_legends,
                view?.findViewById<FrameLayout>(R.id.fl_legends), false)
            )
            val legendView = requireView().findViewById<LinearLayoutCompat>(R.id.ll_legends)
            if (isWeightSelected)
                legendView.hideView()
            else
                legendView.showView()
        }
    }
    /**
     * Inflates the weight-specific top section into its frame; hideFullLayout and showFullLayout
     * later toggle that frame.
     */
    private fun buildWeightTopSection() {
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.apply {
            addView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_custom_weight_history_top_view,
                    view?.findViewById<FrameLayout>(R.id.fl_history_top_section),
                    false
                )
            )
        }
    }
    /**
     * Inserts the chart layout at index 0 of rl_container, below its other children, and builds a
     * new chart helper bound to flcv_history_component. The helper gets three callbacks: one for
     * the date range, one for loading state, and one that clears the chart's ranges. The first two
     * post their view changes to the main looper, so they run on the main thread whichever thread
     * the helper calls them from.
     */
    private fun setupLineChart() {
        requireView().findViewById<RelativeLayout>(R.id.rl_container)
            .addView(
                LayoutInflater.from(requireContext()).inflate(R.layout.view_labelled_line_chart,
                    requireView().findViewById<RelativeLayout>(R.id.rl_container),false),0)

        weightHistoryViewModel.chartHelper=null
        weightHistoryViewModel.chartHelper=WeightCompressedChartHelper(requireBaseActivity(),
            requireView().findViewById(R.id.flcv_history_component),
            false,
            weightHistoryViewModel.hasBodyFatData(),
            weightHistoryViewModel.hasStartDate(),
            weightHistoryViewModel.isHeartGuidePresent(),
            { date, start, end ->
                Handler(Looper.getMainLooper()).post {
                    // When the date label is already visible in muscle and fat mode, it stays
                    // visible only if the filtered list holds readings that filterWeights keeps.
                    // When it is hidden, it is shown before its text is set.
                    val dateView = view?.findViewById<AppCompatTextView>(R.id.actv_date_range)
                    if (dateView?.visibility == View.VISIBLE) {
                        if (muscleFatSelected) {
                            if (weightHistoryViewModel.filterWeights(weightHistoryViewModel.getFilteredWeightList()).isEmpty())
                                view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hideView()
                            else
                                view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.showView()
                        }
                    } else {
                        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.showView()
                    }
                    view?.findViewById<TextView>(R.id.actv_date_range)?.text = date
                    // The helper's start and end are converted with toLocalMillis before they are
                    // stored as the selected range; updateVisibleRange and restoreDateRange read
                    // these values later.
                    getHistoryViewModel().selectedStartMillis.value = ForesightDateUtils.toLocalMillis(start)
                    getHistoryViewModel().selectedEndMillis.value = ForesightDateUtils.toLocalMillis(end)
                }
            }, { isLoading ->
                Handler(Looper.getMainLooper()).post {

                    // Shows the chart progress bar while the helper reports loading and hides it
                    // otherwise.
                    if (isLoading)
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.showView()
                    else
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
                }
            }, {
                // Clears the compressed chart's ranges once paging has reached an empty page, or
                // when the no-data LiveData holds true.
                if (loadingInProgress || weightHistoryViewModel.getNoDataLiveData().value == true) {
                    weightHistoryViewModel.getCompressedChartHelper()?.clearRanges()
                }
            })
        weightHistoryViewModel.chartHelper?.setPaginationChartListener(this)

        // On phones the chart container and chart start hidden; hideChartContainer and
        // updateEmptyState show the chart again once readings are drawn.
        if(!isTablet()){
            requireView().findViewById<RelativeLayout>(R.id.rl_container).hideView()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()

        }
    }

    /**
     * Clears the chart, the loaded readings, the chart entries and items and pagination before a
     * fresh load.
     */
    private fun resetChartData() {
        clearChart()
        // The empty no-data message keeps the chart from showing text while a fresh load is in
        // progress.
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
            ?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
        weightHistoryViewModel.allWeights.clear()
        hasData = false
        weightHistoryViewModel.chartHelper?.items?.clear()
        weightHistoryViewModel.chartHelper?.entries = null
        // Paging restarts from the view model's first page after this reset, because allWeights,
        // the helper's items and its entries were cleared above.
        weightHistoryViewModel.resetPaging()
    }

    /**
     * Cancels any active reload job, shows the progress bar and creates a new job whose start
     * callback runs loadPage on the UI thread. The selectedTab observer calls it for every tab
     * value it receives.
     */
    fun scheduleReload() {
        if (reloadTask != null && reloadTask?.isActive() == true) {
            reloadTask?.cancel()
        }
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.showView()
        reloadTask = AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                ThreadUtils.runOnUiThread {
                    weightHistoryViewModel.loadPage()
                }
            }

            override fun onJobFinished() {
            }
        })
    }

    /**
     * Full-screen chart mode hides the toolbar, date controls and segments and keeps the screen
     * on. showFullLayout undoes this.
     */
    private fun hideFullLayout() {
        val hostActivity = activity
        hostActivity.toolbar?.hideView()
        // Keeps the screen on while the chart fills the screen; showFullLayout calls
        // clearKeepScreenOn to undo it.
        hostActivity.setKeepScreenOn()
        requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.hideView()
        requireView().findViewById<View>(R.id.cl_custom_date).hideView()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).hideView()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hideView()
        requireView().findViewById<View>(R.id.view_custom_date).hideView()
        // The collapse button is shown here and hidden again by showFullLayout.
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).showView()
    }

    /**
     * With the default range, it reloads through loadCustomDateData. Otherwise it re-applies the
     * stored range: the selected millis when tab 3 is active, or the start and end millis for
     * other tabs. Nothing is applied if either value is null. For example, on tab 3 with a
     * selected range of 1000 to 2000, it calls onDateRangeChanged(1000, 2000).
     */
    private fun restoreDateRange(){
        if (isDefaultRange) {
            loadCustomDateData()
        } else {
            val historyViewModel = getHistoryViewModel()
            val startDate = (if (historyViewModel.selectedTab.value == 3) historyViewModel.selectedStartMillis else historyViewModel.startMillis).value
            val endDate = (if (historyViewModel.selectedTab.value == 3) historyViewModel.selectedEndMillis else historyViewModel.endMillis).value
            if (startDate != null && endDate != null) {
                onDateRangeChanged(startDate, endDate)
            }
        }
    }

    /**
     * Scrolls the list to the reading that is selected on the chart, if any.
     */
    private fun scrollToSelectedWeight(){
        // The helper's selected value is compared with toStepIndex of each reading's localTime,
        // and the first match gives the list index. A missing helper or no match gives -1, and
        // then the first visible position is recorded instead of scrolling.
        val selectedIndex = weightHistoryViewModel.getCompressedChartHelper()?.getSelectedTotal()?.let { selectedTime ->
            weightHistoryViewModel.allWeights.indexOfFirst {
                selectedTime == weightHistoryViewModel.getCompressedChartHelper()?.toStepIndex(it.localTime)
            }
        } ?: -1
        if (selectedIndex != -1) {
            (view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(selectedIndex, 0)
            weightHistoryViewModel.selectedPosition = selectedIndex
        } else {
            weightHistoryViewModel.selectedPosition = getCurrentWeightPosition()
        }
    }

    /**
     * With a compressed chart it redraws the helper's current items from index 0. Otherwise it
     * drops the chart entries through removeEmptyEntries, unless the list is empty or holds only
     * an entry whose startDate is 0.
     */
    private fun refreshChart(){
        if (hasChartHelper()) {
            weightHistoryViewModel.chartHelper?.run { loadGraph(0, items, true) }
        } else {
            removeEmptyEntries()
        }
    }
    /**
     * These views call back into onClick. onClick handles the expand and understand-reading ids
     * itself, and the other ids go to the base class.
     */
    private fun setupClickListeners(){
        view?.findViewById<TextView>(R.id.bt_list)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.bt_chart)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_edit_goal)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_expand_chart)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_understand_reading)?.setOnClickListener(this)
    }

    /**
     * Only tablets update the range. allWeights is kept newest-first, so the last visible row
     * gives the start and the first visible row gives the end, each shifted back by the time zone
     * offset. For example, with an offset of 60000 and visible readings at 900000 (top) and 500000
     * (bottom), the range becomes 440000 to 840000. Nothing changes when either position is -1.
     */
    private fun updateVisibleRange(){
        if (isTablet()) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            if (firstPosition != -1 && lastPosition != -1) {
                val historyViewModel = getHistoryViewModel()
                historyViewModel.selectedStartMillis.value =
                    weightHistoryViewModel.allWeights[lastPosition].startDate - ForesightDateUtils.getTimeZoneOffsetMillis()
                historyViewModel.selectedEndMillis.value =
                    weightHistoryViewModel.allWeights[firstPosition].startDate - ForesightDateUtils.getTimeZoneOffsetMillis()
            }
        }
    }

    /**
     * is_kg is true only when the unit LiveData holds exactly "kg"; a null value or any other unit
     * gives false.
     */
    override fun putProfileExtra(intent: Intent): Intent {
        intent.putExtra("is_kg", weightHistoryViewModel.getWeightUnitLiveData().value == "kg")
        super.putProfileExtra(intent)
        return intent
    }

    /**
     * Runs for every result, because the request and result codes are not checked. Nothing happens
     * without a goal. With a goal, it updates the chart's goal line and the label, inserts the
     * filtered readings into the chart, and redraws the graph from allWeights.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        weightHistoryViewModel.getGoalWeight()?.let { goal ->
            weightHistoryViewModel.getCompressedChartHelper()?.setGoalWeight(goal)

            weightHistoryViewModel.showWeightLabel(requireContext(), goal, unit)

            updateChartSeries(weightHistoryViewModel.getFilteredWeightList())

            weightHistoryViewModel.chartHelper?.loadGraph(0, weightHistoryViewModel.allWeights, true)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is stored here so later calls can use its toolbar and keep-screen-on helpers
        // without casting again.
        activity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the weight history as the current vital in the history preferences before the
        // view model is created.
        HistoryPreferences(ForesightApplication.instance).setCurrentHistoryVital("weight history")
        // The view model is scoped to this fragment, so its lists survive view recreation.
        // onViewCreated relies on that when it recomputes hasData from allWeights.
        weightHistoryViewModel = ViewModelProvider(this).get(WeightHistoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingInProgress = false
        // hasData is recomputed because the view model, and with it allWeights, can outlive a
        // previous view.
        hasData = weightHistoryViewModel.allWeights.isNotEmpty()
        // The custom layouts are inflated and the observers registered before super.onViewCreated
        // runs. The click and scroll listeners are attached after it, once every view they look up
        // has been inflated.
        buildWeightTopSection()
        setupLineChart()
        buildSegmentLabels()
        bringCollapseToFront()
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
        setEmptyChartText(R.string.weight_instructions_record_readings_graph)
        setToolbar(R.string.history_weight_title)
        setupClickListeners()
        attachScrollListener()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_understand_reading -> {
                // Tapping the understand-reading text reports analytics code 10 and opens the
                // readings explanation screen; the expand button reports code 9 and toggles the
                // chart size.
                handleAnalytics(10)
                openUnderstandReadings()
            }
            R.id.iv_expand_chart -> {
                handleAnalytics(9)
                toggleChartExpansion()
            }
        }
    }

    /**
     * The chart data is cleared at once. Hiding the chart and legends is launched on the main
     * dispatcher, so it runs after the current main-thread work, and the null-checked lookups do
     * nothing if the view is gone by then.
     */
    override fun clearChart(){
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.clearChart()
        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.invisibleView()
            view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
        }
    }

    /**
     * Marks the default range as active. Without data it clears everything and reloads from the
     * view model. With data it reposts allWeights into the weight LiveData, so the observers run
     * again without a new fetch; postValue delivers the value later on the main thread.
     */
    override fun loadCustomDateData() {
        isDefaultRange = true
        if (!hasData) {
            resetChartData()
            weightHistoryViewModel.reloadWeights()
        } else {
            weightHistoryViewModel.getWeightLiveData().postValue(weightHistoryViewModel.allWeights)
        }
    }

    /**
     * Inflates the weight list layout into fl_history_component_list_view, where the list rows and
     * headers used by the segment methods live.
     */
    override fun setupChart() {
        view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.apply {
            addView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_custom_weight_history_list_view,
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view),
                    false
                )
            )
        }
    }

    /**
     * True when the view model reports a compressed chart. Several methods read it to skip the
     * date slider, drive chart dragging or choose a redraw path.
     */
    fun hasChartHelper(): Boolean {
        return weightHistoryViewModel.isCompressedChart()
    }

    /**
     * Adds a default Weight when the list is empty, so the list still has one row to show.
     */
    private fun ensurePlaceholderWeight(){
        if (weightHistoryViewModel.allWeights.isEmpty())
            weightHistoryViewModel.allWeights.add(Weight())
    }

    /**
     * A null list does nothing. Otherwise the readings are inserted with series value 3 in weight
     * mode and 2 in muscle and fat mode, the same values createChartTask passes to loadGraph.
     */
    private fun updateChartSeries(scrollTo:java.util.ArrayList<com.elvodor.foresight.entities.vitals.Weight>?){
        if (scrollTo!==null){
            if (isWeightSelected){
                weightHistoryViewModel.chartHelper?.insertItemsAt(scrollTo,3)
            }
            else{
                weightHistoryViewModel.chartHelper?.insertItemsAt(scrollTo,2)

            }

        }

    }

    /**
     * A null argument falls back to a copy of allWeights. The goal is applied first, then an empty
     * list hides the chart and schedules nothing. Otherwise any active chart job is cancelled and
     * the helper is marked paged before a new delayed job is scheduled, so several quick calls
     * leave only the newest job.
     */
    private fun clearChartTask(scrollTo:java.util.ArrayList<com.elvodor.foresight.entities.vitals.Weight>?){
        val weights = scrollTo ?: ArrayList(weightHistoryViewModel.allWeights.map { it })
        weightHistoryViewModel.getGoalWeight()?.let {
            weightHistoryViewModel.getCompressedChartHelper()?.setGoalWeight(it)
        }
        if (weights.isEmpty())
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
        if (weights.isNotEmpty()) {
            if (chartTask != null && chartTask?.isActive() == true) {
                chartTask?.cancel()
            }
            weightHistoryViewModel.chartHelper?.isPaged = true
            chartTask = createChartTask(weights)

        }
    }


    override fun getChartContainer(): ForesightLineChartView? {
        return view?.findViewById(R.id.flcv_history_component)
    }

    /**
     * Builds a job delayed by 500 ms. When it starts, the progress bar is shown only for the
     * non-compressed chart and the empty state is hidden, both on the UI thread. The filtered
     * readings are then merged into the helper outside that UI block. If the helper still has no
     * entries, the whole allWeights list is drawn; otherwise only the given readings are drawn.
     * The series value is 3 for weight and 2 for muscle and fat. When the job finishes, the
     * progress bar is hidden and the chart is shown.
     */
    private fun createChartTask(scrollTo:java.util.ArrayList<Weight>):AsyncJobRunner{
        val listener=object : AsyncJobListener {
            override fun onJobStarted() {
                ThreadUtils.runOnUiThread {
                    if (!weightHistoryViewModel.isCompressedChart()){
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.showView()
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                    }
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                }
                weightHistoryViewModel.chartHelper?.mergeItems(weightHistoryViewModel.getFilteredWeightList())
                val scrollChart = ArrayList<Weight>()
                if (weightHistoryViewModel.chartHelper?.entries.isNullOrEmpty())
                    scrollChart.addAll(weightHistoryViewModel.allWeights)
                else
                    scrollChart.addAll(scrollTo)
                ThreadUtils.runOnUiThread {
                if (isWeightSelected)
                    weightHistoryViewModel.chartHelper?.loadGraph(3,scrollChart)
                else
                    weightHistoryViewModel.chartHelper?.loadGraph(2,scrollChart)
                }

            }

            override fun onJobFinished() {
                hideChartContainer()
            }

        }
        return AsyncJobRunnerFactory.createDelayedJob(listener,500L)
    }

    /**
     * Returns the reading at the first visible list position, or null when that position is -1.
     */
    private fun getCurrentWeight():Weight?{
        val selected=getCurrentWeightPosition()
        if (selected!=-1){
            val selectedLocalTime = getHistoryViewModel().allWeights[selected]
            return selectedLocalTime

        }
        return null
    }
    /**
     * The inner return leaves the function with the layout manager's first visible position, which
     * is -1 for an empty list. The 0 fallback applies only when the view or its layout manager is
     * missing.
     */
    private fun getCurrentWeightPosition():Int{
        return view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager?.let {
            return (it as LinearLayoutManager).findFirstVisibleItemPosition()
        } ?: 0
    }

    override fun openShareScreen() {
        // Setting isOverlayRequested stops the tutorial overlay observer from showing further
        // overlays. The visible range is then stored before the share report opens with code 104.
        getHistoryViewModel().isOverlayRequested = true
        AnalyticsTracker.trackEvent("HISTORY_WEIGHT_SHARE_REPORT")
        updateVisibleRange()
        showShareReport(104)

    }


    override fun openUnderstandReadings() {

        // The base class call comes first; after it, the weight explanation screen is started from
        // the host activity.
        super.openUnderstandReadings()
        val hostActivity = requireBaseActivity()
        val intent =
            Intent(hostActivity, WeightUnderstandReadingsActivity::class.java)
        hostActivity.startActivity(intent, null)
    }

    override fun onResume() {
        super.onResume()

        // With a goal, the edit label reads Edit when the goal is above 0 and Add otherwise;
        // without a goal it reads Add. hasData is refreshed only when a goal exists.
        weightHistoryViewModel.getGoalWeight()?.let {
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.text =
                if (it > 0)
                    getString(R.string.def_edit)
                else
                    getString(R.string.def_add)
            if (weightHistoryViewModel.allWeights.isNotEmpty())
                hasData = true
            // For stones, stonePoundsToFloat gives a pair in which index 0 is printed with the
            // stone label and index 1 with the pound label, each with at most one decimal place.
            // For example, 11.0 and 3.5 print as 11 and 3.5. Other units drop a trailing zero,
            // format the number and append the unit text.
            if (unit?.lowercase(Locale.ROOT) == "st") {
                val sp = UnitConverter.stonePoundsToFloat(it)

                view?.findViewById<AppCompatTextView>(R.id.tv_goal)?.text = getString(R.string.def_goal) + " " + DecimalFormat("#.#").format(sp[0]) + " " + getString(R.string.def_stone) + " " + DecimalFormat("#.#").format(
                    sp[1]) + " " + getString(R.string.def_lb)
            }
            else
                view?.findViewById<AppCompatTextView>(R.id.tv_goal)?.text = "${getString(R.string.def_goal)} ${UnitConverter.stripTrailingZero(it.toString()).formatNumberString()} $unit"
        } ?: run {
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.text =
                getString(R.string.def_add)
        }


    }
    override fun refreshChartData(){
       // Restores the custom range stored under the weight-specific start and end preference keys.
       restoreCustomDates("PREF_WEIGHT_CUSTOM_START_DATE", "PREF_WEIGHT_CUSTOM_END_DATE")
    }

    /**
     * Besides the base observers, it registers the weight list, page and no-data observers, the
     * count observer and the observers below. Everything is bound to viewLifecycleOwner, so the
     * observers stop when the view is destroyed.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        val viewModel = weightHistoryViewModel
        observeWeightList()
        observeChartCallbacks()
        viewModel.getBodyFatLiveData().observe(viewLifecycleOwner,
            Observer {
                // Each non-null body fat value is passed to the adapter's updateStoneValue; null
                // values are ignored.
                it?.let { goal ->
                    weightHistoryAdapter.updateStoneValue(goal)

                }
            },
        )

        // Sets the unit label, the adapter's and the chart's unit and the goal text once the unit
        // arrives (it is posted after the screen resumes).
        viewModel.getWeightUnitLiveData().observe(viewLifecycleOwner, UnitChangeObserver<String>(viewModel, this))
        // Each tab value that reaches the observer schedules a reload, including the current value
        // delivered when the observer first becomes active.
        viewModel.selectedTab.observe(viewLifecycleOwner, Observer {
            scheduleReload()
        })

        viewModel.emptyStateEvent.observe(viewLifecycleOwner, Observer {
            // Each empty-state event rebuilds the tutorial overlay queue from the event value and
            // then asks for the next overlay.
            weightHistoryViewModel.refreshTutorialOverlays(it)
            weightHistoryViewModel.showNextTutorialOverlay()
        })
        viewModel.getTutorialOverlayLiveData().observe(viewLifecycleOwner, Observer {
            // Overlays are shown only while no share report has set isOverlayRequested.
            if (!getHistoryViewModel().isOverlayRequested)
                showTutorialOverlayFromFragment(it)
        })
    }

    override fun showTutorialOverlayFromFragment(item: TutorialOverlayDetailsItem) {
        // Resolves the overlay's view id from its resource name and returns when the name does not
        // resolve. Only the optional segment view is handled here: while it is visible the overlay
        // is shown and the next one is requested from its completion callback, and while it is
        // hidden the queue moves straight on. Items for any other view id produce no action here.
        val viewId =
            requireContext().getIdentifierFromResourceName("id",item.viewResourceName)
        if (viewId==null){
            return
        }
        val viewToHighlight = view?.findViewById<View>(viewId)

        if (viewId == R.id.csv_optional_history_component) {
            val optionalSectionVisibility = requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).visibility
            if (optionalSectionVisibility == View.VISIBLE) {
                showTutorialOverlay(
                    item, viewToHighlight
                ) {
                    weightHistoryViewModel.showNextTutorialOverlay()
                }
            } else {
                weightHistoryViewModel.showNextTutorialOverlay()
            }
        }
    }

    fun selectWeightSegment() {
        view?.let {
            // The analytics event is sent whenever a view exists, even if weight is already
            // selected; the switch itself happens only when coming from muscle and fat mode.
            AnalyticsTracker.trackEvent("HISTORY_WEIGHT", "HISTORY_WEIGHT_SEGMENT_TAP_ACTION")
            if (!isWeightSelected) {
                isWeightSelected = true
                muscleFatSelected = false
                view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
                // Toggle segments
                weightHistoryAdapter.updateMuscleAndFatMode(false)
                // loadHistoryData reattaches the adapter after its mode changes and keeps the
                // first visible position. The weight header is shown only on tablets.
                loadHistoryData()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_muscle_and_fat_header)?.hideView()
                if (isTablet())
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_weight_header)?.showView()
                updateEmptyState()
            }
        }
    }

    fun selectCompositionSegment() {
        // Switches to muscle and fat mode only when it is not already active; the analytics event
        // is sent only on an actual switch.
        view?.run {
            if (!muscleFatSelected) {
                AnalyticsTracker.trackEvent("HISTORY_WEIGHT", "HISTORY_WEIGHT_OTHER_COMPOSITION_SEGMENT_TAP_ACTION")
                muscleFatSelected = true
                isWeightSelected = false
                weightHistoryAdapter.updateMuscleAndFatMode(true)
                loadHistoryData()
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_weight_header)?.hideView()
                // Tablets show the muscle and fat column header instead of the legend, and phones
                // show the legend instead.
                if (isTablet()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_muscle_and_fat_header)?.showView()
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_legends)?.showView()
                }
                updateEmptyState()
            }
        }
    }

    /**
     * Both handlers return early when their segment is already active; otherwise they switch
     * segments and redraw the chart through refreshChart.
     */
    private fun handleWeightSegment() {
        if (isWeightSelected) return
        selectWeightSegment()
        refreshChart()
    }

    private fun handleMuscleFatSegment() {
        if (!isWeightSelected) return
        selectCompositionSegment()
        refreshChart()
    }

    /**
     * Requests the next page while more pages may exist: it marks the chart as loading, turns off
     * dragging on a compressed chart, disables the helper, sets paginationEnabled and calls
     * loadPage. After an empty page has set loadingInProgress, it only clears the loading mark and
     * turns dragging back on. The scroll listener, reload and the page observer call it.
     */
    private fun hideToolbarOnce() {
         if(!loadingInProgress){
             view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.loading = true
             if(hasChartHelper())
                 weightHistoryViewModel.getCompressedChartHelper()?.setChartDragEnabled(false)
             weightHistoryViewModel.chartHelper?.enabled = false
             paginationEnabled = true
             weightHistoryViewModel.loadPage()
         }
         else{
             view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.loading = false
             if(hasChartHelper())
                 weightHistoryViewModel.getCompressedChartHelper()?.setChartDragEnabled(true)
         }

    }

    private fun updateEmptyState() {
        // Weight mode checks the whole filtered list. Muscle and fat mode checks only the readings
        // that filterWeights keeps and toggles the legend with the chart, and the legend is shown
        // only on phones.
        if (isWeightSelected) {
            // Show empty state if no weight data
            if (weightHistoryViewModel.getFilteredWeightList().isEmpty()) {
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
            }
        } else {
            val filteredWeights = weightHistoryViewModel.filterWeights(weightHistoryViewModel.getFilteredWeightList())
            if (filteredWeights.isEmpty()) {
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
                if (!isTablet())
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.showView()
            }
        }
    }

    /**
     * Handle device rotation to apply correct layout changes based on orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The chart is always refreshed first. Rotation handling and the orientation layout apply
        // only to the compressed chart, and the base class is called last.
        weightHistoryViewModel.refreshChart()
        if (weightHistoryViewModel.isCompressedChart()) {
            weightHistoryViewModel.updateRotation()
            applyLayoutForOrientation()
        }
        super.onConfigurationChanged(newConfig)
    }


    /**
     * Only on phones, landscape switches to the full-screen chart and portrait restores the normal
     * layout. The toolbar state is then updated and the chart is told a rotation happened.
     */
    private fun applyLayoutForOrientation() {
        if (!activity.isTablet()) {
            if (getHistoryViewModel().isLandscapeMode()) {
                hideFullLayout()
            } else {
                showFullLayout()
            }
            updateToolbarState()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                ?.isRotation = true
        }
    }

    /**
     * The parameter shadows the field of the same name. When true, the list and date controls are
     * hidden and the chart is set to loading without dragging. The current reading count is saved
     * in offset so the false branch can tell whether readings arrived in between. The list then
     * scrolls to the chart's selected reading, a placeholder row is ensured and the header for the
     * current mode is shown.
     */
    override fun setListMode(customRangeSelected: Boolean) {
        super.setListMode(customRangeSelected)
        if (customRangeSelected) {
            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.hideView()
            view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.hideView()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_chart)?.hideView()
            weightHistoryViewModel.chartHelper?.setLoading(true)
            weightHistoryViewModel.getCompressedChartHelper()?.setChartDragEnabled(false)
            weightHistoryViewModel.offset = weightHistoryViewModel.allWeights.size
            scrollToSelectedWeight()

            ensurePlaceholderWeight()
            if (muscleFatSelected) {
                view?.findViewById<LinearLayoutCompat>(R.id.ll_muscle_and_fat_header)?.showView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_weight_header)?.hideView()
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.ll_weight_header)?.showView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_muscle_and_fat_header)?.hideView()

            }
        }
        else {
            // The false branch restores the controls. Cached row views are dropped before the
            // adapter gets allWeights again, then dragging is turned back on and the legend is
            // shown in muscle and fat mode.
            weightHistoryViewModel.setListMode(true)
            val vitalRecyclerView = view?.findViewById<RecyclerView>(R.id.rv_history_component)
            vitalRecyclerView?.recycledViewPool?.clear()
            weightHistoryAdapter.setWeightHistoryList(weightHistoryViewModel.allWeights)

            weightHistoryViewModel.chartHelper?.setLoading(false)
            weightHistoryViewModel.getCompressedChartHelper()?.setChartDragEnabled(true)
            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.showView()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.showView()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_chart)?.showView()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.showView()
            if (muscleFatSelected)
                view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.showView()

            val chartEntries = weightHistoryViewModel.chartHelper?.entries
            // A chart with an empty, non-null entry list is handled first. If the count LiveData
            // is null or not 0, the chart stays visible, its entries are dropped and the date
            // range is re-applied. A count of 0 shows the empty state instead.
            if (chartEntries != null && chartEntries.isEmpty()) {
                val totalCount = weightHistoryViewModel.getStartDateLiveData1().value
                if (totalCount == null || totalCount != 0L) {
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
                    removeEmptyEntries()
                    restoreDateRange()
                    return
                }
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                return
            }
            if (muscleFatSelected) {
                // In muscle and fat mode with no readings that filterWeights keeps, the empty
                // state replaces the chart and the legend.
                val filteredWeights = weightHistoryViewModel.filterWeights(weightHistoryViewModel.getFilteredWeightList())
                if (filteredWeights.isEmpty()) {
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()

                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_legends)?.hideView()
                    return
                }
            }
            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
            // Readings added since the saved offset are drawn through a new chart job. For
            // example, an offset of 20 with 40 readings now schedules the job, while 40 and 40
            // only shows the chart.
            if (weightHistoryViewModel.offset < weightHistoryViewModel.allWeights.size) {
                clearChartTask(weightHistoryViewModel.getPageWeights())
            } else {
                hideChartContainer()
            }
        }
    }
    /**
     * Nothing is done when the list is empty or holds a single entry whose startDate is 0.
     * Otherwise the chart is cleared and its entries set to null, so the next chart job draws
     * allWeights in full.
     */
    private fun removeEmptyEntries(){
        if (weightHistoryViewModel.allWeights.isEmpty() || (weightHistoryViewModel.allWeights.size==1 && weightHistoryViewModel.allWeights[0].startDate==0L)){
            return
        }else{
            clearChart()
            weightHistoryViewModel.chartHelper?.entries = null
        }
    }
    /**
     * Returns when the view is gone. After the base update it re-applies the active segment. Both
     * select methods return early for the segment already active, so in weight mode only the
     * analytics event is sent.
     */
    override fun updateDateRangeViews(selected: Boolean) {
        if (view == null)
            return
        super.updateDateRangeViews(selected)
         if (isWeightSelected){
            selectWeightSegment()
        }
        else {
            selectCompositionSegment()
        }
    }

    /**
     * Handle the tab selection and refresh data accordingly.
     */
    override fun onTabSelected(position: Int, forceTabReselect: Boolean) {
        // A forced reselect of the current tab does nothing. Any other forced change clears the
        // data, disables the helper, cancels an active chart job and marks the helper as paged
        // before the new range loads.
        if (forceTabReselect && weightHistoryViewModel.selectedTab.value == position)
            return
        if (forceTabReselect) {
            resetChartData()
            weightHistoryViewModel.chartHelper?.enabled = false
            if (chartTask != null && chartTask?.isActive() == true) {
                chartTask?.cancel()
            }
            weightHistoryViewModel.chartHelper?.isPaged = true
        }

        // Hide Date Range Indicator tooltip.
        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hideView()

        // Positions 0, 1 and 2 map to daily, weekly and monthly graphs, and every other position
        // to yearly with the custom range handling. For the compressed chart, every position
        // except 0 hides the date slider. For example, onTabSelected(2, true) while on tab 0
        // resets the data, sets MONTHLY and calls onMonthlyTabSelected(true).
        customRangeSelected = position == 3
        when (position) {
            0 -> {
                weightHistoryViewModel.getCompressedChartHelper()?.graphType = GraphType.DAILY
                onAllTabSelected(forceTabReselect)
                loadCustomDateData()
            }
            1 -> {
                weightHistoryViewModel.getCompressedChartHelper()?.graphType = GraphType.WEEKLY
                resetDateSlider(forceTabReselect)

                if(hasChartHelper()) {
                  requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
                }

            }
            2 -> {
                weightHistoryViewModel.getCompressedChartHelper()?.graphType = GraphType.MONTHLY
                onMonthlyTabSelected(forceTabReselect)
                if(hasChartHelper()){
                    requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
                }
            }
            else -> {
                weightHistoryViewModel.getCompressedChartHelper()?.graphType = GraphType.YEARLY
                onCustomTabSelected(forceTabReselect)
                if(hasChartHelper()) {
                  requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
                }
            }
        }
    }


    /**
     * A reload request asks for the next page through hideToolbarOnce.
     */
    override fun reload() {
            hideToolbarOnce()
    }

    private fun observeChartCallbacks() {
        // A count above 0 hides the empty state and sets the chart's no-data text. A count of 0 or
        // below, or a null value, hides the chart and shows the empty state.
        weightHistoryViewModel.getStartDateLiveDataValue().observe(viewLifecycleOwner, Observer { count ->
            count?.let {
                if (it > 0L) {
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.setNoDataMessage(
                        requireActivity().getString(R.string.chart_no_data_text),
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                } else {
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                }
            } ?: run {
                requireView().findViewById<ForesightLineChartView>(R.id.flcv_history_component).hideView()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
            }
        })
    }

    private fun attachScrollListener() {
        view?.findViewById<RecyclerView>(R.id.rv_history_component )?.let { list ->
            val layoutManager = list.layoutManager as LinearLayoutManager
            // isLoading reports a pending page request and isLastPage reports that an empty page
            // was received; loadNextPage requests another page through hideToolbarOnce.
            list.addOnScrollListener(
                object : EndlessScrollListener(layoutManager) {
                    override fun isLoading(): Boolean = paginationEnabled

                    override fun isLastPage(): Boolean = loadingInProgress

                    override fun loadNextPage() {
                        hideToolbarOnce()
                    }
                },
            )
        }
    }

    /**
     * Ends a chart load: it hides the progress bar and the empty state, shows the chart and its
     * container, and on phones the legend frame. When the first visible row differs from the
     * recorded selectedPosition, the chart scrolls to that reading's localTime. List mode is then
     * switched off and the empty state re-evaluated.
     */
    private fun hideChartContainer(){
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
        showChartContainer(true)
        if (!isTablet()) {
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.showView()
        }
        if (weightHistoryViewModel.hasData()) {
            if (weightHistoryViewModel.selectedPosition != getCurrentWeightPosition()) {
                val selectedLocalTime = getCurrentWeight()
                selectedLocalTime?.let { weight ->
                    val localTime = weight.localTime
                    weightHistoryViewModel.getCompressedChartHelper()?.scrollToTimestamp(localTime)
                }            }
        }
        weightHistoryViewModel.setListMode(false)
        updateEmptyState()
    }

    private fun showFullLayout() {
        val hostActivity = activity
        val toolbar = hostActivity.toolbar
        toolbar?.showView()
        hostActivity.clearKeepScreenOn()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.showView()
        // The date slider comes back only for a non-default, non-custom range on a non-compressed
        // chart. The custom date row comes back only for the custom range on a non-compressed
        // chart.
        if (!isDefaultRange && !customRangeSelected  && !hasChartHelper()) {

            view?.findViewById<DateSliderView>(R.id.date_slider_view)?.showView()
        }
        if (customRangeSelected && !hasChartHelper()) {

            view?.findViewById<View>(R.id.cl_custom_date)?.showView()
        }
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).showView()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.showView()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).hideView()

    }
    /**
     * Re-attaches the adapter and restores the first visible position.
     */
    override fun loadHistoryData() {
        val position = getCurrentWeightPosition()
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.adapter = weightHistoryAdapter
        // A -1 position, for a list with no rows, skips the scroll and leaves selectedPosition
        // unchanged.
        if (position != -1) {
            (view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(position, 0)
            weightHistoryViewModel.selectedPosition = position
        }
    }

    private fun observeWeightList() {
        weightHistoryViewModel.getWeightList().observe(
            viewLifecycleOwner,
            Observer { liveItems ->
                val displayedWeights = ArrayList<Weight>(liveItems)
                weightHistoryViewModel.filteredWeights = ArrayList(displayedWeights.toMutableList())
                weightHistoryViewModel.displayedWeights = displayedWeights
                weightHistoryViewModel.setScrollIndex(displayedWeights.size - 1)
                weightHistoryViewModel.allWeights.clear()
                weightHistoryViewModel.chartHelper?.mergeItems(displayedWeights)
                hasData = true
                updateChartSeries(displayedWeights)
                weightHistoryViewModel.loadPage()
            },
        )

        weightHistoryViewModel.getPageWeightsLiveData().observe(
            viewLifecycleOwner,
            Observer { list ->
                paginationEnabled = false
                var loadingCompleted = true
                if (list.isNotEmpty()) {
                    weightHistoryViewModel.allWeights.addAll(list)
                    // Merged readings are de-duplicated by startDate, keeping the first
                    // occurrence, so existing readings win over page readings with the same time,
                    // and then sorted newest first. For example, [A 300, B 200] plus [C 200, D
                    // 100] becomes [A, B, D]. The filtered list receives the whole page without
                    // this de-duplication.
                    val uniqueWeights=ArrayList<Weight>()
                    val seen = HashSet<Long>()
                    for (item in weightHistoryViewModel.allWeights) {
                        if (seen.add(item.startDate)) {
                            uniqueWeights.add(item)
                        }
                    }
                    weightHistoryViewModel.allWeights = ArrayList(uniqueWeights)
                    weightHistoryViewModel.allWeights.sortByDescending { it.startDate }

                    weightHistoryViewModel.getFilteredWeightList().addAll(list)
                    // When no reading in allWeights passes filterWeights, the next page is
                    // requested at once. Phones then schedule a chart job for this page, and
                    // loadingCompleted stays false so paging can continue.
                    if (weightHistoryViewModel.filterWeights(weightHistoryViewModel.allWeights).isEmpty()) {
                        hideToolbarOnce()
                    }
                    if (!isTablet()) {
                        clearChartTask(list)
                    }
                    loadingCompleted = false
                } else if (weightHistoryViewModel.allWeights.isEmpty()) {
                    // An empty page with no readings at all shows the empty state. It cancels any
                    // chart job, clears the helper's items and entries, drops the limit zone and
                    // the no-data text, and leaves a single placeholder reading for the list.
                    view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                        ?.showView()
                    if (chartTask != null && chartTask?.isActive() == true) {
                        chartTask?.cancel()
                    }
                    weightHistoryViewModel.chartHelper?.items?.clear()
                    weightHistoryViewModel.chartHelper?.entries = null

                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                        ?.setNoDataMessage(
                            "",
                            ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                        )
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                        ?.limitZoneRequired = false
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                        ?.postInvalidate()
                    weightHistoryViewModel.allWeights.addAll(list)
                    weightHistoryViewModel.allWeights.sortByDescending { it.startDate }

                    if (weightHistoryViewModel.allWeights.isEmpty()) {
                        weightHistoryViewModel.allWeights.add(Weight())
                    }
                    weightHistoryViewModel.chartHelper?.setLoading(true)
                } else {
                    // An empty page after earlier readings marks the end of paging; phones drop
                    // the chart entries unless only a placeholder remains.
                    if (!isTablet()) {
                        removeEmptyEntries()
                    }

                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                    weightHistoryViewModel.chartHelper?.setLoading(true)
                }
                // Stays false after a non-empty page, so the scroll listener can still ask for
                // more, and becomes true after any empty page.
                loadingInProgress = loadingCompleted

                view?.findViewById<RecyclerView>(R.id.rv_history_component)?.let {
                    // When rows are already on screen, the adapter update is posted to the list's
                    // message queue and runs after the current work on the main thread. An empty
                    // list is updated at once.
                    if (it.childCount > 0) {
                        it.post {
                            weightHistoryAdapter.setWeightHistoryList(weightHistoryViewModel.allWeights)
                        }
                    } else {
                        weightHistoryAdapter.setWeightHistoryList(weightHistoryViewModel.allWeights)
                    }
                }
            },
        )

        weightHistoryViewModel.getNoDataLiveData().observe(
            viewLifecycleOwner,
            Observer {
                // On a no-data signal, dragging comes back, the loading state is cleared and the
                // progress bar is hidden, whatever value was delivered.
                weightHistoryViewModel.getCompressedChartHelper()?.setChartDragEnabled(true)
                weightHistoryViewModel.chartHelper?.setLoading(false)

                view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
            },
        )
    }

    /**
     * Removes the first reading whose startDate matches, from both the filtered list and
     * allWeights, and notifies the adapter of that index. setStartDate runs on a new background
     * thread. If that was the last reading, the date label is hidden and a placeholder row is
     * shown. setLastLocalTime is called even when no reading matched.
     */
    override fun onWeightDeleted(startDate: Long) {
        val viewModel = weightHistoryViewModel
        for (i in 0 until viewModel.allWeights.size) {
            if (viewModel.allWeights[i].startDate == startDate) {
                viewModel.getFilteredWeightList().remove(viewModel.allWeights[i])
                viewModel.allWeights.removeAt(i)
                weightHistoryAdapter.notifyItemRemoved(i)

                thread {
                    viewModel.setStartDate(startDate)
                }

                if (viewModel.allWeights.isEmpty()) {
                    view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hideView()
                    viewModel.allWeights.add(Weight())
                    view?.findViewById<RecyclerView>(R.id.rv_history_component)?.recycledViewPool?.clear()
                    // Refresh list instantly
                    weightHistoryAdapter.setWeightHistoryList(viewModel.allWeights)
                }
                break
            }
        }
        viewModel.setLastLocalTime(startDate)
    }

    override fun onDateRangeChanged(
        startDate: Long,
        endDate: Long
    ) {
        // Only the non-compressed chart clears its data and applies the view model's date range
        // here. Every call marks the range as non-default, which restoreDateRange and
        // showFullLayout read.
        if (!hasChartHelper()) {
            resetChartData()
            weightHistoryViewModel.applyDateRange()
        }
        isDefaultRange = false
    }


}
