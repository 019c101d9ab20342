/*
 * A shared pending flag is raised by setValue and cleared by whichever observer wrapper sees it
 * first; the rest, and later re-deliveries, are skipped.
 */
package com.elvodor.foresight.global.utils.extensions

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

// Delivers each value set only once, to the first observer that receives it.
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { p0 ->
            if(pending.compareAndSet(true, false)){
                observer.onChanged(p0)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
