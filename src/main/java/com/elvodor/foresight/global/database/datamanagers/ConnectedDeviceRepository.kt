/*
 * Keeps the local Realm store of connected measuring devices and smart caps, answers
 * device-presence questions for the rest of the app, and converts between stored devices, backend
 * `UserDevice` records and `SaveUserDeviceRequest` payloads. Reads open the default Realm inside
 * `use`, filter `ConnectedDevice` rows and return `copyFromRealm` copies, so results stay usable
 * after the Realm closes; most `has…` and `get…` helpers build on `getAllDevices` or the
 * priority-sorted `getActiveDevices`. Writes go through `saveDevice` or the shared `dataStore`.
 * Backend records enter through `syncUserDevices`, which refreshes `DeviceListManager`, filters
 * and groups them, then calls `upsertUserDevice`; a newly paired peripheral is stored by
 * `addIxdadexPeripheral`, and `createPeripheralRequest` builds its request body. Many filters
 * depend on the current app mode from `UserProfileManager`, matched as a substring of each
 * device's comma-joined `app` field.
 */
package com.elvodor.foresight.global.database.datamanagers

import app.connectivity.DeviceSettingsMapper
import app.region.RegionConfigManager
import com.zalrelio.android.entity.CapConnectionState
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.devices.DeviceModel
import com.elvodor.foresight.global.datasource.network.savedevice.requestmodel.SaveUserDeviceRequest
import com.elvodor.foresight.global.datasource.network.userdevices.responsemodels.UserDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.omronconnect.R
import io.realm.Case
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

object ConnectedDeviceRepository {

    /**
     * Returns the object itself, so callers can write `ConnectedDeviceRepository.instance` as well
     * as use the object directly.
     */
    val instance: ConnectedDeviceRepository get() = this

    /**
     * Shared persistence helper used by `saveDevice` and `saveSmartCapDevice`; the read methods
     * open their own Realm instead.
     */
    private val dataStore = DatabaseServices()

    /**
     * Checks whether one of the active devices is an IXDADEX complete device.
     */
    private fun hasCompleteActiveDevice(): Boolean {
        // Because `getActiveDevices` only returns active rows with a non-empty uuid in the current
        // app mode, this is narrower than `hasCompleteDevice`, which looks at every stored row.
        return getActiveDevices().firstOrNull {
            DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        } != null
    }

    /**
     * Groups raw `UserDevice` network records into an ordered map of
     * `deviceLocalName` -> `DeviceModel`. For an active AC/OC device whose local
     * name was already seen, its user number is added to the existing entry.
     */
    private fun groupUserDevices(userDevices: ArrayList<UserDevice>): LinkedHashMap<String, DeviceModel> {

        // A `LinkedHashMap` keeps the first-seen order of local names; overwriting an existing key
        // keeps that key's original position.
        val groupedDevices = LinkedHashMap<String, DeviceModel>()

        for (device in userDevices) {
            val deviceLocalName = device.attributes.deviceLocalName
            val rawApp = device.attributes.app
            val active = device.attributes.isActive
            // Merging needs all four conditions: a non-null local name already in the map, an app
            // string containing "AC" or "OC", and `isActive == 1`. Example: two active "OC"
            // records for local name X with user numbers 1 and 2 give one entry for X with
            // userList [1, 2]. If the second record were inactive, the else branch would replace
            // X's entry with a new model holding only [2].
            if (deviceLocalName != null && groupedDevices.containsKey(deviceLocalName) && (rawApp.contains("AC") || rawApp.contains(
                    "OC"
                )) && active != null && active == 1
            ) {
                groupedDevices[deviceLocalName]?.userList?.add(device.attributes.userNumberInDevice)
            } else {
                val userList = ArrayList<Int>()
                userList.add(device.attributes.userNumberInDevice)
                val userDeviceModel = DeviceModel(device, userList)
                // Records without a local name are built but never stored, so they drop out of the
                // result.
                if (deviceLocalName != null) {
                    groupedDevices[deviceLocalName] = userDeviceModel
                }
            }
        }

        return groupedDevices
    }

    fun hasActiveHeartGuide(): Boolean {
        return getHeartGuideDevice() != null
    }

    fun hasCompleteDevice(): Boolean {
        return getAllDevices().firstOrNull {
            DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        } != null
    }

    fun hasCompleteAppDevice(): Boolean {
        return getAppDevices().firstOrNull {
            DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        } != null
    }

    fun isActiveOximeter(): Boolean {
        // `getActiveDevices` is already filtered to active rows, so the result is true whenever an
        // active oximeter exists and false when none is found.
        return getActiveDevices().firstOrNull {
            DeviceListManager.isOximeter(it.localName)
        }?.isActive ?: false
    }

    fun hasWeightScaleDevice(): Boolean {
        return getAllDevices().firstOrNull {
            DeviceListManager.isHN300T2Device(it.localName) || DeviceListManager.isTeleHealthWeightScale(
                it.localName
            )
        } != null
    }

    fun isWeightScaleActive(): Boolean {
        // Takes the first matching scale from all stored devices in query order, not only active
        // ones, and reports that row's flag; false when no scale is stored.
        return getAllDevices().firstOrNull {
            DeviceListManager.isHN300T2Device(it.localName) || DeviceListManager.isTeleHealthWeightScale(
                it.localName
            )
        }?.isActive ?: false
    }

    // True when any stored device is not a body composition device
    fun hasBodyCompositionDevice(): Boolean {
        return getAllDevices().firstOrNull {
            !DeviceListManager.isBodyComposition(it.localName)
        } != null
    }

    fun getActiveDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        // `use` closes the Realm when the block ends; `copyFromRealm` detaches the rows first so
        // the returned list can still be read.
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            // Filters the query in place by active, non-empty uuid and app mode, and sorts by
            // ascending priority, so `firstOrNull` callers get the lowest priority number first.
            applyActiveDeviceFilters(query)
            it.copyFromRealm(query.findAll())
        }
    }

    fun getActiveAppDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        // Unlike `getActiveDevices`, this filter does not require a non-empty uuid and does not
        // sort by priority.
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.isValid()
            // `contains` is a substring test, so mode "OC" also matches an app value of "OC,AC" or
            // "OCM".
            query.contains("app", UserProfileManager.getAppMode())
            query.equalTo("isActive", true)
            it.copyFromRealm(query.findAll())
        }
    }

    fun getAllDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            it.copyFromRealm(query.findAll())
        }
    }

    fun getVisibleDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        // When EKG is available every stored device is returned; otherwise only rows whose local
        // name contains a fixed substring, compared case-insensitively.
        return if (RegionConfigManager.isEkgAvailableForUser()) {
            RealmManager.getDefaultRealm().use {
                val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
                it.copyFromRealm(query.findAll())
            }
        } else RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.isValid()
            query.contains("localName", "00000151", Case.INSENSITIVE)
            realm.copyFromRealm(query.findAll())
        }
    }

    fun getOtherDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        // Keeps the priority order of `getActiveDevices` while removing oximeters and audio
        // thermometers.
        return getActiveDevices().filter {
            !DeviceListManager.isOximeter(it.localName) && !DeviceListManager.isAudioThermometer(it.localName)
        }
    }

    fun getAppDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.isValid()
            query.contains("app", UserProfileManager.getAppMode())
            it.copyFromRealm(query.findAll())
        }
    }

    fun getIncompleteActiveDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        // Starts from `getActiveAppDevices`, so devices with an empty uuid can appear here, and
        // the order is the unsorted query order.
        return getActiveAppDevices().filter {
            !DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        }
    }

    /**
     * Returns the total count of unsynced connected devices across the entire database.
     */
    fun getUnsyncedCount(): Int {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.equalTo("isSynced", false)
            // Counts the live results without copying them, since only the size is needed before
            // the Realm closes.
            query.findAll().size
        }
    }

    /**
     * Returns detached copies of every row with `isSynced == false`, whatever the app mode or
     * active state.
     */
    fun getUnsyncedDevices(): List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice> {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.equalTo("isSynced", false)
            it.copyFromRealm(query.findAll())
        }
    }

    fun getHN300T2Device(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        // Picks the lowest-priority-number active device that `DeviceListManager` recognizes as
        // HN300T2 from its local name.
        return getActiveDevices().firstOrNull {
            DeviceListManager.checkIfHN300T2FromLocalName(it.localName)
        }
    }

    fun getHeartGuideDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        // `addIxdadexPeripheral` gives heart guides priority 1, so when one is active it sorts
        // ahead of other active devices.
        return getActiveDevices().firstOrNull {
            DeviceListManager.isHeartGuide(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        }
    }

    fun getFirstActiveDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        // No app-mode filter or sort is applied, so this is the first active row with a uuid in
        // Realm's own order, from any app.
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.equalTo("isActive", true)
            query.and()
            query.notEqualTo("uuid", "")
            val device = query.findFirst()
            // The `isValid` check guards against a result row that is no longer valid before it is
            // copied out; otherwise null is returned.
            if (device != null && RealmObject.isValid(device)) it.copyFromRealm(device) else null
        }
    }

    fun getCompleteDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        return getActiveDevices().firstOrNull {
            DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        }
    }

    fun getFirstOtherDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        // Null when no active device remains after excluding oximeters and audio thermometers.
        return getOtherDevices().firstOrNull()
    }

    fun getOximeterDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        return getActiveDevices().firstOrNull {
            DeviceListManager.isOximeter(it.localName)
        }
    }

    fun getSmartCapCount(): Int {
        // Counts rows of the separate `SmartCapDevice` table, which `saveSmartCapDevice` fills.
        return RealmManager.getDefaultRealm().use {
            it.where(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice::class.java).findAll().size
        }
    }

    fun getBodyCompositionDevice(): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        return getActiveDevices().firstOrNull {
            DeviceListManager.isBodyComposition(it.localName)
        }
    }

    fun hasHeartGuideConfigured(): Boolean {
        // Asks `DeviceListManager` for its heart guide entry instead of querying the stored
        // devices here.
        return DeviceListManager.getHeartGuideFromConnectedDevice() != null
    }

    fun hasActiveCompleteDeviceFlag(): Boolean {
        // Public wrapper so callers outside the object can reach the private active-device check.
        return hasCompleteActiveDevice()
    }


    fun hasAnyBodyComposition(): Boolean {
        return getAllDevices().firstOrNull {
            DeviceListManager.isBodyComposition(it.localName)
        } != null
    }

    fun isBodyCompositionActive(): Boolean {
        // Like `isWeightScaleActive`, this reads the flag of the first body composition device
        // among all rows; false when none is stored.
        return getAllDevices().firstOrNull {
            DeviceListManager.isBodyComposition(it.localName)
        }?.isActive ?: false
    }

    fun hasAnyDevice(): Boolean {
        return getAllDevices().isNotEmpty()
    }

    fun hasHeartGuide(): Boolean {
        // Checks all stored rows, active or not; `hasActiveHeartGuide` is the active-only variant.
        return getAllDevices().firstOrNull {
            DeviceListManager.isHeartGuide(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName)
            )
        } != null
    }

    /**
     * Saves a device from the backend `UserDevice` response. Devices that are neither
     * "blesmart_" devices nor audio thermometers are saved as smart caps.
     * - Parameter userDevice: a `UserDevice` object
     * - Parameter userNumbers: an optional array of [Int] user numbers
     */
    private fun upsertUserDevice(userDevice: UserDevice, userNumbers: ArrayList<Int>? = null) {

        // Nothing is saved when the record has no local name, because the whole body runs inside
        // `let` on it.
        val attributes = userDevice.attributes
        val localNameAttribute = attributes.deviceLocalName

        localNameAttribute?.let {
            if (!localNameAttribute.startsWith("blesmart_", ignoreCase = true) && !DeviceListManager.isAudioThermometer(
                    localNameAttribute
                )
            ) {
                // The `SmartCapDevice` path ignores `userNumbers`, since smart caps always store
                // the record's single user number.
                saveSmartCapDevice(userDevice)
            } else {
                val device = ConnectedDevice()
                device.deviceModel = attributes.deviceModel
                device.userNumberInDevice = attributes.userNumberInDevice

                // With `userNumbers` from `groupUserDevices` the whole merged list is stored;
                // without it the list holds only this record's own user number.
                userNumbers?.let { userNumbers ->
                    val userNumberList = RealmList<Int>()
                    userNumbers.forEach { number ->
                        userNumberList.add(number)
                    }
                    device.userNumberList = userNumberList
                } ?: run {
                    val userNumberList = RealmList<Int>()
                    userNumberList.add(userDevice.attributes.userNumberInDevice)
                    device.userNumberList = userNumberList
                }

                // Example: userNumbers [1, 2] gives a size of 2, so the device is flagged as
                // paired with several users; a single number leaves the flag at its default.
                if (device.userNumberList.size > 1) {
                    device.devicePairedWithMultiUsers = true
                }

                device.updatedTimestamp = userDevice.modifiedDate

                // Only the exact backend value 1 counts as active; 0, null or any other number
                // stores the device as inactive.
                device.isActive = attributes.isActive == 1
                val dci = attributes.dci
                if (!dci.isNullOrEmpty()) {
                    // `toInt` throws `NumberFormatException` when the backend sends a non-numeric
                    // DCI; an empty or null DCI leaves the field at its default.
                    val dciInt = dci.toInt()
                    device.dci = dciInt
                }
                val app = userDevice.attributes.app
                if (app != null) {
                    device.app = app
                }
                val localName = attributes.name
                if (localName != null) {
                    device.name = localName
                }
                val macId = attributes.macAddress
                if (macId.isNullOrEmpty().not()) {
                    device.uuid = attributes.macAddress
                }
                val modelName = attributes.modelName
                if (modelName != null) {
                    device.modelName = modelName
                    device.displayName = modelName
                }
                // Stored local names are lowercased here and in `addIxdadexPeripheral`, so
                // exact-match lookups such as `getDeviceByLocalName` need lowercase input.
                device.localName = localNameAttribute.lowercase(Locale.getDefault())
                device.isTelehealth =
                    DeviceListManager.checkIfTeleHealthDevice(device.localName)

                // Priority comes from the telehealth table or the regular device table, depending
                // on the flag just set; if no entry or no `priorityOfTransfer` is found, the
                // default priority remains.
                if (device.isTelehealth) {
                    DeviceListManager.getTeleHealthDeviceFromLocalName(device.localName)?.priorityOfTransfer?.let {
                        device.priority = it.toInt()
                    }
                } else {
                    DeviceListManager.getDeviceFromLocalName(device.localName)?.priorityOfTransfer?.let {
                        device.priority = it.toInt()
                    }
                }

                // A missing auto-sync value is treated as 1, so backend devices default to
                // auto-sync on.
                val autoShare = attributes.autoSync ?: 1
                device.autoSync = autoShare.toInt()

                device.app = attributes.app
                saveDevice(device)
            }
        }
    }


    /**
     * Convert [com.elvodor.foresight.global.database.entities.devices.ConnectedDevice] to `SaveUserDeviceRequest`
     * */
    fun toSaveRequest(connectedDeviceData: com.elvodor.foresight.global.database.entities.devices.ConnectedDevice): SaveUserDeviceRequest {
        // Maps a stored device one field at a time into the backend request shape; the reverse
        // direction is `upsertUserDevice`.
        val requestData = SaveUserDeviceRequest()

        // The backend uses 1 and 0 for the active flag, as `upsertUserDevice` expects when reading
        // it back.
        requestData.isActive = if (connectedDeviceData.isActive) 1 else 0
        // The stored `serialId` fills both `userSerialNumber` and, further down, `deviceSerialID`.
        requestData.userSerialNumber = connectedDeviceData.serialId
        requestData.localName = connectedDeviceData.localName
        requestData.name = connectedDeviceData.name
        requestData.deviceModel = connectedDeviceData.deviceModel
        requestData.modelName = connectedDeviceData.modelName
        requestData.userNumberInDevice = connectedDeviceData.userNumberInDevice
        requestData.userNumberList.addAll(connectedDeviceData.userNumberList)
        requestData.autoSync = connectedDeviceData.autoSync
        // Only the sequence values are sent; `sequenceNumbersToInts` drops the keys and any null
        // values.
        requestData.sequenceNumber = sequenceNumbersToInts(
            connectedDeviceData.sequenceNumber
        )
        requestData.dci = connectedDeviceData.dci
        requestData.deviceSerialID = connectedDeviceData.serialId
        requestData.app = connectedDeviceData.app

        // An empty uuid leaves `macAddress` unset in the request.
        if (connectedDeviceData.uuid.isNotEmpty()) {
            requestData.macAddress = connectedDeviceData.uuid
        }
        return requestData
    }

    /**
     * Checks every stored row's flag, with no uuid or app-mode condition.
     */
    fun hasActiveDevice():Boolean = getAllDevices().firstOrNull { it.isActive } != null

    fun markDeviceSynced(connectedDeviceData: com.elvodor.foresight.global.database.entities.devices.ConnectedDevice) {
        // The passed object is changed before saving, so the caller's copy also reads as synced
        // afterwards.
        connectedDeviceData.isSynced = true
        saveDevice(connectedDeviceData)
    }

    /**
     * @param includeInactive True to search the full device list,
     *                        false to search only the active devices
     */
    fun hasAudioThermometer(includeInactive: Boolean): Boolean {
        return if (includeInactive) {
            getAllDevices().firstOrNull {
                DeviceListManager.isAudioThermometer(it.localName)
            } != null
        } else {
            getActiveDevices().firstOrNull {
                DeviceListManager.isAudioThermometer(it.localName)
            } != null
        }
    }

    fun hasPairedMultiUserDevice(localName: String):Boolean {
        // Outside the OC and AC root modes this always answers false without touching the
        // database.
        if (UserProfileManager.isOcAppRoot().not() && UserProfileManager.isAcAppRoot().not()) {
            return false
        }
        return getAllDevices().firstOrNull {
            // The argument is lowercased to match the stored form; a device counts as multi-user
            // if it lists more than one user number or carries the paired flag, and its app must
            // contain "AC" or "OC".
            it.localName == localName.lowercase(Locale.getDefault()) && (it.userNumberList.size > 1 || it.devicePairedWithMultiUsers) && (it.app.contains(
                "AC"
            ) || it.app.contains("OC"))
        } != null
    }

    fun updateAutoSyncService(fixedSyncInterval: Boolean = true) {
        // Starts the auto-sync foreground service when `DeviceListManager` reports auto-sync on
        // for connected devices, and stops it otherwise; `fixedSyncInterval` is passed through
        // only on start.
        if (DeviceListManager.isConnectedDeviceAutoSyncOn()) {
            AutoSyncForegroundService.start(fixedSyncInterval)
        } else {
            AutoSyncForegroundService.stopService()
        }
    }

    fun getDeviceByLocalName(deviceLocalName: String): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            // Exact, case-sensitive match on the lowercased stored name, with no active, uuid or
            // app filter; used by the save and request builders to find an already stored device.
            query.equalTo("localName", deviceLocalName)
            val device = query.findFirst()
            if (device != null && RealmObject.isValid(device)) it.copyFromRealm(device) else null
        }
    }

    /**
     * Maps a backend record into the smart cap table, defaulting missing local name, MAC address
     * and model to empty strings.
     */
    private fun saveSmartCapDevice(userDevice: UserDevice) {
        val smartCapDevice = com.elvodor.foresight.global.database.entities.devices.SmartCapDevice()
        smartCapDevice.deviceLocalName = userDevice.attributes.deviceLocalName ?: ""
        smartCapDevice.macAddress = userDevice.attributes.macAddress ?: ""
        smartCapDevice.serialId = userDevice.attributes.userSerialNumber
        smartCapDevice.deviceModel = userDevice.attributes.deviceModel ?: ""
        smartCapDevice.name = userDevice.attributes.name
        smartCapDevice.app = userDevice.attributes.app

        // Only an `isActive` value equal to 1 gives true; null gives false.
        smartCapDevice.isActive = (userDevice.attributes.isActive?.equals(1) ?: false)
        // New smart cap rows always start as unbound and disconnected, whatever the backend says
        // about their state.
        smartCapDevice.bindingStatus = "UNBOUND"
        smartCapDevice.modelName = userDevice.attributes.modelName
        // As with connected devices, a missing auto-sync value defaults to 1.
        smartCapDevice.autoSync = userDevice.attributes.autoSync?.toInt() ?: 1
        smartCapDevice.userNumberInDevice = userDevice.attributes.userNumberInDevice
        smartCapDevice.connectedStatus = CapConnectionState.DISCONNECTED.name
        dataStore.save(smartCapDevice)
    }

    fun syncUserDevices(userDevices: ArrayList<UserDevice>?) {
        // Refreshed first so that the group lookups and region checks below use the current device
        // list.
        DeviceListManager.refresh()
        userDevices?.let {
            if ((UserProfileManager.isOcAppRoot() || UserProfileManager.isAcAppRoot())) {
                // In OC and AC root modes, records are first merged per local name, so multi-user
                // devices are saved once with all their user numbers.
                val devices = groupUserDevices(userDevices)
                devices.forEach {
                    // The group lookups use the model's `deviceLocalNameUserNumberInDevice` value,
                    // not the plain local name used in the checks further down.
                    val grpId =
                        DeviceListManager.getIxdadexDeviceGroupIdentifierFromLocalName(it.value.userDevice.deviceLocalNameUserNumberInDevice)
                    val grpIncId =
                        DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.value.userDevice.deviceLocalNameUserNumberInDevice)

                    if (grpId != null) {
                        // Each supported entry is read as a pair: index 0 is matched with the
                        // group id and index 1 with the included group id. A null list gives
                        // `isAllowed` null, which does not count as allowed.
                        val isAllowed = RegionConfigManager.getSupportedDevices()?.any { s -> s[0] == grpId && s[1] == grpIncId }
                        // A device is saved when the region supports it or it is an audio
                        // thermometer, and, for records whose app is exactly "OC", only when it is
                        // neither an oximeter nor an audio thermometer. Example: an "OC" oximeter
                        // is skipped even when the region supports it.
                        if ((isAllowed == true || DeviceListManager.isAudioThermometer(it.value.userDevice.attributes.deviceLocalName.toString())) && (it.value.userDevice.attributes.app != "OC" || (DeviceListManager.isOximeter(it.value.userDevice.attributes.deviceLocalName.toString()).not() && DeviceListManager.isAudioThermometer(it.value.userDevice.attributes.deviceLocalName.toString()).not()))) {
                            upsertUserDevice(it.value.userDevice, it.value.userList)
                        }
                    }
                }
            } else {
                // In other modes every record is saved on its own, with no grouping or region
                // check, as long as its local name resolves to a group id.
                for (userDevice in userDevices) {
                    val devLocal =
                        DeviceListManager.getIxdadexDeviceGroupIdentifierFromLocalName(userDevice.attributes.deviceLocalName ?: "")
                    if (devLocal != null) {
                        upsertUserDevice(userDevice)
                    }
                }
            }
        }
    }

    fun saveDevice(deviceData: com.elvodor.foresight.global.database.entities.devices.ConnectedDevice) {
        dataStore.save(deviceData)
    }

    /**
     * Stores a freshly paired peripheral as an active device; `isSynced` marks whether it still
     * needs uploading, and the matching request body is built by `createPeripheralRequest`.
     */
    fun addIxdadexPeripheral(
        ixdadexPeripheral: IxdadexPeripheral,
        userNumbers: ArrayList<Int>? = null,
        devicePairedWithMultiUser: Boolean = false,
        isSynced: Boolean = true
    ) {
        val device = com.elvodor.foresight.global.database.entities.devices.ConnectedDevice()

        ixdadexPeripheral.deviceInformation.let {
            // If the local-name key is missing, local name, priority and telehealth flag keep
            // their defaults, but the `getValue` calls further down still expect that key and
            // throw `NoSuchElementException` without it.
            if (it["IXDADEXDeviceInformationLocalNameKey"] != null) {
                device.localName =
                    it.getValue("IXDADEXDeviceInformationLocalNameKey").lowercase(Locale.getDefault())
                if (DeviceListManager.isHeartGuide(
                        DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(
                            it.getValue("IXDADEXDeviceInformationLocalNameKey")
                        )
                    )
                ) {
                    // Heart guides get 1, other non-telehealth devices 2 and telehealth devices 3;
                    // `applyActiveDeviceFilters` sorts ascending, so this fixes the order active
                    // devices are returned in.
                    device.priority = 1
                } else {
                    if (DeviceListManager.checkIfTeleHealthDevice(it.getValue("IXDADEXDeviceInformationLocalNameKey"))) {
                        device.priority = 3
                    } else {
                        device.priority = 2
                    }
                }
                device.isTelehealth =
                    DeviceListManager.checkIfTeleHealthDevice(it.getValue("IXDADEXDeviceInformationLocalNameKey"))
            }
        }
        val seqArray = RealmList<com.elvodor.foresight.global.database.entities.user.SequenceNumber>()
        for (seq in ixdadexPeripheral.deviceSettings ?: ArrayList()) {
            if (seq.containsKey("IXDADEXDeviceSettingsKey")) {
                // The casts throw `ClassCastException` if the settings are not nested `HashMap`s
                // of this shape.
                val seqObj = seq["IXDADEXDeviceSettingsKey"] as java.util.HashMap<*, *>
                if (seqObj.containsKey("IXDADEXDeviceSettingsLastSequenceNumbersKey")) {
                    val seqObject = seqObj["IXDADEXDeviceSettingsLastSequenceNumbersKey"] as java.util.HashMap<*, *>
                    for (key in seqObject.keys) {
                        // Each key must be a numeric string, or `toInt` throws. Example: {"1": 42,
                        // "2": 17} becomes SequenceNumber(1, 42) and SequenceNumber(2, 17).
                        val intKey = (key as String).toInt()
                        val newItem = com.elvodor.foresight.global.database.entities.user.SequenceNumber(
                            intKey, seqObject[key] as Int?
                        )
                        seqArray.add(newItem)
                    }
                }
            }
        }

        device.sequenceNumber = seqArray
        device.isSynced = isSynced

        ixdadexPeripheral.deviceInformation?.let {
            if (it.containsKey("IXDADEXDeviceInformationDisplayNameKey")) {
                device.displayName = it["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
            }
        }

        // `getValue` throws when the peripheral has no uuid entry, so that key is required.
        device.uuid = ixdadexPeripheral.deviceInformation.getValue("IXDADEXDeviceInformationUUIDKey")

        // A non-empty list is stored whole and its largest entry becomes `userNumberInDevice`, for
        // example [2, 1, 3] gives 3. A null or empty list falls back to user 1, and the multi-user
        // flag is then not applied.
        userNumbers?.let {
            if (it.isNotEmpty()) {
                device.userNumberList.addAll(it)
                val userNumberInDevice = it.maxOrNull() ?: it[0]
                device.userNumberInDevice = userNumberInDevice
                device.devicePairedWithMultiUsers = devicePairedWithMultiUser
            } else {
                device.userNumberList.add(1)
                device.userNumberInDevice = 1
            }
        } ?: run {
            device.userNumberList.add(1)
            device.userNumberInDevice = 1
        }

        // The DCI comes from `DeviceSettingsMapper.findMaxPersonalDci`, given the same user
        // numbers so it can work on the selected users.
        device.dci = DeviceSettingsMapper.findMaxPersonalDci(ixdadexPeripheral, userNumberList = userNumbers)

        ixdadexPeripheral.deviceInformation?.let {
            it["IXDADEXDeviceInformationSerialIdKey"]?.let { serialId ->
                device.serialId = serialId
            }
        }

        device.deviceModelSeries = ixdadexPeripheral.modelSeries

        ixdadexPeripheral.deviceInformation?.let {
            if (it.containsKey("IXDADEXDeviceInformationDisplayNameKey")) {
                device.deviceModel = it["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
            }
        }

        // Name and model name come from DeviceListManager rather than the scanned device name
        if (DeviceListManager.checkIfTeleHealthDevice(
                ixdadexPeripheral.deviceInformation.getValue("IXDADEXDeviceInformationLocalNameKey")
            )
        ) {
            val teleHealthDevice = DeviceListManager.getTeleHealthDeviceFromLocalName(
                ixdadexPeripheral.deviceInformation.getValue("IXDADEXDeviceInformationLocalNameKey")
            )
            // The name is the `device_user_display_name` template filled with the telehealth
            // display name; in the EU the trademark symbol (U+2122) is removed first.
            device.name = String.format(
                ForesightApplication.getInstance()
                    .getString(R.string.device_user_display_name),
                if (RegionConfigManager.isEu()) (teleHealthDevice?.userDisplayName)?.replace(
                    "\u2122",
                    ""
                ) else teleHealthDevice?.userDisplayName
            )
            device.modelName = teleHealthDevice?.name
        } else {
            DeviceListManager.getDeviceFromLocalName(device.localName)?.let {
                // For an EU heart guide, the looked-up entry's `displayName` is replaced with the
                // EU heart guide configuration's value before it is used in the name.
                if (DeviceListManager.isHeartGuide(it.deviceGroupIncludedGroupIDKey) && RegionConfigManager.isEu()) {
                    it.displayName = DeviceListManager.getEUHeartGuideConfiguration()?.displayName
                }

                // `isValidStatus` on the entry's category and primary flag chooses which value
                // fills the localized template: `displayName` when true, `name` when false.
                val result = isValidStatus(it.category, it.isPrimary)

                device.name = if (result) {
                    getLocalizedString(it.userDisplayName)?.let { it1 ->
                        String.format(
                            it1, it.displayName
                        )
                    }
                } else {
                    getLocalizedString(it.userDisplayName)?.let { it1 ->
                        String.format(
                            it1,
                            it.name
                        )
                    }
                }
            }
            // For non-telehealth devices the model name is the peripheral's identity name;
            // `getValue` throws if that key is missing.
            device.modelName = ixdadexPeripheral.deviceInformation.getValue("IXDADEXDeviceInformationIdentityNameKey")


        }

        val app = UserProfileManager.getAppMode()
        val existingDevice = device.localName?.let { localName ->
            getDeviceByLocalName(localName)
        }

        // Joins app modes with commas when the same device is paired from another mode. Example:
        // stored "OC" and current mode "AC" give "OC,AC"; stored "OC,AC" with mode "AC" stays
        // "OC,AC".
        device.app = if (existingDevice != null && existingDevice.app != app) {
            if (existingDevice.app.split(",").contains(app)) existingDevice.app else existingDevice.app + "," + app
        } else {
            app
        }

        existingDevice?.let {
            // keep the auto sync value of the already stored device
            device.autoSync = it.autoSync
        }

        // Oximeters never auto-sync, and this runs after the stored value is copied, so it
        // overrides it.
        if (DeviceListManager.isOximeter(device.localName)) {
            device.autoSync = 0
        }

        if (DeviceListManager.isAudioThermometer(device.localName)) {
            // For audio thermometers the uuid is replaced with the lowercased local name, so an
            // empty uuid never excludes them from the active-device filters.
            device.uuid = ixdadexPeripheral.deviceInformation.getValue("IXDADEXDeviceInformationLocalNameKey").lowercase(Locale.US)
            device.autoSync = 0
        }

        // Every device saved here is marked active, whatever state an existing stored row had.
        device.isActive = true
        saveDevice(device)
    }

    /**
     * Builds the server-side counterpart of addIxdadexPeripheral from the same peripheral data.
     */
    fun createPeripheralRequest(ixdadexPeripheral: IxdadexPeripheral, userNumbers: ArrayList<Int>?): SaveUserDeviceRequest {
        val requestData = SaveUserDeviceRequest()
        requestData.localName = ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationLocalNameKey"]?.lowercase(Locale.getDefault())

        // Unlike `addIxdadexPeripheral`, only the values are collected and null values are
        // skipped; the keys are not parsed.
        for (seq in ixdadexPeripheral.deviceSettings ?: ArrayList()) {
            if (seq.containsKey("IXDADEXDeviceSettingsKey")) {
                val seqObj = seq["IXDADEXDeviceSettingsKey"] as java.util.HashMap<*, *>
                if (seqObj.containsKey("IXDADEXDeviceSettingsLastSequenceNumbersKey")) {
                    val seqObject = seqObj["IXDADEXDeviceSettingsLastSequenceNumbersKey"] as java.util.HashMap<*, *>
                    for (key in seqObject.keys) {
                        val sequenceNumber = seqObject[key] as Int?
                        if (sequenceNumber != null) {
                            requestData.sequenceNumber.add(sequenceNumber)
                        }
                    }
                }
            }
        }

        val localName = ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationLocalNameKey"]
        if (localName != null) {
            if (DeviceListManager.checkIfTeleHealthDevice(localName)) {
                val teleHealthDevice = DeviceListManager.getTeleHealthDeviceFromLocalName(localName)
                if (teleHealthDevice != null) {
                    // Telehealth names use the localized display name as it is, with no template
                    // filling or trademark removal; nothing is set when no telehealth entry is
                    // found.
                    requestData.name = getLocalizedString(teleHealthDevice.userDisplayName)
                    requestData.modelName = teleHealthDevice.name
                    requestData.deviceModel = teleHealthDevice.identifier
                }
            } else {
                // Other devices take the model name from the identity name, read with `[]`, so a
                // missing key gives null here instead of throwing.
                requestData.modelName = ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationIdentityNameKey"]

                DeviceListManager.getDeviceFromLocalName(localName)
                    ?.let {
                        val userDisplayName = getLocalizedString(it.userDisplayName)
                        requestData.name =
                            userDisplayName?.let { it1 -> String.format(it1, it.displayName) }

                        requestData.deviceModel = it.identifier
                    }
            }
        }


        userNumbers?.let {
            if (it.isNotEmpty()) {
                requestData.userNumberList.addAll(it)
                // Same fallback as `addIxdadexPeripheral`: the largest user number, or user 1 for
                // a null or empty list.
                requestData.userNumberInDevice = it.maxOrNull() ?: it[0]
            } else {
                requestData.userNumberList.add(1)
                requestData.userNumberInDevice = 1
            }
        } ?: run {
            requestData.userNumberList.add(1)
            requestData.userNumberInDevice = 1
        }

        requestData.dci = DeviceSettingsMapper.findMaxPersonalDci(ixdadexPeripheral, userNumberList = userNumbers)
        requestData.isActive = 1
        ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationUUIDKey"]?.let {
            requestData.macAddress = it
        }
        ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationSerialIdKey"]?.let {
            requestData.userSerialNumber = it
            requestData.deviceSerialID = it
        }

        val app = UserProfileManager.getAppMode()
        val existingDevice = requestData.localName?.let { getDeviceByLocalName(it) }
        // Whenever a stored device has a different app value, the current mode is appended after a
        // comma and that device's auto-sync value is reused; otherwise the app is the current mode
        // and auto-sync is 1.
        requestData.app = if (existingDevice != null && existingDevice.app != app) (existingDevice.app + "," + app) else app
        requestData.autoSync =  if (existingDevice != null && existingDevice.app != app) existingDevice.autoSync else 1

        // Audio thermometers send their lowercased local name as MAC address and, like oximeters,
        // auto-sync 0, matching what `addIxdadexPeripheral` stores locally.
        if (DeviceListManager.isAudioThermometer(requestData.localName ?: "")) {
            requestData.macAddress = ixdadexPeripheral.deviceInformation["IXDADEXDeviceInformationLocalNameKey"]?.lowercase(
                Locale.US
            )
            requestData.autoSync = 0
        }
        if (DeviceListManager.isOximeter(requestData.localName ?: "")) {
            requestData.autoSync = 0
        }

        return requestData
    }

    fun createSmartCapRequest(smartCapState: SmartCapState, smartCapMacAddress: String, deviceName: String): SaveUserDeviceRequest {
        // Smart cap requests use fixed values: active, auto-sync 1, DCI -1, user 1 and app "OCM".
        // The cap's serial number fills both the local name and the device serial id.
        val requestData = SaveUserDeviceRequest()
        requestData.macAddress = smartCapMacAddress
        requestData.localName = smartCapState.serialNumber
        requestData.modelName = smartCapState.modelNumber
        requestData.deviceModel = smartCapState.manufacturerName
        requestData.deviceSerialID = smartCapState.serialNumber
        requestData.name = deviceName
        requestData.isActive = 1
        requestData.autoSync = 1
        requestData.dci = -1
        requestData.userNumberInDevice = 1
        requestData.userNumberList.add(1)
        requestData.app = "OCM"

        return requestData
    }

    fun hasConnectedIxdadexDevice(activeOnly: Boolean): Boolean {
        return getAllDevices().firstOrNull { device ->
            val isComplete = DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(device.localName)
            )
            // With `activeOnly` false the active flag is ignored; in both cases the device must be
            // complete and have a non-empty uuid.
            val isConnectedAndActive = if (activeOnly) device.isActive else true
            isComplete && isConnectedAndActive && device.uuid.isNotEmpty()
        } != null
    }

    fun isBcmUserLoggedIn(): Boolean {
        val user = UserProfileManager.getUserProfile()
        // False when no profile is loaded or the region is US or Canada; otherwise the profile's
        // `isBcmUser` flag decides.
        return user != null && RegionConfigManager.isUsOrCanada().not() && user.isBcmUser
    }

    /**
     * Retrieves a ConnectedDevice object by its localName, filtered by active state, uuid and app
     * @param deviceLocalName -> Local name of device specified by IXDADEX library for identification
     */
    fun getActiveDeviceByLocalName(deviceLocalName: String): com.elvodor.foresight.global.database.entities.devices.ConnectedDevice? {
        return RealmManager.getDefaultRealm().use {
            val query = it.where(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice::class.java)
            query.equalTo("isActive", true)
            query.notEqualTo("uuid", "")
            query.contains("app", UserProfileManager.getAppMode())
            // Case-sensitive exact match, so callers must pass the lowercased name used when
            // saving.
            query.equalTo("localName", deviceLocalName)
            val device = query.findFirst()
            if (device != null && RealmObject.isValid(device)) it.copyFromRealm(device) else null
        }
    }

    /**
     * Private function to filter a Realm Query object by active state, uuid and app, sorted by priority
     */
    private fun applyActiveDeviceFilters(query: RealmQuery<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice>) {
        query.equalTo("isActive", true)
        query.notEqualTo("uuid", "")
        query.contains("app", UserProfileManager.getAppMode())
        // Realm query methods change the query object itself, so the caller's query carries these
        // conditions and the sort without reassignment; the conditions are combined with AND.
        query.sort("priority", Sort.ASCENDING)
    }

    /**
     * Private function to convert SequenceNumber's in Realm List to Int's in ArrayList
     */
    private fun sequenceNumbersToInts(sequenceNumber: RealmList<com.elvodor.foresight.global.database.entities.user.SequenceNumber>?): ArrayList<Int> {
        val list = ArrayList<Int>()
        // A null list gives an empty result, and entries whose value is null are left out.
        sequenceNumber?.forEach { it.value?.let { value -> list.add(value.toInt()) } }
        return list
    }

    /**
     * True when some device in the list is not at once a complete HeartGuide,
     * body composition and HN300T2 device.
     */
    fun containsHeartGuideBodyComposition(allConnectedDevice: List<com.elvodor.foresight.global.database.entities.devices.ConnectedDevice>): Boolean {
        // An empty list gives false; any one device that fails at least one of the four checks
        // makes the result true.
        val completeDevice = allConnectedDevice.firstOrNull { device ->
            !(DeviceListManager.isHeartGuide(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(device.localName)
            ) && DeviceListManager.isIxdadexComplete(
                DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(device.localName)
            ) && DeviceListManager.isBodyComposition(device.localName) && DeviceListManager.isHN300T2Device(
                device.localName
            ))
        }
        return completeDevice != null
    }
}
