/*
 * Shows weight readings as a paged list and as a line chart, in either a weight mode or a
 * muscle-and-fat mode. Data arrives through view-model LiveData: historyData clears the shared
 * weightList and requests a page, then each pageLoaded emission merges that page into weightList.
 * The merge removes duplicates by startDate and sorts newest first, then either redraws the chart
 * or only hides loading when the list is shown. Chart drawing and reloads run as cancellable
 * TaskExecutor tasks held in loadJob and reloadJob, and their callbacks switch the progress, chart
 * and empty views. initBindings must run before anything reads a binding, and onDestroyView
 * releases the bindings, waiting for a running chart task to finish first.
 */
package com.elvodor.foresight.view.module.history.weight

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.databinding.LayoutWeightHistorySwipeBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Lambda
import paging.EndlessScrollListener
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.history.DeviceNameDialogFragment
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.module.history.bloodpressure.AddNotesActivity
import com.elvodor.foresight.view.module.understandingreadings.weight.WeightUnderstandReadingsActivity
import com.elvodor.foresight.view.utilities.CustomLinearLayoutManager
import com.elvodor.foresight.view.utilities.charts.ForesightLineChartView
import com.elvodor.foresight.view.utilities.charts.helper.compressed.GraphType
import com.elvodor.omronconnect.R
import fh.WeightHistoryViewModel
import gh.WeightChartManager
import jd.DateUtils
import jd.decimalFormat
import jd.formatDecimal
import jd.roundOff
import jd.toStoneAndPounds
import kd.CancellableTask
import kd.DataLoader
import kd.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nb.FragmentBloodPressureHistoryBinding
import nb.HistorySwipeBinding
import nb.ItemShareHeaderBinding
import nb.LayoutLegendsBinding
import nb.SleepHistoryLayoutBinding
import nb.ViewLabelledLineChartBinding
import od.ResourceUtils
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.invisible
import od.spanUnitText
import com.elvodor.foresight.global.utils.extensions.visible
import pl.SegmentItem
import rc.ScreenLogger
import sb.AppPreferences
import sg.WeightHistoryAdapter
import tb.AnalyticsManager
import zk.HistoryCallbacks

/**
 * Intent extra keys for a note's text, date and list position; onAddNoteClicked and
 * onActivityResultReceived use the same names as string literals.
 */
const val KEY_NOTE_VALUE = "KEY_NOTE_VALUE"
const val KEY_NOTE_DATE = "KEY_NOTE_DATE"
const val KEY_NOTE_POS = "KEY_NOTE_POS"

/**
 * スクロールリスナー
 * 取得済みデータ以降のデータ読み込みのために使用する
 */
class PagingScrollListener internal constructor(private val fragment: WeightHistoryFragment, layoutManager: RecyclerView.LayoutManager?) :
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    /**
     * Both the loading flag and the no-more-data flag come from the fragment, so this listener and
     * the fragment's own scroll listener share one paging state.
     */
    override fun isLoading(): Boolean = fragment.isPendingLoad
    override fun hasNoData(): Boolean = fragment.hasNoData
    /**
     * Requests the next page through the fragment's loadMore, which does nothing except stop the
     * chart loading indicator once hasNoData is set.
     */
    override fun toggleLoading() {
        // 次のデータ読み込みはフラグメント側に任せる
        fragment.loadMore()
    }
}

/**
 * A one-argument function object that writes the note text, date and position into the Intent it
 * is given, under the three note keys declared above.
 */
internal class NoteIntentExtras(private val value: String,
                                private val date: Long,
                                private val pos: Int) : Lambda<Unit>(1), (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(KEY_NOTE_VALUE, value)
        intent.putExtra(KEY_NOTE_DATE, date)
        intent.putExtra(KEY_NOTE_POS, pos)
    }
}

/**
 * WeightHistoryFragment.getAdapterBinding への束縛済み関数リファレンス
 */
internal class AdapterBindingReference(receiver: Any) :
        FunctionReferenceImpl(1, receiver, WeightHistoryFragment::class.java, "getAdapterBinding", "getAdapterBinding(Lcom/elvodor/foresight/databinding/LayoutWeightHistorySwipeBinding;)V", 0),
        (LayoutWeightHistorySwipeBinding) -> Unit {

    /**
     * Forwards to bindAdapterBinding so that calling the reference and calling the named method
     * behave the same.
     */
    override fun invoke(binding: LayoutWeightHistorySwipeBinding) = bindAdapterBinding(binding)
    /**
     * The bound receiver is cast to WeightHistoryFragment on every call, so a receiver of any
     * other type fails here with a ClassCastException.
     */
    fun bindAdapterBinding(binding: LayoutWeightHistorySwipeBinding) = (receiver as WeightHistoryFragment).getAdapterBinding(binding)
}

/**
 * Most behaviour is reached through overrides called by HistoryComponentFragment, plus the
 * adapter's item-action and note callbacks and HistoryCallbacks, all routed to this fragment.
 */
class WeightHistoryFragment : HistoryComponentFragment(), WeightHistoryAdapter.ItemActionListener,
    HistoryCallbacks, WeightHistoryAdapter.NoteListener {
    companion object {}

    /**
     * Kept opposite to weightMode; onCreate, showMuscleAndFatMode and showWeightMode always set
     * the two flags together.
     */
    private var isMuscleAndFatMode = false
    private lateinit var weightHistoryViewModel: WeightHistoryViewModel
    private var unitLabel: String? = null
    /**
     * Set to true only when a page arrives empty; from then on loadMore stops requesting pages
     * until onViewCreated resets it.
     */
    private var hasNoData = false
    /**
     * Set by loadMore and cleared when pageLoaded emits or the details switch changes; the list
     * scroll listener asks for no page while it is true.
     */
    private var pendingLoad = false
    /**
     * Chart-drawing task. It is cancelled before each new draw and in clearChart, and
     * onDestroyView checks it before releasing the bindings.
     */
    private var loadJob: CancellableTask? = null
    /**
     * Task for the initial load and for page loads started after a period change; a running one is
     * cancelled before a new one is stored.
     */
    private var reloadJob: CancellableTask? = null
    private var clearChartJob: Job? = null
    /**
     * True once readings are present; reloadHistory and onCustomDateRangeSelected then reuse
     * weightList through cachedHistory instead of resetting and loading again.
     */
    private var dataLoaded = false
    private lateinit var activity: BaseActivity
    /**
     * True only when period index 4 was chosen; exitFullScreen uses it to choose between the
     * custom date row and the date slider.
     */
    private var isCustomRange = false

    /**
     * The five bindings are non-null only between initBindings and releaseBindings; the getters
     * below use !! and throw outside that window.
     */
    private var mainBinding: SleepHistoryLayoutBinding? = null

    private var headerBinding: FragmentBloodPressureHistoryBinding? = null

    private var lineChartBinding: ViewLabelledLineChartBinding? = null

    private var weightBinding: HistorySwipeBinding? = null

    private var legendsBinding: LayoutLegendsBinding? = null

    /**
     * Chooses the chart draw type: 3 while true and 2 in muscle-and-fat mode, both in
     * createChartLoadTask and in updateChartData.
     */
    private var weightMode = true
    /**
     * Set again by reloadHistory and cleared after a custom range is picked; exitFullScreen shows
     * the date slider only once it is false.
     */
    private var isInitialLoad = true
    /**
     * Index of the muscle-and-fat segment, matching the second SegmentItem in getSegmentItems.
     */
    private val defaultTab = 1

    /**
     * Built on first access, which needs an attached context and an initialized view model. It
     * receives the weightList at creation, and later changes reach it through updateList.
     */
    private val adapter: WeightHistoryAdapter by lazy {
        WeightHistoryAdapter(
            requireContext(),
            weightHistoryViewModel.weightList(),
            this,
            weightHistoryViewModel.showFat(),
            weightHistoryViewModel.showMuscle(),
            weightHistoryViewModel.showBmi(),
            this,
            weightHistoryViewModel,
            onHeaderBound = ::setShareHeader
        )
    }

    /**
     * Receiver to receive tutorial dismiss intent
     */
    private val tutorialReceiver = object : BroadcastReceiver() {
        // Registered for "HISTORY_TUTORIAL_RECEIVER" in registerTutorialReceiver and unregistered
        // in onDestroyView.
        override fun onReceive(context: Context, intent: Intent) = dismissTutorial()
    }

    private val layoutCustomWeightHistoryViewBinding: HistorySwipeBinding
        get() = weightBinding!!

    private val layoutCustomWeightHistoryTopViewBinding: FragmentBloodPressureHistoryBinding
        get() = headerBinding!!

    private val layoutLegendsBinding: LayoutLegendsBinding
        get() = legendsBinding!!

    private val viewLabelledLineChartBinding: ViewLabelledLineChartBinding
        get() = lineChartBinding!!

    private val binding: SleepHistoryLayoutBinding
        get() = mainBinding!!

    /**
     * Draws the given weight readings on the chart after a short delay
     * @param providedList readings used when the chart has no entries yet
     */
    private fun createChartLoadTask(providedList: ArrayList<Weight>): CancellableTask {
        // load() runs inside TaskExecutor. Visible changes are posted with runOnUiThread, while
        // the chart helper is fed and drawn directly within load().
        val dataLoader = object : DataLoader {
            override fun load() {
                ThreadUtils.runOnUiThread {
                    // The progress bar is shown only outside the expanded chart, and it is brought
                    // in front of the chart.
                    if (!weightHistoryViewModel.isChartExpanded()) {
                        showChartProgress()
                        binding.progressBar?.bringToFront()
                    }
                    binding.llEmpty.gone()
                }
                // The helper first receives the full chartData; only then is its entry list
                // checked to choose which readings to draw.
                weightHistoryViewModel.chartHelper()?.setData(weightHistoryViewModel.chartData())
                val combinedList = ArrayList<Weight>()
                // If the helper still has no entries, the whole weightList is drawn; otherwise the
                // providedList passed in by drawChart is drawn.
                if (weightHistoryViewModel.chartHelper()?.entries().isNullOrEmpty()) {
                    combinedList.addAll(weightHistoryViewModel.weightList())
                } else {
                    combinedList.addAll(providedList)
                }
                if (weightMode) {
                    weightHistoryViewModel.chartHelper()
                        ?.draw(3, combinedList, unitPreference = weightHistoryViewModel.unitPreference())
                } else {
                    weightHistoryViewModel.chartHelper()
                        ?.draw(2, combinedList, unitPreference = weightHistoryViewModel.unitPreference())
                }
            }

            override fun onLoaded() {
                showChart()
            }
        }
        // Waits 500 ms before loading; the returned task is stored in loadJob by drawChart.
        return TaskExecutor.executeDelayed(dataLoader, 500L)
    }

    /**
     * Cancels a running reloadJob and shows progress. The page itself arrives through the
     * pageLoaded observer, which is why onLoaded is left empty.
     */
    private fun startPageLoad() {
        reloadJob?.takeIf { it.isRunning() }?.cancel()
        showChartProgress()
        reloadJob = TaskExecutor.execute(object : DataLoader {
            override fun load() {
                ThreadUtils.runOnUiThread { weightHistoryViewModel.loadNextPage() }
            }

            override fun onLoaded() {}
        })
    }

    /**
     * Returns 0 when the RecyclerView has no layout manager, and -1 when LinearLayoutManager finds
     * no visible item.
     */
    private fun firstVisiblePosition() =
        (layoutCustomWeightHistoryViewBinding.rvWeightHistory.layoutManager as LinearLayoutManager?)
            ?.findFirstVisibleItemPosition() ?: 0

    /**
     * Treats the adapter position as an index into weightList; -1 gives null.
     */
    private fun firstVisibleWeight(): Weight? {
        val position = firstVisiblePosition()
        if (position != -1) {
            return weightHistoryViewModel.weightList()[position]
        }
        return null
    }

    /**
     * Does nothing while the activity locks chart rotation. Otherwise landscape enters full screen
     * and portrait exits it, then the chart layout and rotation flag are updated.
     */
    private fun updateFullScreenState() {
        if (!activity.isChartRotationLocked()) {
            if (historyViewModel().isLandscape()) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
            updateChartLayout()
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setRotation(true)
        }
    }

    /**
     * Must run before any binding getter is used. The four child bindings are inflated without
     * attaching, and addTopView, setupChart, addLegends and addListLayout add them to their
     * containers later.
     */
    private fun initBindings() {
        mainBinding = super.historyBinding()
        headerBinding = FragmentBloodPressureHistoryBinding.inflate(layoutInflater, binding.flTopView, false)
        lineChartBinding = ViewLabelledLineChartBinding.inflate(layoutInflater, binding.rlContainer, false)
        weightBinding = HistorySwipeBinding.inflate(layoutInflater, binding.flHistoryList, false)
        legendsBinding = LayoutLegendsBinding.inflate(layoutInflater, binding.flLegends, false)
        super.initHeaderViews(
            layoutCustomWeightHistoryTopViewBinding.btList,
            layoutCustomWeightHistoryTopViewBinding.btGraph,
            layoutCustomWeightHistoryTopViewBinding.btGoal,
            viewLabelledLineChartBinding,
            null,
            weightBinding
        )
        activity.setFullScreenViews(
            layoutCustomWeightHistoryTopViewBinding.btList,
            layoutCustomWeightHistoryTopViewBinding.btGraph,
            chartContainer(),
            historyBinding()?.csvOptionalHistoryComponent,
            historyBinding()?.viewFooter
        )
    }

    private fun observeRecordCount() {
        // Observed with the fragment itself as lifecycle owner. A positive count hides the empty
        // view and sets the chart's no-data text; a count of 0 or a null count hides the chart and
        // shows the empty view.
        weightHistoryViewModel.totalRecordCount().observe(this) { count ->
            count?.let {
                if (it > 0L) {
                    binding.llEmpty.gone()
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
                        requireActivity().getString(R.string.chart_no_data_text),
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                } else {
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                    binding.llEmpty.visible()
                }
            } ?: run {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                binding.llEmpty.visible()
            }
        }
    }

    private fun observeHistoryData() {
        // A fresh history replaces everything. The first reading becomes the latest reading,
        // weightList is emptied, and the chart manager gets the new data. loadNextPage then
        // refills the list through the pageLoaded observer.
        weightHistoryViewModel.historyData().observe(viewLifecycleOwner) { list ->
            val readings = ArrayList(list)
            weightHistoryViewModel.setLatestReading(readings.firstOrNull())
            weightHistoryViewModel.setAllReadings(readings)
            weightHistoryViewModel.weightList().clear()
            weightHistoryViewModel.chartManager()?.setData(readings)
            dataLoaded = true
            updateChartData(readings)
            weightHistoryViewModel.loadNextPage()
        }
        weightHistoryViewModel.pageLoaded().observe(viewLifecycleOwner) { list ->
            pendingLoad = false
            var noMoreData = true
            if (list.isNotEmpty()) {
                // Appends, drops duplicates by startDate keeping the first occurrence, then sorts
                // newest first by local time. Example: list [t3, t2] plus page [t2, t1] becomes
                // [t3, t2, t2, t1], then [t3, t2, t1].
                weightHistoryViewModel.weightList().addAll(list)
                weightHistoryViewModel.setWeightList(
                    ArrayList(weightHistoryViewModel.weightList().distinctBy { it.startDate })
                )
                weightHistoryViewModel.weightList()
                    .sortByDescending { DateUtils.toLocalTime(it.timeZone, it.startDate) }
                // loadedReadings receives every page as it arrives, without the duplicate
                // filtering applied to weightList.
                weightHistoryViewModel.loadedReadings().addAll(list)
                // With body composition enabled, if no loaded reading has muscle and fat values
                // but the chart data does, another page is requested so the muscle-and-fat list
                // can show something.
                if (weightHistoryViewModel.muscleAndFatReadings(weightHistoryViewModel.weightList()).isEmpty() &&
                    AppPreferences.isBodyCompositionEnabled()
                ) {
                    if (weightHistoryViewModel.muscleAndFatReadings(weightHistoryViewModel.chartData()).isNotEmpty()) {
                        loadMore()
                    }
                }
                if (!isListMode()) {
                    drawChart(list)
                } else {
                    activity.hideLoading()
                }
                noMoreData = false
            } else {
                // An empty page with an empty list means there are no readings at all. The chart
                // is reset to a blank, non-loading state and a placeholder Weight() is added, so
                // the adapter shows an empty card.
                if (weightHistoryViewModel.weightList().isEmpty()) {
                    binding.progressBar?.gone()
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
                    activity.hideLoading()
                    loadJob?.takeIf { it.isRunning() }?.cancel()
                    weightHistoryViewModel.chartHelper()?.clear()
                    weightHistoryViewModel.chartHelper()?.setHighlight(null)
                    binding.llEmpty.visible()
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
                        "",
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setLimitZoneRequired(false)
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.postInvalidate()
                    weightHistoryViewModel.weightList().addAll(list)
                    weightHistoryViewModel.weightList()
                        .sortByDescending { DateUtils.toLocalTime(it.timeZone, it.startDate) }
                    if (weightHistoryViewModel.weightList().isEmpty()) {
                        weightHistoryViewModel.weightList().add(Weight())
                    }
                    weightHistoryViewModel.chartHelper()?.setTouchEnabled(true)
                } else {
                    // An empty page after earlier pages marks the end of the data; the chart is
                    // cleared only when the chart is in view.
                    if (!isListMode()) {
                        clearChartIfHasData()
                    }
                    binding.llEmpty.gone()
                    weightHistoryViewModel.chartHelper()?.setTouchEnabled(true)
                }
            }
            // Only an empty page leaves noMoreData true, so hasNoData stays false after any page
            // that brought readings.
            hasNoData = noMoreData
            val recyclerView = layoutCustomWeightHistoryViewBinding.rvWeightHistory
            adapter.setHeaderVisible(weightHistoryViewModel.isHeaderVisible())
            updateHeaderSpacing()
            // When rows are already laid out, the update is posted to run after the current frame,
            // because the page may have been requested from inside a scroll callback; with no rows
            // it is applied at once.
            if (recyclerView.childCount > 0) {
                recyclerView.post { adapter.updateList(weightHistoryViewModel.weightList()) }
            } else {
                adapter.updateList(weightHistoryViewModel.weightList())
            }
        }
        weightHistoryViewModel.chartPageLoaded().observe(viewLifecycleOwner) {
            // After a chart page arrives the chart can scroll again, chart touch is turned off,
            // and the progress bar is hidden.
            weightHistoryViewModel.chartManager()?.setScrollEnabled(true)
            weightHistoryViewModel.chartManager()?.setTouchEnabled(false)
            binding.progressBar?.gone()
        }
    }

    private fun enterFullScreen() {
        // Hides the toolbar, system bars, date controls and header row, leaving the chart with
        // only the collapse button.
        activity.toolbar()?.gone()
        activity.hideSystemBars()
        binding.dateSliderView.gone()
        binding.viewDivider?.gone()
        binding.clCustomDate.clCustomDate.gone()
        binding.csvOptionalHistoryComponent.gone()
        binding.flTopView?.gone()
        binding.viewCustomDate.viewCustomDate.gone()
        binding.ivCollapseChart.visible()
    }

    /**
     * Loads the next page unless all readings are already loaded
     */
    private fun loadMore() {
        // pendingLoad stays true until the pageLoaded observer clears it. In full screen, chart
        // scrolling stays off during the load and is turned back on by the chartPageLoaded
        // observer or by the else branch.
        if (!hasNoData) {
            pendingLoad = true
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setLoading(true)
            if (isFullScreen()) weightHistoryViewModel.chartManager()?.setScrollEnabled(false)
            weightHistoryViewModel.chartHelper()?.setLoadingMore(false)
            weightHistoryViewModel.loadNextPage()
        } else {
            // All pages are loaded, so the chart's loading indicator stops and full-screen
            // scrolling is restored.
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setLoading(false)
            if (isFullScreen()) weightHistoryViewModel.chartManager()?.setScrollEnabled(true)
        }
    }

    /**
     * Shows the chart once its data is drawn
     */
    private fun showChart() {
        binding.progressBar?.gone()
        binding.llEmpty.gone()
        // The chart is made visible first, and updateEmptyState at the end may hide it again when
        // the current mode has no readings.
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
        setChartVisible(true)
        if (!isListMode()) {
            binding.flLegends.visible()
        }
        // With chart sync on, when the stored selection differs from the list's first visible row,
        // the chart scrolls to that row's local time.
        if (weightHistoryViewModel.isChartSyncEnabled()) {
            if (weightHistoryViewModel.selectedPosition() != firstVisiblePosition()) {
                firstVisibleWeight()?.let {
                    weightHistoryViewModel.chartManager()?.scrollToTime(it.localTime)
                }
            }
        }
        weightHistoryViewModel.setListMode(false)
        updateEmptyState()
        activity.hideLoading()
    }

    /**
     * Switches to muscle and fat mode when the muscle and fat segment is selected
     */
    private fun switchToMuscleAndFat() {
        // Acts only when leaving weight mode, so repeated selections of the same segment do not
        // redraw the chart.
        if (weightMode) {
            showMuscleAndFatMode()
            refreshChartForMode()
        }
    }

    /**
     * Switches to weight mode when the weight segment is selected
     */
    private fun switchToWeight() {
        // Acts only when leaving muscle-and-fat mode.
        if (!weightMode) {
            showWeightMode()
            refreshChartForMode()
        }
    }

    /**
     * Loads the next chart page in the background
     */
    private fun loadChartPage() {
        // Shares loadJob with the drawing tasks, so a chart page load and a chart draw never run
        // side by side. Chart scrolling stays off from load() until onLoaded.
        loadJob?.takeIf { it.isRunning() }?.cancel()
        loadJob = TaskExecutor.execute(object : DataLoader {
            override fun load() {
                weightHistoryViewModel.chartManager()?.setScrollEnabled(false)
                weightHistoryViewModel.chartManager()?.loadNextChartPage()
            }

            override fun onLoaded() {
                showChart()
                weightHistoryViewModel.chartManager()?.setScrollEnabled(true)
            }
        })
    }

    /**
     * Scrolls the list to the reading matching the chart's selected time and stores the selected position
     */
    private fun scrollToSelectedDate() {
        // Scans weightList in order and takes the first reading whose chart time equals the
        // chart's selected time truncated to a Long. Example: a match at index 4 scrolls row 4 to
        // the top and stores 4; no match stores the first visible row instead.
        var selectedPosition = -1
        val targetTimeInMillis = weightHistoryViewModel.chartManager()?.selectedTime()?.toLong()
        if (targetTimeInMillis != null) {
            for ((index, weight) in weightHistoryViewModel.weightList().withIndex()) {
                val time = weightHistoryViewModel.chartManager()?.toChartTime(weight.localTime)
                if (time == targetTimeInMillis) {
                    selectedPosition = index
                    break
                }
            }
        }

        if (selectedPosition != -1) {
            (layoutCustomWeightHistoryViewBinding.rvWeightHistory.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(selectedPosition, 0)
            weightHistoryViewModel.setSelectedPosition(selectedPosition)
        } else {
            weightHistoryViewModel.setSelectedPosition(firstVisiblePosition())
        }
    }

    /**
     * The first visible row is read before setupRecyclerView installs a new layout manager, then
     * the new manager is scrolled back to it and it is stored as the selection.
     */
    private fun resetListKeepingPosition() {
        val rvWeight = layoutCustomWeightHistoryViewBinding.rvWeightHistory
        val pos = firstVisiblePosition()
        setupRecyclerView()
        if (pos != -1) {
            (rvWeight.layoutManager as LinearLayoutManager?)?.let {
                it.scrollToPositionWithOffset(pos, 0)
                weightHistoryViewModel.setSelectedPosition(pos)
            }
        }
    }

    /**
     * Update view based on chart mode
     */
    private fun refreshChartForMode() {
        // In full screen the chart is refreshed in place; otherwise it is cleared, unless only the
        // placeholder card is present.
        if (isFullScreen())
            weightHistoryViewModel.chartManager()?.refreshChart()
        else clearChartIfHasData()
    }

    private fun setClickListeners() {
        // The fragment is the click listener for all five views. onClick handles the two it names
        // here and passes the rest to the base class through super.onClick.
        layoutCustomWeightHistoryTopViewBinding.btList.setOnClickListener(this)
        layoutCustomWeightHistoryTopViewBinding.btGraph.setOnClickListener(this)
        layoutCustomWeightHistoryTopViewBinding.btGoal.setOnClickListener(this)
        layoutCustomWeightHistoryTopViewBinding.ivExpandChart.setOnClickListener(this)
        layoutCustomWeightHistoryTopViewBinding.tvUnderstandReading.setOnClickListener(this)
    }

    /**
     * Add empty weight card when no weight record
     */
    private fun addEmptyCardIfNeeded() {
        // The placeholder Weight() lets the adapter show an empty card instead of an empty list.
        if (weightHistoryViewModel.weightList().isEmpty()) {
            weightHistoryViewModel.weightList().add(Weight())
        }
    }

    /**
     * Shows the chart or the empty view depending on the loaded data
     */
    private fun updateEmptyState() {
        // Weight mode checks all chart data, while muscle-and-fat mode checks only the readings
        // that carry muscle and fat values. Legends are shown only outside list mode.
        if (weightMode) {
            if (weightHistoryViewModel.chartData().isEmpty()) {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                binding.llEmpty.visible()
            } else {
                binding.llEmpty.gone()
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
            }
        } else {
            if (weightHistoryViewModel.muscleAndFatReadings(weightHistoryViewModel.chartData()).isEmpty()) {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                binding.llEmpty.visible()
                layoutLegendsBinding.llLegends.gone()
            } else {
                binding.llEmpty.gone()
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
                if (!isListMode()) layoutLegendsBinding.llLegends.visible()
            }
        }
    }

    /**
     * Loads more readings when the list is scrolled to its end
     */
    private fun addScrollListener() {
        // The layout manager is read once, when the listener is registered.
        val recyclerView = layoutCustomWeightHistoryViewBinding.rvWeightHistory
        val layoutManager = layoutCustomWeightHistoryViewBinding.rvWeightHistory.layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
                // Fires when the last visible row is the adapter's last row and no load is
                // pending. Example: with itemCount 20, last visible position 19 calls loadMore.
                if (!pendingLoad &&
                    linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.itemCount - 1
                ) {
                    loadMore()
                }
            }
        })
    }

    private fun exitFullScreen() {
        // Restores the bars and header. The date slider returns only after the initial load,
        // outside a custom range and outside full screen; the custom date row returns only for a
        // custom range.
        activity.toolbar()?.visible()
        activity.showSystemBars()
        binding.viewDivider?.visible()
        if (!isInitialLoad && !isCustomRange && !isFullScreen())
            binding.dateSliderView.visible()
        if (isCustomRange && !isFullScreen())
            binding.clCustomDate.clCustomDate.visible()
        binding.csvOptionalHistoryComponent.visible()
        binding.flTopView?.visible()
        binding.ivCollapseChart.gone()
    }

    /**
     * Starts drawing the chart with the given readings, or with the history list when none are given
     */
    private fun drawChart(providedList: ArrayList<Weight>?) {
        // With a null argument a copy of weightList is drawn, so later list changes do not alter
        // the readings handed to the task.
        val list: ArrayList<Weight> = providedList ?: ArrayList(weightHistoryViewModel.weightList())
        val goal = weightHistoryViewModel.goalWeight()
        // The goal line is set on every call when a goal exists, even when the list is empty and
        // no task is started.
        if (goal != null) weightHistoryViewModel.chartManager()?.setGoal(goal.toFloat())

        if (list.isEmpty())
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()

        if (list.isNotEmpty()) {
            // A running draw is cancelled before the redraw is marked pending and the new delayed
            // task is stored in loadJob.
            loadJob?.takeIf { it.isRunning() }?.cancel()

            weightHistoryViewModel.chartHelper()?.setRedrawPending(true)

            loadJob = createChartLoadTask(list)
        }
    }

    /**
     * Add legend to constraint
     */
    private fun addLegends() {
        // The legend row starts visible only in muscle-and-fat mode.
        binding.flLegends.addView(layoutLegendsBinding.root)
        if (weightMode) {
            layoutLegendsBinding.llLegends.gone()
        } else {
            layoutLegendsBinding.llLegends.visible()
        }
    }

    /**
     * Clears the chart unless the list only holds the empty card
     */
    private fun clearChartIfHasData() {
        // A list holding one reading whose startDate is 0 is treated as the placeholder card and
        // left alone. Example: [placeholder] is skipped, while any list of two readings clears the
        // chart and the helper's entries.
        if (weightHistoryViewModel.weightList().isNotEmpty() &&
            (weightHistoryViewModel.weightList().size != 1 || weightHistoryViewModel.weightList()[0].startDate != 0L)
        ) {
            clearChart()
            weightHistoryViewModel.chartHelper()?.entries()?.clear()
        }
    }

    /**
     * Add graph to constraint
     */
    private fun setupChart() {
        // Inserted at index 0, so the chart is drawn beneath the container's other children. The
        // manager is set to null before the new WeightChartManager is built.
        binding.rlContainer.addView(viewLabelledLineChartBinding.root, 0)
        weightHistoryViewModel.setChartManager(null)
        weightHistoryViewModel.setChartManager(
            WeightChartManager(
                baseActivity(),
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent,
                false,
                weightHistoryViewModel.showFat(),
                weightHistoryViewModel.showMuscle(),
                weightHistoryViewModel.showGoalLine(),
                { date: String, rangeStart: Long, rangeEnd: Long ->
                    Handler(Looper.getMainLooper()).post {
                        if (isAdded) {
                            val actvDateRange = viewLabelledLineChartBinding.actvDateRange
                            // A hidden label is always shown first. When it is already visible in
                            // muscle-and-fat mode, it is hidden if no readings have muscle and fat
                            // values.
                            if (actvDateRange.visibility != View.VISIBLE) {
                                actvDateRange.visible()
                            } else if (isMuscleAndFatMode) {
                                if (weightHistoryViewModel.muscleAndFatReadings(weightHistoryViewModel.chartData())
                                        .isEmpty()
                                ) {
                                    viewLabelledLineChartBinding.actvDateRange.gone()
                                } else {
                                    viewLabelledLineChartBinding.actvDateRange.visible()
                                }
                            }
                            viewLabelledLineChartBinding.actvDateRange.text = date
                            historyViewModel().rangeStart().value = DateUtils.normalizeTime(rangeStart)
                            historyViewModel().rangeEnd().value = DateUtils.normalizeTime(rangeEnd)
                        }
                    }
                }, { isLoading: Boolean ->
                    Handler(Looper.getMainLooper()).post {
                        if (isAdded) {
                            if (isLoading) {
                                showChartProgress()
                            } else {
                                binding.progressBar?.gone()
                            }
                        }
                    }
                }, { _: Boolean ->
                    if (hasNoData || weightHistoryViewModel.chartPageLoaded().value == true) {
                        weightHistoryViewModel.chartManager()?.refreshAxis()
                    }
                })
        )

        // The fragment receives the chart helper's callbacks, including onLoadMore.
        weightHistoryViewModel.chartHelper()?.setListener(this)
        if (!isListMode()) {
            binding.rlContainer.visible()
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
        }
    }

    /**
     * Shows the tutorial overlay for the view named by the item
     */
    private fun handleTutorialItem(item: TutorialOverlayDetailsItem) {
        // Resolves the item's view name to an id. Only the optional history component is handled:
        // the overlay is shown when that view is visible, and otherwise the tutorial moves
        // straight to the next item.
        ResourceUtils.getResourceId(requireContext(), "id", item.viewResourceName)?.toInt()?.let { viewId ->
            val targetView = view?.findViewById<View>(viewId)
            if (viewId == R.id.csv_optional_history_component) {
                if (binding.csvOptionalHistoryComponent.isVisible)
                    showTutorialOverlay(
                        item,
                        targetView,
                        clickCallBack = { weightHistoryViewModel.showNextTutorial() },
                    )
                else
                    weightHistoryViewModel.showNextTutorial()
            }
        }
    }

    /**
     * Shows the header spacing views when the adapter has a header
     */
    private fun updateHeaderSpacing() {
        // Both spacer views follow whether the adapter currently has a header.
        if (adapter.hasHeader()) {
            layoutCustomWeightHistoryViewBinding.muscleAndFatTopHeaderSpaceView.visible()
            layoutCustomWeightHistoryViewBinding.weightTopHeaderSpaceView.visible()
        } else {
            layoutCustomWeightHistoryViewBinding.muscleAndFatTopHeaderSpaceView.gone()
            layoutCustomWeightHistoryViewBinding.weightTopHeaderSpaceView.gone()
        }
    }

    /**
     * Show muscle and fat chart on segment click
     */
    private fun showMuscleAndFatMode() {
        // Returns early without a view or when already in muscle-and-fat mode, so the analytics
        // event is logged only on a real switch.
        if (view == null || isMuscleAndFatMode) return
        AnalyticsManager.trackControl("HISTORY_WEIGHT", "HISTORY_WEIGHT_OTHER_COMPOSITION_SEGMENT_TAP_ACTION")
        isMuscleAndFatMode = true
        weightMode = false
        adapter.setMuscleAndFatMode(true)
        // The list is rebuilt because the adapter's mode changed, and the first visible row is
        // kept.
        resetListKeepingPosition()
        layoutCustomWeightHistoryViewBinding.llWeightHeader.gone()
        if (isListMode()) {
            layoutCustomWeightHistoryViewBinding.llMuscleAndFatHeader.visible()
            layoutLegendsBinding.llLegends.gone()
        } else {
            layoutLegendsBinding.llLegends.visible()
        }
        updateEmptyState()
    }

    /**
     * Save last visible date
     */
    private fun saveVisibleDateRange() {
        // Runs only in list mode and only when rows are visible. Because the list is sorted newest
        // first, the last visible row gives the range start and the first visible row gives the
        // range end, both shifted by the time offset. Example: rows 0 to 5 visible give a range
        // from row 5's date to row 0's date.
        if (!isListMode()) return

        val layoutManager =
            layoutCustomWeightHistoryViewBinding.rvWeightHistory.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == -1 || last == -1) return

        val historyViewModel = historyViewModel()
        historyViewModel.rangeStart().value =
            weightHistoryViewModel.weightList()[last].startDate - DateUtils.timeOffset()
        historyViewModel.rangeEnd().value =
            weightHistoryViewModel.weightList()[first].startDate - DateUtils.timeOffset()
    }

    /**
     * Register for show tutorial
     */
    private fun registerTutorialReceiver() {
        // Local broadcast only; the matching unregister is in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(tutorialReceiver, IntentFilter("HISTORY_TUTORIAL_RECEIVER"))
    }

    /**
     * Show weight chart on segment click
     */
    private fun showWeightMode() {
        view ?: return
        // The analytics event is logged before the mode check, so it is also sent when weight mode
        // is already active.
        AnalyticsManager.trackControl("HISTORY_WEIGHT", "HISTORY_WEIGHT_SEGMENT_TAP_ACTION")
        if (!weightMode) {
            weightMode = true
            isMuscleAndFatMode = false
            layoutLegendsBinding.llLegends.gone()
            adapter.setMuscleAndFatMode(false)
            resetListKeepingPosition()
            layoutCustomWeightHistoryViewBinding.llMuscleAndFatHeader.gone()
            if (isListMode()) {
                layoutCustomWeightHistoryViewBinding.llWeightHeader.visible()
            }
            updateEmptyState()
        }
    }

    /**
     * Passes providedList to the chart using the [weightMode] flag
     */
    private fun updateChartData(providedList: ArrayList<Weight>?) {
        // Does nothing for a null list; otherwise updates the chart with type 3 in weight mode or
        // 2 in muscle-and-fat mode.
        providedList ?: return

        if (weightMode) {
            weightHistoryViewModel.chartManager()?.updateData(providedList, 3)
        } else {
            weightHistoryViewModel.chartManager()?.updateData(providedList, 2)
        }
    }

    /**
     * Releases the chart and the view bindings
     */
    private fun releaseBindings() {
        // The chart manager is released before the bindings that hold its chart view are dropped.
        weightHistoryViewModel.chartManager()?.release()
        mainBinding = null
        weightBinding = null
        legendsBinding = null
        lineChartBinding = null
        headerBinding = null
    }

    /**
     * Clears the chart and the loaded readings
     */
    private fun resetData() {
        // Clears the chart view, the list, the helper's entries and the paging state, so the next
        // load starts from the first page.
        clearChart()
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
            "",
            ContextCompat.getColor(requireActivity(), R.color.def_text_color)
        )
        weightHistoryViewModel.weightList().clear()
        weightHistoryViewModel.chartHelper()?.entries()?.clear()
        weightHistoryViewModel.resetPaging()
    }

    /**
     * Dismiss history tutorial and mark its items as shown
     */
    private fun dismissTutorial() {
        // The view-model part runs only once the lateinit view model is initialized; each tutorial
        // item's name is then marked dismissed in TutorialOverlayManager.
        historyViewModel().setTutorialDismissed(true)
        if (this::weightHistoryViewModel.isInitialized) {
            weightHistoryViewModel.setTutorialPending(false)
            for (item in weightHistoryViewModel.tutorialItems()) {
                TutorialOverlayManager.markDismissed(item.name)
            }
        }
    }

    /**
     * Loads the weight history in the background
     */
    private fun loadInitialData() {
        reloadJob?.takeIf { it.isRunning() }?.cancel()
        // Shows the activity's loading overlay. The task posts reloadHistory to the UI thread, and
        // only while the main binding still exists.
        activity.showLoading()
        reloadJob = TaskExecutor.execute(object : DataLoader {
            override fun load() {
                dataLoaded = false
                ThreadUtils.runOnUiThread { if (mainBinding != null) reloadHistory() }
            }

            override fun onLoaded() {
                dataLoaded = true
            }
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()

        weightHistoryViewModel.apply {
            observeHistoryData()
            observeRecordCount()

            highlightValue().observe(viewLifecycleOwner) { value ->
                if (value != null)
                    adapter.setHighlightValue(value)
            }

            weightUnit().observe(viewLifecycleOwner) { unit ->
                if (unit != null) {
                    // Unit changes reach the chart manager, the adapter and the goal text. For
                    // "st" the goal is split into stone and pounds; otherwise it is rounded and
                    // followed by the unit label.
                    unitLabel = unitLabelFor(unit)
                    chartManager()?.setUnit(unit)
                    chartManager()?.setUnitLabel(unitLabel)
                    adapter.setUnit(unit)
                    goalWeight()?.let {
                        val floatValue = it.toFloat()
                        if (unit == "st") {
                            val value = toStoneAndPounds(floatValue)
                            layoutCustomWeightHistoryTopViewBinding.tvGoal.text =
                                "${getString(R.string.def_goal)} ${decimalFormat("#.#").format(value[0])} ${
                                    getString(R.string.def_stone)
                                } ${roundOff(value[1])} ${getString(R.string.def_lb)}"
                        } else {
                            layoutCustomWeightHistoryTopViewBinding.tvGoal.text =
                                "${getString(R.string.def_goal)} ${
                                    formatDecimal(roundOff(floatValue.toString().toFloat()))
                                } $unitLabel"
                        }
                        chartManager()?.setGoal(floatValue)
                        updateGoal(requireContext(), floatValue, unit)
                    }
                    // The "st" title is plain text; other units get a two-line spanned title with
                    // the unit label on the second line.
                    val title: CharSequence = if (unit == "st") {
                        getString(R.string.def_weight)
                    } else {
                        spanUnitText(
                            getString(R.string.def_weight) + "\n" + unitLabel,
                            unit,
                            resources.getDimension(R.dimen.padding_large).toInt()
                        )
                    }
                    layoutCustomWeightHistoryViewBinding.tvWeightTitle.text = title
                    layoutCustomWeightHistoryViewBinding.tvWeightTitleSecondary.text = title
                }
            }

            selectedPeriod().observe(viewLifecycleOwner) {
                selectedSegment().observe(viewLifecycleOwner) { segment ->
                    if (segment == null || segment != 0) {
                        switchToMuscleAndFat()
                    } else {
                        switchToWeight()
                    }
                }
                customStartDate().value?.let { startDate ->
                    binding.viewCustomDate.etStartDate.setText(
                        DateUtils.formatDate(DateUtils.customDateFormat(), startDate)
                    )
                }
                customEndDate().value?.let { endDate ->
                    binding.viewCustomDate.etEndDate.setText(
                        DateUtils.formatDate(DateUtils.customDateFormat(), endDate)
                    )
                }
                // In full screen only the date label is hidden. Otherwise chartData and all loaded
                // readings are cleared first, so a page load below starts only when chartData
                // still holds readings after that.
                if (isFullScreen()) {
                    viewLabelledLineChartBinding.actvDateRange.gone()
                } else {
                    chartData().clear()
                    resetData()
                }
                chartManager()?.setSelectedEntry(null)
                setLatestReading(chartData().firstOrNull())
                if (chartData().isNotEmpty()) {
                    activity.showLoading()
                    reloadJob?.takeIf { job -> job.isRunning() }?.cancel()
                    reloadJob?.takeIf { job -> job.isRunning() }?.cancel()
                    startPageLoad()
                }
            }

            tutorialEvent().observe(viewLifecycleOwner) {
                // A tutorial event sets the pending flag and asks for the next item; each item is
                // handled only while the history tutorial has not been shown.
                setTutorialPending(it)
                showNextTutorial()
            }

            tutorialItem().observe(viewLifecycleOwner) {
                if (!historyViewModel().isTutorialShown()) {
                    handleTutorialItem(it)
                }
            }
        }
    }

    override fun onListModeChanged(providedRange: Boolean) {
        // The true branch sets up the list controls. The chart gets touch but no scrolling, the
        // list size is stored as chartItemCount, the list scrolls to the chart's selected date,
        // and the header row for the current mode is shown.
        super.onListModeChanged(providedRange)
        if (providedRange) {
            adapter.setMuscleAndFatMode(isMuscleAndFatMode)
            layoutCustomWeightHistoryTopViewBinding.btList.gone()
            layoutLegendsBinding.llLegends.gone()
            binding.customDateSegmentView?.gone()
            layoutCustomWeightHistoryTopViewBinding.ivExpandChart.gone()
            layoutCustomWeightHistoryTopViewBinding.llNote.visible()
            weightHistoryViewModel.chartManager()?.setTouchEnabled(true)
            weightHistoryViewModel.chartManager()?.setScrollEnabled(false)
            weightHistoryViewModel.setChartItemCount(weightHistoryViewModel.weightList().size)
            scrollToSelectedDate()
            // The placeholder card is added only after data has loaded, so an empty list during
            // loading gets no placeholder.
            if (dataLoaded) addEmptyCardIfNeeded()
            if (isMuscleAndFatMode) {
                layoutCustomWeightHistoryViewBinding.llMuscleAndFatHeader.visible()
                layoutCustomWeightHistoryViewBinding.llWeightHeader.gone()
            } else {
                layoutCustomWeightHistoryViewBinding.llWeightHeader.visible()
                layoutCustomWeightHistoryViewBinding.llMuscleAndFatHeader.gone()
            }
        } else {
            // The false branch sets up the chart controls. The recycled views are cleared, the
            // list is pushed again, and the chart gets scrolling but no touch.
            weightHistoryViewModel.setListMode(true)
            layoutCustomWeightHistoryViewBinding.rvWeightHistory.recycledViewPool.clear()
            adapter.updateList(weightHistoryViewModel.weightList())
            weightHistoryViewModel.chartManager()?.setTouchEnabled(false)
            weightHistoryViewModel.chartManager()?.setScrollEnabled(true)

            layoutCustomWeightHistoryTopViewBinding.btList.visible()
            binding.flLegends.visible()
            layoutCustomWeightHistoryTopViewBinding.ivExpandChart.visible()
            layoutCustomWeightHistoryTopViewBinding.llNote.gone()
            binding.customDateSegmentView?.visible()
            if (isMuscleAndFatMode) layoutLegendsBinding.llLegends.visible()

            // With no chart entries, the chart is drawn from weightList unless the record count is
            // known to be 0, in which case the empty view is shown.
            if (weightHistoryViewModel.chartManager()?.entries()?.isEmpty() == true) {
                val recordCount = weightHistoryViewModel.chartRecordCount().value
                if (recordCount == null || recordCount != 0L) {
                    binding.llEmpty.gone()
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
                        "",
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                    drawChart(weightHistoryViewModel.weightList())
                } else {
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                    binding.llEmpty.visible()
                }
            } else {
                // Muscle-and-fat mode with no such readings shows the empty view and stops here.
                if (isMuscleAndFatMode &&
                    weightHistoryViewModel.muscleAndFatReadings(weightHistoryViewModel.chartData()).isEmpty()
                ) {
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                    binding.llEmpty.visible()
                    layoutLegendsBinding.llLegends.gone()
                    return
                }
                binding.llEmpty.gone()
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()

                // If the list grew since chartItemCount was stored, the pending chart data is
                // drawn. Example: count 20 with 40 list rows starts a draw.
                val tempSelected = weightHistoryViewModel.chartItemCount()
                if (tempSelected < weightHistoryViewModel.weightList().size) {
                    activity.showLoading()
                    drawChart(weightHistoryViewModel.pendingChartData())
                } else {
                    // Otherwise, while the entry count differs from chartItemCount and a next page
                    // key exists, a chart page is loaded instead of showing the chart now.
                    if (weightHistoryViewModel.chartManager()?.entries()?.size != weightHistoryViewModel.chartItemCount() &&
                        weightHistoryViewModel.chartManager()?.nextPageKey() != null
                    ) {
                        // Another chart page is available but not loaded yet
                        activity.showLoading()
                        loadChartPage()
                        return
                    }
                    showChart()
                }
            }
        }
    }

    override fun refreshSegmentMode(isChartView: Boolean) {
        // Re-applies the current mode through the segment-tap methods, each of which skips its
        // view changes when its mode is already active.
        view ?: return
        if (weightMode) showWeightMode() else showMuscleAndFatMode()
    }

    override fun onReadingDeleted(id: Long) {
        // The id is matched against each reading's startDate, and only the first match is removed.
        // The same index is removed from the chart helper's entries. deleteReading runs whether or
        // not a row matched.
        weightHistoryViewModel.also { vm: WeightHistoryViewModel ->
            adapter.setHeaderVisible(weightHistoryViewModel.isHeaderVisible())
            updateHeaderSpacing()
            for (i in 0 until vm.weightList().size) {
                val timeStamp = vm.weightList()[i].startDate
                if (timeStamp == id) {
                    vm.loadedReadings().remove(vm.weightList()[i])
                    vm.chartData().remove(vm.weightList()[i])
                    vm.weightList().removeAt(i)
                    adapter.notifyItemRemoved(i)
                    weightHistoryViewModel.chartHelper()?.setLoadingMore(false)
                    vm.chartHelper()?.removeEntryAt(i)
                    // When the last reading is deleted, the date label is hidden and the
                    // placeholder card is shown through a full list refresh.
                    if (vm.weightList().isEmpty()) {
                        viewLabelledLineChartBinding.actvDateRange.gone()
                        vm.weightList().add(Weight())
                        layoutCustomWeightHistoryViewBinding.rvWeightHistory.recycledViewPool.clear()
                        adapter.updateList(vm.weightList())
                    }
                    break
                }
            }
            vm.deleteReading(id)
        }
    }

    override fun onDeviceIconClicked(weight: Weight) {
        AnalyticsManager.trackControl("HISTORY_WEIGHT", "HISTORY_WEIGHT_DEVICE_ICON_TAP_ACTION")
        // Nothing happens for readings without a device local name.
        weight.deviceLocalName?.let { name ->
            DeviceNameDialogFragment.newInstance(
                name,
                weight.userNumberInDevice,
                weightHistoryViewModel.deviceDisplayName(name),
                entryType = "WEIGHT_TYPE"
            ).show(activity.supportFragmentManager, "weight history")
        }
    }

    override fun clearChart() {
        // Cancels drawing and clears the chart data at once. Hiding the chart and legends runs in
        // a main-dispatcher coroutine that onDestroyView cancels.
        loadJob?.takeIf { it.isRunning() }?.cancel()
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.clearData()
        clearChartJob = lifecycleScope.launch(Dispatchers.Main) {
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.invisible()
            layoutLegendsBinding.llLegends.gone()
        }
    }

    override fun reloadHistory() {
        // Without loaded data, everything is reset and loaded again. With data, a non-empty cache
        // is refilled from weightList, and an empty cache still triggers loadHistory.
        isInitialLoad = true

        if (!dataLoaded) {
            resetData()
            weightHistoryViewModel.loadHistory()
        } else {
            if (weightHistoryViewModel.cachedHistory().value.isNullOrEmpty().not())
                weightHistoryViewModel.cachedHistory().postValue(weightHistoryViewModel.weightList())
            else weightHistoryViewModel.loadHistory()
        }
    }

    override fun onShareClicked() {
        // The visible list range is saved before the share flow starts with code 104, so the share
        // can use that range.
        historyViewModel().setSharing(true)
        AnalyticsManager.trackEvent("HISTORY_WEIGHT_SHARE_REPORT")
        saveVisibleDateRange()

        startShareFlow(104)
    }

    override fun openUnderstandingReadings() {
        super.openUnderstandingReadings()
        val activity = baseActivity()
        activity.hideKeyboard()
        val intent = Intent(activity, WeightUnderstandReadingsActivity::class.java)
        activity.startActivity(intent, null)
    }

    override fun prepareExportIntent(intent: Intent): Intent {
        // is_kg is true only when the unit is exactly "kg".
        intent.putExtra("is_kg", weightHistoryViewModel.weightUnit().value == "kg")
        return super.prepareExportIntent(intent)
    }

    override fun setupRecyclerView() {
        val recyclerView = layoutCustomWeightHistoryViewBinding.rvWeightHistory
        // A new layout manager is set on every call, and item animations are turned off; header
        // visibility is set before the adapter is attached.
        recyclerView.layoutManager = CustomLinearLayoutManager(activity.applicationContext)
        layoutCustomWeightHistoryViewBinding.rvWeightHistory.itemAnimator = null
        adapter.setHeaderVisible(weightHistoryViewModel.isHeaderVisible())
        updateHeaderSpacing()
        layoutCustomWeightHistoryViewBinding.rvWeightHistory.adapter = adapter
    }

    override fun getSegmentItems(): ArrayList<SegmentItem> {
        // The indices 0 and 1 are the values the selectedSegment observer tests.
        return arrayListOf(
            SegmentItem(0, getString(R.string.def_weight)),
            SegmentItem(1, getString(R.string.muscle_fat_title))
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When opened in muscle-and-fat mode with arguments, segment 1 is selected, which switches
        // mode through the selectedSegment observer.
        if (arguments != null && isMuscleAndFatMode) {
            // Select the muscle and fat segment when opened in muscle and fat mode
            weightHistoryViewModel?.selectedSegment()?.value = defaultTab
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = context as BaseActivity
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_understand_reading -> {
                // History events 10 and 9 are logged before opening understanding readings and the
                // full-screen chart.
                logHistoryEvent(10)
                openUnderstandingReadings()
            }

            R.id.iv_expand_chart -> {
                logHistoryEvent(9)
                openFullScreenChart()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The view model is told about the rotation first. An expanded chart then restores its
        // state and adjusts full screen before the base class handles the change.
        weightHistoryViewModel.onOrientationChanged()
        if (weightHistoryViewModel.isChartExpanded()) {
            weightHistoryViewModel.restoreChartState()
            updateFullScreenState()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The dashboard argument sets both mode flags; without arguments the fragment stays in
            // weight mode.
            isMuscleAndFatMode = it.getBoolean("IS_FROM_MUSCLE_AND_FAT_DASHBOARD")
            weightMode = !isMuscleAndFatMode
        }

        ScreenLogger(ForesightApplication.appContext()).logScreen("weight history")

        // Scoped to this fragment, so weightList survives view recreation; onViewCreated relies on
        // this to set dataLoaded.
        weightHistoryViewModel = ViewModelProvider(this)[WeightHistoryViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The running chart task's load() posts work that reads `binding`, whose getter throws
        // once `mainBinding` is null. Releasing the bindings is therefore deferred until that
        // task completes; otherwise they are released at once.
        if (loadJob?.isRunning() == true) {
            loadJob?.doOnComplete { releaseBindings() }
        } else {
            releaseBindings()
        }
        // A running reload is cancelled, the tutorial receiver is unregistered, view-model loading
        // stops, and the pending chart-hiding coroutine is cancelled.
        reloadJob?.takeIf { it.isRunning() }?.cancel()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tutorialReceiver)
        weightHistoryViewModel.cancelLoading()
        clearChartJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        weightHistoryViewModel.goalWeight()?.let {
            val floatValue = it.toFloat()
            // A goal above 0 labels the button Edit, otherwise Add; with no goal at all it always
            // reads Add.
            layoutCustomWeightHistoryTopViewBinding.btGoal.text =
                if (floatValue > 0f) getString(R.string.def_edit) else getString(R.string.def_add)
            if (!weightHistoryViewModel?.weightList().isNullOrEmpty()) {
                dataLoaded = true
            }
            // The unit label is compared case-insensitively here, unlike the exact "st" check in
            // the unit observer.
            if (unitLabel?.lowercase(Locale.ROOT) == "st") {
                val value = toStoneAndPounds(floatValue)
                layoutCustomWeightHistoryTopViewBinding.tvGoal.text =
                    "${getString(R.string.def_goal)} ${decimalFormat("#.#").format(value[0])} ${
                        getString(R.string.def_stone)
                    } ${roundOff(value[1])} ${getString(R.string.def_lb)}"
            } else {
                layoutCustomWeightHistoryTopViewBinding.tvGoal.text =
                    "${getString(R.string.def_goal)} ${formatDecimal(roundOff(floatValue))} $unitLabel"
            }
        } ?: run {
            layoutCustomWeightHistoryTopViewBinding.btGoal.text = getString(R.string.def_add)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paging flags are reset for the new view, and dataLoaded reflects readings kept by the
        // view model. initBindings must come first, because every later step reads the bindings.
        hasNoData = false
        pendingLoad = false
        dataLoaded = !weightHistoryViewModel.weightList().isNullOrEmpty()
        initBindings()
        loadInitialData()
        addTopView()
        setupChart()
        addLegends()
        setupSegmentView()
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
        setInstructionText(R.string.weight_instructions_record_readings_graph)
        setHistoryTitle(R.string.history_weight_title)
        setClickListeners()
        setToggleListener()
        addScrollListener()
        registerTutorialReceiver()
    }

    override fun onCustomDateRangeSelected(start: Long, end: Long) {
        // Ignored in full screen. Without loaded data the custom range is loaded from scratch;
        // otherwise weightList is reposted to cachedHistory. isInitialLoad is cleared in both
        // cases.
        if (!isFullScreen()) {
            if (dataLoaded.not()) {
                resetData()
                weightHistoryViewModel.loadCustomRangeHistory()
            } else weightHistoryViewModel.cachedHistory().postValue(weightHistoryViewModel.weightList())
        }
        isInitialLoad = false
    }

    fun showChartProgress() {
        // The chart's own progress bar is not shown while the activity's loading overlay is up.
        if (activity.isLoading()) return

        binding.progressBar?.visible()
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        // The goal is refreshed in the chart, the view model and the chart data for every result,
        // whatever the request code.
        weightHistoryViewModel.goalWeight()?.let {
            val latestGoal = it.toFloat()
            weightHistoryViewModel.chartManager()?.setGoal(latestGoal)
            weightHistoryViewModel.updateGoal(requireContext(), latestGoal, unitLabel)
            updateChartData(weightHistoryViewModel?.chartData())
            weightHistoryViewModel.chartManager()?.setListData(weightHistoryViewModel?.weightList())
        }

        if (requestCode == 205 && resultCode == Activity.RESULT_OK) {
            val weightVm = weightHistoryViewModel
            // The note result is used only for code 205 and RESULT_OK. A missing position extra
            // falls back to row 0, and null data ends the method here.
            val position = data?.getIntExtra("KEY_NOTE_POS", 0) ?: return
            val note = data.getStringExtra("KEY_NOTE_VALUE")
            weightVm.updateNote(note, weightHistoryViewModel.weightList()[position])
            weightHistoryViewModel.weightList()[position].notes = data.getStringExtra("KEY_NOTE_VALUE")
            adapter.notifyItemChanged(position)
        }
    }

    override fun onAddNoteClicked(position: Int, realmId: Long, lastSavedNote: String?) {
        val activity = baseActivity()
        val launcher = noteResultLauncher()
        val intent = Intent(activity, AddNotesActivity::class.java)
        // Request code 205 matches the check in onActivityResultReceived; the note id is sent as
        // KEY_NOTE_ID.
        intent.putExtra("requestCode", 205)
        intent.apply {
            putExtra("KEY_NOTE_VALUE", lastSavedNote)
            putExtra("KEY_NOTE_ID", realmId)
            putExtra("KEY_NOTE_POS", position)
        }
        launcher.launch(intent)
    }

    override fun onPeriodChanged(isGoal: Boolean, i: Int) {
        // A goal-triggered change to the period already selected is ignored; otherwise a goal
        // change resets the data and cancels drawing before the period is applied.
        if (isGoal && historyViewModel().selectedPeriod().value == i) return

        if (isGoal) {
            resetData()
            weightHistoryViewModel.chartHelper()?.setLoadingMore(false)
            loadJob?.takeIf { it.isRunning() }?.cancel()
            weightHistoryViewModel.chartHelper()?.setRedrawPending(true)
        }

        viewLabelledLineChartBinding.actvDateRange.gone()

        // Index 4 marks a custom range but falls into the else branch, so it sets period 3 and the
        // yearly graph type. Example: i = 4 gives isCustomRange true, a YEARLY graph and
        // showYearlyChart.
        isCustomRange = i == 4

        when (i) {
            0 -> {
                historyViewModel().setPeriod(0)
                weightHistoryViewModel.chartManager()?.setGraphType(GraphType.DAILY)
                showDailyChart(isGoal)
            }

            1 -> {
                historyViewModel().setPeriod(1)
                weightHistoryViewModel.chartManager()?.setGraphType(GraphType.WEEKLY)
                showWeeklyChart(isGoal)
                if (isFullScreen()) binding.dateSliderView.gone()
            }

            2 -> {
                historyViewModel().setPeriod(2)
                weightHistoryViewModel.chartManager()?.setGraphType(GraphType.MONTHLY)
                showMonthlyChart(isGoal)
                if (isFullScreen()) binding.dateSliderView.gone()
            }

            else -> {
                historyViewModel().setPeriod(3)
                weightHistoryViewModel.chartManager()?.setGraphType(GraphType.YEARLY)
                showYearlyChart(isGoal)
                if (isFullScreen()) {
                    binding.dateSliderView.gone()
                    binding.clCustomDate.clCustomDate.gone()
                }
            }
        }
    }

    private fun setToggleListener() {
        // Switching details cancels view-model loading and clears pendingLoad before the adapter
        // changes what it shows.
        layoutCustomWeightHistoryTopViewBinding.swShowDetails.setOnCheckedChangeListener { _, isChecked ->
            weightHistoryViewModel.cancelLoading()
            pendingLoad = false
            adapter.setShowDetails(isChecked)
        }
    }

    private fun addTopView() {
        binding.flTopView?.addView(layoutCustomWeightHistoryTopViewBinding.root)
    }

    private fun setShareHeader(itemBinding: ItemShareHeaderBinding?) {
        super.setShareHeaderView(itemBinding?.shareHeader)
    }

    /**
     * The shared history view model is the same instance as weightHistoryViewModel.
     */
    override fun historyViewModel(): WeightHistoryViewModel = weightHistoryViewModel

    /**
     * Full screen is the view model's expanded-chart state.
     */
    override fun isFullScreen() = weightHistoryViewModel.isChartExpanded()

    override fun onLoadMore() {
        loadMore()
    }

    override fun addListLayout() {
        binding.flHistoryList?.addView(layoutCustomWeightHistoryViewBinding.root)
    }

    override fun restoreCustomDateRange() {
        // Custom range dates are restored from the weight-specific preference keys.
        loadCustomDateRange("PREF_WEIGHT_CUSTOM_START_DATE", "PREF_WEIGHT_CUSTOM_END_DATE")
    }

    override fun onSegmentSelected(index: Int) {
        // Setting the value triggers the selectedSegment observer, which switches the mode.
        historyViewModel().selectedSegment().value = index
    }

    override fun getChartView(): ForesightLineChartView {
        return viewLabelledLineChartBinding.lineChart.flcvHistoryComponent
    }
}
