/*
 * Declares one callback delivering an operation type, a Bundle and a BaseValue result for a device
 * connection.
 */
package ble.callback;

import android.os.Bundle;
import app.ble.gatt.BleDeviceConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface BundleCallback {
    void onBundleResult(BleDeviceConnection wrapper, int operationType, Bundle bundle, BaseValue result);
}
