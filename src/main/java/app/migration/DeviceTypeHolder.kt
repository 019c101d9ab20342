/*
 * Loads the device model catalogs once, on first access, and exposes them read-only; a null result
 * makes every DeviceNameMatcher catalog check false.
 */
package app.migration

import app.assetconfig.DeviceModelsLoader
import app.assetconfig.model.OcGlobalDeviceModels
import com.elvodor.foresight.global.app.ForesightApplication

object DeviceTypeHolder {
    var deviceTypeInfo: OcGlobalDeviceModels? =
        DeviceModelsLoader.loadDeviceModels(
            ForesightApplication.instance
        )
        private set
}
