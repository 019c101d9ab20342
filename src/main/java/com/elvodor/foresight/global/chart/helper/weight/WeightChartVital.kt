/*
 * Weight chart point holding a measurement, skeletal muscle and body fat percentages, a date and a
 * Long timeZone.
 */
package com.elvodor.foresight.global.chart.helper.weight

import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartVital

data class WeightChartVital(
    var skeletalMusclePercentage: Float,
    val bodyFatPercentage: Float,
    var measurement: Float,
    val date: Long,
    val timeZone: Long
) : CompressedChartVital()
