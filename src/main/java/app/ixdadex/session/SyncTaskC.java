/*
 * Every operation other than the getters and getDeviceMap returns nothing and takes a callback, so
 * its outcome reaches the caller only through that callback. ImageStore keeps its data in static
 * fields, so the configuration set or returned here is the same data every ImageStore instance
 * sees.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The operations of a device session under the names DeviceSession implements: scanning,
 * connecting, transfer, device update and audio measurement.
 */
public interface SyncTaskC {
    String getPartnerKey();

    int getBluetoothState();

    ImageStore getConfiguration();

    void initialize(String partnerKey, HashMap<String, String> options);

    HashMap<String, Object> getDeviceMap(Context context);

    void setConfiguration(ImageStore configSettings);

    void initializeBle();

    void startScan(PeripheralListCallback listCallback);

    void stopScan(ModelCallback stopCallback);

    void connect(IxdadexPeripheral peripheralDevice, PeripheralCallback connectCallback);

    /**
     * connect, connectForSettings and connectUsers report through the same PeripheralCallback
     * type; the last two add a settings-only flag or a list of target user ids.
     */
    void connectForSettings(IxdadexPeripheral peripheralDevice, boolean settingsOnly, PeripheralCallback connectCallback);

    void connectUsers(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralCallback connectCallback);

    void disconnect(IxdadexPeripheral peripheralDevice, PeripheralDataCallback dataCallback);

    void setIntListener(IntCallback profileListener);

    /**
     * Takes the peripheral, the target user ids, a flag and an int mode, and reports through
     * PeripheralResultCallback, the same type endTransfer uses.
     */
    void transferData(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, boolean transferSupported,
                      int mode, PeripheralResultCallback resultCallback);

    void endTransfer(PeripheralResultCallback resultCallback);

    void updateDevice(IxdadexPeripheral peripheralDevice, ArrayList<Integer> targetUsers, PeripheralInfoCallback infoCallback);

    void startAudioMeasurement(IxdadexPeripheral peripheralDevice, DoubleCallback levelCallback, PeripheralDataCallback resultCallback);

    void stopAudioMeasurement(PeripheralDataCallback resultCallback);

    String getLibraryVersion();
}
