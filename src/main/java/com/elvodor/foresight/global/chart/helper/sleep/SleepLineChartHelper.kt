/*
 * Renders one Sleep record's body motion levels as a stepped line, with the Y axis split into the
 * sleep_states levels and the X axis read as minutes from the sleep start. setupChart applies base
 * options with a 0 to 3.6 Y range. showSleep then resets the chart, loads startDate, timeZone and
 * the body motion list into fields, and rebuilds the data set, axes, limit lines, marker and
 * gradient. loadSleepData must run before createChartDataSets and before any time is formatted,
 * because both read those fields. formatTime turns X values back into clock times for the marker.
 */
package com.elvodor.foresight.global.chart.helper.sleep

import com.elvodor.foresight.global.utils.extensions.isTablet
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.DataRenderer
import com.github.mikephil.charting.utils.Utils
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.UnitYAxisRenderer
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.marker.SingleValueMarkerView
import com.elvodor.foresight.global.database.entities.vitals.BodyMotion
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLongestLine
import com.elvodor.foresight.global.utils.measureTextWidth
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.concurrent.TimeUnit

/**
 * Helper for creating and displaying Sleep data in a line chart.
 */
class SleepLineChartHelper(
    activityContext: Context,
    chartView: ForesightLineChartView,
    use24HourFormat: Boolean,
    showSeconds: Boolean
) {
    private var chartView: ForesightLineChartView = chartView
    private var context: Context = activityContext
    // body motion data
    private var bodyMotionList = ArrayList<BodyMotion>()
    /**
     * Sleep start in milliseconds and its time zone. Both stay 0 until showSleep loads a record,
     * and formatTime reads them.
     */
    private var startDate: Long = 0
    private var timeZone: Long = 0

    private val density: Float = context.resources.displayMetrics.density
    /**
     * Level names indexed by body motion level. Their count also tells the Y axis renderer how
     * many units to draw.
     */
    private val sleepStates =
        context.resources.getStringArray(R.array.sleep_states)
    private val mUse24HourFormat: Boolean
    private val mShowSeconds: Boolean

    private fun createChartConfig(): XAxisRendererOptions {
        return XAxisRendererOptions().apply {
            axisIndex = -1
            drawGridLines = false
            drawLabels = false
            avoidFirstLastClipping = false
            centerLabels = true
            avoidOverlap = false
            forceLabels = false
            // Dividing the pixel dimension by density gives dp, and convertDpToPixel turns it back
            // into pixels.
            spaceMin = Utils.convertDpToPixel(
                context.resources.getDimension(R.dimen.def_chart_paint_text_size) / density
            )
            renderer = MultiLineXAxisRenderer(
                chartView.viewPortHandler,
                chartView.xAxis,
                chartView.getTransformer(YAxis.AxisDependency.LEFT)
            )
            // Phones get the larger granularity and label spacing values (30), tablets the smaller
            // ones (10, or 15 for the label offset).
            val isSmallerScreen = !isTablet()
            granularity = if (isSmallerScreen) 30f else 10f
            labelRotationWidth = if (isSmallerScreen) 30f else 10f
            labelHeight = if (isSmallerScreen) 30f else 10f
            labelOffset = if (isSmallerScreen) 30f else 15f
            enabled = true
            inverted = true
            showOnlyMinMax = false

            wordWrapEnabled = false

            // Side effect: sets the view port offsets while the options are built. The left margin
            // is 230 on tablets and the widest sleep state label on phones, with fixed top 10,
            // right 100 and bottom 180.
            val offset = if (isTablet()) 230f else measureLabelWidth()
            chartView.setViewPortOffsets(offset, 10f, 100f, 180f)
        }
    }

    private fun createLineDataSetConfig(): LineDataSetOptions {
        return LineDataSetOptions().apply {
            highlightEnabled = false
            drawValues = false
            color = ContextCompat.getColor(
                context,
                R.color.history_def_black_color
            )
            valueTextSize = 4f
            // Stepped mode holds each level flat until the next point, so each reading shows as a
            // block.
            mode = LineDataSet.Mode.STEPPED
            drawCircles = true
            drawCircleHole = true
            dashedLine = false
        }
    }

    /**
     * Creates dashed limit lines at the sleep state levels.
     */
    private fun createLimitLines(): ArrayList<LimitLine> {
        // One dashed line per level, 3 down to 0, at the Y values the data set uses.
        val limitLines = ArrayList<LimitLine>()
        limitLines.add(createLimitLine(3))
        limitLines.add(createLimitLine(2))
        limitLines.add(createLimitLine(1))
        limitLines.add(createLimitLine(0))
        return limitLines
    }

    /**
     * Creates marker for focused entries.
     */
    private fun createMarker(): SingleValueMarkerView {
        // The marker text is the clock time of the focused entry's x, computed through
        // formatEntry.
        val markerView = SingleValueMarkerView(
            context, R.layout.marker_line_chart
        ) { entry -> this.formatEntry(entry) }
        markerView.chartView = chartView

        return markerView
    }

    private fun createChartDataSets(): ArrayList<ChartDataSet> {
        val values = ArrayList<Entry>()
        if (bodyMotionList.isNotEmpty()) {
            // The loop runs size + 3 times. Index 0 adds a leading point, indices 1 to size add
            // one point per reading, and the last two add trailing points 10 and 15 minutes after
            // the last reading, all padding at level 3. Example: readings with value[0] 0 and 30
            // and levels 1 and 2 give (0,3), (5,1), (35,2), (40,3), (45,3).
            var counter = bodyMotionList.size + 3

            // add points at both ends of the line
           for (i in 0 until counter) {
               if(i == 0) {
                   values.add(Entry(0F, 3f))
               } else if (i == bodyMotionList.size + 1) {
                   values.add(
                    Entry(
                      (bodyMotionList.last().value[0]!! + 10L).toFloat(),
                        3f
                    )
               )
               }else if (i == bodyMotionList.size + 2) {
                   values.add(
                    Entry(
                      (bodyMotionList.last().value[0]!! + 15L).toFloat(),
                        3f
                    )
               )
               }else{
                   // value[2] is the level and value[0] the minute offset. A reading without a
                   // level is skipped, but value[0] must be present, since !! throws
                   // NullPointerException otherwise. The +5 matches the 5 minutes formatTime
                   // subtracts, so a point is labelled startDate plus value[0] minutes.
                   val bodyMotion = bodyMotionList[i-1]
                   val startValue: Long? = bodyMotion.value[2]
                   if (startValue != null) {
                      val yValue = startValue.toFloat()
                      val xValue = (bodyMotion.value[0]!! + 5L).toFloat()
                       values.add(Entry(xValue, yValue))
                   }
               }

           }
             } else if (bodyMotionList.size == 1) {
            val firstValue = bodyMotionList.first().value
            if (firstValue.first() != null && firstValue[2] != null) {
                val xValue = firstValue.first()!!.toFloat()
                val yValue = firstValue[2]!!.toFloat()
                values.add(Entry(xValue, yValue))
            }
        }

        val dataSets = ArrayList<ChartDataSet>()
        // With no plottable points the chart gets an empty data set list rather than an empty
        // line.
        if (values.isNotEmpty()) {
            dataSets.add(ChartDataSet("", createLineDataSetConfig(), values))
        }

        return dataSets
    }



    private fun createXAxisConfig(): XAxisOptions {
        return XAxisOptions().apply {
            position = XAxis.XAxisPosition.BOTTOM
            drawLabels = false
            textColor = Color.BLACK
            spaceMin =
                context.resources.getDimension(R.dimen.def_chart_line_axis_text) / density
            drawGridLines = false
            drawAxisLine = true
            labelCount = 5
            spaceMax = 15f
            axisLineWidth = 1f
            labelRotation = 0f
            labelSpacing = 0.7f
            valueFormatter = createXAxisFormatter()
        }
    }

    private fun createXAxisFormatter(): IAxisValueFormatter {
        return object : IAxisValueFormatter {

            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return formatTime(value)
            }
        }
    }
    private fun createYAxisConfig(): YAxisOptions {
        return YAxisOptions().apply {
            drawAxisLine=true
            centerAxisLabels = false
            drawGridLines = false
            drawLabels = false
            avoidOverlap = true
            labelOffset = 10f
            granularityEnabled = false
            enabled = true
            axisLineWidth = 1f
            minimum = context.resources.getDimension(R.dimen.def_chart_line_axis_text) / density
            labelCount = ContextCompat.getColor(context, R.color.message_text_color)
            valueFormatter = createYAxisFormatter()
            textColor = Color.TRANSPARENT
            spaceMin = 0.6f
            granularity = 0.6f
            gridDashPathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            // Passing the number of sleep states ties the axis units to the level list.
            renderer = UnitYAxisRenderer(
                chartView.viewPortHandler, chartView.axisLeft,
                chartView.getTransformer(YAxis.AxisDependency.LEFT), sleepStates.size
            )
            labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
    }

    private fun createYAxisFormatter(): IAxisValueFormatter {
        return object : IAxisValueFormatter {

            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Truncates the value to an index, so 2.7 shows sleepStates[2] and -0.3 truncates
                // to 0. Values past the end of the list give an empty label.
                return sleepStates.getOrNull(value.toInt())?.toString() ?: ""
            }
        }
    }

    private fun isTablet(): Boolean {
        // Requires the context to be a BaseActivity, since any other Context makes this cast throw
        // ClassCastException.
        return (context as BaseActivity).isTablet()
    }

    private fun applyGradient() {
        val renderer: DataRenderer = chartView.renderer
        val paintRender = renderer.getPaintRender()
        // Vertical gradient in pixels: the bottom colour at y 600 blends into the top colour at y
        // 0. CLAMP repeats the end colours beyond that span.
        paintRender.shader = LinearGradient(
            0F,
            600F,
            0F,
            0F,
            ContextCompat.getColor(context, R.color.gradient_bottom_color),
            ContextCompat.getColor(context, R.color.gradient_top_color),
            Shader.TileMode.CLAMP
        )

        // invalidate the view, to reflect changes
        ThreadUtils.runOnUiThread {
            // ThreadUtils posts the redraw to the UI thread, so this method can be called from
            // other threads.
            chartView.invalidate()
        }
    }

    /**
     * Sets up the chart UI with basic/default settings.
     */
    fun setupChart() {
        chartView.applyChartOptionsBasic(createChartConfig(), createXAxisConfig(), createYAxisConfig())

        // add limit lines after
        val limitLines = createLimitLines()
        // Uncentred labels and a 0 to 3.6 range serve the empty base layout. showSleep later
        // switches to centred labels and a -0.3 to 3.3 range.
        chartView.axisLeft.setCenterAxisLabels(false)
        chartView.axisLeft.setDrawLimitLinesBehindData(true)
        chartView.addLimitLines(limitLines)

        chartView.axisLeft.axisMinimum=0f
        chartView.axisLeft.axisMaximum=3.6f
        // invalidate to redraw
        ThreadUtils.runOnUiThread {
            chartView.invalidate()
        }
    }

    /**
     * Sets a Sleep data and updates the line chart.
     */
    fun showSleep(sleep: Sleep, animate: Boolean = false) {
        // Clears the previous record before loadSleepData replaces the fields that the data set
        // and formatter read.
        chartView.resetChart()

        loadSleepData(sleep)

        chartView.marker = createMarker()
        chartView.chartDataSets = createChartDataSets()

        val limitLines = createLimitLines()
        chartView.applyChartOptions(
            createChartConfig(),
            createXAxisConfig(),
            createYAxisConfig(),
        )

        chartView.axisLeft.setCenterAxisLabels(true)
        chartView.axisLeft.setDrawLimitLinesBehindData(true)
        // The x axis cannot be zoomed out below twice its unzoomed scale, while the y axis keeps
        // scale 1.
        chartView.setScaleMinima(2f,1f)
        chartView.addLimitLines(limitLines)

        // Going 0.3 past levels 0 and 3 keeps the lowest and highest steps and limit lines off the
        // chart's edges.
        chartView.axisLeft.axisMinimum=-0.3f
        chartView.axisLeft.axisMaximum=3.3f
        val axisMax = chartView.xAxis.axisMaximum
        // Jumps to the maximum X after refreshing, and the next call scrolls back to 0, so the
        // view ends at the start of the sleep.
        chartView.refreshAndMoveToX(axisMax)
        // then move back to beginning of line chart
        chartView.moveViewToX(0f)

        applyGradient()
    }

    private fun loadSleepData(sleep: Sleep) {
        startDate = sleep.startDate
        timeZone = sleep.timeZone
        val bodyMotionLevel = sleep.bodyMotionLevel
        // When the sleep has no body motion levels, the list is emptied.
        if (bodyMotionLevel != null) {
            // Copies the list, so later changes to the Sleep's own list do not reach the chart.
            bodyMotionList = ArrayList(bodyMotionLevel)
        } else {
            bodyMotionList = ArrayList()
        }
    }

    /**
     * Formats the entry value for display/label/marker.
     */
    private fun formatEntry(entry: Entry): String {
        return formatTime(entry.x)
    }

    /**
     * Formats a value in minutes from the sleep start as a time label.
     */
    private fun formatTime(value: Float): String {
        // start time shifted back by five minutes
        val adjustedStartTimeInTimeZone =
            startDate - 300000L
        // 300000 ms is the 5 minutes added to every x in createChartDataSets. So x 35 gives
        // startDate − 5 min + 35 min = startDate + 30 min, and fractional minutes are dropped by
        // toLong. The result is formatted in the record's time zone with the seconds and 24-hour
        // flags from the constructor.
        val timeInDefaultTimeZone =
            adjustedStartTimeInTimeZone + TimeUnit.MINUTES.toMillis(value.toLong())
        return ForesightDateUtils.formatTimeWithOffset(
            timeInDefaultTimeZone, timeZone, mShowSeconds, mUse24HourFormat
        )
    }

    private fun createLimitLine(value: Long): LimitLine {
        // The label text is empty, so only the dashed line (10 on, 10 off) shows. The callers set
        // it to draw behind the data.
        val limitLine = LimitLine(value.toFloat(), "")
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.lineColor = ContextCompat.getColor(
            context,
            R.color.weight_chart_limit_line
        )
        limitLine.enableDashedLine(10f, 10f, 0f)
        limitLine.typeface = Typeface.create("lato_regular", Typeface.BOLD)
        limitLine.lineWidth = 1.0f
        limitLine.textColor = ContextCompat.getColor(
            context,
            R.color.history_def_black_color
        )
        limitLine.textSize =
            context.resources.getDimension(R.dimen.weight_chart_goal_line_text) / density
        return limitLine
    }

    /**
     * Calculates the left offset of the chart from the widest sleep state label.
     */
    fun measureLabelWidth(): Float {
        // get all widths and placing the largest width next to chart's
        // left edge with offset
        val defaultValue = 88f
        // Picks the label with the most characters, not the most pixels, and on a tie the later
        // label wins because of <=. The returned width is the separation dimension plus the pixel
        // width of that label's longest line, in bold at the line-axis text size.
        val widestLabel = sleepStates.reduce { widest, label ->
            if (widest.length <= label.length) label else widest
        } ?: return defaultValue
        val labelSeparation = context.resources.getDimension(R.dimen.chart_left_offset)
        val labelToMeasure = getLongestLine(widestLabel)
        val typeface = Typeface.create("lato_regular", Typeface.BOLD)
        return labelSeparation + measureTextWidth(
            labelToMeasure,
            typeface,
            context.resources.getDimension(R.dimen.def_chart_line_axis_text)
        )
    }

    companion object {}

    init {
        // Stored for formatTime, which passes them to the time formatter.
        mUse24HourFormat = use24HourFormat
        mShowSeconds = showSeconds
    }
}
