package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.weight.fragment.WeightDashboardFragment

internal object DashboardFragmentWeightFactory : Function0<WeightDashboardFragment> {
    override fun invoke(): WeightDashboardFragment = WeightDashboardFragment.newInstance()
}
