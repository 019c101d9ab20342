/*
 * Wraps a bar chart so callers can fill it from a list of ChartDataSet objects and options
 * objects, then restyle it in one call. A caller assigns chartDataSets and then calls updateChart
 * or updateChartWithData; each first clears the chart through resetChart, then builds bar data and
 * applies chart, X-axis and Y-axis options in order. The loading and rotating flags are shared
 * with computeScroll, which holds back scroll updates while either is set. updateAtX later replays
 * the stored highlights, scrolls, and clears loading after a delay.
 */
package com.elvodor.foresight.view.utilities.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.elvodor.omronconnect.R
import chartconfig.ChartDataSet
import chartconfig.ChartOptions
import chartconfig.LegendOptions
import chartconfig.XAxisOptions
import chartconfig.YAxisOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import chartutils.ChartUtils
import java.util.logging.Level
import java.util.logging.Logger

class ForesightBarChartView @JvmOverloads constructor(
    private val activityContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BarChart(activityContext, attrs, defStyleAttr) {

    /**
     * Must be assigned before updateChart or updateChartWithData is called, since both read it
     * first.
     */
    lateinit var chartDataSets: List<ChartDataSet>
    /**
     * Holds the no-data text that updateChart passes to setNoDataMessage.
     */
    private val id = activityContext.getString(R.string.chart_no_data_text)
    private val noDataTextColor = ContextCompat.getColor(activityContext,R.color.def_text_color)
    /**
     * Set by callers through setLoading, and cleared 300 ms after each updateAtX call.
     */
    private var loading = false
    private var rotating = false //Scroll computation is skipped while rotating
    /**
     * Stored by setHighlightValuesArray and replayed by updateAtX; null is passed on to
     * highlightValues as is.
     */
    private var highlightValuesArray: Array<Highlight>? = null

    // Reset scale for this chart view
    private fun resetScale(view: ForesightBarChartView) {
        // These are the view's own scale properties, not the chart zoom, which fitScreen resets in
        // resetChart.
        view.scaleX = 1f
        view.scaleY = 1f
    }

    // Creates a bar data set from a chart data set
    private fun createBarDataSet(chartDataSet: ChartDataSet): BarDataSet {
        // takeIf yields null unless every entry is a BarEntry, so one entry of another type leaves
        // the set built from null values rather than from the bar entries alone.
        val dataSet = BarDataSet(
            chartDataSet.entries.filterIsInstance<BarEntry>().takeIf { list ->
                list.size == chartDataSet.entries.size
            }, chartDataSet.label
        )

        val dataOptions = chartDataSet.options

        // Colors are only replaced when given, so a null list keeps the data set's default colors.
        dataOptions.colors?.apply {
            dataSet.colors = this
        }
        dataSet.valueTextColor = dataOptions.valueTextColor
        dataSet.axisDependency = dataOptions.axisDependency
        dataSet.setDrawValues(dataOptions.drawValues)
        dataSet.isHighlightEnabled = dataOptions.highlightEnabled
        dataOptions.highlightAlpha?.let {
            // The alpha option is stored as a number and narrowed to an Int here, so any fraction
            // is dropped.
            dataSet.highLightAlpha = it.toInt()
        }
        return dataSet
    }

    // Sets bar data series
    private fun setChartData(dataSets: List<ChartDataSet>) {
        // With existing data sets, entries are swapped in place by index, which keeps each set's
        // styling; the incoming list is matched by position to the sets already held.
        if (data != null && data.dataSetCount > 0) {
            dataSets.forEachIndexed { index, value ->
                (data.getDataSetByIndex(index) as BarDataSet).apply {
                    this.values = value.entries.filterIsInstance<BarEntry>().takeIf { list ->
                        list.size == value.entries.size
                    }
                }
                (data.getDataSetByIndex(index) as BarDataSet).setDrawIcons(true)
            }
            // Both the data and the chart are told of the change so that ranges and the view are
            // recomputed.
            data.notifyDataChanged()
            notifyDataSetChanged()
        } else if (dataSets.isNotEmpty()) {
            // On any exception the stack trace is printed and the chart keeps whatever data it
            // had.
            try {
                val barDataSets = arrayListOf<IBarDataSet>()
                dataSets.forEach { dataSet ->
                    barDataSets.add(createBarDataSet(dataSet))
                }
                data = BarData(barDataSets).apply {
                    // Text size, legend form size and value formatter come only from the first
                    // data set's options, so options on the other sets are ignored for these
                    // three.
                    val dataOptions = dataSets[0].options
                    dataOptions.valueTextSize?.let {
                        setValueTextSize(it.toFloat())
                    }
                    dataOptions.formSize?.let {
                        legend.formSize = it.toFloat()
                    }
                    dataOptions.valueFormatter?.let {
                        setValueFormatter(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Sets the chart values
    private fun setCommonChartValues(chartOptions: ChartOptions) {
        setDrawValueAboveBar(chartOptions.drawValueAboveBar)
        setDrawBarShadow(chartOptions.drawBarShadow)
        description.isEnabled = chartOptions.descriptionEnabled
        setDrawGridBackground(chartOptions.drawGridBackground)
        setBackgroundColor(chartOptions.backgroundColor)
        chartOptions.textSize?.let {
            // 7 is the info (no data) paint
            getPaint(7).textSize = it.toFloat()
        }
        setPinchZoom(chartOptions.pinchZoom)
        isDoubleTapToZoomEnabled = chartOptions.doubleTapToZoom
        isScaleYEnabled = chartOptions.scaleYEnabled
        setExtraOffsets(
            chartOptions.offsetLeft,
            chartOptions.offsetTop,
            chartOptions.offsetRight,
            chartOptions.offsetBottom
        )
        // The right Y axis is always hidden, so every Y option below applies to the left axis
        // only.
        axisRight.isEnabled = false
        chartOptions.visibleXRangeMinimum?.let {
            setVisibleXRangeMinimum(it.toFloat())
        }
        chartOptions.visibleXRangeMaximum?.let {
            setVisibleXRangeMaximum(it.toFloat())
        }
        isHighlightPerTapEnabled = chartOptions.highlightPerTap
        isHighlightPerDragEnabled = chartOptions.highlightPerDrag
        setDefaultFocusHighlightEnabled(chartOptions.defaultFocusHighlight)
        chartOptions.xAxisRenderer?.let {
            setXAxisRenderer(it)
        }
    }

    // Sets the chart X axis values
    private fun setUpXOptions(xOptions: XAxisOptions) {
        xAxis.apply {
            position = xOptions.position
            setDrawGridLines(xOptions.drawGridLines)
            xOptions.textColor?.let {
                textColor = it.toInt()
            }
            xOptions.textSize?.let {
                textSize = it.toFloat()
            }
            setDrawAxisLine(xOptions.drawAxisLine)
            isGranularityEnabled = xOptions.granularityEnabled
            // Granularity is applied even when granularityEnabled is false, in which case the axis
            // leaves it unused.
            granularity = xOptions.granularity
            xOptions.axisMaximum?.let {
                this.axisMaximum = it.toFloat()
            }
            xOptions.axisMinimum?.let {
                this.axisMinimum = it.toFloat()
            }
            xOptions.valueFormatter?.let {
                valueFormatter = it
            }
        }
    }

    // Sets the chart Y axis values
    private fun setUpYOptions(yOptions: YAxisOptions) {
        axisLeft.apply {
            yOptions.spaceTop?.let {
                spaceTop = it.toFloat()
            }
            yOptions.spaceBottom?.let {
                spaceBottom = it.toFloat()
            }
            yOptions.axisMinimum?.let {
                this.axisMinimum = it.toFloat()
            }
            yOptions.axisMaximum?.let {
                this.axisMaximum = it.toFloat()
            }
            isGranularityEnabled = yOptions.granularityEnabled
            granularity = yOptions.granularity
            setDrawAxisLine(yOptions.drawAxisLine)
            setDrawGridLines(yOptions.drawGridLines)
            yOptions.gridColor?.let {
                gridColor = it.toInt()
            }
            setDrawZeroLine(yOptions.drawZeroLine)
            yOptions.xOffset?.let {
                xOffset = it.toFloat()
            }
            setDrawLabels(yOptions.drawLabels)
            typeface = yOptions.typeface
            yOptions.textSize?.let {
                textSize = it.toFloat()
            }
            yOptions.textColor?.let {
                textColor = it.toInt()
            }
            // All limit lines are cleared here, so addLimitLines must be called after
            // setUpYOptions, or the lines it adds are lost on the next update.
            removeAllLimitLines()
            yOptions.valueFormatter?.let {
                valueFormatter = it
            }
        }
        yOptions.renderer?.let {
            rendererLeftYAxis = it
        }
    }

    private fun setUpLegendOptions(legendOptions: LegendOptions?) {
        // The legend options are not read; the legend is turned off in every case.
        legend.isEnabled = false
    }

    fun addLimitLines(limitLines: List<LimitLine>?) {
        // A null list adds nothing, but the chart is still refreshed.
        limitLines?.let { list ->
            list.forEach {
                axisLeft.addLimitLine(it)
                axisLeft.setDrawLimitLinesBehindData(true)
            }
        }
        ChartUtils.refreshChart(this)
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setRotation(rotating: Boolean) {
        this.rotating = rotating
    }

    /**
     * Skipping the base call while loading or rotating stops scroll and fling updates from moving
     * the view during those phases.
     */
    override fun computeScroll() {
        if (!loading && !rotating) {
            super.computeScroll()
        }
    }

    // Reset data and chart values
    fun resetChart() {
        // Clears the values of the current data, if any, before the view is reset.
        data?.apply {
            clearValues()
            notifyDataChanged()
        }
        (activityContext as AppCompatActivity).runOnUiThread { resetScale(this) }
        notifyDataSetChanged()
        fitScreen()
        axisLeft.xOffset = 0f
        // Resetting both X limits lets the axis range be worked out again from the next data.
        xAxis.resetAxisMaximum()
        xAxis.resetAxisMinimum()
    }

    // Update the chart with data and values
    fun updateChart(
        chartOptions: ChartOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions,
        legendOptions: LegendOptions? = null
    ) {
        // The chart is always reset first, so an empty chartDataSets leaves a cleared chart with
        // no new data or options.
        resetChart()
        if (chartDataSets.isNotEmpty()) {
            setChartData(chartDataSets)
            setCommonChartValues(chartOptions)
            // Runs after setCommonChartValues, so the dimension size set in setNoDataMessage
            // replaces any chartOptions.textSize on the no-data paint.
            setNoDataMessage(id,noDataTextColor)
            setUpXOptions(xOptions)
            setUpYOptions(yOptions)
            setUpLegendOptions(legendOptions)
        }
    }

    // Set message if there is no data to show
    fun setNoDataMessage(message: String, messageColor: Int) {
        setNoDataText(message)
        setNoDataTextColor(messageColor)
        // The text size comes from a dimension resource in pixels, not from the chart options.
        mInfoPaint.textSize =
            resources.getDimensionPixelOffset(R.dimen.text_no_data_chart).toFloat()
        setNoDataTextTypeface(Typeface.create("lato_regular", Typeface.NORMAL))
    }

    // Highlight values, refresh and scroll to the given x
    fun updateAtX(previousMaxIndex: Float?) {
        // Dispatchers.Main queues the block, so when called on the main thread the highlights are
        // applied after the refresh and scroll below.
        GlobalScope.launch(Dispatchers.Main) { highlightValues(highlightValuesArray) }
        if (data != null) {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // With no previous index the view moves to the X maximum; for an axis maximum of 30,
        // moveViewToX(30) is called.
        moveViewToX(previousMaxIndex ?: xAxis.axisMaximum)
        // Loading is cleared 300 ms later on the main thread, after which computeScroll runs
        // again.
        Handler(Looper.getMainLooper()).postDelayed({ resetLoading(this) }, 300)
    }

    // Update chart with data set and values
    fun updateChartWithData(
        chartOptions: ChartOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions
    ) {
        // Unlike updateChart, this always builds fresh data sets, and it neither sets the no-data
        // message nor touches the legend.
        resetChart()
        if (chartDataSets.isNotEmpty()) {
            try {
                // Starts from an empty BarData and adds one styled set per entry of chartDataSets,
                // in list order.
                data = BarData(arrayListOf<IBarDataSet>())
                for (i in chartDataSets.indices) {
                    data.addDataSet(createBarDataSet(chartDataSets[i]))
                }
                data.notifyDataChanged()
                notifyDataSetChanged()
                // The chart is refreshed before the options are applied, and the option calls
                // below run inside the same try, so a failure stops them too.
                ChartUtils.refreshChart(this)
                setCommonChartValues(chartOptions)
                setUpXOptions(xOptions)
                setUpYOptions(yOptions)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun resetLoading(view: ForesightBarChartView) {
        view.loading = false
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Any exception thrown while drawing is logged at INFO level and not rethrown, so that
            // frame may be left partly drawn.
            super.onDraw(canvas)
        } catch (e: Exception) {
            Logger.getLogger(ForesightBarChartView::class.java.simpleName)
                .log(Level.INFO, "ChartDrawException", e)
        }
    }

    fun getHighlightValuesArray(): Array<Highlight>? {
        return highlightValuesArray
    }

    fun setHighlightValuesArray(highlightValuesArray: Array<Highlight>?) {
        this.highlightValuesArray = highlightValuesArray
    }
}
