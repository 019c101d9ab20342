/*
 * Keeps the state of one connected device and turns its raw equipment settings bundle into a list
 * of single-key maps for callers. setEquipmentSettings stores the bundle and, when it is not
 * empty, runs saveDeviceSettings, whose result is cached in deviceSettingsDetails and read back
 * through getDeviceSettingsDetails. Bundle key "0" holds settings shared by the device, including
 * up to five alarm slots decoded through getReminderDetailsFromSettings,
 * getReminderDaysMapFromValue and getRemimderAlarmType. Every other key is a numeric user id whose
 * bundle holds that user's personal settings. Where a user's DCI value goes depends on mLocalName
 * and mAbstractDeviceList, so those must be in place before setEquipmentSettings is called. The
 * remaining fields are plain values written and read through the accessors.
 */
package com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import j.f.a.b.util.CommonUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * Holds a device's identity, measurement data and settings. It also turns the equipment settings
 * bundle into lists of maps keyed by the IXDADEXDevice names.
 */
public class DeviceModel {

    /**
     * Read together with mAbstractDeviceList when saveDeviceSettings decides whether a user's DCI
     * value belongs to the blood pressure or the weight settings.
     */
    protected String mLocalName;
    /**
     * Set through setAbstractDeviceList; the value present when setEquipmentSettings runs is the
     * one used to place DCI values.
     */
    protected List<HashMap<String, String>> mAbstractDeviceList;
    protected EquipmentData mEquipmentData;
    protected String mModelName;
    protected String mModelSeries;
    protected BaseValue mErrorInformation;
    protected Object mPeriperhalDriver;
    protected Bundle record;
    protected String serialId = null;
    /**
     * Each setting inside the equipment bundle is itself a Bundle holding its value as the String
     * under this key. Setting keys are the lowercase hex text of a code, e.g.
     * Integer.toHexString(0x1000400c) is "1000400c".
     */
    static final String KEY_LIB_BUNDLE_DATA = "data";
    /**
     * The last bundle given to setEquipmentSettings, stored even when it is empty.
     */
    protected Bundle equipmentSettings;
    protected byte[] mBinaryVitalData;
    /**
     * Cached output of saveDeviceSettings. It is null until a non-empty settings bundle arrives,
     * and a later empty bundle leaves it unchanged.
     */
    protected ArrayList<HashMap> deviceSettingsDetails;
    protected ArrayList<Integer> selectedUsers;


    /**
     * Maps an alarm type string to 0, 1, 2 or 3. The first switch turns "0" through "3" into their
     * numbers and leaves anything else at -1. The second returns 0, 1 or 2 unchanged and 3 for
     * everything else, so "3", "7" and "abc" all give 3. A null argument would throw in the String
     * switch, which is why callers check for null and empty first.
     */
    private int getRemimderAlarmType(final String keyValue) {
        int measureType = -1;
        switch (keyValue) {
            case "0":
                measureType = 0;
                break;

            case "1":
                measureType = 1;
                break;

            case "2":
                measureType = 2;
                break;

            case "3":
                measureType = 3;
                break;
        }
        switch (measureType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 3;
        }
    }

    // Decodes the day bit mask: Sunday = 1, Monday = 2, ... Saturday = 64.
    private HashMap<String, String> getReminderDaysMapFromValue(int daysSum) {
        // All seven day keys are always present, each "1" or "0". Bits are taken from the highest
        // (Saturday, 64) downward. For 62, subtracting 64 goes negative, so Saturday is "0". Then
        // 32, 16, 8, 4 and 2 each subtract, leaving 30, 14, 6, 2 and 0, which marks Friday through
        // Monday "1". The remainder 0 is not 1, so Sunday is "0".
        HashMap<String, String> daysMap = new HashMap<>();
        int differenceValue;
        if ((differenceValue = daysSum - 64) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsSaturdayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsSaturdayKey", "0");
        }
        if ((differenceValue = daysSum - 32) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsFridayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsFridayKey", "0");
        }
        if ((differenceValue = daysSum - 16) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsThursdayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsThursdayKey", "0");
        }
        if ((differenceValue = daysSum - 8) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsWednesdayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsWednesdayKey", "0");
        }
        if ((differenceValue = daysSum - 4) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsTuesdayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsTuesdayKey", "0");
        }
        if ((differenceValue = daysSum - 2) >= 0) {
            daysSum = differenceValue;
            daysMap.put("IXDADEXDeviceAlarmSettingsMondayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsMondayKey", "0");
        }

        // For masks up to 127 only the lowest bit can be left here, so equality with 1 marks
        // Sunday. For example, 65 leaves 1 after Saturday's 64 is taken.
        if (daysSum == 1) {
            daysMap.put("IXDADEXDeviceAlarmSettingsSundayKey", "1");
        } else {
            daysMap.put("IXDADEXDeviceAlarmSettingsSundayKey", "0");
        }
        return daysMap;
    }

    /**
     * Builds the alarm section from the shared bundle "0" inside settingsBundle. Five slots are
     * read in a fixed order, each from four entries: day mask, hour, minute and type. The first
     * slot, for instance, uses keys "10004003", "10004001", "10004002" and "10004014". A slot
     * whose mask is 0 or below is skipped. Any other slot becomes a map of time (hour and minute
     * strings), decoded days and, when a type string exists, the type number. The result is empty
     * without bundle "0"; otherwise it is one map whose key holds the kept slots.
     */
    private ArrayList<HashMap> getReminderDetailsFromSettings(Bundle settingsBundle) {
        ArrayList<HashMap> alarmList = new ArrayList<>();
        HashMap alarmMap = new HashMap();
        Bundle bundleTemp = settingsBundle.getBundle("0");
        if (bundleTemp != null) {
            ArrayList<HashMap> reminderDetails = new ArrayList<>();
            // Precondition: the mask entry of every slot must exist and hold a decimal integer.
            // Hour and minute entries are read only when the mask is positive.
            int dayValue = Integer.parseInt(bundleTemp.getBundle(Integer.toHexString(0x10004003)).getString(KEY_LIB_BUNDLE_DATA));
            if (dayValue > 0) {
                String hourData = bundleTemp.getBundle(Integer.toHexString(0x10004001)).getString(KEY_LIB_BUNDLE_DATA);
                String minuteData = bundleTemp.getBundle(Integer.toHexString(0x10004002)).getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeMap = new HashMap();
                timeMap.put("IXDADEXDeviceAlarmSettingsHourKey", hourData);
                timeMap.put("IXDADEXDeviceAlarmSettingsMinuteKey", minuteData);
                HashMap daysMap = new HashMap();
                daysMap.put("IXDADEXDeviceAlarmSettingsTimeKey", timeMap);
                daysMap.put("IXDADEXDeviceAlarmSettingsDaysKey", getReminderDaysMapFromValue(dayValue));
                // The type entry must exist as a bundle, but its string may be missing or empty.
                // In that case the slot simply has no type key.
                String typeValue = bundleTemp.getBundle(Integer.toHexString(0x10004014)).getString(KEY_LIB_BUNDLE_DATA);
                if (typeValue != null && !typeValue.isEmpty()) {
                    daysMap.put("IXDADEXDeviceAlarmSettingsTypeKey", getRemimderAlarmType(typeValue));
                }
                reminderDetails.add(daysMap);
            }
            // Second slot: mask at 0x10004006, time at 0x10004004 and 0x10004005, type at
            // 0x10004015. Later slots keep the pattern: hour is mask minus 2, minute is mask minus
            // 1, and type codes count up to 0x10004018.
            dayValue = Integer.parseInt(bundleTemp.getBundle(Integer.toHexString(0x10004006)).getString(KEY_LIB_BUNDLE_DATA));
            if (dayValue > 0) {
                String hourData = bundleTemp.getBundle(Integer.toHexString(0x10004004)).getString(KEY_LIB_BUNDLE_DATA);
                String minuteData = bundleTemp.getBundle(Integer.toHexString(0x10004005)).getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeMap = new HashMap();
                timeMap.put("IXDADEXDeviceAlarmSettingsHourKey", hourData);
                timeMap.put("IXDADEXDeviceAlarmSettingsMinuteKey", minuteData);
                HashMap daysMap = new HashMap();
                daysMap.put("IXDADEXDeviceAlarmSettingsTimeKey", timeMap);
                daysMap.put("IXDADEXDeviceAlarmSettingsDaysKey", getReminderDaysMapFromValue(dayValue));
                String typeValue = bundleTemp.getBundle(Integer.toHexString(0x10004015)).getString(KEY_LIB_BUNDLE_DATA);
                if (typeValue != null && !typeValue.isEmpty()) {
                    daysMap.put("IXDADEXDeviceAlarmSettingsTypeKey", getRemimderAlarmType(typeValue));
                }
                reminderDetails.add(daysMap);
            }
            dayValue = Integer.parseInt(bundleTemp.getBundle(Integer.toHexString(0x10004009)).getString(KEY_LIB_BUNDLE_DATA));
            if (dayValue > 0) {
                String hourData = bundleTemp.getBundle(Integer.toHexString(0x10004007)).getString(KEY_LIB_BUNDLE_DATA);
                String minuteData = bundleTemp.getBundle(Integer.toHexString(0x10004008)).getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeMap = new HashMap();
                timeMap.put("IXDADEXDeviceAlarmSettingsHourKey", hourData);
                timeMap.put("IXDADEXDeviceAlarmSettingsMinuteKey", minuteData);
                HashMap daysMap = new HashMap();
                daysMap.put("IXDADEXDeviceAlarmSettingsTimeKey", timeMap);
                daysMap.put("IXDADEXDeviceAlarmSettingsDaysKey", getReminderDaysMapFromValue(dayValue));
                String typeValue = bundleTemp.getBundle(Integer.toHexString(0x10004016)).getString(KEY_LIB_BUNDLE_DATA);
                if (typeValue != null && !typeValue.isEmpty()) {
                    daysMap.put("IXDADEXDeviceAlarmSettingsTypeKey", getRemimderAlarmType(typeValue));
                }
                reminderDetails.add(daysMap);
            }
            dayValue = Integer.parseInt(bundleTemp.getBundle(Integer.toHexString(0x1000400c)).getString(KEY_LIB_BUNDLE_DATA));
            if (dayValue > 0) {
                String hourData = bundleTemp.getBundle(Integer.toHexString(0x1000400a)).getString(KEY_LIB_BUNDLE_DATA);
                String minuteData = bundleTemp.getBundle(Integer.toHexString(0x1000400b)).getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeMap = new HashMap();
                timeMap.put("IXDADEXDeviceAlarmSettingsHourKey", hourData);
                timeMap.put("IXDADEXDeviceAlarmSettingsMinuteKey", minuteData);
                HashMap daysMap = new HashMap();
                daysMap.put("IXDADEXDeviceAlarmSettingsTimeKey", timeMap);
                daysMap.put("IXDADEXDeviceAlarmSettingsDaysKey", getReminderDaysMapFromValue(dayValue));
                String typeValue = bundleTemp.getBundle(Integer.toHexString(0x10004017)).getString(KEY_LIB_BUNDLE_DATA);
                if (typeValue != null && !typeValue.isEmpty()) {
                    daysMap.put("IXDADEXDeviceAlarmSettingsTypeKey", getRemimderAlarmType(typeValue));
                }
                reminderDetails.add(daysMap);
            }
            dayValue = Integer.parseInt(bundleTemp.getBundle(Integer.toHexString(0x1000400f)).getString(KEY_LIB_BUNDLE_DATA));
            if (dayValue > 0) {
                String hourData = bundleTemp.getBundle(Integer.toHexString(0x1000400d)).getString(KEY_LIB_BUNDLE_DATA);
                String minuteData = bundleTemp.getBundle(Integer.toHexString(0x1000400e)).getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeMap = new HashMap();
                timeMap.put("IXDADEXDeviceAlarmSettingsHourKey", hourData);
                timeMap.put("IXDADEXDeviceAlarmSettingsMinuteKey", minuteData);
                HashMap daysMap = new HashMap();
                daysMap.put("IXDADEXDeviceAlarmSettingsTimeKey", timeMap);
                daysMap.put("IXDADEXDeviceAlarmSettingsDaysKey", getReminderDaysMapFromValue(dayValue));
                String typeValue = bundleTemp.getBundle(Integer.toHexString(0x10004018)).getString(KEY_LIB_BUNDLE_DATA);
                if (typeValue != null && !typeValue.isEmpty()) {
                    daysMap.put("IXDADEXDeviceAlarmSettingsTypeKey", getRemimderAlarmType(typeValue));
                }
                reminderDetails.add(daysMap);
            }
            // The slot list is stored even when no slot was kept, so the outer list has exactly
            // one entry whenever bundle "0" exists.
            alarmMap.put("IXDADEXDeviceAlarmSettingsKey", reminderDetails);
            alarmList.add(alarmMap);
        }
        return alarmList;
    }

    /**
     * Turns the equipment settings bundle into an ordered list of one-key maps. From shared bundle
     * "0" come the sleep, time format, distance unit, date format, weight unit, alarm and
     * notification sections. Per-user personal settings follow, then a device summary of user ids
     * and sequence numbers. Each section is added only when its source data is found, so the list
     * may be empty. Most flag values become Integer 0 for the string "0" and 1 for any other
     * string. fetchRegisteredUsers decides whether the user id lists are included.
     */
    private ArrayList<HashMap> saveDeviceSettings(Bundle eqSettings, boolean fetchRegisteredUsers) {
        ArrayList<HashMap> completeDeviceDetailsList = new ArrayList<>();
        ArrayList<Integer> userIds = new ArrayList<>();
        ArrayList<Integer> registeredUserIds = new ArrayList<>();
        // Shared boxed values reused for every 0-or-1 flag placed in the maps.
        Integer zeroInt = 0;
        Integer oneInt = 1;

        // Every section up to the per-user loop depends on this shared bundle. Without it, only
        // the personal and device summary sections can appear.
        Bundle commonBundle = eqSettings.getBundle("0");
        if (commonBundle != null) {
            // Sleep values go into one map, so any subset of automatic flag, start time and stop
            // time yields a single sleep section. With none of them, the section is left out.
            HashMap sleepDetailsMap = new HashMap();
            Bundle sleepDetailsBundle = commonBundle.getBundle(Integer.toHexString(0x10004010));
            if (sleepDetailsBundle != null) {
                String autoValue = sleepDetailsBundle.getString(KEY_LIB_BUNDLE_DATA);
                // The entry must hold a non-null string. "0" gives 0, and any other value, such as
                // "2", gives 1.
                if (autoValue.equals("0")) {
                    sleepDetailsMap.put("IXDADEXDeviceSleepSettingsAutomaticKey", zeroInt);
                } else {
                    sleepDetailsMap.put("IXDADEXDeviceSleepSettingsAutomaticKey", oneInt);
                }
            }
            sleepDetailsBundle = commonBundle.getBundle(Integer.toHexString(0x10004011));
            if (sleepDetailsBundle != null) {
                String autoStartValue = sleepDetailsBundle.getString(KEY_LIB_BUNDLE_DATA);
                sleepDetailsMap.put("IXDADEXDeviceSleepSettingsAutomaticStartTimeKey", autoStartValue);
            }
            sleepDetailsBundle = commonBundle.getBundle(Integer.toHexString(0x10004012));
            if (sleepDetailsBundle != null) {
                String autoStopTime = sleepDetailsBundle.getString(KEY_LIB_BUNDLE_DATA);
                sleepDetailsMap.put("IXDADEXDeviceSleepSettingsAutomaticStopTimeKey", autoStopTime);
            }
            if (!sleepDetailsMap.isEmpty()) {
                HashMap sleepSettingsMap = new HashMap();
                sleepSettingsMap.put("IXDADEXDeviceSleepSettingsKey", sleepDetailsMap);
                completeDeviceDetailsList.add(sleepSettingsMap);
            }
            // This variable is reused for the distance, date, weight and notification lookups
            // below, each lookup replacing the previous bundle.
            Bundle timeSettingsBundle = commonBundle.getBundle(Integer.toHexString(0x2000));
            if (timeSettingsBundle != null) {
                String formatValue = timeSettingsBundle.getString(KEY_LIB_BUNDLE_DATA);
                HashMap timeSettingsMap = new HashMap();
                if (formatValue.equals("0")) {
                    timeSettingsMap.put("IXDADEXDeviceTimeSettingsFormatKey", zeroInt);
                } else {
                    timeSettingsMap.put("IXDADEXDeviceTimeSettingsFormatKey", oneInt);
                }
                if (!timeSettingsMap.isEmpty()) {
                    HashMap deviceTimeSettingsMap = new HashMap();
                    deviceTimeSettingsMap.put("IXDADEXDeviceTimeSettingsKey", timeSettingsMap);
                    completeDeviceDetailsList.add(deviceTimeSettingsMap);
                }
            }
            timeSettingsBundle = commonBundle.getBundle(Integer.toHexString(0x2004));
            if (timeSettingsBundle != null) {
                String unitValue = timeSettingsBundle.getString(KEY_LIB_BUNDLE_DATA);
                HashMap distanceSettingsMap = new HashMap();
                if (unitValue.equals("0")) {
                    distanceSettingsMap.put("IXDADEXDeviceDistanceSettingsUnitKey", zeroInt);
                } else {
                    distanceSettingsMap.put("IXDADEXDeviceDistanceSettingsUnitKey", oneInt);
                }
                if (!distanceSettingsMap.isEmpty()) {
                    HashMap deviceDistanceSettingsMap = new HashMap();
                    deviceDistanceSettingsMap.put("IXDADEXDeviceDistanceSettingsKey", distanceSettingsMap);
                    completeDeviceDetailsList.add(deviceDistanceSettingsMap);
                }
            }
            timeSettingsBundle = commonBundle.getBundle(Integer.toHexString(0x2001));
            if (timeSettingsBundle != null) {
                String formatValue = timeSettingsBundle.getString(KEY_LIB_BUNDLE_DATA);
                HashMap dateSettingsMap = new HashMap();
                if (formatValue.equals("0")) {
                    dateSettingsMap.put("IXDADEXDeviceDateSettingsFormatKey", zeroInt);
                } else {
                    dateSettingsMap.put("IXDADEXDeviceDateSettingsFormatKey", oneInt);
                }
                if (!dateSettingsMap.isEmpty()) {
                    HashMap deviceDateSettingsMap = new HashMap();
                    deviceDateSettingsMap.put("IXDADEXDeviceDateSettingsKey", dateSettingsMap);
                    completeDeviceDetailsList.add(deviceDateSettingsMap);
                }
            }
            timeSettingsBundle = commonBundle.getBundle(Integer.toHexString(0x2005));
            if (timeSettingsBundle != null) {
                String unitValue = timeSettingsBundle.getString(KEY_LIB_BUNDLE_DATA);
                HashMap weightSettingsMap = new HashMap();
                // Weight unit is the only three-way value: "0" gives 0, "1" gives 1, and any other
                // string, e.g. "2" or "5", gives 2.
                if (unitValue.equals("0")) {
                    weightSettingsMap.put("IXDADEXDeviceWeightSettingsUnitKey", zeroInt);
                } else if (unitValue.equals("1")) {
                    weightSettingsMap.put("IXDADEXDeviceWeightSettingsUnitKey", oneInt);
                } else {
                    weightSettingsMap.put("IXDADEXDeviceWeightSettingsUnitKey", 2);
                }
                if (!weightSettingsMap.isEmpty()) {
                    HashMap deviceWeightSettingsMap = new HashMap();
                    deviceWeightSettingsMap.put("IXDADEXDeviceWeightSettingsKey", weightSettingsMap);
                    completeDeviceDetailsList.add(deviceWeightSettingsMap);
                }
            }
            // The alarm entry wraps a list whose single map uses "IXDADEXDeviceAlarmSettingsKey"
            // again for the slot list. So the key appears at two levels of the result.
            ArrayList<HashMap> alarmSettingsList = commonBundle.containsKey(Integer.toHexString(0x10004003)) ? getReminderDetailsFromSettings(eqSettings) : null;
            // The alarm lookup runs only when bundle "0" contains the first slot's mask key. A
            // bundle without that key gets no alarm section even if other slot keys exist.
            // getReminderDetailsFromSettings receives the whole eqSettings and reads "0" itself.
            if (alarmSettingsList != null && alarmSettingsList.size() > 0) {
                HashMap alarmSettingsMap = new HashMap();
                alarmSettingsMap.put("IXDADEXDeviceAlarmSettingsKey", alarmSettingsList);
                completeDeviceDetailsList.add(alarmSettingsMap);
            }
            timeSettingsBundle = commonBundle.getBundle(Integer.toHexString(0x1027));
            if (timeSettingsBundle != null) {
                String notificationValue = timeSettingsBundle.getString(KEY_LIB_BUNDLE_DATA);
                HashMap notificationMap = new HashMap();
                if (notificationValue.equals("0")) {
                    notificationMap.put("IXDADEXDeviceNotificationStatusKey", zeroInt);
                } else {
                    notificationMap.put("IXDADEXDeviceNotificationStatusKey", oneInt);
                }
                if (!notificationMap.isEmpty()) {
                    HashMap notificationSettingsMap = new HashMap();
                    notificationSettingsMap.put("IXDADEXDeviceNotificationEnableSettingsKey", notificationMap);
                    completeDeviceDetailsList.add(notificationSettingsMap);
                }
            }
        }
            // Personal settings keyed by the user id string, e.g. "1" to that user's map.
            // sequenceNumberMap maps the same keys to parsed sequence numbers.
            HashMap settingsMap = new HashMap();
        HashMap sequenceNumberMap = new HashMap();
        // Every key other than "0" is treated as a user id. Keys whose value is a Bundle must
        // parse as integers, and keys whose value is not a Bundle are skipped because getBundle
        // then yields null.
        for (String key : eqSettings.keySet()) {
            if (key.equals("0")) {
                continue;
            }
            HashMap deviceSettingsMap = new HashMap();
            Bundle personalBundle = eqSettings.getBundle(key);
            if (personalBundle != null) {
                // Every user with a bundle counts as available, even if none of its settings are
                // found.
                userIds.add(Integer.valueOf(key));
                Bundle userBundle = personalBundle.getBundle(Integer.toHexString(0x100f));
                if (userBundle != null) {
                    String userType = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    // User type 2 marks a registered user; any other number only makes the user
                    // available. A non-numeric type throws NumberFormatException.
                    if (Integer.parseInt(userType) == 2) {
                        registeredUserIds.add(Integer.valueOf(key));
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000200c));
                if (userBundle != null) {
                    String daily_target_steps = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsTargetStepsKey", daily_target_steps);
                }
                // The sleep target is read from the common settings bundle
                userBundle = commonBundle != null ? commonBundle.getBundle(Integer.toHexString(0x10004013)) : null;
                // Every user therefore receives the same target sleep value, and without bundle
                // "0" no user gets one.
                if (userBundle != null) {
                    String daily_target_sleep = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsTargetSleepKey", daily_target_sleep);
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1007));
                if (userBundle != null) {
                    String user_height = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsUserHeightKey", user_height);
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1008));
                if (userBundle != null) {
                    String user_weight = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsWeightKey", user_weight);
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1005));
                if (userBundle != null) {
                    String user_dob = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    // Drops the trailing six zero digits of the stored date of birth
                    if (user_dob != null && user_dob.contains("000000")) {
                        // Integer division always removes the last six digits, e.g. "12345000000"
                        // becomes "12345". The check above only needs six zeros somewhere in the
                        // string, and a non-numeric value throws NumberFormatException.
                        user_dob = String.valueOf(Long.parseLong(user_dob) / 1000000);
                    }
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsUserDateOfBirthKey", user_dob);
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1006));
                if (userBundle != null) {
                    String user_gender = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (user_gender.equals("0")) {
                        deviceSettingsMap.put("IXDADEXDevicePersonalSettingsUserGenderKey", zeroInt);
                    } else {
                        deviceSettingsMap.put("IXDADEXDevicePersonalSettingsUserGenderKey", oneInt);
                    }
                }
                HashMap bpMap = new HashMap();
                HashMap weight_map = new HashMap();
                // Starts empty, so a user without the DCI entry adds nothing to either map.
                String user_dci = "";
                Bundle dci_bundle = personalBundle.getBundle(Integer.toHexString(0x1013));
                if (dci_bundle != null) {
                    user_dci = dci_bundle.getString(KEY_LIB_BUNDLE_DATA);
                }
                if (!user_dci.isEmpty()) {
                    // CommonUtils.categoryForGroup picks the target. A result of 0 puts the parsed
                    // DCI into the blood pressure map, and any other result puts it into the
                    // weight map. A non-numeric DCI throws NumberFormatException.
                    if (CommonUtils.categoryForGroup(mLocalName, mAbstractDeviceList) == 0) {
                        bpMap.put("IXDADEXDevicePersonalSettingsBloodPressureDCIKey", Integer.parseInt(user_dci));
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDCIKey", Integer.parseInt(user_dci));
                    }
                }
                // The DCI is the only value that can fill the blood pressure map, so this section
                // appears only when the DCI was routed here.
                if (bpMap.size() > 0) {
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsBloodPressureKey", bpMap);
                }
                // Display priority strings are copied as they are, and only when present and
                // non-empty.
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001003));
                if (userBundle != null) {
                    String fatPriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (fatPriority != null && !fatPriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPriorityBodyFatKey", fatPriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001004));
                if (userBundle != null) {
                    String visceralLevelPriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (visceralLevelPriority != null && !visceralLevelPriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPriorityVisceralFatLevelKey", visceralLevelPriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001005));
                if (userBundle != null) {
                    String skeletalMuscleLevelPriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (skeletalMuscleLevelPriority != null && !skeletalMuscleLevelPriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPrioritySkeletalMuscleLevelKey", skeletalMuscleLevelPriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001006));
                if (userBundle != null) {
                    String restingMetabolismPriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (restingMetabolismPriority != null && !restingMetabolismPriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPriorityRestingMetabolismKey", restingMetabolismPriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001007));
                if (userBundle != null) {
                    String bmiPriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (bmiPriority != null && !bmiPriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPriorityBMIKey", bmiPriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001008));
                if (userBundle != null) {
                    String bodyAgePriority = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (bodyAgePriority != null && !bodyAgePriority.isEmpty()) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayPriorityBodyAgeKey", bodyAgePriority);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x10001009));
                if (userBundle != null) {
                    String bodyFatStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    // Each enable entry that exists must hold a string. "0" maps to 0 and anything
                    // else to 1.
                    if (bodyFatStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBodyFatKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBodyFatKey", oneInt);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000100a));
                if (userBundle != null) {
                    String visceralFatStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (visceralFatStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableVisceralFatLevelKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableVisceralFatLevelKey", oneInt);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000100b));
                if (userBundle != null) {
                    String skeletalMuscleStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (skeletalMuscleStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableSkeletalMuscleLevelKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableSkeletalMuscleLevelKey", oneInt);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000100c));
                if (userBundle != null) {
                    String restingMetabolismStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (restingMetabolismStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableRestingMetabolismKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableRestingMetabolismKey", oneInt);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000100d));
                if (userBundle != null) {
                    String bmiStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (bmiStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBMIKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBMIKey", oneInt);
                    }
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1000100e));
                if (userBundle != null) {
                    String bodyAgeStatus = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    if (bodyAgeStatus.equals("0")) {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBodyAgeKey", zeroInt);
                    } else {
                        weight_map.put("IXDADEXDevicePersonalSettingsWeightDisplayEnableBodyAgeKey", oneInt);
                    }
                }
                if (weight_map.size() > 0) {
                    deviceSettingsMap.put("IXDADEXDevicePersonalSettingsWeightKey", weight_map);
                }
                userBundle = personalBundle.getBundle(Integer.toHexString(0x1011));
                if (userBundle != null) {
                    String user_seq_nbr = userBundle.getString(KEY_LIB_BUNDLE_DATA);
                    // Sequence numbers are collected even for users whose settings map ends up
                    // empty, and each must parse as an int.
                    sequenceNumberMap.put(key, Integer.parseInt(user_seq_nbr));
                }
            }
            // A user with no recognised personal setting is left out of the personal section but
            // stays in userIds.
            if (!deviceSettingsMap.isEmpty()) {
                settingsMap.put(key, deviceSettingsMap);
            }
        }

        if (settingsMap.size() > 0) {
            HashMap deviceUserSettingsMap = new HashMap();
            deviceUserSettingsMap.put("IXDADEXDevicePersonalSettingsKey", settingsMap);
            completeDeviceDetailsList.add(deviceUserSettingsMap);
        }

        // Device summary section: the user id lists appear only when fetchRegisteredUsers is true,
        // and sequence numbers appear whenever any were read. With neither, no summary is added.
        // For example, users "1" of type 2 and "2" of type 1 give available ids 1 and 2 and
        // registered id 1 alone.
        HashMap deviceSettingsMap = new HashMap();
        if (fetchRegisteredUsers) {
            deviceSettingsMap.put("IXDADEXDeviceSettingsAvailableUsersKey", userIds);
            deviceSettingsMap.put("IXDADEXDeviceSettingsRegisteredUsersKey", registeredUserIds);
        }
        if (sequenceNumberMap.size() > 0) {
            deviceSettingsMap.put("IXDADEXDeviceSettingsLastSequenceNumbersKey", sequenceNumberMap);
        }
        if (deviceSettingsMap.size() > 0) {
            HashMap deviceUserSettingsMap = new HashMap();
            deviceUserSettingsMap.put("IXDADEXDeviceSettingsKey", deviceSettingsMap);
            completeDeviceDetailsList.add(deviceUserSettingsMap);
        }
        return completeDeviceDetailsList;
    }


    /**
     * Returns the same array instance last passed to setmBinaryVitalData, or null before any call.
     */
    public byte[] getBinaryVitalDataWithUser(int userNumber) {
        return mBinaryVitalData;
    }

    /**
     * Null until setEquipmentSettings receives a non-empty bundle. The cached list itself is
     * returned, so changes made to it show in later reads.
     */
    public ArrayList<HashMap> getDeviceSettingsDetails() {
        return deviceSettingsDetails;
    }

    public Bundle getEquipmentSettings() {
        return equipmentSettings;
    }

    public BaseValue getErrorInformation() {
        return mErrorInformation;
    }

    public Bundle getRecord() {
        return record;
    }

    public ArrayList<Integer> getSelectedUsers() {
        return selectedUsers;
    }

    public Object getmPeriperhalDriver() {
        return mPeriperhalDriver;
    }


    /**
     * Read by the next setEquipmentSettings call to place DCI values. Changing it afterwards does
     * not rebuild details already cached.
     */
    public void setAbstractDeviceList(List<HashMap<String, String>> mAbstractDevice) {
        this.mAbstractDeviceList = mAbstractDevice;
    }

    public void setEquipmentData(EquipmentData mEquipmentData) {
        this.mEquipmentData = mEquipmentData;
    }

    /**
     * equipmentSettings must not be null. The bundle is always stored, but details are rebuilt
     * only when it is non-empty, so an empty bundle keeps the previous details. deviceSettings is
     * passed on as fetchRegisteredUsers. Call setAbstractDeviceList first, since the rebuild reads
     * it.
     */
    public void setEquipmentSettings(Bundle equipmentSettings, boolean deviceSettings) {
        this.equipmentSettings = equipmentSettings;
        if (!equipmentSettings.isEmpty()) {
            this.deviceSettingsDetails = saveDeviceSettings(equipmentSettings, deviceSettings);
        }
    }

    public void setModelName(String mModalName) {
        this.mModelName = mModalName;
    }

    public void setModelSeries(String mModelSeries) {
        this.mModelSeries = mModelSeries;
    }

    public void setSelectedUsers(ArrayList<Integer> userIdList) {
        this.selectedUsers = userIdList;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setmBinaryVitalData(byte[] mBinaryVitalData) {
        this.mBinaryVitalData = mBinaryVitalData;

    }
}
