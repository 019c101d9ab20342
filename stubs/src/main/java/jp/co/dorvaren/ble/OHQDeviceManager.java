// Stand-in for the device manager of the BLE library whose enumerations are in jp.co.dorvaren.ble.enumerate,
// written from its callers: it scans with Android's Bluetooth LE scanner and opens a GATT
// connection to the device it is given, reporting what happens through the library's blocks. It
// reads no measurement records.
package jp.co.dorvaren.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.co.dorvaren.ble.enumerate.OHQCompletionReason;
import jp.co.dorvaren.ble.enumerate.OHQConnectionState;
import jp.co.dorvaren.ble.enumerate.OHQDataType;
import jp.co.dorvaren.ble.enumerate.OHQDeviceCategory;
import jp.co.dorvaren.ble.enumerate.OHQDeviceInfoKey;
import jp.co.dorvaren.ble.enumerate.OHQSessionOptionKey;

public class OHQDeviceManager {

    public interface ScanObserverBlock { void onDiscoveredDevice(Map<OHQDeviceInfoKey, Object> deviceInfo); }
    public interface CompletionBlock { void onSessionComplete(OHQCompletionReason reason); }
    public interface DataObserverBlock { void onDataReceived(OHQDataType dataType, Object data); }
    public interface ConnectionObserverBlock { void onConnectionStateChanged(OHQConnectionState connectionState); }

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
        connectionObserver.onConnectionStateChanged(OHQConnectionState.Connecting);
        BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connectionObserver.onConnectionStateChanged(OHQConnectionState.Connected);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    sessions.remove(address);
                    g.close();
                    connectionObserver.onConnectionStateChanged(OHQConnectionState.Disconnected);
                    completion.onSessionComplete(status == BluetoothGatt.GATT_SUCCESS ? OHQCompletionReason.Disconnected : OHQCompletionReason.FailedToConnect);
                }
            }
        });
        if (gatt == null) completion.onSessionComplete(OHQCompletionReason.FailedToConnect);
        else sessions.put(address, gatt);
    }

    public void cancelSessionWithDevice(String address) {
        BluetoothGatt gatt = sessions.get(address);
        if (gatt != null) gatt.disconnect();
    }
}
