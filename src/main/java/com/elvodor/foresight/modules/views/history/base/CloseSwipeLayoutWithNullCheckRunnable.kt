/*
 * Runnable that animates the referenced swipe layout open; the element must be a non-null
 * SwipeLayout when run, since the cast accepts neither null nor other views.
 */
package com.elvodor.foresight.modules.views.history.base

import android.view.View
import com.daimajia.swipe.SwipeLayout
import kotlin.jvm.internal.Ref

class CloseSwipeLayoutWithNullCheckRunnable(private val swipeRef: Ref.ObjectRef<View?>) : Runnable {
    override fun run() = (swipeRef.element as SwipeLayout).open(true)
}
