/*
 * Keeps the device configurations parsed by the application, filtered to the device types the
 * current region supports, and looks them up by identifier or by type. The object's init calls
 * refresh() on first access, so the list is filled as soon as the parser returns one. If the
 * parser returns null, the earlier list is kept. On the very first load a null leaves the lateinit
 * list unset, and lookups then throw. hasAckDevice reads the region list directly, not the
 * filtered devices.
 */
package device.config

import auth.Refreshable
import com.elvodor.foresight.global.app.ForesightApplication
import ekg.parser.EkgDeviceModelParser
import ekg.parser.model.EKGConfigDevice
import app.region.RegionConfigManager

object DeviceConfigManager : Refreshable() {

    lateinit var configDevices: ArrayList<EKGConfigDevice>

    init {
        refresh()
    }

    fun findByIdentifier(identifier: String): EKGConfigDevice? {
        var foundDevice: EKGConfigDevice? = null
        for (configDevice in configDevices) {
            // Matches either identifier field, and the first device in list order wins.
            if (configDevice.identifier == identifier || configDevice.secondaryIdentifier == identifier) {
                foundDevice = configDevice
                break
            }
        }

        return foundDevice
    }

    fun findByDeviceType(deviceType: String): EKGConfigDevice? {
        var foundDevice: EKGConfigDevice? = null
        for (configDevice in configDevices) {
            if (configDevice.getDeviceType() == deviceType) {
                foundDevice = configDevice
                break
            }
        }

        return foundDevice
    }

    override fun refresh() {
        val devices = EkgDeviceModelParser.parse(ForesightApplication.getInstance())
        if (devices != null) {
            devices.removeExcludedDevices()
            configDevices = devices
        }
    }

    // Drops devices whose type is not among the supported devices of the region.
    private fun ArrayList<EKGConfigDevice>.removeExcludedDevices(): ArrayList<EKGConfigDevice> {
        val itemToDelete: ArrayList<EKGConfigDevice> = ArrayList()
        this.forEachIndexed { _, ekgConfigDevice ->
            val deviceType = ekgConfigDevice.getDeviceType()
            // Devices with a null type are never removed.
            deviceType?.let {
                // The region list is fetched again for each device. If that list is null, isFound
                // stays false and every typed device is dropped.
                val supportedEkgDevices = RegionConfigManager.instance.getSupportedEkgDevices()
                var isFound = false
                supportedEkgDevices?.forEach {
                    // Type names are compared without regard to case.
                    if (deviceType.equals(it, true)) {
                        isFound = true
                    }
                }
                if (!isFound) {
                    itemToDelete.add(ekgConfigDevice)
                }
            }
        }
        // Removal waits until the loop ends, so the list is not changed while it is being
        // iterated.
        if (itemToDelete.size > 0) this.removeAll(itemToDelete)
        return this
    }

    fun hasAckDevice(): Boolean {
        val supportedEkgDevices = RegionConfigManager.instance.getSupportedEkgDevices()
        supportedEkgDevices?.forEach {
            // Returns true as soon as either ACK type appears, ignoring case; a null region list
            // gives false.
            if ("ACKDeviceTypeMobile".equals(it, true) || "ACKDeviceTypeTriangle".equals(
                    it,
                    true
                )
            ) {
                return true
            }
        }
        return false
    }

}
