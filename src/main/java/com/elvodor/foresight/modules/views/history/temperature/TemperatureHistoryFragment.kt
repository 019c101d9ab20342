/*
 * Drives the temperature history from one view model that owns every list. All readings arrive
 * through the temperature LiveData. `showSelectedPeriod` then filters them to the tab's range in
 * `pageData`, oldest first, empties `allData`, replots the chart and asks for the first page. Each
 * page that arrives on `pageLiveData` is appended to `allData`, the list the adapter draws.
 * Scrolling to the bottom asks for the next page while `hasMore` holds. Tab changes, date-range
 * changes, refreshes and deletes all run back through `showSelectedPeriod` or `plotPeriod`.
 */
package com.elvodor.foresight.modules.views.history.temperature

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.CustomLinearLayoutManager
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.helper.temperature.TemperatureCompressedChartHelper
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.omronconnect.R

/**
 * Temperature history: the readings of the selected period, newest first, in pages; a period
 * without readings shows the empty state. Rows can be swiped to delete a reading.
 */
class TemperatureHistoryFragment : HistoryComponentFragment(),
    TemperatureHistoryAdapter.TemperatureSwipeOptionListener {

    private lateinit var temperatureHistoryViewModel: TemperatureHistoryViewModel
    private lateinit var homeActivity: BaseActivity

    /**
     * Lazy because the view model and host only exist after `onAttach` and `onCreate`. The adapter
     * gets the view model's `allData` instance itself, and the unit, guide, sync and device flags
     * are read once, at first use.
     */
    private val temperatureHistoryAdapter: TemperatureHistoryAdapter by lazy {
        TemperatureHistoryAdapter(
            homeActivity,
            temperatureHistoryViewModel.allData,
            this,
            temperatureHistoryViewModel.isUnitConfigured(),
            temperatureHistoryViewModel.hasHeartGuide,
            temperatureHistoryViewModel.hasPendingSync(),
            temperatureHistoryViewModel.isDeviceCompatible()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails unless the host is a `BaseActivity`.
        homeActivity = context as BaseActivity
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Records this vital as the history currently open.
        HistoryPreferences(ForesightApplication.getInstance()).apply {
            currentHistoryVital = "Temperature"
        }
        temperatureHistoryViewModel = ViewModelProvider(this).get(TemperatureHistoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setEmptyChartText(R.string.dashboard_temperature_no_reading_message)
        setToolbar(R.string.def_temperature)
        // Unit 1 means Fahrenheit; any other value, null included, draws Celsius.
        temperatureHistoryAdapter.setFahrenheit(temperatureHistoryViewModel.temperatureUnit == 1)
        observeViewModel()
        // The load comes after the observers are set up so its result is not missed.
        temperatureHistoryViewModel.loadTemperatures()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // All readings arrive at once; only those of the selected period are paged into the list.
        temperatureHistoryViewModel.getTemperatureLiveData().observe(viewLifecycleOwner, Observer {
            // The list is refilled in place rather than replaced, since other code holds the same
            // instance.
            temperatureHistoryViewModel.allTemperatures.clear()
            temperatureHistoryViewModel.allTemperatures.addAll(it)
            showSelectedPeriod()
        })
        temperatureHistoryViewModel.pageLiveData.observe(viewLifecycleOwner, Observer { page ->
            // Pages run backwards from the newest reading, so each page goes to the end reversed.
            temperatureHistoryViewModel.allData.addAll(page.reversed())
            // For example, with 45 readings in the period and 20 paged so far, more remain; once
            // both sizes match, scrolling stops loading.
            temperatureHistoryViewModel.hasMore = temperatureHistoryViewModel.allData.size <
                temperatureHistoryViewModel.pageData.size
            temperatureHistoryAdapter.setTemperatureList(temperatureHistoryViewModel.allData)
            // An empty result does not hide the list here; that is done by `clearChart`.
            showChartContainer(temperatureHistoryViewModel.allData.isNotEmpty())
            if (temperatureHistoryViewModel.allData.isNotEmpty()) {
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                view?.findViewById<RecyclerView>(R.id.rv_history_component)?.show()
            }
        })
    }

    /**
     * Keeps the readings dated inside the selected range (the custom range on tab 3) and shows
     * their first page.
     */
    private fun showSelectedPeriod() {
        val vm = temperatureHistoryViewModel
        // Tab 3 is the custom range, the only one bounded from both sides.
        val custom = vm.selectedTab.value == 3
        // The "all" tab has no bounds; the week and month tabs run from their start to now.
        val start = (if (custom) vm.selectedStartMillis.value else vm.startMillis.value.takeIf { vm.selectedTab.value != 0 }) ?: 0L
        val end = (if (custom) vm.selectedEndMillis.value else null) ?: Long.MAX_VALUE
        // The range is inclusive at both ends. Sorting ascending puts the newest reading at the
        // last index, where paging starts.
        vm.pageData = vm.allTemperatures.filter { it.date in start..end }
            .sortedBy { it.date }
            .toCollection(ArrayList())
        vm.allData.clear()
        // The index is set to the newest reading before the first page is asked for; an empty
        // period sets it to -1.
        vm.setCurrentIndex(vm.pageData.size - 1)
        // The chart draws the whole period, not just the paged rows.
        plotPeriod()
        vm.loadNextPage()
    }

    /** The chart plots the whole period in the user's unit (0 Celsius, 1 Fahrenheit). */
    private fun plotPeriod() {
        val vm = temperatureHistoryViewModel
        // The old period's items and entries are cleared first so its points don't stay in the new
        // chart.
        vm.chartHelper?.items?.clear()
        vm.chartHelper?.entries = null
        // Nothing is drawn until `setupChart` has created the helper.
        vm.chartHelper?.insertItemsAt(vm.pageData, vm.temperatureUnit ?: 0)
        vm.chartHelper?.loadGraph(vm.temperatureUnit ?: 0, vm.pageData)
    }

    override fun onDeleteRequested(position: Int, time: Long) {
        val vm = temperatureHistoryViewModel
        // Every reading with that timestamp leaves all three lists, so the rows, the chart and
        // later pages agree.
        vm.allData.removeAll { it.date == time }
        vm.allTemperatures.removeAll { it.date == time }
        vm.pageData.removeAll { it.date == time }
        temperatureHistoryAdapter.setTemperatureList(vm.allData)
        vm.setTimestamp(time)
        // Once no row is left, the empty state replaces the list and the chart.
        if (vm.allData.isEmpty()) {
            clearChart()
        } else {
            plotPeriod()
        }
    }

    override fun refreshChartData() {
        showSelectedPeriod()
    }

    override fun clearChart() {
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.clearChart()
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
    }

    /**
     * Each new view gets its own chart view, and the helper is bound to it.
     */
    override fun setupChart() {
        val container = requireView().findViewById<RelativeLayout>(R.id.rl_container)
        // The chart layout goes in as the container's first child.
        container.addView(LayoutInflater.from(requireContext()).inflate(R.layout.view_labelled_line_chart, container, false), 0)
        // The view model outlives the view, so the helper is rebuilt on each new chart view.
        temperatureHistoryViewModel.chartHelper = TemperatureCompressedChartHelper(
            homeActivity,
            requireView().findViewById(R.id.flcv_history_component),
            false, false, false, true,
            { range, _, _ ->
                Handler(Looper.getMainLooper()).post {
                    // The helper's callbacks post to the main thread, and `view?` skips the update
                    // if the view is gone by then.
                    view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.text = range
                }
            },
            { isLoading ->
                Handler(Looper.getMainLooper()).post {
                    if (isLoading) view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
                    else view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                }
            },
            // All readings are loaded at once, so a range shorter than the period has no more to load.
            { Handler(Looper.getMainLooper()).post { view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide() } }
        )
    }

    override fun loadHistoryData() {
        // With no view yet, no list is set up.
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.apply {
            layoutManager = CustomLinearLayoutManager(homeActivity.applicationContext)
            // Without animations, the rows swap in directly when pages are appended or rows
            // removed.
            itemAnimator = null
            adapter = temperatureHistoryAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Next (older) page once the last row shows.
                    if (!recyclerView.canScrollVertically(1) && temperatureHistoryViewModel.hasMore) {
                        temperatureHistoryViewModel.loadNextPage()
                    }
                }
            })
        }
    }

    override fun onTabSelected(position: Int, isLoadData: Boolean) {
        // Selecting the tab already on show does nothing while `isLoadData` is set; with
        // `isLoadData` off the period is rebuilt anyway.
        if (isLoadData && temperatureHistoryViewModel.selectedTab.value == position) return
        // Tab 3, the custom range, is drawn with the yearly graph type.
        temperatureHistoryViewModel.getCompressedChartHelper().graphType = when (position) {
            0 -> GraphType.DAILY
            1 -> GraphType.WEEKLY
            2 -> GraphType.MONTHLY
            else -> GraphType.YEARLY
        }
        when (position) {
            0 -> temperatureHistoryViewModel.selectDayTab()
            1 -> temperatureHistoryViewModel.selectWeekTab()
            2 -> temperatureHistoryViewModel.selectMonthTab()
            else -> temperatureHistoryViewModel.selectCustomTab()
        }
        showSelectedPeriod()
    }

    /**
     * The new bounds are not read from the parameters; `showSelectedPeriod` takes them from the
     * view model.
     */
    override fun onDateRangeChanged(startMillis: Long, endMillis: Long) {
        showSelectedPeriod()
    }

    override fun openShareScreen() {
        AnalyticsTracker.instance.trackScreen("HISTORY_TEMPERATURE_SHARE_REPORT")
        showShareReport(REQUEST_CODE_TEMPERATURE_REPORT)
    }

    override fun getChartContainer(): ForesightLineChartView? = view?.findViewById(R.id.flcv_history_component)

    override fun getHistoryViewModel(): TemperatureHistoryViewModel = temperatureHistoryViewModel

    override fun loadCustomDateData() {
        // This reloads every reading; the result comes back through the temperature observer,
        // which reapplies the range.
        temperatureHistoryViewModel.loadTemperatures()
    }

    companion object {
        // Share-report option id of temperature.
        private const val REQUEST_CODE_TEMPERATURE_REPORT = 106
    }
}
