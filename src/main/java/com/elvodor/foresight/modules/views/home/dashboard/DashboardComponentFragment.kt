package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.global.view.base.BaseFragment

// Base class for the fragments shown as dashboard components; keeps track of pending refreshes.
abstract class DashboardComponentFragment : BaseFragment() {


    companion object {
        /**
         * Lives in the companion, so every dashboard fragment shares one flag. It stays true until
         * setRefreshNeeded(false) is called.
         */
        private var sRefreshNeeded = false
        fun isRefreshNeeded(): Boolean {
            return sRefreshNeeded
        }

        fun setRefreshNeeded(refreshNeeded: Boolean) {
            sRefreshNeeded = refreshNeeded
        }

    }

    /*
     * Whether the data of this fragment needs to be updated.
     */
    protected var needsUpdate = false

    /*
     * Called whenever the content needs to be refreshed
     */
    abstract fun refreshContent()

}
