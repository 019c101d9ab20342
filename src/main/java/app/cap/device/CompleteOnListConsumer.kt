/*
 * Completes the Completable as soon as one list of address/state pairs arrives, ignoring its
 * contents even when the list is null.
 */
package app.cap.device

import com.zalrelio.android.entity.SmartCapState
import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

internal class CompleteOnListConsumer(private val emitter: CompletableEmitter) : Consumer<List<Pair<String, SmartCapState>>?> {
    override fun accept(state: List<Pair<String, SmartCapState>>?) {
        emitter.onComplete()
    }
}
