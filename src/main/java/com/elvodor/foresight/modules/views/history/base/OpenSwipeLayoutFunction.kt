/*
 * Function that animates the referenced swipe layout closed; the element must be a non-null
 * SwipeLayout when invoked.
 */
package com.elvodor.foresight.modules.views.history.base

import android.view.View
import com.daimajia.swipe.SwipeLayout
import kotlin.jvm.internal.Ref

class OpenSwipeLayoutFunction(private val swipeRef: Ref.ObjectRef<View?>) : Function0<Unit> {
    override fun invoke() = (swipeRef.element as SwipeLayout).close(true)
}
