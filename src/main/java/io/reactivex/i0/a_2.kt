@file:JvmName("a_2")

package io.reactivex.i0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds the receiver to the CompositeDisposable and returns that same receiver, so the call can sit inside a chain.
 */
fun Disposable.a(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}
