/*
 * A line chart view built on the MPAndroidChart LineChart that turns a list of ChartDataSet option
 * bundles into LineDataSets and applies ChartOptions, XAxisOptions and YAxisOptions to the chart
 * and its axes. Callers assign chartDataSets first and then call loadChart, reloadChart or
 * reloadWithVisibleRange; prepareEmptyChart sets up axes over an empty LineData. onDraw can paint
 * a shaded band between the lowest and highest left-axis limit lines underneath the chart, and it
 * notifies a listener after each successful draw. The loading and rotation flags pause scroll
 * computation, and scrollToX clears loading 150 ms after moving the viewport.
 */
package com.elvodor.foresight.view.utilities.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.core.content.ContextCompat

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.elvodor.omronconnect.R

import chartoptions.ChartDataSet
import chartoptions.ChartOptions
import chartoptions.LegendOptions
import chartoptions.XAxisOptions
import chartoptions.YAxisOptions

import java.util.ArrayList
import java.util.logging.Level
import java.util.logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import chartutils.ChartUtils

/**
 * The defaults of the JvmOverloads constructor let the view be created from code with only a
 * context, or inflated from layout XML with attributes.
 */
class ForesightLineChartView @JvmOverloads constructor(
    activityContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LineChart(activityContext, attrs, defStyleAttr) {

    /**
     * Source of every data set the chart builds; reloadChart reads it without an initialization
     * check, so it must be assigned before that call.
     */
    lateinit var chartDataSets: List<ChartDataSet>
    private val noDataTextColor = ContextCompat.getColor(activityContext, R.color.def_text_color)
    /**
     * Mutable so that resetChart can blank it, after which loadChart and prepareEmptyChart also
     * show an empty no-data message.
     */
    private var noDataText = activityContext.getString(R.string.chart_no_data_text)
    /**
     * Highlights reapplied by scrollToX; null means all highlights are cleared.
     */
    var highlightValuesArray: Array<Highlight>? = null

    private var limitZonePaint: Paint? = null

    /**
     * When true, onDraw bounds the limit zone only with limit lines whose color equals
     * transparent; when false, all left-axis limit lines count.
     */
    private var compressedGraph: Boolean = true
    private var limitZoneRequired = false
    /**
     * While true, computeScroll skips the library's scroll step; scrollToX resets it after a
     * delay.
     */
    private var loading = false
    private var rotation = false

    /**
     * Invoked after every successful onDraw, not only the first, so it can fire many times per
     * load.
     */
    var chartLoadingListener: ChartLoadingListener? = null
    val isLoading: Boolean get() = loading

    interface ChartLoadingListener {
        fun onLoaded()
    }

    fun setCompressedGraph(compressedGraph: Boolean) {
        this.compressedGraph = compressedGraph
    }

    fun setLimitZoneRequired(limitZoneRequired: Boolean) {
        this.limitZoneRequired = limitZoneRequired
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setRotation(rotation: Boolean) {
        this.rotation = rotation
    }

    /**
     * Adds the fill paint used by onDraw for the limit zone, colored from the limit-zone color
     * resource.
     */
    override fun init() {
        super.init()

        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.bp_chart_limit_zone)
        paint.style = Paint.Style.FILL

        limitZonePaint = paint
    }

    @Synchronized
    private fun createDataSet(chartDataSet: ChartDataSet, colorOnly: Boolean): LineDataSet {
        val set = LineDataSet(chartDataSet.entries, chartDataSet.label)
        val options = chartDataSet.options

        set.color = options.color
        set.mode = options.mode
        if (options.dashedLine)
            set.enableDashedLine(10f, 10f, 0f)

        options.lineWidth?.let {
            set.lineWidth = it.toFloat()
        }

        set.axisDependency = options.axisDependency
        set.setDrawCircles(options.drawCircles)
        if (options.drawCircles) {
            set.setDrawIcons(options.drawIcons)

            options.circleColors?.let {
                set.setCircleColors(it)
            } ?: options.circleColor?.let {
                set.setCircleColor(it)
            }

            set.setDrawCircleHole(options.drawCircleHole)

            options.circleRadius?.let {
                set.circleRadius = it.toFloat()
            }

            options.circleHoleRadius?.let {
                set.circleHoleRadius = it.toFloat()
            }

            options.circleHoleColor?.let {
                set.setCircleColorHole(it)
            }
        }

        set.setDrawValues(options.drawValues)
        options.valueTextSize?.let {
            set.valueTextSize = it.toFloat()
        }

        set.setDrawFilled(options.drawFilled)
        if (options.drawFilled) {
            options.fillAlpha?.let {
                set.fillAlpha = it
            }

            if (colorOnly) set.fillColor = options.fillColor
            else options.fillDrawable?.let {
                set.fillDrawable = it
            } ?: set.setFillColor(options.fillColor)

            if (options.fillToAxisMaximum)
                set.fillFormatter = IFillFormatter { _, _ -> axisLeft.axisMaximum }
        }

        set.isHighlightEnabled = options.highlightEnabled
        set.setDrawVerticalHighlightIndicator(options.drawHighlightIndicators)
        set.setDrawHorizontalHighlightIndicator(options.drawHighlightIndicators)
        options.highlightColor?.let {
            set.highLightColor = it
        }

        return set
    }

    @Synchronized
    private fun setChartData(list: List<ChartDataSet>) {
        // With existing data sets, entries are swapped in place by index so styling is kept; list
        // must not hold more items than the current data has sets, or the !! throws. For example,
        // two existing sets and three items fail on the third. Extra existing sets keep their old
        // entries.
        if (data != null && (data as LineData).dataSetCount > 0) {

            var i = 0
            list.forEach { chartDataSet ->
                (data as LineData).getDataSetByIndex(i++)!!.let {
                    (it as LineDataSet).values = chartDataSet.entries
                }
            }

            (data as LineData).notifyDataChanged()
            notifyDataSetChanged()

        } else {
            // No usable data yet, so every set is built from scratch.
            val dataSets = mutableListOf<ILineDataSet>()

            // Only the first data set may use the fill drawable
            var colorOnly = false
            list.forEach { chartDataSet ->
                dataSets.add(createDataSet(chartDataSet, colorOnly))
                colorOnly = true
            }

            val lineData = LineData(dataSets)
            // Turns value labels off for the whole LineData, overriding the per-set drawValues
            // applied in createDataSet.
            lineData.setDrawValues(false)

            data = lineData
        }
    }

    /**
     * Applies chart-wide options; optional numeric fields left null keep whatever the chart
     * already has.
     */
    private fun setCommonChartValues(chartOptions: ChartOptions) {
        setBackgroundColor(chartOptions.backgroundColor)
        setDrawGridBackground(chartOptions.drawGridBackground)
        setDrawBorders(chartOptions.drawBorders)

        description.isEnabled = chartOptions.descriptionEnabled
        setDragEnabled(chartOptions.dragEnabled)
        setScaleEnabled(chartOptions.scaleEnabled)
        // The clickable flag is posted to the UI thread, so it may land after the remaining
        // settings.
        ThreadUtils.runOnUiThread {
            isClickable = chartOptions.clickable
        }

        setTouchEnabled(chartOptions.touchEnabled)
        setPinchZoom(chartOptions.pinchZoom)
        isDoubleTapToZoomEnabled = chartOptions.doubleTapToZoomEnabled
        chartOptions.infoTextSize?.let {
            // In loadChart and prepareEmptyChart, setNoDataMessage runs afterwards and resizes
            // this same info paint from a dimension resource, so this size does not last there.
            getPaint(PAINT_INFO).textSize = it.toFloat()
        }

        // disable right Y axis details
        axisRight.isEnabled = false

        isHighlightPerTapEnabled = chartOptions.highlightPerTapEnabled
        isHighlightPerDragEnabled = chartOptions.highlightPerDragEnabled
        chartOptions.maxHighlightDistance?.let {
            maxHighlightDistance = it.toFloat()
        }

        chartOptions.visibleXRangeMinimum?.let {
            // The visible range is a chart setting, and setUpXOptions may overwrite it with its
            // own values.
            setVisibleXRangeMinimum(it.toFloat())
        }

        chartOptions.visibleXRangeMaximum?.let {
            setVisibleXRangeMaximum(it.toFloat())
        }

        chartOptions.xAxisRenderer?.let {
            setXAxisRenderer(it)
        }

        setExtraOffsets(
            chartOptions.extraLeftOffset, chartOptions.extraTopOffset,
            chartOptions.extraRightOffset, chartOptions.extraBottomOffset
        )
    }

    /**
     * Null option fields leave the axis unchanged, and granularity is only ever switched on here,
     * never off.
     */
    private fun setUpXOptions(xOptions: XAxisOptions) {
        val axis = xAxis

        axis.isEnabled = xOptions.enabled
        axis.position = xOptions.position
        axis.setDrawAxisLine(xOptions.drawAxisLine)
        axis.setDrawGridLines(xOptions.drawGridLines)
        axis.setDrawLimitLinesBehindData(xOptions.drawLimitLinesBehindData)
        axis.setAvoidFirstLastClipping(xOptions.avoidFirstLastClipping)
        axis.setCenterAxisLabels(xOptions.centerAxisLabels)
        axis.setLabelCount(xOptions.labelCount, xOptions.forceLabelCount)
        axis.typeface = xOptions.typeface

        xOptions.textSize?.let {
            axis.textSize = it.toFloat()
        }

        xOptions.textColor?.let {
            axis.textColor = it
        }

        xOptions.yOffset?.let {
            axis.yOffset = it.toFloat()
        }

        xOptions.axisMinimum?.let {
            axis.axisMinimum = it.toFloat()
        }

        xOptions.axisMaximum?.let {
            axis.axisMaximum = it.toFloat()
        }

        xOptions.visibleXRangeMinimum?.let {
            setVisibleXRangeMinimum(it.toFloat())
        }

        xOptions.visibleXRangeMaximum?.let {
            setVisibleXRangeMaximum(it.toFloat())
        }

        if (xOptions.granularityEnabled) {
            axis.isGranularityEnabled = true
            axis.granularity = xOptions.granularity
        }

        xOptions.valueFormatter?.let {
            axis.valueFormatter = it
        }

        xOptions.spaceMin?.let {
            axis.spaceMin = it.toFloat()
        }

        xOptions.spaceMax?.let {
            axis.spaceMax = it.toFloat()
        }

        xOptions.gridDashPathEffect?.let {
            axis.setGridDashedLine(it)
        }
    }

    /**
     * Removes all left-axis limit lines, so addLimitLines must be called after any loader that
     * runs this, or its lines are lost.
     */
    private fun setUpYOptions(yOptions: YAxisOptions) {
        val axis = axisLeft

        axis.isEnabled = yOptions.enabled
        axis.setDrawZeroLine(yOptions.drawZeroLine)
        axis.setDrawAxisLine(yOptions.drawAxisLine)
        axis.setDrawGridLines(yOptions.drawGridLines)
        axis.setDrawLimitLinesBehindData(yOptions.drawLimitLinesBehindData)
        axis.setDrawLabels(yOptions.drawLabels)
        axis.typeface = yOptions.typeface

        yOptions.xOffset?.let {
            axis.xOffset = it.toFloat()
        }

        yOptions.textSize?.let {
            axis.textSize = it.toFloat()
        }

        yOptions.textColor?.let {
            axis.textColor = it
        }

        yOptions.axisMaximum?.let {
            axis.axisMaximum = it.toFloat()
        }

        yOptions.axisMinimum?.let {
            axis.axisMinimum = it.toFloat()
        }

        if (yOptions.granularityEnabled) {
            axis.isGranularityEnabled = true
            axis.granularity = yOptions.granularity
        }

        // Clear limit lines
        axis.removeAllLimitLines()
        yOptions.valueFormatter?.let {
            axis.valueFormatter = it
        }

        yOptions.gridColor?.let {
            axis.gridColor = it
        }

        yOptions.spaceMin?.let {
            axis.spaceMin = it.toFloat()
        }

        yOptions.spaceMax?.let {
            axis.spaceMax = it.toFloat()
        }

        yOptions.gridDashPathEffect?.let {
            axis.setGridDashedLine(it)
        }

        yOptions.yAxisRenderer?.let {
            // Replaces the whole left axis renderer, not just its settings.
            rendererLeftYAxis = it
        }

        yOptions.labelPosition?.let {
            // The label count is applied only when given, and forceLabelCount has no effect
            // without it.
            axis.setPosition(it)
        }

        yOptions.labelCount?.let {
            axis.setLabelCount(it, yOptions.forceLabelCount)
        }
    }

    /**
     * Suppressing the library's scroll step while loading or rotating keeps an in-flight fling
     * from moving the viewport during those phases.
     */
    override fun computeScroll() {
        if (!loading && !rotation)
            super.computeScroll()
    }

    /**
     * Appends to the existing left-axis limit lines; a null list does nothing.
     */
    fun addLimitLines(list: List<LimitLine>?) {
        list?.let {
            for (ll: LimitLine in it) {
                axisLeft.addLimitLine(ll)
            }
        }
    }

    /**
     * Empties the values of the current data, resets view scale, zoom and x-axis bounds; with
     * clearData false the LineData object stays attached.
     */
    fun clearChart(clearData: Boolean = true) {
        axisLeft.removeAllLimitLines()
        (data as LineData?)?.let {
            it.clearValues()
            it.notifyDataChanged()
        }

        ThreadUtils.runOnUiThread {
            scaleX = 1f
            scaleY = 1f
        }

        notifyDataSetChanged()
        fitScreen()
        xAxis.resetAxisMaximum()
        xAxis.resetAxisMinimum()

        // If clearing or invalidating throws, both are retried on the main thread through a
        // coroutine.
        try {
            if (clearData)
                clear()
            invalidate()
        } catch (concurrentModificationException: Exception) {
            GlobalScope.launch(Dispatchers.Main) {
                if (clearData)
                    clear()
                invalidate()
            }
        }
    }

    /**
     * Blanks both the library's no-data text and the stored copy that later loads reuse, and
     * replaces the description with a fresh default.
     */
    fun resetChart() {
        description = Description()
        setNoDataText("")
        noDataText = ""
        ThreadUtils.runOnUiThread { invalidate() }
    }

    /**
     * Unless keepData is set, the chart is cleared first, which removes the data so setChartData
     * builds new sets; with keepData and existing sets, only their entries are replaced. Nothing
     * beyond clearing happens when chartDataSets is unset or empty.
     */
    fun loadChart(
        chartOptions: ChartOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions,
        legendOptions: LegendOptions? = null,
        keepData: Boolean = false
    ) {
        if (!keepData) {
            clearChart()
        }

        if (::chartDataSets.isInitialized && chartDataSets.isNotEmpty()) {
            setChartData(chartDataSets)

            setCommonChartValues(chartOptions)
            setNoDataMessage(noDataText, noDataTextColor)
            setUpXOptions(xOptions)
            setUpYOptions(yOptions)
            setUpLegendOptions(legendOptions)
        }
    }

    /**
     * With compressedGraph, a filtered copy is sorted; otherwise the axis's own list is sorted in
     * place. Example: limits at 120 and 80 give the zone from 80 to 120.
     */
    override fun onDraw(canvas: Canvas) {
        val llArrayList: List<LimitLine> =
            if (compressedGraph) ArrayList(mAxisLeft.limitLines).filter {
                it.lineColor == ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            }.sortedBy { it.limit }
            else mAxisLeft.limitLines.also {
                if (it.size > 1)
                    it.sortBy { line -> line.limit }
            }

        // The band is painted before super.onDraw, so grid, lines and limit lines draw on top of
        // it.
        if (limitZoneRequired && llArrayList.size >= 2) {
            // Only the y values are converted to pixels; the x slots are ignored because the
            // rectangle spans the full content width.
            val pts = floatArrayOf(0f, 0f, 0f, 0f)
            val firstLimitLine = llArrayList[0]
            val lastLimitLine = llArrayList[llArrayList.size - 1]
            pts[1] = firstLimitLine.limit
            pts[3] = lastLimitLine.limit
            mLeftAxisTransformer.pointValuesToPixel(pts)

            // Draw zone
            limitZonePaint?.let {
                canvas.drawRect(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[3], it)
            }
        }

        try {
            super.onDraw(canvas)

            chartLoadingListener?.onLoaded()
        } catch (ex: Exception) {
            // Draw failures are logged at INFO and the loading listener is not called for that
            // frame.
            val logger = Logger.getLogger(this::class.java.simpleName)
            logger.log(
                Level.INFO,
                "ChartDrawException",
                ex
            )
        }
    }

    /**
     * Attaches an empty LineData so axes and no-data text are configured without any data sets;
     * legend options are not applied.
     */
    fun prepareEmptyChart(
        chartOptions: ChartOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions
    ) {
        clearChart()
        data = LineData()

        setCommonChartValues(chartOptions)
        setNoDataMessage(noDataText, noDataTextColor)
        setUpXOptions(xOptions)
        setUpYOptions(yOptions)
    }

    fun setNoDataMessage(text: String, textColor: Int) {
        setNoDataText(text)
        setNoDataTextColor(textColor)
        mInfoPaint.textSize =
            resources.getDimensionPixelOffset(R.dimen.text_no_data_chart).toFloat()
        // The typeface is looked up by family name with Typeface.create.
        setNoDataTextTypeface(Typeface.create("lato_regular", Typeface.NORMAL))
    }

    /**
     * Highlights are applied on the UI thread, then the view moves so x is at the left edge,
     * defaulting to the x-axis maximum when null. The 150 ms delay lets the move settle before
     * computeScroll is re-enabled.
     */
    fun scrollToX(f: Float?) {
        ThreadUtils.runOnUiThread {
            highlightValues(highlightValuesArray ?: emptyArray())
        }

        notifyDataSetChanged()
        moveViewToX(f ?: xAxis.axisMaximum)
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({
            loading = false
        }, 150)
    }

    /**
     * An unset chartDataSets becomes empty and the call returns early. Otherwise all sets are
     * rebuilt without clearing axes or limit lines, and equal minimum and maximum pin the window
     * width; for example 7 shows exactly 7 x units.
     */
    fun reloadWithVisibleRange(visibleRange: Float) {
        if (!::chartDataSets.isInitialized) {
            chartDataSets = listOf()
        }

        if (chartDataSets.isEmpty()) return
        var colorOnly = false

        data = LineData(mutableListOf<ILineDataSet>())
        chartDataSets.forEach {
            (data as LineData?)?.addDataSet(createDataSet(it, colorOnly))
            colorOnly = true
        }

        (data as LineData?)?.notifyDataChanged()
        notifyDataSetChanged()
        setVisibleXRange(visibleRange, visibleRange)
        ChartUtils.refreshChart(this)
    }

    /**
     * Rebuilds every data set from chartDataSets, then reapplies chart and axis options; unlike
     * loadChart it keeps the LineData cleared by clearChart(false) only until replaced, and skips
     * the no-data message and legend.
     */
    fun reloadChart(
        chartOptions: ChartOptions,
        xOptions: XAxisOptions,
        yOptions: YAxisOptions
    ) {
        clearChart(false)

        if (chartDataSets.isEmpty()) return
        var colorOnly = false

        data = LineData(mutableListOf<ILineDataSet>())
        chartDataSets.forEach {
            (data as LineData?)?.addDataSet(createDataSet(it, colorOnly))
            colorOnly = true
        }

        (data as LineData?)?.notifyDataChanged()
        notifyDataSetChanged()

        ChartUtils.refreshChart(this)
        setCommonChartValues(chartOptions)
        setUpXOptions(xOptions)
        setUpYOptions(yOptions)
    }

    private fun setUpLegendOptions(legendOptions: LegendOptions?) {
        // The legend is always disabled, whatever legendOptions holds, including null.
        legend.isEnabled = false
    }
}
