package app.cap.device

import com.zalrelio.android.entity.SmartCapState

/**
 * Sets the softwareId field of the device state.
 *
 */
internal class DeviceModelFieldUpdater(private val value: String) : (SmartCapState) -> SmartCapState {
    /**
     * All other fields are carried over unchanged by the copy.
     */
    override fun invoke(state: SmartCapState) = state.copy(softwareId = value)
}
