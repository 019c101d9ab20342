/*
 * A Runnable that, when run, opens with animation the SwipeLayout held in the shared Ref; it is
 * posted for a child SwipeLayout found inside a row.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import com.daimajia.swipe.SwipeLayout
import kotlin.jvm.internal.Ref

internal class SwipeOpenDelayedRunnable(
    private val ref: Ref.ObjectRef<View>
) : Runnable {

    override fun run() {
        (ref.element as SwipeLayout).open(true)
    }
}
