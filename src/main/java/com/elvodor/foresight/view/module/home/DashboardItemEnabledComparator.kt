/*
 * Orders dashboard items by their enabled flag alone, so two items with the same flag compare as
 * equal.
 */
package com.elvodor.foresight.view.module.home

import com.elvodor.foresight.utility.parser.models.DashboardItem

// Enabled items sort before disabled ones
internal class DashboardItemEnabledComparator : Comparator<DashboardItem> {
    override fun compare(item1: DashboardItem, item2: DashboardItem): Int {
        return compareValues(item2.isEnabled, item1.isEnabled)
    }
}
