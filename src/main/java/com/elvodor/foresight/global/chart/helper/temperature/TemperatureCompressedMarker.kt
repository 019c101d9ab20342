/*
 * Temperature chart marker: hands text and colorCode to BaseCompressedMarker and adds a nullable
 * date plus isAverage, isCelsius and isLastReading flags.
 */
package com.elvodor.foresight.global.chart.helper.temperature

import com.elvodor.foresight.global.chart.config.BaseCompressedMarker

data class TemperatureCompressedMarker(
    override val dateText: String?,
    override val valueData: String?,
    override val colorCode: Int,
    val date: Long?,
    val isAverage: Boolean,
    val isCelsius: Boolean,
    val isLastReading: Boolean
) :
    BaseCompressedMarker(dateText, valueData, colorCode)
