/*
 * Fetches the device list from WrapperApi as soon as a subclass is constructed, files each label
 * under one of four lists by the model catalog that contains it, joins each list with commas and
 * then calls onDevicesLoaded. With no list, it clears the current vital and, if the current
 * activity is a BaseActivity, opens the restart-migration prompt instead of calling
 * onDevicesLoaded. Loading runs in this base class's init block, so onDevicesLoaded runs before
 * any subclass property initializers.
 */
package app.migration

import android.app.Activity
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.view.base.BaseActivity
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.EquipmentInfo
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.WrapperApi

abstract class DeviceListProvider {

    var prefs = MigrationPrefs(ForesightApplication.instance)
        private set

    var primaryDeviceString = ""
        private set
    var secondaryDeviceString = ""
        private set
    var thirdDeviceString = ""
        private set
    var fourthDeviceString = ""
        private set

    val primaryDevices = arrayListOf<String>()
    val secondaryDevices = arrayListOf<String>()
    val thirdDevices = arrayListOf<String>()
    val fourthDevices = arrayListOf<String>()

    var supportedTypes = arrayListOf("BP", "WEIGHT", "OXYGEN", "TEMPERATURE")

    var wrapperApi: WrapperApi? = WrapperApi(
        ForesightApplication.instance,
        "APP_ID_PLACEHOLDER",
        "com.elvodor.omronconnect"
    )
        private set

    init {
        loadDevices()
    }

    private fun loadDevices() {

        val deviceList: List<EquipmentInfo>? = wrapperApi?.getDeviceList(true)

        // A null WrapperApi also lands here, since the safe call yields null.
        if (deviceList == null) {
            onWrapperError()
            return
        }

        // Sort each device type into the catalog it belongs to
        for (device in deviceList) {
            val deviceName = device.label

            // First match wins, so a label in several catalogs goes only to the earliest list, and
            // labels in none are dropped; secondaryDevices takes weight-catalog names and
            // fourthDevices takes pulse-oximeter names.
            when {
                DeviceNameMatcher.isInPrimaryCatalog(deviceName) -> primaryDevices.add(deviceName)
                DeviceNameMatcher.isInQuaternaryCatalog(deviceName) -> secondaryDevices.add(deviceName)
                DeviceNameMatcher.isInTertiaryCatalog(deviceName) -> thirdDevices.add(deviceName)
                DeviceNameMatcher.isInSecondaryCatalog(deviceName) -> fourthDevices.add(deviceName)
            }
        }

        // Added after sorting, so primaryDeviceString always ends with OGSC, e.g. just "OGSC" when
        // no bpModels label matched.
        primaryDevices.add("OGSC")

        primaryDeviceString = primaryDevices.joinToString(",")
        secondaryDeviceString = secondaryDevices.joinToString(",")
        thirdDeviceString = thirdDevices.joinToString(",")
        fourthDeviceString = fourthDevices.joinToString(",")

        onDevicesLoaded()
    }
    fun onWrapperError() {
        prefs.setCurrentVital("")

        val activity: Activity? = ForesightApplication.currentActivity

        if (activity is BaseActivity) {
            activity.navigateToMigrationAfterTransferFailure()
        }
    }

    abstract fun onDevicesLoaded()
}
