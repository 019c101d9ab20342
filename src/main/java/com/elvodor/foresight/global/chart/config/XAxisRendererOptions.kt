/*
 * Collects mutable settings for drawing an X axis through the chart library's XAxisRenderer: an
 * optional renderer instance, label layout measures, spacing, rotation, and flags for grid, axis
 * line, labels and limit lines.
 */
package com.elvodor.foresight.global.chart.config

import com.github.mikephil.charting.renderer.XAxisRenderer

/**
 * A class for customizable X-Axis renderer options
 * This class configures the XAxis Options
 */
class XAxisRendererOptions {
    var axisIndex = -1 // custom config
    var enabled = true
    var renderer: XAxisRenderer? = null
    /**
     * This defaults to true, unlike the inverted flag in XAxisOptions, which starts as false.
     */
    var inverted = true
    var drawGridLines: Boolean = false
    var centerLabels: Boolean = false
    var avoidOverlap: Boolean = false
    var spaceMin: Float? = null
    var spaceMax: Float? = null
    var textSize: Float? = null
    var granularity: Float? = null
    var labelRotation: Float? = null
    var minSpace: Float = 0f
    var labelHeight: Float = 0f
    var labelRotationWidth: Float = 0f
    var labelOffset: Float = 0f
    var drawAxisLine: Boolean = false
    var centerAxisLabels: Boolean = false

    var drawLabels: Boolean = false
    var drawDefaultLabels: Boolean = true
    var limitLinesOverLabels: Boolean = true
    var avoidFirstLastClipping: Boolean = false
    var forceLabels: Boolean = false
    var showOnlyMinMax: Boolean = false
    var wordWrapEnabled: Boolean = false

}
