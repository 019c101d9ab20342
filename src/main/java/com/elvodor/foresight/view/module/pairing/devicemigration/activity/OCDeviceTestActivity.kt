/*
 * Runs a device test screen that moves through initial, testing, success and failed layouts and
 * reports the outcome to its caller as an activity result. onCreate loads the device named by the
 * EXTRA_DEVICE extra into DeviceTestViewModel, draws the initial layout, subscribes to the view
 * model's testState LiveData and then starts the test. Each emitted state redraws the screen
 * through one show method, which also records that state in the local testState field. That field
 * decides whether back, Cancel and Next do anything. Results go back as 201, 202, 203 or
 * RESULT_OK; all but 201 carry the caller's requestCode extra through createRequestIntent.
 */
package com.elvodor.foresight.view.module.pairing.devicemigration.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.PremiumFeatureBenefitsActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import nb.ActivityOcDeviceTestBinding

import com.elvodor.foresight.global.utils.extensions.hide
import od.insertIcon
import od.loadImage
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.extensions.visible

import s9.Device
import s9.DeviceInfo

import qh.DeviceTestViewModel
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import jd.LocationPermissionHelper
import jd.NotificationsAccessUtils
import jd.trimmed
import dc.DeviceListHolder
import bc.hasOneWireSupport
import rc.SettingsStore
import app.analytics.AnalyticsTracker

class OCDeviceTestActivity : BaseActivity() {

    /**
     * Local copy of the last layout drawn. It starts as TEST_STATE_INITIAL and changes only inside
     * the show methods, so it follows what the user sees rather than the view model's own value.
     */
    private var testState = TEST_STATE_INITIAL
    private lateinit var viewModel: DeviceTestViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is read outside
     * that window.
     */
    private var _binding: ActivityOcDeviceTestBinding? = null
    private val binding: ActivityOcDeviceTestBinding
        get() = _binding!!
    /**
     * Set to true by showSuccessState when DeviceListHolder holds at most one device. It switches
     * Next from returning RESULT_OK to the free trial, premium benefits or sign-in continuation
     * path.
     */
    private var returnToDashboard = false

    override val toolbar: Toolbar
        get() = binding.toolbar.toolbar

    override val toolbarButton: AppCompatButton?
        get() = binding.toolbar.toolbarButton

    override val toolbarTitleView: TextView
        get() = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityOcDeviceTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[DeviceTestViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]

        // When the extra is absent, loadDevice is not called.
        intent.getStringExtra("EXTRA_DEVICE")?.let { viewModel.loadDevice(it) }
        // Images and the initial layout are drawn before the observer is attached and start is
        // called, so the first emitted state replaces this layout.
        bindDeviceImages()

        bindClickListeners()

        // Marks the screen as in the foreground for the view model; onDestroy sets this to the
        // login status rather than to false.
        viewModel.setInForeground(true)
        viewModel.start()
    }

    override fun onBackPressed() {
        // During a test and after it ends, the system back press is swallowed. Only the initial
        // state can be left by back.
        if (testState != TEST_STATE_INITIAL) {
            return // Back navigation is only allowed in the initial state
        }

        // Leaving from the initial state reports 202 with the caller's requestCode extra, which
        // defaults to 1. The running test is cancelled before the activity finishes.
        setResult(
            202,
            createRequestIntent(intent.getIntExtra("requestCode", 1))
        )
        viewModel.cancelTest()
        super.onBackPressed()
    }

    override fun onDestroy() {
        viewModel.setInForeground(UserDataManager.isLoggedIn())
        super.onDestroy()

        // Cleared after super.onDestroy so the binding does not outlive the view.
        _binding = null
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // 0 is the value put as the requestCode extra when
            // TeleHealthMigrationInstructionActivity is launched. On RESULT_OK this screen passes
            // RESULT_OK back to its own caller and closes; any other result code leaves it open.
            0 -> if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                finish()
            }

            // Retries the test whatever the result code was. Request codes other than 0 and 101
            // are ignored.
            REQUEST_BLUETOOTH_TESTING -> viewModel.retryTest()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Request 6 runs the Bluetooth permission request again, and its callback opens
            // settings when notification access is off. The grant results are not inspected.
            6 -> viewModel.requestBluetoothPermission {
                if (
                    !NotificationsAccessUtils().isEnabled(this)
                ) {
                    openSettings()
                }
            }
        }
    }

    private fun bindDeviceImages() {
        // The connected-device flow uses the front image from DeviceInfo, while the other flow
        // lets the Device pick a front or back layout. The initial layout is drawn afterwards in
        // both cases, even when no device data is present.
        if (viewModel.isConnectedDeviceFlow) {
            viewModel.getDeviceInfo()?.let {
                showConnectedDeviceImage(it)
            }
        } else {
            viewModel.getDevice()?.let { showDevice(it) }
        }
        showInitialState()
    }

    /**
     * Shows the device image for the side given by the device.
     */
    fun showDevice(ixdadexDevice: Device) {
        // Nothing is drawn for a device whose trimmed name is null or empty. A null image_side
        // only hides the back view; "back" shows both views, and "front" or any other value shows
        // only the main one.
        if (!ixdadexDevice.name.trimmed().isNullOrEmpty()) {
            ixdadexDevice.image_side?.let { imageSide ->
                binding.ivDeviceImageBack.hide()
                when (imageSide) {
                    "front" -> loadDeviceImage(binding.ivDeviceImage, ixdadexDevice)
                    "back" -> {
                        binding.ivDeviceImageBack.visible()
                        showBackDeviceImage(ixdadexDevice)
                    }
                    else -> loadDeviceImage(binding.ivDeviceImage, ixdadexDevice)
                }
            } ?: binding.ivDeviceImageBack.hide()
        }
    }

    private fun showConnectedDeviceImage(deviceInfo: DeviceInfo) {
        binding.ivDeviceImageBack.hide()
        // Only the front image is used in this flow; the back view stays hidden.
        binding.ivDeviceImage.loadImage(deviceInfo.frontImage)

    }

    /**
     * Fills the main view with the primary or list image and the back view with backImage. The
     * caller makes the back view visible.
     */
    private fun showBackDeviceImage(device: Device) {
        loadDeviceImage(binding.ivDeviceImage, device)
        binding.ivDeviceImageBack.loadImage(device.backImage)
    }

    private fun loadDeviceImage(imageView: ImageView, device: Device) {
        // Falls back to listImage when primaryImage is null or empty. For example, a device whose
        // primaryImage is "" loads its listImage instead.
        if (device.primaryImage.isNullOrEmpty()) {
            imageView.loadImage(device.listImage)
            return
        }

        imageView.loadImage(device.primaryImage)

    }

    /**
     * Called after a result: success passes true and failure passes false. For a connected device
     * the flag picks the front or back image. For a plain Device the flag is ignored and its image
     * is loaded.
     */
    private fun updateDeviceImage(frontImage: Boolean) {
        binding.ivDeviceImageBack.hide()
        if (viewModel.isConnectedDeviceFlow) {
            viewModel.getDeviceInfo()?.let {
                binding.ivDeviceImage.loadImage(if (frontImage) it.frontImage else it.backImage)
            }
        } else {
            viewModel.getDevice()?.let {
                binding.ivDeviceImage.loadImage(it.image)
            }
        }
    }

    private fun bindClickListeners() {
        // Each value the view model emits redraws the screen. Values with no branch, including
        // TEST_STATE_INITIAL, change nothing.
        viewModel.testState.observe(this) {
            when (it) {
                TEST_STATE_TESTING -> showTestingState(viewModel.deviceName)
                TEST_STATE_SUCCESS -> showSuccessState()
                TEST_STATE_FAILED -> showFailedState()
            }
        }

        binding.btnCancel.setOnClickListener {
            // Cancel acts only in the initial state. Only the dialog's onBottomClicked callback
            // leaves the screen, through onBackPressed, so it reports 202 and cancels the test;
            // the other two callbacks only run the defaults.
            if (testState == TEST_STATE_INITIAL) {
                showCustomDialog(
                    viewModel.getConfirmMessage(),
                    rightButtonText = getString(R.string.def_yes),
                    negativeButtonText = getString(R.string.def_no),
                    actionListener = object : CustomDialogFragment.ActionListener {
                        override fun onConfirm(positiveText: String?, checked: Boolean?) {
                            super.onConfirm(positiveText, checked)
                        }

                        override fun onSecondaryClick(negativeText: String?) {
                            super.onSecondaryClick(negativeText)
                        }

                        override fun onBottomClicked(negativeText: String?) {
                            super.onBottomClicked(negativeText)
                            onBackPressed()
                        }
                    },
                )
            }
        }

        binding.btnTryAgain.setOnClickListener {
            // Returns to the previous screen with a retry result

            if (viewModel.isConnectedDeviceFlow)
                // The connected-device flow reports 202, the same code as back, and the other flow
                // reports 203. Both carry the caller's requestCode extra.
                setResult(
                    202,
                    createRequestIntent(intent.getIntExtra("requestCode", 1))
                )
            else setResult(
                203,
                createRequestIntent(intent.getIntExtra("requestCode", 1))
            )
            finish()
        }

        binding.btnNext.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "DATA_SYNC_RESULT_SCREEN",
                "NEXT_BEGIN_PAIR_BUTTON_ACTION",
                AnalyticsTracker.toTrackingLabel(viewModel.getDevice())
            )
            // returnToDashboard marks a success with a single device. Otherwise Next finishes with
            // RESULT_OK only once testState is TEST_STATE_SUCCESS, and does nothing in other
            // states.
            if (returnToDashboard) {
                // The free trial starts only when the user is eligible, has no active subscription
                // and is not premium. The screen is then rewritten in place with premium messages
                // but stays open, so a second tap runs this check again.
                if (viewModel.isFreeTrialEligible() && !viewModel.hasActiveSubscription() && !viewModel.isPremium()) {
                    viewModel.activateFreeTrial(true)
                    // Free Trial Activated - Update screen with Premium Details
                    binding.apply {
                        tvDeviceTestTitle.setText(R.string.hg_one_year_new_subcription_message)
                        tvDeviceTestStatusInfo.visible()
                        tvDeviceTestStatusInfo.setText(R.string.pairing_success_free_subscription_tip_message)
                        val device = viewModel.getDevice()
                        ivDeviceImage.loadImage(device?.image)
                        btnNext.setText(R.string.subscription_benefits_button_title)
                    }
                } else {
                    if (viewModel.isPremium()) {
                        // Premium users open the benefits screen with CLEAR_TOP and the device as
                        // an extra. Others continue through continueAfterSignIn with the two view
                        // models. Neither branch finishes this activity or sets a result here.
                        launchActivity(this, PremiumFeatureBenefitsActivity::class.java) {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            putExtra("EXTRA_DEVICE", viewModel.getDevice())
                        }

                    } else {
                        continueAfterSignIn(signInViewModel, dailyReportViewModel)
                    }
                }
            } else {
                if (testState == TEST_STATE_SUCCESS) {
                    setResult(
                        RESULT_OK,
                        createRequestIntent(
                            intent.getIntExtra(
                                "requestCode",
                                1
                            )
                        )
                    )
                    finish()
                }
            }

        }

        binding.btnBeginPairing.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "DATA_TRANSFER_INSTRUCTION_SCREEN",
                "DEVICE_PAIRING_NEXT_ACTION",
                AnalyticsTracker.toTrackingLabel(viewModel.getDevice())
            )
            // confirmNext runs before the branch. The connected flow then opens the telehealth
            // migration instructions; the other flow returns 201 with no data intent.
            viewModel.confirmNext()
            if (viewModel.isConnectedDeviceFlow) launchTeleHealthMigrationInstruction()
            else {
                setResult(201)
                finish()
            }
        }
    }

    private fun launchTeleHealthMigrationInstruction() {
        // Sends requestCode 0, the DeviceInfo, the connected device's local name or an empty
        // string, and migration flow 2 through the activity result launcher.
        val intent = Intent(
            this,
            TeleHealthMigrationInstructionActivity::class.java
        )
        intent.apply {
            putExtra(
                "requestCode",
                0
            )
            putExtra("EXTRA_DEVICE", viewModel.getDeviceInfo())
            putExtra("EXTRA_DEVICE_LOCAL_NAME", viewModel.getConnectedDevice()?.localName ?: "")
            putExtra(
                "EXTRA_DEVICE_MIGRATION_FLOW",
                2
            )
        }
        getActivityResultLauncher().launch(intent)
    }

    /**
     * Shown after a one-wire success when location permission is missing. The secondary callback
     * requests Bluetooth permission and then opens settings if notification access is off. The
     * bottom callback asks for location permission, and confirm only runs the default.
     */
    private fun showPermissionDialog() {
        showCustomDialog(
            getString(R.string.hg_permissions_additional_info),
            negativeButtonText = getString(R.string.def_cancel),
            rightButtonText = getString(R.string.def_ok),
            actionListener = object : CustomDialogFragment.ActionListener {
                override fun onConfirm(positiveText: String?, checked: Boolean?) {
                    super.onConfirm(positiveText, checked)
                }

                override fun onSecondaryClick(negativeText: String?) {
                    super.onSecondaryClick(negativeText)
                    viewModel.requestBluetoothPermission {
                        if (!NotificationsAccessUtils().isEnabled(this@OCDeviceTestActivity)) {
                            openSettings()
                        }
                    }
                }
                override fun onBottomClicked(negativeText: String?) {
                    super.onBottomClicked(negativeText)

                    LocationPermissionHelper.requestPermission(this@OCDeviceTestActivity)
                }
            })
    }

    private fun showInitialState() {
        // Resets testState and the whole layout to the searching state. The toolbar shows no
        // button, Cancel is visible, and Next and the failure buttons are hidden.
        testState = TEST_STATE_INITIAL
        binding.toolbar.toolbar.visible()
        setupToolbar(binding.toolbar.toolbar)
        setToolbarTitle(R.string.oc_device_test_status_title)
        setToolbarButton(false)
        binding.rlButtons.visible()
        binding.llFailureButtons.hide()
        binding.btnCancel.visible()
        binding.btnNext.hide()
        binding.btnCancel.setText(R.string.def_cancel)
        binding.tvDeviceTestTitle.text =
            getString(R.string.other_device_model_searching_message).let {
                String.format(it, viewModel.deviceName).format(viewModel.deviceName)
            }
        // The Bluetooth transfer tip appears only when the user is not free-trial eligible and the
        // flow is not the connected-device flow. A null from formatTip leaves the text null.
        if (!viewModel.isFreeTrialEligible() && !viewModel.isConnectedDeviceFlow) {
            binding.tvDeviceTestTipInfo.text =
                viewModel.formatTip(
                    String.format(getString(R.string.device_model_transfer_tip_message), viewModel.deviceName)
                )
                    ?.let { message ->
                        insertIcon(
                            message,
                            R.drawable.bluetooth_logo,
                            R.string.placeholder_bluetooth_label,
                            true
                        )
                    }
            binding.tvDeviceTestTipInfo.visible()
        } else {
            binding.tvDeviceTestTipInfo.hide()
        }
        binding.llBluetoothPairingImage.hide()
        binding.tvDeviceTestStatusInfo.visible()
        // The status line is the formatDescription output passed to insertIcon with the Bluetooth
        // logo and placeholder label. A null from formatDescription leaves the line empty.
        binding.tvDeviceTestStatusInfo.text =
            viewModel.formatDescription(getString(R.string.legacy_device_description))
                ?.let { message ->
                    insertIcon(
                        message,
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                }
    }

    /**
     * Testing makes the toolbar invisible, keeping its space, and hides all buttons, so only a
     * state change from the view model leaves this layout. Back is already blocked.
     */
    private fun showTestingState(deviceName: String) {
        testState = TEST_STATE_TESTING
        binding.toolbar.toolbar.makeInvisible()
        binding.tvDeviceTestTitle.text = getString(R.string.oc_device_testing_title, deviceName)
        binding.llBluetoothPairingImage.visible()

        // Plays the pairing GIF in the animation view through Glide.
        Glide.with(this)
            .asGif()
            .load(R.drawable.bluetooth_pairing_gif)
            .into(binding.ivBluetoothPairing)

        binding.tvDeviceTestStatusInfo.hide()
        binding.tvDeviceTestTipInfo.hide()
        binding.rlButtons.hide()
    }

    private fun showSuccessState() {
        testState = TEST_STATE_SUCCESS
        binding.toolbar.toolbar.visible()
        setupToolbar(binding.toolbar.toolbar, false)
        setToolbarTitle(R.string.oc_device_test_status_title)
        setToolbarButton(false)
        binding.tvDeviceTestStatusInfo.hide()
        binding.llBluetoothPairingImage.hide()
        binding.rlButtons.visible()
        binding.llFailureButtons.hide()
        binding.btnCancel.hide()
        binding.btnNext.visible()
        binding.tvDeviceTestTipInfo.hide()

        // With more than one device, Next reads as next and a Skip toolbar button returns
        // RESULT_OK. With one device or none, returnToDashboard is set and the button says got it
        // or go to dashboard, depending on free trial eligibility.
        val devices = DeviceListHolder.getDevices()

        if (devices.size > 1) {
            binding.btnNext.setText(R.string.oc_device_test_next)
            setToolbarButton(
                true, getString(R.string.def_skip), false
            ) {
                AnalyticsTracker.trackEvent(
                    "DATA_SYNC_RESULT_SCREEN",
                    "DATA_SYNC_RESULT_SKIP_TO_NEXT_ACTION",
                    AnalyticsTracker.toTrackingLabel(viewModel.getDevice())
                )
                setResult(
                    RESULT_OK,
                    createRequestIntent(intent.getIntExtra("requestCode", 1))
                )
                finish()
            }
        } else {
            returnToDashboard = true
            if (viewModel.isFreeTrialEligible()) {
                binding.btnNext.setText(R.string.def_got_it_label)
            } else {
                binding.btnNext.setText(R.string.def_goto_dashboard)
            }
            setToolbarButton(false)
        }

        // For a non-connected device with one-wire support, a flag is saved in SettingsStore. The
        // code then shows the permission dialog if location permission is missing, or else opens
        // settings if notification access is off.
        if (!viewModel.isConnectedDeviceFlow) {
            viewModel.getDevice()?.let { device ->
                if (hasOneWireSupport(device.modelId)) {
                    SettingsStore(ForesightApplication.get()).setFlag(true)
                    if (!LocationPermissionHelper.isPermissionGranted()) {
                        showPermissionDialog()
                    } else if (!NotificationsAccessUtils().isEnabled(this)) {
                        openSettings()
                    }
                }

            }
        }

        // Update status title
        binding.tvDeviceTestTitle.setText(R.string.oc_device_test_success_title)

        // Success shows the front image of a connected device.
        updateDeviceImage(frontImage = true)
    }

    private fun showFailedState() {
        // Failure offers Skip to home, which clears the task and marks the onboarding flow, plus
        // Try again and Begin pairing. Cancel and Next are hidden.
        testState = TEST_STATE_FAILED
        binding.toolbar.toolbar.visible()
        setupToolbar(binding.toolbar.toolbar, false)
        setToolbarTitle(R.string.oc_device_test_status_title)
        setToolbarButton(true, getString(R.string.def_skip), false
        ) {
            AnalyticsTracker.trackEvent(
                "DATA_SYNC_RESULT_SCREEN",
                "DATA_SYNC_RESULT_SKIP_ACTION",
                AnalyticsTracker.toTrackingLabel(viewModel.getDevice())
            )
            launchActivity(this, HomeActivity::class.java)
            {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(HomeActivity.extraIsOnBoardingFlow, true)
            }
        }
        binding.rlButtons.visible()
        binding.llFailureButtons.visible()
        binding.btnCancel.hide()
        binding.btnNext.hide()
        binding.btnTryAgain.setText(R.string.oc_device_test_again)
        binding.btnBeginPairing.setText(R.string.oc_device_begin_pairing)

        binding.tvDeviceTestTitle.setText(R.string.oc_device_test_failed_title)
        binding.llBluetoothPairingImage.hide()
        binding.tvDeviceTestStatusInfo.visible()
        binding.tvDeviceTestStatusInfo.setText(R.string.oc_device_test_failed_description)
        binding.tvDeviceTestTipInfo.hide()
        // Failure shows the back image of a connected device.
        updateDeviceImage(frontImage = false)
    }

    companion object {

        /**
         * Request code whose result makes the view model retry the test.
         */
        private const val REQUEST_BLUETOOTH_TESTING = 101

        /**
         * These values are compared against both the local field and the view model's LiveData.
         * TESTING is 0 and INITIAL is 1, so the numbers do not follow screen order.
         */
        private const val TEST_STATE_INITIAL = 1
        private const val TEST_STATE_TESTING = 0
        private const val TEST_STATE_SUCCESS = 2
        private const val TEST_STATE_FAILED = 3
    }
}
