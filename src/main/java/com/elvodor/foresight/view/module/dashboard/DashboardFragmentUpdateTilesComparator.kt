package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.utility.parser.models.DashboardItem

class DashboardFragmentUpdateTilesComparator : Comparator<DashboardItem> {
    /**
     * Enabled tiles first; e.g. [A off, B on] becomes [B, A].
     */
    override fun compare(p0: DashboardItem, p1: DashboardItem): Int = compareValues(p1.isEnabled, p0.isEnabled)
}
