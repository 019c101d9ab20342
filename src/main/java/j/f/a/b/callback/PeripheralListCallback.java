/*
 * Listener for a list of peripherals with one CommandResult; DeviceManager.setListListener hands
 * it to startScan.
 */
package j.f.a.b.callback;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult;
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral;

import java.util.ArrayList;

public interface PeripheralListCallback {
    void onPeripheralList(ArrayList<IxdadexPeripheral> peripherals, CommandResult result);
}
