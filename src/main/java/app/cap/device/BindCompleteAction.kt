/*
 * Finishes a successful bind by marking the device bound, dropping it from the pending addresses
 * and completing the bind's Completable.
 */
package app.cap.device

import com.zalrelio.android.entity.CapBindingState
import io.reactivex.functions.Action

internal class BindCompleteAction(private val validityBindFunction: ValidityBindFunction) : Action {
    override fun run() {
        with(validityBindFunction.bindSubscriber.connectOnSubscribe) {
            // The state is written only when it is not already BOUND, so repeating the completion
            // causes no extra state update.
            if (capManager.getCapState(macAddress).value?.bindingState != CapBindingState.BOUND)
                capManager.updateCapState(macAddress, BoundStateSetter)
            capManager.pendingMacAddresses.remove(macAddress)
            // This flag must be set before onComplete, because completing the emitter runs its
            // cancellable, and that cancellable keeps the pipelines only when it sees a completed
            // bind.
            validityBindFunction.bindSubscriber.completed = true
            validityBindFunction.bindSubscriber.emitter.onComplete()
        }
    }
}
