// Stand-in for the device manager of the BLE library whose enumerations are in jp.co.dorvaren.ble.enumerate,
// written from its callers: it scans with Android's Bluetooth LE scanner and opens a GATT
// connection to the device it is given, reporting what happens through the library's blocks. On a
// blood pressure monitor it reports the category and the device's current time, and with
// ReadMeasurementRecordsKey it subscribes to the measurements and reports the records that the
// monitor indicates once the monitor ends the link.
package jp.co.dorvaren.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import jp.co.dorvaren.ble.enumerate.OHQBloodPressureMeasurementStatus;
import jp.co.dorvaren.ble.enumerate.OHQCompletionReason;
import jp.co.dorvaren.ble.enumerate.OHQConnectionState;
import jp.co.dorvaren.ble.enumerate.OHQDataType;
import jp.co.dorvaren.ble.enumerate.OHQDeviceCategory;
import jp.co.dorvaren.ble.enumerate.OHQDeviceInfoKey;
import jp.co.dorvaren.ble.enumerate.OHQMeasurementRecordKey;
import jp.co.dorvaren.ble.enumerate.OHQSessionOptionKey;

public class OHQDeviceManager {

    public interface ScanObserverBlock { void onDiscoveredDevice(Map<OHQDeviceInfoKey, Object> deviceInfo); }
    public interface CompletionBlock { void onSessionComplete(OHQCompletionReason reason); }
    public interface DataObserverBlock { void onDataReceived(OHQDataType dataType, Object data); }
    public interface ConnectionObserverBlock { void onConnectionStateChanged(OHQConnectionState connectionState); }

    private static final UUID BLOOD_PRESSURE_SERVICE = uuid16(0x1810);
    private static final UUID BLOOD_PRESSURE_MEASUREMENT = uuid16(0x2A35);
    private static final UUID CURRENT_TIME_SERVICE = uuid16(0x1805);
    private static final UUID CURRENT_TIME = uuid16(0x2A2B);
    private static final UUID CLIENT_CONFIG = uuid16(0x2902);

    private static OHQDeviceManager instance;
    private final Context context;
    private ScanCallback scanCallback;
    private CompletionBlock scanCompletion;
    private final Map<String, BluetoothGatt> sessions = new HashMap<>();

    private OHQDeviceManager(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized OHQDeviceManager sharedInstance(Context context) {
        if (instance == null) instance = new OHQDeviceManager(context);
        return instance;
    }

    public void scanForDevicesWithCategories(List<OHQDeviceCategory> categories, ScanObserverBlock observer, CompletionBlock completion) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) { completion.onSessionComplete(OHQCompletionReason.PoweredOff); return; }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) { completion.onSessionComplete(OHQCompletionReason.PoweredOff); return; }
        stopScan();
        scanCompletion = completion;
        scanCallback = new ScanCallback() {
            @Override public void onScanResult(int callbackType, ScanResult result) {
                Map<OHQDeviceInfoKey, Object> info = new HashMap<>();
                info.put(OHQDeviceInfoKey.AddressKey, result.getDevice().getAddress());
                info.put(OHQDeviceInfoKey.RSSIKey, result.getRssi());
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
                if (name != null) info.put(OHQDeviceInfoKey.LocalNameKey, name);
                if (!categories.isEmpty()) info.put(OHQDeviceInfoKey.CategoryKey, categories.get(0));
                observer.onDiscoveredDevice(info);
            }
            @Override public void onScanFailed(int errorCode) { finishScan(OHQCompletionReason.Busy); }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() { finishScan(OHQCompletionReason.Canceled); }

    private void finishScan(OHQCompletionReason reason) {
        if (scanCallback == null) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) adapter.getBluetoothLeScanner().stopScan(scanCallback);
        scanCallback = null;
        CompletionBlock completion = scanCompletion;
        scanCompletion = null;
        if (completion != null) completion.onSessionComplete(reason);
    }

    public void startSessionWithDevice(String address, DataObserverBlock dataObserver, ConnectionObserverBlock connectionObserver,
                                       CompletionBlock completion, Map<OHQSessionOptionKey, Object> options) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) { completion.onSessionComplete(OHQCompletionReason.PoweredOff); return; }
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            completion.onSessionComplete(OHQCompletionReason.InvalidDeviceIdentifier);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        boolean readRecords = Boolean.TRUE.equals(options.get(OHQSessionOptionKey.ReadMeasurementRecordsKey));
        LinkedList<Map<OHQMeasurementRecordKey, Object>> records = new LinkedList<>();
        connectionObserver.onConnectionStateChanged(OHQConnectionState.Connecting);
        BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connectionObserver.onConnectionStateChanged(OHQConnectionState.Connected);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    sessions.remove(address);
                    g.close();
                    if (!records.isEmpty()) dataObserver.onDataReceived(OHQDataType.MeasurementRecords, records);
                    connectionObserver.onConnectionStateChanged(OHQConnectionState.Disconnected);
                    completion.onSessionComplete(status == BluetoothGatt.GATT_SUCCESS ? OHQCompletionReason.Disconnected : OHQCompletionReason.FailedToConnect);
                }
            }

            @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
                if (g.getService(BLOOD_PRESSURE_SERVICE) == null) return;
                dataObserver.onDataReceived(OHQDataType.DeviceCategory, OHQDeviceCategory.BloodPressureMonitor);
                BluetoothGattService time = g.getService(CURRENT_TIME_SERVICE);
                if (time != null && time.getCharacteristic(CURRENT_TIME) != null) g.readCharacteristic(time.getCharacteristic(CURRENT_TIME));
                else subscribe(g);
            }

            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                if (CURRENT_TIME.equals(ch.getUuid())) {
                    dataObserver.onDataReceived(OHQDataType.CurrentTime, timeStamp(ch.getValue(), 0));
                    subscribe(g);
                }
            }

            @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
                if (BLOOD_PRESSURE_MEASUREMENT.equals(ch.getUuid())) records.add(bloodPressureRecord(ch.getValue()));
            }

            private void subscribe(BluetoothGatt g) {
                if (!readRecords) return;
                BluetoothGattCharacteristic measurement = g.getService(BLOOD_PRESSURE_SERVICE).getCharacteristic(BLOOD_PRESSURE_MEASUREMENT);
                g.setCharacteristicNotification(measurement, true);
                BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
                config.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                g.writeDescriptor(config);
            }
        });
        if (gatt == null) completion.onSessionComplete(OHQCompletionReason.FailedToConnect);
        else sessions.put(address, gatt);
    }

    /**
     * A blood pressure measurement: flags, systolic, diastolic and mean arterial pressure, then the
     * time stamp, pulse rate, user id and measurement status as its flags announce them.
     */
    private static Map<OHQMeasurementRecordKey, Object> bloodPressureRecord(byte[] value) {
        Map<OHQMeasurementRecordKey, Object> record = new HashMap<>();
        int flags = value[0];
        record.put(OHQMeasurementRecordKey.SystolicKey, sFloat(value, 1));
        record.put(OHQMeasurementRecordKey.DiastolicKey, sFloat(value, 3));
        record.put(OHQMeasurementRecordKey.MeanArterialPressureKey, sFloat(value, 5));
        int pos = 7;
        if ((flags & 0x02) != 0) {
            record.put(OHQMeasurementRecordKey.TimeStampKey, timeStamp(value, pos));
            pos += 7;
        }
        if ((flags & 0x04) != 0) {
            record.put(OHQMeasurementRecordKey.PulseRateKey, sFloat(value, pos));
            pos += 2;
        }
        if ((flags & 0x08) != 0) pos++;
        if ((flags & 0x10) != 0) {
            int status = (value[pos] & 0xFF) | ((value[pos + 1] & 0xFF) << 8);
            EnumSet<OHQBloodPressureMeasurementStatus> set = EnumSet.noneOf(OHQBloodPressureMeasurementStatus.class);
            if ((status & 0x01) != 0) set.add(OHQBloodPressureMeasurementStatus.BodyMovementDetected);
            if ((status & 0x02) != 0) set.add(OHQBloodPressureMeasurementStatus.CuffTooLoose);
            if ((status & 0x04) != 0) set.add(OHQBloodPressureMeasurementStatus.IrregularPulseDetected);
            if ((status & 0x20) != 0) set.add(OHQBloodPressureMeasurementStatus.ImproperMeasurementPosition);
            record.put(OHQMeasurementRecordKey.BloodPressureMeasurementStatusKey, set);
        }
        return record;
    }

    /** A 12-bit mantissa with a 4-bit exponent of ten. */
    private static BigDecimal sFloat(byte[] value, int pos) {
        int raw = (value[pos] & 0xFF) | ((value[pos + 1] & 0xFF) << 8);
        int mantissa = raw & 0x0FFF;
        if (mantissa >= 0x0800) mantissa -= 0x1000;
        int exponent = raw >> 12;
        if (exponent >= 0x08) exponent -= 0x10;
        return BigDecimal.valueOf(mantissa).scaleByPowerOfTen(exponent);
    }

    /** year (2 bytes), month, day, hours, minutes, seconds as "yyyy-MM-dd HH:mm:ss" */
    private static String timeStamp(byte[] value, int pos) {
        int year = (value[pos] & 0xFF) | ((value[pos + 1] & 0xFF) << 8);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, value[pos + 2], value[pos + 3],
                value[pos + 4], value[pos + 5], value[pos + 6]);
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    public void cancelSessionWithDevice(String address) {
        BluetoothGatt gatt = sessions.get(address);
        if (gatt != null) gatt.disconnect();
    }
}
