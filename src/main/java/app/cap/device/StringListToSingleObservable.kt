/*
 * Flattens the list in the same way, emitting each word in order and then completing.
 */
package app.cap.device

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object StringListToSingleObservable : Function<List<String>, Observable<String>> {
    override fun apply(wordList: List<String>) = Observable.fromIterable(wordList)
}
