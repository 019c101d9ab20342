package app.ixdadex.connectivity.library.data;

import android.content.Context;
import android.os.Bundle;

import app.ble.definition.DeviceListConfigDataModel;
import app.ble.definition.EquipmentInfoData;
import app.ble.definition.RegionalConfigDataModel;
import app.ble.definition.TerminalCustomConfig;
import app.ble.definition.TerminalCustomConfigDataModel;
import app.ble.definition.UnitNameListDataModel;
import app.ble.definition.UpdateInfoDataModel;
import app.ble.settings.BleSettings;
import app.config.DeviceListParser2;
import app.config.parser.DeviceListConfigParser;
import app.config.parser.RegionalConfigParser;
import app.config.parser.UnitNameListConfigParser;
import app.config.parser.UpdateInfoDataParser;
import app.devicedata.ResourceInstaller;
import app.health.bundle.BundleReader;
import app.health.bundle.MeasurementData;
import app.ixdadex.session.DeviceSession;
import app.log.DebugLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the configuration that ResourceInstaller extracts under DeviceSession.configFilePath into
 * its data models, builds the settings bundles handed to the communication library, and turns the
 * library's vital data bundles into measurement records.
 */
public class DeviceDataStore {

    private static final String TAG = DebugLogger.getClassTag(DeviceDataStore.class);

    // Partner key -> String[] of the device ids offered in that region
    private static final HashMap<String, Object> usRegion = new HashMap<>();
    private static final HashMap<String, Object> euRegion = new HashMap<>();
    private static final HashMap<String, Object> apRegion = new HashMap<>();

    private final ResourceInstaller installer;

    public DeviceDataStore(Context context) {
        this.installer = new ResourceInstaller(context);
    }

    public static HashMap<String, Object> usRegionMap() {
        return usRegion;
    }

    public static HashMap<String, Object> euRegionMap() {
        return euRegion;
    }

    public static HashMap<String, Object> apRegionMap() {
        return apRegion;
    }

    /**
     * The abstract device list: one map of attributes per device.
     */
    public com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.DeviceListConfigDataModel loadDeviceConfigModel()
            throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(installer.getAbstractDeviceListPath())) {
            return new DeviceListParser2(in).toDataModel();
        }
    }

    public UpdateInfoDataModel loadUpdateInfo() throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(installer.getUpdateInfoPath())) {
            return (UpdateInfoDataModel) new UpdateInfoDataParser(in).parseToDataModel3();
        }
    }

    public DeviceListConfigDataModel loadDeviceListConfig() throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(installer.getDeviceListPath())) {
            return new DeviceListConfigParser(in).parseToDataModel();
        }
    }

    public RegionalConfigDataModel loadRegionalConfig() throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(installer.getRegionalInfoPath())) {
            return new RegionalConfigParser(in).parseToDataModel();
        }
    }

    /**
     * The default languages are part of the regional info file.
     */
    public RegionalConfigDataModel loadLanguageConfig() throws IOException, XmlPullParserException {
        return loadRegionalConfig();
    }

    public UnitNameListDataModel loadUnitNames() throws IOException, XmlPullParserException {
        try (InputStream in = new FileInputStream(installer.getUnitNameListPath())) {
            return new UnitNameListConfigParser(in).parseToDataModel();
        }
    }

    /**
     * Returns null when the terminal settings in Term_Commu_Set cannot be read.
     */
    public TerminalCustomConfigDataModel loadTerminalConfig(UpdateInfoDataModel updateInfo) {
        DebugLogger.logError(TAG, "loadTerminalConfig() no parser for " + installer.getTermCommuSetPath());
        return null;
    }

    /**
     * The terminal entry for this OS level (an entry without OS version serves every level) gives
     * the BLE settings of this phone.
     */
    public BleSettings loadBleSettings(String deviceModel, String osVersion, TerminalCustomConfigDataModel terminalConfig) {
        if (terminalConfig == null || terminalConfig.getTerminalCustomConfigDataList2() == null) {
            return null;
        }
        for (TerminalCustomConfig entry : terminalConfig.getTerminalCustomConfigDataList2()) {
            if (entry.getOsVersion2() != null && !entry.getOsVersion2().equals(osVersion)) {
                continue;
            }
            BleSettings settings = new BleSettings();
            settings.setDeviceModel(deviceModel);
            settings.setOsVersion(osVersion);
            if (entry.getBleAutoPairingFlag() != null) settings.setAutoPairingFlag(entry.getBleAutoPairingFlag());
            if (entry.getBleCallCreateBondFlag() != null) settings.setBleCallCreateBondFlag(entry.getBleCallCreateBondFlag());
            if (entry.getBleCallCreateBondLimit() != null) settings.setBleCallCreateBondLimit(entry.getBleCallCreateBondLimit());
            if (entry.getBleCallRefreshFlag3() != null) settings.setBleCallRefreshFlag(entry.getBleCallRefreshFlag3());
            if (entry.getBleCallRemoveBondFlag() != null) settings.setBleCallRemoveBondFlag(entry.getBleCallRemoveBondFlag());
            if (entry.getBleConnectionLimit() != null) settings.setBleConnectLimit(entry.getBleConnectionLimit());
            if (entry.getBleConnectionOptimizationTimeout() != null) settings.setBleConnectionOptimizationTimeOut(entry.getBleConnectionOptimizationTimeout());
            if (entry.getBleGuardTimeout() != null) settings.setBleGuardTimeOut(entry.getBleGuardTimeout());
            if (entry.getBleOsMessageFromBluetooth() != null) settings.setBleOsMessageFromBluetooth(entry.getBleOsMessageFromBluetooth());
            if (entry.getBleParallelConnectionLimit() != null) settings.setBleParallelConnectionLimit(entry.getBleParallelConnectionLimit());
            if (entry.getBleUnstableConnectionRetryCount() != null) settings.setBleUnstableConnectionRetryCount(entry.getBleUnstableConnectionRetryCount());
            if (entry.getBleUnstableConnectionTimeout() != null) settings.setBleUnstableConnectionTimeout(entry.getBleUnstableConnectionTimeout());
            if (entry.getOhqBlockComWriteTimeInterval() != null) settings.setOhqBlockComWriteTimeInterval(entry.getOhqBlockComWriteTimeInterval());
            if (entry.getBleAutoPinCodeInputFlag() != null) settings.setAutoPinCodeInputFlag(entry.getBleAutoPinCodeInputFlag());
            return settings;
        }
        return null;
    }

    /**
     * One settings bundle per equipment of the device list, keyed by equipment id.
     */
    public HashMap<Integer, Bundle> loadDefaultSettings(DeviceListConfigDataModel deviceList) {
        HashMap<Integer, Bundle> defaults = new HashMap<>();
        for (EquipmentInfoData equipment : deviceList.getEquipmentInfoDataList2()) {
            defaults.put(equipment.getEquipmentId4(), buildDeviceSettings(deviceList, equipment.getEquipmentId4(), -1));
        }
        return defaults;
    }

    /**
     * The library reads the equipment's memory map definition from wlpDefinitionFolderPath. A
     * transfer mode of 0 or more is passed on to the library as "transferMode".
     */
    public Bundle buildDeviceSettings(DeviceListConfigDataModel deviceList, int equipmentId, int transferMode) {
        Bundle settings = new Bundle();
        EquipmentInfoData equipment = findEquipment(deviceList, equipmentId);
        if (equipment != null && equipment.getType2() != null) {
            settings.putString("wlpDefinitionFolderPath",
                    DeviceSession.configFilePath + installer.getRelativeMemoryMapPath() + "/" + equipment.getType2());
        }
        if (transferMode >= 0) {
            settings.putInt("transferMode", transferMode);
        }
        return settings;
    }

    /**
     * Completes a stored default bundle with the equipment's definition folder. The phone's BLE
     * settings themselves go to the BLE central (DeviceSession.applyBleSettings).
     */
    public void applyDeviceSettings(int equipmentId, Bundle settings, BleSettings bleSettings,
            DeviceListConfigDataModel deviceList) throws XmlPullParserException {
        if (settings == null) {
            throw new XmlPullParserException("no settings for equipment " + equipmentId);
        }
        if (!settings.containsKey("wlpDefinitionFolderPath")) {
            settings.putAll(buildDeviceSettings(deviceList, equipmentId, -1));
        }
    }

    public Bundle readDeviceSettings(int equipmentId, BleSettings bleSettings, DeviceListConfigDataModel deviceList,
            int transferMode) throws XmlPullParserException {
        if (deviceList == null) {
            throw new XmlPullParserException("no device list for equipment " + equipmentId);
        }
        Bundle settings = buildDeviceSettings(deviceList, equipmentId, transferMode);
        applyDeviceSettings(equipmentId, settings, bleSettings, deviceList);
        return settings;
    }

    /**
     * All records of one vital data bundle from the library, in the order the reader gives them.
     */
    public ArrayList<MeasurementData> parseVitalData(int equipmentId, Bundle vitalData) {
        ArrayList<MeasurementData> records = new ArrayList<>();
        BundleReader reader = new BundleReader();
        if (reader.initializeLibraryBundle(vitalData) != 0) {
            return records;
        }
        while (reader.hasNextLibraryBundle()) {
            ArrayList<MeasurementData> next = reader.getNextLibraryBundle();
            if (next == null) {
                break;
            }
            records.addAll(next);
        }
        return records;
    }

    private static EquipmentInfoData findEquipment(DeviceListConfigDataModel deviceList, int equipmentId) {
        if (deviceList == null || deviceList.getEquipmentInfoDataList2() == null) {
            return null;
        }
        for (EquipmentInfoData equipment : deviceList.getEquipmentInfoDataList2()) {
            if (equipment.getEquipmentId4() != null && equipment.getEquipmentId4() == equipmentId) {
                return equipment;
            }
        }
        return null;
    }
}
