/*
 * Holds mutable styling settings for one line data set in the chart library: line, circle, fill
 * and value-text colors and sizes, highlighting, dashing and curve mode. ChartDataSet carries one
 * of these next to its label and entries.
 */
package com.elvodor.foresight.global.chart.config

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IValueFormatter

class LineDataSetOptions {
    /**
     * Default Values
     */
    var color: Int = 0
    /**
     * LEFT ties this set's values to the left Y axis unless it is changed.
     */
    var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT
    var drawValues: Boolean = false
    var valueTextSize: Float? = null
    var lineWidth: Float? = null
    var circleColor: Int? = null
    var highlightColor: Int = Color.WHITE
    var valueFormatter: IValueFormatter? = null
    var highlightEnabled: Boolean = false
    /**
     * Specific values
     */
    var circleRadius: Float? = null
    var valueTextColor: Int? = null
    var mode: LineDataSet.Mode = LineDataSet.Mode.LINEAR
    var cubicEnabled: Boolean = true
    var lineColor: Int? = null
    var drawCircleHole: Boolean = true
    var circleHoleColor: Int? = null
    var dashedLine: Boolean = false
    var dashLength: Float? = null
    var gradientFill: Boolean = false
    var drawCircles: Boolean = true
    var cubicIntensity: Float? = null
    var circleHoleEnabled: Boolean = false
    var fillColor: Int? = null
    var drawFilled: Boolean = true
    /**
     * A list of several colors, as opposed to the single color field; null means no list is given.
     */
    var colors: MutableList<Int>? = null
    var fillDrawable: Drawable? = null

}
