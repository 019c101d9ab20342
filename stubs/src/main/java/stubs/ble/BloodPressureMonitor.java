/*
 * Stand-in for a Bluetooth blood-pressure monitor (the devices that the app's communication
 * library talks to). It holds the blood pressure GATT service that such a monitor advertises and
 * turns readings it is given into the bytes that the monitor would indicate on the blood pressure measurement characteristic: a flags byte,
 * systolic, diastolic and mean arterial pressure as SFLOATs, a 7-byte time stamp, the pulse rate
 * as SFLOAT, the user number and the measurement status word. Tests hand the services to
 * Robolectric's Bluetooth shadows and put answer() between the shadow GATT and the app's callback:
 * once the app subscribes to the measurement it indicates the stored frames and ends the link, as
 * the monitor does; after loseLink() it drops the link at the app's next request instead.
 */
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BloodPressureMonitor {

    public static final UUID BLOOD_PRESSURE_SERVICE = uuid16(0x1810);
    public static final UUID MEASUREMENT = uuid16(0x2A35);
    public static final UUID FEATURE = uuid16(0x2A49);
    public static final UUID CLIENT_CONFIG = uuid16(0x2902);
    public static final UUID DEVICE_INFORMATION_SERVICE = uuid16(0x180A);
    public static final UUID SYSTEM_ID = uuid16(0x2A23);

    /** Feature bits: body movement, cuff fit, irregular pulse, pulse rate range, position. */
    public static final int ALL_FEATURES = 0x1F;

    private final String localName;
    private final String address;
    private int features = ALL_FEATURES;
    private final List<byte[]> stored = new ArrayList<>();
    private boolean linkLost;

    public BloodPressureMonitor(String localName, String address) {
        this.localName = localName;
        this.address = address;
    }

    public String getLocalName() {
        return localName;
    }

    public String getAddress() {
        return address;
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
        int year = time.get(Calendar.YEAR);
        frame[pos++] = (byte) (year & 0xFF);
        frame[pos++] = (byte) (year >> 8);
        frame[pos++] = (byte) (time.get(Calendar.MONTH) + 1);
        frame[pos++] = (byte) time.get(Calendar.DAY_OF_MONTH);
        frame[pos++] = (byte) time.get(Calendar.HOUR_OF_DAY);
        frame[pos++] = (byte) time.get(Calendar.MINUTE);
        frame[pos++] = (byte) time.get(Calendar.SECOND);
        pos = putSFloat(frame, pos, pulse);
        frame[pos++] = (byte) user;
        frame[pos++] = (byte) (status & 0xFF);
        frame[pos] = (byte) ((status >> 8) & 0xFF);
        stored.add(frame);
        return frame;
    }

    /** The frames still held, oldest first; each is indicated once when a client subscribes. */
    public List<byte[]> takeStoredFrames() {
        List<byte[]> frames = new ArrayList<>(stored);
        stored.clear();
        return frames;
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

    /** The device information service with the system id (8 bytes) made from the address. */
    public BluetoothGattService deviceInformationService() {
        BluetoothGattService service =
                new BluetoothGattService(DEVICE_INFORMATION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic systemId = new BluetoothGattCharacteristic(SYSTEM_ID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        String[] parts = address.split(":");
        byte[] value = new byte[8];
        for (int i = 0; i < 6; i++) {
            value[i < 3 ? i : i + 2] = (byte) Integer.parseInt(parts[5 - i], 16);
        }
        value[3] = (byte) 0xFE;
        value[4] = (byte) 0xFF;
        systemId.setValue(value);
        service.addCharacteristic(systemId);
        return service;
    }

    /** From now on the monitor drops the link (status 8, connection timeout) at the next request. */
    public void loseLink() {
        linkLost = true;
    }

    /** The monitor's side of the link: passes the stack's reports to app and answers its requests. */
    public BluetoothGattCallback answer(final BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
                if (!dropped(gatt)) {
                    app.onCharacteristicRead(gatt, ch, status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicWrite(gatt, ch, status);
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (dropped(gatt)) {
                    return;
                }
                app.onDescriptorWrite(gatt, descriptor, status);
                final BluetoothGattCharacteristic ch = descriptor.getCharacteristic();
                if (ch.getUuid().equals(MEASUREMENT)
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                    // indicated after the write's answer, like the radio link would
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (byte[] frame : takeStoredFrames()) {
                                ch.setValue(frame);
                                app.onCharacteristicChanged(gatt, ch);
                            }
                            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                                    BluetoothProfile.STATE_DISCONNECTED);
                        }
                    });
                }
            }

            private boolean dropped(BluetoothGatt gatt) {
                if (linkLost) {
                    app.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
                }
                return linkLost;
            }
        };
    }

    private static int putSFloat(byte[] frame, int pos, int value) {
        // exponent 0, 12-bit two's complement mantissa
        int raw = value & 0x0FFF;
        frame[pos] = (byte) (raw & 0xFF);
        frame[pos + 1] = (byte) ((raw >> 8) & 0x0F);
        return pos + 2;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
