/*
 * Keeps the app's device configurations in memory and answers questions about them: what a
 * Bluetooth local name maps to, which devices to offer for pairing, and which messages to show
 * after a sync. On first access the singleton fills the device, telehealth and smart cap lists
 * from their parsers; refresh() reloads them. Most lookups split a local name into a group key and
 * an included group key, then search the lists for an entry whose primary or secondary included
 * key matches. Other results come from checks against the active connected devices in
 * ConnectedDeviceRepository and from region flags in RegionConfigManager. Several lookups change
 * the cached configuration objects directly, so those changes last until the next refresh.
 */
package com.elvodor.foresight.global.devicemanager

import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import app.logging.TaggedLogger
import auth.Refreshable
import app.connectivity.DeviceImageLookup
import app.region.RegionConfigManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.parser.DeviceListParser
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.smartcap.SmartCapConfigParser
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.foresight.global.parsers.telehealthconfig.TeleHealthConfigParser
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.parsers.vitalsight.RPMDevicesParser
import com.elvodor.foresight.global.parsers.vitalsight.model.RPMDevice
import com.elvodor.foresight.global.utils.extensions.addIconLabel
import com.elvodor.foresight.global.utils.extensions.buildSpannableWithIcon
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.indexToLetter
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.omronconnect.R

/**
 * Singleton that subclasses Refreshable, so refresh() reloads the three configuration lists in
 * place. The lateinit lists are set by refresh(), except rpmDevices, which is set only by
 * saveRPMKitDevices. Reading rpmDevices before that call throws
 * UninitializedPropertyAccessException.
 */
object DeviceListManager : Refreshable() {

    private val deviceModelToModelNameMap = HashMap<String, String>()
    /**
     * Holds RPM device identifiers, not names. saveRPMKitDevices rebuilds it from the kit names it
     * is given.
     */
    var rpmKitDevices = arrayListOf<String>()
    lateinit var devices: ArrayList<IxdadexDevice>
    lateinit var telehealthDevices: ArrayList<TeleHealthDevice>
    /**
     * Read only through smartCapDevice, which takes the first entry.
     */
    private lateinit var smartCapDeviceList: ArrayList<SmartCap>
    lateinit var rpmDevices: ArrayList<RPMDevice>

    /**
     * Runs when the object is first accessed, so the lateinit lists are filled before any member
     * reads them. The parsers need ForesightApplication.instance to exist at that point.
     */
    init {
        refresh()
    }

    /**
     * True when at least one configuration is enabled and the local name resolves to a body
     * composition device. The lambda's name check does not depend on the element, so the element
     * only adds the isEnabled condition.
     */
    private fun checkIfBCM(localName: String?) =
        devices.firstOrNull {
            it.isEnabled && isBodyComposition(localName ?: "")
        } != null

    /**
     * True only when the group key is "0" and the included key is "287" or "543", as isEvolv
     * defines. A null name gives null keys and returns false.
     */
    private fun checkIfEvolv(localName: String?): Boolean {
        val groupIdentifier = localName?.let { getIxdadexDeviceGroupIdentifierFromLocalName(it) }
        val includedGroupIdentifier = localName?.let { getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it) }
        return groupIdentifier == "0" && includedGroupIdentifier.isEvolv()
    }

    /**
     * Builds the sync error text for one failed device. It picks the configuration whose group key
     * matches and whose primary or secondary included key matches. It uses displayName or name
     * depending on isValidStatus, then inserts that name into the localized message. It returns
     * null when no configuration matches or the message does not localize.
     */
    private fun getDeviceErrorMessage(
        groupIDKey: String?,
        includedGroupIDKey: String?,
        isMulti: Boolean
    ): SpannableString? {
        var errorMessage: SpannableString? = null

        val ixdadexDevice = devices.firstOrNull {
            (it.deviceGroupIDKey.equals(groupIDKey) &&
                    (it.deviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)
                            || it.secondaryDeviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)))
        }
        val displayName = if (isValidStatus(
                ixdadexDevice?.category,
                ixdadexDevice?.isPrimary
            )
        ) ixdadexDevice?.displayName else ixdadexDevice?.name

        // The multi-device message always gets the transfer icon. Single-device messages pick an
        // icon from whichever placeholder label they contain.
        if (isMulti) {
            getLocalizedString(ixdadexDevice?.syncErrorMessageMultipleDevice)?.let {
                val transferLabel = String.format(it, displayName)
                errorMessage = addIconLabel(
                    transferLabel,
                    R.drawable.ic_transfer_icon_white,
                    R.string.placeholder_transfer_label
                )
            }
        } else {
            getLocalizedString(ixdadexDevice?.syncErrorMessage)?.let {
                val bluetoothLabel = ForesightApplication.instance.getString(R.string.placeholder_bluetooth_label)
                val transferLabel = ForesightApplication.instance.getString(R.string.placeholder_transfer_label)
                val clockLabel = ForesightApplication.instance.getString(R.string.placeholder_clock_label)

                // The placeholder checks run in order: bluetooth, then transfer, then clock. A
                // message containing several labels gets the first match's icon. A message with no
                // label is wrapped as is, without String.format.
                errorMessage = when {
                    it.contains(bluetoothLabel) -> {
                        val errorMsg = String.format(it, displayName)
                        buildSpannableWithIcon(
                            errorMsg,
                            R.drawable.bluetooth_n,
                            R.string.placeholder_bluetooth_label,
                            true
                        )
                    }
                    it.contains(transferLabel) -> {
                        val errorMsg = String.format(it, displayName)
                        buildSpannableWithIcon(
                            errorMsg,
                            R.drawable.ic_transfer_icon_white,
                            R.string.placeholder_transfer_label,
                            true
                        )
                    }
                    it.contains(clockLabel) -> {
                        val errorMsg = String.format(it, displayName)
                        buildSpannableWithIcon(
                            errorMsg,
                            R.drawable.ic_clock_round,
                            R.string.placeholder_clock_label,
                            true
                        )
                    }
                    else -> {
                        SpannableString.valueOf(it)
                    }
                }
            }
        }

        return errorMessage
    }

    /**
     * True when a configuration has exactly this primary included key and group key and passes the
     * default isDeviceCompatible check (enabled and available in the region).
     */
    private fun getIxdadexDeviceSupport(
        includeGroupId: String,
        groupId: String
    ): Boolean {
        return devices.firstOrNull {
            it.deviceGroupIncludedGroupIDKey == includeGroupId && it.deviceGroupIDKey == groupId && it.isDeviceCompatible()
        } != null
    }

    /**
     * Telehealth version of getDeviceErrorMessage, returning plain text. It starts as an empty
     * string, so an unmatched device gives "" rather than null. It gives null only when the
     * matched message does not localize.
     */
    private fun getTeleHealthErrorMessage(
        groupIDKey: String?,
        includedGroupIDKey: String?,
        isMulti: Boolean
    ): String? {
        var errorMessage: String? = ""

        val ixdadexDevice = telehealthDevices.firstOrNull {
            (it.deviceGroupIDKey.equals(groupIDKey) &&
                    (it.deviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)
                            || it.secondaryDeviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)))
        }

        ixdadexDevice?.let {
            errorMessage = if (isMulti) {
                getLocalizedString(it.syncErrorMessageMultipleDevice)
            } else {
                getLocalizedString(it.syncErrorMessage)
            }
        }

        return errorMessage
    }

    /**
     * Has two modes. By default, a device is compatible when it is enabled and its keys are
     * supported in the region. With forceCheckForLegacy, it must be non-primary and in the region,
     * and its isLegacy must equal forceCheckIsLegacy when that is given. A null forceCheckIsLegacy
     * accepts both legacy and non-legacy devices.
     */
    private fun IxdadexDevice.isDeviceCompatible(
        forceCheckForLegacy: Boolean = false,
        forceCheckIsLegacy: Boolean? = null
    ): Boolean {
        var isAvailableInRegion = RegionConfigManager.hasSupportedDevice(
            deviceGroupIDKey,
            deviceGroupIncludedGroupIDKey,
            secondaryDeviceGroupIncludedGroupIDKey
        )
        if (forceCheckForLegacy) {
            // For example, forceCheckIsLegacy = true keeps only legacy devices, false keeps only
            // non-legacy ones, and null makes this flag true for every device.
            val matchingLegacyFlag = forceCheckIsLegacy?.let { isLegacy == it } ?: true
            return !isPrimary && matchingLegacyFlag && isAvailableInRegion
        }
        return isEnabled && isAvailableInRegion
    }

    /**
     * Matches only the "592" and "80" included keys, a subset of the keys that isHeartGuide
     * accepts.
     */
    fun IxdadexDevice.isEuOrJpHeartGuide() =
        deviceGroupIncludedGroupIDKey == "592" || deviceGroupIncludedGroupIDKey == "80"

    /**
     * True as soon as one pair's first element, a local name, matches a telehealth configuration.
     * An empty list gives false.
     */
    private fun isTelehealthDevices(list: List<Pair<String, String>>): Boolean {
        list.forEach {
            if (checkIfTeleHealth(it.first)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the message that blocks pairing selectedIxdadexDevice, or null when pairing may go
     * ahead. It walks the active connected devices in repository order and returns on the first
     * conflict.
     */
    fun checkDeviceAlreadyAvailable(selectedIxdadexDevice: IxdadexDevice): String? {
        val devices = ConnectedDeviceRepository.getActiveDevices()

        // If the repository returns null, nothing is checked and the method returns null.
        devices?.let {
            val isAudioThermometer = selectedIxdadexDevice.isAudioThermometer()
            it.forEach { connectedDevice ->
                val deviceGroupIncludedID =
                    getIxdadexDeviceGroupIncludedIdentifierFromLocalName(connectedDevice.localName)
                val deviceGroupID =
                    getIxdadexDeviceGroupIdentifierFromLocalName(connectedDevice.localName)

                // A conflict exists when both devices are audio thermometers, or both have heart
                // guide included keys, or the group key matches and the connected device's
                // included key equals the selection's primary or secondary included key.
                if ((isAudioThermometer(connectedDevice.localName) && isAudioThermometer) ||
                    (deviceGroupIncludedID.isHeartGuide() && selectedIxdadexDevice.deviceGroupIncludedGroupIDKey.isHeartGuide()) ||
                    ((deviceGroupIncludedID == selectedIxdadexDevice.deviceGroupIncludedGroupIDKey || deviceGroupIncludedID == selectedIxdadexDevice.secondaryDeviceGroupIncludedGroupIDKey) && deviceGroupID == selectedIxdadexDevice.deviceGroupIDKey)
                ) {
                    TaggedLogger.log(
                        "Pairing",
                        "Pair rejected for (%1\$s) as no internet connectivity present",
                        connectedDevice.name
                    )
                    // The localized message gets the display name in both format slots. If the
                    // message is missing, the generic legacy string is used instead.
                    return getLocalizedString(selectedIxdadexDevice.deviceAlreadyConnectedMessage)?.let {
                        String.format(
                            it,
                            selectedIxdadexDevice.displayName,
                            selectedIxdadexDevice.displayName
                        )
                    }
                        ?: ForesightApplication.instance.getString(R.string.legacy_device_already_connected)
                } else if (checkIfTeleHealthDevice(connectedDevice.localName)) {
                    TaggedLogger.log(
                        "Pairing",
                        "Add Device from Connected Devices rejected as device already exist for account - %1\$s",
                        connectedDevice.name
                    )
                    return ForesightApplication.instance.getString(
                        R.string.def_remove_paired_telehealth_pairing_message
                    )
                }
            }
        }

        return null
    }

    /**
     * Works from the local name alone and accepts either "530" or "531" as the included key with
     * group "1". The IxdadexDevice extension isHN300T2Device tests "530" on the primary key and
     * "531" on the secondary key.
     */
    fun checkIfHN300T2FromLocalName(localName: String): Boolean {
        val deviceGroupIncludedID = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        val deviceGroupID = getIxdadexDeviceGroupIdentifierFromLocalName(localName)

        return (deviceGroupIncludedID.equals("530") || deviceGroupIncludedID.equals("531")) &&
                deviceGroupID.equals("1")
    }

    fun checkIfHeartGuideFromLocalName(localName: String): Boolean {
        val deviceGroupIncludedID = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        return (deviceGroupIncludedID.equals("336") || deviceGroupIncludedID.equals("592") || deviceGroupIncludedID.equals(
            "80"
        ))
    }

    /**
     * Calls getDeviceConfiguration, which parses the device list again on every call. A null name
     * or an unmatched configuration counts as zero users and returns false.
     */
    fun checkIfMultiUserDevice(localName: String?): Boolean {
        val deviceModel = localName?.let { getDeviceConfiguration(it) }

        return if ((deviceModel?.noOfUsers ?: 0) > 1) {
            true
        } else false
    }

    /**
     * Needs group key "0" and included key "279". The same "279" key selects letter-style user
     * labels in getSuccessMessage.
     */
    fun checkIfReliOn(localName: String?): Boolean {
        val groupIdentifier = localName?.let { getIxdadexDeviceGroupIdentifierFromLocalName(it) }
        val includedGroupIdentifier = localName?.let { getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it) }
        return groupIdentifier == "0" && includedGroupIdentifier.equals("279")
    }

    /** Checks whether the local name matches one of the configured telehealth devices. */
    fun checkIfTeleHealth(localName: String?): Boolean {
        // A null localName leaves both keys null, so only configurations whose keys equal null can
        // match.
        val groupIDKey = localName?.let { getIxdadexDeviceGroupIdentifierFromLocalName(it) }
        val includedGroupIDKey = localName?.let { getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it) }
        return telehealthDevices.any {
            it.deviceGroupIDKey.equals(groupIDKey) &&
                    (it.deviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)
                            || it.secondaryDeviceGroupIncludedGroupIDKey.equals(includedGroupIDKey))
        }
    }

    /**
     * Unlike checkIfTeleHealth, this ignores the group key and matches on the included key alone.
     */
    fun checkIfTeleHealthDevice(localName: String): Boolean {
        val includedGroupIDKey = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        return telehealthDevices.any {
            it.deviceGroupIncludedGroupIDKey.equals(includedGroupIDKey) ||
                    it.secondaryDeviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)
        }
    }

    /**
     * The included key must match some configuration, and the full local name must also resolve
     * through getDeviceFromLocalName to a body composition device.
     */
    fun checkIfWeightScale(localName: String): Boolean {
        val includedGroupIDKey = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        return devices.any {
            (it.deviceGroupIncludedGroupIDKey.equals(includedGroupIDKey) ||
                    it.secondaryDeviceGroupIncludedGroupIDKey.equals(includedGroupIDKey)) && isBodyComposition(localName)
        }
    }

    /**
     * Does nothing unless the repository reports a configured heart guide and an active connected
     * device has a heart guide included key. The no-argument Handler binds to the calling thread's
     * Looper, so the caller must be on a Looper thread. The runnable fires 5000 ms later.
     */
    fun connectBackToHG() {
        if (ConnectedDeviceRepository.hasHeartGuideConfigured()) {
            getHeartGuideFromConnectedDevice()?.let { heartGuideDevice ->
                val handler = Handler()
                handler.postDelayed(ConnectBackToHgRunnable(heartGuideDevice), 5000)
            }
        }
    }

    /**
     * Builds a minimal IxdadexDevice for display. Name comes from the connected device, identifier
     * is set to the local name, and the image comes from DeviceImageLookup. If the lookup has no
     * image, the introduction image of the telehealth or device configuration that matches the
     * local name is used.
     */
    fun convertToIxdadexDevice(connectedDevice: ConnectedDevice): IxdadexDevice {
        val deviceName = connectedDevice.name
        var introductionImage = DeviceImageLookup.getThumbnailUrl(
            getIxdadexDeviceGroupIdentifierFromLocalName(connectedDevice.localName),
            getIxdadexDeviceGroupIncludedIdentifierFromLocalName(connectedDevice.localName)
        )
        if (introductionImage == null) {
            if (connectedDevice.isTelehealth) {
                introductionImage =
                    getTeleHealthDeviceFromLocalName(connectedDevice.localName)?.introductionImage
            } else {
                introductionImage = getDeviceFromLocalName(connectedDevice.localName)?.introductionImage
            }
        }
        val identifier = connectedDevice.localName

        return IxdadexDevice(
            name = deviceName,
            introductionImage = introductionImage,
            identifier = identifier
        )
    }

    /**
     * Uses legacy mode of isDeviceCompatible, so only non-primary devices in the region are
     * returned. isLegacy null returns all of them; true or false narrows them to legacy or
     * non-legacy.
     */
    fun fetchCompatibleIxdadexDevices(isLegacy: Boolean?): ArrayList<IxdadexDevice> {
        val ixdadexDevices = arrayListOf<IxdadexDevice>()
        ixdadexDevices.addAll(devices.filter { ixdadexDevice ->
            ixdadexDevice.isDeviceCompatible(true, isLegacy)
        })
        return ixdadexDevices
    }

    /**
     * Finds the configuration whose identifier equals the identity-name entry of the synthetic
     * audio thermometer peripheral.
     */
    fun getAudioThermometerConfiguration(): IxdadexDevice? {
        return devices.firstOrNull {
            it.identifier == getAudioThermometerPeripheral().deviceInformation["IXDADEXDeviceInformationIdentityNameKey"]
        }
    }

    /**
     * Creates a new peripheral on every call, so callers only read its deviceInformation.
     */
    fun getAudioThermometerPeripheral() =
        IxdadexPeripheral("MODEL_MC_280B_E", "")

    /**
     * Reverse lookup: the first active connected device whose local name gives this
     * configuration's group key and its primary or secondary included key. Null when nothing is
     * connected that matches.
     */
    fun getConnectedDeviceFromIxdadexDevice(ixdadexDevice: IxdadexDevice): ConnectedDevice? {
        return ConnectedDeviceRepository.getActiveDevices().firstOrNull {
            getIxdadexDeviceGroupIdentifierFromLocalName(it.localName) == ixdadexDevice.deviceGroupIDKey &&
                    (getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName) == ixdadexDevice.deviceGroupIncludedGroupIDKey || getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName) == ixdadexDevice.secondaryDeviceGroupIncludedGroupIDKey)
        }
    }

    /**
     * Gets the device configuration
     *
     * @param localName Local name of the device.
     * @return configuration object
     */
    fun getDeviceConfiguration(localName: String): IxdadexDevice? {
        val groupIDKey = getIxdadexDeviceGroupIdentifierFromLocalName(localName)
        val includedGroupIDKey = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)

        // Parses the configuration again instead of reading the cached devices list. The result
        // matches the current parser output, not what refresh() last loaded.
        return DeviceListParser.parse(ForesightApplication.instance).firstOrNull {
            it.deviceGroupIDKey == groupIDKey &&
                    (it.deviceGroupIncludedGroupIDKey == includedGroupIDKey
                            || it.secondaryDeviceGroupIncludedGroupIDKey == includedGroupIDKey)
        }
    }

    /**
     * Fills the localized data transfer message's placeholder with a step text. HN300T2 and SC150
     * devices get the data transfer button text. Heart guide and body composition messages stay
     * unformatted. Others get the restart step for their dataTransferButton value, and an unknown
     * value leaves the message unformatted. A null device or message gives null.
     */
    fun getDeviceDataTransferMessage(device: IxdadexDevice?): String? {
        var warningMessage = getLocalizedString(device?.dataTransferMessage)

        if (warningMessage != null) {
            warningMessage = if (device.isHN300T2Device() || device.isSC150Device()) {
                String.format(
                    warningMessage,
                    ForesightApplication.instance.getString(R.string.device_model_data_transfer_button)
                )
            } else if (device?.deviceGroupIncludedGroupIDKey.isHeartGuide() || device.isBodyComposition()) {
                warningMessage
            } else {
                when (device?.dataTransferButton) {
                    "bluetooth" -> {
                        String.format(
                            warningMessage,
                            ForesightApplication.instance.getString(R.string.device_model_restart_bluetooth_message_step2)
                        )
                    }
                    "transfer" -> String.format(
                        warningMessage,
                        ForesightApplication.instance.getString(R.string.device_model_restart_transfer_message_step2)
                    )
                    "clock" -> String.format(
                        warningMessage,
                        ForesightApplication.instance.getString(R.string.device_model_restart_clock_message_step2)
                    )
                    else -> warningMessage
                }
            }
        }

        return warningMessage
    }

    /**
     * Searches every configuration's primary included key first and falls back to secondary keys
     * only if none match. The group key is not checked, so the first entry in list order wins.
     */
    fun getDeviceFromGroupId(groupId: String): IxdadexDevice? {
       return  devices.firstOrNull { it.deviceGroupIncludedGroupIDKey == groupId } ?:
       devices.firstOrNull { it.secondaryDeviceGroupIncludedGroupIDKey == groupId }
    }


    fun getDeviceFromIdentifier(rpmDeviceId: String): IxdadexDevice? {
        return devices.firstOrNull { it.identifier.equals(rpmDeviceId) }
    }

    /**
     * Audio thermometer names have no key segment and go straight to the thermometer
     * configuration. Other names match on group key plus the primary included key, then on group
     * key plus the secondary key.
     */
    fun getDeviceFromLocalName(localName: String): IxdadexDevice? {
        if (isAudioThermometer(localName)) {
            return DeviceListManager.getAudioThermometerConfiguration()
        }

        val deviceGroupIncludedID = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        val deviceGroupID = getIxdadexDeviceGroupIdentifierFromLocalName(localName)
        return devices.firstOrNull {
            it.deviceGroupIncludedGroupIDKey == deviceGroupIncludedID && it.deviceGroupIDKey == deviceGroupID
        }
            ?: devices.firstOrNull {
                it.secondaryDeviceGroupIncludedGroupIDKey == deviceGroupIncludedID && it.deviceGroupIDKey == deviceGroupID
            }
    }

    fun getDeviceName(ixdadexDevice: IxdadexDevice): String {
        return getLocalizedString(ixdadexDevice.displayName) ?: ""
    }

    /**
     * Keeps only digits and parses them. For example, "User 3" becomes 3, and null, "" or "abc"
     * give 0. A digit run beyond Int range makes parseInt throw NumberFormatException.
     */
    fun getDeviceNumber(deviceNumber: String?): Int {
        val defaultDeviceNumber = deviceNumber?.replace("[^0-9]".toRegex(), "")
        return if (defaultDeviceNumber?.isNotEmpty() == true) Integer.parseInt(defaultDeviceNumber) else 0
    }

    /**
     * Looks up included key "592" with group "0". Because the secondary key argument is null, the
     * fallback search matches any group-"0" entry whose secondary key is null.
     */
    fun getEUHeartGuideConfiguration(): IxdadexDevice? {
        return getIxdadexDevice("592", null, "0")
    }

    /**
     * Recomputed on each read: configurations that are enabled and supported in the region.
     * Entries with the "337" or "593" included keys are removed when EKG is not available to the
     * user.
     */
    val enabledSupportedDevices: List<IxdadexDevice>
        get() {
            val enabledSupportedDevices = devices.filter {
                it.isDeviceCompatible()
            }

            return if (!RegionConfigManager.isEkgAvailableForUser()) {
                enabledSupportedDevices.filter {
                    !it.deviceGroupIncludedGroupIDKey.isIxdadexComplete()
                }
            } else {
                enabledSupportedDevices
            }
        }

    /**
     * Builds the text shown when a sync fails. The list holds pairs whose first element is a local
     * name. One entry gives that device's own message. Several entries give a single generic
     * telehealth message if any of them is telehealth; otherwise a generic header followed by one
     * line per device message.
     */
    fun getErrorMessage(failedDeviceList: List<Pair<String, String>>): String {
        val defaultErrorMessageBuilder = StringBuilder()

        // An empty list takes the multi-device branch and returns only the generic header. The
        // StringBuilder keeps only the text of the spannable messages, so their icons do not reach
        // the returned String.
        if (failedDeviceList.size == 1) {
            val groupIDKey = getIxdadexDeviceGroupIdentifierFromLocalName(failedDeviceList[0].first)
            val includedGroupIDKey =
                getIxdadexDeviceGroupIncludedIdentifierFromLocalName(failedDeviceList[0].first)
            if (checkIfTeleHealth(failedDeviceList[0].first)) {
                defaultErrorMessageBuilder.append(getTeleHealthErrorMessage(groupIDKey, includedGroupIDKey, false))
            } else {
                defaultErrorMessageBuilder.append(getDeviceErrorMessage(groupIDKey, includedGroupIDKey, false))
            }
        } else {
            if (isTelehealthDevices(failedDeviceList)) {
                defaultErrorMessageBuilder.append(ForesightApplication.instance.getString(R.string.sync_error_transfer_multiple_telehealth_device))
            } else {
                defaultErrorMessageBuilder.append(ForesightApplication.instance.getString(R.string.sync_error_transfer_multiple_device))
                for (pair in failedDeviceList) {
                    val groupIDKey = getIxdadexDeviceGroupIdentifierFromLocalName(pair.first)
                    val includedGroupIDKey =
                        getIxdadexDeviceGroupIncludedIdentifierFromLocalName(pair.first)
                    if (checkIfTeleHealth(pair.first)) {
                        val teleHealthErrorMessage = getTeleHealthErrorMessage(groupIDKey, includedGroupIDKey, true)
                        defaultErrorMessageBuilder.append("\n").append(teleHealthErrorMessage)
                    }
                    // Messages that are null or empty add no line, so devices without a configured
                    // message are skipped silently.
                    getDeviceErrorMessage(groupIDKey, includedGroupIDKey, true)?.let {
                        if (!TextUtils.isEmpty(it)) {
                            defaultErrorMessageBuilder.append("\n").append(it)
                        }
                    }
                }

            }
        }

        return defaultErrorMessageBuilder.toString()
    }

    /**
     * First configuration that passes the isHN300T2Device extension, with no enabled or region
     * check.
     */
    val hN300T2DeviceConfiguration: IxdadexDevice?
        get() {
            return devices.firstOrNull { it.isHN300T2Device() }
        }

    fun getHeartGuideFromConnectedDevice(): ConnectedDevice? {
        return ConnectedDeviceRepository.getActiveDevices().firstOrNull {
            getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName).isHeartGuide()
        }
    }

    /**
     * Recomputed on each read: enabled, supported body composition and HN300T2 configurations,
     * sorted by category with null categories first.
     */
    val ixdadexAvailableWeightDevicesList: List<IxdadexDevice>
        get() {
            val ixdadexDeviceList = enabledSupportedDevices.filter {
                it.isBodyComposition() || it.isHN300T2Device()
            }.toMutableList()

            ixdadexDeviceList.sortWith(Comparator { first, second ->
                compareValues(first.category, second.category)
            })
            return ixdadexDeviceList
        }

    /**
     * Tries group key plus primary included key first, then group key plus secondary key. The
     * secondary key has its own argument so callers can search the two keys differently.
     */
    fun getIxdadexDevice(
        includeGroupId: String?,
        includeSecGroupId: String?,
        groupId: String?
    ): IxdadexDevice? {
        return devices.firstOrNull {
            it.deviceGroupIncludedGroupIDKey == includeGroupId && it.deviceGroupIDKey == groupId
        }
            ?: devices.firstOrNull {
                it.secondaryDeviceGroupIncludedGroupIDKey == includeSecGroupId && it.deviceGroupIDKey == groupId
            }
    }

    /**
     * The name is expected as prefix_keys. The first four characters of the second segment are
     * read as hex and returned in decimal; for example "ABC_000100F0" gives "1". It returns "" for
     * audio thermometer names or names without "_", and null when the second segment has fewer
     * than five characters. Non-hex characters make Integer.decode throw NumberFormatException.
     */
    fun getIxdadexDeviceGroupIdentifierFromLocalName(localName: String): String? {
        return if (!isAudioThermometer(localName)) {
            if (localName.contains("_")) {
                val stringList: Array<String> = localName.split("_").toTypedArray()
                if (stringList[1].length >= 5) {
                    val firstFourChar = stringList[1].substring(0, 4)
                    Integer.decode("0x" + firstFourChar).toString()
                } else null
            } else ""
        } else ""
    }

    /**
     * Reads characters four to eight of the second segment as hex; "ABC_000100F0" gives "00F0",
     * which is "240". It needs at least eight characters there, or substring throws. Like the
     * group key, it returns "" for audio thermometer names and names without "_".
     */
    fun getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName: String): String {
        return if (!isAudioThermometer(localName)) {
            if (localName.contains("_")) {
                val stringList: Array<String> = localName.split("_").toTypedArray()
                val firstFourChar = stringList[1].substring(4, 8)
                Integer.decode("0x" + firstFourChar).toString()
            } else ""
        } else ""
    }

    /**
     * Case-insensitive substring check, so any local name containing the model string, in any
     * letter case, counts.
     */
    fun isAudioThermometer(localName: String): Boolean {
        return localName.contains("MODEL_MC_280B_E", true)
    }

    /**
     * Builds the device selection list. An "all BP devices" entry goes first when any non-primary,
     * non-legacy device exists. Next come primary, non-legacy devices, with a single heart guide
     * and a single weight scale entry, then a legacy entry when legacy devices exist. The Complete
     * entry is moved to index 1 and the heart guide to index 2.
     */
    fun getIxdadexDevices(): List<IxdadexDevice> {
        val ixdadexDeviceList = enabledSupportedDevices

        val ixdadexDevices = arrayListOf<IxdadexDevice>()
        val finalList = sortAvailableDeviceList(ixdadexDeviceList)

        if (finalList.any {
                !it.isPrimary && !it.isLegacy
            }) {
            val allIxdadexBloodPressureDevice = IxdadexDevice()
            allIxdadexBloodPressureDevice.isPrimary = false
            allIxdadexBloodPressureDevice.isLegacy = false
            if (RegionConfigManager.isUsOrCanada()) {
                allIxdadexBloodPressureDevice.listImage = DeviceImageLookup.getThumbnailUrl("", "")
            } else {
                allIxdadexBloodPressureDevice.listImage = DeviceImageLookup.getThumbnailUrl("", "")
            }
            allIxdadexBloodPressureDevice.displayName =
                ForesightApplication.instance.getResources()
                    .getString(R.string.device_selection_all_ixdadex_bp_devices)
            ixdadexDevices.add(allIxdadexBloodPressureDevice)
        }

        var isWeightScalePrimaryDeviceAdded = false
        var isLegacyDevicePresent = false
        var isHeartGuideAdded = false
        // The elements are the cached configuration objects, not copies, so the displayName and
        // listImage changes below also change the devices list until refresh.
        finalList.forEach {
            if (it.isPrimary && !it.isLegacy) {
                if (it.deviceGroupIncludedGroupIDKey.isHeartGuide()) {
                    if (RegionConfigManager.isEu()) {
                        val heartGuide = DeviceListManager.getEUHeartGuideConfiguration()
                        it.displayName = heartGuide?.displayName
                    }
                    // Only the first heart guide in sorted order is listed, whichever of its
                    // included keys it has.
                    if (!isHeartGuideAdded) {
                        ixdadexDevices.add(it)
                        isHeartGuideAdded = true
                    }
                } else {
                    if ((it.isBodyComposition() || it.isHN300T2Device()) && !isWeightScalePrimaryDeviceAdded) {
                        // With more than one compatible category-1 device, a copy with the
                        // combined image and title stands in for all of them. Only the first body
                        // composition or HN300T2 device reaches this branch.
                        if (weightScaleCount > 1) {
                            val deviceModel = it.copy()
                            deviceModel.listImage = "combined_weight_scale_image"
                            deviceModel.displayName =
                                ForesightApplication.instance.getResources().getString(R.string.device_connected_weight_scale_title)
                            ixdadexDevices.add(deviceModel)
                        } else {
                            ixdadexDevices.add(it)
                        }
                        isWeightScalePrimaryDeviceAdded = true

                    } else {
                        // Category 1 devices are always skipped here, since they are either
                        // represented by the weight scale entry or are left out.
                        if (it.category != 1)
                            ixdadexDevices.add(it)
                    }
                }
            }

            if (!it.isPrimary && it.isLegacy) {
                isLegacyDevicePresent = true
            }
            // Runs for every sorted device, including ones not added. The lookup image replaces
            // listImage when it exists; otherwise the old value stays.
            it.listImage = DeviceImageLookup.getThumbnailUrl(it.deviceGroupIDKey, it.deviceGroupIncludedGroupIDKey) ?: it.listImage
        }

        if (isLegacyDevicePresent) {
            val ixdadexLegacyDevice = IxdadexDevice()
            ixdadexLegacyDevice.isPrimary = false
            ixdadexLegacyDevice.isLegacy = true
            if (RegionConfigManager.isEu()) {
                ixdadexLegacyDevice.listImage = DeviceImageLookup.getThumbnailUrl("", "")
                ixdadexLegacyDevice.displayName =
                    ForesightApplication.instance.getResources()
                        .getString(R.string.device_selection_legacy_device) + " " + ForesightApplication.instance.getResources()
                    .getString(R.string.eu_region_legacy_devices)
            } else {
                ixdadexLegacyDevice.listImage = DeviceImageLookup.getThumbnailUrl("", "")
                ixdadexLegacyDevice.displayName = ForesightApplication.instance.getResources()
                    .getString(R.string.device_selection_legacy_device) + " " + ForesightApplication.instance.getResources()
                    .getString(R.string.other_region_legacy_devices)
            }
            ixdadexDevices.add(ixdadexLegacyDevice)
        }

        // Moves happen after the list is complete. For example, [All, A, HG, C, Complete] becomes
        // [All, Complete, A, HG, C], and moving the heart guide then gives [All, Complete, HG, A,
        // C]. minOf limits the index for short lists.
        val ixdadexCheckIndex = ixdadexDevices.indexOfFirst { it.deviceGroupIncludedGroupIDKey.isIxdadexComplete() }
        if (ixdadexCheckIndex != -1) {
            val device = ixdadexDevices[ixdadexCheckIndex]
            ixdadexDevices.removeAt(ixdadexCheckIndex)
            ixdadexDevices.add(minOf(1, ixdadexDevices.size), device)
        }

        val heartIndex = ixdadexDevices.indexOfFirst { it.deviceGroupIncludedGroupIDKey.isHeartGuide() }
        if (heartIndex != -1) {
            val device = ixdadexDevices[heartIndex]
            ixdadexDevices.removeAt(heartIndex)
            ixdadexDevices.add(minOf(2, ixdadexDevices.size), device)
        }
        return ixdadexDevices
    }

    /**
     * First category-6 configuration, with no enabled or region check. The isOximeter extension
     * uses the same category test.
     */
    fun getOximeterConfiguration(): IxdadexDevice? {
        return devices.firstOrNull {
            it.category == 6
        }
    }

    /**
     * Throws NoSuchElementException if the smart cap parser returned an empty list.
     */
    val smartCapDevice: SmartCap
        get() {
            return smartCapDeviceList.first()
        }

    /**
     * Chooses the post-sync message. The default is "readings updated". A heart guide device gets
     * the activity message when isAll is set. Other devices get a device-specific message only
     * when readings is non-empty, and a null connectedDevice keeps the default.
     */
    fun getSuccessMessage(
        readings: List<String>?,
        connectedDevice: ConnectedDevice?,
        isAll: Boolean
    ): String? {
        var successMessage = ForesightApplication.instance.getString(R.string.sync_readings_updated)
        connectedDevice?.let {
            val deviceConfiguration = getDeviceConfiguration(connectedDevice.localName)
            if (deviceConfiguration?.deviceGroupIncludedGroupIDKey.isHeartGuide()) {
                if (isAll) {
                    successMessage =
                        ForesightApplication.instance.getString(R.string.sync_activity_readings_updated_message)
                } else {
                    successMessage = ForesightApplication.instance.getString(R.string.sync_readings_updated)
                }
            } else if (!readings.isNullOrEmpty()) {
                val isMultiUser = (deviceConfiguration?.noOfUsers ?: 0) > 1
                // Body composition and HN300T2 devices show only the display name. Others show
                // display name and model name joined by the hyphen format string.
                val deviceName =
                    if (deviceConfiguration.isBodyComposition() ||
                        deviceConfiguration.isHN300T2Device()
                    ) {
                        getLocalizedString(deviceConfiguration?.displayName)
                    } else {
                        ForesightApplication.instance.getString(
                            R.string.def_hyphen_between_strings,
                            getLocalizedString(deviceConfiguration?.displayName),
                            getLocalizedString(deviceConfiguration?.name)
                        )
                    }

                successMessage =
                    if (isMultiUser) {
                        val configureUsers = deviceConfiguration?.noOfUsers
                        val syncUserCount = connectedDevice.userNumberList.size
                        // The per-user message is used when the configured user count is unknown
                        // or differs from the number of users synced. This path reads
                        // userNumberList[0], so it expects at least one entry there.
                        if (configureUsers == null || configureUsers != syncUserCount) {
                            // For the "279" included key, the user number becomes a letter via
                            // indexToLetter; a null entry gives an empty letter. Other devices
                            // show the number itself.
                            if (deviceConfiguration?.deviceGroupIncludedGroupIDKey.equals("279", true)) {
                                val letter = connectedDevice.userNumberList[0]?.let { indexToLetter(it) } ?: ""
                                ForesightApplication.instance.getString(
                                    R.string.def_no_reading_message,
                                    deviceName,
                                    letter,
                                    letter,
                                    deviceName
                                )
                            } else {
                                ForesightApplication.instance.getString(
                                    R.string.def_no_reading_message,
                                    deviceName,
                                    connectedDevice.userNumberList[0].toString(),
                                    connectedDevice.userNumberList[0].toString(),
                                    deviceName
                                )
                            }
                        } else {
                            ForesightApplication.instance.getString(
                                R.string.sync_empty_readings,
                                deviceName
                            )
                        }
                    } else {
                        // Telehealth devices take their name from the telehealth configuration
                        // rather than from getDeviceConfiguration.
                        if (connectedDevice.isTelehealth) {
                            val teleHealthDeviceConfiguration =
                                getTeleHealthDeviceFromLocalName(connectedDevice.localName)
                            val deviceDisplayName =
                                ForesightApplication.instance.getString(
                                    R.string.def_hyphen_between_strings,
                                    getLocalizedString(teleHealthDeviceConfiguration?.displayName),
                                    teleHealthDeviceConfiguration?.name
                                )
                            ForesightApplication.instance.getString(R.string.sync_empty_readings, deviceDisplayName)
                        } else {
                            ForesightApplication.instance.getString(R.string.sync_empty_readings, deviceName)
                        }
                    }
            }
        }

        return successMessage
    }

    fun getTeleHealthDeviceFromIdentifier(rpmDeviceId: String): TeleHealthDevice? {
        return telehealthDevices.firstOrNull { it.identifier.equals(rpmDeviceId) }
    }

    /**
     * Matches on the included key alone, in either the primary or the secondary slot, and returns
     * the first match in list order.
     */
    fun getTeleHealthDeviceFromLocalName(localName: String): TeleHealthDevice? {
        val includedGroupIDKey = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)

        val telehealthDevice = telehealthDevices.firstOrNull {
            it.deviceGroupIncludedGroupIDKey == includedGroupIDKey ||
                    it.secondaryDeviceGroupIncludedGroupIDKey == includedGroupIDKey
        }
        telehealthDevice?.let {
            // "0".toIntOrNull() is 0. A category-0 device matched through its secondary key has
            // its name cleared on the cached object, and it stays cleared in telehealthDevices
            // until refresh.
            if (it.category == "0".toIntOrNull() && it.secondaryDeviceGroupIncludedGroupIDKey == includedGroupIDKey) {
                it.name = ""
            }
        }

        return telehealthDevice
    }

    /**
     * Returns the live cached list, so changes through it reach every lookup in this object.
     */
    val teleHealthDevices: ArrayList<TeleHealthDevice>
        get() {
            return telehealthDevices
        }

    fun getTeleHealthFromIncludedGroupIDKey(includedGroupIdKey: String): TeleHealthDevice? {
        return telehealthDevices.firstOrNull { it.deviceGroupIncludedGroupIDKey == includedGroupIdKey }
    }

    /**
     * Maps a button type to its placeholder label; any other value, including null, gives null.
     */
    fun getTransferButtonTypePlaceHolder(transferButtonType: String?): String? {
        return when (transferButtonType) {
            "clock" -> ForesightApplication.instance.getString(R.string.placeholder_clock_label)
            "transfer" -> ForesightApplication.instance.getString(R.string.placeholder_transfer_label)
            "bluetooth" -> ForesightApplication.instance.getString(R.string.placeholder_bluetooth_label)
            else -> return null
        }
    }

    /**
     * Recomputed on each read: counts compatible category-1 configurations, including any HN300T2
     * entries that have category 1. getIxdadexDevices combines weight scales into one entry when
     * this is above 1.
     */
    val weightScaleCount: Int
        get() {
            return devices.filter {
                it.isDeviceCompatible()
            }.count {
                it.category == 1
            }
        }

    /**
     * Counts every stored device from getAllDevices, not only the active ones the other checks
     * use.
     */
    fun hasConnectedDevice(): Boolean {
        return ConnectedDeviceRepository.getAllDevices().isNotEmpty()
    }

    /**
     * Needs a non-null identifier equal to the synthetic thermometer peripheral's identity-name
     * entry.
     */
    fun IxdadexDevice?.isAudioThermometer(): Boolean {
        return this != null && this.identifier != null && this.identifier == getAudioThermometerPeripheral().deviceInformation["IXDADEXDeviceInformationIdentityNameKey"]
    }

    fun IxdadexDevice?.isBloodPressureMonitor() = this != null && this.category == 0

    fun isBCMSupported(): Boolean {
        return devices.any { it.isBodyComposition() }
    }

    /**
     * Category 1 alone is not enough: HN300T2 devices are excluded, though they share the weight
     * device lists elsewhere.
     */
    fun IxdadexDevice?.isBodyComposition(): Boolean {
        return this != null && category == 1 && !isHN300T2Device()
    }

    fun isBodyComposition(localName: String): Boolean {
        return getDeviceFromLocalName(localName).isBodyComposition()
    }

    /**
     * True when some active device with a local name, that is neither an audio thermometer nor an
     * oximeter, has auto sync set to 1. A heart guide counts whatever its autoSync value is.
     */
    fun isConnectedDeviceAutoSyncOn(): Boolean {
        return ConnectedDeviceRepository.getActiveDevices().any {
            it.localName.isNotEmpty() && !isAudioThermometer(it.localName) && !isOximeter(it.localName) && (it.groupIncludedIdKey.isHeartGuide() || it.autoSync == 1)
        }
    }

    fun String?.isEvolv(): Boolean {
        return this.equals("287") || this.equals("543")
    }

    val isHGDeviceEnabled: Boolean
        get() {
            return enabledSupportedDevices.any { it.deviceGroupIncludedGroupIDKey.isHeartGuide() }
        }

    /**
     * Needs group "1", plus "530" as the primary included key or "531" as the secondary one.
     * Either key alone is enough.
     */
    fun IxdadexDevice?.isHN300T2Device(): Boolean {
        return this != null && deviceGroupIDKey == "1" && (deviceGroupIncludedGroupIDKey == "530" || secondaryDeviceGroupIncludedGroupIDKey == "531")
    }

    fun isHN300T2Device(localName: String): Boolean {
        return getDeviceFromLocalName(localName).isHN300T2Device()
    }

    /**
     * Accepts the "336", "592" and "80" included keys; null gives false.
     */
    fun String?.isHeartGuide(): Boolean {
        return this.equals("336") || this.equals("592") || this.equals("80")
    }

    /**
     * The JvmName gives this a separate JVM name from the String? extension above, whose compiled
     * signature would otherwise be the same.
     */
    @JvmName("isHeartGuideGroup")
    fun isHeartGuide(deviceGroupIncludedId: String?): Boolean = deviceGroupIncludedId.isHeartGuide()

    fun isHeartGuidePresent(): Boolean {
        return ConnectedDeviceRepository.getActiveDevices().any { getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName).isHeartGuide() }
    }

    /**
     * True only when the receiver equals "0" and the argument equals "632"; the two strings are
     * checked in that order.
     */
    fun String?.isNightView(deviceGroupIdentifier: String?): Boolean {
        return this.equals("0") && deviceGroupIdentifier.equals("632")
    }

    fun isNonHGDevicesEnabled(): Boolean {
        return enabledSupportedDevices.any { !it.deviceGroupIncludedGroupIDKey.isHeartGuide() }
    }

    fun String?.isIxdadexComplete(): Boolean {
        return this.equals("337") || this.equals("593")
    }

    @JvmName("isIxdadexCompleteGroup")
    fun isIxdadexComplete(deviceGroupIncludedId: String?): Boolean = deviceGroupIncludedId.isIxdadexComplete()

    /**
     * Recomputed on each read from the active connected devices' local names, not from the
     * configuration lists.
     */
    val isIxdadexCompletePaired: Boolean
        get() {
            return ConnectedDeviceRepository.getActiveDevices().any {
                getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName).isIxdadexComplete()
            }
        }

    fun IxdadexDevice?.isOximeter(): Boolean {
        return this != null && category == 6
    }

    fun isOximeter(localName: String): Boolean {
        return getDeviceFromLocalName(localName).isOximeter()
    }

    /**
     * Unlike the HN300T2 check, both included keys must be "274".
     */
    fun IxdadexDevice?.isSC150Device(): Boolean {
        return this != null && deviceGroupIDKey == "1" && deviceGroupIncludedGroupIDKey == "274" && secondaryDeviceGroupIncludedGroupIDKey == "274"
    }

    /**
     * True when exactly one enabled, supported configuration remains after the EKG filter. The
     * cast works because the standard library's filter builds an ArrayList.
     */
    val isSingleDeviceEnabled: Boolean
        get() {
            val availableDevices =
                enabledSupportedDevices as ArrayList<IxdadexDevice>
            availableDevices.sortWith(Comparator { first, second ->
                compareValues(first.displayName, second.displayName)
            })
            return availableDevices.size == 1
        }

    /**
     * Checked from the local name alone: included key "261" with group "1", without consulting the
     * telehealth list.
     */
    fun isTeleHealthWeightScale(localName: String): Boolean {
        val groupIDKey = getIxdadexDeviceGroupIdentifierFromLocalName(localName)
        val includedGroupIDKey = getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)

        return (includedGroupIDKey.equals("261") && groupIDKey.equals("1"))
    }

    /**
     * Reloads the device, telehealth and smart cap lists from their configuration parsers
     */
    override fun refresh() {
        // Each assignment replaces the whole list, so a reference held from before a refresh still
        // points to the old list.
        devices = DeviceListParser.parse(ForesightApplication.instance)
        telehealthDevices = TeleHealthConfigParser.parse(ForesightApplication.instance)
        smartCapDeviceList = SmartCapConfigParser.parse(ForesightApplication.instance)
    }

    /**
     * Rebuilds rpmKitDevices from scratch and reparses the RPM list, using an empty list when the
     * parser returns null. Kit names with no matching RPM device are skipped, and repeated names
     * add their identifier again.
     */
    fun saveRPMKitDevices(kitDeviceNames: ArrayList<String>?) {
        rpmKitDevices = arrayListOf()
        rpmDevices = RPMDevicesParser.parse(ForesightApplication.instance) ?: arrayListOf()
        kitDeviceNames?.forEach { name ->
            val rpmDevice = rpmDevices.firstOrNull { it.name == name }
            rpmDevice?.let { rpmKitDevices.add(it.identifier) }
        }
    }

    /**
     * EU sorts by displayName, other regions by name. sortedBy is stable, and null keys sort
     * first.
     */
    fun sortAvailableDeviceList(ixdadexDeviceList: List<IxdadexDevice>): List<IxdadexDevice> {
        return if (RegionConfigManager.isEu()) {
            ixdadexDeviceList.sortedBy { it.displayName }
        } else {
            ixdadexDeviceList.sortedBy { it.name }
        }
    }

    /**
     * EU sorts by name, other regions by local name. The result is never null despite the nullable
     * return type.
     */
    fun sortConnectedDeviceList(connectedDeviceList: List<ConnectedDevice>): List<ConnectedDevice>? {
        return if (RegionConfigManager.isEu()) {
            connectedDeviceList.sortedBy { it.name }
        } else {
            connectedDeviceList.sortedBy { it.localName }
        }
    }
}
