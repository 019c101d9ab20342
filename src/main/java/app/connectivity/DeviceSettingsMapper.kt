/*
 * Turns the user profile, the stored reminders and the connected-device records into nested
 * string-keyed maps and lists of device settings, and answers a few questions about those
 * settings. Every builder returns a fresh map with a single outer key that wraps the inner
 * parameters, so callers can merge or send the results one by one. The peripheral-config and
 * connected-device helpers read lookup lists from DeviceListManager and rows from
 * ConnectedDeviceRepository, and keep no state of their own. isAwakeNow reads the map shape that
 * sleepSettings produces, and findMaxPersonalDci reads the personal-settings shape stored on a
 * peripheral.
 */
package app.connectivity

import android.text.TextUtils
import app.devicedata.ImageStore
import app.logging.LogUtils
import app.logging.TaggedLogger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Data mapping and logic methods for device settings and sync configuration.
 */
object DeviceSettingsMapper {

    // ── Peripheral config ──

    @JvmStatic
    fun buildPeripheralConfigs(
        device: IxdadexDevice?,
        peripheralConfig: ImageStore,
    ): List<HashMap<String, String>> {
        // The configs are gathered in a fixed order: the primary lookups come first, then the
        // secondary or fallback ones.
        val result = ArrayList<HashMap<String, String>>()
        // A null device leaves all three IDs null, so control falls to the fallback branch with
        // isLegacy false.
        val primaryGroupId = device?.deviceGroupIDKey
        val primaryIncludedId = device?.deviceGroupIncludedGroupIDKey
        val secondaryIncludedId = device?.secondaryDeviceGroupIncludedGroupIDKey
        // A non-empty included-group ID means the configs are looked up directly for the device's
        // own group instead of scanning the compatible-device lists.
        if (!TextUtils.isEmpty(primaryIncludedId)) {
            // The three IDs are compared ignoring case and are treated as one family: if the
            // device reports any one of them, the configs for all three are fetched under the
            // primary group, and the secondary ID is ignored.
            if (primaryIncludedId.equals("336", true) ||
                primaryIncludedId.equals("592", true) ||
                primaryIncludedId.equals("80", true)) {
                // Each lookup that returns null is skipped, so the result can hold anywhere from
                // zero to three entries.
                peripheralConfig.getPeripheralConfig(primaryGroupId, "336")?.let { result.add(it) }
                peripheralConfig.getPeripheralConfig(primaryGroupId, "592")?.let { result.add(it) }
                peripheralConfig.getPeripheralConfig(primaryGroupId, "80")?.let { result.add(it) }
            } else {
                // Outside that family, only the device's own included ID and its secondary
                // included ID are looked up, and a null secondary ID is passed straight to
                // getPeripheralConfig.
                peripheralConfig.getPeripheralConfig(primaryGroupId, primaryIncludedId)?.let { result.add(it) }
                peripheralConfig.getPeripheralConfig(primaryGroupId, secondaryIncludedId)?.let { result.add(it) }
            }
        } else {
            // With no included ID to go on, configs are gathered from the whole compatible-device
            // catalogue, split into a non-legacy list and a legacy list.
            val isLegacy = device?.isLegacy == true
            val configDeviceList = DeviceListManager.fetchCompatibleIxdadexDevices(false)
            val configLegacyDeviceList = DeviceListManager.fetchCompatibleIxdadexDevices(true)
            if (isLegacy) {
                // A legacy device gets only the configs for the legacy list.
                result.addAll(collectPeripheralConfigs(configLegacyDeviceList, peripheralConfig))
            } else {
                // A non-legacy or null device gets the non-legacy configs first and then the
                // legacy ones appended.
                result.addAll(collectPeripheralConfigs(configDeviceList, peripheralConfig))
                result.addAll(collectPeripheralConfigs(configLegacyDeviceList, peripheralConfig))
            }
        }
        return result
    }

    private fun collectPeripheralConfigs(
        list: ArrayList<IxdadexDevice>,
        peripheralConfig: ImageStore,
    ): List<HashMap<String, String>> {
        val result = ArrayList<HashMap<String, String>>()
        for (item in list) {
            // Each catalogue entry is looked up by its group ID and included-group ID; entries
            // without a stored config are dropped rather than added as null.
            val deviceConfig = peripheralConfig.getPeripheralConfig(item.deviceGroupIDKey, item.deviceGroupIncludedGroupIDKey)
            if (deviceConfig != null) {
                result.add(deviceConfig)
            }
        }
        return result
    }

    // ── Personal/user settings ──

    @JvmStatic
    fun personalSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, Any>()
        // Height, weight and stride are each rounded to whole units, scaled by 100 and sent as
        // strings; a missing value becomes "0". For example, a height of 172.6 rounds to 173 and
        // is sent as "17300".
        val height = userProfile.height?.roundToInt() ?: 0
        parameters["IXDADEXDevicePersonalSettingsUserHeightKey"] = (height * 100).toString()
        val weight = userProfile.weight?.roundToInt() ?: 0
        parameters["IXDADEXDevicePersonalSettingsUserWeightKey"] = (weight * 100).toString()
        val stride = userProfile.stride?.roundToInt() ?: 0
        parameters["IXDADEXDevicePersonalSettingsUserStrideKey"] = (stride * 100).toString()

        // Without goals, the sleep and step targets are left out entirely rather than sent as
        // zero.
        val userGoals = userProfile.userGoals
        if (userGoals != null) {
            parameters["IXDADEXDevicePersonalSettingsTargetSleepKey"] = "${userGoals.sleepMinutes}"
            parameters["IXDADEXDevicePersonalSettingsTargetStepsKey"] = "${userGoals.dailySteps}"
        }

        // An empty date of birth or gender leaves that key out of the map.
        if (userProfile.dateOfBirth.isNotEmpty()) {
            parameters["IXDADEXDevicePersonalSettingsUserDateOfBirthKey"] = userProfile.dateOfBirth
        }

        if (userProfile.gender.isNotEmpty()) {
            // The match is exact and case-sensitive: only "male" maps to 1, and any other
            // non-empty value maps to 0. Unlike the measurement fields, this value is an Int
            // rather than a String.
            parameters["IXDADEXDevicePersonalSettingsUserGenderKey"] = if (userProfile.gender == "male") 1 else 0
        }
        // The weight entry is always the default from defaultWeightSettings, so no profile data
        // reaches it here.
        val weightSettings = defaultWeightSettings()
        parameters["IXDADEXDevicePersonalSettingsWeightKey"] = weightSettings

        val settings = HashMap<String, HashMap<String, Any>>()
        settings["IXDADEXDevicePersonalSettingsKey"] = parameters
        return settings
    }

    /**
     * Builds a weight sub-map whose DCI is -1, the same value findMaxPersonalDci starts from when
     * no DCI is found.
     */
    @JvmStatic
    fun defaultWeightSettings(): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        result["IXDADEXDevicePersonalSettingsWeightDCIKey"] = -1
        return result
    }

    @JvmStatic
    fun weightSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, Any>()
        // The unit name is matched ignoring case: kg maps to 0, lbs to 1, and anything else,
        // including an empty unit, maps to 2.
        if (userProfile.weightUnit.equals("kg", true)) {
            parameters["IXDADEXDeviceWeightSettingsUnitKey"] = 0
        } else if (userProfile.weightUnit.equals("lbs", true)) {
            parameters["IXDADEXDeviceWeightSettingsUnitKey"] = 1
        } else {
            parameters["IXDADEXDeviceWeightSettingsUnitKey"] = 2
        }

        val settings = HashMap<String, HashMap<String, Any>>()
        settings["IXDADEXDeviceWeightSettingsKey"] = parameters
        return settings
    }

    @JvmStatic
    fun sleepSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val result = HashMap<String, HashMap<String, Any>>()
        val parameters = HashMap<String, Any>()
        // When auto sleep is off, only the flag 0 is written, with no start or stop hour keys.
        if (userProfile.isAutoSleepEnabled) {
            parameters["IXDADEXDeviceSleepSettingsAutomaticKey"] = 1
            val autoSleepStartTime = userProfile.autoSleepStartTime
            if (autoSleepStartTime != null) {
                val calendar = Calendar.getInstance()
                // Only the hour of day is kept, in the device's default time zone; minutes are
                // dropped, so a start time of 22:45 is sent as "22".
                calendar.time = autoSleepStartTime
                parameters["IXDADEXDeviceSleepSettingsAutomaticStartTimeKey"] = "${calendar.get(Calendar.HOUR_OF_DAY)}"
            } else {
                // A missing start time defaults to "21", the same default that isAwakeNow uses.
                parameters["IXDADEXDeviceSleepSettingsAutomaticStartTimeKey"] = "21"
            }
            val autoSleepEndTime = userProfile.autoSleepEndTime
            if (autoSleepEndTime != null) {
                val calendar = Calendar.getInstance()
                calendar.time = autoSleepEndTime
                parameters["IXDADEXDeviceSleepSettingsAutomaticStopTimeKey"] = "${calendar.get(Calendar.HOUR_OF_DAY)}"
            } else {
                // A missing end time defaults to "7", the same default that isAwakeNow uses.
                parameters["IXDADEXDeviceSleepSettingsAutomaticStopTimeKey"] = "7"
            }
        } else {
            parameters["IXDADEXDeviceSleepSettingsAutomaticKey"] = 0
        }
        result["IXDADEXDeviceSleepSettingsKey"] = parameters
        return result
    }

    /**
     * Returns false while the current hour lies inside the configured automatic sleep window.
     */
    @JvmStatic
    fun isAwakeNow(settings: HashMap<String, HashMap<String, Any>>?): Boolean {
        // A null map, or one without the sleep key, counts as awake at every hour.
        if (settings != null && settings.containsKey("IXDADEXDeviceSleepSettingsKey")) {
            val sleepSettingsMap = settings["IXDADEXDeviceSleepSettingsKey"]
            val now = Calendar.getInstance()
            val hour = now[Calendar.HOUR_OF_DAY]
            // Hours are kept as strings because sleepSettings writes them that way. The automatic
            // flag is never read, so when a hour key is absent, as it is when auto sleep is off,
            // the 21 and 7 defaults apply.
            var startHour = 21.toString()
            var endHour = 7.toString()
            if (sleepSettingsMap != null && sleepSettingsMap.containsKey("IXDADEXDeviceSleepSettingsAutomaticStartTimeKey") && sleepSettingsMap["IXDADEXDeviceSleepSettingsAutomaticStartTimeKey"] != null) {
                // The cast needs a String and the later toInt needs numeric text; any other stored
                // value makes this method throw.
                startHour = sleepSettingsMap["IXDADEXDeviceSleepSettingsAutomaticStartTimeKey"] as String
            }
            if (sleepSettingsMap != null && sleepSettingsMap.containsKey("IXDADEXDeviceSleepSettingsAutomaticStopTimeKey") && sleepSettingsMap["IXDADEXDeviceSleepSettingsAutomaticStopTimeKey"] != null) {
                endHour = sleepSettingsMap["IXDADEXDeviceSleepSettingsAutomaticStopTimeKey"] as String
            }
            val start = startHour.toInt()
            val end = endHour.toInt()
            // When the window lies within one day, for example start 9 and end 17, the user is
            // asleep for hours 9 through 16 and awake at all other hours.
            if (start < end) {
                return !(start <= hour && end > hour)
            }
            // When the window crosses midnight, for example start 21 and end 7, hours 21 to 23 and
            // 0 to 6 count as asleep, so hour 23 returns false and hour 12 returns true. If start
            // equals end, every hour returns false.
            return !(hour >= start || hour < end)
        }
        return true
    }

    // ── Reminder/alarm settings ──

    @JvmStatic
    fun buildReminderSettings(): HashMap<String, Any> {
        val reminders = ArrayList<Any>()
        // The EKG reminders are fetched up front but are handled only after the medication
        // reminders, so medication alarms take the first of the five slots.
        val activeEkgReminders = ReminderDataManager.instance.getActiveEkgReminders()
        // The loop goes over the medications returned by getDeletedMedications, and each enabled
        // reminder time becomes one alarm entry of type 2.
        for (medication in MedicationDataManager.getDeletedMedications()) {
            val reminderTimes = medication.reminderTime
            if (reminderTimes != null) {
                for (reminderTime in reminderTimes) {
                    // The device list is capped at five alarms across both sources; once it is
                    // full, later reminders are skipped silently.
                    if (reminderTime.isEnabled == 1 && reminders.size < 5) {
                        val timeParameters = HashMap<String, String>()
                        val alarmParams = HashMap<String, Any>()
                        timeParameters["IXDADEXDeviceAlarmSettingsHourKey"] = "${reminderTime.hour}"
                        timeParameters["IXDADEXDeviceAlarmSettingsMinuteKey"] = "${reminderTime.minute}"
                        // All reminder times of one medication share the same day flags, taken
                        // from the medication's reminderDays.
                        val dayParams = HashMap<String, Int>()
                        val reminderDays = medication.reminderDays
                        if (reminderDays != null) {
                            for (day in reminderDays) {
                                // Day names must match exactly in lowercase; any other value is
                                // ignored, and days that never appear are left out of the day map
                                // rather than set to 0.
                                when (day.day) {
                                    "saturday" -> dayParams["IXDADEXDeviceAlarmSettingsSaturdayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "friday" -> dayParams["IXDADEXDeviceAlarmSettingsFridayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "monday" -> dayParams["IXDADEXDeviceAlarmSettingsMondayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "tuesday" -> dayParams["IXDADEXDeviceAlarmSettingsTuesdayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "sunday" -> dayParams["IXDADEXDeviceAlarmSettingsSundayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "wednesday" -> dayParams["IXDADEXDeviceAlarmSettingsWednesdayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                    "thursday" -> dayParams["IXDADEXDeviceAlarmSettingsThursdayKey"] =
                                        (if (day.isEnable) 1 else 0).also { (it != 0).booleanToInt() }
                                }
                            }
                        }
                        alarmParams["IXDADEXDeviceAlarmSettingsDaysKey"] = dayParams
                        alarmParams["IXDADEXDeviceAlarmSettingsTimeKey"] = timeParameters
                        alarmParams["IXDADEXDeviceAlarmSettingsTypeKey"] = 2
                        reminders.add(alarmParams)
                    }
                }
            }
        }

        // EKG-list reminders fill whatever slots the medications left free, still under the
        // five-alarm cap.
        for (reminder in activeEkgReminders) {
            for (data in reminder.reminderList) {
                if (data.isEnabled && reminders.size < 5) {
                    val timeParameters = HashMap<String, String>()
                    val alarmParams = HashMap<String, Any>()
                    timeParameters["IXDADEXDeviceAlarmSettingsHourKey"] = "${data.hour}"
                    timeParameters["IXDADEXDeviceAlarmSettingsMinuteKey"] = "${data.minute}"
                    // All seven day keys are always written here, and a missing days object sets
                    // every day to 0.
                    val dayParams = HashMap<String, Int?>()
                    dayParams["IXDADEXDeviceAlarmSettingsSundayKey"] = data.days?.sunday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsMondayKey"] = data.days?.monday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsTuesdayKey"] = data.days?.tuesday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsWednesdayKey"] = data.days?.wednesday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsThursdayKey"] = data.days?.thursday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsFridayKey"] = data.days?.friday ?: 0
                    dayParams["IXDADEXDeviceAlarmSettingsSaturdayKey"] = data.days?.saturday ?: 0
                    alarmParams["IXDADEXDeviceAlarmSettingsDaysKey"] = dayParams
                    alarmParams["IXDADEXDeviceAlarmSettingsTimeKey"] = timeParameters
                    val type = reminder.type
                    var reminderTipe = 0
                    // The alarm type is 1 only for a reminder typed "def_blood_pressure"; every
                    // other type is sent as 0.
                    if (type == "def_blood_pressure") {
                        reminderTipe = 1
                    }
                    alarmParams["IXDADEXDeviceAlarmSettingsTypeKey"] = reminderTipe
                    reminders.add(alarmParams)
                }
            }
        }

        val reminderSettings = HashMap<String, Any>()
        // An empty list is still sent when no reminders are enabled.
        reminderSettings["IXDADEXDeviceAlarmSettingsKey"] = reminders
        return reminderSettings
    }

    // ── Device settings ──

    @JvmStatic
    fun dateSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, Any>()
        // Without watch settings, the inner map is empty, so no date format is sent.
        val watchSettings = userProfile.watchSettings
        if (watchSettings != null) {
            // A day-before-month format maps to 1, and any other setting maps to 0.
            if (watchSettings.isDayMonth) {
                parameters["IXDADEXDeviceDateSettingsFormatKey"] = 1
            } else {
                parameters["IXDADEXDeviceDateSettingsFormatKey"] = 0
            }
        }

        val settings = HashMap<String, HashMap<String, Any>>()
        settings["IXDADEXDeviceDateSettingsKey"] = parameters
        return settings
    }

    @JvmStatic
    fun timeSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, HashMap<String, Any>>()
        val settings = HashMap<String, Any>()
        val watchSettings = userProfile.watchSettings
        if (watchSettings != null) {
            // A 12-hour clock maps to 1 and a 24-hour clock maps to 0; missing watch settings
            // default to 1.
            settings["IXDADEXDeviceTimeSettingsFormatKey"] = if (watchSettings.isIs12HrEnabled) 1 else 0
        } else {
            settings["IXDADEXDeviceTimeSettingsFormatKey"] = 1
        }
        parameters["IXDADEXDeviceTimeSettingsKey"] = settings
        return parameters
    }

    @JvmStatic
    fun distanceSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, Any>()
        val watchSettings = userProfile.watchSettings
        if (watchSettings != null) {
            // Kilometres map to 0 and any other unit maps to 1; missing watch settings default to
            // 0.
            if (watchSettings.isKmEnabled) {
                parameters["IXDADEXDeviceDistanceSettingsUnitKey"] = 0
            } else {
                parameters["IXDADEXDeviceDistanceSettingsUnitKey"] = 1
            }
        } else {
            parameters["IXDADEXDeviceDistanceSettingsUnitKey"] = 0
        }

        val settings = HashMap<String, HashMap<String, Any>>()
        settings["IXDADEXDeviceDistanceSettingsKey"] = parameters
        return settings
    }

    @JvmStatic
    fun notificationSettings(userProfile: UserProfile): HashMap<String, ArrayList<String>> {
        val parameters = HashMap<String, ArrayList<String>>()
        val packageNameList = ArrayList<String>()
        val watchSettings = userProfile.watchSettings
        // The list mixes Android broadcast action names and app package names, and each source is
        // added only when both the master switch and its own switch are on. With the master switch
        // off, the list is empty.
        if (watchSettings != null) {
            if (watchSettings.isAllNotificationsEnabled) {
                if (watchSettings.isSMSEnabled) {
                    packageNameList.add("android.provider.Telephony.SMS_RECEIVED")
                }
                if (watchSettings.isGmailEnabled) {
                    packageNameList.add("com.google.android.gm")
                }
                if (watchSettings.isCallEnabled) {
                    packageNameList.add("android.intent.action.PHONE_STATE")
                }
                if (watchSettings.isAppNotificationEnabled) {
                    packageNameList.add("com.elvodor.omronconnect")
                }
            }
        } else {
            // Missing watch settings enable all four sources, in the same order as the flagged
            // path.
            packageNameList.add("android.provider.Telephony.SMS_RECEIVED")
            packageNameList.add("com.google.android.gm")
            packageNameList.add("android.intent.action.PHONE_STATE")
            packageNameList.add("com.elvodor.omronconnect")
        }
        parameters["IXDADEXDeviceNotificationSettingsKey"] = packageNameList
        return parameters
    }

    @JvmStatic
    fun notificationEnableSettings(userProfile: UserProfile): HashMap<String, HashMap<String, Any>> {
        val parameters = HashMap<String, HashMap<String, Any>>()
        val version = HashMap<String, Any>()
        val watchSettings = userProfile.watchSettings
        // The status key is 1 or 0 from the master notification switch; without watch settings,
        // the inner map is empty and no status is sent.
        if (watchSettings != null) {
            if (watchSettings.isAllNotificationsEnabled) {
                version["IXDADEXDeviceNotificationStatusKey"] = 1
            } else {
                version["IXDADEXDeviceNotificationStatusKey"] = 0
            }
        }

        parameters["IXDADEXDeviceNotificationEnableSettingsKey"] = version
        return parameters
    }

    // ── Connected device helpers ──

    @JvmStatic
    fun getConnectedDevices(isReachable: Boolean): LinkedList<ConnectedDeviceDetails> {
        val deviceDetails = LinkedList<ConnectedDeviceDetails>()
        // Only devices the repository reports as active are considered.
        val deviceModels = ConnectedDeviceRepository.instance.getActiveDevices()

        for (deviceModel in deviceModels) {
            // The HeartGuide check resolves the device's included-group identifier from its local
            // name.
            val isHeartGuide = with(DeviceListManager) { (DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(deviceModel.localName)).isHeartGuide() }

            // When isReachable is false, a device stays in only if it has auto-sync set to 1 or is
            // a HeartGuide; all others are skipped.
            if (!isReachable && deviceModel.autoSync != 1 && !isHeartGuide) {
                continue
            }

            // Oximeters and audio thermometers are always left out, whatever the reachability or
            // auto-sync setting.
            if (DeviceListManager.isOximeter(deviceModel.localName) || DeviceListManager.isAudioThermometer(deviceModel.localName)) {
                continue
            }

            // One device can contribute two entries; see buildDeviceDetails.
            deviceDetails.addAll(buildDeviceDetails(deviceModel, isHeartGuide))
        }

        return deviceDetails
    }

    @JvmStatic
    fun getDeviceDetails(connectedDeviceData: ConnectedDevice, isTelehealth: Boolean = false): LinkedList<ConnectedDeviceDetails> {
        TaggedLogger.log("Transfer", "Get devices")
        // The HeartGuide flag is derived here in the same way as in getConnectedDevices before the
        // shared builder is called.
        val isHeartGuide = with(DeviceListManager) { (DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(connectedDeviceData.localName)).isHeartGuide() }
        return buildDeviceDetails(connectedDeviceData, isHeartGuide, isTelehealth)
    }

    private fun buildDeviceDetails(
        deviceModel: ConnectedDevice,
        isHeartGuide: Boolean,
        isTelehealth: Boolean = false,
    ): LinkedList<ConnectedDeviceDetails> {
        // Builds up to two transfer entries for one stored device; the combined name-and-UUID
        // string is used only in the log lines.
        val deviceDetailsLocal = deviceModel.localName
        val deviceDetailsUUID = deviceModel.uuid
        val deviceTransfer = LogUtils.formatLocalNameAndUuid(deviceDetailsLocal, deviceDetailsUUID)
        val deviceDetails = LinkedList<ConnectedDeviceDetails>()

        // A HeartGuide device always gets an entry flagged as blood pressure.
        if (isHeartGuide) {
            TaggedLogger.log("Transfer", "Add Transfer Operation for %1\$s", deviceTransfer)
            val connectedDeviceDetails = ConnectedDeviceDetails()
            connectedDeviceDetails.displayName = deviceModel.name
            connectedDeviceDetails.localName = deviceModel.localName
            connectedDeviceDetails.uuid = deviceModel.uuid
            connectedDeviceDetails.isTypeBloodPressure = true
            // The user numbers are copied only when the new details object already has a list; if
            // userNumberList is null, nothing is copied.
            connectedDeviceDetails.userNumberList?.addAll(deviceModel.userNumberList)
            deviceDetails.add(connectedDeviceDetails)
        }

        // A second, general entry carrying the stored telehealth flag is added unless a HeartGuide
        // device is requested in telehealth mode. For example, a HeartGuide with isTelehealth
        // false yields two entries, the same device with isTelehealth true yields only the
        // blood-pressure entry, and any other device yields one general entry.
        if (!isHeartGuide || !isTelehealth) {
            TaggedLogger.log("Transfer", "Add Transfer Operation for %1\$s", deviceTransfer)
            val connectedDeviceDetails = ConnectedDeviceDetails()
            connectedDeviceDetails.displayName = deviceModel.name
            connectedDeviceDetails.localName = deviceModel.localName
            connectedDeviceDetails.uuid = deviceModel.uuid
            connectedDeviceDetails.isTelehealth = deviceModel.isTelehealth
            connectedDeviceDetails.userNumberList?.addAll(deviceModel.userNumberList)
            deviceDetails.add(connectedDeviceDetails)
        }
        return deviceDetails
    }

    @JvmStatic
    fun getSequenceNumberMap(device: IxdadexDevice?): HashMap<Int, Int> {
        val result = HashMap<Int, Int>()
        // A null device, or one with no matching connected-device record, yields an empty map.
        val connectedDeviceModel = device?.let { DeviceListManager.getConnectedDeviceFromIxdadexDevice(it) }
        if (connectedDeviceModel != null) {
            val sequenceNumbers = connectedDeviceModel.sequenceNumber
            if (sequenceNumbers != null) {
                for (seqNum in sequenceNumbers) {
                    // Every stored entry must have a non-null key and value, or the double-bang
                    // throws; for a repeated key, the last entry wins.
                    result[seqNum.key!!] = seqNum.value!!
                }
            }
        }
        return result
    }

    @JvmStatic
    fun getUserNumbers(localName: String): ArrayList<Int> {
        val result = ArrayList<Int>()
        // The local name is lowercased in the default locale before the lookup; an unknown device
        // yields an empty list.
        val device = ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(localName.lowercase(Locale.getDefault()))
        val userNumberList = device?.userNumberList
        if (userNumberList != null) {
            for (userNumber in userNumberList) {
                // The numbers are copied into a new list, so the caller can change the result
                // without touching the stored device.
                result.add(userNumber)
            }
        }
        return result
    }

    /**
     * Finds the highest personal DCI across the users in the peripheral's device settings.
     */
    @JvmStatic
    fun findMaxPersonalDci(ixdadexPeripheral: IxdadexPeripheral, userNumberList: ArrayList<Int>? = null): Int {
        // -1 is returned when no DCI is found or when the guard below fails.
        var personalDci = -1

        // The user number list only gates the search: a null or empty list makes the method return
        // -1 without looking at the settings.
        if (userNumberList != null && userNumberList.isNotEmpty() &&
            ixdadexPeripheral.deviceSettings != null && ixdadexPeripheral.deviceSettings.isNotEmpty()) {

            for (deviceSetting in ixdadexPeripheral.deviceSettings) {
                // Only settings maps that hold a map under the personal-settings key are searched;
                // entries of other shapes are skipped.
                if (deviceSetting is HashMap<*, *> &&
                    deviceSetting["IXDADEXDevicePersonalSettingsKey"] is HashMap<*, *>) {

                    val settingsTmp = deviceSetting["IXDADEXDevicePersonalSettingsKey"] as HashMap<*, *>

                    val userCount = settingsTmp.size
                    // User entries are keyed by one-based index strings. The inclusive range
                    // probes keys "1" through "size+1", and absent or non-map entries are skipped.
                    for (userIndex in 0..userCount) {
                        if (settingsTmp["${userIndex + 1}"] is HashMap<*, *>) {
                            val userSettings = settingsTmp["${userIndex + 1}"] as HashMap<*, *>
                            var userDci = -1

                            if (userSettings.containsKey("IXDADEXDevicePersonalSettingsBloodPressureKey") &&
                                userSettings["IXDADEXDevicePersonalSettingsBloodPressureKey"] is HashMap<*, *>) {
                                val bloodPressureSettings = userSettings["IXDADEXDevicePersonalSettingsBloodPressureKey"] as HashMap<*, *>
                                // A blood-pressure DCI that is missing or not an Int counts as -1.
                                userDci = if (bloodPressureSettings.containsKey("IXDADEXDevicePersonalSettingsBloodPressureDCIKey")) {
                                    bloodPressureSettings["IXDADEXDevicePersonalSettingsBloodPressureDCIKey"] as? Int ?: -1
                                } else -1
                            }

                            if (userSettings.containsKey("IXDADEXDevicePersonalSettingsWeightKey") &&
                                userSettings["IXDADEXDevicePersonalSettingsWeightKey"] is HashMap<*, *>) {
                                val weightSettings = userSettings["IXDADEXDevicePersonalSettingsWeightKey"] as HashMap<*, *>
                                // When a weight DCI key is present, it replaces the blood-pressure
                                // value for that user, even if it is -1. For example, a
                                // blood-pressure DCI of 4 followed by a weight DCI of -1 gives
                                // that user -1.
                                if (weightSettings.containsKey("IXDADEXDevicePersonalSettingsWeightDCIKey")) {
                                    userDci = weightSettings["IXDADEXDevicePersonalSettingsWeightDCIKey"] as? Int ?: -1
                                }
                            }

                            // The running maximum is taken across all users and all settings maps,
                            // so the largest per-user DCI wins.
                            if (userDci > personalDci) {
                                personalDci = userDci
                            }
                        }
                    }
                }
            }
        }

        return personalDci
    }
}
