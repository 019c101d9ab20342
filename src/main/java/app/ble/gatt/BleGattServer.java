/*
 * Hosts up to two Android GATT servers on the local device. One offers the service in
 * ServiceUuids.currentTimeService, with a readable and notifiable current-time characteristic. The
 * other offers the service in ServiceUuids.uartService, whose notify-only characteristic has a
 * descriptor that clients write to subscribe. startServer builds each requested service and opens
 * it through openServer, keeping the result in ctsServer or cansServer under that server's own
 * lock; stopServer disconnects clients and closes whichever server it is given. The two callback
 * objects answer client requests: the time callback builds a fresh time value on each read, and
 * the other records subscribing devices in subscribedDevices.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.format.Time;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.ble.gatt2.DescriptorUuids;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

import static jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind.E;
import static jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind.M;
import static jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind.S;

public final class BleGattServer {

    /**
     * Holds the devices whose descriptor write on the cansServer service carried exactly the
     * enable-notification value. The set is filled in cansCallback while locked on the set itself,
     * and this class only adds entries, never removes them.
     */
    Set<BluetoothDevice> subscribedDevices = new HashSet<>();

    /**
     * Each server reference stays null until openServer succeeds for it. startServer only builds a
     * server while its field is null, so repeated calls never open a second server of the same
     * kind.
     */
    BluetoothGattServer cansServer = null;
    BluetoothGattServer ctsServer = null;

    /**
     * cansLock guards cansServer in startServer, findCharacteristic and the descriptor-write
     * response. ctsLock guards ctsServer in startServer and in the time read response.
     */
    Object cansLock = new Object();
    Object ctsLock = new Object();

    /**
     * Counts how many times startServer tried to build each service, including attempts that
     * failed.
     */
    int ctsTotal = 0;
    int cansTotal = 0;

    /**
     * Counts the onServiceAdded callbacks each server received, whatever status they reported.
     */
    int ctsAdded = 0;
    int cansAdded = 0;

    /**
     * Supplies the BluetoothManager in openServer and stopServer, and is passed on to
     * openGattServer.
     */
    Context context = null;

    /**
     * Only stores the context. No server is opened until startServer is called.
     */
    protected BleGattServer(Context context) {
        new UtilityMarker();
        this.context = context;
    }

    /**
     * serviceType is a bit mask: bit value 1 requests the time server and bit value 2 the other.
     * For example, 3 requests both, 2 requests only cansServer, and 0 opens nothing. The method
     * returns true in every case, even when a server fails to open, so callers must check the
     * fields to learn the outcome. Each half runs under its own lock, so two concurrent calls
     * cannot both open the same server.
     */
    protected final boolean startServer(int serviceType) {
        eLogKind eLogKind = S;
        synchronized (ctsLock)
        {
            // A server that is already open makes its bit a no-op.
            if ( ctsServer == null && ( serviceType & 1 ) != 0 )
            {
                // Counted before the service is built, so a failed attempt still raises the total.
                ctsTotal++;
                eLogKind eLogKind1 = S;
                // A new service object is built on each attempt, so one left over from a failed
                // try is never reused.
                BluetoothGattService serviceCTS = new BluetoothGattService(ServiceUuids.currentTimeService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                // If the characteristic cannot be added, the service is set to null so openServer
                // returns null, ctsServer stays null, and a later call tries again.
                if ( !serviceCTS.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.currentTime,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE)) )
                {
                    BleLog.logPlain("BLEGattServer", M, "BluetoothGattService.addCharacteristic failed");
                    serviceCTS = null;
                } else
                {
                    eLogKind eLogKind2 = E;
                }
                // openServer returns null on any failure. Storing that null lets a later
                // startServer call retry.
                ctsServer = openServer(serviceCTS, ctsCallback);
                eLogKind eLogKind2 = M;
                (new Object[1])[0] = "mBluetoothGattServerCTS";
            }
        }
        synchronized (cansLock)
        {
            // Uses the same pattern as the time server, keyed on bit value 2.
            if ( cansServer == null && ( serviceType & 2 ) != 0 )
            {
                cansTotal++;
                eLogKind eLogKind1 = S;
                BluetoothGattService serviceCANS = new BluetoothGattService(ServiceUuids.uartService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                // The descriptor allows read and write, which lets a client write the notification
                // enable value handled in cansCallback.
                BluetoothGattDescriptor descDD = new BluetoothGattDescriptor(DescriptorUuids.descriptorUuid,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
                // The characteristic has only the notify property, so clients cannot read or write
                // it directly; they interact through its descriptor.
                BluetoothGattCharacteristic charDD = new BluetoothGattCharacteristic(GattUuids.gattUuidDd,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                // The descriptor must be attached before the characteristic is added to the
                // service. Failure at either step nulls the service, which makes openServer return
                // null.
                if ( !charDD.addDescriptor(descDD) ) {
                    BleLog.logPlain("BLEGattServer", M, "BluetoothGattCharacteristic.addDescriptor failed");
                    serviceCANS = null;
                } else
                {
                    if ( !serviceCANS.addCharacteristic(charDD) ) {
                        BleLog.logPlain("BLEGattServer", M, "BluetoothGattService.addCharacteristic failed");
                        serviceCANS = null;
                    } else
                    {
                        eLogKind eLogKind2 = E;
                    }
                }

                cansServer = openServer(serviceCANS, cansCallback);
                eLogKind eLogKind2 = M;
                (new Object[1])[0] = "mBluetoothGattServerCANS";
            }
        }
        eLogKind eLogKind1 = M;
        (new Object[1])[0] = "GattServer start";
        eLogKind eLogKind2 = E;
        return true;
    }

    /**
     * Returns an open server that already has the service queued, or null. The checks run in
     * order: service, callback, manager, openGattServer, addService. Each failure is logged and
     * stops the method there. On Android, addService only queues the service, and the outcome
     * arrives later through the callback's onServiceAdded.
     */
    private BluetoothGattServer openServer(BluetoothGattService service, BluetoothGattServerCallback callback) {
        eLogKind eLogKind = S;
        if ( service == null )
        {
            BleLog.logPlain("BLEGattServer", M, "BluetoothGattService is null");
            eLogKind eLogKind1 = E;
            return null;
        }
        if ( callback == null ) {
            BleLog.logPlain("BLEGattServer", M, "BluetoothGattServerCallback is null");
            eLogKind eLogKind1 = E;
            return null;
        }
        // "bluetooth" is the value of Context.BLUETOOTH_SERVICE, so this yields the system
        // BluetoothManager or null.
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService("bluetooth");
        if ( bluetoothManager == null )
        {
            BleLog.logPlain("BLEGattServer", M, "BluetoothManager is null");
            eLogKind eLogKind1 = E;
            return null;
        }
        BluetoothGattServer gattServer = bluetoothManager.openGattServer(context, callback);
        if ( gattServer == null )
        {
            BleLog.logPlain("BLEGattServer", M, "BluetoothManager.openGattServer failed");
            eLogKind eLogKind1 = E;
            return null;
        }
        try
        {
            // When addService reports false, the freshly opened server is closed before null is
            // returned, so no open server handle is left behind.
            if ( !gattServer.addService(service) ) {
                BleLog.logPlain("BLEGattServer", M, "BluetoothGattServer.addService failed");
                gattServer.close();
                gattServer = null;
                eLogKind eLogKind2 = E;
                return gattServer;
            }
        }
        catch (Exception e)
        {
            BleLog.logWithCause("BLEGattServer", M, e, e.getMessage());
        }
        eLogKind eLogKind1 = E;
        return gattServer;
    }

    /**
     * Returns null on both paths, so a caller can write, for example, cansServer =
     * stopServer(cansServer). It takes neither lock and does not touch the fields itself.
     */
    final BluetoothGattServer stopServer(BluetoothGattServer gattServer) {
        eLogKind eLogKind = S;
        if ( gattServer == null )
        {
            eLogKind eLogKind1 = M;
            (new Object[1])[0] = "GattServer already stopped";
        } else
        {

            if ( gattServer != null )
            {
                BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService("bluetooth");
                if ( bluetoothManager == null ) {
                    BleLog.logPlain("BLEGattServer", M, "bluetoothManager is null");
                } else
                {
                    // The device list comes from the manager for the GATT server profile, not from
                    // this one server.
                    List devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
                    Iterator i = devices.iterator();
                    // The loop stops once the iterator is exhausted. An empty list cancels nothing
                    // and moves straight on to closing.
                    do
                    {
                        if ( !i.hasNext() ) {
                            eLogKind eLogKind1 = E;
                            break;
                        }
                        BluetoothDevice device = (BluetoothDevice)i.next();
                        gattServer.cancelConnection(device);
                    } while ( true );
                }
            } else
            {

                eLogKind eLogKind1 = E;
            }

            try
            {
                // Services are cleared before close. A NullPointerException from either call is
                // caught and logged so the method still returns null.
                gattServer.clearServices();
                gattServer.close();
            }
            catch (NullPointerException e)
            {
                BleLog.logThrowable("BLEGattServer", M, e, e.getMessage());
            }

            eLogKind eLogKind2 = M;
            (new Object[1])[0] = "GattServer is stopped";
            gattServer = null;
        }

        eLogKind eLogKind2 = E;
        return gattServer;
    }

    /**
     * Searches only cansServer, whichever service UUID is passed. It returns null when that server
     * is stopped, the service is absent, or the characteristic is absent. Only the service lookup
     * runs under cansLock; the characteristic is then read from the returned service object
     * outside the lock.
     */
    final BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        eLogKind eLogKind = S;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattService service = null;
        synchronized (cansLock)
        {
            if ( cansServer == null )
            {
                BleLog.logPlain("BLEGattServer", M, "GattServer is stopped");
                eLogKind eLogKind1 = E;
                characteristic = null;
                return characteristic;
            }
            service = cansServer.getService(serviceUUID);
        }
        if ( service == null )
            characteristic = null;
        else
            characteristic = service.getCharacteristic(characteristicUUID);
        eLogKind eLogKind1 = E;
        (new Object[1])[0] = characteristic;
        return characteristic;
    }

    /**
     * Handles client requests for the cansServer service. Apart from descriptor writes, its
     * methods only call the base method and log.
     */
    private final BluetoothGattServerCallback cansCallback = new BluetoothGattServerCallback()
    {

        public final void onConnectionStateChange(BluetoothDevice device, int status, int newState)
        {
            eLogKind eLogKind = S;
            super.onConnectionStateChange(device, status, newState);
            BleLog.logMessage("bluetoothGattServerCallbackCANS", M, device, ",", Integer.valueOf(status), ",", Integer.valueOf(newState));
            eLogKind eLogKind1 = E;
        }

        public final void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor)
        {
            eLogKind eLogKind = S;
            super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            BleLog.logMessage("bluetoothGattServerCallbackCANS", M, device.getAddress(), ",", Integer.valueOf(requestId), ",", Integer.valueOf(offset), ",", descriptor.getUuid());
            eLogKind eLogKind1 = E;
        }

        // Subscribes a device when its write matches the whole ENABLE_NOTIFICATION_VALUE array;
        // any other content adds nothing. Because subscribedDevices is a set, repeated subscribes
        // by one device keep a single entry.
        public final void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                                   boolean preparedWrite, boolean responseNeeded, int offset, byte value[])
        {
            eLogKind eLogKind = S;
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            BleLog.logMessage("bluetoothGattServerCallbackCANS", M, device.getAddress(), ",", descriptor.getUuid());

            if ( Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) )
            {
                synchronized (subscribedDevices) {
                    subscribedDevices.add(device);
                }
            }
            // The value is stored on the descriptor for every write, whether or not it matched the
            // enable value.
            descriptor.setValue(value);
            // A response is sent only when the client asked for one, and under cansLock because
            // cansServer is shared with startServer and findCharacteristic.
            if ( responseNeeded )
            {
                synchronized (cansLock)
                {
                    // The written value is stored on the descriptor and echoed back unchanged with
                    // GATT_SUCCESS, so the client reads back what it wrote.
                    if ( !cansServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value) ) {
                        BleLog.logPlain("bluetoothGattServerCallbackCANS", M, "sendResponse failed");
                    }
                }
            }
            eLogKind eLogKind1 = E;
        }

        // Only logs the device and status of each finished notification.
        public final void onNotificationSent(BluetoothDevice device, int status)
        {
            eLogKind eLogKind = S;
            super.onNotificationSent(device, status);
            BleLog.logMessage("bluetoothGattServerCallbackCANS", M, device.getAddress(), ",", Integer.valueOf(status));
            eLogKind eLogKind1 = E;
        }

        // Counts every callback, including those with a failure status, so cansAdded can be
        // compared against cansTotal.
        public final void onServiceAdded(int status, BluetoothGattService service)
        {
            eLogKind eLogKind = S;
            super.onServiceAdded(status, service);
            cansAdded++;
            eLogKind eLogKind1 = M;
            (new Object[4])[0] = "CANSCount : ";
            (new Object[4])[1] = Integer.valueOf(cansAdded);
            (new Object[4])[2] = "/";
            (new Object[4])[3] = Integer.valueOf(cansTotal);
            BleLog.logMessage("bluetoothGattServerCallbackCANS", M, service.getUuid(), ",", Integer.valueOf(status));
            eLogKind eLogKind2 = E;
        }
    };

    /**
     * Handles client requests for the time service. Only characteristic reads produce a response;
     * the other methods call the base method and log.
     */
    private final BluetoothGattServerCallback ctsCallback = new BluetoothGattServerCallback()
    {

        // The value is built from the device clock at the moment of each read.
        // android.text.format.Time numbers months from zero, hence the plus one in byte 2. As an
        // example, a year value of 1000 splits into 232 for byte 0 (1000 % 256) and 3 for byte 1
        // (1000 / 256).
        public final void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                      BluetoothGattCharacteristic characteristic)
        {
            eLogKind eLogKind = S;
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", Integer.valueOf(requestId), ",", Integer.valueOf(offset), ",", characteristic.getUuid());
            eLogKind eLogKind1 = S;
            Time time = new Time();
            time.setToNow();
            // Current time value: year (little endian), month, day, hour, minute, second,
            // day of week (Sunday mapped from 0 to 7), then two zero bytes
            byte response[] = new byte[10];
            response[0] = (byte) ( time.year % 256 );
            response[1] = (byte) ( time.year / 256 );
            response[2] = (byte) ( time.month + 1 );
            response[3] = (byte) time.monthDay;
            response[4] = (byte) time.hour;
            response[5] = (byte) time.minute;
            response[6] = (byte) time.second;
            response[7] = (byte) time.weekDay;
            if ( response[7] == 0 ) {
                response[7] = 7;
            }
            response[8] = 0;
            response[9] = 0;
            // Rebuilds the year from its two bytes. The & 0xFF masks undo sign extension: byte 232
            // is stored as -24, and masking restores 232. The example then gives 3 << 8 plus 232,
            // which is 1000.
            long timeData = ( response[1] & 0xFF ) << 8;
            timeData += ( response[0] & 0xFF );
            eLogKind eLogKind2 = M;
            (new Object[14])[0] = "Time=";
            (new Object[14])[1] = Long.valueOf(timeData);
            (new Object[14])[2] = "/";
            (new Object[14])[3] = Byte.valueOf(response[2]);
            (new Object[14])[4] = "/";
            (new Object[14])[5] = Byte.valueOf(response[3]);
            (new Object[14])[6] = " ";
            (new Object[14])[7] = Byte.valueOf(response[4]);
            (new Object[14])[8] = ":";
            (new Object[14])[9] = Byte.valueOf(response[5]);
            (new Object[14])[10] = ":";
            (new Object[14])[11] = Byte.valueOf(response[6]);
            (new Object[14])[12] = " ";
            (new Object[14])[13] = Byte.valueOf(response[7]);
            eLogKind eLogKind3 = E;
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, "response:", response);
            // ctsServer is the server this callback was opened with, and is read under ctsLock
            // because startServer writes it.
            synchronized (ctsLock)
            {
                // The full 10-byte array is sent whatever offset was requested, and always with
                // GATT_SUCCESS.
                if ( !ctsServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, response) ) {
                    BleLog.logPlain("bluetoothGattServerCallbackCTS", M, "sendResponse failed");
                }
            }
            eLogKind eLogKind4 = E;
        }

        // Write requests are only logged; this method sends no response.
        public final void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                       BluetoothGattCharacteristic characteristic,
                                                       boolean preparedWrite, boolean responseNeeded, int offset, byte value[])
        {
            eLogKind eLogKind = S;
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", characteristic.getUuid(), ",", Arrays.toString(value));
            eLogKind eLogKind1 = E;
        }

        // Only the base method is called here.
        public final void onConnectionStateChange(BluetoothDevice device, int status, int newState)
        {
            eLogKind eLogKind = S;
            super.onConnectionStateChange(device, status, newState);
            eLogKind eLogKind1 = M;
            (new Object[5])[0] = device;
            (new Object[5])[1] = ",";
            (new Object[5])[2] = Integer.valueOf(status);
            (new Object[5])[3] = ",";
            (new Object[5])[4] = Integer.valueOf(newState);
            eLogKind eLogKind2 = E;
        }

        // Descriptor reads are only logged, with their request id, offset and descriptor UUID.
        public final void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor)
        {
            eLogKind eLogKind = S;
            super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", Integer.valueOf(requestId), ",", Integer.valueOf(offset), ",", descriptor.getUuid());
            eLogKind eLogKind1 = E;
        }

        // Descriptor writes to the time service are only logged. Nothing is stored and no device
        // is added to subscribedDevices.
        public final void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                                   boolean preparedWrite, boolean responseNeeded, int offset, byte value[])
        {
            eLogKind eLogKind = S;
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", descriptor.getUuid());
            eLogKind eLogKind1 = E;
        }

        // Only logs the device and request id of an execute-write request.
        public final void onExecuteWrite(BluetoothDevice device,  int requestId, boolean execute)
        {
            eLogKind eLogKind = S;
            super.onExecuteWrite(device, requestId, execute);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", Integer.valueOf(requestId), ",", Boolean.valueOf(true));
            eLogKind eLogKind1 = E;
        }

        // The negotiated MTU is logged and not stored anywhere.
        public final void onMtuChanged(BluetoothDevice device, int mtu)
        {
            eLogKind eLogKind = S;
            super.onMtuChanged(device, mtu);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", Integer.valueOf(mtu));
            eLogKind eLogKind1 = E;
        }

        // Only logs the device and status of each finished notification.
        public final void onNotificationSent(BluetoothDevice device, int status)
        {
            eLogKind eLogKind = S;
            super.onNotificationSent(device, status);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, device.getAddress(), ",", Integer.valueOf(status));
            eLogKind eLogKind1 = E;
        }

        // Counts every callback whatever its status, so ctsAdded can be compared against ctsTotal.
        public final void onServiceAdded(int status, BluetoothGattService service)
        {
            eLogKind eLogKind = S;
            super.onServiceAdded(status, service);
            ctsAdded++;
            eLogKind eLogKind1 = M;
            (new Object[4])[0] = "CTSCount : ";
            (new Object[4])[1] = Integer.valueOf(ctsAdded);
            (new Object[4])[2] = "/";
            (new Object[4])[3] = Integer.valueOf(ctsTotal);
            BleLog.logMessage("bluetoothGattServerCallbackCTS", M, service.getUuid(), ",", Integer.valueOf(status));
            eLogKind eLogKind2 = E;
        }
    };
}
