/*
 * Shows a person's blood-oxygen and pulse readings as a line chart above a paged list, with an
 * oxygen/pulse toggle and daily, weekly, monthly and yearly graph ranges. onViewCreated inflates
 * four child bindings into containers of the base history binding and installs an
 * OxygenChartHelper in the holder. It then observes the holder's LiveData: each batch of new
 * readings is merged into the holder's oxygenList, sorted newest first and sent to the adapter,
 * and while the view is not expanded it is also drawn by a cancellable refresh job. The holder,
 * the adapter and the chart paths share oxygenList, and several paths keep it non-empty with one
 * blank Oxygen whose date is 0. The noData flag is set when a batch comes back empty, and it stops
 * the scroll listener and updateLoadingState from asking for more pages.
 */
package com.elvodor.foresight.view.module.history.oxygen

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.Oxygen
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.module.understandingreadings.oxygen.OxygenUnderstandReadingsActivity
import com.elvodor.foresight.view.utilities.CustomLinearLayoutManager
import com.elvodor.foresight.view.utilities.charts.ForesightLineChartView
import com.elvodor.foresight.view.utilities.charts.helper.compressed.GraphType
import com.elvodor.omronconnect.R
import java.util.ArrayList
import jd.DateUtils
import kd.CancellableTask
import kd.DataLoader
import kd.JobCallback
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nb.FragmentBloodPressureHistoryBinding
import nb.LayoutBpHistoryTopViewBinding
import nb.LayoutOxygenChartTypeOptionsBinding
import nb.OxygenListBinding
import nb.ViewLabelledLineChartBinding
import od.getResourceIdByName
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.visible
import app.analytics.AnalyticsTracker
import tb.AnalyticsHelper
import xg.OxygenHistoryAdapter
import xg.OxygenHistoryFragmentHolder
import yg.OxygenChartHelper
import zk.HistoryCallbacks

class OxygenHistoryFragment : HistoryComponentFragment(), HistoryCallbacks,
    OxygenHistoryAdapter.Listener {

    /**
     * Comes from the base class's getHistoryBinding and is read only through getBinding() with
     * safe calls, so code that runs after clearBindings quietly does nothing.
     */
    private var binding: FragmentBloodPressureHistoryBinding? = null
    /**
     * These four are inflated in initBindings and read through getters that use !!, so any access
     * before onViewCreated or after clearBindings throws a NullPointerException.
     */
    private var topBinding: LayoutBpHistoryTopViewBinding? = null
    private var optionsBinding: LayoutOxygenChartTypeOptionsBinding? = null
    private var listBinding: OxygenListBinding? = null
    private var chartBinding: ViewLabelledLineChartBinding? = null

    /**
     * Assigned in onAttach by casting the context, so a host that is not a BaseActivity fails
     * there with a ClassCastException.
     */
    private lateinit var homeActivity: BaseActivity
    /**
     * Created in onCreate; the lazy adapter and every observer read it, so none of them may run
     * before onCreate.
     */
    private lateinit var oxygenHistoryViewModel: OxygenHistoryFragmentHolder

    // Set once a page load returned no further items
    private var noData = false
    /**
     * Together with noData, this gates the scroll listener: a page request is made only while both
     * are false.
     */
    private var chartReady = false
    /**
     * The latest chart-drawing job from createRefreshJob; every path that starts a new job,
     * changes tab or shows the empty state cancels the old one first.
     */
    private var refreshJob: CancellableTask? = null

    /**
     * Built on first use and given the holder's oxygenList together with its pulse, oxygen and
     * limit flags as they stand at that moment.
     */
    private val adapter by lazy {
        OxygenHistoryAdapter(
            getBaseActivity(),
            oxygenHistoryViewModel.oxygenList,
            this,
            oxygenHistoryViewModel.isPulseEnabled,
            oxygenHistoryViewModel.isOxygenEnabled,
            oxygenHistoryViewModel.limitFlag
        )
    }

    override fun getViewModel(): OxygenHistoryFragmentHolder = oxygenHistoryViewModel

    /**
     * Stable ids are switched on before the adapter is attached, because RecyclerView refuses
     * setHasStableIds once the adapter has registered observers. Removing the item animator keeps
     * the full-list swaps done by setItems from animating.
     */
    override fun initData() {
        getListBinding().listView.layoutManager =
            CustomLinearLayoutManager(homeActivity.applicationContext)
        getListBinding().listView.itemAnimator = null
        if (!adapter.hasStableIds()) {
            adapter.setHasStableIds(true)
        }
        getListBinding().listView.adapter = adapter
    }

    /**
     * The extended tab set is offered only when the holder reports tablet mode.
     */
    override fun hasExtendedTabs(): Boolean {
        return oxygenHistoryViewModel.isTabletMode()
    }

    override fun getContentView(): ForesightLineChartView {
        return getChartBinding().chart.flcvHistoryComponent
    }

    override fun setupContent() {
        getBinding()?.flHistoryComponentListView?.addView(getListBinding().root)
    }

    override fun refreshDataView() {
        // These preference keys name where the base class stores the custom start and end dates
        // for the oxygen history.
        setupRangeKeys("PREF_OXYGEN_CUSTOM_START_DATE", "PREF_OXYGEN_CUSTOM_END_DATE")
    }

    override fun clearChart() {
        // The chart is cleared at once, while hiding it is posted to the main dispatcher. The
        // posted step uses safe calls because the bindings may already be null when it runs.
        getChartBinding().chart.flcvHistoryComponent.clear()
        GlobalScope.launch(Dispatchers.Main) {
            chartBinding?.chart?.flcvHistoryComponent?.invisible()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the lifetime of the fragment's attachment; later calls such as
        // showLoadingIndicator and the orientation helpers go through it.
        homeActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab name and screen tracking are set before the holder exists, since neither reads
        // it.
        setTabName("Oxygen")
        AnalyticsTracker(ForesightApplication.getInstance()).trackScreen("Oxygen")

        // The holder must exist before the tablet check below, which asks it for tablet mode.
        oxygenHistoryViewModel = ViewModelProvider(this).get(OxygenHistoryFragmentHolder::class.java)

        if (oxygenHistoryViewModel.isTabletMode()) {
            homeActivity.allowLandscapeIfTablet(true)
        }
    }

    override fun onDestroy() {
        (activity as BaseActivity).allowLandscapeIfTablet(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // While a refresh job is still active, the bindings are cleared in the callback given to
        // cancelAndThen rather than at once.
        if (refreshJob?.isActive == true) {
            refreshJob?.cancelAndThen { clearBindings() }
        } else {
            clearBindings()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters here: the bindings must exist before addTopView, setupChart and
        // addOptionsView place them into the base containers, and super runs only after they are
        // attached.
        initBindings()
        addTopView()
        setupChart()
        addOptionsView()
        // A null range flag makes the first loadAllData skip its reset branch, which runs only
        // when the flag is already true.
        oxygenHistoryViewModel.setRangeEnabled(null)
        // The data loader starts enabled only if it already holds current items, for example when
        // the holder outlived an earlier view.
        oxygenHistoryViewModel.dataLoaderOrNull()?.setEnabled(
            oxygenHistoryViewModel.dataLoaderOrNull()?.getCurrentItems() != null
        )
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
        // Launched in the view lifecycle's scope, so the load is cancelled together with the view.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { loadAllData() }
        if (oxygenHistoryViewModel.isPulseOximeter()) {
            setHeaderText(R.string.oxygen_pulse_oximeter_readings_message)
        } else {
            setHeaderText(R.string.def_start_readings_manual_message)
        }
        setToolbar(R.string.oxygen_history_title)
        setClickListeners()
        attachScrollListener()
        // The toggles, the segment index and the segmented control all derive from
        // isOxygenSelected: oxygen gives 0 and pulse gives 1.
        getOptionsBinding().tvOxygen.isSelected = oxygenHistoryViewModel.isOxygenSelected()
        getOptionsBinding().tvPulse.isSelected = !oxygenHistoryViewModel.isOxygenSelected()
        oxygenHistoryViewModel.segmentIndex.value = if (oxygenHistoryViewModel.isOxygenSelected()) 0 else 1
        getBinding()?.csvOptionalHistoryComponent?.setPosition(if (!oxygenHistoryViewModel.isOxygenSelected()) 1 else 0)
        getBinding()?.dateSliderView?.gone()
        // This overrides the visibility that setupChart just gave the chart; onChartLoaded shows
        // it again.
        getChartBinding().chart.flcvHistoryComponent.gone()
    }

    override fun onSegmentChanged(position: Int) {
        super.onSegmentChanged(position)
        // Segment 0 maps to oxygen and any other position maps to pulse; both handlers return
        // early if that kind is already selected.
        if (position == 0) {
            selectOxygenTab()
        } else {
            selectPulseTab()
        }
    }

    override fun selectTab(showLoader: Boolean, index: Int) {
        // When a loader is requested for the tab that is already selected, nothing is done, so the
        // chart is not wiped for nothing.
        if (showLoader && oxygenHistoryViewModel.selectedTabLiveData.value == index) return
        if (showLoader) {
            // Switching with a loader wipes the chart and both lists, disables the loader, cancels
            // any running refresh job, and marks the loader as loading before the new range is
            // chosen.
            resetChartData()
            oxygenHistoryViewModel.dataLoaderOrNull()?.setEnabled(false)
            if (refreshJob?.isActive == true) {
                refreshJob?.cancel()
            }
            oxygenHistoryViewModel.dataLoaderOrNull()?.setLoading(true)
        }
        getChartBinding().actvDateRange.gone()

        // 0 is daily, 1 weekly and 2 monthly; any other index becomes tab 3 with a yearly graph,
        // so index 5 also selects yearly.
        when (index) {
            0 -> {
                getViewModel().setTabIndex(0)
                oxygenHistoryViewModel.chartLoader?.setGraphType(GraphType.DAILY)
                onAllTabSelected(showLoader)
            }

            1 -> {
                getViewModel().setTabIndex(1)
                oxygenHistoryViewModel.chartLoader?.setGraphType(GraphType.WEEKLY)
                onWeeklyTabSelected(showLoader)
                getBinding()?.dateSliderView?.gone()
            }

            2 -> {
                getViewModel().setTabIndex(2)
                oxygenHistoryViewModel.chartLoader?.setGraphType(GraphType.MONTHLY)
                onMonthlyTabSelected(showLoader)
                getBinding()?.dateSliderView?.gone()
            }

            else -> {
                getViewModel().setTabIndex(3)
                oxygenHistoryViewModel.chartLoader?.setGraphType(GraphType.YEARLY)
                // On the yearly tab the options row is hidden unless both custom dates are set.
                if (oxygenHistoryViewModel.customStartDate.value == null || oxygenHistoryViewModel.customEndDate.value == null) {
                    getBinding()?.optionsContainer?.gone()
                }
                onYearlyTabSelected(showLoader)
                setFilterVisible(false)
                getBinding()?.clCustomDate?.clCustomDate?.gone()
            }
        }
    }

    override fun onItemDeleted(position: Int, date: Long) {
        // Only the first reading whose date matches is removed, from both allOxygenList and
        // oxygenList. The adapter is told about that exact row, and the holder's record is removed
        // on a new thread using the same index.
        for (index in 0 until oxygenHistoryViewModel.oxygenList.size) {
            if (oxygenHistoryViewModel.oxygenList[index].date == date) {
                oxygenHistoryViewModel.allOxygenList.remove(oxygenHistoryViewModel.oxygenList[index])
                oxygenHistoryViewModel.oxygenList.removeAt(index)
                adapter.notifyItemRemoved(index)
                thread(start = true) {
                    oxygenHistoryViewModel.removeRecord(index)
                }
                // An emptied list gets one blank Oxygen entry and a fresh adapter binding, so the
                // list always has a row to show.
                if (oxygenHistoryViewModel.oxygenList.isEmpty()) {
                    getChartBinding().actvDateRange.gone()
                    oxygenHistoryViewModel.oxygenList.add(Oxygen())
                    getListBinding().listView.recycledViewPool.clear()
                    adapter.setItems(oxygenHistoryViewModel.oxygenList)
                }
                break
            }
        }
        // Called even when no reading matched the date.
        oxygenHistoryViewModel.onItemRemoved(date)
    }

    override fun loadAllData() {
        // When a range was already active, the old chart data and highlight are dropped before
        // reloading; the first call after onViewCreated finds the flag null and skips this.
        if (oxygenHistoryViewModel.isRangeEnabled == true) {
            resetChartData()
            oxygenHistoryViewModel.dataLoaderOrNull()?.setHighlighted(null)
        }
        // Always leaves range mode on before asking the holder to load.
        oxygenHistoryViewModel.setRangeEnabled(true)
        oxygenHistoryViewModel.loadData()
    }

    override fun onShareSelected() {
        // In expanded mode, the custom dates are first set from the rows on screen, so the report
        // covers what the user is looking at.
        getViewModel().setSharing(true)
        AnalyticsHelper.logEvent("HISTORY_OXYGEN_SHARE_REPORT")
        updateVisibleDateRange()
        onShareReportClick(107)
    }

    override fun openUnderstandReadings() {
        super.openUnderstandReadings()
        val activity = homeActivity
        // The loading indicator is shown on the host before the readings-guide activity starts.
        activity.showLoadingIndicator()
        val intent = Intent(activity, OxygenUnderstandReadingsActivity::class.java)
        activity.startActivity(intent, null)
    }

    override fun onLoadMore() {
        updateLoadingState()
    }

    override fun loadDateRange(startMillis: Long, endMillis: Long) {
    }

    override fun setExpanded(isExpanded: Boolean) {
        // Expanding hides the chart controls, freezes chart touch, records the reading count and
        // scrolls the list to the chart's selected reading. Collapsing restores the controls and
        // decides what the chart shows.
        super.setExpanded(isExpanded)
        if (isExpanded) {
            getTopBinding().btList.gone()
            getTopBinding().ivExpandBpChart.gone()
            getBinding()?.optionsContainer?.gone()
            getBinding()?.customDateSegmentView?.gone()
            getTopBinding().viewTop.gone()
            oxygenHistoryViewModel.chartLoader?.setDataReady(true)
            oxygenHistoryViewModel.chartLoader?.setTouchEnabled(false)
            oxygenHistoryViewModel.setOxygenCount(oxygenHistoryViewModel.oxygenList.size)
            scrollToSelectedPosition()
            // After expanding, oxygenList is given a blank entry if it is empty.
            ensureOneEntry()
        } else {
            oxygenHistoryViewModel.setRestorePosition(true)
            getListBinding().listView.recycledViewPool.clear()
            // Rebinding the adapter from a cleared view pool redraws every row with the current
            // oxygenList.
            adapter.setItems(oxygenHistoryViewModel.oxygenList)
            oxygenHistoryViewModel.chartLoader?.setDataReady(false)
            oxygenHistoryViewModel.chartLoader?.setTouchEnabled(true)
            getTopBinding().btList.visible()
            getTopBinding().ivExpandBpChart.visible()
            getBinding()?.optionsContainer?.visible()
            getBinding()?.customDateSegmentView?.visible()
            getTopBinding().viewTop.visible()
            // With nothing in the loader's list, a null or non-zero record count means data should
            // exist, so the filter is re-applied; a count of exactly 0 shows the empty view
            // instead.
            if (oxygenHistoryViewModel.dataLoaderOrNull()?.getList()?.isEmpty() == true) {
                val recordCount = oxygenHistoryViewModel.recordCountLiveData.value
                if (recordCount == null || recordCount != 0L) {
                    getBinding()?.llEmpty?.gone()
                    getChartBinding().chart.flcvHistoryComponent.visible()
                    clearPendingEntries()
                    applyDateRangeFilter()
                } else {
                    getChartBinding().chart.flcvHistoryComponent.gone()
                    getBinding()?.llEmpty?.visible()
                }
            } else {
                // When the holder's visible index still falls inside the list, the chart is
                // redrawn from its cached items; otherwise only the loaded state is restored.
                if (oxygenHistoryViewModel.visibleIndex() < oxygenHistoryViewModel.oxygenList.size) {
                    updateChart(oxygenHistoryViewModel.getCachedItems())
                } else {
                    onChartLoaded()
                }
            }
        }
    }

    private fun addOptionsView() {
        getBinding()?.optionsContainer?.addView(getOptionsBinding().root)
    }

    private fun addTopView() {
        getBinding()?.flHistoryTopSection?.addView(getTopBinding().root)
    }

    private fun getTopBinding() = topBinding!!

    private fun getOptionsBinding() = optionsBinding!!

    private fun getListBinding() = listBinding!!

    private fun getFirstVisiblePosition(): Int {
        // With no layout manager this yields 0; with an empty list, findFirstVisibleItemPosition
        // yields NO_POSITION, which is -1.
        val layoutManager = getListBinding().listView.layoutManager
        val firstVisiblePosition =
            layoutManager?.let { (it as LinearLayoutManager).findFirstVisibleItemPosition() } ?: 0
        return firstVisiblePosition
    }

    private fun getFirstVisibleOxygen(): Oxygen? {
        val position = getFirstVisiblePosition()
        // The position indexes oxygenList directly, which relies on adapter rows matching that
        // list one to one.
        if (position != RecyclerView.NO_POSITION) {
            return getViewModel().oxygenList[position]
        }
        return null
    }

    private fun getChartBinding() = chartBinding!!

    private fun initBindings() {
        binding = super.getHistoryBinding()
        // Each child is inflated with its future parent for layout params but not attached;
        // addTopView, addOptionsView, setupContent and setupChart attach them later.
        topBinding = LayoutBpHistoryTopViewBinding.inflate(layoutInflater, getBinding()?.flHistoryTopSection, false)
        optionsBinding =
            LayoutOxygenChartTypeOptionsBinding.inflate(layoutInflater, getBinding()?.optionsContainer, false)
        listBinding = OxygenListBinding.inflate(layoutInflater, getBinding()?.flHistoryComponentListView, false)
        chartBinding =
            ViewLabelledLineChartBinding.inflate(layoutInflater, getBinding()?.chartContainer, false)
        // The base class receives the list button, the list label and the chart binding here, so
        // it can drive the top views and the chart container.
        super.setupTopViews(getTopBinding().btList, getTopBinding().tvList, null, getChartBinding(), null, null)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val viewModel = oxygenHistoryViewModel
        observeOxygenReadings()
        // A tab change drops the chart's selected time and date label and feeds every held reading
        // back in as new items, refreshing only when there are any.
        viewModel.selectedTabLiveData.observe(viewLifecycleOwner) {
            getChartBinding().actvDateRange.gone()
            oxygenHistoryViewModel.chartLoader?.setSelectedTime(null)
            oxygenHistoryViewModel.setNewItems(viewModel.allOxygenList.toMutableList())
            if (viewModel.allOxygenList.isNotEmpty()) {
                viewModel.refreshAll()
            }
        }
        // A positive count keeps the chart. A zero, negative or null count swaps the chart for the
        // empty view.
        viewModel.recordCountLiveData.observe(viewLifecycleOwner) { recordCount ->
            // Without a positive record count the chart is replaced by the empty view
            recordCount?.let {
                if (it > 0L) {
                    // An empty list, or one holding only the blank entry with date 0, means
                    // nothing is drawn yet, so the limit zone is turned off.
                    if (viewModel.oxygenList.isNullOrEmpty() ||
                        (viewModel.oxygenList.size == 1 && viewModel.oxygenList[0].date == 0L)
                    ) {
                        getChartBinding().chart.flcvHistoryComponent.setLimitZoneRequired(false)
                    }
                    getChartBinding().chart.flcvHistoryComponent.setNoDataMessage(
                        "",
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                } else {
                    getChartBinding().chart.flcvHistoryComponent.gone()
                    getBinding()?.llEmpty?.visible()
                }
            } ?: run {
                getChartBinding().chart.flcvHistoryComponent.gone()
                getBinding()?.llEmpty?.visible()
            }
        }
        oxygenHistoryViewModel.limitFlagLiveData.observe(viewLifecycleOwner) {
            // Each new limit flag is stored, and then the tutorial overlay chain is requested
            // again.
            oxygenHistoryViewModel.setLimitFlag(it)
            oxygenHistoryViewModel.loadTutorialOverlay()
        }
        oxygenHistoryViewModel.tutorialLiveData.observe(viewLifecycleOwner) { item ->
            if (!getViewModel().isTutorialShown()) {
                showTutorialOverlay(item)
            }
        }
    }

    private fun setupChart() {
        // Inserted at index 0 so the chart sits beneath the other children already in the
        // container.
        getBinding()?.chartContainer?.addView(getChartBinding().root, 0)
        // Clearing the old helper first makes the holder drop the previous chart before the new
        // one is installed.
        oxygenHistoryViewModel.setChartHelper(null)
        oxygenHistoryViewModel.setChartHelper(
            OxygenChartHelper(
                getBaseActivity(),
                getChartBinding().chart.flcvHistoryComponent,
                false,
                oxygenHistoryViewModel.isPulseEnabled,
                oxygenHistoryViewModel.isOxygenEnabled,
                oxygenHistoryViewModel.limitFlag,
                { label: String, startTime: Long, endTime: Long ->
                    Handler(Looper.getMainLooper()).post {
                        if (isAdded && chartBinding != null) {
                            if (getChartBinding().actvDateRange.visibility != View.VISIBLE) {
                                getChartBinding().actvDateRange.visible()
                            }
                            getChartBinding().actvDateRange.text = label
                            getViewModel().customStartDate.value = DateUtils.toUtcMillis(startTime)
                            getViewModel().customEndDate.value = DateUtils.toUtcMillis(endTime)
                        }
                    }
                },
                { loading: Boolean ->
                    Handler(Looper.getMainLooper()).post {
                        if (isAdded) {
                            if (loading) {
                                getBinding()?.progressBar?.visible()
                            } else {
                                getBinding()?.progressBar?.gone()
                            }
                        }
                    }
                },
                { _: Boolean ->
                    if (noData || oxygenHistoryViewModel.loadingLiveData.value == true) {
                        oxygenHistoryViewModel.chartLoader?.onChartTapped()
                    }
                }
            )
        )
        // The loader's owner is set only after the new helper is installed, so it refers to this
        // fragment's chart.
        oxygenHistoryViewModel.dataLoaderOrNull()?.setOwner(this)
        // The chart container is shown now only when the view is not expanded.
        if (!isExpanded()) {
            getBinding()?.chartContainer?.visible()
            getChartBinding().chart.flcvHistoryComponent.visible()
        }
    }

    private fun attachScrollListener() {
        val listView = getListBinding().listView
        // The layout manager is captured once, when the listener is attached; if it is not a
        // LinearLayoutManager, the listener does nothing.
        val layoutManager = getListBinding().listView.layoutManager
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = layoutManager as? LinearLayoutManager ?: return
                // A page is requested when the last visible row reaches the final item, e.g. with
                // itemCount 20 a last visible position of 19 triggers it. The request repeats on
                // each scroll event until noData turns true.
                if (!chartReady && !noData &&
                    manager.findLastVisibleItemPosition() >= manager.itemCount - 1
                ) {
                    updateLoadingState()
                }
            }
        })
    }

    private fun selectOxygenTab() {
        // A no-op when oxygen is already shown. Otherwise the selected position resets to 0, the
        // loader is disabled and the chart selection is cleared.
        if (oxygenHistoryViewModel.isOxygenSelected()) return
        oxygenHistoryViewModel.setSelectedPosition(0F)
        oxygenHistoryViewModel.setOxygenSelected(true)
        oxygenHistoryViewModel.dataLoaderOrNull()?.setEnabled(false)
        oxygenHistoryViewModel.chartLoader?.clearSelection()
        getOptionsBinding().tvOxygen.isSelected = true
        getOptionsBinding().tvPulse.isSelected = false
    }

    private fun selectPulseTab() {
        // The mirror of selectOxygenTab. It returns early when pulse is already shown; otherwise
        // it clears the same state and flips the toggles.
        if (!oxygenHistoryViewModel.isOxygenSelected()) return
        oxygenHistoryViewModel.setOxygenSelected(false)
        oxygenHistoryViewModel.setSelectedPosition(0F)
        oxygenHistoryViewModel.dataLoaderOrNull()?.setEnabled(false)
        oxygenHistoryViewModel.chartLoader?.clearSelection()
        getOptionsBinding().tvOxygen.isSelected = false
        getOptionsBinding().tvPulse.isSelected = true
    }

    private fun updateOrientationLayout() {
        // On a device that is not a tablet, landscape hides the header and tabs for chart viewing,
        // portrait restores them, and the chart is told to rotate either way.
        if (!homeActivity.isTablet()) {
            if (getViewModel().isLandscape()) {
                enterSelectionMode()
            } else {
                showHeaderAndTabs()
            }
            setLightStatusBar()
            getChartBinding().chart.flcvHistoryComponent.setRotation(true)
        }
    }

    private fun scrollToSelectedPosition() {
        val selectedTime = oxygenHistoryViewModel.chartLoader?.getSelectedTime()
        var scrollPosition = -1
        // The chart's selected time is matched against each reading's local-time key; the first
        // hit is scrolled to the top of the list.
        selectedTime?.let {
            for ((index, item) in oxygenHistoryViewModel.oxygenList.withIndex()) {
                if (it.toLong() == oxygenHistoryViewModel.chartLoader?.getLocalTimeKey(item.localTime)) {
                    scrollPosition = index
                    break
                }
            }
        }
        if (scrollPosition != -1) {
            (getListBinding().listView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(scrollPosition, 0)
            oxygenHistoryViewModel.setScrollPosition(scrollPosition)
        } else {
            oxygenHistoryViewModel.setScrollPosition(getFirstVisiblePosition())
        }
    }

    private fun setClickListeners() {
        // Every listener is this fragment, so all these views route through onClick, which passes
        // each click to the base class first.
        getTopBinding().btList.setOnClickListener(this)
        getTopBinding().tvList.setOnClickListener(this)
        getTopBinding().ivExpandBpChart.setOnClickListener(this)
        getOptionsBinding().tvOxygen.setOnClickListener(this)
        getOptionsBinding().tvPulse.setOnClickListener(this)
        getTopBinding().llcDateHistory.setOnClickListener(this)
    }

    private fun updateLoadingState() {
        // While more pages may exist, the loader is disabled and the holder refreshes. Once noData
        // is set, the chart's spinner stops and touch comes back instead.
        if (!noData) {
            oxygenHistoryViewModel.dataLoaderOrNull()?.setEnabled(false)
            oxygenHistoryViewModel.refreshAll()
        } else {
            getChartBinding().chart.flcvHistoryComponent.setLoading(false)
            oxygenHistoryViewModel.chartLoader?.setTouchEnabled(true)
        }
    }

    private fun onChartLoaded() {
        // Called when a refresh job completes and on collapse. It hides progress and the empty
        // view, shows the chart and reports it as loaded.
        getBinding()?.progressBar?.gone()
        getBinding()?.llEmpty?.gone()
        getChartBinding().chart.flcvHistoryComponent.visible()
        setChartLoaded(true)
        if (!isExpanded()) {
            getBinding()?.optionsContainer?.visible()
        }
        // The chart jumps to the reading now at the top of the list only if a restore was
        // requested and the saved position differs from the first visible row.
        if (oxygenHistoryViewModel.shouldRestorePosition()) {
            if (oxygenHistoryViewModel.getSavedPosition() != getFirstVisiblePosition()) {
                getFirstVisibleOxygen()?.let {
                    oxygenHistoryViewModel.chartLoader?.moveToTime(it.localTime)
                }
            }
        }
        // The restore request is always cleared, so it applies to a single load.
        oxygenHistoryViewModel.setRestorePosition(false)
    }

    private fun ensureOneEntry() {
        // Gives the adapter a single blank Oxygen row when there are no readings.
        if (oxygenHistoryViewModel.oxygenList.isEmpty()) {
            oxygenHistoryViewModel.oxygenList.add(Oxygen())
        }
    }

    private fun clearPendingEntries() {
        // Nothing is cleared when the list is empty or holds only the blank entry with date 0.
        // Real readings clear the chart and empty the loader's list.
        if (!oxygenHistoryViewModel.oxygenList.isEmpty() &&
            (oxygenHistoryViewModel.oxygenList.size != 1 || oxygenHistoryViewModel.oxygenList[0].date != 0L)
        ) {
            clearChart()
            oxygenHistoryViewModel.dataLoaderOrNull()?.getList()?.clear()
        }
    }

    private fun updateChart(items: ArrayList<Oxygen>?) {
        // With null items, a shallow copy of oxygenList is charted instead.
        val safeItems = items ?: ArrayList(oxygenHistoryViewModel.oxygenList.map { it })
        // An empty batch only hides the chart and starts no job.
        if (safeItems.isEmpty()) {
            getChartBinding().chart.flcvHistoryComponent.gone()
        }
        if (!safeItems.isEmpty()) {
            // Only one refresh job runs at a time: any active job is cancelled before a new one is
            // stored.
            if (refreshJob?.isActive == true) {
                refreshJob?.cancel()
            }
            oxygenHistoryViewModel.dataLoaderOrNull()?.setLoading(true)
            refreshJob = createRefreshJob(safeItems)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Both the readings guide and the expand button are tracked with a numeric action code
        // before acting; the oxygen and pulse toggles log named events.
        when (v?.id) {
            R.id.tv_understand_reading -> {
                trackAction(10)
                openUnderstandReadings()
            }

            R.id.iv_expand_bp_chart -> {
                trackAction(9)
                selectSegment()
            }

            R.id.tv_oxygen -> {
                AnalyticsHelper.logAction(
                    "HISTORY_OXYGEN",
                    "HISTORY_OXYGEN_OXYGEN_LEVEL_TAB_SEGMENT_ACTION"
                )
                selectOxygenTab()
            }

            R.id.tv_pulse -> {
                AnalyticsHelper.logAction(
                    "HISTORY_OXYGEN",
                    "HISTORY_OXYGEN_PULSE_TAB_SEGMENT_ACTION"
                )
                selectPulseTab()
            }
        }
    }

    private fun showTutorialOverlay(item: TutorialOverlayDetailsItem) {
        // The overlay names its target view by resource name; a name that resolves to nothing
        // shows no overlay.
        val viewId = requireContext().getResourceIdByName("id", item.viewResourceName)
        if (viewId != null) {
            val targetView = view?.findViewById<View>(viewId)
            // Only the oxygen toggle is handled. It is shown only while the list container exists
            // and is hidden, with loadTutorialOverlay passed as the follow-up; otherwise the next
            // overlay is requested at once.
            if (viewId == R.id.tv_oxygen) {
                // The overlay is only shown while the list container exists but is hidden
                val listContainer = getBinding()?.flHistoryComponentListView
                if (listContainer != null && listContainer.visibility != View.VISIBLE) {
                    showTutorialOverlay(item, targetView) {
                        oxygenHistoryViewModel.loadTutorialOverlay()
                    }
                } else {
                    oxygenHistoryViewModel.loadTutorialOverlay()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The orientation flag is updated on every change; only tablet mode rebuilds the layout,
        // before super runs.
        oxygenHistoryViewModel.setOrientationFlag()
        if (oxygenHistoryViewModel.isTabletMode()) {
            oxygenHistoryViewModel.refreshLayout()
            updateOrientationLayout()
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun observeOxygenReadings() {
        // A full reading list replaces everything. It is passed on as new items and raw list,
        // oxygenList is emptied, the loader receives it, and the selected kind is submitted before
        // a refresh.
        oxygenHistoryViewModel.oxygenListLiveData.observe(viewLifecycleOwner) { items ->
            oxygenHistoryViewModel.setNewItems(items.toMutableList())
            oxygenHistoryViewModel.setRawList(items)
            oxygenHistoryViewModel.oxygenList.clear()
            oxygenHistoryViewModel.dataLoaderOrNull()?.setItems(items)
            submitOxygenList(items)
            oxygenHistoryViewModel.refreshAll()
        }

        oxygenHistoryViewModel.newItemsLiveData.observe(viewLifecycleOwner) { newItems ->
            if (newItems.isEmpty()) {
                // With no readings at all, the empty state is shown. The toggles are hidden, the
                // job and loader are cancelled, and oxygenList ends up holding just one blank
                // Oxygen entry.
                if (oxygenHistoryViewModel.oxygenList.isEmpty()) {
                    getBinding()?.progressBar?.gone()
                    getOptionsBinding().tvOxygen.gone()
                    getOptionsBinding().tvPulse.gone()
                    getChartBinding().chart.flcvHistoryComponent.visible()

                    if (refreshJob?.isActive == true) {
                        refreshJob?.cancel()
                    }

                    oxygenHistoryViewModel.dataLoaderOrNull()?.cancel()
                    oxygenHistoryViewModel.dataLoaderOrNull()?.setHighlighted(null)

                    getBinding()?.llEmpty?.visible()
                    getChartBinding().chart.flcvHistoryComponent.setNoDataMessage(
                        "",
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                    getChartBinding().chart.flcvHistoryComponent.setLimitZoneRequired(false)
                    getChartBinding().chart.flcvHistoryComponent.postInvalidate()

                    oxygenHistoryViewModel.oxygenList.addAll(newItems)
                    oxygenHistoryViewModel.oxygenList.sortByDescending {
                        DateUtils.getLocalTimeInMillis(it.timeZone, it.date)
                    }
                    if (oxygenHistoryViewModel.oxygenList.isEmpty()) {
                        oxygenHistoryViewModel.oxygenList.add(Oxygen())
                    }
                    oxygenHistoryViewModel.dataLoaderOrNull()?.setDataReady(true)

                } else {
                    // When readings already exist, the empty batch only clears unfinished chart
                    // entries (while collapsed) and shows the toggles again.
                    if (!isExpanded()) clearPendingEntries()
                    getBinding()?.llEmpty?.gone()
                    getOptionsBinding().tvOxygen.visible()
                    getOptionsBinding().tvPulse.visible()
                    oxygenHistoryViewModel.dataLoaderOrNull()?.setDataReady(true)
                }
                noData = true
            } else {
                oxygenHistoryViewModel.oxygenList.addAll(newItems)
                // distinctBy keeps the first reading for each date, so a row already in the list
                // wins over a new one with the same date.
                oxygenHistoryViewModel.setOxygenList(
                    ArrayList(
                        oxygenHistoryViewModel.oxygenList.distinctBy { it.date }
                    )
                )
                // The list is sorted newest first by each reading's local time; e.g. a reading at
                // 09:00 in its own zone comes before one at 08:00.
                oxygenHistoryViewModel.oxygenList.sortByDescending {
                    DateUtils.getLocalTimeInMillis(it.timeZone, it.date)
                }
                oxygenHistoryViewModel.fetchedOxygenList.addAll(newItems)
                // The chart is fed only the new batch, and only while the view is not expanded.
                if (!isExpanded()) updateChart(newItems)
                noData = false
            }

            val recyclerView = getListBinding().listView
            // When rows are already on screen, the update is posted so the adapter does not change
            // during a layout or scroll pass in progress.
            if (recyclerView.childCount > 0) {
                recyclerView.post {
                    adapter.setItems(oxygenHistoryViewModel.oxygenList)
                }
            } else {
                adapter.setItems(oxygenHistoryViewModel.oxygenList)
            }
        }

        // Every loading emission, true or false, re-enables chart touch, clears the data-ready
        // state and hides the progress bar.
        oxygenHistoryViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            oxygenHistoryViewModel.chartLoader?.setTouchEnabled(true)
            oxygenHistoryViewModel.chartLoader?.setDataReady(false)
            getBinding()?.progressBar?.gone()
        }
    }

    private fun clearBindings() {
        // Nulls every binding, after which the !! getters throw and the safe-call paths do
        // nothing.
        binding = null
        topBinding = null
        optionsBinding = null
        listBinding = null
        chartBinding = null
    }

    private fun resetChartData() {
        // Leaves oxygenList and the loader's list empty with no blank entry, and the chart showing
        // an empty no-data message.
        clearChart()
        getChartBinding().chart.flcvHistoryComponent.setNoDataMessage(
            "",
            ContextCompat.getColor(requireActivity(), R.color.def_text_color)
        )
        oxygenHistoryViewModel.oxygenList.clear()
        oxygenHistoryViewModel.dataLoaderOrNull()?.getList()?.clear()
        oxygenHistoryViewModel.clearFlag()
    }

    private fun getBinding(): FragmentBloodPressureHistoryBinding? {
        return binding
    }

    private fun applyDateRangeFilter() {
        // A null range flag does nothing. true reloads all data; false loads a date range and
        // needs both of its dates to be set.
        oxygenHistoryViewModel.isRangeEnabled?.run {
            if (this) {
                loadAllData()
            } else {
                val viewModel = getViewModel()
                val startDateValue: Long?
                val endDateValue: Long?
                if (viewModel.selectedTabLiveData.value == 4) {
                    startDateValue = viewModel.customStartDate.value
                    endDateValue = viewModel.customEndDate.value
                } else {
                    startDateValue = viewModel.startDate.value
                    endDateValue = viewModel.endDate.value
                }
                if (startDateValue != null && endDateValue != null) {
                    loadDateRange(startDateValue, endDateValue)
                }
            }
        }
    }

    private fun updateVisibleDateRange() {
        // Only used in expanded mode. Rows are newest first, so the last visible row gives the
        // start date and the first visible row gives the end date, each shifted by the offset;
        // e.g. rows 0 to 5 give start from row 5 and end from row 0.
        if (isExpanded()) {
            val layoutManager = getListBinding().listView
                .layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                val viewModel = getViewModel()
                viewModel.customStartDate.value = (oxygenHistoryViewModel
                    .oxygenList[lastVisible].date - DateUtils.getOffsetMillis())
                viewModel.customEndDate.value = (oxygenHistoryViewModel
                    .oxygenList[firstVisible].date - DateUtils.getOffsetMillis())
            }
        }
    }

    private fun enterSelectionMode() {
        // Hides the toolbar, status bar and every header section so the chart fills the screen,
        // and shows the collapse button.
        val activity = homeActivity
        activity.toolbar?.gone()
        activity.hideStatusBar()
        getBinding()?.apply {
            dateSliderView.gone()
            llcDateHistory?.gone()
            clCustomDate.clCustomDate.gone()
            csvOptionalHistoryComponent.gone()
            flHistoryTopSection?.gone()
            viewCustomDate.viewCustomDate.gone()
            ivCollapseChart.visible()
        }
    }

    private fun showHeaderAndTabs() {
        // Undoes enterSelectionMode, except for the date slider and the custom date views, which
        // stay hidden.
        val activity = homeActivity
        activity.toolbar?.visible()
        activity.showStatusBar()
        getBinding()?.llcDateHistory?.visible()
        getBinding()?.csvOptionalHistoryComponent?.visible()
        getBinding()?.flHistoryTopSection?.visible()
        getBinding()?.ivCollapseChart?.gone()
    }

    private fun submitOxygenList(items: ArrayList<Oxygen>?) {
        items?.let {
            // Oxygen submits with code 4 and pulse with code 1; createRefreshJob passes the same
            // codes to loadChart.
            if (oxygenHistoryViewModel.isOxygenSelected()) {
                oxygenHistoryViewModel.dataLoaderOrNull()?.submit(it, 4)
            } else {
                oxygenHistoryViewModel.dataLoaderOrNull()?.submit(it, 1)
            }
        }
    }

    private fun createRefreshJob(items: ArrayList<Oxygen>): CancellableTask {
        val callback = object : JobCallback {
            override fun onRun() {
                // UI changes go through runOnUiThread. The progress bar is shown only when not in
                // tablet mode, and the empty view is hidden.
                ThreadUtils.runOnUiThread {
                    if (!oxygenHistoryViewModel.isTabletMode()) {
                        getBinding()?.progressBar?.visible()
                        getBinding()?.progressBar?.bringToFront()
                    }
                    getBinding()?.llEmpty?.gone()
                }
                // The loader is reset to every held reading before the chart is built from this
                // batch.
                oxygenHistoryViewModel.dataLoaderOrNull()?.setItems(oxygenHistoryViewModel.allOxygenList)
                // The batch is copied into a new list, so the chart works from its own list and
                // not the caller's.
                val tempItems = ArrayList<Oxygen>()
                tempItems.addAll(items)
                if (oxygenHistoryViewModel.isOxygenSelected()) {
                    oxygenHistoryViewModel.dataLoaderOrNull()?.loadChart(
                        4, tempItems,
                        scrollPosition = oxygenHistoryViewModel.getScrollPosition()
                    )
                } else {
                    oxygenHistoryViewModel.dataLoaderOrNull()?.loadChart(
                        1, tempItems,
                        scrollPosition = oxygenHistoryViewModel.getScrollPosition()
                    )
                }
            }

            // Completion restores the loaded chart state through onChartLoaded.
            override fun onComplete() {
                onChartLoaded()
            }
        }
        // The callback is handed to DataLoader.start with 500L, and the returned task is what
        // refreshJob holds and cancels.
        return DataLoader.start(callback, 500L)
    }

    companion object
}
