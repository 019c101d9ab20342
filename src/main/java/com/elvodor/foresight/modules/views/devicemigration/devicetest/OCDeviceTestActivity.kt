/*
 * Runs a device data-transfer test screen. It reads a device identifier from the launching intent,
 * hands it to OCDeviceTestingViewModel and starts the transfer, then redraws one shared layout as
 * the view model's UI state moves between testing, success and failure. The current screen is kept
 * in currentState, which gates the cancel button, the back key and the next button, so each show
 * method sets it first. Outcomes go back to the caller through setResult codes 201, 202, 203 or
 * RESULT_OK. Telehealth devices may open an instruction screen for result. Heart-guide devices
 * chain permission and notification-access dialogs after success, and each path reports to the
 * view model through setTransferFlag.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.addIconSpan
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.PairingVideoPrefs
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.omronconnect.R

/**
 * Screen that tests a data transfer from one device and lets the caller decide what to do next
 * from the result code it finishes with.
 */
class OCDeviceTestActivity : BaseActivity() {

    private lateinit var viewModel: OCDeviceTestingViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    // 0: testing, 1: initial, 2: success, 3: failure
    private var currentState = 1
    /**
     * Set to true only in showSuccessScreen when at most one device is cached, and never reset, so
     * from then on the next button always opens the dashboard.
     */
    private var goToDashboard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_oc_device_test)
        viewModel = ViewModelProvider(this).get(OCDeviceTestingViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)

        // If the extra is missing, no connected device is loaded, but the views are still set up
        // and the transfer is still started.
        val device = intent.getStringExtra("EXTRA_DEVICE")

        device?.let {
            viewModel.loadConnectedDevice(it)
        }

        // The initial screen is drawn, and currentState set to 1, before the observer is attached
        // and the transfer begins, so later states from the view model replace it rather than
        // being overwritten by it.
        initViews()

        setupListeners()

        // Started last, after the UI state observer is registered, so the state changes it causes
        // reach the screen.
        viewModel.startDataTransfer()
    }

    // Shows the device picture and the initial screen state.
    private fun initViews() {
        // Telehealth devices show only their introduction image, while other devices choose their
        // images from the data-transfer button position.
        if (viewModel.isTelehealth()) {
            viewModel.getTeleHealthDevice()?.let {
                showTeleHealthDevice(it)
            }
        } else {
            viewModel.getIxdadexDevice()?.let {
                showIxdadexDevice(it)
            }
        }
        showInitialState()
    }

    private fun setupListeners() {
        // Listen for transfer state changes: 0 testing, 2 success, 3 failure
        viewModel.getUiState().observe(this, Observer {
            // State 1 and any other value are ignored here. The initial state is set only by
            // showInitialState.
            when (it) {
                0 -> showTestingState(viewModel.getDeviceDisplayName())
                2 -> showSuccessScreen()
                3 -> showFailureScreen()
            }
        })

        // Cancel only acts on the initial screen (state 1). Choosing yes goes through
        // onBackPressed, which finishes with 202 and cancels the transfer.
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            if (currentState == 1) {
                showCustomDialog(
                    message = viewModel.getCancelMessage(),
                    leftButtonText = getString(R.string.def_no),
                    rightButtonText = getString(R.string.def_yes),
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onRightClick(tag: String?) {
                            super.onRightClick(tag)
                            onBackPressed()
                        }
                    }
                )
            }
        }

        // The caller gets 202 for telehealth devices and 203 for all others, and decides from that
        // how to run the test again.
        findViewById<AppCompatButton>(R.id.btn_test_again).setOnClickListener {
            if (viewModel.isTelehealth()) {
                setResult(202)
            } else {
                setResult(203)
            }
            finish()
        }

        // The bond is removed before either branch. Telehealth devices continue to the instruction
        // screen, and all other devices finish with 201.
        findViewById<AppCompatButton>(R.id.btn_begin_pairing).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "DATA_TRANSFER_INSTRUCTION_SCREEN",
                "DEVICE_PAIRING_NEXT_ACTION",
                AnalyticsTracker.instance.ixdadexDeviceProperties(viewModel.getIxdadexDevice()))

            viewModel.removeHeartGuideBond()
            if (viewModel.isTelehealth()) {
                launchTeleHealthInstruction()
            } else {
                setResult(201)
                finish()
            }
        }

        // goToDashboard is checked before the state. For example, after a success with one cached
        // device the button opens the dashboard, while with two cached devices it finishes with
        // RESULT_OK.
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "DATA_SYNC_RESULT_SCREEN",
                "NEXT_BEGIN_PAIR_BUTTON_ACTION",
                AnalyticsTracker.instance.ixdadexDeviceProperties(viewModel.getIxdadexDevice()))

            if (goToDashboard) {
                navigateToDashboard(signInViewModel, dailyReportViewModel)
            } else if (currentState == 2) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the telehealth instruction screen started in launchTeleHealthInstruction. Only
        // an OK result is passed on, and otherwise this screen stays open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        } else if (requestCode == 101) {
            // Any result for request code 101, whatever its result code, only marks the transfer
            // flag in the view model.
            viewModel.setTransferFlag()
        }
    }

    /**
     * Outside the initial state the back key does nothing, so it cannot leave the screen during
     * testing or on the success or failure screens.
     */
    override fun onBackPressed() {
        if (currentState == 1) {
            setResult(202)
            viewModel.cancelDataTransfer()
            super.onBackPressed()
        }
    }

    /**
     * Resets to state 1 with the cancel button and status texts. Both tip texts get a Bluetooth
     * icon put in place of the placeholder label.
     */
    private fun showInitialState() {
        currentState = 1
        findViewById<Toolbar>(R.id.toolbar).show()
        setupToolbar(findViewById<Toolbar>(R.id.toolbar))
        setTitleText(R.string.oc_device_test_status_title)
        setupActionButton(false)
        findViewById<RelativeLayout>(R.id.rl_buttons).show()
        findViewById<LinearLayoutCompat>(R.id.ll_failure_buttons).hide()
        findViewById<AppCompatButton>(R.id.btn_cancel).show()
        findViewById<AppCompatButton>(R.id.btn_next).hide()
        findViewById<AppCompatButton>(R.id.btn_cancel).setText(R.string.def_cancel)
        findViewById<AppCompatTextView>(R.id.tv_device_test_status).text =
            getString(R.string.other_device_model_searching_message).format(viewModel.getDeviceDisplayName())
                .format(viewModel.getDeviceDisplayName())

        // The transfer tip is shown only for devices that are neither heart-guide nor telehealth,
        // and it is hidden for both of the other kinds.
        if (!viewModel.isHeartGuide()) {
            if (!viewModel.isTelehealth()) {
                // If getButtonSpannable returns null, apply is skipped and the tip text is set to
                // null.
                findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).text =
                        viewModel.getButtonSpannable(getString(R.string.device_model_transfer_tip_message).format(viewModel.getDeviceDisplayName()))?.apply {
                            addIconSpan(
                                this,
                                R.drawable.bluetooth_logo,
                                R.string.placeholder_bluetooth_label,
                                true
                            )
                        }
                findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).show()
            } else {
                findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).hide()
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).hide()
        }

        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).show()
        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).text =
                viewModel.getSubtitleSpannable(getString(R.string.legacy_device_description))?.apply {
                    addIconSpan(
                        this,
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                }
    }

    /**
     * Request code 0 is the one onActivityResult checks, so only an OK result from this screen
     * closes this activity too. A missing local name is sent as an empty string.
     */
    private fun launchTeleHealthInstruction() {
        val intent = Intent(this, TeleHealthMigrationInstructionActivity::class.java)
        intent.putExtra("EXTRA_DEVICE", viewModel.getTeleHealthDevice())
        intent.putExtra("EXTRA_DEVICE_LOCAL_NAME", viewModel.getConnectedDevice()?.localName ?: "")
        intent.putExtra("EXTRA_DEVICE_MIGRATION_FLOW", 2)
        startActivityForResult(intent, 0)
    }

    /**
     * All buttons and info texts are hidden while data moves, so the user cannot cancel during the
     * test.
     */
    private fun showTestingState(deviceName: String?) {
        currentState = 0
        findViewById<Toolbar>(R.id.toolbar).invisible()
        findViewById<AppCompatTextView>(R.id.tv_device_test_status).text =
            getString(R.string.oc_device_testing_title, deviceName)
        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).hide()
        findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).hide()
        findViewById<RelativeLayout>(R.id.rl_buttons).hide()
    }

    /**
     * Failure offers test again and begin pairing, plus a toolbar skip action that leaves the
     * migration flow.
     */
    private fun showFailureScreen() {
        currentState = 3
        findViewById<Toolbar>(R.id.toolbar).show()
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), false)
        setTitleText(R.string.oc_device_test_status_title)
        setupActionButton(true, getString(R.string.def_skip), false) {
            AnalyticsTracker.instance.trackScreenAction(
                "DATA_SYNC_RESULT_SCREEN",
                "DATA_SYNC_RESULT_SKIP_ACTION",
                AnalyticsTracker.instance.ixdadexDeviceProperties(viewModel.getIxdadexDevice()))

            val intent = Intent(this, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK makes HomeActivity the only activity in a fresh
            // task, so back cannot return into this flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent, null)
        }

        findViewById<RelativeLayout>(R.id.rl_buttons).show()
        findViewById<LinearLayoutCompat>(R.id.ll_failure_buttons).show()
        findViewById<AppCompatButton>(R.id.btn_cancel).hide()
        findViewById<AppCompatButton>(R.id.btn_next).hide()
        findViewById<AppCompatButton>(R.id.btn_test_again).setText(R.string.oc_device_test_again)
        findViewById<AppCompatButton>(R.id.btn_begin_pairing).setText(R.string.oc_device_begin_pairing)
        findViewById<AppCompatTextView>(R.id.tv_device_test_status).setText(R.string.oc_device_test_failed_title)
        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).show()
        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).setText(R.string.oc_device_test_failed_description)
        findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).hide()

        updateDeviceImage(false)
    }

    private fun showSuccessScreen() {
        currentState = 2

        findViewById<Toolbar>(R.id.toolbar).show()
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), false)
        setTitleText(R.string.oc_device_test_status_title)
        setupActionButton(false)
        findViewById<AppCompatTextView>(R.id.tv_device_test_status_info).hide()
        findViewById<RelativeLayout>(R.id.rl_buttons).show()
        findViewById<LinearLayoutCompat>(R.id.ll_failure_buttons).hide()
        findViewById<AppCompatButton>(R.id.btn_cancel).hide()
        findViewById<AppCompatButton>(R.id.btn_next).show()
        findViewById<AppCompatTextView>(R.id.tv_device_test_tip_info).hide()

        // More than one device is available, we will show the Next btn
        if (ConnectedDeviceCache.instance.getCachedDevices().size > 1) {
            // With more than one cached device, next moves on to the next device, and the skip
            // action also finishes with RESULT_OK.
            findViewById<AppCompatButton>(R.id.btn_next).setText(R.string.oc_device_test_next)
            setupActionButton(true, getString(R.string.def_skip), false) {
                AnalyticsTracker.instance.trackScreenAction(
                    "DATA_SYNC_RESULT_SCREEN",
                    "DATA_SYNC_RESULT_SKIP_TO_NEXT_ACTION",
                    AnalyticsTracker.instance.ixdadexDeviceProperties(viewModel.getIxdadexDevice()))

                setResult(RESULT_OK)
                finish()
            }
            // no other devices, so show goto dashboard
        } else {
            // With one cached device or none, next goes to the dashboard and the toolbar action
            // button is removed.
            goToDashboard = true
            findViewById<AppCompatButton>(R.id.btn_next).setText(R.string.def_goto_dashboard)

            setupActionButton(false)
        }

        if (!viewModel.isTelehealth()) {
            val device = viewModel.getIxdadexDevice()
            // For heart-guide devices the pairing video is marked as played. The permission dialog
            // comes first, and the notification-access dialog is shown right away only if
            // permissions are already held. Otherwise it follows from the dialog's left button or
            // from the permission result.
            if (device != null && DeviceListManager.isHeartGuide(device.deviceGroupIncludedGroupIDKey)) {
                PairingVideoPrefs(ForesightApplication.getAppContext()).setFirstTimeVideoPlayed(
                    true
                )

                if (!PermissionUtils.hasPermissions()) {
                    showPermissionInfoDialog()
                } else if (!NotificationListenerUtils().isNotificationListenerEnabled(this)) {
                    showWatchNotificationAccessDialog()
                }
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_device_test_status).setText(R.string.oc_device_test_success_title)
        updateDeviceImage(true)
    }

    /**
     * The right button asks for permissions, and its result arrives in onRequestPermissionsResult.
     * The left button does what that handler does for request code 6: it sets the transfer flag
     * and then checks notification access.
     */
    private fun showPermissionInfoDialog() {
        showCustomDialog(
            message = getString(R.string.hg_permissions_additional_info),
            leftButtonText = getString(R.string.def_cancel),
            rightButtonText = getString(R.string.def_ok),
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(tag: String?) {
                    super.onRightClick(tag)
                    PermissionUtils.requestPermissions(this@OCDeviceTestActivity)
                }

                override fun onLeftClick(tag: String?) {
                    super.onLeftClick(tag)
                    viewModel.setTransferFlag()
                    if (!NotificationListenerUtils().isNotificationListenerEnabled(this@OCDeviceTestActivity)) {
                        showWatchNotificationAccessDialog()
                    }
                }
            }
        )
    }

    /**
     * Front image from the transfer image chain, back image from the device's Bluetooth button
     * image.
     */
    private fun showDeviceImages(device: IxdadexDevice) {
        loadTransferImage(findViewById(R.id.iv_device_image), device)
        findViewById<ImageView>(R.id.iv_device_image_back).setImageFromResourceName(device.bluetoothButtonImage)
    }

    /**
     * succeed only changes the image for telehealth devices (introduction or error image). Ixdadex
     * devices always get the lookup image.
     */
    private fun updateDeviceImage(succeed: Boolean) {
        // The back image is hidden on both result screens, whether the test passed or failed.
        findViewById<AppCompatImageView>(R.id.iv_device_image_back).hide()

        if (viewModel.isTelehealth()) {
            viewModel.getTeleHealthDevice()?.let {
                findViewById<ImageView>(R.id.iv_device_image).setImageFromResourceName(if (succeed) it.introductionImage else it.errorImage
                )
            }
        } else {
            viewModel.getIxdadexDevice()?.let {
                findViewById<ImageView>(R.id.iv_device_image).setImageFromResourceName(DeviceImageLookup.getImageUrl(it.deviceGroupIDKey, it.deviceGroupIncludedGroupIDKey)
                )
            }
        }
    }

    /**
     * Uses the lookup image by group keys when the lookup returns non-null, and otherwise falls
     * back to the device's introduction image.
     */
    private fun loadDeviceImage(view: ImageView, device: IxdadexDevice) {
        DeviceImageLookup.getImageUrl(device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)?.let {
            view.setImageFromResourceName(it)
        } ?: view.setImageFromResourceName(device.introductionImage
        )
    }

    /**
     * A highlight transfer image that is null or empty is treated as absent. For example, "" fails
     * takeIf, so the fallback in loadDeviceImage runs.
     */
    private fun loadTransferImage(view: ImageView, device: IxdadexDevice) {
        device.deviceHighlightTransferImage?.takeIf { it.isNotEmpty() }?.let {
            view.setImageFromResourceName(device.deviceHighlightTransferImage)
        } ?: loadDeviceImage(view, device)
    }

    /**
     * BaseActivity hooks that return this layout's toolbar title, action button and toolbar.
     * findViewById gives null if the id is not in the layout.
     */
    override fun getTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton? = findViewById(R.id.toolbar_button)

    override fun getRootContainer(): Toolbar? = findViewById(R.id.toolbar)

    /**
     * For request code 6 the grant results are not read, so a grant and a denial both set the
     * transfer flag and move on to the notification-access check.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 6) {
            viewModel.setTransferFlag()
            if (!NotificationListenerUtils().isNotificationListenerEnabled(this)) {
                showWatchNotificationAccessDialog()
            }
        }
    }

    /**
     * Telehealth devices show a single introduction image and no back image.
     */
    private fun showTeleHealthDevice(device: TeleHealthDevice) {
        findViewById<AppCompatImageView>(R.id.iv_device_image_back).hide()
        findViewById<ImageView>(R.id.iv_device_image).setImageFromResourceName(device.introductionImage)
    }

    /**
     * Nothing is changed if the localized name is null or empty. With no button position, only the
     * back image is hidden.
     */
    fun showIxdadexDevice(device: IxdadexDevice) {
        val deviceName = device.name.getLocalizedString()
        if (!deviceName.isNullOrEmpty()) {
            device.dataTransferButtonPosition?.let { buttonPosition ->
                findViewById<AppCompatImageView>(R.id.iv_device_image_back).hide()
                // "front" shows only the transfer image, "back" also shows the back image with the
                // Bluetooth button, and any other value hides the back image and falls through to
                // the transfer image below.
                when (buttonPosition) {
                    "front" -> {
                        loadTransferImage(findViewById(R.id.iv_device_image), device)
                        return
                    }
                    "back" -> {
                        findViewById<AppCompatImageView>(R.id.iv_device_image_back).show()
                        showDeviceImages(device)
                        return
                    }
                }
                loadTransferImage(findViewById(R.id.iv_device_image), device)
            } ?: findViewById<AppCompatImageView>(R.id.iv_device_image_back).hide()
        }
    }
}
