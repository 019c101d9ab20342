/*
 * Shared base for the dashboard EKG cards. It obtains EkgDashboardViewModel in onViewCreated and
 * offers helpers that subclasses use to render the latest recording, open the tutorial videos and
 * start recording. The recording flow chooses its target screen from the stored EKG device type
 * and the connection state, and logs an analytics action around each launch. Every method here
 * reads the view model, so none may run before onViewCreated has set it.
 */
package com.elvodor.foresight.modules.views.home.dashboard.ekg

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.ecg.mapper.EkgReportHelper
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.extensions.autoSizeText
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.pairing.ekg.deviceselection.EKGDeviceSelectionActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_ekg.*

abstract class BaseEKGFragment : DashboardComponentFragment() {
    // Set in onViewCreated; reading it earlier throws because it is lateinit.
    lateinit var baseEKGViewModel: EkgDashboardViewModel

    private fun openEkgScreen() {
        // The screen name depends on the tutorial flag, so every action logged below goes under
        // one of these two screen names.
        val screen = if (baseEKGViewModel.isTutorialShown()) "DASHBOARD_BP_EKG_SCREEN" else "DASHBOARD_EKG_SCREEN"
        val deviceType = baseEKGViewModel.getEkgDeviceType()
        // With no stored device type, the user is sent to device selection.
        if (deviceType.isNotEmpty()) {
            // An EKG type with an active device either shows the wait dialog (connected) or
            // records and starts auto sync. An EKG type without an active device goes to
            // selection. Any other non-empty type goes straight to recording.
            if (baseEKGViewModel.isEkgType(deviceType)) {
                if (ConnectedDeviceRepository.instance.hasActiveDevice()) {
                    if (baseEKGViewModel.isDeviceConnected()) {
                        // While a device is connected, recording is not opened; the user only gets
                        // a wait message with a single OK button.
                        showTransferWaitDialog()
                    } else {
                        val activity = requireBaseActivity()
                        val intent = Intent(activity, EKGRecordingActivity::class.java)
                        activity.startActivity(intent, null)
                        AnalyticsTracker.instance
                                .trackScreenAction(screen, "SHOW_EKG_RECORDING_ACTION")
                        // Auto sync is started only on this path, after the recording screen has
                        // been launched.
                        baseEKGViewModel.startAutoSyncService()
                    }
                } else {
                    AnalyticsTracker.instance
                            .trackScreenAction(screen, "SHOW_EKG_DEVICE_LIST_ACTION")
                    val activity = requireBaseActivity()
                    val intent = Intent(activity, EKGDeviceSelectionActivity::class.java)
                    activity.startActivity(intent, null)
                }
            } else {
                AnalyticsTracker.instance
                        .trackScreenAction(screen, "SHOW_EKG_RECORDING_ACTION")
                val activity = requireBaseActivity()
                val intent = Intent(activity, EKGRecordingActivity::class.java)
                activity.startActivity(intent, null)
            }
        } else {
            AnalyticsTracker.instance
                    .trackScreenAction(screen, "SHOW_EKG_DEVICE_LIST_ACTION")
            val activity = requireBaseActivity()
            val intent = Intent(activity, EKGDeviceSelectionActivity::class.java)
            activity.startActivity(intent, null)
        }
    }

    private fun showTransferWaitDialog() {
        requireBaseActivity().showDialog(
            msg = getString(R.string.def_readings_transfer_wait),
            rightButtonText = getString(R.string.def_ok)
        )
    }

    protected fun showRecording(ekgRecording: EKGRecording) {
        // Scrolling is turned off before any data is set on the chart.
        ekgcv_chart_view?.setScrollEnabled(false)
        // Chart data is set only when the recording has a files directory; otherwise the chart
        // keeps whatever it showed before.
        if (ekgRecording.filesDirectory != null) {
            ekgcv_chart_view?.setData(ekgRecording)
        }
        val evaluationResult = ekgRecording.evaluationResult
        if (evaluationResult != null) {
            // The summary needs both a non-empty kaiResult and a files directory. If either is
            // missing, the status keeps its previous text but is still recolored below.
            val needToDisplay = !evaluationResult.kaiResult.isNullOrEmpty() && ekgRecording.filesDirectory != null
            if (needToDisplay) {
                tv_ekg_status?.text =
                        EkgReportHelper.instance.getEvaluationSummary(ekgRecording)
                tv_ekg_status?.autoSizeText(
                        resources.getInteger(R.integer.ekg_status_min_size),
                        resources.getInteger(R.integer.ekg_status_max_size))
            }

            // These run whenever an evaluation result exists, even when the summary above was
            // skipped.
            tv_value_bpm?.text = baseEKGViewModel.getRecordingPath(ekgRecording)
            val type: Int = baseEKGViewModel.getRecordingColor(ekgRecording)
            tv_ekg_status?.setTextColor(ContextCompat.getColor(ForesightApplication.getInstance(), type))
        }
    }

    // Queries the view model on every call; it is used on resume, on the graph click and on each
    // sync broadcast.
    fun getLatestRecording(): EKGRecording? {
        return baseEKGViewModel.loadRecording()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the instance survives configuration changes but is not
        // shared with the host activity.
        baseEKGViewModel = ViewModelProvider(this).get(EkgDashboardViewModel::class.java)
    }

    // This flag and the next two are passed by the subclass to the date formatter together with
    // the recording time.
    fun isEkgAvailable(): Boolean {
        return baseEKGViewModel.isEkgEnabled()
    }

    fun isReadingFlagged(): Boolean {
        return baseEKGViewModel.isEkgSupported()
    }

    fun isKaiEnabled(): Boolean {
        return baseEKGViewModel.isPreferenceEnabled()
    }

    // Logged under the BP dashboard screen name, and the video list receives the EKG view type
    // through EXTRA_VIDEO_VIEW.
    protected fun openVideoListing() {
        AnalyticsTracker.instance
                .trackScreenAction("BP_DASHBOARD_LATEST_READING_SCREEN", "DASHBOARD_VIEW_VIDEOS_ACTION")
        val activity = requireBaseActivity()
        val intent =
                Intent(activity, VideoListingActivity::class.java)
        intent.putExtra(
                "EXTRA_VIDEO_VIEW",
                "VIDEO_VIEW_TYPE_EKG"
        )
        activity.startActivity(intent, null)
    }

    // Gives subclasses access to the private routing in openEkgScreen.
    protected fun startRecordingFlow() {
        openEkgScreen()
    }
}
