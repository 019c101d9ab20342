/*
 * Singleton zero-argument function object that yields a WeightDashboardFragment from
 * WeightDashboardFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightDashboardFragment

internal object DashboardFragmentWeightFactory : Function0<WeightDashboardFragment> {
    override fun invoke(): WeightDashboardFragment = WeightDashboardFragment.newInstance()
}
