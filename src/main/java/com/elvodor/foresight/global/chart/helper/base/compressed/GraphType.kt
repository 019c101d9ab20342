/*
 * Enumerates the four chart periods a compressed line chart can display.
 */
package com.elvodor.foresight.global.chart.helper.base.compressed

enum class GraphType {
    /**
     * Steps are hours for DAILY, days for WEEKLY and MONTHLY, and months for YEARLY.
     */
    DAILY, WEEKLY, MONTHLY, YEARLY
}
