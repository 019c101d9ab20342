/*
 * Shows a finished EKG reading and then tries to fetch a blood pressure reading over Bluetooth to
 * show next to it. onCreate loads the recording from the intent, draws it, wires the buttons and
 * option list, and starts the transfer. The transfer runs startBpTransfer, then scanForDevices,
 * then onScanCompletion, then onTransferCompletion, which saves the data and shows either the
 * pressure values or an error panel. Failures lead to error views, and "Try again" retries through
 * Bluetooth settings or a permission check. The shared flags isBluetoothOff, isRetryPending and
 * isInverted live in EkgReadingResultViewModel, so the callbacks can hand state to each other.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.AnalyticsTracker

import bloodpressure.BloodPressureViewModel

import com.elvodor.connectivitylibrary.enums.ConnectivityError
import com.elvodor.connectivitylibrary.enums.ConnectivityMode
import com.elvodor.connectivitylibrary.enums.OGSCBluetoothState
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.utility.constants.AddNotesConstant.AddNotesType
import com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment.AddNotesFragment
import com.elvodor.foresight.view.module.history.ekg.fragment.NoteDialogFragment
import com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory.EKGIxdadexCompleteSymptomsAndOtherCategoryActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.horizontaldateslider.HorizontalLayoutManager

import com.elvodor.omronconnect.R

import connectivity.ScanListener
import connectivity.TransferListener

import databinding.ActivityEkgOmronCompleteReadingResultBinding

import ekg.BaseEkgViewModel
import ekg.EkgReadingResultViewModel

import ekgbase.BaseEkgActivity

import extensions.getFormattedString
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.show
import extensions.toTitleCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import logging.TransferLogger

import resultoptions.EkgResultOptionsAdapter

import scanning.ScannedDevice

import state.TransferState

import tracking.EkgFlowTracker

import utilities.PermissionHelper
import utilities.isTiramisuOrAbove
import utilities.openAppSettings
import utilities.openWebUrl

import java.util.Date

/**
 * Shows the result of an Ixdadex Complete EKG reading together with the transferred blood pressure.
 */
class EKGIxdadexCompleteReadingResultActivity : BaseEkgActivity(),
    View.OnClickListener,
    EkgResultOptionsAdapter.OnOptionClickListener,
    TransferListener,
    ScanListener {

    /**
     * Set in initViewModels, which must run before the binding is created, because the layout's
     * viewModel variable is this field.
     */
    private lateinit var ekgReadingResultViewModel: EkgReadingResultViewModel
    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    private lateinit var baseEKGViewModel: BaseEkgViewModel
    /**
     * Assigned in onCreate; every view helper below reads it, so none of them may run before
     * setContentView.
     */
    private lateinit var binding: ActivityEkgOmronCompleteReadingResultBinding

    //Coroutine scope
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    companion object

    /**
     * The order matters. requestWindowFeature must come before setContentView. The view models
     * must exist before the binding uses them. The recording must be read from the intent before
     * showEkgRecording and setupOptionList use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allowLandscapeIfTablet(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        hideStatusBar()
        initViewModels()

        // Binds the Ixdadex layout to the generated Omron binding class and hands the reading view
        // model to the layout.
        binding = DataBindingUtil.setContentView<ActivityEkgOmronCompleteReadingResultBinding>(
            this,
            R.layout.activity_ekg_ixdadex_complete_reading_result
        ).apply {
            viewModel = ekgReadingResultViewModel
        }

        getExtraEkgRecording()

        // setupOptionList runs before setupButtons. setupButtons only ever hides actvLearnMore and
        // never shows it, so a hide done for shouldHideAlgorithmInfo still holds afterwards.
        showEkgRecording()
        setupOptionList()
        setupButtons()
        addLiveDataObservers()
        // The blood pressure transfer starts on every creation. The guest dialog below is shown
        // while the transfer goes on.
        startBpTransfer()
        showGuestUserDialog()
    }

    /**
     * withBPError picks the message. true, used when the Bluetooth permission check does not
     * return 1, shows the unauthorized text. false, used when Bluetooth is off, shows the
     * "Bluetooth is off" label.
     */
    private fun showTransferError(withBPError: Boolean = false) {
        binding.llTransferringBpData.gone()

        binding.llBpDataTransferError.show()
        binding.llTransferError.show()
        binding.tvBpDataTransferNoReadings.gone()

        binding.tvTransferFailureMessage.setText(R.string.could_not_transfer_message)

        binding.tvTransferErrorMessage.text = if (withBPError) {
            resources.getFormattedString(R.string.bluetooth_unauthorized_message)
        } else {
            getString(R.string.bluetooth_is_off_label)
        }
    }

    /**
     * Cancelling the scope drops any pending transfer callbacks, so they cannot touch the views
     * after the activity is gone.
     */
    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onConnectionStateChanged(state: Int) {}

    /**
     * From API 33 the typed getParcelableExtra is used. Older versions read the extra untyped and
     * use a safe cast, so an extra of another type gives null. With a null recording,
     * initRecording is skipped and showEkgRecording draws nothing.
     */
    private fun getExtraEkgRecording() {
        val ekgRecording: EKGRecording? = if (isTiramisuOrAbove()) {
            intent.getParcelableExtra("EKG_RECORDING_RESULT", EKGRecording::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EKG_RECORDING_RESULT") as? EKGRecording
        }

        ekgReadingResultViewModel.ekgRecording = ekgRecording
        ekgReadingResultViewModel.ekgRecording?.let {
            ekgReadingResultViewModel.initRecording(it)
        }
    }

    /**
     * When a transferred reading exists, the EKG date becomes now and the pressure reading is
     * linked to that same date. Otherwise the EKG takes the pressure reading's date.
     * onTransferCompletion calls this right after storing the transferred reading.
     */
    private fun linkBloodPressureReading() {
        if (bloodPressureViewModel.getTransferredBloodPressure() != null) {
            ekgReadingResultViewModel.updateRecordedDate(Date())
            bloodPressureViewModel.linkEkgRecordedDate(ekgReadingResultViewModel.getRecordedDate())
        } else ekgReadingResultViewModel.updateRecordedDate(bloodPressureViewModel.getBloodPressureDate())
    }

    /**
     * ViewModelProvider(this) scopes all three view models to this activity, so they survive
     * configuration changes.
     */
    private fun initViewModels() {
        ekgReadingResultViewModel = ViewModelProvider(this).get(EkgReadingResultViewModel::class.java)
        bloodPressureViewModel = ViewModelProvider(this).get(BloodPressureViewModel::class.java)
        baseEKGViewModel = ViewModelProvider(this).get(BaseEkgViewModel::class.java)
    }

    /**
     * The inverted flag is copied from evaluationResult only when that value is non-null.
     * Otherwise the flag already in the view model is kept. updateInvertedView runs either way, so
     * the invert label and its analytics action happen on first display too.
     */
    private fun showEkgRecording() {
        val ekgRecording = ekgReadingResultViewModel.ekgRecording

        ekgRecording?.let {
            binding.rhythmStripView.setEcgRecord(ekgReadingResultViewModel.getEcgRecord(it))
            binding.tvMax.text = ekgReadingResultViewModel.getResultTitle(it)
            binding.tvInterpretation.text = ekgReadingResultViewModel.getResultDescription(it)
            binding.vEkgBackground.setBackgroundColor(
                ContextCompat.getColor(
                    ForesightApplication.getAppContext(),
                    ekgReadingResultViewModel.getBackgroundColor(it)
                )
            )
        }

        ekgRecording?.evaluationResult?.isInverted?.let { isInverted ->
            ekgReadingResultViewModel.isInverted = isInverted
        }
        updateInvertedView()
    }

    /**
     * rgbColor is the category level. getCategoryColor maps it to a colour resource, and SRC_IN
     * keeps the shape of the label's background while replacing its colour.
     */
    private fun tintBpCategory(rgbColor: Int) {
        val background: Drawable = binding.tvBpDataCategory.background
        background.setColorFilter(
            ContextCompat.getColor(this, bloodPressureViewModel.getCategoryColor(rgbColor)),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Try again and Done go through onClick. The learn-more and algorithm-info taps are handled
     * inline.
     */
    private fun setupButtons() {
        binding.actvLearnMore.text = "${resources.getString(R.string.vital_sight_learn_more)} >"
        binding.btTryAgain.setOnClickListener(this)
        binding.actvDone.setOnClickListener(this)
        // Without a link the learn-more label is hidden, so it never shows a tap target that does
        // nothing.
        ekgReadingResultViewModel.getLearnMoreLink()?.let { learnMoreLink ->
            binding.actvLearnMore.setOnClickListener {
                openWebUrl(this, learnMoreLink)
                AnalyticsTracker.logScreenAction(
                    "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                    "RESULT_IXDADEX_COMPLETE_LEARN_MORE_ACTION"
                )
            }
        } ?: binding.actvLearnMore.gone()

        binding.tvBpKardiaCtr.setOnClickListener {
            AnalyticsTracker.logScreenAction(
                "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                "RESULT_IXDADEX_COMPLETE_ALGORITHM_INFO_ACTION"
            )
            launchActivity<EKGIxdadexCompleteReadingInfoActivity>()
        }

        // invertEkg flips the flag and updates the status text. applyInvertedStrip then redraws
        // the rhythm strip with the new flag, so the text and the strip stay in step.
        binding.ivInvert.setOnClickListener {
            invertEkg()
            applyInvertedStrip()
        }
    }

    /**
     * The adapter gets this activity as its listener, so a tap on an option arrives in
     * onOptionSelected.
     */
    private fun setupOptionList() {
        if (ekgReadingResultViewModel.shouldHideAlgorithmInfo()) {
            binding.actvAlgorithmDescription.gone()
            binding.actvLearnMore.gone()
        }
        binding.rvOptions.layoutManager = HorizontalLayoutManager(this, false)
        binding.rvOptions.let {
            it.adapter = EkgResultOptionsAdapter(this, ekgReadingResultViewModel.getOptionItems(this), this)
        }
    }

    private fun updateInvertedView() {
        AnalyticsTracker.logScreenAction(
            "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
            "RESULT_IXDADEX_COMPLETE_INVERT_EKG_ACTION"
        )
        // The status text is set in the callback, after the view model has applied the new state.
        ekgReadingResultViewModel.updateInvertedState(ekgReadingResultViewModel.isInverted) {
            binding.tvInvertStatus.text = ekgReadingResultViewModel.getInvertStatusText(this)
        }
    }

    private fun invertEkg() {
        ekgReadingResultViewModel.isInverted = !ekgReadingResultViewModel.isInverted
        updateInvertedView()
    }

    private fun applyInvertedStrip() {
        binding.rhythmStripView.setInverted(ekgReadingResultViewModel.isInverted)
    }

    /**
     * Try again has three paths. If Bluetooth was found off, Bluetooth settings open with request
     * 101 and the flag is cleared, so the result restarts through startBpTransfer. If permission
     * result 1 comes back, a retry runs now. Result 2 opens app settings, and any other result
     * requests permissions with code 122.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_try_again -> {
                AnalyticsTracker.logScreenAction(
                    "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                    "RESULT_IXDADEX_COMPLETE_BP_ERROR_TRY_AGAIN_ACTION"
                )
                baseEKGViewModel.refreshConnectionState { }
                if (ekgReadingResultViewModel.isBluetoothOff) {
                    launchForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 101)
                    ekgReadingResultViewModel.isBluetoothOff = false
                } else {
                    // 1: permissions granted, 2: permissions have to be enabled in the settings
                    PermissionHelper.checkBluetoothPermission(this) { permissionResult ->
                        when (permissionResult) {
                            1 -> {
                                // The flag stays true until a 101 result arrives. In that case
                                // onActivityResultReceived calls retryBpTransfer instead of
                                // startBpTransfer and then clears the flag.
                                ekgReadingResultViewModel.isRetryPending = true
                                retryBpTransfer()
                            }
                            2 -> openAppSettings(this)
                            else -> requestPermissions(PermissionHelper.getBluetoothPermissions(), 122)
                        }
                    }
                }
            }
            // The result is saved before going home. CLEAR_TOP returns to an existing
            // HomeActivity. The two local broadcasts ask the dashboard tile and the latest BP/EKG
            // view to reload before this screen finishes.
            R.id.actv_done -> {
                AnalyticsTracker.logScreenAction(
                    "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                    "RESULT_IXDADEX_COMPLETE_DONE_ACTION"
                )
                ekgReadingResultViewModel.saveReadingResult()
                launchActivity<HomeActivity> {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                // Refresh dashboard list
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                    Intent("DASHBOARD_TILE_REFRESH_RECEIVER")
                        .putExtra("EXTRA_IS_EKG_RESULT_SCREEN", true)
                        .putExtra("EXTRA_DASHBOARD_TILE", 102)
                )
                LocalBroadcastManager.getInstance(ForesightApplication.getAppContext()).sendBroadcast(
                    Intent("LATEST_BP_EKG_DATA_RECEIVER")
                )

                EkgFlowTracker.onFlowCompleted()

                ekgReadingResultViewModel.notifyReadingUpdated()

                // Finish
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 122 matches the request made in onClick. The scan starts only when every permission
        // is granted; otherwise nothing changes on screen.
        if (requestCode == 122 && PermissionHelper.isAllPermissionsGranted(grantResults)) scanForDevices()
    }


    override fun onActivityResultReceived(
        requestCode: Int,
        responseCode: Int,
        data: Intent?
    ) {
        // Code 100 is the request from the symptoms screen launched in onOptionSelected.
        // getLongExtra falls back to 0, so ekgRecorded is null only when data is null. The
        // recording is therefore refreshed whenever any result intent comes back.
        if (requestCode == 100) {
            val ekgRecorded = data?.getLongExtra("EXTRA_EKG_RECORDED_AT", 0)
            ekgRecorded?.let {
                ekgReadingResultViewModel.refreshEkgRecording()
            }
        } else if (requestCode == 101) {
            if (ekgReadingResultViewModel.isRetryPending) {
                retryBpTransfer()
                ekgReadingResultViewModel.isRetryPending = false
            } else {
                startBpTransfer()
            }
        }
    }

    /**
     * The first attempt to transfer. Bluetooth off shows the error and sets isBluetoothOff, so Try
     * again opens Bluetooth settings. A permission result other than 1 shows the unauthorized
     * message and does not request permissions; that happens only through Try again.
     */
    private fun startBpTransfer() {
        when {

            getBluetoothState() == OGSCBluetoothState.OFF -> {
                TransferLogger.log("Transfer", "Error - No BLE Connectivity")
                showTransferError()
                ekgReadingResultViewModel.isBluetoothOff = true
            }
            else -> {
                // 1: permissions granted
                PermissionHelper.checkBluetoothPermission(this) { permissionResult ->
                    if (permissionResult == 1) {
                        scanForDevices()
                    } else showTransferError(true)
                }
            }
        }
    }

    /**
     * This activity is passed for all three arguments, so scan and transfer callbacks arrive in
     * the listener overrides below.
     */
    private fun scanForDevices() {
        ekgReadingResultViewModel.showScanProgress()
        ekgReadingResultViewModel.startScan(this, this, this)
    }


    override fun onScanCompletion(scannedDeviceList: List<ScannedDevice>) {
        // The first scanned device is used for connecting and transferring.
        ekgReadingResultViewModel.connectAndTransfer(this, scannedDeviceList.first(), this)
    }

    /**
     * The work is launched on the main-dispatcher scope because it changes views. A scan timeout
     * retries only when shouldRetryOnTimeout allows it. Every other error shows the error panel.
     */
    override fun onTransferFailure(
        error: ConnectivityError,
        connectivityMode: ConnectivityMode
    ) {
        AnalyticsTracker.logEvent("IXDADEX_COMPLETE_TRANSFER_DATA_FAILED", error.toString())
        coroutineScope.launch {
            ekgReadingResultViewModel.setTransferFailed(true)
            if (error == ConnectivityError.SCAN_TIMEOUT && ekgReadingResultViewModel.shouldRetryOnTimeout()) {
                retryBpTransfer()
            } else {
                showBpTransferError()
            }
        }
    }

    /**
     * The transferred map is saved with the device info. In the save callback, the latest stored
     * pressure reading is shown and linked to the EKG. If there is none, the error panel is shown
     * instead.
     */
    override fun onTransferCompletion(
        map: HashMap<String, Any>?,
        connectivityMode: ConnectivityMode
    ) {
        AnalyticsTracker.logScreenAction(
            "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
            "RESULT_IXDADEX_COMPLETE_TRANSFER_SUCCESS"
        )
        coroutineScope.launch {
            ekgReadingResultViewModel.saveTransferredData(ekgReadingResultViewModel.getTransferDeviceInfo(), map) {
                ekgReadingResultViewModel.getLatestBloodPressure()?.let {
                    bloodPressureViewModel.setTransferredBloodPressure(it)
                    linkBloodPressureReading()
                    showBloodPressureResult(it)
                } ?: false.let {
                    ekgReadingResultViewModel.setTransferFailed(false)
                    showBpTransferError()
                }
            }
        }
    }

    /**
     * A failed scan uses the same error panel as a failed transfer, on the main scope.
     */
    override fun onScanFailure(error: ConnectivityError) {
        errorViewForBpTransferFailed()
    }

    /**
     * Clears the transferring state, then fills in the systolic and diastolic numbers and the
     * category. The category label is title-cased, and the badge is tinted only when the category
     * has a level.
     */
    private fun showBloodPressureResult(
        bloodPressure: BloodPressure
    ) {
        bloodPressureViewModel.setTransferring(false)
        binding.llTransferringBpData.gone()
        binding.llBpDataTransferSuccess.show()
        binding.tvSystolicLevelTop.text = bloodPressure.systolic.toString()
        binding.tvDiastolicLevelTop.text = bloodPressure.diastolic.toString()
        binding.tvEkgBpResultType.text = ekgReadingResultViewModel.getBpResultTypeText(this)

        val bpCategory = bloodPressureViewModel.getBpCategory(this)
        binding.tvBpDataCategory.text = bpCategory?.label?.toTitleCase()
        bpCategory?.level?.let {
            tintBpCategory(it)
        }
    }

    /**
     * With an associated pressure reading, NoteDialogFragment edits the notes of both readings.
     * Without one, AddNotesFragment edits the EKG notes only. If the recording itself is null, no
     * dialog opens.
     */
    private fun showNoteDialog() {
        bloodPressureViewModel.getAssociatedBloodPressure()?.let { bloodPressure ->
            ekgReadingResultViewModel.ekgRecording?.let { ekgRecord ->
                NoteDialogFragment.newInstance(
                    ekgRecord,
                    bloodPressure,
                    object : NoteDialogFragment.OnNotesUpdatedListener {
                        override fun onEkgNotesUpdated(ekgRecording: EKGRecording) {
                            ekgReadingResultViewModel.ekgRecording?.notes = ekgRecording.notes
                            ekgReadingResultViewModel.updateEkgRecording { hideProgressDialog() }
                        }

                        override fun onBpNotesUpdated(associatedBPValue: BloodPressure) {
                            showProgressDialog()
                            bloodPressureViewModel.updateBpNotes(associatedBPValue.notes) {
                                hideProgressDialog()
                            }
                        }
                    })
                    .show(supportFragmentManager, "NOTE_DIALOG_FRAGMENT")
            }
        } ?: ekgReadingResultViewModel.ekgRecording?.let { ekg ->
            AddNotesFragment.newInstance(
                object : AddNotesFragment.OnNotesSavedListener {
                    override fun onNotesSaved(notes: String?) {
                        showProgressDialog()
                        AnalyticsTracker.logScreenAction(
                            "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                            "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION"
                        )
                        // Saved notes are copied into the recording and persisted. With null
                        // notes, the progress dialog opened above is simply closed.
                        notes?.also {
                            ekgReadingResultViewModel.ekgRecording?.notes = it
                            ekgReadingResultViewModel.updateEkgRecording { hideProgressDialog() }
                        } ?: hideProgressDialog()
                    }
                },
                ekg.notes,
                AddNotesType.ADD_NOTES_TYPE_EKG
            ).show(supportFragmentManager, "")
        }
    }

    /**
     * Shares the PDF, adds a note or moves to the symptoms and other category screen
     *
     * @param categoryType The category like - shared for PDF, add note, symptoms, other category
     */
    override fun onOptionSelected(categoryType: Int) {
        // 100 shares the PDF and 103 opens notes. Any other value opens the symptoms screen with
        // request code 100; its result reloads the recording in onActivityResultReceived.
        when (categoryType) {
            // Share PDF
            100 -> {
                AnalyticsTracker.logScreenAction("EKG_RESULT_IXDADEX_COMPLETE_SCREEN", "EKG_SHARE_PDF_ACTION")
                ekgReadingResultViewModel.ekgRecording?.let { shareEkgPdf(it) }
            }
            // Add note
            103 -> showNoteDialog()
            else -> {
                launchActivity<EKGIxdadexCompleteSymptomsAndOtherCategoryActivity>(100) {
                    putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", ekgReadingResultViewModel.ekgRecording?.recordedAt)
                    putExtra("EXTRA_EKG_CATEGORY_TYPE", categoryType)
                }
            }
        }
    }

    /**
     * Back does nothing here, so the screen is left through Done, which saves and goes home.
     */
    override fun onBackPressed() {}

    override fun onScanStarted() {}

    /**
     * Only the Waiting state reacts, by showing the wait dialog. Every other state is ignored
     * here.
     */
    private fun addLiveDataObservers() {
        ekgReadingResultViewModel.getTransferState().observe(this) {
            when (it) {
                is TransferState.Waiting -> showTransferWaitDialog()
                else -> { }
            }
        }
    }

    /**
     * Unlike startBpTransfer, this does not check permissions. With a paired device it transfers
     * directly; without one it scans first. Either way the transferring view shows and the failed
     * flag is cleared.
     */
    private fun retryBpTransfer() {
        val state = getBluetoothState()
        if (state == OGSCBluetoothState.OFF) {
            TransferLogger.log("Transfer", "Error - No BLE Connectivity")
            showTransferError()
            ekgReadingResultViewModel.isBluetoothOff = true
        } else {
            if (ekgReadingResultViewModel.hasPairedDevice()) {
                ekgReadingResultViewModel.startTransfer(this, this)
                showTransferringView()
            } else {
                ekgReadingResultViewModel.startScan(this, this, this)
                showTransferringView()
            }
            ekgReadingResultViewModel.setTransferFailed(false)
        }
    }

    private fun showTransferringView() {
        binding.llTransferringBpData.show()
        binding.llBpDataTransferError.gone()
        binding.llBpDataTransferSuccess.gone()
    }

    /**
     * With a paired device, the transfer-failed title and message are shown. Without one, only the
     * "no readings" text is shown.
     */
    private fun showBpTransferError() {
        binding.llTransferringBpData.gone()
        binding.llBpDataTransferError.show()
        if (ekgReadingResultViewModel.hasPairedDevice()) {
            binding.llTransferError.show()
            binding.tvBpDataTransferNoReadings.gone()
            binding.tvTransferFailureMessage.setText(R.string.ekg_bp_transfer_failed_title)
            binding.tvTransferErrorMessage.setText(R.string.ekg_bp_transfer_failed_message)
        } else {
            binding.llTransferError.gone()
            binding.tvBpDataTransferNoReadings.show()
        }
    }

    private fun showTransferWaitDialog() {
        showCustomDialog(
            title = getString(R.string.def_readings_transfer_wait),
            rightButtonText = getString(R.string.def_ok),
            isCancellable = true
        )
    }

    private fun errorViewForBpTransferFailed() {
        coroutineScope.launch {
            ekgReadingResultViewModel.setTransferFailed(true)
            showBpTransferError()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to answer. No shows the guest label and
     * marks the reading as a guest reading. Yes keeps the default handling and only logs the
     * choice.
     */
    private fun showGuestUserDialog() {
        val title = getString(R.string.ekg_recording_guest_user_confirmation, ekgReadingResultViewModel.getUserName())
        val bpMessage = getString(R.string.ekg_guest_user_bp_complete_message)
        val kardiaMessage = getString(R.string.ekg_guest_user_kardia_dialog_label)
        val message = "$bpMessage\n\n$kardiaMessage"
        val buttonText = getString(R.string.ekg_result_guest_user_dialog_positive_label)

        showCustomDialog(
            title = title,
            message = message,
            negativeButtonText = getString(R.string.def_no),
            rightButtonText = buttonText,
            isCancellable = false,
            listener = object : CustomDialogFragment.DialogListener {
                override fun onNegativeButtonClicked(tag: String?) {
                    AnalyticsTracker.logScreenAction(
                        "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                        "RESULT_IXDADEX_COMPLETE_CONFIRM_USER_ME_NO_ACTION"
                    )
                    binding.tvUserName.text = getString(R.string.ekg_history_guest_label)
                    ekgReadingResultViewModel.markAsGuestUser(true)
                }

                override fun onPositiveButtonClicked(tag: String?) {
                    super.onPositiveButtonClicked(tag)
                    AnalyticsTracker.logScreenAction(
                        "EKG_RESULT_IXDADEX_COMPLETE_SCREEN",
                        "RESULT_IXDADEX_COMPLETE_CONFIRM_USER_ME_YES_ACTION"
                    )
                }
            }
        )
    }
}
