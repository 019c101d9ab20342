/*
 * Orders dashboard items so enabled ones come before disabled ones, casting both arguments to
 * DashboardItem.
 */
package com.elvodor.foresight.modules.views.home

import dashboard.model.DashboardItem

class ConnectedFirstComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aEnabled = (a as DashboardItem).isEnabled
        val bEnabled = (b as DashboardItem).isEnabled
        return compareValues(bEnabled, aEnabled) // Sort enabled (true) first
    }
}
