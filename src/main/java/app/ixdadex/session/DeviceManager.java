/*
 * Declares the session API as an extension of SyncTaskC. connect and setIntListener are left to
 * implementers, and every other method is a default that forwards its arguments to an inherited
 * SyncTaskC method. The forwarded method's name, not the wrapper's, tells what runs: for example,
 * getVersion returns getBluetoothState() and setListListener calls startScan. Overriding either
 * the wrapper or its target changes the result.
 */
package app.ixdadex.session;

import android.content.Context;

import app.devicedata.ImageStore;

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral;

import j.f.a.b.callback.DoubleCallback;
import j.f.a.b.callback.IntCallback;
import j.f.a.b.callback.ModelCallback;
import j.f.a.b.callback.PeripheralCallback;
import j.f.a.b.callback.PeripheralDataCallback;
import j.f.a.b.callback.PeripheralInfoCallback;
import j.f.a.b.callback.PeripheralListCallback;
import j.f.a.b.callback.PeripheralResultCallback;
import j.f.a.b.callback.PeripheralStatusCallback;

import java.util.ArrayList;
import java.util.HashMap;

public interface DeviceManager extends SyncTaskC {
    default HashMap<String, Object> loadDeviceMap(Context context) {
        return getDeviceMap(context);
    }

    /**
     * Calls only initializeBle; no peripheral or callback is involved.
     */
    default void disconnectAll() {
        initializeBle();
    }

    void connect(IxdadexPeripheral peripheral, PeripheralCallback callback);

    default void connectWithStatus(IxdadexPeripheral peripheral, PeripheralStatusCallback callback) {
        // The null check is needed because a method reference on a null receiver throws
        // NullPointerException when it is created; with the check, a null callback reaches
        // disconnect as null, and a non-null one is adapted to disconnect's callback type.
        disconnect(peripheral, callback == null ? null : callback::onPeripheralStatus);
    }

    default void connectWithCallbacks(IxdadexPeripheral peripheral, DoubleCallback callback, PeripheralDataCallback dataCallback) {
        startAudioMeasurement(peripheral, callback, dataCallback);
    }

    default void readData(IxdadexPeripheral peripheral, ArrayList<Integer> users, PeripheralCallback callback) {
        connectUsers(peripheral, users, callback);
    }

    default void readDataInfo(IxdadexPeripheral peripheral, ArrayList<Integer> users, PeripheralInfoCallback callback) {
        updateDevice(peripheral, users, callback);
    }

    default void readDataWithOptions(IxdadexPeripheral peripheral, ArrayList<Integer> users, boolean one, int count, PeripheralResultCallback callback) {
        transferData(peripheral, users, one, count, callback);
    }

    default void setMode(IxdadexPeripheral peripheral, boolean mode, PeripheralCallback callback) {
        connectForSettings(peripheral, mode, callback);
    }

    default void setListener(ImageStore listener) {
        setConfiguration(listener);
    }

    void setIntListener(IntCallback listener);

    default void setResultListener(PeripheralResultCallback listener) {
        endTransfer(listener);
    }

    default void setDataListener(PeripheralDataCallback listener) {
        stopAudioMeasurement(listener);
    }

    default void setListListener(PeripheralListCallback listener) {
        startScan(listener);
    }

    default void setModelListener(ModelCallback listener) {
        stopScan(listener);
    }

    /**
     * The command string and map reach initialize unchanged; nothing is checked here.
     */
    default void sendCommand(String command, HashMap<String, String> value) {
        initialize(command, value);
    }

    default String getName() {
        return getPartnerKey();
    }

    default int getVersion() {
        return getBluetoothState();
    }

    default ImageStore getStatus() {
        return getConfiguration();
    }

    default String getAddress() {
        return getLibraryVersion();
    }
}
