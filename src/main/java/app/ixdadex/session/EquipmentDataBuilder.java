package app.ixdadex.session;

import app.ble.definition.UnitConfig;
import app.health.bundle.MeasurementData;
import app.thermometer.ThermometerData;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.EquipmentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Puts the results of a transfer (or one audio thermometer reading) into the EquipmentData that the
 * peripheral hands to the app.
 */
class EquipmentDataBuilder {

    private ArrayList<ArrayList<MeasurementData>> batches;
    private ArrayList<UnitConfig> units;
    private int deviceType;
    private ThermometerData thermometerData;

    EquipmentDataBuilder(ArrayList<ArrayList<MeasurementData>> batches, ArrayList<UnitConfig> units, int deviceType) {
        this.batches = batches;
        this.units = units;
        this.deviceType = deviceType;
    }

    EquipmentDataBuilder(ThermometerData thermometerData) {
        this.thermometerData = thermometerData;
    }

    /** Index ids of the blood pressure family (0x00xx) and the keys the app reads them under. */
    private static final HashMap<Integer, String> BLOOD_PRESSURE_KEYS = new HashMap<>();

    static {
        BLOOD_PRESSURE_KEYS.put(0x0001, "IXDADEXVitalDataSystolicKey");
        BLOOD_PRESSURE_KEYS.put(0x0002, "IXDADEXVitalDataDiastolicKey");
        BLOOD_PRESSURE_KEYS.put(0x0003, "IXDADEXVitalDataPulseKey");
        BLOOD_PRESSURE_KEYS.put(0x0006, "IXDADEXVitalDataIrregularFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x0007, "IXDADEXVitalDataMovementFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x0008, "IXDADEXVitalDataCuffFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x000d, "IXDADEXVitalDataIrregularPulseDetectionFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x000e, "IXDADEXVitalDataMovementDetectionFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x000f, "IXDADEXVitalDataCuffWrapDetectionFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x0010, "IXDADEXVitalDataMeanArterialPressureKey");
        BLOOD_PRESSURE_KEYS.put(0x0011, "IXDADEXVitalDataPulseRateDetectionFlagKey");
        BLOOD_PRESSURE_KEYS.put(0x0012, "IXDADEXVitalDataPositionDetectionFlagKey");
    }

    /**
     * The records of all batches as the app reads them (SyncPreferences.processVitals): the blood
     * pressure records become one reading per user, start date and sequence number, listed under
     * IXDADEXVitalDataBloodPressureKey.
     */
    EquipmentData build() {
        LinkedHashMap<String, HashMap<String, Object>> readings = new LinkedHashMap<>();
        for (ArrayList<MeasurementData> batch : batches) {
            for (MeasurementData record : batch) {
                String key = BLOOD_PRESSURE_KEYS.get(record.getIndexId());
                if (key == null) {
                    continue;
                }
                String id = record.getUserId() + "/" + record.getStartDateUtc() + "/" + record.getSequenceNo();
                HashMap<String, Object> reading = readings.get(id);
                if (reading == null) {
                    reading = new HashMap<>();
                    reading.put("IXDADEXVitalDataUserIdKey", record.getUserId());
                    reading.put("IXDADEXVitalDataMeasurementStartDateKey", record.getStartDateUtc());
                    readings.put(id, reading);
                }
                reading.put(key, Math.round(record.getMeasurementValue() * Math.pow(10, record.getExponent())));
            }
        }
        HashMap<String, Object> data = new HashMap<>();
        if (!readings.isEmpty()) {
            data.put("IXDADEXVitalDataBloodPressureKey", new ArrayList<>(readings.values()));
        }
        return new EquipmentData(data);
    }

    EquipmentData buildThermometerData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("thermometerData", thermometerData);
        return new EquipmentData(data);
    }
}
