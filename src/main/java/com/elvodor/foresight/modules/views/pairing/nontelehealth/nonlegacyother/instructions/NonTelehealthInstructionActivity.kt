/*
 * Shows pairing instructions for the device passed as the "EXTRA_DEVICE" parcelable, then hands
 * off to DevicePairingActivity when the base class calls onReadyToPair. onCreate builds the
 * toolbar, fills in the device info and wires the video link, and each of these reads the
 * launching intent directly. The view model supplies the video list, the brand, video support and
 * whether the link is shown. Primary non-legacy devices get an introduction message and image
 * inline, while every other device goes through showTransferMessage and updateDeviceImage. Those
 * helpers pick texts and icons from dataTransferButton and the image layout from
 * dataTransferButtonPosition. onReadyToPair copies the flow flags from the incoming intent onto
 * the pairing intent.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.appendIconSpan
import com.elvodor.foresight.global.utils.extensions.buildSpannableWithIcon
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.utils.openYoutubeVideo
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R

/**
 * setupToolbar and onReadyToPair override members of BaseNonTelehealthActivity; onReadyToPair is
 * the only place this screen starts pairing.
 */
class NonTelehealthInstructionActivity : BaseNonTelehealthActivity() {
    private lateinit var nonTelehealthInstructionViewModel: DeviceInstructionViewModel

    /**
     * Set only in populateDeviceInfo, from the launching intent; onReadyToPair forwards it only
     * when it is true.
     */
    private var fromDashboard: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_device_test_instruction)
        // The view model must be assigned before populateDeviceInfo, which queries
        // shouldShowInstructions; calling it earlier would touch an uninitialized lateinit.
        nonTelehealthInstructionViewModel =
            ViewModelProvider(this)[DeviceInstructionViewModel::class.java]
        setupToolbar()
        populateDeviceInfo()
        setupWatchVideoLink()
        activityName = this::class.java.name
        // A missing device extra leaves selectedItem null, and a missing profile extra sets the
        // flag to false.
        selectedItem = intent.getParcelableExtra("EXTRA_DEVICE")
        setFromProfile(intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false))

    }

    private fun setupWatchVideoLink() {
        findViewById<AppCompatTextView>(R.id.tv_watch_video_link).setOnClickListener {

            // The event is recorded before navigation, whichever destination openVideoListing
            // picks.
            AnalyticsTracker.trackScreenAction(
                "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
                "WATCH_PAIRING_VIDEO_ACTION"
            )
            openVideoListing()

        }
    }

    /**
     * There are three outcomes: a non-empty list with video support opens the brand's video, a
     * non-empty list without support opens VideoListingActivity in pairing mode with the list, and
     * a null or empty list opens the full listing. For example, a list of 2 with isVideoSupported
     * false leads to VideoListingActivity with "VIDEO_VIEW_TYPE_PAIRING".
     */
    private fun openVideoListing() {
        val videoList = nonTelehealthInstructionViewModel.getVideoList()
        if (videoList != null && videoList.size > 0) {
            if (nonTelehealthInstructionViewModel.isVideoSupported()) {
                openYoutubeVideo(this, nonTelehealthInstructionViewModel.getBrand())
            }else{
                val intent = Intent(this, VideoListingActivity::class.java).apply {
                    // The list travels under the key "EXTRA_IS_PAIRING_LINK_SCREEN", so the
                    // listing screen has to read it under that key.
                    putExtra("EXTRA_IS_PAIRING_LINK_SCREEN", videoList)
                    putExtra(
                        "EXTRA_VIDEO_VIEW",
                        "VIDEO_VIEW_TYPE_PAIRING"
                    )
                }
                startActivity(intent, null)
            }

        } else {
            val intent = Intent(this, VideoListingActivity::class.java).apply {
                putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_ALL")
            }
            startActivity(intent, null)
        }
    }


    /**
     * The button text and the dashboard flag are set before the device check, so both apply even
     * when the early return below fires. That return also skips the video-link check, which leaves
     * the link in its layout state.
     */
    private fun populateDeviceInfo() {
        findViewById<AppCompatButton>(R.id.bt_begin_testing).run {
            text = getString(R.string.def_next_begin_pairing)
        }
        // Without the extra, fromDashboard keeps its false default.
        if (intent.hasExtra("EXTRA_IS_FROM_DASHBOARD")) {
            fromDashboard = intent.getBooleanExtra("EXTRA_IS_FROM_DASHBOARD", false)
        }

        val device = intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE") ?: return


        when {
            // Only a device that is primary and not legacy takes this branch; a primary legacy
            // device or any non-primary device falls to else.
            device.isPrimary && !device.isLegacy -> {

                findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                    // The localized introduction is used as a format string whose placeholder
                    // takes displayName; if getLocalizedString returns null, the text becomes
                    // null.
                    text = getLocalizedString(device.introductionMessage)
                        ?.let { String.format(it, device.displayName) }
                    gravity = Gravity.CENTER
                }
                // Only an empty-string introductionImage triggers the group lookup through
                // DeviceImageLookup; null or non-empty values go straight to
                // setImageFromResourceName.
                if (device.introductionImage != null && device.introductionImage == "") {
                    setImageFromResourceName(
                        findViewById<AppCompatImageView>(R.id.iv_device),
                        DeviceImageLookup.getImageUrl(device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)
                    )
                } else {
                    setImageFromResourceName(
                        findViewById<AppCompatImageView>(R.id.iv_device),
                        device.introductionImage
                    )
                }
                // When isValidStatus holds, the tip is formatted with displayName. Otherwise it is
                // formatted with name, except for devices DeviceListManager reports as HN300T2 or
                // SC150, whose status view keeps its layout visibility and text. Both shown
                // variants add the Bluetooth logo as an icon span.
                if (isValidStatus(device.category, device.isPrimary)) {
                    findViewById<AppCompatTextView>(R.id.tv_device_status).run {
                        visibility = View.VISIBLE
                        text = getLocalizedString(device.pairingTipMessage)
                            ?.let {
                                buildSpannableWithIcon(
                                    String.format(it, device.displayName),
                                    R.drawable.bluetooth_logo,
                                    R.string.placeholder_bluetooth_label,
                                    true
                                )
                            }
                    }
                } else if (!DeviceListManager.run { device.isHN300T2Device() } && !DeviceListManager.run { device.isSC150Device() }) {
                    findViewById<AppCompatTextView>(R.id.tv_device_status).run {
                        visibility = View.VISIBLE
                        text = getLocalizedString(device.pairingTipMessage)
                            ?.let {
                                buildSpannableWithIcon(
                                    String.format(it, device.name),
                                    R.drawable.bluetooth_logo,
                                    R.string.placeholder_bluetooth_label,
                                    true
                                )
                            }
                    }
                }

            }
            else -> {
                showTransferMessage(device.isLegacy,device)
                updateDeviceImage(device.isLegacy, device)
            }
        }


        // This check is independent of the branch above, so the underlined link can appear for
        // primary and non-primary devices alike.
        if (nonTelehealthInstructionViewModel.shouldShowInstructions(device)) {
            findViewById<AppCompatTextView>(R.id.tv_watch_video_link).run {
                showView(this)
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

    }

    /**
     * Reads four integer resources as dp values and converts each with TypedValue.applyDimension
     * against the display metrics, truncating to int. For example, 16 dp at density 2.0 gives 32
     * px. It replaces iv_device's layout params with new wrap-content LinearLayoutCompat params,
     * so any other params from the layout are dropped.
     */
    private fun applyImageMargins() {
        val topDp = resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        val bottomDp = resources.getInteger(R.integer.legacy_other_default_image_margin_bottom)
        val leftDp = resources.getInteger(R.integer.legacy_other_default_image_margin_start)
        val rightDp = resources.getInteger(R.integer.legacy_other_default_image_margin_end)
        val scaleFactor = resources.displayMetrics

        // Convert dp to pixels
        val topPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            topDp.toFloat(),
            scaleFactor
        ).toInt()


        val layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp.toFloat(), scaleFactor).toInt(),
                topPx,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp.toFloat(), scaleFactor).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp.toFloat(), scaleFactor).toInt()
            )
        }


        val imageView = findViewById<AppCompatImageView>(R.id.iv_device)
        imageView.layoutParams = layoutParams
    }

    /**
     * Starts pairing for a result with request code 0. The device parcelable and the RPM,
     * thermometer, temperature-tile, restart and migration flags are copied from the incoming
     * intent, with false as the default. The dashboard, oxygen-dashboard and profile flags are
     * added only when true, and the home flag is written every time.
     */
    override fun onReadyToPair() {
        val pairIntent = Intent(this, DevicePairingActivity::class.java)
        pairIntent.putExtra("EXTRA_DEVICE", intent.getParcelableExtra<Parcelable>("EXTRA_DEVICE"))
        pairIntent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false))
        pairIntent.putExtra("IS_THERMOMETER_DEVICE_PAIRED", intent.getBooleanExtra("IS_THERMOMETER_DEVICE_PAIRED", false))
        pairIntent.putExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", intent.getBooleanExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", false))
        pairIntent.putExtra("EXTRA_IS_RESTART_PAIRING", intent.getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false))
        if (fromDashboard) {
            pairIntent.putExtra("EXTRA_IS_FROM_DASHBOARD", fromDashboard)
        }
        if (isFromOxygenDashboard()) {
            pairIntent.putExtra(
                "IS_FROM_OXYGEN_DASHBOARD",
                isFromOxygenDashboard()
            )
        }
        if (isFromProfile()) {
            pairIntent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
        }
        pairIntent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", intent.getBooleanExtra(
            "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false))

        pairIntent.putExtra("EXTRA_IS_FROM_HOME", isFromHome())
        startActivityForResult(pairIntent, 0)
    }

    /**
     * The Toolbar view is configured before the base setupToolbar runs, and the pairing title is
     * set after it.
     */
    override fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setupToolbar(this, true)
        }
        super.setupToolbar()
        setTitleText(R.string.device_selection_device_pairing)

        // The label reflects isFromProfile() at the moment it is built. Both labels simply finish
        // this screen.
        setupActionButton(
            text =
            if (isFromProfile())
                getString(R.string.def_cancel)
            else
                getString(R.string.def_skip),
            isMedium = false,
            listener = { finish() }
        )
        val device = intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE") ?: return
        // This condition is the negation of the inline branch in populateDeviceInfo, so every
        // device that uses the transfer-message helpers also gets this title.
        if (!device.isPrimary || device.isLegacy) {
            setTitleText(R.string.legacy_how_to_pair_device)
        }

    }

    /**
     * In the front layout the back image is hidden and iv_device shows the highlight image.
     */
    private fun showFrontDeviceImage(legacy: Boolean, device: IxdadexDevice) {
        findViewById<AppCompatImageView>(R.id.iv_device_image_back).run {
            hideView(this)
        }
        findViewById<AppCompatImageView>(R.id.iv_device).run {
            loadHighlightImage(legacy, this, device)
        }
    }

    /**
     * In the back layout iv_device keeps the highlight image and iv_device_image_back gets
     * bluetoothButtonImage; updateDeviceImage makes the back view visible before calling this.
     */
    private fun showBackDeviceImage(legacy: Boolean, device: IxdadexDevice) {
        // Load front image (iv_device)
        findViewById<AppCompatImageView>(R.id.iv_device).run {
            loadHighlightImage(legacy, this, device)
        }

        findViewById<AppCompatImageView>(R.id.iv_device_image_back).run {
            setImageFromResourceName(this, device.bluetoothButtonImage)
        }
    }

    /**
     * Legacy devices always get the clock message and icon. Otherwise, a device whose localized
     * name is null or empty gets the default message. With a name, dataTransferButton "transfer"
     * or "bluetooth" picks a dedicated message and icon, and any other value, null included, falls
     * back to the default. The default paths never touch iv_icon_transfer.
     */
    private fun showTransferMessage(legacy: Boolean, device: IxdadexDevice) {
        if (legacy) {
            findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                val transferMessage = getString(R.string.pairing_message_legacy_device)
                text = buildSpannableWithIcon(
                    transferMessage,
                    R.drawable.ic_clock_round,
                    R.string.placeholder_clock_label
                )
            }

            findViewById<AppCompatImageView>(R.id.iv_icon_transfer).setImageResource(R.drawable.ic_clock)

        } else {
            // Only whether the localized name is empty matters here; its text is not shown.
            val deviceName = getLocalizedString(device.name)
            if (deviceName.isNullOrEmpty()) {
                val defaultMessage = getString(R.string.pairing_message_other_device)
                showPairingMessage(defaultMessage, device)
            } else {
                when (device.dataTransferButton) {
                    "transfer" -> {
                        findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                            val transferMessage =
                                getString(R.string.pairing_message_other_device_with_transfer_option)
                            text = buildSpannableWithIcon(
                                transferMessage,
                                R.drawable.ic_transfer_icon_white,
                                R.string.placeholder_transfer_label
                            )
                        }
                        findViewById<AppCompatImageView>(R.id.iv_icon_transfer).setImageResource(R.drawable.ic_transfer_icon)

                    }

                    "bluetooth" -> {
                        findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                            val transferMessage =
                                getString(R.string.pairing_message_bluetooth_device_with_bluetooth_option)
                            text = buildSpannableWithIcon(
                                transferMessage,
                                2131231283,
                                R.string.placeholder_bluetooth_label
                            )
                        }
                        findViewById<AppCompatImageView>(R.id.iv_icon_transfer).setImageResource(2131231010)

                    }

                    else -> {
                        val defaultMessage = getString(R.string.pairing_message_other_device)
                        showPairingMessage(defaultMessage, device)
                    }
                }
            }
        }
    }

    /**
     * A null or empty localized name applies the resource margins and sets a fixed image that
     * depends on legacy. Otherwise dataTransferButtonPosition chooses the layout: "front" and
     * unrecognized values give the front layout, and "back" shows both images. A null position
     * only hides the back view and loads no device image, so iv_device keeps whatever it already
     * shows.
     */
    fun updateDeviceImage(legacy: Boolean ,ixdadexDevice:IxdadexDevice) {
        val name = getLocalizedString(ixdadexDevice.name)
    
        if (name.isNullOrEmpty()) {
            if (legacy) {
                // use legacy placeholder
                applyImageMargins()
                findViewById<AppCompatImageView>(R.id.iv_device).setImageResource(2131231663)
            } else {
                // use primary fallback / placeholder
                applyImageMargins()
                findViewById<AppCompatImageView>(R.id.iv_device).setImageResource(2131231698)
            }
        } else {
            when (ixdadexDevice.dataTransferButtonPosition) {
                "front" -> {
                    showFrontDeviceImage(legacy, ixdadexDevice)
                }

                "back" -> {
                    findViewById<AppCompatImageView>(R.id.iv_device_image_back).run {
                        visibility = View.VISIBLE
                    }
                    showBackDeviceImage(legacy, ixdadexDevice)
                }

                null -> {
                    findViewById<AppCompatImageView>(R.id.iv_device_image_back).run {
                        hideView(this)
                    }
                }

                else -> {
                    showFrontDeviceImage(legacy, ixdadexDevice)
                }
            }
        }
    }
    
    /**
     * The checks run in order of priority: legacy first, then the SC150 and HN300T2 devices, which
     * use introductionImage, then the pairing highlight with a group-image fallback. For example,
     * a legacy SC150 device with an empty transfer highlight gets the group image, because the
     * legacy check wins.
     */
    private fun loadHighlightImage(isLegacy: Boolean, imageView: ImageView, device:IxdadexDevice) {
        when {
            isLegacy -> {
                // Legacy device -> use only transfer highlight image or group fallback
                if (device.deviceHighlightTransferImage.isNullOrEmpty()) {
                    loadGroupImage(imageView, device)
                } else {
                    setImageFromResourceName(imageView, device.deviceHighlightTransferImage)
                }
            }
    
            DeviceListManager.run { device.isSC150Device() } || DeviceListManager.run { device.isHN300T2Device() } -> {
                setImageFromResourceName(imageView, device.introductionImage)
            }
    
            device.deviceHighlightPairingImage.isNullOrEmpty() -> {
                // No pairing highlight: fall back to group image
                loadGroupImage(imageView, device)
            }
    
            else -> {
                // Default: use pairing highlight
                setImageFromResourceName(imageView, device.deviceHighlightPairingImage)
            }
        }
    }
    
    /**
     * Prefers the key DeviceImageLookup returns for the two group IDs; a null key falls back to
     * introductionImage.
     */
    private fun loadGroupImage(imageView: ImageView, device: IxdadexDevice) {
        val key = DeviceImageLookup.getImageUrl(
            device.deviceGroupIDKey,
            device.deviceGroupIncludedGroupIDKey
        )
        setImageFromResourceName(imageView, key ?: device.introductionImage)
    }

    /**
     * Legacy devices get the clock icon. Other devices get the transfer icon with a Bluetooth icon
     * appended to the same spannable, so both icons appear in one message.
     */
    private fun showPairingMessage(defaultMessage: String, device:IxdadexDevice) {
        // Legacy device handling based on IxdadexDevice.isLegacy
        if(device.isLegacy){
            findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                text = buildSpannableWithIcon(
                    defaultMessage,
                    R.drawable.ic_clock_round,
                    R.string.placeholder_clock_label
                )
            }
        }
        else{
            val transferWithIcon = buildSpannableWithIcon(
                defaultMessage,
                R.drawable.ic_transfer_icon_white,
                R.string.placeholder_transfer_label
            )

            findViewById<AppCompatTextView>(R.id.tv_message_instruction_transfer).run {
                // Adds the bluetooth icon to the same spannable
                transferWithIcon?.let {
                    // When buildSpannableWithIcon returns null, nothing is appended and the text
                    // below becomes null.
                    appendIconSpan(it, 2131231283, R.string.placeholder_bluetooth_label)
                }
                text = transferWithIcon
            }
        }

    }
}
