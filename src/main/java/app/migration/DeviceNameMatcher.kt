/*
 * Checks a device label against the model lists in DeviceTypeHolder by exact equality, returning
 * false when the catalogs or the list are null; isOgscDevice instead tests for the substring OGSC,
 * which suits the comma-joined strings from DeviceListProvider.
 */
package app.migration

object DeviceNameMatcher {

    private val deviceTypeInfo get() = DeviceTypeHolder.deviceTypeInfo

    fun isInPrimaryCatalog(deviceName: String): Boolean =
        (deviceTypeInfo?.bpModels?.find { it == deviceName } != null)

    fun isInSecondaryCatalog(deviceName: String): Boolean =
        (deviceTypeInfo?.pulseOximeterModels?.find { it == deviceName } != null)

    fun isInTertiaryCatalog(deviceName: String): Boolean =
        (deviceTypeInfo?.thermometerModels?.find { it == deviceName } != null)

    fun isInQuaternaryCatalog(deviceName: String): Boolean =
        (deviceTypeInfo?.weightModels?.find { it == deviceName } != null)

    fun isOgscDevice(devices: String): Boolean =
        devices.contains("OGSC")
}
