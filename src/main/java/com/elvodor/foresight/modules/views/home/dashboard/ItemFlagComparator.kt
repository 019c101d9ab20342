/*
 * Ranks dashboard items on isEnabled only: enabled versus disabled gives compareValues(false,
 * true), which is negative, so the enabled item leads.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import dashboard.model.DashboardItem

// Sorts enabled items before disabled ones.
class ItemFlagComparator: Comparator<DashboardItem> {
    override fun compare(firstItem: DashboardItem, secondItem: DashboardItem): Int {
        return compareValues(secondItem.isEnabled, firstItem.isEnabled)
    }

}
