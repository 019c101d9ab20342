/*
 * Holds a map of measurement data; the constructor replaces the initial empty map with the
 * caller's map, which getData returns.
 */
package com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model;

import java.util.HashMap;

public class EquipmentData {
    HashMap<String, Object> data = new HashMap<String, Object>();

    public EquipmentData (HashMap<String, Object> inputdata){
        data = inputdata;
    }

    public HashMap<String, Object> getData()
    {
        return data;
    }
}
