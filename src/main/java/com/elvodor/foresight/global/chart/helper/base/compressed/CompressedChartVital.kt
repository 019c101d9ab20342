/*
 * Holds the chart grouping, timestamp and selection flag shared by the blood pressure and oxygen
 * chart vitals.
 */
package com.elvodor.foresight.global.chart.helper.base.compressed

open class CompressedChartVital {
    /**
     * Starts as daily until a caller assigns another grouping.
     */
    var graphType: GraphType = GraphType.DAILY
    var timestamp: Long = 0
    var selected = false

    // Does nothing.
    fun applyTimestamp(timestamp: Long) {
    }
}
