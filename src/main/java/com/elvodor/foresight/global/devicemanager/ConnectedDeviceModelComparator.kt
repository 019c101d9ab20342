/*
 * Orders ConnectedDevice entries by the device number DeviceListManager derives from each
 * deviceModel string.
 */
package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice

import java.util.Comparator

class ConnectedDeviceModelComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Elements must be ConnectedDevice; any other type throws ClassCastException at the cast.
        return compareValues(
            DeviceListManager.getDeviceNumber((o1 as ConnectedDevice).deviceModel),
            DeviceListManager.getDeviceNumber((o2 as ConnectedDevice).deviceModel))
    }
}
