/*
 * Shows a daily health overview as a vertical list of vital-sign tiles, backed by a group of
 * per-vital view models that are handed to one adapter. The host must be a HomeActivity: onAttach
 * keeps it, onCreateView builds the view models and binding, and onViewCreated then builds the
 * adapter and list, adds observers and broadcast receivers, and starts a refresh. A tap on a tile
 * arrives through onTileAction and is passed on by tile id to the parent dashboard, except
 * medication, which drives the activity's navigation directly. A tutorial overlay sequence is
 * pulled one item at a time from the overview view model, and sync state changes hide or re-show
 * it.
 */
package com.elvodor.foresight.view.module.dashboard.belrefen

import activitydata.ActivityViewModel
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import bloodpressure.BloodPressureViewModel
import cardiogram.CardiogramViewModel
import com.elvodor.foresight.datamanagers.SettingsDataManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.user.UserProfile
import com.elvodor.foresight.entities.user.UserTimePreferences
import com.elvodor.foresight.utility.parser.models.BelreFenItem
import com.elvodor.foresight.utility.parser.models.DashboardItem
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.profile.appsettings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import dashboardtiles.ActivityUtils
import dashboardtiles.PremiumFeatureBenefitsAdapter
import databinding.FragmentDailyOverviewBinding
import ekg.BaseEkgViewModel
import features.FeatureFlags
import host.HostCallback
import medication.MedicationTodayViewModel
import overview.DailyOverviewViewModel
import oxygen.OxygenViewModel
import polling.CancellableTask
import polling.DataLoader
import polling.JobCallback
import sleep.SleepDashboardViewModel
import sync.SyncViewModel
import temperature.TemperatureViewModel
import tutorial.TutorialTracker
import tutorialoverlay.TutorialOverlay
import utils.AppUtils
import utils.DateUtils
import viewutils.ResourceUtils
import viewutils.ViewFinderUtils
import weight.WeightDashboardViewModel
import java.util.ArrayList

/**
 * BelreFenFragment - Fragment class to capture the daily overview
 **/
class BelreFenFragment : DashboardComponentFragment(),
    PremiumFeatureBenefitsAdapter.PreferenceChangeListener, ActivityUtils.Callback {

    /**
     * Set together with resultListener by setDashboardListener; until then tile selections and OK
     * results are silently dropped.
     */
    private var dashboardListener: ItemSelectionListener? = null
    private var resultListener: ResultListener? = null
    private var adapter: PremiumFeatureBenefitsAdapter? = null
    private var tutorialOverlay: TutorialOverlay? = null
    /**
     * Handle of the latest refresh job started by a vital sync broadcast, kept so a newer
     * broadcast or onDestroyView can cancel it.
     */
    private var dataRefreshHandle: CancellableTask? = null
    /**
     * Guards observeViewModels against adding the same observers twice, because it is called both
     * from onViewCreated and each time the fragment is shown again.
     */
    private var viewModelsObserved = false

    private var belreFenItems: ArrayList<BelreFenItem>? = ArrayList()
    /**
     * -1 means no bottom navigation entry with the medication title has been found yet;
     * findMedicationMenuId overwrites it on a match and never resets it.
     */
    private var medicationMenuId: Int = -1

    /**
     * Assigned in onAttach from the attached context, so it can be used from onAttach onward.
     */
    private lateinit var activityContext: HomeActivity
    private lateinit var binding: FragmentDailyOverviewBinding
    private lateinit var belreFenViewModel: DailyOverviewViewModel
    private lateinit var activityDataViewModel: ActivityViewModel
    private lateinit var medicationTodayViewModel: MedicationTodayViewModel
    private lateinit var sleepDashboardViewModel: SleepDashboardViewModel
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel
    private lateinit var oxygenViewModel: OxygenViewModel
    private lateinit var temperatureViewModel: TemperatureViewModel
    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    private lateinit var cardiogramViewModel: CardiogramViewModel
    private lateinit var baseEKGViewModel: BaseEkgViewModel
    private lateinit var rootView: View
    private lateinit var hostActivity: HostCallback

    /**
     * Displays TutorialOverlay on the related view.
     *
     * @param tutorialOverlayItem - details of view to display TutorialOverlay
     */
    private fun showTutorialOverlay(tutorialOverlayItem: TutorialOverlayDetailsItem) {
        // The target view is found by resource name at runtime; a name with no matching id gives
        // null and the overlay is skipped.
        val context = requireContext()
        val viewId = ResourceUtils.getResourceId(context, "id", tutorialOverlayItem.viewResourceName)

        val view = if (viewId != null) ViewFinderUtils.findView(this, viewId.toInt()) else null

        // When the target is missing or not visible, the sequence moves straight to the next item
        // instead of stalling on a view the user cannot see.
        if (view != null && view.visibility == View.VISIBLE) {
            val shouldForceLayerType = TutorialTracker.shouldForceLayerType(tutorialOverlayItem)
            // The overlay is transparent for the date text view, or whenever TutorialTracker asks
            // to force the layer type for this item.
            val isTransparent = view.id == R.id.tv_date_daily_overview || shouldForceLayerType

            // Dimension names from the item are turned into resource ids; a name that resolves to
            // nothing passes null to the builder.
            val overlayMarginEnd = ResourceUtils.getResourceId(
                context,
                "dimen",
                tutorialOverlayItem.messageMarginEnd
            )?.toInt()

            tutorialOverlay = TutorialOverlay.TutorialOverlayBuilder(requireContext())
                .setMessage(AppUtils.getLocalizedString(tutorialOverlayItem.message))
                .setTargetView(view)
                .setMessageMarginStart(ResourceUtils.getResourceId(context, "dimen", tutorialOverlayItem.messageMarginStart))
                .setMessageMarginEnd(overlayMarginEnd)
                .setShowMessageOnTop(tutorialOverlayItem.showMessageOnTop)
                .setArrowGravity(tutorialOverlayItem.arrowGravity)
                .setHighlightedViewCornerRadius(
                    ResourceUtils.getResourceId(
                        context, "dimen",
                        tutorialOverlayItem.highlightedViewCornerRadius
                    )
                )
                .setTransparent(isTransparent)
                .setListener(object : TutorialOverlay.TutorialOverlayListener {
                    // A normal dismissal records this item as shown and asks the view model for
                    // the next one, which arrives again through onTutorialItemChanged.
                    override fun onOverlayDismissed() {
                        tutorialOverlay = null
                        belreFenViewModel.markTutorialItemShown(tutorialOverlayItem)
                        belreFenViewModel.showNextTutorialItem()
                    }

                    // Skipping clears the tracker and drops the overlay without requesting a next
                    // item, so the sequence stops here.
                    override fun onSkipAll() {
                        TutorialTracker.clear()
                        tutorialOverlay = null
                    }
                }).build()

            // Safe call because tutorialOverlay is a mutable field; it was just assigned by
            // build().
            tutorialOverlay?.show()
        } else {
            belreFenViewModel.showNextTutorialItem()
        }
    }

    /**
     * Reply fragment activity result.
     *    @param requestCode - Activity request code
     *    @param resultCode - Result code
     *    @param intent - Received data
     *
     */
    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only RESULT_OK is forwarded; the request code and returned intent are ignored, so any
        // activity launched through this fragment reports the same way.
        if (resultCode == Activity.RESULT_OK) resultListener?.onResultOk()
    }

    /**
     * Handles the preference changes
     * @param userTimePreferences - User time preferences
     */
    override fun onTimePreferencesChanged(userTimePreferences: UserTimePreferences) {
        // The loader stays up until the view model's completion callback runs, which also redraws
        // every tile with the new time preferences.
        requireBaseActivity().showLoader()
        belreFenViewModel.updateTimePreferences(userTimePreferences) {
            requireBaseActivity().hideLoader()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * To attach Activity
     * @param context - Activity context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any other activity; the same object also
        // serves as the HostCallback.
        activityContext = context as HomeActivity
        hostActivity = activityContext
    }

    /**
     * To capture view created event
     *  @param inflater - layout inflater
     *  @param container - parent view
     *  @param savedInstanceState - saved bundle data
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // it outlives a view being destroyed and recreated.
        belreFenViewModel =
            ViewModelProvider(this).get(DailyOverviewViewModel::class.java)
        val viewDataBinding: FragmentDailyOverviewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_daily_overview,
            container,
            false
        )
        // The binding observes LiveData with the fragment itself as lifecycle owner, not
        // viewLifecycleOwner.
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.viewModel = belreFenViewModel
        binding = viewDataBinding
        rootView = viewDataBinding.root
        (containerActivity as HomeActivity).setBelreFenVisible(true)
        // Must run before any use of the lateinit view models: the blood pressure refresh next,
        // and setupAdapter in onViewCreated.
        initViewModels()
        bloodPressureViewModel.refreshBloodPressure()

        bindDateText()

        return binding.root
    }

    /**
     * Initialize view models for the display of the vitals
     */
    private fun initViewModels() {
        // Every vital view model shares the fragment's scope, so repeated calls return the same
        // instances.
        val factory = ViewModelProvider(this)
        baseEKGViewModel = factory.get(BaseEkgViewModel::class.java)
        activityDataViewModel = factory.get(ActivityViewModel::class.java)
        sleepDashboardViewModel = factory.get(SleepDashboardViewModel::class.java)
        weightDashboardViewModel = factory.get(WeightDashboardViewModel::class.java)
        medicationTodayViewModel = factory.get(MedicationTodayViewModel::class.java)
        temperatureViewModel = factory.get(TemperatureViewModel::class.java)
        oxygenViewModel = factory.get(OxygenViewModel::class.java)
        bloodPressureViewModel = factory.get(BloodPressureViewModel::class.java)
        cardiogramViewModel = factory.get(CardiogramViewModel::class.java)
    }

    /**
     * Bind date text items
     */
    private fun bindDateText() {
        // The current time and the start of the current day are formatted together using the
        // user's date and time formats and the configured time zone; it is re-run when the
        // fragment is shown again so the text follows the day change.
        binding.tvDateBelreFen.text = DateUtils.formatDateRange(
            DateUtils.currentTimeInMillis(),
            DateUtils.getDayStartInMillis(
                DateUtils.currentTimeInMillis()
            ),
            UserDataManager.getDateFormat(),
            UserDataManager.getTimeFormat(),
            SettingsDataManager.getTimeZone()
        )
    }

    /**
     * Get medication menu id
     */
    private fun findMedicationMenuId(): Int {
        // Every menu item is checked without breaking, so if several titles match, the last one's
        // id wins; if none match, the value from an earlier call is returned.
        for (menu in activityContext.homeMenuItems) {
            val title = AppUtils.getLocalizedString(menu.name)
            // Matching is done on the localized title text, so it depends on the menu name and the
            // string resource producing the same text in the current locale.
            if (title == activityContext.getString(R.string.menu_medication_title)) {
                medicationMenuId = menu.id
            }
        }
        return medicationMenuId
    }

    /**
     * Method to open the App watch settings activity
     */
    private fun openWatchSettings() {
        val intent = Intent(requireBaseActivity(), AppWatchSettingsActivity::class.java)
        // The request code travels as an extra with value 1; the result is returned through
        // activityResultLauncher.
        intent.putExtra("requestCode", 1)
        activityResultLauncher.launch(intent)
    }

    /**
     * Method to setup view created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created first because setupRecyclerView assigns the adapter field to the
        // list; observers come after so the medication observer has an adapter to feed.
        setupAdapter()
        setupRecyclerView(rootView)
        observeViewModels()
        observeSyncState()
        // Registration only takes effect while the receiver fields are non-null, which holds until
        // onDestroy clears them.
        registerVitalSyncReceiver()
        registerMedicationReceiver()
        showTutorial()
        showHomeTutorialIfNeeded()
        // Marks a refresh as pending and may restart the tutorial, then refreshes weight data.
        refreshAll()
    }

    /**
     * Observe medication and tutorial overlay items
     */
    private fun observeViewModels() {
        if (viewModelsObserved) return
        viewModelsObserved = true
        // Observed with the fragment as owner; a null list is ignored rather than clearing the
        // adapter.
        medicationTodayViewModel.getTodayMedications()
            .observe(this) { list -> list?.let { adapter?.setMedicationList(it) } }
        belreFenViewModel.getTutorialOverlayItem()
            .observe(this) { item -> onTutorialItemChanged(item) }
        belreFenViewModel.getLoadingState()
            .observe(this) { isLoading -> onLoadingChanged(isLoading) }
    }

    /**
     * Show tutorial overlay
     */
    private fun onTutorialItemChanged(item: TutorialOverlayDetailsItem) {
        (containerActivity as HomeActivity).setTutorialShowing(true)
        // The activity is told a tutorial is showing before the overlay is built, even if the
        // target view turns out to be hidden.
        showTutorialOverlay(item)
    }

    /**
     * Observe loading status
     */
    private fun onLoadingChanged(isLoading: Boolean?) {
        (containerActivity as HomeActivity).setTutorialShowing(false)
    }

    /**
     * Observe tutorial overlay, show when tutorial click
     */
    private fun showTutorial() {
        (containerActivity as HomeActivity).setOnTutorialClickListener {
            // Tapping the tutorial button restarts the whole sequence from its first item after
            // logging the action.
            AnalyticsTracker.logEvent(
                "DASHBOARD_DAILY_OVERVIEW_SCREEN",
                "TUTORIAL_OVERLAY_ACTION"
            )
            belreFenViewModel.resetTutorial()
            belreFenViewModel.showNextTutorialItem()
        }
    }

    /**
     * Observe vital sync state
     */
    private fun observeSyncState() {
        // The sync view model belongs to the activity, so its state is shared with the rest of the
        // home screen.
        val syncViewModel: SyncViewModel =
            (containerActivity as HomeActivity).getSyncViewModel()

        // Observed on viewLifecycleOwner; hiding the fragment removes these observers and showing
        // it calls this again, so at most one observer from this path is active at a time after a
        // hide and show.
        syncViewModel.getSyncState()
            .observe(viewLifecycleOwner) { state ->
                when (state) {
                    is SyncViewModel.SyncState.Completed -> {
                        belreFenViewModel.setSyncing(false)
                        // When a sync finishes, a pending overlay is shown again; when
                        // tutorialOverlay is null, reloadIfIdle may restart the tutorial instead.
                        tutorialOverlay?.show() ?: reloadIfIdle()
                    }

                    is SyncViewModel.SyncState.InProgress -> {
                        belreFenViewModel.setSyncing(true)
                        // The overlay is hidden during a sync, but this line does not clear the
                        // field, so Completed or Failed can show it again.
                        tutorialOverlay?.dismiss()
                    }

                    is SyncViewModel.SyncState.Failed -> {
                        belreFenViewModel.setSyncing(false)
                        // A failed sync re-shows any overlay but, unlike Completed, never triggers
                        // a tutorial reload.
                        tutorialOverlay?.show()
                    }
                }
            }
    }

    /**
     * Handles the action on a tile, or opens the watch settings when it is not allowed
     * @param tileId
     * @param isAllowed
     */
    override fun onTileAction(tileId: Int, isAllowed: Boolean) {
        // A tile that is not allowed always opens the watch settings screen instead, whatever its
        // id.
        if (!isAllowed) {
            openWatchSettings()
            return
        }

        // Ids outside 101 to 111 are ignored; 102 and 103 share the EKG handler, which receives
        // the id, so a tap with 103 looks up and forwards the tile with id 103.
        when (tileId) {
            101 -> onBloodPressureTileClicked()
            102, 103 -> onEkgTileClicked(
                tileId
            )

            104 -> onCardiogramTileClicked()
            105 -> onActivityTileClicked()
            106 -> onSleepTileClicked()
            107 -> onWeightTileClicked()
            108 -> onMuscleFatTileClicked()
            109 -> onMedicationTileClicked()
            110 -> onTemperatureTileClicked()
            111 -> onOxygenTileClicked()
        }
    }

    /**
     * Handles the action on BLOOD_PRESSURE tile
     */
    private fun onBloodPressureTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_BP_ACTION"
        )
        var tile: DashboardItem
        // The loop only checks that a tile with id 101 exists in the dashboard items; if it does,
        // that id is forwarded once, otherwise nothing happens.
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 101) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on EKG tile
     */
    private fun onEkgTileClicked(tileId: Int) {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_EKG_ACTION"
        )
        var tile: DashboardItem
        // Same lookup as the other tiles, but compared against the tapped id so one handler serves
        // both EKG tiles.
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != tileId) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on CARDIOGRAM tile
     */
    private fun onCardiogramTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_CARDIOGRAM_ACTION"
        )
        // The activity is flagged as opened from the dashboard before selection; only the
        // cardiogram, medication and oxygen paths set this flag.
        activityContext.setOpenedFromDashboard(true)
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 104) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on ACTIVITY tile
     */
    private fun onActivityTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_ACTIVITY_ACTION"
        )
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 105) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on SLEEP tile
     */
    private fun onSleepTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_SLEEP_ACTION"
        )
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 106) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on WEIGHT tile
     */
    private fun onWeightTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_WEIGHT_ACTION"
        )
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 107) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on MUSCLE_FAT tile
     */
    private fun onMuscleFatTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_MUSCLE_FAT_ACTION"
        )
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 108) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on MEDICATION tile, go to medication summary page
     */
    private fun onMedicationTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_MEDICATION_ACTION"
        )
        activityContext.setOpenedFromDashboard(true)
        // A medication entry in the bottom navigation is selected directly; otherwise the overflow
        // menu items are searched by title.
        if (findMedicationMenuId() != -1) {
            activityContext.getHomeBinding().bottomNavigation
                .selectedItemId = medicationMenuId
        } else {
            for (menu in activityContext.getSyncViewModel().getOverflowMenuItems()) {
                if (AppUtils.getLocalizedString(menu.name) == activityContext.getString(R.string.menu_medication_title)) {
                    // The overflow screen is opened, the bottom navigation is disabled and its
                    // selection set to -1 so no bottom tab appears active; the first matching item
                    // wins.
                    activityContext.openMenuItem(menu)
                    activityContext.setBottomNavigationEnabled(false)
                    activityContext.getHomeBinding().bottomNavigation
                        .selectedItemId = -1
                    break
                }
            }
        }
    }

    /**
     * Handles the action on TEMPERATURE tile
     */
    private fun onTemperatureTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVEIW_TEMPERATURE_ACTION"
        )
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 110) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Handles the action on OXYGEN tile
     */
    private fun onOxygenTileClicked() {
        AnalyticsTracker.logEvent(
            "DASHBOARD_DAILY_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_OXYGEN_ACTION"
        )
        activityContext.setOpenedFromDashboard(true)
        var tile: DashboardItem
        for (i in belreFenViewModel.getDashboardItems()) {
            tile = i
            if (tile.id != 111) continue
            dashboardListener?.onItemSelected(tile.id)
            break
        }
    }

    /**
     * Sets the listeners for tile selection and activity results
     * @param dashboardFragment - parent dashboard fragment
     */
    fun setDashboardListener(dashboardFragment: DashboardFragment) {
        // The parent dashboard implements both listener interfaces, so the one object receives
        // both tile selections and OK results.
        dashboardListener = dashboardFragment
        resultListener = dashboardFragment
    }

    /**
     * Sets the view adapter
     * @param rootView - view for the fragment
     */
    private fun setupRecyclerView(rootView: View) {
        // Posted so the call runs after the scroll view has been laid out.
        binding.svBelreFen.post {
            binding.svBelreFen.p(33)
        }
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // the enclosing svBelreFen view.
        binding.rvBelreFen.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        binding.rvBelreFen.adapter = adapter
        binding.rvBelreFen.isNestedScrollingEnabled = false
    }

    /**
     * To create the daily overview adapter
     */
    private fun setupAdapter() {
        // Items are loaded and refreshed before the adapter is built, because the adapter receives
        // the item collection from the view model at construction.
        belreFenViewModel.loadDashboardItems()
        belreFenViewModel.refreshBelreFen()
        // The fragment is passed twice, once for each adapter interface it implements, so
        // preference changes and tile actions come back here.
        adapter = PremiumFeatureBenefitsAdapter(
            activityContext,
            this,
            belreFenViewModel.getBelreFenItems(),
            this
        )
        // The steps goal is read from the profile's current LiveData value; if no profile is
        // loaded yet, or the value is not a UserProfile, the safe cast makes it null.
        adapter?.setDailyStepsGoal((activityDataViewModel.getUserProfile().value as? UserProfile)?.userGoals?.dailySteps)
        adapter?.setActivityViewModel(activityDataViewModel)
        adapter?.setSleepViewModel(sleepDashboardViewModel)
        adapter?.setEkgViewModel(baseEKGViewModel)
        adapter?.setWeightViewModel(weightDashboardViewModel)
        adapter?.setBelreFenViewModel(belreFenViewModel)
        adapter?.setTemperatureViewModel(temperatureViewModel)
        adapter?.setOxygenViewModel(oxygenViewModel)
        adapter?.setBloodPressureViewModel(bloodPressureViewModel)
        adapter?.setCardiogramViewModel(cardiogramViewModel)
        // Today's medications are requested only when the medication feature is on, so the
        // medication observer never fires otherwise.
        if (FeatureFlags.isMedicationEnabled()) medicationTodayViewModel.loadTodayMedications()
    }

    /**
     * Method to handle when fragment hide status changes
     * @param hidden - status
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (containerActivity as HomeActivity).setBelreFenVisible(!hidden)
        // On becoming visible, the tutorial listener, observers, date text and data are all
        // refreshed, and the sync observer removed on hide is added back.
        if (!hidden) {
            showTutorial()
            observeViewModels()
            bindDateText()
            bloodPressureViewModel.refreshBloodPressure()
            refreshAll()
            adapter?.notifyDataSetChanged()
            observeSyncState()
        } else {
            (containerActivity as HomeActivity).getSyncViewModel()
                .getSyncState()
                .removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Method to handle fragment on view ready
     */
    override fun onViewReady() {
        super.onViewReady()
        // Stops the refresh if the fragment has been detached by the time the view is reported
        // ready.
        if (!isAdded) return
        bloodPressureViewModel.refreshBloodPressure()
        refreshAll()
        (containerActivity as HomeActivity).setBelreFenVisible(true)
    }

    /**
     * Method to reload fragment when it is idle
     */
    private fun reloadIfIdle() {
        // A null overlay counts as not showing, because null is not equal to true; for example,
        // with no overlay and an unfinished tutorial, the tutorial is restarted.
        if (tutorialOverlay?.isShowing() != true) {
            if (!belreFenViewModel.isTutorialCompleted()) {
                resetBelreFen()
            }
        }
    }

    /**
     * Restarts the tutorial sequence and shows its next item
     */
    private fun resetBelreFen() {
        // The sequence is rebuilt first so showNextTutorialItem starts from its beginning.
        belreFenViewModel.prepareTutorial()
        belreFenViewModel.showNextTutorialItem()
    }

    /**
     * Method to handle refresh all view models
     */
    private fun refreshAll() {
        // The pending flag lets setUpComponent reload later even when shouldRefresh is false at
        // this moment.
        setPending(true)
        if (DashboardComponentFragment.shouldRefresh()) {
            reloadIfIdle()
        }
        // Weight is refreshed on every call, independent of the pending and refresh checks.
        weightDashboardViewModel.refreshWeight()
    }

    /**
     * Reloads the overview when a refresh is pending
     */
    override fun setUpComponent() {
        // Called through the dashboard component contract; it acts only when refreshAll has marked
        // a refresh as pending.
        if (getPending()) {
            reloadIfIdle()
        }
    }

    /**
     * Created with the fragment, so it exists before the first registration; each broadcast
     * restarts the refresh job.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startDataRefreshPolling()
        }
    }

    /**
     * Each medication change broadcast reloads today's list, which reaches the adapter through the
     * observer in observeViewModels.
     */
    private var medicationReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            medicationTodayViewModel.loadTodayMedications()
        }
    }

    /**
     * Method to unregister vital sync action
     */
    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager
                .getInstance(requireContext())
                .unregisterReceiver(it)
        }
        // Clearing the field makes a repeated unregister do nothing, and also keeps
        // registerVitalSyncReceiver from registering again.
        vitalSyncReceiver = null
    }

    /**
     * Method to unregister medication list change action
     */
    private fun unregisterMedicationReceiver() {
        medicationReceiver?.let {
            LocalBroadcastManager
                .getInstance(requireContext())
                .unregisterReceiver(it)
        }
        // Same as the vital receiver: after this, registering and unregistering medication updates
        // both do nothing.
        medicationReceiver = null
    }

    /**
     * Method to register vital sync action
     */
    private fun registerVitalSyncReceiver() {
        // Listens only for the local broadcast action VITAL_SYNC_ACTION inside this app process.
        vitalSyncReceiver?.let {
            LocalBroadcastManager
                .getInstance(requireContext())
                .registerReceiver(
                    it,
                    IntentFilter("VITAL_SYNC_ACTION")
                )
        }
    }

    /**
     * Method to register medication list change action
     */
    private fun registerMedicationReceiver() {
        // Listens only for the local broadcast action MEDICATION_UPDATED_ACTION.
        medicationReceiver?.let {
            LocalBroadcastManager
                .getInstance(requireContext())
                .registerReceiver(
                    it,
                    IntentFilter("MEDICATION_UPDATED_ACTION")
                )
        }
    }

    override fun onDestroyView() {
        // Tutorial observers use the fragment as owner, so they are removed here and the guard is
        // reset; a new view then observes again.
        belreFenViewModel.getTutorialOverlayItem().removeObservers(this)
        viewModelsObserved = false
        tutorialOverlay?.dismiss()
        // Cancelling the refresh job keeps its post step from notifying an adapter whose list view
        // is gone.
        dataRefreshHandle?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Receivers are removed only when the fragment itself is destroyed, not when its view is.
        unregisterVitalSyncReceiver()
        unregisterMedicationReceiver()
        super.onDestroy()
    }

    /**
     * Refreshes the vital data after a vital sync broadcast.
     */
    private fun startDataRefreshPolling() {
        // Only the latest broadcast's job is kept; an earlier job still running is cancelled
        // before a new one starts.
        dataRefreshHandle?.cancel()
        dataRefreshHandle = DataLoader.launch(object : JobCallback {
            override fun onExecute() {
                // Overview, steps, activity summary, temperature, oxygen and EKG are refreshed,
                // and the steps goal is re-read in case the profile changed.
                belreFenViewModel.refreshBelreFen()
                activityDataViewModel.refreshSteps()
                activityDataViewModel.refreshActivitySummary()
                temperatureViewModel.refreshTemperature()
                oxygenViewModel.refreshOxygen()
                baseEKGViewModel.refreshEkg()
                adapter?.setDailyStepsGoal((activityDataViewModel.getUserProfile().value as? UserProfile)?.userGoals?.dailySteps)
            }

            override fun onPostExecute() {
                // After the job finishes, every tile is redrawn in one pass.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; the parent must still call
         * setDashboardListener before taps or results reach it.
         */
        fun create(): BelreFenFragment {
            return BelreFenFragment()
        }
    }

    /**
     * Receives a signal whenever an activity launched through this fragment returns RESULT_OK.
     */
    interface ResultListener {
        fun onResultOk()
    }

    /**
     * Receives the id of the dashboard tile the user selected, after it has been confirmed in the
     * dashboard items.
     */
    interface ItemSelectionListener {
        fun onItemSelected(tileId: Int)
    }
}
