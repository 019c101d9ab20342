/*
 * Singleton zero-argument function object that yields a SleepFragment from
 * SleepFragment.newInstance() on each invoke.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.sleep.SleepFragment

internal object DashboardFragmentSleepFactory : Function0<SleepFragment> {
    override fun invoke(): SleepFragment = SleepFragment.newInstance()
}
