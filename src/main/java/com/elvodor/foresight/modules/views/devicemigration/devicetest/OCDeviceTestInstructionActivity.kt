/*
 * Shows the instruction screen that comes before a device test, for the device whose local name
 * arrives in the "EXTRA_DEVICE" extra. onCreate looks up the device, creates the view model, and
 * only then builds the toolbar and fills the views, because updateViews already queries the view
 * model. When pairing is ready, onReadyToPair either shows an "already exists" dialog or starts
 * OCDeviceTestActivity with request code 204. An OK or 201 result from that test is copied to this
 * screen's result, which then finishes. The toolbar Skip and the dialog's right button both finish
 * with RESULT_OK, and analyticsParams is sent with every tracked action.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.applyPlaceholderSpan
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthActivity
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceImageLookup
import com.elvodor.omronconnect.R
import java.util.HashMap

class OCDeviceTestInstructionActivity : BaseNonTelehealthActivity() {

    /**
     * Gets a "DeviceLocalName" entry only at the end of onCreate, and only when the extra is
     * present. The Skip and pairing handlers run later, so they send the map already filled.
     */
    private val analyticsParams = HashMap<String, Any>()

    private lateinit var viewModel: DeviceViewModel
    /**
     * Stays null when the extra is missing or the lookup finds nothing, so every use below goes
     * through ?. or let.
     */
    private var device: IxdadexDevice? = null

    /**
     * A heart guide device gets only the introduction message, with the instruction list and
     * status hidden. It returns before the transfer message and transfer icon are set.
     */
    private fun updateViews() {
        device?.let {
            updateDeviceImage(it)
        }

        findViewById<AppCompatTextView>(R.id.tv_watch_video_link).visibility = View.GONE

        findViewById<AppCompatButton>(R.id.bt_begin_testing).text = getString(R.string.oc_device_begin_test)

        findViewById<AppCompatTextView>(R.id.tv_device_status).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_device_status).text = getString(R.string.oc_device_transfer_status)
        findViewById<AppCompatTextView>(R.id.tv_device_status).typeface = Typeface.create("lato_bold", Typeface.BOLD)


        if (viewModel.isHeartGuideDevice(device)) {
            findViewById<AppCompatTextView>(R.id.tv_introduction_message).text = getString(R.string.hg_test_instruction_message)
            findViewById<AppCompatTextView>(R.id.tv_introduction_message).show()

            findViewById<LinearLayoutCompat>(R.id.ll_instructions).hide()

            findViewById<AppCompatTextView>(R.id.tv_device_status).hide()
            return
        }

        val instructionMessage = getLocalizedString(this.device?.deviceTestingMessage)
        // The localized message is a format string whose placeholder is filled with the device's
        // transfer-button placeholder text. If the message is null, messageSpannable is null and
        // the text view gets null.
        val messageSpannable = instructionMessage?.let { message ->
            val processedText = message.format(
                DeviceListManager.getTransferButtonTypePlaceHolder(this.device?.dataTransferButton)
            )
            // The labels are checked in the order bluetooth, transfer, clock, and only the first
            // one found gets an icon span. For example, text with both the bluetooth and transfer
            // labels gets only the bluetooth icon.
            when {
                processedText.contains(ForesightApplication.getInstance().getString(R.string.placeholder_bluetooth_label)) ->
                    applyPlaceholderSpan(processedText, 2131231283, R.string.placeholder_bluetooth_label)
                processedText.contains(ForesightApplication.getInstance().getString(R.string.placeholder_transfer_label)) ->
                    applyPlaceholderSpan(processedText, R.drawable.ic_transfer_icon_white, R.string.placeholder_transfer_label)
                processedText.contains(ForesightApplication.getInstance().getString(R.string.placeholder_clock_label)) ->
                    applyPlaceholderSpan(processedText, R.drawable.ic_clock_round, R.string.placeholder_clock_label)
                else -> SpannableString.valueOf(processedText)
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).text = messageSpannable

        // Set initial transfer icon based on button type
        findViewById<AppCompatImageView>(R.id.iv_icon_transfer).setImageResource(
            when (device?.dataTransferButton) {
                "transfer" -> R.drawable.ic_transfer_icon
                "bluetooth" -> R.drawable.ic_bluetooth_blue
                else -> R.drawable.ic_clock
            }
        )
    }

    /**
     * The message names the device by its display name when the device is known, and uses the
     * generic wording when it is null.
     */
    private fun showAlreadyExistsDialog() {

        val message: String = if (device != null) {
            String.format(getString(R.string.device_already_exists_message), viewModel.getDeviceDisplayName(device)) ?: getString(R.string.legacy_device_already_connected)

        } else {
            getString(R.string.legacy_device_already_connected)
        }

        val sDialogButtonTitle = getString(R.string.def_skip)

        showCustomDialog(message = message, leftButtonText = getString(R.string.def_cancel), rightButtonText = sDialogButtonTitle, isCancellable = true,
            listener = object : CustomDialogFragment.DialogListener {
                // Skip returns RESULT_OK, so the caller treats it like a finished step, the same
                // as the toolbar Skip.
                override fun onRightClick(fragmentTag: String?) {
                    // This will finish the activity
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }


    override fun onReadyToPair() {

        when {
            // On a rejected pairing, the return skips starting the test screen.
            viewModel.isPairingRejected(device) -> {
                AnalyticsTracker
                    .trackScreenAction("DATA_TRANSFER_INSTRUCTION_SCREEN",
                        "SAME_DEVICE_CONNECTED", analyticsParams)
                showAlreadyExistsDialog()
                return
            }

            else -> AnalyticsTracker
                .trackScreenAction("DATA_SYNC_RESULT_SCREEN",
                    "TEST_PAIRING_ACTION", analyticsParams)

        }

        val intent = Intent(this, OCDeviceTestActivity::class.java).apply {
            // Passes the same local-name string on unchanged, so the test screen can look up the
            // same device.
            putExtra("EXTRA_DEVICE", this@OCDeviceTestInstructionActivity.intent.getStringExtra("EXTRA_DEVICE"))
        }
        // Request code 204 is the one onActivityResult matches.
        startActivityForResult(intent, 204)

    }

    override fun setupToolbar() {
        // Setup Toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar, true)
        setTitleText(R.string.oc_device_test_instruction_title)
        // Setup Right Action Button
        setupActionButton(true, getString(R.string.def_skip), false) {
            val skipActionName: String = when {
                // With more than one cached device, Skip is logged as moving on to the next
                // device.
                ConnectedDeviceCache.cachedDevices.size > 1 -> "DATA_TRANSFER_INSTRUCTION_SKIP_TO_NEXT_ACTION"
                else -> "DATA_TRANSFER_INSTRUCTION_SKIP_ACTION"
            }
            AnalyticsTracker.trackScreenAction("DATA_TRANSFER_INSTRUCTION_SCREEN", skipActionName, analyticsParams)
            setResult(RESULT_OK)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 204 is handled. Any result other than OK or 201, such as a cancel, leaves
        // this screen open on the instructions.
        when (requestCode) {
            204 -> {
                when (resultCode) {
                RESULT_OK ->{
                    setResult(RESULT_OK)
                    finish()
                }
                    201 -> {
                        setResult(201)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_device_test_instruction)
        val deviceName= intent.getStringExtra("EXTRA_DEVICE")

        device = deviceName?.let { DeviceListManager.getDeviceFromLocalName(it) }

        // This must come before updateViews, which calls isHeartGuideDevice on the view model.
        viewModel = ViewModelProvider(this).get(DeviceViewModel::class.java)
        setupToolbar()
        updateViews()
        activityName = OCDeviceTestInstructionActivity::class.java.name
        // This runs a second lookup of the same extra, so it resolves to the same device as the
        // device field.
        selectedItem= intent.getStringExtra("EXTRA_DEVICE")?.let { DeviceListManager.getDeviceFromLocalName(it) }
        deviceName?.let { analyticsParams["DeviceLocalName"] = it }
    }

    /**
     * Nothing changes when the localized name is null or empty. A null button position hides the
     * back image. "back" fills both the front and back images, while "front" or any other value
     * fills only the front image.
     */
    fun updateDeviceImage(ixdadexDevice: IxdadexDevice) {

        val name = getLocalizedString(ixdadexDevice.name)
        if (name.isNullOrEmpty())
            return

        if (ixdadexDevice.dataTransferButtonPosition == null) {
            findViewById<AppCompatImageView>(R.id.iv_device_image_back).hide()
            return
        }

        when (ixdadexDevice.dataTransferButtonPosition) {
            "front" -> {
                findViewById<AppCompatImageView>(R.id.iv_device).let {
                    setDeviceImage(it, ixdadexDevice)
                }

            }

            "back" -> {
                findViewById<AppCompatImageView>(R.id.iv_device_image_back).show()
                showDeviceImages(ixdadexDevice)
            }

            else -> {
                findViewById<AppCompatImageView>(R.id.iv_device).let {
                    setDeviceImage(it, ixdadexDevice)
                }
            }
        }
    }

    /**
     * The front image comes from setDeviceImage, and the back image comes from the device's
     * bluetoothButtonImage resource name.
     */
    private fun showDeviceImages(device: IxdadexDevice) {
        // Show updated image
        setDeviceImage(
            findViewById<AppCompatImageView>(R.id.iv_device),
            device)

        findViewById<AppCompatImageView>(R.id.iv_device_image_back).setImageFromResourceName(
            device.bluetoothButtonImage)
    }

    /**
     * Loads the introduction image for a device
     */
    private fun loadIntroductionImage(imageView: ImageView, device: IxdadexDevice)
    {
        // Prefer the image resolved from the device group keys
        val cachedImageUrl = DeviceImageLookup.getImageUrl(
            device.deviceGroupIDKey,
            device.deviceGroupIncludedGroupIDKey)

        // The group-key lookup wins; introductionImage is used only when that lookup returns null.
        imageView.setImageFromResourceName(cachedImageUrl ?: device.introductionImage
        )
    }


    /**
     * The highlight transfer image is used when it is non-empty; otherwise the view falls back to
     * the introduction image path.
     */
    private fun setDeviceImage(view: ImageView, device: IxdadexDevice) {
        if (!device.deviceHighlightTransferImage.isNullOrEmpty()) {
            view.setImageFromResourceName(device.deviceHighlightTransferImage?.let { imageName ->
                    imageName
                }
            )
        } else {
            loadIntroductionImage(view, device)
        }
    }
}
