package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.bloodpressureekg.BloodPressureEKGFragment

/**
 * Singleton supplier; each invoke builds a fresh BloodPressureEKGFragment instance.
 */
internal object DashboardFragmentEkgBloodPressureFactory : Function0<BloodPressureEKGFragment> {
    override fun invoke(): BloodPressureEKGFragment = BloodPressureEKGFragment.newInstance()
}
