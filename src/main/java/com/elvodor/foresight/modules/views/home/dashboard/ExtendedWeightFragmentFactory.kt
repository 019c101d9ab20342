/*
 * Stateless function object: invoke() delegates to ExtendedWeightDashboardFragment.create(),
 * fitting wherever a () -> ExtendedWeightDashboardFragment is required.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.weight.ExtendedWeightDashboardFragment

internal object ExtendedWeightFragmentFactory : () -> ExtendedWeightDashboardFragment {

    override fun invoke(): ExtendedWeightDashboardFragment = ExtendedWeightDashboardFragment.create()

}
