/*
 * Singleton zero-argument function object that yields a BloodPressureTabFragment from
 * BloodPressureTabFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureTabFragment

internal object DashboardFragmentBloodPressureTabFactory : Function0<BloodPressureTabFragment> {
    override fun invoke(): BloodPressureTabFragment = BloodPressureTabFragment.newInstance()
}
