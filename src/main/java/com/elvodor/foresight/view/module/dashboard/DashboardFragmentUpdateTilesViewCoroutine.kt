/*
 * Refreshes the host HomeActivity's home view and records DashboardFragment's canonical class name
 * as the router's current fragment; the cast throws if the host is another activity.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.view.module.home.HomeActivity
import routing.FragmentRouter

internal fun updateTilesViewCoroutine(fragment: DashboardFragment) {
    (fragment.hostActivity as HomeActivity).refreshHomeView()
    FragmentRouter(ForesightApplication.getInstance()).setCurrentFragment(DashboardFragment::class.java.getCanonicalName())
}
