/*
 * Function object whose invoke() returns OxygenFragment.newInstance(), for any parameter typed ()
 * -> OxygenFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenFragment

internal object OxygenFragmentFactory : () -> OxygenFragment {

    override fun invoke(): OxygenFragment = OxygenFragment.newInstance()

}
