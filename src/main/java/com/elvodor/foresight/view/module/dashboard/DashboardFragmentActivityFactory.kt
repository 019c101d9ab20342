/*
 * Singleton zero-argument function object that yields an ActivityFragment from
 * ActivityFragment.newInstance() on each invoke.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityFragment

internal object DashboardFragmentActivityFactory : Function0<ActivityFragment> {
    override fun invoke(): ActivityFragment = ActivityFragment.newInstance()
}
