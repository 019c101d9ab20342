/*
 * Peripheral and CommandResult listener; DeviceManager.connectWithStatus adapts it by method
 * reference, since same-shaped interface types are not interchangeable.
 */
package j.f.a.b.callback;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral;

public interface PeripheralStatusCallback {
    void onPeripheralStatus(IxdadexPeripheral peripheral, CommandResult result);
}
