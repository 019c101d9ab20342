package com.elvodor.foresight.global.chart.config

/**
 * Marker data of a weight chart point: the date line in [dateColorCode], the value drawn bold in
 * [colorCode], on [backgroundResource].
 */
open class WeightChartMarkerBase(
        open val dateText: String?,
        open val valueData: String?,
        open val colorCode: Int,
        open val backgroundResource: Int,
        open val dateColorCode: Int
) : MarkerLabelData(dateText, valueData, dateColorCode, backgroundResource, colorCode)
