package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.activity.fragment.ActivityFragment

/**
 * Singleton supplier; each invoke builds a fresh ActivityFragment, never a reused one.
 */
internal object DashboardFragmentActivityFactory : Function0<ActivityFragment> {
    override fun invoke(): ActivityFragment = ActivityFragment.newInstance()
}
