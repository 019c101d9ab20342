/*
 * Declares result callbacks for GATT operations: a read keyed by call id, and connect, write, send
 * and disconnect results on characteristic or descriptor wrappers. Each callback carries a
 * BaseValue result.
 */
package ble.callback;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface GattOperationCallback {

    // Oper Result
    void onReadResult(int callID, BaseValue result);
    void onConnect(GattCharacteristicWrapper wrapper, BaseValue result);
    void onWrite(GattCharacteristicWrapper wrapper, byte[] value, BaseValue result);
    void onSendData(GattDescriptorWrapper wrapper, byte[] value, BaseValue result);
    void onSend(GattDescriptorWrapper wrapper, BaseValue result);
    void onDisconnect(GattCharacteristicWrapper wrapper, BaseValue result);

}
