/*
 * Stand-in for a Bluetooth pulse oximeter (spot-check) that the app's communication library talks
 * to. It holds the pulse oximeter service: the features (read) declare measurement status, device
 * and sensor status and time stamps, with no stored records; each reading it is given becomes the
 * spot-check frame it indicates: flags, SpO2 and pulse rate as SFLOATs, the time stamp, the
 * measurement status word and the device and sensor status (3 bytes). The link is StandInDevice's.
 */
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import java.util.Calendar;
import java.util.UUID;

public class PulseOximeter extends StandInDevice {

    public static final UUID PULSE_OXIMETER_SERVICE = uuid16(0x1822);
    public static final UUID SPOT_CHECK = uuid16(0x2A5E);
    public static final UUID FEATURES = uuid16(0x2A60);

    public PulseOximeter(String localName, String address) {
        super(localName, address);
    }

    @Override
    protected UUID measurement() {
        return SPOT_CHECK;
    }

    /** The oximeter stays connected after its reading; the phone ends the link. */
    @Override
    protected boolean endsLinkAfterReadings() {
        return false;
    }

    /**
     * Takes one spot-check reading (SpO2 in percent, pulse in beats per minute). The oximeter keeps
     * no records: the new reading replaces the one it held.
     */
    public byte[] takeReading(int spo2, int pulse, Calendar time) {
        takeStoredFrames();
        byte[] frame = new byte[17];
        // time stamp, measurement status and device and sensor status present
        frame[0] = 0x07;
        int pos = putSFloat(frame, 1, spo2);
        pos = putSFloat(frame, pos, pulse);
        putTime(frame, pos, time);
        return store(frame);
    }

    /** The pulse oximeter service with its spot-check (indicate) and features (read) characteristics. */
    public BluetoothGattService pulseOximeterService() {
        BluetoothGattService service =
                new BluetoothGattService(PULSE_OXIMETER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic spotCheck = new BluetoothGattCharacteristic(SPOT_CHECK,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        spotCheck.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(spotCheck);
        BluetoothGattCharacteristic features = new BluetoothGattCharacteristic(FEATURES,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // features: measurement status, device and sensor status, time stamp; then the supported
        // measurement status bits (2 bytes) and device and sensor status bits (3 bytes)
        features.setValue(new byte[] {0x0B, 0x00, (byte) 0xE0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x00});
        service.addCharacteristic(features);
        return service;
    }
}
