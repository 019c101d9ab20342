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
import com.elvodor.foresight.view.utilities.charts.ForesightLineChartView
import com.elvodor.omronconnect.R
import il.ChartDataSet
import il.ChartOptions
import il.DataSetOptions
import il.XAxisOptions
import il.YAxisOptions

/**
 * Also exposes the Context as a property, because resources and colours below are read from it.
 */
class CardiogramCustomChartView(val activityContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ForesightLineChartView(activityContext, attrs, defStyleAttr) {

    constructor(activityContext: Context, attrs: AttributeSet?) : this(activityContext, attrs, 0)

    private  var graphEnvelopeList: ArrayList<String> = arrayListOf()
    var xAxisMaxEntity: Float? = null
    private var showPoints: Boolean = true
    /**
     * Dimension resources come back in pixels; dividing by density turns them into dp, which the
     * chart text sizes expect.
     */
    private val scale = activityContext.resources.displayMetrics.density

    private fun setLimitLine(limit: Float): LimitLine {
        return LimitLine(limit, "")
            .apply {
                lineColor = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_limit_line)
                // Dashes and gaps are both 5 long, with phase 0.
                enableDashedLine(5f, 5f, 0f)
            }
    }

    // Adds a dashed limit line at every quarter step, skipping whole numbers
    private fun setLimitLines() {
        val xAxis: XAxis = getXAxis()
        var xVar = xAxis.mAxisMinimum
        val maxX = xAxis.mAxisMaximum * 4
        var limitLineVar: Float = 0.25F
        while (xVar < maxX) {
            // Quarter steps are exact in binary floating point, so whole values compare exactly
            // equal to 0 here.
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
        val multiplier = 1 / (graphEnvelopeList.size / 60).toFloat()
        var x = 0f
        // Starts at index 1, so the first string is never plotted and x is 0 for the second one.
        // Each string must parse as a Float, or toFloat throws.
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
            setDrawValues(false)
            setDrawFilled(false)
            color = ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color)
            setCircleColor(ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color))
            setFillColor(ContextCompat.getColor(activityContext, R.color.cardiogram_chart_line_color))
            lineWidth = 2f
            circleRadius = 8f
            circleHoleRadius = 5f
            setDrawCircleHole(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setDrawCircles(true)
            isHighlightEnabled = false
            isDrawHorizontalHighlightIndicator = false
            isDrawVerticalHighlightIndicator = true
        }
    }

   private fun getChartOptions(): ChartOptions {
        return ChartOptions().apply {
            backgroundColor = Color.WHITE
            setLegendEnabled(false)
            setDrawMarkers(showPoints)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoomEnabled(false)
            setExtraTopOffset(30f)
            setDrawBorders(false)
            extraBottomOffset = 10f
            // Reads the xAxisMaxEntity set by setGraphData, so this must be built after it is
            // assigned.
            visibleXRangeMaximum = xAxisMaxEntity
            labelTextSize = textSize
            legendTextSize = activityContext.resources.getDimension(R.dimen.def_chart_line_paint_text) / scale
        }
    }

    private fun getXOptions(): XAxisOptions {
        val color = Color.BLACK
        return XAxisOptions().apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(true)
            textColor = 0
            textSize = (activityContext.resources.getDimension(R.dimen.bar_chart_xaxis_text) / scale)
            setDrawAxisLine(true)
            setDrawLabels(true)
            isDrawLimitLinesBehindData = true
            granularity = 1f
            valueFormatter = getXValueFormatter()
            axisLineColor = color
            gridColor = color
            gridLineWidth = 1F
            axisLineWidth = 1F
            val dosis = Typeface.create("lato_regular", Typeface.NORMAL)
            typeface = dosis
            textSize = (activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / scale)
            textColor = Color.GRAY
            labelCount = 8
            isAvoidFirstLastClipping = false
            setDrawLimitLines(false)
            // Just above 60, so a point at exactly 60 seconds stays inside the axis.
            axisMaximum = 60.01F
        }
    }

    private fun getYOptions(): YAxisOptions {
        val color = Color.GRAY
        return YAxisOptions().apply {
            setDrawLabels(true)
            setDrawGridLines(true)
            setDrawAxisLine(true)
            setDrawZeroLine(true)
            isDrawLimitLinesBehindData = true
            isDrawTopYLabelEntry = true
            isDrawBottomYLabelEntry = true
            granularity = 1F
            val dosis = Typeface.create("lato_regular", Typeface.NORMAL)
            typeface = dosis
            textSize = activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / scale
            valueFormatter = getYValueFormatter()
            axisLineColor = color
            axisMinimum = 1f
        }
    }

    private fun getXValueFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, axis -> formatXValue(value, axis) }
    }

    private fun formatXValue(value: Float, xAxisBase: com.github.mikephil.charting.components.AxisBase): String {
        // Rounds to the nearest second, e.g. 12.5 becomes "13s".
        return "${Math.round(value)}s"
    }

    private fun getYValueFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, axis -> formatYValue(value, axis) }
    }

    private fun formatYValue(value: Float, yAxisBase: com.github.mikephil.charting.components.AxisBase): String {
        // Every Y label is drawn as empty text.
        return ""
    }

    fun setGraphData(maxEntryCount: Float, showPoints: Boolean, graphEnvelopeList: ArrayList<String>) {
        this.graphEnvelopeList = graphEnvelopeList
        this.xAxisMaxEntity = maxEntryCount
        this.showPoints = showPoints
        // Fields are assigned first because the data set and option builders read them.
        setChartDataSets(getCardioChartDataSet())
        loadChart(getChartOptions(), getXOptions(), getYOptions())
        // Reads the X axis minimum and maximum, so it runs after loadChart has applied the axis
        // options.
        setLimitLines()
        notifyDataSetChanged()
    }
}
