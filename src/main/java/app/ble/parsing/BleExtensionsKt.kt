package app.ble.parsing

import android.content.Context
import app.ble.sdk.R
import com.polidea.rxandroidble2.RxBleDeviceServices
import java.util.UUID

/** Checks whether any of these services has a characteristic for publishing notifications (sync or async) */
fun RxBleDeviceServices.containsNotificationCharacteristics(context: Context): Boolean {
    // Returns false when there are no services. UUID.fromString throws if either string resource
    // is not a valid UUID.
    return bluetoothGattServices
            .any { service ->
                service.characteristics.firstOrNull {
                    // Both resource strings are read and parsed again for every characteristic
                    // checked.
                    it.uuid == UUID.fromString(context.getString(R.string.notify_characteristic)) ||
                            it.uuid == UUID.fromString(context.getString(R.string.async_notify_characteristic))
                } != null
            }
}
