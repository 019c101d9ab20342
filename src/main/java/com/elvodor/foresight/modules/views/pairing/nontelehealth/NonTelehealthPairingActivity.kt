/*
 * Routes a device chosen for pairing to the screen that continues its setup. onCreate gets the
 * DeviceSelectionViewModel and reads entry flags from the launching intent. Subclasses then call
 * checkAndLaunchPairingFlow, which checks the network, stops on an already paired device, and
 * chooses the next screen from the selected device's group key, category and view model state.
 * Each pairing destination is started with request code 0 and gets the profile and migration flags
 * as extras. Analytics events use a label derived from the class name passed to setScreenName.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import device.code.dialog.DeviceCodeDialogPresenter
import app.forceupdate.AppPreferences
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.NewTaskIntent
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceListActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel
import com.elvodor.foresight.modules.views.pairing.SelectWeightScaleActivity
import com.elvodor.foresight.modules.views.pairing.ThermometerRegistrationActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R

/**
 * Base class for Pairing Activities which are not of Telehealth UI Type.
 */
abstract class NonTelehealthPairingActivity : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var deviceSelectionViewModel: DeviceSelectionViewModel

    /**
     * Set by readIntentFlags or setFromProfile, then forwarded to each next screen as
     * EXTRA_IS_FROM_PROFILE.
     */
    private var isFromProfile = false
    /**
     * Stays false unless the launching intent also carries IS_FROM_PROFILE.
     */
    private var isFromHome = false
    /* isMigrationPairFlow marks an OC -> US migration pair flow */
    private var isMigrationPairFlow = false
    /**
     * Forwarded only to the pulse oximeter instruction screen.
     */
    private var isFromOxygenDashboard = false

    /**
     * Empty until setScreenName is called, so early analytics events get an empty screen label.
     */
    private var screenName = ""

    /**
     * Reads the entry flags from the launching intent
     */
    private fun readIntentFlags() {
        // The home flag is read only inside this check, so an intent with EXTRA_IS_FROM_HOME but
        // no IS_FROM_PROFILE leaves isFromHome false. The key read here is IS_FROM_PROFILE, while
        // outgoing intents use EXTRA_IS_FROM_PROFILE.
        if (intent.hasExtra("IS_FROM_PROFILE")) {
            isFromProfile = intent.getBooleanExtra("IS_FROM_PROFILE", false)
            isFromHome = intent.getBooleanExtra("EXTRA_IS_FROM_HOME", false)
        }

        // Without the extra the field keeps its current value rather than being reset to false.
        if (intent.hasExtra("IS_FROM_OXYGEN_DASHBOARD")) {
            isFromOxygenDashboard = intent.getBooleanExtra("IS_FROM_OXYGEN_DASHBOARD", false)
        }
    }

    /**
     * Move to Thermometer Registration screen
     */
    private fun launchThermometerRegistration() {
        // This local intent shadows the activity's own intent property.
        val intent = Intent(this, ThermometerRegistrationActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        // this.intent is the intent that launched this activity, so the thermometer flag is
        // written there and not into the intent being started.
        this.intent.putExtra("IS_THERMOMETER_DEVICE_PAIRED", true)

        intent.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
        // Request code 0 is shared by every pairing destination in this class, so results cannot
        // be told apart by code.
        startActivityForResult(intent, 0)
    }

    /**
     * Show the EVOLV device code dialog before continuing the pairing
     */
    private fun showEvolvCodeDialog() {
        // The presenter reports through the listener: start of validation shows the loader and the
        // result hides it.
        val deviceCodeDialogPresenter = DeviceCodeDialogPresenter()
        deviceCodeDialogPresenter.show(this, "EVOLV", object :
            DeviceCodeDialogPresenter.DeviceCodeValidationListener {
            override fun onValidationStarted() {
                showLoadingIndicator()
            }

            // A valid code continues with the migration flag false, since this dialog is only
            // shown outside the migration flow. An invalid code only records an analytics event
            // and stays on this screen.
            override fun onValidationResult(isValid: Boolean) {
                hideLoadingIndicator()
                if (isValid) {
                    if (deviceSelectionViewModel.hasMeasurements) {
                        navigateToPairingScreen(false)
                    } else {
                        navigateToProfileInformationScreen(false)
                    }
                } else {
                    AnalyticsTracker.trackScreenAction(
                        getAnalyticsScreenName(),
                        "CODE_VALIDATION_ERROR_WHILE_CONNECTED_DEVICE_ERROR",
                        AnalyticsTracker.ixdadexDeviceProperties(deviceSelectionViewModel.selectedDevice)
                    )
                }
            }
        })
    }

    /**
     * Analytics screen name of the screen that opened this flow
     */
    fun getAnalyticsScreenName(): String {
        // Compares full class names. For example,
        // setScreenName(DeviceSelectionActivity::class.java.name) gives
        // "PAIRING_DEVICE_SELECTION_SCREEN", and any other value gives "".
        return when {
            screenName == OCDeviceListActivity::class.java.name -> {
                "OC_MIGRATE_DEVICE_LIST_SCREEN"
            }
            screenName == DeviceSelectionActivity::class.java.name -> {
                "PAIRING_DEVICE_SELECTION_SCREEN"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Device selection view model
     */
    protected fun getSelectionViewModel(): DeviceSelectionViewModel {
        // Returns the same activity-scoped instance created in onCreate.
        return deviceSelectionViewModel
    }

    /**
     * Whether the flow was opened from the home screen
     */
    protected fun isHomeEntry(): Boolean {
        return isFromHome
    }

    /**
     * Whether the flow was opened from the oxygen dashboard screen
     */
    protected fun isFromOxygenDashboard(): Boolean {
        return isFromOxygenDashboard
    }

    /**
     * Redirection from Profile Screen
     */
    protected fun isFromProfile(): Boolean {
        return isFromProfile
    }

    /**
     * Redirection from  OC -> US Flow
     */
    protected fun isMigrationPairFlow(): Boolean {
        return isMigrationPairFlow
    }

    /**
     * Expected to be a Class.name value such as OCDeviceListActivity::class.java.name, or
     * getAnalyticsScreenName returns an empty string.
     */
    fun setScreenName(screenName: String) {
        // No check is made here; an unrecognised value only yields an empty analytics label.
        this.screenName = screenName
    }

    /**
     * Log that the device is already paired and show the message
     */
    private fun showAlreadyPairedDialog(alreadyPairedResult: String) {
        // The event is logged before the dialog so it is recorded even if the user dismisses the
        // dialog.
        AnalyticsTracker.trackScreenAction(
            getAnalyticsScreenName(),
            "SAME_DEVICE_CONNECTED",
            AnalyticsTracker.ixdadexDeviceProperties(deviceSelectionViewModel.selectedDevice)
        )
        // alreadyPairedResult is the message returned by
        // DeviceListManager.checkDeviceAlreadyAvailable.
        showSyncResultDialog(alreadyPairedResult, positiveButtonText = getString(R.string.def_ok))
    }

    /**
     * Move to Pulse Oximeter Instruction screen
     */
    private fun launchPulseOximeterInstruction(isMigrationPairFlow: Boolean) {
        // The only destination that also receives the oxygen dashboard flag.
        val newPairingIntent = Intent(this, PulseOximeterInstructionActivity::class.java)
        newPairingIntent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        newPairingIntent.putExtra("IS_FROM_OXYGEN_DASHBOARD", isFromOxygenDashboard())
        newPairingIntent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
        newPairingIntent.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
        startActivityForResult(newPairingIntent, 0)
    }

    /**
     * Move to Non Telehealth instruction screen
     */
    private fun navigateToPairingScreen(isMigrationPairFlow: Boolean = false) {
        // The migration flag defaults to false, which is what the Evolv dialog and the weight
        // scale path pass.
        val newPairingIntent = Intent(this, NonTelehealthInstructionActivity::class.java)
        newPairingIntent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        newPairingIntent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
        newPairingIntent.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
        newPairingIntent.putExtra("EXTRA_IS_FROM_HOME", isHomeEntry())
        startActivityForResult(newPairingIntent, 0)
    }

    /**
     * Move to Personal Information screen
     */
    private fun navigateToProfileInformationScreen(isMigrationPairFlow: Boolean = false) {
        // Opened with a back button and the device-specific layout flag, and carries the selected
        // device on to the next step.
        val personalInformationIntent = Intent(this, PersonalInformationActivity::class.java)
        personalInformationIntent.putExtra("back_button_enable", true)
        personalInformationIntent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        personalInformationIntent.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
        personalInformationIntent.putExtra("update_view_for_device", true)
        personalInformationIntent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
        startActivityForResult(personalInformationIntent, 0)
    }

    /**
     * Move to Weight Scale Selection Screen
     */
    private fun launchSelectWeightScale(isMigrationPairFlow: Boolean) {
        // Sends no EXTRA_DEVICE, so the weight scale list screen works without a preselected
        // device.
        val personalInformationIntent = Intent(this, SelectWeightScaleActivity::class.java)
        personalInformationIntent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        personalInformationIntent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
        startActivityForResult(personalInformationIntent, 0)
    }

    /**
     * Runs its checks in a fixed order: network, duplicate pairing, migration routing, then
     * routing by group key. Each early return ends the flow with the first blocking condition.
     */
    protected fun checkAndLaunchPairingFlow(isMigrationPairFlow: Boolean = false) {

        // check network
        if (!isNetworkAvailable(this)) {
            // Without a network the user only sees an error dialog and no screen is launched.
            showSyncResultDialog(
                getString(R.string.def_network_error),
                positiveButtonText = getString(R.string.def_ok)
            )
            AnalyticsTracker.trackScreenAction(getAnalyticsScreenName(), "NETWORK_ERROR_POP_UP")
            return
        }

        // stop when the selected device is already paired
        deviceSelectionViewModel.selectedDevice?.let {
            // The generic weight scale entry skips the duplicate check, since the scale to pair is
            // chosen later from the weight scale list.
            if (it.displayName != getString(R.string.device_connected_weight_scale_title)) {
                // A non-null result means the device is already paired. The string is used as the
                // dialog message.
                val isReplaceDeviceAction = DeviceListManager.checkDeviceAlreadyAvailable(it)
                isReplaceDeviceAction?.let { deviceAvailable ->
                    AnalyticsTracker.trackScreenAction(
                        getAnalyticsScreenName(),
                        "CONNECTED_DEVICE_FAILED_ERROR",
                        AnalyticsTracker.ixdadexDeviceProperties(deviceSelectionViewModel.selectedDevice)
                    )

                    showAlreadyPairedDialog(deviceAvailable)
                    return
                }
            }
        }

        // check isMigrationPairFlow
        if (isMigrationPairFlow && deviceSelectionViewModel.selectedDevice != null) {
            // In the migration flow, a Heart Guide device goes to the instruction screen and every
            // other device goes to the legacy instruction screen.
            if (DeviceListManager.isHeartGuide(deviceSelectionViewModel.selectedDevice?.deviceGroupIncludedGroupIDKey)) {
                navigateToPairingScreen(isMigrationPairFlow)
            } else {
                val device = Intent(this, LegacyOtherInstructionActivity::class.java)
                device.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
                // Always true in this branch, because the enclosing condition already requires
                // both parts.
                device.putExtra("EXTRA_IS_FROM_LIST", isMigrationPairFlow && deviceSelectionViewModel.selectedDevice != null)
                device.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
                device.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
                startActivityForResult(device, 0)
            }
        } else if (!deviceSelectionViewModel.selectedDevice?.deviceGroupIncludedGroupIDKey.isNullOrEmpty()) {
            if (!isMigrationPairFlow) {
                // Devices with group key "287" need a validated Evolv code when the preference
                // enables it.
                if (deviceSelectionViewModel.selectedDevice?.deviceGroupIncludedGroupIDKey.equals("287") && AppPreferences(
                        this
                    ).isEvolvCodeEnabled() == true
                ) {
                    // Once the view model holds a code, a later call skips the dialog and
                    // continues routing.
                    if (deviceSelectionViewModel.evolvCode == null) {
                        showEvolvCodeDialog()
                        return
                    }
                }
            }

            /* For Heart Guide without measurements, navigate directly to the Personal Information screen */
            if (DeviceListManager.isHeartGuide(deviceSelectionViewModel.selectedDevice?.deviceGroupIncludedGroupIDKey) &&
                deviceSelectionViewModel.hasMeasurements.not()
            ) {
                // A Heart Guide device with no measurements goes to personal information before it
                // can pair.
                navigateToProfileInformationScreen(isMigrationPairFlow)
                return
            }
            // Weight Scale
            if (deviceSelectionViewModel.selectedDevice?.category == 1) {
                /* When there are more than one users, check whether personal details are available for all users or not
                *  If not navigate to personal information screen first */
                if (deviceSelectionViewModel.selectedDevice?.noOfUsers!! > 1 && deviceSelectionViewModel.hasPersonalDetails.not() &&
                    deviceSelectionViewModel.selectedDevice?.displayName != getString(R.string.device_connected_weight_scale_title)
                ) {
                    // A multi-user scale is sent to personal information first when details are
                    // missing. The !! throws if noOfUsers is null.
                    navigateToProfileInformationScreen(isMigrationPairFlow)
                    return
                }

                /* When there is more than one weight scale and the generic weight scale entry is selected,
                * show the Select Weight Scales list screen */
                if ((DeviceListManager.weightScaleCount > 1) &&
                    (deviceSelectionViewModel.selectedDevice?.displayName == getString(R.string.device_connected_weight_scale_title))
                ) {
                    // A single known scale skips the list and falls through to direct pairing
                    // below.
                    launchSelectWeightScale(isMigrationPairFlow)
                    return
                }

                // The weight scale path passes false even when isMigrationPairFlow is true.
                navigateToPairingScreen(false)

                // Pulse Oximeter
            } else if (deviceSelectionViewModel.isOximeterSelected()) {
                // isOximeterSelected is checked before the thermometer test, so a device matching
                // both goes to the oximeter flow.
                launchPulseOximeterInstruction(isMigrationPairFlow)
                // Audio thermometer
            } else if (DeviceListManager.run { deviceSelectionViewModel.selectedDevice.isAudioThermometer() }) {
                // run brings DeviceListManager into scope so its isAudioThermometer extension can
                // be called. This screen gets no migration flag.
                launchThermometerRegistration()
                // Rest of the Devices
            } else {
                // Any other device with a group key goes to the instruction screen with the
                // caller's migration flag.
                navigateToPairingScreen(isMigrationPairFlow)
            }
        } else if (DeviceListManager.isHeartGuide(deviceSelectionViewModel.selectedDevice?.deviceGroupIncludedGroupIDKey)) {
            // Reached when the group key is null or empty, or no device is selected.
            navigateToPairingScreen(isMigrationPairFlow)
        } else {
            // EXTRA_IS_FROM_LIST is always false here, since the first branch took every case
            // where both parts are true.
            val device = Intent(this, LegacyOtherInstructionActivity::class.java)
            device.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
            device.putExtra("EXTRA_IS_FROM_LIST", isMigrationPairFlow && deviceSelectionViewModel.selectedDevice != null)
            device.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow)
            device.putExtra("EXTRA_DEVICE", deviceSelectionViewModel.selectedDevice)
            startActivityForResult(device, 0)
        }
    }

    /**
     * Leaves pairing for home in a fresh task, so back cannot return to setup. Free users are
     * sent to the subscription benefits by the caller before this point.
     */
    protected fun proceedToNextScreen(isFreeUser: Boolean) {
        // isFreeUser is not read. NewTaskIntent opens home in a new task, and finish removes this
        // screen.
        launchActivity<HomeActivity>(NewTaskIntent)
        finish()
    }

    /**
     * Sets whether the flow was opened from the profile
     */
    protected fun setFromProfile(isFromProfile: Boolean) {
        // Overrides any value read from the intent in readIntentFlags.
        this.isFromProfile = isFromProfile
    }

    /**
     * Sets the migration pair flow
     */
    protected fun setMigrationPairFlow(isMigrationPairFlow: Boolean) {
        // The only way to set the migration flag, because readIntentFlags never reads it.
        this.isMigrationPairFlow = isMigrationPairFlow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity, so subclasses share this instance through getSelectionViewModel.
        deviceSelectionViewModel = ViewModelProvider(this).get(DeviceSelectionViewModel::class.java)
        // Runs after super.onCreate, when the activity's intent is available to read.
        readIntentFlags()
    }
}
