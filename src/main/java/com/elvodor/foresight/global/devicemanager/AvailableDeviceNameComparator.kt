package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString

import java.util.Comparator

class AvailableDeviceNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Keys on the localized name, so the order can change with the active locale; T must be
        // IxdadexDevice.
        return compareValues(
            DeviceListManager.getDeviceNumber((o1 as IxdadexDevice).name.getLocalizedString()),
            DeviceListManager.getDeviceNumber((o2 as IxdadexDevice).name.getLocalizedString())
        )
    }
}
