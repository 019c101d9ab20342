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

    /** Per index id: the list the app reads the reading from and the key of the value in it. */
    private static final HashMap<Integer, String[]> KEYS = new HashMap<>();

    /** Per list: the keys of a reading's user number, start date and sequence number. */
    private static final HashMap<String, String[]> READING_KEYS = new HashMap<>();

    static {
        String bp = "IXDADEXVitalDataBloodPressureKey";
        READING_KEYS.put(bp, new String[] {"IXDADEXVitalDataUserIdKey", "IXDADEXVitalDataMeasurementStartDateKey",
                "IXDADEXVitalDataSequenceKey"});
        KEYS.put(0x0001, new String[] {bp, "IXDADEXVitalDataSystolicKey"});
        KEYS.put(0x0002, new String[] {bp, "IXDADEXVitalDataDiastolicKey"});
        KEYS.put(0x0003, new String[] {bp, "IXDADEXVitalDataPulseKey"});
        KEYS.put(0x0006, new String[] {bp, "IXDADEXVitalDataIrregularFlagKey"});
        KEYS.put(0x0007, new String[] {bp, "IXDADEXVitalDataMovementFlagKey"});
        KEYS.put(0x0008, new String[] {bp, "IXDADEXVitalDataCuffFlagKey"});
        KEYS.put(0x000d, new String[] {bp, "IXDADEXVitalDataIrregularPulseDetectionFlagKey"});
        KEYS.put(0x000e, new String[] {bp, "IXDADEXVitalDataMovementDetectionFlagKey"});
        KEYS.put(0x000f, new String[] {bp, "IXDADEXVitalDataCuffWrapDetectionFlagKey"});
        KEYS.put(0x0010, new String[] {bp, "IXDADEXVitalDataMeanArterialPressureKey"});
        KEYS.put(0x0011, new String[] {bp, "IXDADEXVitalDataPulseRateDetectionFlagKey"});
        KEYS.put(0x0012, new String[] {bp, "IXDADEXVitalDataPositionDetectionFlagKey"});
        String plx = "IXDADEXVitalDataPulseOximeterKey";
        READING_KEYS.put(plx, new String[] {"IXDADEXPulseOximeterDataUserIdKey", "IXDADEXPulseOximeterDataStartDateKey",
                "IXDADEXPulseOximeterDataSequenceKey"});
        KEYS.put(0x0601, new String[] {plx, "OMRONPulseOximeterSPO2LevelKey"});
        KEYS.put(0x0602, new String[] {plx, "IXDADEXPulseOximeterPulseRateKey"});
        KEYS.put(0x0603, new String[] {plx, "IXDADEXPulseOximeterAmplitudeKey"});
        KEYS.put(0x0604, new String[] {plx, "IXDADEXPulseOximeterMeasurementSupportFieldKey"});
        KEYS.put(0x0605, new String[] {plx, "IXDADEXPulseOximeterSensorStatusKey"});
        String weight = "IXDADEXVitalDataWeightKey";
        READING_KEYS.put(weight, new String[] {"IXDADEXWeightDataUserIdKey", "IXDADEXWeightDataStartDateKey",
                "IXDADEXWeightDataSequenceKey"});
        KEYS.put(0x0101, new String[] {weight, "IXDADEXWeightKey"});
        // a body composition scale's readings beside the weight
        KEYS.put(0x0102, new String[] {weight, "IXDADEXWeightBodyFatPercentageKey"});
        KEYS.put(0x0103, new String[] {weight, "IXDADEXWeightBMIKey"});
        KEYS.put(0x0104, new String[] {weight, "IXDADEXWeightSkeletalMusclePercentageKey"});
        KEYS.put(0x0105, new String[] {weight, "IXDADEXWeightVisceralFatLevelKey"});
        KEYS.put(0x0107, new String[] {weight, "IXDADEXWeightRestingMetabolismKey"});
    }

    /**
     * The records of all batches as the app reads them (SyncPreferences.processVitals): one reading
     * per user, start date and sequence number, in the list of its kind (blood pressure, pulse
     * oximeter, weight).
     */
    EquipmentData build() {
        HashMap<String, LinkedHashMap<String, HashMap<String, Object>>> lists = new HashMap<>();
        for (ArrayList<MeasurementData> batch : batches) {
            for (MeasurementData record : batch) {
                String[] key = KEYS.get(record.getIndexId());
                if (key == null) {
                    continue;
                }
                LinkedHashMap<String, HashMap<String, Object>> readings = lists.get(key[0]);
                if (readings == null) {
                    readings = new LinkedHashMap<>();
                    lists.put(key[0], readings);
                }
                String id = record.getUserId() + "/" + record.getStartDateUtc() + "/" + record.getSequenceNo();
                HashMap<String, Object> reading = readings.get(id);
                if (reading == null) {
                    String[] readingKeys = READING_KEYS.get(key[0]);
                    reading = new HashMap<>();
                    reading.put(readingKeys[0], record.getUserId());
                    reading.put(readingKeys[1], record.getStartDateUtc());
                    reading.put(readingKeys[2], record.getSequenceNo());
                    readings.put(id, reading);
                }
                double value = record.getMeasurementValue() * Math.pow(10, record.getExponent());
                // a value with a fractional exponent (a weight in 0.1 kg) is read as a Float, the others as a Long
                reading.put(key[1], record.getExponent() < 0 ? (Object) (float) value : (Object) Math.round(value));
            }
        }
        HashMap<String, Object> data = new HashMap<>();
        for (String list : lists.keySet()) {
            data.put(list, new ArrayList<>(lists.get(list).values()));
        }
        return new EquipmentData(data);
    }

    /** The reading in the temperature list as the app reads it (TemperatureManager), in Celsius. */
    EquipmentData buildThermometerData() {
        HashMap<String, Object> reading = new HashMap<>();
        reading.put("IXDADEXTemperatureCelsiusKey", thermometerData.celsius);
        reading.put("IXDADEXTemperatureKey", thermometerData.celsius);
        reading.put("IXDADEXTemperatureUnitKey", 0);
        reading.put("IXDADEXTemperatureDataStartDateKey", thermometerData.date);
        reading.put("IXDADEXTemperatureDataSequenceKey", 0);
        ArrayList<HashMap<String, Object>> readings = new ArrayList<>();
        readings.add(reading);
        HashMap<String, Object> data = new HashMap<>();
        data.put("IXDADEXVitalDataTemperatureKey", readings);
        return new EquipmentData(data);
    }
}
