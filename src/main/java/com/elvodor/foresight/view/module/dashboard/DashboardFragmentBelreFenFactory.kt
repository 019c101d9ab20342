package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.view.module.dashboard.belrefen.BelreFenFragment

/**
 * Singleton supplier; each invoke builds a fresh BelreFenFragment instance.
 */
internal object DashboardFragmentBelreFenFactory : Function0<BelreFenFragment> {
    override fun invoke(): BelreFenFragment = BelreFenFragment.newInstance()
}
