/*
 * Builds an MPAndroidChart bar chart from a list of ChartDataSet entries and applies common chart,
 * X-axis, Y-axis and legend settings read from option objects. Callers assign chartDataSets, then
 * call drawChart or rebuildChart. Both first run clearChart and return early when the list is
 * empty. The loading and rotating flags stop scroll computation while set. refresh re-applies the
 * stored highlights, moves the viewport and clears loading after a delay. Some view changes are
 * posted through the hosting AppCompatActivity, so the context must be one.
 */
package com.elvodor.foresight.global.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LegendOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.utils.extensions.invalidateOnUiThread
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger

class ForesightBarChartView @JvmOverloads constructor(
    activityContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(activityContext, attrs, defStyle) {
    /**
     * While true, computeScroll skips the superclass fling handling; refresh sets it back to false
     * 300 ms after it runs.
     */
    private var loading = false
    /**
     * Only recorded by setRotation and read by computeScroll; it does not rotate the view.
     */
    private var rotating = false
    private val context: Context = activityContext
    /**
     * Resolved once at construction and passed to setNoDataMessage on every drawChart.
     */
    private val noDataText: String = context.getString(R.string.chart_no_data_text)
    private val noDataTextColor: Int = ContextCompat.getColor(context, R.color.def_text_color)
    /**
     * Passed as-is to highlightValues on the main thread by refresh, so the highlights survive a
     * data refresh.
     */
    var highlightValuesArray: Array<Highlight?>? = null
    /**
     * Must be assigned before drawChart or rebuildChart, whose first isEmpty check would otherwise
     * throw UninitializedPropertyAccessException.
     */
    lateinit var chartDataSets: List<ChartDataSet>

    /**
     * Skipping the superclass call while loading or rotating keeps a running deceleration from
     * moving the viewport during those phases.
     */
    override fun computeScroll() {
        if (!loading && !rotating) super.computeScroll()
    }

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setRotation(rotating: Boolean) {
        this.rotating = rotating
    }

    /**
     * Any exception from drawing is logged at INFO and swallowed, so a bad frame is skipped
     * instead of crashing the view.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            Logger.getLogger(ForesightBarChartView::class.java.simpleName).log(
                Level.INFO,
                "ChartDrawException", e
            )
        }


    }

    /**
     * Set up the chart data
     */
    private fun setChartData(chartDataSets: List<ChartDataSet>) {
        // When bar data with at least one set already exists, entries are replaced in place,
        // matching each ChartDataSet to the existing set at the same index.
        if (data != null && (data as BarData).dataSetCount > 0) {
            chartDataSets.forEachIndexed { index, chartDataSet ->
                val dataSet = (data as BarData).getDataSetByIndex(index) as BarDataSet
                var values: List<BarEntry>? = chartDataSet.entrySet.filterIsInstance<BarEntry>()

                // All or nothing: with 5 entries of which 4 are BarEntry, the sizes are 4 and 5,
                // so the set receives null instead of a partial list.
                values = if (values?.size == chartDataSet.entrySet.size) {
                    values
                } else {
                    null
                }
                dataSet.setValues(values)
                ((data as BarData).getDataSetByIndex(index) as BarDataSet).setDrawIcons(true)
            }
            (data as BarData).notifyDataChanged()
            (notifyDataSetChanged())
        } else {

            // The fresh-build path creates nothing for an empty list.
            if (chartDataSets.isEmpty()) return

            try {
                val dataSets: ArrayList<IBarDataSet> = ArrayList()
                chartDataSets.forEach {
                    dataSets.add(createDataSet(it))
                }
                // create a data object with the data sets
                val data = BarData(dataSets)
                (chartDataSets[0].dataSetOptions).run {
                    valueTextSize?.toFloat()?.let {
                        data.setValueTextSize(it)
                    }
                    lineWidth?.let {
                        this.lineWidth = it.toFloat()
                    }
                    valueFormatter?.let {
                        data.setValueFormatter(it)
                    }
                }
                // set data
                setData(data)
            } catch (e: Exception) {
                // A failure while building is printed, and setData is not reached, so the chart
                // keeps whatever data it had.
                e.printStackTrace()
            }
        }
    }

    /**
     * Set up some common graph properties.
     */
    private fun setCommonChartValues(chartOptions: XAxisRendererOptions) {
        // Each chart setting here is read from the option field written on its own line; to change
        // a behaviour, edit that exact pairing.
        setDrawValueAboveBar(chartOptions.drawAxisLine)
        setDrawBarShadow(chartOptions.centerAxisLabels)
        description.isEnabled = chartOptions.avoidFirstLastClipping
        setDrawGridBackground(chartOptions.drawGridLines)
        // Charts are set up from background jobs; the view itself changes on the main thread.
        (context as AppCompatActivity).runOnUiThread { setBackgroundColor(chartOptions.axisIndex) }
        chartOptions.spaceMin?.let {
            // This sets the info paint used for the no-data text; in drawChart, setNoDataMessage
            // runs afterwards and overrides this size.
            getPaint(Chart.PAINT_INFO).textSize = it.toFloat()
        }
        setPinchZoom(chartOptions.showOnlyMinMax)
        isDoubleTapToZoomEnabled = chartOptions.wordWrapEnabled
        isScaleYEnabled = chartOptions.forceLabels
        // Arguments are the left, top, right and bottom extra offsets, in that order.
        setExtraOffsets(
            chartOptions.minSpace,
            chartOptions.labelRotationWidth, chartOptions.labelHeight,
            chartOptions.labelOffset
        )
        // The right axis is always off; only the left axis is configured by setUpYOptions.
        axisRight.isEnabled = false
        // Minimum and maximum visible X ranges are in X-value units, not pixels.
        chartOptions.labelRotation?.let {
            setVisibleXRangeMinimum(it.toFloat())
        }
        chartOptions.granularity?.let {
            setVisibleXRangeMaximum(it.toFloat())
        }
        isHighlightPerTapEnabled = chartOptions.centerLabels
        isHighlightPerDragEnabled = chartOptions.avoidOverlap
        // defaultFocusHighlightEnabled exists only from API 26, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            defaultFocusHighlightEnabled = chartOptions.limitLinesOverLabels
        chartOptions.renderer?.let {
            setXAxisRenderer(it)
        }
    }

    /**
     * Set up chart legend from the given options, or hide the legend when the options are null.
     */
    private fun setUpLegendOptions(legendOptions: LegendOptions?) {
        // A non-null options object copies form, size, colour, alignment, orientation and enabled
        // state; null hides the legend entirely.
        legendOptions?.run {
            val legend = legend
            legend.form = this.form
            legend.textSize = this.formSize
            legend.textColor = this.formColor
            legend.verticalAlignment = this.verticalAlignment
            legend.horizontalAlignment = this.horizontalAlignment
            legend.orientation = this.orientation
            legend.isEnabled = this.isEnabled
        } ?: run {
            legend.isEnabled = false
        }
    }

    /**
     * Set up the x axis.
     */
    private fun setUpXOptions(xOptions: XAxisOptions) {
        xAxis.apply {
            position = xOptions.position
            setDrawGridLines(xOptions.drawLabels)
            xOptions.textColor?.let {
                textColor = it.toInt()
            }
            xOptions.spaceMin?.let {
                textSize = it.toFloat()
            }
            setDrawAxisLine(xOptions.drawGridLines)
            isGranularityEnabled = xOptions.drawAxisLine
            granularity = xOptions.axisLineWidth
            // The explicit X bounds set here persist until clearChart resets them before the next
            // draw.
            xOptions.granularity?.let {
                axisMaximum = it.toFloat()
            }
            xOptions.labelWidth?.let {
                axisMinimum = it.toFloat()
            }
            xOptions.valueFormatter?.let {
                valueFormatter = it
            }
        }
    }

    /**
     * Set up chart y axis: spacing, bounds, granularity, lines,
     * labels, value formatter and renderer. Existing limit lines are removed.
     */
    private fun setUpYOptions(yOptions: YAxisOptions) {
        axisLeft.apply {
            // In MPAndroidChart, spaceTop and spaceBottom are percentages of the axis range added
            // above and below the data.
            yOptions.maximum?.let {
                spaceTop = it.toFloat()
            }
            yOptions.labelSpacing?.let {
                spaceBottom = it.toFloat()
            }
            yOptions.labelWidth?.let {
                axisMinimum = it.toFloat()
            }
            yOptions.spaceMax?.let {
                axisMaximum = it.toFloat()
            }
            isGranularityEnabled = yOptions.enabled
            granularity = yOptions.axisLineWidth
            setDrawAxisLine(yOptions.drawGridLines)
            setDrawGridLines(yOptions.drawLabels)
            yOptions.textColor?.let {
                gridColor = it.toInt()
            }
            setDrawZeroLine(yOptions.centerAxisLabels)
            yOptions.labelOffset?.let {
                xOffset = it.toFloat()
            }
            setDrawLabels(yOptions.avoidOverlap)
            typeface = yOptions.typeface
            yOptions.minimum?.let {
                textSize = it.toFloat()
            }
            yOptions.labelCount?.let {
                textColor = it.toInt()
            }
            // Any limit lines are wiped on every draw or rebuild, so addLimitLines must be called
            // after drawChart or rebuildChart.
            removeAllLimitLines()
            yOptions.valueFormatter?.let {
                valueFormatter = it
            }
            yOptions.renderer?.let {
                rendererLeftYAxis = it
            }

        }
    }

    /**
     * Order matters: clearChart resets zoom and axis bounds first, data is set before the axis
     * settings, and the no-data message follows the common settings so its text size wins.
     */
    fun drawChart(
        chartOptions: XAxisRendererOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions,
        legendOptions: LegendOptions? = null
    ) {
        clearChart()
        if (chartDataSets.isEmpty()) return
        setChartData(chartDataSets)
        setCommonChartValues(chartOptions)
        setNoDataMessage(noDataText, noDataTextColor)
        setUpXOptions(xOptions)
        setUpYOptions(yOptions)
        setUpLegendOptions(legendOptions)
    }

    /**
     * Unlike drawChart, it always starts from an empty BarData, applies no legend or no-data
     * message, and invalidates before the settings are applied; any exception is printed and the
     * remaining steps are skipped.
     */
    fun rebuildChart(
        chartOptions: XAxisRendererOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions
    ) {
        clearChart()
        if (chartDataSets.isEmpty()) return
        try {
            data = BarData(ArrayList())
            chartDataSets.forEach { chartDataSet ->
                (data as BarData).addDataSet(createDataSet(chartDataSet))
            }
            (data as BarData).notifyDataChanged()
            (notifyDataSetChanged())
            invalidateOnUiThread()
            setCommonChartValues(chartOptions)
            setUpXOptions(xOptions)
            setUpYOptions(yOptions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list adds nothing but still invalidates; added lines are drawn behind the bars.
     */
    fun addLimitLines(dashedLines: List<LimitLine>?) {
        dashedLines?.forEach { limitLine ->
            axisLeft?.apply {
                addLimitLine(limitLine)
                setDrawLimitLinesBehindData(true)
            }
        }
        invalidateOnUiThread()
    }

    fun refresh(xAxisMaximum: Float?) {
        // Dispatchers.Main posts the block, so when refresh runs on the main thread, the
        // highlights are applied after the rest of this method has run.
        GlobalScope.launch(Dispatchers.Main) {
            highlightValues(highlightValuesArray)
        }
        if (data != null) {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Null falls back to the current X-axis maximum, so the viewport scrolls to the right end
        // of the axis.
        moveViewToX(xAxisMaximum ?: xAxis.axisMaximum)
        // Clearing loading 300 ms later keeps computeScroll disabled while the move settles.
        Handler(Looper.getMainLooper()).postDelayed({
            setLoading(false)
        }, 300)
    }

    fun setNoDataMessage(text: String, color: Int) {
        setNoDataText(text)
        setNoDataTextColor(color)
        // The dimension is read as whole pixels, so any fractional size is truncated before it is
        // applied to the no-data paint.
        mInfoPaint.textSize = resources.getDimensionPixelOffset(R.dimen.text_no_data_chart).toFloat()
        setNoDataTextTypeface(Typeface.create("lato_regular", Typeface.NORMAL))
    }

    /**
     * The same all-or-nothing BarEntry check as in setChartData decides whether the new set gets
     * entries or null.
     */
    private fun createDataSet(chartDataSet: ChartDataSet): BarDataSet {
        val values = chartDataSet.entrySet.filterIsInstance<BarEntry>()

        val barValues = if (values.size == chartDataSet.entrySet.size) {
            values
        } else {
            null
        }
        val barDataSet = BarDataSet(barValues, chartDataSet.label)
        chartDataSet.dataSetOptions.run {
            // Colours and value text colour are applied only when present, so the set keeps the
            // library defaults otherwise.
            colors?.let { barDataSet.colors = it }
            this.valueTextColor?.let { barDataSet.valueTextColor = it }
            barDataSet.axisDependency = this.axisDependency
            barDataSet.setDrawValues(this.dashedLine)
            barDataSet.isHighlightEnabled = this.drawCircles
            circleColor?.let {
                barDataSet.setHighLightAlpha(it.toInt())
            }
        }
        return barDataSet
    }

    /**
     * Also called at the start of drawChart and rebuildChart, so every draw begins from unzoomed,
     * unbounded axes.
     */
    fun clearChart() {
        val data: BarData? = data
        if (data != null) {
            data.clearValues()
            data.notifyDataChanged()
        }
        (context as AppCompatActivity).runOnUiThread {
            scaleX = 1.0f
            scaleY = 1.0f
        }
        notifyDataSetChanged()
        // fitScreen resets any pinch or double-tap zoom back to the full data range.
        fitScreen()
        val axis: AxisBase = this.axisLeft
        // The left-axis X offset goes back to zero; setUpYOptions sets it again only when
        // labelOffset is present.
        axis.xOffset = 0f
        val xAxis: AxisBase = xAxis
        // Resetting the X bounds stops earlier axisMaximum or axisMinimum values from persisting
        // when the next options leave them null.
        xAxis.resetAxisMaximum()
        xAxis.resetAxisMinimum()
    }

}
