/*
 * Stand-in for a Bluetooth blood-pressure monitor (the devices that the app's communication
 * library talks to). It holds the blood pressure GATT service that such a monitor advertises and
 * turns readings it is given into the bytes that the monitor would indicate on the blood pressure measurement characteristic: a flags byte,
 * systolic, diastolic and mean arterial pressure as SFLOATs, a 7-byte time stamp, the pulse rate
 * as SFLOAT, the user number and the measurement status word. Tests hand the services to
 * Robolectric's Bluetooth shadows; the link itself is StandInDevice's.
 */
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import java.util.Calendar;
import java.util.UUID;

public class BloodPressureMonitor extends StandInDevice {

    public static final UUID BLOOD_PRESSURE_SERVICE = uuid16(0x1810);
    public static final UUID MEASUREMENT = uuid16(0x2A35);
    public static final UUID FEATURE = uuid16(0x2A49);

    /** Feature bits: body movement, cuff fit, irregular pulse, pulse rate range, position. */
    public static final int ALL_FEATURES = 0x1F;

    private int features = ALL_FEATURES;

    public BloodPressureMonitor(String localName, String address) {
        super(localName, address);
    }

    @Override
    protected UUID measurement() {
        return MEASUREMENT;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /** Stores one reading in mmHg and beats per minute, as the monitor would after a measurement. */
    public byte[] takeReading(int systolic, int diastolic, int pulse, Calendar time, int user, int status) {
        int mean = diastolic + Math.round((systolic - diastolic) / 3f);
        byte[] frame = new byte[19];
        int pos = 0;
        // time stamp, pulse rate, user ID and measurement status present; units mmHg
        frame[pos++] = 0x1E;
        pos = putSFloat(frame, pos, systolic);
        pos = putSFloat(frame, pos, diastolic);
        pos = putSFloat(frame, pos, mean);
        pos = putTime(frame, pos, time);
        pos = putSFloat(frame, pos, pulse);
        frame[pos++] = (byte) user;
        frame[pos++] = (byte) (status & 0xFF);
        frame[pos] = (byte) ((status >> 8) & 0xFF);
        return store(frame);
    }

    public byte[] featureValue() {
        return new byte[] {(byte) (features & 0xFF), (byte) ((features >> 8) & 0xFF)};
    }

    /** The blood pressure service with its measurement (indicate) and feature (read) characteristics. */
    public BluetoothGattService bloodPressureService() {
        BluetoothGattService service =
                new BluetoothGattService(BLOOD_PRESSURE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        BluetoothGattCharacteristic feature = new BluetoothGattCharacteristic(FEATURE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        feature.setValue(featureValue());
        service.addCharacteristic(feature);
        return service;
    }
}
