/*
 * Backs the connected devices screen: it holds the device list and the device the user picked, and
 * turns rename, auto-sync and unpair actions into repository calls whose outcome appears on
 * unpairStatus. The list and the user profile are read once at construction.
 * reloadConnectedDevices refreshes only the list, so updateNoDevicesState and
 * updateAddDeviceAvailability must be called afterwards for the LiveData flags to follow it. Each
 * action changes selectedDevice in place and sets the unpairing flag, which resetProfileIfHn300T2
 * reads later. Other members compute texts and flags from preferences, region config and
 * DeviceListManager.
 */
package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.billing.SubscriptionManager
import app.migration.MigrationPrefs
import app.forceupdate.AppPreferences
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.devicemigration.devicetest.ConnectedDeviceCache
import com.elvodor.omronconnect.R

import java.util.ArrayList

class ConnectedDevicesViewModel(application: Application) : AndroidViewModel(application), CustomDialogFragment.CustomDialogListener {
    private val context: Context
    private val repository: ConnectedDeviceRepository
    val noDevices: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val addDeviceAvailable: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    /**
     * Read-only from outside; replaced only by the constructor and reloadConnectedDevices.
     */
    var connectedDevices: List<ConnectedDevice>
        private set
    /**
     * Snapshot taken at construction. weightValue, profileWeight and hasWeightRange use it, while
     * needsTelehealthCode reads the repository's current profile.
     */
    private val userProfile: UserProfile?
    private var selectedDevice: ConnectedDevice? = null
    /**
     * True only after deactivateSelectedDevice; rename and auto-sync set it back to false, so
     * resetProfileIfHn300T2 acts only after an unpair.
     */
    private var unpairing: Boolean = false

    init {
        // The context comes from the application singleton, not from the constructor argument.
        context = ForesightApplication.getInstance()
        repository = ConnectedDeviceRepository(context)
        connectedDevices = repository.getConnectedDevices()
        userProfile = repository.userProfile
        updateNoDevicesState()
        updateAddDeviceAvailability()
    }

    val unpairStatus: SingleEventLiveData<Boolean>
        get() = repository.unpairedStatus

    fun setSelectedDevice(device: ConnectedDevice?) {
        selectedDevice = device
    }

    fun getSelectedDevice(): ConnectedDevice? {
        return selectedDevice
    }

    fun canPairWithSetting(numberOfDevicesPaired: Boolean): Boolean {
        // Builds a new SubscriptionManager on each call and passes the flag through unchanged.
        return SubscriptionManager().shouldRefreshStatus(numberOfDevicesPaired)
    }

    private val isNonHgDevicesAllowed: Boolean
        private get() = DeviceListManager.isNonHGDevicesEnabled()

    val pairingButtonText: String
        get() {
            val pairingButtonText = if (isNonHgDevicesAllowed) {
                context.getString(R.string.connected_device_add_new_device)
            } else {
                context.getString(R.string.connected_device_pair_your_heartguide)
            }
            return pairingButtonText
        }

    val isBluetoothUnavailable: Boolean
        get() {
            // Read from preferences on every access, so the value follows migration changes
            // without rebuilding the view model.
            val migrationStatus: Int = MigrationPrefs(ForesightApplication.getInstance()).getMigrationStatus()
            return migrationStatus == -413
        }

    fun resetProfileIfHn300T2() {
        // Needs a prior deactivateSelectedDevice and a selected device with a local name. For
        // example, unpairing an HN300T2 resets the weight profile, but renaming it afterwards sets
        // unpairing to false and this call then does nothing.
        if (unpairing && selectedDevice != null && selectedDevice!!.localName != null) {
            if (DeviceListManager.checkIfHN300T2FromLocalName(selectedDevice!!.localName)) {
                repository.resetWeightProfile()
            }
        }
    }

    fun needsTelehealthCode(): Boolean {
        val telehealthEnabled: AppPreferences = AppPreferences(context)
        // A null preference is treated as not enabled.
        val enabled: Boolean? = telehealthEnabled.isTelehealthCodeEnabled()
        if (enabled != null) {
            val userProfile: UserProfile? = repository.userProfile
            // Returns true only when the preference is true and there is either no profile or a
            // profile without a telehealth code; a profile with a code always yields false.
            if (userProfile == null || userProfile.telehealthCode == null) {
                if (enabled) {
                    return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    fun updateNoDevicesState() {
        noDevices.setValue(connectedDevices.isEmpty())
    }

    fun updateAddDeviceAvailability() {
        // Example: two devices with single device mode off give true; the same two with it on give
        // false; no devices give false whatever the mode.
        if (connectedDevices.isEmpty()) {
            addDeviceAvailable.setValue(false)
        } else {
            // check single device mode
            addDeviceAvailable.setValue(!connectedDevices.isEmpty() && isSingleDeviceMode == false)
        }
    }

    val isSingleDeviceMode: Boolean
        get() = DeviceListManager.isSingleDeviceEnabled

    fun reloadConnectedDevices() {
        // Leaves noDevices and addDeviceAvailable untouched.
        connectedDevices = repository.getConnectedDevices()
    }

    fun refreshDevices() {
        repository.refreshDevices()
    }

    fun deleteSelectedDevice() {
        // Does nothing when no device is selected.
        if (selectedDevice != null) {
            repository.deleteDevice(selectedDevice!!)
        }
    }

    val isWeightSyncPending: Boolean
        get() = RegionConfigManager.getTelehealthAvailable() == true && !UserProfileManager.isRpmUser()

    fun renameSelectedDevice(lifecycleOwner: LifecycleOwner, deviceName: String) {
        // The renamed, unsynced device is stored locally and sent to the server; the result
        // arrives on unpairStatus.
        unpairing = false
        if (selectedDevice != null) {
            selectedDevice!!.name = deviceName
            selectedDevice!!.isSynced = false
            repository.unpairDevice(lifecycleOwner, selectedDevice!!)
        }
    }

    /**
     * Marks the device inactive and unsynced, then sends it with isUnpairing true so that a
     * successful reply removes the bond. Unlike rename and auto-sync, this does not save the
     * change to the local database first.
     */
    fun deactivateSelectedDevice(lifecycleOwner: LifecycleOwner) {
        unpairing = true
        if (selectedDevice != null) {
            selectedDevice!!.isActive = false
            selectedDevice!!.isSynced = false
        }
        if (selectedDevice != null) {
            repository.deleteDeviceRemotely(lifecycleOwner, selectedDevice!!, true)
        }
    }

    /**
     * Follows the same path as rename: a local save, then a server save, with the outcome on
     * unpairStatus.
     */
    fun updateAutoSync(lifecycleOwner: LifecycleOwner, autoSyncType: Int) {
        unpairing = false
        if (selectedDevice != null) {
            selectedDevice!!.autoSync = autoSyncType
            selectedDevice!!.isSynced = false
        }
        if (selectedDevice != null) {
            repository.unpairDevice(lifecycleOwner, selectedDevice!!)
        }
    }

    val weightValue: Float?
        get() {
            val weight: Weight? = WeightDataManager.getNewestWeight()
            // Example: a newest reading of 0 with a profile weight of 70 returns 70.0, while a
            // reading of 72.5 returns 72.5 whatever the profile says.
            var measurement: Float? = if (weight != null) weight.getMeasurement() else null
            // fall back to the profile weight when there is no usable measurement
            if (measurement == null || measurement <= 0) {
                measurement = userProfile?.weight?.toFloat()
            }
            return measurement
        }
    val weightMeasurement: Float?
        get() {
            // Uses the repository's latest weight before now, which can differ from the newest
            // weight used by weightValue, and has no profile fallback.
            val weight: Weight? = repository.latestWeight
            return if (weight != null) weight.getMeasurement() else null
        }
    val profileWeight: Float?
        get() = userProfile?.weight?.toFloat()

    fun hasWeightRange(): Boolean {
        // False when the range is null, zero or negative, such as the -1 written by
        // resetWeightProfile, or when there is neither a reading nor a profile weight.
        return userProfile?.weightRange != null && userProfile.weightRange > 0 && weightValue != null
    }

    fun isProfileLocked(): Boolean {
        return UserProfileManager.isRpmUser()
    }

    fun hasUnconfiguredDevices(): Boolean {
        // Returns false unless migration support is explicitly enabled. Otherwise it reloads the
        // cache and returns true when any cached device has a device configuration.
        val configEnabled: Boolean? = RegionConfigManager.getMigrationSupportEnabled()
        if (configEnabled != null && configEnabled) {
            val unconfiguredDevices = ArrayList<ConnectedDevice>()
            ConnectedDeviceCache.loadDevices()
            for (connectedDevice in ConnectedDeviceCache.cachedDevices) {
                if (DeviceListManager.getDeviceConfiguration(connectedDevice.localName) != null) {
                    unconfiguredDevices.add(connectedDevice)
                }
            }
            return unconfiguredDevices.size > 0
        } else {
            return false
        }
    }

    val isSyncInProgress: Boolean
        get() = DeviceTransferManager.isTransferInProgress() || DeviceTransferManager.isUpdateInProgress()

    fun getFirstEnabledDevice(): IxdadexDevice {
        val enabledDevices: List<IxdadexDevice> = DeviceListManager.enabledSupportedDevices
        // Throws IndexOutOfBoundsException when no supported device is enabled, so callers need at
        // least one.
        return enabledDevices.get(0)
    }

    /**
     * Returns an empty string when nothing is selected, and null when a device is selected but no
     * matching message template is found.
     */
    val unpairMessage: String?
        get() {
            var formattedUnpairMessage: String? = null
            if (selectedDevice != null) {
                // Branches are tried in order: telehealth devices, then audio thermometers, then
                // devices whose configuration has a localized display name. A device that matches
                // none of them gives null.
                if (selectedDevice!!.isTelehealth) {
                    val unpairMessage: String? = getLocalizedString(DeviceListManager.getTeleHealthDeviceFromLocalName(selectedDevice!!.localName)?.unpairMessage)
                    if (unpairMessage != null) {
                        // Each template is formatted with one argument, a name taken from the same
                        // lookup that supplied the template.
                        formattedUnpairMessage = String.format(unpairMessage, DeviceListManager.getTeleHealthDeviceFromLocalName(selectedDevice!!.localName)?.name)
                    }
                } else if (DeviceListManager.isAudioThermometer(selectedDevice!!.localName)) {
                    val unpairMessage: String? = getLocalizedString(DeviceListManager.getAudioThermometerConfiguration()?.unpairMessage)
                    if (unpairMessage != null) {
                        formattedUnpairMessage = String.format(unpairMessage, DeviceListManager.getAudioThermometerConfiguration()?.name)
                    }
                } else if (getLocalizedString(DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.displayName) != null) {
                    // When isValidStatus accepts the category and isPrimary values, the display
                    // name is the format argument; otherwise the configuration's plain name is
                    // used.
                    if (isValidStatus(DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.category, DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.isPrimary)) {
                        val unpairMessage: String? = getLocalizedString(DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.unpairMessage)
                        if (unpairMessage != null) {
                            formattedUnpairMessage = String.format(unpairMessage, DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.displayName)
                        }
                    } else {
                        val unpairMessage: String? = getLocalizedString(DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.unpairMessage)
                        if (unpairMessage != null) {
                            formattedUnpairMessage = String.format(unpairMessage, DeviceListManager.getDeviceConfiguration(selectedDevice!!.localName)?.name)
                        }
                    }
                }
                return formattedUnpairMessage
            }
            return ""
        }

    /**
     * Each dialog callback only forwards to the interface's default implementation.
     */
    override fun onLeftClick(clickedItem: String?) {
        super.onLeftClick(clickedItem)
    }

    override fun onRightClick(clickedItem: String?) {
        super.onRightClick(clickedItem)
    }

    override fun onBottomClick(clickedItem: String?) {
        super.onBottomClick(clickedItem)
    }

    override fun onRightCheckedClick(clickedItem: String?, isChecked: Boolean?) {
        super.onRightCheckedClick(clickedItem, isChecked)
    }

    override fun onCrossClick(clickedItem: String?) {
        super.onCrossClick(clickedItem)
    }
}
