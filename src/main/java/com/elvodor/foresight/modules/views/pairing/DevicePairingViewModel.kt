package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import app.connectivity.DeviceTransferManager
import app.logging.LogUtils
import app.logging.TaggedLogger
import app.region.RegionConfigManager
import app.youtube.YouTubeVideoManager
import kotlinx.coroutines.launch

/**
 * Receives pairing callbacks from DeviceTransferManager once registered as its pairListener. Each
 * outcome reaches the view as a number posted to statusCode.
 */
class DevicePairingViewModel(application: Application) : AndroidViewModel(application),
    DeviceTransferManager.PairCallback {
    var device: IxdadexDevice? = null
    val deviceConnected = SingleEventLiveData<Boolean>()
    val statusCode = SingleEventLiveData<Int>()
    var peripheral: IxdadexPeripheral? = null
    var peripherals: ArrayList<IxdadexPeripheral>? = null
    var pairSucceeded = false
    val isBluetoothEnabled: Boolean
        get() = YouTubeVideoManager().isLegacyDevice()
    val titleText: String?
        get() = RegionConfigManager.getDeviceSupportUrl()
    val subtitleText: String?
        get() = RegionConfigManager.getFaqPairingUrl()
    val modelName: String
        get() = YouTubeVideoManager().getPhoneModelKey()
    val brandVideoIds: ArrayList<String>?
        get() = YouTubeVideoManager().getBrandPhoneVideoIds()
    val normalizedBrand: String?
        get() {
            return YouTubeVideoManager().getBrandVideoId(Build.BRAND)
        }

    /**
     * Registers this view model only when no listener is set, so a listener already in place is
     * kept; clearPairingListener empties the slot. Every caller passes the device's legacy flag:
     * a legacy device lists the peripherals the scan finds, any other pairs the first one found.
     */
    fun startPairing(device: IxdadexDevice?, isLegacy: Boolean) {
        if (DeviceTransferManager.pairListener == null) {
            DeviceTransferManager.pairListener = this
        }
        connectToDevice(device, !isLegacy)
    }

    fun connectToDevice(
        device: IxdadexDevice? = null, defaultConnectionType: Boolean = true
    ) {
        DeviceTransferManager.connectDevice(
            device, defaultConnectionType
        )
    }

    fun clearPairingListener() {
        DeviceTransferManager.pairListener = null
    }

    private val context: Context = ForesightApplication.instance
    private val repository = DevicePairingRepository(context)

    val statusMessage: SingleEventLiveData<String>
        get() = repository.saveErrorLiveData
    val instructionText: SingleEventLiveData<String>
        get() = repository.shareErrorLiveData

    /**
     * Starts a connection, then sets deviceConnected to true on the first stored connected device
     * matching ixdadexDevice. An empty list or no match sets false.
     */
    fun setDevicePairingWithConnection(ixdadexDevice: IxdadexDevice) {
        connectToDevice(ixdadexDevice)
        val devices = repository.getConnectedDevices()
        if (!devices.isEmpty()) {
            for (device in devices) {
                // compare the group identifiers encoded in the stored local name with the device
                val deviceGroupIncludedIdentifierFromLocalName =
                    DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(
                        device.localName
                    )
                val ixdadexDeviceGroupIdentifierFromLocalName =
                    DeviceListManager.getIxdadexDeviceGroupIdentifierFromLocalName(
                        device.localName
                    )
                // A match needs both: a non-empty included-group identifier equal to the primary
                // or secondary included key, and a group identifier equal to deviceGroupIDKey.
                if (deviceGroupIncludedIdentifierFromLocalName != null && deviceGroupIncludedIdentifierFromLocalName.isNotEmpty() && (deviceGroupIncludedIdentifierFromLocalName == ixdadexDevice.deviceGroupIncludedGroupIDKey || deviceGroupIncludedIdentifierFromLocalName == ixdadexDevice.secondaryDeviceGroupIncludedGroupIDKey)) {
                    if (ixdadexDeviceGroupIdentifierFromLocalName != null && ixdadexDeviceGroupIdentifierFromLocalName == ixdadexDevice.deviceGroupIDKey) {
                        deviceConnected.value = true
                        return
                    }
                }
            }
        }
        deviceConnected.value = false
    }

    fun handlePeripheralFound() {
        NotificationPreferences(ForesightApplication.instance).setFirstTimeLinkShown(
            0
        )
    }

    /**
     * Keeps the peripheral for later saving and the HeartGuide check, posts 6 and sets
     * pairSucceeded. deviceIdList is not read.
     */
    override fun onPairSuccess(peripheral: IxdadexPeripheral?, deviceIdList: ArrayList<Int>?) {
        this.peripheral = peripheral
        viewModelScope.launch { statusCode.value = 6 }
        pairSucceeded = true
    }

    /**
     * Stores the found list for the view to read, then posts 13.
     */
    override fun onPeripheralsFound(peripherals: ArrayList<IxdadexPeripheral>?) {
        this.peripherals = peripherals
        viewModelScope.launch { statusCode.value = 13 }
    }

    override fun onFailure(commandResult: CommandResult?) {
        val errorCode = commandResult?.errorCode
        // map the library error to the status code posted to the view
        var code = 10
        // The default is 10. A non-null error code is checked against "6016" and then "6029",
        // ignoring case, before resultCode 4 is checked, so a matching error code takes
        // precedence. A non-null result with a null errorCode keeps 10; only a null commandResult
        // gives 12.
        if (errorCode != null) {
            when {
                errorCode.equals("6016", ignoreCase = true) -> {
                    code = 9
                }
                errorCode.equals("6029", ignoreCase = true) -> {
                    code = 8
                }
                commandResult?.resultCode == 4 -> {
                    code = 7
                }
            }
        } else if (commandResult == null) {
            code = 12
        }
        viewModelScope.launch { statusCode.value = code }
    }

    /**
     * Progress values go out on the same statusCode stream as the result codes above. Each is set
     * on the main thread, where the launch runs: a posted value would be replaced by the next one
     * posted before the main thread took it (a success followed by the link's state was lost).
     */
    override fun onProgress(value: Int) {
        viewModelScope.launch { statusCode.value = value }
    }

    /**
     * Save device to cloud
     *
     * @param ixdadexPeripheral
     */
    fun saveDeviceToCloud(
        lifecycleOwner: LifecycleOwner,
        ixdadexPeripheral: IxdadexPeripheral,
        productID: ArrayList<Int>? = null
    ) {
        TaggedLogger.log(
            "Pairing", "API call to save device to cloud (%1\$s)",
            LogUtils.describePeripheral(ixdadexPeripheral)
        )
        repository.saveDeviceToCloud(lifecycleOwner, ixdadexPeripheral, productID)
    }

    /**
     * Share device to cloud
     * @param ixdadexPeripheral
     */
    fun pairPeripheral(
        ixdadexPeripheral: IxdadexPeripheral,
        productID: ArrayList<Int>? = null,
        isGenericDevice: Boolean = false
    ) {
        repository.saveDevice(ixdadexPeripheral, productID, isGenericDevice)
        // The paired device is stored: its result reaches the transfer manager, which turns auto
        // sync on for it.
        DeviceTransferManager.PairingResultListener(null).onPairingComplete(true, ixdadexPeripheral, true, productID)
    }

    fun setPairingFlag() {
        UserProfileManager.updateWatchPermissions(true)
    }


    /**
     * connectBackToHG runs only when the paired peripheral is not a HeartGuide. A null peripheral
     * passes a null key to isHeartGuide.
     */
    fun reconnectHeartGuideIfNeeded() {
        if (!DeviceListManager.isHeartGuide(peripheral?.deviceGroupIncludedGroupIDKey)) {
            DeviceListManager.connectBackToHG()
        }
    }

    fun observeConnection(lifecycleOwner: LifecycleOwner) {
        repository.sendShareErrorReport(lifecycleOwner)
    }

    fun canPairDevice(deviceKey: IxdadexDevice?): Boolean {
        // Both the region feature flag and the blood-pressure check must hold.
        return RegionConfigManager.isPairingVideoFeatureEnabled() && isBloodPressureDevice(deviceKey)
    }

    fun isHeartGuideDevice(deviceKey: IxdadexDevice?): Boolean {
        return DeviceListManager.isHeartGuide(deviceKey?.deviceGroupIncludedGroupIDKey)
    }

    fun isBloodPressureDevice(deviceKey: IxdadexDevice?): Boolean {
        return DeviceListManager.run { deviceKey.isBloodPressureMonitor() }
    }

    var pairingDevice: IxdadexDevice? = null

    /**
     * The model check reads pairingDevice, not deviceKey. The result is true only when
     * pairingDevice is an HN300T2 or SC150 and deviceKey's secondary included-group key is "531"
     * or "274".
     */
    fun requiresExtraSetup(deviceKey: IxdadexDevice): Boolean {
        val isHN300 = DeviceListManager.run { pairingDevice.isHN300T2Device() }
                || DeviceListManager.run { pairingDevice.isSC150Device() }
        return isHN300 && (deviceKey.secondaryDeviceGroupIncludedGroupIDKey == "531" || deviceKey.secondaryDeviceGroupIncludedGroupIDKey == "274")
    }


}
