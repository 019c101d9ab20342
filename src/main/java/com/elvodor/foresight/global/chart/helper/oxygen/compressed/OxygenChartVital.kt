/*
 * Describes one oxygen reading for a chart, with its oxygen level, pulse, date and time zone, and
 * inherits the chart state.
 */
package com.elvodor.foresight.global.chart.helper.oxygen.compressed

import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartVital

/**
 * As a data class, its equality and copy ignore the inherited graphType, timestamp and selected
 * fields.
 */
data class OxygenChartVital(
    var oxygenLevel: Long,
    var pulse: Long,
    val date: Long,
    val timeZone: Int):CompressedChartVital()
