/*
 * Each invoke() returns ExtendedActivityFragment.create(), so this stateless object can stand in
 * for any () -> ExtendedActivityFragment.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.activity.extended.ExtendedActivityFragment

internal object ExtendedActivityFragmentFactory : () -> ExtendedActivityFragment {

    override fun invoke(): ExtendedActivityFragment = ExtendedActivityFragment.create()

}
