/*
 * Stateless function object; invoke() returns EKGFragment.create(), matching a () -> EKGFragment
 * parameter type.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.ekg.EKGFragment

internal object EkgFragmentFactory : () -> EKGFragment {

    override fun invoke(): EKGFragment = EKGFragment.create()

}
