/*
 * Singleton zero-argument function object that yields a CardiogramFragment from
 * CardiogramFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.cardiogram.CardiogramFragment

internal object DashboardFragmentCardiogramFactory : Function0<CardiogramFragment> {
    override fun invoke(): CardiogramFragment = CardiogramFragment.newInstance()
}
