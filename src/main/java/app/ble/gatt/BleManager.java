/*
 * Coordinates Bluetooth LE scanning, a local GATT server and a queue of outgoing device
 * connections through one event state machine, built on first use and owned by a process-wide
 * singleton. Adapter state broadcasts, local connection broadcasts, scan hits and public API calls
 * all become named events or commands. The state machine routes these to the Action, Guard and
 * IntProvider fields declared here. Scan hits are de-duplicated by address before they are posted,
 * and an address is released once its result has been dispatched. Connection requests wait in a
 * priority queue, move one at a time into a single connecting slot and then into the connected
 * list. Tunables come from a static Bundle of defaults that updateConfig overwrites key by key.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import action.Action;
import action.ActionBase;
import action.Guard;
import action.IntProvider;
import action.ResultListener;

import app.ble.gatt2.BleOptionFactory;
import app.ble.gatt2.DescriptorUuids;

import ble.callback.BundleCallback;
import ble.callback.IntCallback;

import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.PriorityQueue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

import statemachine.BranchState;
import statemachine.ChoiceState;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import statemachine.StartupState;
import statemachine.StateGroup;

/**
 * Instances are created only through getInstance. The constructor wires the receivers, the scanner
 * and the GATT server, while the state machine is built later by getStateMachine on the first
 * event.
 */
public class BleManager {
    private static final String                     TAG                         = "e";
    /**
     * Process-wide instance, read and written only inside the static synchronized getInstance and
     * peekInstance.
     */
    private static BleManager                       instance                    = null;

    /**
     * Receives 2 when Bluetooth comes on and 1 when it goes off, called on the handler thread;
     * listenerLock guards both setListener and the calls.
     */
    private IntCallback                             listener                    = null;
    private Object                                  listenerLock                = new Object();
    private BleGattServer                           gattServer                  = null;
    private Context                                 context                     = null;
    private BleScanner                              scanner                     = null;
    /**
     * scanFilters is what callStartScanAction hands to the scanner; pendingScanFilters holds the
     * value from setScanFilters until clearDevicesAction copies it across.
     */
    private List<ScanFilter>                        scanFilters                 = null;
    private List<ScanFilter>                        pendingScanFilters          = null;
    /**
     * Also used as its own monitor: deviceFoundCallback adds an address, findDeviceAction removes
     * it after dispatch, and clearDevicesAction empties it.
     */
    private List<String>                            confirmingAddresses         = new ArrayList<>();           // 確認中のデバイスアドレス
    /**
     * Snapshot of the scan mode used for the current scan; scanTimeoutCondition compares it with
     * the live config so that a changed mode ends the running period early.
     */
    private int                                     scanMode                    = config.getInt("bleScanMode");

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // An intent without the extra yields ERROR, which falls to the default branch and is
            // only logged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BleLog.logTagged(BleManager.TAG, "mBluetoothStateReceiver:onReceive", eLogKind.M, state);
            switch (state) {
                // TURNING_OFF posts the same event as OFF, so the machine leaves BLUETOOTH_ON as
                // soon as shutdown starts; TURNING_ON posts nothing and waits for STATE_ON.
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    dispatchEvent("EVT_BLUETOOTH_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    dispatchEvent("EVT_BLUETOOTH_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                default:
                    BleLog.logTaggedAlt(BleManager.TAG, "mBluetoothStateReceiver:onReceive", eLogKind.M, "Bluetooth STATE_CHANGED: UNKNOWN");
                    break;
            }
        }
    };
    /**
     * busyCount is raised by each connecting event and lowered by each disconnect; ready turns
     * true only when a disconnect brings the count back to zero.
     */
    private int                                     busyCount                   = 0;
    private boolean                                 ready                       = false;
    /**
     * Set by getStateMachine and null until the machine is built; execNextConnectAction starts a
     * connection only while this state is active.
     */
    private InitialState                            serverRunningState          = null;
    /**
     * elapsedRealtime of the last successful scanner start, used by scanTimeoutCondition to
     * measure how long the scan has run.
     */
    private long                                    scanStartTime               = 0;
    int connectionEvents = 0;
    long startTime = 0l;

    private BroadcastReceiver deviceActionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the three actions registered in the constructor arrive here, and each becomes
            // the matching EVT_ event handled on BLUETOOTH_ON.
            switch (action) {
                case "ACTION_DEVICE_DISCONNECTED":
                    dispatchEvent("EVT_DEVICE_DISCONNECTED");
                    break;
                case "ACTION_DEVICE_CONNECTING":
                    dispatchEvent("EVT_DEVICE_CONNECTING");
                    break;
                case "ACTION_DEVICE_CONNECTED":
                    dispatchEvent("EVT_DEVICE_CONNECTED");
                    break;
            }
        }
    };

    /**
     * Cache read by getBluetoothState: it is filled on first read from the adapter, then
     * overwritten by bluetoothOnAction and bluetoothOffAction.
     */
    private int                                     bluetoothState              = 0;       // Bluetoothの状態（0:未取得, 1:OFF, 2:ON）

    /**
     * Called by the scanner for each hit. It posts EVT_FIND_DEVICE without result logging, and
     * findDeviceAction handles that event while in SCANNING.
     */
    private BleScanner.ScanResultCallback deviceFoundCallback = new BleScanner.ScanResultCallback() {
        @Override
        public final void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null) { // デバイスが取得できなかった場合は、リストに追加せずに終了する
                BleLog.logTaggedMessage(BleManager.TAG, "mDeviceFoundCallback", eLogKind.M, "scan device is null");
                return;
            }

            // 既に確認中のデバイスは重複して処理しない
            synchronized (confirmingAddresses) {
                if (confirmingAddresses.contains(device.getAddress())) {
                    return;
                } else {
                    confirmingAddresses.add(device.getAddress());
                }
            }

            // The record is copied because the event is handled later on the state machine, so
            // later changes to the caller's array cannot alter it; a null or empty record becomes
            // null.
            byte[] copy = (scanRecord != null && scanRecord.length > 0) ? Arrays.copyOf(scanRecord, scanRecord.length) : null;

            dispatchEventWithoutResult("EVT_FIND_DEVICE", device, rssi, copy);
        }
    };
    private UtilityMarker                           logHelper                   = new UtilityMarker();
    /**
     * waitingDevices orders pending connections by priority. connectingDevice holds at most one
     * device being started. connectCallbacks maps each queued device to the ConnectAction run when
     * it is dequeued. connectedDevices doubles as the monitor for isDeviceKnown and
     * isConnectionLimitReached.
     */
    private PriorityQueue<BleDeviceConnection>      waitingDevices              = new PriorityQueue<>();
    private BleDeviceConnection                     connectingDevice            = null;
    private Object                                  connectLock                 = new Object();
    private HashMap<BleDeviceConnection, ConnectAction> connectCallbacks = new HashMap<>();
    private ArrayList<BleDeviceConnection>          connectedDevices    = new ArrayList<>();

    private Action bluetoothOnAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // The cache is updated before the post, so getBluetoothState reports 2 at once; the
            // listener is then called on the handler thread rather than the state machine's.
            bluetoothState = 2;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listenerLock) {
                        if (listener != null) {
                            listener.onValue(2);
                        }
                    }
                }
            });
        }
    };
    private Action bluetoothOffAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Same pattern as bluetoothOnAction, but for state 1.
            bluetoothState = 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listenerLock) {
                        if (listener != null) {
                            listener.onValue(1);
                        }
                    }
                }
            });
        }
    };

    /**
     * Added as an entry action of BLUETOOTH_ON, so both counters start from zero each time
     * Bluetooth comes on; ready is not touched here.
     */
    private Action resetCountsAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            busyCount = 0;
            connectionEvents = 0;
        }
    };

    /**
     * 確認中アドレスをクリアし、登録済みのスキャンフィルターを反映する。
     */
    private Action clearDevicesAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            synchronized (confirmingAddresses) {
                confirmingAddresses.clear();
            }
            // A call to setScanFilters therefore does not change the scanner until this action has
            // run; callStartScanAction reads scanFilters each time it starts or restarts the
            // scanner.
            scanFilters = pendingScanFilters;
        }
    };

    private Action startScanAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // data is laid out by startScan as ids, classes, timeout in milliseconds and callback,
            // e.g. a timeout of 30 arrives as 30000. The timeout listener posts EVT_SCAN_TIMEOUT,
            // so the scanner is removed on the state machine through scanTimeoutAction.
            BleScanManager.startScan((BundleCallback) data[3], (String[]) data[0], (String[]) data[1], (Integer) data[2], new BleScanManager.ScanTimeoutListener() {
                @Override
                public final void onScanTimeout(BundleCallback originalCallback, BleScanManager scanManager) {
                    BleManager.this.dispatchEvent("EVT_SCAN_TIMEOUT", originalCallback, scanManager);
                }
            });
        }
    };
    private Action stopScanAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // When data does not match a single BundleCallback, the scan manager is asked to stop
            // with a null callback.
            BundleCallback callback = EventStateMachine.checkArgs(new Class[]{BundleCallback.class}, data).booleanValue() ? (BundleCallback) data[0] : null;
            BleScanManager.stopScan(callback, 0x0e);
        }
    };
    private Action endScanAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Runs both when SCANNING completes back to WAIT_SCAN and on each TIMEOUT_SCAN_REPORT
            // tick.
            BleScanManager.logScanCounts();
        }
    };
    private Action callStartScanAction = new Action() {
        @Override
        public void execute(Object object, Object... data) {
            try {
                // The mode is read again on every start, so a restart after a break uses the
                // current setting and scanMode matches what scanTimeoutCondition will compare.
                scanMode = config.getInt("bleScanMode");
                scanner.startScan(getBluetoothAdapter(), scanFilters, scanMode);
                // The start time is recorded only after startScan returns. If it throws, the
                // previous start time is left in place.
                scanStartTime = SystemClock.elapsedRealtime();
            } catch (IllegalStateException e) {
                // A start failure is only logged; scanStartTime keeps its previous value.
                BleLog.logTaggedMessage(TAG, "callStartScan", eLogKind.M, e.getMessage());
            }
        }
    };
    private Action callStopScanAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            try {
                // Runs as the counterpart of callStartScanAction when SCAN_RUNNING is left; a
                // failure is only logged.
                scanner.stopScan(getBluetoothAdapter());
            } catch (IllegalStateException e) {
                BleLog.logTaggedMessage(TAG, "callStopScan", eLogKind.M, e.getMessage());
            }
        }
    };
    private Action scanStopResultAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            BleScanManager.stopScan(null, 2);
        }
    };
    private PowerManager.WakeLock wakeLock;
    private Action acquireWakeLockAction = new Action() {
        @Override
        public void execute(Object item, Object... data) {
            // The wake lock is taken for SCAN_BREAKING. With a positive timeout, e.g. 5000,
            // acquire(5000) lets the platform release it after that time; with the default 0 it is
            // held until releaseWakeLockAction runs.
            if (config.getBoolean("bleWakeLockForScan")) {
                int wakeLockTimeout;
                if ((wakeLockTimeout = config.getInt("bleWakeLockForScanTimeout")) > 0) {
                    wakeLock.acquire(wakeLockTimeout);
                } else {
                    wakeLock.acquire();
                }
            }
        }
    };
    private Action releaseWakeLockAction = new Action() {
        @Override
        public void execute(Object item, Object... data) {
            // The isHeld check keeps release from throwing when the flag was off, when nothing was
            // acquired, or when a timed acquire has already expired.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };
    private Action findDeviceAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            if (!EventStateMachine.checkArgs(new Class[]{BluetoothDevice.class, Integer.class, byte[].class}, data)) {
                return;
            }
            BluetoothDevice device = (BluetoothDevice) data[0];
            int rssi = (Integer) data[1];
            byte[] scanRecord = (byte[]) data[2];
            // The advertisement Bundle is parsed here, on the state machine, from the copied
            // record.
            Bundle advData = BleScanner.parseAdvertisement(scanRecord);

            try {
                // On success the address is released, so a later advertisement from the same
                // device is processed again. If dispatch throws a NullPointerException, the
                // address stays until clearDevicesAction empties the set.
                BleScanManager.dispatchResult(device, rssi, scanRecord, advData, context);
                // 確認が終わったデバイスを確認中アドレスから削除する
                synchronized (confirmingAddresses) {
                    confirmingAddresses.remove(device.getAddress());
                }
            } catch (NullPointerException ex) {
                BleLog.logTaggedThrowable(BleManager.TAG, "findDevice", eLogKind.M, ex, new Object[]{ex.getMessage()});
            }
        }
    };

    private Action scanTimeoutAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            if (!EventStateMachine.checkArgs(new Class[]{BundleCallback.class, BleScanManager.class}, data)) {
                return;
            }
            BundleCallback originalCallback = (BundleCallback)data[0];
            BleScanManager scanManager = (BleScanManager)data[1];
            // Drops the scanner registration that reported the timeout, using the callback and
            // manager the timeout listener passed along.
            BleScanManager.removeScanner(originalCallback, scanManager);
        }
    };

    private Action addDeviceAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            if (!EventStateMachine.checkArgs(new Class[]{BleDeviceConnection.class, PriorityQueue.Priority.class, ConnectAction.class}, data)) {
                return;
            }
            BleDeviceConnection device = (BleDeviceConnection) data[0];
            PriorityQueue.Priority priority = (PriorityQueue.Priority) data[1];
            ConnectAction callback = (ConnectAction) data[2];

            // isDeviceKnown rejects a device that is already waiting, connecting or connected, so
            // its callback is not stored either. For example, re-adding a connected device leaves
            // the queue and the map unchanged.
            if (device != null && !isDeviceKnown(device)) {
                waitingDevices.enqueue(device, priority);
                connectCallbacks.put(device, callback);
            }
        }
    };

    private Action removeDeviceAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            if (!EventStateMachine.checkArgs(new Class[]{BleDeviceConnection.class}, data)) {
                return;
            }
            BleDeviceConnection device = (BleDeviceConnection)data[0];
            if (device == null) {
                BleLog.logTaggedAlt(TAG, "removeConnectionDevice", eLogKind.M, "device is null");
                return;
            }

            // The device is dropped from every collection and from the connecting slot.
            // execNextConnectAction runs next on this command, so a freed slot can be used
            // straight away.
            waitingDevices.remove(device);
            connectCallbacks.remove(device);
            connectedDevices.remove(device);
            if (isConnectingDevice(device)) {
                connectingDevice = null;
            }
        }
    };

    private Action transitDeviceAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            if (!EventStateMachine.checkArgs(new Class[]{BleDeviceConnection.class}, data)) {
                return;
            }
            BleDeviceConnection device = (BleDeviceConnection)data[0];
            if (device == null) {
                BleLog.logTaggedAlt(TAG, "transitToConnected", eLogKind.M, "device is null");
                return;
            }

            // Only the device in the connecting slot moves to connected. A device that is still
            // waiting or unknown is left as it is.
            if (isConnectingDevice(device)) {
                connectedDevices.add(connectingDevice);
                connectingDevice = null;
            }
        }
    };
    private Action execNextConnectAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // A connection starts only when all five checks pass: the queue is non-empty, the slot
            // is free, the limit is not reached, the head has a callback and SERVER_RUNNING is
            // active. With the default limit of 3, two connected devices allow a start and three
            // do not.
            if (!waitingDevices.isEmpty()) {
                if (!hasConnectingDevice()) {
                    if (!isConnectionLimitReached()) {
                        // peek is used so that a head without a callback is not removed; nothing
                        // starts and it stays at the head.
                        if (connectCallbacks.get(waitingDevices.peek()) != null) {
                            if (serverRunningState != null && serverRunningState.isActive()) {
                                // The slot is filled before start runs, so hasConnectingDevice is
                                // already true if the callback leads back into this machine.
                                connectingDevice = waitingDevices.poll();
                                connectCallbacks.get(connectingDevice).start();
                                BleLog.logTagged(TAG, "execNextConnect", eLogKind.M,
                                        "connected:", connectedDevices,
                                        ", connecting:", connectingDevice,
                                        ", wait:", waitingDevices,
                                        ", serverRunning:", serverRunningState != null && serverRunningState.isActive()
                                );
                                return;
                            }
                        }
                    }
                }
            }
            // Reached whenever any check fails; the queue is left unchanged for the next command,
            // or for the next time SERVER_RUNNING runs this action.
            BleLog.logTagged(TAG, "execNextConnect", eLogKind.M,
                    "connected:", connectedDevices,
                    ", connecting:", connectingDevice,
                    ", wait:", waitingDevices,
                    ", serverRunning:", serverRunningState != null && serverRunningState.isActive()
            );
        }
    };
    private ActionBase serverStartupAction = new ActionBase() {
        @Override
        public final void execute(ActionBase.CompletionLatch latch, Object item, Object... data) {
            // ready is cleared so that SERVER_RUNNING, entered on completion of this state, does
            // not break at once before a connection cycle sets it again.
            ready = false;
            // startServer(1) is tied to the CTS flag and startServer(2) to the CANS flag; with
            // both defaults false no server is started. The second start is skipped if the latch
            // is already done after the first wait.
            if (config.getBoolean("bleCTSServerEnabled")) {
                gattServer.startServer(1);
                latch.await(500L);
            }
            if (!latch.isDone() && config.getBoolean("bleCANSServerEnabled")) {
                gattServer.startServer(2);
                latch.await(500L);
            }
        }
    };

    private Action serverBreakAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Stops both servers under their own locks and forgets every subscriber. It is used
            // when leaving BLUETOOTH_ON and in SERVER_BREAKING before the next startup.
            BleGattServer server = gattServer;
            synchronized (server.ctsLock) {
                server.ctsServer = server.stopServer(server.ctsServer);
            }
            synchronized (server.cansLock) {
                server.cansServer = server.stopServer(server.cansServer);
            }
            synchronized (server.subscribedDevices) {
                server.subscribedDevices.clear();
            }
        }
    };

    private Action deviceConnectingAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Each connecting event counts as one more busy connection and blocks the ready guard.
            busyCount++;
            ready = false;
        }
    };

    private Action deviceDisconnectedAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Example: with busyCount 1, a disconnect gives 0 and sets ready. With busyCount 0, an
            // extra disconnect gives -1, which is reset to 0 without setting ready.
            busyCount--;
            if (busyCount == 0) {
                ready = true;
            } else if (busyCount < 0) {
                busyCount = 0;
            }
        }
    };

    private Action connectedAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // Counts connected events; resetCountsAction sets it back to zero.
            ++ connectionEvents;
        }
    };

    private Action sendNotificationAction = new Action() {
        @Override
        public final void execute(Object item, Object... data) {
            // The order of data matches sendNotification: service, characteristic, value, then the
            // target device, which may be null.
            if (!EventStateMachine.checkArgs(new Class[]{UUID.class, UUID.class, byte[].class, BluetoothDevice.class}, data)) {
                    return;
            }
            UUID serviceUuid = (UUID) data[0];
            UUID characteristicUuid = (UUID) data[1];
            byte[] value = (byte[]) data[2];
            BluetoothDevice targetDevice = (BluetoothDevice) data[3];
            BleGattServer server = gattServer;
            // The target alone may be null, which selects the send-to-all path further down.
            if (serviceUuid == null || characteristicUuid == null || value == null) {
                BleLog.logPlain("BLEGattServer", eLogKind.M, "argument is null");
                return;
            }
            BluetoothGattCharacteristic characteristic = server.findCharacteristic(serviceUuid, characteristicUuid);
            if (characteristic == null) {
                BleLog.logPlain("BLEGattServer", eLogKind.M, "BluetoothGattCharacteristic is null");
                return;
            }
            // The descriptor holds the subscription value a client wrote; without it the
            // characteristic is treated as unable to notify.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DescriptorUuids.descriptorUuid);
            if (descriptor == null) {
                BleLog.logPlain("BLEGattServer", eLogKind.M, "BluetoothGattDescriptor is null");
                return;
            }
            // Notificationが無効な場合は送信しない
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                return;
            }
            // The manager is needed only for the per-device connection state checked on the
            // send-to-all path.
            BluetoothManager bluetoothManager = (BluetoothManager) server.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                BleLog.logPlain("BLEGattServer", eLogKind.M, "bluetoothManager is null");
                return;
            }
            // The value is set once on the shared characteristic, before any device is notified.
            characteristic.setValue(value);
            if (targetDevice != null) {
                try {
                    synchronized (server.cansLock) {
                        // The targeted path sends even to a device that is not in
                        // subscribedDevices and does not check its connection state. A missing or
                        // stopped CANS server surfaces as one of the caught exceptions and is only
                        // logged.
                        server.cansServer.notifyCharacteristicChanged(targetDevice, characteristic, false);
                    }
                } catch (IllegalArgumentException | NullPointerException ex) {
                    BleLog.logThrowable("BLEGattServer", eLogKind.M, ex, new Object[]{ex.getMessage()});
                }
                return;
            }
            // 送信先の指定が無い場合は、接続中の通知先デバイス全てへ送信する
            synchronized (server.subscribedDevices) {
                // This lock is held across the whole loop while cansLock is taken once per device;
                // other code that nests the two locks should keep this order.
                if (server.subscribedDevices.isEmpty()) {
                    return;
                }
                for (BluetoothDevice notifyDevice : server.subscribedDevices) {
                    // Only devices reported as connected to the GATT server are notified; the
                    // others are skipped but stay in the set.
                    int connectionState = bluetoothManager.getConnectionState(notifyDevice, BluetoothProfile.GATT_SERVER);
                    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                        try {
                            synchronized (server.cansLock) {
                                server.cansServer.notifyCharacteristicChanged(notifyDevice, characteristic, false);
                            }
                        } catch (IllegalArgumentException | NullPointerException ex) {
                            BleLog.logThrowable("BLEGattServer", eLogKind.M, ex, new Object[]{ex.getMessage()});
                        }
                    }
                }
            }
        }
    };

    private Guard isServerConnectedCondition = new Guard() {
        @Override
        public final boolean check(Object item, Object... data) {
            // Despite the name, this only tests that Bluetooth is on (state 2). The top-level
            // branch uses it to choose BLUETOOTH_ON or BLUETOOTH_OFF.
            boolean isConnected = (getBluetoothState() == 2);
            return isConnected;
        }
    };

    private Guard isNotScanningCondition = new Guard() {
        @Override
        public final boolean check(Object item, Object... data) {
            // Guards the completion of both SCAN_RUNNING and SCAN_BREAKING, so once the scan
            // manager reports no scan the machine heads to END_SCANNING.
            boolean isNotScanning = (!BleScanManager.isScanning());
            return isNotScanning;
        }
    };

    private Guard isReadyCondition = new Guard() {
        @Override
        public final boolean check(Object item, Object... data) {
            // Guards SERVER_RUNNING's completion to SERVER_BREAKING, so the server restarts only
            // after all busy connections have disconnected.
            return ready;
        }
    };

    private Guard scanTimeoutCondition = new Guard() {
        @Override
        public final boolean check(Object item, Object... data) {
            // A changed scan mode counts as timed out at once, so the next poll breaks the scan
            // and the restart picks up the new mode.
            if (scanMode != config.getInt("bleScanMode")) {
                return true;
            }

            final long elapsed = SystemClock.elapsedRealtime() - scanStartTime;
            int timeout;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The screen-off timeout applies only on API 24 and later with the screen off. For
            // example, with the defaults an elapsed time of 12000 ms times out with the screen on
            // (above 10000) but not with it off (below 1200000).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !powerManager.isScreenOn()) {
                timeout = config.getInt("bleScanRunTimeoutScreenOff");
            } else {
                timeout = config.getInt("bleScanRunTimeout");
            }

            return elapsed > timeout;
        }
    };

    private IntProvider reportIntervalProvider = new IntProvider() {
        @Override
        public final int get() {
            // Enforces a floor of 1000: a configured 500 gives 1000, while the default 60000 is
            // used as is.
            int interval = config.getInt("bleScanReportInterval");
            if (interval < 1000) {
                interval = 1000;
            }

            return interval;
        }
    };

    private IntProvider pollIntervalProvider = new IntProvider() {
        @Override
        public final int get() {
            // Any zero or negative setting is reported as -1; for example, 0 gives -1 and the
            // default 5000 is kept.
            int intervalMilliSec = config.getInt("bleScanRunPollingInterval");
            if (intervalMilliSec <= 0) {
                intervalMilliSec = -1;
            }

            return intervalMilliSec;
        }
    };

    private IntProvider scanBreakTimeoutProvider = new IntProvider() {
        @Override
        public final int get() {
            // Negative settings become 0, so the break timer is never given a negative delay.
            int timeout = config.getInt("bleScanBreakTimeout");
            if (timeout < 0) {
                timeout = 0;
            }

            return timeout;
        }
    };

    private IntProvider serverBreakTimeoutProvider = new IntProvider() {
        @Override
        public final int get() {
            // Same clamping as scanBreakTimeoutProvider, applied to the delay between
            // SERVER_BREAKING and SERVER_STARTUP.
            int timeout = config.getInt("bleServerBreakTimeout");
            if (timeout < 0) {
                timeout = 0;
            }

            return timeout;
        }
    };

    private Random random = new Random();
    // 1～2秒のランダムな待ち時間
    private IntProvider randomDelayProvider = new IntProvider() {
        @Override
        public final int get() {
            // nextInt(1000) yields 0 to 999, so the delay is 1000 to 1999.
            return (random.nextInt(1000) + 1000);
        }
    };

    private ResultListener eventCallback = new ResultListener() {
        @Override
        public final void onResult(Object eventData, EIssueEventResult result) {
            // SUCCESS is logged as a state change and any other result as the state being kept;
            // the current machine and the event are logged together.
            if (result == EIssueEventResult.SUCCESS) {
                BleLog.logTagged(TAG, "eventCallback", eLogKind.M, "change:", _stateMachine, "/", eventData);
            } else {
                BleLog.logTagged(TAG, "eventCallback", eLogKind.M, "keep:", _stateMachine, "/", eventData);
            }
        }
    };

    /**
     * Connectionを開始する際に使用するDelegate。
     */
    interface ConnectAction {
        /**
         * Connectionを開始する際に実行するメソッド。
         */
        void start();
    }

    /**
     * Runs on the dedicated thread created in the constructor and is used only to deliver listener
     * callbacks.
     */
    private Handler                                 handler                     = null;

    /**
     * Static and shared by every instance. The keys set in the static block are the only ones
     * updateConfig accepts.
     */
    protected static Bundle                         config;

    static {
        final Bundle defaultParams = new Bundle();
        defaultParams.putInt("bleParallelConnectionLimit", 1);      // 並列コネクション数
        defaultParams.putInt("bleConnectionLimit", 3);              // コネクションリミット
        defaultParams.putInt("bleScanReportInterval", 60 * 1000);   // スキャンレポートインターバル
        defaultParams.putInt("bleScanRunPollingInterval", 5 * 1000);// スキャン走行中のポーリング
        defaultParams.putInt("bleScanRunTimeout", 10 * 1000);       // スキャン走行時間
        defaultParams.putInt("bleScanRunTimeoutScreenOff", 20 * 60 * 1000);       // スキャン走行時間（画面オフ時）
        defaultParams.putInt("bleScanBreakTimeout", 2 * 1000);      // スキャンブレークタイムアウト（０～）
        defaultParams.putInt("bleServerBreakTimeout", 2 * 1000);    // サーバブレークタイムアウト（0～）
        defaultParams.putInt("bleWakeLockForScanTimeout", 0);  // スキャン中のWakeLockタイムアウト（0～）
        defaultParams.putInt("bleScanMode", ScanSettings.SCAN_MODE_LOW_LATENCY); // スキャンモード
        defaultParams.putBoolean("bleOsMessageFromBluetooth", false);
        defaultParams.putBoolean("bleCTSServerEnabled", false); // CTSサーバーの起動を制御するフラグ
        defaultParams.putBoolean("bleCANSServerEnabled", false); // CANSサーバーの起動を制御するフラグ
        defaultParams.putBoolean("bleWakeLockForScan", true); // スキャン中にWakeLockするかの設定
        // Default durations are in milliseconds, e.g. 60 * 1000 for the report interval.
        config = defaultParams;
    }

    /**
     * コンストラクター
     *
     * @param context コンテキスト
     */
    private BleManager(Context context) {
        BleLog.logMessage(TAG, eLogKind.S);
        // Checked before any thread, wake lock or receiver is created, so a null context leaves
        // nothing registered.
        if (context == null) {
            throw new IllegalArgumentException("context = " + context);
        }

        this.context = context;

        // UIスレッドでは無く、専用のスレッドを生成する。
        HandlerThread handlerThread = new HandlerThread("BLEManagerHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // One partial wake lock is created here and reused by every scan break.
        wakeLock = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

        // スキャンタイマ関連
        startTime = System.nanoTime() / 1000000;

        /**
         * Bluetooth状態ブロードキャストの受信登録
         */
        IntentFilter intentFilter = new IntentFilter();
        // Adapter state comes through the system broadcast, and connection progress through local
        // broadcasts only; finalize unregisters only the system receiver.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothStateReceiver, intentFilter);
        IntentFilter localBroadcastIntentFilter = new IntentFilter();
        localBroadcastIntentFilter.addAction("ACTION_DEVICE_DISCONNECTED");
        localBroadcastIntentFilter.addAction("ACTION_DEVICE_CONNECTING");
        localBroadcastIntentFilter.addAction("ACTION_DEVICE_CONNECTED");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.deviceActionReceiver, localBroadcastIntentFilter);
        // The scanner reports hits to deviceFoundCallback, which feeds EVT_FIND_DEVICE.
        this.scanner = BleScanner.createScanner(this.deviceFoundCallback);
        this.gattServer = new BleGattServer(context);

        BleLog.logMessage(TAG, eLogKind.E);
    }

    /**
     * シングルトンインスタンスの取得
     *
     * @param context コンテキスト
     * @return インスタンス
     */
    public static synchronized BleManager getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore the argument.
        if (instance == null) {
            instance = new BleManager(context);
        }
        return instance;
    }

    /**
     * パラメータの更新
     *
     * @param params パラメータ
     */
    public static synchronized void updateConfig(Bundle params) {
        // Only keys already present in config are copied. For example, params holding bleScanMode
        // and an unknown key update just bleScanMode. BleDeviceConnection receives the unfiltered
        // Bundle.
        config.putAll(BundleUtils.retainKeys(params, config.keySet()));
        BleDeviceConnection.setDefaultParams(params);
    }

    /**
     * 待機中・接続中・接続済みのいずれかに登録済みのデバイスか
     *
     * @param device デバイス
     * @return 判定結果
     */
    private boolean isDeviceKnown(BleDeviceConnection device) {
        boolean isKnown;
        synchronized (connectedDevices) {
            // A device counts as known if it is waiting, in the connecting slot or connected.
            // isConnectingDevice takes connectLock while connectedDevices is held.
            isKnown = waitingDevices.contains(device) || isConnectingDevice(device) || connectedDevices.contains(device);
        }
        return isKnown;
    }

    /**
     * 指定したデバイスが接続中デバイスか
     *
     * @param device デバイス
     * @return 判定結果
     */
    private boolean isConnectingDevice(BleDeviceConnection device) {
        boolean isConnectingDevice;
        synchronized (connectLock) {
            // A null argument is never the connecting device, even when the slot is empty.
            isConnectingDevice = (device != null && device.equals(connectingDevice));
        }
        return isConnectingDevice;
    }

    /**
     * Bluetoothアダプターを取得する。<br>
     *
     * @return Bluetoothアダプター
     */
    private BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        // Returns null when the system service is unavailable; callers treat that as Bluetooth
        // being unsupported.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * 接続中デバイスが存在するか
     *
     * @return 接続中デバイスが存在する場合はtrue
     */
    private boolean hasConnectingDevice() {
        boolean has;
        synchronized (connectLock) {
            has = connectingDevice != null;
        }
        return has;
    }

    /**
     * SateMachineのを取得する。
     * @return StateMachine
     */
    private synchronized EventStateMachine getStateMachine() {
        // Built once under the instance monitor on the first event or command, then started.
        // BLUETOOTH_ON holds a scan group (WAIT_SCAN and SCANNING with nested SCAN_RUNNING,
        // SCAN_BREAKING and END_SCANNING) and a server group (WAIT_RANDOM, SERVER_STARTUP,
        // SERVER_RUNNING and SERVER_BREAKING).
        if (_stateMachine == null) {
            // インスンタンスを生成する
            _stateMachine = new EventStateMachine("BLEManager");
            BranchState check = new BranchState(_stateMachine, "BRANCH_BLUETOOTH_STATE");
            InitialState bluetoothOff = new InitialState(_stateMachine, bluetoothOffAction, null, null, "BLUETOOTH_OFF");
            InitialState bluetoothOn = new InitialState(_stateMachine, bluetoothOnAction, null, serverBreakAction, "BLUETOOTH_ON");
            bluetoothOn.addEntryAction(resetCountsAction);
            StateGroup scanGroup = bluetoothOn.createGroup();

            InitialState waitScanState = new InitialState(scanGroup, null, null, clearDevicesAction, "WAIT_SCAN");
            InitialState scanningState = new InitialState(scanGroup, null, null, scanStopResultAction, "SCANNING");

            // serverGroup
            StateGroup serverGroup = bluetoothOn.createGroup();
            InitialState waitRandomState = new InitialState(serverGroup, null, null, null, "WAIT_RANDOM");
            StartupState serverStartupState = new InitialState(serverGroup, null, serverStartupAction, null, "SERVER_STARTUP");
            InitialState serverRunningState = new InitialState(serverGroup, execNextConnectAction, null, null, "SERVER_RUNNING");
            InitialState serverBreakingState = new InitialState(serverGroup, serverBreakAction, null, null, "SERVER_BREAKING");
            // Published to the field so execNextConnectAction can check whether the server state
            // is active.
            BleManager.this.serverRunningState = serverRunningState;
            // serverGroup end

            // scanningState
            StateGroup scanningGroup = scanningState.createGroup();
            InitialState scanRunningState = new InitialState(scanningGroup, callStartScanAction, null, callStopScanAction, "SCAN_RUNNING");
            InitialState scanBreakingState = new InitialState(scanningGroup, acquireWakeLockAction, null, releaseWakeLockAction, "SCAN_BREAKING");
            ChoiceState endScanningChoice = new ChoiceState(scanningGroup, "END_SCANNING");
            // scanningState end

            check.addBranch(isServerConnectedCondition, bluetoothOn, null, null, bluetoothOff, null, null);
            bluetoothOff.addTransition("EVT_BLUETOOTH_ON", null, bluetoothOn, null, null);
            bluetoothOn.addTransition("EVT_BLUETOOTH_OFF", null, bluetoothOff, null, null);
            // Declared on BLUETOOTH_ON with no target, so these counters update in any sub-state
            // without leaving it.
            bluetoothOn.addTransition("EVT_DEVICE_CONNECTING", null, null, deviceConnectingAction, null);
            bluetoothOn.addTransition("EVT_DEVICE_DISCONNECTED", null, null, deviceDisconnectedAction, null);
            bluetoothOn.addTransition("EVT_DEVICE_CONNECTED", null, null, connectedAction, null);
            // デバイスの登録
            bluetoothOn.addTransition("CMD_ADD_DEVICE", null, null, addDeviceAction, null).addAction(execNextConnectAction);
            // デバイスの削除
            bluetoothOn.addTransition("CMD_REMOVE_DEVICE", null, null, removeDeviceAction, null).addAction(execNextConnectAction);
            // デバイスの移行
            bluetoothOn.addTransition("CMD_TRANSIT_DEVICE", null, null, transitDeviceAction, null).addAction(execNextConnectAction);

            // Notification 送信
            serverRunningState.addTransition("CMD_SEND_NOTIFICATION", null, null, sendNotificationAction, null);

            // serverGroup
            serverRunningState.addCompletionTransition(isReadyCondition, serverBreakingState, null, null);
            serverStartupState.addCompletionTransition(null, serverRunningState, null, null);
            // serverGroup end

            // waitScanState
            waitScanState.addTransition("CMD_START_SCAN", null, scanningState, startScanAction, null);
            waitScanState.addTransition("CMD_STOP_SCAN", null, null, stopScanAction, null);
            // waitScanState end

            // scanningState
            scanningState.addTransition("EVT_SCAN_TIMEOUT", null, null, scanTimeoutAction, null);
            scanningState.addTransition("EVT_FIND_DEVICE", null, null, findDeviceAction, null);
            // A further start while scanning reissues startScanAction without leaving SCANNING, so
            // several requests can share one running scan.
            scanningState.addTransition("CMD_START_SCAN", null, null, startScanAction, null);
            scanningState.addTransition("CMD_STOP_SCAN", null, null, stopScanAction, null);
            scanningState.addCompletionTransition(null, waitScanState, endScanAction, null);
            // scanningState end

            // scanRunningState
            scanRunningState.addCompletionTransition(isNotScanningCondition, endScanningChoice, null, null);
            // scanRunningState end

            // scanBreakingState
            scanBreakingState.addCompletionTransition(isNotScanningCondition, endScanningChoice, null, null);
            // scanBreakingState end

            // timer
            scanningState.addTimer(null, null, endScanAction, reportIntervalProvider, reportIntervalProvider, eventCallback, "TIMEOUT_SCAN_REPORT");
            // Scan cycle: SCAN_RUNNING polls scanTimeoutCondition and moves to SCAN_BREAKING when
            // it holds. After the break timeout it returns to SCAN_RUNNING, which starts the
            // scanner again with the current mode and filters.
            scanRunningState.addPlainTimer(scanTimeoutCondition, scanBreakingState, null, pollIntervalProvider, pollIntervalProvider, "TIMEOUT_RUN_SCAN");
            scanBreakingState.addPlainTimer(null, scanRunningState, null, scanBreakTimeoutProvider, null, "TIMEOUT_BREAK_SCAN");
            // After the server break delay the machine goes back to SERVER_STARTUP to start the
            // servers again.
            serverBreakingState.addTimer(null, serverStartupState, null, serverBreakTimeoutProvider, null, eventCallback, "TIMEOUT_BREAK_SERVER");
            // timer end
            waitRandomState.addTimer(null, serverStartupState, null, randomDelayProvider, null, eventCallback, "TIMEOUT_RANDOM_1_2_SEC");

            _stateMachine.start();
        }
        return _stateMachine;
    }

    private EventStateMachine _stateMachine = null;

    /**
     * シングルトンインスタンスを取得する。<br>
     * インスタンスが生成されていない場合はnullを返す。
     *
     * @return シングルトンインスタンス
     */
    public static synchronized BleManager peekInstance() {
        // Unlike getInstance, this never creates the instance and returns null before the first
        // getInstance call.
        BleManager returnObj = instance;
        return returnObj;
    }

    /**
     * スキャンを開始する。
     *
     * @param entityIds         取得するデバイスのentityId
     * @param deviceClasses     取得するデバイスのデバイスクラス
     * @param timeout           スキャンのタイムアウト、単位は秒
     * @param listener          取得結果
     * @return 実行結果
     */
    public BaseValue startScan(String[] entityIds, String[] deviceClasses, int timeout, BundleCallback listener) {
        BleLog.logMessage(TAG, eLogKind.S, entityIds, ",", deviceClasses, ",", timeout);

        // Bluetoothアダプターが取得できない端末の場合、即時にエラーとする。
        boolean isSupported = getBluetoothAdapter() != null;
        if (!isSupported) {
            BleLog.logPlain(TAG, eLogKind.M, "bluetooth unsupported");
            return BleOptionFactory.createOption(1);
        }

        // タイムアウトが負、またはリスナーが無い場合は引数エラーとする。
        if (timeout < 0 || listener == null) {
            BleLog.logPlain(TAG, eLogKind.M, "illegal argument");
            return BleOptionFactory.createOption(4);
        }

        boolean isCommandSuccess;
        // The timeout is converted to milliseconds here, e.g. 30 seconds becomes 30000.
        Object[] data = new Object[]{entityIds, deviceClasses, timeout * 1000, listener};
        // The event is issued synchronously so the result can decide the return value;
        // eventCallback is then called by hand to log it.
        EIssueEventResult result = getStateMachine().issueEventSync("CMD_START_SCAN", data);
        isCommandSuccess = result == EIssueEventResult.SUCCESS;
        eventCallback.onResult("CMD_START_SCAN", result);
        BaseValue option = isCommandSuccess ? BleOptionFactory.createOption(0) : BleOptionFactory.createOption(2);
        BleLog.logMessage(TAG, eLogKind.E, option);
        return option;
    }

    /**
     * MACアドレスを指定してDeviceインスタンスを取得する。
     *
     * @param macAddress MACアドレス
     * @return Deviceインスタンス
     */
    public BleDeviceConnection getDevice(String macAddress) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothDevice bluetoothDevice = null;
        if (adapter == null) {
            BleLog.logAlt(TAG, eLogKind.M, "bluetoothAdapter is null");
        } else {
            // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
            // returning null.
            bluetoothDevice = adapter.getRemoteDevice(macAddress);
        }

        BleDeviceConnection device = null;
        if (bluetoothDevice != null) {
            // The name from the platform may be null; it is passed through as it is.
            device = BleDeviceConnection.getInstance(bluetoothDevice, bluetoothDevice.getName(), 0L, this.context);
        }
        return device;
    }

    /**
     * 指定したコマンドをＳＴＭへ送信する。
     * @param eventName イベント名
     * @param data 追加データ
     */
    final void dispatchEvent(Object eventName, Object... data) {
        // Posted asynchronously; eventCallback logs whether the machine changed state or kept it.
        getStateMachine().postEvent(eventName, eventCallback, data);
    }

    /**
     * 結果通知なしで指定したイベントをＳＴＭへ送信する。
     * @param eventName イベント名
     * @param data 追加データ
     */
    private void dispatchEventWithoutResult(Object eventName, Object... data) {
        getStateMachine().postEvent(eventName, null, data);
    }

    /**
     * スキャンフィルターを登録する。
     * @param filters スキャンフィルター
     */
    public void setScanFilters(List<ScanFilter> filters) {
        // The filters are only staged here; clearDevicesAction applies them.
        pendingScanFilters = filters;
    }

    /**
     * Notify送信API
     * @param serviceUUID サービスUUID
     * @param characteristicUUID キャラクタリスティックUUID
     * @param value 送信データ
     * @param targetDevice 送信デバイス
     */
    public void sendNotification(UUID serviceUUID, UUID characteristicUUID, byte[] value, BleDeviceConnection targetDevice) {
        // The raw BluetoothDevice is passed on; a null target makes sendNotificationAction send to
        // every connected subscriber. The command is handled only while SERVER_RUNNING.
        dispatchEvent("CMD_SEND_NOTIFICATION", serviceUUID, characteristicUUID, value, targetDevice != null ? targetDevice.device : null);
    }

    /**
     * デバイスを接続中に変更する。<br>
     * 実接続は状態管理側で実行する。
     *
     * @param device デバイス
     */
    public void transitDevice(BleDeviceConnection device) {
        // Handled by transitDeviceAction, which moves the device to connected only if it is in the
        // connecting slot, then tries the next connection.
        dispatchEvent("CMD_TRANSIT_DEVICE", device);
    }

    /**
     * Listener を登録する。
     *
     * @param listener Listener
     */
    public void setListener(IntCallback listener) {
        synchronized (listenerLock) {
            this.listener = listener;
        }
    }

    /**
     * スキャン終了
     *
     * @param listener デバイス取得時のリスナー
     */
    public void stopScan(BundleCallback listener) {
        // With a null listener, stopScanAction still asks the scan manager to stop, passing a null
        // callback.
        dispatchEvent("CMD_STOP_SCAN", listener);
    }

    /**
     * 接続数リミットを超えているかどうか返回します。
     *
     * @return 接続済みデバイス数がリミット以上の場合はtrue
     */
    protected final boolean isConnectionLimitReached() {
        boolean isReached;
        synchronized (connectedDevices) {
            // Counts only connected devices, not the waiting or connecting ones. With the default
            // limit of 3, a size of 3 or more reports the limit as reached.
            isReached = config.getInt("bleConnectionLimit") <= connectedDevices.size();
        }

        return isReached;
    }

    /**
     * BluetoothのOn/Off状態を取得する。<br>
     *
     * @return Bluetoothの状態（1:OFF, 2:ON）。BluetoothAdapterインスタンスが取得できない場合は0を返す。
     */
    public int getBluetoothState() {
        BluetoothAdapter bluetoothAdapter = this.getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            BleLog.logMessage(TAG, eLogKind.M, "bluetooth is not available");
            return 0;
        }

        // The adapter is asked only while the cache is 0; after that the receiver-driven actions
        // keep the value current.
        if (bluetoothState == 0) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothState = 2;
            } else {
                bluetoothState = 1;
            }
        }
        return bluetoothState;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Only the system receiver is unregistered here; super.finalize still runs if that
            // call throws.
            this.context.unregisterReceiver(this.bluetoothStateReceiver);
        } finally {
            super.finalize();
        }
    }
}
