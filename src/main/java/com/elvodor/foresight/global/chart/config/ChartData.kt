package com.elvodor.foresight.global.chart.config

/**
 ************************************************************************************************
 * Simple entry class for a chart point
 * @param xValue X value of the graph point
 * @param yValue Y value is the vital data
 * @param xAxisValue Date or Time shown on the x axis
 ************************************************************************************************
 */
data class ChartData(
        var xValue: Float,
        val yValue: Float,
        val xAxisValue: String
) {
    constructor(xValue: Int, yValue: Float, xAxisValue: String) : this(xValue.toFloat(), yValue, xAxisValue)
}
