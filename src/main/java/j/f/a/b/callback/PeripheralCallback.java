/*
 * Listener pairing a peripheral with its CommandResult; DeviceManager.connect, readData and
 * setMode take it.
 */
package j.f.a.b.callback;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral;

public interface PeripheralCallback {
    void onPeripheral(IxdadexPeripheral peripheral, CommandResult result);
}
