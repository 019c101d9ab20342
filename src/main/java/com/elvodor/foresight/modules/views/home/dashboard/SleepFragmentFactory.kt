/*
 * Stateless function object; invoke() returns SleepFragment.create(), matching a () ->
 * SleepFragment parameter.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.sleep.SleepFragment

internal object SleepFragmentFactory : () -> SleepFragment {

    override fun invoke(): SleepFragment = SleepFragment.create()

}
