/*
 * Each invoke() of this stateless object returns BloodPressureTabFragment.newInstance(), letting
 * it serve as a () -> BloodPressureTabFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureTabFragment

internal object BloodPressureTabFragmentFactory : () -> BloodPressureTabFragment {
    override fun invoke(): BloodPressureTabFragment = BloodPressureTabFragment.newInstance()
}
