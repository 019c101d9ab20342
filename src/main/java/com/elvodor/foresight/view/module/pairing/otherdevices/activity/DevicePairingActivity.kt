/*
 * Runs the device pairing flow: it loads NavigationData from the launching intent into
 * DevicePairingViewModel, then handles the view model's pairingEvents by swapping fragments in
 * fl_device_pairing_container, starting scans or connections, and asking for Bluetooth or
 * location. currentFragment is the activity's own record of the shown screen, set only by
 * showScanScreen and showMultiUserScreen, and it decides which fragment receives scan, cancel,
 * restart and proceed calls. Results from launched activities and permission requests come back
 * through onRequestResult and onRequestPermissionsResult and usually end in another startScan. A
 * video player is built on demand for the scan layout and released in onDestroy.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.pairing.omrondevice.fragment.IxdadexDevicePairingScanFragment
import com.elvodor.foresight.view.module.pairing.omrondevice.fragment.OtherIxdadexDevicePairingStatusFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.BaseNonTelehealthPairingStatusFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.DevicePairingErrorFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.DevicePairingScanDeviceFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.MultiUserFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.NonTelehealthPairingStatusFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.SearchResultDeviceListFragment
import com.elvodor.foresight.view.module.profile.personalinformation.PersonalInformationActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import viewmodel.DevicePairingViewModel
import h5.h_2
import h5.k_2
import helpers.NotificationsAccessUtils
import helpers.isTiramisuOrAbove
import helpers.trimmed
import deviceutils.DeviceHelper
import databinding.DevicePairingBinding
import databinding.FragmentPairingScanDeviceBinding
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import utils.loadImage
import utils.toInvisible
import utils.toVisible
import navigation.NavigationData
import logging.TaggedLogger
import r4.e0_2
import devices.Device2
import devices.DeviceListItem
import location.LocationPermissionHelper
import app.analytics.AnalyticsTracker
import ui.ClickHandler
import mappers.ProfileMapper
import java.util.logging.Level
import java.util.logging.Logger

class DevicePairingActivity : BaseActivity() {

    /**
     * Holds at most one player: playVideo releases the previous one before building another, and
     * onDestroy releases and clears it.
     */
    private var player: ExoPlayer? = null

    private val logTag = DevicePairingActivity::class.java.simpleName

    private val logger = Logger.getLogger(logTag)

    companion object

    /**
     * Nullable so onDestroy can drop the view tree; requireBinding throws if read before onCreate
     * sets it or after onDestroy clears it.
     */
    private var binding: DevicePairingBinding? = null

    val requireBinding: DevicePairingBinding
        get() = binding!!

    /**
     * Assigned from ViewModelProvider in onCreate, so it survives configuration changes; reading
     * it before that assignment throws.
     */
    lateinit var devicePairingViewModel: DevicePairingViewModel

    /**
     * Because only the scan and multi-user screens assign this, it still points at the earlier
     * fragment after a status or error screen is added.
     */
    var currentFragment: BaseFragment? = null
        private set

    /**
     * Becomes true once a scan update, the multi-user screen or a pairing status has been shown,
     * and is not reset within this class.
     */
    private var isStatusShown = false

    /**
     * Shows the device still image when Id is 0, otherwise plays the raw resource Id in the
     * binding's playerView. With Id 0 the image comes from bindBackDeviceImage and the method
     * returns early, leaving any existing player untouched. With a non-zero Id the still image is
     * hidden, a new player replaces the old one, and the resource URI is built with
     * RawResourceDataSource.buildRawResourceUri. If the resource cannot be read, the exception is
     * logged at INFO and the player calls after the try still run.
     */
    fun playVideo(binding: FragmentPairingScanDeviceBinding, Id: Int) {

        if (Id == 0) {
            binding.ivDevice.toVisible()
            val intentData = devicePairingViewModel.navigationData.device
            // With no device in navigationData the image view is made visible but nothing is
            // loaded into it.
            if (intentData != null) bindBackDeviceImage(binding, intentData)
            return
        }

        binding.ivDevice.toInvisible()
        // Releasing first keeps an earlier player from staying alive once the field is overwritten
        // by the new one.
        player?.release()
        player = ExoPlayer.Builder(this).e()
        // A transparent shutter keeps a solid block from covering the layout before the first
        // video frame appears.
        binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        binding.playerView.requestFocus()
        binding.playerView.visibility = View.VISIBLE
        binding.playerView.player = player
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        player?.b(Player.REPEAT_MODE_ALL)
        player?.R(Player.REPEAT_MODE_ONE)
        val rawResourceDataSource = RawResourceDataSource(this)
        val dataSpec = k_2(RawResourceDataSource.buildRawResourceUri(Id))
        try {
            rawResourceDataSource.b(dataSpec)
            val dataSource = h_2.a_2 { rawResourceDataSource }

            var videoSource: MediaItem? = null
            // rawUri is read after the call above; when it is null, no MediaItem or media source
            // is built and the player is given nothing to play.
            val rawUri = rawResourceDataSource.uri
            if (rawUri != null) {
                videoSource = MediaItem.c(rawUri)
            }

            var mediaSource: e0_2? = null
            if (rawUri != null && videoSource != null) {
                mediaSource = e0_2.b_2(dataSource)
                        .b(videoSource)
            }
            if (mediaSource != null) player?.n(mediaSource)
        } catch (exception: RawResourceDataSource.RawResourceDataSourceException) {
            // Both failures are logged and swallowed so the screen still comes up when the video
            // resource is missing or unreadable.
            logger.log(Level.INFO, logTag, exception)
        } catch (exception: Resources.NotFoundException) {
            logger.log(Level.INFO, logTag, exception)
        }
        player?.m(true)
        player?.M(PlaybackListener())
    }

    // Player callbacks are received but not acted on.
    private class PlaybackListener() : Player.d_2 {

        override fun u(playbackState: Int) {
        }

        override fun O(playbackState: Boolean) {
        }

        override fun n(playbackParameters: PlaybackParameters) {
        }
    }

    /**
     * The order matters: the view model must exist before the binding receives it, binding must be
     * stored before setupViews reads requireBinding, and readNavigationData must fill
     * navigationData before setupViews picks the title from registrationStatus and screenTag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        devicePairingViewModel = ViewModelProvider(this)[DevicePairingViewModel::class.java]
        val activityBinding =
            DataBindingUtil.setContentView<DevicePairingBinding>(this, R.layout.activity_device_pairing)
        // With a lifecycle owner set, LiveData used in the layout's binding expressions updates
        // the views while the activity is active.
        activityBinding.lifecycleOwner = this
        activityBinding.setViewModel(devicePairingViewModel)
        activityBinding.setClickHandler(ClickHandler)
        binding = activityBinding
        readNavigationData()
        setupViews()
        setActionBarBackVisible(false)
        devicePairingViewModel.start()
        observeViewModel()
    }

    private fun observeViewModel() {
        devicePairingViewModel.pairingEvents.observe(this) { event ->
            handleEvent(event)
        }
    }

    /**
     * Maps each view model event to a screen change or action; a null event matches no branch and
     * is ignored. CheckPairing shows a failed status when canProceedPairing is false, and
     * otherwise proceeds only if the multi-user screen is not current, pairing has not started and
     * the app is in the foreground. ShowDeviceList for pairing type 3 with an item already
     * selected connects straight away instead of listing. ScanUpdated is forwarded to whichever
     * scan fragment is current and keeps the back arrow hidden.
     */
    private fun handleEvent(event: DevicePairingViewModel.Event?) {
        when (event) {
            is DevicePairingViewModel.Event.ShowScan -> {
                showScanScreen()
            }

            is DevicePairingViewModel.Event.ShowError -> {
                // ShowError opens no error screen here; it re-runs the view model's permission
                // check with this activity.
                devicePairingViewModel.checkPermissions(this)
            }

            is DevicePairingViewModel.Event.ShowStatus -> {
                showPairingStatus(event.value)
            }

            is DevicePairingViewModel.Event.RestartPairing -> {
                restartPairing()
            }

            is DevicePairingViewModel.Event.CheckPairing -> {
                if (!devicePairingViewModel.canProceedPairing()) {
                    // Passing false stores autoPair false in navigationData before the status
                    // fragment is built from it.
                    showPairingStatus(false)
                } else if (currentFragment is MultiUserFragment == false
                    && !devicePairingViewModel.isPairingStarted()
                    && !ForesightApplication.isInBackground()) proceedPairing()
            }

            is DevicePairingViewModel.Event.Proceed -> {
                proceedPairing()
            }

            is DevicePairingViewModel.Event.ShowMultiUser -> {
                showMultiUserScreen()
            }

            is DevicePairingViewModel.Event.SetCancelVisible -> {
                setScanCancelVisible(event.value)
            }

            is DevicePairingViewModel.Event.BluetoothOff -> {
                requestBluetoothEnable()
            }

            is DevicePairingViewModel.Event.RequestLocation -> {
                devicePairingViewModel.checkLocationPermission(this, true)
            }

            is DevicePairingViewModel.Event.ShowDeviceList -> {
                val pairingType = devicePairingViewModel.navigationData.pairingType
                // A null pairingType or any value other than 3 falls through to the device list.
                if (pairingType != null && pairingType == 3) {
                    if (devicePairingViewModel.selectedDeviceItem != null) {
                        // The view model is registered as listener before connect is called, so it
                        // is in place for any callbacks that connect triggers.
                        devicePairingViewModel.pairingManager?.setPairingListener(devicePairingViewModel)
                        devicePairingViewModel.pairingManager?.connect(
                            context = this,
                            profile = UserDataManager.currentProfile?.let {
                                ProfileMapper.toPairingProfile(it, true)
                            },
                            deviceItem = devicePairingViewModel.selectedDeviceItem,
                            deviceInfo = devicePairingViewModel.scannedDevice,
                            handler = devicePairingViewModel
                        )
                    } else {
                        showDeviceList()
                    }
                } else {
                    showDeviceList()
                }
            }

            is DevicePairingViewModel.Event.UnsupportedDevice -> {
                showUnsupportedDeviceDialog()
            }

            is DevicePairingViewModel.Event.ShowErrorScreen -> {
                showPairingErrorScreen()
            }

            is DevicePairingViewModel.Event.ScanUpdated -> {
                // Copied to a local so the smart cast in when holds, since currentFragment is a
                // var.
                val fragment = currentFragment
                when (fragment) {
                    is DevicePairingScanDeviceFragment -> fragment.onScanUpdated()
                    is IxdadexDevicePairingScanFragment -> fragment.onDeviceScanned(devicePairingViewModel.scannedDevice)
                }
                // The back arrow stays hidden while scan updates keep arriving.
                setActionBarBackVisible(false)
                isStatusShown = true
            }

            is DevicePairingViewModel.Event.Close -> finish()
        }
    }

    /**
     * Only the Ixdadex scan fragment can show a list. With any other current fragment, or with no
     * list yet, this does nothing.
     */
    private fun showDeviceList() {
        val fragment = currentFragment
        if (fragment is IxdadexDevicePairingScanFragment) {
            val deviceList = devicePairingViewModel.deviceList
            if (deviceList != null) {
                fragment.showDeviceList(deviceList)
            }
        }
    }

    /**
     * Request code 105 brings the result back to onRequestResult, which starts a scan only if
     * Bluetooth is enabled by then.
     */
    private fun requestBluetoothEnable() {
        AnalyticsTracker.trackEvent("DEVICE_PAIRING", "BLUETOOTH_OFF")
        openActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 105)
    }

    /**
     * Both scan fragment types reset their own scan first; a new scan starts only when
     * navigationData has a device, otherwise the fragment is reset and nothing scans.
     */
    private fun restartPairing() {
        TaggedLogger.logFormat("Pairing", "Restart Pairing  %1\$s", TaggedLogger.describe(devicePairingViewModel.navigationData.device))
        val fragment = currentFragment
        when (fragment) {
            is DevicePairingScanDeviceFragment -> fragment.restartScan()
            is IxdadexDevicePairingScanFragment -> fragment.restartScan()
        }
        if (devicePairingViewModel.navigationData.device != null) {
            startScanning()
        }
    }

    /**
     * With isIxdadex on the Ixdadex scan fragment, this connects directly and does not start a new
     * scan. That needs both a scanned device and an item; if either is null, nothing happens.
     */
    fun startScanning(isIxdadex: Boolean = false, item: DeviceListItem? = null) {
        TaggedLogger.log("Pairing", "Start scanning")
        // Network availability is only logged; no step below depends on it.
        TaggedLogger.logFormat("Pairing", "Internet Connectivity Present - %1\$s", "" + isNetworkAvailable(this))
        val fragment = currentFragment
        if (fragment is IxdadexDevicePairingScanFragment) {
            if (isIxdadex) {
                // The fragment is told about the scanned device before the null check, so it gets
                // the update even when connect is then skipped.
                fragment.onDeviceScanned(devicePairingViewModel.scannedDevice)
                val scannedDevice = devicePairingViewModel.scannedDevice
                if (scannedDevice != null && item != null) {
                    devicePairingViewModel.pairingManager?.connect(
                        context = this,
                        profile = UserDataManager.currentProfile?.let {
                            ProfileMapper.toPairingProfile(it, true)
                        },
                        deviceItem = item,
                        deviceInfo = scannedDevice,
                        handler = devicePairingViewModel
                    )
                }
            } else {
                // Every path other than the direct Ixdadex connection scans for the device in
                // navigationData, which may be null.
                devicePairingViewModel.startScan(this, devicePairingViewModel.navigationData.device)
            }
        } else {
            devicePairingViewModel.startScan(this, devicePairingViewModel.navigationData.device)
        }
    }

    /**
     * The scanned device is copied into navigationData before the fragment is built from it, and
     * currentFragment is updated so later CheckPairing events skip proceeding and proceedPairing
     * delegates to this fragment.
     */
    private fun showMultiUserScreen() {
        val data = devicePairingViewModel.navigationData
        data.setScannedDevice(devicePairingViewModel.scannedDevice)
        val fragment = MultiUserFragment.newInstance(data)
        currentFragment = fragment
        addFragmentWithoutBackStack(fragment, R.id.fl_device_pairing_container)
        isStatusShown = true
    }

    /**
     * With no device in navigationData the error fragment is added without a device;
     * currentFragment is left unchanged.
     */
    private fun showPairingErrorScreen() {
        AnalyticsTracker.trackScreen("PAIRING_ERROR_SCREEN")
        val fragment = DevicePairingErrorFragment()
        val data = devicePairingViewModel.navigationData.device
        if (data != null) {
            fragment.setDevice(data)
        }
        addFragmentWithoutBackStack(fragment, R.id.fl_device_pairing_container)
        setActionBarBackVisible(false)
    }

    /**
     * With no device in navigationData no fragment is started and currentFragment becomes null, so
     * later scan, cancel and restart calls reach no fragment.
     */
    private fun showScanScreen() {
        val data = devicePairingViewModel.navigationData.device
        var fragment: BaseFragment? = null
        if (data != null) {
            // The Ixdadex scan screen is used only for a device that is not third-party, not an
            // "other" device, and not in other-device pairing.
            fragment = if (!data.isThirdParty() && !devicePairingViewModel.isOtherDevice(data) && !devicePairingViewModel.isOtherDevicePairing()) {
                IxdadexDevicePairingScanFragment.newInstance()
            } else {
                DevicePairingScanDeviceFragment.newInstance()
            }
        }
        currentFragment = fragment
        fragment?.let { startFragment(it, R.id.fl_device_pairing_container) }
    }

    /**
     * Loads the front and back device images into the scan layout, doing nothing when the trimmed
     * name is null or empty. imageSide decides the back view: null hides it without loading any
     * image, "back" shows it only for pairing type 3, and "front" or any other value loads both
     * images but keeps the back view invisible.
     */
    fun bindBackDeviceImage(binding: FragmentPairingScanDeviceBinding, ixdadexDevice: Device2) {
        val name = ixdadexDevice.getName().trimmed()
        if (!name.isNullOrEmpty()) {
            when (ixdadexDevice.imageSide) {
                null -> binding.ivDeviceImageBack.toInvisible()
                "front" -> loadDeviceImages(ixdadexDevice, binding, false)
                "back" -> {
                    val pairingType = devicePairingViewModel.navigationData.pairingType
                    if (pairingType != null && pairingType == 3) {
                        loadDeviceImages(ixdadexDevice, binding, true)
                    } else {
                        loadDeviceImages(ixdadexDevice, binding, false)
                    }
                }
                else -> loadDeviceImages(ixdadexDevice, binding, false)
            }
        }
    }

    /**
     * The main view gets the view model's image for the device, and the back view always gets
     * backImage, even when isShown leaves it invisible.
     */
    private fun loadDeviceImages(
        ixdadexDevice: Device2,
        binding: FragmentPairingScanDeviceBinding,
        isShown: Boolean
    ) {
        if (isShown) binding.ivDeviceImageBack.toVisible()
        else binding.ivDeviceImageBack.toInvisible()
        binding.ivDevice.loadImage(devicePairingViewModel.deviceImage(ixdadexDevice))
        binding.ivDeviceImageBack.loadImage(ixdadexDevice.backImage)
    }

    /**
     * The title is the connected title when registrationStatus is 1, the unsuccessful title for
     * the thermometer registration tag, and the generic pairing title otherwise; for example
     * screenTag THERMOMETER_REGISTRATION with registrationStatus 0 shows the unsuccessful title.
     */
    private fun setupViews() {
        setupToolbar(requireBinding.toolbar.toolbar, false)
        val viewModel = devicePairingViewModel

        if (viewModel.navigationData.registrationStatus == 1) {
            setTitleResource(R.string.thermometer_successfully_connected_title)
        } else {
            if (viewModel.navigationData.screenTag == ScreenTags.THERMOMETER_REGISTRATION && viewModel.navigationData.registrationStatus != 1) {
                setTitleResource(R.string.thermometer_unsuccessful_title)
            } else {
                setTitleResource(R.string.device_selection_device_pairing)
            }
        }
    }

    /**
     * Both toolbar views are read through requireBinding, so they throw if accessed before
     * onCreate or after onDestroy.
     */
    override val toolbarButton: AppCompatButton
        get() = requireBinding.toolbar.toolbarButton

    override val toolbarTitleView: TextView
        get() = requireBinding.toolbar.tvToolbarTitle


    /**
     * resultCode and data are not read. Request 150 passes result 150 with this activity's own
     * launching intent back to the caller and closes. Because && binds tighter than ||, the second
     * branch scans when request 100 returns with location enabled or request 105 returns with
     * Bluetooth on; request 101 resumes the scan only during other-device pairing, and any other
     * combination does nothing.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 150) {
            setResult(150, intent)
            finish()
        } else if (requestCode == 100 && LocationPermissionHelper.isLocationEnabled(this)
            || requestCode == 105
            && devicePairingViewModel.isBluetoothEnabled()
        ) {
            devicePairingViewModel.startScan(this, devicePairingViewModel.navigationData.device)
        } else if (requestCode == 101
            && devicePairingViewModel.isOtherDevicePairing()
        ) {
            devicePairingViewModel.resumeScan()
        }
    }

    private fun showUnsupportedDeviceDialog() {
        // Class.toString gives the "class " prefix plus the full name, so this tag differs from
        // logTag.
        val logtag = DevicePairingActivity::class.java.toString()
        TaggedLogger.logWarning(logtag, "Unsupported device")
        showCustomDialog(
            Actions = object : CustomDialogFragment.ActionListener {
                override fun onPrimaryClicked(tag: String?) {
                    super.onPrimaryClicked(tag)
                    finish()
                }

                override fun onBottomClicked(tag: String?) {
                    super.onBottomClicked(tag)
                    finish()
                }
            },
            PopupMessage = getString(R.string.unsupported_device_alert_message),
            PopupButtonOK = getString(R.string.def_ok),
            IsInfoPopup = true
        )
    }

    /**
     * Request 99 looks only at the first grant result: when granted and coarse location is held, a
     * scan starts if location services are on; otherwise the location settings screen opens with
     * request 100, and onRequestResult starts the scan on return. A denial or an empty result
     * array shows the permission dialog and tells the view model. Request 6 rechecks notification
     * access only for device types DeviceHelper marks as needing it, and shows
     * showLocationRequiredDialog when access is still missing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 99: location permission request
        if (requestCode == 99) {
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted first result alone is not enough: if coarse location is not held,
                // nothing happens at all.
                if (ContextCompat.checkSelfPermission(
                        this@DevicePairingActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (LocationPermissionHelper.isLocationEnabled(this)) {
                        devicePairingViewModel.startScan(
                            this,
                            devicePairingViewModel.navigationData.device
                        )
                    } else {
                        AnalyticsTracker.trackEvent("DEVICE_PAIRING", "STOP_UPDATING_LOCATION")
                        openActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
                    }
                }
            } else {
                AnalyticsTracker.trackEvent("DEVICE_PAIRING", "LOCATION_NOT_ALLOWED")
                showCustomDialog(
                    Header = getString(R.string.pairing_requires_permission_location),
                    IsInfoPopup = true
                )
                devicePairingViewModel.onLocationPermissionDenied()
            }
        // 6: notification permission request
        } else if (requestCode == 6) {
            val selectedDevice = devicePairingViewModel.navigationData.device
            if (DeviceHelper.requiresNotificationAccess(selectedDevice?.deviceType)) {
                devicePairingViewModel.checkNotificationAccess {
                    if (!NotificationsAccessUtils().hasNotificationAccess(this@DevicePairingActivity)) {
                        showLocationRequiredDialog()
                    }
                }
            }
        }
    }

    /**
     * The scanned device is copied into navigationData before it is put in the intent, and the
     * screen is started through BaseActivity's result launcher with requestCode extra 0.
     */
    fun launchInstructions() {
        val data = devicePairingViewModel.navigationData
        data.setScannedDevice(devicePairingViewModel.scannedDevice)
        (this as BaseActivity).getActivityResultLauncher().launch(
            Intent(this, NonTelehealthInstructionActivity::class.java).apply {
                putExtra("requestCode", 0)
                putExtra("EXTRA_NAVIGATION_DATA", data)
            })
    }

    /**
     * Inside apply, navigationData is marked as coming from pairing, flagged for a profile update,
     * and given the scanned device before being put in the extra; the same object in the view
     * model keeps these flags afterwards.
     */
    fun launchPersonalInformation() {
        (this as BaseActivity).getActivityResultLauncher().launch(Intent(
            this,
            PersonalInformationActivity::class.java)
            .apply {
                putExtra("requestCode", 0)
                devicePairingViewModel.navigationData.setFromPairing(true)
                devicePairingViewModel.navigationData.setProfileUpdateRequired(true)
                devicePairingViewModel.navigationData.setScannedDevice(devicePairingViewModel.scannedDevice)
                putExtra("EXTRA_NAVIGATION_DATA", devicePairingViewModel.navigationData)
            })
    }

    /**
     * autoPair is stored in navigationData before either status fragment is built from it.
     * Third-party devices, devices the view model calls "other", and other-device pairing get
     * NonTelehealthPairingStatusFragment; the rest get OtherIxdadexDevicePairingStatusFragment.
     * With no device nothing is shown, isStatusShown is left unchanged and no screen event is
     * tracked.
     */
    fun showPairingStatus(autoPair: Boolean) {
        val deviceItem1 = devicePairingViewModel.navigationData.device
        if (deviceItem1 != null) {
            val fragment: BaseNonTelehealthPairingStatusFragment

            val deviceItem = devicePairingViewModel.navigationData.device
            if (deviceItem == null || deviceItem.isThirdParty() ||
                devicePairingViewModel.isOtherDevice(deviceItem1) ||
                    devicePairingViewModel.isOtherDevicePairing()) {
                devicePairingViewModel.navigationData.setAutoPair(autoPair)
                val data = devicePairingViewModel.navigationData
                fragment = NonTelehealthPairingStatusFragment.newInstance(data)
            } else {
                // Only the Ixdadex status screen gets the scanned device copied in; both branches
                // store autoPair first.
                devicePairingViewModel.navigationData.setAutoPair(autoPair)
                val data = devicePairingViewModel.navigationData
                data.setScannedDevice(devicePairingViewModel.scannedDevice)
                fragment = OtherIxdadexDevicePairingStatusFragment.newInstance(data)
            }
            addFragmentWithoutBackStack(fragment, R.id.fl_device_pairing_container)
            isStatusShown = true
            AnalyticsTracker.trackScreen("PAIRING_SUCCESS")
        }
    }

    /**
     * Only DevicePairingErrorFragment receives back presses; with any other fragment in the
     * container the press does nothing here.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container)
        if (currentFragment != null && currentFragment is DevicePairingErrorFragment) {
            currentFragment.handleBackPressed()
        }
    }

    /**
     * Clearing binding stops the view tree from being held after destruction; nulling player after
     * release makes any later player?. call a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        player?.release()
        player = null
    }

    /**
     * On the Ixdadex scan fragment with a searchResultFragment, the flag goes to the
     * SearchResultDeviceListFragment found by its class-name tag in the activity's fragment
     * manager. If that lookup finds none, or there is no search result, the scan fragment itself
     * gets the flag. Other fragment types are ignored.
     */
    private fun setScanCancelVisible(visible: Boolean) {
        val fragment = currentFragment
        when (fragment) {
            is IxdadexDevicePairingScanFragment -> {

                var deviceList: SearchResultDeviceListFragment? = null
                val searchResultFragment = fragment.searchResultFragment
                val fragmentManager = supportFragmentManager
                if (searchResultFragment != null)
                    deviceList =
                        fragmentManager.findFragmentByTag(SearchResultDeviceListFragment::class.java.name) as SearchResultDeviceListFragment?

                if (deviceList != null) {
                    deviceList.setCancelVisible(visible)
                } else {
                    fragment.setCancelVisible(visible)
                }
            }
            is DevicePairingScanDeviceFragment -> fragment.setCancelVisible(visible)
        }
    }

    /**
     * Android 13 and above use the typed getParcelableExtra; older versions use the untyped call
     * with a safe cast. A missing or wrong-typed extra falls back to a new NavigationData, so the
     * view model always receives a non-null object.
     */
    private fun readNavigationData() {
        val navigationData: NavigationData? = if (isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        devicePairingViewModel.updateNavigationData(navigationData ?: NavigationData())
    }

    /**
     * Pairing is marked as started and scanning stopped before either path runs; handleEvent
     * checks isPairingStarted before calling here on CheckPairing. With the multi-user screen
     * current, that fragment continues the pairing; otherwise pairing starts with
     * pendingPairingManager, and nothing starts when it is null.
     */
    private fun proceedPairing() {
        devicePairingViewModel.setPairingStarted(true)
        devicePairingViewModel.stopScan()
        val fragment = currentFragment
        if (fragment is MultiUserFragment) {
            fragment.proceedPairing()
        } else {
            val deviceItem = devicePairingViewModel.pendingPairingManager
            if (deviceItem != null) devicePairingViewModel.startPairing(deviceItem, this)
        }
    }

}
