/*
 * Weight chart marker: forwards text, colors, backgroundResource and dateColorCode to
 * WeightChartMarkerBase, and adds a nullable date with isAverage and isLastReading flags.
 */
package com.elvodor.foresight.global.chart.helper.weight

import com.elvodor.foresight.global.chart.config.WeightChartMarkerBase

data class WeightCompressedMarker(
    override val dateText: String?,
    override val valueData: String?,
    override val colorCode: Int,
    override val backgroundResource: Int,
    override val dateColorCode: Int,
    val date: Long?,
    val isAverage: Boolean,
    val isLastReading: Boolean
) :
    WeightChartMarkerBase(dateText, valueData, colorCode, backgroundResource, dateColorCode)
