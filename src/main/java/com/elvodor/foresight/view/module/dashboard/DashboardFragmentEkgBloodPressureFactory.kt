/*
 * Singleton zero-argument function object that yields a BloodPressureEKGFragment from
 * BloodPressureEKGFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.ekg.BloodPressureEKGFragment

internal object DashboardFragmentEkgBloodPressureFactory : Function0<BloodPressureEKGFragment> {
    override fun invoke(): BloodPressureEKGFragment = BloodPressureEKGFragment.newInstance()
}
