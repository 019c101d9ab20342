/*
 * Singleton zero-argument function object that yields an ExtendedActivityFragment from
 * ExtendedActivityFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.activity.fragment.ExtendedActivityFragment

internal object DashboardFragmentExtendedActivityFactory : Function0<ExtendedActivityFragment> {
    override fun invoke(): ExtendedActivityFragment = ExtendedActivityFragment.newInstance()
}
