/*
 * Base class for vital history screens: it inflates one shared layout and drives its period tabs,
 * horizontal date slider, custom start and end date editor, list and chart toggle, expandable
 * chart and tutorial overlay. Subclasses supply the chart, the data loading and a
 * HistoryViewModel; the base observes that model's live values (tab, period end, overlay item and
 * visibility) and answers by calling hooks such as onTabSelected and onDateRangeChanged.
 * onViewCreated runs a fixed order: segment placement, chart setup, tabs, click listeners, back
 * handler, toolbar state, list mode, a delayed overlay, then loadHistoryData. On phones,
 * orientation and the toolbar-hidden flag decide whether landscape is allowed or locked; on
 * tablets the chart is resized in place. Delayed overlay and tutorial tasks go through one
 * main-thread handler, and onDestroyView removes them.
 */
package com.elvodor.foresight.modules.views.history.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.isOcmBuild
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSlider
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderBuilder
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import com.elvodor.foresight.modules.views.history.oxygen.OxygenHistoryFragment
import com.elvodor.foresight.modules.views.history.sharereport.ShareReportActivity
import com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment
import com.elvodor.foresight.modules.views.history.temperature.TemperatureHistoryFragment
import app.analytics.AnalyticsTracker
import app.databinding.AbstractHistoryFilterBinding
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Suppresses the deprecation warnings for onActivityCreated, setHasOptionsMenu,
 * onCreateOptionsMenu, startActivityForResult and the no-argument Handler constructor used below.
 */
@Suppress("DEPRECATION")
abstract class HistoryComponentFragment :
    BaseFragment(),
    View.OnClickListener {
    /**
     * Cleared only by hideEditGoal and never set back, so after that call neither
     * updateChartLayout nor updateDateRangeViews shows tv_edit_goal again.
     */
    private var isEditGoalEnabled: Boolean = true
    /**
     * Read once when the fragment is constructed. restoreCustomDates uses it as today for the
     * default end text and, on a clone moved back ten days, for the default start text, so it does
     * not move forward while the fragment lives.
     */
    private val calendarInstance: Calendar = Calendar.getInstance()
    /**
     * Raw ACCELEROMETER_ROTATION value stored by readAutoRotationSetting; 1 means auto-rotate is
     * on and 0 is also the value used when the setting is missing.
     */
    private var rotationSetting: Int = 0
    /**
     * Written by readAutoRotationSetting and by onViewCreated from the saved bundle, and saved
     * again in onSaveInstanceState, so the value from before a recreation is visible until the
     * next read.
     */
    var autoRotation: Boolean = false
        private set
    private var lastClicked: Long = 0

    /** Time of the last handled swipe callback, so callbacks close together are dropped. */
    fun getPendingTimestamp(): Long = lastClicked

    /**
     * Stores the value as given with no check; this class never compares it, so callers choose the
     * time base and the gap they treat as too close.
     */
    fun setPendingTimestamp(timestamp: Long) {
        lastClicked = timestamp
    }
    /**
     * One dialog instance shared by the start and end pickers. Each show replaces its millis and
     * listener, so the picker opened last decides which listener gets the chosen date.
     */
    private var datePickerFragment: DatePickerDialogFragment = DatePickerDialogFragment()
    /**
     * Bound to the main looper. The overlay and tutorial runnables are posted here so
     * onDestroyView can remove them; the 500 ms slider posts and the swipe-open posts use separate
     * Handler instances and are not removed there.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    // Builds the date segment labels
    private fun buildSegmentLabels(): ArrayList<String> {
        val labels = arrayListOf(
            getString(R.string.weekly_history_label),
            applyCaseFormat(getString(R.string.subscription_monthly), "UPPER_CASE_FIRST")
        )
        // The list always ends with four labels, with index 0 inserted last. Without the yearly
        // tab, [weekly, monthly] becomes [weekly, monthly, custom] and then [first filter option,
        // weekly, monthly, custom]; with it, [daily, weekly, monthly, yearly]. These positions are
        // the selectedTab values read elsewhere: 0 hides the date row on non-yearly screens, and 3
        // is the custom range in showShareReport.
        if (supportsYearlyTab()) {
            labels.add(applyCaseFormat(getString(R.string.subscription_yearly_label), "UPPER_CASE_FIRST"))
            labels.add(0, getString(R.string.daily_history_label))
        } else {
            labels.add(getString(R.string.custom_history_label))
            labels.add(0, getString(R.string.ekg_filter_options_item_0_title))
        }
        return labels
    }

    // Helper to register back pressed callback
    private fun registerBackHandler() {
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed and onViewCreated adds a new one; it is created enabled, so every back press
        // goes to handleBackPressed instead of the default pop.
        requireBaseActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPressed()
                }
            }
        )
    }

    // Helper to bind click listeners
    private fun bindClickListeners() {
        // Only these six views are routed to onClick here; tv_edit_goal, bt_list and bt_chart also
        // have onClick branches but are not bound in this method.
        view?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_calendar)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_start_date)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_end_date)?.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_set)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_collapse_chart)?.setOnClickListener(this)
    }

    // Helper to setup optional segment
    private fun setupOptionalSegment() {
        // Runs only while the optional segment has no tabs, so the repeated calls from
        // updateCustomSegmentViews on each orientation change do not add the tabs twice. A null
        // label list hides the segment and both custom segment frames, yet the click listener
        // below is still set.
        if (view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)?.arrayList.isNullOrEmpty()) {
            val segmentView = view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)
            if (segmentView != null) {
                val items = getOptionalSegmentLabels()
                if (items != null) {
                    segmentView.setTabs(
                        items,
                        intArrayOf(R.color.def_primary, R.color.history_rounded_white)
                    )
                } else {
                    view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)?.hide()
                    view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.hide()
                    view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.hide()
                }
                // The default onOptionalSegmentSelected writes the position to optionalTab, whose
                // observer in observeViewModel moves the segment's highlight.
                segmentView.setSegmentClickListener { position ->
                    onOptionalSegmentSelected(position)
                }
            }
        }
    }

    /**
     * Phone landscape layout: the toolbar, period tabs, top section and custom date view are
     * hidden, the screen is kept on and the collapse button is shown. sliderReady is false for
     * about 500 ms, so callers of isSliderReady see the slider as not ready while the layout
     * settles; then the custom segment moves to the top frame.
     */
    private fun enterCustomDateMode() {
        val activity = getActivityAs<BaseActivity>()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.hide()
        activity.setKeepScreenOn()
        view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.hide()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hide()
        view?.findViewById<View>(R.id.view_custom_date)?.hide()
        view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.show()
        sliderReady = false
        // The no-argument Handler binds to the calling thread's looper; this runs from lifecycle
        // and configuration callbacks on the main thread.
        Handler().postDelayed({ sliderReady = true }, 500)
        updateCustomSegmentViews(true)
    }

    /**
     * The first matching case wins. A phone with a hidden toolbar only changes whether landscape
     * is allowed and stays on screen; an expanded tablet chart collapses; a custom date state
     * collapses the layout and clears the model's expanded flag; only otherwise does back release
     * landscape on phones, stop keep-screen-on and pop or finish.
     */
    private fun handleBackPressed() {
        val baseActivity = requireBaseActivity()
        when {
            toolbarHidden && !baseActivity.isTablet() -> {
                // Landscape stays allowed exactly when the screen has the yearly tab.
                if (supportsYearlyTab()) baseActivity.setLandscapeAllowed(true) else baseActivity.setLandscapeAllowed(false)
            }
            chartExpanded -> {
                updateChartLayout(false)
                chartExpanded = false
            }
            getHistoryViewModel().isCustomDate() -> {
                updateChartLayout(false)
                getHistoryViewModel().setChartExpanded(false)
            }
            else -> {
                if (!baseActivity.isTablet()) {
                    baseActivity.setLandscapeAllowed(false)
                }
                baseActivity.clearKeepScreenOn()
                // With nothing on the back stack, back leaves the screen.
                if (baseActivity.supportFragmentManager.backStackEntryCount == 0) baseActivity.finish()
                else baseActivity.supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * A stored end of null or 0 counts as unset; then the text in tv_end_date is parsed with the
     * same "MMM dd yyyy" pattern used to write it. If parsing returns null the dialog keeps
     * whatever millis it held from its last use.
     */
    private fun showEndDatePicker() {
        datePickerFragment.apply {
            val endMillis = getHistoryViewModel().selectedEndMillis.value
            if (endMillis != null && endMillis != 0L) {
                setMillis(endMillis)
            } else {
                val text = this@HistoryComponentFragment.view?.findViewById<AppCompatTextView>(R.id.tv_end_date)?.text
                val date = ForesightDateUtils.parseDate(text.toString(), "MMM dd yyyy")
                date?.let { setMillis(it.time) }
            }
            setListener(EndDatePickerListener(this, this@HistoryComponentFragment))
            show(requireBaseActivity().supportFragmentManager, "")
        }
    }

    /**
     * Same order as the end picker: the model's selected start when non-zero, else the parsed
     * tv_start_date text, else the dialog's previous millis.
     */
    private fun showStartDatePicker() {
        datePickerFragment.apply {
            val startMillis = getHistoryViewModel().selectedStartMillis.value
            if (startMillis != null && startMillis != 0L) {
                setMillis(startMillis)
            } else {
                val text = this@HistoryComponentFragment.view?.findViewById<AppCompatTextView>(R.id.tv_start_date)?.text
                val date = ForesightDateUtils.parseDate(text.toString(), "MMM dd yyyy")
                date?.let { setMillis(it.time) }
            }
            setListener(StartDatePickerListener(this, this@HistoryComponentFragment))
            show(requireBaseActivity().supportFragmentManager, "")
        }
    }

    /**
     * Clears only the flag; the toolbar itself is shown again by exitCustomDateMode or
     * updateChartLayout.
     */
    private fun markToolbarShown() {
        toolbarHidden = false
    }

    /**
     * The flag makes repeated calls from updateToolbarState hide the toolbar once per landscape
     * entry; handleBackPressed, toggleChartExpansion and updateLandscapeLock read the same flag as
     * a phone-landscape marker.
     */
    private fun hideToolbarOnce() {
        if (!toolbarHidden) {
            getActivityAs<BaseActivity>().toolbar?.hide()
            toolbarHidden = true
        }

    }

    /**
     * Reverses enterCustomDateMode for toolbar, keep-screen-on, tabs, top section and collapse
     * button, then moves the custom segment back to the bottom frame; view_custom_date is not
     * shown again here.
     */
    private fun exitCustomDateMode() {
        val activity = getActivityAs<BaseActivity>()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.show()
        activity.clearKeepScreenOn()
        view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.show()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.show()
        view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.hide()
        sliderReady = false
        Handler().postDelayed({ sliderReady = true }, 500)
        updateCustomSegmentViews(false)
    }

    // Shows or hides the optional segment views
    private fun updateCustomSegmentVisibility() {
        // Only builds where isOcmBuild is true show the optional segment, and only when the
        // subclass returns labels; on those builds a null label list leaves the views as they are,
        // since setupOptionalSegment has already hidden them.
        if (isOcmBuild()) {
            if (getOptionalSegmentLabels() != null) {
                view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)?.show()
            }
        } else {
            view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.hide()
        }
    }

    /**
     * Phones follow the model's isLandscapeMode flag rather than reading the configuration, then
     * refresh the toolbar flag and mark the chart as rotated. Tablets read the real orientation,
     * move the custom segment and pause the slider for 500 ms without changing the toolbar.
     */
    private fun handleOrientationChange() {
        val isTablet = getActivityAs<BaseActivity>().isTablet()
        if (!isTablet) {
            if (getHistoryViewModel().isLandscapeMode()) {
                enterCustomDateMode()
            } else {
                exitCustomDateMode()
            }
            updateToolbarState()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.isRotation = true
        } else {
            val isLandscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            updateCustomSegmentViews(isLandscape)
            sliderReady = false
            Handler().postDelayed({ sliderReady = true }, 500)
        }
    }

    // Reads the system auto-rotation setting
    private fun readAutoRotationSetting() {
        // Settings.System.getInt with a default of 0, so a missing setting reads as auto-rotate
        // off.
        rotationSetting = Settings.System.getInt(
            activity?.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0
        )
        autoRotation = rotationSetting == 1
    }

    /**
     * Chart mode always allows landscape. In list mode a shown toolbar means portrait, so
     * landscape is disallowed; a hidden toolbar means the phone is already in landscape, and the
     * activity is locked there instead.
     */
    private fun updateLandscapeLock() {
        if (!listMode) {
            requireBaseActivity().setLandscapeAllowed(true)
        } else {
            if (!toolbarHidden) {
                requireBaseActivity().setLandscapeAllowed(false)
            } else {
                requireBaseActivity().lockLandscape()
            }
        }
    }

    /**
     * One inflated segment view is kept and moved between the top frame (landscape) and the bottom
     * frame (portrait). Both frames are emptied first because a view can have only one parent;
     * addView on a child that still has one throws IllegalStateException.
     */
    protected fun updateCustomSegmentViews(landscape: Boolean) {
        view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.invalidate()
        view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.invalidate()
        // Inflated with a null parent the first time only, then reused on every later call,
        // including after the view is recreated.
        if (customSegmentView == null) {
            customSegmentView =
                layoutInflater.inflate(R.layout.layout_history_custom_segment_view, null)
        }

        if (landscape) {
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)
                ?.addView(customSegmentView)
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.show()
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.hide()
            val slider = view?.findViewById<DateSliderView>(R.id.date_slider_view)
            // In landscape the layout must contain date_slider_view; the non-null assertion throws
            // otherwise.
            slider!!.invalidate()
        } else {
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)
                ?.addView(customSegmentView)
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_bottom)?.show()
            view?.findViewById<FrameLayout>(R.id.fl_history_custom_segment_top)?.hide()
        }
        // The tabs are set before updateCustomSegmentVisibility decides whether the optional
        // segment is shown.
        setupOptionalSegment()
        updateCustomSegmentVisibility()
    }

    /**
     * Each call replaces pendingOverlayTask and posts the new runnable 200 ms later; only the
     * latest one is held for removal in onDestroyView. When it runs it looks up the fragment in
     * content_frame again, so a switch to temperature or oxygen history in those 200 ms still
     * skips the overlay. The host must be a HistoryComponentBaseActivity or the cast throws.
     */
    private fun scheduleOverlayUpdate(show: Boolean) {
        pendingOverlayTask = Runnable {
            val model = getHistoryViewModel()
            // Skip updating overlay state if temperature or oxygen history fragment is displayed
            val currentFragment = (getActivityAs<BaseActivity>() as HistoryComponentBaseActivity).supportFragmentManager
                .findFragmentById(R.id.content_frame)
            if (currentFragment is TemperatureHistoryFragment || currentFragment is OxygenHistoryFragment) {
                return@Runnable
            }
            view?.findViewById<View>(R.id.view_overlay)?.show()
            view?.findViewById<View>(R.id.ekg_view_overlay)?.show()
            // show is true when the help icon asked for the tutorial and false for the automatic
            // run scheduled in onViewCreated.
            model.setTutorialFromHelp(show)
            model.setOverlayVisible(true)
        }
        pendingOverlayTask?.let { handler.postDelayed(it, 200) }
    }

    /**
     * getChartContainer must return a view whose layout params are MarginLayoutParams and
     * rl_container must sit in a RelativeLayout, or the casts throw. Expanded: the chart and its
     * container fill the parent and the toolbar, list, tabs, edit goal and top section are hidden.
     * Collapsed: rl_container wraps its content, the toolbar and tabs return, edit goal only while
     * enabled, and the collapse button is hidden.
     */
    private fun updateChartLayout(expanded: Boolean) {
        val layoutParamsFrame = getChartContainer()?.layoutParams as ViewGroup.MarginLayoutParams
        if (expanded) {
            layoutParamsFrame.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParamsFrame.width = ViewGroup.LayoutParams.MATCH_PARENT
            getChartContainer()?.layoutParams = layoutParamsFrame
            getChartContainer()?.requestLayout()
            val layoutParams =
                view?.findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view?.findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams = layoutParams
            // The slider's params are assigned back unchanged; setLayoutParams requests a new
            // layout pass for the slider.
            val sliderParams =
                view?.findViewById<DateSliderView>(R.id.date_slider_view)?.layoutParams as ConstraintLayout.LayoutParams
            view?.findViewById<DateSliderView>(R.id.date_slider_view)?.layoutParams =
                sliderParams
            requireBaseActivity().findViewById<Toolbar>(R.id.toolbar).hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.hide()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.hide()
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hide()
            // The drawable is cleared so only the background resource set next is drawn;
            // bringCollapseToFront then keeps the button above the full-size chart.
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.setImageDrawable(null)
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)
                ?.setBackgroundResource(2131231223)
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.show()
            bringCollapseToFront()
        } else {
            layoutParamsFrame.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParamsFrame.width = ViewGroup.LayoutParams.MATCH_PARENT
            val layoutParams =
                view?.findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view?.findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams = layoutParams
            if (requireBaseActivity().isLandscape()) {
                val sliderParams =
                    view?.findViewById<DateSliderView>(R.id.date_slider_view)?.layoutParams as ConstraintLayout.LayoutParams
                view?.findViewById<DateSliderView>(R.id.date_slider_view)?.layoutParams =
                    sliderParams
            }
            requireBaseActivity().findViewById<Toolbar>(R.id.toolbar).show()
            getChartContainer()?.layoutParams = layoutParamsFrame
            getChartContainer()?.requestLayout()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.show()
            if (isEditGoalEnabled) {
                view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.show()
            }
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.setImageDrawable(null)
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)
                ?.setBackgroundResource(2131231370)
            view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.show()
        }
    }

    /**
     * expanded is set true on every call and is what onSaveInstanceState stores. Tablets toggle
     * chartExpanded, resize in place and mirror the state into the model. Phones act through
     * orientation: with the toolbar hidden (landscape) a collapse is logged and landscape allowed
     * only for yearly screens not reached by the collapse button; otherwise an expand is logged
     * and landscape locked.
     */
    open fun toggleChartExpansion() {
        var isChartExpanding = true
        expanded = true
        val activity = requireBaseActivity()
        if (activity.isTablet()) {
            if (!chartExpanded) {
                handleAnalytics(9)
                updateChartLayout(true)
                activity.setKeepScreenOn()
            } else {
                handleAnalytics(8)
                updateChartLayout(false)
                activity.clearKeepScreenOn()
                isChartExpanding = false
            }
            chartExpanded = isChartExpanding
            getHistoryViewModel().setChartExpanded(chartExpanded)
        } else {
            if (toolbarHidden) {
                handleAnalytics(8)
                getHistoryViewModel().setTutorialPending(false)
                // Example: a yearly-tab phone screen where the collapse button was tapped: onClick
                // set collapseRequested, so true and not true is false and landscape is
                // disallowed; a call from elsewhere on the same screen allows it.
                if (supportsYearlyTab() && !collapseRequested) {
                    activity.setLandscapeAllowed(true)
                } else {
                    activity.setLandscapeAllowed(false)
                }
            } else {
                handleAnalytics(9)
                activity.lockLandscape()
            }
        }
        // One-shot flag: reset here so only the call that follows the collapse button sees it.
        collapseRequested = false
    }

    /**
     * Weekly tab: code 13 is logged, the date editor is closed and the slider is rebuilt in mode 1
     * before the model is told, and only when animate is true, that the week tab is selected.
     */
    protected fun resetDateSlider(animate: Boolean) {
        handleAnalytics(13)
        updateCustomSegmentVisibility()
        updateDateRangeViews(false)
        view?.findViewById<DateSliderView>(R.id.date_slider_view)?.show()
        setDateSliderRange(
            animate,
            1
        )
        if (animate) getHistoryViewModel().selectWeekTab()
    }

    /**
     * Monthly tab: same steps as the weekly one with analytics code 14 and slider mode 2.
     */
    protected fun onMonthlyTabSelected(animate: Boolean) {
        updateCustomSegmentVisibility()
        handleAnalytics(14)
        view?.findViewById<DateSliderView>(R.id.date_slider_view)?.show()
        setDateSliderRange(animate, 2)
        updateDateRangeViews(false)
        if (animate) getHistoryViewModel().selectMonthTab()
    }

    /**
     * The all tab has no period, so the slider is hidden; the model loads every reading only when
     * loadData is true, which tab clicks pass and the selectedTab observer does not.
     */
    protected fun onAllTabSelected(loadData: Boolean) {
        handleAnalytics(12)
        view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
        updateCustomSegmentVisibility()
        updateDateRangeViews(false)
        if (loadData) getHistoryViewModel().loadAllData()
    }

    /**
     * With both stored ends present, tv_date shows the range and onDateRangeChanged runs in the
     * view lifecycle scope, so it is cancelled if the view goes away first. loadJob stays null
     * when either end is null or no view lifecycle owner exists, and only then is the EKG filter
     * hidden.
     */
    protected fun onCustomTabSelected(loadData: Boolean) {
        var loadJob: Job? = null
        handleAnalytics(15)
        val model = getHistoryViewModel()
        if (loadData) model.selectCustomTab()
        val customDateStartDate = model.selectedStartMillis.value
        if (customDateStartDate != null) {
            val customDateEndDate = model.selectedEndMillis.value
            if (customDateEndDate != null) {
                view?.findViewById<TextView>(R.id.tv_date)?.text = String.format(
                    "%s - %s",
                    ForesightDateUtils.formatDate("MMM dd yyyy", customDateStartDate),
                    ForesightDateUtils.formatDate("MMM dd yyyy", customDateEndDate)
                )
                // viewLifecycleOwnerLiveData holds null while no view exists, and then nothing is
                // launched.
                loadJob = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                    onDateRangeChanged(customDateStartDate, customDateEndDate)
                }
            }
        }
        if (loadJob == null) {
            view?.findViewById<View>(R.id.layout_ekg_filter)?.hide()
        }
        view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
        // The custom tab's own row: the stored range, or the date fields on the last ten days.
        if (!supportsYearlyTab()) refreshChartData()
        loadCustomDateData()
    }

    /**
     * The slider spans from ten years ago to the end of the current week (mode 1) or the current
     * month (mode 2), and selects today unless the model asks to restore a stored date that falls
     * on a different day. After a restore the model's tablet flag is cleared with
     * setTablet(false).
     */
    private fun setDateSliderRange(animate: Boolean, mode: Int) {
        val model = getHistoryViewModel()
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -10)
        var endDate = Calendar.getInstance()
        var defaultSelectedDate = Calendar.getInstance()
        if (mode == 1) {
            endDate = ForesightDateUtils.setEndOfWeek(endDate)
            // If setEndOfWeek gives null, the end falls back to the Saturday of the current
            // calendar week.
            if (endDate == null) {
                endDate = Calendar.getInstance()
                endDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            }
            if (model.shouldRestoreSelectedDate()) {
                if (!ForesightDateUtils.isSameDay(defaultSelectedDate, model.weeklySelectedDate)) {
                    defaultSelectedDate = model.weeklySelectedDate
                }
                model.setTablet(false)
            }
        } else {
            // The non-null assertion requires getMonthEndDate to return a date here; a null
            // throws.
            endDate.time = ForesightDateUtils.getMonthEndDate(false, Calendar.getInstance(), true)!!
            if (model.shouldRestoreSelectedDate()) {
                if (!ForesightDateUtils.isSameDay(defaultSelectedDate, model.monthlySelectedDate)) {
                    defaultSelectedDate = model.monthlySelectedDate
                }
                model.setTablet(false)
            }
        }
        // Needs an attached activity; when detached dateSlider becomes null and the posts below do
        // nothing. requireView throws if the view is gone.
        dateSlider = activity?.let {
            val builder = DateSliderBuilder(it, requireView().findViewById(R.id.date_slider_view))
            builder.setDateRange(startDate, endDate)
            builder.setSelectedDate(defaultSelectedDate.clone() as Calendar)
            builder.setMode(mode)
            builder.build()
        }
        // The scroll waits 200 ms for the slider to lay out. DateSliderSetupTask is posted
        // separately with its own Calendar clone wrapped in a Ref.ObjectRef, as the builder also
        // got a clone, since Calendar is mutable.
        dateSlider?.getContainer()?.postDelayed({
            dateSlider?.scrollToDate(defaultSelectedDate)
        }, 200)
        dateSlider?.getContainer()?.post(DateSliderSetupTask(model, Ref.ObjectRef<Calendar?>().apply { element = defaultSelectedDate.clone() as Calendar }, this, mode, true))
    }

    /**
     * Screens with the yearly tab use selectedStartMillis/selectedEndMillis. Others use
     * startMillis and endMillis, the period the date slider sets.
     */
    protected fun showShareReport(reportType: Int?) {
        val reportTitle = getHistoryViewModel().getShareReportKey(reportType)
        val model = getHistoryViewModel()
        var startDate: Long? = (if (supportsYearlyTab()) model.selectedStartMillis else model.startMillis).value
        var endDate: Long? = (if (supportsYearlyTab()) model.selectedEndMillis else model.endMillis).value
        // Non-yearly screens on tab 0, or with either end missing, share from the start of the
        // current month as given by getMonthStartDate up to now.
        if (!supportsYearlyTab() && (model.selectedTab.value == 0 || startDate == null || endDate == null)) {
            // Fall back to the default range ending now
            startDate = ForesightDateUtils.getMonthStartDate(true, Calendar.getInstance(), false)?.time
            endDate = Date().time
        } else {
            when (model.selectedTab.value) {
                // Tabs 0 to 2 widen positive ends to whole days; if either is 0 or null the
                // month-start-to-now range is used instead.
                0, 1, 2 -> {
                    if ((startDate ?: 0L) > 0L && (endDate ?: 0L) > 0L) {
                        startDate = ForesightDateUtils.getStartOfDayMillis(startDate ?: 0L)
                        endDate = ForesightDateUtils.getEndOfDayMillis(endDate ?: 0L)
                    } else {
                        startDate = ForesightDateUtils.getMonthStartDate(
                            true, Calendar.getInstance(), false
                        )?.time
                        endDate = Date().time
                    }
                }
                // Custom tab: list mode keeps whole days, chart mode widens both ends to their
                // weeks. Example: a range ending today, mid-week, gets a week end later than the
                // end of today, so the end is cut back to the end of today and no future days are
                // shared.
                3 -> {
                    if (listMode) {
                        startDate = ForesightDateUtils.getStartOfDayMillis(startDate ?: 0L)
                        endDate = ForesightDateUtils.getEndOfDayMillis(endDate ?: 0L)
                    } else {
                        startDate = ForesightDateUtils.getWeekStartDate(false, startDate ?: 0L, true)?.time
                        val rangeEnd = ForesightDateUtils.getWeekEndDate(false, endDate ?: 0L, true)
                        endDate = if ((rangeEnd?.time ?: 0L) > ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())) {
                            ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())
                        } else {
                            ForesightDateUtils.getWeekEndDate(false, endDate ?: 0L, true)?.time
                        }
                    }
                }
            }
        }
        // selectedTab values outside 0 to 3, or null, leave both ends as read; any end still null
        // is sent as 0.
        val activity = getActivityAs<BaseActivity>()
        val intent = Intent(activity, ShareReportActivity::class.java).apply {
            putExtra("EXTRA_START_DATE", startDate ?: 0L)
            putExtra("EXTRA_END_DATE", endDate ?: 0L)
            putExtra("EXTRA_SELECTED_OPTION", reportTitle)
        }
        activity.startActivity(intent, null)
    }

    /**
     * The host must be a HistoryComponentBaseActivity. The help icon is visible except under
     * temperature and oxygen history, and its listener is set again on every call, replacing the
     * previous one.
     */
    protected fun setToolbar(title: Int? = null) {
        val activity = getActivityAs<BaseActivity>() as HistoryComponentBaseActivity
        if (title != null) {
            activity.setToolbarTitle(title)
        }
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        activity.setupToolbar(toolbar, true)
        activity.findViewById<LinearLayout>(R.id.ll_refresh).hide()
        val currentFragment = (getActivityAs<BaseActivity>() as HistoryComponentBaseActivity).supportFragmentManager
            .findFragmentById(R.id.content_frame)
        if (currentFragment !is TemperatureHistoryFragment && currentFragment !is OxygenHistoryFragment) {
            (getActivityAs<BaseActivity>() as HistoryComponentBaseActivity).setHelpIconVisible(true)
        } else {
            (getActivityAs<BaseActivity>() as HistoryComponentBaseActivity).setHelpIconVisible(false)
        }
        activity.findViewById<AppCompatImageView>(R.id.aciv_help).setOnClickListener {
            // Taps closer than 2000 ms apart on the elapsed-realtime clock are dropped;
            // lastHelpClickTime starts at 0, so the first tap passes once the device has been up
            // for two seconds.
            if (SystemClock.elapsedRealtime() - lastHelpClickTime >= 2000) {
                lastHelpClickTime = SystemClock.elapsedRealtime()
                handleAnalytics(16)
                // Clearing overlayRequested lets onCreateOptionsMenu inflate the menu again, and
                // the overlay is scheduled with show true to mark it as asked for from help.
                getHistoryViewModel().setOverlayRequested(false)
                scheduleOverlayUpdate(true)
            }
        }
    }

    /**
     * A stored value of 0 from loadLongPref means no saved date. A saved start or end closes the
     * editor, hides the slider and shows cl_custom_date; a missing one fills its text field with a
     * default and opens the editor without the cancel button. The two ends are checked on their
     * own and in this order, so a missing end reopens the editor even when a start was saved.
     */
    protected fun restoreCustomDates(prefCustomStartDateKey: String, prefCustomEndDateKey: String) {
        val preferences = HistoryPreferences(requireContext())
        val customStartDate = preferences.loadLongPref(prefCustomStartDateKey)
        if (customStartDate != 0L) {
            updateDateRangeViews(false)
            view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
            view?.findViewById<View>(R.id.cl_custom_date)?.show()
        } else {
            // The default start is ten days before calendarInstance, on a clone so the shared
            // instance keeps its date for the end field.
            val calendar = calendarInstance.clone() as Calendar
            calendar.add(Calendar.DATE, -10)
            view?.findViewById<TextView>(R.id.tv_start_date)?.text =
                ForesightDateUtils.formatDate("MMM dd yyyy", calendar.timeInMillis)
            updateDateRangeViews(true)
            view?.findViewById<AppCompatButton>(R.id.btn_cancel)?.hide()
        }
        val customEndDate = preferences.loadLongPref(prefCustomEndDateKey)
        if (customEndDate != 0L) {
            updateDateRangeViews(false)
            view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
            view?.findViewById<View>(R.id.cl_custom_date)?.show()
        } else {
            view?.findViewById<TextView>(R.id.tv_end_date)?.text =
                ForesightDateUtils.formatDate("MMM dd yyyy", calendarInstance.timeInMillis)
            updateDateRangeViews(true)
            view?.findViewById<AppCompatButton>(R.id.btn_cancel)?.hide()
        }
    }

    /**
     * Both overlays are shown before the target is found. The target is looked up by
     * item.viewResourceName in the toolbar or the fragment view, according to isToolbarButton; a
     * null isToolbarButton, an unknown name or a missing view all give no target, and the item is
     * skipped.
     */
    private fun handleTutorialItem(item: TutorialOverlayDetailsItem) {
        var overlayShown = false
        view?.findViewById<View>(R.id.view_overlay)?.show()
        view?.findViewById<View>(R.id.ekg_view_overlay)?.show()
        val targetView: View? = item.isToolbarButton?.let { isToolbarItem ->
            requireContext().getIdentifierFromResourceName("id", item.viewResourceName)?.let { resourceId ->
                val viewId = resourceId.toInt()
                if (isToolbarItem) {
                    getBaseActivity().findViewById<Toolbar>(R.id.toolbar)?.findViewById<View>(viewId)
                } else {
                    view?.findViewById<View>(viewId)
                }
            }
        }
        if (targetView != null) {
            // List row targets count as shown only while the list frame is shown and the row's own
            // view is VISIBLE; the date tabs also need their segment shown. Any other target uses
            // isShown.
            val isTargetShown = when (targetView.id) {
                R.id.llc_date_history ->
                    targetView.isShown &&
                        view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.isShown == true
                R.id.rl_delete_reading ->
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.isShown == true &&
                        view?.findViewById<RelativeLayout>(R.id.rl_delete_reading)?.visibility == View.VISIBLE
                R.id.tv_add_view_notes ->
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.isShown == true &&
                        view?.findViewById<AppCompatTextView>(R.id.tv_add_view_notes)?.visibility == View.VISIBLE
                R.id.tv_edit_notes ->
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.isShown == true &&
                        view?.findViewById<AppCompatTextView>(R.id.tv_edit_notes)?.visibility == View.VISIBLE
                else -> targetView.isShown
            }
            // A hidden fragment target hides the overlay, and every such item except the date tabs
            // is reported skipped; toolbar targets go on even when hidden.
            if (item.isToolbarButton != true && !isTargetShown) {
                getHistoryViewModel().setOverlayVisible(false)
                if (targetView.id != R.id.llc_date_history) {
                    getHistoryViewModel().onTutorialItemSkipped(item)
                }
            } else if (targetView.id == R.id.rl_delete_reading) {
                // The delete step needs list mode and a swiped-open row; outside list mode it only
                // hides the overlay.
                if (getHistoryViewModel().isListMode()) {
                    val layoutManager =
                        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager
                    // NO_POSITION means no row is fully visible, for example when one row is
                    // taller than the list, and the first partly visible row is used instead.
                    var rowView: View? = if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                        layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                    } else {
                        layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                    }
                    val deleteLayout = rowView?.findViewById<RelativeLayout>(R.id.rl_delete_reading)
                    // An already open row shows the step at once. A closed row is opened after 250
                    // ms and the layout listener below shows the step once the row reports Open. A
                    // row that is not itself a SwipeLayout must have one as its first child, or
                    // the cast throws.
                    if (rowView is SwipeLayout) {
                        if (rowView.openStatus != SwipeLayout.Status.Open) {
                            Handler().postDelayed({ (rowView as SwipeLayout).open() }, 250)
                        } else {
                            overlayShown = true
                            showTutorialOverlay(item, deleteLayout, stopStartLoader = false, hideOverlayAfterDismiss = {
                                (rowView as SwipeLayout).close()
                            })
                        }
                    } else {
                        rowView = (rowView as ViewGroup).getChildAt(0) as SwipeLayout
                        Handler().postDelayed({ rowView.open() }, 250)
                    }
                    // overlayShown lets only one of the two paths show the step; each dismiss
                    // closes the row it opened.
                    rowView.addOnLayoutListener { swipeLayout: SwipeLayout ->
                        if (!overlayShown && swipeLayout.openStatus == SwipeLayout.Status.Open) {
                            overlayShown = true
                            showTutorialOverlay(item, deleteLayout, stopStartLoader = false, hideOverlayAfterDismiss = {
                                swipeLayout.close()
                            })
                        }
                    }
                } else {
                    getHistoryViewModel().setOverlayVisible(false)
                }
            } else {
                overlayShown = true
                showTutorialOverlay(item, targetView, stopStartLoader = false, hideOverlayAfterDismiss = {
                    getHistoryViewModel().setOverlayVisible(false)
                })
            }
        } else {
            getHistoryViewModel().setOverlayVisible(false)
            getHistoryViewModel().onTutorialItemSkipped(item)
        }
        // Except for blood pressure, weight, sleep and BP_EKG, the overlays are hidden when no
        // step was shown in this call; under Oxygen they are always hidden.
        val currentType = getHistoryViewModel().currentHistoryType
        if (currentType != null) {
            if (currentType != "BloodPressure" && currentType != "weight history" &&
                currentType != SleepHistoryFragment.tagName && currentType != "BP_EKG" && !overlayShown
            ) {
                view?.findViewById<View>(R.id.view_overlay)?.hide()
                view?.findViewById<View>(R.id.ekg_view_overlay)?.hide()
            }
            if (currentType == "Oxygen") {
                view?.findViewById<View>(R.id.view_overlay)?.hide()
                view?.findViewById<View>(R.id.ekg_view_overlay)?.hide()
            }
        }
    }

    /**
     * Set to the runtime simple class name in onActivityCreated and used as handleAnalytics'
     * default; before that it is empty and no event is tracked.
     */
    private var className: String = ""
    var historyType: String? = null

    /** Names the vital this screen shows; the base reads it to pick the legends and the EKG filter. */
    protected fun initHistoryType(type: String) {
        historyType = type
    }
    var expanded: Boolean = false

    /**
     * Only a non-empty action is tracked; an unknown fragment name gives null and nothing is sent.
     * Example: WeightHistoryFragment with 14 becomes ("HISTORY_WEIGHT",
     * "HISTORY_WEIGHT_MONTHLY_TAP").
     */
    protected fun handleAnalytics(action: Int, fragName: String = className) {
        val pair = getTutorialAction(fragName, action)
        if (!pair?.second.isNullOrEmpty()) {
            pair?.run { AnalyticsTracker.trackScreenAction(first, second) }
        }
    }

    /**
     * Marks the intent as coming from the profile and returns the same intent; subclasses may
     * override it for the goal screen opened from onClick.
     */
    open fun putProfileExtra(intent: Intent): Intent {
        intent.putExtra("EXTRA_IS_FROM_PROFILE", true)
        return intent
    }

    /**
     * Action codes: 0 cancel custom date, 1 edit goal, 2 list, 3 chart, 4 calendar, 5 and 6 start
     * and end date, 7 set date, 8 collapse, 9 expand, 10 understand readings, 11 share, 12 to 15
     * all, weekly, monthly and custom tabs, 16 help overlay.
     */
    private fun getTutorialAction(fragName: String, mode: Int): Pair<String, String>? {
        when (fragName) {
            "BloodPressureHistoryFragment" -> {
                // Blood pressure has no code 1, so an edit goal tap there yields an empty action
                // and is not tracked.
                val action = when (mode) {
                    0 -> "HISTORY_CUSTOM_DATE_CANCEL_ACTION"
                    2 -> "HISTORY_BP_LIST_TAP_ACTION"
                    3 -> "HISTORY_BP_GRAPH_TAP_ACTION"
                    4 -> "HISTORY_BP_CUSTOM_TAB_CALENDAR_ACTION"
                    5 -> "HISTORY_CUSTOM_START_DATE_ACTION"
                    6 -> "HISTORY_CUSTOM_END_DATE_ACTION"
                    7 -> "HISTORY_CUSTOM_SET_DATE_ACTION"
                    8 -> "HISTORY_BP_COLLAPSE_GRAPH_ACTION"
                    9 -> "HISTORY_BP_EXPAND_GRAPH_ACTION"
                    10 -> "HISTORY_UNDERSTAND_READING_ACTION"
                    11 -> "HISTORY_BP_SHARE_REPORT_ACTION"
                    12 -> "HISTORY_BP_ALL_TAB_SEGMENT_ACTION"
                    13 -> "HISTORY_BP_WEEKLY_TAB_SEGMENT_ACTION"
                    14 -> "HISTORY_BP_MONTHLY_TAB_SEGMENT_ACTION"
                    15 -> "HISTORY_BP_CUSTOM_TAB_SEGMENT_ACTION"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
                return Pair("HISTORY_BP", action)
            }
            "EKGHistoryFragment", "BPEKGHistoryFragment" -> {
                val screenName = if (fragName == "BPEKGHistoryFragment") {
                    "HISTORY_BP+EKG_SCREEN"
                } else {
                    "HISTORY_EKG_SCREEN"
                }

                val action = when (mode) {
                    0 -> "HISTORY_CUSTOM_DATE_CANCEL_ACTION"
                    1 -> "HISTORY_WEIGHT_EDIT_GOAL_ACTION"
                    2 -> "HISTORY_WEIGHT_LIST_TAP_ACTION"
                    3 -> "HISTORY_WEIGHT_GRAPH_TAP_ACTION"
                    4 -> "HISTORY_EKG_CUSTOM_TAP_CALENDAR_ACTION"
                    5 -> "HISTORY_CUSTOM_START_DATE_ACTION"
                    6 -> "HISTORY_CUSTOM_END_DATE_ACTION"
                    7 -> "HISTORY_CUSTOM_SET_DATE_ACTION"
                    8 -> "HISTORY_WEIGHT_COLLAPSE_GRAPH_ACTION"
                    9 -> "HISTORY_WEIGHT_EXPAND_GRAPH_ACTION"
                    10 -> "HISTORY_UNDERSTAND_READING_ACTION"
                    11 -> "HISTORY_WEIGHT_SHARE_REPORT_ACTION"
                    12 -> "HISTORY_EKG_ALL_TAB_ACTION"
                    13 -> "HISTORY_EKG_WEEKLY_TAB_ACTION"
                    14 -> "HISTORY_EKG_MONTHLY_TAB_ACTION"
                    15 -> "HISTORY_EKG_CUSTOM_TAB_ACTION"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }

                return Pair(screenName, action)
            }
            "WeightHistoryFragment" -> {
                val action = when (mode) {
                    0 -> "HISTORY_CUSTOM_DATE_CANCEL_ACTION"
                    1 -> "HISTORY_WEIGHT_EDIT_GOAL_ACTION"
                    2 -> "HISTORY_WEIGHT_LIST_TAP_ACTION"
                    3 -> "HISTORY_WEIGHT_GRAPH_TAP_ACTION"
                    4 -> "HISTORY_WEIGHT_CUSTOM_TAP_CALENDAR_ACTION"
                    5 -> "HISTORY_CUSTOM_START_DATE_ACTION"
                    6 -> "HISTORY_CUSTOM_END_DATE_ACTION"
                    7 -> "HISTORY_CUSTOM_SET_DATE_ACTION"
                    8 -> "HISTORY_WEIGHT_COLLAPSE_GRAPH_ACTION"
                    9 -> "HISTORY_WEIGHT_EXPAND_GRAPH_ACTION"
                    10 -> "HISTORY_UNDERSTAND_READING_ACTION"
                    11 -> "HISTORY_WEIGHT_SHARE_REPORT_ACTION"
                    12 -> "HISTORY_WEIGHT_ALL_TAP"
                    13 -> "HISTORY_WEIGHT_WEEKLY_TAP"
                    14 -> "HISTORY_WEIGHT_MONTHLY_TAP"
                    15 -> "HISTORY_WEIGHT_CUSTOM_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
                return Pair("HISTORY_WEIGHT", action)
            }
            "SleepHistoryFragment" -> {
                val action = when (mode) {
                    0 -> "HISTORY_CUSTOM_DATE_CANCEL_ACTION"
                    1 -> "HISTORY_SLEEP_EDIT_GOAL_ACTION"
                    2 -> "HISTORY_SLEEP_LIST_TAP_ACTION"
                    3 -> "HISTORY_SLEEP_GRAPH_TAP_ACTION"
                    4 -> "HISTORY_SLEEP_CUSTOM_TAP_CALENDAR_ACTION"
                    5 -> "HISTORY_CUSTOM_START_DATE_ACTION"
                    6 -> "HISTORY_CUSTOM_END_DATE_ACTION"
                    7 -> "HISTORY_CUSTOM_SET_DATE_ACTION"
                    8 -> "HISTORY_SLEEP_COLLAPSE_GRAPH_ACTION"
                    9 -> "HISTORY_SLEEP_EXPAND_GRAPH_ACTION"
                    10 -> "HISTORY_UNDERSTAND_READING_ACTION"
                    11 -> "HISTORY_SLEEP_SHARE_REPORT_ACTION"
                    12 -> "HISTORY_SLEEP_ALL_TAP"
                    13 -> "HISTORY_SLEEP_WEEKLY_TAP"
                    14 -> "HISTORY_SLEEP_MONTHLY_TAP"
                    15 -> "HISTORY_SLEEP_CUSTOM_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
                return Pair("HISTORY_SLEEP", action)
            }
            "ActivityHistoryFragment" -> {
                val action = when (mode) {
                    0 -> "HISTORY_CUSTOM_DATE_CANCEL_ACTION"
                    1 -> "HISTORY_ACTIVITY_EDIT_GOAL_ACTION"
                    2 -> "HISTORY_ACTIVITY_LIST_TAP_ACTION"
                    3 -> "HISTORY_ACTIVITY_GRAPH_TAP_ACTION"
                    4 -> "HISTORY_ACTIVITY_CUSTOM_TAB_CALENDAR_ACTION"
                    5 -> "HISTORY_CUSTOM_START_DATE_ACTION"
                    6 -> "HISTORY_CUSTOM_END_DATE_ACTION"
                    7 -> "HISTORY_CUSTOM_SET_DATE_ACTION"
                    8 -> "HISTORY_ACTIVITY_COLLAPSE_GRAPH_ACTION"
                    9 -> "HISTORY_ACTIVITY_EXPAND_GRAPH_ACTION"
                    10 -> "HISTORY_UNDERSTAND_READING_ACTION"
                    11 -> "HISTORY_ACTIVITY_SHARE_REPORT_ACTION"
                    12 -> "HISTORY_ACTIVITY_ALL_TAP"
                    13 -> "HISTORY_ACTIVITY_WEEKLY_TAP"
                    14 -> "HISTORY_ACTIVITY_MONTHLY_TAP"
                    15 -> "HISTORY_ACTIVITY_CUSTOM_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
                return Pair("HISTORY_ACTIVITY", action)
            }
        }
        return null
    }

    /**
     * Called by onCustomTabSelected on screens without the yearly tab, before loadCustomDateData.
     */
    abstract fun refreshChartData()
    /**
     * Called by showChartContainer when there is no data to draw.
     */
    abstract fun clearChart()
    /**
     * Called in onViewCreated after the custom segment is placed and before the tabs and listeners
     * are set up.
     */
    abstract fun setupChart()
    /**
     * Called last in onViewCreated, after the list mode and overlay are set up.
     */
    abstract fun loadHistoryData()
    /**
     * Tab clicks pass true; the selectedTab observer passes false so it does not load data again.
     */
    abstract fun onTabSelected(position: Int, isLoadData: Boolean)
    /**
     * Called by the endMillis observer once both period ends are set, and by onCustomTabSelected
     * with the stored custom range.
     */
    abstract fun onDateRangeChanged(startMillis: Long, endMillis: Long)

    // Yearly and daily tabs are disabled by default
    open fun supportsYearlyTab(): Boolean = false

    /**
     * Called from the share menu item after overlayRequested is set, which empties the menu until
     * help clears it.
     */
    abstract fun openShareScreen()
    /**
     * Must return a view whose params are MarginLayoutParams; updateChartLayout resizes it and
     * showChartContainer shows it.
     */
    abstract fun getChartContainer(): View?
    abstract fun getHistoryViewModel(): HistoryViewModel

    open fun onRefreshRequested() {}

    open fun openUnderstandReadings() {}

    /**
     * Returning null keeps the optional segment and its frames hidden.
     */
    open fun getOptionalSegmentLabels(): ArrayList<String>? = null
    open fun onOptionalSegmentSelected(position: Int) {
        // Default implementation: update ViewModel optional tab selection
        getHistoryViewModel().optionalTab.value = position
        getHistoryViewModel().setOverlayVisible(true)
    }

    /**
     * Rebuilt by each setDateSliderRange call and exposed through getDateSlider.
     */
    private var dateSlider: DateSlider? = null
    private var customSegmentView: View? = null
    /**
     * Mirrors the list and chart toggle; only setListMode writes it, and updateLandscapeLock and
     * showShareReport read it.
     */
    protected var listMode: Boolean = false
        private set
    /**
     * Used on phones only: true while updateToolbarState has the toolbar hidden for landscape.
     */
    private var toolbarHidden: Boolean = false // Track toolbar hidden state
    /**
     * Used for tablets: toggleChartExpansion flips it, back press and updateDateRangeViews read
     * it.
     */
    private var chartExpanded: Boolean = false // Track current chart expansion state
    private var pendingOverlayTask: Runnable? = null
    private var pendingTutorialTask: Runnable? = null
    private var lastHelpClickTime: Long = 0
    private var collapseRequested: Boolean = false
    /**
     * Cleared for 500 ms after each layout move and then set true again.
     */
    private var sliderReady: Boolean = true

    fun getDateSlider(): DateSlider? = dateSlider

    fun isSliderReady(): Boolean = sliderReady

    fun triggerBackPressed() = handleBackPressed()

    fun triggerNavigationUpdate() = updateLandscapeLock()

    open fun showTutorialOverlayFromFragment(item: TutorialOverlayDetailsItem) = handleTutorialItem(item)
    /**
     * Cleared in onViewCreated and set by the selectedTab observer on its first dispatch; public
     * so other code can reset it.
     */
    var selectionChanging: Boolean = false // Flag to track if selection is changing

    /**
     * Tablets keep their toolbar state. On phones the toolbar is hidden when the device is in
     * landscape or the model is in landscape mode; otherwise only the flag is reset.
     */
    protected fun updateToolbarState() {
        val isLandscape = requireBaseActivity().isLandscape()
        val isTablet = requireBaseActivity().isTablet()

        if (!isTablet) {
            if (isLandscape || getHistoryViewModel().isLandscapeMode()) {
                hideToolbarOnce()
            } else {
                markToolbarShown()
            }
        }
    }

    /**
     * The container is always shown; without data the subclass clears the chart instead of hiding
     * the container.
     */
    protected fun showChartContainer(hasData: Boolean) {
        getChartContainer()?.show()
        if (!hasData) {
            clearChart()
        }
    }

    /**
     * While view_custom_date is visible the date editor is open, so neither the list nor the chart
     * container is shown; if view_custom_date is missing, neither is shown either. The list and
     * chart buttons swap so only the other mode is offered.
     */
    open fun setListMode(isListMode: Boolean) {
        listMode = isListMode
        if (isListMode) {
            view?.findViewById<RelativeLayout>(R.id.rl_container)?.hide()
            val customDateView = view?.findViewById<View>(R.id.view_custom_date)
            if (customDateView != null && customDateView.visibility != View.VISIBLE) {
                view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.show()
            }
            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.hide()
            view?.findViewById<AppCompatTextView>(R.id.bt_chart)?.show()
        } else {
            val customDateView = view?.findViewById<View>(R.id.view_custom_date)
            if (customDateView != null && customDateView.visibility != View.VISIBLE) {
                view?.findViewById<RelativeLayout>(R.id.rl_container)?.show()
            }
            view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.hide()
            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.show()
            view?.findViewById<AppCompatTextView>(R.id.bt_chart)?.hide()
        }
    }

    /**
     * true opens the editor and hides the slider, list, chart, legends, top section, EKG filter
     * and the optional segment, which is hidden after updateCustomSegmentVisibility may have shown
     * it. false restores the list or chart from the model's list mode; legends only for blood
     * pressure; top section and edit goal only when no chart is expanded and the model is not in
     * custom date mode.
     */
    open fun updateDateRangeViews(showCustomDate: Boolean) {
        if (showCustomDate) {
            view?.findViewById<View>(R.id.view_custom_date)?.show()
            view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.hide()
            view?.findViewById<RelativeLayout>(R.id.rl_container)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hide()
            updateCustomSegmentVisibility()
            if (getOptionalSegmentLabels() != null) {
                view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)?.hide()
            }
            view?.findViewById<View>(R.id.layout_ekg_filter)?.hide()
        } else {
            view?.findViewById<View>(R.id.view_custom_date)?.hide()
            if (getHistoryViewModel().isListMode()) {
                view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.show()
                view?.findViewById<RelativeLayout>(R.id.rl_container)?.hide()
            } else {
                view?.findViewById<RelativeLayout>(R.id.rl_container)?.show()
                if (historyType == "BloodPressure") {
                    view?.findViewById<FrameLayout>(R.id.fl_legends)?.show()
                }
                view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.hide()
            }
            view?.findViewById<View>(R.id.view_custom_date)?.hide()
            view?.findViewById<View>(R.id.cl_custom_date)?.hide()
            if (!chartExpanded && !getHistoryViewModel().isCustomDate()) {
                view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.show()
                if (isEditGoalEnabled) {
                    view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.show()
                }
            }
            updateCustomSegmentVisibility()
        }
    }

    /**
     * Permanent for this fragment instance: isEditGoalEnabled is never set back.
     */
    protected fun hideEditGoal() {
        isEditGoalEnabled = false
        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.hide()
    }

    protected fun setEmptyChartText(text: Int) {
        view?.findViewById<AppCompatTextView>(R.id.tv_empty_chart)?.setText(text)
    }

    /**
     * selectedTab gets 0 before observing, so the tab observer fires at once with a value. The
     * observers use the fragment, not viewLifecycleOwner, as owner, so they stay until the
     * fragment is destroyed and reach views through view?, which is null while no view exists.
     */
    protected open fun observeViewModel() {
        val model = getHistoryViewModel()
        if (model.selectedTab.value == null) {
            model.selectedTab.value = 0
        }
        // The model's label replaces tv_date text, including the range onCustomTabSelected wrote.
        model.dateRangeLabel.observe(this) { text ->
            view?.findViewById<AppCompatTextView>(R.id.tv_date)?.setText(text)
        }
        // endMillis carries the period end. The callback fires only when both ends are
        // set.
        model.endMillis.observe(this) { endDate ->
            val startDate = model.startMillis.value
            if (startDate != null && endDate != null) {
                onDateRangeChanged(startDate, endDate)
            }
        }
        model.selectedTab.observe(this) { pos ->
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.setPosition(pos)
            // The "all" tab has no period, so its row shows no period's dates.
            view?.findViewById<View>(R.id.tv_date)?.visibility = if (pos == 0 && !supportsYearlyTab()) View.GONE else View.VISIBLE

            // The observer gets the stored value, so this check passes only while
            // selectionChanging is false; the first dispatch sets the flag and later dispatches
            // skip onTabSelected until it is cleared again.
            if (getHistoryViewModel().selectedTab.value != pos || !selectionChanging) {
                selectionChanging = true
                onTabSelected(pos, false)
            }
        }
        model.optionalTab.observe(this) { pos ->
            view?.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)
                ?.setPosition(pos)
        }
        // A null item is ignored; each non-null one runs one tutorial step.
        model.overlayItem.observe(this) { item ->
            if (item != null) {
                handleTutorialItem(item)
            }
        }
        // A true value hides both overlays and a false one shows them.
        model.overlayVisibility.observe(this) { hide ->
            if (hide) {
                view?.findViewById<View>(R.id.view_overlay)?.hide()
                view?.findViewById<View>(R.id.ekg_view_overlay)?.hide()
            } else {
                view?.findViewById<View>(R.id.view_overlay)?.show()
                view?.findViewById<View>(R.id.ekg_view_overlay)?.show()
            }
        }
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run for the share menu; the tabs take their
     * labels from buildSegmentLabels and their clicks load data.
     */
    protected fun setupDateSegments() {
        setHasOptionsMenu(true)
        view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.let {
            it.setTabs(
                buildSegmentLabels(),
                intArrayOf(R.color.history_radio_button_selector, R.color.def_white))
            it.setSegmentClickListener { position -> onTabSelected(position, true) }
        }
    }

    /**
     * Null when the fragment has no view.
     */
    fun isCustomDateVisible(): Boolean? = view?.findViewById<View>(R.id.view_custom_date)?.isVisible
    fun bringCollapseToFront() {
        val target = view?.findViewById<AppCompatImageView>(R.id.iv_collapse_chart)
        target?.bringToFront()
    }

    abstract fun loadCustomDateData()

    /**
     * Runs after onViewCreated. Unless the activity is loading, a phone in landscape keeps the
     * screen on, then the first match applies: a tablet in custom date mode keeps the screen on
     * and expands the chart; a phone in list mode disallows landscape; a pending tutorial
     * schedules the overlay after 3 s; otherwise landscape is allowed. While loading only the
     * screen is kept on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        className = javaClass.simpleName
        requireBaseActivity().apply {
            if (!isLoading()) {
                if (isLandscape() && !isTablet()) setKeepScreenOn()
                when {
                    isTablet() && getHistoryViewModel().isCustomDate() -> {
                        setKeepScreenOn()
                        updateChartLayout(true)
                    }
                    !isTablet() && getHistoryViewModel().isListMode() -> {
                        setLandscapeAllowed(false)
                    }
                    getHistoryViewModel().isTutorialPending() -> {
                        pendingTutorialTask = Runnable { scheduleOverlayUpdate(true) }
                        pendingTutorialTask?.let { this@HistoryComponentFragment.handler.postDelayed(it, 3000) }
                    }
                    else -> {
                        setLandscapeAllowed(true)
                    }
                }
            } else {
                setKeepScreenOn()
            }
        }
        // Cleared in every case, so a pending tutorial starts at most once; the posted runnable
        // does not read the flag again.
        getHistoryViewModel().setTutorialPending(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel closes the editor without storing the dates and shows the stored range row;
            // EKG screens also get their filter back.
            R.id.btn_cancel -> {
                handleAnalytics(0)

                updateDateRangeViews(false)
                view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
                view?.findViewById<View>(R.id.cl_custom_date)?.show()
                if (historyType == "EKG" || historyType == "BP_EKG") {
                    view?.findViewById<View>(R.id.layout_ekg_filter)?.show()
                }
            }
            R.id.tv_edit_goal -> {
                handleAnalytics(1)
                val activity = requireBaseActivity()
                val intent = Intent(activity, GoalsSettingActivity::class.java)
                // Request code 0; the result comes back to the activity, not to this fragment.
                activity.startActivityForResult(putProfileExtra(intent), 0)
            }
            R.id.bt_list -> {
                handleAnalytics(2)

                getHistoryViewModel().setListMode(true)
                setListMode(true)
                if (!requireBaseActivity().isTablet()) {
                    requireBaseActivity().setLandscapeAllowed(false)
                }
                // After the next layout of the list, setListMode runs once more; the listener
                // removes itself first so it fires only once.
                view?.findViewById<RecyclerView>(R.id.rv_history_component)?.let { rv ->
                    rv.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            rv.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            setListMode(true)
                        }
                    })
                }
            }
            R.id.bt_chart -> {
                handleAnalytics(3)
                requireBaseActivity().setLandscapeAllowed(true)
                getHistoryViewModel().setListMode(false)
                setListMode(false)
            }
            // The editor opens with fields filled from the stored selection when it exists;
            // otherwise the fields keep their current text, such as the defaults from
            // restoreCustomDates.
            R.id.iv_calendar -> {
                handleAnalytics(4)
                view?.findViewById<AppCompatTextView>(R.id.tv_date_range_error)?.hide()
                view?.findViewById<FrameLayout>(R.id.fl_scroll_notify_view)?.hide()
                val startMillis = getHistoryViewModel().selectedStartMillis.value
                if (startMillis != null) {
                    view?.findViewById<TextView>(R.id.tv_start_date)?.text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", startMillis)
                }
                val endMillis = getHistoryViewModel().selectedEndMillis.value
                if (endMillis != null) {
                    view?.findViewById<TextView>(R.id.tv_end_date)?.text =
                        ForesightDateUtils.formatDate("MMM dd yyyy", endMillis)
                }
                updateDateRangeViews(true)
                view?.findViewById<AppCompatButton>(R.id.btn_cancel)?.show()
                view?.findViewById<AppCompatButton>(R.id.btn_set)?.show()
            }
            R.id.tv_start_date -> {
                handleAnalytics(5)
                showStartDatePicker()
            }
            R.id.tv_end_date -> {
                handleAnalytics(6)
                showEndDatePicker()
            }
            R.id.btn_set -> {
                handleAnalytics(7)
                updateDateRangeViews(false)
                view?.findViewById<DateSliderView>(R.id.date_slider_view)?.hide()
                if (historyType == "EKG" || historyType == "BP_EKG") {
                    view?.findViewById<View>(R.id.layout_ekg_filter)?.show()
                }
                view?.findViewById<View>(R.id.cl_custom_date)?.show()
                // The model parses the two text fields with the same "MMM dd yyyy" pattern the
                // pickers and restoreCustomDates write.
                getHistoryViewModel().setSelectedStartAndEndDate(
                    startDateString = view?.findViewById<AppCompatTextView>(R.id.tv_start_date)?.text.toString(),
                    endDateString = view?.findViewById<AppCompatTextView>(R.id.tv_end_date)?.text.toString(),
                    dateFormat = "MMM dd yyyy"
                )
            }
            R.id.iv_collapse_chart -> {
                // Set before toggleChartExpansion so its phone path can tell the collapse button
                // apart from other callers.
                collapseRequested = true
                toggleChartExpansion()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each configuration change inverts the model's flag, so two changes restore it;
        // handleOrientationChange reads the activity's isTablet, not this flag.
        getHistoryViewModel().setTablet(!getHistoryViewModel().isTablet())
        handleOrientationChange()
    }

    /**
     * The menu is cleared each time and stays empty while the model has an overlay request.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        if (getHistoryViewModel().isOverlayRequested()) return
        inflater.inflate(R.menu.menu_history_fragment, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding's variable named viewModel receives DrawableResolver, not the
        // HistoryViewModel.
        val binding = DataBindingUtil.inflate<AbstractHistoryFilterBinding>(
            inflater, R.layout.fragment_history_component, container, false
        ).apply {
            setViewModel(DrawableResolver)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Replace the help click listener with a no-op
        view?.findViewById<AppCompatImageView>(R.id.aciv_help)?.setOnClickListener { }
        // The pending overlay and tutorial tasks touch views and the view model, so they are
        // removed before the view is destroyed.
        pendingOverlayTask?.let { handler.removeCallbacks(it) }
        pendingTutorialTask?.let { handler.removeCallbacks(it) }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            handleAnalytics(11)
            getHistoryViewModel().setOverlayRequested(true)
            openShareScreen()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The rotation setting is read again just before saving, so the bundle holds its current
        // value together with the expanded flag.
        readAutoRotationSetting()
        outState.putBoolean("isExpand", expanded)
        outState.putBoolean("isAutoRotation", autoRotation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the two flags saved in onSaveInstanceState; a missing key reads as false.
        savedInstanceState?.run {
            expanded = getBoolean("isExpand")
            autoRotation = getBoolean("isAutoRotation")
        }
        val landscape =
            activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The custom segment is placed from the real orientation before setupChart runs.
        updateCustomSegmentViews(landscape)
        readAutoRotationSetting()
        setupChart() // Per-fragment chart init
        // Cleared before the tabs are set up, so the selectedTab observer's next dispatch calls
        // onTabSelected.
        selectionChanging = false
        setupDateSegments()
        bindClickListeners()
        registerBackHandler()
        updateToolbarState()
        setListMode(getHistoryViewModel().isListMode())
        // Schedules the first overlay with show false, meaning it was not asked for from help.
        scheduleOverlayUpdate(false)
        loadHistoryData()
    }
}
