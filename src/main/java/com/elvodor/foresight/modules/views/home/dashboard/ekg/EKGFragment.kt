/*
 * Dashboard card that shows the latest EKG recording, or an empty state when none is stored or it
 * has no timestamp. It refreshes on every resume and whenever a local sync broadcast reports new
 * data. Its controls start recording, open tutorial videos or open the full reading details. The
 * broadcast receiver is built at construction, registered in onViewCreated and unregistered in
 * onDestroyView, so it listens only while the view exists. The host must be a HomeActivity,
 * because onAttach casts the context to it.
 */
package com.elvodor.foresight.modules.views.home.dashboard.ekg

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
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_ekg.*

class EKGFragment : BaseEKGFragment() {
    // Assigned in init, so it is already non-null when register and unregister run.
    private var syncReceiver: BroadcastReceiver? = null
    private lateinit var homeActivity: HomeActivity

    companion object {
        fun create() = EKGFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to any other host.
        homeActivity = context as HomeActivity
    }

    // Left empty; this card refreshes through onResume and the sync broadcast instead.
    override fun refreshContent() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_ekg, container, false)
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so a recreated view registers once more
        // without leaving a duplicate receiver.
        unregisterSyncReceiver()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** initialize no recording views **/
        tv_no_ekg_bp_readings.setText(R.string.no_ekg_readings_label)

        // Appends a colon to the localized label.
        tv_last_reading_label.text = "${getString(R.string.def_last_reading)}:"

        bindClickListeners()

        registerSyncReceiver()
        // Clears the tutorial flag, so openEkgScreen logs under DASHBOARD_EKG_SCREEN until the
        // flag is set again.
        baseEKGViewModel.setTutorialShown(false)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume, so a recording made on another screen appears when the user
        // returns.
        updateLastReading()
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            // Listens only for VITAL_SYNC_ACTION on the app-local broadcast channel.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                    it,
                    IntentFilter("VITAL_SYNC_ACTION")
            )
        }
    }

    private fun showReadings() {
        rv_no_readings?.hide()
        bp_scroll_view?.show()
    }

    private fun updateLastReading() {
        val ekgRecording = getLatestRecording()
        if (ekgRecording != null) {
            // Readings are shown before recordedAt is checked; a null recordedAt then switches
            // back to the empty state.
            showReadings()
            showRecording(ekgRecording)
            val recordedAt = ekgRecording.recordedAt
            if (recordedAt != null) {
                val recordedAtLong = recordedAt.toLong()
                val timeZone = ekgRecording.timeZone
                // Without a non-blank time zone, the last-reading text is left as it was.
                if (timeZone != null && timeZone.isNotBlank()) {
                    tv_last_reading_value?.text =
                            ForesightDateUtils.formatDateTimeWithPattern(
                                    recordedAtLong,
                                    ekgRecording.timeZone!!.toLong(),
                                    isEkgAvailable(),
                                    isReadingFlagged(),
                                    isKaiEnabled()
                            )
                }
            } else showNoReadings()
        } else {
            showNoReadings()
        }
    }

    private fun bindClickListeners() {
        actv_how_to_record_ekg?.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)

        actv_how_to_record_ekg?.setOnClickListener {
            openVideoListing()
        }

        actv_record_bp_and_ekg?.setOnClickListener {
            AnalyticsTracker.instance
                    .trackScreenAction("DASHBOARD_EKG_SCREEN", "RECORD_NEW_EKG_ACTION")
            startRecordingFlow()
        }

        btn_start?.setOnClickListener {
            startRecordingFlow()
        }

        // Unlike the other views here, this one is accessed without a null check, so it must exist
        // in the layout.
        ll_ekg_graph_view.setOnClickListener {
            AnalyticsTracker.instance
                    .trackScreenAction("DASHBOARD_EKG_SCREEN", "SHOW_FULL_EKG_GRAPH_VIEW_ACTION")

            val recording = getLatestRecording()
            recording?.let {
                val intent = Intent(homeActivity, EKGReadingDetailsActivity::class.java)
                // The result color is written onto the recording's evaluation result before it
                // goes into the intent, so the details screen receives it.
                recording.evaluationResult?.resultColor = baseEKGViewModel.getRecordingType(recording)
                intent.putExtra("EXTRA_EKG_RECORDING", it)
                homeActivity.startActivity(intent, null)
            }
        }
    }

    private fun showNoReadings() {
        rv_no_readings?.show()
        bp_scroll_view?.hide()
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
                    it
            )
        }
    }

    // BroadCast
    init {
        syncReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Defaults to false when the extra is absent.
                val readingsDownloaded = if (intent.hasExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER"))
                    intent.getBooleanExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER", false) else false
                val currentRecording = baseEKGViewModel.getCurrentRecording()
                if (currentRecording != null) {
                    // Refreshes when the broadcast flags a download, or when the stored latest
                    // recording's uuid differs from the view model's current one. When there is no
                    // current recording, nothing happens.
                    if (readingsDownloaded || getLatestRecording()?.uuid.equals(currentRecording.uuid).not()) {
                        updateLastReading()
                    }
                }
            }
        }
    }
}
