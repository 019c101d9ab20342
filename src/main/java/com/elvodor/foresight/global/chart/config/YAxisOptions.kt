package com.elvodor.foresight.global.chart.config

import android.graphics.DashPathEffect
import android.graphics.Typeface
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer

/**
 * ************************************************************************************************
 * YAxis class for configuring and manipulating the chart Y-Axis
 * @property [enabled] Whether to enable the Y axis or not. Default is set to true.
 * @property [granularity] The granularity of the axis
 * @property [granularityEnabled] Whether to enable granularity config or not
 * @property [labelCount] The number of label entries to use for this axis
 * @property [typeface] The typeface to use for label values
 * @property [textColor] The color to use for label values
 * @property [axisLineWidth] The width/thickness of the axis line
 * @property [valueFormatter] A custom value formatter to use to format the axis label values
 * @property [minimum] The lowest possible limit value; nullable
 * @property [maximum] The highest possible limit value; nullable
 * @property [spaceMin] The extra space to add to each side of the chart
 * @property [spaceMax] The extra space to add to each side of the chart
 * @property [gridDashPathEffect] The line pattern to use for the chart's grid lines
 * @property [avoidOverlap] Whether to avoid overlapping label values
 * @property [labelRotation] The rotation to use for the label values
 * @property [labelSpacing] The spacing between label values
 * @property [drawAxisLine] Whether to draw the Y axis line on the chart; default is set to true
 * @property [drawLabels] Whether to draw the label values for the chart
 * @property [labelWidth] The width of each label
 * @property [drawLimitLines] Whether to draw the limit lines for the y-axis
 */
class YAxisOptions {

    var enabled: Boolean = true
    var granularity: Float? = null
    var granularityEnabled: Boolean = false
    /**
     * A null value means no label count has been assigned.
     */
    var labelCount: Int? = null
    var valueFormatter: IAxisValueFormatter? = null
    /**
     * A null minimum or maximum means no limit has been assigned.
     */
    var minimum: Float? = null
    var maximum: Float? = null
    var gridDashPathEffect: DashPathEffect? = null
    var textColor: Int? = null
    /**
     * Typeface.create falls back to the default typeface when no family named "lato_regular"
     * exists. A new typeface is created for each instance.
     */
    var typeface: Typeface = Typeface.create("lato_regular", Typeface.NORMAL)
    var spaceMin: Float? = null
    var spaceMax: Float? = null
    var avoidOverlap: Boolean = false
    /**
     * A null value means no label position has been assigned.
     */
    var labelPosition: YAxis.YAxisLabelPosition? = null

    var drawAxisLine: Boolean = true
    var drawGridLines: Boolean = false
    var axisLineWidth: Float = 1f
    var centerAxisLabels: Boolean = false
    /**
     * A null value means no custom renderer has been assigned.
     */
    var renderer: YAxisRenderer? = null
    /**
     * This is a separate nullable colour from textColor, and neither value takes its value from
     * the other.
     */
    var labelColor: Int? = null

    var labelRotation: Float? = null
    var labelSpacing: Float? = null

    var labelWidth: Float? = null
    var labelOffset: Float? = null
    var textSize: Float? = null
    var drawLabels: Boolean = false

    /**
     * Limit lines are off by default.
     */
    var drawLimitLines: Boolean = false

}
