/*
 * Shows the instruction screen before a device data-transfer test. onCreate inflates the binding,
 * looks up the device from the "EXTRA_DEVICE" string through DeviceHelper, creates the view model
 * and then fills the toolbar and instruction views. The base-class hook launchPairingScreen either
 * shows an already-connected dialog or starts OCDeviceTestActivity with request code 204.
 * handleActivityResult passes that child's OK or 201 result on to this screen's caller. Every exit
 * path returns a result intent built from the caller's "requestCode" extra, which defaults to 1.
 */
package com.elvodor.foresight.view.module.pairing.devicemigration.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import bc.DeviceHelper
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import dc.DeviceListHolder
import dc.DeviceSelectionFlags
import jd.AppUtils
import mh.BaseToolbarActivity
import nb.OcDeviceTestInstructionBinding
import od.ImageBinder
import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import qh.DeviceTestViewModel
import s9.Device2
import app.analytics.AnalyticsTracker

class OCDeviceTestInstructionActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate and cleared in onDestroy. The binding getter throws if it is read outside
     * that window.
     */
    private var _binding: OcDeviceTestInstructionBinding? = null
    private lateinit var viewModel: DeviceTestViewModel
    private var device: Device2? = null
    private var parsedDevice: Any? = null
    private val binding get() = _binding!!

    /**
     * Only the "back" orientation uses this. The front view goes through loadDeviceImage, so it
     * falls back to the list image, while the back view gets backImage directly.
     */
    private fun bindDeviceImages(ixdadexDevice: Device2) {
        loadDeviceImage(binding.ivDevice, ixdadexDevice)
        ImageBinder.bind(binding.ivDeviceImageBack, ixdadexDevice.backImage)
    }

    /**
     * Holds only "DeviceLocalName", added in onCreate when the extra is present. The same map is
     * sent with every AnalyticsTracker call in this class.
     */
    private val analyticsParams = HashMap<String, Any?>()

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitle(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    /**
     * Reads viewModel, so it must run after onCreate assigns it. With a null device, no image is
     * shown, and the status branch gets a null message and the clock icon.
     */
    private fun updateInstructionViews() {
        device?.let {
            showDeviceImage(it)
        }
        binding.btnSkip.visibility = View.GONE
        binding.btnBeginTest.text = getString(R.string.oc_device_begin_test)
        binding.tvDeviceStatus.visibility = View.VISIBLE
        binding.tvDeviceStatus.text = getString(R.string.oc_device_transfer_status)
        binding.tvDeviceStatus.typeface =
            Typeface.create("lato_bold", Typeface.BOLD)
        // tvDeviceStatus was made visible just above, but it is hidden again here because the
        // introduction replaces both the instruction list and the status line.
        if (viewModel.needsIntroduction(device)) {
            binding.tvIntroductionMessage.text =
                getString(R.string.hg_test_instruction_message)
            ViewUtils2.show(binding.tvIntroductionMessage)
            ViewUtils2.hide(binding.llInstructions)
            ViewUtils2.hide(binding.tvDeviceStatus)
        } else {
            // If the trimmed format string is null, the let is skipped and the message text is set
            // to null. Otherwise the device type name fills the format. The labels are checked in
            // the order bluetooth, transfer, clock, and only the first label found gets an icon
            // swap. For example, a message with both the bluetooth and clock labels leads to the
            // bluetooth replacement only.
            val statusString = AppUtils.trimOrNull(device?.formatString)?.let { formatString ->
                val message = String.format(formatString, DeviceSelectionFlags.formatName(device?.type))
                if (message.contains(ForesightApplication.appContext.getString(R.string.placeholder_bluetooth_label))) {
                    ResourceStrings.replaceLabelWithIcon(
                        message,
                        R.drawable.ic_bluetooth_white,
                        R.string.placeholder_bluetooth_label
                    )
                } else if (message.contains(ForesightApplication.appContext.getString(R.string.placeholder_transfer_label))) {
                    ResourceStrings.replaceLabelWithIcon(
                        message,
                        R.drawable.ic_transfer_icon_white,
                        R.string.placeholder_transfer_label
                    )
                } else if (message.contains(ForesightApplication.appContext.getString(R.string.placeholder_clock_label))) {
                    ResourceStrings.replaceLabelWithIcon(
                        message,
                        R.drawable.ic_clock_round,
                        R.string.placeholder_clock_label
                    )
                } else {
                    SpannableString.valueOf(message)
                }
            }
            binding.tvDeviceStatusMessage.text = statusString
            // Any type other than "bluetooth" or "transfer", including a null device, gets the
            // clock icon.
            binding.ivDeviceStatus.setImageResource(
                when (device?.type) {
                    "bluetooth" -> R.drawable.ic_bluetooth
                    "transfer" -> R.drawable.ic_transfer_icon
                    else -> R.drawable.ic_clock
                }
            )
        }

    }

    private fun showDeviceAlreadyConnectedDialog() {
        // A null device gets the legacy message, because no name can be formatted into the other
        // one.
        val message = if (device != null) getString(R.string.device_already_exists_message).format(viewModel.getDeviceName(device)) else getString(R.string.legacy_device_already_connected)
        showDialog(
            msg = message,
            positiveLabel = getString(R.string.def_skip),
            negativeLabel = getString(R.string.def_cancel),
            cancelableFlagOnBack = true,
            dialogListener = object : CustomDialogFragment.CustomDialogListener {
                // Ends the screen with RESULT_OK, just as the skip button does, so the caller sees
                // the same result either way.
                override fun onBottomClicked(flag: String?) {
                    setResult(
                        RESULT_OK,
                        createRequestIntent(intent.getIntExtra("requestCode", 1))
                    )
                    finish()
                }
            }
        )
    }

    /**
     * The skip listener logs a different action depending on the device count. For example, 2
     * listed devices give SKIP_TO_NEXT_ACTION, while 1 or 0 give SKIP_ACTION. It then returns
     * RESULT_OK to the caller.
     */
    override fun initViews() {
        setupToolbar(binding.toolbar.toolbar, true)
        setToolbarTitle(R.string.oc_device_test_instruction_title)
        showBottomButton(
            true,
            getString(R.string.def_skip),
            false,
            listener = {
                val actionType = if (DeviceListHolder.getDevices().size > 1) {
                    "DATA_TRANSFER_INSTRUCTION_SKIP_TO_NEXT_ACTION"
                } else {
                    "DATA_TRANSFER_INSTRUCTION_SKIP_ACTION"
                }
                AnalyticsTracker.track(
                    "DATA_TRANSFER_INSTRUCTION_SCREEN",
                    actionType,
                    analyticsParams
                )
                setResult(
                    RESULT_OK,
                    createRequestIntent(intent.getIntExtra("requestCode", 1))
                )
                finish()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews and updateInstructionViews, since both read
        // views through it.
        _binding = OcDeviceTestInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val omrnDevice = intent.getStringExtra("EXTRA_DEVICE")
        // A missing extra leaves device null. The screen still opens, and the dialog then uses its
        // legacy message.
        device = omrnDevice?.let {
            DeviceHelper.findDevice(it)
        }
        viewModel = ViewModelProvider(this).get(DeviceTestViewModel::class.java)
        initViews()
        updateInstructionViews()
        logScreen(OCDeviceTestInstructionActivity::class.java.name)
        parsedDevice =
            intent.getStringExtra("EXTRA_DEVICE")
                ?.let { DeviceHelper.findDevice(it) }
        intent.getStringExtra("EXTRA_DEVICE")
            ?.let { analyticsParams["DeviceLocalName"] = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references so the binding does not outlive the activity.
        _binding = null
    }

    override fun launchPairingScreen() {
        // An already-connected device stops the flow here: the dialog is shown and no test screen
        // is launched.
        if (viewModel.isSameDeviceConnected(device)) {
            AnalyticsTracker.track(
                "DATA_TRANSFER_INSTRUCTION_SCREEN",
                "SAME_DEVICE_CONNECTED",
                analyticsParams
            )
            showDeviceAlreadyConnectedDialog()
            return
        } else {
            AnalyticsTracker.track(
                "DATA_SYNC_RESULT_SCREEN",
                "TEST_PAIRING_ACTION",
                analyticsParams
            )
        }
        // The child gets the same "EXTRA_DEVICE" string this screen received, and its result comes
        // back under code 204.
        getActivityResultLauncher().launch(
            Intent(this, OCDeviceTestActivity::class.java)
                .putExtra(
                    "EXTRA_DEVICE",
                    intent.getStringExtra("EXTRA_DEVICE")
                )
                .putExtra("requestCode", 204)
        )
    }

    /**
     * Only request code 204 is handled. RESULT_OK and 201 are forwarded, but with the caller's own
     * request code rather than 204. Any other result code, such as a cancel, leaves this screen
     * open.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            204 -> when (resultCode) {
                RESULT_OK -> {
                    setResult(
                        RESULT_OK,
                        createRequestIntent(intent.getIntExtra("requestCode", 1))
                    )
                    finish()
                }
                201 -> {
                    setResult(
                        201, createRequestIntent(
                            intent.getIntExtra(
                                "requestCode", 1
                            )
                        )
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Does nothing when the trimmed name is null or empty. A null orientation hides the back view.
     * "front" and unknown values fill the front view only and leave the back view as it is.
     */
    fun showDeviceImage(ixdadexDevice: Device2) {
        val name = AppUtils.trimOrNull(ixdadexDevice.name)
        if (!name.isNullOrEmpty()) {
            ixdadexDevice.orientation?.let { orientation ->
                when (orientation) {
                    "front" -> {
                        loadDeviceImage(binding.ivDevice, ixdadexDevice)
                    }

                    "back" -> {
                        ViewUtils2.show(binding.ivDeviceImageBack)
                        bindDeviceImages(ixdadexDevice)
                    }

                    else -> {
                        loadDeviceImage(binding.ivDevice, ixdadexDevice)
                    }
                }
            } ?: ViewUtils2.hide(binding.ivDeviceImageBack)
        }
    }

    private fun loadDeviceImage(view: ImageView, ixdadexDevice: Device2) {
        // A null or empty frontImage falls back to the device's list image.
        if (ixdadexDevice.frontImage.isNullOrEmpty()) {
            ImageBinder.bind(view, ixdadexDevice.getListImage());
        } else {
            ImageBinder.bind(view, ixdadexDevice.frontImage);
        }


    }
}
