/*
 * Declares callbacks for status codes, optionally with a value, and for GATT events: connection
 * changes and characteristic or descriptor reads, writes and change notifications. Only the
 * connection callback receives the gatt and device objects.
 */
package ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface GattCallback {

    // Status
    void onStatus(int status);
    void onStatusWithValue(int status, int value);

    // BluetoothCallBack
    void onConnectionStateChange(BluetoothGatt gatt, BluetoothDevice device, int status, int newState);
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);
    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status);
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);
    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

}
