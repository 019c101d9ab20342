/*
 * Shows the pairing instructions for one device, which the launching intent supplies under
 * "EXTRA_DEVICE", and then hands off to the pairing, video and compatibility screens. onCreate
 * reads the restart flag, builds the toolbar, sets up the views from the intent extras and binds
 * the video link, in that order. The device's legacy flag, localized name, data transfer button
 * and button position decide which instruction icons, which message text with inline icon
 * placeholders and which front and back device images are shown. When onReadyToPair runs, the
 * incoming flow extras are copied into the intent that starts DevicePairingActivity.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.applyIconPlaceholder
import com.elvodor.foresight.global.utils.extensions.buildIconPlaceholderText
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.openYoutubeVideo
import com.elvodor.foresight.modules.views.pairing.CompatibleDevicesActivity
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R

/**
 * Instruction screen for devices in the legacy and other group, built on the shared non-telehealth
 * base activity.
 */
class LegacyOtherInstructionActivity : BaseNonTelehealthActivity() {

    /**
     * Created in onCreate before setupFromIntent runs, because both setupFromIntent and
     * startVideoListing read it.
     */
    private lateinit var viewModel: LegacyOtherInstructionsViewModel
    /**
     * Taken from "EXTRA_IS_RESTART_PAIRING" before setupToolbar runs, so it picks the toolbar
     * title, and it is passed on again in onReadyToPair.
     */
    private var restartPairingFlag = false

    /**
     * Copies the device and the flow flags from this screen's intent into the pairing intent; a
     * boolean extra that is missing is passed on as false.
     */
    override fun onReadyToPair() {

        val intent = Intent(this, DevicePairingActivity::class.java).apply {
            putExtra(
                "EXTRA_DEVICE",
                getIntent().getParcelableExtra<Parcelable>(
                    "EXTRA_DEVICE"
                )
            )
            putExtra(
                "EXTRA_IS_RPM_PAIR_FLOW",
                getIntent().getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
            )

            // The profile extra is added only when it is true, so when it is false the pairing
            // screen gets no such key rather than a false value.
            if (this@LegacyOtherInstructionActivity.isFromProfile()) {
                putExtra(
                    "EXTRA_IS_FROM_PROFILE",
                    this@LegacyOtherInstructionActivity.isFromProfile()
                )
            }

            putExtra(
                "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW",
                getIntent().getBooleanExtra(
                    "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW",
                    false
                )
            )
            putExtra(
                "EXTRA_IS_FROM_LIST",
                getIntent().getBooleanExtra("EXTRA_IS_FROM_LIST", false)
            )
            putExtra(
                "EXTRA_IS_RESTART_PAIRING",
                this@LegacyOtherInstructionActivity.restartPairingFlag
            )
        }

        // Starts the pairing screen for a result with request code 0.
        startActivityForResult(intent, 0)
    }

    /**
     * The toolbar lookup may return null, and then the local set-up call is skipped but
     * super.setupToolbar still runs; the title depends only on restartPairingFlag.
     */
    override fun setupToolbar() {

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar?.let { setupToolbar(toolbar, true) }
        super.setupToolbar()

        if (restartPairingFlag) {
            setTitleText(R.string.device_selection_device_pairing)
        } else {
            val titleResId =
                R.string.legacy_how_to_pair_device
            setTitleText(titleResId)
        }

        // Whether the button says Cancel or Skip, it does the same thing: it closes this screen.
        var buttonTextResId = if (isFromProfile()) R.string.def_cancel else R.string.def_skip
        setupActionButton(
            text = getString(buttonTextResId),
            isMedium = false,
            listener = {
                finish()
            }
        )
    }

    /**
     * Tapping the link first records the analytics action and then picks the video destination in
     * startVideoListing.
     */
    private fun bindWatchVideoLink() {
        val watchVideoLink = findViewById<AppCompatTextView>(ViewIds.tv_watch_video_link)
        watchVideoLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.trackScreenAction(
                    "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
                    "WATCH_PAIRING_VIDEO_ACTION"
                )
                startVideoListing()
            }
        })
    }

    /**
     * Has three outcomes. If there are instruction steps and the view model reports the legacy
     * device as supported, a YouTube video is opened using the brand-specific text. If there are
     * steps but no such support, the steps are sent to VideoListingActivity in pairing view. If
     * the steps are null or empty, all videos are listed.
     */
    private fun startVideoListing() {
        val videoByGroupId = viewModel.getInstructionSteps()
        // A null result and a list of size 0 both fall through to the all-videos branch.
        if (videoByGroupId != null && videoByGroupId.size > 0) {

            if (viewModel.isLegacyDeviceSupported()) {
                openYoutubeVideo(this, viewModel.getBrandSpecificText())
            } else {
                val intent = Intent(this, VideoListingActivity::class.java).apply {
                    putExtra(
                        "EXTRA_IS_PAIRING_LINK_SCREEN",
                        videoByGroupId
                    )
                    putExtra(
                        "EXTRA_VIDEO_VIEW",
                        "VIDEO_VIEW_TYPE_PAIRING"
                    )
                }
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, VideoListingActivity::class.java).apply {
                putExtra(
                    "EXTRA_VIDEO_VIEW",
                    "VIDEO_VIEW_TYPE_ALL"
                )
            }
            startActivity(intent)
        }
    }

    /**
     * The View parameter is not used; the public (View) signature is the form Android requires for
     * click handlers named in a layout.
     */
    fun checkCompatibleDevice(view: View) {
        AnalyticsTracker.trackScreenAction(
            getAnalyticsScreenName(),
            "CHECK_DEVICE_COMPATIBILITY",
            getAnalyticsProperties()
        )

        val intent = Intent(this, CompatibleDevicesActivity::class.java).apply {
            putExtra(
                "EXTRA_IS_FROM_PROFILE",
                isFromProfile()
            )
        }
        startActivity(intent)
    }

    /**
     * Opens the same compatibility screen as checkCompatibleDevice, but logs a fixed screen name
     * with no extra properties.
     */
    fun needHelpFindingRightButton(view: View) {
        AnalyticsTracker.trackScreenAction(
            "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
            "NEED_HELP_FINDING_BUTTON_ACTION"
        )

        val intent = Intent(this, CompatibleDevicesActivity::class.java).apply {
            putExtra(
                "EXTRA_IS_FROM_PROFILE",
                this@LegacyOtherInstructionActivity.isFromProfile()
            )
        }
        startActivity(intent)
    }

    /**
     * Order matters: the layout must be inflated before any findViewById call, and viewModel and
     * restartPairingFlag must be set before setupToolbar and setupFromIntent read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_legacy_other_instruction)

        viewModel =
            ViewModelProvider(this).get(LegacyOtherInstructionsViewModel::class.java)

        restartPairingFlag =
            intent.getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false)

        setupToolbar()
        setupFromIntent()
        bindWatchVideoLink()

        // activityName, selectedItem and the profile flag are set after the views are built, so
        // the set-up calls above run before they are assigned.
        activityName = LegacyOtherInstructionActivity::class.java.name

        selectedItem = getIntent().getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE")
        setFromProfile(getIntent().getBooleanExtra(
            "EXTRA_IS_FROM_PROFILE",
            false
        ))
    }

    /**
     * In the list flow or the migration flow, the help and ready-to-pair texts are hidden, and the
     * watch-video link is shown only when the view model allows the blood pressure tip.
     * Device-specific icons, message and images are set only when "EXTRA_DEVICE" is present; with
     * no device, all three are skipped.
     */
    private fun setupFromIntent() {

        if (intent.getBooleanExtra("EXTRA_IS_FROM_LIST", false) ||
            intent.getBooleanExtra(
                "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW",
                false
            )
        ) {
            findViewById<AppCompatTextView>(ViewIds.tv_need_help_message)
                .let { hideView(it) }
            findViewById<AppCompatTextView>(ViewIds.tv_ready_to_pair)
                .let { hideView(it) }

            // Read as nullable, so shouldShowBloodPressureTip may receive null.
            var device =
                intent.getParcelableExtra<IxdadexDevice?>("EXTRA_DEVICE")

            if (viewModel.shouldShowBloodPressureTip(device)) {
                findViewById<AppCompatTextView>(ViewIds.tv_watch_video_link).let { showView(it) }
                // The underline flag is added to the existing paint flags.
                findViewById<TextView>(ViewIds.tv_watch_video_link).run {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
        }

        val device = getIntent().getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE")
        device?.let {
            val isLegacy = it.isLegacy
            setupIconsForDevice(isLegacy, it)
            setupMessageForDevice(isLegacy, it)
            setupDeviceImages(isLegacy, it)
        }
    }

    /**
     * A legacy device gets only the clock icon. Otherwise, with a non-empty localized name,
     * dataTransferButton picks the result: "transfer" or "bluetooth" shows one icon and hides the
     * second, and any other value shows the default pair. For example, a device whose name
     * localizes to "" also gets the default pair.
     */
    private fun setupIconsForDevice(isLegacy: Boolean, device: IxdadexDevice) {
        if (isLegacy) {
            // Legacy -> clock icon
            findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_1)
                .setImageResource(R.drawable.ic_clock)
            findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_2)
                .let { hideView(it) }
        } else {
            val name = device.name.getLocalizedString()
            // The comparison with true treats a null name and an empty name the same way.
            if (name?.isNotEmpty() == true) {
                val transferpos = device.dataTransferButton
                when (transferpos) {
                    "transfer" -> {
                        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_1)
                            .setImageResource(R.drawable.ic_transfer_icon)
                        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_2)
                            .let { hideView(it) }
                    }
                    "bluetooth" -> {
                        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_1)
                            .setImageResource(2131231010)

                        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_2)
                            .let { hideView(it) }
                    }
                    else -> {
                        showDefaultInstructionIcons()
                    }
                }
            } else {
                showDefaultInstructionIcons()
            }
        }
    }

    /**
     * The second icon is shown again explicitly, because the other branches of setupIconsForDevice
     * hide it.
     */
    private fun showDefaultInstructionIcons() {
        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_1)
            .let { imageView ->
                imageView.setImageResource(R.drawable.ic_transfer_icon)
            }
        findViewById<AppCompatImageView>(ViewIds.iv_icon_instruction_2)
            .let { imageView ->
                imageView.setImageResource(2131231010)
                imageView.let { showView(it) }
            }
    }

    /**
     * Follows the same branches as setupIconsForDevice, so the message always matches the icons:
     * each placeholder key in the string resource is replaced by the matching inline icon.
     */
    private fun setupMessageForDevice(isLegacy: Boolean, device: IxdadexDevice) {
        if (isLegacy) {
            val title = getString(R.string.pairing_message_legacy_device)
            findViewById<AppCompatTextView>(ViewIds.tv_message_multiple_instruction)
                .apply {
                    text = title.buildIconPlaceholderText(
                        iconResource = R.drawable.ic_clock_round,
                        placeholderKey = R.string.placeholder_clock_label
                    )
                }
        } else {
            val name = device.name.getLocalizedString()
            if (name?.isNotEmpty() == true) {
                val transferpos = device.dataTransferButton
                when (transferpos) {
                    "transfer" -> {
                        findViewById<AppCompatTextView>(ViewIds.tv_message_multiple_instruction)
                            .apply {
                                val title = getString(
                                    R.string.pairing_message_other_device_with_transfer_option
                                )
                                text = title.buildIconPlaceholderText(
                                    iconResource = R.drawable.ic_transfer_icon_white,
                                    placeholderKey = R.string.placeholder_transfer_label
                                )
                            }
                    }
                    "bluetooth" -> {
                        findViewById<AppCompatTextView>(ViewIds.tv_message_multiple_instruction)
                            .apply {
                                val title = getString(
                                    R.string.pairing_message_bluetooth_device_with_bluetooth_option
                                )
                                text = title.buildIconPlaceholderText(
                                    iconResource = 2131231283,
                                    placeholderKey = R.string.placeholder_bluetooth_label
                                )
                            }
                    }
                    else -> {
                        val title = getString(R.string.pairing_message_other_device)
                        // The device is not legacy here, so setMessageText takes its non-legacy
                        // path, which fills both the transfer and the bluetooth placeholders.
                        setMessageText(title, device)
                    }
                }
            } else {
                val title = getString(R.string.pairing_message_other_device)
                setMessageText(title, device)
            }
        }
    }

    /**
     * Re-checks device.isLegacy itself, so callers only pick the string. A legacy device gets the
     * clock icon. Any other device gets the transfer icon first, and then the bluetooth icon
     * applied to the same span result.
     */
    private fun setMessageText(string: String, device: IxdadexDevice) {
        if (device.isLegacy) {
            findViewById<AppCompatTextView>(ViewIds.tv_message_multiple_instruction)
                .apply {
                    text = string.buildIconPlaceholderText(
                        iconResource = R.drawable.ic_clock_round,
                        placeholderKey = R.string.placeholder_clock_label
                    )
                }
        } else {
            // The safe call shows buildIconPlaceholderText can return null; in that case the
            // bluetooth step is skipped and setText receives null.
            val spanDisplayText = string.buildIconPlaceholderText(
                iconResource = R.drawable.ic_transfer_icon_white,
                placeholderKey = R.string.placeholder_transfer_label
            )?.apply {
                applyIconPlaceholder(
                    iconResource = 2131231283,
                    placeholderKey = R.string.placeholder_bluetooth_label
                )
            }

            findViewById<AppCompatTextView>(ViewIds.tv_message_multiple_instruction)
                .setText(spanDisplayText)
        }
    }

    /**
     * Uses dataTransferButtonPosition, a different field from the dataTransferButton used for
     * icons and messages. A null position hides only the back image and leaves the front image as
     * the layout set it. "back" shows both images. "front" and any other value show the front
     * image alone. An empty name skips all of this: it applies the default margins and a fixed
     * front image chosen by isLegacy.
     */
    private fun setupDeviceImages(isLegacy: Boolean, device: IxdadexDevice) {
        val name = device.name.getLocalizedString()
        if (name?.isNotEmpty() == true) {
            val transferpos = device.dataTransferButtonPosition
            when (transferpos) {
                null -> {
                    // Without a button position only the back image is hidden
                    findViewById<AppCompatImageView>(ViewIds.iv_device_image_back)
                        .let { hideView(it) }
                }
                "front" -> {
                    showFrontDeviceImage(isLegacy, device)
                }
                "back" -> {
                    // The back view is made visible before both images are loaded, because the
                    // null and front paths hide it.
                    findViewById<AppCompatImageView>(ViewIds.iv_device_image_back)
                        .let { showView(it) }
                    showFrontAndBackImages(isLegacy, device)
                }
                else -> {
                    showFrontDeviceImage(isLegacy, device)
                }
            }
        } else {
            // Margins are applied only on this empty-name path; the branches differ only in the
            // front image they set.
            if (isLegacy) {
                applyImageMargins()
                findViewById<AppCompatImageView>(ViewIds.iv_device_image_front)
                    .setImageResource(2131231663)
            } else {
                applyImageMargins()
                findViewById<AppCompatImageView>(ViewIds.iv_device_image_front)
                    .setImageResource(2131231698)
            }
        }
    }

    /**
     * Hides the back image before loading the front one, so no image from an earlier state stays
     * visible.
     */
    private fun showFrontDeviceImage(isLegacy: Boolean, device: IxdadexDevice) {
        findViewById<AppCompatImageView>(ViewIds.iv_device_image_back)
            .let { hideView(it) }

        findViewById<AppCompatImageView>(ViewIds.iv_device_image_front)
            .apply {
                loadDeviceImage(isLegacy, this, device)
            }
    }

    /**
     * The front image goes through the highlight and fallback chain in loadDeviceImage, and the
     * back image comes directly from bluetoothButtonImage.
     */
    private fun showFrontAndBackImages(isLegacy: Boolean, device: IxdadexDevice) {
        findViewById<AppCompatImageView>(ViewIds.iv_device_image_front)
            .apply {
                loadDeviceImage(isLegacy, this, device)
            }
        findViewById<AppCompatImageView>(ViewIds.iv_device_image_back).run {
            setImageFromResourceName(name = device.bluetoothButtonImage)
        }
    }

    /**
     * The four margins are integer resources read as dp values. The front image gets a new
     * wrap-content LinearLayoutCompat.LayoutParams, which replaces whatever layout params the
     * layout gave it.
     */
    private fun applyImageMargins() {
        val marginTop = resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        val marginBottom = resources.getInteger(R.integer.legacy_other_default_image_margin_bottom)
        val marginStart = resources.getInteger(R.integer.legacy_other_default_image_margin_start)
        val marginEnd = resources.getInteger(R.integer.legacy_other_default_image_margin_end)

        // All margins are converted from dp to pixels; at density 2.0 a value of 16 gives 32 px.
        val marginTopPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            marginTop.toFloat(),
            resources.displayMetrics
        ).toInt()

        val imageLayoutParams = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(
            androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            // setMargins takes left, top, right, bottom, so the start margin becomes the left
            // margin and the end margin becomes the right margin.
            setMargins(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStart.toFloat(), resources.displayMetrics).toInt(),
                marginTopPx,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginEnd.toFloat(), resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom.toFloat(), resources.displayMetrics).toInt()
            )
        }

        findViewById<android.widget.ImageView>(ViewIds.iv_device_image_front).apply {
            layoutParams = imageLayoutParams
        }
    }

    /**
     * For a non-legacy device: SC150 and HN300T2 devices always use introductionImage, and other
     * devices use deviceHighlightPairingImage. For a legacy device, deviceHighlightTransferImage
     * is used instead. When the chosen highlight name is null or empty, the group image is loaded
     * instead.
     */
    private fun loadDeviceImage(isLegacy: Boolean, imageView: ImageView, device: IxdadexDevice) {
        if (!isLegacy) {
            if (DeviceListManager.run { device.isSC150Device() } ||
                DeviceListManager.run { device.isHN300T2Device() }
            ) {
                imageView.setImageFromResourceName(name = device.introductionImage)
            } else {
                if (device.deviceHighlightPairingImage.isNullOrEmpty()) {
                    loadGroupImage(imageView, device)
                } else {
                    imageView.setImageFromResourceName(
                        name = device.deviceHighlightPairingImage
                    )
                }
            }
        } else {
            if (device.deviceHighlightTransferImage.isNullOrEmpty()) {
                loadGroupImage(imageView, device)
            } else {
                imageView.setImageFromResourceName(
                    name = device.deviceHighlightTransferImage
                )
            }
        }
    }

    /**
     * Looks up an image by the device's group key and included group key; when the lookup returns
     * null, introductionImage is used. Either way the result goes to setImageFromResourceName.
     */
    private fun loadGroupImage(
        imageView: ImageView,
        device: IxdadexDevice
    ) {
        val imageUrl = DeviceImageLookup.getImageUrl(
            device.deviceGroupIDKey,
            device.deviceGroupIncludedGroupIDKey
        )
        imageView.setImageFromResourceName(
            name = imageUrl ?: device.introductionImage
        )
    }
}
