package com.elvodor.foresight.global.chart.config

import android.graphics.DashPathEffect
import android.graphics.Typeface
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * A class for customizable X-Axis options
 * This class configures the XAxis Options
 * @property [enabled] Whether to enable the axis or not; default is true
 * @property [granularity] The granularity of the axis
 * @property [granularityEnabled] Whether to allow granularity or not; default is false
 * @property [labelCount] The max number of entries this axis should have for the labels
 * @property [valueFormatter] The value formatter for this axis
 * @property [minimum] The minimum for this axis
 * @property [maximum] The maximum for this axis
 * @property [gridDashPathEffect] The path effect for the grid lines
 * @property [textColor] The color of the labels
 * @property [typeface] The typeface of the labels
 * @property [spaceMin] The value used to add additional minimum space to the data set
 * @property [spaceMax] The value used to add additional maximum space to the data set
 * @property [avoidOverlap] Whether to avoid overlapping labels; default is false
 * @property [position] The position of the x labels
 * @property [drawGridLines] Whether to draw the grid lines for this axis
 * @property [drawAxisLine] Whether to draw the axis line for this axis
 * @property [centerAxisLabels] Whether to center the axis labels or not
 * @property [avoidFirstLastClipping] Whether to prevent the labels from clipping; default is false
 * @property [drawLabels] Whether to draw the corresponding labels for this axis
 */
class XAxisOptions {
    var enabled: Boolean = true
    var granularity: Float? = null
    var granularityEnabled: Boolean = false
    /**
     * This value defaults to 0, while YAxisOptions leaves labelCount nullable.
     */
    var labelCount: Int = 0
    /**
     * A null value leaves no custom formatter assigned.
     */
    var valueFormatter: IAxisValueFormatter? = null
    var minimum: Float? = null
    var maximum: Float? = null
    var gridDashPathEffect: DashPathEffect? = null
    var textColor: Int? = null
    /**
     * Typeface.create looks the family up by name and returns the default typeface when no family
     * matches. A new typeface is created for each instance.
     */
    var typeface: Typeface = Typeface.create("lato_regular", Typeface.NORMAL)
    var spaceMin: Float? = null
    var spaceMax: Float? = null
    var avoidOverlap: Boolean = false
    /**
     * Labels sit at the bottom unless changed.
     */
    var position: XAxis.XAxisPosition = XAxis.XAxisPosition.BOTTOM
    var drawGridLines: Boolean = false
    var drawAxisLine: Boolean = true
    var axisLineWidth: Float = 1f
    /**
     * This defaults to true, whereas YAxisOptions defaults centerAxisLabels to false.
     */
    var centerAxisLabels: Boolean = true
    var avoidFirstLastClipping: Boolean = false
    var labelRotation: Float? = null
    var labelSpacing: Float? = null
    var labelWidth: Float? = null
    var visibleRangeMinimum: Float? = null
    var visibleRangeMaximum: Float? = null
    var useGranularity: Boolean = false
    /**
     * Labels are off by default even though the axis itself is enabled.
     */
    var drawLabels: Boolean = false
    var forceLabels: Boolean = false
    var inverted: Boolean = false

}
