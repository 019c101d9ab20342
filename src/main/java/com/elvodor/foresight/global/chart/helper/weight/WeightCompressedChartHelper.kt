/*
 * Draws the weight chart through loadGraph: it merges and time-sorts the Weight items, and
 * rebuildDataSets turns them into one entry per step and into line sets split at gaps. Two-point
 * border sets bridge those gaps and their x ends feed visibleRanges; the chart then gets its axis
 * options, data and scroll position. weightMin and weightMax, set by insertItemsAt and widened by
 * the goal, fix the Y range, and weightUnit decides the plotted values, so both need setting
 * before loadGraph. getSelectedTotal and scrollToTimestamp convert between compressed x positions
 * and step indices through visibleRanges and gapLengths, and loadPage drops a reading and reloads
 * from the saved left edge.
 */
package com.elvodor.foresight.global.chart.helper.weight

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.UnitYAxisRenderer
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener
import com.elvodor.foresight.global.chart.helper.base.compressed.CompressedChartHelper
import com.elvodor.foresight.global.chart.marker.WeightMarkerView
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Compressed line chart of the weight history, built like the blood pressure and oxygen ones:
 * readings on one step are averaged, long gaps are compressed, and the goal weight is a limit line.
 */
class WeightCompressedChartHelper(
    private val activityContext: Context,
    private val chartView: ForesightLineChartView,
    isAverage: Boolean,
    isCompressed: Boolean,
    isSummed: Boolean,
    isShowRestingMetabolism: Boolean,
    onShownDataRangeChange: (String, Long, Long) -> Unit,
    private val onShowHideProgressBar: (Boolean) -> Unit,
    private val onReloadStart: () -> Unit
) : CompressedChartHelper<Weight>(activityContext, chartView, isAverage, isSummed, onShownDataRangeChange) {

    /**
     * valueOf converts from kilograms only for "lbs", formatValue splits the value into stones and
     * pounds only for "st", and any other unit is drawn as stored with unitLabel after the number.
     */
    private var weightUnit = "lbs"
    private var unitLabel = "lbs"
    /**
     * Null means no goal: there is then no goal limit line, no goal label on the Y axis and no
     * widening of the range.
     */
    private var goalWeight: Float? = null
    private var goalLabel: String? = null
    /**
     * Read by the next loadGraph as its scroll target, then cleared; loadPage fills it with the
     * left edge before reloading.
     */
    private var savedScrollX: Float? = null
    /**
     * Y bounds in plotted units; insertItemsAt sets them from its batch, and applyGoalBounds
     * widens them, treating a weightMin of 0 as not yet set.
     */
    private var weightMax = 0f
    private var weightMin = 0f
    /**
     * The entries of the last rebuild in ascending x order, which the lastOrNull searches of
     * getSelectedTotal and scrollToTimestamp rely on.
     */
    private var weightEntries = ArrayList<Entry>()

    init {
        chartView.dragOffsetX = 10f
        chartView.keepPositionOnRotation = true
        chartView.onChartGestureListener = object : LineChartGestureListener(chartView, this) {}
        registerChartLoadingListener()
    }

    fun setWeightUnit(unit: String) {
        weightUnit = unit
    }

    fun setUnitLabel(label: String) {
        unitLabel = label
    }

    /**
     * The bounds are widened at once, but a later insertItemsAt replaces them from its data and
     * then widens them for the goal again.
     */
    fun setGoalWeight(goal: Float) {
        goalWeight = goal
        applyGoalBounds()
    }

    fun setGoalLabel(label: String) {
        goalLabel = label
    }

    /**
     * The step index of the last reading on screen, with the widths of the gaps before it added
     * back; null while no reading is on screen.
     */
    fun getSelectedTotal(): Long? {
        val lastVisibleEntry = weightEntries.lastOrNull { it.x <= chartView.highestVisibleX } ?: return null
        var total = lastVisibleEntry.x
        // Example: one gap of 10 steps whose border set runs from x 3 to x 4, and the last entry
        // at or left of highestVisibleX is at x 6; since 4 <= 6, the gap is added, giving step
        // index 16.
        for ((index, visibleRange) in visibleRanges.withIndex()) {
            if (visibleRange.second <= lastVisibleEntry.x) total += (gapLengths.getOrNull(index) ?: 0).toFloat()
        }
        return total.toLong()
    }

    /** Scrolls so that the reading of timestamp's step ends the visible period. */
    fun scrollToTimestamp(timestamp: Long) {
        // This reverses getSelectedTotal: step index 16 with the same gap becomes x 6, and the
        // view moves so its left edge is 6 minus daysInPeriod. Nothing moves when no entry sits
        // exactly at the shifted x.
        var shiftedMaxX = toStepIndex(timestamp).toFloat()
        for ((index, visibleRange) in visibleRanges.withIndex()) {
            if (visibleRange.second <= shiftedMaxX) shiftedMaxX -= (gapLengths.getOrNull(index) ?: 0).toFloat()
        }
        weightEntries.lastOrNull { it.x == shiftedMaxX }?.let { chartView.moveViewToX(it.x - daysInPeriod) }
    }

    fun setSavedScrollX(scrollX: Float?) {
        savedScrollX = scrollX
    }

    // The plotted value: lbs are converted from the stored kilograms and rounded to a tenth, other
    // units are drawn as stored.
    private fun valueOf(weight: Weight): Float =
        if (weightUnit == "lbs") UnitConverter.roundTenth(UnitConverter.kgToLbs(weight.measurement)) else weight.measurement

    /**
     * "#.#" gives at most one decimal and drops a trailing zero, so 72.46 with unitLabel "kg"
     * shows "72.5 kg"; for "st" the two parts from toStonePoundsFloat are each shown this way with
     * the stone and lb labels.
     */
    private fun formatValue(value: Float): String = when (weightUnit) {
        "st" -> {
            val stonePounds = UnitConverter.toStonePoundsFloat(value)
            DecimalFormat("#.#").format(stonePounds[0]) + " " + activityContext.getString(R.string.def_stone) + " " +
                    DecimalFormat("#.#").format(stonePounds[1]) + " " + activityContext.getString(R.string.def_lb)
        }
        else -> DecimalFormat("#.#").format(value) + " " + unitLabel
    }

    /**
     * Example: weightMin 65, weightMax 80 and goal 90 give 65 and 90; while weightMin is still 0,
     * the goal becomes the minimum as well.
     */
    private fun applyGoalBounds() {
        goalWeight?.let {
            if (it > weightMax) weightMax = it
            if (weightMin == 0f || it < weightMin) weightMin = it
        }
    }

    /**
     * The range gets five units of padding below and twenty above, clamped at 0: bounds 70 and 80
     * give an axis of 65 to 100, and a minimum of 3 gives 0.
     */
    private fun computeAxisRange(): Pair<Float, Float> {
        val minValue = (weightMin - 5).takeIf { it >= 0 } ?: 0f
        val maxValue = (weightMax + 20).takeIf { it >= 0 } ?: 0f
        return minValue to maxValue
    }

    /**
     * Each reading's x becomes its step index from localTime and its y the plotted value from
     * valueOf, and the helper's graphType is copied onto it.
     */
    private fun toChartItems(weights: List<Weight>): ArrayList<WeightChartVital> = ArrayList(weights.map {
        WeightChartVital(it.skeletalMusclePercentage, it.bodyFatPercentage, valueOf(it), it.startDate, it.timeZone).apply {
            graphType = this@WeightCompressedChartHelper.graphType
            timestamp = toStepIndex(it.localTime)
        }
    })

    // Readings on one step become one point with their average, marked as grouped.
    private fun groupByStep(vitals: List<WeightChartVital>): ArrayList<WeightChartVital> =
        ArrayList(vitals.groupBy { it.timestamp }.map { (_, grouped) ->
            grouped.first().apply {
                // groupBy keeps first-seen order, so sorted input stays sorted; the first reading
                // of a step is reused and overwritten, e.g. 70 and 71 on one step give one point
                // of 70.5 with selected true.
                measurement = grouped.map { it.measurement }.average().toFloat()
                selected = grouped.size > 1
            }
        })

    private fun createDataSetOptions(isBorder: Boolean) = LineDataSetOptions().apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        axisDependency = YAxis.AxisDependency.LEFT
        color = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)
        drawValues = false
        dashedLine = false
        // Border sets, which bridge a gap, differ from line sets only in a smaller value text size
        // and a gradient fill.
        valueTextSize = if (isBorder) 1f else 3f
        fillColor = 255
        drawFilled = false
        drawCircles = true
        circleHoleColor = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_highlight)
        circleHoleEnabled = false
        drawCircleHole = true
        gradientFill = isBorder
    }

    private fun rebuildDataSets() {
        clearRanges()
        val grouped = groupByStep(toChartItems(items))
        // startMarker and primaryMarker are the first and last step indices, null with no data;
        // secondaryMarker is the start modulo 7, e.g. 15 gives 1.
        startMarker = grouped.firstOrNull()?.timestamp
        primaryMarker = grouped.lastOrNull()?.timestamp
        secondaryMarker = startMarker?.rem(7)
        // A split position p marks a gap between entries p and p + 1, as the loop below reads it.
        val (vitals, splitPositions) = pairUpNearbyPoints(grouped)

        weightEntries = ArrayList(vitals.mapIndexed { index, item ->
            val marker = WeightCompressedMarker(
                getPeriodLabel(item.date, item.timeZone.toInt(), item.selected),
                formatValue(item.measurement),
                ContextCompat.getColor(activityContext, R.color.history_def_black_color),
                R.drawable.shape_rectangle_marker_white,
                ContextCompat.getColor(activityContext, R.color.history_def_black_color),
                item.date,
                item.selected,
                index == vitals.lastIndex
            )
            // x is the step index after pairUpNearbyPoints, y is the plotted value, and the marker
            // rides as the entry's data; the marker's last argument is true only for the last
            // entry.
            Entry(item.timestamp.toFloat(), item.measurement,
                ContextCompat.getDrawable(activityContext, R.drawable.shape_pulse_normal), marker)
        })

        // A split position ends the current line set; a two-point border set bridges the gap.
        val lineSets = ArrayList<ChartDataSet>()
        val borderSets = ArrayList<ChartDataSet>()
        // Example: four entries with a split at 1 give line sets [0, 1] and [2, 3] and one border
        // set [1, 2], whose x ends go into visibleRanges; both entries around a gap sit in their
        // line sets and in the border set.
        for (position in weightEntries.indices) {
            if (lineSets.isEmpty()) lineSets.add(ChartDataSet("", createDataSetOptions(false), ArrayList()))
            lineSets.last().entrySet.add(weightEntries[position])
            if (splitPositions.contains(position)) {
                lineSets.add(ChartDataSet("", createDataSetOptions(false), ArrayList()))
                borderSets.add(ChartDataSet("", createDataSetOptions(true),
                    arrayListOf(weightEntries[position], weightEntries[position + 1])))
            }
        }
        borderSets.forEach { visibleRanges.add(it.entrySet[0].x to it.entrySet[1].x) }
        // While isPaged is set, nothing is kept, which loadGraph takes to mean there is nothing to
        // draw.
        entries = if (isPaged) emptyList() else lineSets + borderSets
    }

    private fun buildChartSettings() = XAxisRendererOptions().apply {
        axisIndex = -1
        drawDefaultLabels = true
        wordWrapEnabled = true
        spaceMax = 30f
        renderer = MultiLineXAxisRenderer(chartView.viewPortHandler, chartView.xAxis,
            chartView.getTransformer(YAxis.AxisDependency.LEFT))
        labelOffset = 40f
        centerLabels = true
        spaceMin = activityContext.resources.getDimension(R.dimen.def_chart_line_paint_text) / density
    }

    private fun buildXAxisSettings() = XAxisOptions().apply {
        position = XAxis.XAxisPosition.BOTTOM
        minimum = daysInPeriod
        maximum = daysInPeriod
        // One label a step, on the whole step (the view reads axisLineWidth as the granularity):
        // the formatter names the step it rounds to, so a label between steps stood off its day.
        labelCount = daysInPeriod.toInt()
        useGranularity = true
        labelRotation = 0.7f
        labelSpacing = 0.1f
        typeface = Typeface.create("lato_regular", Typeface.NORMAL)
        spaceMin = activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / density
        textColor = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)
        axisLineWidth = 1f
        valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String = formatLabel(value)
        }
    }

    private fun buildYAxisSettings() = YAxisOptions().apply {
        avoidOverlap = true
        granularityEnabled = true
        typeface = Typeface.create("lato_regular", Typeface.NORMAL)
        textSize = activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / density
        labelCount = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)
        val (minimumY, maximumY) = computeAxisRange()
        minimum = minimumY
        maximum = maximumY
        // The goal line gets the goal label, other limit lines their value, the rest padding.
        valueFormatter = object : IAxisValueFormatter {
            // Example: goal 70 with label "Goal" shows "Goal" at 69.6, which rounds to 70; a limit
            // line at 80 shows "80"; other values get a run of spaces instead of a number.
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val rounded = value.roundToInt()
                if (goalWeight?.roundToInt() == rounded && goalLabel != null) return goalLabel ?: ""
                return if (chartView.axisLeft.limitLines.any { it.limit.roundToInt() == rounded }) rounded.toString()
                else "         "
            }
        }
        textColor = Color.BLACK
        renderer = UnitYAxisRenderer(chartView.viewPortHandler, chartView.axisLeft,
            chartView.getTransformer(YAxis.AxisDependency.LEFT), 500)
        labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART
    }

    /**
     * Lines are removed and re-added each time so they follow the current axisLabelValues; the Y
     * formatter matches labels against these lines, so it shows numbers only after this has run.
     */
    private fun refreshLimitLines() {
        chartView.axisLeft.removeAllLimitLines()
        labelPositions = ArrayList(axisLabelValues)
        labelPositions.forEach { chartView.axisLeft.addLimitLine(createLimitLine(it.roundToInt())) }
        goalWeight?.let { chartView.axisLeft.addLimitLine(createLimitLine(it.roundToInt())) }
    }

    // Less than one period shown: dragging stops and the next page is requested.
    private fun checkVisibleRange() {
        // Example: with daysInPeriod 7 and an x range of 5, dragging stops, loading is set and the
        // next page is asked for.
        if (chartView.xAxis.mAxisRange < daysInPeriod) {
            setChartDragEnabled(false)
            setLoading(true)
            paginationListener?.reload()
            onReloadStart()
        } else {
            onShowHideProgressBar(false)
        }
    }

    override fun loadGraph(page: Int, dataList: ArrayList<Weight>, isReload: Boolean, moveToMax: Boolean) {
        isPaged = false
        onShowHideProgressBar(true)
        super.loadGraph(page, dataList, isReload, moveToMax)
        // A reload keeps items as loadPage left them; a first load replaces them with the merged,
        // time-sorted list.
        if (!isReload) {
            items = mergeItems(dataList)
        }
        chartView.marker = WeightMarkerView(activityContext, R.layout.marker_white_bg_line_chart).also {
            it.chartView = chartView
        }
        rebuildDataSets()

        // Nothing to draw: the progress bar and loading state are reset here, since the delayed
        // block below is not posted on this path.
        if (isPaged || entries.isNullOrEmpty()) {
            isPaged = false
            onShowHideProgressBar(false)
            setLoading(false)
            return
        }
        entries?.let { chartView.chartDataSets = it }
        chartView.limitZoneRequired = false
        chartView.applyChartOptions(buildChartSettings(), buildXAxisSettings(), buildYAxisSettings())
        updateAxisLabels()
        chartView.notifyDataSetChanged()
        chartView.applyVisibleXRange(daysInPeriod)
        // A saved scroll position is used once, later loads open at the newest reading.
        chartView.moveViewToX(savedScrollX ?: chartView.xChartMax)
        savedScrollX = null

        // Posted to the main thread 100 ms after the data and scroll changes above, so the limit
        // lines, the translation handling and the range check run on the chart as it now stands;
        // loading ends there.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshLimitLines()
            onChartTranslated()
            checkVisibleRange()
            setLoading(false)
            chartView.invalidate()
        }, 100)
    }

    /**
     * Sorted ascending by startDate taken in the reading's own time zone, so the oldest reading
     * comes first, as the step grouping and the entry searches expect.
     */
    override fun mergeItems(list: List<Weight>): ArrayList<Weight> =
        super.mergeItems(list).sortedBy { ForesightDateUtils.convertMillisWithZone(it.timeZone, it.startDate) }
            .toCollection(ArrayList())

    override fun loadPage(page: Int) {
        // page counts from the newest reading; the left edge is kept for the reload.
        val position = items.size - 1 - page
        if (position >= 0) {
            items.removeAt(position)
            savedScrollX = chartView.lowestVisibleX
            loadGraph(page, items, true)
        }
    }

    /**
     * The bounds come from this batch alone and replace earlier ones; an empty batch leaves them
     * unchanged.
     */
    override fun insertItemsAt(updatedBpItems: ArrayList<Weight>, current: Int) {
        val values = updatedBpItems.map { valueOf(it) }
        if (values.isNotEmpty()) {
            weightMax = values.maxOrNull() ?: 0f
            weightMin = values.minOrNull() ?: 0f
            applyGoalBounds()
        }
    }

    /**
     * Appending, tapping and long-pressing a point do nothing on this chart.
     */
    override fun appendItems(entries: ArrayList<Weight>) {}

    override fun onBarTapped(entry: Entry?, touchPoint: MPPointF?) {}

    override fun onBarLongPressed(entry: Entry?, touchPoint: MPPointF?) {}
}
