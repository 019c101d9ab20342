/*
 * Singleton function value; each invoke() delegates to BloodPressureFragment.newInstance(), so it
 * fits any () -> BloodPressureFragment parameter.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureFragment

internal object BloodPressureFragmentFactory : () -> BloodPressureFragment {

    override fun invoke(): BloodPressureFragment = BloodPressureFragment.newInstance()

}
