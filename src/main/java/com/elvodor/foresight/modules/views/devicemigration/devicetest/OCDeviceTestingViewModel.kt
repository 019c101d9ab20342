/*
 * Runs the device-test data transfer for a migrated device and reports its outcome to the screen.
 * loadConnectedDevice must be called first, because every getter and the transfer read the stored
 * ConnectedDevice found by local name. startDataTransfer registers this object for
 * DeviceTransferManager callbacks and starts the transfer. When a peripheral is delivered, the
 * device is saved to the server, then vital data is fetched, or the HS2 array is sent for
 * telehealth devices. Results reach the UI as integer codes in uiState, and the cancelled flag
 * lets a user cancel stop the later steps.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.app.Application
import android.content.Context
import android.text.SpannableString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.datasource.network.savedevice.SaveUserDeviceApiCall
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.extensions.buildSpannable
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceTransferManager
import app.connectivity.DeviceSettingsMapper
import app.region.RegionConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OCDeviceTestingViewModel(application: Application) : AndroidViewModel(application),
    DeviceTransferManager.TransferCallback,
    DeviceTransferManager.SyncStatusListener {

    /**
     * Taken from the application singleton rather than the constructor's application argument;
     * used only for string resources.
     */
    private val context: Context = ForesightApplication.instance
    /**
     * Stays null until loadConnectedDevice runs; until then the getters return null or false, and
     * saveDevice reports a failure.
     */
    private var connectedDevice: ConnectedDevice? = null
    /**
     * Carries the codes posted by the callbacks below: 0 for the initial state, 2 for success and
     * 3 for failure.
     */
    private val uiState = SingleEventLiveData<Int>()
    /**
     * Only ever set to true, so after one cancel this instance ignores later peripheral and save
     * events.
     */
    private var cancelled = false

    /**
     * Telehealth devices take the localized cancel text from their telehealth configuration; all
     * other devices share one string resource.
     */
    fun getCancelMessage(): String? {
        return if (isTelehealth()) {
            getTeleHealthDevice()?.cancelTestingMessage.getLocalizedString()
        } else {
            context.getString(R.string.oc_device_test_search_cancel_message)
        }
    }

    /**
     * A telehealth device's name is returned unlocalized, while the other branches pass through
     * getLocalizedString.
     */
    fun getDeviceDisplayName(): String? {
        val ixdadexDevice = getIxdadexDevice()
        return if (isTelehealth()) {
            getTeleHealthDevice()?.name
        } else {
            val localName = connectedDevice?.localName
            // For heart-guide devices in the EU region, the EU configuration's display name is
            // written into the looked-up device before it is read; other devices use their plain
            // name.
            if (localName != null && DeviceListManager.checkIfHeartGuideFromLocalName(localName)) {
                if (RegionConfigManager.instance.isEu() && ixdadexDevice != null) {
                    val euSpd = DeviceListManager.getEUHeartGuideConfiguration()
                    ixdadexDevice.displayName = euSpd?.displayName
                }
                ixdadexDevice?.displayName
            } else {
                ixdadexDevice?.name
            }.getLocalizedString()
        }
    }

    fun getIxdadexDevice(): IxdadexDevice? {
        val localName = connectedDevice?.localName.orEmpty()
        return DeviceListManager.getDeviceFromLocalName(localName)
    }

    fun getConnectedDevice(): ConnectedDevice? {
        return connectedDevice
    }

    fun getTeleHealthDevice(): TeleHealthDevice? {
        val localName = connectedDevice?.localName.orEmpty()
        return DeviceListManager.getTeleHealthDeviceFromLocalName(localName)
    }

    fun getUiState(): SingleEventLiveData<Int> {
        return uiState
    }

    fun isHeartGuide(): Boolean {
        val localName = connectedDevice?.localName
        return localName != null && DeviceListManager.checkIfHeartGuideFromLocalName(localName)
    }

    /**
     * Comparing with true makes a missing device count as not telehealth.
     */
    fun isTelehealth() = connectedDevice?.isTelehealth == true

    fun startDataTransfer() {
        val analytics = AnalyticsTracker.instance
        analytics.trackScreenAction(
            "OC_MIGRATED_DEVICES_DATA_TRANSFER_SCREEN",
            "OC_MIGRATED_DEVICES_BEGIN_DATA_TRANSFER_ACTION",
            analytics.connectedDeviceProperties(connectedDevice)
        )
        // Logged with no error code; the failure callback logs the matching event with a parsed
        // code.
        analytics.trackActionWithErrorCode(
            "DEVICE_TEST_TRANSFER_DATA",
            null,
            analytics.connectedDeviceProperties(connectedDevice)
        )

        // Both listeners are registered before the transfer starts, so events raised by the
        // transfer reach this instance.
        DeviceTransferManager.setTransferCallback(this)
        DeviceTransferManager.setSyncStatusListener(this)

        DeviceTransferManager.startDashboardTransfer(true, connectedDevice, false, true, false) { peripheral, _, hs2DeviceArray ->
            if (cancelled) return@startDashboardTransfer

            // The vital data fetch or HS2 send only runs after the server save succeeds; for
            // telehealth with a null HS2 array, nothing further is started.
            saveDevice(peripheral) {
                if (!isTelehealth()) {
                    DeviceTransferManager.fetchVitalData(peripheral)
                } else {
                    hs2DeviceArray?.let { hs2DevArray ->
                        DeviceTransferManager.sendData(peripheral, hs2DevArray)
                    }
                }
            }
        }
    }

    fun cancelDataTransfer() {
        val analytics = AnalyticsTracker.instance
        analytics.trackScreenAction(
            "OC_MIGRATED_DEVICES_DATA_TRANSFER_SCREEN",
            "OC_MIGRATED_DEVICE_DATA_TRANSFER_CANCEL_ACTION",
            analytics.connectedDeviceProperties(connectedDevice)
        )

        // Set before cancelling pairing, so any callback that arrives afterwards sees the cancel.
        cancelled = true
        // The peripheral is rebuilt from the stored name and uuid, either of which may be null.
        DeviceTransferManager.cancelPairing(IxdadexPeripheral(connectedDevice?.localName, connectedDevice?.uuid), isTelehealth())
    }

    fun removeHeartGuideBond() {
        // Applies only to heart-guide devices that already have a stored uuid; otherwise nothing
        // happens.
        if (isHeartGuide()) {
            connectedDevice?.uuid?.let { uuid ->
                DeviceTransferManager.removeBond(uuid)
            }
        }
    }

    fun setTransferFlag() {
        // The transfer flag is stored through the profile's watch-permission setting.
        UserProfileManager.instance.updateWatchPermissions(true)
    }

    /**
     * Function to add spannable Bluetooth logo
     */
    fun getSubtitleSpannable(subtitleText: String): SpannableString {
        // Each getIxdadexDevice call repeats the lookup by local name.
        val category = getIxdadexDevice()?.category
        val isPrimary = getIxdadexDevice()?.isPrimary
        // The two branches differ only in the name inserted into the description: display name
        // when the status is valid, plain name otherwise.
        return if (isValidStatus(category, isPrimary)) {
            // Example: a localized description "Press %s" with display name "Cuff" gives "Press
            // Cuff"; with no description, the caller's subtitleText is used unchanged.
            val descriptionMessage = getIxdadexDevice()?.descriptionMessage.getLocalizedString()
            val startSubtitle = when (descriptionMessage) {
                null -> subtitleText
                else -> descriptionMessage.format(getIxdadexDevice()?.displayName ?: null)
            }
            startSubtitle.buildSpannable(R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true)
        } else {
            val descriptionMessage = getIxdadexDevice()?.descriptionMessage.getLocalizedString()
            val startSubtitle = when (descriptionMessage) {
                null -> subtitleText
                else -> descriptionMessage.format(getIxdadexDevice()?.name ?: null)
            }
            startSubtitle.buildSpannable(R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true)
        }
    }

    /**
     * Function to add spannable Button text
     */
    fun getButtonSpannable(descriptionText: String): SpannableString {
        // A button value of "bluetooth" or "transfer" picks its icon; any other value, or no
        // device, gets the clock icon.
        when (getIxdadexDevice()?.dataTransferButton) {
            "bluetooth" -> return descriptionText.buildSpannable(R.drawable.bluettooth, R.string.placeholder_bluetooth_label)
            "transfer" -> return descriptionText.buildSpannable(R.drawable.ic_transfer_icon_white, R.string.placeholder_bluetooth_label)
            else -> {
                return descriptionText.buildSpannable(R.drawable.ic_clock_round, R.string.placeholder_bluetooth_label)
            }
        }
    }

    fun loadConnectedDevice(localName: String) {
        // Replaces any previously loaded device; if the repository finds no match, connectedDevice
        // becomes null again.
        connectedDevice = ConnectedDeviceRepository.instance.getDeviceByLocalName(localName)
    }

    /**
     * Saves the connected device with the peripheral's details and runs [onSaved] once the save succeeds.
     * Fills in the device name when it is empty.
     */
    private fun saveDevice(peripheral: IxdadexPeripheral, onSaved: () -> Unit) {
        // The elvis branch runs only when no device is loaded, because apply returns its non-null
        // receiver.
        connectedDevice?.apply {
            // Appends on every save. For example, app "A" with app mode "M" becomes "A,M", and a
            // second save gives "A,M,M".
            app += ",${UserProfileManager.instance.getAppMode()}"
            uuid = peripheral.uuid
            dci = DeviceSettingsMapper.findMaxPersonalDci(peripheral)
            serialId = peripheral.serialId.orEmpty()

            // A stored name is kept; only an empty one is filled from the device list entry.
            if (name.isNullOrEmpty()) {
                getIxdadexDevice()?.let {
                    name = it.name.getLocalizedString()
                }
            }

            // The request is built after the fields above are updated, so it carries the new uuid,
            // dci and serial.
            val saveApi = SaveUserDeviceApiCall(ConnectedDeviceRepository.instance.toSaveRequest(this))
            // observeForever has to be called on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                // For each save result, the connected-device flag is cleared first; success then
                // cancels all reminders for heart-guide groups, marks the device synced and
                // continues. Any other result goes down the failure path with no command result.
                saveApi.baseUiEventLiveData.observeForever {
                    if (cancelled) return@observeForever
                    ConnectedDeviceRepository.instance.hasConnectedIxdadexDevice(false)
                    if (it.isSuccess) {
                        if (DeviceListManager.isHeartGuide(peripheral.deviceGroupIncludedGroupIDKey)) {
                            ReminderScheduler.cancelAll()
                        }
                        ConnectedDeviceRepository.instance.markDeviceSynced(this@apply)
                        onSaved()
                    } else {
                        onTransferFailure(null)
                    }
                }
            }
            saveApi.execute()
        } ?: onTransferFailure(null)
    }

    /**
     * Only delegates to the interface default.
     */
    override fun onPeripheralReady(peripheral: IxdadexPeripheral) {
        super.onPeripheralReady(peripheral)
    }

    /**
     * Logs the success event, then posts code 2 through viewModelScope, which runs on the main
     * dispatcher.
     */
    override fun onTransferComplete() {
        super.onTransferComplete()

            val analytics = AnalyticsTracker.instance
            analytics.trackActionWithErrorCode(
                "DEVICE_TEST_TRANSFER_DATA_SUCCESSFUL",
                null,
                analytics.connectedDeviceProperties(connectedDevice)
            )

        viewModelScope.launch {
            // 2: transfer succeeded
            uiState.postValue(2)
        }
    }

    override fun onTransferFailure(commandResult: CommandResult?) {
        super.onTransferFailure(commandResult)
        val analytics = AnalyticsTracker.instance
        // The error message is parsed as an integer, so "12" is logged as 12. An empty or missing
        // message logs no code.
        val errorCode = commandResult?.errorMessage?.let { errorMessage ->
            if (errorMessage.isNotEmpty()) {
                errorMessage.toInt()
            } else {
                null
            }
        }
        analytics.trackActionWithErrorCode(
            "DEVICE_TEST_TRANSFER_DATA_FAILED",
            errorCode,
            analytics.connectedDeviceProperties(connectedDevice)
        )

        viewModelScope.launch {
            // Clears the connected-device flag before the failure code is posted.
            ConnectedDeviceRepository.instance.hasConnectedIxdadexDevice(false)
            // 3: transfer failed
            uiState.postValue(3)
        }
    }

    override fun onProgressUpdate(progress: Int) {
        // Only progress value 3 resets the screen to code 0; every other value is ignored.
        if (progress == 3) {
            viewModelScope.launch {
                // 0: back to the initial state
                uiState.postValue(0)
            }
        }
    }

    override fun onSyncActive(syncActive: Boolean) {
        // The interface is named explicitly in the super call to select SyncStatusListener's
        // implementation.
        super<DeviceTransferManager.SyncStatusListener>.onSyncActive(syncActive)
        // Sync becoming inactive is treated as a failed transfer; sync becoming active posts
        // nothing.
        if (!syncActive) {
            viewModelScope.launch {
                // 3: transfer failed
                uiState.postValue(3)
            }
        }
    }
}
