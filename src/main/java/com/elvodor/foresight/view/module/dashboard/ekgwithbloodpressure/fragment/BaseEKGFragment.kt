/*
 * Routes a dashboard EKG tap to the right next screen and renders one EKG recording into either of
 * two graph layouts. A view model is created in onViewCreated and holds the device, navigation and
 * recording state, so the methods that read it must not run before that point. startEkgFlow picks
 * one of several outcomes: device selection, the recording screen, a transfer-wait dialog, or an
 * availability check whose callback opens recording or shows that same dialog.
 * bindRecordingToBinding fills the graph, status text and summary for an EKGFragmentBinding or an
 * EKGLinearBinding, and leaves any other binding untouched.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGInstructionActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGRecordingActivity
import com.elvodor.foresight.view.module.ekgrecording.EKGDeviceSelectionActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.omronconnect.R
import ec.EKGRecordingMapper
import if_.BaseEkgViewModel
import nb.EKGFragmentBinding
import nb.EKGLinearBinding
import od.setAutoSizeText
import app.analytics.AnalyticsTracker

/**
 * Abstract base class for EKG-related fragments in the dashboard.
 * Provides shared initialization and coordination between EKG fragments.
 */
abstract class BaseEKGFragment : DashboardComponentFragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var baseEKGViewModel: BaseEkgViewModel

    /**
     * Show the next appropriate EKG screen based on the device state held by the view model.
     */
    private fun showNextEkgScreen() {
        // The category is picked once, so every analytics event from this one tap carries the same
        // category.
        val eventCategory = if (baseEKGViewModel.isBpEkgScreen())
            "DASHBOARD_BP_EKG_SCREEN"
        else
            "DASHBOARD_EKG_SCREEN"

        val deviceId = baseEKGViewModel.getDeviceId()
        // Decision order: an empty id goes to the device list. An unregistered id goes straight to
        // recording. A registered device that is not ready goes to the device list. A device that
        // is ready and busy transferring gets the wait dialog. A device that is ready and idle
        // goes through requestRecordingCheck.
        if (deviceId.isNotEmpty()) {
            if (baseEKGViewModel.isDeviceRegistered(deviceId)) {
                if (baseEKGViewModel.isEkgReady()) {
                    // Blocks a new recording while readings are still being transferred, and shows
                    // the same dialog as a failed availability check.
                    if (baseEKGViewModel.isTransferInProgress()) {
                        showTransferWaitDialog()
                    } else {
                        requestRecordingCheck(eventCategory)
                    }
                } else {
                    // Registered but not ready → show device list
                    AnalyticsTracker.track(eventCategory, "SHOW_EKG_DEVICE_LIST_ACTION")
                    requireBaseActivity().launchActivity<EKGDeviceSelectionActivity> {
                        // Marks the navigation data as started from the dashboard before it is
                        // attached under EXTRA_NAVIGATION_DATA.
                        baseEKGViewModel.getNavigationData().isFromDashboard = true
                        putExtra("EXTRA_NAVIGATION_DATA", baseEKGViewModel.getNavigationData())
                    }
                }
            } else {
                // Not registered → allow recording directly
                AnalyticsTracker.track(eventCategory, "SHOW_EKG_RECORDING_ACTION")
                requireBaseActivity().launchActivity<EKGRecordingActivity> {
                    baseEKGViewModel.getNavigationData().isFromDashboard = true
                    putExtra("EXTRA_NAVIGATION_DATA", baseEKGViewModel.getNavigationData())
                }
            }
        } else {
            // No device id → show device list
            AnalyticsTracker.track(eventCategory, "SHOW_EKG_DEVICE_LIST_ACTION")
            requireBaseActivity().launchActivity<EKGDeviceSelectionActivity> {
                baseEKGViewModel.getNavigationData().isFromDashboard = true
                putExtra("EXTRA_NAVIGATION_DATA", baseEKGViewModel.getNavigationData())
            }
        }
    }

    private fun launchRecordingActivity() {
        // Unlike the direct-recording branch, this launch attaches no navigation data or dashboard
        // flag.
        requireBaseActivity().launchActivity<EKGRecordingActivity>()
    }

    /**
     * Show an alert dialog informing the user to wait for data transfer to finish.
     */
    private fun showTransferWaitDialog() {
        requireBaseActivity().showAlertDialog(
            message = getString(R.string.def_readings_transfer_wait),
            positiveButtonText = getString(R.string.def_ok)
        )
    }

    /**
     * Launch the quick tips screen for EKG.
     */
    protected fun openQuickTips() {
        AnalyticsTracker.track("BP_DASHBOARD_LATEST_READING_SCREEN", "DASHBOARD_QUICK_TIPS_ACTION")
        requireBaseActivity().launchActivity<EKGInstructionActivity>()
    }

    /**
     * Launch the video listing screen for EKG.
     */
    protected fun openVideoListing() {
        AnalyticsTracker.track("BP_DASHBOARD_LATEST_READING_SCREEN", "DASHBOARD_VIEW_VIDEOS_ACTION")
        requireBaseActivity().launchActivity<VideoListingActivity> {
            putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
        }
    }

    /**
     * Binds [ekgRecording] into the given graph [binding].
     */
    protected fun bindRecording(ekgRecording: EKGRecording, binding: Any) {
        // The same recording is passed for both parameters, so the graph, status and summary all
        // describe one reading.
        bindRecordingToBinding(ekgRecording, binding, ekgRecording)
    }

    /**
     * The recording parameter drives the graph, the kai text and the status colour, while
     * ekgRecording only feeds the summary text. A null or unrelated binding matches neither
     * branch, so nothing happens.
     */
    fun bindRecordingToBinding(recording: EKGRecording,binding :Any?, ekgRecording: EKGRecording){
        if (binding is EKGFragmentBinding){

            // Graph is shown without scrolling
            binding.clEkgGraphView.ekgGraph.setScrollEnabled(false)

            // Without a files directory the graph gets no new data and keeps whatever it last
            // showed.
            if (recording.filesDirectory != null) {
                binding.clEkgGraphView.ekgGraph.setData(recording)
            }

            val evaluationResult = recording.evaluationResult
            if (evaluationResult != null) {
                // The kai text needs both a non-empty kaiResult and files. For example, a null
                // kaiResult makes the left side null == true, which is false, so the status text
                // stays as it was.
                if (evaluationResult.kaiResult?.isNotEmpty() == true && recording.filesDirectory != null){
                    binding.clEkgGraphView.tvEkgStatus.text = EKGRecordingMapper.getKaiText(recording)

                    binding.clEkgGraphView.tvEkgStatus.setAutoSizeText(
                        resources.getInteger(R.integer.ekg_status_min_size),
                        resources.getInteger(R.integer.ekg_status_max_size)
                    )
                }

                // The summary and the colour are set whenever an evaluation result exists, even
                // when the kai text was skipped above.
                binding.clEkgGraphView.tvEkgSummary.text = baseEKGViewModel.getRecordingStatusText(ekgRecording)

                val colorRes = baseEKGViewModel.getStatusColorRes(recording)
                // The colour is resolved through the application context rather than the
                // fragment's own context.
                binding.clEkgGraphView.tvEkgStatus.setTextColor(
                    ContextCompat.getColor(ForesightApplication.appContext, colorRes)
                )
            }
        }else if (binding is EKGLinearBinding){

            // Graph is shown without scrolling
            binding.llEkgGraphView.ekgGraph.setScrollEnabled(false)

            // Mirrors the EKGFragmentBinding branch step for step, with the views reached through
            // llEkgGraphView.
            if (recording.filesDirectory != null) {
                binding.llEkgGraphView.ekgGraph.setData(recording)

            }
            val evaluationResult = recording.evaluationResult
            if (evaluationResult != null) {
                if (evaluationResult.kaiResult?.isNotEmpty() == true && recording.filesDirectory != null){
                    binding.llEkgGraphView.tvEkgStatus.text = EKGRecordingMapper.getKaiText(recording)
                    binding.llEkgGraphView.tvEkgStatus.setAutoSizeText(
                        resources.getInteger(R.integer.ekg_status_min_size),
                        resources.getInteger(R.integer.ekg_status_max_size)
                    )
                }
                binding.llEkgGraphView.tvEkgSummary.text = baseEKGViewModel.getRecordingStatusText(ekgRecording)

                val colorRes = baseEKGViewModel.getStatusColorRes(recording)
                binding.llEkgGraphView.tvEkgStatus.setTextColor(
                    ContextCompat.getColor(ForesightApplication.appContext, colorRes)
                )
            }
        }
    }

    /**
     * Creates the EKG view model for this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is separate from
        // any the host activity holds and survives a configuration change of the fragment.
        baseEKGViewModel = ViewModelProvider(this).get(BaseEkgViewModel::class.java)
    }


    /**
     * Trigger the flow to start EKG recording or device selection.
     */
    protected fun startEkgFlow() {
        showNextEkgScreen()
    }

    private fun requestRecordingCheck(eventCategory: String) {
        // The result only arrives through the callback: true opens the recording screen, and false
        // falls back to the transfer-wait dialog.
        baseEKGViewModel.checkRecordingAvailability { canProceed ->
            if (canProceed) {
                AnalyticsTracker.track(eventCategory, "SHOW_EKG_RECORDING_ACTION")
                launchRecordingActivity()
            } else {
                showTransferWaitDialog()
            }
        }
    }

    /**
     * Returns null when the view model holds no recording, so callers must check for null before
     * binding.
     */
    fun getLatestRecording(): EKGRecording? {
        return baseEKGViewModel.getRecording()
    }

    /**
     * This and the two availability checks below only forward to the view model, so they throw if
     * called before onViewCreated.
     */
    fun isEkgAvailable(): Boolean {
        return baseEKGViewModel.isEkgAvailable()
    }

    fun isBpEkgAvailable(): Boolean {
        return baseEKGViewModel.isBpEkgAvailable()
    }

    fun isEkgRecordingEnabled(): Boolean {
        return baseEKGViewModel.isEkgRecordingEnabled()
    }

    override fun onDestroyView() {
        // Only calls super; the view model is not cleared here and lives on with the fragment.
        super.onDestroyView()
    }
}
