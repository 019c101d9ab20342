/*
 * Singleton zero-argument function object that yields an OverviewFragment from
 * OverviewFragment.newInstance() on each invoke.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.belrefen.OverviewFragment

internal object DashboardFragmentOverviewFactory : Function0<OverviewFragment> {
    override fun invoke(): OverviewFragment = OverviewFragment.newInstance()
}
