package com.elvodor.foresight.view.module.dashboard.oxygen

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvodor.connectivitylibrary.enums.OGSCBluetoothState
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.oxygen.addreading.AddOxygenReadingsActivity
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.oximeter.PulseOximeterInstructionActivity
import com.elvodor.foresight.view.module.understandingreadings.oxygen.OxygenUnderstandReadingsActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import databinding.FragmentOxygenBinding
import extensions.findViewByIdOrNull
import extensions.getResourceId
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import extensions.scrollToView
import com.elvodor.foresight.global.utils.extensions.show
import extensions.underlineText
import helper.LocationPermissionHelper
import helper.getFormattedText
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.NavigationData
import preferences.CardioSignalPromotionBinding
import sync.CollectionUtils
import tutorial.TutorialOverlay
import tutorialoverlay.TutorialOverlayManager
import viewmodel.OxygenViewModel

/**
 * Fragment for managing and displaying the oxygen dashboard tile.
 *
 * It handles:
 * - Displaying the latest oxygen and pulse values if they exist, or a default card if empty.
 * - Starting oximeter reading transfers via Bluetooth or navigating to the Bluetooth settings.
 * - Managing tutorial overlays for feature highlights.
 * - Observing the ViewModel for oxygen data and the home screen's sync state.
 */
class OxygenFragment : DashboardComponentFragment(), View.OnClickListener {

    private lateinit var fragmentView: View
    private lateinit var binding: FragmentOxygenBinding
    private lateinit var oxygenViewModel: OxygenViewModel
    private var overlayPopup: TutorialOverlay? = null
    private lateinit var homeActivity: HomeActivity
    private var lastReadingDate: Date? = null

    companion object {

        /**
         * Creates a new instance of [OxygenFragment].
         */
        fun create(): OxygenFragment {
            return OxygenFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HomeActivity; any other host makes this cast throw during attach,
        // before any view exists.
        homeActivity = context as HomeActivity
    }

    /**
     * Opens the recording instructions when a device is paired,
     * otherwise the pulse oximeter pairing instructions.
     */
    private fun startRecording() {
        if (oxygenViewModel.isDevicePaired()) {
            val baseActivity = getBaseActivity()
            val launcher = getActivityResultLauncher()
            val launchIntent = Intent(baseActivity, OxygenRecordingInstructionActivity::class.java)
            // Request code 150 routes the result to the transfer-success branch of
            // onActivityResultReceived.
            launchIntent.putExtra("requestCode", 150)
            launcher.launch(launchIntent)
            return
        }

        val navigationData = NavigationData().apply {
            componentIdentifier = ScreenTags.OXYGEN_TILE
            deviceAddress = oxygenViewModel.getDeviceAddress()
        }
        val baseActivity = getBaseActivity()
        val launcher = getActivityResultLauncher()
        val launchIntent = Intent(baseActivity, PulseOximeterInstructionActivity::class.java)
        launchIntent.putExtra("requestCode", 150)
        launchIntent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
        launcher.launch(launchIntent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_oxygen_add_manual_reading -> {
                AnalyticsTracker.logEvent(
                    analyticsScreen = "OXYGEN_DASHBOARD_LATEST_READING_SCREEN",
                    analyticsEvent = "OXYGEN_ADD_MANUAL_READING_ACTION"
                )
                val currentActivity = homeActivity
                val launcher = getActivityResultLauncher()
                val launchIntent = Intent(currentActivity, AddOxygenReadingsActivity::class.java)
                // Request code 131 makes onActivityResultReceived refresh the tile and log a
                // manual-reading sync event.
                launchIntent.putExtra("requestCode", 131)
                launcher.launch(launchIntent)
                // Passing 0 for both animations starts the manual-entry screen without a
                // transition.
                currentActivity.overridePendingTransition(0, 0)
            }

            R.id.btn_record_oxygen -> {
                onRecordClick()
            }

            R.id.tv_understand_reading -> {
                AnalyticsTracker.logEvent(
                    analyticsScreen = "OXYGEN_DASHBOARD_LATEST_READING_SCREEN",
                    analyticsEvent = "DASHBOARD_OXYGEN_UNDERSTANDING_YOUR_READINGS_ACTION"
                )
                val currentActivity = homeActivity
                currentActivity.prepareForNavigation()
                val launchIntent = Intent(currentActivity, OxygenUnderstandReadingsActivity::class.java)
                currentActivity.startActivity(launchIntent, null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // fragment removal.
        oxygenViewModel = ViewModelProvider(this)[OxygenViewModel::class.java]
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_oxygen, container, false)
        binding.clickListener = this
        binding.dataPresenter = oxygenViewModel
        fragmentView = binding.root
        //To observe the data
        observeViewModel()
        setupClickListeners()
        underlineUnderstandLink()
        observeConnection()
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label always gets a trailing colon appended to the resource string.
        binding.tvLastReadingLabel.text = "${getString(R.string.def_last_reading)}:"
        initComponent()
        refreshData()
        setupTrendsClick()
        styleSeeTrendsLink()
    }

    /**
     * Starts the oximeter transfer flow, or tells the user to wait
     * while a transfer is already running.
     */
    private fun onRecordClick() {
        // While a transfer runs, the user gets a wait dialog instead of a second transfer.
        if (!oxygenViewModel.isTransferInProgress())
            ensureBluetoothPermission()
        else {
            showTransferWaitDialog()
        }
    }

    private fun requestBluetoothPermission() {
        // Result 1 goes straight to recording, 2 opens the permission settings dialog, and any
        // other value requests permissions under code 122, answered in onRequestPermissionsResult.
        LocationPermissionHelper.checkPermissionState(homeActivity) { permissionResult ->
            when (permissionResult) {
                1 -> {
                    startRecording()
                }

                2 -> {
                    // The flag is true when no device is paired.
                    homeActivity.showPermissionSettingsDialog(!oxygenViewModel.isDevicePaired())
                }

                else -> {
                    requestPermissions(LocationPermissionHelper.getRequiredPermissions(), 122)
                }
            }
        }
    }

    /**
     * Displays a dialog informing the user that a transfer operation
     * is still in progress.
     */
    private fun showTransferWaitDialog() {
        getBaseActivity().showCustomDialog(
            infoMessage = getString(R.string.def_readings_transfer_wait),
            positiveButtonTitle = getString(R.string.def_ok)
        )
    }

    /**
     * Displays a success dialog after data transfer, with an option
     * to skip future success prompts.
     */
    private fun showTransferSuccessDialog() {
        val cardioSignalHelper = CardioSignalPromotionBinding(homeActivity)
        // When "don't show again" was saved earlier, no dialog appears and neither listener below
        // runs.
        if (!cardioSignalHelper.isDontShowAgainChecked()) {
            getBaseActivity().showCustomDialog(
                infoMessage = getString(R.string.def_transfer_successful_message),
                infomationMessage = getString(R.string.oximeter_transfer_readings_message),
                positiveButtonTitle = getString(R.string.def_done),
                shouldEnableEditTextInput = true,
                checkBoxLabel = getString(R.string.def_dont_show_message),
                showCheckBox = true,
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onPositiveButtonClickedWithCheckBox(tag: String?, status: Boolean?) {
                        // Only a checked box is persisted; unchecking never clears a stored
                        // preference.
                        if (status == true) {
                            CardioSignalPromotionBinding(homeActivity).setDontShowAgain(status)
                        }
                        // Fetches the latest reading again so the tile shows the transferred
                        // values after the dialog closes.
                        oxygenViewModel.fetchLatestReading()
                        oxygenViewModel.setTransferSuccessful(false)
                        // Falls back to showTutorial when overlayPopup is null, so an interrupted
                        // overlay is resumed rather than rebuilt.
                        overlayPopup?.show() ?: showTutorial()
                    }

                    override fun onDialogDismissed(tag: String?) {
                        oxygenViewModel.setTransferSuccessful(false)
                        overlayPopup?.show() ?: showTutorial()
                        oxygenViewModel.fetchLatestReading()
                    }
                })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            122 -> {
                // Recording starts only if every requested permission was granted; any denial ends
                // the flow silently.
                if (LocationPermissionHelper.areAllPermissionsGranted(grantResults)) {
                    startRecording()
                }
            }
        }
    }

    /**
     * Resumes dashboard refresh and sync state observation when shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes data, registers this fragment's handlers on HomeActivity again and re-observes
        // sync each time the fragment is shown.
        if (!hidden) {
            refreshData()
            setupClickListeners()
            observeConnection()
        } else {
            (getParentActivity() as HomeActivity).getCollectionUtils().getSyncState()
                .removeObservers(viewLifecycleOwner)
        }
    }

    override fun onComponentResume() {
        super.onComponentResume()
        // Skips the refresh while the fragment isn't attached to an activity.
        if (isAdded) {
            refreshData()
        }
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            150 -> {
                // A transfer counts as successful only when the result extra is true; a null
                // intent or missing extra is treated as false.
                if (data?.getBooleanExtra("extra_oximeter_data_transfer_result", false) == true) {
                    oxygenViewModel.setTransferSuccessful(true)
                    showTransferSuccessDialog()
                    refreshData()
                }
            }

            131 -> {
                refreshData()
                AnalyticsTracker.logDataSyncEvent(
                    eventName = "DATA_SYNC_INITIATION", dataTransferMode = "manualReading"
                )
            }

            else -> {
                // Any request code other than 150 and 131 restarts the recording flow.
                startRecording()
            }
        }
    }

    /**
     * Sets up the oxygen component during dashboard initialization.
     * Shows the tutorial overlay if a refresh is pending.
     */
    override fun setUpComponent() {
        // The tutorial runs here only after refreshData has set the pending flag.
        if (getPending()) {
            showTutorialIfNeeded()
        }
    }

    /**
     * Shows the tutorial overlay if no overlay is showing and the tutorial isn't completed.
     */
    private fun showTutorialIfNeeded() {
        // Guards against starting a second overlay while one is visible or after the tutorial is
        // completed.
        if (overlayPopup?.isShowing() != true && !oxygenViewModel.isTutorialCompleted()) {
            showTutorial()
        }
    }

    /**
     * Refreshes the oxygen data by triggering a new fetch from the ViewModel.
     * Also handles tutorial overlay display if needed.
     */
    private fun refreshData() {
        oxygenViewModel.fetchLatestReading()
        // Marks a refresh as pending so setUpComponent can show the tutorial later.
        setPending(true)
        // The tutorial is offered only while the dashboard fragment is visible.
        if (DashboardComponentFragment.isFragmentVisible()) {
            showTutorialIfNeeded()
        }
    }

    /**
     * Observes the OxygenViewModel LiveData.
     *
     * Handles:
     * - [OxygenViewModel.getLatestReadingLiveData]: Receives the latest Oxygen data and updates the UI.
     * - [OxygenViewModel.getTutorialOverlayEvent]: Listens for tutorial overlay events to trigger the guide view.
     * - [OxygenViewModel.getTutorialFinishedEvent]: Clears the tutorial flag on the home screen.
     */
    private fun observeViewModel() {
        oxygenViewModel.getLatestReadingLiveData().observe(
            viewLifecycleOwner
        ) { oxygen ->
            oxygenViewModel.setLatestReading(oxygen)
            // setLatestReading runs first because the date update and section binding both read
            // the stored reading.
            updateLastReadingDate()
            refreshSections()
        }

        //To observe for the tutorial
        oxygenViewModel.getTutorialOverlayEvent().observe(
            viewLifecycleOwner, Observer { item ->
                (getParentActivity() as HomeActivity).setTutorialRunning(true)
                showTutorialOverlay(item)
            })

        oxygenViewModel.getTutorialFinishedEvent().observe(
            viewLifecycleOwner
        ) {
            (getParentActivity() as HomeActivity).setTutorialRunning(false)
        }
    }

    override fun onDestroyView() {
        // The overlay is dismissed with the view so it never stays on screen over a destroyed
        // layout.
        oxygenViewModel.getTutorialOverlayEvent().removeObservers(viewLifecycleOwner)
        overlayPopup?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Navigates to the Oxygen History screen.
     */
    private fun openHistory() {
        AnalyticsTracker.logEvent(
            analyticsScreen = "DASHBOARD_OXYGEN_SCREEN",
            analyticsEvent = "OXYGEN_HISTORY_TAP_FROM_DASHBOARD_ACTION"
        )
        val currentActivity = getParentActivity() as HomeActivity
        currentActivity.prepareForNavigation()
        val intent = Intent(currentActivity, HistoryComponentBaseActivity::class.java)
        intent.putExtra(
            "EXTRA_HISTORY_IDENTIFIER",
            "com.elvodor.foresight.view.module.history.oxygen.OxygenHistoryFragment"
        )
        currentActivity.startActivity(intent, null)
    }

    /**
     * Binds the last reading date to the view if available.
     */
    private fun bindLastReading() {
        with(fragmentView) {
            val lastReading = oxygenViewModel.getLatestReading()
            if (lastReading != null) {
                // The date text is applied in a coroutine tied to the view lifecycle, so it is
                // dropped if the view is destroyed before it runs.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    binding.tvLastReadingValue.text = oxygenViewModel.getLastReadingDateText(lastReading)
                }
                binding.viewSeeYourTrends.llYourTrend.show()
            } else {
                binding.tvLastReadingValue.text = resources.getString(R.string.def_empty_value)
                binding.viewSeeYourTrends.llYourTrend.hide()
            }
        }
    }

    /**
     * Configures click listeners for various UI elements within the oxygen component.
     */
    private fun setupClickListeners() {
        with(fragmentView) {
            // Set click listeners on the child views
            binding.tvOxygenAddManualReading.setOnClickListener(this@OxygenFragment)
            binding.btnRecordOxygen.setOnClickListener(this@OxygenFragment)
            binding.tvUnderstandReading.setOnClickListener(this@OxygenFragment)
            val homeActivity = getParentActivity() as HomeActivity
            homeActivity.setOnTutorialOverlayClickListener {
                AnalyticsTracker.logEvent(
                    analyticsScreen = "DASHBOARD_OXYGEN_SCREEN",
                    analyticsEvent = "TUTORIAL_OVERLAY_ACTION",
                )
                oxygenViewModel.resetTutorial()
                oxygenViewModel.showNextTutorial()
            }
        }
    }

    /**
     * Shows the oxygen section and binds the last reading date and reading state.
     */
    private fun refreshSections() {
        binding.llOxygenSection.show()
        bindLastReading()
        bindReadingState()
    }

    /**
     * Shows either the reading values or the empty state, depending on data availability.
     */
    private fun bindReadingState() {
        with(fragmentView) {
            val lastReading = oxygenViewModel.getLatestReading()
            if (lastReading != null) {
                binding.tvOxygenNoReadingDisplayLabel.hide()
                binding.llOxygenReadingContainer.show()
                binding.tvLastReadingLabel.show()
                binding.viewLastReadingDisable.hide()
                binding.tvLastReadingValue.show()
                binding.tvUnderstandReading.show()
                bindReadingValues()
                updateOxygenLevelColor()
            } else {
                binding.tvOxygenNoReadingDisplayLabel.show()
                binding.llOxygenReadingContainer.invisible()
                binding.viewLastReadingDisable.hide()
                binding.tvLastReadingValue.hide()
                binding.tvUnderstandReading.hide()
                binding.tvLastReadingLabel.invisible()
                updateOxygenLevelColor()
            }
        }
    }

    /**
     * Updates the color of the oxygen level and pulse views based on values.
     */
    private fun updateOxygenLevelColor() {
        with(fragmentView) {
            val lastReading = oxygenViewModel.getLatestReading()
            if (lastReading != null) {
                updateOxygenColor(lastReading.oxygenLevel.toInt())
            }
        }
    }

    /**
     * Binds the oxygen and pulse values of the latest reading to the UI.
     */
    private fun bindReadingValues() {
        with(fragmentView) {
            val lastReading = oxygenViewModel.getLatestReading()
            if (lastReading != null) {
                binding.oxygenValueViewSpo2.setTitle(" ${getString(R.string.def_spo2)}")
                binding.oxygenValueViewSpo2.setUnit("%")
                binding.oxygenValueViewSpo2.setValue(lastReading.oxygenLevel.toString())
                binding.oxygenValueViewPulse.setTitle(getString(R.string.def_pulse))
                binding.oxygenValueViewPulse.setUnit(
                    getString(R.string.def_bpm_title)
                        .lowercase(Locale.getDefault())
                )
                binding.oxygenValueViewPulse.setValue(lastReading.pulse.toString())
            }
        }
    }

    /**
     * Updates the colors of the oxygen and pulse indicators based on SpO2 levels.
     *
     * @param spO2Value The SpO2 percentage value used to determine the theme color.
     */
    private fun updateOxygenColor(spO2Value: Int) {
        val colorOxygen =
            ContextCompat.getColor(getBaseActivity(), oxygenViewModel.getOxygenLevelColor(spO2Value))
        with(fragmentView) {
            binding.oxygenValueViewSpo2.setColors(colorOxygen, colorOxygen, colorOxygen)
            // The pulse view always uses one fixed color; only the SpO2 view follows the oxygen
            // level.
            binding.oxygenValueViewPulse.let {
                it.applyColor(
                    ContextCompat.getColor(getBaseActivity(), R.color.ekg_history_radio_button_selector)
                )
            }
        }
    }

    /**
     * Adds an underline to the "Understand Your Reading" TextView to indicate it's a link.
     */
    private fun underlineUnderstandLink() {
        with(fragmentView) {
            binding.tvUnderstandReading.paintFlags =
                binding.tvUnderstandReading.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Checks the required permissions before handling the Bluetooth state,
     * or asks the activity to request them.
     */
    private fun ensureBluetoothPermission() {
        // Without a network connection the record button does nothing.
        if (homeActivity.isNetworkAvailable()) {
            if (LocationPermissionHelper.hasPermissions(homeActivity)) {
                handleBluetoothState()
            } else {
                (activity as BaseActivity).replaceFragment(
                    true,
                    tag = "OXYGEN_FRAGMENT",
                    requestCode = 151
                )
            }
        }
    }

    /**
     * Shows a dialog or continues with the permission check based on the Bluetooth adapter status.
     */
    private fun handleBluetoothState() {
        // UNKNOWN shows a not-supported dialog, OFF offers Bluetooth settings, ON continues to the
        // permission check, and any other state is ignored.
        when (oxygenViewModel.getBluetoothState()) {
            OGSCBluetoothState.UNKNOWN -> {
                getBaseActivity().showCustomDialog(
                    infoMessage = getString(R.string.bluetooth_not_supported),
                    shouldEnableEditTextInput = true
                )
            }

            OGSCBluetoothState.OFF -> {
                getBaseActivity().showCustomDialog(
                    infoMessage = getString(R.string.bluetooth_is_off_label),
                    negativeButtonTitle = getString(R.string.def_cancel),
                    positiveButtonTitle = getString(R.string.dashboard_go_to_settings),
                    dialogTag = "DIALOG_INSTRUCTION",
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onPositiveButtonClicked(tag: String?) {
                            // Opens the system Bluetooth settings screen; the fragment doesn't
                            // re-check the adapter state on return.
                            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }
                    })
            }

            OGSCBluetoothState.ON -> {
                requestBluetoothPermission()
            }

            else -> Unit
        }
    }

    /**
     * Shows a specific tutorial highlight for a view inside this fragment.
     */
    private fun showTutorialOverlay(id: TutorialOverlayDetailsItem) {
        val context = requireContext()
        val targetResourceId = context.getResourceId("id", id.viewResourceName)
        val targetView = targetResourceId?.let { findViewByIdOrNull(it) }
        // A missing or non-visible target (for example the reading container in the empty state)
        // is skipped and the next item requested, so the tutorial never anchors to a hidden view.
        if (targetView == null || targetView.visibility != View.VISIBLE) {
            oxygenViewModel.showNextTutorial()
            return
        }

        val isLastItem = TutorialOverlayManager.isLastItem(id)
        val marginName = id.messageMarginStart
        val rightMarginName = id.messageMarginEnd
        val rightMarginResourceId = context.getResourceId("dimen", rightMarginName)
        // With a reading present, the manual-reading target uses a fixed margin resource;
        // otherwise the item's own start margin applies.
        val selectedMargin =
            if (oxygenViewModel.getLatestReading() != null && targetView.id == R.id.tv_oxygen_add_manual_reading) "margin_horizontal_tutorial_right_view" else marginName
        val resolvedContext = requireContext()
        overlayPopup = TutorialOverlay.Builder(resolvedContext).setMessage(
            getFormattedText(id.message)
        ).setTargetView(targetView).setMessageMarginStart(context.getResourceId("dimen", selectedMargin))
            .setMessageMarginEnd(rightMarginResourceId).setShowMessageOnTop(id.showMessageOnTop)
            .setLastStep(isLastItem).setArrowGravity(id.arrowGravity)
            .setCornerRadius(
                context.getResourceId("dimen", id.highlightedViewCornerRadius)
            ).setListener(object : TutorialOverlay.OverlayListener {
                override fun onSkipped() {
                    TutorialOverlayManager.onTutorialSkipped()
                    // Clearing the reference makes the later `overlayPopup?.show() ?: ...`
                    // fallbacks start from a fresh tutorial instead of re-showing a skipped one.
                    overlayPopup = null
                }

                override fun onNext() {
                    // Cleared before asking for the next item, because the next tutorial event
                    // builds and assigns a new overlay.
                    overlayPopup = null
                    oxygenViewModel.markTutorialItemShown(id)
                    oxygenViewModel.showNextTutorial()
                }
            }).build()

        // These targets sit at the bottom of the card, so scroll to the container instead
        if (targetView.id == R.id.tv_understand_reading || targetView.id == R.id.tv_oxygen_add_manual_reading) {
            // These targets are highlighted only after scrolling to the action container, and the
            // overlay shows in the scroll callback so it anchors to the view's final position.
            binding.oxygenScrollView.scrollToView(binding.llOxygenActionContainer) {
                overlayPopup?.show()
            }
        } else {
            binding.oxygenScrollView.scrollToView(targetView) {
                overlayPopup?.show()
            }
        }
    }

    /**
     * Starts the tutorial when no overlay is showing and the tutorial isn't completed.
     */
    private fun showTutorial() {
        if (overlayPopup?.isShowing() != true && !oxygenViewModel.isTutorialCompleted()) {
            oxygenViewModel.startTutorial()
        }
    }

    /**
     * Observes the home screen's sync state.
     * Updates the sync flag in the view model and shows or dismisses the tutorial overlay.
     */
    private fun observeConnection() {
        val connectionState = (getParentActivity() as HomeActivity).getCollectionUtils()
        // Each call registers a new observer; onHiddenChanged removes them all on hide so showing
        // the fragment again doesn't stack duplicate observers.
        connectionState.getSyncState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is CollectionUtils.SyncState.Completed -> {
                    oxygenViewModel.setSyncInProgress(false)
                    overlayPopup?.show() ?: showTutorialIfNeeded()
                }

                is CollectionUtils.SyncState.InProgress -> {
                    oxygenViewModel.setSyncInProgress(true)
                    // Only dismissed, not cleared, so a later Completed or Failed state can show
                    // the same overlay again.
                    overlayPopup?.dismiss()
                }

                is CollectionUtils.SyncState.Failed -> {
                    oxygenViewModel.setSyncInProgress(false)
                    // A failed sync re-shows an existing overlay but never starts the tutorial,
                    // unlike Completed.
                    overlayPopup?.show()
                }

                else -> Unit
            }
        }

    }

    /**
     * Updates the last reading date in the view model.
     * If a reading exists, it stores the current date.
     * Otherwise, it retrieves the date from the view model.
     */
    private fun updateLastReadingDate() {
        if (oxygenViewModel.getLatestReading() != null) {
            // Stores the current time when a reading arrives, not a timestamp taken from the
            // reading.
            lastReadingDate = Date()
            oxygenViewModel.setLastReadingDate(lastReadingDate)
        } else {
            // With no reading, the date previously stored in the view model is kept.
            lastReadingDate = oxygenViewModel.getLastReadingDate()
        }
    }

    private fun styleSeeTrendsLink() {
        binding.viewSeeYourTrends.tvSeeYourTrend.underlineText()
    }

    /**
     * Listens for click events on the "See Trends" button and navigates to the history screen.
     */
    private fun setupTrendsClick() {
        binding.viewSeeYourTrends.llYourTrend.setOnClickListener {
            openHistory()
        }
    }

}
