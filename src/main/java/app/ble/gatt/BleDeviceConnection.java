/*
 * Keeps one GATT client per device address and drives it through connect, service discovery and
 * disconnect, reporting each state change to one ConnectionStateCallback. getInstance hands out
 * the shared object from a static map. connect opens the link and arms a main-looper timeout, and
 * the stack callback moves the state to connected only after the services list is rebuilt. The
 * find, read, write and notification methods search that list and return at once with whether the
 * request started, while outcomes arrive later through the GattOperationCallback. The gatt field
 * is set by connect and cleared on cancel or on a disconnect report; operation methods copy it
 * into a local first so a concurrent clear cannot null it during the call.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import ble.callback.ConnectionStateCallback;
import ble.callback.GattOperationCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * One GATT connection to a device, shared by every caller of its address.
 * Connection states are reported as 16 disconnected, 32 connecting, 48 connected (services
 * discovered) and 64 disconnecting; operation results go to the GattOperationCallback.
 * A result is a BaseValue whose low word is 0 on success and the error code otherwise.
 */
public class BleDeviceConnection {
    static final String TAG = "BleDeviceConnection";

    /**
     * Values passed to the ConnectionStateCallback as old and new state; they differ from
     * BluetoothProfile's constants, which gattCallback translates into them.
     */
    static final int STATE_DISCONNECTED = 16;
    static final int STATE_CONNECTING = 32;
    static final int STATE_CONNECTED = 48;
    static final int STATE_DISCONNECTING = 64;

    /** The operation could not be started (no connection, no such characteristic, refused). */
    private static final int ERROR_OPERATION = 1;
    /** The device did not connect in time. */
    private static final int ERROR_TIMEOUT = 2;

    /**
     * The standard Bluetooth client characteristic configuration descriptor; setNotification
     * writes it, and onDescriptorWrite recognises that write by this UUID.
     */
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Keyed by device address and only ever added to here, so a connection object and its
     * listeners stay in the map across disconnects; the class lock in getInstance guards it.
     */
    private static final HashMap<String, BleDeviceConnection> instances = new HashMap<>();
    /**
     * Copied into a connection's parameters only when it is constructed, so setDefaultParams does
     * not change connections that already exist.
     */
    private static Bundle defaultParams = new Bundle();

    final BluetoothDevice device;
    private final Context context;
    /**
     * Runs only the connect timeout, so the timeout fires on the main thread and must take this
     * object's lock itself.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String name;
    private long rssi;
    private String alias;
    /**
     * Starts as a copy of the defaults; setDeviceParameter merges into it, with later keys
     * replacing earlier ones.
     */
    private Bundle parameters = new Bundle();
    /**
     * Non-null from a successful connectGatt until cancelConnect, or a disconnect report for this
     * same object, clears it; connect refuses to start while it is set.
     */
    private BluetoothGatt gatt;
    /** The reason the phone ended the link with, reported when the stack reports the end. */
    private BaseValue endReason;
    /**
     * Last state given to changeState; cancelConnect and the timeout branch on it.
     */
    private int state = STATE_DISCONNECTED;
    private ConnectionStateCallback stateListener;
    private GattOperationCallback operationCallback;
    /**
     * Rebuilt on each discovery and cleared when the link goes, so lookups return nothing while
     * disconnected.
     */
    private final ArrayList<GattService> services = new ArrayList<>();
    /** Service, characteristic and (optional) descriptor UUIDs the session follows. */
    private final ArrayList<UUID[]> trackingPaths = new ArrayList<>();
    /** Characteristic whose notification setting is being written. */
    private BluetoothGattCharacteristic pendingNotification;

    private BleDeviceConnection(BluetoothDevice device, String name, long rssi, Context context) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.parameters.putAll(defaultParams);
    }

    /**
     * The connection of this device; made on first use and kept per address. Later calls update
     * the name and signal strength.
     */
    public static synchronized BleDeviceConnection getInstance(BluetoothDevice device, String name, long rssi, Context context) {
        if (device == null) {
            return null;
        }
        // Looked up by address, so two BluetoothDevice objects with the same address share one
        // connection; a null name keeps the stored name, while rssi is always overwritten.
        BleDeviceConnection connection = instances.get(device.getAddress());
        if (connection == null) {
            connection = new BleDeviceConnection(device, name, rssi, context);
            instances.put(device.getAddress(), connection);
        } else {
            if (name != null) {
                connection.name = name;
            }
            connection.rssi = rssi;
        }
        return connection;
    }

    /** Parameters every new connection starts with. */
    public static synchronized void setDefaultParams(Bundle params) {
        if (params != null) {
            // Copied, so later changes to the caller's bundle do not reach new connections; a null
            // argument keeps the current defaults.
            defaultParams = new Bundle(params);
        }
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public long getRssi() {
        return rssi;
    }

    public String getAlias() {
        return alias;
    }

    public void changeAlias(String alias) {
        this.alias = alias;
    }

    /** 0 while the device is not bonded to this phone, 1 once it is. */
    public int getMode() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED ? 1 : 0;
    }

    public void setDeviceParameter(Bundle params) {
        if (params != null) {
            // putAll merges: keys already present are replaced and the others are kept.
            parameters.putAll(params);
        }
    }

    public void setDeviceStateListener(ConnectionStateCallback listener) {
        this.stateListener = listener;
    }

    public void setGattOperationCallback(GattOperationCallback callback) {
        this.operationCallback = callback;
    }

    public void setTrackingPath(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        // Each call appends, even for a path already added; a null descriptorUuid is stored as it
        // is.
        trackingPaths.add(new UUID[]{serviceUuid, characteristicUuid, descriptorUuid});
    }

    /**
     * Starts connecting. Connected is reported once the services are discovered; a device that
     * is not connected after timeout seconds is disconnected with a timeout error.
     */
    public synchronized BaseValue connect(int timeout, boolean robust) {
        // A second connect while a link or attempt exists fails without touching it; cancelConnect
        // or the disconnect report must clear gatt first.
        if (gatt != null) {
            return result(ERROR_OPERATION);
        }
        // Reported before connectGatt so connecting always comes before the connected that
        // onServicesDiscovered reports.
        changeState(STATE_CONNECTING, 0, result(0));
        // robust is passed as autoConnect; TRANSPORT_LE asks for a low-energy link even on a
        // dual-mode device.
        gatt = device.connectGatt(context, robust, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            changeState(STATE_DISCONNECTED, 0, result(ERROR_OPERATION));
            return result(ERROR_OPERATION);
        }
        if (timeout > 0) {
            // Seconds become milliseconds in long arithmetic, so 30 gives 30000 ms; a zero or
            // negative timeout arms nothing and the attempt waits on the stack alone.
            handler.postDelayed(connectTimeout, timeout * 1000L);
        }
        return result(0);
    }

    /**
     * Runs on the main looper and rechecks the state under the lock, so a connection that
     * completed just before it ran is left alone.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (BleDeviceConnection.this) {
                if (state != STATE_CONNECTED) {
                    cancelConnect(result(ERROR_TIMEOUT));
                }
            }
        }
    };

    /** Ends the connection (or the attempt); the reason is reported with the disconnected state. */
    public synchronized void cancelConnect(BaseValue reason) {
        // Removed first so a pending timeout cannot fire after the connection has ended.
        handler.removeCallbacks(connectTimeout);
        BluetoothGatt current = gatt;
        // Only a fully connected link ends this way: gatt stays set and the state stays
        // disconnecting until onConnectionStateChange reports disconnected, closes the object and
        // reports the stored reason.
        if (current != null && state == STATE_CONNECTED) {
            // The link ends once the device has taken the phone's end: the stack reports it then.
            endReason = reason;
            changeState(STATE_DISCONNECTING, 0, reason);
            current.disconnect();
            return;
        }
        // While still connecting, or with nothing open, the client is dropped at once: disconnect
        // then close releases it, and disconnected is reported here rather than by the stack.
        gatt = null;
        services.clear();
        if (current != null) {
            current.disconnect();
            current.close();
        }
        changeState(STATE_DISCONNECTED, 0, reason);
    }

    public BaseValue requestMtu(int mtu) {
        BluetoothGatt current = gatt;
        // Reports only whether the request was queued; the agreed size arrives later through
        // onMtuChanged.
        return result(current != null && current.requestMtu(mtu) ? 0 : ERROR_OPERATION);
    }

    public BaseValue requestConnectionPriority(int priority) {
        BluetoothGatt current = gatt;
        // No callback follows in this class; the boolean from the stack is the whole result.
        return result(current != null && current.requestConnectionPriority(priority) ? 0 : ERROR_OPERATION);
    }

    /** The discovered services with these UUIDs (all of them when uuids is null). */
    public synchronized GattService[] getServices(UUID[] uuids) {
        // Matching compares UUIDs as text ignoring case; null entries in uuids match nothing, and
        // an empty array finds nothing.
        ArrayList<GattService> found = new ArrayList<>();
        for (GattService service : services) {
            if (uuids == null || matches(service.getUuid(), uuids)) {
                found.add(service);
            }
        }
        return found.toArray(new GattService[0]);
    }

    public GattCharacteristicWrapper findCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        // Takes the first match in discovery order, so a characteristic found in two instances of
        // a service resolves to the first one.
        for (GattService service : getServices(new UUID[]{serviceUuid})) {
            GattCharacteristicWrapper[] characteristics = service.findCharacteristics(new UUID[]{characteristicUuid});
            if (characteristics != null && characteristics.length > 0) {
                return characteristics[0];
            }
        }
        return null;
    }

    public GattDescriptorWrapper findDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        GattCharacteristicWrapper characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return null;
        }
        GattDescriptorWrapper[] descriptors = characteristic.findDescriptors(new UUID[]{descriptorUuid});
        return descriptors != null && descriptors.length > 0 ? descriptors[0] : null;
    }

    public BaseValue readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        return readCharacteristic(findCharacteristic(serviceUuid, characteristicUuid));
    }

    public BaseValue readCharacteristic(GattCharacteristicWrapper characteristic) {
        BluetoothGatt current = gatt;
        if (current == null || characteristic == null) {
            return result(ERROR_OPERATION);
        }
        // Only the start is reported here; the value comes later through onCharacteristicRead.
        return result(current.readCharacteristic(characteristic.getCharacteristic()) ? 0 : ERROR_OPERATION);
    }

    /** Writes with the given write type (1 without response, 2 with response). */
    public BaseValue writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, int writeType) {
        GattCharacteristicWrapper characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return result(ERROR_OPERATION);
        }
        // The write type is set on the characteristic object itself, so it stays in force for
        // later writes through the other overload as well.
        characteristic.getCharacteristic().setWriteType(writeType);
        // A null value is passed on with length 0, and the overload then refuses it.
        return writeCharacteristic(characteristic, value, value == null ? 0 : value.length);
    }

    /** Writes the first length bytes of value. */
    public BaseValue writeCharacteristic(GattCharacteristicWrapper characteristic, byte[] value, int length) {
        BluetoothGatt current = gatt;
        if (current == null || characteristic == null || value == null) {
            return result(ERROR_OPERATION);
        }
        // Truncates to the shorter of length and the array: length 20 with a 12-byte value writes
        // 12 bytes; a negative length gives a negative array size and throws
        // NegativeArraySizeException.
        byte[] data = new byte[Math.min(length, value.length)];
        System.arraycopy(value, 0, data, 0, data.length);
        BluetoothGattCharacteristic gattCharacteristic = characteristic.getCharacteristic();
        // The one-argument writeCharacteristic sends the value stored on the characteristic, so
        // setValue must come before it.
        gattCharacteristic.setValue(data);
        return result(current.writeCharacteristic(gattCharacteristic) ? 0 : ERROR_OPERATION);
    }

    public BaseValue setNotification(UUID serviceUuid, UUID characteristicUuid, boolean enable) {
        return setNotification(findCharacteristic(serviceUuid, characteristicUuid), enable);
    }

    /**
     * Turns notifications (or indications, when the characteristic only indicates) on or off and
     * writes the client configuration descriptor; its write ends the operation.
     */
    public BaseValue setNotification(GattCharacteristicWrapper characteristic, boolean enable) {
        BluetoothGatt current = gatt;
        if (current == null || characteristic == null) {
            return result(ERROR_OPERATION);
        }
        BluetoothGattCharacteristic gattCharacteristic = characteristic.getCharacteristic();
        // Local delivery is switched first; without it the stack would not pass
        // onCharacteristicChanged on even after the device starts notifying.
        if (!current.setCharacteristicNotification(gattCharacteristic, enable)) {
            return result(ERROR_OPERATION);
        }
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CONFIGURATION);
        if (descriptor == null) {
            return result(ERROR_OPERATION);
        }
        // Indication is chosen only when the notify bit is absent: properties 0x20 (indicate only)
        // give the indication value, while 0x30 (both) gives notification.
        boolean indicate = (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Recorded so onDescriptorWrite can tell this write from a plain descriptor write; a
        // second setNotification before the first write completes replaces it.
        pendingNotification = gattCharacteristic;
        return result(current.writeDescriptor(descriptor) ? 0 : ERROR_OPERATION);
    }

    public BaseValue readDescriptor(GattDescriptorWrapper descriptor) {
        BluetoothGatt current = gatt;
        if (current == null || descriptor == null) {
            return result(ERROR_OPERATION);
        }
        return result(current.readDescriptor(descriptor.getDescriptor()) ? 0 : ERROR_OPERATION);
    }

    public BaseValue writeDescriptor(GattDescriptorWrapper descriptor, byte[] value) {
        BluetoothGatt current = gatt;
        if (current == null || descriptor == null) {
            return result(ERROR_OPERATION);
        }
        BluetoothGattDescriptor gattDescriptor = descriptor.getDescriptor();
        // Staged on the descriptor before the write, as with characteristics; its result arrives
        // through onDescriptorWrite.
        gattDescriptor.setValue(value);
        return result(current.writeDescriptor(gattDescriptor) ? 0 : ERROR_OPERATION);
    }

    private static boolean matches(String uuid, UUID[] uuids) {
        for (UUID candidate : uuids) {
            // Null candidates are skipped; comparing text without case lets the match hold
            // whatever case the service's string uses.
            if (candidate != null && candidate.toString().equalsIgnoreCase(uuid)) {
                return true;
            }
        }
        return false;
    }

    private static BaseValue result(int code) {
        // Puts the code in the value's low word; stack statuses pass through unchanged, so a
        // failing GATT status arrives as its own number rather than as ERROR_OPERATION.
        return new BaseValue(0L, code);
    }

    private void changeState(int newState, int status, BaseValue reason) {
        // The state is stored and logged even when unchanged, but the listener hears only real
        // changes. It is read once into a local so a concurrent setDeviceStateListener cannot null
        // it between check and call, and it runs on whichever thread made the change, sometimes
        // while this object's lock is held.
        int oldState = state;
        state = newState;
        BleLog.logMessage(TAG, DebugLog.eLogKind.M, new Object[]{getAddress(), oldState, "->", newState});
        ConnectionStateCallback listener = stateListener;
        if (listener != null && oldState != newState) {
            listener.onResponse(oldState, newState, status, reason);
        }
    }

    private synchronized GattCharacteristicWrapper wrap(BluetoothGattCharacteristic characteristic) {
        // Prefers the wrapper held by the discovered services; a characteristic not found there,
        // for example after the list was cleared, gets a new wrapper.
        GattCharacteristicWrapper found = findCharacteristic(characteristic.getService().getUuid(), characteristic.getUuid());
        return found != null ? found : new GattCharacteristicWrapper(characteristic, null);
    }

    private GattDescriptorWrapper wrap(BluetoothGattDescriptor descriptor) {
        // A descriptor always gets a new wrapper, linked to its characteristic's wrapper.
        return new GattDescriptorWrapper(descriptor, wrap(descriptor.getCharacteristic()));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connected is not reported yet: discovery starts here, and onServicesDiscovered
                // reports connected once the list is filled.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                // The stack's own disconnecting is passed on with its status as the reason.
                changeState(STATE_DISCONNECTING, status, result(status));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (BleDeviceConnection.this) {
                    handler.removeCallbacks(connectTimeout);
                    // Cleared only when the report is for the current object, so a late report for
                    // a client already dropped cannot wipe a newer link.
                    if (gatt == bluetoothGatt) {
                        gatt = null;
                        services.clear();
                    }
                }
                // Closed outside the lock; the closed object is not reused, and the next connect
                // makes a new one.
                bluetoothGatt.close();
                // A link the device ends is left through disconnecting, as OhqSession's states expect.
                if (state != STATE_DISCONNECTING && state != STATE_DISCONNECTED) {
                    changeState(STATE_DISCONNECTING, status, result(status));
                }
                // A phone-initiated end reports the reason given to cancelConnect, and a
                // device-initiated end reports the stack status; when cancelConnect already
                // reported disconnected, changeState stays silent. endReason is cleared so it is
                // not reported again for a later link.
                changeState(STATE_DISCONNECTED, status, endReason != null ? endReason : result(status));
                endReason = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            synchronized (BleDeviceConnection.this) {
                // A late discovery from an object already dropped is ignored.
                if (gatt != bluetoothGatt) {
                    return;
                }
                services.clear();
                for (BluetoothGattService service : bluetoothGatt.getServices()) {
                    services.add(new GattService(service));
                }
                handler.removeCallbacks(connectTimeout);
                // The timeout is removed before connected is reported; a failed discovery still
                // reports connected, with its failing status as the reason.
                changeState(STATE_CONNECTED, status, result(status));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt bluetoothGatt, int mtu, int status) {
            // Each stack callback reads operationCallback once into a local so a swap during the
            // call cannot null it; nothing is delivered while none is set.
            GattOperationCallback callback = operationCallback;
            if (callback != null) {
                callback.onReadResult(mtu, result(status));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            GattOperationCallback callback = operationCallback;
            if (callback != null) {
                callback.onWrite(wrap(characteristic), characteristic.getValue(), result(status));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            GattOperationCallback callback = operationCallback;
            if (callback != null) {
                // Notifications and indications carry no status, so the value is reported with
                // success.
                callback.onWrite(wrap(characteristic), characteristic.getValue(), result(0));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            GattOperationCallback callback = operationCallback;
            if (callback != null) {
                callback.onConnect(wrap(characteristic), result(status));
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            GattOperationCallback callback = operationCallback;
            if (callback != null) {
                callback.onSendData(wrap(descriptor), descriptor.getValue(), result(status));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            GattOperationCallback callback = operationCallback;
            BluetoothGattCharacteristic notification = pendingNotification;
            // The write ends a setNotification only when it is the configuration descriptor of the
            // very characteristic recorded, compared by object identity; the record is cleared
            // even when no callback is set.
            if (notification != null && CLIENT_CONFIGURATION.equals(descriptor.getUuid())
                    && notification == descriptor.getCharacteristic()) {
                pendingNotification = null;
                if (callback != null) {
                    callback.onDisconnect(wrap(notification), result(status));
                }
            } else if (callback != null) {
                // Any other descriptor write is reported as a plain descriptor result.
                callback.onSend(wrap(descriptor), result(status));
            }
        }
    };
}
