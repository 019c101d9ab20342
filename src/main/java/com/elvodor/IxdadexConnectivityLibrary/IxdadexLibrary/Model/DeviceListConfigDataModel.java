/*
 * Holds a list of device entries, each a map from string keys to string values. The list is handed
 * in at construction and returned as is, and the constructor logs verbose messages on entry and
 * exit.
 */
package com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model;

import java.util.HashMap;
import java.util.List;

import app.ble.definition.DefinitionConstants;
import app.log.DebugLogger;

public class DeviceListConfigDataModel extends DefinitionConstants
{
    private static final String TAG = DebugLogger.getClassTag(DeviceListConfigDataModel.class);

    private List<HashMap<String, String>> deviceList;

    /**
     * Constructor.
     */
    public DeviceListConfigDataModel(final List<HashMap<String, String>> deviceListData)
    {
        DebugLogger.logVerbose(TAG, "AbstractDeviceListConfigDataModel() start");

        // The list reference is kept, not copied, so later changes by the caller show through
        // getDeviceList.
        deviceList = deviceListData;

        DebugLogger.logVerbose(TAG, "AbstractDeviceListConfigDataModel() end");
    }

    /**
     * Returns the device list.
     *
     * @return The device list.
     */
    public List<HashMap<String, String>> getDeviceList()
    {
        return deviceList;
    }
}
