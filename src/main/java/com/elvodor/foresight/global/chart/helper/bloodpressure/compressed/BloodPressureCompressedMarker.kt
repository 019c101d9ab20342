/*
 * Carries the date text, value text, colors and background of a blood pressure marker label, plus
 * an optional date and flags for an average or last reading.
 */
package com.elvodor.foresight.global.chart.helper.bloodpressure.compressed

import com.elvodor.foresight.global.chart.config.MarkerLabelData

/**
 * The first five values are also passed up to MarkerLabelData, and date stays null unless a caller
 * supplies one.
 */
data class BloodPressureCompressedMarker(
    val dateText: String,
    val valueData: String,
    val colorCode: Int,
    val backgroundResource: Int,
    val dateColorCode: Int,
    val date: Long? = null,
    val isAverage: Boolean = false,
    val isLastReading: Boolean = false
) : MarkerLabelData(dateText, valueData, colorCode, backgroundResource, dateColorCode)
