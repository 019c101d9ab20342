/*
 * Singleton function value; each invoke() delegates to BloodPressureEKGFragment.newInstance() and
 * returns its result unchanged, holding no state.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.ekg.BloodPressureEKGFragment

internal object BloodPressureEkgFragmentFactory : () -> BloodPressureEKGFragment {

    override fun invoke(): BloodPressureEKGFragment = BloodPressureEKGFragment.newInstance()

}
