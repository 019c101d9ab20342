/*
 * Builds the list of connected devices for display. It reloads ConnectedDeviceCache and keeps only
 * cached devices for which DeviceListManager finds a configuration by local name. For each kept
 * device it copies the group keys from that configuration and sets a combined display name, then
 * posts the list to connectedDevices.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.devicemigration.devicetest.ConnectedDeviceCache

class ConnectedDevicesLoader(context: Context) {
    val connectedDevices = MutableLiveData<List<ConnectedDevice>>()

    fun loadConnectedDevices() {
        val connectedDeviceList: MutableList<ConnectedDevice> = ArrayList<ConnectedDevice>()
        ConnectedDeviceCache.loadDevices()
        for (connectedDevice in ConnectedDeviceCache.cachedDevices) {
            val config = DeviceListManager.getDeviceConfiguration(connectedDevice.localName)
            config?.run {
                connectedDevice.groupIdKey = deviceGroupIDKey
                connectedDevice.groupIncludedIdKey = deviceGroupIncludedGroupIDKey
                // Joins the two localized strings with a dash, so a localized displayName "A" and
                // name "B" give "A - B".
                val newLine = String.format("%s - %s", getLocalizedString(displayName), getLocalizedString(name))
                connectedDevice.displayName = newLine
                connectedDeviceList.add(connectedDevice)
            }
        }
        // postValue may be called off the main thread, and observers receive the list later on the
        // main thread; an empty list is posted when no cached device has a configuration.
        connectedDevices.postValue(connectedDeviceList)
    }
}
