/*
 * Drives a four-step device pairing guide on one screen. onCreate loads the intent flags, builds
 * the toolbar, restores the saved step and draws it. searchDeviceClick and onBackPressed move
 * stepIndex forward or back, then call renderStep. renderStep adjusts the step for migration and
 * category-1 devices and fills the shared views through bindStepContent. At the last step, the
 * click goes to the base class's prerequisite check, and onReadyToPair passes the flow flags on to
 * the pairing screen.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.instructions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.buildInlineIcon
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.PairingBaseActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.pairing.TeleHealthPairingActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.omronconnect.R

/**
 * Walks the user through pairing steps 0 to 3. stepIndex is the only step state, and
 * renderStep redraws the screen from it.
 */
open class TelehealthInstructionActivity : PairingBaseActivity() {
    /**
     * Holds a value from 0 to 3. It is protected so subclasses can read the current step.
     */
    protected var stepIndex = 0
    /**
     * Both flags default to false and are set only by readIntentExtras.
     */
    private var rpmPairFlow = false
    private var fromProfile = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.telehealth_instructions)
        // Must run before initToolbar, because the action-button label there reads
        // rpmPairFlow and fromProfile, which this call loads from the intent.
        readIntentExtras()
        initToolbar()
        // Restored before the first renderStep so a recreated activity redraws the step it was on,
        // using the key that onSaveInstanceState writes.
        stepIndex = savedInstanceState?.getInt("KEY_POSITION") ?: 0

        renderStep()
        activityName = javaClass.name
        // Assigned after renderStep, but the toolbar click and searchDeviceClick only read
        // selectedItem later, at click time.
        selectedItem = intent.getParcelableExtra("EXTRA_DEVICE")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("KEY_POSITION", stepIndex)
        super.onSaveInstanceState(outState)
    }

    private fun initToolbar() {
        this.findViewById<Toolbar>(R.id.toolbar)?.let {
            setupToolbar(it, true)
        }

        setTitleText(getTitleText(R.string.device_selection_device_pairing))

        // For example, fromProfile true always gives Cancel; otherwise an RPM or migration flow
        // gives Skip, and any other case gives Cancel.
        setupActionButton(false, getString(if (fromProfile) R.string.def_cancel else if (rpmPairFlow || this.isMigrationFlow()) R.string.def_skip else R.string.def_cancel), false, false, null, {
            // Every branch ends in finish(), so only the result code and any follow-up screen
            // differ between flows.
            if (rpmPairFlow) {
                if (isFromProfile()) {
                    setResult(100)
                } else {
                    setResult(100) //rpm pair flow
                    // Drops the head of the shared RPM kit list. Any remaining kit devices go back
                    // to the device list; an empty list opens a fresh Home task that replaces the
                    // back stack.
                    DeviceListManager.rpmKitDevices.removeAt(0)
                    if (DeviceListManager.rpmKitDevices.size > 0) {
                        val vitalSightListIntent = Intent(this, VitalSightDevicesListActivity::class.java)
                        startActivity(vitalSightListIntent)
                    } else {
                        val homeIntent = Intent(this, HomeActivity::class.java)
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(homeIntent)
                    }
                }
            } else {
                if (this.isMigrationFlow()) {
                    AnalyticsTracker.instance.trackScreenAction("TELEHEALTH_DEVICE_MIGRATION_INSTRUCTION_TAKE_READING_SCREEN", "TELEHEALTH_MIGRATION_INSTRUCTION_SKIP_ACTION", AnalyticsTracker.instance.teleHealthDeviceProperties(selectedItem as TeleHealthDevice))
                    // Only the migration skip reports RESULT_OK, and it logs analytics first.
                    // Every other skip or cancel reports result code 100.
                    setResult(Activity.RESULT_OK)
                } else {
                    setResult(100)
                }
            }
            finish()
        })
    }

    /**
     * Open so subclasses can read their own extras. Missing extras read as false.
     */
    open fun readIntentExtras() {
        rpmPairFlow = intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
        fromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
    }

    protected fun renderStep() {
        // Re-read from the intent on every render, so each step shows what the intent holds now.
        val device = intent.getParcelableExtra<TeleHealthDevice>("EXTRA_DEVICE")
        // When isMigrationFlow is true and isMigrationPairFlow is false, steps 1 and
        // 2 are skipped, so 0 goes straight to 3.
        if (isMigrationFlow() && !isMigrationPairFlow() && stepIndex == 1) {
            stepIndex = 3
        } else {
            if (device != null && device.category != null && device.category == 1 && stepIndex == 1) {
                stepIndex = 2
            }
        }
        when (stepIndex) {
            0 -> {
                // Step 0 and step 3 pass their texts through the overridable hooks, with "" in
                // place of missing data. Steps 1 and 2 pass possibly-null values straight through.
                val buttonText = getNextButtonText(R.string.def_next)
                val message = resolveStep1Message(getLocalizedString(device?.telehealthInstructionForStep1) ?: "")
                val imageName = resolveStep1Image(device?.telehealthInstructionForStep1Image ?: "")
                bindStepContent(buttonText, message, imageName, false)
                AnalyticsTracker.instance.trackScreen("TELEHEALTH_DEVICE_STEP_1_REMOVE_BATTERIES_SCREEN")
            }
            1 -> {
                bindStepContent(
                        R.string.def_next,
                        getLocalizedString(device?.telehealthInstructionForStep2),
                        device?.telehealthInstructionForStep2Image,
                        false
                )
                AnalyticsTracker.instance.trackScreen("TELEHEALTH_DEVICE_START_STOP_SCREEN")
            }
            2 -> {
                bindStepContent(
                        R.string.def_next,
                        getLocalizedString(device?.telehealthInstructionForStep3),
                        device?.telehealthInstructionForStep3Image,
                        true
                )

                val pairingTipTextView = this.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message)
                // The pairing tip gets an inline Bluetooth icon. These two tip views are filled
                // only here, and bindStepContent shows them only for this step.
                pairingTipTextView.text = getLocalizedString(device?.pairingTipMessage)?.buildInlineIcon(
                        resId = R.drawable.bluetooth_logo,
                        contentDescriptionResId = R.string.placeholder_bluetooth_label
                )

                val topPairingTextView = this.findViewById<AppCompatTextView>(R.id.tv_top_pairing_message)
                topPairingTextView.text = getLocalizedString(device?.telehealthInstructionMessageForStep3)
                AnalyticsTracker.instance.trackScreen("TELEHEALTH_DEVICE_INSERT_THE_BATTERIES_BACK_IN_SCREEN")
            }
            3 -> {
                // Step 3 is the last step: its button starts pairing through searchDeviceClick
                // rather than advancing.
                val beginPairingButtonText = getBeginPairingButtonText(R.string.def_next_begin_pairing)
                val title = resolveBeginPairingTitle(getLocalizedString(device?.beginPairingTitle) ?: "")
                val imageName = resolveStep3Image(device?.telehealthInstructionForStep3Image ?: "")
                bindStepContent(beginPairingButtonText, title, imageName, false)
                AnalyticsTracker.instance.trackScreen("TELEHEALTH_GET_READY_TO_PAIR_SCREEN")
            }
        }
    }

    override fun onReadyToPair() {
        val device = intent.getParcelableExtra<TeleHealthDevice>("EXTRA_DEVICE")
        // From here on, the local intent shadows the activity's intent, which is why device is
        // read on the line before.
        val intent = Intent(this, TeleHealthPairingActivity::class.java)
        intent.putExtra("EXTRA_INCLUDED_GROUP_ID", device?.deviceGroupIncludedGroupIDKey)
        intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", rpmPairFlow)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isMigrationPairFlow())
        // Forwards the RPM, profile and migration-pair flags so the pairing screen can follow the
        // same flow.
        startActivityForResult(intent, 0)
    }

    /**
     * Public accessor for the profile flag read from the intent extras.
     */
    fun isFromProfile(): Boolean {
        return fromProfile
    }

    override fun getActionButton(): AppCompatButton {
        return this.findViewById(R.id.toolbar_button)
    }

    /**
     * Logs the Next action under the screen name of the step being left, and only when
     * selectedItem is a TeleHealthDevice.
     */
    fun searchDeviceClick(view: View) {
        getStepScreenName()?.let {
            if (selectedItem != null && selectedItem is TeleHealthDevice) {
                AnalyticsTracker.instance.trackScreenAction(it, "TELEHEALTH_DEVICE_NEXT_ACTION", AnalyticsTracker.instance.teleHealthDeviceProperties(selectedItem as TeleHealthDevice))
            }
        }
        if (stepIndex == 3) { //  Begin Pairing
            // At the last step, the click goes to the base class's check instead of advancing.
            checkPairingPrerequisites()
        } else {
            // Increments by one and lets renderStep apply any skip. For example, a
            // category 1 device goes from 1 to 2.
            ++stepIndex //  Next
            renderStep()
        }
    }

    override fun onBackPressed() {
        // Only step 0 leaves the activity. Every other step stays on this screen and moves back.
        if (stepIndex == 0) {
            super.onBackPressed()
        } else {
            // Undoes the migration shortcut: 3 returns to 0, because steps 1 and 2 were never
            // shown.
            if (this.isMigrationFlow() && !isMigrationPairFlow() && stepIndex == 3) {
                stepIndex = 0
                renderStep()
            } else {
                --stepIndex
                val selectedItem = intent.getParcelableExtra<TeleHealthDevice>("EXTRA_DEVICE")
                // Mirrors the forward skip. For example, a category 1 device at step 2 decrements
                // to 1, then lands on 0.
                if (selectedItem != null && selectedItem.category != null && selectedItem.category == 1 && stepIndex == 1) {
                    stepIndex = 0
                }
                renderStep()
            }
        }
    }


    /**
     * Returns the analytics screen name for the current step. These names must match the ones
     * passed to trackScreen in renderStep.
     */
    private fun getStepScreenName(): String? {
        // null for any index outside 0 to 3, which makes searchDeviceClick skip its analytics
        // call.
        return when (stepIndex) {
            0 -> {
                "TELEHEALTH_DEVICE_STEP_1_REMOVE_BATTERIES_SCREEN"
            }
            1 -> {
                "TELEHEALTH_DEVICE_START_STOP_SCREEN"
            }
            2 -> {
                "TELEHEALTH_DEVICE_INSERT_THE_BATTERIES_BACK_IN_SCREEN"
            }
            3 -> {
                "TELEHEALTH_GET_READY_TO_PAIR_SCREEN"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Base default is false. Together with isMigrationFlow it decides the 0 to 3
     * shortcut and the migration extra.
     */
    open fun isMigrationPairFlow(): Boolean {
        return false
    }

    /**
     * Base default is false. It controls the Skip label, the RESULT_OK skip result and the 0 to 3
     * shortcut.
     */
    open fun isMigrationFlow(): Boolean {
        return false
    }

    /**
     * Receives "" when the device or its image name is missing, and may return null.
     */
    open fun resolveStep1Image(imageName: String): String? {
        //can be overridden by subclasses
        return imageName
    }

    /**
     * Receives the localized step 0 message, or "" when it is missing.
     */
    open fun resolveStep1Message(value: String): String {
        //can be overridden by subclasses
        return value
    }

    /**
     * Used only for step 3, which reuses the image field that step 2 shows.
     */
    open fun resolveStep3Image(imageName: String): String? {
        //can be overridden by subclasses
        return imageName
    }

    /**
     * Receives the localized begin-pairing title, or "" when it is missing.
     */
    open fun resolveBeginPairingTitle(title: String): String {
        //can be overridden by subclasses
        return title;
    }

    /**
     * Button label for step 0 only. Steps 1 and 2 always use def_next.
     */
    open fun getNextButtonText(defaultString: Int): Int {
        return defaultString
    }

    /**
     * Button label for step 3 only.
     */
    open fun getBeginPairingButtonText(defaultString: Int): Int {
        return defaultString
    }

    /**
     * Called once, from initToolbar.
     */
    open fun getTitleText(defaultString: Int): Int {
        //can be overridden by subclasses
        return defaultString
    }

    /**
     * Every step calls this, so the button text, message and device image are always overwritten.
     * The tip views are hidden unless showPairingTips is true, which clears them when leaving step
     * 2.
     */
    private fun bindStepContent(@StringRes buttonId: Int,
                                message: String?,
                                imageName: String?,
                                showPairingTips: Boolean) {
        this.findViewById<AppCompatButton>(R.id.bt_begin_pairing).setText(buttonId)
        val tvMessage = this.findViewById<AppCompatTextView>(R.id.tv_introduction_message)
        tvMessage.text = message
        setImageFromResourceName(this.findViewById<AppCompatImageView>(R.id.iv_device), imageName)
        if (showPairingTips) {
            show(this.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message))
            show(this.findViewById<AppCompatTextView>(R.id.tv_top_pairing_message))
        } else {
            hide(this.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message))
            hide(this.findViewById<AppCompatTextView>(R.id.tv_top_pairing_message))
        }
    }
}
