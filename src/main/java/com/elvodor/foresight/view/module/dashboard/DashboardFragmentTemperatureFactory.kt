/*
 * Singleton zero-argument function object that yields a TemperatureFragment from
 * TemperatureFragment.newInstance() on each invoke call.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.temperature.TemperatureFragment

internal object DashboardFragmentTemperatureFactory : Function0<TemperatureFragment> {
    override fun invoke(): TemperatureFragment = TemperatureFragment.newInstance()
}
