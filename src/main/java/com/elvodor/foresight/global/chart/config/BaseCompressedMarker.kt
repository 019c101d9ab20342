package com.elvodor.foresight.global.chart.config

/**
 * Marker data of a compressed chart point: the date line, the value (drawn bold in [colorCode])
 * and no background of its own.
 */
open class BaseCompressedMarker(
        open val dateText: String?,
        open val valueData: String?,
        open val colorCode: Int
) : MarkerLabelData(dateText, valueData, colorCode, 0, colorCode)
