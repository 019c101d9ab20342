/*
 * A dashboard fragment shows the latest EKG recording, or a no-readings layout when there is none,
 * and refreshes that view on every resume and when a local "VITAL_SYNC_ACTION" broadcast arrives.
 * The receiver is registered in onViewCreated and unregistered in onDestroyView, so it is attached
 * only while the binding holds a live view. The record, full-graph and trends clicks log an
 * analytics event before starting the EKG flow, opening the details screen with the current
 * recording, or opening the history screen. latestRecording, viewModel, bindRecording and the
 * availability flags are inherited from BaseEKGFragment.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGReadingDetailsActivity
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import jd.DateUtils
import nb.EKGFragmentBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.underline
import app.analytics.AnalyticsTracker

class EKGFragment : BaseEKGFragment() {

    // ======================================================
    // FACTORY
    // ======================================================

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state of its own.
         */
        fun newInstance(): EKGFragment = EKGFragment()
    }

    // ======================================================
    // RECEIVERS
    // ======================================================

    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra and an extra set to false both yield false; true forces a refresh
            // even when the synced recording matches the one on screen.
            val isManualSync =
                if (intent.hasExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER")) {
                    intent.getBooleanExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER", false)
                } else {
                    false
                }

            // Nothing happens when the view model has no synced recording. With no recording
            // shown, the uuid comparison is false, so any synced recording triggers a refresh; for
            // example, shown uuid "a" and downloaded "b" refreshes, while "a" and "a" without a
            // manual sync is skipped.
            viewModel.getSyncedRecording()?.let { downloadedRecording ->
                // Skip the refresh when the synced recording is the one already shown
                if (isManualSync || !latestRecording?.uuid.equals(downloadedRecording.uuid)) {
                    refreshLastReading()
                }
            }
        }
    }

    // ======================================================
    // FIELDS
    // ======================================================

    private lateinit var homeActivity: HomeActivity
    lateinit var binding: EKGFragmentBinding

    // ======================================================
    // LIFECYCLE
    // ======================================================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeActivity; the full-graph click
        // launches through this reference.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, so the root's layout params are not resolved
        // against the parent view.
        binding = EKGFragmentBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun setUpComponent() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.noReadingsLayout.tvNoReadings.setText(R.string.no_ekg_readings_label)
        binding.tvLastReadingLabel.text =
            "${getString(R.string.def_last_reading)}:"

        setupClickListeners()
        registerVitalSyncReceiver()

        // Each new view starts with the recording-in-progress flag cleared in the view model.
        viewModel.setRecordingInProgress(false)

        updateTrendsLabel()
    }

    override fun onResume() {
        super.onResume()
        // Recordings added while the screen was hidden appear here because the view rebinds on
        // every resume.
        refreshLastReading()
    }

    override fun onDestroyView() {
        // Unregistering before super keeps requireContext() valid, since the fragment is still
        // attached at this point.
        unregisterVitalSyncReceiver()
        super.onDestroyView()
    }

    // ======================================================
    // CLICK HANDLERS
    // ======================================================

    private fun onViewAllClick(view: View) {
        openVideoListing()
    }

    private fun onRecordNewClick(view: View) {
        AnalyticsTracker.trackEvent(
            screenName = "DASHBOARD_EKG_SCREEN",
            action = "RECORD_NEW_EKG_ACTION"
        )
        startEkgFlow()
    }

    private fun onFullGraphClick(view: View) {
        AnalyticsTracker.trackEvent(
            screenName = "DASHBOARD_EKG_SCREEN",
            action = "SHOW_FULL_EKG_GRAPH_VIEW_ACTION"
        )
        latestRecording?.let { reading ->
            homeActivity.launchActivity<EKGReadingDetailsActivity> {
                // The reading itself is given the view model's result colour before it is put in
                // the intent, so the details screen receives it; this is skipped when
                // evaluationResult is null.
                reading.evaluationResult?.resultColor =
                    viewModel.getResultColor(reading)
                putExtra("EXTRA_EKG_RECORDING", reading)
            }
        }
    }

    private fun onTrendsClick(view: View) {
        openEkgHistory()
    }

    // ======================================================
    // CORE
    // ======================================================

    private fun refreshLastReading() {
        // A null latestRecording falls through to the no-readings layout.
        latestRecording?.let { recording ->
            showReadingsLayout()
            bindRecording(recording, binding)

            recording.recordedAt?.let { timestamp ->
                val timeZone = recording.timeZone
                // The date label changes only when both recordedAt and a non-blank timeZone exist;
                // otherwise it keeps its previous text. The time-zone string is converted to a
                // Long and passed as zoneId.
                if (!timeZone.isNullOrBlank()) {
                    binding.tvLastReadingDate.text =
                        DateUtils.formatReadingDate(
                            timestamp = timestamp.toLong(),
                            zoneId = timeZone.toLong(),
                            isEkgAvailable = isEkgAvailable,
                            isBpEkgAvailable = isBpEkgAvailable,
                            isEkgRecordingEnabled = isEkgRecordingEnabled
                        )
                }
            }
        } ?: run {
            showNoReadingsLayout()
        }
    }

    private fun setupClickListeners() {
        // This assignment adds the underline to the paint flags already on the view.
        binding.tvViewAll.paintFlags = binding.tvViewAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Method references keep each handler in its own function; every handler ignores its view
        // argument.
        binding.tvViewAll.setOnClickListener(::onViewAllClick)
        binding.tvRecordNew.setOnClickListener(::onRecordNewClick)
        binding.tvFullGraph.setOnClickListener(::onFullGraphClick)
        binding.llLayoutSeeYourTrends.setOnClickListener(::onTrendsClick)
    }

    private fun showReadingsLayout() {
        binding.llRvNoReadings.hide()
        binding.bpScrollView.show()
        binding.llLayoutSeeYourTrends.show()
        // The inner trend row is shown here, but showNoReadingsLayout hides only the outer
        // container, which also hides the row inside it.
        binding.clLayoutSeeYourTrends.llYourTrend.show()
    }

    private fun showNoReadingsLayout() {
        binding.llRvNoReadings.show()
        binding.bpScrollView.hide()
        binding.llLayoutSeeYourTrends.hide()
    }

    private fun registerVitalSyncReceiver() {
        // The receiver is initialised non-null, and the let guard skips registration if it is ever
        // null.
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(it)
        }
    }

    // ======================================================
    // NAVIGATION
    // ======================================================

    private fun openEkgHistory() {
        AnalyticsTracker.trackEvent(
            screenName = "DASHBOARD_EKG_SCREEN",
            action = "EKG_HISTORY_TAP_FROM_DASHBOARD_ACTION"
        )
        (baseActivity as HomeActivity).launchActivity<HistoryComponentBaseActivity> {
            // The history screen chooses what to display from this fully qualified fragment class
            // name, so renaming or moving that class requires updating this string.
            putExtra(
                "EXTRA_HISTORY_IDENTIFIER",
                "com.elvodor.foresight.view.module.history.ekg.fragment.EKGHistoryFragment"
            )
        }
    }

    // ======================================================
    // UI
    // ======================================================

    private fun updateTrendsLabel() {
        // Uses the underline() view extension on the trend label, which is separate from the
        // paint-flag underline applied to tvViewAll.
        binding.clLayoutSeeYourTrends
            .tvSeeYourTrend
            .underline()
    }
}
