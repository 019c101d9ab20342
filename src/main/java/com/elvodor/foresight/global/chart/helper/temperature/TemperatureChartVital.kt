/*
 * Pairs a celsiusLevel and a fahrenheit value with a date and time zone as one
 * CompressedChartVital.
 */
package com.elvodor.foresight.global.chart.helper.temperature

import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartVital

data class TemperatureChartVital(
    var celsiusLevel: Float,
    var fahrenheit: Float,
    val date: Long,
    val timeZone: Int
) : CompressedChartVital()
