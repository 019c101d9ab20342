/*
 * Function object whose invoke() returns MuscleAndFatFragment.newInstance(); it keeps no state
 * between calls.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.muscleandfat.MuscleAndFatFragment

internal object MuscleAndFatFragmentFactory : () -> MuscleAndFatFragment {

    override fun invoke(): MuscleAndFatFragment = MuscleAndFatFragment.newInstance()

}
