package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.dashboard.belrefen.BelreFenFragment

/**
 * Stateless singleton, usable wherever a () -> BelreFenFragment value is expected.
 */
internal object BelreFenFragmentFactory : () -> BelreFenFragment {

    override fun invoke(): BelreFenFragment = BelreFenFragment.create()

}
