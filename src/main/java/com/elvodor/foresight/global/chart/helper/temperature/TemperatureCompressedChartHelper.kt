/*
 * Drives a compressed temperature line chart on ForesightLineChartView, holding Celsius and
 * Fahrenheit versions of the same points and switching between them. In prepareDataLists, readings
 * pass through toChartEntries, groupByDate and pairUpNearbyPoints, and are then split for each
 * unit into thick solid segments and thin segments that bridge gaps. updateDataSets picks the sets
 * for unitMode, and loadGraph or showTemperatureData hands them to the chart. Both units use the
 * step index as x, so a highlight or scroll position carries across toggleUnit. insertItemsAt
 * supplies the min/max that size the left axis, and limit lines decide which axis values get a
 * label.
 */
package com.elvodor.foresight.global.chart.helper.temperature

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.UnitYAxisRenderer
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener
import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartHelper
import com.elvodor.foresight.global.chart.marker.TemperatureMarkerView
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.utils.celsiusToFahrenheit
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class TemperatureCompressedChartHelper(
    activityContext: Context,
    chartView: ForesightLineChartView,
    isAverage: Boolean,
    isSummed: Boolean,
    showProgress: Boolean,
    dataReadyOnStart: Boolean,
    onShownDataRangeChange: (String,Long,Long) -> Unit,
    onShowHideProgressBar: (Boolean) -> Unit,
    onDateLabelChange : (Boolean) -> Unit
) : CompressedChartHelper<Temperature>(activityContext,chartView,isSummed,dataReadyOnStart,onShownDataRangeChange)
{
    // 0 = Celsius, 1 = Fahrenheit
    private var unitMode             = 0
    /**
     * Written by insertItemsAt from the latest page only and read by getAxisRange to size the left
     * axis.
     */
    private var fahrenheitMax        = 0f
    private var fahrenheitMin        = 0f
    private var celsiusMax           = 0f
    private var celsiusMin           = 0f
    /**
     * An x position that the next successful loadGraph scrolls to instead of the chart end;
     * loadGraph clears it once used.
     */
    private var pendingVisibleX : Float? = null
    /**
     * Built together with fahrenheitDataSets from one grouping, so both lists have matching
     * segments; null until the first prepareDataLists.
     */
    private var celsiusDataSets      : List<ChartDataSet>? = null
    private var fahrenheitDataSets   : List<ChartDataSet>? = null
    private var context: Context = activityContext
    private var chartView: ForesightLineChartView = chartView
    private val progressBarCallback: (Boolean) -> Unit = onShowHideProgressBar
    private val dateLabelCallback : (Boolean) -> Unit = onDateLabelChange

    /**
     * Sets up drag offset, rotation behaviour, the gesture listener and the loading listener once,
     * at construction.
     */
    init {
        with(chartView) {
            setDragOffsetX(10f)
            setKeepPositionOnRotation(true)
        }
        setupGestureListener()
        registerChartLoadingListener()
    }

    private var celsiusEntries: ArrayList<Entry> = arrayListOf()
    private var fahrenheitEntries: ArrayList<Entry> = arrayListOf()

    // Loads more data while the shown x range is shorter than the period
    private fun reloadIfRangeTooShort() {
        // mAxisRange is compared with daysInPeriod in x units (step indices); a shorter range
        // means less than a full period is on screen.
        if (chartView.xAxis.mAxisRange < daysInPeriod) {
            // Drag stays off while the reload runs, so the user cannot scroll a half-loaded range.
            setChartDragEnabled(false)
            setLoading(true)
            paginationListener?.reload()
            dateLabelCallback(true)
        } else {
            progressBarCallback(false)
        }
    }

    /**
     * The order matters: updateDataSets reads the lists that prepareDataLists has just rebuilt.
     */
    private fun refreshAll() {
        clearEntries()
        prepareDataLists()
        updateDataSets()
    }

    private fun clearEntries() {
        celsiusEntries.clear()
        fahrenheitEntries.clear()
    }

    // Left axis range of the current unit, never below zero
    private fun getAxisRange(): Pair<Float, Float> {
        // The padding is asymmetric, 5 below and 20 above; for example, Celsius readings from 35
        // to 38 give an axis of 30 to 58.
        val min = (if (unitMode == 0) celsiusMin else fahrenheitMin) - 5
        val max = (if (unitMode == 0) celsiusMax else fahrenheitMax) + 20
        // Each bound is clamped to zero separately; a Celsius minimum of -3 gives -8, which
        // becomes 0.
        return Pair(if (min >= 0) min else 0f, if (max >= 0) max else 0f)
    }

    private fun createChartConfig() = XAxisRendererOptions().apply {
        axisIndex = -1
        drawGridLines = false
        drawDefaultLabels = true
        forceLabels = false
        showOnlyMinMax = false
        wordWrapEnabled = true
        spaceMax = 30f
        avoidFirstLastClipping = false
        renderer = MultiLineXAxisRenderer(
            chartView.viewPortHandler, chartView.xAxis,
            chartView.getTransformer(YAxis.AxisDependency.LEFT),
            false
        )
        labelOffset = 40f
        centerLabels = true
        // The dimension resource is divided by density, so the gap follows the text size resource
        // rather than raw pixels.
        spaceMin = context.resources.getDimension(R.dimen.def_chart_line_paint_text) / density
    }

    /**
     * gapIndices are the positions i where the segment from entry i to entry i+1 counts as a gap;
     * temps and gapIndices come from the same pairUpNearbyPoints result.
     */
    private fun buildCelsiusSets(
        temps: ArrayList<TemperatureChartVital>,
        gapIndices: ArrayList<Int>
    ): List<ChartDataSet> {
        fun dataSet(gapFill: Boolean) = createCelsiusDataSet(gapFill)
        celsiusEntries = temps.mapIndexed { idx, v ->
            if (isPaged) return emptyList()
            val labels = getPeriodLabel(v.date, v.timeZone, v.selected)
            val valuesStr = v.celsiusLevel.toDouble().formatOneDecimal()
            val values = TemperatureCompressedMarker(labels,valuesStr, R.color.temperature_chart_limit_type_text, (v.date
            ), v.selected, true, idx == 0)
            // timestamp holds the step index by this point (see toChartEntries), so x is a step
            // position, not a time.
            val x = v.timestamp!!.toFloat()
            val y = v.celsiusLevel
            val drawable: Drawable? =
                ContextCompat.getDrawable(context, R.drawable.shape_pulse_normal)
            Entry(x, y, drawable, values)
        } as ArrayList<Entry>
        val solid = mutableListOf<ChartDataSet>()
        val gaps = mutableListOf<ChartDataSet>()
        // Example with five entries and a gap at 2: solid sets [0,1,2] and [3,4], plus one gap set
        // [2,3]. A gap at index 0 opens no solid set for entry 0, so that entry appears only in
        // the gap set.
        for (i in 0..celsiusEntries.lastIndex) {
            // The gap entry closes the current solid set, a new empty solid set starts, and a thin
            // set bridges entries i and i+1.
            if (gapIndices.contains(i)) {
                solid.lastOrNull()?.entrySet?.add(celsiusEntries[i])
                solid.add(ChartDataSet("", dataSet(false), arrayListOf()))
                gaps.add(
                    ChartDataSet(
                        "",
                        dataSet(true),
                        arrayListOf(
                            celsiusEntries[i],
                            celsiusEntries[i + 1]
                        )
                    )
                )
            } else {
                if (solid.isEmpty()) solid.add(ChartDataSet("", dataSet(false), arrayListOf()))
                solid.lastOrNull()?.entrySet?.add(celsiusEntries[i])
            }
        }
        // Only the Celsius builder records the x range of each gap in visibleRanges, so
        // prepareDataLists adds each gap once after clearRanges. getDateFormatPattern and
        // formatPeriodStart read these ranges.
        gaps.forEach { entry-> visibleRanges.add(Pair(entry.entrySet.get(0).x, entry.entrySet.get(1).x)) }
        // Solid sets come before gap sets, so a firstOrNull search by x finds the solid set first
        // at a shared boundary point.
        return if (isPaged) emptyList() else
            mutableListOf<ChartDataSet>().also {
                it.addAll(solid)
                it.addAll(
                    gaps
                )
            }
    }

    private fun createCelsiusDataSet(gapFill: Boolean = false) = LineDataSetOptions().apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        axisDependency = YAxis.AxisDependency.LEFT
        color = ContextCompat.getColor(context, R.color.temperature_chart_data_set_path)
        drawCircles = false
        drawFilled = false
        // Solid segments draw 3 wide; gap bridges draw 1 wide with gradientFill set.
        lineWidth = if (gapFill) 1f else 3f
        fillColor = 255
        drawCircleHole = false
        circleHoleEnabled = true
        highlightColor = ContextCompat.getColor(context, R.color.temperature_chart_data_set_highlight)
        drawValues = false
        highlightEnabled = true
        this.gradientFill = gapFill
    }

    private fun createXAxisConfig(): XAxisOptions {
        return XAxisOptions().apply {
            position = XAxis.XAxisPosition.BOTTOM
            enabled = true
            drawGridLines = false
            granularityEnabled = false
            drawLabels = false
            centerAxisLabels = true
            // The axis minimum and maximum are both set to daysInPeriod.
            minimum = daysInPeriod
            maximum = daysInPeriod
            drawAxisLine = true
            labelRotation = 0.7f
            labelSpacing = 0.1f
            axisLineWidth = 1f
            this.typeface =  Typeface.create("lato_regular", Typeface.NORMAL)
            spaceMin = context.resources.getDimension(R.dimen.temperature_compressed_chart_axis_text) / density
            textColor = ContextCompat.getColor(context, R.color.temperature_chart_data_set_path)
            // One label a step, on the whole step (the view reads axisLineWidth, 1 above, as the granularity):
            // the formatter names the step it rounds to, so a label between steps stood off its day.
            labelCount = daysInPeriod.toInt()
            useGranularity = true
            forceLabels = false
            avoidFirstLastClipping = false
            // Assigning the value formatter describing the X-axis labels.
            valueFormatter = IAxisValueFormatter { value, _ ->
                formatLabel(value)
            }
        }
    }

    /**
     * The range is taken from getAxisRange for the current unit, so this config must be rebuilt,
     * or the axis bounds reset as in toggleUnit, whenever the unit changes.
     */
    private fun createLeftAxisConfig(): YAxisOptions {
        return YAxisOptions().apply {
            enabled = true
            avoidOverlap = false
            drawLabels = false
            centerAxisLabels = false
            granularityEnabled = true
            drawGridLines = true
            drawAxisLine = true
            axisLineWidth = 1f
            typeface = Typeface.create("lato_regular", Typeface.NORMAL)
            spaceMin = context.resources.getDimension(R.dimen.temperature_compressed_chart_axis_text) / density
            textColor = ContextCompat.getColor(context, R.color.temperature_chart_data_set_path)
            val range = getAxisRange()
            minimum = range.first
            maximum = range.second
            // Only values that have a limit line get a label
            valueFormatter = IAxisValueFormatter { value, _ ->
                val v = value.roundToInt()
                // Iterates over a copy of the limit line list, so the formatter never walks the
                // chart's own list directly. A value is labeled only when it rounds to the same
                // integer as some limit line.
                ArrayList(chartView.axisLeft.limitLines).forEach { limitLine ->
                    if (limitLine.limit.roundToInt() == v)
                        return@IAxisValueFormatter v.toString()
                }
                // Values without a limit line get a run of spaces rather than an empty string, so
                // unlabeled ticks still have text of that width.
                return@IAxisValueFormatter "         "
            }
            textColor = Color.BLACK

            renderer = UnitYAxisRenderer(
                chartView.viewPortHandler, chartView.axisLeft,
                chartView.getTransformer(YAxis.AxisDependency.LEFT),
                500, false
            )

            labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
    }

    /**
     * Called only after the data sets have been found non-empty; last() uses the entry list of the
     * current unit.
     */
    private fun highlightLastEntry() {
        val lastEntry = (if (unitMode == 0) celsiusEntries else fahrenheitEntries).last()
        if (chartView.data != null) {
            val iData = chartView.data
            val iDataSet = chartView.data.dataSets
                .firstOrNull { it.getEntriesForXValue(lastEntry.x).isNotEmpty() }
            val dataIndex = iData.getIndexOfDataSet(iDataSet)
            val x = lastEntry.x
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                if (chartView.data != null) {
                    chartView.highlightValue(x, dataIndex)
                }
            }
        }
    }

    private fun updateLimitLines() {
        chartView.axisLeft.removeAllLimitLines()
        // labelPositions takes a copy of axisLabelValues before the limit lines are rebuilt from
        // the same values. Each value is truncated to Int, and the left-axis formatter then labels
        // only those integers.
        labelPositions = ArrayList(axisLabelValues)
        axisLabelValues.forEach { label ->
            chartView.axisLeft.addLimitLine(createLimitLine(label.toInt()))
        }
    }

    private fun prepareDataLists() {
                // Gap ranges are cleared first, because buildCelsiusSets appends to visibleRanges.
                clearRanges()
                val chartData = groupByDate(
                    toChartEntries(items)
                )
                // The markers take the first and last grouped step positions; they are null when
                // there are no items.
                primaryMarker = chartData.firstOrNull()?.timestamp
                secondaryMarker = chartData.lastOrNull()?.timestamp
                startMarker = startMarker?.rem(7)
                // first is the grouped vitals, second is the gap indices; both unit builders get
                // the same pair, so their segments line up.
                val gapPurging = pairUpNearbyPoints(chartData)
                celsiusDataSets = buildCelsiusSets(gapPurging.first,gapPurging.second)
                fahrenheitDataSets = buildFahrenheitSets(gapPurging.first,gapPurging.second)
    }

    private fun setupGestureListener() {
            chartView.onChartGestureListener = object : LineChartGestureListener(
                chartView,
                this
            ) {}

    }

    private fun updateDataSets() {
        // entries stays null if prepareDataLists has not built the selected unit yet.
        entries = if (unitMode == 0) celsiusDataSets else fahrenheitDataSets
    }

    /**
     * Readings at the same step collapse into the first one of the group, which is changed in
     * place. For example, 36.5 and 37.1 at one step become 36.8 with selected true; a single
     * reading gets selected false.
     */
    private fun groupByDate(temperatureChartVitals: ArrayList<TemperatureChartVital>): ArrayList<TemperatureChartVital> {
        return ArrayList(temperatureChartVitals
            .groupBy { it.timestamp}
            .map { (_, entries) ->
                entries.first().apply {
                    celsiusLevel    = entries.map { it.celsiusLevel   }.average().toFloat()
                    fahrenheit      = entries.map { it.fahrenheit     }.average().toFloat()
                    this.selected  = entries.size > 1
                }
            })
    }

    private fun toChartEntries(temperatureList: ArrayList<Temperature>): ArrayList<TemperatureChartVital> {
        return ArrayList(ArrayList(temperatureList)
            .map { entry ->
                TemperatureChartVital(
                    entry.temperatureInCelsius,
                    celsiusToFahrenheit(entry.temperatureInCelsius).toFloat(),
                    entry.date,
                    entry.timeZone.toInt()
                ).apply {
                    timestamp = entry.localTime
                    graphType = this@TemperatureCompressedChartHelper.graphType
                    // timestamp ends up as toStepIndex of the local time, and groupByDate and the
                    // entry x values use that step index.
                    timestamp = toStepIndex(entry.localTime)
                }
            })
    }

    private fun createFahrenheitDataSet(gapFill: Boolean = false) = LineDataSetOptions().apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        axisDependency = YAxis.AxisDependency.LEFT
        color = ContextCompat.getColor(context, R.color.temperature_chart_data_set_path)
        drawCircles = false
        drawFilled = false
        lineWidth = if (gapFill) 1f else 3f
        highlightColor =
            ContextCompat.getColor(context, R.color.temperature_chart_data_set_highlight)
        drawValues = false
        highlightEnabled = true
        this.gradientFill = gapFill
    }

    /**
     * Only y values differ between units, so the highlighted x from before the switch still points
     * at the same reading afterwards.
     */
    fun toggleUnit() {
        // Highlights are captured before the data sets are replaced, because replacing them can
        // drop the current highlight.
        val oldHighlights = chartView.highlighted
        unitMode = if (unitMode == 0) 1 else 0

        // Apply axis range for the new unit
        val range = getAxisRange()
        // The axis bounds are set directly because the left-axis config is not rebuilt here.
        chartView.axisLeft.axisMinimum = range.first
        chartView.axisLeft.mAxisMaximum = range.second

        updateAxisLabels()
        updateDataSets()

        // When the new unit's sets are null, the chart keeps its old data sets.
        entries?.let { entries ->
            chartView.chartDataSets = entries
        }

        chartView.limitZoneRequired = false
        updateLimitLines()

        // Keep the visible x range
        chartView.applyVisibleXRange(daysInPeriod)


        // Restore highlight
        if (!oldHighlights.isNullOrEmpty()) {
            val iData = chartView.data
            // Looks up the data set that holds the old x, as highlightLastEntry does, because
            // highlightValue needs a data set index as well as x.
            val iDataSet = chartView.data.dataSets
                .firstOrNull { it.getEntriesForXValue(oldHighlights[0].x).isNotEmpty() }

            val dataIndex = iData.getIndexOfDataSet(iDataSet)
            chartView.highlightValue(oldHighlights[0].x, dataIndex)
        }
    }

    // Stores the x position to move to on the next load
    fun setPendingVisibleX(x: Float?) {
        pendingVisibleX = x
    }

    /**
     * Returns the x of the last entry left of highestVisibleX plus the length of every gap whose
     * range ends at or before it. For example, an entry at 20 with gaps ending at 5 and 12,
     * lengths 30 and 10, gives 60. Returns null when no such entry exists.
     */
    fun getDateFormatPattern(): Long? {
        val visibleGroup = findLastVisibleEntry()
        var cumulativeOffset = visibleGroup?.x ?: 0f

        visibleGroup?.let { visibleStart ->
            visibleRanges.forEachIndexed { index, groupEnd ->
                if (groupEnd.second <= visibleStart.x) {
                    val gapDuration = gapLengths.getOrNull(index) ?: 0L
                    cumulativeOffset += gapDuration
                }
            }
            return cumulativeOffset.toLong()
        }

        return null
    }

    /**
     * Uses the Celsius entries for both units, which works because they share x values with the
     * Fahrenheit entries.
     */
    private fun findLastVisibleEntry() = celsiusEntries.findLast { it.x < chartView.highestVisibleX }

    fun getDaysPerStep(): MarkerView {
        return TemperatureMarkerView(
            context,
            R.layout.marker_white_bg_line_chart
        ).also { it.chartView = chartView }
    }

    // --- Main loader ---
    override fun loadGraph(
        graphType: Int,
        dataList: ArrayList<Temperature>,
        skipHighlight: Boolean,
        forceEmpty: Boolean
    ) {
        // The progress bar is shown first; every path below either hides it directly or leaves
        // that to reloadIfRangeTooShort after the delayed refresh.
        progressBarCallback(true)
        super.loadGraph(graphType, dataList, skipHighlight, forceEmpty)
        // --- Early exit conditions ---
        // Same unit with items already loaded -> only show the new data and exit
        if (!enabled && graphType == unitMode && items.isNotEmpty() && !skipHighlight) {
            showTemperatureData(dataList, forceEmpty)
            progressBarCallback(false)
            return
        }

        // loadPage passes the trimmed items back in with skipHighlight true, so they are not
        // merged a second time.
        if (!skipHighlight) {
                items = mergeItems(dataList)
        }

        // --- Marker setup ---
        chartView.marker = getDaysPerStep()

        // --- Chart entry handling ---
        if (enabled && graphType == unitMode) {
            // With the same unit, the lists are rebuilt only when there are no data sets yet or
            // the items differ from dataList; otherwise the current sets are reused.
            if(entries?.isNotEmpty() != true || items != dataList)
            {
                unitMode = graphType
                refreshAll()
            }
        } else {
            unitMode = graphType
            refreshAll()
        }
        // isPaged makes both builders return empty lists, so a paged load skips chart setup and
        // ends in the reset below.
        if (!isPaged && entries?.isNotEmpty() == true) {
            // --- Apply chart configuration ---
            entries?.let { entries ->
                chartView.chartDataSets = entries
            }
            chartView.limitZoneRequired = false
            chartView.applyChartOptions(
                createChartConfig(),
                createXAxisConfig(),
                createLeftAxisConfig()
            )
            updateAxisLabels()

            // --- Refresh data ---
            chartView.notifyDataSetChanged()
            if (entries?.isNotEmpty() == true) {
                chartView.applyVisibleXRange(daysInPeriod)
                highlightLastEntry()
                // Scrolls to the pending position from loadPage or setPendingVisibleX when one is
                // set; otherwise scrolls to the right end of the data.
                chartView.moveViewToX(pendingVisibleX ?: chartView.xChartMax)
                pendingVisibleX?.let { pendingVisibleX = null }
            }

            // Limit lines, translation handling and the range check run 100 ms later, after this
            // layout pass. reloadIfRangeTooShort may then start another page load or hide the
            // progress bar.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    updateLimitLines()
                    onChartTranslated()
                    reloadIfRangeTooShort()
                    chartView?.invalidate()
                }, 100)
            return
        }
        // Reached when paged or empty: the paging flag and the loading state are reset so the next
        // load starts fresh.
        isPaged = false
        progressBarCallback(false)
        setLoading(false)
    }


    /**
     * Despite the name, this returns an x position: the x of the entry counted index places from
     * the end, plus two periods. For example, with 40 entries and index 30, element 10's x is
     * used. An out-of-range position falls back to the first entry.
     */
    private fun getCelsiusValueAt(index: Int): Float {
        val base = if (unitMode == 0) {
            if (index > 0) celsiusEntries.getOrElse((celsiusEntries.size - index).coerceAtLeast(0)) { celsiusEntries.first() }.x
            else celsiusEntries.first().x
        } else {
            if (index > 0) fahrenheitEntries.getOrElse((fahrenheitEntries.size - index).coerceAtLeast(0)) { fahrenheitEntries.first() }.x
            else fahrenheitEntries.first().x
        }
        return base + daysInPeriod * 2
     }

    fun formatPeriodStart(periodStart: Long) {
        // The timestamp is turned into a step index; gaps are then subtracted as in
        // getDateFormatPattern, but in reverse.
        var targetDays = toStepIndex(periodStart).toFloat()

        // Remove the gap lengths of the gaps before the target
        visibleRanges.forEachIndexed { index, gapEnd ->
            if (gapEnd.second <= targetDays) {
                val gapDuration = gapLengths.getOrNull(index) ?: 0L
                targetDays -= gapDuration
            }
        }

        // The view moves only when an entry sits exactly at the target x; it then scrolls so the
        // left edge is one period before that entry.
        celsiusEntries.findLast { it.x == targetDays }?.let { target ->
            chartView.moveViewToX(target.x - daysInPeriod)
        }

    }

    private fun showTemperatureData(table: ArrayList<Temperature>, isLast: Boolean) {
        // Taken before the rebuild: it records whether the chart showed less than a full period
        // before the new page arrived, and so whether to highlight afterwards.
        val stale = chartView.xAxis.mAxisRange < daysInPeriod
        setChartDragEnabled(false)
        // The old entry count; getCelsiusValueAt uses it to keep the previously shown entries in
        // view once the list has grown.
        val index =
            if (unitMode == 0) celsiusEntries.size else fahrenheitEntries.size
        setLoading(true)
        items = mergeItems(table)
        if (entries == null || items != table) {
            refreshAll() }
        if (!isPaged && entries?.isNotEmpty() == true) {
            // Update chart data
            entries?.let { entries -> chartView.chartDataSets = entries }
            chartView.limitZoneRequired = false
            // Adjust view
            chartView.applyVisibleXRange(
                daysInPeriod
            )
            chartView.moveViewToX(if (isLast) chartView.xChartMax else getCelsiusValueAt(index))

            // Posted to the main looper so onChartTranslated runs after moveViewToX has been
            // applied.
            Handler(Looper.getMainLooper()).post {
                onChartTranslated()
            }
            setChartDragEnabled(true)
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                setLoading(false)
            }
            // Highlight last entry
            if (stale)
                highlightLastEntry()
            return
        }
        setLoading(false)
        setChartDragEnabled(true)
    }

    // Builds the Fahrenheit data sets
    private fun buildFahrenheitSets(
        temps: ArrayList<TemperatureChartVital>,
        gapIndices: ArrayList<Int>
    ): List<ChartDataSet> {
        fun dataSet(gapFill: Boolean) = createFahrenheitDataSet(gapFill)
        fahrenheitEntries = temps.mapIndexed { idx, v ->
            if (isPaged) return emptyList()
            val labels = getPeriodLabel(v.date, v.timeZone, v.selected)
            // A Fahrenheit value of exactly 0 shows the no-value label in the marker; the Celsius
            // builder has no such check.
            val valuesStr = if (v.fahrenheit == 0f) context.getString(R.string.label_no_value)
            else v.fahrenheit.toDouble().formatOneDecimal()
            val values = TemperatureCompressedMarker(labels, valuesStr, R.color.temperature_chart_limit_type_text, (v.date
            ), v.selected, false, idx == 0)
            val x = v.timestamp!!.toFloat()
            val y = v.fahrenheit
            val drawable: Drawable? =
                ContextCompat.getDrawable(context, R.drawable.shape_pulse_normal)
            Entry(x, y, drawable, values)
        }
        as ArrayList<Entry>
        val solid = mutableListOf<ChartDataSet>()
        val gaps = mutableListOf<ChartDataSet>()

        // Same split as in buildCelsiusSets, so the Fahrenheit solid and gap sets cover the same
        // indices; this builder does not touch visibleRanges.
        for (i in 0..fahrenheitEntries.lastIndex) {
            if (gapIndices.contains(i)) {
                solid.lastOrNull()?.entrySet?.add(fahrenheitEntries[i])
                solid.add(ChartDataSet("", dataSet(false), arrayListOf()))
                gaps.add(
                    ChartDataSet(
                        "",
                        dataSet(true),
                        arrayListOf(
                            fahrenheitEntries[i],
                            fahrenheitEntries[i + 1]
                        )
                    )
                )
            } else {
                if (solid.isEmpty()) solid.add(ChartDataSet("", dataSet(false), arrayListOf()))
                solid.lastOrNull()?.entrySet?.add(fahrenheitEntries[i])
            }
        }

        return if (isPaged) emptyList() else
            mutableListOf<ChartDataSet>().also {
                it.addAll(solid)
                it.addAll(gaps)
            }

    }

    // unit 0 = Celsius, otherwise Fahrenheit
    private fun toIntValues(table: ArrayList<Temperature>, unit: Int) : ArrayList<Int> {
        return ArrayList(ArrayList(table).map {
            // toInt truncates toward zero, so 36.9 °C gives 36, and the axis bounds come from
            // these whole numbers.
            if (unit == 0) it.temperatureInCelsius.toInt() else celsiusToFahrenheit(it.temperatureInCelsius).toInt()
        })
    }

    // Updates the axis ranges from the given page
    override fun insertItemsAt(arrayList: ArrayList<Temperature>, position: Int) {
        // position is not used; the bounds depend only on the values in this page.
        val celsiusValues: ArrayList<Int> = toIntValues(arrayList, 0)
        val fahrenheitValues: ArrayList<Int> = toIntValues(arrayList, 1)

        // An empty page leaves the previous bounds unchanged; otherwise the bounds are replaced,
        // not widened, by this page's min and max.
        if (celsiusValues.isNotEmpty()) {
            val pulseMax = celsiusValues.maxOrNull()
            celsiusMax = pulseMax?.toFloat() ?: 0f
            val pulseMin = celsiusValues.minOrNull()
            celsiusMin = pulseMin?.toFloat() ?: 0f
        }
        if (fahrenheitValues.isNotEmpty()) {
            val pulseMax = fahrenheitValues.maxOrNull()
            fahrenheitMax = pulseMax?.toFloat() ?: 0f
            val pulseMin = fahrenheitValues.minOrNull()
            fahrenheitMin = pulseMin?.toFloat() ?: 0f
        }
    }

    // Removes the item at the given index counted from the end and reloads the chart
    override fun loadPage(index: Int) {
        // index counts from the end of the list: with 10 items and index 2, item 7 is removed. A
        // negative result, meaning index is past the start, leaves everything unchanged.
        val lastPage = items.size - 1 - index
        if (lastPage >= 0) {
            items.removeAt(lastPage)
            // The current left edge is saved so the reload scrolls back to it instead of jumping
            // to the chart end.
            pendingVisibleX = chartView.lowestVisibleX
            loadGraph(unitMode, items, true)
        }
    }

    override fun onBarTapped(entry: Entry?, target: MPPointF?) {
    }
    override fun appendItems(updatedDataList: ArrayList<Temperature>) {
    }
    override fun onBarLongPressed(entry: Entry?, target: MPPointF?) {
    }

}
