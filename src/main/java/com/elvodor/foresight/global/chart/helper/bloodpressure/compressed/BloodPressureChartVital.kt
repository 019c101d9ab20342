/*
 * Describes one blood pressure reading for a chart, with its systolic, diastolic and pulse values,
 * date, time zone and nocturnal flag, and inherits the chart state from CompressedChartVital.
 */
package com.elvodor.foresight.global.chart.helper.bloodpressure.compressed

import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartVital

/**
 * Equality, hashCode and copy use only these constructor values, so the inherited selected and
 * timestamp fields are ignored when comparing and are reset to their defaults by copy.
 */
data class BloodPressureChartVital(
    var systolic: Int,
    var diastolic: Int,
    var pulse: Int,
    val date: Long,
    val timeZone: Int,
    val isNocturnalMode: Boolean
) : CompressedChartVital()
