package app.ixdadex.session;

import app.ble.definition.UnitConfig;
import app.health.bundle.MeasurementData;
import app.thermometer.ThermometerData;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.EquipmentData;

import java.util.ArrayList;
import java.util.HashMap;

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

    /**
     * All records of all batches in order, with the unit names and the device category.
     */
    EquipmentData build() {
        ArrayList<MeasurementData> records = new ArrayList<>();
        for (ArrayList<MeasurementData> batch : batches) {
            records.addAll(batch);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("vitalData", records);
        data.put("unitNames", units);
        data.put("deviceType", deviceType);
        return new EquipmentData(data);
    }

    EquipmentData buildThermometerData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("thermometerData", thermometerData);
        return new EquipmentData(data);
    }
}
