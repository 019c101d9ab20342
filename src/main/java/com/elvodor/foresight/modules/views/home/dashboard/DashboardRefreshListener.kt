package com.elvodor.foresight.modules.views.home.dashboard

/**
 *  This allows for individual components to refresh their data
 */
interface DashboardRefreshListener {
    fun refresh()
}
