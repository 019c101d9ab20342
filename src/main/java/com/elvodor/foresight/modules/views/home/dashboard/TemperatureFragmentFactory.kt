/*
 * Each invoke() of this stateless object returns TemperatureFragment.create(), so it fits a () ->
 * TemperatureFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.temperature.TemperatureFragment

internal object TemperatureFragmentFactory : () -> TemperatureFragment {

    override fun invoke(): TemperatureFragment = TemperatureFragment.create()

}
