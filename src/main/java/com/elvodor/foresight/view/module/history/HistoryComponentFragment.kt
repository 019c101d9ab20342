package com.elvodor.foresight.view.module.history

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentBloodPressureHistoryBinding
import bindings.FragmentEkgHistoryBinding
import bindings.FragmentHistoryDetailBinding
import bindings.HistoryComponentBinding
import bindings.HomeToolbarBinding
import bindings.LayoutBpHistoryViewBinding
import bindings.LayoutCustomDateBinding
import bindings.LayoutHistoryListBinding
import bindings.ViewLabelledLineChartBinding
import bluetooth.BluetoothSyncManager
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.history.cardiogram.CardiogramHistoryFragment
import com.elvodor.foresight.view.module.history.oxygen.OxygenHistoryFragment
import com.elvodor.foresight.view.module.history.sleep.SleepHistoryFragment
import com.elvodor.foresight.view.module.history.temperature.TemperatureHistoryFragment
import com.elvodor.foresight.view.module.profile.goal.GoalsSettingActivity
import com.elvodor.foresight.view.module.sharereport.ShareReportActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.foresight.view.utilities.historydatefilter.CustomDateSegmentView
import com.elvodor.foresight.view.utilities.horizontaldateslider.DateSliderView
import com.elvodor.omronconnect.R
import dateslider.DateSliderBuilder
import dateslider.DateSliderController
import extensions.addTextWatcher
import extensions.getResourceIdByName
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.visible
import handlers.HistoryViewHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import preferences.PreferenceStore
import tabs.RewardsTab
import util.DateUtils
import util.changeCase
import viewmodel.HistoryViewModel
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.suspendCoroutine

/**
 * Base fragment for History Component screen.
 */
abstract class HistoryComponentFragment : BaseFragment(), View.OnClickListener {
    /**
     * Holds the segment strip; it is hidden in full screen, selection mode and the custom date
     * form, and shown again when those end.
     */
    private var segmentContainer: FrameLayout? = null
    private var bpContainer: FrameLayout? = null
    /**
     * Segment control for the period tabs, filled by setupViews from buildTabItems; onTabChanged
     * moves its position to match the saved tab.
     */
    private var dateSegmentView: CustomDateSegmentView? = null
    /**
     * Last start date parsed from the text field when it passed validation; it preselects the
     * start picker and stays set once a valid value has been parsed.
     */
    private var customStartCalendar: Calendar? = null
    private var customEndCalendar: Calendar? = null
    /**
     * Set true only by setToolbarVisible and false only by resetExpandedState; navigateBack,
     * toggleChartExpansion and updateOrientationLayout branch on it.
     */
    var isToolbarHidden: Boolean = false
        private set
    /**
     * True while toggleChartExpansion has put the chart into full screen in landscape; the back
     * handler clears it before doing any other back step.
     */
    private var isGraphFullScreen = false
    /**
     * Lets onTabChanged call selectTab once even when the requested tab equals the current one;
     * onViewCreated resets it to false and subclasses can set it through markTabChanged.
     */
    private var tabChanged: Boolean = false
    var tabName: String? = null
    /**
     * Set by toggleChartExpansion and kept across recreation under "isExpand";
     * onTutorialItemChanged reads it once, applies updateOrientationLayout and clears it.
     */
    private var expandRequested = false
    /**
     * True when the system auto-rotate setting read by readAutoRotationSetting equals 1; kept
     * across recreation under "isAutoRotation".
     */
    private var autoRotationEnabled = false
    private var accelerometerRotation = 0
    /**
     * True while the list is shown instead of the chart; only setExpanded writes it.
     */
    protected var isListMode = false
        private set
    /**
     * elapsedRealtime of the last handled swipe callback, shared by both timed callbacks of the
     * tutorial swipe listener.
     */
    private var lastSwipeTime = 0L
    /**
     * elapsedRealtime of the last accepted toolbar refresh tap, used for the two-second guard in
     * setToolbar.
     */
    private var lastRefreshClickTime = 0L
    /**
     * Set by the collapse button just before toggleChartExpansion, which reads it to choose
     * portrait over unlocking and then clears it.
     */
    private var collapseClicked = false
    /**
     * Rebuilt on every setDateSlider call; the listener installed 200 ms later is attached to
     * whichever controller is current at that moment.
     */
    private var dateSliderController: DateSliderController? = null

    // Pending tutorial/refresh runnable, removed when the view is destroyed
    private var pendingRefresh: Runnable? = null
    /**
     * Toolbar binding taken from the host activity in onAttach; read only through
     * requireToolbarBinding.
     */
    private var toolbarBindingRef: HomeToolbarBinding? = null
    private var bpListBinding: LayoutBpHistoryViewBinding? = null
    private var listBinding: LayoutHistoryListBinding? = null
    private var chartBinding: ViewLabelledLineChartBinding? = null
    private var ekgBinding: FragmentEkgHistoryBinding? = null
    private var customDateBinding: LayoutCustomDateBinding? = null
    /**
     * Binding of the shared layout, set in onCreateView and cleared in onDestroyView; every use
     * goes through a safe call.
     */
    var binding: FragmentBloodPressureHistoryBinding? = null
        private set
    /**
     * Not assigned anywhere in this class; markTutorialOverlay reads its note views to decide
     * whether the note buttons count as visible.
     */
    var notesBinding: HistoryComponentBinding? = null
        private set
    /**
     * markTutorialOverlay treats the delete-reading target as visible only when this layout is
     * VISIBLE and the list is on screen.
     */
    var deleteLayout: RelativeLayout? = null
    private var chartLabel: AppCompatTextView? = null
    private var listLabel: AppCompatTextView? = null
    private var rangeHint: AppCompatTextView? = null
    private var dateRangeTextView: AppCompatTextView? = null
    private var titleTextView: AppCompatTextView? = null
    private var subtitleTextView: AppCompatTextView? = null
    private var calendarIcon: AppCompatImageView? = null
    /**
     * Period slider for the week and month tabs; setDateSlider uses it with !!, so it must be
     * bound before a week or month tab is chosen.
     */
    var dateSlider: DateSliderView? = null
        private set
    private var dateRangeLayout: ConstraintLayout? = null
    private var chartLayout: RelativeLayout? = null
    private var listLayout: FrameLayout? = null
    /**
     * A single dialog instance serves both the start and the end picker; each show call sets a new
     * listener, so the last picker opened decides where the chosen date goes.
     */
    private val datePicker = DatePickerDialogFragment()
    /**
     * Cleared only by hideRangeHint; every place that makes the range hint visible again checks it
     * first.
     */
    private var showRangeHint: Boolean = true
    /**
     * Captured once when the fragment is created; restoreCustomDates clones it before moving it
     * back ten days, so this value keeps the creation time.
     */
    private val currentDate: Calendar = Calendar.getInstance()
    /**
     * Set to the runtime class's simple name in onActivityCreated and used as the default screen
     * key for handleAnalytics.
     */
    private var fragmentName: String = ""
    /**
     * Gate for slider callbacks; while it is false, onDateSelected ignores selections, and the
     * layout changes turn it off for 500 ms so that re-selections made during the change do not
     * reach the view model.
     */
    private var sliderEnabledFlag: Boolean = true
    /**
     * Main-looper handler used only for the tutorial runnable, so that onDestroyView can remove
     * it; the other delayed actions here post through separate Handler instances.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shows the tutorial overlay for one item. It finds the target view by resource name, in the
     * toolbar or in the fragment view, and then either shows the overlay on it, stops the tutorial
     * and skips the item when the target is hidden, or first gets a list row ready for the
     * delete-reading step. overlayShown records whether an overlay went up, so that the dimming
     * views can be hidden again at the end for types that need it.
     */
    private fun markTutorialOverlay(item: TutorialOverlayDetailsItem) {
        var overlayShown = false
        // The dimming views go up before the lookup; the block at the end takes them down again
        // when no overlay was shown for the listed history types.
        binding?.viewOverlay?.visible()
        ekgBinding?.ekgViewOverlay?.visible()

        // The target is null when isToolbarButton is null or when no id exists for
        // viewResourceName, and the else branch further down then skips the item.
        val targetView: View? = item.isToolbarButton?.let { isToolbarButton ->
            requireContext().getResourceIdByName("id", item.viewResourceName)?.let { id ->
                if (isToolbarButton) {
                    requireToolbarBinding().toolbar.findViewById<View>(id)
                } else {
                    view?.findViewById<View>(id)
                }
            }
        }

        if (targetView != null) {
            // isShown alone is not enough for these ids: the date header also needs the segment
            // view shown, and the delete and note targets live in list rows, so they count only
            // when the list container is on screen and the given row view is VISIBLE.
            val isVisible: Boolean = when (targetView.id) {
                R.id.llc_date_history ->
                    targetView.isShown && dateSegmentView?.isShown == true
                R.id.rl_delete_reading ->
                    listLayout?.isShown == true && deleteLayout?.visibility == View.VISIBLE
                R.id.tv_add_view_notes ->
                    listLayout?.isShown == true && notesBinding?.tvAddViewNotes?.visibility == View.VISIBLE
                R.id.tv_edit_notes ->
                    listLayout?.isShown == true && notesBinding?.tvEditNotes?.visibility == View.VISIBLE
                else -> targetView.isShown
            }

            // Toolbar buttons are never skipped for being hidden. Any other hidden target ends the
            // current tutorial step, and the item is skipped unless the target is the date header.
            if (item.isToolbarButton != true && !isVisible) {
                viewModel().triggerTutorial(false)
                if (targetView.id != R.id.llc_date_history) {
                    viewModel().skipTutorialItem(item)
                }
            } else if (targetView.id == R.id.rl_delete_reading) {
                if (viewModel().isListView()) {
                    // The blood pressure screen keeps its readings in bpListBinding and all other
                    // types in listBinding; the cast throws if the chosen list or its layout
                    // manager is missing.
                    val layoutManager: LinearLayoutManager = if (viewModel().historyType == "BloodPressure") {
                        bpListBinding?.rvHistory?.layoutManager as LinearLayoutManager
                    } else {
                        listBinding?.rvHistory?.layoutManager as LinearLayoutManager
                    }
                    val isPartiallyVisible: Boolean
                    var firstListItem: View?
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                        isPartiallyVisible = true
                        // Only partially visible: use the first visible row
                        firstListItem = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                    } else {
                        isPartiallyVisible = false
                        firstListItem = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                    }

                    // The delete button is looked up before firstListItem may be replaced by its
                    // first child below, so it is searched in the outer row view.
                    val deleteReadingLayout = firstListItem?.findViewById<RelativeLayout>(R.id.rl_delete_reading)

                    val listItem = firstListItem
                    // A row that is already a SwipeLayout is either still closed, and then gets a
                    // delayed M(true), or already open, and then gets the overlay straight away; a
                    // row that wraps one uses its first child, which must be a SwipeLayout or the
                    // cast throws.
                    if (listItem is SwipeLayout) {
                        if (listItem.openStatus != SwipeLayout.Status.Open) {
                            Handler().postDelayed({
                                (firstListItem as SwipeLayout).M(true)
                            }, 250L)
                        } else {
                            overlayShown = true
                            showTutorialOverlay(item, deleteReadingLayout, isDismissible = false) {
                                (firstListItem as SwipeLayout).close(true)
                            }
                        }
                    } else {
                        firstListItem = (listItem as ViewGroup).getChildAt(0) as SwipeLayout
                        Handler().postDelayed({
                            (firstListItem as SwipeLayout).M(true)
                        }, 250L)
                    }

                    (firstListItem as SwipeLayout).n(object : SwipeLayout.SwipeListener {
                        // Callbacks c and d share lastSwipeTime, so only the first of them within
                        // 1000 ms is handled; a c at 5000 ms followed by a d at 5600 ms drops the
                        // d.
                        override fun c(layout: SwipeLayout?) {
                            // Avoid handling repeated callbacks within a short interval
                            if (SystemClock.elapsedRealtime() - lastSwipeTime < 1000L) {
                                return
                            }
                            lastSwipeTime = SystemClock.elapsedRealtime()
                            overlayShown = true
                            // showMessageOnTop is changed only for the delete-reading item and
                            // follows isPartiallyVisible worked out above.
                            if (item.name == "TUTORIAL_OVERLAY_DELETE_READING") {
                                item.showMessageOnTop = isPartiallyVisible
                            }
                            // No second overlay is shown while one is up; closing the overlay
                            // calls close(true) on the row and ends the tutorial step.
                            if (!viewModel().isTutorialShowing()) {
                                showTutorialOverlay(item, deleteReadingLayout, isDismissible = false) {
                                    (firstListItem as SwipeLayout).close(true)
                                    viewModel().triggerTutorial(false)
                                }
                            }
                        }

                        override fun d(layout: SwipeLayout?) {
                            if (SystemClock.elapsedRealtime() - lastSwipeTime < 1000L) {
                                return
                            }
                            lastSwipeTime = SystemClock.elapsedRealtime()
                            viewModel().triggerTutorial(false)
                        }

                        override fun a(layout: SwipeLayout?) {
                        }

                        override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                        }

                        override fun e(layout: SwipeLayout?) {
                        }

                        override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
                        }
                    })
                } else {
                    viewModel().triggerTutorial(false)
                }
            } else {
                // Default case: the target is visible and not the delete button, so the overlay is
                // shown at once and dismissing it ends the step.
                overlayShown = true
                showTutorialOverlay(item, targetView, isDismissible = false) {
                    viewModel().triggerTutorial(false)
                }
            }
        } else {
            //view not found
            viewModel().triggerTutorial(false)
            viewModel().skipTutorialItem(item)
        }

        // For history types other than the blood pressure, weight, sleep and BP_EKG ones, the
        // dimming views are hidden when no overlay went up; for Oxygen they are always hidden.
        viewModel().historyType?.let { type ->
            if (type != "BloodPressure" && type != "weight history" && type != SleepHistoryFragment.historyType
                && type != "BP_EKG" && !overlayShown
            ) {
                binding?.viewOverlay?.gone()
                ekgBinding?.ekgViewOverlay?.gone()
            }
            if (type == "Oxygen") {
                binding?.viewOverlay?.gone()
                ekgBinding?.ekgViewOverlay?.gone()
            }
        }
    }

    /**
     * All of these go to onClick; onClick also handles R.id.tv_edit_goal, R.id.bt_list and
     * R.id.bt_chart, which are not registered here.
     */
    private fun bindClickListeners() {
        customDateBinding?.btnCancel?.setOnClickListener(this)
        calendarIcon?.setOnClickListener(this)
        customDateBinding?.ivStartCalendar?.setOnClickListener(this)
        customDateBinding?.ivEndCalendar?.setOnClickListener(this)
        customDateBinding?.btnSet?.setOnClickListener(this)
        binding?.ivCollapseChart?.setOnClickListener(this)
    }

    /**
     * Loads data for the current slider range and does nothing when either slider date is still
     * null. The launch is skipped before the view lifecycle owner exists, and the job is cancelled
     * with the view's lifecycle scope.
     */
    private fun observeCustomDateRange(viewModel: HistoryViewModel) {
        val startDate = viewModel.sliderStartDate.value ?: return
        val endDate = viewModel.sliderEndDate.value ?: return
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            // The continuation is never resumed; the coroutine stays suspended until its scope is cancelled
            suspendCoroutine<Unit> {
                // loadDateRange runs synchronously inside the suspendCoroutine block, on the
                // coroutine's thread, before the coroutine suspends.
                loadDateRange(startDate, endDate)
            }
        }
    }

    /**
     * Fires once, on the next layout pass of the list: the view model's scroll position is reset
     * to 0 and the tutorial is triggered, and then the listener removes itself so later layouts do
     * not repeat it. A null list registers nothing.
     */
    private fun scrollToTopOnLayout(recyclerView: RecyclerView?) {
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewModel().setScrollPosition(0)
                viewModel().triggerTutorial(true)
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Maps a tab id from selectedTab to a call to selectTab, with the view model's savedTab taking
     * priority over the incoming value except for the blood pressure custom tab 4.
     */
    private fun onTabChanged(tab: Int?) {
        var selectedTab = tab
        if (!(tabName == "BloodPressure" && selectedTab == 4)) {
            viewModel().savedTab?.let { savedTab ->
                selectedTab = savedTab
                // Map the saved tab id to its position in the segment view
                var position: Int = savedTab
                // Finds the position of the saved id in the tab list. In the extended blood
                // pressure list [0,1,2,5,3,4], savedTab 3 gives position 4; in the plain list
                // [0,1,2,4], savedTab 4 gives position 3. When no item matches, the id itself is
                // used as the position.
                buildTabItems().forEachIndexed { index, tabItem ->
                    if (tabItem.id == savedTab) {
                        position = index
                    }
                }
                dateSegmentView?.setPosition(position)
            }
        }

        // Runs selectTab when the tab differs from the view model's value or when no tab has been
        // handled since onViewCreated; the !! throws if both the incoming tab and savedTab are
        // null.
        if (viewModel().selectedTab.value != selectedTab || !tabChanged) {
            tabChanged = true
            selectTab(false, selectedTab!!)
        }
    }

    /**
     * Re-applies the layout after a configuration change. In portrait it restores selection mode
     * or normal mode and the toolbar state; in landscape it rebuilds the segments and ignores
     * slider selections for 500 ms while the slider lays out again.
     */
    private fun setIsToolbar() {
        if (!activityOrNull().isLandscape()) {
            if (viewModel().isSelectionMode()) {
                enterSelectionMode()
            } else {
                exitSelectionMode()
            }
            updateToolbarState()
            chartBinding?.chartContainer?.lineChart?.setRotation(true)
        } else {
            val landscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            refreshLayout(landscape)
            sliderEnabledFlag = false
            Handler().postDelayed({
                sliderEnabledFlag = true
            }, 500L)
        }
    }

    /**
     * Reacts to the tutorial item LiveData, and does nothing while an overlay is already showing.
     * A new item locks portrait, unless already in landscape, before the overlay is placed. A null
     * item in chart mode with system auto-rotate on either applies a pending expand through
     * updateOrientationLayout or unlocks rotation, except when the saved tab is the custom tab 4.
     */
    private fun onTutorialItemChanged(viewModel: HistoryViewModel, item: TutorialOverlayDetailsItem?) {
        if (!viewModel().isTutorialShowing()) {
            if (item != null) {
                if (!baseActivity().isLandscape()) {
                    requireBaseActivity().lockPortrait()
                }
                markTutorialOverlay(item)
            } else if (!viewModel.isListView() && autoRotationEnabled) {
                if (expandRequested) {
                    updateOrientationLayout()
                    expandRequested = false
                } else {
                    val savedTab = viewModel().savedTab
                    if (savedTab == null || savedTab != 4) {
                        requireBaseActivity().unlockOrientation()
                    }
                }
            }
        }
    }

    /**
     * Shows or hides both dimming views together, since either binding may be null depending on
     * the layout in use.
     */
    private fun onHideChart(hide: Boolean) {
        if (hide) {
            binding?.viewOverlay?.gone()
            ekgBinding?.ekgViewOverlay?.gone()
        } else {
            binding?.viewOverlay?.visible()
            ekgBinding?.ekgViewOverlay?.visible()
        }
    }

    /**
     * Reads the system auto-rotate setting, with 0 as the fallback when it is missing; it is read
     * again in onSaveInstanceState so the saved value is current.
     */
    private fun readAutoRotationSetting() {
        accelerometerRotation = Settings.System.getInt(
            activity?.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        )
        autoRotationEnabled = accelerometerRotation == 1
    }

    /**
     * Fills the optional segment control only while it has no segments, so repeated refreshLayout
     * calls keep its state. When buildOptionalTabs returns null the control and its frames are
     * hidden. The click listener is set in both cases.
     */
    private fun setupSegmentView() {
        if (binding?.csvOptionalHistoryComponent?.arrayList.isNullOrEmpty()) {
            binding?.csvOptionalHistoryComponent?.let { segmentView ->
                val tabs = buildOptionalTabs()
                if (tabs != null) {
                    segmentView.setSegments(tabs, intArrayOf(R.color.def_primary, R.color.history_rounded_white))
                } else {
                    binding?.csvOptionalHistoryComponent?.gone()
                    binding?.flHistoryCustomSegmentTop?.gone()
                    binding?.flHistoryCustomSegmentBottom?.gone()
                }
                segmentView.setSegmentClickListener { position -> selectSegment(position) }
            }
        }
    }

    /**
     * Chart mode unlocks rotation; list mode locks portrait, or landscape when the toolbar is
     * hidden.
     */
    private fun updateOrientationLayout() {
        if (!isListMode) {
            requireBaseActivity().unlockOrientation()
        } else if (!isToolbarHidden) {
            requireBaseActivity().lockPortrait()
        } else {
            requireBaseActivity().lockLandscape()
        }
    }

    /**
     * Switches the chart between full screen and normal size. getContentView must have
     * MarginLayoutParams and chartLayout RelativeLayout params, otherwise the casts throw. Full
     * screen stretches the content and the chart to MATCH_PARENT, hides the toolbar, list,
     * segments and hint, and shows the cross-styled collapse button on top. Normal size gives the
     * chart WRAP_CONTENT height, brings back the toolbar, segments and, when allowed, the hint,
     * and hides the collapse button. The list container is hidden in both branches; setExpanded
     * decides when it appears.
     */
    private fun setFullScreenLayout(applyFullScreen: Boolean) {
        if (applyFullScreen) {
            val contentParams = getContentView()?.layoutParams as ViewGroup.MarginLayoutParams
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            getContentView()?.layoutParams = contentParams
            getContentView()?.requestLayout()

            val chartParams = chartLayout?.layoutParams as RelativeLayout.LayoutParams
            chartParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            chartParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            chartLayout?.layoutParams = chartParams

            val sliderParams: ViewGroup.MarginLayoutParams = if (dateSlider?.layoutParams is LinearLayout.LayoutParams) {
                dateSlider?.layoutParams as LinearLayout.LayoutParams
            } else {
                dateSlider?.layoutParams as ConstraintLayout.LayoutParams
            }
            dateSlider?.layoutParams = sliderParams

            requireBaseActivity()
            requireToolbarBinding().toolbar.gone()
            listLayout?.gone()
            dateSegmentView?.gone()
            rangeHint?.gone()
            segmentContainer?.gone()

            // Make chart full-screen
            binding?.ivCollapseChart?.setImageDrawable(null)
            binding?.ivCollapseChart?.setBackgroundResource(R.drawable.bg_history_cross_button_10dp)
            binding?.ivCollapseChart?.visible()

            // The collapse button is moved to the front so the full-screen chart does not cover
            // it.
            bringOverlayToFront()
        } else {
            val contentParams = getContentView()?.layoutParams as ViewGroup.MarginLayoutParams
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            val chartParams = chartLayout?.layoutParams as RelativeLayout.LayoutParams
            chartParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            chartParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            chartLayout?.layoutParams = chartParams

            val sliderParams: ViewGroup.MarginLayoutParams = if (dateSlider?.layoutParams is LinearLayout.LayoutParams) {
                dateSlider?.layoutParams as LinearLayout.LayoutParams
            } else {
                dateSlider?.layoutParams as ConstraintLayout.LayoutParams
            }
            dateSlider?.layoutParams = sliderParams

            requireBaseActivity()
            requireToolbarBinding().toolbar.visible()
            getContentView()?.layoutParams = contentParams
            getContentView()?.requestLayout()
            dateSegmentView?.visible()
            if (showRangeHint) {
                rangeHint?.visible()
            }
            binding?.ivCollapseChart?.setImageDrawable(null)
            binding?.ivCollapseChart?.setBackgroundResource(R.drawable.ic_ekg_expand)
            binding?.ivCollapseChart?.gone()

            listLayout?.gone()
            segmentContainer?.visible()
        }
    }

    /**
     * Selection mode: hides the toolbar, system UI, segments and custom date form, shows the
     * collapse button and locks landscape. The slider flag stays true only when the slider is
     * visible and no slider end date is set; after 500 ms the flag is turned on and the slider and
     * divider are hidden.
     */
    private fun enterSelectionMode() {
        val activity = activityOrNull()
        requireToolbarBinding().toolbar.gone()
        activity.hideSystemUi()
        dateSegmentView?.gone()
        segmentContainer?.gone()
        customDateBinding?.llCustomDate?.gone()
        binding?.ivCollapseChart?.visible()
        sliderEnabledFlag = dateSlider?.visibility == View.VISIBLE && viewModel().sliderEndDate.value == null
        Handler().postDelayed({
            sliderEnabledFlag = true
            dateSlider?.gone()
            binding?.viewDivider?.gone()
        }, 500L)
        refreshLayout(true)
        requireBaseActivity().lockLandscape()
    }

    /**
     * Invalidates the slider only for state true, then rebuilds the optional segments and their
     * visibility; callers pass whether the device is in landscape.
     */
    private fun refreshLayout(state: Boolean) {
        if (state) {
            dateSlider?.invalidate()
        }

        setupSegmentView()
        updateSegmentVisibility()
    }

    /**
     * Back handling, checked in this order: a hidden toolbar in portrait only locks portrait and
     * stays on the screen; a full-screen chart, tracked here or in the view model, is collapsed;
     * otherwise the screen navigates back, finishing the activity when its back stack is empty and
     * popping one entry when it is not.
     */
    private fun navigateBack() {
        val activity = requireBaseActivity()
        if (isToolbarHidden && !activity.isLandscape()) {
            activity.lockPortrait()
        } else if (isGraphFullScreen) {
            setFullScreenLayout(false)
            isGraphFullScreen = false
        } else if (viewModel().isFullScreen()) {
            setFullScreenLayout(false)
            viewModel().setFullScreen(false)
        } else {
            if (!activity.isLandscape()) {
                activity.lockPortrait()
            }
            activity.onNavigateBack()

            // With no back stack entries the screen is finished. Otherwise only the top entry
            // is popped.
            if (this.activity?.supportFragmentManager?.backStackEntryCount == 0) {
                activity.finish()
            } else {
                // Pop the fragment from the back stack
                this.activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    // Configure the date slider based on the current tab and current date
    private fun setDateSlider(isEnabled: Boolean, state: Int) {
        // Builds a new slider controller for week mode (state 1) or month mode (any other state),
        // with a range running from ten years ago to the end of the current week or month.
        val viewModel = viewModel()

        // Go back to 10 years ago
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.YEAR, -10)

        var maxDate = Calendar.getInstance()
        var defaultSelectedDate = Calendar.getInstance()

        if (state == 1) {
            // When getEndOfWeek returns null, the fallback is Saturday of the current week, which
            // is taken as the last day of the week.
            maxDate = DateUtils.getEndOfWeek(maxDate) ?: Calendar.getInstance().apply {
                set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            }
            // A saved week or month date is restored only once: the restore flag is cleared here,
            // so the next rebuild selects today unless onConfigurationChanged sets the flag again.
            if (viewModel.shouldRestoreSelectedDate()) {
                if (!DateUtils.isSameDay(defaultSelectedDate, viewModel.weekSelectedDate)) {
                    defaultSelectedDate = viewModel.weekSelectedDate
                }
                viewModel.setRestoreSelectedDate(false)
            }
        } else {
            maxDate.time = DateUtils.getLastDayOfMonth(false, Calendar.getInstance(), true)
            if (viewModel.shouldRestoreSelectedDate()) {
                if (!DateUtils.isSameDay(defaultSelectedDate, viewModel.monthSelectedDate)) {
                    defaultSelectedDate = viewModel.monthSelectedDate
                }
                viewModel.setRestoreSelectedDate(false)
            }
        }

        // No controller is built while the fragment has no activity; dateSlider!! throws if no
        // slider was bound.
        dateSliderController = activity?.let {
            DateSliderBuilder(it, dateSlider!!)
                .setDateRange(minDate, maxDate)
                .setSelectedDate(defaultSelectedDate.clone() as Calendar)
                .setMode(state)
                .build()
        }

        // Set up listeners after the slider is laid out
        dateSliderController?.getView()?.postDelayed({
            // The listener is attached 200 ms later, to whichever controller is current then, with
            // the selected date and mode captured in this call.
            setupDateSliderListener(isEnabled, viewModel, defaultSelectedDate, state)
        }, 200L)
    }

    /**
     * Opens the shared picker for the end date. The preselected date comes from the view model
     * when it holds a non-zero value, otherwise from the text field, and a field that passes
     * validation overrides both through customEndCalendar. The chosen date goes through
     * setEndDateCheck, so it is stored only when it does not come before the start.
     */
    private fun showEndDatePicker() {
        val picker = datePicker
        val endValue = viewModel().customEndDate.value
        if (endValue != null && endValue != 0L) {
            viewModel().customEndDate.value?.let { picker.setSelectedDate(it) }
        } else {
            DateUtils.parseDate(
                customDateBinding?.etEndDate?.text.toString(),
                DateUtils.getDateFormat()
            )?.let { picker.setSelectedDate(it.time) }
        }
        picker.setOnDateSetListener(object : DatePickerDialogFragment.OnDateSetListener {
            override fun onDateSet(date: String?, calendar: Calendar?) {
                if (date != null) {
                    setEndDateCheck(date, calendar)
                }
            }
        })
        // validateDateInput with 6 runs setEndDateCheck, so simply opening the picker with a valid
        // end field already writes that date to the view model, and for blood pressure also to
        // preferences.
        if (validateDateInput(customDateBinding?.etEndDate?.text.toString().trim(), 6)) {
            customEndCalendar = DateUtils.toCalendar(
                DateUtils.getDateFormat(),
                customDateBinding?.etEndDate?.text.toString().trim()
            )
        }
        customEndCalendar?.let { picker.setSelectedCalendar(it) }
        picker.show(requireBaseActivity().supportFragmentManager, "")
    }

    // Setup listeners for the date slider
    private fun setupDateSliderListener(
        isEnabled: Boolean,
        viewModel: HistoryViewModel,
        defaultSelectedDate: Calendar,
        state: Int
    ) {
        dateSliderController?.setOnDateSelectedListener(object : DateSliderController.OnDateSelectedListener {
            override fun onDateSelected(calendar: Calendar?, position: Int) {
                // While sliderEnabledFlag is false, for example during the 500 ms after a layout
                // change, selections are dropped completely.
                if (sliderEnabledFlag) {
                    if (!viewModel.isInitialSelection()) {
                        viewModel.setSelectedDate(calendar)
                    }
                    viewModel.setInitialSelection(false)

                    if (calendar != null) {
                        if (state == 1) {
                            viewModel.onWeekSelected(calendar)
                        } else {
                            viewModel.onMonthSelected(calendar)
                        }
                    }
                }
            }
        })

        // For user-started tab changes the default date is pushed at once and marked as the
        // initial selection, so that the slider's own first callback does not set it a second
        // time.
        if (isEnabled) {
            viewModel.setInitialSelection(true)
            viewModel.setSelectedDate(defaultSelectedDate)
        }
    }

    /**
     * Opens the shared picker for the start date, preselected the same way as the end picker; here
     * the chosen date is written directly to the view model and the field, without the range check
     * used for the end date.
     */
    private fun showStartDatePicker() {
        val picker = datePicker
        val startValue = viewModel().customStartDate.value
        if (startValue != null && startValue != 0L) {
            viewModel().customStartDate.value?.let { picker.setSelectedDate(it) }
        } else {
            DateUtils.parseDate(
                customDateBinding?.etStartDate?.text.toString(),
                DateUtils.getDateFormat()
            )?.let { picker.setSelectedDate(it.time) }
        }
        picker.setOnDateSetListener(object : DatePickerDialogFragment.OnDateSetListener {
            override fun onDateSet(date: String?, calendar: Calendar?) {
                if (date != null && calendar != null) {
                    val timeInMillis = calendar.timeInMillis
                    viewModel().customStartDate.value = timeInMillis
                    customDateBinding?.etStartDate?.setText(date)
                    customDateBinding?.tvDateRangeError?.gone()
                    if (viewModel().historyType == "BloodPressure") {
                        viewModel().preferences.putLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE", timeInMillis)
                    }
                }
            }
        })
        // validateDateInput with 5 runs setStartDateCheck, which stores a valid start date as a
        // side effect before the picker opens.
        if (validateDateInput(customDateBinding?.etStartDate?.text.toString().trim(), 5)) {
            customStartCalendar = DateUtils.toCalendar(
                DateUtils.getDateFormat(),
                customDateBinding?.etStartDate?.text.toString().trim()
            )
        }
        customStartCalendar?.let { picker.setSelectedCalendar(it) }
        picker.show(requireBaseActivity().supportFragmentManager, "")
    }

    /**
     * Posts a tutorial trigger 200 ms later on the main handler; it is skipped when the fragment
     * in content_frame is the temperature or oxygen screen, and the cast throws if the host is not
     * a HistoryComponentBaseActivity.
     */
    private fun scheduleTutorial(isManualRefresh: Boolean) {
        val runnable = Runnable {
            val viewModel = viewModel()
            val fragment = (activityOrNull() as HistoryComponentBaseActivity).supportFragmentManager
                .findFragmentById(R.id.content_frame)
            if (fragment !is TemperatureHistoryFragment && fragment !is OxygenHistoryFragment) {
                binding?.viewOverlay?.visible()
                ekgBinding?.ekgViewOverlay?.visible()
                viewModel.setManualRefresh(isManualRefresh)
                viewModel.triggerTutorial(true)
            }
        }
        // Only the newest runnable is kept for removal in onDestroyView.
        pendingRefresh = runnable
        handler.postDelayed(runnable, 200L)
    }

    // Maps a fragment name and action code to an analytics screen/action pair
    private fun getAnalyticsEvent(fragName: String, action: Int): Pair<String, String>? {
        // An unknown fragment name returns null and an unmapped action returns an empty event
        // name; handleAnalytics drops both. For example ("BloodPressureHistoryFragment", 18) gives
        // ("HISTORY_BP", "HISTORY_BP_HALFYEARLY_TAB_SEGMENT_ACTION"), while
        // ("TemperatureHistoryFragment", 12) gives an empty name and nothing is logged.
        return when (fragName) {
            "TemperatureHistoryFragment" -> Pair(
                "HISTORY_TEMPERATURE",
                when (action) {
                    15 -> "HISTORY_TEMPERATURE_CUSTOM_RANGE_TAB_SEGMENT_ACTION"
                    17 -> "HISTORY_TEMPERATURE_YEARLY_TAB_SEGMENT_ACTION"
                    else -> ""
                }
            )
            "SleepHistoryFragment" -> Pair(
                "HISTORY_SLEEP",
                when (action) {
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
                    15 -> "HISTORY_SLEEP_CUSTOM_RANGE_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
            )
            "BloodPressureHistoryFragment" -> Pair(
                "HISTORY_BP",
                when (action) {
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
                    15 -> "HISTORY_BP_CUSTOM_RANGE_TAB_SEGMENT_ACTION"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    17 -> "HISTORY_BP_YEARLY_TAB_SEGMENT_ACTION"
                    18 -> "HISTORY_BP_HALFYEARLY_TAB_SEGMENT_ACTION"
                    else -> ""
                }
            )
            "WeightHistoryFragment" -> Pair(
                "HISTORY_WEIGHT",
                when (action) {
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
                    15 -> "HISTORY_WEIGHT_CUSTOM_RANGE_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    17 -> "HISTORY_WEIGHT_YEARLY_TAP"
                    else -> ""
                }
            )
            "ActivityHistoryFragment" -> Pair(
                "HISTORY_ACTIVITY",
                when (action) {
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
                    15 -> "HISTORY_ACTIVITY_CUSTOM_RANGE_TAP"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
            )
            "OxygenHistoryFragment" -> Pair(
                "HISTORY_OXYGEN",
                when (action) {
                    15 -> "HISTORY_OXYGEN_CUSTOM_RANGE_TAB_SEGMENT_ACTION"
                    17 -> "HISTORY_OXYGEN_YEARLY_TAB_SEGMENT_ACTION"
                    else -> ""
                }
            )
            "BPEKGHistoryFragment", "EKGHistoryFragment" -> Pair(
                if (fragName == "BPEKGHistoryFragment") "HISTORY_BP+EKG_SCREEN" else "HISTORY_EKG_SCREEN",
                when (action) {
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
                    15 -> "HISTORY_EKG_CUSTOM_RANGE_TAB_ACTION"
                    16 -> "TUTORIAL_OVERLAY_ACTION"
                    else -> ""
                }
            )
            else -> null
        }
    }

    /**
     * Builds the period tabs by id: 0 first tab, 1 week, 2 month, 3 year, 4 custom, 5 six months.
     * Extended blood pressure gives ids [0,1,2,5,3,4], other extended screens [0,1,2,3], and the
     * rest [0,1,2,4], where the first label comes from the EKG filter title. Positions in the
     * segment view follow this order, not the ids.
     */
    private fun buildTabItems(): ArrayList<RewardsTab> {
        // Building the tabs also hides the keyboard of the start date field.
        customDateBinding?.etStartDate?.hideKeyboard()

        // Start with week/month tabs
        val tabs = arrayListOf(
            RewardsTab(1, getString(R.string.week_history_label)),
            RewardsTab(2, getString(R.string.month_history_label))
        )

        if (hasExtendedTabs()) {
            tabs.add(RewardsTab(3, getString(R.string.year_history_label).changeCase("UPPER_CASE_FIRST")))

            tabs.add(0, RewardsTab(0, getString(R.string.day_history_label)))

            // Add half yearly and custom range tabs for BP
            if (tabName!!.contains("BloodPressure")) {
                tabs.add(3, RewardsTab(5, getString(R.string.six_months_history_label)))
                tabs.add(RewardsTab(4, getString(R.string.custom_history_label)))
            }
        } else {
            // Add custom range tab for others
            tabs.add(RewardsTab(4, getString(R.string.custom_history_label)))

            tabs.add(0, RewardsTab(0, getString(R.string.ekg_filter_options_item_0_title)))
        }

        return tabs
    }

    /**
     * Hides the activity's toolbar view and records that, once; later calls do nothing until
     * resetExpandedState clears isToolbarHidden.
     */
    private fun setToolbarVisible() {
        if (!isToolbarHidden) {
            activityOrNull().toolbarView()?.gone()
            isToolbarHidden = true
        }
    }

    /**
     * Leaves selection mode: shows the toolbar, system UI and segments, hides the collapse button,
     * ignores slider selections for 500 ms, rebuilds the segments and locks portrait.
     */
    private fun exitSelectionMode() {
        val activity = activityOrNull()
        requireToolbarBinding().toolbar.visible()
        activity.showSystemUi()
        dateSegmentView?.visible()
        segmentContainer?.visible()
        binding?.ivCollapseChart?.gone()
        sliderEnabledFlag = false
        Handler().postDelayed({
            sliderEnabledFlag = true
        }, 500L)
        refreshLayout(false)
        requireBaseActivity().lockPortrait()
    }

    /**
     * Optional segments show only when BluetoothSyncManager allows segments and the subclass
     * supplies tabs; when segments are not allowed, the control and both frames are hidden.
     */
    private fun updateSegmentVisibility() {
        if (BluetoothSyncManager.isSegmentEnabled()) {
            if (buildOptionalTabs() != null) {
                binding?.csvOptionalHistoryComponent?.visible()
            }
        } else {
            binding?.csvOptionalHistoryComponent?.gone()
            binding?.flHistoryCustomSegmentTop?.gone()
            binding?.flHistoryCustomSegmentBottom?.gone()
        }
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed with the view and added again
     * when the view is recreated.
     */
    private fun registerBackPressHandler() {
        requireBaseActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
    }

    /**
     * Lets a subclass hand over the chart and list views from its own layout; markTutorialOverlay,
     * setExpanded and showCustomDateLayout use them afterwards.
     */
    fun setChartViews(
        chartLabel: AppCompatTextView?,
        listLabel: AppCompatTextView?,
        rangeHint: AppCompatTextView?,
        chartBinding: ViewLabelledLineChartBinding?,
        bpListBinding: LayoutBpHistoryViewBinding?,
        listBinding: LayoutHistoryListBinding?
    ) {
        this.chartLabel = chartLabel
        this.listLabel = listLabel
        this.rangeHint = rangeHint
        this.chartBinding = chartBinding
        this.bpListBinding = bpListBinding
        this.listBinding = listBinding
    }

    /**
     * Replaces the date, chart and segment references taken in onCreateView with views from the
     * detail layout; the list container, segment frame, BP container and title keep their earlier
     * values.
     */
    fun setDetailBinding(detailBinding: FragmentHistoryDetailBinding?) {
        customDateBinding = detailBinding?.layoutCustomDate
        dateRangeTextView = detailBinding?.tvDateRange
        calendarIcon = detailBinding?.ivCalendar
        dateSlider = detailBinding?.dateSlider
        dateRangeLayout = detailBinding?.clDateRange
        chartLayout = detailBinding?.rlChartContainer
        dateSegmentView = detailBinding?.csvDateSegment
        subtitleTextView = detailBinding?.tvSubtitle
    }

    /**
     * Switches every shared reference to the EKG layout and keeps the binding for its overlay and
     * filter views.
     */
    fun setEkgBinding(ekgBinding: FragmentEkgHistoryBinding?) {
        this.ekgBinding = ekgBinding
        customDateBinding = ekgBinding?.layoutCustomDate
        dateRangeTextView = ekgBinding?.tvDateRange
        calendarIcon = ekgBinding?.ivCalendar
        dateSlider = ekgBinding?.dateSlider
        dateRangeLayout = ekgBinding?.clDateRange
        chartLayout = ekgBinding?.rlChartContainer
        listLayout = ekgBinding?.flListContainer
        segmentContainer = ekgBinding?.flSegmentContainer
        dateSegmentView = ekgBinding?.csvDateSegment
        titleTextView = ekgBinding?.tvTitle
        subtitleTextView = ekgBinding?.tvSubtitle
        bpContainer = ekgBinding?.flBpContainer
    }

    /**
     * Registers the view model observers with the fragment as lifecycle owner. selectedTab is set
     * to 0 first when empty, so its observer has a value to send on to onTabChanged.
     */
    protected open fun initObserver() {
        val viewModel = viewModel()

        if (viewModel.selectedTab.value == null) {
            viewModel.selectedTab.value = 0
        }

        viewModel.dateRangeText.observe(this, Observer {
            dateRangeTextView?.text = it
        })

        viewModel.sliderEndDate.observe(this, Observer {
            observeCustomDateRange(viewModel)
        })

        viewModel.selectedTab.observe(this, Observer {
            onTabChanged(it)
        })

        viewModel.optionalSegmentPosition.observe(this, Observer<Int> {
            binding?.csvOptionalHistoryComponent?.setPosition(it)
        })

        viewModel.tutorialOverlayItem.observe(this, Observer {
            onTutorialItemChanged(viewModel, it)
        })

        viewModel.hideOverlay.observe(this, Observer<Boolean> {
            onHideChart(it)
        })
    }

    /**
     * Shows the subclass's content view, and calls setupContent only when the caller says the
     * content is not yet ready.
     */
    protected fun showContentView(isContentReady: Boolean) {
        getContentView()?.visible()
        if (!isContentReady) {
            setupContent()
        }
    }

    /**
     * Switches between list and chart. The target container is shown only when the custom date
     * form is known to be hidden: with a null form binding the check gives null, not true, so
     * neither container is made visible.
     */
    open fun setExpanded(isList: Boolean) {
        isListMode = isList
        if (isList) {
            chartLayout?.gone()
            if (customDateBinding?.llCustomDate?.let { it.visibility != View.VISIBLE } == true) {
                listLayout?.visible()
            }
            chartLabel?.gone()
            listLabel?.visible()
            binding?.flChartContainer?.gone()
        } else {
            if (customDateBinding?.llCustomDate?.let { it.visibility != View.VISIBLE } == true) {
                chartLayout?.visible()
            }
            listLayout?.gone()
            chartLabel?.visible()
            listLabel?.gone()
        }
    }

    /**
     * Shows or hides the custom date form. Showing it hides the slider, list, chart, BP container,
     * segments, optional segments (when present), the EKG filter and both lists. Hiding it
     * restores the list or the chart from the view model's list flag, plus the BP container on the
     * blood pressure tab, and hides the date range row. Segments and the hint come back only
     * outside full screen and selection mode.
     */
    open fun showCustomDateLayout(show: Boolean) {
        if (show) {
            customDateBinding?.llCustomDate?.visible()
            dateSlider?.gone()
            listLayout?.gone()
            chartLayout?.gone()
            bpContainer?.gone()
            segmentContainer?.gone()
            binding?.flChartContainer?.gone()
            if (buildOptionalTabs() != null) {
                binding?.csvOptionalHistoryComponent?.gone()
            }
            ekgBinding?.layoutEkg?.layoutEkgFilter?.gone()
            bpListBinding?.rvHistory?.gone()
            listBinding?.rvHistory?.gone()
            updateSegmentVisibility()
        } else {
            customDateBinding?.llCustomDate?.gone()
            if (viewModel().isListView()) {
                listLayout?.visible()
                chartLayout?.gone()
            } else {
                chartLayout?.visible()
                if (tabName == "BloodPressure") {
                    bpContainer?.visible()
                }
                listLayout?.gone()
            }
            customDateBinding?.llCustomDate?.gone()
            dateRangeLayout?.gone()
            if (!isGraphFullScreen && !viewModel().isFullScreen() && !viewModel().isSelectionMode()) {
                segmentContainer?.visible()
                if (showRangeHint) {
                    rangeHint?.visible()
                }
            }
            bpListBinding?.rvHistory?.visible()
            listBinding?.rvHistory?.visible()
            updateSegmentVisibility()
        }
    }

    /**
     * Fills the period segments, date hints and text watchers; it must run after the date segment
     * view and form binding are set, since each step is skipped when they are null.
     */
    protected fun setupViews() {
        setHasOptionsMenu(true)

        // Initialize the date segment view with available tab items
        dateSegmentView?.let { segmentView ->
            segmentView.setSegments(
                buildTabItems(),
                intArrayOf(R.color.history_radio_button_selector, R.color.def_white)
            )

            // Segment taps pass a position, not a tab id, to selectTab as a user action.
            segmentView.setSegmentClickListener { position ->
                selectTab(true, position)
            }
        }

        customDateBinding?.etStartDate?.hint = DateUtils.getDateHint()
        customDateBinding?.etEndDate?.hint = DateUtils.getDateHint()

        // The error text is hidden only when both fields validate to 0 after any edit; a single
        // valid field leaves the error in place.
        customDateBinding?.etStartDate?.addTextWatcher {
            val startCheck = DateUtils.validateDate(customDateBinding?.etStartDate?.text.toString().trim())
            val endCheck = DateUtils.validateDate(customDateBinding?.etEndDate?.text.toString().trim())
            if (startCheck == 0 && endCheck == 0) {
                //hide error on valid input
                customDateBinding?.tvDateRangeError?.gone()
            }
        }
        customDateBinding?.etEndDate?.addTextWatcher {
            val startCheck = DateUtils.validateDate(customDateBinding?.etStartDate?.text.toString().trim())
            val endCheck = DateUtils.validateDate(customDateBinding?.etEndDate?.text.toString().trim())
            if (startCheck == 0 && endCheck == 0) {
                //hide error on valid input
                customDateBinding?.tvDateRangeError?.gone()
            }
        }
    }

    /**
     * Returns null when no custom date form is bound, otherwise whether the form is visible.
     */
    fun isFilterVisible(): Boolean? {
        val customDateLayout = customDateBinding?.llCustomDate ?: return null
        return customDateLayout.visibility == View.VISIBLE
    }

    /**
     * Checks one field: 5 selects the start check and 6 the end check, and any other code returns
     * false. A format error writes the message but does not show it, leaving visibility to the
     * caller; a correct format falls through to the range check, which stores the date when it is
     * valid.
     */
    fun validateDateInput(enterDate: String, datePicker: Int): Boolean {
        var isValid = false
        if (DateUtils.getDateValidationError(enterDate) == null) {
            if (datePicker == 5) {
                isValid = setStartDateCheck(
                    enterDate,
                    DateUtils.toCalendar(DateUtils.getDateFormat(), enterDate)
                )
            } else if (datePicker == 6) {
                isValid = setEndDateCheck(
                    enterDate,
                    DateUtils.toCalendar(DateUtils.getDateFormat(), enterDate)
                )
            }
        } else {
            customDateBinding?.tvDateRangeError?.text = DateUtils.getDateValidationError(enterDate)
        }
        return isValid
    }

    /**
     * Works out the report range and starts ShareReportActivity. Extended screens read the custom
     * dates, others the slider dates. On non-extended screens, and on the custom tab, the first
     * tab or a missing date falls back to the default range ending now. Tabs 0 to 2 widen a set
     * range to whole days. The custom tab widens it to whole days in list mode, and to whole
     * months capped at the end of today in chart mode.
     */
    protected fun openShareReport(tab: Int?) {
        val title = viewModel().getShareTitle(tab)
        val viewModel = viewModel()
        var startDate: Long? = (if (hasExtendedTabs()) viewModel.customStartDate else viewModel.sliderStartDate).value
        var endDate: Long? = (if (hasExtendedTabs()) viewModel.customEndDate else viewModel.sliderEndDate).value

        val selected = viewModel.selectedTab.value
        // On a non-extended screen with the first tab selected, a set slider range is ignored and
        // the default range is used.
        if ((!hasExtendedTabs() || selected == 4) && (selected == 0 || startDate == null || endDate == null)) {
            val defaultStart = DateUtils.getStartDate(true, DateUtils.getDefaultRange(), false)
            startDate = defaultStart?.time
            endDate = Date().time
        } else {
            val currentTab = viewModel.selectedTab.value
            if (currentTab == 0 || currentTab == 1 || currentTab == 2) {
                if ((startDate ?: 0L) > 0L && (endDate ?: 0L) > 0L) {
                    startDate = DateUtils.getStartOfDay(startDate ?: 0L)
                    endDate = DateUtils.getEndOfDay(endDate ?: 0L)
                } else {
                    val defaultStart = DateUtils.getStartDate(true, DateUtils.getDefaultRange(), false)
                    startDate = defaultStart?.time
                    endDate = Date().time
                }
            } else if (currentTab == 4) {
                if (isListMode) {
                    startDate = DateUtils.getStartOfDay(startDate ?: 0L)
                    endDate = DateUtils.getEndOfDay(endDate ?: 0L)
                } else {
                    // Chart mode on the custom tab: a range from the 10th of an earlier month to
                    // the 5th of the current month becomes the 1st of that earlier month through
                    // the end of today, since the current month's end lies ahead.
                    startDate = DateUtils.getMonthStart(false, startDate ?: 0L, true)?.time
                    val monthEnd = DateUtils.getMonthEnd(false, endDate ?: 0L, true)
                    // Never report past the end of today
                    endDate = if ((monthEnd?.time ?: 0L) > DateUtils.getEndOfDay(System.currentTimeMillis())) {
                        DateUtils.getEndOfDay(System.currentTimeMillis())
                    } else {
                        DateUtils.getMonthEnd(false, endDate ?: 0L, true)?.time
                    }
                }
            }
        }

        val activity = activityOrNull()
        activity.prepareForNavigation()
        val intent = Intent(activity, ShareReportActivity::class.java)
        // A missing start or end date is sent as 0.
        intent.putExtra(ShareReportActivity.EXTRA_START_DATE, startDate ?: 0L)
        intent.putExtra(ShareReportActivity.EXTRA_END_DATE, endDate ?: 0L)
        intent.putExtra(ShareReportActivity.EXTRA_TITLE, title)
        intent.putExtra(ShareReportActivity.EXTRA_HISTORY_TYPE, viewModel().historyType)
        activity.startActivity(intent, null)
    }

    /**
     * Only user taps are logged and sent to selectAllTab; on non-extended screens the slider and
     * custom form are hidden and loadAllData runs in the view lifecycle scope.
     */
    protected fun onAllTabSelected(isUserAction: Boolean) {
        if (isUserAction) {
            handleAnalytics(12)
        }
        if (!hasExtendedTabs()) {
            dateSlider?.gone()
            updateSegmentVisibility()
            showCustomDateLayout(false)
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                loadAllData()
            }
        }
        if (isUserAction) {
            viewModel().selectAllTab()
        }
    }

    /**
     * Toggles the expanded chart. In landscape it switches full screen on or off and mirrors that
     * in the view model. In portrait with the toolbar hidden it collapses, unlocking rotation on
     * extended screens unless the collapse button started it, and locking portrait otherwise. In
     * portrait with the toolbar shown it expands by locking landscape.
     */
    open fun toggleChartExpansion() {
        var expand = true
        expandRequested = true
        val activity = requireBaseActivity()
        if (activity.isLandscape()) {
            if (!isGraphFullScreen) {
                handleAnalytics(9)
                setFullScreenLayout(true)
                activity.hideSystemUi()
            } else {
                handleAnalytics(8)
                setFullScreenLayout(false)
                activity.showSystemUi()
                expand = false
            }
            isGraphFullScreen = expand
            viewModel().setFullScreen(isGraphFullScreen)
        } else if (isToolbarHidden) {
            handleAnalytics(8)
            viewModel().setPendingRotation(false)
            if (hasExtendedTabs() && !collapseClicked) {
                activity.unlockOrientation()
            } else {
                activity.lockPortrait()
            }
        } else {
            handleAnalytics(9)
            activity.lockLandscape()
        }
        collapseClicked = false
    }

    /**
     * Always logs action 15, even for a restored tab. When both custom dates are set, it writes
     * the range text in "MMM dd yyyy - MMM dd yyyy" form and loads that range; with no load
     * started the EKG filter is hidden. Then the slider is hidden and the subclass reacts through
     * onCustomRangeSelected.
     */
    protected fun onCustomTabSelected(isUserAction: Boolean) {
        var job: Job? = null
        handleAnalytics(15)
        val viewModel = viewModel()
        if (isUserAction) {
            viewModel.selectCustomTab()
        } else {
            viewModel.selectedTab.value = 4
        }
        // For blood pressure the view model refreshes its custom range first, so the dates read
        // below already reflect it.
        if (viewModel().historyType == "BloodPressure") {
            viewModel().updateBloodPressureCustomRange()
        }
        val customDateStartDate = viewModel.customStartDate.value
        if (customDateStartDate != null) {
            val customDateEndDate = viewModel.customEndDate.value
            if (customDateEndDate != null) {
                dateRangeTextView?.text = String.format(
                    "%s - %s",
                    DateUtils.formatDate("MMM dd yyyy", customDateStartDate),
                    DateUtils.formatDate("MMM dd yyyy", customDateEndDate)
                )
                viewModel.dateRangeText.value = String.format(
                    "%s - %s",
                    DateUtils.formatDate("MMM dd yyyy", customDateStartDate),
                    DateUtils.formatDate("MMM dd yyyy", customDateEndDate)
                )
                job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                    loadDateRange(customDateStartDate, customDateEndDate)
                }
            }
        }
        if (job == null) {
            ekgBinding?.layoutEkg?.layoutEkgFilter?.gone()
        }
        dateSlider?.gone()
        onCustomRangeSelected()
    }

    /**
     * Logs and selects only for user taps. Non-extended screens load the stored custom range when
     * both dates exist and return early; otherwise they hide the EKG filter.
     */
    protected fun onHalfYearlyTabSelected(isUserAction: Boolean) {
        val viewModel = viewModel()
        var job: Job? = null
        if (isUserAction) {
            viewModel.selectHalfYearlyTab()
            handleAnalytics(18)
        }
        if (!hasExtendedTabs()) {
            val customDateStartDate = viewModel.customStartDate.value
            if (customDateStartDate != null) {
                val customDateEndDate = viewModel.customEndDate.value
                if (customDateEndDate != null) {
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                        loadDateRange(customDateStartDate, customDateEndDate)
                    }
                }
                if (job != null) {
                    return
                }
            }
            ekgBinding?.layoutEkg?.layoutEkgFilter?.gone()
        }
    }

    /**
     * On non-extended screens the slider is shown before setDateSlider builds its month
     * controller, and user taps are sent to selectMonthlyTab.
     */
    protected fun onMonthlyTabSelected(isUserAction: Boolean) {
        handleAnalytics(14)
        if (!hasExtendedTabs()) {
            updateSegmentVisibility()
            dateSlider?.visible()
            setDateSlider(isUserAction, 2)
            showCustomDateLayout(false)
        }
        if (isUserAction) {
            viewModel().selectMonthlyTab(hasExtendedTabs())
        }
    }

    /**
     * Same flow as the monthly handler with the slider in week mode (state 1); the custom form is
     * hidden before the slider is shown.
     */
    protected fun onWeeklyTabSelected(isUserAction: Boolean) {
        handleAnalytics(13)
        if (!hasExtendedTabs()) {
            updateSegmentVisibility()
            showCustomDateLayout(false)
            dateSlider?.visible()
            setDateSlider(isUserAction, 1)
        }
        if (isUserAction) {
            viewModel().selectWeeklyTab(hasExtendedTabs())
        }
    }

    /**
     * Marks the profile screen as the navigation source and attaches the view model's navigation
     * data; it changes and returns the same intent.
     */
    open fun addGoalIntentExtras(intent: Intent): Intent {
        viewModel().navigationData.setSourceScreen(ScreenTags.PROFILE)
        intent.putExtra("EXTRA_NAVIGATION_DATA", viewModel().navigationData)
        return intent
    }

    /**
     * Like the half-year handler, but it logs action 17 on every call, not only for user taps.
     */
    protected fun onYearlyTabSelected(isUserAction: Boolean) {
        var job: Job? = null
        handleAnalytics(17)
        val viewModel = viewModel()
        if (isUserAction) {
            viewModel.selectYearlyTab(hasExtendedTabs())
        }
        if (!hasExtendedTabs()) {
            val customDateStartDate = viewModel.customStartDate.value
            if (customDateStartDate != null) {
                val customDateEndDate = viewModel.customEndDate.value
                if (customDateEndDate != null) {
                    job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                        loadDateRange(customDateStartDate, customDateEndDate)
                    }
                }
                if (job != null) {
                    return
                }
            }
            ekgBinding?.layoutEkg?.layoutEkgFilter?.gone()
        }
    }

    /**
     * Sets the analytics key and the first orientation. In multi-window mode only the system UI is
     * hidden. Otherwise, landscape full screen re-applies the full-screen chart; landscape or
     * chart mode locks portrait for an empty custom tab, allows user rotation after 3000 ms when
     * the view model asks for it, or else unlocks; portrait list mode locks portrait.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentName = this.javaClass.simpleName
        val activity = requireBaseActivity()
        if (!activity.isInMultiWindow()) {
            if (activity.isFullScreenMode() && !activity.isLandscape()) {
                activity.hideSystemUi()
            }
            if (activity.isLandscape() && viewModel().isFullScreen()) {
                activity.hideSystemUi()
                setFullScreenLayout(true)
            } else if (activity.isLandscape() || !viewModel().isListView()) {
                if (viewModel().savedTab == 4 && viewModel().savedCustomStartDate == 0L) {
                    activity.lockPortrait()
                } else if (viewModel().shouldUnlockRotation()) {
                    // The orientation is set after 3 s. isAdded skips this if the fragment has
                    // left.
                    Handler().postDelayed({
                        if (isAdded) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                        }
                    }, 3000L)
                } else {
                    activity.unlockOrientation()
                }
            } else {
                activity.lockPortrait()
            }
        } else {
            activity.hideSystemUi()
        }
        viewModel().setPendingRotation(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HistoryComponentBaseActivity or this cast throws; its toolbar binding
        // is held until onDetach.
        toolbarBindingRef = (context as HistoryComponentBaseActivity).historyBinding().layoutToolbar
    }

    /**
     * Handles the custom date form, list and chart toggles, the goal screen and collapse; each
     * branch logs its analytics action code first or at the point the action succeeds.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Cancel closes the form without changing dates, shows the range row in chart mode and
            // brings back the EKG filter on EKG tabs.
            R.id.btn_cancel -> {
                customDateBinding?.etStartDate?.hideKeyboard()
                handleAnalytics(0)
                showCustomDateLayout(false)
                dateSlider?.gone()
                if (!viewModel().isListView()) {
                    dateRangeLayout?.visible()
                }
                if (tabName == "EKG" || tabName == "BP_EKG") {
                    ekgBinding?.layoutEkg?.layoutEkgFilter?.visible()
                }
            }
            R.id.tv_edit_goal -> {
                handleAnalytics(1)
                val activity = requireBaseActivity()
                val launcher = activityLauncher()
                val intent = Intent(activity, GoalsSettingActivity::class.java)
                intent.putExtra("requestCode", 0)
                addGoalIntentExtras(intent)
                launcher.launch(intent)
            }
            // List mode is stored in the view model before setExpanded, and the list scrolls to
            // the top after its next layout.
            R.id.bt_list -> {
                viewModel().setViewType(1)
                handleAnalytics(2)
                viewModel().setListView(true)
                setExpanded(true)
                if (!requireBaseActivity().isLandscape()) {
                    requireBaseActivity().lockPortrait()
                }
                if (viewModel().historyType == "BloodPressure") {
                    scrollToTopOnLayout(bpListBinding?.rvHistory)
                } else {
                    scrollToTopOnLayout(listBinding?.rvHistory)
                }
            }
            R.id.bt_chart -> {
                viewModel().setViewType(0)
                handleAnalytics(3)
                requireBaseActivity().unlockOrientation()
                viewModel().setListView(false)
                setExpanded(false)
            }
            // Fills the form from preferences for blood pressure, or from the view model for other
            // types, and shows it with both buttons visible.
            R.id.iv_calendar -> {
                handleAnalytics(4)
                customDateBinding?.tvDateRangeError?.gone()
                binding?.flDateHeader?.gone()
                if (viewModel().historyType == "BloodPressure") {
                    viewModel().preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE")?.let { startDate ->
                        customDateBinding?.etStartDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), startDate))
                    }
                    viewModel().preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_END_DATE")?.let { endDate ->
                        customDateBinding?.etEndDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), endDate))
                    }
                } else {
                    viewModel().customStartDate.value?.let { startDate ->
                        customDateBinding?.etStartDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), startDate))
                    }
                    viewModel().customEndDate.value?.let { endDate ->
                        customDateBinding?.etEndDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), endDate))
                    }
                }
                showCustomDateLayout(true)
                customDateBinding?.btnCancel?.visible()
                customDateBinding?.btnSet?.visible()
            }
            R.id.iv_start_calendar -> {
                handleAnalytics(5)
                showStartDatePicker()
            }
            R.id.iv_end_calendar -> {
                handleAnalytics(6)
                showEndDatePicker()
            }
            R.id.btn_set -> {
                // The end date is checked only after the start passes, because && stops at the
                // first failure; each passing check stores its date as a side effect.
                if (validateDateInput(customDateBinding?.etStartDate?.text.toString().trim(), 5) &&
                    validateDateInput(customDateBinding?.etEndDate?.text.toString().trim(), 6)
                ) {
                    customDateBinding?.etStartDate?.hideKeyboard()
                    handleAnalytics(7)
                    showCustomDateLayout(false)
                    dateSlider?.gone()
                    if (tabName == "EKG" || tabName == "BP_EKG") {
                        ekgBinding?.layoutEkg?.layoutEkgFilter?.visible()
                    }
                    dateRangeLayout?.visible()
                    // customRangeApplied is set before applyCustomRange, which receives the raw
                    // field texts and the current date format.
                    viewModel().customRangeApplied.value = true
                    val viewModel = viewModel()
                    viewModel.applyCustomRange(
                        customDateBinding?.etStartDate?.text.toString(),
                        customDateBinding?.etEndDate?.text.toString(),
                        DateUtils.getDateFormat()
                    )
                } else {
                    customDateBinding?.tvDateRangeError?.visible()
                }
            }
            R.id.iv_collapse_chart -> {
                collapseClicked = true
                toggleChartExpansion()
            }
        }
    }

    /**
     * The saved slider date is restored on the next rebuild only when the initial selection has
     * already been used, then the layout is applied for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel().setRestoreSelectedDate(!viewModel().isInitialSelection())
        setIsToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items already in the menu, so this fragment's history menu is
        // inflated only once.
        menu.clear()
        inflater.inflate(R.menu.menu_history_fragment, menu)
    }

    /**
     * Inflates the shared history layout, sets HistoryViewHandler on it and points every view
     * reference at it; subclasses may redirect the references afterwards.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val historyBinding = DataBindingUtil.inflate<FragmentBloodPressureHistoryBinding>(
            inflater, R.layout.fragment_history_component, container, false
        )
        historyBinding.setHandler(HistoryViewHandler)
        binding = historyBinding
        customDateBinding = historyBinding?.layoutCustomDate
        dateRangeTextView = historyBinding?.layoutDateRange?.tvDateRange
        calendarIcon = historyBinding?.layoutDateRange?.ivCalendar
        dateSlider = historyBinding?.dateSlider
        dateRangeLayout = historyBinding?.layoutDateRange?.clDateRange
        chartLayout = historyBinding?.rlChartContainer
        listLayout = historyBinding?.flListContainer
        segmentContainer = historyBinding?.flSegmentContainer
        dateSegmentView = historyBinding?.csvDateSegment
        titleTextView = historyBinding?.tvTitle
        subtitleTextView = historyBinding?.tvSubtitle
        bpContainer = historyBinding?.flBpContainer
        return historyBinding?.root
    }

    override fun onDestroyView() {
        // The toolbar belongs to the activity and outlives this view, so its refresh listener is
        // replaced here; the reference is kept until onDetach, for a view created again from the
        // back stack. The pending tutorial runnable is removed here as well.
        requireToolbarBinding().ivRefresh.setOnClickListener { }
        pendingRefresh?.let { handler.removeCallbacks(it) }
        super.onDestroyView()
        // Bindings are cleared after super so that no view is kept past the view's lifetime; the
        // safe calls elsewhere turn later calls into no-ops.
        binding = null
        ekgBinding = null
        bpListBinding = null
        customDateBinding = null
        notesBinding = null
        chartBinding = null
        listBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        toolbarBindingRef = null
    }

    /**
     * Home runs the same back handling as the system back button; share logs action 11, marks
     * sharing in the view model and hands over to the subclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> goBack()
            R.id.menu_share -> {
                handleAnalytics(11)
                viewModel().setSharing(true)
                onShareClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the auto-rotate setting again so the saved value matches the system at save time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        readAutoRotationSetting()
        outState.putBoolean("isExpand", expandRequested)
        outState.putBoolean("isAutoRotation", autoRotationEnabled)
    }

    /**
     * Restores the expand and auto-rotate flags, prepares the layout, runs initData before
     * setupViews, and posts the saved tab and list mode last, so that the observers act on a
     * complete layout; the tutorial is scheduled and onViewReady runs at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            expandRequested = savedInstanceState.getBoolean("isExpand")
            autoRotationEnabled = savedInstanceState.getBoolean("isAutoRotation")
        }
        val landscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        refreshLayout(landscape)
        readAutoRotationSetting()
        initData()
        tabChanged = false
        setupViews()
        bindClickListeners()
        registerBackPressHandler()
        updateToolbarState()
        val viewModel = viewModel()
        viewModel.selectedTab.postValue(viewModel.savedTab)
        viewModel.setListView(viewModel.savedViewType == 1)
        setExpanded(viewModel.isListView())
        scheduleTutorial(false)
        onViewReady()
    }

    /**
     * Restores the custom form from preference keys read as longs, where 0 counts as no saved
     * date. A missing start fills the field with ten days before creation and opens the form
     * without Cancel; a missing end fills today and does the same. The end check runs last, so a
     * saved end with no start still hides the form, and a missing end with a saved start opens it.
     */
    protected fun restoreCustomDates(prefCustomStartDateKey: String, prefCustomEndDateKey: String) {
        val preferences = PreferenceStore(requireContext())
        val savedStartDate = preferences.getLong(prefCustomStartDateKey)
        if (savedStartDate != 0L) {
            showCustomDateLayout(false)
            dateSlider?.gone()
            dateRangeLayout?.visible()
            viewModel().customRangeApplied.value = true
        } else {
            // No saved start date: default to ten days before today
            val calendar = currentDate.clone() as Calendar
            calendar.add(Calendar.DATE, -10)
            customDateBinding?.etStartDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), calendar.timeInMillis))
            showCustomDateLayout(true)
            customDateBinding?.btnCancel?.gone()
        }
        val savedEndDate = preferences.getLong(prefCustomEndDateKey)
        if (savedEndDate != 0L) {
            showCustomDateLayout(false)
            dateSlider?.gone()
            dateRangeLayout?.visible()
            viewModel().customRangeApplied.value = true
        } else {
            customDateBinding?.etEndDate?.setText(DateUtils.formatDate(DateUtils.getDateFormat(), currentDate.timeInMillis))
            showCustomDateLayout(true)
            customDateBinding?.btnCancel?.gone()
        }
    }

    /**
     * Accepts an end date only when the range from the start field to it is valid and a calendar
     * is given; it then stores the time in the view model, the field and, for blood pressure,
     * preferences. An invalid range shows the end-date message and returns false; a null calendar
     * returns false without any message.
     */
    fun setEndDateCheck(date: String, calendar: Calendar?): Boolean {
        val isValidRange = DateUtils.isValidDateRange(
            customDateBinding?.etStartDate?.text.toString(),
            date,
            DateUtils.getDateFormat()
        )
        var isValid = false
        if (isValidRange) {
            if (calendar != null) {
                val timeInMillis = calendar.timeInMillis
                viewModel().customEndDate.value = timeInMillis
                customDateBinding?.etEndDate?.setText(date)
                customDateBinding?.tvDateRangeError?.gone()
                if (viewModel().historyType == "BloodPressure") {
                    viewModel().preferences.putLong("PREF_BLOOD_PRESSURE_CUSTOM_END_DATE", timeInMillis)
                }
                isValid = true
            }
        } else {
            customDateBinding?.tvDateRangeError?.visible()
            customDateBinding?.tvDateRangeError?.text = getString(R.string.def_end_date_validation_message)
        }
        return isValid
    }

    /**
     * Logs an event only when the fragment name maps to a screen and the action to a non-empty
     * name.
     */
    protected fun handleAnalytics(action: Int, fragName: String = fragmentName) {
        val event = getAnalyticsEvent(fragName, action)
        if (event != null && event.second.isNotEmpty()) {
            AnalyticsTracker.logEvent(event.first, event.second)
        }
    }

    /**
     * Applies only in portrait: with neither full-screen mode nor selection mode it marks the
     * toolbar as not hidden, otherwise it hides the toolbar.
     */
    protected fun updateToolbarState() {
        val activity = requireBaseActivity()
        if (!activity.isLandscape()) {
            if (!activity.isFullScreenMode() && !viewModel().isSelectionMode()) {
                resetExpandedState()
            } else {
                setToolbarVisible()
            }
        }
    }

    /**
     * Mirror of setEndDateCheck for the start date, except that the error text depends on the end
     * field: an end field that fails validateDate gets the re-enter message, otherwise the
     * end-date message is shown.
     */
    fun setStartDateCheck(date: String, calendar: Calendar?): Boolean {
        val isValidRange = DateUtils.isValidDateRange(
            date,
            customDateBinding?.etEndDate?.text.toString(),
            DateUtils.getDateFormat()
        )
        var isValid = false
        if (isValidRange) {
            if (calendar != null) {
                val timeInMillis = calendar.timeInMillis
                viewModel().customStartDate.value = timeInMillis
                customDateBinding?.etStartDate?.setText(date)
                customDateBinding?.tvDateRangeError?.gone()
                if (viewModel().historyType == "BloodPressure") {
                    viewModel().preferences.putLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE", timeInMillis)
                }
                isValid = true
            }
        } else {
            customDateBinding?.tvDateRangeError?.visible()
            if (DateUtils.validateDate(customDateBinding?.etEndDate?.text.toString()) != 0) {
                customDateBinding?.tvDateRangeError?.text = getString(R.string.add_reading_re_enter_date_validation_message)
            } else {
                customDateBinding?.tvDateRangeError?.text = getString(R.string.def_end_date_validation_message)
            }
        }
        return isValid
    }

    /**
     * Stores the optional segment position, which also moves the control through the observer, and
     * triggers the tutorial for the new segment.
     */
    open fun selectSegment(position: Int) {
        viewModel().optionalSegmentPosition.value = position
        viewModel().triggerTutorial(true)
    }

    /**
     * Sets up the activity toolbar with an optional title, hides the refresh row, shows Share
     * except for the cardiogram, temperature and oxygen screens, and installs the refresh listener
     * that onDestroyView later replaces.
     */
    protected fun setToolbar(titleRes: Int? = null) {
        val activity: BaseActivity = activityOrNull() as HistoryComponentBaseActivity
        if (titleRes != null) {
            activity.setToolbarTitle(titleRes)
        }
        val toolbar = requireToolbarBinding().toolbar
        activity.setupToolbar(toolbar, true)
        requireToolbarBinding().llRefresh.gone()
        val fragment = (activityOrNull() as HistoryComponentBaseActivity).supportFragmentManager
            .findFragmentById(R.id.content_frame)
        if (fragment !is CardiogramHistoryFragment && fragment !is TemperatureHistoryFragment &&
            fragment !is OxygenHistoryFragment
        ) {
            (activityOrNull() as HistoryComponentBaseActivity).setShareVisible(true)
        } else {
            (activityOrNull() as HistoryComponentBaseActivity).setShareVisible(false)
        }
        requireToolbarBinding().ivRefresh.setOnClickListener {
            // Ignore refresh taps within two seconds of the previous one
            if (SystemClock.elapsedRealtime() - lastRefreshClickTime >= 2000L) {
                lastRefreshClickTime = SystemClock.elapsedRealtime()
                handleAnalytics(16)
                viewModel().setSharing(false)
                // Refresh re-runs the tutorial flow after clearing the sharing flag, as a manual
                // refresh.
                scheduleTutorial(true)
            }
        }
    }

    /**
     * The flag keeps the hint hidden, because later layout changes check it before showing the
     * hint again.
     */
    protected fun hideRangeHint() {
        showRangeHint = false
        rangeHint?.gone()
    }

    private fun resetExpandedState() {
        isToolbarHidden = false
    }

    private fun requireToolbarBinding(): HomeToolbarBinding {
        // Valid only between onAttach and onDetach; it throws outside that window.
        return toolbarBindingRef!!
    }

    private fun goBack() {
        navigateBack()
    }

    /**
     * Extended screens use the day, week, month, year (and, for blood pressure, six months and
     * custom) tab set; the base tab handlers then leave the slider and data loading to the view
     * model.
     */
    open fun hasExtendedTabs(): Boolean {
        return false
    }

    fun bringOverlayToFront() {
        binding?.ivCollapseChart?.bringToFront()
    }

    /**
     * Called in onViewCreated before setupViews and before the saved tab is posted.
     */
    abstract fun initData()

    /**
     * Called by showContentView only when the caller says the content is not ready.
     */
    abstract fun setupContent()

    /**
     * Runs inside the view lifecycle scope when the All tab is chosen on a non-extended screen.
     */
    abstract fun loadAllData()

    /**
     * The returned view is resized by setFullScreenLayout and must have MarginLayoutParams.
     */
    abstract fun getContentView(): View?

    abstract fun onShareClicked()

    open fun onDataRefreshed() {
    }

    /**
     * Called many times per action, so it should return the same view model instance each time.
     */
    abstract fun viewModel(): HistoryViewModel

    /**
     * Last step of onViewCreated, after the tutorial has been scheduled.
     */
    abstract fun onViewReady()

    /**
     * Null means the screen has no optional segments, and setupSegmentView hides their views.
     */
    open fun buildOptionalTabs(): ArrayList<RewardsTab>? {
        return null
    }

    protected fun setHeaderText(resId: Int) {
        titleTextView?.setText(resId)
    }

    /**
     * Receives start and end times in milliseconds from the custom, year, half-year and slider
     * paths.
     */
    abstract fun loadDateRange(startDate: Long, endDate: Long)

    /**
     * Called at the end of onCustomTabSelected, after the slider has been hidden.
     */
    abstract fun onCustomRangeSelected()

    /**
     * Setting false makes the next onTabChanged call run selectTab even when the tab has not
     * changed.
     */
    fun markTabChanged(changed: Boolean) {
        tabChanged = changed
    }

    /**
     * Receives a segment position for taps and a tab id from onTabChanged; implementations call
     * the matching onXxxTabSelected helper.
     */
    abstract fun selectTab(isUserAction: Boolean, tabId: Int)
}
