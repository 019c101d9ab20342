/*
 * Declares five fixed constants, DAILY through YEARLY, in that order.
 */
package com.elvodor.foresight.view.utilities.charts.helper.compressed

enum class GraphType {
    DAILY, WEEKLY, MONTHLY, HALF_YEARLY, YEARLY
}
