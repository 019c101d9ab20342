/*
 * Shows pairing instructions for the device in the navigation data and sends the user on to
 * pairing links, a video list or the pairing screen. The device's isNewLayout flag chooses between
 * a legacy and a new layout. onCreate inflates the binding and loads the view model. It then fills
 * the toolbar, then the device text and images, then the watch-video listener and finally the
 * accessibility text, in that order. The view model drives the next steps through events:
 * LaunchPairing starts DevicePairingActivity, and ShowLoadingAndProceed shows a spinner and hands
 * control back to the view model's proceed.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.activity

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import base.BaseToolbarActivity
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.omronconnect.R
import databinding.NonTelehealthInstructionBinding
import model.Device
import ui.ImageBinder
import ui.animateIn
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import utils.AppUtils
import viewmodel.NonTelehealthInstructionViewModel

class NonTelehealthInstructionActivity : BaseToolbarActivity() {

    private var _binding: NonTelehealthInstructionBinding? = null
    /**
     * Valid only between onCreate and onDestroy; after onDestroy clears _binding, reading it
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var nonTelehealthInstructionViewModel: NonTelehealthInstructionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = NonTelehealthInstructionBinding.inflate(layoutInflater)

        setContentView(binding.root)
        nonTelehealthInstructionViewModel = ViewModelProvider(this)[NonTelehealthInstructionViewModel::class.java]
        // Data is loaded before any of the bind steps below query the view model.
        nonTelehealthInstructionViewModel.loadData()

        setupViews()
        bindContent()
        setupListeners()
        // Runs after bindContent, so for either layout the final text and visibility of
        // tvMessageInstructionTransfer are whatever these AppUtils calls leave.
        bindInstructionText()
        trackScreen(NonTelehealthInstructionActivity::class.java.name)
    }

    private fun bindInstructionText(){
        binding.tvBeginPairing.contentDescription = getString(R.string.def_next_begin_pairing)
        getNavigationData().getDevice()?.let {
            // The spoken description is the Bluetooth status text with every occurrence of the
            // placeholder_bluetooth_label string removed.
            binding.tvBluetoothStatus.contentDescription =
                nonTelehealthInstructionViewModel.getBluetoothStatus(it).toString()
                    .replace(getString(R.string.placeholder_bluetooth_label), "")
            AppUtils.showHideIfEmptyOrNull(binding.tvMessageInstructionTransfer)
            AppUtils.setTextOrHide(binding.tvMessageInstructionTransfer,
                AppUtils.nullIfBlank(it.introductionMessage)?.format(it.displayName))
        }
    }

    private fun setupListeners() {
        binding.tvWatchVideoLink.setOnClickListener { onWatchVideoClicked(it) }
    }

    /**
     * The clicked view is not used. After logging the analytics event, this takes the same path as
     * a next action.
     */
    private fun onWatchVideoClicked(view: View) {
        AnalyticsTracker.trackEvent(
            "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN",
            "WATCH_PAIRING_VIDEO_ACTION"
        )
        onNextClicked()
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun bindViewModelObservers() {
        // initialize runs before observe, so events are handled only once the view model has the
        // navigation data and this activity.
        nonTelehealthInstructionViewModel.initialize(getNavigationData(), this)
        nonTelehealthInstructionViewModel.events.observe(this) { onViewModelEvent(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any task the view model still holds, then drops the binding so that the views
        // are not kept after destroy.
        nonTelehealthInstructionViewModel.getPendingTask()?.cancel()
        _binding = null
    }

    private fun bindContent() {
        binding.tvBeginPairing.text = getString(R.string.def_next_begin_pairing)

        getNavigationData().getDevice()?.let { device ->
            if (!device.isNewLayout()) {
                bindDeviceMessage(device)
                bindDeviceImage(device)
            } else {
                binding.tvMessageInstructionTransfer.text =
                    AppUtils.nullIfBlank(device.introductionMessage)?.format(device.displayName)
                binding.tvMessageInstructionTransfer.gravity = Gravity.CENTER
                ImageBinder.bindImage(binding.ivDevice, device.getImageUrl())
                binding.tvBluetoothStatus.visibility = View.VISIBLE
                binding.tvBluetoothStatus.text = nonTelehealthInstructionViewModel.getBluetoothStatus(device)
            }
            // The watch-video link is only ever shown here, never hidden, so it keeps the layout's
            // initial visibility unless the view model reports a link.
            if (nonTelehealthInstructionViewModel.hasWatchVideoLink(device)) {
                binding.tvWatchVideoLink.showView()
                binding.tvWatchVideoLink.animateIn()
            }
        }
    }

    private fun bindDeviceMessage(device: Device){
        binding.tvMessageInstructionTransfer.text = nonTelehealthInstructionViewModel.getInstructionText(device, this)
        // A null icon id leaves ivInstruction unchanged.
        nonTelehealthInstructionViewModel.getDeviceIconResId(device)?.let { binding.ivInstruction.setImageResource(it) }
        // ivDevice starts blank, and bindDeviceImage, which runs next, may replace it.
        binding.ivDevice.setImageResource(R.drawable.bp_blank_image)
    }

    /**
     * A blank or null name gives the placeholder image at computed size. Otherwise the image
     * position decides. With "back", ivDeviceImageBack is shown and both images load. With "front"
     * or any other value, the back image is hidden and only the front loads. With a null position,
     * the back image is hidden and ivDevice keeps the blank drawable set by bindDeviceMessage.
     */
    private fun bindDeviceImage(device: Device){
        if (!AppUtils.nullIfBlank(device.name).isNullOrEmpty()) {
            device.getImagePosition()?.let {
                when(it){
                    "front" -> { bindFrontDeviceImage(device) }
                    "back" -> {
                        binding.ivDeviceImageBack.isVisible = true
                        bindBackDeviceImage(device)
                    }
                    else -> { bindFrontDeviceImage(device) }
                }
            } ?: run {
                binding.ivDeviceImageBack.hideView()
            }
        } else {
            binding.ivDevice.layoutParams = AppUtils.getDeviceImageLayoutParams(this)
            binding.ivDevice.setImageResource(R.drawable.bp_blank_image)
        }
    }

    private fun bindFrontDeviceImage(device: Device) {
        binding.ivDeviceImageBack.hideView()
        binding.ivDevice.loadDeviceImage(device)
    }

    private fun bindBackDeviceImage(device: Device) {
        binding.ivDevice.loadDeviceImage(device)
        ImageBinder.bindImage(binding.ivDeviceImageBack, device.getBackImageUrl())
    }

    /**
     * Uses the image URL when the view model allows it, or else the fallback when that is not
     * empty; with neither, the view keeps its current image.
     */
    private fun ImageView.loadDeviceImage(device: Device) {
        when {
            nonTelehealthInstructionViewModel.useImageUrl(device) -> {
                ImageBinder.bindImage(this, device.getImageUrl())
            }
            !device.getImageFallback().isNullOrEmpty() -> {
                ImageBinder.bindImage(this, device.getImageFallback())
            }
        }
    }

    private fun onViewModelEvent(event: NonTelehealthInstructionViewModel.Event) {
        when (event) {
            is NonTelehealthInstructionViewModel.Event.LaunchPairing -> launchPairingDevice()

            is NonTelehealthInstructionViewModel.Event.ShowLoadingAndProceed -> {
                showLoadingIndicator()
                nonTelehealthInstructionViewModel.proceed(this, getNavigationData())
            }
        }
    }

    private fun launchPairingDevice() {
        // The pairing screen is started through the activity result launcher with request code 0
        // and the same navigation data.
        getActivityResultLauncher().launch(Intent(this, DevicePairingActivity::class.java).apply {
            putExtra("requestCode", 0)
            putExtra("EXTRA_NAVIGATION_DATA", getNavigationData())
        })
    }

    /**
     * With pairing links, an active or required link opens the first link of the set. Otherwise
     * the video list opens in pairing mode with the links passed as an array, and a null link set
     * does nothing. Without pairing links, the video list opens in all-videos mode, with
     * VideoViewAllLauncher setting the view type.
     */
    private fun onNextClicked() {
        if (nonTelehealthInstructionViewModel.hasPairingLinks()) {
            nonTelehealthInstructionViewModel.getPairingLinkSet()?.let { links ->
                when {
                    nonTelehealthInstructionViewModel.isPairingLinkActive() -> AppUtils.openLink(this, links.first())
                    nonTelehealthInstructionViewModel.isPairingLinkRequired() -> AppUtils.openLink(
                        this,
                        links.first()
                    )
                    else -> {
                        getActivityResultLauncher()
                        startActivity(
                            Intent(this, VideoListingActivity::class.java).apply {
                                putExtra("EXTRA_IS_PAIRING_LINK_SCREEN", nonTelehealthInstructionViewModel.getPairingLinks()?.toTypedArray())
                                putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_PAIRING")
                            },
                            null
                        )
                    }
                }
            }
        } else {
            getActivityResultLauncher()
            startActivity(
                Intent(this, VideoListingActivity::class.java).apply { VideoViewAllLauncher.instance(this) },
                null
            )
        }
    }

    override fun setupViews() {
        setupToolbar(binding.toolbar.toolbar, useDarkTheme = true)
        super.setupViews()
        setTitleText(R.string.device_selection_device_pairing)

        // The left button takes its text from getCancelLabel and closes the screen when tapped.
        setupLeftButton(
            showAsBack = false,
            labelText = getCancelLabel(),
            onClick = { finish() }
        )

        // For legacy-layout devices, this title replaces the one set above.
        getNavigationData().getDevice()?.let {
            if (!it.isNewLayout()) {
                setTitleText(R.string.legacy_how_to_pair_device)
            }
        }

    }

    /**
     * When coming from the profile screen or at step 0, the label is the cancel text; in every
     * other case the returned label is empty.
     */
    fun getCancelLabel(): String {
        return if (getNavigationData().getScreenTag() == ScreenTags.PROFILE ||
                getNavigationData().getStepIndex() == 0 ) {
            getString(R.string.def_cancel)
        } else {
            getString(R.string.def_skip)
            ""
        }
    }
}
