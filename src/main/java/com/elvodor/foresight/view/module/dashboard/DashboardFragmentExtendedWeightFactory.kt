/*
 * Singleton zero-argument function object that yields an ExtendedWeightDashboardFragment from
 * ExtendedWeightDashboardFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.weight.fragment.ExtendedWeightDashboardFragment

internal object DashboardFragmentExtendedWeightFactory : Function0<ExtendedWeightDashboardFragment> {
    override fun invoke(): ExtendedWeightDashboardFragment = ExtendedWeightDashboardFragment.newInstance()
}
