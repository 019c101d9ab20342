/*
 * Shows a dashboard list of health summaries (blood pressure, activity, sleep, weight, muscle fat)
 * and routes taps on them. OverviewViewModel supplies the item ids, the readings and which
 * categories are enabled; the fragment hands these to OverviewAdapter, which calls back into
 * onItemClick and onItemsReordered. A switch turns drag reordering on or off through an
 * ItemTouchHelper and stores the choice in RepositionPreferences. A local "VITAL_SYNC_ACTION"
 * broadcast reloads the readings. onCreateView's order matters: the view model, orientation and
 * adapter must exist before data is loaded and the reposition state is restored.
 */
package com.elvodor.foresight.view.module.dashboard.belrefen

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import bf.OverviewAdapter
import cf.OverviewViewModel
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.profile.appsettings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import ld.OverviewDragCallback
import nb.FragmentOverviewBinding
import rc.RepositionPreferences
import app.analytics.AnalyticsTracker

/**
 * The fragment is the adapter's listener, so row taps arrive in onItemClick and finished drags
 * arrive in onItemsReordered.
 */
class OverviewFragment : BaseFragment(), OverviewAdapter.OverviewAdapterListener {

    /**
     * Both listeners are set only by setDashboardFragment. Until then they are null, and
     * selections and settings results are silently dropped.
     */
    private var itemSelectionListener: ItemSelectionListener? = null
    private var refreshListener: RefreshListener? = null
    /**
     * Set in onAttach. The cast throws ClassCastException if the host activity is not a
     * HomeActivity.
     */
    private lateinit var activityContext: HomeActivity
    private lateinit var binding: FragmentOverviewBinding
    private lateinit var overViewViewModel: OverviewViewModel
    private lateinit var overviewAdapter: OverviewAdapter
    private lateinit var touchHelper: ItemTouchHelper
    /**
     * Replaced in setupRecyclerView with the view model's ids, and the same object is given to the
     * adapter. onItemsReordered saves this field as it stands.
     */
    private var itemIds = ArrayList<Int>()
    private var isLandscape = false
    /**
     * Nullable so that unregisterSyncReceiver can clear it. After that, registerSyncReceiver does
     * nothing, so a later view gets no sync broadcasts.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshData()
        }
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app with that
     * exact action trigger refreshData.
     */
    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Must run before setupRecyclerView, because that method uses this flag to choose between a
     * grid and a list.
     */
    private fun updateOrientation() {
        isLandscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Each category is hidden when the view model reports it disabled. The full
     * notifyDataSetChanged redraws every row because any of the five flags may have changed.
     */
    private fun refreshAdapterState() {
        overviewAdapter.setBloodPressureHidden(!overViewViewModel.isBloodPressureEnabled())
        overviewAdapter.setActivityHidden(!overViewViewModel.isActivityEnabled())
        overviewAdapter.setSleepHidden(!overViewViewModel.isSleepEnabled())
        overviewAdapter.setWeightHidden(!overViewViewModel.isWeightEnabled())
        overviewAdapter.setMuscleFatHidden(!overViewViewModel.isMuscleFatEnabled())
        overviewAdapter.notifyDataSetChanged()
    }

    /**
     * In landscape the span count comes from a resource. In portrait it is a plain vertical,
     * non-reversed list. Nested scrolling is switched off on the RecyclerView.
     */
    private fun setupRecyclerView(view: View) {
        itemIds = overViewViewModel.getItemIds()
        overviewAdapter = OverviewAdapter(activityContext, itemIds, this)
        // The drag callback is built now but only attached when repositioning is enabled.
        touchHelper = ItemTouchHelper(OverviewDragCallback(overviewAdapter))
        if (isLandscape) {
            binding.recyclerView.layoutManager =
                GridLayoutManager(
                    activityContext,
                    activityContext.resources.getInteger(R.integer.overview_landscape_span_count)
                )
        } else {
            binding.recyclerView.layoutManager =
                LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        }
        binding.recyclerView.adapter = overviewAdapter
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * One DashboardFragment serves as both the selection listener and the refresh listener.
     */
    fun setDashboardFragment(dashboardFragment: DashboardFragment) {
        itemSelectionListener = dashboardFragment
        refreshListener = dashboardFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation for the fragment's lifetime.
        overViewViewModel = ViewModelProvider(this).get(OverviewViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_overview,
            container,
            false
        )

        // Lets LiveData used in the layout binding follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        binding.viewModel = overViewViewModel
        updateOrientation()
        setupRecyclerView(binding.root)
        // Needs overviewAdapter, so it must follow setupRecyclerView.
        refreshData()
        // Runs before setupRepositionListener. Setting isChecked here therefore fires no listener,
        // so no analytics event is logged and the preference is not rewritten on startup.
        restoreRepositionState(binding.root)
        setupRepositionListener(binding.root)
        return binding.root
    }

    /**
     * Removes the registration made in onViewCreated, so a recreated view does not stack a second
     * registration.
     */
    override fun onDestroyView() {
        syncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Also clears syncReceiver, which stops any later registration.
        unregisterSyncReceiver()
        super.onDestroy()
    }

    /**
     * Each resume reloads the view model and reapplies the hidden flags, which picks up changes
     * made in the watch settings screen.
     */
    override fun onResume() {
        super.onResume()
        overViewViewModel.refresh()
        refreshAdapterState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists and removed in onDestroyView, so each view holds one
        // registration.
        registerSyncReceiver()
    }

    private fun setupRepositionListener(view: View) {
        // Each toggle logs an event, persists the new state and attaches or detaches dragging. If
        // the fragment has no context, nothing happens.
        binding.repositionSwitch.setOnCheckedChangeListener { _, isChecked ->
            context?.let {
                AnalyticsTracker.track("DASHBOARD_OVERVIEW_SCREEN", "DASHBOARD_OVERVIEW_REPOSITION_ACTION")

                val preferences = RepositionPreferences(it)
                preferences.setRepositionEnabled(isChecked)

                if (isChecked) {
                    touchHelper.attachToRecyclerView(binding.recyclerView)
                } else {
                    // Attaching to null detaches the helper from the RecyclerView, which disables
                    // dragging.
                    touchHelper.attachToRecyclerView(null)
                }
            }
        }
    }

    /**
     * Persists the current itemIds order through the view model.
     */
    override fun onItemsReordered() {
        overViewViewModel.saveItemIds(itemIds)
    }

    private fun launchWatchSettings() {
        val activity = requireBaseActivity()
        val launcher = getActivityResultLauncher()
        val intent = Intent(activity, AppWatchSettingsActivity::class.java).apply {
            // The request code travels as an intent extra with value 1, not as a launcher
            // argument.
            putExtra("requestCode", 1)
        }
        launcher.launch(intent)
    }

    /**
     * Only RESULT_OK is forwarded. The request code and the returned data are ignored.
     */
    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            refreshListener?.onResultOk()
        }
    }

    /**
     * The click handlers share one pattern: log an event, then, if the category is enabled, find
     * the dashboard item with this handler's id (here 105) and pass the id on. If no item has that
     * id, nothing happens. A disabled category opens the watch settings instead.
     */
    private fun onActivityClicked() {
        AnalyticsTracker.track(
            "DASHBOARD_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_ACTIVITY_ACTION"
        )
        if (overViewViewModel.isActivityEnabled()) {
            overViewViewModel.getDashboardItems()
                .firstOrNull { it.id == 105 }
                ?.let { itemSelectionListener?.onItemSelected(it.id) }
        } else {
            launchWatchSettings()
        }
    }

    /**
     * Same pattern, using the item id 101.
     */
    private fun onBloodPressureClicked() {
        AnalyticsTracker.track(
            "DASHBOARD_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_BP_ACTION"
        )
        if (overViewViewModel.isBloodPressureEnabled()) {
            overViewViewModel.getDashboardItems()
                .firstOrNull { it.id == 101 }
                ?.let { itemSelectionListener?.onItemSelected(it.id) }
        } else {
            launchWatchSettings()
        }
    }

    /**
     * Same pattern, using the item id 106.
     */
    private fun onSleepClicked() {
        AnalyticsTracker.track(
            "DASHBOARD_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_SLEEP_ACTION"
        )
        if (overViewViewModel.isSleepEnabled()) {
            overViewViewModel.getDashboardItems()
                .firstOrNull { it.id == 106 }
                ?.let { itemSelectionListener?.onItemSelected(it.id) }
        } else {
            launchWatchSettings()
        }
    }

    /**
     * Same pattern, using the item id 107.
     */
    private fun onWeightClicked() {
        AnalyticsTracker.track(
            "DASHBOARD_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_WEIGHT_ACTION"
        )
        if (overViewViewModel.isWeightEnabled()) {
            overViewViewModel.getDashboardItems()
                .firstOrNull { it.id == 107 }
                ?.let { itemSelectionListener?.onItemSelected(it.id) }
        } else {
            launchWatchSettings()
        }
    }

    /**
     * Same pattern, using the item id 108.
     */
    private fun onMuscleFatClicked() {
        AnalyticsTracker.track(
            "DASHBOARD_OVERVIEW_SCREEN",
            "DAILY_OVERVIEW_MUSCLE_FAT_ACTION"
        )
        if (overViewViewModel.isMuscleFatEnabled()) {
            overViewViewModel.getDashboardItems()
                .firstOrNull { it.id == 108 }
                ?.let { itemSelectionListener?.onItemSelected(it.id) }
        } else {
            launchWatchSettings()
        }
    }

    /**
     * Maps a fixed position to a handler. For example, position 4 goes to the weight handler just
     * like position 3, and position 7 falls into the empty branch and is ignored.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                onBloodPressureClicked()
            }

            1 -> {
                onActivityClicked()
            }

            2 -> {
                onSleepClicked()
            }

            3, 4 -> {
                onWeightClicked()
            }

            5 -> {
                onMuscleFatClicked()
            }

            else -> {
            }
        }
    }

    /**
     * The status is recomputed only when a reading exists. With no reading, setBloodPressure still
     * receives null, but the adapter keeps whatever status it last had.
     */
    private fun refreshData() {
        val bp = overViewViewModel.getLatestBloodPressure()
        bp?.let {
            overviewAdapter.setBloodPressureStatus(
                overViewViewModel.getBloodPressureStatus(it.systolic.toInt(), it.diastolic.toInt())
            )
        }
        overviewAdapter.setBloodPressure(bp)

        overviewAdapter.setActivityData(overViewViewModel.getActivityData())
        overviewAdapter.setSleepData(overViewViewModel.getSleepData())
        overviewAdapter.setWeightData(overViewViewModel.getWeightData())
        overviewAdapter.setMuscleFatData(overViewViewModel.getMuscleFatData())
    }

    /**
     * Applies the stored preference to both the drag helper and the switch, so they agree when the
     * view is built.
     */
    private fun restoreRepositionState(view: View) {
        context?.let {
            val preferences = RepositionPreferences(it)
            val isEnabled = preferences.isRepositionEnabled()

            if (isEnabled) {
                touchHelper.attachToRecyclerView(binding.recyclerView)
                binding.repositionSwitch.isChecked = true
            } else {
                touchHelper.attachToRecyclerView(null)
                binding.repositionSwitch.isChecked = false
            }
        }
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        // Once null, registerSyncReceiver and this method do nothing on later calls.
        syncReceiver = null
    }

    companion object {

        /**
         * Takes no arguments. The listeners must be supplied afterwards through
         * setDashboardFragment.
         */
        fun createInstance(): OverviewFragment =
            OverviewFragment()

    }

    /**
     * Receives the id of the tapped item's dashboard entry, never its list position.
     */
    interface ItemSelectionListener {
        fun onItemSelected(itemId: Int)
    }

    /**
     * Called only when the watch settings screen returns RESULT_OK.
     */
    interface RefreshListener {
        fun onResultOk()
    }

}
