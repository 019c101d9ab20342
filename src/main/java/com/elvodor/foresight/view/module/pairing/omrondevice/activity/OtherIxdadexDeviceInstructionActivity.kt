/*
 * Shows the pairing instructions for a device, with its images, instruction text, toolbar and help
 * links, based on the navigation data passed in the launching intent. onCreate inflates the
 * binding, creates the view model, stores the parsed navigation data in it and starts it, then
 * builds the toolbar, click listeners and views from that data. For steps other than 3 and 0,
 * observeViewModel hands off straight to DevicePairingActivity; otherwise it watches the view
 * model's state and either launches pairing or shows a loader while pairing is requested. The help
 * and video actions open compatibility, video listing or support-link screens, chosen by the
 * device's pairing links and flags.
 */
package com.elvodor.foresight.view.module.pairing.omrondevice.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.compatibledevices.activity.CompatibleDevicesActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import mh.BaseToolbarActivity
import nb.ActivityOtherIxdadexDeviceInstructionBinding
import od.ImageBinder
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.highlightText
import od.logResume
import od.setSpannableText
import com.elvodor.foresight.global.utils.extensions.show
import pb.NavigationData
import s9.Device
import app.analytics.AnalyticsTracker
import uh.OtherIxdadexDeviceInstructionViewModel

class OtherIxdadexDeviceInstructionActivity : BaseToolbarActivity() {

    /**
     * Gives the base toolbar activity the toolbar button and title views from this screen's
     * binding.
     */
    override val toolbarButton: AppCompatButton
        get() = binding.toolbar.toolbarButton
    override val toolbarTitle: TextView
        get() = binding.toolbar.tvToolbarTitle

    /**
     * Holds the inflated layout from onCreate until onDestroy, where it is cleared.
     */
    private var _binding: ActivityOtherIxdadexDeviceInstructionBinding? = null

    /**
     * Assigned in onCreate before any method reads it, so navigation data, toolbar and views all
     * work from the same instance.
     */
    private lateinit var otherIxdadexDeviceInstructionViewModel: OtherIxdadexDeviceInstructionViewModel

    /**
     * Throws if read before onCreate sets the binding or after onDestroy clears it.
     */
    private val binding: ActivityOtherIxdadexDeviceInstructionBinding
        get() = _binding!!

    /**
     * Reads the navigation data with the typed getParcelableExtra on Tiramisu and later, and with
     * the deprecated call plus a safe cast on older versions; if the extra is missing or of
     * another type, a default NavigationData is stored.
     */
    private fun initNavigationData() {
        val intent = intent
        otherIxdadexDeviceInstructionViewModel.setNavigationData(
            if (AppUtils.isTiramisuOrLater()) {
                intent.getParcelableExtra(
                    "EXTRA_NAVIGATION_DATA",
                    NavigationData::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
            } ?: NavigationData()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any of the setup methods below
        // read its views.
        _binding = ActivityOtherIxdadexDeviceInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        otherIxdadexDeviceInstructionViewModel =
            ViewModelProvider(this)[OtherIxdadexDeviceInstructionViewModel::class.java]

        // Must run before start, setupToolbar and updateViews, which all read navigationData from
        // the view model.
        initNavigationData()
        otherIxdadexDeviceInstructionViewModel.start()

        setupToolbar()
        setupClickListeners()

        trackScreen(OtherIxdadexDeviceInstructionActivity::class.java.name)

        updateViews()
    }

    private fun setupClickListeners() {
        binding.tvWatchVideoLink.setOnClickListener {
            AnalyticsTracker.trackAction(
                "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
                "WATCH_PAIRING_VIDEO_ACTION",
            )
            openVideoListing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the view model's pending task, if it has one, before the binding is released.
        otherIxdadexDeviceInstructionViewModel.pendingTask?.cancel()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        logResume()
    }

    override fun observeViewModel() {
        // Steps other than 3 and 0 go straight to pairing
        if (otherIxdadexDeviceInstructionViewModel.navigationData.step != 3 &&
            otherIxdadexDeviceInstructionViewModel.navigationData.step != 0
        ) {
            launchDevicePairing()
            return
        }

        otherIxdadexDeviceInstructionViewModel.attachActivity(this)

        otherIxdadexDeviceInstructionViewModel.viewState.observe(this) { state ->
            onViewStateChanged(state)
        }
    }

    /**
     * LaunchPairing opens the pairing screen; RequestPairing first shows the loading indicator and
     * then asks the view model to request pairing with this activity.
     */
    private fun onViewStateChanged(state: OtherIxdadexDeviceInstructionViewModel.ViewState) {
        when (state) {
            is OtherIxdadexDeviceInstructionViewModel.ViewState.LaunchPairing -> {
                launchDevicePairing()
            }

            is OtherIxdadexDeviceInstructionViewModel.ViewState.RequestPairing -> {
                showLoadingIndicator()
                otherIxdadexDeviceInstructionViewModel.requestPairing(this)
            }
        }
    }

    /**
     * Starts DevicePairingActivity through the result launcher, so the outcome comes back to the
     * launcher's callback; the intent carries a requestCode of 0 and the current navigation data.
     */
    private fun launchDevicePairing() {
        val launcher = activityResultLauncher
        val intent = Intent(this, DevicePairingActivity::class.java)
        intent.putExtra("requestCode", 0)
        intent.putExtra("EXTRA_NAVIGATION_DATA", otherIxdadexDeviceInstructionViewModel.navigationData)
        launcher.launch(intent)
    }

    /**
     * Logs the check action with the screen name and the device name from screenData, then opens
     * CompatibleDevicesActivity with the navigation data, expecting no result.
     */
    fun checkCompatibleDevice(view: View) {
        AnalyticsTracker.trackAction(
            screenName(),
            "CHECK_DEVICE_COMPATIBILITY",
            deviceName(screenData().device),
        )
        // The launcher is read, but the activity is started directly
        activityResultLauncher
        val intent = Intent(this, CompatibleDevicesActivity::class.java)
        intent.putExtra("EXTRA_NAVIGATION_DATA", otherIxdadexDeviceInstructionViewModel.navigationData)
        startActivity(intent, null)
    }

    /**
     * Opens the same CompatibleDevicesActivity as checkCompatibleDevice, but logs a fixed screen
     * and a separate help action instead of the device name.
     */
    fun needHelpFindingRightButton(view: View) {
        AnalyticsTracker.trackAction(
            "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
            "NEED_HELP_FINDING_BUTTON_ACTION",
        )
        // The launcher is read, but the activity is started directly
        activityResultLauncher
        val intent = Intent(this, CompatibleDevicesActivity::class.java)
        intent.putExtra("EXTRA_NAVIGATION_DATA", otherIxdadexDeviceInstructionViewModel.navigationData)
        startActivity(intent, null)
    }

    /**
     * Decision order: if pairing links exist, a non-pairing device or an already checked
     * compatibility opens the first link as a support link; otherwise the video listing opens in
     * pairing mode with the view model's video ids. With no pairing links, the listing opens with
     * all videos.
     */
    private fun openVideoListing() {
        if (otherIxdadexDeviceInstructionViewModel.hasPairingLinks()) {
            val pairingDevices = otherIxdadexDeviceInstructionViewModel.getPairingLinks()

            // If this is a non-pairing device, open the first link
            if (otherIxdadexDeviceInstructionViewModel.isNonPairingDevice()) {
                AppUtils.openSupportLink(this, pairingDevices.first())
                return
            }

            // If compatibility is already checked, open the first link
            if (otherIxdadexDeviceInstructionViewModel.isCompatibilityChecked()) {
                AppUtils.openSupportLink(this, pairingDevices.first())
                return
            }

            // Otherwise launch the video listing activity with the pairing videos
            // The launcher is read, but the activity is started directly
            activityResultLauncher
            val intent = Intent(this, VideoListingActivity::class.java)
            // The video ids go under the EXTRA_IS_PAIRING_LINK_SCREEN key as an array; when
            // getVideoIds returns null, the extra is put with a null array.
            intent.putExtra(
                "EXTRA_IS_PAIRING_LINK_SCREEN",
                otherIxdadexDeviceInstructionViewModel.getVideoIds()?.toTypedArray(),
            )
            intent.putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_PAIRING")
            startActivity(intent, null)
        } else {
            // If there are no pairing links, launch the video listing activity with all videos type
            // The launcher is read, but the activity is started directly
            activityResultLauncher
            val intent = Intent(this, VideoListingActivity::class.java)
            intent.putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_ALL")
            startActivity(intent, null)
        }
    }

    override fun setupToolbar() {
        initToolbar(binding.toolbar.toolbar, true)
        super.setupToolbar()

        // A non-zero mode shows the get-ready title at the extra small toolbar text size; mode 0
        // uses the default device pairing title.
        if (otherIxdadexDeviceInstructionViewModel.navigationData.mode != 0) {
            setToolbarTitle(
                R.string.get_ready_to_pair_title,
                resources.getDimension(R.dimen.toolbar_text_size_extra_small),
            )
        } else {
            setDefaultToolbarTitle(R.string.device_selection_device_pairing)
        }

        // Screens reached from the profile get a Cancel label and all others a Skip label; either
        // way the action only finishes this activity.
        val buttonText =
            if (otherIxdadexDeviceInstructionViewModel.navigationData.screenTag == ScreenTags.PROFILE) {
                R.string.def_cancel
            } else {
                R.string.def_skip
            }

        showDialogWithAction(
            buttonText = getString(buttonText),
            isToolbar = false,
            buttonAction = {
                finish()
            },
        )
    }

    private fun updateViews() {
        // The need-help message is hidden and the watch-video link may appear only for steps 3 and
        // 0, the same steps that observeViewModel keeps on this screen.
        if (otherIxdadexDeviceInstructionViewModel.navigationData.step == 3 ||
            otherIxdadexDeviceInstructionViewModel.navigationData.step == 0
        ) {
            binding.tvNeedHelpMessage.hide()

            val device = otherIxdadexDeviceInstructionViewModel.navigationData.device
            if (otherIxdadexDeviceInstructionViewModel.shouldShowWatchVideoLink(device)) {
                binding.tvWatchVideoLink.show()
                // Enabling underline in watch video link
                binding.tvWatchVideoLink.paintFlags =
                    binding.tvWatchVideoLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        // With no device, neither the instruction text nor the images are set, so those views keep
        // their layout defaults.
        otherIxdadexDeviceInstructionViewModel.navigationData.device?.let { device ->
            setInstructionText(otherIxdadexDeviceInstructionViewModel.buildInstructionText(this))
            bindDeviceImages(device)
        }

        // Highlights the part of the Bluetooth message between the bracket markers.
        binding.tvBluetoothOnMessage.highlightText(
            resources.getString(R.string.bluetooth_turned_on_message),
            "[",
            "]",
        )

        // Runs after the step check, so a device with a dedicated image hides the watch-video link
        // even if it was shown above.
        if (otherIxdadexDeviceInstructionViewModel.usesDedicatedImage(
                otherIxdadexDeviceInstructionViewModel.navigationData.device
            )
        ) {
            binding.tvWatchVideoLink.hide()
        }
    }

    private fun setInstructionText(text: SpannableString) {
        binding.tvMessageMultipleInstruction.setSpannableText(text, 50)
    }

    /**
     * A device whose trimmed name is empty gets default margins and a fixed drawable. Otherwise,
     * side "back" shows both images, "front" or any other value shows only the front image, and a
     * null side hides the back image without loading the front one.
     */
    private fun bindDeviceImages(device: Device) {
        if (!AppUtils.trimmedText(device.name).isNullOrEmpty()) {
            device.imageSide?.let { side ->
                when (side) {
                    "front" -> {
                        loadFrontImage(device)
                    }

                    "back" -> {
                        binding.ivDeviceImageBack.show()
                        loadBackImage(device)
                    }

                    else -> {
                        loadFrontImage(device)
                    }
                }
            } ?: run {
                binding.ivDeviceImageBack.hide()
            }
        } else {
            applyDefaultImageMargins()
            binding.ivDeviceImageFront.setImageResource(R.drawable.img_please_intake_temp_measurement)
        }
    }

    /**
     * Applies the default margins to the front image, converted from dp
     */
    private fun applyDefaultImageMargins() {
        // All values are scaled by density. At density 2.0, a value of 10 gives a 20 px margin.
        val topMarginDp =
            resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        val bottomMargin =
            resources.getInteger(R.integer.legacy_other_default_image_margin_bottom)
        val startMargin =
            resources.getInteger(R.integer.legacy_other_default_image_margin_start)
        val endMargin =
            resources.getInteger(R.integer.legacy_other_default_image_margin_end)

        // Convert top margin from dp to pixels
        val topMarginPx = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                topMarginDp.toFloat(),
                resources.displayMetrics,
            ).toInt()

        // Replaces the front image's existing layout params, so any other attributes set on this
        // view in the layout are not kept.
        val layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        layoutParams.setMargins(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startMargin.toFloat(), resources.displayMetrics).toInt(),
            topMarginPx,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, endMargin.toFloat(), resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin.toFloat(), resources.displayMetrics).toInt(),
        )
        binding.ivDeviceImageFront.layoutParams = layoutParams
    }

    /**
     * Hides the back view so that only the front image is visible.
     */
    private fun loadFrontImage(device: Device) {
        binding.ivDeviceImageBack.hide()
        loadDeviceImage(binding.ivDeviceImageFront, device)
    }

    /**
     * The front view still gets the main device image, and the back view gets the image from
     * backImageUrl.
     */
    private fun loadBackImage(device: Device) {
        loadDeviceImage(binding.ivDeviceImageFront, device)
        ImageBinder.bind(binding.ivDeviceImageBack, device.backImageUrl)
    }

    private fun loadDeviceImage(
        imageView: ImageView,
        device: Device,
    ) {
        // Dedicated-image devices bind imageUrl; others bind imageText only when it is non-empty,
        // so a null or empty imageText leaves the view's current image unchanged.
        if (otherIxdadexDeviceInstructionViewModel.usesDedicatedImage(device)) {
            ImageBinder.bind(imageView, device.imageUrl)
        } else {
            device.imageText?.let {
                if (it.isNotEmpty()) {
                    ImageBinder.bind(imageView, device.imageText)
                }
            }
        }
    }
}
