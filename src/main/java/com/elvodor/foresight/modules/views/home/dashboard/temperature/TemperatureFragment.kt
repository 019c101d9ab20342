/*
 * Shows a dashboard tile with the latest temperature reading, a Celsius/Fahrenheit switch, buttons
 * to add a manual reading or record with a thermometer, and a chain of tutorial tooltips. Readings
 * arrive through the view model's repository LiveData, are stored back on the view model, and
 * refreshViews redraws the last-reading time and the value in the unit saved in the user profile,
 * where 0 means Celsius and anything else Fahrenheit. Moving the switch writes the unit to the
 * profile and broadcasts "VITAL_SYNC_ACTION", while updatingSwitch keeps redraws from doing the
 * same. The host must be HomeActivity: onAttach casts to it, onCreateView creates the view model,
 * onViewCreated wires observers and host callbacks, and onDestroy clears those callbacks.
 */
package com.elvodor.foresight.modules.views.home.dashboard.temperature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.ConstraintScrollBinding
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.pairing.ThermometerRegistrationActivity
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Implements View.OnClickListener so one onClick handles both the views wired in
 * setupClickListeners and the layout's data-binding click listener.
 */
class TemperatureFragment : DashboardComponentFragment, View.OnClickListener {

    constructor() : super()

    companion object Factory {
        fun create(): TemperatureFragment = TemperatureFragment()
    }

    /**
     * Assigned in onCreateView; anything that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var temperatureViewModel: TemperatureViewModel
    /**
     * Root of the inflated data-binding layout, assigned in onCreateView and used for most view
     * lookups.
     */
    private lateinit var fragmentView: View
    /**
     * Local copy of the view model's selected date, kept in step by updateSelectedDate.
     */
    private var selectedDate: Date? = null
    /**
     * The tooltip currently built for the tutorial, or null once its dismiss listener has run or
     * before any was built.
     */
    private var tooltip: TooltipView? = null
    /**
     * Set by casting the context in onAttach, so a host of any other type fails there with
     * ClassCastException.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * True only while updateContentVisibility sets isChecked, so the switch listener ignores that
     * programmatic change.
     */
    private var updatingSwitch = false

    /**
     * Called only from the switch listener, with isChecked meaning Fahrenheit. With no current
     * reading the let block is skipped, so nothing is redrawn, saved or broadcast.
     */
    private fun updateTemperatureUnit(isFahrenheit: Boolean) {
        //Use the view model's temperature
        val temp = temperatureViewModel.getCurrentTemperatureOrNull()
        temp?.let {
            // If the profile is null the unit assignment below is skipped by the safe call, yet
            // saveUserProfile is still called with the null value.
            val userProfile = temperatureViewModel.getUserProfile()

            // Example: checking the switch passes true, the converted value gets the Fahrenheit
            // symbol, the Fahrenheit label turns def_primary and the profile unit becomes 1.
            if (isFahrenheit) {
                val fahrenheitValue = UnitConverter.celsiusToFahrenheit(it.temperatureInCelsius)
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_temperature_value).text =
                    temperatureViewModel.formatStyledTemperature(
                        fahrenheitValue,
                        getString(R.string.temperature_fahrenheit_symbol)
                    )

                requireView().findViewById<AppCompatTextView>(ViewIds.tv_celsius_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_fahrenheit_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))

                // Update the user profile's temperature unit to Fahrenheit
                userProfile?.temperatureUnit = 1
                temperatureViewModel.saveUserProfile(userProfile)  // Save the updated user profile

            } else {
                val celsiusValue = it.temperatureInCelsius
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_temperature_value).text =
                    temperatureViewModel.formatStyledTemperature(
                        celsiusValue,
                        getString(R.string.temperature_celsius_symbol)
                    )
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_celsius_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_fahrenheit_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                // Update the user profile's temperature unit to Celsius
                userProfile?.temperatureUnit = 0
                temperatureViewModel.saveUserProfile(userProfile)  // Save the updated user profile
            }

            // Notify other parts of the app via LocalBroadcastManager
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * True only when a tooltip exists and it reports that its view rect is available.
     */
    private val isTutorialCurrentlyRunning: Boolean
        get() = tooltip != null && tooltip!!.isViewRectAvailable()

    /**
     * Returns early if a tooltip is running, a sync dialog has marked the tutorial pending, or a
     * transfer result has marked it dismissed. The help button passes true and every other caller
     * passes false.
     */
    private fun showTutorial(fromTutorial: Boolean) {
        if (isTutorialCurrentlyRunning || temperatureViewModel.isTutorialPending() || temperatureViewModel.isTutorialDismissed()) return
        temperatureViewModel.loadTutorialOverlays(fromTutorial)
        temperatureViewModel.showNextTutorial()
    }

    /**
     * When a reading exists the selected date becomes now and is pushed to the view model;
     * otherwise the view model's stored date is copied back.
     */
    private fun updateSelectedDate() {
        if (temperatureViewModel.getCurrentTemperatureOrNull() != null) {
            // Always update with current date when a new reading exists
            selectedDate = Date()
            temperatureViewModel.setSelectedDate(selectedDate)
        } else {
            selectedDate = temperatureViewModel.getSelectedDate()
        }
    }

    /**
     * Must run after the view exists because every observer is bound to viewLifecycleOwner and
     * stops when that view is destroyed.
     */
    private fun observeViewModel() {
        temperatureViewModel.getRepositoryLiveData().observe(viewLifecycleOwner) { temperature ->
            temperatureViewModel.setCurrentTemperature(temperature)
            updateSelectedDate()
            refreshViews()
            // Set after each reading emission so that a later refreshContent call goes on to
            // showTutorial.
            needsUpdate = true
        }
        // Each emitted overlay item marks the tutorial visible on the host and becomes a new
        // tooltip.
        temperatureViewModel.getTutorialItemLiveData().observe(
            viewLifecycleOwner
        ) { tutorialOverlayDetailsItem ->
            homeActivity.setTutorialVisible(true)
            // Show the tooltip
            showTooltip(tutorialOverlayDetailsItem)
        }
        // The emitted value is ignored; any emission tells the host the tutorial is no longer
        // visible.
        temperatureViewModel.getTutorialVisibleLiveData().observe(
            viewLifecycleOwner
        ) { _ ->
            homeActivity.setTutorialVisible(false)
        }
    }

    /**
     * With a reading, the formatted time is set inside a Main coroutine tied to the view
     * lifecycle, so it is dropped if the view goes away first. Without one, the placeholder text
     * is set at once.
     */
    private fun updateLastReading() {
        val temperature = temperatureViewModel.getCurrentTemperatureOrNull()
        if (temperature != null) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_last_reading_value).text =
                    temperatureViewModel.formatDateBasedOnTimeAndTimeZone(temperature)
            }
        } else {
            fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_last_reading_value).text =
                resources.getString(R.string.def_empty_value)
        }
    }

    /**
     * Runs from onViewCreated and again each time the fragment is unhidden, which reassigns the
     * listeners and the host help action to this tile.
     */
    private fun setupClickListeners() {
        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_temperature_add_manual_reading)
            .setOnClickListener(this)
        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_record_temperature)
            .setOnClickListener(this)

        // The checked state stands for Fahrenheit, matching updateContentVisibility and
        // updateTemperatureUnit.
        fragmentView.findViewById<SwitchCompat>(ViewIds.switch_temp_unit)
            .setOnCheckedChangeListener { _, isChecked ->
                if (!updatingSwitch) updateTemperatureUnit(isChecked)
            }
        // The help button logs an analytics action, then starts the tutorial with fromTutorial set
        // to true.
        homeActivity.setHelpClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN",
                "TUTORIAL_OVERLAY_ACTION"
            )
            showTutorial(true)
        }
    }

    /**
     * Sizes the empty-state icon to its drawable and fills the empty-state icon and text with
     * temperature-specific content.
     */
    private fun setupNoReadingsView() {
        fragmentView.findViewById<AppCompatImageView>(ViewIds.aciv_no_readings_icon).layoutParams.width =
            ViewGroup.LayoutParams.WRAP_CONTENT
        fragmentView.findViewById<AppCompatImageView>(ViewIds.aciv_no_readings_icon).layoutParams.height =
            ViewGroup.LayoutParams.WRAP_CONTENT

        fragmentView.findViewById<AppCompatImageView>(ViewIds.aciv_no_readings_icon)
            .setImageResource(R.drawable.temperature_tile_icon)
        fragmentView.findViewById<AppCompatTextView>(ViewIds.actv_no_readings)
            .setText(R.string.dashboard_temperature_no_reading_message)
    }


    /**
     * Links the tutorial to host events: a sync dialog pauses it and hides the tooltip, while sync
     * completion and the medication callback clear the pause and show the tooltip again.
     */
    private fun setupHomeCallbacks() {
        homeActivity.apply {
            setSyncCallback {
                temperatureViewModel.setTutorialPending(false)
                // When there is no tooltip, or its show() returns null, a fresh tutorial is
                // requested; showTutorial still applies its own early-return checks.
                if (tooltip == null || tooltip!!.show() == null) {
                    showTutorial(false)
                }
            }
            setSyncDialogCallback {
                temperatureViewModel.setTutorialPending(true)
                tooltip?.hide()
            }
            setMedicationCallback {
                temperatureViewModel.setTutorialPending(false)
                tooltip?.show()
            }
        }
    }

    /**
     * Picks the display unit from the profile: only temperatureUnit 0 gives Celsius. A null
     * profile or any other value, such as 1, falls into the Fahrenheit branch and checks the
     * switch.
     */
    private fun updateContentVisibility() {
        val temperature = temperatureViewModel.getCurrentTemperatureOrNull()
        if (temperature != null) {
            fragmentView.findViewById<Group>(ViewIds.group_temperature).show()
            fragmentView.findViewById<View>(ViewIds.ll_empty_view).hide()
            val userProfile = temperatureViewModel.getUserProfile()
            if (userProfile?.temperatureUnit == 0) {
                // The switch listener from setupClickListeners is skipped while isChecked is set
                // here, so no profile is saved and no sync broadcast is sent without the user.
                updatingSwitch = true
                fragmentView.findViewById<SwitchCompat>(ViewIds.switch_temp_unit)
                    .isChecked = false
                updatingSwitch = false
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_celsius_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_fahrenheit_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_temperature_value).text =
                    temperatureViewModel.formatStyledTemperature(
                        temperature.temperatureInCelsius,
                        getString(R.string.temperature_celsius_symbol)
                    )
            } else {
                // Same guard as the Celsius branch, so setting the switch here saves no profile
                // and sends no broadcast.
                updatingSwitch = true
                fragmentView.findViewById<SwitchCompat>(ViewIds.switch_temp_unit).isChecked = true
                updatingSwitch = false
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_celsius_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_fahrenheit_unit)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
                requireView().findViewById<AppCompatTextView>(ViewIds.tv_temperature_value).text =
                    temperatureViewModel.formatStyledTemperature(
                        UnitConverter.celsiusToFahrenheit(temperature.temperatureInCelsius),
                        getString(R.string.temperature_fahrenheit_symbol)
                    )
            }
        } else {
            // With no reading the value group is hidden and the empty-state view from
            // setupNoReadingsView is shown instead.
            fragmentView.findViewById<Group>(ViewIds.group_temperature).hide()
            fragmentView.findViewById<View>(ViewIds.ll_empty_view).show()
        }
    }

    /**
     * Shown after a thermometer transfer succeeds. Both the Done button and the cross clear the
     * dismissed flag set in onActivityResult, then resume the tutorial the same way the sync
     * callback does.
     */
    private fun showTransferSuccessDialog() {
        requireBaseActivity().showCustomDialog(
            title = getString(R.string.def_transfer_successful_message),
            message = getString(R.string.dashboard_temperature_transfer_successful_message),
            rightButtonText = getString(R.string.def_done),
            isCancellable = true,
            iconResId = R.drawable.temperature_transfer_success_icon,
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(clickTag: String?) {
                    temperatureViewModel.setTutorialDismissed(false)
                    if (tooltip == null || tooltip!!.show() == null) {
                        showTutorial(false)
                    }
                }

                override fun onCrossClick(clickTag: String?) {
                    temperatureViewModel.setTutorialDismissed(false)
                    if (tooltip == null || tooltip!!.show() == null) {
                        showTutorial(false)
                    }
                }
            })
    }

    /**
     * Goes to the instruction screen when hasAudioThermometer(false) is true and to registration
     * otherwise. Both use request code 111, which onActivityResult checks.
     */
    private fun launchThermometerActivity() {
        if (ConnectedDeviceRepository.hasAudioThermometer(false)) {
            val intent = Intent(homeActivity, ThermometerInstructionActivity::class.java)
            startActivityForResult(intent, 111)
        } else {
            val intent = Intent(homeActivity, ThermometerRegistrationActivity::class.java)
            intent.apply {
                // These extras tell the registration screen it was opened from this tile and which
                // thermometer configuration to use.
                putExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", true)
                putExtra("EXTRA_DEVICE", DeviceListManager.getAudioThermometerConfiguration())
            }
            startActivityForResult(intent, 111)
            // Turns off the transition animation, and only in the registration branch.
            homeActivity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Updates the last-reading text first, then the value, unit and group visibility, all from the
     * same current reading.
     */
    private fun refreshViews() {
        updateLastReading()
        updateContentVisibility()
    }

    /**
     * The isAdded check avoids casting the host activity while the fragment is detached.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        if (this.isAdded) {
            (activityAs as HomeActivity).updateHelpButton(true)
        }
    }

    /**
     * needsUpdate is never reset here, so once any reading has been observed every later call
     * tries the tutorial again.
     */
    override fun refreshContent() {
        if (needsUpdate) {
            showTutorial(false)
        }
    }

    /**
     * Only a successful result for request 111 carrying a true transfer flag counts. The tutorial
     * is marked dismissed so showTutorial stays quiet while the success dialog is open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            data?.let {
                if (it.getBooleanExtra("extra_thermometer_data_transfer_result", false)) {
                    temperatureViewModel.setTutorialDismissed(true)
                    showTransferSuccessDialog()
                }
            }
        }
    }

    /**
     * The cast must succeed before anything uses homeActivity, since callbacks, listeners and
     * intents all go through it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    /**
     * Compares against R.id values while lookups elsewhere use ViewIds; an id that matches neither
     * branch, or a null view, does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_temperature_add_manual_reading -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN",
                    "TEMPERATURE_ADD_MANUAL_READING_ACTION"
                )
                // Started without a result, so returning from manual entry does not reach
                // onActivityResult.
                val addReadingIntent = Intent(homeActivity, AddTemperatureReadingsActivity::class.java)
                homeActivity.startActivity(addReadingIntent, null)
                homeActivity.overridePendingTransition(0, 0)
            }

            R.id.tv_record_temperature -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN",
                    "RECORD_NEW_TEMPERATURE_ACTION"
                )
                launchThermometerActivity()
            }
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to the fragment, so it outlives this view. The
     * layout is inflated without attaching to container because the fragment manager attaches the
     * returned root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        temperatureViewModel = ViewModelProvider(this).get(TemperatureViewModel::class.java)
        val binding =
            DataBindingUtil.inflate<ConstraintScrollBinding>(
                inflater,
                R.layout.fragment_temperature,
                container,
                false
            )
        binding.setClickListener(this)
        fragmentView = binding.root
        return fragmentView
    }

    /**
     * Clears the three host callbacks so the activity no longer calls into this destroyed fragment
     * or its view model.
     */
    override fun onDestroy() {
        homeActivity.setSyncDialogCallback(null)
        homeActivity.setSyncCallback(null)
        homeActivity.setMedicationCallback(null)
        super.onDestroy()
    }

    /**
     * Removes the tutorial observers and hides any tooltip before the view is torn down, so no
     * tooltip stays anchored to views that are gone.
     */
    override fun onDestroyView() {
        temperatureViewModel.getTutorialItemLiveData().removeObservers(viewLifecycleOwner)
        tooltip?.hide()
        super.onDestroyView()
    }

    /**
     * The help button follows visibility, and click listeners are reattached whenever the tile
     * becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activityAs as HomeActivity).updateHelpButton(!hidden)
        if (!hidden) {
            setupClickListeners()
        }
    }

    /**
     * Asks the view model to reload the latest reading on every resume, but retries the tutorial
     * only when the shared DashboardComponentFragment refresh flag says so.
     */
    override fun onResume() {
        super.onResume()
        temperatureViewModel.refreshLatestTemperature()
        if (DashboardComponentFragment.isRefreshNeeded()) {
            showTutorial(false)
        }
    }

    /**
     * Observers are registered first so later readings reach the UI, and host callbacks are set
     * before the help button is enabled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupClickListeners()
        setupNoReadingsView()
        setupHomeCallbacks()
        // The label is the localized last-reading text with a colon appended.
        val lastReadingText = "${getString(R.string.def_last_reading)}:"
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_last_reading_label).text =
            lastReadingText
        (activityAs as HomeActivity).updateHelpButton(true)
        checkNotificationPrompt()
    }

    /**
     * Resolves the item's resource names into view and dimension ids; if the view name does not
     * resolve, the anchor passed to the builder is null.
     */
    private fun showTooltip(item: TutorialOverlayDetailsItem) {
        val ctx = requireContext()
        val viewId = ctx.getIdentifierFromResourceName("id", item.viewResourceName)
        val anchorView = viewId?.let { findViewConsideringActivity(it) }
        val builder = TooltipView.Builder(ctx)
        builder.message(item.message.getLocalizedString())
        builder.anchor(anchorView)
        builder.marginStart(ctx.getIdentifierFromResourceName("dimen", item.messageMarginStart))
        builder.marginEnd(ctx.getIdentifierFromResourceName("dimen", item.messageMarginEnd))
        builder.showOnTop(item.showMessageOnTop)
        builder.cornerRadius(ctx.getIdentifierFromResourceName("dimen", item.highlightedViewCornerRadius))
        builder.arrowGravity(item.arrowGravity)
        // Dismissal clears tooltip, records the item as dismissed and asks for the next one, so
        // the chain continues until the view model emits no more items.
        builder.dismissListener(object : TooltipView.DismissListener {
            override fun onDismiss() {
                tooltip = null
                temperatureViewModel.dismissOverlay(item)
                temperatureViewModel.showNextTutorial()
            }
        })
        // tooltip is assigned before show() so isTutorialCurrentlyRunning and the host callbacks
        // can see the new tooltip.
        tooltip = builder.build()
        tooltip?.show()
    }
}
