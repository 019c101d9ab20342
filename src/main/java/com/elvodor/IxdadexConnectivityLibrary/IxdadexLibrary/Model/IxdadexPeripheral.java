/*
 * Describes one discovered peripheral: its local name, uuid and signal strength, plus inherited
 * model names, serial id, selected users, measurement data and settings, offered both as return
 * values and through callbacks. The local name fixes two group ids at construction: one model name
 * sets protocol 2 and fixed ids, and any other name has them parsed as hex from its second
 * underscore-separated part. Device information looks those ids up in the DeviceConfig list held
 * by the manager from ManagerProvider, to add display name, identity name and category. Per-user
 * reads check the user against the selected users or the personal settings map and report a miss
 * as a CommandResult with code 9000.
 */
package com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import j.f.a.b.callback.MapCallback;
import app.ixdadex.session.DeviceSession;
import app.ixdadex.session.ManagerProvider;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public class IxdadexPeripheral extends DeviceModel implements Serializable {

    /**
     * Identifier given by the caller; it appears under both uuid keys of the device information
     * map.
     */
    private String mUuid;
    /**
     * Signal strength from the full constructor; it stays 0 when the short constructor is used.
     */
    private int rssi;
    /**
     * 0 by default and 2 only when the local name equals MODEL_MC_280B_E ignoring case;
     * setupGroupIds branches on it.
     */
    private int protocol = 0;
    /**
     * Decimal strings set by setupGroupIds and matched against the deviceGroupIDKey and
     * deviceGroupIncludedGroupIDKey values of DeviceConfig entries.
     */
    private String deviceGroupIDKey;
    private String deviceGroupIncludedGroupIDKey;

    public IxdadexPeripheral(String localName, String uuid, OhqCommand peripheral, int rssi, BaseValue errorInformation, Bundle advertisementInformation, String mModelName, String mModelSeries) {
        this.mLocalName = localName;
        this.mUuid = uuid;
        this.mPeriperhalDriver = peripheral;
        this.rssi = rssi;
        this.mErrorInformation = errorInformation;
        this.record = advertisementInformation;
        this.selectedUsers = new ArrayList<>();
        this.mModelName = mModelName;
        this.mModelSeries = mModelSeries;

        // protocol must be set before setupGroupIds runs, because that method chooses fixed ids or
        // name parsing from it; a null local name throws here.
        if (localName.equalsIgnoreCase("MODEL_MC_280B_E")) {
            this.protocol = 2;
        }
        setupGroupIds(localName);
    }

    /**
     * Keeps only the name and uuid: rssi stays 0, and the driver, advertisement bundle, model
     * names and selected users are not assigned here. The same name rules apply, so a name the
     * parser can't read throws.
     */
    public IxdadexPeripheral(String localName, String uuid) {
        this.mLocalName = localName;
        this.mUuid = uuid;

        if (localName.equalsIgnoreCase("MODEL_MC_280B_E")) {
            this.protocol = 2;
        }
        setupGroupIds(localName);
    }

    /**
     * Retrieves the information of the device.
     * @param listener Returns to the client a map with the device information.
     */
    public void getDeviceInformation(final MapCallback.StringMapCallback listener) {

        // Each value is published under both a short key and an IXDADEXDeviceInformation* key.
        HashMap deviceInformation = new HashMap<>();
        deviceInformation.put("localName", (Object) this.mLocalName);
        deviceInformation.put("uuid", (Object) this.mUuid);
        deviceInformation.put("displayName", (Object) this.mModelName);
        deviceInformation.put("identityName", (Object) this.mModelSeries);
        deviceInformation.put("IXDADEXDeviceInformationLocalNameKey", (Object) this.mLocalName);
        deviceInformation.put("IXDADEXDeviceInformationUUIDKey", (Object) this.mUuid);
        // Group ids are recomputed from the current local name before each lookup, since the
        // lookup reads the fields.
        setupGroupIds(this.mLocalName);

        HashMap<String, String> indexOfData = getDeviceConfigGroupIdAndGroupIncludedId(deviceGroupIDKey, deviceGroupIncludedGroupIDKey);
        if (indexOfData != null) {
            // Entry values are copied as stored; a key missing from the entry puts null.
            deviceInformation.put("IXDADEXDeviceInformationDisplayNameKey", (Object)indexOfData.get("modelName"));
            deviceInformation.put("IXDADEXDeviceInformationIdentityNameKey", (Object)indexOfData.get("identifier"));
            deviceInformation.put("IXDADEXDeviceInformationCategoryKey", (Object)indexOfData.get("category"));
        }

        // The serial id keys appear only when serialId is set, so callers must treat them as
        // optional.
        if (this.serialId != null) {
            deviceInformation.put("serialID", (Object) this.serialId);
            deviceInformation.put("IXDADEXDeviceInformationSerialIdKey", (Object) this.serialId);
        }
        // The listener is called on every path without a null check, and the result always carries
        // code 0, whether or not a config entry was found.
        listener.onResult(deviceInformation, new CommandResult(0, null));
    }

    /**
     * Retrieves the information of the device.
     * @return Returns to the client a map with the device information.
     */
    public HashMap<String, String> getDeviceInformation() {
        // Same keys and lookup as the callback form, returned directly with string values.
        HashMap<String, String> deviceInformation = new HashMap<String, String>();
        deviceInformation.put("localName", this.mLocalName);
        deviceInformation.put("uuid", this.mUuid);
        deviceInformation.put("displayName", this.mModelName);
        deviceInformation.put("identityName", this.mModelSeries);
        deviceInformation.put("IXDADEXDeviceInformationLocalNameKey", this.mLocalName);
        deviceInformation.put("IXDADEXDeviceInformationUUIDKey", this.mUuid);

        setupGroupIds(this.mLocalName);

        HashMap<String, String> indexOfData = getDeviceConfigGroupIdAndGroupIncludedId(deviceGroupIDKey, deviceGroupIncludedGroupIDKey);
        if (indexOfData != null) {
            deviceInformation.put("IXDADEXDeviceInformationDisplayNameKey", indexOfData.get("modelName"));
            deviceInformation.put("IXDADEXDeviceInformationIdentityNameKey", indexOfData.get("identifier"));
            deviceInformation.put("IXDADEXDeviceInformationCategoryKey", indexOfData.get("category"));
        }

        if (this.serialId != null) {
            deviceInformation.put("serialID", this.serialId);
            deviceInformation.put("IXDADEXDeviceInformationSerialIdKey", this.serialId);
        }
        return deviceInformation;
    }

    /**
     * Returns the first DeviceConfig entry whose group id and included group id both equal the
     * arguments ignoring case, or null. The arguments shadow the fields of the same names.
     * Example: ids "19" and "640" match an entry holding "19" and "640".
     */
    private HashMap<String, String> getDeviceConfigGroupIdAndGroupIncludedId(String deviceGroupIDKey, String deviceGroupIncludedGroupIDKey) {
        List<HashMap<String, String>> deviceListArray = new ArrayList<>();
        try {
            deviceListArray = (List<HashMap<String, String>>) ManagerProvider.getManager(DeviceSession.appContext)
                    .getDeviceMap(DeviceSession.appContext).get("DeviceConfig");

            // A missing DeviceConfig list makes iterator() throw, and the catch below turns that
            // into null.
            Iterator<HashMap<String, String>> it = deviceListArray.iterator();
            while (it.hasNext()) {
                HashMap<String, String> deviceModelMap = it.next();
                // An entry lacking either key throws here, which ends the whole search with null
                // rather than skipping that entry.
                if (deviceModelMap.get("deviceGroupIDKey").equalsIgnoreCase(deviceGroupIDKey)) {
                    if (deviceModelMap.get("deviceGroupIncludedGroupIDKey").equalsIgnoreCase(deviceGroupIncludedGroupIDKey)) {
                        return deviceModelMap;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed cast, is printed and reported as no match.
            e.printStackTrace();
            return null;
        }
        return null;
    }


    private void setupGroupIds(String localName) {
        // protocol 2 is only set for MODEL_MC_280B_E, so this branch gives that model fixed ids.
        if (protocol == 2) {
            if (localName.equalsIgnoreCase("MODEL_MC_280B_E")) {
                deviceGroupIDKey = "19";
                deviceGroupIncludedGroupIDKey = "640";
            }
        } else {
            // The second part of the local name holds the group id and the included group id as hex digits
            String[] componentsArray = localName.split("_");
            // Example: a second part beginning 0013028A gives type 0x0013 and subType 0x028A. The
            // name needs at least one underscore and the part at least 8 characters, or an index
            // exception is thrown.
            String type = "0x" + componentsArray[1].substring(0, 4);
            String subType = "0x" + componentsArray[1].substring(4, 8);

            // Integer.decode reads the 0x prefix as hex, so 0x0013 gives 19 and 0x028A gives 650;
            // characters that are not hex digits throw NumberFormatException.
            int num = Integer.decode(type);
            int btype = Integer.decode(subType);

            // Stored as decimal strings so they compare with the id values of the DeviceConfig
            // entries.
            deviceGroupIDKey = String.valueOf(num);
            deviceGroupIncludedGroupIDKey = String.valueOf(btype);
        }
    }

    /**
     * Reflects the last setupGroupIds call, which each constructor and each getDeviceInformation
     * call makes.
     */
    public String getDeviceGroupIDKey() {
        return deviceGroupIDKey;
    }

    public String getDeviceGroupIncludedGroupIDKey() {
        return deviceGroupIncludedGroupIDKey;
    }

    /**
     * Returns the measurement map, or null until equipment data has been set.
     */
    public Object getVitalData() {
        if (mEquipmentData != null) {
            return mEquipmentData.getData();
        }
        return null;
    }

    /**
     * Returns the result of getDeviceSettingsDetails unchanged, without any check.
     */
    public ArrayList<HashMap> getDeviceSettings() {
        ArrayList<HashMap> deviceSettingsArray = this.getDeviceSettingsDetails();
        return deviceSettingsArray;
    }

    /**
     * The result is the data map (null until equipment data has been set) or a CommandResult with
     * code 9000, so callers must check its type. The int is boxed to Integer for contains.
     */
    public Object getVitalDataWithUser (int user) {
        if (!selectedUsers.contains (user))
        {
            CommandResult errorInfo = new CommandResult (9000, String.valueOf(9000));
            errorInfo.setErrorMessage ("Error trying to retrieve vital data for incorrect user");
            return errorInfo;
        }

        return mEquipmentData != null ? mEquipmentData.getData() : null;
    }

    /**
     * Uses the personal settings of the first entry that has IXDADEXDevicePersonalSettingsKey, keyed
     * by the user as a string (user 1 -> "1"). Code 9000 is returned when there are no details, no
     * settings or empty settings, or no entry for the user.
     */
    public Object getDeviceSettingsWithUser (int user) {
        ArrayList<HashMap> data = getDeviceSettingsDetails();
        if (data != null)
        {
            HashMap deviceSettingsArray = null;
            Iterator<?> it = data.iterator();

            // Only the first entry holding the personal settings key is used; later entries are
            // ignored.
            while (it.hasNext()) {
                HashMap deviceListArray = (HashMap)it.next();
                if (deviceListArray.containsKey("IXDADEXDevicePersonalSettingsKey")) {
                    deviceSettingsArray = (HashMap)deviceListArray.get("IXDADEXDevicePersonalSettingsKey");
                    break;
                }
            }

            // An empty settings map is treated like a missing one and gives code 9000.
            if (deviceSettingsArray != null && deviceSettingsArray.size() > 0) {
                if (!deviceSettingsArray.containsKey(String.valueOf(user))) {
                    CommandResult err = new CommandResult(9000, String.valueOf(9000));
                    err.setErrorMessage("Error trying to retrieve device settings of user");
                    return err;
                }
                return deviceSettingsArray.get(String.valueOf(user));
            }
            else {
                CommandResult err = new CommandResult(9000, String.valueOf(9000));
                err.setErrorMessage("Error trying to retrieve device settings of user");
                return err;
            }
        }
        else {
            CommandResult err = new CommandResult(9000, String.valueOf(9000));
            err.setErrorMessage("Error trying to retrieve device settings of user");
            return err;
        }
    }


    public String getLocalName () {
        return this.mLocalName;
    }

    public String getModelName () {
        return mModelName;
    }

    public String getModelSeries() { return mModelSeries; }

    public int getRssi () {
        return this.rssi;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getUuid () {
        return this.mUuid;
    }

    /**
     * Always reports code 0, passing the data map, or null when no equipment data is set; with a
     * null listener the call does nothing.
     */
    public void getVitalData(final MapCallback listener) {
        CommandResult err = new CommandResult(0, null);
        if (listener != null) {
            if (mEquipmentData != null) {
                listener.onResult(mEquipmentData.getData(), err);
            } else {
                listener.onResult(null, err);
            }
        }
    }

    /**
     * A user not in selectedUsers gets null and code 9000; otherwise the result is code 0 with the
     * data map or null. The int is boxed to Integer for contains, and a null listener is skipped.
     */
    public void getVitalDataWithUser(int user, MapCallback listener) {
        if (!selectedUsers.contains (user))
        {
            CommandResult err = new CommandResult(9000, String.valueOf(9000));
            err.setErrorMessage ("Error trying to retrieve vital data for incorrect user");
            if (listener != null)
                    listener.onResult(null, err);
        }
        else {
            CommandResult err = new CommandResult(0, null);
            if (listener != null)
                listener.onResult(mEquipmentData != null ? mEquipmentData.getData() : null, err);
        }
    }

    /**
     * Passes the list from getDeviceSettingsDetails as is with code 0; a null listener is skipped.
     */
    public void getDeviceSettings(final MapCallback.ObjectCallback listener) {
        CommandResult err = new CommandResult(0, null);
        if (listener != null)
        listener.onResult(this.getDeviceSettingsDetails(), err);
    }

    /**
     * Callback form of getDeviceSettingsWithUser(int), with the same search for the first personal
     * settings entry and the same user key. The listener is not null-checked here and must be
     * non-null. On success the second argument is null rather than a CommandResult.
     */
    public void getDeviceSettingsWithUser(int user, final MapCallback.ObjectCallback listener) {
       final ArrayList dataArray = this.getDeviceSettingsDetails();
        if (dataArray != null)
        {
            HashMap deviceSettingsArray = null;
            Iterator<?> it = dataArray.iterator();

            while (it.hasNext()) {
                HashMap deviceListArray = (HashMap)it.next();
                if (deviceListArray.containsKey("IXDADEXDevicePersonalSettingsKey")) {
                    deviceSettingsArray = (HashMap)deviceListArray.get("IXDADEXDevicePersonalSettingsKey");
                    break;
                }
            }

            // A missing or empty settings map, like a missing user key, gives null and code 9000.
            if (deviceSettingsArray != null && deviceSettingsArray.size() > 0) {
                if (!deviceSettingsArray.containsKey(String.valueOf(user))) {
                    CommandResult err = new CommandResult(9000, String.valueOf(9000));
                    err.setErrorMessage("Error trying to retrieve device settings of user");
                    listener.onResult(null, err);
                }
                else {
                   listener.onResult(deviceSettingsArray.get(String.valueOf(user)), null);
                   return;
                }
            }
            else {
                CommandResult err = new CommandResult(9000, String.valueOf(9000));
                err.setErrorMessage("Error trying to retrieve device settings of user");
                listener.onResult(null, err);
                return;
            }
        }
        else {
            CommandResult err = new CommandResult(9000, String.valueOf(9000));
            err.setErrorMessage("Error trying to retrieve device settings of user");
            listener.onResult(null, err);
            return;
        }
    }


}
