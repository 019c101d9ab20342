package com.elvodor.foresight.global.chart.helper.bloodpressure.compressed

import com.elvodor.foresight.global.chart.config.MarkerLabelData

/**
 * date, isAverage and isLastReading exist only here; the first five values are also passed to
 * MarkerLabelData.
 */
data class BloodPressureCompressedMarker(
    override val dateText: String,
    override val valueData: String,
    override val colorCode: Int,
    override val backgroundResource: Int,
    override val dateColorCode: Int,
    val date: Long? = null,
    val isAverage: Boolean = false,
    val isLastReading: Boolean = false
) : MarkerLabelData(dateText, valueData, colorCode, backgroundResource, dateColorCode)
