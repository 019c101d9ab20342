package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.utility.parser.models.DashboardItem

class DashboardFragmentEnabledFirstSecondaryComparator : Comparator<DashboardItem> {
    /**
     * Same enabled-first order: swapped arguments put true before false.
     */
    override fun compare(p0: DashboardItem, p1: DashboardItem): Int = compareValues(p1.isEnabled, p0.isEnabled)
}
