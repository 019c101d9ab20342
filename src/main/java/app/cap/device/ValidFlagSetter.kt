package app.cap.device

import com.zalrelio.android.entity.SmartCapState

/**
 * Sets the [SmartCapState.isValid] field of the device state.
 *
 */
internal class ValidFlagSetter(private val isValid: Boolean) : (SmartCapState) -> SmartCapState {
    /**
     * The flag is captured at construction, so every call writes that same value.
     */
    override fun invoke(state: SmartCapState) = state.copy(isValid = isValid)
}
