/*
 * Singleton zero-argument function object that yields an EKGFragment from
 * EKGFragment.newInstance() on each invoke.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.fragment.EKGFragment

internal object DashboardFragmentEkgFactory : Function0<EKGFragment> {
    override fun invoke(): EKGFragment = EKGFragment.newInstance()
}
