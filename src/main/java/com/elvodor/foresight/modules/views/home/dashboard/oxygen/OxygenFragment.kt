/*
 * Shows the dashboard tile for the latest SpO2 and pulse reading and starts the oximeter recording
 * flow. Readings arrive through the view model's LiveData, are stored as the current reading, and
 * then drive the visibility, values and colours of the tile's views. A record tap checks transfer
 * state, network, location and Bluetooth before opening an instruction screen for result, and a
 * successful transfer result brings up a dialog that reloads today's data. Tutorial tooltips are
 * chained: each dismissal marks the item in the view model and asks it for the next one. The host
 * activity's sync, sync-dialog and medication callbacks toggle the view model's data-available
 * flag and the current tooltip.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.DashboardOxygenBinding
import app.connectivity.DeviceTransferManager
import app.analytics.AnalyticsTracker
import app.location.LocationUtils
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.PulseOximeterInstructionActivity
import com.elvodor.foresight.modules.views.pairing.oxygen.OxygenRecordingInstructionActivity
import com.elvodor.omronconnect.R
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OxygenFragment : DashboardComponentFragment(), View.OnClickListener {

    /**
     * Assigned in onAttach, so it can be used from then until the fragment is detached.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * Root of the inflated binding, assigned in onCreateView; every helper that reads it must run
     * after that assignment.
     */
    private lateinit var fragmentView: View
    private lateinit var oxygenViewModel: OxygenViewModel
    private var lastReadingDate: Date? = null
    /**
     * The tooltip currently built for this tile, or null when there is none; the dismiss listener
     * resets it to null.
     */
    private var tutorialOverlay: TooltipView? = null

    companion object {
        fun newInstance(): OxygenFragment {
            return OxygenFragment()
        }
    }

    /**
     * Displays the Transfer successful dialog on the display.
     */
    private fun showTransferResultDialog() {
        // The stored preference decides whether the dialog is skipped, so once a user ticks the
        // checkbox it is never shown again.
        val shown = homeActivity.run { OxygenTransferPreferences(this).isOxygenTransferShown() }
        if (!shown) {
            requireBaseActivity().showCustomDialog(
                getString(R.string.def_transfer_successful_message),
                rightButtonText = getString(R.string.def_done),
                secondaryMessage = getString(R.string.oximeter_transfer_readings_message),
                isCancellable = true,
                checkboxText = getString(R.string.def_dont_show_message),
                listener = object : CustomDialogFragment.DialogListener {
                    override fun onRightCheckedClick(
                        inputText: String?,
                        isCheckBoxChecked: Boolean?
                    ) {
                        // Only a ticked checkbox is saved; leaving it unticked keeps the dialog
                        // showing after later transfers.
                        if (isCheckBoxChecked == true) {
                            homeActivity.run {
                                OxygenTransferPreferences(this).setOxygenTransferShown(
                                    isCheckBoxChecked
                                )
                            }
                        }
                        oxygenViewModel.loadOxygenForToday()
                        oxygenViewModel.isPulseSet = false
                        // When no overlay is held the safe call yields null and the refresh path
                        // runs.
                        if (tutorialOverlay?.show() == null)
                            refreshIfNeeded()
                    }

                    override fun onCrossClick(inputText: String?) {
                        // Closing with the cross clears the pulse flag and reloads today's data as
                        // the right button does, but never saves the checkbox.
                        oxygenViewModel.isPulseSet = false
                        if (tutorialOverlay?.show() == null)
                            refreshIfNeeded()
                        oxygenViewModel.loadOxygenForToday()
                    }
                }
            )
        }
    }

    private fun setupOxygenSection() {
        // Only shown once a reading emission has arrived, after which the value and visibility
        // updates fill it in.
        val llOxygenSection = requireView().findViewById<LinearLayoutCompat>(R.id.ll_oxygen_section)
        llOxygenSection.show()

        updateLastReadingValue()
        updateContentVisibility()
    }

    private fun updateOxygenColors() {
        fragmentView.apply {
            oxygenViewModel.currentOxygen?.let {
                // The level is converted to Int because the range check in applyOxygenColors works
                // on whole percentages.
                val oxygenLevel = it.oxygenLevel.toInt()
                applyOxygenColors(oxygenLevel)
            }
        }
    }

    private fun refreshIfNeeded() {
        val isTutorialVisible = tutorialOverlay?.isVisible()
        if (isTutorialVisible == true) return
        if (!oxygenViewModel.isDataAvailable && !oxygenViewModel.isPulseSet) return
    }

    private fun showBluetoothDialog() {
        // The three handled states are 2, which opens the recording instructions, 1, which offers
        // Bluetooth settings, and 0, which reports no support; any other value does nothing.
        when (DeviceTransferManager.getClientConnectionState()) {
            2 -> {
                openRecordingInstruction()
            }
            1 -> {
                requireBaseActivity().showCustomDialog(getString(R.string.bluetooth_is_off_label),
                    rightButtonText = getString(R.string.dashboard_go_to_settings),
                    leftButtonText = getString(R.string.def_cancel),
                    dialogTag = "DIALOG_INSTRUCTION",
                    listener = object : CustomDialogFragment.DialogListener {
                        override fun onRightClick(inputText: String?) {
                            startActivity(
                                Intent(
                                    Settings.ACTION_BLUETOOTH_SETTINGS
                                )
                            )
                        }
                    })
            }
            0 -> {
                requireBaseActivity().showCustomDialog(
                    getString(R.string.bluetooth_not_supported),
                    isCancellable = true
                )
            }
        }
    }

    private fun onRecordOxygenClick() {
        // While the view model reports a transfer in progress, only a wait dialog is shown, so a
        // new recording cannot start on top of it.
        if (oxygenViewModel.getTransferState()) {
            requireBaseActivity().showCustomDialog(
                getString(R.string.def_readings_transfer_wait),
                rightButtonText = getString(R.string.def_ok)
            )
        } else {
            startDeviceSetupIfPermitted()
        }
    }

    /**
     * This method will initialize the process of reading pulse and oxygen from the pulse oximeter.
     * Otherwise the location flow of the activity is started.
     */
    private fun startDeviceSetupIfPermitted() {
        // Without a network nothing happens and no message is shown.
        if (homeActivity.isNetworkAvailable()) {
            if (PermissionUtils.isLocationPermissionGranted() && LocationUtils.isLocationEnabled(homeActivity)) {
                showBluetoothDialog()
            } else {
                (activity as BaseActivity).setLocationAdditionalInformation(
                    true,
                    "OXYGEN_FRAGMENT",
                    151
                )
            }
        }
    }

    private fun refreshIfNotBusy() {
        // Skips work while a tooltip is on screen or while the data-available flag is set, which
        // the sync dialog callback turns on.
        val isTutorialVisible = tutorialOverlay?.isVisible()
        if (isTutorialVisible == true) return
        if (oxygenViewModel.isDataAvailable) return
        refreshIfNeeded()
    }

    private fun updateLastReadingDate() {
        // With a reading present, both the stored date and the view model's selected date become
        // the current moment; without one, the stored date falls back to whatever date the view
        // model already holds.
        lastReadingDate = if (oxygenViewModel.currentOxygen != null) {
            Date().also { oxygenViewModel.selectedDate = it }
        } else {
            oxygenViewModel.selectedDate
        }
    }

    private fun applyOxygenColors(oxygenLevel: Int) {
        // The SpO2 colour resource comes from the view model's range check on the level, so the
        // same colour is applied to all three text parts of the SpO2 view.
        val color = ContextCompat.getColor(
            requireBaseActivity(),
            oxygenViewModel.getPulseRangeCheckerCode(oxygenLevel)
        )
        val v = fragmentView
        v.findViewById<OxygenValueView>(R.id.oxygen_value_view_spo2).setTextColors(color, color, color)

        // Pulse always uses one fixed colour resource, whatever its value.
        val pulseColor =
            ContextCompat.getColor(
                requireBaseActivity(),
                R.color.ekg_history_radio_button_selector
            )
        v.findViewById<OxygenValueView>(R.id.oxygen_value_view_pulse)
            .setTextColors(pulseColor)
    }

    private fun observeViewModel() {
        // Each emission replaces the current reading and then refreshes the date and the whole
        // section; the observers are tied to the view lifecycle, so they stop when the view is
        // destroyed.
        oxygenViewModel.repositoryOxygen.observe(viewLifecycleOwner) { oxygen ->
            oxygenViewModel.currentOxygen = oxygen
            updateLastReadingDate()
            setupOxygenSection()
        }

        // The activity is told a tutorial is present before the overlay is built; an empty
        // tutorial list reports false instead.
        oxygenViewModel.tutorialItemLiveData.observe(viewLifecycleOwner) { tutorial ->
            (activityAs as HomeActivity).onInsightRefresh(true)
            showTutorialOverlay(tutorial)
        }
        oxygenViewModel.hasNoTutorialLiveData.observe(viewLifecycleOwner) {
            (activityAs as HomeActivity).onInsightRefresh(false)
        }
    }

    private fun openRecordingInstruction() {
        val activity = requireBaseActivity()
        // A registered device goes straight to the recording instructions; otherwise the pairing
        // instructions open with the oximeter configuration, flagged as coming from this
        // dashboard. Both use request code 150, which onActivityResult checks.
        if (oxygenViewModel.getIsDeviceRegistered()) {
            startActivityForResult(
                Intent(activity, OxygenRecordingInstructionActivity::class.java),
                150
            )
        } else {
            val intent = Intent(activity, PulseOximeterInstructionActivity::class.java).apply {
                putExtra("EXTRA_IS_FROM_PROFILE", false)
                putExtra("IS_FROM_OXYGEN_DASHBOARD", true)
                putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
                putExtra("EXTRA_DEVICE", DeviceListManager.getOximeterConfiguration())
            }
            startActivityForResult(
                intent,
                150
            )
        }
    }

    private fun updateLastReadingValue() {
        val v = fragmentView
        // A present reading is formatted inside a main-thread coroutine scoped to the view
        // lifecycle; with no reading, the empty-value string is written at once.
        oxygenViewModel.currentOxygen?.let { oxygen ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val lastReadingValue =
                    v.findViewById<AppCompatTextView>(R.id.tv_last_reading_value)
                lastReadingValue.text =
                    oxygenViewModel.formatDateBasedOnTimeAndTimeZone(oxygen)
            }
        } ?: run {
            val lastReadingTextView =
                v.findViewById<TextView>(R.id.tv_last_reading_value)
            lastReadingTextView.text = v.resources.getString(R.string.def_empty_value)
        }
    }

    private fun setupClickListeners() {
        fragmentView.apply {
            // The three links share this fragment's onClick, which tells them apart by view id.
            findViewById<AppCompatTextView>(R.id.tv_oxygen_add_manual_reading).setOnClickListener(this@OxygenFragment)
            findViewById<AppCompatTextView>(R.id.actv_record_oxygen).setOnClickListener(this@OxygenFragment)
            findViewById<AppCompatTextView>(R.id.tv_understand_reading).setOnClickListener(this@OxygenFragment)

            (activityAs as HomeActivity).setHelpClickListener {
                AnalyticsTracker.instance.trackScreenAction(
                    "DASHBOARD_OXYGEN_SCREEN",
                    "TUTORIAL_OVERLAY_ACTION"
                )
                // Loading the overlays before asking for the next one gives showNextTutorial a
                // list to draw from.
                this@OxygenFragment.oxygenViewModel.loadTutorialOverlays()
                this@OxygenFragment.oxygenViewModel.showNextTutorial()
            }
        }
    }

    private fun updateContentVisibility() {
        val v = fragmentView
        // With a reading, the value container, label, date and understand link are shown and
        // filled; without one, the no-reading label is shown and the value container and
        // last-reading label are made invisible.
        if (oxygenViewModel.currentOxygen != null) {
            v.findViewById<AppCompatTextView>(R.id.tv_oxygen_no_reading_display_label).hide()
            v.findViewById<LinearLayoutCompat>(R.id.ll_oxygen_reading_container).show()
            v.findViewById<AppCompatTextView>(R.id.tv_last_reading_label).show()
            v.findViewById<View>(R.id.view_last_reading_disable).hide()
            v.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).show()
            v.findViewById<AppCompatTextView>(R.id.tv_understand_reading).show()
            bindOxygenValues()
            updateOxygenColors()
        } else {
            v.findViewById<AppCompatTextView>(R.id.tv_oxygen_no_reading_display_label).show()
            v.findViewById<LinearLayoutCompat>(R.id.ll_oxygen_reading_container).invisible()
            v.findViewById<View>(R.id.view_last_reading_disable).hide()
            v.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).hide()
            v.findViewById<AppCompatTextView>(R.id.tv_understand_reading).hide()
            v.findViewById<AppCompatTextView>(R.id.tv_last_reading_label).invisible()
            updateOxygenColors()
        }
    }

    private fun registerHomeCallbacks() {
        (activityAs as HomeActivity).apply {
            // A sync clears the data-available flag and, when no overlay is held, refreshes unless
            // a tooltip is visible.
            setSyncCallback {
                oxygenViewModel.isDataAvailable = false
                if (tutorialOverlay?.show() == null)
                    refreshIfNotBusy()
            }
            // While the sync dialog is up, the flag blocks refreshIfNotBusy and the tooltip is
            // hidden.
            setSyncDialogCallback {
                oxygenViewModel.isDataAvailable = true
                tutorialOverlay?.hide()
            }

            // A medication event clears the flag and shows the held tooltip again, without
            // refreshing.
            setMedicationCallback {
                oxygenViewModel.isDataAvailable = false
                tutorialOverlay?.show()
            }
        }
    }

    /**
     * Underlines the Understand your reading link
     */
    private fun underlineUnderstandLink() {
        val v = fragmentView

        // OR-ing the flag keeps the view's existing paint flags and adds only the underline.
        v.findViewById<TextView>(R.id.tv_understand_reading).paintFlags =
            v.findViewById<TextView>(R.id.tv_understand_reading).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun bindOxygenValues() {
        val v = fragmentView

        // Nothing is bound when there is no current reading, leaving the views as they were.
        oxygenViewModel.currentOxygen?.let { oxygen ->
            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_spo2).setTitle(" " + getString(R.string.def_spo2))
            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_spo2).setUnit("%")
            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_spo2)
                .setValue(oxygen.oxygenLevel.toString())

            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_pulse)
                .setTitle(getString(R.string.def_pulse))
            // The pulse unit is lowercased with the default locale, so the result follows the
            // device language.
            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_pulse).setUnit(
                getString(R.string.def_bpm_title).lowercase(
                    Locale.getDefault()
                )
            )
            v.findViewById<OxygenValueView>(R.id.oxygen_value_view_pulse)
                .setValue(oxygen.pulse.toString())
        }
    }

    /**
     * Refreshes the tile only when an update is pending.
     */
    override fun refreshContent() {
        if (needsUpdate) {
            refreshIfNotBusy()
        }
    }

    /**
     * Receive the result from a previous call to {@link android.app.Activity#startActivityForResult()}
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Code 150 matches both launches in openRecordingInstruction; the dialog appears only when
        // the returned intent carries a true transfer flag, so a cancelled screen or a null intent
        // does nothing.
        if (requestCode == 150) {
            if (intent?.getBooleanExtra("extra_oximeter_data_transfer_result", false) == true) {
                // Set before the dialog so the pulse flag stays true until one of its buttons
                // clears it.
                oxygenViewModel.isPulseSet = true
                showTransferResultDialog()
            }
        } else {
            openRecordingInstruction()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws a ClassCastException if the fragment is attached to any other host, so
        // this tile can only live inside HomeActivity.
        homeActivity = context as HomeActivity
    }

    /**
     * A callback to be invoked when a view is clicked.
     * @param view the clicked view
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_oxygen_add_manual_reading -> {

                //track screen analytics
                AnalyticsTracker.instance.trackScreenAction("OXYGEN_DASHBOARD_LATEST_READING_SCREEN", "OXYGEN_ADD_MANUAL_READING_ACTION")

                homeActivity.run {
                    val intent = Intent(this, AddOxygenReadingsActivity::class.java)
                    startActivity(intent, null)
                    // Zero resources turn off the transition animation for the manual entry
                    // screen.
                    overridePendingTransition(0, 0)
                }
            }
            R.id.tv_understand_reading -> {
                //track screen analytics
                AnalyticsTracker.instance.trackScreenAction("OXYGEN_DASHBOARD_LATEST_READING_SCREEN", "DASHBOARD_OXYGEN_UNDERSTANDING_YOUR_READINGS_ACTION")

                homeActivity.run {
                    val intent = Intent(this, OxygenUnderstandReadingsActivity::class.java)
                    startActivity(intent, null)
                }
            }
            R.id.actv_record_oxygen -> {
                onRecordOxygenClick()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes but is
        // not shared with other tiles.
        oxygenViewModel = ViewModelProvider(this).get(OxygenViewModel::class.java)
        val dfb =
            DataBindingUtil.inflate<DashboardOxygenBinding>(
                inflater,
                R.layout.fragment_oxygen,
                container,
                false
            )
        // Setting the lifecycle owner lets LiveData bound in the layout update the views
        // automatically.
        dfb.lifecycleOwner = this
        dfb.setOxygenModel(oxygenViewModel)
        // Must be assigned before the setup calls below, since they all read fragmentView and a
        // lateinit read before assignment throws.
        fragmentView = dfb.root

        observeViewModel()
        setupClickListeners()
        underlineUnderstandLink()
        registerHomeCallbacks()
        return fragmentView
    }

    override fun onDestroy() {
        // Passing null releases the activity's references to the lambdas, which capture this
        // fragment.
        with(activityAs as HomeActivity) {
            setSyncDialogCallback(null)
            setSyncCallback(null)
            setMedicationCallback(null)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The tooltip observer is removed and the overlay hidden before the view goes, so no
        // overlay stays anchored to a destroyed view.
        oxygenViewModel.tutorialItemLiveData.removeObservers(viewLifecycleOwner)
        tutorialOverlay?.hide()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-registering on becoming visible puts this fragment's help action back on the
        // activity.
        if (!hidden) {
            setupClickListeners()
        }
    }

    override fun onResume() {
        super.onResume()
        // Today's data is reloaded on every resume, and needsUpdate is raised so a later
        // refreshContent call goes through.
        oxygenViewModel.loadOxygenForToday()

        needsUpdate = true

        if (DashboardComponentFragment.isRefreshNeeded()) {
            refreshIfNotBusy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The colon is added in code after the localized label rather than in the string resource.
        val lastReadingLabelTextValue = getString(R.string.def_last_reading) + ":"
        requireView().findViewById<AppCompatTextView>(R.id.tv_last_reading_label).text =
            lastReadingLabelTextValue
        checkNotificationPrompt()
    }

    /**
     * Shows a tutorial overlay if needed
     * @param tutorialOverlay the tutorial overlay properties that should be displayed
     */
    private fun showTutorialOverlay(tutorialOverlay: TutorialOverlayDetailsItem) {
        val context = requireContext()
        // The anchor view is looked up by the resource name stored in the tutorial item, so a name
        // that does not match any id in this layout or the activity resolves to null.
        val anchorId = context?.getIdentifierFromResourceName("id", tutorialOverlay.viewResourceName)

        val anchorView = anchorId?.let { findViewConsideringActivity(it) }
        // A missing or non-visible anchor skips this item and moves to the next, so tooltips for
        // views the current state hides are passed over.
        if (anchorView == null || anchorView.visibility != View.VISIBLE) {
            oxygenViewModel.showNextTutorial()
            return
        }

        var margin = tutorialOverlay.messageMarginStart
        // The item's end-margin resource name is resolved here and passed to marginEnd below.
        val topMargin =
            context?.getIdentifierFromResourceName("dimen", tutorialOverlay.messageMarginEnd)

        // The add manual reading link uses its own margin while a reading is shown
        if (oxygenViewModel.currentOxygen != null && anchorView.id == R.id.tv_oxygen_add_manual_reading)
            margin = "margin_horizontal_tutorial_right_view"

        // The parameter shares the field's name; this.tutorialOverlay refers to the field, while
        // plain tutorialOverlay inside the builder is the item.
        this.tutorialOverlay = TooltipView.Builder(requireContext())
            .message(getLocalizedString(tutorialOverlay.message))
            .anchor(anchorView)
            .marginStart(
                requireContext().getIdentifierFromResourceName(
                    "dimen",
                    margin
                )
            )
            .marginEnd(topMargin)
            .showOnTop(tutorialOverlay.showMessageOnTop)
            .arrowGravity(tutorialOverlay.arrowGravity)
            .cornerRadius(
                requireContext().getIdentifierFromResourceName(
                    "dimen",
                    tutorialOverlay.highlightedViewCornerRadius
                )
            )
            .dismissListener(object : TooltipView.DismissListener {
                override fun onDismiss() {
                    // Clearing the field first means the sync callback takes its refresh path
                    // again until the next tooltip is built.
                    this@OxygenFragment.tutorialOverlay = null
                    oxygenViewModel.checkTutorialOverlay(tutorialOverlay)
                    oxygenViewModel.showNextTutorial()
                }
            })
            .build()

        // The two bottom links are brought into view by scrolling to the bottom container instead
        // of the link itself; the tooltip is shown only once scrolling finishes.
        if (anchorView.id == R.id.tv_understand_reading || anchorView.id == R.id.tv_oxygen_add_manual_reading) {
            requireView().findViewById<NestedScrollView>(R.id.oxygen_scroll_view)
                .scrollTo(requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_view)) {
                    this.tutorialOverlay?.show()
                }
        } else {
            requireView().findViewById<NestedScrollView>(R.id.oxygen_scroll_view)
                .scrollTo(anchorView) {
                    this.tutorialOverlay?.show()
                }
        }
    }
}
