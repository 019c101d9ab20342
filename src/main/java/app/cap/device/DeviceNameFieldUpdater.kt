/*
 * Returns a copy of the device state with modelNumber set to the given string.
 */
package app.cap.device

import com.zalrelio.android.entity.SmartCapState

internal class DeviceNameFieldUpdater(private val value: String) : (SmartCapState) -> SmartCapState {
    override fun invoke(state: SmartCapState) = state.copy(modelNumber = value)
}
