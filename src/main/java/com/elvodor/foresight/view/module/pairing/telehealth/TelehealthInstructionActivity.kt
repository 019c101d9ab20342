/*
 * Runs a four-step instruction walkthrough (remove batteries, start/stop, insert batteries, get
 * ready to pair) that leads into telehealth device pairing. onCreate loads the NavigationData
 * extra, sets up the toolbar, restores stepIndex and renders it through updateStep. The Next
 * button (searchDeviceClick) and back press move stepIndex; updateStep then re-checks the index
 * against the device's fields, so steps can be skipped, before filling the shared views. At step
 * 3, Next starts pairing, and launchPairingScreen opens TeleHealthPairingActivity with the
 * navigation data. Subclasses change the flow through isRetryFlow, isPairingMode and the open
 * resolve* hooks, which return their input unchanged here.
 */
package com.elvodor.foresight.view.module.pairing.telehealth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.omronconnect.R
import jd.AppUtils
import nb.TelehealthInstructionBinding
import od.ImageBinder
import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import pb.NavigationData
import app.analytics.AnalyticsTracker
import yh.PairingBaseActivity

open class TelehealthInstructionActivity : PairingBaseActivity() {

    private var binding: TelehealthInstructionBinding? = null
    /**
     * Current step, 0 to 3; it is saved in onSaveInstanceState and used as the analytics screen
     * key in getScreenName.
     */
    private var stepIndex = 0
    override val nextButton: AppCompatButton
        get() = getBinding().toolbarLayout.btnToolbarAction

    override fun getTitleView(): TextView = getBinding().toolbarLayout.tvToolbarTitle

    override fun launchPairingScreen() {
        val intent = Intent(this, TeleHealthPairingActivity::class.java)
        intent.putExtra("requestCode", 0)
        // In a retry flow the pairing screen gets resultCode 0; otherwise any earlier resultCode
        // is cleared to null.
        val resultCode: Int? =
            if (this.isRetryFlow) 0 else null
        navigationData.resultCode = resultCode
        intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
        activityResultLauncher.launch(intent)
    }

    open val isRetryFlow: Boolean
        get() = false

    open val isPairingMode: Boolean
        get() = false

    /**
     * navigationData must be loaded before configureToolbar and updateStep, since both read
     * navigationData.device.
     */
    open fun loadNavigationData() {
        val intent = intent
        // API 33 and above use the typed getParcelableExtra; older versions use the deprecated
        // untyped form with a safe cast, so an extra of another type becomes null.
        val navigationData = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra(
                "EXTRA_NAVIGATION_DATA",
                NavigationData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        // A missing extra falls back to an empty NavigationData, so later code can read
        // navigationData without a null check.
        this.navigationData = navigationData ?: NavigationData()
    }

    private fun configureToolbar() {
        this.setupToolbar(
            getBinding().toolbarLayout.toolbar,
            true
        )
        setActionBarTitle(
            resolveResString(R.string.device_selection_device_pairing)
        )

        // The action button reads Skip in pairing mode and Cancel otherwise.
        setActionButtonTitle(
            title = getString(
                if (isPairingMode) {
                    R.string.def_skip
                } else {
                    R.string.def_cancel
                }
            )
        ) {
            if (isPairingMode) {
                val device = navigationData.device
                AnalyticsTracker.logAction(
                    "TELEHEALTH_DEVICE_MIGRATION_INSTRUCTION_TAKE_READING_SCREEN",
                    "TELEHEALTH_MIGRATION_INSTRUCTION_SKIP_ACTION",
                    AnalyticsTracker.deviceProperties(device)
                )
                // Skip logs the action and returns RESULT_OK. Cancel returns the custom code 100.
                // Both echo the caller's requestCode, which defaults to 1 when it is absent.
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            } else {
                setResult(100, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            }
            finish()
        }

    }

    open fun resolveResString(@StringRes string: Int): Int {
        return string
    }

    /**
     * Fills the shared instruction views. A non-empty topText wins over the spannable value.
     * isBullet shows or hides the tip message and the top pairing message together.
     */
    private fun setsViewsData(
        @StringRes buttonTitle: Int,
        topText: String? = "",
        resourceId: String?,
        isBullet: Boolean = false,
        value: SpannableString? = null
    ) {
        getBinding().btnNext.setText(buttonTitle)
        if (topText != null && topText.isNotEmpty()) {
            getBinding().tvInstructionMessage.text = topText
        } else {
            getBinding().tvInstructionMessage.text = value
        }
        ImageBinder.loadImage(getBinding().ivDevice, resourceId)
        if (isBullet) {
            ViewUtils2.show(getBinding().tvPairingTipMessage)
            ViewUtils2.show(getBinding().tvTopPairingMessage)
        } else {
            ViewUtils2.hide(getBinding().tvPairingTipMessage)
            ViewUtils2.hide(getBinding().tvTopPairingMessage)
        }
    }

    /**
     * The resolve* hooks are applied only in steps 0 and 3; steps 1 and 2 read the device fields
     * directly.
     */
    open fun resolveValue(value: String): String {
        return value
    }

    open fun resolveImageName(imageName: String): String {
        return imageName
    }

    open fun resolveGuideImage(imageName: String): String {
        return imageName
    }

    open fun resolveTitle(title: String): String {
        return title
    }

    @StringRes
    open fun resolveNextText(@StringRes value: Int): Int {
        return value
    }

    @StringRes
    open fun resolveBeginPairingText(@StringRes value: Int): Int {
        return value
    }

    /**
     * Only sets the index; callers must call updateStep to redraw.
     */
    protected fun setStep(position: Int) {
        stepIndex = position
    }

    protected fun updateStep() {
        val device = navigationData.device

        // Step 1 is skipped before drawing. In first-time pairing mode, Next from step 0 lands on
        // 1 and jumps to 3. For instructionType 1 it jumps to 2.
        if (isPairingMode && !isRetryFlow && stepIndex == 1) {
            stepIndex = 3
        } else if (device?.instructionType == 1 && stepIndex == 1) {
            stepIndex = 2
        }
        // Both texts must be exactly "". A null device makes both comparisons null, so this stays
        // false and step 0 is kept.
        if ((device?.removeBatteriesText == "" && device?.startStopText == "") && stepIndex == 0) {
            stepIndex = 2
        }

        when (stepIndex) {
            0 -> { // REMOVE BATTERIES
                val nextText = resolveNextText(R.string.def_next)
                val title = resolveValue(AppUtils.resolveString(device?.removeBatteriesText) ?: "")
                val imageId = resolveImageName(device?.removeBatteriesImage ?: "")
                ViewUtils2.hide(getBinding().ivIconTransfer)
                setActionBarTitle(resolveResString(R.string.device_selection_device_pairing))
                setsViewsData(nextText, title, imageId)
                AnalyticsTracker.logScreen("TELEHEALTH_DEVICE_STEP_1_REMOVE_BATTERIES_SCREEN")
            }

            1 -> { // START STOP
                val nextText = R.string.def_next
                val title = AppUtils.resolveString(device?.startStopText)
                val imageId = device?.startStopImage
                ViewUtils2.hide(getBinding().ivIconTransfer)
                setActionBarTitle(resolveResString(R.string.device_selection_device_pairing))
                setsViewsData(nextText, title, imageId)
                AnalyticsTracker.logScreen("TELEHEALTH_DEVICE_START_STOP_SCREEN")
            }

            2 -> {
                // The bullet branch is used only when the device has a non-empty startStopText; a
                // null device or an empty startStopText takes the branch below.
                if (device != null && !device.startStopText.isNullOrEmpty()) { // INSERT BATTERIES
                    val nextText = R.string.def_next
                    val title = AppUtils.resolveString(device.insertBatteriesText)
                    val imageId = device.pairingImage
                    setsViewsData(nextText, title, imageId, true)
                    getBinding().tvPairingTipMessage.text =
                        AppUtils.resolveString(device.pairingTipText)?.let {
                            ResourceStrings.withIcon(
                                it, R.drawable.bluetooth_logo,
                                string = R.string.placeholder_bluetooth_label,
                                isFontBigger = true
                            )
                        }
                    getBinding().tvTopPairingMessage.text = AppUtils.resolveString(device.topPairingText)
                    AnalyticsTracker.logScreen("TELEHEALTH_DEVICE_INSERT_THE_BATTERIES_BACK_IN_SCREEN")
                } else {
                    // The legacy branch changes the toolbar title and shows the transfer icon.
                    // Steps 0, 1 and 3 undo both, so leaving this step restores the normal header.
                    setActionBarTitle(R.string.legacy_how_to_pair_device)
                    ViewUtils2.show(getBinding().ivIconTransfer)
                    val guideImage = device?.pairingImage
                    val message = AppUtils.resolveString(device?.insertBatteriesText)
                    setsViewsData(
                        R.string.def_next_begin_pairing,
                        resourceId = guideImage,
                        isBullet = true,
                        value = message?.let {
                            ResourceStrings.withIcon(
                                it, 2131231278,
                                string = R.string.placeholder_bluetooth_label
                            )
                        }
                    )
                }
            }

            3 -> { // Get ready to pair
                ViewUtils2.hide(getBinding().ivIconTransfer)
                setActionBarTitle(resolveResString(R.string.device_selection_device_pairing))
                val nextText = resolveBeginPairingText(R.string.def_next_begin_pairing)
                val title = resolveTitle(AppUtils.resolveString(device?.readyToPairText) ?: "")
                val guideImage = resolveGuideImage(device?.pairingImage ?: "")
                setsViewsData(nextText, title, guideImage)
                AnalyticsTracker.logScreen("TELEHEALTH_GET_READY_TO_PAIR_SCREEN")
            }
        }
    }

    /**
     * Back press mirrors the skips in updateStep so it never lands on a step that updateStep would
     * redirect.
     */
    override fun onBackPressed() {
        val tempDevice = navigationData.device

        // When steps 0 and 1 were both skipped for empty texts, back from 2 goes to 0, and the
        // check below then exits the activity.
        if ((tempDevice?.removeBatteriesText == "" && tempDevice?.startStopText == "") && stepIndex == 2) {
            stepIndex = 0
        }

        if (stepIndex == 0) {
            super.onBackPressed()
        } else if (isPairingMode && !isRetryFlow && stepIndex == 3) {
            stepIndex = 0
            updateStep()
        } else {
            stepIndex = stepIndex - 1
            val device = navigationData.device

            // Example: with instructionType 1, back from 2 gives 1, which is bumped to 0 because
            // step 1 is never shown for that type.
            if (device?.instructionType == 1 && stepIndex == 1) {
                stepIndex = 0
            }
            updateStep()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TelehealthInstructionBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        loadNavigationData()
        configureToolbar()

        // The restored index goes through updateStep, which may move it again based on the device.
        stepIndex = savedInstanceState?.getInt(KEY_POSITION) ?: 0
        updateStep()

        registerScreen(this::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Saves stepIndex so the walkthrough resumes on the same step after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_POSITION, stepIndex)
        super.onSaveInstanceState(outState)
    }

    fun searchDeviceClick(view: View) {
        val screenName = getScreenName()
        // Logs the Next action only for steps 0 to 3. getScreenName returns null for any other
        // index, so nothing is logged then.
        if (screenName != null) {
            val device = navigationData.device
            AnalyticsTracker.logAction(
                screenName,
                "TELEHEALTH_DEVICE_NEXT_ACTION",
                AnalyticsTracker.deviceProperties(device)
            )
        }
        // Step 3 is the last instruction screen, so Next starts pairing instead of advancing.
        if (stepIndex == 3) {
            startPairingFlow()
        } else {
            stepIndex = stepIndex + 1
            updateStep()
        }
    }

    private fun getScreenName() = when (stepIndex) {
        0 -> "TELEHEALTH_DEVICE_STEP_1_REMOVE_BATTERIES_SCREEN"
        1 -> "TELEHEALTH_DEVICE_START_STOP_SCREEN"
        2 -> "TELEHEALTH_DEVICE_INSERT_THE_BATTERIES_BACK_IN_SCREEN"
        3 -> "TELEHEALTH_GET_READY_TO_PAIR_SCREEN"
        else -> null
    }

    private fun getBinding() = binding!!

    companion object {
        private const val KEY_POSITION = "KEY_POSITION"
    }
}
