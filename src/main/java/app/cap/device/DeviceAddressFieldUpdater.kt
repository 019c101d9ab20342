/*
 * Returns a copy of the device state with serialNumber replaced by the given string.
 */
package app.cap.device

import com.zalrelio.android.entity.SmartCapState

internal class DeviceAddressFieldUpdater(private val value: String) : (SmartCapState) -> SmartCapState {
    override fun invoke(state: SmartCapState) = state.copy(serialNumber = value)
}
