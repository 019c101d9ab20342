/*
 * Shows cardiogram records as a paged list with tabs and a custom date range, with paging and data
 * state held in CardiogramHistoryViewModel. observeViewModel ties the view model's data-change,
 * loading, subtitle and empty-count streams to the view. The scroll listener asks for more pages
 * through requestPageIfNeeded, which loads the stored date range when both bounds are set and
 * otherwise the first page. Tab and range changes call resetList before loading, and binding is
 * usable only between onCreateView and onDestroyView.
 */
package com.elvodor.foresight.view.module.history.cardiogram

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.cardiogram.activity.CardiogramDetailsActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.omronconnect.R
import databinding.FragmentCardiogramHistoryBinding
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.utils.DateUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class CardiogramHistoryFragment : HistoryComponentFragment() {

    companion object {}

    lateinit var cardiogramHistoryViewModel: CardiogramHistoryViewModel
    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity.
     */
    private lateinit var activity: BaseActivity
    /**
     * Cleared in onDestroyView; each binding!! use below assumes the view still exists.
     */
    private var binding: FragmentCardiogramHistoryBinding? = null
    private var adapter: CardiogramAdapter? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as BaseActivity
    }

    /**
     * historyType is read right after initHistoryType for screen tracking, and the view model is
     * scoped to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHistoryType("Cardiogram")
        historyType?.let { AnalyticsTracker.trackScreen(it) }
        cardiogramHistoryViewModel = ViewModelProvider(this).get(CardiogramHistoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCardiogramHistoryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(false)
        setupToolbar()
        // Observers are attached before the scroll listener, so page results already have
        // somewhere to go when scrolling first asks for data.
        observeViewModel()
        addScrollListener()
    }

    private fun setupToolbar() {
        val toolbarTitle = getString(R.string.cardiosignal_history_title)
        setToolbar()
        activity.setToolbarTitle(toolbarTitle)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        historyType?.let { cardiogramHistoryViewModel.setCurrentVital(it) }
        // Old observers are removed and the adapter is cleared so calling this again does not
        // stack duplicate observers. The date fields are filled once from the current values and
        // are not observed.
        cardiogramHistoryViewModel.dataChangedState().removeObservers(viewLifecycleOwner)
        adapter?.clear()
        cardiogramHistoryViewModel.dataChangedState().observe(
            viewLifecycleOwner
        ) {
            updateLoadMoreState()
        }
        cardiogramHistoryViewModel.startDateLive().value?.let {
            binding!!.layoutCustomDate.etStartDate.setText(
                DateUtils.formatDate(DateUtils.defaultPattern(), it))
        }
        cardiogramHistoryViewModel.endDateLive().value?.let {
            binding!!.layoutCustomDate.etEndDate.setText(
                DateUtils.formatDate(DateUtils.defaultPattern(), it))
        }
        cardiogramHistoryViewModel.loadingState().observe(viewLifecycleOwner) { updateLoadingIndicator(it) }
        cardiogramHistoryViewModel.subtitleLive()
            .observe(viewLifecycleOwner) { updateSubtitle(it) }
        observeEmptyState()
    }

    override fun loadHistoryData() {
        // Builds a new adapter over the view model's current list each time; stable ids are turned
        // on and item animation is turned off.
        adapter = CardiogramAdapter(activity, cardiogramHistoryViewModel.cardiograms())
        binding!!.rvCardiogramHistory.itemAnimator = null
        adapter?.setHasStableIds(true)
        binding!!.rvCardiogramHistory.adapter = adapter
        setupItemClickListener()
    }

    private fun setupItemClickListener() {
        // Tapping a row logs the tap and opens the details screen with the record's measurementId.
        adapter?.setOnItemClickListener { item ->
            AnalyticsTracker.trackEvent("HISTORY_CARDIOSIGNAL_SCREEN", "HISTORY_CARDIOGRAM_GRAPH_TAP_ACTION")
            val base = getBaseActivity()
            val intent = Intent(base, CardiogramDetailsActivity::class.java)
            intent.putExtra("EXTRA_CARDIOGRAM_DETAIL_ID", item.measurementId)
            base.startActivity(intent, null)
        }
    }

    private fun addScrollListener() {
        // Requires the list's layout manager to be a LinearLayoutManager; the cast throws
        // otherwise.
        binding!!.rvCardiogramHistory.addOnScrollListener(PaginationScrollListener(binding!!.rvCardiogramHistory.layoutManager as LinearLayoutManager))
    }

    private fun updateLoadingIndicator(isLoading: Boolean) {
        if (isLoading) {
            ViewUtils2.show(binding!!.pbIndicator)
        } else {
            ViewUtils2.hide(binding!!.pbIndicator)
        }
    }

    private fun updateLoadMoreState() {
        val dataState = cardiogramHistoryViewModel.cardiograms()
        val lastPageSize = cardiogramHistoryViewModel.lastPageSize()
        val currentPage = cardiogramHistoryViewModel.currentPage()

        // More pages exist when the list has items or the last page size is null or non-zero, and
        // fewer than 10 pages have loaded. For example, page 3 with items gives true, so loading
        // is cleared, while page 10 gives false and leaves loading set, which blocks further
        // requests.
        val hasMore =
            (!dataState.isNullOrEmpty() || lastPageSize == null || lastPageSize != 0) && (currentPage == 0 || currentPage < 10)

        cardiogramHistoryViewModel.setLoadingPage(!hasMore)
        cardiogramHistoryViewModel.setHasMore(cardiogramHistoryViewModel.currentPage() < 10)

        // The view pool is cleared before new items are supplied so old row views are not reused
        // for the new list.
        binding!!.rvCardiogramHistory.recycledViewPool.clear()
        adapter?.updateItems(cardiogramHistoryViewModel.cardiograms())
    }

    inner class PaginationScrollListener(layoutManager: LinearLayoutManager) : EndlessScrollListener(layoutManager) {
        /**
         * Paging stops when the view model has no more pages or a page is still loading.
         */
        override fun isLastPage(): Boolean = !cardiogramHistoryViewModel.hasMorePages()
        override fun isLoading(): Boolean = cardiogramHistoryViewModel.isLoadingPage()

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun loadNextPage() {
            requestPageIfNeeded()
        }
    }

    private fun requestPageIfNeeded() {
        // Skips the request while a page is loading, and marks loading before asking so scroll
        // events in between are ignored.
        if (cardiogramHistoryViewModel.isLoadingPage()) return
        cardiogramHistoryViewModel.setLoadingPage(true)

        // A bound counts only when it is neither null nor 0; with both bounds the range is loaded,
        // otherwise the first page.
        val hasStart = cardiogramHistoryViewModel.startDate() != null &&
                cardiogramHistoryViewModel.startDate() != 0L
        val hasEnd = cardiogramHistoryViewModel.endDate() != null &&
                cardiogramHistoryViewModel.endDate() != 0L

        if (hasStart && hasEnd) {
            cardiogramHistoryViewModel.loadRange(
                cardiogramHistoryViewModel.startDate()!!,
                cardiogramHistoryViewModel.endDate()!!
            )
        } else cardiogramHistoryViewModel.loadFirstPage()
    }

    private fun updateSubtitle(subtitle: String?) {
        binding!!.tvSubtitle.text = subtitle
    }

    private fun updateEmptyView(count: Int?) {
        // A null or non-positive count stores 0 and shows the empty view.
        if (count != null && count > 0) {
            cardiogramHistoryViewModel.setItemCount(count)
            ViewUtils2.hide(binding!!.llEmpty)
        } else {
            cardiogramHistoryViewModel.setItemCount(0)
            ViewUtils2.show(binding!!.llEmpty)
        }
    }

    private fun observeEmptyState() {
        cardiogramHistoryViewModel.emptyCountLive()
            .observe(viewLifecycleOwner) { updateEmptyView(it) }
    }

    override fun loadCustomDateData() {
        restoreCustomDates("PREF_CARDIOGRAM_CUSTOM_START_DATE", "PREF_CARDIOGRAM_CUSTOM_END_DATE")
    }

    override fun refreshChartData() {
        // Clears the dates so later paging loads unbounded pages, then starts from the first page.
        resetList()
        cardiogramHistoryViewModel.setStartDate(null)
        cardiogramHistoryViewModel.setEndDate(null)
        cardiogramHistoryViewModel.loadFirstPage()
    }

    override fun onDateRangeChanged(
        rangeStartDate: Long,
        rangeEndDate: Long
    ) {
        // a stored range of 0 means no range is in use
        if ((cardiogramHistoryViewModel.startDate() != 0L) && (cardiogramHistoryViewModel.endDate() != 0L)) {
            // New bounds are converted by DateUtils to the start and end of their days before the
            // list resets and reloads.
            cardiogramHistoryViewModel.setStartDate(DateUtils.toStartDateString(rangeStartDate))
            cardiogramHistoryViewModel.setEndDate(DateUtils.toEndDateString(rangeEndDate))
            resetList()

            cardiogramHistoryViewModel.loadRange(
                cardiogramHistoryViewModel.startDate()!!,
                cardiogramHistoryViewModel.endDate()!!
            )
        }
    }

    override fun onTabSelected(
        position: Int,
        isMonthly: Boolean
    ) {

        // With isMonthly set, picking the tab already selected does nothing.
        if (isMonthly) {
            val currentTabIndex = cardiogramHistoryViewModel.getSelectedTabLive().value
            if ((currentTabIndex != null) && (currentTabIndex == position)) return
        }

        // Positions 0, 1 and 2 keep their own index, and any other position is stored as 4
        // (custom). Each branch resets the list before its tab action and logs the tab.
        when (position) {

            0 -> {
                cardiogramHistoryViewModel.setTabIndex(0)
                resetList()
                onAllTabSelected(isMonthly)
                AnalyticsTracker.trackEvent(
                    "HISTORY_CARDIOSIGNAL_SCREEN",
                    "HISTORY_CARDIOGRAM_ALL_TAB_ACTION"
                )
            }

            1 -> {
                cardiogramHistoryViewModel.setTabIndex(1)
                resetList()
                resetDateSlider(isMonthly)
                AnalyticsTracker.trackEvent(
                    "HISTORY_CARDIOSIGNAL_SCREEN",
                    "HISTORY_CARDIOGRAM_WEEKLY_TAB_ACTION"
                )
            }

            2 -> {
                cardiogramHistoryViewModel.setTabIndex(2)
                resetList()
                onMonthlyTabSelected(isMonthly)
                AnalyticsTracker.trackEvent(
                    "HISTORY_CARDIOSIGNAL_SCREEN",
                    "HISTORY_CARDIOGRAM_MONTHLY_TAB_ACTION"
                )
            }

            else -> {
                cardiogramHistoryViewModel.setTabIndex(4)
                resetList()
                onCustomTabSelected(isMonthly)

                AnalyticsTracker.trackEvent(
                    "HISTORY_CARDIOSIGNAL_SCREEN",
                    "HISTORY_CARDIOGRAM_CUSTOM_TAB_ACTION"
                )
            }
        }
    }

    private fun resetList() {
        // Paging state is reset first, so the items supplied back are the view model's list after
        // the reset.
        cardiogramHistoryViewModel.resetPaging()
        adapter?.clear()
        binding!!.rvCardiogramHistory.recycledViewPool.clear()
        adapter?.updateItems(cardiogramHistoryViewModel.cardiograms())
    }

    /**
     * This screen has no chart, so the chart hooks are empty and getChartContainer returns null.
     */
    override fun clearChart() {}
    override fun setupChart() {}

    override fun getHistoryViewModel(): CardiogramHistoryViewModel {
        return cardiogramHistoryViewModel
    }

    override fun getChartContainer(): View? {
        return null
    }

    override fun openShareScreen() {}
}
