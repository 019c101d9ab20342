package app.connectivity

import app.devicedata.ImageStore
import com.elvodor.foresight.global.devicemanager.DeviceListManager

/**
 * Helper object for retrieving device image entries from the ImageStore
 * resolved through DeviceTransferManager.
 */
object DeviceImageLookup {

    private var imageStore: ImageStore? = DeviceTransferManager.resolveClientData(null)

    /**
     * Get the "image" entry for the given device group id and included group id.
     */
    fun getThumbnailUrl(deviceGroupId: String?, groupIdIncludedId: String?, deviceIdentifier: String? = null): String? {
        // This reads the "thumbnail" key, not "image"; null when the store, the map or the key is
        // missing.
        var thumbnail = DeviceTransferManager.resolveClientData(imageStore)?.getImageMap(deviceGroupId, groupIdIncludedId)?.get("thumbnail")
        // The fallback runs on any null result, and it passes a null deviceIdentifier through as
        // the included id.
        if (thumbnail == null) {
            // Fall back to the lookup with the third id as the included group id
            thumbnail = DeviceTransferManager.resolveClientData(imageStore)?.getImageMap(
                deviceGroupId,
                deviceIdentifier
            )?.get("thumbnail")
        }
        return thumbnail
    }

    /**
     * Get the "image" entry for the given device group id and included group id.
     */
    fun getImageUrl(deviceGroupId: String?, groupIdIncludedId: String?): String? {
        return DeviceTransferManager.resolveClientData(imageStore)?.getImageMap(deviceGroupId, groupIdIncludedId)?.get("image")
    }

    /**
     * Look up the device by its identifier and get the "image" entry for its group ids.
     */
    fun getImageUrlForIdentifier(deviceIdentifier: String): String? {
        // An unknown identifier yields null device, so both group keys reach getImageMap as null.
        val device = DeviceListManager.getDeviceFromIdentifier(deviceIdentifier)
        return DeviceTransferManager.resolveClientData(imageStore)?.getImageMap(
            device?.deviceGroupIDKey,
            device?.deviceGroupIncludedGroupIDKey
        )?.get("image")
    }
}
