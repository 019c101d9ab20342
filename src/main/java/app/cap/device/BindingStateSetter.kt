package app.cap.device

import com.zalrelio.android.entity.CapBindingState
import com.zalrelio.android.entity.SmartCapState

/**
 * Sets the [SmartCapState.bindingState] of the device state to [CapBindingState.BINDING].
 *
 */
internal object BindingStateSetter : (SmartCapState) -> SmartCapState {
    /**
     * This object holds no state, so one shared instance serves every device's update.
     */
    override fun invoke(state: SmartCapState) = state.copy(bindingState = CapBindingState.BINDING)
}
