/*
 * A filter predicate that keeps IxdadexDevice entries matching DeviceListManager's rule.
 */
package com.elvodor.foresight.global.devicemanager

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

object SingleDeviceEnabledFilter:(IxdadexDevice)->Boolean {
    /**
     * with brings DeviceListManager's member extension isEuOrJpHeartGuide into scope.
     */
    override fun invoke(it: IxdadexDevice):Boolean = with(DeviceListManager) { it.isEuOrJpHeartGuide() }
}
