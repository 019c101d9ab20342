/*
 * Holds the label text, color, optional date, unit and flags for an average or last reading of an
 * oxygen marker.
 */
package com.elvodor.foresight.global.chart.helper.oxygen.compressed

import com.elvodor.foresight.global.chart.config.BaseCompressedMarker

/**
 * The three overridden values are passed by name to BaseCompressedMarker, and unit stays null
 * unless given.
 */
data class OxygenCompressedMarker(
    override val dateText: String,
    override val valueData: String,
    override val colorCode: Int,
    val date: Long? = null,
    val isAverage: Boolean = false,
    val isLastReading: Boolean = false,
    val unit: String? = null,
    ) : BaseCompressedMarker(
    dateText = dateText,
    valueData = valueData,
    colorCode = colorCode,
)
