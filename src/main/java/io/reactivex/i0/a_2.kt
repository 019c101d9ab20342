@file:JvmName("a_2")

package io.reactivex.i0

import io.reactivex.c0.b
import io.reactivex.c0.c

/**
 * Hands the receiver to b and returns that same receiver, so the call can sit inside a chain.
 */
fun c.a(compositeDisposable: b): c {
    compositeDisposable.b(this)
    return this
}
