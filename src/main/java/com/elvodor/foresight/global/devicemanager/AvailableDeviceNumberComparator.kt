package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

import java.util.Comparator

class AvailableDeviceNumberComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // T must be IxdadexDevice; any other element type throws ClassCastException despite the
        // generic signature.
        return compareValues(
            DeviceListManager.getDeviceNumber((o1 as IxdadexDevice).identifier),
            DeviceListManager.getDeviceNumber((o2 as IxdadexDevice).identifier)
        )
    }
}
