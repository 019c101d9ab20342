/*
 * Draws a cardiogram trace as a line chart. A list of numeric strings is spread over a 60-second X
 * axis and plotted as one cubic line without value labels. Dashed vertical limit lines mark
 * quarter steps between whole seconds. setGraphData is the single entry point: it stores the
 * samples, the maxEntryCount value and the point flag in fields, then builds the data set, applies
 * the chart, X and Y option objects to the ForesightLineChartView base, adds limit lines from the
 * resulting axis range and refreshes. X labels read as rounded seconds and Y labels are blank.
 */
package com.elvodor.foresight.view.module.dashboard.cardiogram.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions as DataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions as ChartOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.omronconnect.R

class CardiogramCustomChartView(val activityContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ForesightLineChartView(activityContext, attrs, defStyleAttr) {

    /**
     * Two-argument constructor for layout inflation, which looks up a (Context, AttributeSet)
     * constructor; the default parameters on the primary constructor are not visible to that
     * reflective lookup.
     */
    constructor(activityContext: Context, attrs: AttributeSet?) : this(activityContext, attrs, 0)

    private  var graphEnvelopeList: ArrayList<String> = arrayListOf()
    var xAxisMaxEntity: Float? = null
    private var showPoints: Boolean = true
    /**
     * Display density, used to turn dimension resources from pixels into dp-sized values for text
     * sizes.
     */
    private val scale = activityContext.resources.displayMetrics.density

    private fun setLimitLine(limit: Float): LimitLine {
        return LimitLine(limit, "")
            .apply {
                lineColor = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_limit_line)
                enableDashedLine(5f, 5f, 0f)
            }
    }

    // Adds a dashed limit line at every quarter step, skipping whole numbers
    private fun setLimitLines() {
        val xAxis: XAxis = getXAxis()
        // Worked example: an axis from 0 to 60 gives 240 passes with limitLineVar running from
        // 0.25 to 60.0, so lines go at 0.25, 0.5, 0.75, 1.25 and so on up to 59.75. Quarters are
        // exact in binary floating point, so the % 1 test does match whole numbers. Line positions
        // always start at 0.25 whatever the axis minimum is; the minimum only shortens the loop.
        var xVar = xAxis.mAxisMinimum
        val maxX = xAxis.mAxisMaximum * 4
        var limitLineVar: Float = 0.25F
        while (xVar < maxX) {
            if(limitLineVar % 1 == 0f) {
                limitLineVar += 0.25f
                xVar++
            } else {
                xAxis.addLimitLine(setLimitLine(limitLineVar))
                limitLineVar += 0.25F
                xVar++
            }
        }
    }

    private fun getCardioChartDataSet(): ArrayList<ChartDataSet> {
        val cardiogramDataSets = ArrayList<Entry>()
        // x step per sample, with the samples spread over 60 seconds
        val multiplier = 1 / (graphEnvelopeList.size / 60f)
        var x = 0f
        // Starting at index 1 leaves the first string out of the plot, and every other string must
        // parse as a float or toFloat throws NumberFormatException. Example: 600 strings give a
        // step of 0.1 and 599 points from x = 0 to about 59.8. An empty list yields an infinite
        // step, but the loop then adds nothing.
        for (i in 1 until graphEnvelopeList.size) {
            cardiogramDataSets.add(Entry(x, graphEnvelopeList[i].toFloat()))
            x += multiplier
        }

        val chartSets = ArrayList<ChartDataSet>()
        chartSets.add(
            ChartDataSet(
                "",
                getCardiogramDataSetOptions(),
                cardiogramDataSets
            )
        )
        return chartSets
    }

    private fun getCardiogramDataSetOptions(): DataSetOptions {
        return DataSetOptions().apply {
            drawValues = false
            drawFilled = false
            color = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color)
            circleColor = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color)
            fillColor = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color)
            lineWidth = 2f
            circleRadius = 8f
            drawCircleHole = false
            mode = LineDataSet.Mode.CUBIC_BEZIER
            // Point circles follow the flag passed to setGraphData, so they are drawn only when
            // that flag was true.
            drawCircles = showPoints
            highlightEnabled = false
        }
    }

   private fun getChartOptions(): ChartOptions {
        return ChartOptions().apply {
            axisIndex = Color.WHITE // background
            drawDefaultLabels = false // drag
            forceLabels = false // scale
            showOnlyMinMax = false // pinch zoom
            labelRotationWidth = 30f // extra top offset
            drawLabels = false // borders
            labelOffset = 10f // extra bottom offset
            granularity = xAxisMaxEntity // visible x range maximum
            spaceMin = activityContext.resources.getDimension(R.dimen.def_chart_line_paint_text) / scale // text size
        }
    }

    private fun getXOptions(): XAxisOptions {
        val color = Color.BLACK
        return XAxisOptions().apply {
            position = XAxis.XAxisPosition.BOTTOM
            drawGridLines = true
            drawAxisLine = true
            drawLabels = true
            centerAxisLabels = true // limit lines behind data
            useGranularity = true
            valueFormatter = getXValueFormatter()
            axisLineWidth = 1F // granularity
            val dosis = Typeface.create("lato_regular", Typeface.NORMAL)
            typeface = dosis
            spaceMin = (activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / scale) // text size
            textColor = Color.GRAY
            labelCount = 8
            avoidFirstLastClipping = false
            granularity = 60.01F // axis maximum
        }
    }

    private fun getYOptions(): YAxisOptions {
        val color = Color.GRAY
        return YAxisOptions().apply {
            avoidOverlap = true // labels
            drawLabels = true // grid lines
            drawGridLines = true // axis line
            centerAxisLabels = true // zero line
            granularityEnabled = true // limit lines behind data
            axisLineWidth = 1F // granularity
            val dosis = Typeface.create("lato_regular", Typeface.NORMAL)
            typeface = dosis
            textSize = activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / scale
            valueFormatter = getYValueFormatter()
            textColor = color // grid colour
            minimum = 1f
        }
    }

    private fun getXValueFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, axis -> formatXValue(value, axis) }
    }

    private fun formatXValue(value: Float, xAxisBase: com.github.mikephil.charting.components.AxisBase): String {
        // Math.round rounds half up, so 12.5 shows as "13s" and 12.4 as "12s".
        return "${Math.round(value)}s"
    }

    private fun getYValueFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, axis -> formatYValue(value, axis) }
    }

    private fun formatYValue(value: Float, yAxisBase: com.github.mikephil.charting.components.AxisBase): String {
        // Returning an empty string blanks every Y label even though the Y options turn label
        // drawing on.
        return ""
    }

    /**
     * Order matters here. The fields are set first because building the data set and the option
     * objects reads them. setLimitLines reads the X axis minimum and maximum only after the data
     * and options have been applied.
     */
    fun setGraphData(maxEntryCount: Float, showPoints: Boolean, graphEnvelopeList: ArrayList<String>) {
        this.graphEnvelopeList = graphEnvelopeList
        this.xAxisMaxEntity = maxEntryCount
        this.showPoints = showPoints
        chartDataSets = getCardioChartDataSet()
        applyChartOptions(getChartOptions(), getXOptions(), getYOptions())
        setLimitLines()
        notifyDataSetChanged()
    }
}
