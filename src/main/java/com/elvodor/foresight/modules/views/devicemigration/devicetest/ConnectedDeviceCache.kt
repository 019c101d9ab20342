/*
 * Keeps one shared, sorted list of the user's connected devices, which stays empty until
 * loadDevices runs. loadDevices asks the repository for app devices when the region config reports
 * EKG as available, and for incomplete active devices otherwise. For HeartGuide devices in the EU
 * it sets the display name on the matching DeviceListManager entry. It then sorts the list and
 * stores it for later reads.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager

object ConnectedDeviceCache {

    val instance: ConnectedDeviceCache
        get() = this

    var cachedDevices: ArrayList<ConnectedDevice> = ArrayList()
        /**
         * The JVM name is changed because the default getter would be getCachedDevices(), which
         * would clash with the explicit function of that name below.
         */
        @JvmName("readCachedDevices") get
        private set

    fun loadDevices() {
        val devices = if (RegionConfigManager.isEkgAvailableForUser()) {
            ConnectedDeviceRepository.getAppDevices()
        } else {
            ConnectedDeviceRepository.getIncompleteActiveDevices()
        }
        for (device in devices) {
            val ixdadexDevice = DeviceListManager.getDeviceFromLocalName(device.localName)
            // HeartGuide devices in the EU take the display name of the EU configuration
            if (DeviceListManager.isHeartGuide(ixdadexDevice?.deviceGroupIncludedGroupIDKey) &&
                RegionConfigManager.isEu()
            ) {
                ixdadexDevice?.displayName =
                    DeviceListManager.getEUHeartGuideConfiguration()?.displayName
            }
        }
        // The list is replaced rather than appended to, so repeated loads never duplicate entries.
        cachedDevices = ArrayList(DeviceListManager.sortConnectedDeviceList(devices))
    }

    fun getCachedDevices(): ArrayList<ConnectedDevice> = cachedDevices
}
