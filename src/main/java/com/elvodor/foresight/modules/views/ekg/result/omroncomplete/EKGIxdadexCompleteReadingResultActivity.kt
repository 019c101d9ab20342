/*
 * Shows the result of a finished EKG recording passed in through the intent, then pulls a
 * companion blood pressure reading from the connected device and shows it beside the rhythm strip.
 * onCreate runs a fixed sequence: view models, data binding, recording load and bind, footer,
 * listeners, a Bluetooth connection check that either starts the transfer or shows an error, and
 * finally the guest-user dialog. Transfer results come back through the DeviceTransferManager
 * callbacks and switch among three panels: transferring, error and success. Three flags
 * (bluetoothErrorPending, retryPending, transferFailed) link the try-again button, the return from
 * Bluetooth settings and the retry path. The done button syncs, returns home, broadcasts a
 * dashboard refresh and finishes.
 */
package com.elvodor.foresight.modules.views.ekg.result.omroncomplete

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager
import app.databinding.AbstractIxdadexResultBinding
import app.connectivity.DeviceTransferManager
import app.logging.TaggedLogger
import com.evdabex.view.RhythmStripView
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.AddNotesConstant
import com.elvodor.foresight.global.utils.extensions.formatCategoryName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.HorizontalLayoutManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.ekg.result.EKGBaseResultActivity
import com.elvodor.foresight.modules.views.ekg.result.FooterItemAdapter
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddNotesFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.foresight.modules.views.notes.NoteDialogFragment
import com.elvodor.foresight.modules.views.symptomsandothercategories.EKGIxdadexCompleteSymptomsAndOtherCategoryActivity
import com.elvodor.omronconnect.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Date

/**
 * Registers itself with DeviceTransferManager in beginTransfer to get transfer and sync-status
 * events. It is also the click listener for the try-again and done buttons and for the footer
 * adapter.
 */
class EKGIxdadexCompleteReadingResultActivity : EKGBaseResultActivity(), DeviceTransferManager.TransferCallback, DeviceTransferManager.SyncStatusListener, View.OnClickListener, FooterItemAdapter.FooterItemClickListener {
    /**
     * Set when a connection check finds state 1. The next try-again tap then opens Bluetooth
     * settings instead of retrying, and the flag is cleared at that moment.
     */
    private var bluetoothErrorPending = false
    private lateinit var ekgViewModel: IxdadexCompleteReadingViewModel
    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    /**
     * Written by updateBpDate when a reading arrives.
     */
    private var bpDate: Date? = null
    /**
     * Set to true by onTransferFailure. It picks which text showTransferError shows, and it makes
     * resumeTransfer open the settings dialog instead of restarting sync. resumeTransfer clears it
     * again.
     */
    private var transferFailed = false
    /**
     * Set by try-again when no Bluetooth error is pending. On return from request 101 it makes
     * onActivityResult call resumeTransfer instead of running a fresh connection check.
     */
    private var retryPending = false
    /**
     * Coroutines launched from the transfer callbacks run on the main dispatcher so they can touch
     * views. The scope is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Left empty. Progress is shown only as the transferring panel, which onSyncActive toggles.
     */
    override fun onProgressUpdate(percentage: Int) {
    }

    // back navigation is disabled on this screen
    override fun onBackPressed() {}

    override fun onDestroy() {
        // Cancelled before super, so no pending launched block updates the views of a destroyed
        // activity.
        scope.cancel()
        super.onDestroy()
    }

    /** Main on create method, called when this activity is created */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockOrientation(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setKeepScreenOn()
        // Initialize necessary view model
        initViewModels()

        val binding = DataBindingUtil.setContentView<AbstractIxdadexResultBinding>(this, R.layout.activity_ekg_ixdadex_complete_reading_result)
        binding.setViewModel(ekgViewModel)
        loadRecording()
        bindRecording()
        setupFooter()
        setupListeners()
        // The transfer starts only after the binding, footer and listeners exist, because its
        // callbacks and error paths write to those views and buttons.
        checkConnectionAndTransfer()
        showGuestUserDialog()
    }

    private fun initViewModels() {
        // Both view models are scoped to this activity, so they survive configuration changes but
        // share state only within this screen.
        ekgViewModel = ViewModelProvider(this).get(IxdadexCompleteReadingViewModel::class.java)
        bloodPressureViewModel = ViewModelProvider(this).get(BloodPressureViewModel::class.java)
    }

    private fun loadRecording() {
        // Must run before bindRecording and the footer setup, which read ekgRecording. A
        // missing extra leaves the strip and labels unset.
        ekgViewModel.setEkgRecording(intent.getParcelableExtra("EKG_RECORDING_RESULT"))
        // The chart image is built only when a recording was parsed from the extra.
        ekgViewModel.getEkgRecording()?.also { ekgViewModel.createImageFromEKGChartView(it) }
    }

    private fun refreshRhythmStrip() {
        // Reads the flag from the view model on each call, so the strip follows the latest toggle.
        findViewById<RhythmStripView>(R.id.rythm_strip_view_ekg_ixdadex_complete_result_ecgview).isInverted = ekgViewModel.isInvertFeatureOn()
    }

    private fun bindRecording() {
        //view this recording
        ekgViewModel.getEkgRecording()?.also { ekgRecording ->
            findViewById<RhythmStripView>(R.id.rythm_strip_view_ekg_ixdadex_complete_result_ecgview).ecgRecord = ekgViewModel.getEvdaBexEcg(ekgRecording)
            findViewById<AppCompatTextView>(R.id.tv_ekg_ixdadex_complete_result_title).text = ekgViewModel.getRecordingFormat(ekgRecording)
            findViewById<AppCompatTextView>(R.id.tv_ekg_ixdadex_complete_result_bpm).text = ekgViewModel.getRecordingLabel(ekgRecording)
            // getRecordingIndex supplies a color resource id, which is resolved against the
            // application context.
            findViewById<LinearLayoutCompat>(R.id.ll_ixdadex_complete_result_view_result_band_with_description).setBackgroundColor(ContextCompat.getColor(ForesightApplication.getAppContext(), ekgViewModel.getRecordingIndex(ekgRecording)))
        }
        // An inverted flag stored on the recording's evaluation overrides the view model's current
        // value before updateInvertState applies it. With no evaluation result, the view model
        // value is kept.
        ekgViewModel.getEkgRecording()?.evaluationResult?.isInverted?.let {
            ekgViewModel.setInvertFeatureOn(it)
        }
        // Runs even without a recording, so the invert label is always set. It also logs the
        // invert analytics action on this first call.
        updateInvertState()
    }

    private fun setupListeners() {
        // Appends " >" to the localized learn-more text.
        findViewById<AppCompatTextView>(R.id.actv_learn_more).text = "${resources.getString(R.string.vital_sight_learn_more)} >"
        // click listeners for the try again and done buttons
        findViewById<AppCompatTextView>(R.id.bt_try_again).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.actv_done).setOnClickListener(this)
        // The learn-more link stays clickable only when the view model returns a URL. Otherwise it
        // is hidden.
        ekgViewModel.getKaiResultLabel()?.also { kaiLearnMoreUrl ->
            findViewById<AppCompatTextView>(R.id.actv_learn_more).setOnClickListener {
                openUrl(this@EKGIxdadexCompleteReadingResultActivity, kaiLearnMoreUrl)
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_LEARN_MORE_ACTION")
            }
        } ?: run {
            findViewById<AppCompatTextView>(R.id.actv_learn_more).hide()
        }
        findViewById<AppCompatImageView>(R.id.iv_ekg_ixdadex_complete_result_determination_info).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_ALGORITHM_INFO_ACTION")
            Intent(this, EKGIxdadexCompleteReadingInfoActivity::class.java).also {
                startActivity(it, null)
            }
        }

        // Toggling updates the view model and the label. Refreshing then pushes the new flag into
        // the strip view. Both steps are needed for the strip to change.
        findViewById<LinearLayoutCompat>(R.id.ll_ekg__ixdadex_complete_results_invert_container).setOnClickListener {
            toggleInverted()
            refreshRhythmStrip()
        }
    }

    private fun toggleInverted() {
        // Flips the stored flag. updateInvertState then applies it and refreshes the label.
        ekgViewModel.setInvertFeatureOn(!ekgViewModel.isInvertFeatureOn())
        updateInvertState()
    }

    private fun updateInvertState() {
        AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_INVERT_EKG_ACTION")
        // Copies the feature flag into the view model's inverted state, which the bound layout
        // reads.
        ekgViewModel.setInverted(ekgViewModel.isInvertFeatureOn())
        findViewById<AppCompatTextView>(R.id.tv_ekg_ixdadex_complete_results_invert).text = ekgViewModel.getInvertFeatureLabel()
    }

    private fun setupFooter() {
        // hide the algorithm description and learn more link
        if (ekgViewModel.isAlgorithmHidden()) {
            findViewById<AppCompatTextView>(R.id.actvAlgorithmDescription).hide()
            findViewById<AppCompatTextView>(R.id.actv_learn_more).hide()
        }
        // populate footer option
        findViewById<RecyclerView>(R.id.rv_ekg_reading_result_footer).layoutManager = HorizontalLayoutManager(this, false)
        // Footer entries come from getScreenOptions. Taps are routed to onFooterItemClick with the
        // entry's category type.
        findViewById<RecyclerView>(R.id.rv_ekg_reading_result_footer).adapter = FooterItemAdapter(context = this, footerItems = ekgViewModel.getScreenOptions(), listener = this@EKGIxdadexCompleteReadingResultActivity)

    }

    private fun showNotesDialog() {
        // If a blood pressure reading is selected, the combined note dialog edits both records.
        // Otherwise only the EKG notes are edited through AddNotesFragment. Without a recording,
        // neither dialog opens.
        bloodPressureViewModel.getSelectedBloodPressure()?.also { bloodPressure ->
            ekgViewModel.getEkgRecording()?.also { ekgRecording ->
                NoteDialogFragment.create(ekgRecording, bloodPressure,
                        object : NoteDialogFragment.OnNoteUpdateListener {
                            override fun onEkgRecordingNotesUpdated(ekgRecording: EKGRecording) {
                                // Copies only the notes onto the view model's own recording, then
                                // persists it.
                                ekgViewModel.getEkgRecording()?.notes = ekgRecording.notes
                                ekgViewModel.saveRecording()
                            }

                            override fun onBloodPressureNotesUpdated(associatedBPValue: BloodPressure) {
                                // Blood pressure notes are saved separately through the blood
                                // pressure view model.
                                bloodPressureViewModel.saveComment(associatedBPValue.notes)
                            }
                        }).show(supportFragmentManager, "NOTE_DIALOG_FRAGMENT")
            }
        } ?: kotlin.run {
            // let the user add notes to the recording
            ekgViewModel.getEkgRecording()?.also {
                // The fragment is opened pre-filled with the recording's current notes, which the
                // callback overwrites.
                AddNotesFragment.newInstance(object : AddNotesFragment.NotesListener {
                    override fun onNotesAdded(notes: String) {
                        AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION")
                        notes?.also {
                            ekgViewModel.getEkgRecording()?.notes = it
                            // save recording
                            ekgViewModel.saveRecording()
                        }
                    }
                }, it.notes, AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_EKG).show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Reuses the transfer error panel with Bluetooth-off wording. It always shows the error block
     * and hides the no-readings text, whatever the value of transferFailed.
     */
    private fun showBluetoothOffError() {
        // BP data transfer status
        findViewById<LinearLayoutCompat>(R.id.ll_transferring_bp_data).hide()
        findViewById<LinearLayoutCompat>(R.id.ll_bp_data_transfer_error).show()
        findViewById<LinearLayoutCompat>(R.id.ll_transfer_error).show()
        findViewById<AppCompatTextView>(R.id.tv_bp_data_transfer_no_readings).hide()
        findViewById<AppCompatTextView>(R.id.tv_ekg_bp_transfer_failed_title).setText(R.string.could_not_transfer_message)
        findViewById<AppCompatTextView>(R.id.tv_ekg_bp_transfer_failed_message).setText(R.string.bluetooth_is_off_label)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_try_again -> {
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_BP_ERROR_TRY_AGAIN_ACTION")
                // Trace: with no pending Bluetooth error, a tap sets retryPending and calls
                // resumeTransfer. If that finds state 1, it sets bluetoothErrorPending, so the
                // next tap opens settings. On return, retryPending makes onActivityResult resume
                // and then clear the flag.
                if (bluetoothErrorPending) {
                    // Request 101 brings control back to onActivityResult whatever the result code
                    // is.
                    startActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 101)
                    bluetoothErrorPending = false
                } else {
                    retryPending = true
                    resumeTransfer()
                }
            }
            R.id.actv_done -> {
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_DONE_ACTION")
                // Sync is triggered and cloud sync enabled before this screen leaves.
                ekgViewModel.syncNow()
                ekgViewModel.enableCloudSync()
                val intent = Intent(this, HomeActivity::class.java)
                // With CLEAR_TOP, an existing HomeActivity is brought forward and the activities
                // above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                // ask the dashboard to refresh its tile
                Intent("DASHBOARD_TILE_REFRESH_RECEIVER").apply {
                    putExtra("EXTRA_IS_EKG_RESULT_SCREEN", true)
                    putExtra("EXTRA_DASHBOARD_TILE", 102)
                }.also {
                    // Sent as a local broadcast, so only receivers registered in this app get it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(it)
                }
                MenuOptionManager.instance.refresh()
                // Back presses are ignored on this screen, so the done button closes it through
                // this call.
                finish()
            }
        }

    }

    private fun checkConnectionAndTransfer() {
        // state 1: no BLE connection
        if (DeviceTransferManager.getClientConnectionState() == 1) {
            TaggedLogger.log("Transfer", "Error - No BLE Connectivity")
            showBluetoothOffError()
            bluetoothErrorPending = true
        } else
            beginTransfer()
    }

    private fun beginTransfer() {
        // Both listeners are registered before startSync, so completion, failure and activity
        // events reach this screen.
        DeviceTransferManager.setTransferCallback(this)
        DeviceTransferManager.setSyncStatusListener(this)
        // The timestamp is reset before each fresh sync started from here.
        ekgViewModel.resetTimestamp()
        ekgViewModel.startSync()
    }

    /** Listener: Tracking transfer complete */
    override fun onTransferComplete() {
        super.onTransferComplete()
        AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_TRANSFER_SUCCESS")
        scope.launch {
            // The sync service is stopped before the reading is fetched. Both run inside the
            // main-thread coroutine.
            ekgViewModel.stopSyncService()
            val bloodPressure = ekgViewModel.getBloodPressure()
            // A null blood pressure is the "no readings" case. transferFailed is forced to false
            // so showTransferError shows the no-readings text rather than the failure message.
            bloodPressure?.also {
                bloodPressureViewModel.setBloodPressure(it)
            } ?: run {
                transferFailed = false
                showTransferError()
            }
            // A second null check handles display. It runs after the view model is updated in the
            // first check.
            bloodPressure?.also {
                updateBpDate()
                showBloodPressureData(it)
                // Listeners are cleared only on success. The no-readings path leaves them
                // registered.
                ekgViewModel.clearListeners()
            }
        }
    }

    override fun onTransferFailure(result: CommandResult?) {
        super.onTransferFailure(result)
        // A null error code is logged as 0.
        AnalyticsTracker.instance.trackActionWithErrorCode("IXDADEX_COMPLETE_TRANSFER_DATA_FAILED", result?.errorCode?.toInt()
                ?: 0)
        scope.launch {
            transferFailed = true
            // Example: error code "6019" (in any case) on a recently recorded EKG calls
            // resumeTransfer. Because transferFailed was just set, a connected device gets the
            // settings dialog. Any other code, a null code or an older recording shows the failure
            // panel.
            if (result?.errorCode.equals("6019",ignoreCase = true) && ekgViewModel.isRecentlyRecorded()) resumeTransfer() else showTransferError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101 is the return from Bluetooth settings. A pending retry resumes the transfer;
        // otherwise the full connection check runs again.
        if (requestCode == 101) {
            if (retryPending) {
                resumeTransfer()
                retryPending = false
            }
            else
                checkConnectionAndTransfer()
        }
        if (requestCode == 100) {
            // refresh the categories of the current recording
            data?.getLongExtra("EXTRA_EKG_RECORDED_AT", 0)?.also {
                ekgViewModel.refreshCategories()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun resumeTransfer() {
        // state 1: no BLE connection
        if (DeviceTransferManager.getClientConnectionState() == 1) {
            TaggedLogger.log("Transfer", "Error - No BLE Connectivity")
            with(ResultActivity@ this) {
                showBluetoothOffError()
                bluetoothErrorPending = true
            }
        } else {
            with(ResultActivity@ this) {
                // After a failure, the settings dialog is shown instead of a new sync. Clearing
                // the flag afterwards makes the following retry start sync directly.
                if (transferFailed) ekgViewModel.showSettingsDialog()
                else ekgViewModel.startSync()
                transferFailed = false
            }
        }
    }

    /**
     * Shows one of two variants of the error panel. With transferFailed set, it shows the failure
     * title and message. Otherwise it hides the error block and shows the no-readings text.
     */
    private fun showTransferError() {
        findViewById<LinearLayoutCompat>(R.id.ll_transferring_bp_data).hide()
        findViewById<LinearLayoutCompat>(R.id.ll_bp_data_transfer_error).show()
        with(ResultActivity@ this) {
            if (transferFailed) {
                findViewById<LinearLayoutCompat>(R.id.ll_transfer_error).show()
                findViewById<AppCompatTextView>(R.id.tv_bp_data_transfer_no_readings).hide()
                findViewById<AppCompatTextView>(R.id.tv_ekg_bp_transfer_failed_title).setText(R.string.ekg_bp_transfer_failed_title)
                findViewById<AppCompatTextView>(R.id.tv_ekg_bp_transfer_failed_message).setText(R.string.ekg_bp_transfer_failed_message)
            } else {
                findViewById<LinearLayoutCompat>(R.id.ll_transfer_error).hide()
                findViewById<AppCompatTextView>(R.id.tv_bp_data_transfer_no_readings).show()
            }
        }
    }

    private fun showGuestUserDialog() {
        // The title includes the user name. Choosing "No" marks the recording as a guest one;
        // "Yes" only logs the action.
        showCustomDialog(title = getString(R.string.ekg_recording_guest_user_confirmation, ekgViewModel.getUserName()),
                message = getString(R.string.ekg_guest_user_bp_complete_message) + "\n\n" + getString(R.string.ekg_guest_user_kardia_dialog_label),
                negativeButtonText = getString(R.string.def_no), rightButtonText = getString(R.string.ekg_result_guest_user_dialog_positive_label), showCloseButton = false, listener = object : CustomDialogFragment.DialogListener {
            override fun onLeftClick(text: String?) {
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_CONFIRM_USER_ME_NO_ACTION")
                findViewById<AppCompatTextView>(R.id.tv_username).text = getString(R.string.ekg_history_guest_label)
                // Marks the result as belonging to a guest, after relabelling the user name on
                // screen.
                ekgViewModel.setGuestUser(true)
            }

            override fun onRightClick(text: String?) {
                super.onRightClick(text)
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "RESULT_IXDADEX_COMPLETE_CONFIRM_USER_ME_YES_ACTION")
            }
        })
    }

    private fun updateBpDate() {
        bloodPressureViewModel.let {
            // If the blood pressure view model holds no reading, its existing date is kept.
            // Otherwise the current time is stamped into it and kept here.
            bpDate = if (it.getBloodPressure() == null) {
                it.getDate()
            } else {
                Date().also { date -> it.setDate(date) }
            }
        }
    }

    private fun updateCategoryColor(category: Int) {
        // SRC_IN tints the category background drawable with the guideline color while keeping the
        // drawable's shape.
        findViewById<AppCompatTextView>(R.id.tv_bp_data_category).background.setColorFilter(ContextCompat.getColor(this@EKGIxdadexCompleteReadingResultActivity, bloodPressureViewModel.getGuidelineCategoryColor(category)), PorterDuff.Mode.SRC_IN)
    }

    private fun showBloodPressureData(data: BloodPressure) {
        bloodPressureViewModel.initBpManager(false)
        findViewById<LinearLayoutCompat>(R.id.ll_transferring_bp_data).hide()
        findViewById<LinearLayoutCompat>(R.id.ll_bp_data_transfer_success).show()
        findViewById<AppCompatTextView>(R.id.tv_systolic_value).text = data.systolic.toString()
        findViewById<AppCompatTextView>(R.id.tv_diastolic_value).text = data.diastolic.toString()
        findViewById<AppCompatTextView>(R.id.tv_region_bp_category_msg).text = ekgViewModel.getCategoriesTip()
        val item = bloodPressureViewModel.getGuidelineDetails(context = ResultActivity@ this)
        // The category text stays empty when no guideline details or category name are returned.
        findViewById<AppCompatTextView>(R.id.tv_bp_data_category).text = item?.bpCategory?.formatCategoryName()
        // The category color is applied only when the guideline details carry a type.
        item?.bpType?.also {
            updateCategoryColor(it)
        }
    }

    /**
     * Resets the panels to the transferring state, clearing any earlier error or success view.
     */
    private fun onSyncStarted() {
        findViewById<LinearLayoutCompat>(R.id.ll_transferring_bp_data).show()
        findViewById<LinearLayoutCompat>(R.id.ll_bp_data_transfer_error).hide()
        findViewById<LinearLayoutCompat>(R.id.ll_bp_data_transfer_success).hide()
    }

    override fun onSyncActive(isActive: Boolean) {
        super.onSyncActive(isActive)
        // Posted to the UI thread because it changes views. Only isActive == true changes
        // anything; the end of a sync is left to the transfer callbacks.
        runOnUiThread {
            if (isActive)
                onSyncStarted()
        }
    }

    override fun onFooterItemClick(categoryType: Int) {
        when (categoryType) {
            // Type 100 shares the PDF and type 103 opens notes. Any other type opens the category
            // screen with request code 100, whose return refreshes categories in onActivityResult.
            100 ->
                // share pdf
            {
                AnalyticsTracker.instance.trackScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "EKG_SHARE_PDF_ACTION")
                ekgViewModel.getEkgRecording()?.also { shareReport(it) }
            }
            103 -> showNotesDialog()
            else -> startActivityForResult(
                    Intent(this, EKGIxdadexCompleteSymptomsAndOtherCategoryActivity::class.java).apply {
                        // recordedAt serves as the record's unique id. It is null when no
                        // recording was loaded.
                        putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", ekgViewModel.getEkgRecording()?.recordedAt)
                        putExtra("EXTRA_EKG_CATEGORY_TYPE", categoryType)
                    }, 100
            )
        }
    }

    /**
     * Only forwards to the base class.
     */
    override fun onPeripheralReady(peripheral: IxdadexPeripheral) {
        super.onPeripheralReady(peripheral)
    }

}
