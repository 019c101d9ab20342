package app.cap.device

import com.zalrelio.android.entity.CapBindingState
import com.zalrelio.android.entity.SmartCapState

/**
 * Sets the [SmartCapState.bindingState] of the device state to [CapBindingState.BOUND].
 *
 */
internal object BoundStateSetter : (SmartCapState) -> SmartCapState {
    /**
     * This object holds no state, so one instance is reused wherever a cap is marked bound.
     */
    override fun invoke(state: SmartCapState) = state.copy(bindingState = CapBindingState.BOUND)
}
