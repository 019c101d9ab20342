/*
 * Drives one device session through OGSCDeviceManager and OGSCDevice: scanning, connecting,
 * reading vital data, settings and product index, and writing device and notification settings.
 * Each public method starts an operation and checks only the CommandErrorInfo returned at once.
 * The actual result arrives later in one of the private listener objects, which hands it to
 * scanCallback, connectionCallback or stopScanCallback. connectivityMode, set through
 * setConnectivityMode, is shared state that scans, connect and getVitalData read to choose SDK
 * modes and flags, and it is passed back with most results, so it should be set before scanning.
 * Failures after the scan phase go through reportError to connectionCallback.onError.
 */
package com.elvodor.connectivitylibrary.ixdadex

import android.os.Bundle
import com.elvodor.connectivitylibrary.enums.ConnectivityError
import com.elvodor.connectivitylibrary.enums.ConnectivityMode
import com.elvodor.connectivitylibrary.enums.OGSCConnectionMode
import com.elvodor.connectivitylibrary.enums.OGSCConnectionState
import com.elvodor.connectivitylibrary.enums.OGSCScanMode
import fo.OGSCDeviceManager
import fo.OGSCNotificationSetting
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume
import jp.co.ixdadex.healthcare.communicationlibrary.utility.CommandErrorInfo
import app.logging.TaggedLogger
import v9.ConnectivityUtils

/**
 * Wrapper around SDK
 */
class IxdadexCommLibManager {

    // Internal Variables
    private val logTag = IxdadexCommLibManager::class.java.simpleName + "-" + this.hashCode()

    // Internal States
    private var connectivityMode: ConnectivityMode = ConnectivityMode.UNKNOWN

    // Callbacks
    private var scanCallback: p9.IxdadexDeviceScanCallback? = null
    /**
     * Assigned only by stopScanWithConnectionCallback and cleared by stopScanWithStopCallback, so
     * connection, read and error events reach a consumer only after stopScanWithConnectionCallback
     * has run.
     */
    private var connectionCallback: p9.IxdadexDeviceConnectionCallback? = null
    /**
     * Assigned only by stopScanWithStopCallback and never cleared, so it keeps getting stop
     * results even after a later stopScanWithConnectionCallback.
     */
    private var stopScanCallback: p9.SpannableUtils? = null

    // Listeners for SDK Callbacks
    private val deviceScanListener = object : jo.ActivityAddOxygenReadingBinding {

        // A missing localName becomes an empty string and every name is lowercased; a missing rssi
        // becomes -1. The full bundle is kept as optionBundle for fields not copied out.
        override fun onDeviceFound(device: fo.OGSCDevice, productCategory: Int, modelCode: Int, info: Bundle) {
            val deviceListItem = s9.DeviceListItem()
            deviceListItem.ogscDevice = device
            deviceListItem.categoryId = productCategory
            deviceListItem.deviceType = modelCode
            deviceListItem.localName = info.getString("localName", "").lowercase()
            deviceListItem.bdAddress = info.getString("bdAddress", "")
            deviceListItem.rssi = info.getInt("rssi", -1)
            deviceListItem.optionBundle = info
            scanCallback?.onDeviceFound(deviceListItem)
        }

        // SCAN_TIMEOUT always goes to scanCallback as an error, and BLUETOOTH_OFF does so only
        // while a scanCallback is set. Every other reason, including BLUETOOTH_OFF with no
        // scanCallback, counts as a stop and notifies both connectionCallback and
        // stopScanCallback.
        override fun onStopScan(reason: CommandErrorInfo) {
            val error = ConnectivityError.fromErrorCode(reason.toString())
            TaggedLogger.log(logTag, "Stop Scan Callback", error.toString())
            if (error == ConnectivityError.SCAN_TIMEOUT || (scanCallback != null && error == ConnectivityError.BLUETOOTH_OFF)) {
                scanCallback?.onScanError(error, connectivityMode)
            } else {
                connectionCallback?.onScanStopped()
                stopScanCallback?.onStopScanError(error)
            }
        }
    }

    /**
     * Passed to device.connect in both connect branches, so every connection state change from the
     * SDK passes through onConnectionStateChanged.
     */
    private val connectionStateListener = jo.IxdadexDevice { code, state, status, reason ->
        onConnectionStateChanged(code, state, status, reason)
    }

    private val productIndexCallback = object : jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback {

        // On success the product index and current mode go to connectionCallback; otherwise the
        // error parsed from the info goes through reportError.
        override fun onGetProductIndex(productIndex: String, commandErrorInfo: CommandErrorInfo) {
            TaggedLogger.log(logTag, "Get Product Index Callback", "Serial Id-$productIndex - $commandErrorInfo")
            if (commandErrorInfo.isSuccess) {
                connectionCallback?.onProductIndex(productIndex, connectivityMode)
            } else {
                val error = ConnectivityError.fromErrorCode(commandErrorInfo.toString())
                reportError(error)
            }
        }
    }

    private val deviceSettingCallback = object : jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback {
        override fun onGetDeviceSetting(settings: Bundle, commandErrorInfo: CommandErrorInfo) {

            TaggedLogger.log(logTag, "Get Device Settings Callback", commandErrorInfo.toString())
            TaggedLogger.log(logTag, "Device Settings", settings.toString())
            if (commandErrorInfo.isSuccess) {
                connectionCallback?.onDeviceSettings(settings)
            } else {
                val error = ConnectivityError.fromErrorCode(commandErrorInfo.toString())
                reportError(error)
            }
        }
    }

    private val vitalDataResumeCallback = object : jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataResumeCallback {

        // A record is forwarded only when it succeeded and carries a resume; failed records are
        // skipped here without an error, leaving error reporting to onGetVitalDataCompleted.
        override fun onGetVitalData(
                vitalData: Bundle,
                resume: jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume?,
                totalCount: Int,
                remainingCount: Int,
                commandErrorInfo: CommandErrorInfo) {

            if (commandErrorInfo.isSuccess && resume != null) {
                connectionCallback?.onVitalData(vitalData)
            }
        }

        override fun onReadByteProgress(totalBytes: Int, remainingBytes: Int) {
            // Nothing Required
        }

        // Sends the closing settings and resume list together with the mode once the read ends; a
        // failed status goes to reportError.
        override fun onGetVitalDataCompleted(
                resumeList: ArrayList<jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume>,
                settings: Bundle,
                commandComplete: Boolean,
                commandErrorInfo: CommandErrorInfo) {

            TaggedLogger.log(logTag, "Get Vital Data Completion Callback", commandErrorInfo.toString())
            TaggedLogger.log(logTag, "Device Settings", settings.toString())
            TaggedLogger.log(logTag, "Resumes", resumeList.toString())
            if (commandErrorInfo.isSuccess) {
                connectionCallback?.onVitalDataCompleted(settings, resumeList, connectivityMode)
            } else {
                val error = ConnectivityError.fromErrorCode(commandErrorInfo.toString())
                reportError(error)
            }
        }
    }

    private val setDeviceSettingCallback = object : jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetDeviceSettingCallback {
        override fun onSetDeviceSetting(
                result: Bundle?,
                commandComplete: Boolean,
                commandErrorInfo: CommandErrorInfo) {

            TaggedLogger.log(logTag, "Set Device Settings Callback", commandErrorInfo.toString())
            TaggedLogger.log(logTag, "Device Settings", result.toString())
            // A success status alone is not enough; a null result bundle also takes the error
            // branch.
            if (commandErrorInfo.isSuccess && result != null) {
                connectionCallback?.onSetDeviceSettings(connectivityMode)
            } else {
                val error = ConnectivityError.fromErrorCode(commandErrorInfo.toString())
                reportError(error)
            }
        }
    }

    private val notificationSettingCallback = object : jo.NotificationSettingCallback {

        override fun onSetNotificationSettings(commandErrorInfo: CommandErrorInfo?) {
            TaggedLogger.log(logTag, "Set Notification Settings Callback", commandErrorInfo.toString())
            // A null info cannot be parsed, so it maps to the fixed
            // SET_NOTIFICATION_CALLBACK_ERROR.
            if (commandErrorInfo == null) {
                reportError(ConnectivityError.SET_NOTIFICATION_CALLBACK_ERROR)
            } else {
                if (commandErrorInfo.isSuccess) {
                    connectionCallback?.onSetNotificationSettings()
                } else {
                    val error = ConnectivityError.fromErrorCode(commandErrorInfo.toString())
                    reportError(error)
                }
            }
        }
    }

    /**
     * Every state change is forwarded first. Only a DISCONNECT carrying an unsuccessful info is
     * also reported as an error, so a clean disconnect yields just the state change.
     */
    private fun onConnectionStateChanged(code: Int, state: Int, status: Int, errInfo: CommandErrorInfo) {
        TaggedLogger.log(logTag, "Connection State Change Callback", "${OGSCConnectionState.fromState(state)} - $errInfo")
        connectionCallback?.onConnectionStateChanged(code, state)
        if (state == OGSCConnectionState.DISCONNECT.state && !errInfo.isSuccess) {
            val error = ConnectivityError.fromErrorCode(errInfo.toString())
            // Falls back to DISCONNECTED_ERROR when the code cannot be mapped to a
            // ConnectivityError.
            reportError(error ?: ConnectivityError.DISCONNECTED_ERROR)
        }
    }

    /**
     * Category and model default to -1, and the timeout defaults to 60. Only a failure to start is
     * reported here; found devices and the scan end arrive later through deviceScanListener.
     */
    fun startScan(productCategory: Int = -1, modelCode: Int = -1, scanTimeout: Int = 60, callback: p9.IxdadexDeviceScanCallback) {

        val mode = if (connectivityMode == ConnectivityMode.PAIRING) {
            OGSCScanMode.REGISTRATION.mode
        } else {
            OGSCScanMode.DATA_TRANSFER.mode
        }
        this.scanCallback = callback
        val error: CommandErrorInfo = OGSCDeviceManager
                .startScanWithCategoryID(
                        productCategory,
                        modelCode,
                        mode,
                        scanTimeout,
                        deviceScanListener)

        TaggedLogger.log(logTag, "Scan started-$connectivityMode", "$error")
        if (!error.isSuccess) {
            callback.onScanError(ConnectivityError.fromErrorCode(error.toString()), connectivityMode)
        }
    }

    fun startScanForTransfer(serialId: String, userNumber: Int, sequenceNumber: String?, scanTimeout: Int, callback: p9.IxdadexDeviceScanCallback) {
        TaggedLogger.log(logTag, "Scan started for Transfer", "Serial Id-$serialId : User Number-$userNumber : Resumes-$sequenceNumber")
        this.scanCallback = callback

        // SYNC_ALL passes no resume. Otherwise a non-null sequenceNumber is used in any mode
        // except MANUAL_TRANSFER; with PAIRING and sequenceNumber "5", for example, the resume is
        // built from "5". MANUAL_TRANSFER, or a null sequenceNumber, falls back to userNumber.
        val resumes = if (connectivityMode == ConnectivityMode.SYNC_ALL) {
            null // For Sync all scenario, we dont need to pass resume object for getVital Data. Use null instead
        } else {
            if (sequenceNumber != null && connectivityMode != ConnectivityMode.MANUAL_TRANSFER) {
                arrayListOf(OGSCResume(sequenceNumber)) // Sync-Latest / Auto Transfer
            } else {
                arrayListOf(OGSCResume(userNumber)) // Manual Transfer / Pairing
            }
        }

        // Unlike startScan, this always uses DATA_TRANSFER, whatever the mode.
        val errorInfo: CommandErrorInfo = OGSCDeviceManager
                .startScanWithDeviceUID(
                        serialId,
                        resumes,
                        OGSCScanMode.DATA_TRANSFER.mode,
                        scanTimeout,
                        deviceScanListener)

        TaggedLogger.log(logTag, "Scan started for Transfer", "$errorInfo")
        if (!errorInfo.isSuccess) {
            callback.onScanError(ConnectivityError.fromErrorCode(errorInfo.toString()), connectivityMode)
        }
    }

    /**
     * Returns the SDK result as it is, without routing any failure through reportError.
     */
    fun startMonitoring(serialId: String) : Boolean {
        val hasStartedMonitoring = OGSCDeviceManager.startMonitoring(serialId)
        TaggedLogger.log(logTag, "Start Monitoring", "$serialId - $hasStartedMonitoring")
        return hasStartedMonitoring
    }

    /**
     * connectionCallback is cleared first, so the stop result and any later connection events skip
     * the earlier consumer. The result reaches stopScanCallback through onStopScan.
     */
    fun stopScanWithStopCallback(callback: p9.SpannableUtils) {
        TaggedLogger.log(logTag, "StopScan")
        this.connectionCallback = null
        this.stopScanCallback = callback
        OGSCDeviceManager.stopScan(deviceScanListener)
    }

    /**
     * The new connectionCallback gets onScanStopped from onStopScan and every later connection and
     * read result.
     */
    fun stopScanWithConnectionCallback(callback: p9.IxdadexDeviceConnectionCallback) {
        TaggedLogger.log(logTag, "StopScan")
        this.connectionCallback = callback
        OGSCDeviceManager.stopScan(deviceScanListener)
    }

    fun stopMonitoring(serialId: String) {
        TaggedLogger.log(logTag, "Stop Monitoring", serialId)
        OGSCDeviceManager.stopMonitoring(serialId)
    }

    fun setConnectivityMode(mode: ConnectivityMode) {
        TaggedLogger.log(logTag, "Setting Connectivity Mode", mode.toString())
        this.connectivityMode = mode
    }

    /**
     * Looks the device up by serial id in OGSCDeviceManager.
     */
    fun getDevice(serialId: String): fo.OGSCDevice {
        return OGSCDeviceManager.retrieve(serialId)
    }

    //TODO Only for Non-telehealth
    fun setDeviceConfigPath(device: fo.OGSCDevice, path: String): CommandErrorInfo {
        // Unlike the other device calls, the CommandErrorInfo is returned to the caller and is not
        // passed to reportError.
        TaggedLogger.log(logTag, "Setting device config path for Non-Telehealth", path)
        val folderPath = Bundle()
        folderPath.putString("wlpDefinitionFolderPath", path)
        return device.setConfigPath(folderPath)
    }

    fun connect(serialId: String?, device: fo.OGSCDevice) {
        // The serial id is converted to bytes before connecting. Both branches use the same 60
        // timeout and listener, and only the connection mode depends on PAIRING.
        val byteSerialId = ConnectivityUtils.toBytes(serialId)
        val error: CommandErrorInfo = if (connectivityMode == ConnectivityMode.PAIRING) {
            device.connect(
                    OGSCConnectionMode.REGISTRATION.mode,
                    byteSerialId,
                    60,
                    connectionStateListener)
        } else {
            device.connect(
                    OGSCConnectionMode.AUTHENTICATION.mode,
                    byteSerialId,
                    60,
                    connectionStateListener)
        }
        TaggedLogger.log(logTag, "Calling Connect-$connectivityMode", "$error")
        // Only a failure to start is reported here; later progress comes through
        // connectionStateListener.
        if (!error.isSuccess) {
            reportError(ConnectivityError.fromErrorCode(error.toString()))
        }
    }

    fun getVitalData(startIndex: Int, sequenceNo: String?, device: fo.OGSCDevice?) {
        TaggedLogger.log(logTag, "Get Vital Data", "User Number -  $startIndex : Resumes - $sequenceNo")

        // The range flag depends on the mode, and two fixed bits are then ORed in. PAIRING gives
        // 0x0200 | 0x0010 | 0x1000 = 0x1210, SYNC_ALL gives 0x1310, and every other mode gives
        // 0x1010.
        val vitalDataTransferRangeFlag = when (connectivityMode) {
            ConnectivityMode.PAIRING -> 0x0200
            ConnectivityMode.SYNC_ALL -> 0x0300
            else -> 0x0000
        }
        var vitalDataTypeFlags = vitalDataTransferRangeFlag
        vitalDataTypeFlags = vitalDataTypeFlags or 0x0010
        vitalDataTypeFlags = vitalDataTypeFlags or 0x1000

        // A non-null sequence number takes precedence over startIndex.
        val resume = if (sequenceNo == null) {
            OGSCResume(startIndex)
        } else {
            OGSCResume(sequenceNo)
        }
        val errorInfo: CommandErrorInfo? = device?.readVitalData(vitalDataTypeFlags, resume, vitalDataResumeCallback)
        TaggedLogger.log(logTag, "Get Vital Data", "$errorInfo")
        // A null device leaves errorInfo null, which reports GET_VITAL_DATA_ERROR. Success reports
        // nothing here, because records arrive through vitalDataResumeCallback.
        when {
            errorInfo == null -> reportError(ConnectivityError.GET_VITAL_DATA_ERROR)
            !errorInfo.isSuccess -> reportError(ConnectivityError.fromErrorCode(errorInfo.toString()))
        }
    }

    fun setDeviceSettings(settings: Bundle, settingsFlag: Int, device: fo.OGSCDevice?) {
        TaggedLogger.log(logTag, "Set Device Settings", "$settings")
        // The single flag is wrapped in a one-element list for writeSettings.
        val setDeviceSettings = arrayListOf(settingsFlag)
        val errorInfo = device?.writeSettings(setDeviceSettings, settings, setDeviceSettingCallback)
        TaggedLogger.log(logTag, "Set Device Settings", "$errorInfo")
        // Same pattern as getVitalData: a null device reports SET_DEVICE_SETTINGS_ERROR, and the
        // outcome of the write arrives through setDeviceSettingCallback.
        when {
            errorInfo == null -> reportError(ConnectivityError.SET_DEVICE_SETTINGS_ERROR)
            !errorInfo.isSuccess -> reportError(ConnectivityError.fromErrorCode(errorInfo.toString()))
        }
    }

    fun getDeviceSettings(device: fo.OGSCDevice?) {
        val errorInfo = device?.readSettings(null, deviceSettingCallback)
        TaggedLogger.log(logTag, "Get Device Settings", "$errorInfo")
        // A null device reports GET_DEVICE_SETTINGS_ERROR; the settings themselves arrive through
        // deviceSettingCallback.
        when {
            errorInfo == null -> reportError(ConnectivityError.GET_DEVICE_SETTINGS_ERROR)
            !errorInfo.isSuccess -> reportError(ConnectivityError.fromErrorCode(errorInfo.toString()))
        }
    }

    fun getProductIndex(device: fo.OGSCDevice?) {
        val errorInfo = device?.readProductIndex(productIndexCallback)
        TaggedLogger.log(logTag, "Get Product Index", "$errorInfo")
        // A null device reports GET_PRODUCT_INDEX_ERROR; the index itself arrives through
        // productIndexCallback.
        when {
            errorInfo == null -> reportError(ConnectivityError.GET_PRODUCT_INDEX_ERROR)
            !errorInfo.isSuccess -> reportError(ConnectivityError.fromErrorCode(errorInfo.toString()))
        }
    }

    fun updateNotificationSettings(notificationList: ArrayList<Pair<String, Byte>>, device: fo.OGSCDevice?) {
        val list = ArrayList<OGSCNotificationSetting>()
        // Ids are 1-based and follow list order, so [("a", 1), ("b", 2)] yields settings with ids
        // 1 and 2. Each setting is created with true and an empty string as its last two
        // arguments.
        var id = 0
        notificationList.forEach {
            id += 1
            list.add(OGSCNotificationSetting(id, it.first, it.second, true, ""))
        }
        val errorInfo = device?.writeNotificationSettings(list, notificationSettingCallback)
        TaggedLogger.log(logTag, "Update Notification Settings", "$errorInfo")
        // A null device reports SET_NOTIFICATION_ERROR; the write outcome arrives through
        // notificationSettingCallback.
        when {
            errorInfo == null -> reportError(ConnectivityError.SET_NOTIFICATION_ERROR)
            !errorInfo.isSuccess -> reportError(ConnectivityError.fromErrorCode(errorInfo.toString()))
        }
    }

    /**
     * Public, so callers can raise errors on the same path. It is silently dropped while
     * connectionCallback is null, and it always carries the current mode.
     */
    fun reportError(error: ConnectivityError) {
        connectionCallback?.onError(error, connectivityMode)
    }

}
