/*
 * Runnable that reads the view from the ObjectRef when run, casts it to SwipeLayout and calls
 * open(true).
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import com.daimajia.swipe.SwipeLayout
import kotlin.jvm.internal.Ref

internal class NullCheckedSwipeOpenRunnable(private val elementRef: Ref.ObjectRef<View?>) : Runnable {
    override fun run() {
        ((elementRef.element) as SwipeLayout).open(true)
    }

}
