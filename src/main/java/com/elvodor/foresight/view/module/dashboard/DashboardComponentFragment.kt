/*
 * Abstract base for dashboard component fragments: subclasses supply setUpComponent, and the view
 * cache is emptied each time the view is destroyed.
 */
package com.elvodor.foresight.view.module.dashboard

import android.view.View
import com.elvodor.foresight.view.base.BaseFragment

abstract class DashboardComponentFragment : BaseFragment() {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    protected var isPending: Boolean = false

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by every instance of every
         * subclass.
         */
        var handled: Boolean = false
    }

    abstract fun setUpComponent()

    public override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
