/*
 * Builds the list of user manuals that fit the user's region and supported devices, and keeps it
 * for the screen. The list is loaded once at construction from the parser's output. Entries for
 * other regions, and entries whose device is missing from the region's EKG or other device lists,
 * are dropped, and the rest are sorted by device name. getIxdadexManualUrl runs a fresh load
 * instead of reading the kept list.
 */
package com.elvodor.foresight.modules.views.help.usermanual

import androidx.lifecycle.ViewModel
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.usermanuals.UserManualsParser
import com.elvodor.foresight.modules.regionsettingsmanager.model.UserManual

class UserManualViewModel : ViewModel() {
    /**
     * Casts both sides to UserManual, so only lists of that type can be sorted. compareValues puts
     * null device names before non-null ones.
     */
    class DeviceNameComparator<T : Any> : java.util.Comparator<T> {
        override fun compare(first: T, second: T): Int = compareValues((first as UserManual).deviceName, (second as UserManual).deviceName)
    }

    private var userManuals: List<UserManual> = ArrayList()

    init {
        userManuals = loadUserManuals()
    }

    fun getIxdadexManualUrl(): String? {
        val userManuals = loadUserManuals()
        return userManuals.find {
            // The first manual whose second deviceId entry passes isIxdadexComplete supplies the
            // URL. The result is null when none passes or that manual has no device manual URL.
            DeviceListManager.isIxdadexComplete(it.deviceId?.get(1))
        }?.deviceManual?.deviceManualURL
    }

    fun getUserManuals() = userManuals

    fun loadUserManuals(): List<UserManual> {
        val context = ForesightApplication.getInstance()
        val list = UserManualsParser().parse(context)!!
        val iterator = list.iterator()
        val devices = RegionConfigManager.instance.getSupportedDevices()
        val ekgDevices = RegionConfigManager.instance.getSupportedEkgDevices()

        // Removing through the iterator keeps the traversal valid while the list shrinks.
        while (iterator.hasNext()) {
            val manual = iterator.next()
            if (manual.deviceRegion == RegionConfigManager.instance.getUserRegionCode(context)) {
                val deviceId = manual.deviceId
                val manualType = manual.deviceType
                // Manuals for the user's region that have no id or no type are kept, as are types
                // other than EKG and OTHERS.
                if (!deviceId.isNullOrEmpty() && !manualType.isNullOrEmpty()) {
                    // An EKG manual stays if its first or second id equals a supported EKG device.
                    // When ekgDevices is null, find yields null and the manual is removed.
                    if (manualType == "EKG") {
                        val ekgMapping = ekgDevices?.find {
                            it == deviceId[0] || it == deviceId[1]
                        }
                        ekgMapping ?: iterator.remove()
                    } else if (manualType == "OTHERS") {
                        // An OTHERS manual stays only if one supported device has both ids in the
                        // same order. A null devices list also removes it.
                        devices?.find {
                            it[0] == deviceId[0] && it[1] == deviceId[1]
                        } ?: iterator.remove()
                    }
                }
            } else {
                iterator.remove()
            }
        }
        if (list.size > 1) {
            list.sortWith(DeviceNameComparator())
        }

        return list
    }
}
