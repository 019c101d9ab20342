/*
 * Drives the activity (step) history screen: it builds the bar chart, list and date controls into
 * the view, loads step records page by page through ActivityHistoryViewModel and feeds each batch
 * to the chart helper and the list adapter. Loads start from loadMoreActivities(),
 * onDateRangeChanged() or loadCustomDateData(), and results come back through the view model's
 * date LiveData, whose observer in observeViewModel() decides how each batch is bound. The chart
 * helper lives in the view model, so its data survives view recreation; hasChartData records that
 * case. The loading flag blocks parallel loads and, once an empty batch arrives, stops further
 * paging.
 */
package com.elvodor.foresight.modules.views.history.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightBarChartView
import com.elvodor.foresight.global.chart.helper.ActivityBarChartHelper
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.omronconnect.R

import app.analytics.AnalyticsTracker
import app.async.AsyncJobListener
import app.async.AsyncJobRunner
import app.async.AsyncJobRunnerFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityHistoryFragment : HistoryComponentFragment(), View.OnClickListener, Reloadable {

    private lateinit var activityHistoryViewModel: ActivityHistoryViewModel
    private lateinit var homeActivity: BaseActivity
    /**
     * Chooses what loadMoreActivities() asks for: true calls resetDates() and false calls
     * loadCustomRangeData(). loadCustomDateData() sets it true and onDateRangeChanged() sets it
     * false; exitCustomDateMode() also reads it to decide on the date slider.
     */
    private var fullReload = true
    /**
     * Blocks a second loadMoreActivities() load while one runs. The date observer clears it after
     * a non-empty batch and sets it after an empty one. Because the scroll listener reports it as
     * the last-page flag, an empty batch ends paging until onViewCreated() resets it.
     */
    private var loading = false
    private var scrollLoading = false

    /**
     * The chart-binding job from the latest bindActivities() call, kept so the next call can
     * cancel it before starting another.
     */
    private var pendingAnimation: AsyncJobRunner? = null

    /**
     * True when the view-model-held chart helper still had data items as this view was created.
     * While set, enterCustomDateMode() keeps existing data and the date observer binds batches
     * without appending them. The first finished bind job clears it.
     */
    private var hasChartData = false
    /**
     * Set when the tab at index 3 is chosen; exitCustomDateMode() then shows the custom date row
     * instead of the date slider.
     */
    private var customDateSelected = false

    /**
     * Built on first use, which must come after onCreate() has set the view model and while a
     * context is attached. It is given the view model's activity list and its availability and
     * loading values.
     */
    private val activityHistoryAdapter: ActivityHistoryAdapter by lazy {
        ActivityHistoryAdapter(
            requireContext(),
            activityHistoryViewModel.getActivities(),
            activityHistoryViewModel.isDataAvailable,
            activityHistoryViewModel.isLoading
        )
    }

    /**
     * Screen tag written to HistoryPreferences in onCreate() and exposed through tag and
     * getHistoryVitalName().
     */
    companion object {
        private var screenTag = "Activity"
        val tag: String
            get() = screenTag

        fun getHistoryVitalName(): String = tag
    }

    /**
     * Inflates the bar chart layout into rl_container. It then either creates the chart helper or,
     * when the view model already holds one from an earlier view, reattaches that helper to the
     * new chart view so its data items are kept. The fragment becomes the helper's pagination
     * listener. In chart mode the container is shown only if the custom date view exists and is
     * hidden.
     */
    private fun setupBarChart() {
        val inflate = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_barchart, requireView().findViewById(R.id.rl_container), false)
        requireView().findViewById<RelativeLayout>(R.id.rl_container).addView(inflate)

        if (activityHistoryViewModel.getChartHelper() == null) {
            activityHistoryViewModel.setChartHelper(
                ActivityBarChartHelper(
                    getActivityAs(),
                    requireView().findViewById(R.id.fbcv_history_component)
                )
            )
        } else {
            activityHistoryViewModel.getChartHelper()?.attachChart(
                getActivityAs(),
                requireView().findViewById(R.id.fbcv_history_component)
            )
        }
        activityHistoryViewModel.getChartHelper()?.setPaginationChartListener(this)
        if (!listMode) {
            val customDateView = requireView().findViewById<View>(R.id.view_custom_date)
            if (customDateView != null && !customDateView.isVisible) {
                requireView().findViewById<RelativeLayout>(R.id.rl_container).show()
            }
            requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component).show()
        }
    }

    /**
     * Inflates the top-section layout into fl_history_top_section; the safe call skips this when
     * that frame is absent.
     */
    private fun bindClickListeners() {
        requireView().findViewById<FrameLayout>(R.id.fl_history_top_section)?.addView(
            LayoutInflater.from(
                requireContext()
            ).inflate(
                R.layout.layout_history_top_view,
                requireView().findViewById(R.id.fl_history_top_section), false
            )
        )
    }

    /**
     * Inflates the scroll-notify section into the frame whose visibility updateScrollNotify()
     * later switches.
     */
    private fun setupOptionalSegment() {
        requireView().findViewById<FrameLayout>(R.id.fl_scroll_notify_view)?.addView(
            LayoutInflater.from(
                requireContext()
            )
                .inflate(
                    R.layout.layout_chart_scroll_notify_section,
                    requireView().findViewById(R.id.fl_scroll_notify_view), false
                )
        )
    }

    /**
     * Resets the chart, the activity list, the helper's data items, paging and the adapter toggles
     * before a new range loads. With hasChartData set nothing is cleared, so data kept across a
     * view recreation can be bound again instead of being reloaded.
     */
    private fun enterCustomDateMode() {
        if (!hasChartData) {
            clearChart()
            activityHistoryViewModel.getActivities().clear()
            activityHistoryViewModel.getChartHelper()?.dataItems?.clear()
            activityHistoryViewModel.resetPaging()
            activityHistoryAdapter.resetToggles()
        }
    }

    private fun resetActivities() {
        activityHistoryViewModel.resetActivities()
    }

    /**
     * Hides the toolbar, the loading indicator and every date and segment control, and shows the
     * collapse icon, leaving the chart on its own. Used for landscape on phones and undone by
     * exitCustomDateMode().
     */
    private fun showStartDatePicker() {
        homeActivity.toolbar?.hide()
        homeActivity.hideLoadingIndicator()

        requireView().findViewById<DateSliderView>(R.id.date_slider_view).hide()
        requireView().findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.hide()
        requireView().findViewById<View>(R.id.cl_custom_date).hide()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).hide()
        requireView().findViewById<FrameLayout>(R.id.fl_history_top_section)?.hide()
        requireView().findViewById<View>(R.id.view_custom_date).hide()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).show()
    }

    /**
     * Requests the next batch. Its result arrives through the date LiveData observer in
     * observeViewModel(), which decides whether loading is cleared again.
     */
    private fun loadMoreActivities() {
        if (!loading) {
            loading = true
            if (!listMode) {
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
            } else {
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.bringToFront()
            }
            if (fullReload) activityHistoryViewModel.resetDates()
            else activityHistoryViewModel.loadCustomRangeData()
        } else {
            // A load is already running, so only the chart's loading state is turned off.
            requireView().findViewById<ForesightBarChartView?>(R.id.fbcv_history_component)
                ?.setLoading(false)
        }
    }

    /**
     * Observes the total record count and switches between the chart and the empty view. A null
     * count counts as 0: a count of 5 shows the chart with the standard no-data message, while 0
     * hides the chart and shows ll_empty.
     */
    private fun hideToolbarOnce() {
        activityHistoryViewModel.getTotalCount().observe(viewLifecycleOwner) {
            if (it?.toLong() ?: 0L > 0L) {
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                    ?.apply {
                        this.setNoDataMessage(requireActivity().getString(R.string.chart_no_data_text)
                            , ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                    }
                requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                    ?.apply { this.show() } ?: run {
                    requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                        ?.apply { this.hide() }
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
                }
            } else {
                requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                    ?.apply { this.hide() }

                requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show() ?: run {
                    requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                        ?.hide()
                }
            }
        }
    }

    /**
     * Marks a range as selected and logs the share-report screen before opening it.
     */
    override fun openShareScreen() {
        getHistoryViewModel().setRangeSelected(true)
        AnalyticsTracker.trackScreen("HISTORY_ACTIVITY_SHARE_REPORT")
        this.showShareReport(102)
    }

    /**
     * Attaching the adapter here is what first creates the lazy adapter.
     */
    override fun loadHistoryData() {
        requireView().findViewById<RecyclerView>(R.id.rv_history_component)?.adapter =
            activityHistoryAdapter
    }

    /**
     * Restores the stored custom start and end dates using the activity screen's preference keys.
     */
    override fun refreshChartData() {
        restoreCustomDates(
            "PREF_ACTIVITY_CUSTOM_START_DATE",
            "PREF_ACTIVITY_CUSTOM_END_DATE"
        )
    }

    /**
     * Reloadable entry point. setupBarChart() registers this fragment as the chart helper's
     * pagination listener, and this call only asks for the next batch.
     */
    override fun reload() {
        loadMoreActivities()
    }

    /**
     * Inflates the activity list layout into the list frame; the chart itself is inflated in
     * setupBarChart().
     */
    override fun setupChart() {
        requireView().findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_custom_activity_history_list_view,
                requireView().findViewById(R.id.fl_history_component_list_view),
                false
            )
        )
    }

    /**
     * Empties the chart and puts it into its loading state. The hide is launched on
     * Dispatchers.Main, which queues it, so it takes effect after setLoading(true) has run and
     * after this method returns.
     */
    override fun clearChart() {
        requireView().findViewById<ForesightBarChartView?>(R.id.fbcv_history_component)
            ?.let { chart ->
                chart.clear()

                // Hide the emptied chart on the main thread
                GlobalScope.launch(Dispatchers.Main) {
                    chart.hide()
                }

                chart.setLoading(true)
            }
    }

    /**
     * Applies a picked date range. Without retained chart data it resets state, shows the progress
     * bar for the current mode and loads the range. With retained data it reposts the helper's
     * data items so the observer binds them again. In both cases the chart's forced maximum
     * becomes stepsInRange, or 0 when that is null.
     */
    override fun onDateRangeChanged(start: Long, end: Long) {
        // A false fullReload makes later paging in loadMoreActivities() load the custom range.
        fullReload = false
        if (!hasChartData) {
            enterCustomDateMode()
            if (!listMode) {
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
            } else {
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.bringToFront()
            }
            activityHistoryViewModel.loadCustomRangeData()
        } else activityHistoryViewModel.getDateLiveData()
            .postValue(activityHistoryViewModel.getChartHelper()?.dataItems)
        activityHistoryViewModel.getChartHelper()
            ?.forcedMax = activityHistoryViewModel.stepsInRange?.toLong() ?: 0L
    }

    /**
     * Follows the same flow as onDateRangeChanged() for the all-data tab, but it loads from reset
     * dates and caps the chart with measuredSteps, or 0.
     */
    override fun loadCustomDateData() {
        // A true fullReload makes later paging in loadMoreActivities() load all data.
        fullReload = true
        if (!hasChartData) {
            enterCustomDateMode()
            if (!listMode) {
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
            } else {
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.show()
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.bringToFront()
            }
            activityHistoryViewModel.resetDates()
        } else activityHistoryViewModel.getDateLiveData()
            .postValue(activityHistoryViewModel.getChartHelper()?.dataItems)
        activityHistoryViewModel.getChartHelper()
            ?.forcedMax = activityHistoryViewModel.measuredSteps?.toLong() ?: 0L
    }

    /**
     * List mode hides the scroll hint and the goal chart row. Chart mode shows the goal row and
     * lets updateScrollNotify() decide on the hint.
     */
    override fun setListMode(isListMode: Boolean) {
        super.setListMode(isListMode)
        if (isListMode) {
            requireView().findViewById<FrameLayout>(R.id.fl_scroll_notify_view)?.hide()
            requireView().findViewById<LinearLayoutCompat>(R.id.rl_goal_chart_view)?.hide()
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.rl_goal_chart_view)?.show()
            updateScrollNotify()
        }
    }

    /**
     * Undoes showStartDatePicker(). The date slider returns only when a custom range is being
     * paged and the custom tab is not chosen, and the custom date row returns only for the custom
     * tab. After the all tab, for example, fullReload is true, so neither comes back.
     */
    private fun exitCustomDateMode() {
        homeActivity.toolbar?.show()
        homeActivity.showLoadingIndicator()
        requireView().findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.show()

        if (!fullReload && !customDateSelected) requireView().findViewById<DateSliderView>(
            R.id.date_slider_view
        )?.show()
        if (customDateSelected) requireView().findViewById<View>(R.id.cl_custom_date)?.show()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).show()
        requireView().findViewById<FrameLayout>(R.id.fl_history_top_section)?.show()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).hide()
    }

    /**
     * Binds the whole activity list again after a goal change, working on a copy of the list. A
     * list holding only the placeholder added by the observer is left alone, while a list of two
     * real entries is cleared and redrawn.
     */
    private fun redrawChart() {
        // A single placeholder entry (start date 0) means there is nothing to redraw
        if (activityHistoryViewModel.getActivities().size != 1 || activityHistoryViewModel.getActivities()[0].startDate != 0L) {
            clearChart()
            activityHistoryViewModel.getChartHelper()?.dataItems?.clear()
            bindActivities(ArrayList(activityHistoryViewModel.getActivities().toList()))
        }
    }

    /**
     * Connects the list, chart and edit-goal buttons to this fragment's click handling, and the
     * expand icon to toggleChartExpansion(). It runs once for each new view, from onViewCreated().
     */
    private fun handleOrientationChange() {
        requireView().findViewById<TextView>(R.id.bt_list)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_chart)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_edit_goal)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_expand_chart)?.setOnClickListener {
            toggleChartExpansion()
        }
    }

    /**
     * Passes the view model's isCleared value to the adapter's setMetric() before each batch is
     * handled.
     */
    private fun readAutoRotationSetting() {
        activityHistoryAdapter.setMetric(activityHistoryViewModel.isCleared)
    }

    /**
     * Pages through the recycler view. It needs a LinearLayoutManager to be set already, because
     * the cast throws for any other manager or for null. Reporting loading as the last-page flag
     * means no page is requested while a load runs or after an empty batch has ended paging.
     */
    private fun addScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.rv_history_component)?.let {
            it.addOnScrollListener(
                object : EndlessScrollListener(requireView().findViewById<RecyclerView>(R.id.rv_history_component).layoutManager as LinearLayoutManager) {
                    override fun isLoading(): Boolean = this@ActivityHistoryFragment.scrollLoading

                    override fun isLastPage(): Boolean = this@ActivityHistoryFragment.loading

                    override fun loadNextPage() {
                        loadMoreActivities()
                    }
                })
        }
    }

    /**
     * On phones, landscape hides all controls around the chart and portrait restores them; tablets
     * keep their layout. It reads the orientation that onConfigurationChanged() has just updated.
     */
    private fun refreshLayoutForConfiguration() {
        if (!homeActivity.isTablet()) {
            if (getHistoryViewModel().isLandscapeMode()) {
                showStartDatePicker()
            } else {
                exitCustomDateMode()
            }
            updateToolbarState()
            requireView().findViewById<ForesightBarChartView?>(R.id.fbcv_history_component)
                ?.setRotation(true)
        }
    }

    /**
     * Shows the scroll hint only in chart mode, with at least one activity and the custom date
     * view present but hidden. Every other case, including a missing custom date view, hides it.
     * It works through the nullable view, so it does nothing once the view is gone.
     */
    private fun updateScrollNotify() {
        if (activity != null) {
            if (listMode)
                view?.findViewById<FrameLayout>(R.id.fl_scroll_notify_view)
                    ?.hide()
            else if (activityHistoryViewModel.getActivities().isNotEmpty() &&
                view?.findViewById<View>(R.id.view_custom_date)?.isVisible == false
            ) view?.findViewById<FrameLayout>(R.id.fl_scroll_notify_view)
                ?.show()
            else view?.findViewById<FrameLayout>(R.id.fl_scroll_notify_view)
                ?.hide()
        }
    }

    /**
     * Builds the goal label from three space-separated parts: the goal string, the goal formatted
     * by UnitConverter.formatWithCommas(), and the daily-steps string in lower case.
     */
    private fun setGoalText(goalValue: Int) {
        requireView().findViewById<TextView>(R.id.tv_goal)?.apply {
            this.text = String.format(
                "%s %s %s",
                requireContext().getString(R.string.def_goal),
                UnitConverter.formatWithCommas(goalValue),
                requireContext().getString(R.string.def_daily_steps).toLowerCase()
            )
        }
    }

    /**
     * The host must be a BaseActivity; any other host makes the cast throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as BaseActivity
    }

    /**
     * Records this screen as the current history vital and obtains a view model scoped to the
     * fragment, so the view model and the chart helper it holds outlive the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HistoryPreferences(ForesightApplication.getInstance()).setCurrentHistoryVital(screenTag)
        activityHistoryViewModel = ViewModelProvider(this).get(ActivityHistoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset for the new view so the first loadMoreActivities() call can start a load.
        loading = false
        // Set before anything below reads it: true when the helper kept data items from an earlier
        // view of this fragment.
        hasChartData = activityHistoryViewModel.getChartHelper()?.dataItems?.isNotEmpty() == true
        super.onViewCreated(view, savedInstanceState)

        // The empty-state hint depends on isHgDeviceEnabled.
        setEmptyChartText(
            if (activityHistoryViewModel.isHgDeviceEnabled) {
                R.string.empty_text_activity_use_heart_guide_suggestion
            } else {
                R.string.empty_text_activity_google_fit_suggestion
            }
        )

        setToolbar(R.string.activity_history_title)
        // The chart must be inflated before clearChart() below can find it.
        setupBarChart()
        setupOptionalSegment()
        bindClickListeners()
        clearChart()
        observeViewModel()
        resetActivities()
        handleOrientationChange()
        addScrollListener()
    }

    /**
     * Registers all observers. The date observer uses the fragment as its owner, so
     * onDestroyView() removes it explicitly; without that, each new view would add another one.
     */
    override fun observeViewModel() {
        val viewModel = activityHistoryViewModel
        hideToolbarOnce()
        super.observeViewModel()
        // Shows the goal at once if one is already selected.
        viewModel.getSelectedOption()?.let { setGoalText(it.toInt()) }
        viewModel.getDateLiveData().observe(
            this,
            Observer { activityList ->
                readAutoRotationSetting()
                // With retained data, the batch is bound without being appended to the activity
                // list.
                if (hasChartData) {
                    if (activityHistoryViewModel.getActivities().isEmpty() && activityList.isEmpty()) {
                        requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                            ?.show()
                        requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                            ?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                        requireView().findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                    } else {
                        bindActivities(activityList.toList())
                    }
                } else {
                    // A non-empty batch is appended and bound, and clearing loading lets the
                    // scroll listener request the next page.
                    if (activityList.isNotEmpty()) {
                        activityHistoryViewModel.getActivities().addAll(activityList)
                        bindActivities(activityList.toList())
                        loading = false
                    } else if (activityHistoryViewModel.getActivities().isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_chart_scroll_notify)?.show()
                        requireView().findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                    } else if (activityHistoryViewModel.getActivities().isEmpty()) {
                        updateScrollNotify()
                        requireView().findViewById<TextView>(R.id.tv_chart_scroll_notify)?.hide()
                        loading = true
                        if (activityHistoryViewModel.getTotalCount().value!! > 0L) {
                            requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                                ?.show()
                        } else {
                            requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
                        }
                        requireView().findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                        // Placeholder entry marking that all data has been loaded
                        activityHistoryViewModel.getActivities().add(Activity())
                    } else {
                        updateScrollNotify()
                        loading = true
                        requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                            ?.show()
                        requireView().findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                        if (activityHistoryViewModel.getTotalCount().value!! > 0L) {
                            requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                        } else {
                            requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                                ?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                            requireView().findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
                        }
                    }
                }
                // The adapter count follows the size of the latest batch, not the full list; a
                // batch of 7 entries sets it to 7.
                activityHistoryAdapter.setItemCount(activityList.size)
                requireView().findViewById<ProgressBar>(R.id.pb_list)?.hide()
            }
        )
        viewModel.getSelectedTabLive().observe(
            viewLifecycleOwner,
            Observer {
                // The labels show the selected start and end dates in MMM dd yyyy form; a null
                // value leaves its label unchanged.
                viewModel.getSelectedStartMillis().value?.let {
                    requireView().findViewById<TextView>(R.id.tv_start_date).text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", it)
                }
                viewModel.getSelectedEndMillis().value?.let {
                    requireView().findViewById<TextView>(R.id.tv_end_date).text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", it)
                }
            }
        )
        // An empty-state event reloads and updates the tutorial overlays.
        activityHistoryViewModel.getEmptyStateEvent().observe(viewLifecycleOwner, Observer {
            activityHistoryViewModel.reloadTutorialOverlays()
            activityHistoryViewModel.updateTutorialOverlay()
        })
    }

    /**
     * Applies the list mode again. It redraws the chart only when the selected goal differs from
     * the goal the helper holds, compared as whole numbers. A helper goal of 8000.0 with a
     * selection of 10000 redraws, while 10000 on both sides does nothing.
     */
    override fun onResume() {
        super.onResume()
        setListMode(listMode)
        if (this::activityHistoryViewModel.isInitialized) {
            activityHistoryViewModel.getSelectedOption()?.toInt()?.let {
                val chartHelper = activityHistoryViewModel.getChartHelper()
                // Redraw only when the step goal has changed
                if (chartHelper != null && it != chartHelper.goalValue.toInt()) {
                    activityHistoryAdapter.setStepGoal(it.toFloat())
                    activityHistoryViewModel.getChartHelper()?.goalValue = it.toFloat()
                    setGoalText(it)
                    redrawChart()
                }
            }
        }
    }

    /**
     * Removes the observers registered with the fragment as owner, and the tab observer, before
     * the view goes away.
     */
    override fun onDestroyView() {
        activityHistoryViewModel.getDateLiveData().removeObservers(this)
        activityHistoryViewModel.getTotalCount().removeObservers(this)
        activityHistoryViewModel.getSelectedTabLive().removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun getChartContainer(): ForesightBarChartView? =
        view?.findViewById(R.id.fbcv_history_component)

    /**
     * updateOrientation() is called before refreshLayoutForConfiguration(), which reads
     * isLandscapeMode().
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        activityHistoryViewModel.updateOrientation()
        refreshLayoutForConfiguration()
        super.onConfigurationChanged(newConfig)
    }

    override fun getHistoryViewModel(): ActivityHistoryViewModel {
        return activityHistoryViewModel
    }

    /**
     * Reselecting the tab already held in getSelectedTabLive() returns at once. For example,
     * reselecting 2 while 2 is selected does nothing, but a first selection of 2 proceeds. Every
     * tab first resets state through enterCustomDateMode(). Index 0 also loads all data, 1 resets
     * the date slider, 2 goes to the monthly view, and any other index goes to the custom range.
     */
    override fun onTabSelected(
        index: Int,
        isReselect: Boolean,
    ) {
        if (isReselect) {
            val selectedSegment = activityHistoryViewModel.getSelectedTabLive().value
            if (selectedSegment != null && selectedSegment == index) return
        }
        customDateSelected = index == 3
        when (index) {
            0 -> {
                enterCustomDateMode()
                onAllTabSelected(isReselect)
                loadCustomDateData()
            }
            1 -> {
                enterCustomDateMode()
                resetDateSlider(isReselect)
            }
            2 -> {
                enterCustomDateMode()
                onMonthlyTabSelected(isReselect)
            }
            else -> {
                enterCustomDateMode()
                onCustomTabSelected(isReselect)
            }
        }
    }

    /**
     * Sets the goal on the chart helper, then cancels any earlier job and hands a non-empty batch
     * to a new async job. When that job finishes it clears hasChartData, so later batches take the
     * append path, and it reveals the chart. Its view lookups use the nullable view because the
     * view may be gone by then. An empty batch only hides the chart, and only when the activity
     * list is empty too.
     */
    private fun bindActivities(b: List<Activity>) {
        activityHistoryViewModel.getSelectedOption()?.toInt()?.let {
            activityHistoryViewModel.getChartHelper()?.goalValue = it.toFloat()
        }

        if (b.isNotEmpty()) {
            pendingAnimation?.cancel()

            pendingAnimation = AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    activityHistoryViewModel.getChartHelper()?.setData(b, hasChartData)
                }

                override fun onJobFinished() {
                    hasChartData = false

                    view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()

                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                    if (isAdded) updateScrollNotify()

                    view?.findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                        ?.let { _ ->
                            showChartContainer(true)
                        }
                }
            })
        } else {
            if (activityHistoryViewModel.getActivities()
                    .isEmpty()
            ) requireView().findViewById<ForesightBarChartView>(R.id.fbcv_history_component)
                ?.hide()
        }
    }
}
