/*
 * Stateless function object; invoke() returns OverviewFragment.create(), usable as a () ->
 * OverviewFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.overview.OverviewFragment

internal object OverviewFragmentFactory : () -> OverviewFragment {

    override fun invoke(): OverviewFragment = OverviewFragment.create()

}
