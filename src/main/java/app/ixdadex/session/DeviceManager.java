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

/**
 * ManagerProvider hands out its single DeviceSession through this type, so every caller shares one
 * session.
 */
public interface DeviceManager extends SyncTaskC {
    HashMap<String, Object> loadDeviceMap(Context context);

    void disconnectAll();

    void connect(IxdadexPeripheral peripheral, PeripheralCallback callback);

    void connectWithStatus(IxdadexPeripheral peripheral, PeripheralStatusCallback callback);

    void connectWithCallbacks(IxdadexPeripheral peripheral, DoubleCallback callback, PeripheralDataCallback dataCallback);

    /**
     * users holds user numbers; CommonUtils.userIdsForGroup builds such lists as 1..noOfUsers.
     */
    void readData(IxdadexPeripheral peripheral, ArrayList<Integer> users, PeripheralCallback callback);

    void readDataInfo(IxdadexPeripheral peripheral, ArrayList<Integer> users, PeripheralInfoCallback callback);

    void readDataWithOptions(IxdadexPeripheral peripheral, ArrayList<Integer> users, boolean one, int count, PeripheralResultCallback callback);

    void setMode(IxdadexPeripheral peripheral, boolean mode, PeripheralCallback callback);

    void setListener(ImageStore listener);

    void setIntListener(IntCallback listener);

    void setResultListener(PeripheralResultCallback listener);

    void setDataListener(PeripheralDataCallback listener);

    void setListListener(PeripheralListCallback listener);

    void setModelListener(ModelCallback listener);

    /**
     * Keys and values are passed through as strings; any numeric value must be formatted by the
     * caller.
     */
    void sendCommand(String command, HashMap<String, String> value);

    String getName();

    int getVersion();

    ImageStore getStatus();

    String getAddress();
}
