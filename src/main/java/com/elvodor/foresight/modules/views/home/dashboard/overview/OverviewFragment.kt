/*
 * Shows the dashboard's daily overview cards in a RecyclerView and routes taps on them to the
 * hosting dashboard. onCreateView builds the list from the view model's saved card order, fills
 * the cards, then restores the reposition switch before binding its listener. Card data is
 * refreshed on resume and whenever a local "VITAL_SYNC_ACTION" broadcast arrives. A tap on an
 * enabled card forwards that card's id through ActionListener. A tap on a disabled card opens the
 * watch settings screen, and an OK result is passed on through SettingsListener. Both listeners
 * stay null until setDashboardFragment is called.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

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
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.DashboardOverviewBinding
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R

class OverviewFragment : BaseFragment(), OverviewAdapter.OverviewListener {
    /**
     * Set by checkOrientation before setupRecyclerView reads it to pick a grid or a single-column
     * list.
     */
    private var isLandscape = false
    private lateinit var viewModel: OverviewViewModel
    private lateinit var touchHelper: ItemTouchHelper
    private lateinit var activity: HomeActivity
    private lateinit var adapter: OverviewAdapter
    private var actionListener: ActionListener? = null
    private var settingsListener: SettingsListener? = null
    /**
     * The same list instance is handed to the adapter and later saved by onOrderChanged, so the
     * saved order is whatever this list holds when the order changes.
     */
    private var itemOrder = arrayListOf<Int>()

    // Sync
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, data: Intent) {
            refreshCards()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeActivity; setupRecyclerView relies on
        // this field for the adapter and layout managers.
        activity = context as HomeActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(OverviewViewModel::class.java)
        val binding: DashboardOverviewBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_overview, container, false)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // Orientation must be known before setupRecyclerView chooses a layout manager.
        checkOrientation()
        setupRecyclerView(binding.root)
        refreshCards()
        // The saved switch state is applied before the listener is bound, so restoring it neither
        // logs an analytics event nor writes the preference again.
        applyRepositionState(binding.root)
        bindRepositionListener(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerSyncReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a change made in the watch settings screen, a new reading or
        // another weight unit shows on return.
        viewModel.refreshSettings()
        refreshCards()
        updateAdapterFlags()
    }

    override fun onDestroyView() {
        syncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        unregisterSyncReceiver()
        super.onDestroy()
    }

    /**
     * Positions are fixed slots, not the user's reordered order: 3 and 4 both open weight, and any
     * position above 5 is ignored.
     */
    override fun onTileSelected(position: Int) {
        when (position) {
            0 -> onBpClicked()
            1 -> onActivityClicked()
            2 -> onSleepClicked()
            3, 4 -> onWeightClicked()
            5 -> onMuscleFatClicked()
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked, so any OK result reaches the settings listener; with no
        // listener set, nothing happens.
        if (Activity.RESULT_OK == resultCode) {
            settingsListener?.onResultReceived()
        }
    }

    override fun onOrderChanged() {
        viewModel.saveIds(itemOrder)
    }

    /**
     * Both listeners point at the same fragment; without this call, taps and settings results are
     * dropped silently.
     */
    fun setDashboardFragment(dashboardFragment: DashboardFragment) {
        actionListener = dashboardFragment
        settingsListener = dashboardFragment
    }

    private fun setupRecyclerView(root: View) {
        // The adapter receives this list, so the cards appear in the stored order.
        itemOrder = viewModel.syncRepositionIds()
        adapter = OverviewAdapter(activity, itemOrder, this)
        touchHelper = ItemTouchHelper(ReorderCallback(adapter))
        if (isLandscape) {
            // In landscape, the span count comes from a resource, so the number of columns can
            // differ per configuration.
            val columns = activity.resources
                    .getInteger(R.integer.overview_landscape_span_count)
            val gridLayoutManager = GridLayoutManager(activity, columns)
            val overviewRecyclerView = root.findViewById<RecyclerView>(R.id.rv_overview)
            overviewRecyclerView.layoutManager = gridLayoutManager
        } else {
            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val overviewRecyclerView = root.findViewById<RecyclerView>(R.id.rv_overview)
            overviewRecyclerView.layoutManager = layoutManager
        }
        val overviewRecyclerView = root.findViewById<RecyclerView>(R.id.rv_overview)
        overviewRecyclerView.adapter = adapter
        val overviewRecyclerView1 = root.findViewById<RecyclerView>(R.id.rv_overview)
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        overviewRecyclerView1.isNestedScrollingEnabled = false
    }


    private fun applyRepositionState(root: View) {
        // With no context attached, the switch and drag state stay as they are.
        context?.let { ctx ->
            val enabled = RepositionPreferences(ctx).isRepositionEnabled()
            if (enabled) {
                touchHelper.attachToRecyclerView(root.findViewById<RecyclerView>(R.id.rv_overview))
                root.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_reposition)
                    .isChecked = true
            } else {
                // Passing null detaches the touch helper, which turns drag reordering off.
                touchHelper.attachToRecyclerView(null)
                root.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_reposition)
                    .isChecked = false
            }
        }
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun checkOrientation() {
        val orientation = this.resources.configuration.orientation
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun updateAdapterFlags() {
        adapter.setBloodPressureDisabled(!viewModel.isBpEnabled())
        adapter.setActivityDisabled(!viewModel.isActivityEnabled())
        adapter.setSleepDisabled(!viewModel.isSleepEnabled())
        adapter.setWeightDisabled(!viewModel.isWeightEnabled())
        adapter.setMuscleFatDisabled(!viewModel.isMuscleFatEnabled())
        // The flags are set first and applied by a single refresh afterwards.
        adapter.refresh()
    }

    private fun openAppWatchSettings() {
        val intent = Intent(getBaseActivity(), AppWatchSettingsActivity::class.java)
        // Request code 1 leads back to onActivityResult, where an OK result notifies the settings
        // listener.
        startActivityForResult(intent, 1, null)
    }

    private fun onBpClicked() {
        AnalyticsTracker.instance.trackEvent("DASHBOARD_OVERVIEW_SCREEN", "DAILY_OVERVIEW_BP_ACTION")
        if (viewModel.isBpEnabled()) {
            // Only the first card whose id is 101 is forwarded; if overviewCards holds no such
            // card, the tap does nothing apart from the analytics event.
            for (item in viewModel.overviewCards) {
                if (item.id == 101) {
                    actionListener?.onActionSelected(item.id)
                    break
                }
            }
        } else {
            openAppWatchSettings()
        }
    }

    private fun onActivityClicked() {
        AnalyticsTracker.instance.trackEvent("DASHBOARD_OVERVIEW_SCREEN", "DAILY_OVERVIEW_ACTIVITY_ACTION")
        if (viewModel.isActivityEnabled()) {
            for (item in viewModel.overviewCards) {
                if (item.id == 104) {
                    actionListener?.onActionSelected(item.id)
                    break
                }
            }
        } else {
            openAppWatchSettings()
        }
    }

    private fun onSleepClicked() {
        AnalyticsTracker.instance.trackEvent("DASHBOARD_OVERVIEW_SCREEN", "DAILY_OVERVIEW_SLEEP_ACTION")
        if (viewModel.isSleepEnabled()) {
            for (item in viewModel.overviewCards) {
                if (item.id == 105) {
                    actionListener?.onActionSelected(item.id)
                    break
                }
            }
        } else {
            openAppWatchSettings()
        }
    }

    private fun onWeightClicked() {
        AnalyticsTracker.instance.trackEvent("DASHBOARD_OVERVIEW_SCREEN", "DAILY_OVERVIEW_WEIGHT_ACTION")
        if (viewModel.isWeightEnabled()) {
            for (item in viewModel.overviewCards) {
                if (item.id == 106) {
                    actionListener?.onActionSelected(item.id)
                    break
                }
            }
        } else {
            openAppWatchSettings()
        }
    }

    private fun onMuscleFatClicked() {
        AnalyticsTracker.instance.trackEvent("DASHBOARD_OVERVIEW_SCREEN", "DAILY_OVERVIEW_MUSCLE_FAT_ACTION")
        if (viewModel.isMuscleFatEnabled()) {
            for (item in viewModel.overviewCards) {
                if (item.id == 107) {
                    actionListener?.onActionSelected(item.id)
                    break
                }
            }
        } else {
            openAppWatchSettings()
        }
    }

    /**
     * Called from onCreateView, from onResume and from the sync receiver, so it must work whether
     * or not the view is showing.
     */
    private fun refreshCards() {
        val bloodPressure: BloodPressure? = viewModel.getBloodPressure()
        bloodPressure?.let {
            // The colour is only set when a reading exists; with a null reading, no new colour is
            // set, yet setBloodPressure still receives the null.
            val score = viewModel.calculateScore(it.systolic.toInt(), it.diastolic.toInt())
            adapter.setTextColor(score)
        }
        adapter.setBloodPressure(bloodPressure)
        adapter.setActivity(viewModel.activity)
        adapter.setSleep(viewModel.getSleep())
        adapter.setWeight(viewModel.getWeight())
        adapter.setWeightUnit(viewModel.getWeightUnit())
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        // Clearing the field makes later registerSyncReceiver or unregister calls on this instance
        // skip the receiver.
        syncReceiver = null
    }

    companion object {
        fun create(): OverviewFragment {
            return OverviewFragment()
        }
    }

    interface SettingsListener {
        fun onResultReceived()
    }

    interface ActionListener {
        fun onActionSelected(id: Int)
    }

    private fun bindRepositionListener(root: View) {
        root.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_reposition)
            .setOnCheckedChangeListener { _, isChecked ->
                val ctx = context ?: return@setOnCheckedChangeListener
                AnalyticsTracker.instance.trackEvent(
                    "DASHBOARD_OVERVIEW_SCREEN",
                    "DASHBOARD_OVERVIEW_REPOSITION_ACTION"
                )
                // The choice is saved so that applyRepositionState restores it the next time the
                // view is created.
                RepositionPreferences(ctx).setRepositionEnabled(isChecked)
                if (isChecked) {
                    touchHelper.attachToRecyclerView(
                        root.findViewById<RecyclerView>(R.id.rv_overview)
                    )
                } else {
                    touchHelper.attachToRecyclerView(null)
                }
            }
    }
}
