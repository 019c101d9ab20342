/*
 * Function object whose invoke() returns ActivityFragment.newInstance(), for callers that take a
 * () -> ActivityFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityFragment

internal object ActivityFragmentFactory : () -> ActivityFragment {

    override fun invoke(): ActivityFragment = ActivityFragment.newInstance()

}
