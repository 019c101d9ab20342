/*
 * Orders ConnectedDevice entries by the device number DeviceListManager derives from modelName
 * rather than deviceModel.
 */
package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice

import java.util.Comparator

class ConnectedDeviceModelNameComparator<T>: Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Any element that is not a ConnectedDevice throws ClassCastException here.
        return compareValues(
            DeviceListManager.getDeviceNumber((o1 as ConnectedDevice).modelName),
            DeviceListManager.getDeviceNumber((o2 as ConnectedDevice).modelName))
    }
}
