/*
 * Singleton zero-argument function object that yields an OxygenFragment from
 * OxygenFragment.newInstance() on each invoke.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenFragment

internal object DashboardFragmentOxygenFactory : Function0<OxygenFragment> {
    override fun invoke(): OxygenFragment = OxygenFragment.newInstance()
}
