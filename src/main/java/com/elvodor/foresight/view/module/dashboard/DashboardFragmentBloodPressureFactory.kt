/*
 * Singleton zero-argument function object that yields a BloodPressureFragment from
 * BloodPressureFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureFragment

internal object DashboardFragmentBloodPressureFactory : Function0<BloodPressureFragment> {
    override fun invoke(): BloodPressureFragment = BloodPressureFragment.newInstance()
}
