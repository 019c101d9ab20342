/*
 * Each invoke() of this stateless object returns WeightDashboardFragment.newInstance(), fitting a
 * () -> WeightDashboardFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.weight.WeightDashboardFragment

internal object WeightFragmentFactory : () -> WeightDashboardFragment {

    override fun invoke(): WeightDashboardFragment = WeightDashboardFragment.newInstance()

}
