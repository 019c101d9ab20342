/*
 * Runs the home dashboard: a row of tiles backed by filteredDashboardItemList, and below it a
 * container that shows either the selected tile's screen or a disabled message. Which of the two
 * is shown depends on a flag in DashboardViewModel. Selections come from the adapter, from
 * overview actions and from broadcast-driven resumes, and all of them go to onTileSelected.
 * onTileSelected stores the position on HomeActivity and passes the tile id to one of the
 * handle...Item methods, which swap a fragment in through HomeActivity.replaceFragment. Two local
 * broadcast receivers set flags that onResume and updateTilesIfChanged act on later, and two
 * view-model LiveData values drive tutorial overlays. The adapter holds the same list instance, so
 * every update changes that list in place and then notifies the adapter.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import dashboard.model.DashboardItem
import app.core.main.common.prefs.ScreenPreferences
import app.options.MenuOptionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.icons.TileIcons
import com.elvodor.foresight.global.utils.scroll.CenterSmoothScroller
import com.elvodor.foresight.global.utils.showAlert
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityFragment
import com.elvodor.foresight.modules.views.home.dashboard.activity.extended.ExtendedActivityFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureTabFragment
import com.elvodor.foresight.modules.views.home.dashboard.belrefen.BelreFenFragment
import com.elvodor.foresight.modules.views.home.dashboard.ekg.BaseEKGFragment
import com.elvodor.foresight.modules.views.home.dashboard.ekg.BloodPressureEKGFragment
import com.elvodor.foresight.modules.views.home.dashboard.ekg.EKGFragment
import com.elvodor.foresight.modules.views.home.dashboard.muscleandfat.MuscleAndFatFragment
import com.elvodor.foresight.modules.views.home.dashboard.overview.OverviewFragment
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenFragment
import com.elvodor.foresight.modules.views.home.dashboard.sleep.SleepFragment
import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.ExtendedWeightDashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightDashboardFragment
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_dashboard.*
import kotlinx.android.synthetic.main.fragment_dashboard.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardFragment : BaseFragment(), DashboardTileAdapter.OnTileSelectionListener,
    OverviewFragment.ActionListener, OverviewFragment.SettingsListener,
    BelreFenFragment.ActionListener, BelreFenFragment.ResultListener {

    /**
     * Built in onAttach around filteredDashboardItemList itself, so it shows whatever that list
     * holds after the next notifyDataSetChanged.
     */
    internal lateinit var dashboardTilesAdapter: DashboardTileAdapter
    /**
     * Scoped to this fragment through ViewModelProvider(this) in onCreateView; it is not shared
     * with HomeActivity or with sibling fragments.
     */
    private lateinit var dashboardViewModel: DashboardViewModel
    /**
     * The inflated root, kept so helpers can reach rv_tiles, tv_disabled_text and the two layouts
     * through it. While it is null those helpers do nothing.
     */
    private var fragmentView: View? = null

    /**
     * True while the tiles and the toolbar are hidden
     */
    var isFullScreenMode = false
    /**
     * Set by tileRefreshReceiver when a refresh broadcast carries neither EKG extra. onResume
     * clears it and runs resetToDashboard once.
     */
    private var needsStateReset = false
    /**
     * Last position onTileSelected acted on. null before the first selection, and -1 after
     * resetToDashboard, so that the next selection of any position runs again.
     */
    private var selectedItemPosition: Int? = null
    /**
     * Makes refreshActiveFragment run only on the first onResume of this instance.
     */
    private var initialized = false
    /**
     * Set from the EKG result-screen broadcast. onResume reads it together with pendingTileType,
     * then clears both.
     */
    private var isFromEkgResultScreen = false
    /**
     * Tile id (not position) that a pending EKG broadcast asks onResume to select. 0 means none
     * pending.
     */
    private var pendingTileType = 0
    /**
     * Tag of the last fragment a handler placed in R.id.fl_container. onHiddenChanged looks the
     * fragment up by this tag when the dashboard becomes visible again.
     */
    var currentFragmentTag: String? = null
        private set
    /**
     * Set from the EKG connected-screen broadcast. When the tile is present, onResume opens the
     * BP-EKG screen for the pending tile directly.
     */
    private var isFromEkgConnectedScreen = false
    /**
     * Assigned only when the host context implements DashboardRefreshListener, so callers must
     * check isInitialized first, as onStart does.
     */
    private lateinit var dashboardListener: DashboardRefreshListener
    /**
     * Shared with the adapter. Always use clear/addAll/sort on it rather than assigning a new
     * list, or the adapter would keep showing the old one.
     */
    internal var filteredDashboardItemList = ArrayList<DashboardItem>()

    /**
     * Each lazy fragment is built on first use and then reused by its handler, so switching tiles
     * back and forth shows the same instance each time.
     */
    private val extendedActivityFragment: ExtendedActivityFragment by lazy { ExtendedActivityFragment() }
    private val activityFragment: ActivityFragment by lazy { ActivityFragment() }
    private val bloodPressureFragment: BloodPressureFragment by lazy { BloodPressureFragment.newInstance() }
    private val bloodPressureTabFragment: BloodPressureTabFragment by lazy { BloodPressureTabFragment() }
    private val bloodPressureEKGFragment: BloodPressureEKGFragment by lazy { BloodPressureEKGFragment.newInstance() }
    private val ekgFragment: EKGFragment by lazy { EKGFragment.create() }
    private val muscleAndFatFragment: MuscleAndFatFragment by lazy { MuscleAndFatFragment() }
    private val overviewFragment: OverviewFragment by lazy { OverviewFragment() }
    private val sleepFragment: SleepFragment by lazy { SleepFragment() }
    private val extendedWeightDashboardFragment: ExtendedWeightDashboardFragment by lazy { ExtendedWeightDashboardFragment() }
    private val weightDashboardFragment: WeightDashboardFragment by lazy { WeightDashboardFragment() }
    private val belreFenFragment: BelreFenFragment by lazy { BelreFenFragment() }
    private val temperatureFragment: TemperatureFragment by lazy { TemperatureFragment() }
    private val oxygenFragment: OxygenFragment by lazy { OxygenFragment() }

    /**
     * Handles DASHBOARD_TILE_REFRESH_RECEIVER broadcasts. Nothing is acted on here; flags are only
     * stored for onResume to use. The result-screen extra is checked first, so it wins when a
     * broadcast carries both extras.
     */
    private var tileRefreshReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("EXTRA_IS_EKG_RESULT_SCREEN")) {
                // Defaults to 0 when the extra is absent, which onResume treats as no pending
                // tile.
                pendingTileType = intent.getIntExtra("EXTRA_DASHBOARD_TILE", 0)
                isFromEkgResultScreen = intent.getBooleanExtra("EXTRA_IS_EKG_RESULT_SCREEN", false)
            } else if (intent.hasExtra("EXTRA_IS_EKG_CONNECTED_SCREEN")) {
                pendingTileType = intent.getIntExtra("EXTRA_DASHBOARD_TILE", 0)
                isFromEkgConnectedScreen = intent.getBooleanExtra("EXTRA_IS_EKG_CONNECTED_SCREEN", false)
            } else {
                // A broadcast without either EKG extra means that the tile selection should go
                // back to the default on the next resume.
                needsStateReset = true
            }
        }
    }

    /**
     * Rechecks the tile set whenever a VITAL_SYNC_ACTION broadcast arrives. The reload only
     * happens if the set of ids changed.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateTilesIfChanged()
        }
    }

    /**
     * Points HomeActivity back at tile 0, unless it has a pending tile selection that must survive
     * the reset. Setting selectedItemPosition to -1 makes sure onTileSelected does not skip the
     * restored position as already shown.
     */
    private fun resetToDashboard() {
        if (!getContainerActivity<HomeActivity>().hasPendingTileSelection()) {
            getContainerActivity<HomeActivity>().currentlySelectedDashboardTile = 0
        }
        selectedItemPosition = -1
        updateTilesView()
    }

    /**
     * Rebuilds enabled flags and order without reloading the items. An empty list is left alone,
     * so the adapter is not notified.
     */
    private fun refreshTilesAdapter() {
        if (filteredDashboardItemList.isNotEmpty()) {
            updateTilesEnabledState()
            // Sorting by id keeps positions consistent with onActionSelected, which sorts the same
            // way before it looks up a position.
            filteredDashboardItemList.sortBy { it.id }
            dashboardTilesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows each tutorial overlay the view model emits, anchored on a view found by resource name
     * in this fragment or in the activity.
     */
    private fun observeTutorialOverlays() {
        // Runs when one overlay is done. If the current child is a DashboardComponentFragment it
        // refreshes that fragment. Otherwise it posts tutorialOverlayCompleted, which clears
        // HomeActivity's overlay flag in the second observer.
        val onOverlayFinished = {
            DashboardComponentFragment.setRefreshNeeded(true)
            val fragment = getContainerActivity<HomeActivity>().getCurrentFragment()
            if (fragment is DashboardComponentFragment) {
                fragment.refreshContent()
            } else {
                dashboardViewModel.tutorialOverlayCompleted.value = true
            }
        }
        dashboardViewModel.tutorialOverlayDetails.observe(viewLifecycleOwner, Observer { item ->
            getContainerActivity<HomeActivity>().setTutorialOverlayVisible(true)
            // Resolves item.viewResourceName to an id, then to a view. Either step can produce
            // null, and in that case nothing further happens for this overlay.
            val view = requireBaseActivity().getIdentifierFromResourceName("id", item.viewResourceName)?.let { id ->
                findViewConsideringActivity(id)
            }
            if (view != null) {
                // A hidden anchor skips the overlay without calling markTutorialOverlayShown, so
                // the overlay may be emitted again later.
                if (view.visibility == View.VISIBLE) {
                    // Only a dismissed overlay is recorded as shown, and only after that are
                    // refresh and completion run.
                    requireBaseActivity().showTutorialOverlay(item, view, onDismiss = {
                        dashboardViewModel.markTutorialOverlayShown(item)
                        onOverlayFinished()
                    })
                } else {
                    onOverlayFinished()
                }
            }
        })
        // Only the completion path in onOverlayFinished posts this value, so this observer is what
        // turns the overlay flag off.
        dashboardViewModel.tutorialOverlayCompleted.observe(viewLifecycleOwner, Observer {
            getContainerActivity<HomeActivity>().setTutorialOverlayVisible(false)
        })
    }

    /**
     * Clears the selection and marks every tile as enabled or disabled
     */
    private fun updateTilesEnabledState() {
        // Deselects every tile, so callers must mark the selected one again afterwards, as
        // restoreTileSelection and onResume do.
        for (item in filteredDashboardItemList) {
            item.isSelected = false
            // Ids 99 and 100 both follow overViewEnabled, and 102 and 103 both follow ekgEnabled.
            // Ids not listed keep whatever isEnabled they already had.
            when (item.id) {
                99 -> item.isEnabled = dashboardViewModel.overViewEnabled
                100 -> item.isEnabled = dashboardViewModel.overViewEnabled
                101 -> item.isEnabled = dashboardViewModel.bpEnabled
                102, 103 -> item.isEnabled = dashboardViewModel.ekgEnabled
                104 -> item.isEnabled = dashboardViewModel.activityEnabled
                105 -> item.isEnabled = dashboardViewModel.sleepEnabled
                106 -> item.isEnabled = dashboardViewModel.weightEnabled
                107 -> item.isEnabled = dashboardViewModel.muscleFatEnabled
                109 -> item.isEnabled = dashboardViewModel.temperatureEnabled
                110 -> item.isEnabled = dashboardViewModel.oxygenEnabled
            }
        }
    }

    /**
     * Does nothing while the fragment is detached, because getBaseActivity() then returns null.
     */
    private fun setupToolbarTitle() {
        getBaseActivity()?.let {
            it.setupToolbar(false)
            val title = it.getString(R.string.menu_dashboard_title)
            it.setToolbarTitle(title)
        }
    }

    private fun setNonBannerView() {
        // Passes false. onTileSelected first sets the banner state to true, and most tile branches
        // call this afterwards to switch it back.
        getContainerActivity<HomeActivity>().getBannerView().setNonBannerView(false)
    }

    /**
     * Also clears the field, so a second call, such as from a repeated onDestroy, finds nothing to
     * unregister.
     */
    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        vitalSyncReceiver = null
    }

    /**
     * Reapplies HomeActivity.currentlySelectedDashboardTile to the tiles and reopens that tile's
     * screen.
     */
    private fun restoreTileSelection() {
        var selectedPosition = 0
        if (filteredDashboardItemList.isNotEmpty()) {
            updateTilesEnabledState()
            // Runs only while a view lifecycle owner exists, and the coroutine is cancelled with
            // the view, so nothing touches views that have already been destroyed.
            viewLifecycleOwnerLiveData.value?.let {
                it.lifecycleScope.launch {
                    selectedPosition = getContainerActivity<HomeActivity>().currentlySelectedDashboardTile
                    // Out-of-range positions, such as a stored 5 after the list shrank to 3 tiles,
                    // leave every tile deselected and skip the scroll and the selection.
                    if (selectedPosition in filteredDashboardItemList.indices) {
                        filteredDashboardItemList[selectedPosition].isSelected = true
                    }
                    dashboardTilesAdapter.notifyDataSetChanged()
                    if (selectedPosition in filteredDashboardItemList.indices) {
                        scrollToTile(selectedPosition)
                        // If this position equals selectedItemPosition, onTileSelected returns
                        // without reopening the screen.
                        onTileSelected(selectedPosition)
                    }
                }
            }
        }
    }

    /**
     * Reloads the tiles from MenuOptionManager after asking the view model to refresh them, then
     * restores the selection.
     */
    private fun updateTilesView() {
        filteredDashboardItemList.clear()
        dashboardViewModel.refreshDashboardTiles()
        // Reuses the list instance that the adapter holds, see filteredDashboardItemList.
        filteredDashboardItemList.addAll(MenuOptionManager.getMainItems())
        restoreTileSelection()
        // When the previous screen was the profile screen, updates the profile header once and
        // records the dashboard as the last screen, so this branch does not run again on the next
        // reload.
        if (ScreenPreferences(ForesightApplication.appContext).getLastScreen() ==
            "com.elvodor.foresight.modules.views.profile.ProfileFragment"
        ) {
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                withContext(Dispatchers.Main) {
                    getContainerActivity<HomeActivity>().updateProfileHeader()
                    ScreenPreferences(ForesightApplication.appContext)
                        .setLastScreen("com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment")
                }
            }
        }
    }

    /**
     * Each handle...Item method follows the same pattern: if the feature flag is off, show the
     * disabled layout with the tile's text. Otherwise log an analytics event, swap in the
     * fragment, record its tag in currentFragmentTag and show the container.
     */
    private fun handleOxygenItem(item: DashboardItem) {
        if (!dashboardViewModel.oxygenEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_OXYGEN_SCREEN", "DASHBOARD_OXYGEN_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(oxygenFragment, R.id.fl_container, "OXYGEN_FRAGMENT")
            currentFragmentTag = "OXYGEN_FRAGMENT"
            setDisabledLayoutVisible(false)
        }
    }

    private fun handleTemperatureItem(item: DashboardItem) {
        if (!dashboardViewModel.temperatureEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_TEMPERATURE", "DASHBOARD_TEMPERATURE_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(temperatureFragment, R.id.fl_container, "TEMPERATURE_FRAGMENT")
            currentFragmentTag = "TEMPERATURE_FRAGMENT"
            // Only some screens turn on the activity's extended view. onHiddenChanged turns it off
            // again each time visibility changes.
            getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
            setDisabledLayoutVisible(false)
        }
    }

    private fun handleWeightItem(item: DashboardItem) {
        if (!dashboardViewModel.weightEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            // The region setting picks between two weight screens. Only the extended one enables
            // the extended view.
            if (RegionConfigManager.isWeightDashboardExtended()) {
                getContainerActivity<HomeActivity>().replaceFragment(
                    extendedWeightDashboardFragment, R.id.fl_container,
                    "EXTENDED_WEIGHT_DASHBOARD_FRAGMENT"
                )
                currentFragmentTag = "EXTENDED_WEIGHT_DASHBOARD_FRAGMENT"
                getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
            } else {
                getContainerActivity<HomeActivity>().replaceFragment(
                    weightDashboardFragment, R.id.fl_container, "WEIGHT_DASHBOARD_FRAGMENT"
                )
                currentFragmentTag = "WEIGHT_DASHBOARD_FRAGMENT"
            }
            AnalyticsTracker.logEvent("DASHBOARD_WEIGHT", "DASHBOARD_WEIGHT_ACTION")
            setDisabledLayoutVisible(false)
        }
    }

    /**
     * Registered in onViewCreated and unregistered only in onDestroy, so broadcasts are still
     * recorded while the dashboard is hidden or paused.
     */
    private fun registerTileRefreshReceiver() {
        tileRefreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("DASHBOARD_TILE_REFRESH_RECEIVER"))
        }
    }

    private fun registerVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Reloads the tiles when the configured tiles differ from the shown ones
     */
    private fun updateTilesIfChanged() {
        // Counts the distinct ids across the shown and configured lists. Example: shown ids 100,
        // 101, 104 and configured ids 100, 101, 105 both have size 3, but there are 4 distinct
        // ids, so the tiles reload. Identical id sets give 3 and skip the reload. A change only in
        // order is not detected here.
        val distinctTileCount = (filteredDashboardItemList + MenuOptionManager.getMainItems())
            .groupBy { it.id }
            .size
        if (filteredDashboardItemList.size != MenuOptionManager.getMainItems().size ||
            distinctTileCount != MenuOptionManager.getMainItems().size
        ) {
            filteredDashboardItemList.clear()
            // Same order as in updateTilesView: refresh the view model first, then copy
            // MenuOptionManager's items into the shared list.
            dashboardViewModel.refreshDashboardTiles()
            filteredDashboardItemList.addAll(MenuOptionManager.getMainItems())
            refreshTilesAdapter()
        }
    }

    /**
     * Runs once per fragment instance, from the first onResume. For the current child screen it
     * either starts the tutorial overlay sequence or only flags component fragments for a refresh.
     */
    private fun refreshActiveFragment() {
        val viewModel = dashboardViewModel
        when (getContainerActivity<HomeActivity>().getCurrentFragment()) {
            is ExtendedWeightDashboardFragment -> {
                // The extended weight and activity screens start overlays only when the matching
                // device support is present. Otherwise they only set the refresh flag.
                if (DeviceListManager.isBCMSupported()) {
                    viewModel.loadTutorialOverlays()
                    viewModel.selectNextOverlay()
                } else {
                    DashboardComponentFragment.setRefreshNeeded(true)
                }
            }
            is ExtendedActivityFragment -> {
                if (DeviceListManager.isHGDeviceEnabled) {
                    viewModel.loadTutorialOverlays()
                    viewModel.selectNextOverlay()
                } else {
                    DashboardComponentFragment.setRefreshNeeded(true)
                }
            }
            is BaseEKGFragment -> DashboardComponentFragment.setRefreshNeeded(true)
            is BelreFenFragment -> DashboardComponentFragment.setRefreshNeeded(true)
            is OxygenFragment -> DashboardComponentFragment.setRefreshNeeded(true)
            else -> {
                // loadTutorialOverlays must come before selectNextOverlay, which emits through
                // tutorialOverlayDetails to observeTutorialOverlays.
                viewModel.loadTutorialOverlays()
                viewModel.selectNextOverlay()
            }
        }
    }

    /**
     * A result from the BelreFen screen sends the selection back to tile 0 and reloads the tiles,
     * which reopens that tile through restoreTileSelection.
     */
    override fun onResultReceived() {
        getContainerActivity<HomeActivity>().currentlySelectedDashboardTile = 0
        updateTilesView()
    }

    /**
     * Central selection path. A position equal to selectedItemPosition is ignored, so repeated
     * taps on the open tile do nothing, and -1 is ignored as "no tile".
     */
    override fun onTileSelected(position: Int) {
        if (position != -1) {
            if (selectedItemPosition != position) {
                // HomeActivity keeps the position so that restoreTileSelection can reapply it
                // after the list is reloaded or the fragment is shown again.
                getContainerActivity<HomeActivity>().currentlySelectedDashboardTile = position
                selectedItemPosition = position
                val item = filteredDashboardItemList[position]
                // Sets the banner state to true first. Ids 100 and 103 never reset it, so for them
                // it stays true; id 101 and id 102 reach false inside handleBpItem and
                // handleBpEkgItem.
                getContainerActivity<HomeActivity>().getBannerView().setNonBannerView(true)
                val baseActivity = getBaseActivity()
                // Ids 107 and 105 pass false to setLandscapeAllowed. Every other id passes null
                // and also calls lockOrientation(false).
                if (item.id == 107) {
                    baseActivity.setLandscapeAllowed(false)
                    if (baseActivity.isLandscape()) {
                        baseActivity.setLandscapeAllowed(false)
                    }
                } else if (item.id == 105) {
                    baseActivity.setLandscapeAllowed(false)
                    if (baseActivity.isLandscape()) {
                        baseActivity.setLandscapeAllowed(false)
                    }
                } else {
                    baseActivity.setLandscapeAllowed(null)
                    baseActivity.lockOrientation(false)
                }
                // Hidden on every selection, before the handler runs.
                getContainerActivity<HomeActivity>().setTileActionVisible(false)
                when (item.id) {
                    99 -> {
                        setNonBannerView()
                        handleBelreFenItem(item)
                    }
                    100 -> handleBelreFenItem(item)
                    101 -> {
                        // Only the id 101 branch tells HomeActivity where the blood-pressure tile
                        // sits.
                        getContainerActivity<HomeActivity>().setBloodPressureTilePosition(position)
                        handleBpItem(item)
                    }
                    102 -> {
                        setNonBannerView()
                        handleBpEkgItem(item)
                    }
                    103 -> handleEkgItem(item)
                    104 -> {
                        setNonBannerView()
                        handleActivityItem(item)
                    }
                    105 -> {
                        setNonBannerView()
                        handleSleepItem(item)
                    }
                    106 -> {
                        setNonBannerView()
                        handleWeightItem(item)
                    }
                    107 -> {
                        setNonBannerView()
                        handleMuscleAndFatItem(item)
                    }
                    109 -> {
                        setNonBannerView()
                        handleTemperatureItem(item)
                    }
                    110 -> {
                        setNonBannerView()
                        handleOxygenItem(item)
                    }
                }
            }
        }
    }

    /**
     * Centers the tile using CenterSmoothScroller. Skipped when the view is gone, rv_tiles is
     * missing, or the target is -1.
     */
    override fun scrollToTile(position: Int) {
        fragmentView?.rv_tiles?.let { recyclerView ->
            val scroller = CenterSmoothScroller(recyclerView.context)
            scroller.targetPosition = position
            if (scroller.targetPosition != -1) {
                recyclerView.layoutManager?.startSmoothScroll(scroller)
            }
        }
    }

    /**
     * Unconditional, unlike enterFullScreenMode, so calling it again repeats the show and exit
     * calls on the activity.
     */
    fun exitFullScreenMode() {
        isFullScreenMode = false
        // Synthetic view access, so this needs the fragment's view to exist.
        rv_tiles.show()
        getContainerActivity<HomeActivity>().setBottomNavigationVisible(true)
        getContainerActivity<HomeActivity>().findViewById<Toolbar>(R.id.toolbar).show()
        getContainerActivity<HomeActivity>().onExitFullScreen()
    }

    /**
     * The guard makes a second call a no-op until exitFullScreenMode runs. The flag is set last,
     * after the tiles, bottom navigation and toolbar are hidden.
     */
    fun enterFullScreenMode() {
        if (!isFullScreenMode) {
            rv_tiles.hide()
            getContainerActivity<HomeActivity>().setBottomNavigationVisible(false)
            getContainerActivity<HomeActivity>().findViewById<Toolbar>(R.id.toolbar).hide()
            getContainerActivity<HomeActivity>().onEnterFullScreen()
            isFullScreenMode = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The adapter must exist before onCreateView, which attaches it in setupRecyclerView.
        dashboardTilesAdapter = DashboardTileAdapter(context, filteredDashboardItemList, this)
        // A host that does not implement the listener leaves dashboardListener uninitialized, and
        // onStart then skips the refresh.
        if (context is DashboardRefreshListener) {
            dashboardListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        fragmentView = view
        // Must be assigned before setupRecyclerView and before any later lifecycle callback reads
        // the view model's flags.
        dashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        setupRecyclerView(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers are unregistered and nulled here, on destroy, rather than when the view
        // is destroyed.
        tileRefreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        tileRefreshReceiver = null
        unregisterVitalSyncReceiver()
    }

    /**
     * Turns the extended view off on every hide or show. When the dashboard becomes visible again,
     * it restores the title, tells the current child it is visible, reapplies the tile selection
     * and rebinds the BelreFen listener.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getContainerActivity<HomeActivity>().setExtendedViewEnabled(false)
        if (!hidden) {
            setupToolbarTitle()
            // A null currentFragmentTag or a tag with no matching fragment skips the
            // onBecomeVisible call. A match is cast to BaseFragment.
            val fragment = getBaseActivity().supportFragmentManager.findFragmentByTag(currentFragmentTag)
            if (fragment != null) {
                (fragment as BaseFragment).onBecomeVisible()
            }
            restoreTileSelection()
            belreFenFragment.setListener(this)
        }
    }

    /**
     * Applies flags left by tileRefreshReceiver, in order: pending reset, one-time overlay start,
     * EKG connected screen, then EKG result screen. Each EKG branch returns early after clearing
     * its own flags.
     */
    override fun onResume() {
        super.onResume()
        if (needsStateReset) {
            needsStateReset = false
            resetToDashboard()
        }
        if (!initialized) {
            refreshActiveFragment()
            initialized = true
        }
        // Connected-screen path. Selects the first tile whose id equals pendingTileType and opens
        // the BP-EKG screen directly. Because this bypasses onTileSelected, selectedItemPosition,
        // banner and orientation are not updated. Example: ids 100, 102, 103 with pending 102
        // selects position 1.
        if (!filteredDashboardItemList.isNullOrEmpty() && isFromEkgConnectedScreen &&
            filteredDashboardItemList.any { it.id == pendingTileType }
        ) {
            getContainerActivity<HomeActivity>().currentlySelectedDashboardTile =
                filteredDashboardItemList.indexOfFirst { it.id == pendingTileType }
            updateTilesEnabledState()
            filteredDashboardItemList[getContainerActivity<HomeActivity>().currentlySelectedDashboardTile].isSelected = true
            dashboardTilesAdapter.notifyDataSetChanged()
            scrollToTile(getContainerActivity<HomeActivity>().currentlySelectedDashboardTile)
            handleBpEkgItem(filteredDashboardItemList[getContainerActivity<HomeActivity>().currentlySelectedDashboardTile])
            isFromEkgConnectedScreen = false
            pendingTileType = 0
            return
        }
        // Result-screen path. Acts only when the pending tile exists and is not already the
        // selected one, and then goes through onTileSelected like a tap would.
        if (!filteredDashboardItemList.isNullOrEmpty() && isFromEkgResultScreen &&
            filteredDashboardItemList.any { it.id == pendingTileType } &&
            filteredDashboardItemList[getContainerActivity<HomeActivity>().currentlySelectedDashboardTile].id != pendingTileType
        ) {
            getContainerActivity<HomeActivity>().currentlySelectedDashboardTile =
                filteredDashboardItemList.indexOfFirst { it.id == pendingTileType }
            updateTilesEnabledState()
            filteredDashboardItemList[getContainerActivity<HomeActivity>().currentlySelectedDashboardTile].isSelected = true
            dashboardTilesAdapter.notifyDataSetChanged()
            scrollToTile(getContainerActivity<HomeActivity>().currentlySelectedDashboardTile)
            onTileSelected(getContainerActivity<HomeActivity>().currentlySelectedDashboardTile)
            isFromEkgResultScreen = false
            pendingTileType = 0
            return
        }
        // Reached when neither EKG path applied. Clearing the flags here keeps a stale broadcast
        // from acting on a later resume.
        isFromEkgResultScreen = false
        isFromEkgConnectedScreen = false
        pendingTileType = 0
    }

    override fun onStart() {
        super.onStart()
        // When the overview feature is off, asks the host, if it implements
        // DashboardRefreshListener, to refresh.
        if (!dashboardViewModel.overViewEnabled) {
            if (::dashboardListener.isInitialized) {
                dashboardListener.refresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dashboard created while hidden does not mark itself shown or set the title;
        // onHiddenChanged does that later.
        if (!isHidden) {
            getContainerActivity<HomeActivity>().setDashboardShown(true)
            setupToolbarTitle()
        }
        // Registered before the tiles load, so a refresh broadcast sent during the load is still
        // recorded.
        registerTileRefreshReceiver()
        viewLifecycleOwnerLiveData.value?.let {
            it.lifecycleScope.launch {
                updateTilesView()
            }
        }
        registerVitalSyncReceiver()
        observeTutorialOverlays()
        // Shows the view model's pending message once and then clears it, so it is not shown again
        // when the view is recreated.
        if (getBaseActivity().canShowMessage()) {
            val message = dashboardViewModel.getPendingMessage()
            showAlert(getBaseActivity(), message)
            dashboardViewModel.clearPendingMessage()
        }
    }

    /**
     * Sets the disabled layout's message and top icon for the tile. Id 99 has no message branch,
     * so its text stays as it was, but its icon is still set.
     */
    private fun showDisabledText(item: DashboardItem) {
        when (item.id) {
            100, 101 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_bp_disabled)
            }
            102, 103 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_ekg_disabled)
            }
            104 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_activity_disabled)
            }
            105 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_sleep_disabled)
            }
            106 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_weight_disabled)
            }
            107 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_muscle_disabled)
            }
            109 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_temperature_disabled)
            }
            110 -> fragmentView?.let {
                it.tv_disabled_text.text = getString(R.string.dashboard_oxygen_disabled)
            }
        }
        // The temperature tile uses a fixed drawable, the others take the tile's icon
        fragmentView?.tv_disabled_text?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (item.id == 109) R.drawable.temperature_tile_icon else TileIcons.getIconRes(item.deselectedImage),
            0,
            0
        )
    }

    /**
     * Besides attaching the adapter, wires the disabled layout's button to open
     * AppWatchSettingsActivity.
     */
    private fun setupRecyclerView(view: View) {
        view.rv_tiles.adapter = dashboardTilesAdapter
        view.bt_go_to_settings.setOnClickListener {
            getBaseActivity().launchActivity<AppWatchSettingsActivity>()
        }
    }

    /**
     * Selects the tile with id tileType when asked by the overview or BelreFen screens. If no tile
     * has that id, position stays 0 and the first tile is selected. Example: sorted ids 100, 101,
     * 104 with tileType 104 gives position 2.
     */
    override fun onActionSelected(tileType: Int) {
        // Sorting first makes the index found below match the order the adapter shows.
        filteredDashboardItemList.sortBy { it.id }
        var position = 0
        filteredDashboardItemList.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
            }
            if (item.id == tileType) {
                position = index
            }
        }
        filteredDashboardItemList[position].isSelected = true
        dashboardTilesAdapter.notifyDataSetChanged()
        scrollToTile(position)
        onTileSelected(position)
    }

    /**
     * Sets the banner state to false even when the EKG flag is off, so the disabled layout is
     * shown without the banner too.
     */
    private fun handleBpEkgItem(item: DashboardItem) {
        getContainerActivity<HomeActivity>().getBannerView().setNonBannerView(false)
        if (!dashboardViewModel.ekgEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_BP_EKG_SCREEN", "DASHBOARD_BP_EKG_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(
                BloodPressureEKGFragment.newInstance(), R.id.fl_container,
                "BLOOD_PRESSURE_EKG_FRAGMENT"
            )
            currentFragmentTag = "BLOOD_PRESSURE_EKG_FRAGMENT"
            setDisabledLayoutVisible(false)
            getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
        }
    }

    /**
     * With tabs enabled, replaces the container only when this fragment's child manager is empty
     * or its last child is not BloodPressureTabFragment. Otherwise currentFragmentTag and the
     * screen stay unchanged, but the extended view is still enabled.
     */
    private fun handleBpItem(item: DashboardItem) {
        getContainerActivity<HomeActivity>().getBannerView().setNonBannerView(false)
        if (!dashboardViewModel.bpEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("BP_DASHBOARD_LATEST_READING_SCREEN", "DASHBOARD_BP_ACTION")
            if (dashboardViewModel.shouldShowBloodPressureTabs()) {
                if (!childFragmentManager.fragments.isNullOrEmpty()) {
                    if (childFragmentManager.fragments.last() !is BloodPressureTabFragment) {
                        getContainerActivity<HomeActivity>().replaceFragment(
                            bloodPressureTabFragment, R.id.fl_container,
                            "BLOOD_PRESSURE_TAB_FRAGMENT"
                        )
                        currentFragmentTag = "BLOOD_PRESSURE_TAB_FRAGMENT"
                    }
                } else {
                    getContainerActivity<HomeActivity>().replaceFragment(
                        bloodPressureTabFragment, R.id.fl_container, "BLOOD_PRESSURE_TAB_FRAGMENT"
                    )
                    currentFragmentTag = "BLOOD_PRESSURE_TAB_FRAGMENT"
                }
            } else {
                getContainerActivity<HomeActivity>().replaceFragment(
                    BloodPressureFragment.newInstance(), R.id.fl_container,
                    "BLOOD_PRESSURE_FRAGMENT"
                )
                currentFragmentTag = "BLOOD_PRESSURE_FRAGMENT"
            }
            getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
            setDisabledLayoutVisible(false)
        }
    }

    private fun handleMuscleAndFatItem(item: DashboardItem) {
        if (!dashboardViewModel.muscleFatEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_MUSCLE_AND_FAT_SCREEN", "DASHBOARD_MUSCLE_AND_FAT_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(muscleAndFatFragment, R.id.fl_container, "MUSCLE_AND_FAT_FRAGMENT")
            currentFragmentTag = "MUSCLE_AND_FAT_FRAGMENT"
            setDisabledLayoutVisible(false)
        }
    }

    private fun handleActivityItem(item: DashboardItem) {
        if (!dashboardViewModel.activityEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_ACTIVITY", "DASHBOARD_ACTIVITY_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(
                extendedActivityFragment, R.id.fl_container, "EXTENDED_ACTIVITY_FRAGMENT"
            )
            currentFragmentTag = "EXTENDED_ACTIVITY_FRAGMENT"
            setDisabledLayoutVisible(false)
            getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
        }
    }

    private fun handleEkgItem(item: DashboardItem) {
        if (!dashboardViewModel.ekgEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_EKG_SCREEN", "DASHBOARD_EKG_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(
                EKGFragment.create(), R.id.fl_container, "EKG_FRAGMENT"
            )
            currentFragmentTag = "EKG_FRAGMENT"
            setDisabledLayoutVisible(false)
        }
    }

    /**
     * Ids 99 and 100 both come here, and both are gated by overViewEnabled. isBelreFenEnabled then
     * chooses between the BelreFen screen, which reports back through onActionSelected and
     * onResultReceived, and the plain overview screen.
     */
    private fun handleBelreFenItem(item: DashboardItem) {
        if (!dashboardViewModel.overViewEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            if (dashboardViewModel.isBelreFenEnabled()) {
                AnalyticsTracker.logEvent("DASHBOARD_DAILY_OVERVIEW_SCREEN", "DASHBOARD_DAILY_OVERVIEW_ACTION")
                // The listener is set before the fragment is added, so callbacks after it starts
                // reach this dashboard. onHiddenChanged sets it again.
                belreFenFragment.setListener(this)
                getContainerActivity<HomeActivity>().replaceFragment(
                    belreFenFragment, R.id.fl_container, "DAILY_OVERVIEW_FRAGMENT"
                )
                currentFragmentTag = "DAILY_OVERVIEW_FRAGMENT"
                getContainerActivity<HomeActivity>().setExtendedViewEnabled(true)
            } else {
                AnalyticsTracker.logEvent("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_ACTION")
                // Gives the overview screen a reference back to this dashboard before it is shown.
                overviewFragment.setDashboardFragment(this)
                getContainerActivity<HomeActivity>().replaceFragment(overviewFragment, R.id.fl_container, "OVERVIEW_FRAGMENT")
                currentFragmentTag = "OVERVIEW_FRAGMENT"
            }
            setDisabledLayoutVisible(false)
        }
    }

    /**
     * Shows either the disabled layout or the fragment container
     */
    private fun setDisabledLayoutVisible(visible: Boolean) {
        // Exactly one of ll_disable and fl_container is visible afterwards. Nothing changes if the
        // view is gone.
        if (visible) {
            fragmentView?.let {
                it.ll_disable.show()
                it.fl_container.hide()
            }
        } else {
            fragmentView?.let {
                it.ll_disable.hide()
                it.fl_container.show()
            }
        }
    }

    private fun handleSleepItem(item: DashboardItem) {
        if (!dashboardViewModel.sleepEnabled) {
            setDisabledLayoutVisible(true)
            showDisabledText(item)
        } else {
            AnalyticsTracker.logEvent("DASHBOARD_SLEEP", "DASHBOARD_SLEEP_ACTION")
            getContainerActivity<HomeActivity>().replaceFragment(sleepFragment, R.id.fl_container, "SLEEP_FRAGMENT")
            currentFragmentTag = "SLEEP_FRAGMENT"
            setDisabledLayoutVisible(false)
        }
    }

    companion object
}
