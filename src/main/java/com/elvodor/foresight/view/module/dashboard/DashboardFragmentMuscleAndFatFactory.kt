/*
 * Singleton zero-argument function object that yields a MuscleAndFatFragment from
 * MuscleAndFatFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.muscleandfat.MuscleAndFatFragment

internal object DashboardFragmentMuscleAndFatFactory : Function0<MuscleAndFatFragment> {
    override fun invoke(): MuscleAndFatFragment = MuscleAndFatFragment.newInstance()
}
