package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.utility.parser.models.DashboardItem

class DashboardFragmentEnabledFirstComparator : Comparator<DashboardItem> {
    /**
     * Arguments are swapped, so enabled (true) sorts before disabled (false).
     */
    override fun compare(p0: DashboardItem, p1: DashboardItem): Int = compareValues(p1.isEnabled, p0.isEnabled)
}
