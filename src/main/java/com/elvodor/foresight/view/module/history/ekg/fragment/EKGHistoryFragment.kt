/*
 * Shows a paged, filterable list of EKG history readings and handles the actions on each row:
 * favorite, delete, share, notes, categories, voice-note playback and tutorial overlays. Changes
 * to the filter spinner, date range or tab reset the filter fields, clear the view model's
 * readings and call fetchReadings with startDate, endDate, the four filter fields and the tab
 * name. The view model's readings-updated LiveData then drives updateRecordList, which pushes
 * getHistoryList into the adapter and uses isRequestPending to gate the next page request.
 * Lifecycle order matters: onAttach sets activity, onCreate creates the view model, and
 * onViewCreated wires the views, adapter and observers in sequence. Playback state (mediaPlayer,
 * isPlaying, selectedIndex) is shared between playVoiceNote, the player callbacks and
 * updatePlaybackUi.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import app.analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.FeatureStore
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.ekg.EKGOverReads
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.constants.AddNotesConstant.AddNotesType
import com.elvodor.foresight.modules.views.history.ekg.models.EKGFilterModel
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment.AddNotesFragment
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGReadingDetailsActivity
import com.elvodor.foresight.view.module.history.DeviceNameDialogFragment
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.module.history.ekg.EKGAnalysisReportActivity
import com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory.SymptomsAndOtherCategoryActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.charts.ForesightBarChartView
import com.elvodor.omronconnect.R
import databinding.FragmentEkgHistoryBinding
import databinding.HistorySwipeBinding
import databinding.LayoutCustomActivityHistoryListViewBinding
import datasync.AnalyticsLogger
import extensions.ResourceUtils
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import filters.EkgFilterProvider
import historyadapter.HistoryListAdapter
import historyviewmodel.BPEKGViewModel
import historyviewmodel.EKGHistoryItem
import java.io.FileInputStream
import java.util.Date
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import report.EkgReportShareHelper
import scrolling.EndlessScrollListener
import utils.AppUtils
import utils.DateUtils

/**
 * Passes itself to HistoryListAdapter as the listener for every adapter interface it implements,
 * so row taps and swipes come back into the overrides below.
 */
class EKGHistoryFragment : HistoryComponentFragment(),
    HistoryListAdapter.OnAddNotesListener,
    HistoryListAdapter.OnVoiceNoteListener,
    HistoryListAdapter.OnCategoryClickListener,
    HistoryListAdapter.OnShareReportListener,
    HistoryListAdapter.OnAnalysisReportListener,
    HistoryListAdapter.OnFavoriteListener,
    HistoryListAdapter.OnDeleteListener,
    HistoryListAdapter.OnBPDeviceIconListener {
    /**
     * Assigned in onCreateView and set back to null in onDestroyView.
     */
    private var layoutBinding: FragmentEkgHistoryBinding? = null

    /**
     * Assigned only by inflateListView and set back to null in onDestroyView.
     */
    private var headerBinding: LayoutCustomActivityHistoryListViewBinding? = null

    /**
     * The !! throws NullPointerException if this is read before onCreateView or after
     * onDestroyView, so only call it while the view exists.
     */
    private val requireLayoutBinding: FragmentEkgHistoryBinding
        get() = layoutBinding!!

    /**
     * Throws NullPointerException until inflateListView has run, and again after onDestroyView.
     */
    private val requireHeaderBinding: LayoutCustomActivityHistoryListViewBinding
        get() = headerBinding!!

    /**
     * Assigned only in onCreate, and only when the tab name is not "BP_EKG". Reading it when it
     * was never assigned throws UninitializedPropertyAccessException. getViewModel and most
     * methods here read it directly.
     */
    lateinit var ekgHistoryViewModel: BPEKGViewModel

    /**
     * Set in onAttach by casting the host context, so a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    private lateinit var activity: BaseActivity

    private var historyAdapter: HistoryListAdapter? = null

    /**
     * Recreated for each new audio path and released on completion, on a new path and in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var isPlaying = false
    /**
     * Adapter position of the row whose voice note is playing; -1 means no row is playing. Both
     * the buffering and error callbacks depend on this value.
     */
    private var selectedIndex = -1
    /**
     * When non-null, updateRecordList scrolls to the row whose blood pressure date equals this
     * timestamp.
     */
    var selectedRecordedAt: Long? = null
    /**
     * When true, onDestroy un-hides the home tab on a HomeActivity host.
     */
    var isHomeTabHidden = false

    /**
     * Set from the total-count observer. A null count is stored as 0, and 0 together with an empty
     * list makes updateRecordList add a placeholder row.
     */
    private var pendingPosition: Int? = null
    /**
     * Stays false until the spinner's first selection callback, so the selection made during setup
     * does not clear the list and refetch.
     */
    var isFilterReady = false

    /**
     * Registered against viewLifecycleOwner, so the callback is removed together with the view.
     */
    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Hides any visible tutorial first, then passes the back press on.
                if (ekgHistoryViewModel.isTutorialShowing()) {
                    ekgHistoryViewModel.hideTutorial()
                }
                // Disables the callback before dispatching back again. Otherwise the re-dispatched
                // press would land in this same callback instead of the default handling. After
                // this, later back presses skip the callback entirely.
                if (isEnabled) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
    }

    private fun loadFilterModels(): ArrayList<EKGFilterModel> {
        // Builds the filter list from the application context rather than the fragment's context.
        return EkgFilterProvider.getFilters(ForesightApplication.getAppContext())
    }

    private fun registerTutorialReceiver() {
        // Listens for the tutorial-finished broadcast; the receiver is unregistered in onDestroy.
        val manager = LocalBroadcastManager.getInstance(requireContext())
        manager.registerReceiver(tutorialReceiver, IntentFilter("HISTORY_TUTORIAL_RECEIVER"))
    }

    /**
     * Must run after resetLayoutVisibility has set isFilterReady to false, so the programmatic
     * setSelection at the end is treated as setup and not as a user choice.
     */
    private fun setupFilterDropdown() {
        // Set up custom adapter
        val adapter = ArrayAdapter<EKGFilterModel>(
            activity,
            R.layout.list_item_ekg_filter,
            loadFilterModels()
        )
        requireLayoutBinding.includeEkgFilter.spinnerFilter.adapter = adapter

        // Set initial state to unselected
        requireLayoutBinding.includeEkgFilter.spinnerFilter.isSelected = false

        // The first call only flips isFilterReady to true. Every later call replaces the whole
        // filter state, clears the list and fetches again from the start.
        requireLayoutBinding.includeEkgFilter.spinnerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if(isFilterReady){
                    // Reset all filters first
                    ekgTypeFilter = null
                    favoriteFilter = null
                    userTypeFilter = null
                    analysisReportFilter = null

                    val selectedItem = parent.selectedItem as EKGFilterModel

                    // Apply new filter based on type
                    when (AppUtils.getFilterType(selectedItem.type)) {
                        "AnalysisReport" -> {
                            AnalyticsTracker.logEvent(
                                "HISTORY_EKG_SCREEN",
                                "HISTORY_EKG_ANALYSIS_REPORT_ACTION"
                            )
                            analysisReportFilter = true
                        }
                        "EKGType" -> ekgTypeFilter = "afib"
                        "UserType" -> userTypeFilter = selectedItem.id == 6
                        "Favorite" -> {
                            AnalyticsTracker.logEvent(
                                "HISTORY_EKG_SCREEN",
                                "HISTORY_EKG_FILTER_ACTION"
                            )
                            favoriteFilter = true
                        }
                    }

                    // Clears the view model, resets the adapter, then fetches with the new filter
                    // values and the current tab as the device name. Without a tab name, nothing
                    // is fetched.
                    ekgHistoryViewModel.clearReadings()
                    handleTabSelection()
                    getTabName()?.let { tab ->
                        ekgHistoryViewModel.fetchReadings(
                            startDate = startDate,
                            endDate = endDate,
                            favorite = favoriteFilter,
                            isCardUser = userTypeFilter,
                            afibType = ekgTypeFilter,
                            analysisReport = analysisReportFilter,
                            deviceName = tab
                        )
                    }
                }
                // Set on every call; it only has an effect on the first one.
                isFilterReady = true
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Select the first filter entry
        requireLayoutBinding.includeEkgFilter.spinnerFilter.setSelection(0, true)

    }

    /**
     * Empties the adapter at once, but the launched block is posted to the main thread. It
     * therefore runs after the caller returns, not inline: it drops cached row views, rebinds from
     * the view model's list, and then clears the readings.
     */
    private fun handleTabSelection() {
        historyAdapter?.clearItems()
        GlobalScope.launch(Dispatchers.Main) {
            requireHeaderBinding.rvHistoryComponent.recycledViewPool.clear()
            ekgHistoryViewModel.getHistoryList().let {
                historyAdapter?.updateItems(it)
            }
            ekgHistoryViewModel.clearReadings()
        }
    }

    /**
     * Performs the same steps as handleTabSelection, except the adapter is also cleared inside the
     * posted block and not before it.
     */
    private fun clearPreviousData() {
        GlobalScope.launch(Dispatchers.Main) {
            historyAdapter?.clearItems()
            requireHeaderBinding.rvHistoryComponent.recycledViewPool.clear()
            ekgHistoryViewModel.getHistoryList().let {
                historyAdapter?.updateItems(it)
            }
            ekgHistoryViewModel.clearReadings()
        }
    }

    /**
     * Any broadcast matching the registered filter ends the tutorial, whatever extras the intent
     * carries.
     */
    private val tutorialReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onTutorialFinished()
        }
    }

    /**
     * Marks the tutorial completed. If the view model exists, it also dismisses the tutorial,
     * marks each tutorial item as shown in TutorialOverlayManager by name, clears the current
     * tutorial, and sets the done flag.
     */
    private fun onTutorialFinished() {
        getViewModel().setTutorialCompleted(true)
        if (this::ekgHistoryViewModel.isInitialized) {
            ekgHistoryViewModel.dismissTutorial(false)
            ekgHistoryViewModel.getTutorialItems().forEach { item ->
                TutorialOverlayManager.markShown(item.name)
            }
            getViewModel().getCurrentTutorial().value = null
            getViewModel().getTutorialDone().value = true
        }
    }

    /**
     * Setup runs only when the tab is not already "BP_EKG". In that case the tab is set to "EKG",
     * a scroll listener is registered for it, and the view model is scoped to this fragment.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val info = getTabName()
        if (info != "BP_EKG") {
            setTabName("EKG")
            getTabName()?.let { EndlessScrollListener(ForesightApplication.getAppContext()).register(it) }
            ekgHistoryViewModel = ViewModelProvider(this).get(BPEKGViewModel::class.java)
            // The options menu is enabled here, but onPrepareOptionsMenu clears it every time.
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Inflated with attachToParent false because the returned root is attached by the fragment
        // manager. The binding is also handed to the base class.
        val binding = FragmentEkgHistoryBinding.inflate(inflater, viewGroup, false)
        layoutBinding = binding
        super.setContentBinding(requireLayoutBinding)
        val root = requireLayoutBinding.root
        return root
    }

    /**
     * Order matters. resetLayoutVisibility must precede setupFilterDropdown to arm isFilterReady,
     * and setupAdapter must precede setupObservers and setTutorialViews, which both use
     * historyAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetLayoutVisibility()
        setupFilterDropdown()
        setToolbarTitleAndCategory()
        setupAdapter()
        setupObservers()
        setupScrollListener()
        registerFileDownloadReceiver()
        registerBackCallback()
        registerTutorialReceiver()
        // Passes the anchor views for tutorial overlays. The row bindings come from the adapter
        // and can be null if it has bound no rows yet.
        activity.setTutorialViews(
            getHistoryBinding()?.layoutCustomDate?.llCustomDate,
            getHistoryBinding()?.viewHistoryTabs,
            historyAdapter?.getEkgItemBinding()?.clEkgItem,
            historyAdapter?.getSwipeItemBinding()?.rlDeleteReading,
            requireLayoutBinding.includeEkgFilter.spinnerFilter,
            getHistoryBinding()?.viewDateRange,
            requireLayoutBinding.viewFilterAnchor
        )
    }

    private var selectedDateTime: Long = 0

    /**
     * Resolves the tutorial item's view resource name to an id. A name that does not resolve
     * yields null and nothing happens, so the tutorial does not advance.
     */
    private fun handleTutorialItem(details: TutorialOverlayDetailsItem) {
        val resName: String = details.viewResourceName
        val viewId = ResourceUtils.getResourceId(requireContext(), "id", resName)
        val vmLocal = ekgHistoryViewModel

        viewId?.let {
            when (it) {
                R.id.spinner_filter -> {
                    // The overlay is shown only when isFilterVisible returns false. Both true and
                    // null skip to the next tutorial item.
                    if (isFilterVisible() == false){
                        showTutorialOverlay(
                            details = details,
                            filter = requireLayoutBinding.includeEkgFilter.spinnerFilter,
                            shouldCloseFilter = false,
                            retryAction = StandardRetryAction(details, this)
                        )
                    }
                    else {
                        vmLocal.showNextTutorial()
                    }
                }

                R.id.ll_ekg_button_container -> {
                    val anchorView = requireHeaderBinding.rvHistoryComponent
                    // Waits for the next pre-draw so the RecyclerView has laid out its rows before
                    // the runnable looks for the row's button container.
                    anchorView.doOnPreDraw {
                        ButtonContainerTutorialRunnable(
                            recyclerView = anchorView,
                            fragment = this@EKGHistoryFragment,
                            details = details
                        ).run()
                    }
                }

                R.id.ib_share_report -> {
                    val anchorView = requireHeaderBinding.rvHistoryComponent
                    // Defers until pre-draw for the same reason, so the share button on a laid-out
                    // row exists.
                    anchorView.doOnPreDraw {
                        ShareButtonTutorialRunnable(
                            recyclerView = anchorView,
                            fragment = this@EKGHistoryFragment,
                            details = details
                        ).run()
                    }
                }

                R.id.rl_delete_reading -> {
                    val recycler = requireHeaderBinding.rvHistoryComponent
                    // Deferred until pre-draw so a swipe row is laid out before the
                    // delete-tutorial runnable runs.
                    recycler.doOnPreDraw {
                        SwipeDeleteTutorialRunnable(
                            recyclerView = recycler,
                            fragment = this@EKGHistoryFragment,
                            details = details
                        ).run()
                    }
                }

                else -> {
                    // Ids with no overlay of their own are skipped by advancing straight to the
                    // next tutorial item.
                    vmLocal.showNextTutorial()
                }
            }
        }
    }

    /**
     * Restores the default layout: the list and filter are shown, the container and divider are
     * hidden, and the filter is inactive and unarmed.
     */
    private fun resetLayoutVisibility() {
        requireLayoutBinding.rlContainer.gone()
        requireLayoutBinding.includeEkgFilter.layoutEkgFilter.visible()
        requireLayoutBinding.flHistoryComponentListView.visible()
        getViewModel().setListVisible(true)
        requireHeaderBinding.viewDivider.gone()
        setFilterActive(false)
        isFilterReady = false
    }

    /**
     * Expression body; both branches attach a listener and the function returns Unit.
     */
    private fun setupScrollListener() =
        if (getTabName()?.contains("EKG") == true) {
            val recyclerView = requireHeaderBinding.rvHistoryComponent
            // The layout manager is read now, so it must already be set on the RecyclerView when
            // this runs.
            val layoutManager = requireHeaderBinding.rvHistoryComponent.layoutManager
            recyclerView.addOnScrollListener(
                EkgScrollListener(this, layoutManager)
            )
        } else {
            requireHeaderBinding.rvHistoryComponent.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        rv: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(rv, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // isTablet returning false or null both count as phone. On phones,
                            // each time scrolling stops, the current tutorial is dismissed and the
                            // next one is shown.
                            if (activity.isTablet() != true) {
                                ekgHistoryViewModel.dismissTutorial()
                                ekgHistoryViewModel.showNextTutorial()
                            }
                        }
                    }
                }
            )
        }

    /**
     * Start of the date window in milliseconds; null means no lower bound is passed to
     * fetchReadings.
     */
    private var startDate: Long? = null

    private var endDate: Long? = null

    /**
     * Each of the four filters is sent as-is to fetchReadings, and null means that filter is not
     * applied.
     */
    private var ekgTypeFilter: String? = null

    private var favoriteFilter: Boolean? = null

    private var userTypeFilter: Boolean? = null

    private var analysisReportFilter: Boolean? = null

    /**
     * The feature flags are read once here, so the adapter does not see later changes to them
     * until it is rebuilt.
     */
    override fun setupAdapter() {
        val userDataManager = UserDataManager
        val isAFibTriaxo = userDataManager.isAFibTriaxo()
        val isAfMaxim = userDataManager.isAfMaxim()
        val isVfibTachy = FeatureStore.isVfibTachy()
        val recyclerView = requireHeaderBinding.rvHistoryComponent
        // Initialize the history adapter with current EKG recordings list

        val ekgHistoryComponentSelectionList = ekgHistoryViewModel.getHistoryList()

        historyAdapter = HistoryListAdapter(
            activity,
            ekgHistoryComponentSelectionList,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            selectedIndex,
            isPlaying,
            isAFibTriaxo,
            isAfMaxim,
            isVfibTachy,
            this,
            { swipeBinding -> updateDeleteReadingView(swipeBinding) }
        )
        // Device settings are applied again on every readings update in onRecordsUpdated.
        historyAdapter?.setDeviceSettings(ekgHistoryViewModel.getDeviceSettings())
        // Disable item animations
        requireHeaderBinding.rvHistoryComponent.itemAnimator =
            null
        // Must come before the adapter is attached: RecyclerView.Adapter throws
        // IllegalStateException if stable ids change once observers are registered.
        historyAdapter?.setHasStableIds(true)
        recyclerView.adapter = historyAdapter
        setupRecordClickListener()
    }

    /**
     * Inflated with attachToParent false and then added by hand into the frame layout. The list's
     * header row is hidden.
     */
    override fun inflateListView() {
        headerBinding =
            LayoutCustomActivityHistoryListViewBinding.inflate(
                layoutInflater,
                requireLayoutBinding.flHistoryComponentListView,
                false
            )
        requireLayoutBinding.flHistoryComponentListView.addView(requireHeaderBinding.root)
        requireHeaderBinding.llHistoryComponentListHeader.gone()
    }

    override fun getViewModel(): BPEKGViewModel {
        return ekgHistoryViewModel
    }

    /**
     * This screen has no graph.
     */
    override fun getGraphView(): View? {
        return null
    }

    private fun setToolbarTitleAndCategory() {
        setupToolbar()
    }

    override fun onDietCategoryClick() {
        // Uses category code 105, the same code logCategoryEvent logs as the diet action.
        openCategory(105)
    }

    private fun setupToolbar() {
        val tab = getString(R.string.def_ekg)
        // Builds a title of the form "<history title> - <EKG label>" from string resources.
        val title = getString(R.string.menu_history_title) + " - " + tab
        setupHistoryToolbar()
        val baseActivity = activity
        baseActivity.setToolbarTitleText(title)
    }

    override fun onFavoriteClick(historyId: Long, isFavorite: Boolean) {
        // The progress indicator stays up until the view model invokes the completion lambda.
        getBaseActivity().showProgress()
        //set Analytics Event
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "HISTORY_EKG_FAVORITE_YES_ACTION"
        )
        ekgHistoryViewModel.updateFavorite(historyId, isFavorite) {
            getBaseActivity().hideProgress()
        }
    }

    /**
     * Re-applies device settings and rebuilds the list. After the next pre-draw it re-subscribes
     * the tutorial-state observer, removing the old one first so repeated updates do not stack
     * observers.
     */
    private fun onRecordsUpdated(fragment: EKGHistoryFragment, records: Boolean?) {
        historyAdapter?.setDeviceSettings(fragment.getViewModel().getDeviceSettings())
        fragment.updateRecordList()
        fragment.requireHeaderBinding.rvHistoryComponent.doOnPreDraw {
            fragment.getViewModel().getTutorialState().removeObservers(fragment.viewLifecycleOwner)
            fragment.getViewModel().getTutorialState().observe(fragment.viewLifecycleOwner, ReadingStateObserver(fragment))
        }
    }

    /**
     * Stores the total count as pendingPosition, with null mapped to 0 for updateRecordList's
     * empty-list check.
     */
    private fun onPositionChanged(vm: BPEKGViewModel, fragment: EKGHistoryFragment, position: Int?) {
        // Store the pending position
        if (position != null) {
            fragment.pendingPosition = position
        } else {
            fragment.pendingPosition = 0
        }
    }

    /**
     * True while a page request is outstanding or when no further pages are expected;
     * requestReadings does nothing while it is set.
     */
    private var isRequestPending = false

    /**
     * Set after each update: true when the last fetch returned fewer than ten readings.
     */
    private var hasFewerThanTenReadings = false

    /**
     * Fetches the next page with the current date window and filters. The flag is set before
     * fetching and cleared only by updateRecordList or getReadings.
     */
    private fun requestReadings() {
        // Only initiate new reading request if previous request completed
        if (!isRequestPending) {
            isRequestPending = true
            val tab = getTabName()

            tab?.let { type ->
                ekgHistoryViewModel.fetchReadings(
                    startDate = startDate,
                    endDate = endDate,
                    favorite = favoriteFilter,      // Pass favorite filter
                    isCardUser = userTypeFilter,    // Pass user type filter
                    afibType = ekgTypeFilter,       // Pass EKG type filter
                    analysisReport = analysisReportFilter, // Pass analysis report filter
                    deviceName = type
                )
            }
        }
    }

    /**
     * For EKG tabs, each result either re-arms paging or stops it. Example: a fetched count of 10
     * clears isRequestPending so scrolling can request more, while a count of 4 or 0 on a
     * non-empty list leaves it set, ending paging.
     */
    private fun updateRecordList() {
        if (getTabName()?.contains("EKG") == true) {
            // With no readings and a total of 0, a placeholder item built from an empty
            // EKGRecording is added so the list has a row to show.
            if (ekgHistoryViewModel.getHistoryList().isEmpty() && pendingPosition == 0) {
                ekgHistoryViewModel.getHistoryList().add(
                    EKGHistoryItem(
                        EKGRecording(),
                        ekgHistoryViewModel.isAFibTriaxoEnabled(),
                        ekgHistoryViewModel.isAfMaximEnabled(),
                        ekgHistoryViewModel.isVfibTachyEnabled()
                    )
                )
                isRequestPending = false
            } else if (ekgHistoryViewModel.getFetchedCount() != 0 && ekgHistoryViewModel.getFetchedCount() >= 10) {
                isRequestPending = false
            } else {
                isRequestPending = true
            }
            hasFewerThanTenReadings = ekgHistoryViewModel.getFetchedCount() < 10
        } else {
            // Non-EKG tabs only add the placeholder row and never touch the paging flag.
            if(ekgHistoryViewModel.getHistoryList().isEmpty())
                ekgHistoryViewModel.getHistoryList().add(
                    EKGHistoryItem(
                        EKGRecording(),
                        ekgHistoryViewModel.isAFibTriaxoEnabled(),
                        ekgHistoryViewModel.isAfMaximEnabled(),
                        ekgHistoryViewModel.isVfibTachyEnabled()
                    )
                )
        }

        // Cached row views are dropped before rebinding so recycled rows cannot show stale
        // bindings.
        requireHeaderBinding.rvHistoryComponent.recycledViewPool.clear()
        ekgHistoryViewModel.getHistoryList().let {
            historyAdapter?.updateItems(it)
        }

        selectedRecordedAt?.let { recordedAt: Long ->
            // Find position of the selected reading
            val position = getViewModel().getHistoryList().indexOfFirst { it.getBloodPressure()?.date == recordedAt }.takeIf { it >= 0 } ?: run {
                requireHeaderBinding.rvHistoryComponent.scrollToPosition(ekgHistoryViewModel.getHistoryList().size -1)
                return
            }
            requireHeaderBinding.rvHistoryComponent.layoutManager?.scrollToPosition(position)
        }
    }

    private fun setupRecordClickListener() {
        // Opens the reading details with request code 2, which onActivityResultReceived handles by
        // reading back an EKG UUID.
        historyAdapter?.setOnRecordClickListener { record ->
            val baseActivity = requireBaseActivity()
            val launcher = getActivityLauncher()
            val intent = Intent(baseActivity, EKGReadingDetailsActivity::class.java)
            intent.putExtra("requestCode", 2)
            intent.putExtra(
                "EXTRA_EKG_RECORDED_AT",
                record.recordedAt
            )
            launcher.launch(intent)
        }
    }

    private fun updateDeleteReadingView(swipeBinding: HistorySwipeBinding?) {
        // Called by the adapter with the swipe row's binding; a null binding passes a null delete
        // view to the base class.
        super.setDeleteReadingView(swipeBinding?.rlDeleteReading)
    }

    /**
     * Maps category codes to analytics events: 101 symptoms, 102 activities, 105 diet, and any
     * other value to "other".
     */
    private fun logCategoryEvent(category: Int) {
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            when (category) {
                101 -> "HISTORY_EKG_SYMPTOMS_ACTION"
                102 -> "HISTORY_EKG_ACTIVITIES_ACTION"
                105 -> "HISTORY_EKG_DIET_ACTION"
                else -> "HISTORY_EKG_OTHER_ACTION"
            }
        )
    }

    override fun onCategoryClick(recordedAt: Long, category: Int) {
        logCategoryEvent(category)
        val baseActivity = requireBaseActivity()
        val launcher = getActivityLauncher()
        val intent = Intent(baseActivity, SymptomsAndOtherCategoryActivity::class.java)
        // Request code 100 routes the result to the recordedAt branch of onActivityResultReceived.
        intent.putExtra("requestCode", 100)
        SymptomsCategoryExtras(recordedAt, category).invoke(intent)
        launcher.launch(intent)
    }

    override fun onShareReport(ekgRecording: EKGRecording) {
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "EKG_REPORT_PREVIEW_SHARE_ACTION"
        )
        // A new share helper is created for each share, using the host activity.
        EkgReportShareHelper().shareReport(getBaseActivity(), ekgRecording)
    }

    override fun onShareAnalysisReport(overReads: List<EKGOverReads>) {
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "EKG_ANALYSIS_REPORT_SHARE_ACTION"
        )
        val baseActivity = requireBaseActivity()
        // onBeforeNavigate is called on the host before the report activity starts.
        baseActivity.onBeforeNavigate()
        val intent = Intent(baseActivity, EKGAnalysisReportActivity::class.java)
        AnalysisReportExtras(overReads).invoke(intent)
        baseActivity.startActivity(intent, null)
    }

    override fun onDeleteClick(readingId: Long, deleteAPIId: Int, isOffline: Boolean, score: Long?) {
        // The progress shown here is left for the delete action object to hide; that object
        // receives an empty list, the offline flag, the score and the API id.
        getBaseActivity().showProgress()
        //add analytics
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "HISTORY_EKG_DELETE_RECORD_ACTION"
        )
        getViewModel().deleteReading(readingId, EkgRecordSelectionAction(ArrayList(), isOffline, score, deleteAPIId, this))
    }

    override fun onPlayVoiceNote(shouldPlay: Boolean, path: String?, path2: String?, position: Int) {
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "HISTORY_EKG_PLAY_VOICE_NOTE_ACTION"
        )
        playVoiceNote(shouldPlay, path, path2, position)
    }

    /**
     * A path equal to the stored audio path toggles pause and resume on the existing player. Any
     * other path is treated as new audio and either starts playback or stops it, depending on
     * shouldPlay.
     */
    private fun playVoiceNote(shouldPlay: Boolean, path: String?, path2: String?, position: Int) {
        val isEqual = path == getViewModel().getAudioPath()

        if (isEqual) {
            // With no player, for example after completion released it, tapping the same path does
            // nothing, because completion also clears the stored path.
            mediaPlayer?.let { player ->
                when {
                    player.isPlaying -> {
                        // On pause, the position and row index are saved in the view model so
                        // resume can seek back and re-highlight the same row.
                        getViewModel().setAudioPosition(player.currentPosition)
                        player.pause()
                        isPlaying = false
                        getViewModel().setAudioIndex(selectedIndex)
                        selectedIndex = -1
                    }
                    else -> {
                        player.seekTo(getViewModel().getAudioPosition())
                        player.start()
                        isPlaying = true
                        selectedIndex = getViewModel().getAudioIndex()
                    }
                }
            }
        } else {
            // New audio
            getViewModel().setAudioPath(path)

            if (shouldPlay) {
                selectedIndex = position

                // Stop previous
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null

                mediaPlayer = MediaPlayer()

                // A local file path takes priority over path2. A file that cannot be opened is
                // only logged, and prepareAsync is still called below.
                if (!path.isNullOrEmpty()) {
                    try {
                        val fis = FileInputStream(path)
                        mediaPlayer?.setDataSource(fis.fd)
                        fis.close()
                    } catch (e: Exception) {
                        Logger.getLogger(this::class.java.simpleName)
                            .log(Level.INFO, "ParseException", e)
                    }
                } else if (!path2.isNullOrEmpty()) {
                    mediaPlayer?.setDataSource(path2)
                } else {
                    // With neither path set, this returns before listeners are attached, leaving a
                    // new, unprepared player in place.
                    return
                }

                // Audio attributes
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()

                mediaPlayer?.setAudioAttributes(audioAttributes)

                try {
                    // Preparation is asynchronous and playback starts in the prepared listener. A
                    // synchronous failure resets the row state and refreshes the list.
                    mediaPlayer?.prepareAsync()
                }catch (e:Exception){
                    isPlaying = false
                    selectedIndex = -1
                    updatePlaybackUi()
                    Logger.getLogger(this::class.java.simpleName)
                        .log(Level.INFO, "ParseException", e)
                }

            } else {
                // Stop
                selectedIndex = -1
                mediaPlayer?.pause()
                isPlaying = false
            }
        }

        // Listeners are set again on every call, replacing the previous ones. Returning false lets
        // MediaPlayer go on to call the completion listener as well.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            isPlaying = false
            selectedIndex = -1
            updatePlaybackUi()
            false
        }

        // Completion releases the player and clears the stored path, so the next tap on the same
        // row is handled as new audio.
        mediaPlayer?.setOnCompletionListener { _ ->
            isPlaying = false
            selectedIndex = -1

            mediaPlayer?.release()
            mediaPlayer = null
            getViewModel().setAudioPath(null)

            updatePlaybackUi()
        }

        // While a row is selected, every buffering update marks playback on, refreshes the list
        // and calls start.
        mediaPlayer?.setOnBufferingUpdateListener { mp, _ ->
            if (selectedIndex != -1) {
                isPlaying = true
                updatePlaybackUi()
                mp.start()
            }
        }

        mediaPlayer?.setOnPreparedListener { mp ->
            mp.start()
            isPlaying = true
            updatePlaybackUi()
        }

        updatePlaybackUi()
    }

    /**
     * Sends the playing row and flag to the adapter, then rebinds every row so the play and pause
     * icons match.
     */
    private fun updatePlaybackUi() {
        // UI update
        historyAdapter?.setPlayingPosition(selectedIndex)
        historyAdapter?.setPlaying(isPlaying)

        // Refresh RecyclerView
        requireHeaderBinding.rvHistoryComponent.recycledViewPool.clear()
        historyAdapter?.updateItems(ekgHistoryViewModel.getHistoryList())
    }

    override fun onAddNotes(ekgRecording: EKGRecording, associatedBPValue: BloodPressure?) {
        // The analytics screen name is "HISTORY_EKG_SCREEN" only for the "EKG" tab; every other
        // tab logs under the BP+EKG screen.
        if(getTabName() == "EKG"){
            //add analytics
            AnalyticsTracker.logEvent(
                "HISTORY_EKG_SCREEN",
                "HISTORY_EKG_NOTE_ACTION"
            )
        }else{
            //add analytics
            AnalyticsTracker.logEvent(
                "HISTORY_BP+EKG_SCREEN",
                "HISTORY_EKG_NOTE_ACTION"
            )
        }
        // A reading with an associated blood pressure opens the combined note dialog, which can
        // update the EKG recording or the blood pressure. Without one, the plain EKG notes
        // fragment opens instead.
        associatedBPValue?.let { bpValue ->
            NoteDialogFragment.newInstance(
                ekgRecording,
                bpValue,
                object : NoteDialogFragment.OnNoteUpdateListener {
                    override fun onEkgRecordingUpdated(updatedRecording: EKGRecording) {
                        getBaseActivity().showProgress()
                        getViewModel().updateEkgRecording(updatedRecording, EkgRecordingUpdateAction(this@EKGHistoryFragment, updatedRecording))
                    }

                    override fun onBloodPressureUpdated(associatedBPValue: BloodPressure) {
                        getBaseActivity().showProgress()
                        getViewModel().updateBloodPressure(associatedBPValue, RecordingRemoveAction(this@EKGHistoryFragment, ekgRecording))
                    }

                }
            ).show(
                activity.supportFragmentManager,
                "NOTE_DIALOG_FRAGMENT"
            )
        } ?: AddNotesFragment.newInstance(
            object : AddNotesFragment.OnAddNotesListener {
                override fun onNotesAdded(notes: String?) {
                    ekgHistoryViewModel.refreshReadings()
                    // A null note only refreshes readings. Otherwise the note is written onto the
                    // recording object, its row is updated, and the recording is saved.
                    notes?.let { newNote ->
                        ekgRecording.notes = newNote
                        historyAdapter?.updateRecording(ekgRecording)
                        // Save the updated recording
                        getViewModel().updateEkgRecording(ekgRecording, AddNoteAnalyticsAction(this@EKGHistoryFragment))
                    }
                }
            },
            ekgRecording.notes,
            AddNotesType.ADD_NOTES_TYPE_EKG
        ).show(activity.supportFragmentManager, "")
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every item, so this screen shows no options menu.
        menu.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }

    override fun onResume() {
        super.onResume()
        val baseActivity = requireBaseActivity()
        // Locks the orientation on each resume unless it is already locked.
        if(!baseActivity.isOrientationLocked()){
            baseActivity.lockOrientation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bindings are released with the view; requireLayoutBinding and requireHeaderBinding throw
        // until the next onCreateView and inflateListView.
        layoutBinding = null
        headerBinding = null
    }

    override fun setupObservers() {
        super.setupObservers()
        val viewModel = ekgHistoryViewModel
        // Update view model with current tab name
        getTabName()?.let { viewModel.setSelectedTabName(it) }
        // Clear previous observers
        viewModel.getReadingsUpdated().removeObservers(viewLifecycleOwner)
        // Clear history adapter data
        historyAdapter?.clearItems()

        viewModel.getReadingsUpdated().observe(viewLifecycleOwner, Observer { records ->
            onRecordsUpdated(this, records)
        })

        viewModel.getTotalCount().observe(viewLifecycleOwner, Observer { position ->
            onPositionChanged(viewModel, this, position)
        })

        // Format and display start date
        val startValue = viewModel.getStartDateMillis().value as Long?
        if (startValue != null) {
            // Each date field is filled only when the view model already holds that date.
            requireLayoutBinding.layoutDateRange.etStartDate.setText(
                DateUtils.formatDate(
                    DateUtils.getDisplayDateFormat(),
                    startValue
                )
            )
        }

        // Format and display end date
        val endValue = viewModel.getEndDateMillis().value as Long?
        if (endValue != null) {
            requireLayoutBinding.layoutDateRange.etEndDate.setText(
                DateUtils.formatDate(
                    DateUtils.getDisplayDateFormat(),
                    endValue
                )
            )
        }

        viewModel.getLoading().observe(viewLifecycleOwner, Observer {
            // The progress bar is shown only while loading and while the list container is
            // visible.
            if (viewModel.getLoading().value == true && requireLayoutBinding.flHistoryComponentListView.visibility == View.VISIBLE) {
                requireLayoutBinding.pbIndicator.visible()
            } else {
                requireLayoutBinding.pbIndicator.gone()
            }
        })

        // Each tutorial item the view model emits is routed to handleTutorialItem.
        ekgHistoryViewModel.getTutorialItem().observe(viewLifecycleOwner) { tutorialData ->
            handleTutorialItem(tutorialData)
        }

    }

    override fun onDateRangeChanged() {
        // Custom range uses the selected dates
        when (getViewModel().getDateRangeType()) {
            // Range type 1 uses the view model's chosen dates, widened to the start and end of
            // their days. Every other type sends no date bounds.
            1 -> {
                // Set dates from view model values
                startDate =
                    DateUtils.getStartOfDay(
                        (getViewModel().getStartDate().value as Date)
                    )
                endDate =
                    DateUtils.getEndOfDay(
                        (getViewModel().getEndDate().value as Date)
                    )
            }
            else -> {
                // No date limits
                startDate = null
                endDate = null
            }
        }
        // Clears the readings and fetches from the first page with the new bounds and the current
        // filters.
        ekgHistoryViewModel.clearReadings()
        // Request reading data with current filter settings 
        getTabName()?.let{
            ekgHistoryViewModel.fetchReadings(
            startDate = startDate,
            endDate = endDate,
            favorite = favoriteFilter,
            isCardUser = userTypeFilter,
            afibType = ekgTypeFilter,
            analysisReport = analysisReportFilter,
            deviceName = it
            )
        }
    }

    override fun onTabSelected(isUserAction: Boolean, position: Int) {
        if (isUserAction) {
            // A user tap on the tab that is already selected does nothing. Programmatic selection
            // always goes on.
            val value = ekgHistoryViewModel.getSelectedTab().value as Int?
            if (value != null && value == position) {
                return
            }
        }
        // Positions 1 and 2 clear the old data before showing their range, while 0 does not. Any
        // other position selects range 4 and leaves the filter layout's visibility unchanged; for
        // example, position 3 maps to range 4.
        when (position) {
            0 -> {
                getViewModel().setSelectedRange(0)
                requireLayoutBinding.includeEkgFilter.layoutEkgFilter.visible()
                showAllReadings(isUserAction)
            }
            1 -> {
                getViewModel().setSelectedRange(1)
                clearPreviousData()
                requireLayoutBinding.includeEkgFilter.layoutEkgFilter.visible()
                showCustomRange(isUserAction)
                handleTabSelection()
            }
            2 -> {
                getViewModel().setSelectedRange(2)
                clearPreviousData()
                requireLayoutBinding.includeEkgFilter.layoutEkgFilter.visible()
                showRangeSelection(isUserAction)
                handleTabSelection()
            }
            else -> {
                getViewModel().setSelectedRange(4)
                showDefaultRange(isUserAction)
                handleTabSelection()
            }
        }
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with code 2 come from reading details and carry a UUID, and code 100 comes from
        // the category screen; every other code is ignored.
        if (requestCode != 2) {
            if (requestCode == 100) {
                // getLongExtra returns 0L when the extra is absent, so recordedAt is null only
                // when data is null.
                val recordedAt = data?.getLongExtra("EXTRA_EKG_RECORDED_AT", 0L)
                if (recordedAt != null) {
                    val recording = ekgHistoryViewModel.getRecordingByRecordedAt(recordedAt)
                    if (recording != null) {
                        historyAdapter?.updateRecording(recording)
                        ekgHistoryViewModel.refreshReadings()
                        // Only when the recording is found does it update the row, refresh the
                        // readings and send the analytics call.
                        AnalyticsLogger.send("POST", listOf("EKG"))
                    }
                }
            }
        } else {
            val uuid = data?.getStringExtra("EXTRA_EKG_UUID")
            if (uuid != null) {
                showRecordingByUuid(uuid)
            }
        }
    }

    override fun getReadings(startDate: Long, endDate : Long) {
        // A zero start or end is treated as no selection and nothing is fetched.
        if(startDate==0L || endDate == 0L) return
        this.startDate= DateUtils.getStartOfDayMillis(startDate)
        this.endDate = DateUtils.getEndOfDayMillis(endDate)
        // Paging is re-armed so the requestReadings call below is not skipped by an earlier
        // pending request.
        isRequestPending = false
        clearPreviousData()
        // Each Main launch posts one step, so the nesting queues requestReadings behind the block
        // already posted by clearPreviousData, which means the readings are cleared before the
        // fetch starts.
        GlobalScope.launch(Dispatchers.Main) {
            GlobalScope.launch(Dispatchers.Main) {
                requestReadings()
            }
        }
    }

    override fun clearChart() {
        // Clears the bar chart if the layout contains one; otherwise nothing happens.
        view?.findViewById<ForesightBarChartView>(R.id.fbcv_history_component)?.let { chart ->
            chart.clear()
        }
    }

    override fun loadCustomDates() {
        // Reads the custom range from the EKG-specific preference keys.
        loadCustomDateRange("PREF_EKG_CUSTOM_START_DATE", "PREF_EKG_CUSTOM_END_DATE")
    }

    override fun onBPDeviceIconClick(bpValue: BloodPressure) {
        //add analytics
        AnalyticsTracker.logEvent(
            "HISTORY_EKG_SCREEN",
            "HISTORY_BP_DEVICE_ICON_TAP_ACTION"
        )
        val deviceId = bpValue.deviceLocalName
        val userNumber = bpValue.userNumberInDevice
        // Get device name from view model
        val devicename = ekgHistoryViewModel.getDeviceName(deviceId)
        DeviceNameDialogFragment.newInstance(
            deviceId,
            userNumber,
            devicename
        ).show(
            activity.supportFragmentManager,
            "BP_EKG"
        )
    }
    /**
     * Nullable so that unregisterFileDownloadReceiver can drop it after unregistering.
     */
    private var fileDownloadReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra holds a UUID despite the variable name; a broadcast without it is ignored.
            val ekgRecordedAt = intent.getStringExtra("EXTRA_EKG_UUID")
            ekgRecordedAt?.let { showRecordingByUuid(it) }
        }
    }

    /**
     * Refreshes only the matching row; an unknown UUID leaves the list unchanged.
     */
    private fun showRecordingByUuid(ekgRecordedAt: String) {
        ekgHistoryViewModel.getRecordingByUuid(ekgRecordedAt)
            ?.let { historyAdapter?.updateRecording(it) }
    }

    private fun registerFileDownloadReceiver() {
        fileDownloadReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                receiver, IntentFilter("EKG_FILE_DOWNLOAD_COMPLETED_ACTION")
            )
        }
    }

    private fun unregisterFileDownloadReceiver() {
        fileDownloadReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        // Set to null after unregistering, so a second call skips the unregister.
        fileDownloadReceiver = null
    }

    /**
     * Unregisters the download receiver before super.onDestroy, while requireContext still has an
     * attached context.
     */
    override fun onDestroy() {
        unregisterFileDownloadReceiver()
        super.onDestroy()
        // Releases the player so audio stops when the fragment is destroyed.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        if (isHomeTabHidden && activity is HomeActivity) {
            (getHostActivity() as HomeActivity).setHomeTabHidden(false)
        }
        // Pairs with registerTutorialReceiver in onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tutorialReceiver)
    }

    companion object

}
