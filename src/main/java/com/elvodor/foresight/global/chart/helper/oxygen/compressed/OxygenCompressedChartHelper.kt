/*
 * Draws a compressed line chart of either oxygen saturation or pulse readings, one series at a
 * time, and toggleDisplayMode switches between them. loadGraph merges and sorts the readings.
 * rebuildDataSets then turns them into averaged points indexed by step, split into line segments
 * plus two-point border segments across gaps, and loadGraph hands the axis options and data sets
 * to the chart view. computeAxisRange reads the minimum and maximum that insertItemsAt stores, so
 * the y range follows the readings last passed there. The oxygen entries, visibleRanges and
 * gapLengths together map between compressed x positions and the uncompressed step scale, in
 * getSelectedTotal and scrollToTimestamp. Much of the chart work is deferred to the main thread
 * through posts, a 100 ms delay or coroutines.
 */
package com.elvodor.foresight.global.chart.helper.oxygen.compressed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet.Mode
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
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
import com.elvodor.foresight.global.chart.marker.SummaryMarkerView
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import app.colors.codes.OxygenColorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Handles the compressed line chart for oxygen saturation and pulse history.
 *
 * This acts as a specialized [CompressedChartHelper] that configures chart axes, builds the
 * oxygen and pulse data sets, and manages the limit lines of the left axis.
 */
class OxygenCompressedChartHelper(
    private val activityContext: Context,
    private val chartView: ForesightLineChartView,
    isForCarousel: Boolean,
    isInteractionDisabled: Boolean,
    isForAll: Boolean,
    isForPager: Boolean,
    onShownDataRangeChange: (String?, Long, Long) -> Unit,
    private val onShowHideProgressBar: (isOpenShow: Boolean) -> Unit,
    private val onDateLabelChange: (isLoading: Boolean) -> Unit,
) : CompressedChartHelper<Oxygen>(
    activityContext,
    chartView,
    isInteractionDisabled,
    isForPager,
    onShownDataRangeChange
) {

    // highest pulse value
    private var pulseMax: Float = 0f
    // lowest pulse value
    private var pulseMin: Float = 0f
    /**
     * Written only by insertItemsAt and read by computeAxisRange; both stay 0 until a non-empty
     * list arrives there.
     */
    private var oxygenMax: Float = 0f
    private var oxygenMin: Float = 0f
    /**
     * Set by loadPage (from lowestVisibleX) or by setPendingScrollX, then used and cleared by the
     * next full draw in loadGraph.
     */
    private var pendingScrollX: Float? = null
    // oxygen data sets
    private var oxygenDataSets: List<ChartDataSet>? = null
    // pulse data sets
    private var pulseDataSets: List<ChartDataSet>? = null

    /**
     * Initializers and init blocks run in textual order, so selectedDataId, oxygenEntries and
     * pulseEntries declared below are not yet assigned while this block runs.
     */
    init {
        chartView.dragOffsetX = 10f
        chartView.keepPositionOnRotation = true
        registerChartListeners()
        registerChartLoadingListener()
    }

    // 4 represents oxygen, anything else represents pulse
    private var selectedDataId = 4
    // oxygen entries
    private var oxygenEntries = ArrayList<Entry>()
    // pulse entries
    private var pulseEntries = ArrayList<Entry>()

    /**
     * A visible x range narrower than daysInPeriod is taken as too little data on screen. In that
     * case dragging stops, loading is flagged and the pagination listener is asked to reload.
     * Otherwise only the progress bar is hidden.
     */
    private fun checkZoomState() {
        if (chartView.xAxis.mAxisRange < daysInPeriod) {
            setChartDragEnabled(false)
            setLoading(true)
            paginationListener?.reload()
            onDateLabelChange(true)
        } else {
            onShowHideProgressBar(false)
        }
    }

    /**
     * rebuildDataSets replaces both entry lists and both data set lists, and applyDataSets then
     * picks the one for selectedDataId, so the three calls must stay in this order.
     */
    private fun resetAndRebuild() {
        clearEntries()
        rebuildDataSets()
        applyDataSets()
    }

    private fun clearEntries() {
        oxygenEntries.clear()
        pulseEntries.clear()
    }

    /**
     * Pads the chosen series' range by 5 below and 20 above, and clamps each end at 0. For
     * example, oxygen readings from 90 to 99 give an axis from 85 to 119, and a pulse minimum of 3
     * gives a floor of 0.
     */
    private fun computeAxisRange(): Pair<Float, Float> {
        val rawMin = if (selectedDataId == 4) oxygenMin else pulseMin
        val minVal = (rawMin - 5).takeIf { it >= 0 } ?: 0f

        val rawMax = if (selectedDataId == 4) oxygenMax else pulseMax
        val maxVal = (rawMax + 20).takeIf { it >= 0 } ?: 0f

        return minVal to maxVal
    }

    /**
     * The x axis renderer draws with the left-axis transformer, matching the LEFT dependency that
     * every data set built here uses.
     */
    private fun buildChartSettings(): XAxisRendererOptions {
        return XAxisRendererOptions().apply {
            axisIndex = -1
            drawGridLines = false
            drawDefaultLabels = true
            forceLabels = false
            showOnlyMinMax = false
            wordWrapEnabled = true
            spaceMax = 30f
            avoidFirstLastClipping = false
            renderer = MultiLineXAxisRenderer(
                chartView.viewPortHandler,
                chartView.xAxis,
                chartView.getTransformer(AxisDependency.LEFT),
            )
            labelOffset = 40f
            centerLabels = true
            // Dividing the dimension by density converts its pixel value back to
            // density-independent units.
            spaceMin = activityContext.resources
                .getDimension(R.dimen.def_chart_line_paint_text) / density
        }
    }

    /**
     * At or left of highestVisibleX. Entries are in ascending x, so the last match is the
     * rightmost.
     */
    private fun findLastVisibleEntry(): Entry? {
        // Returns null when oxygenEntries is empty or every entry lies right of the visible edge.
        var lastVisibleEntry: Entry? = null
        for (entry in oxygenEntries) {
            if (entry.x <= chartView.highestVisibleX)
                lastVisibleEntry = entry
        }
        return lastVisibleEntry
    }

    private fun buildXAxisSettings(): XAxisOptions {
        return XAxisOptions().apply {
            position = XAxisPosition.BOTTOM
            enabled = true
            drawGridLines = false
            granularityEnabled = false
            drawLabels = false
            centerAxisLabels = true
            // Minimum and maximum are both set to daysInPeriod; the view's
            // applyVisibleXRange(daysInPeriod) calls elsewhere set the visible width to the same
            // value.
            minimum = daysInPeriod
            maximum = daysInPeriod
            drawAxisLine = true
            labelRotation = 0.7f
            labelSpacing = 0.1f
            axisLineWidth = 1f
            typeface = Typeface.create("lato_regular", Typeface.NORMAL)

            spaceMin = activityContext.resources
                .getDimension(R.dimen.bp_compressed_chart_axis_text) / density

            textColor = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)

            // One label a step, on the whole step (the view reads axisLineWidth, 1 above, as the granularity):
            // the formatter names the step it rounds to, so a label between steps stood off its day.
            labelCount = daysInPeriod.toInt()
            useGranularity = true
            avoidOverlap = false
            avoidFirstLastClipping = false
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return formatLabel(value)
                }
            }
        }
    }

    /**
     * The y range is computed from selectedDataId at build time, so a series switch has to reset
     * the axis bounds itself, as toggleDisplayMode does.
     */
    private fun buildYAxisSettings(): YAxisOptions {
        return YAxisOptions().apply {
            drawAxisLine = true
            centerAxisLabels = false
            drawGridLines = false
            drawLabels = false
            avoidOverlap = true
            granularityEnabled = true
            enabled = true
            axisLineWidth = 1f

            typeface = Typeface.create("lato_regular", Typeface.NORMAL)

            val minVal = activityContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / density
            textSize = minVal
            labelCount = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)

            // dynamically computed min-max for plot range
            val (minimumY, maximumY) = computeAxisRange()
            minimum = minimumY
            maximum = maximumY

            // With this formatter, only values that match a limit line get visible text.
            valueFormatter = createLimitLabelFormatter()
            textColor = Color.BLACK
            renderer = UnitYAxisRenderer(
                chartView.viewPortHandler,
                chartView.axisLeft,
                chartView.getTransformer(AxisDependency.LEFT),
                500
            )
            labelPosition = YAxisLabelPosition.OUTSIDE_CHART
        }
    }

    /**
     * Compares rounded integers, so a limit at 95.4 labels an axis value of 94.6 as "95".
     * Unmatched values get a fixed run of spaces instead of an empty string.
     */
    private fun createLimitLabelFormatter(): IAxisValueFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            val truncatedValue = value.roundToInt()
            // only show labels that correspond to limit lines
            val containsLimit = chartView.axisLeft
                .limitLines
                .map { it }
                .any { it.limit.roundToInt() == truncatedValue }

            return if (containsLimit) truncatedValue.toString() else "         "
        }
    }

    /**
     * Uses last(), so the entry list of the shown series must be non-empty. The data set is the
     * first whose entries include that x. With a segment boundary, that is the earlier line set,
     * because line sets come before border sets in the built list.
     */
    private fun highlightLastEntry() {
        val lastEntry = if (selectedDataId == 4) oxygenEntries.last() else pulseEntries.last()

        chartView.data?.let { chartData ->
            val dataSet =
                chartData.dataSets.firstOrNull { it.getEntriesForXValue(lastEntry.x).isNotEmpty() }

            // The highlight is launched on the main dispatcher of the activity's lifecycle scope,
            // so activityContext must be a LifecycleOwner. The highlight is skipped if the chart
            // data has been cleared by the time it runs.
            val index = chartData.getIndexOfDataSet(dataSet)
            val x = lastEntry.x
            (activityContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                chartView.data?.let {
                    chartView.highlightValue(x, index)
                }
            }
        }
    }

    /**
     * clearRanges runs first because buildOxygenDataSets appends to visibleRanges, and would
     * otherwise add to the ranges of the previous build.
     */
    private fun rebuildDataSets() {
        clearRanges() // from base
        val groupedVitals = groupByKey(toCompressedItems(items))
        // Markers come from grouped step indices, not raw times. For example, a first step index
        // of 23 gives a secondaryMarker of 2.
        startMarker = groupedVitals.firstOrNull()?.timestamp
        primaryMarker = groupedVitals.lastOrNull()?.timestamp
        secondaryMarker = startMarker?.rem(7)
        // pairUpNearbyPoints returns the grouped points together with the indices where a segment
        // ends. Both builders receive the same pair, so oxygen and pulse entries share x positions
        // and segment breaks.
        val groupedIndices = pairUpNearbyPoints(groupedVitals)
        val (vitals, groupingIndices) = groupedIndices
        oxygenDataSets = buildOxygenDataSets(vitals, groupingIndices)
        pulseDataSets = buildPulseDataSets(vitals, groupingIndices)

    }

    private fun registerChartListeners() {
        // The gesture listener gets both the chart and this helper.
        chartView.setOnChartGestureListener(object : LineChartGestureListener(chartView, this) {})
        chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Not used 
            }

            override fun onNothingSelected() {
                // Not used
            }
        })
    }

    /**
     * entries is the base-class property that loadGraph, updateChart and toggleDisplayMode push
     * into chartView.chartDataSets.
     */
    private fun applyDataSets() {
        entries =
            if (selectedDataId == 4) oxygenDataSets else pulseDataSets
    }

    /**
     * All limit lines are rebuilt from a copy of axisLabelValues, one line per rounded label
     * value. createLimitLabelFormatter matches against these lines, so the y labels shown depend
     * on this running after the axis labels are updated.
     */
    private fun refreshLimitLines() {
        chartView.axisLeft.removeAllLimitLines()
        // create new limit line based on label positions
        labelPositions = ArrayList(axisLabelValues)
        labelPositions.forEach { position ->
            chartView.axisLeft.addLimitLine(
                createLimitLine(position.roundToInt())
            )
        }
    }

    /**
     * Readings that share a step index collapse into the first one of their group, which is
     * changed in place. Its oxygen and pulse become the rounded averages, and it is marked
     * selected when more than one reading was merged. For example, 96 and 97 average to 96.5,
     * which roundToLong makes 97. Groups keep the order in which their keys first appear.
     */
    private fun groupByKey(vitals: List<OxygenChartVital>): ArrayList<OxygenChartVital> {
        val resultList = vitals.groupBy(keySelector = { it.timestamp }, valueTransform = { it })
            .map { (timestamp, groupedItems) ->
                val firstItem = groupedItems.first()
                firstItem.apply {
                    oxygenLevel = groupedItems.map { it.oxygenLevel }.average().roundToLong()
                    pulse = groupedItems.map { it.pulse }.average().roundToLong()
                    selected = groupedItems.size > 1
                }
            }

        return ArrayList(resultList)
    }

    /**
     * timestamp is assigned after applyTimestamp, so it ends up holding the step index from
     * toStepIndex, which groupByKey and the Entry x values use.
     */
    private fun toCompressedItems(items: List<Oxygen>): ArrayList<OxygenChartVital> {
        return ArrayList(items).map {
            OxygenChartVital(
                it.oxygenLevel,
                it.pulse,
                it.date,
                it.timeZone.toInt(),
            ).apply {
                applyTimestamp(it.localTime)
                this.graphType = this@OxygenCompressedChartHelper.graphType
                this.timestamp = toStepIndex(it.localTime)
            }
        }.toCollection(ArrayList())
    }

    /**
     * Border sets get a value text size of 1 and gradient fill, while line sets get 3 and no
     * gradient.
     */
    private fun createPulseDataSetSettings(isBorder: Boolean): LineDataSetOptions {
        return LineDataSetOptions().apply {
            mode = Mode.HORIZONTAL_BEZIER
            axisDependency = AxisDependency.LEFT
            color = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)
            drawValues = false
            dashedLine = false
            valueTextSize = if (isBorder) 1f else 3f
            circleHoleColor = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_highlight)
            circleHoleEnabled = false
            drawCircleHole = true
            gradientFill = isBorder
        }
    }

    /**
     * Maps the rightmost visible oxygen x back to the uncompressed scale by adding each gap length
     * whose range ends at or before it. For maxX 40, ranges ending at 10 and 30, and gaps 5 and 7,
     * the result is 52. Returns null when no oxygen entry lies at or left of highestVisibleX. This uses
     * oxygenEntries even when pulse is shown.
     */
    fun getSelectedTotal(): Long? {
        // Find max visible entry
        val lastVisibleEntry = findLastVisibleEntry()
        // Shift the last position to scroll position
        val maxX = lastVisibleEntry?.x ?: 0f
        // The inner return leaves getSelectedTotal directly with the truncated total.
        return lastVisibleEntry?.let {
            var total = maxX
            for ((indexSlot, visibleRange) in visibleRanges.withIndex()) {
                if (visibleRange.second <= maxX) {
                    total += (gapLengths.getOrNull(indexSlot) ?: 0).toFloat()
                }
            }
            return total.toLong()
        }
    }

    /**
     * The marker is attached to this chart so it can be drawn there.
     */
    fun createMarkerView(): SummaryMarkerView {
        return SummaryMarkerView(activityContext, R.layout.marker_white_bg_line_chart)
            .apply {
                setChartView(chartView)
            }
    }

    /**
     * The current highlight is read before anything changes, so it can be restored on the new
     * series at the same x.
     */
    fun toggleDisplayMode() {
        val selection = chartView.highlighted
        // Flips between 4 (oxygen) and 1 (pulse); computeAxisRange and applyDataSets both key off
        // this value.
        selectedDataId = if (selectedDataId == 4) 1 else 4
        val (minimumY, maximumY) = computeAxisRange()
        chartView.axisLeft.axisMinimum = minimumY
        chartView.axisLeft.mAxisMaximum = maximumY
        updateAxisLabels()
        applyDataSets()
        // set new dataset
        entries?.let { chartView.chartDataSets = it }
        // refresh limit lines to apply the new data
        refreshLimitLines()
        // Resets the visible width after the new data sets are assigned.
        chartView.applyVisibleXRange(daysInPeriod)
        // set the selection for the changed data set
        if (selection?.isNotEmpty() == true) {
            // Searches the new chart data for a data set holding the old highlighted x, and
            // highlights there. If none holds it, the index comes from getIndexOfDataSet(null).
            val dataSet = (chartView.data as LineData).dataSets.firstOrNull {
                it.getEntriesForXValue(selection[0].x).isNotEmpty()
            }

            val dataSetIndex = (chartView.data as LineData).getIndexOfDataSet(dataSet)
            chartView.highlightValue(selection[0].x, dataSetIndex)
        }
    }

    /**
     * Picks the entry at size minus loadedItems, clamped to 0, and adds two periods. For example,
     * 30 entries with 20 loaded before, and a period of 7, give entry 10's x plus 14. When
     * loadedItems is 0 it uses the first entry, so the list must be non-empty.
     */
    private fun getXAtOffset(loadedItems: Int): Float {
        // Temporary reference position
        val compressedXRef: Float
        if (selectedDataId == 4) {
            compressedXRef = if (loadedItems > 0)
                oxygenEntries[(oxygenEntries.size - loadedItems).let {
                    if (it < 0) 0 else it
                }].x
            else
                oxygenEntries.first().x
        } else {
            compressedXRef = if (loadedItems > 0)
                pulseEntries[(pulseEntries.size - loadedItems).let {
                    if (it < 0) 0 else it
                }].x
            else
                pulseEntries.first().x
        }
        return compressedXRef + daysInPeriod * 2
    }

    fun setPendingScrollX(scrollX: Float?) {
        pendingScrollX = scrollX
    }

    /**
     * Left empty; new data arrives through loadGraph and updateChart instead.
     */
    override fun appendItems(updatedDataList: ArrayList<Oxygen>) {
        // Unused

    }

    /**
     * Returns early when updateOnly holds: chart not enabled, same series, items already loaded,
     * and not a reload. In that case updateChart handles it. Otherwise the data sets are rebuilt
     * when any listed condition holds, and the whole chart is configured and drawn.
     */
    override fun loadGraph(dataId: Int, dataList: ArrayList<Oxygen>, isReload: Boolean, moveToMax: Boolean) {
        // The screen sets isPaged before each load; this load builds the data sets, so it clears it.
        isPaged = false
        onShowHideProgressBar(true)
        super.loadGraph(dataId, dataList, isReload, moveToMax)
        // Evaluated after super.loadGraph, so it sees whatever items and enabled state the base
        // call leaves.
        val updateOnly = !enabled && dataId == selectedDataId && this.items.isNotEmpty() && !isReload

        if (updateOnly) {
            updateChart(dataList, moveToMax)
            onShowHideProgressBar(false)
            return
        }

        // On reload the current items are kept as they are; loadPage has already edited them.
        if (!isReload) {
            items = mergeItems(dataList)
        }

        // A new marker view is created on every non-update load.
        chartView.marker = createMarkerView()

        // items != dataList compares list contents. After mergeItems sorts a list that arrived
        // unsorted, the two differ and the sets are rebuilt.
        val needsRebuild = !enabled || selectedDataId != dataId || entries.isNullOrEmpty() || this.items != dataList

        if (needsRebuild) {
            selectedDataId = dataId
            resetAndRebuild()
        }

        if (!isPaged && !entries.isNullOrEmpty()) {
            entries?.let {
                chartView.chartDataSets = it
            }

            // Options are applied after chartDataSets is assigned, and the y settings read the min
            // and max from insertItemsAt at this point.
            chartView.applyChartOptions(
                buildChartSettings(),
                buildXAxisSettings(),
                buildYAxisSettings()
            )

            updateAxisLabels()

            chartView.notifyDataSetChanged()

            entries?.takeIf { it.isNotEmpty() }?.let {
                chartView.applyVisibleXRange(daysInPeriod)
                highlightLastEntry()

                // A saved scroll position, for example from loadPage, wins over jumping to the
                // right end, and it is used only once.
                chartView.moveViewToX(pendingScrollX ?: chartView.xChartMax)
                pendingScrollX.let {
                    if (it != null) {
                        pendingScrollX = null
                    }
                }
            }
            // The 100 ms delay leaves time for the chart to lay out the new data before the limit
            // lines, translation callbacks and zoom check read its axis state.
            Handler(Looper.getMainLooper()).postDelayed({
                refreshLimitLines()
                onChartTranslated()
                checkZoomState()
                chartView.invalidate()
            }, 100)
            return
        }

        // fallback path
        isPaged = false
        onShowHideProgressBar(false)
        setLoading(false)
    }
    /*** CHART SET UP */

    private fun buildOxygenDataSets(
        mergedReadings: ArrayList<OxygenChartVital>,
        pairingPoints: ArrayList<Int>,
    ): List<ChartDataSet> {
        // Each point becomes an Entry at its step index, with the oxygen level as y, a
        // level-dependent icon and a marker carrying label, color and date. The return inside
        // forEachIndexed leaves the whole function with an empty list as soon as isPaged is set.
        val oxygenChartEntries = ArrayList<Entry>()
        mergedReadings.forEachIndexed { index, item ->
            if (isPaged) return listOf()

            val marker = OxygenCompressedMarker(
                getPeriodLabel(item.date, item.timeZone, item.selected),
                item.oxygenLevel.toString(),
                resolveColor(item.oxygenLevel),
                item.date,
                item.selected,
                index == 0,
                activityContext.getString(R.string.percentage_symbol)
            )
            oxygenChartEntries.add(
                Entry(item.timestamp.toFloat(), item.oxygenLevel.toFloat(), resolveIcon(item.oxygenLevel), marker)
            )
        }
        oxygenEntries = oxygenChartEntries

        val oxygenDataSets = mutableListOf<ChartDataSet>()
        val borderedDataList = mutableListOf<ChartDataSet>()
        // Each pairing index ends the current line set, starts a new empty one and adds a
        // two-point border set bridging to the next entry. For example, with 5 entries and pairing
        // index 1, the first line set holds 0 and 1, the next holds 2, 3 and 4, and the border set
        // holds 1 and 2. If index 0 is a pairing point, that entry appears only in its border set.
        for (position in oxygenEntries.indices) {
            if (pairingPoints.contains(position)) {
                oxygenDataSets.lastOrNull()?.entrySet?.add(oxygenEntries[position])
                // line dataset
                val gapLineSet = createOxygenDataSetSettings(false)
                oxygenDataSets.add(
                    ChartDataSet(
                        "", gapLineSet,
                        ArrayList()
                    )
                )
                // border dataset
                val borderSet = createOxygenDataSetSettings(true)
                borderedDataList.add(
                    ChartDataSet(
                        "", borderSet,
                        arrayListOf(
                            oxygenEntries[position],
                            oxygenEntries[position + 1]
                        )
                    )
                )
            } else {
                // normal dataset
                if (oxygenDataSets.isEmpty()) {
                    val normalSet: LineDataSetOptions = createOxygenDataSetSettings(false)
                    oxygenDataSets.add(ChartDataSet("", normalSet, ArrayList()))
                }
                oxygenDataSets.lastOrNull()?.entrySet?.add(oxygenEntries[position])
            }
        }

        // Only the oxygen builder records visibleRanges, one (start x, end x) per border set.
        // getSelectedTotal and scrollToTimestamp use these for both series.
        borderedDataList.forEach {
            visibleRanges.add(it.entrySet[0].x to it.entrySet[1].x)
        }

        // Line sets come first and border sets after, which decides which set firstOrNull finds
        // when an x lies in both.
        return if (isPaged) {
            listOf()
        } else {
            val result = ArrayList<ChartDataSet>()
            result.addAll(oxygenDataSets)
            result.addAll(borderedDataList)
            result
        }
    }

    private fun createOxygenDataSetSettings(isBorder: Boolean): LineDataSetOptions {
        return LineDataSetOptions().apply {
            mode = Mode.HORIZONTAL_BEZIER
            axisDependency = AxisDependency.LEFT
            color = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_path)
            drawValues = false
            dashedLine = false
            valueTextSize = if (isBorder) 1f else 3f
            fillColor = 255
            drawFilled = false
            drawCircles = true
            circleHoleColor = ContextCompat.getColor(activityContext, R.color.bp_chart_data_set_highlight)
            circleHoleEnabled = false
            drawCircleHole = true
            gradientFill = isBorder
        }
    }

    /**
     * Sorts the base-merged list by the zoned time from convertMillisWithZone, so entries and step
     * indices ascend, which findLastVisibleEntry relies on.
     */
    override fun mergeItems(list: List<Oxygen>): ArrayList<Oxygen> {
        return super.mergeItems(list).sortedBy {
            ForesightDateUtils.convertMillisWithZone(it.timeZone, it.date)
        }.toCollection(ArrayList())
    }

    /**
     * position counts back from the end of the sorted list. For example, with 10 items, position 0
     * removes index 9. The current left edge is saved, and loadGraph is called with isReload true
     * so the edited items are kept. Out-of-range positions do nothing.
     */
    override fun loadPage(position: Int) {
        val mappedPosition = items.size - 1 - position
        if (mappedPosition >= 0) {
            items.removeAt(mappedPosition)
            pendingScrollX = chartView.lowestVisibleX
            loadGraph(selectedDataId, items, true)
        }
    }

    /**
     * Only the axis bounds are updated here; no items are inserted. A series whose value list is
     * empty keeps its previous bounds.
     */
    override fun insertItemsAt(arrayList: ArrayList<Oxygen>, highestValueFilter: Int) {
        val oxygenReadings = arrayList.extractValues(4)
        val pulseReadings = arrayList.extractValues(1)

        if (oxygenReadings.isNotEmpty()) {

            val positiveMax = oxygenReadings.maxOrNull()
            oxygenMax = positiveMax?.toFloat() ?: 0f
            oxygenMin = oxygenReadings.minOrNull()?.toFloat() ?: 0f
        }
        if (pulseReadings.isNotEmpty()) {
            pulseMax = pulseReadings.maxOrNull()?.toFloat() ?: 0f
            pulseMin = pulseReadings.minOrNull()?.toFloat() ?: 0f
        }
    }

    /**
     * scrolledFromMax and loadedItems are captured before the merge, so the count is the number of
     * entries from the previous build. getXAtOffset uses it to keep the view near the same
     * readings after older ones are added.
     */
    private fun updateChart(items: ArrayList<Oxygen>, moveToMax: Boolean) {
        var scrolledFromMax = false
        if (chartView.xAxis.mAxisRange < daysInPeriod) {
            scrolledFromMax = true
        }
        setChartDragEnabled(false)
        val loadedItems =
            if (selectedDataId == 4) {
                oxygenEntries.size
            } else {
                pulseEntries.size
            }
        setLoading(true)
        this.items = mergeItems(items)
        // re-compute ranges for the graph
        if (entries == null || this.items != items) {
            resetAndRebuild()
        }
        if (!isPaged && !entries.isNullOrEmpty()) {
            entries?.let { items ->
                chartView.chartDataSets = items
            }
            chartView.applyVisibleXRange(daysInPeriod)
            // Set X position if max is being changed or loading the previous batch.
            chartView.moveViewToX(if (moveToMax) chartView.xChartMax else getXAtOffset(loadedItems))

            // The translation callback is posted so that it runs after moveViewToX has taken
            // effect.
            Handler(Looper.getMainLooper()).post {
                onChartTranslated()
            }

            // enable chart drag
            setChartDragEnabled(true)

            (activityContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                setLoading(false)
            }
            if (scrolledFromMax) {
                highlightLastEntry()
            }
            return
        }
        setLoading(false)
        setChartDragEnabled(true)
    }

    private fun buildPulseDataSets(
        mergedReadings: ArrayList<OxygenChartVital>,
        pairingPoints: ArrayList<Int>,
    ): List<ChartDataSet> {
        val pulseChartEntries = ArrayList<Entry>()
        // Mirrors buildOxygenDataSets, but uses a fixed pulse icon and black marker text without a
        // percent sign. A pulse of 0 is shown as the no-value label, while its point is still
        // plotted at y 0.
        mergedReadings.forEachIndexed { index, item ->
            if (isPaged) return listOf()
            val point = item.timestamp.toFloat()
            val huge = item.pulse.toFloat()
            val icon = ContextCompat.getDrawable(activityContext, R.drawable.shape_pulse_normal)
            val marker = OxygenCompressedMarker(
                getPeriodLabel(item.date, item.timeZone, item.selected),
                if (item.pulse == 0L) {
                    activityContext.getString(R.string.label_no_value)
                } else {
                    item.pulse.toString()
                },
                Color.BLACK,
                item.date,
                item.selected,
                index == 0
            )
            pulseChartEntries.add(Entry(point, huge, icon, marker))
        }

        pulseEntries = pulseChartEntries

        val pulseDataSets = mutableListOf<ChartDataSet>()
        val borderedDataList = mutableListOf<ChartDataSet>()
        // Uses the same pairing indices and segmenting as the oxygen builder, but does not add to
        // visibleRanges.
        for (position in pulseEntries.indices) {

            if (pairingPoints.contains(position)) {
                pulseDataSets.lastOrNull()?.entrySet?.add(pulseEntries[position])
                // line dataset
                val gapLineSet = createPulseDataSetSettings(false)
                pulseDataSets.add(
                    ChartDataSet(
                        "",
                        gapLineSet,
                        ArrayList()
                    )
                )


                // border dataset
                val borderSet = createPulseDataSetSettings(true)
                borderedDataList.add(
                    ChartDataSet(
                        "", borderSet,
                        arrayListOf(
                            pulseEntries[position],
                            pulseEntries[position + 1]
                        )
                    )
                )
            } else {
                // normal dataset
                if (pulseDataSets.isEmpty()) {
                    val pathSet: LineDataSetOptions = createPulseDataSetSettings(false)
                    pulseDataSets.add(ChartDataSet("", pathSet, ArrayList()))
                }
                pulseDataSets.lastOrNull()?.entrySet?.add(pulseEntries[position])
            }
        }
        return if (isPaged) {
            return listOf()
        } else {
            ArrayList<ChartDataSet>().apply {
                addAll(pulseDataSets)
                addAll(borderedDataList)
            }
        }
    }

    /**
     * Reads oxygen for dataId 4 and pulse for any other id. toInt drops the fraction, and there is
     * one value per item.
     */
    private fun ArrayList<Oxygen>.extractValues(dataId: Int): ArrayList<Int> {
        val planValues = ArrayList<Int>()

        ArrayList(this).forEach {
            if (dataId == 4) {
                planValues.add(it.oxygenLevel.toInt())
            } else {
                planValues.add(it.pulse.toInt())
            }
        }
        return planValues
    }

    /**
     * Does the reverse of getSelectedTotal, subtracting each gap whose range ends at or before the
     * value as it shrinks. For example, step 52 with ranges ending at 10 and 30 and gaps 5 and 7
     * goes to 47 and then to 40. The view moves to one period before that x only if an oxygen
     * entry lies exactly there.
     */
    fun scrollToTimestamp(timestamp: Long) {
        val maxX = toStepIndex(timestamp).toFloat()
        var shiftedMaxX = maxX
        for ((indexSlot, visibleRange) in visibleRanges.withIndex()) {
            if (visibleRange.second <= shiftedMaxX) {
                shiftedMaxX -= (gapLengths.getOrNull(indexSlot) ?: 0).toFloat()
            }
        }
        var targetXIndex: Float? = null
        oxygenEntries.forEach {
            if (it.x == shiftedMaxX) {
                targetXIndex = it.x
            }
        }
        targetXIndex?.let { chartView.moveViewToX(it - daysInPeriod) }
    }

    /**
     * Tap and long-press callbacks from the base class do nothing for this chart.
     */
    override fun onBarTapped(entry: Entry?, widthAndHeight: MPPointF?) {
        // not used
    }

    override fun onBarLongPressed(entry: Entry?, widthAndHeight: MPPointF?) {
        // not used 
    }

    /**
     * Creates a new OxygenColorManager on each call and resolves the color resource it picks for
     * the rounded level.
     */
    @ColorInt
    private fun resolveColor(oxygenLevel: Long): Int {
        return ContextCompat.getColor(
            activityContext, OxygenColorManager(
                activityContext
            ).getOxygenColor(oxygenLevel.toInt())
        )
    }

    /**
     * Resolves the icon resource for the level, in the same way resolveColor resolves the color.
     */
    private fun resolveIcon(oxygenLevel: Long): Drawable? {
        return ContextCompat.getDrawable(
            activityContext, OxygenColorManager(
                activityContext
            ).getOxygenDrawableFromLong(oxygenLevel)
        )
    }
}
