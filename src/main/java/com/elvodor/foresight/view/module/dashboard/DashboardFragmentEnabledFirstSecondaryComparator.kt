/*
 * Orders enabled DashboardItems before disabled ones, because the swapped arguments to
 * compareValues reverse the natural false-before-true order.
 */
package com.elvodor.foresight.view.module.dashboard

import com.elvodor.foresight.utility.parser.models.DashboardItem

class DashboardFragmentEnabledFirstSecondaryComparator : Comparator<DashboardItem> {
    override fun compare(first: DashboardItem, second: DashboardItem): Int = compareValues(second.isEnabled, first.isEnabled)
}
