/*
 * Turns any error into normal completion of the Completable, discarding the throwable without
 * logging it.
 */
package app.cap.device

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

internal class CompleteOnErrorConsumer(private val emitter: CompletableEmitter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        emitter.onComplete()
    }
}
