/*
 * Drives a compressed line chart of blood-pressure readings that switches between a
 * systolic/diastolic view and a pulse view. Raw readings come in through loadGraph or
 * applyDataList and are merged into items. resetChartData then turns them into step-indexed chart
 * points through toChartItems and groupPressuresByDate, builds both the pressure and the pulse
 * segment sets, and applyDataSets passes the active set to the chart through entries. chartMode
 * selects the data set, axis range and limit lines shown, and toggleChartType and reloadChart
 * switch it without rebuilding data. Y bounds come from insertItemsAt, and reference lines come
 * from loadGoals, either as the average of the visible readings or as the user's goals.
 * appendItems must run before the pressure sets are built, because their icons query the
 * BloodPressureManager it creates.
 */
package com.elvodor.foresight.global.chart.helper.bloodpressure.compressed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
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
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.marker.BpMarkerView
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.region.RegionConfigManager
import app.bloodpressure.BloodPressureManager
import app.colors.codes.BloodPressureColorsCodeManager
import settings.model.BpValues

/**
 * onShowHideProgressBar(true) is sent at the start of loadGraph, and false on its early exits or
 * when refreshVisibleRange finds at least a full period loaded. onDateLabelChange(true) is only
 * sent when refreshVisibleRange asks for more data.
 */
class BloodPressureCompressedChartHelper(
        activityContext: Context,
        chartView: ForesightLineChartView,
        isAverage: Boolean,
        isSummed: Boolean,
        isHighlighted: Boolean,
        isChartDragEnabled: Boolean,
        onShownDataRangeChange: (message: String,
                                 start: Long,
                                 end: Long) -> Unit,
        private val onShowHideProgressBar:((isVisible: Boolean) -> Unit),
        private val onDateLabelChange:((isShow: Boolean) -> Unit),
): CompressedChartHelper<BloodPressure>(activityContext, chartView, isSummed, isChartDragEnabled, onShownDataRangeChange) {

    private val hostContext: Context = activityContext
    private val lineChartView: ForesightLineChartView = chartView
    /**
     * Assigned only by appendItems, and getPressureIcon reads it for every pressure entry.
     * Building the pressure sets before appendItems has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bloodPressureManager: BloodPressureManager

    /**
     * Holds CHART_MODE_BP or CHART_MODE_PULSE. It picks the data set, axis range, limit lines and
     * label padding that are shown.
     */
    private var chartMode = CHART_MODE_BP
    /**
     * Pulse range of the last non-empty batch given to insertItemsAt. computeAxisRange pads it in
     * pulse mode.
     */
    private var pulseMax: Float = 0.0f
    private var pulseMin: Float = 0.0f
    /**
     * Highest and lowest of all systolic and diastolic values from insertItemsAt, widened to the
     * goals by applyGoalLimits. They set the y range in pressure mode.
     */
    private var upperBound: Float = 0.0f
    private var lowerBound: Float = 0.0f
    /**
     * Reference values set by loadGoals: the visible average in average mode, the profile goals
     * otherwise, and null when there is nothing to show. Their integer midpoint gets the def_avg
     * or def_goal axis text.
     */
    private var systolicLimit: Int? = null
    private var diastolicLimit: Int? = null
    /**
     * One-shot scroll target. loadGraph moves the view here instead of to the chart end, then
     * clears it.
     */
    private var pendingXPosition: Float? = null
    /**
     * Both sets are rebuilt on every reset, so a mode switch only needs applyDataSets.
     */
    private var systolicDataSets: List<ChartDataSet>? = null
    private var pulseDataSets: List<ChartDataSet>? = null
    private val colorHelper = BloodPressureColorsCodeManager(hostContext)
    /**
     * True shows the average of the visible readings as reference lines, false shows the user's
     * goals. Only reloadChart changes it.
     */
    private var isShowAverage = true

    /**
     * Entry lists of the latest build, one entry per grouped step. systolicSet[i] and
     * diastolicSet[i] come from the same reading and share x, and the selection listener relies on
     * that.
     */
    private var systolicSet = ArrayList<Entry>()
    private var diastolicSet = ArrayList<Entry>()
    private var pulseSet = ArrayList<Entry>()

    /**
     * The y-axis formatter returns this for unlabeled values, so every label keeps the width set
     * by updateLabelPadding.
     */
    val labelPadding
        get() = paddingText

    /**
     * Called from the delayed block in loadGraph. mAxisRange below daysInPeriod means the loaded
     * data spans less than one period, so dragging is turned off while paginationListener reloads.
     */
    private fun refreshVisibleRange() {
        // Reload when the visible data covers less than one period.
        if (lineChartView.xAxis.mAxisRange < daysInPeriod){
            setChartDragEnabled(false)
            setLoading(true)
            paginationListener?.reload()
            onDateLabelChange(true)
        } else {
            onShowHideProgressBar(false)
        }
    }

    /**
     * Nine spaces until updateLabelPadding runs, and pulse mode keeps that width.
     */
    private var paddingText = "         "

    /**
     * setupListeners is only called here, so later loads replace data and options but never the
     * listeners.
     */
    init {
        lineChartView.dragOffsetX = 10.0f
        lineChartView.setKeepPositionOnRotation(true)

        setupListeners()
        registerChartLoadingListener()
    }

    /**
     * The order matters. Entries are cleared, both mode sets are rebuilt from items, and then the
     * set for chartMode is copied to entries. Synchronized on this helper, as loadGraph is.
     */
    @Synchronized
    private fun resetChartData(){
        clearEntries()
        refreshDataSets()
        applyDataSets()
    }

    private fun clearEntries(){
        systolicSet.clear()
        diastolicSet.clear()
        pulseSet.clear()
    }

    override fun appendItems(updatedDataList: ArrayList<BloodPressure>) {
        // Replaces the manager on each call with one built over the new batch. Its
        // isSystolicAbnormal and isDiastolicAbnormal checks choose the pressure icons.
        bloodPressureManager = BloodPressureManager(hostContext, 0L, 0L, updatedDataList)
    }

    // Data Logic

    private fun computeAxisRange(): Pair<Float, Float>{
        // Pads 5 below the minimum and 20 above the maximum, and clamps each end at 0. BP bounds
        // 60..150 give 55..170; a pulse minimum of 3 gives 0 rather than -2.
        val minValue = (if (chartMode == CHART_MODE_BP) lowerBound else pulseMin) - 5
        val axisMin = if (minValue >= 0) minValue else .0f
        val maxValue = (if (chartMode == CHART_MODE_BP) upperBound else pulseMax) + 20
        val axisMax = if (maxValue >= 0) maxValue else .0f

        return Pair(axisMin, axisMax)
    }

    /**
     * Returns the x-axis renderer options that loadGraph passes first to applyChartOptions. The
     * MultiLineXAxisRenderer works with the left-axis transformer and wraps its labels.
     */
    private fun createLineDataSet(): XAxisRendererOptions {
        return XAxisRendererOptions().apply {
            axisIndex = -1
            drawGridLines = false
            drawDefaultLabels = true
            forceLabels = false
            showOnlyMinMax = false
            wordWrapEnabled = true
            spaceMax = 30f
            avoidFirstLastClipping = false
            renderer = MultiLineXAxisRenderer(lineChartView.viewPortHandler, lineChartView.xAxis,
                lineChartView.getTransformer(YAxis.AxisDependency.LEFT))
            
            labelOffset = 40f
            centerLabels = true
            // getDimension yields pixels, and dividing by density converts them to
            // density-independent units.
            spaceMin = hostContext.resources.getDimension(R.dimen.def_chart_line_paint_text) / density
        }
    }

    /**
     * Averages the readings whose step index lies inside the visible range, both ends included.
     * With range 10..16, readings at steps 9 and 17 are left out. Returns null when none are
     * visible.
     */
    private fun filterVisiblePressures(): BpValues? {
        val (start, end) = getVisibleRangeValues()
        val visiblePressures = items.filter {
            val id = toStepIndex(it.localTime)
            !(start > id || end < id)
        }

        return if (visiblePressures.isNotEmpty()) computeAverage(ArrayList(visiblePressures)) else null
    }

    /**
     * lastOrNull searches from the end, so with entries in x order it finds the rightmost pressure
     * point left of the visible edge. Returns null if there is none or the list is empty.
     */
    private fun findLastVisibleEntry(): Entry? {
        return systolicSet.lastOrNull{ it.x < lineChartView.highestVisibleX }
    }

    /**
     * Rebuilt on each full loadGraph. The label text comes from the inherited formatLabel through
     * the formatter below.
     */
    private fun createXAxisConfig(): XAxisOptions {
        return XAxisOptions().apply {
            position = XAxis.XAxisPosition.BOTTOM
            enabled = true
            drawGridLines = false
            granularityEnabled = false
            drawLabels = false
            centerAxisLabels = true
            minimum = daysInPeriod
            maximum = daysInPeriod
            drawAxisLine = true
            labelRotation = 0.7f
            labelSpacing = 0.1f
            axisLineWidth = 1f
            typeface = Typeface.create("lato_regular", Typeface.NORMAL)
            spaceMin = hostContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / density
            textColor = ContextCompat.getColor(hostContext, R.color.bp_chart_data_set_path)
            // One label a step, on the whole step (the view reads axisLineWidth, 1 above, as the granularity):
            // the formatter names the step it rounds to, so a label between steps stood off its day.
            labelCount = daysInPeriod.toInt()
            useGranularity = true
            avoidOverlap = false
            forceLabels = false
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return formatLabel(value)
                }
            }
        }
    }

    /**
     * The y range follows computeAxisRange when this is built. toggleChartType and reloadChart
     * later set the axis bounds directly.
     */
    private fun createYAxisConfig(): YAxisOptions {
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
            textSize = hostContext.resources.getDimension(R.dimen.bp_compressed_chart_axis_text) / density
            labelCount = ContextCompat.getColor(hostContext, R.color.bp_chart_data_set_path)
            val (axisMinimum, axisMaximum) = computeAxisRange()
            minimum = axisMinimum
            maximum = axisMaximum
            // Only values that match a limit line or the limits' midpoint get text.
            valueFormatter = createLimitLabelFormatter()
            textColor = Color.BLACK
            renderer = UnitYAxisRenderer(lineChartView.viewPortHandler, lineChartView.axisLeft,
                lineChartView.getTransformer(YAxis.AxisDependency.LEFT), 500)
            labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
    }

    /**
     * In pressure mode with both limits set, the value whose truncated integer equals (systolic +
     * diastolic) / 2 in integer division gets the def_avg or def_goal text in upper case. For
     * example, limits 135 and 85 give 110, so 110.6 is labeled. Other values are rounded and
     * printed only when a limit line sits at that rounded value; all others get labelPadding.
     */
    private fun createLimitLabelFormatter(): IAxisValueFormatter {
        return object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                if (chartMode == CHART_MODE_BP && systolicLimit != null && diastolicLimit != null && value.toInt() ==
                    ((systolicLimit!! + diastolicLimit!!) / 2)) {
                    return (if(isShowAverage) hostContext.getString(R.string.def_avg) else hostContext
                    .getString(R.string.def_goal)).uppercase(Locale.ROOT)
                }

                val inputFloat = value.roundToInt()
                val labelLimit = lineChartView.axisLeft.limitLines
                // Iterates a snapshot copy of the limit-line list.
                for (l in ArrayList(labelLimit)) {
                    if (l.limit.roundToInt() == inputFloat) {
                        return inputFloat.toString()
                    }
                }

                return labelPadding
            }
        }
    }

    /**
     * Throws NoSuchElementException if the active entry list is empty, and its callers only reach
     * it with non-empty entries. The data-set index is that of the first set holding an entry at
     * the last point's x. hostContext must be a LifecycleOwner, or the cast throws.
     */
    private fun highlightLastEntry(){
        val entry = if (chartMode == CHART_MODE_BP) systolicSet.last() else pulseSet.last()
        if (lineChartView.data != null) {
            val lineData = lineChartView.data
            val targetDataSet = lineChartView.data.dataSets.firstOrNull { set ->
                val entries = set.getEntriesForXValue(entry.x)
                entries.isNotEmpty()
            }

            val index = lineData.getIndexOfDataSet(targetDataSet)
            val value = entry.x
            (hostContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                if (lineChartView.data != null) {
                    lineChartView.highlightValue(value, index)
                }
            }
        }
    }

    /**
     * Draws the pressure reference lines in goal mode and the pulse lines in pulse mode. Average
     * mode is left to onChartTranslated, which loadGraph's delayed block calls right after this.
     */
    private fun refreshChartByType() {
        if (!isShowAverage && chartMode == CHART_MODE_BP) {
            loadGoals()
            updateLimitLines()
        } else if (chartMode == CHART_MODE_PULSE){
            updateLimitLinesForPulse()
        }
    }

    /**
     * Removes every limit line, then adds one per y-axis label value, truncated with toInt (72.9
     * becomes 72), so the formatter prints exactly those values.
     */
    private fun updateLimitLinesForPulse(){
        lineChartView.axisLeft.removeAllLimitLines()
        labelPositions = ArrayList(axisLabelValues)

        for (i in labelPositions) {
            val limitLine = createLimitLine(i.toInt())
            lineChartView.axisLeft.addLimitLine(limitLine)
        }
    }

    /**
     * Rebuilds the markers and both mode sets from items. clearRanges runs before the builders,
     * and buildBpDataSets then appends the fill spans to visibleRanges.
     */
    private fun refreshDataSets() {
        clearRanges()

        val pressures = toChartItems(items)
        val groupedPressures = groupPressuresByDate(pressures)

        startMarker = groupedPressures.firstOrNull()?.timestamp
        primaryMarker = groupedPressures.lastOrNull()?.timestamp
        // startMarker and primaryMarker take the first and last grouped steps. secondaryMarker is
        // startMarker modulo 7, so 23 gives 2.
        secondaryMarker = startMarker?.rem(7)

        // pairUpNearbyPoints yields the chart items and the indices to bridge with fill segments.
        // Both builders get the same indices, so the pressure and pulse lines break at the same
        // points.
        val (chartItems, nearbyIndices) = pairUpNearbyPoints(groupedPressures)

        systolicDataSets = buildBpDataSets(chartItems, nearbyIndices)
        pulseDataSets = buildPulseDataSets(chartItems, nearbyIndices)
    }

    /**
     * The selection listener moves a tap on a diastolic point to the systolic point of the same
     * reading, found through the shared index. Any other entry gives -1 and leaves the highlight
     * as the chart set it.
     */
    private fun setupListeners(){
        lineChartView.onChartGestureListener = object : LineChartGestureListener(lineChartView, this) {}
        lineChartView.onChartValueSelectedListener = object: OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val index = diastolicSet.indexOf(e)

                if (index == -1) return

                // The previous highlight is cleared on both the touch listener and the chart
                // before the systolic point is highlighted.
                lineChartView.onTouchListener.setLastHighlighted(null)
                lineChartView.highlightValues(null)

                val highlightEntry = systolicSet[index]
                val lineData = lineChartView.data
                val targetDataSet = lineChartView.data.dataSets.firstOrNull { set ->
                    val entries = set.getEntriesForXValue(highlightEntry.x)
                    entries.isNotEmpty()
                }

                val selectedIndex = lineData.getIndexOfDataSet(targetDataSet)
                val xValue = highlightEntry.x
                lineChartView.highlightValue(xValue, selectedIndex)
            }

            override fun onNothingSelected() {}
        }
    }

    /**
     * Average mode uses the summary of the visible readings, so both limits become null when
     * nothing is visible. Goal mode reads the stored profile goals, which are null when there is
     * no profile or no goals.
     */
    private fun loadGoals(){
        if (isShowAverage) {
            val summary = filterVisiblePressures()
            systolicLimit = summary?.systolic
            diastolicLimit = summary?.diastolic
        } else{
            systolicLimit = UserProfileManager.getUserProfile()?.userGoals?.systolic
            diastolicLimit = UserProfileManager.getUserProfile()?.userGoals?.diastolic
        }
    }

    /**
     * In pressure mode the padding is the length of the def_avg or def_goal text plus 4, and the
     * inclusive loop adds one more space. A 3-character text therefore gives 8 spaces.
     */
    private fun updateLabelPadding() {
        paddingText = ""
        if(chartMode == CHART_MODE_BP) {
            val label = (if (isShowAverage) hostContext.getString(R.string.def_avg).length
            else hostContext.getString(R.string.def_goal).length) + 4

            for (i in 0..label) {
                paddingText += " "
            }
        } else
            paddingText = "         "
    }

    /**
     * loadGraph, toggleChartType and reloadChart pass entries to the chart. It stays null until
     * the first reset.
     */
    private fun applyDataSets() {
        entries = if (chartMode == CHART_MODE_BP) systolicDataSets else pulseDataSets
    }

    /**
     * Adds the two reference lines, flagged true, then the regular label lines. Label values
     * between diastolic - 5 and systolic + 5 are dropped: limits 130/80 remove values from 75 to
     * 135 and keep 60 and 140.
     */
    private fun updateLimitLines() {
        lineChartView.axisLeft.removeAllLimitLines()

        systolicLimit?.let {
            val limitLine = createLimitLine(it, true)
            lineChartView.axisLeft.addLimitLine(limitLine)
        }

        diastolicLimit?.let {
            val limitLine = createLimitLine(it, true)
            lineChartView.axisLeft.addLimitLine(limitLine)
        }

        labelPositions = ArrayList(axisLabelValues)

        if(systolicLimit != null && diastolicLimit != null) {
            val lowerLimit = diastolicLimit!! - 5
            val upperLimit = systolicLimit!! + 5
            labelPositions.removeAll{ it >= lowerLimit && it <= upperLimit }
        }

        for (i in labelPositions) {
            val limitLine = createLimitLine(i.roundToInt())
            lineChartView.axisLeft.addLimitLine(limitLine)
        }
    }

    private fun applyGoalLimits() {
        // The Elvis return only applies in goal mode. With average on, userGoals is null and
        // nothing changes; in goal mode without profile goals the function returns. Otherwise the
        // bounds grow to include the goals, so data spanning 85..118 with goals 130/80 becomes
        // 80..130.
        val userGoals = if (isShowAverage) null else UserProfileManager.getUserProfile()?.userGoals ?: return

        userGoals?.let {
            if (upperBound < it.systolic) {
                upperBound = it.systolic.toFloat()
            }

            if (lowerBound > it.diastolic) {
                lowerBound = it.diastolic.toFloat()
            }
        }
    }

    /**
     * Turns the x of the last visible pressure point back into a step index. It adds the gapLength
     * of each visible range ending at or before x, and subtracts count - 1 for each skip range
     * whose end (start + count) is at or before x. Every test uses the original x. For example, x
     * 20 with a range ending at 12 (gap 3) and skip range (5, 2) gives 20 + 3 - 1 = 22.
     */
    fun getDateFormatPattern(): Long? {
        val lastX = findLastVisibleEntry()?.x
        var normalized = lastX ?: .0f

        lastX?.let { value ->
            // Accumulate offsets for each range
            visibleRanges.forEachIndexed { index, (_, end) ->
                if (end <= value) {
                    normalized += gapLengths.getOrNull(index) ?: 0L
                }
            }

            // Subtract offsets for each gap
            skipRanges.forEach { gap ->
                val gapEndX = (gap.first + gap.second).toFloat()
                if (gapEndX <= value) {
                    normalized -= (gap.second.toInt() - 1).toFloat()
                }
            }
            return normalized.toLong()
        }
        return null
    }

    /**
     * Builds the marker view that loadGraph sets on the chart, bound to this chart view.
     */
    fun getDaysPerStep(): BpMarkerView {
        return BpMarkerView(hostContext, R.layout.marker_white_bg_line_chart).apply {
            chartView = lineChartView
        }
    }

    /**
     * Switches between pressure and pulse without rebuilding data. It swaps the axis bounds,
     * entries, limit lines and padding, resets the visible range, and restores the old highlight
     * at the same x, which both sets share because they come from the same grouped items. The
     * highlight is read before the swap. Loading is cleared 300 ms later from a coroutine in the
     * host's lifecycle scope.
     */
    fun toggleChartType() {
        setLoading(true)

        val lastHighlighted = lineChartView.highlighted
        chartMode = if (chartMode == CHART_MODE_BP) CHART_MODE_PULSE else CHART_MODE_BP

        val (yAxisMinimum, yAxisMaximum) = computeAxisRange()
        lineChartView.axisLeft.axisMinimum = yAxisMinimum
        lineChartView.axisLeft.mAxisMaximum = yAxisMaximum

        updateAxisLabels()
        applyDataSets()

        entries?.let { lineChartView.chartDataSets = it }
        // The limit zone is only drawn in pressure mode.
        lineChartView.limitZoneRequired = chartMode == CHART_MODE_BP
        when(chartMode) {
            CHART_MODE_BP -> {
                loadGoals()
                updateLimitLines()
            }
            CHART_MODE_PULSE -> updateLimitLinesForPulse()
        }
        updateLabelPadding()

        lineChartView.applyVisibleXRange(daysInPeriod)
        restoreHighlight(lastHighlighted)
        (hostContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            setLoading(false)
        }
    }

    /**
     * Reapplies only the first previous highlight, at its x, on the first data set that has an
     * entry there.
     */
    private fun restoreHighlight(lastHighlighted: Array<Highlight>?) {
        if (lastHighlighted.isNullOrEmpty()) return

        val lineData = lineChartView.data
        val targetDataSet = lineChartView.data.dataSets.firstOrNull { set ->
            val entries = set.getEntriesForXValue(lastHighlighted[0].x)
            entries.isNotEmpty()
        }

        val index = lineData.getIndexOfDataSet(targetDataSet)
        lineChartView.highlightValue(lastHighlighted[0].x, index)
    }

    override fun onBarTapped(entry: Entry?, touchPoint: MPPointF?) {}

    override fun onBarLongPressed(entry: Entry?, touchPoint: MPPointF?) {}

    /**
     * Counts back from the newest entry. With 10 entries, index 3 picks entry 7, and an index
     * above the size clamps to entry 0; an index of 0 or below takes the first entry. The result
     * adds 1 for yearly charts, otherwise daysInPeriod * 2 - 0.02 (13.98 for a 7-step period).
     * Throws if the active list is empty.
     */
    private fun getEntryXByIndex(index: Int): Float {
        return (if (chartMode == CHART_MODE_BP) {
            if (index > 0)
                systolicSet[(systolicSet.size - index).takeIf { it >= 0 } ?: 0].x
            else
                systolicSet.first().x
        } else{
            if (index > 0)
                pulseSet[(pulseSet.size - index).takeIf { it >= 0 } ?: 0].x
            else
                pulseSet.first().x
        }) + (if (graphType == GraphType.YEARLY) 1f else daysInPeriod * 2 - 0.02f)
    }

    /**
     * Each call builds a fresh manager over the given readings and returns its summary.
     */
    private fun computeAverage(inputData: ArrayList<BloodPressure>): BpValues {
        return BloodPressureManager(hostContext, 0L, 0L, inputData).getSummary()
    }

    /**
     * Produces one chart item per step. When RegionConfigManager reports EU and the graph is
     * daily, readings that share a nocturnal step are first spread onto successive steps, which
     * shifts every later step. Each such step is recorded in skipRanges as (first step, count),
     * and the moved steps go into highlightDays.
     */
    private fun groupPressuresByDate(sourcePressureItems: ArrayList<BloodPressureChartVital>): ArrayList<BloodPressureChartVital> {
        skipRanges.clear()
        highlightDays.clear()
        if(RegionConfigManager.instance.isEu() && graphType == GraphType.DAILY){
            val nocturnalPressureItems = ArrayList(sourcePressureItems.filter {
                it.isNocturnalMode
            })

            // Collects (first index, count) for steps that hold more than one reading, at least
            // one of them nocturnal.
            val consecutiveGroups = ArrayList<Pair<Int, Int>>()
            if (nocturnalPressureItems.isNotEmpty()) {
                val dateGroups = sourcePressureItems.groupingBy {
                    it.timestamp
                }.eachCount()

                val filteredGroups = dateGroups.filterValues { it > 1 }

                filteredGroups.forEach { (timestamp, count) ->
                    val hasNocturnal = nocturnalPressureItems.firstOrNull {
                        it.timestamp == timestamp
                    } != null
                    if (hasNocturnal) {
                        val startIndex = sourcePressureItems.indexOfFirst {
                            it.timestamp == timestamp
                        }
                        consecutiveGroups.add(Pair(startIndex, count))
                    }
                }

                val nocturnalDates = nocturnalPressureItems.map {
                    it.timestamp
                }.distinct().toMutableList()

                // Example: steps [3, 3, 3] with step 3 nocturnal become [3, 4, 4], then [3, 4, 5],
                // with highlightDays [4, 5]. nocturnalDates moves along with them, so the next
                // duplicate still matches.
                for (index in sourcePressureItems.indices) {
                    val nowDate = sourcePressureItems[index].timestamp
                    val prevDate = sourcePressureItems.getOrNull(index - 1)?.timestamp
                    if (prevDate != null && nowDate == prevDate) {
                        if (nocturnalDates.contains(nowDate)) {
                            // Shift all nocturnal dates by +1
                            for (i in nocturnalDates.indices) {
                                nocturnalDates[i] = nocturnalDates[i] + 1
                            }
                            // Shift sourcePressureItems for this and all later items
                            for (j in index..sourcePressureItems.lastIndex) {
                                val item = sourcePressureItems[j]
                                item.timestamp += 1
                            }
                            highlightDays.add(sourcePressureItems[index].timestamp)
                        }
                    }
                }
            }

            // Read after the shift, so the start index gives the group's current step. [3, 3, 4]
            // yields skip range (3, 2).
            consecutiveGroups.forEach { (index, count) ->
                skipRanges.add(Pair(sourcePressureItems[index].timestamp, count))
            }
        }


        // groupBy keeps first-appearance order, so the result stays in step order when the input
        // was.
        val groupedData = sourcePressureItems.groupBy { it.timestamp }

        // Each group reuses its first reading's object, with averaged pressure, and selected is
        // true when it merged more than one reading.
        val result = ArrayList(groupedData.map { (_, pressures) ->
            val baseEntry = pressures.first()

            // Finds the raw readings by date, taking the first match per date in items, and
            // averages them. A missing summary value becomes 0.
            val selectedEntries = pressures.mapNotNull { vital -> items.firstOrNull { it.date == vital.date } }

            val bpValue = (computeAverage(ArrayList(selectedEntries)))

            baseEntry.systolic = bpValue.systolic ?: 0
            baseEntry.diastolic = bpValue.diastolic ?: 0
            // Pulse is the plain mean rounded half up, so 70 and 75 give 73.
            baseEntry.pulse = pressures.map { it.pulse }.average().roundToInt()
            baseEntry.selected = pressures.count() > 1
            baseEntry
        })

        return result
    }

    /**
     * Wraps each raw reading with integer values and its step index as timestamp, mapping over a
     * copy of rawData. The nocturnal flag is only set for special measurement modes on daily
     * charts.
     */
    private fun toChartItems(rawData: ArrayList<BloodPressure>): ArrayList<BloodPressureChartVital>{
        return ArrayList(ArrayList(rawData).map { item ->
             BloodPressureChartVital(
                 item.systolic.toInt(),
                 item.diastolic.toInt(),
                 item.pulse.toInt(),
                 item.date,
                 item.timeZone.toInt(),
                 BloodPressureDataManager.isSpecialMode(item.measurementMode) && graphType == GraphType.DAILY).apply {
                     applyTimestamp(item.localTime)
                     this.graphType = this@BloodPressureCompressedChartHelper.graphType
                     timestamp = toStepIndex(item.localTime)
                 }
        })
    }

    override fun onChartTranslated() {
        // In average mode the limit lines follow the visible range.
        if (dataReady && chartMode == CHART_MODE_BP && isShowAverage) {
            loadGoals()
            updateLimitLines()
        }
        super.onChartTranslated()
    }

    /**
     * The next loadGraph that has entries to show uses this value once.
     */
    fun setPendingXPosition(xPosition: Float?) {
        pendingXPosition = xPosition
    }

    /**
     * Full load path. An incremental call (not enabled, same mode, items present, not a reload)
     * goes to applyDataList. Otherwise new data is merged, the sets are rebuilt when needed, and
     * the chart gets data, options and labels. The view then scrolls to pendingXPosition or the
     * end and highlights the last point, and 100 ms later the limit lines and the range check run.
     */
    @Synchronized
    override fun loadGraph(mode: Int, data: ArrayList<BloodPressure>, isFromReload: Boolean, isPaginating: Boolean) {
        // isPaged is cleared on entry. Builders that find it set return empty lists, and the check
        // below then ends the load.
        isPaged = false
        onShowHideProgressBar(true)
        super.loadGraph(mode, data, isFromReload, isPaginating)

        if (!enabled && mode == chartMode && items.isNotEmpty() && !isFromReload){
            applyDataList(data, isPaginating)
            onShowHideProgressBar(false)
            return
        }

        // A reload passes items itself, so merging again is skipped.
        if(!isFromReload) {
            items = mergeItems(data)
        }

        lineChartView.marker = getDaysPerStep()

        if(enabled && mode == chartMode) {
            // items != data compares contents, so merging with earlier data or reordering makes
            // them differ and forces a rebuild.
            if (entries.isNullOrEmpty() || items != data) {
                chartMode = mode
                resetChartData()
            }
        } else{
            chartMode = mode
            resetChartData()
        }

        // Ends with progress and loading cleared when building was abandoned or produced nothing.
        if(isPaged || entries.isNullOrEmpty()){
            isPaged = false
            onShowHideProgressBar(false)
            setLoading(false)
            return
        }

        entries?.let {
            lineChartView.chartDataSets = it
        }

        updateLabelPadding()
        lineChartView.limitZoneRequired = chartMode == CHART_MODE_BP
        lineChartView.apply {
            applyChartOptions(
                createLineDataSet(),
                createXAxisConfig(),
                createYAxisConfig()
            )
            updateAxisLabels()

            notifyDataSetChanged()

            if(!entries.isNullOrEmpty()) {
                applyVisibleXRange(daysInPeriod)
                highlightLastEntry()
                moveViewToX(pendingXPosition ?: lineChartView.xChartMax)
                // pendingXPosition is used only once.
                if(pendingXPosition != null)
                    pendingXPosition = null
            }
        }

        // Deferred 100 ms on the main looper. refreshChartByType and then onChartTranslated update
        // the limit lines, refreshVisibleRange may ask for more data, and loading ends.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshChartByType()
            onChartTranslated()
            refreshVisibleRange()
            setLoading(false)
            lineChartView.invalidate()
        }, 100)
    }

    /**
     * Builds the pulse entries and splits them into line segments and fill segments. At each index
     * in nearbyValues, the current segment ends with that entry, a new empty one starts, and a
     * fill segment joins it to the next entry. Five entries with nearby [1] give segments [0, 1]
     * and [2, 3, 4] and fill [1, 2]. Every nearby index needs a successor, or index + 1 is out of
     * bounds.
     */
    private fun buildPulseDataSets(
        sourcePressureItems: ArrayList<BloodPressureChartVital>,
        nearbyValues: ArrayList<Int>
    ): List<ChartDataSet> {
        val pulseEntries = ArrayList<Entry>().apply {
            // The return inside these inline lambdas leaves buildPulseDataSets itself once isPaged
            // is set, before pulseSet is replaced.
            sourcePressureItems.forEachIndexed { index, item ->
                if (isPaged) return emptyList()

                val xValue = item.timestamp.toFloat()
                val pulseValue = item.pulse.toFloat()
                val backgroundDrawable = if (item.isNocturnalMode)
                    ContextCompat.getDrawable(hostContext, R.drawable.ic_nocturnal_pulse_normal)
                else
                    ContextCompat.getDrawable(hostContext, R.drawable.shape_pulse_normal)
                val periodLabel = getPeriodLabel(time = item.date, offset = item.timeZone, isRange = item.selected)
                // A zero pulse is shown as the label_no_value text.
                val pulseText = if(item.pulse == 0) hostContext.getString(R.string.label_no_value) else item.pulse.toString()
                val textColor = if(item.isNocturnalMode) Color.WHITE else Color.BLACK
                val markerDrawable = colorHelper.getMarkerDrawable(isNocturnal = item.isNocturnalMode)
                val markerLabelColor = colorHelper.getTextColor(item.isNocturnalMode)
                // The final flag marks the first entry.
                val customMarker = BloodPressureCompressedMarker(periodLabel, pulseText, textColor, markerDrawable, markerLabelColor, item.date, item.selected, index == 0)
                add(Entry(xValue, pulseValue, backgroundDrawable, customMarker))
            }
        }

        pulseSet = pulseEntries

        val pulseSegments = ArrayList<ChartDataSet>()
        val pulseFillSegments = ArrayList<ChartDataSet>()

        for (index in pulseSet.indices) {
            val isNearby = nearbyValues.contains(index)

            if (isNearby) {
                pulseSegments.lastOrNull()?.entrySet?.add(pulseSet[index])
                pulseSegments.add(ChartDataSet("", createPulseStyle(),  ArrayList()))
                pulseFillSegments.add(ChartDataSet("", createPulseStyle(true), arrayListOf(pulseSet[index], pulseSet[index + 1])))
            } else {
                if(pulseSegments.isEmpty())
                    pulseSegments.add(ChartDataSet("", createPulseStyle(), ArrayList()))
                pulseSegments.lastOrNull()?.entrySet?.add(pulseSet[index])
            }
        }

        // Line segments come before fill segments in the result.
        return if (isPaged) emptyList() else pulseSegments + pulseFillSegments
    }

    /**
     * Line style for pulse. Fill variants get gradientFill and a 1f value text size instead of 3f.
     */
    private fun createPulseStyle(isFill: Boolean = false) = LineDataSetOptions().apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        axisDependency = YAxis.AxisDependency.LEFT
        color = ContextCompat.getColor(hostContext, R.color.bp_chart_data_set_path)
        drawValues = false
        dashedLine = false
        valueTextSize = if(isFill) 1f else 3f
        circleHoleColor = 
            ContextCompat.getColor(
                hostContext,
                R.color.bp_chart_data_set_highlight
            )
        
        circleHoleEnabled = false
        drawCircleHole = true
        gradientFill = isFill
    }

    /**
     * Sorts the merged list by time adjusted to each reading's time zone. sortedWith is stable, so
     * equal times keep their merged order.
     */
    override fun mergeItems(newItems: List<BloodPressure>): ArrayList<BloodPressure> {
        val combined = super.mergeItems(newItems).sortedWith { a, b ->
            compareValues(ForesightDateUtils.convertMillisWithZone(a.timeZone, a.date),
                ForesightDateUtils.convertMillisWithZone(b.timeZone, b.date))}
        return ArrayList(combined)
    }

    /**
     * Switches between average and goal reference lines and forces pressure mode. Axis bounds are
     * recomputed only when data is given; the rest follows toggleChartType, except that loading is
     * not touched.
     */
    fun reloadChart(average: Boolean, data: ArrayList<BloodPressure>?){
        val lastHighlighted = lineChartView.highlighted
        isShowAverage = average
        chartMode = CHART_MODE_BP

        data?.let {
            insertItemsAt(data, chartMode)
        }

        val (yAxisMinimum, yAxisMaximum) = computeAxisRange()
        lineChartView.axisLeft.axisMinimum = yAxisMinimum
        lineChartView.axisLeft.mAxisMaximum = yAxisMaximum

        updateAxisLabels()
        applyDataSets()

        entries?.let { lineChartView.chartDataSets = it }
        lineChartView.limitZoneRequired = chartMode == CHART_MODE_BP
        when(chartMode) {
            CHART_MODE_BP -> {
                loadGoals()
                updateLimitLines()
            }
            CHART_MODE_PULSE -> updateLimitLinesForPulse()
        }
        updateLabelPadding()

        lineChartView.applyVisibleXRange(daysInPeriod)
        restoreHighlight(lastHighlighted)
    }

    /**
     * index counts from the newest item, so with 10 items index 0 removes item 9. The current left
     * edge is kept as pendingXPosition, and loadGraph runs as a reload, so items are not merged
     * again.
     */
    override fun loadPage(index: Int) {
        val position = items.size - 1 - index
        if (position >= 0) {
            items.removeAt(position)
            pendingXPosition = lineChartView.lowestVisibleX
            loadGraph(chartMode, items, true)
        }
    }

    /**
     * Sets the y bounds from a batch. Pressure bounds span all systolic and diastolic values, so
     * 120/80 and 140/90 give 80..140, and applyGoalLimits may then widen them; pulse bounds work
     * the same way. An empty batch keeps the previous bounds.
     */
    override fun insertItemsAt(data: ArrayList<BloodPressure>, mode: Int) {
        val upperBounds = extractValues(data, CHART_MODE_BP)
        val pulseBounds = extractValues(data, CHART_MODE_PULSE)

        if(upperBounds.isNotEmpty()) {
            upperBound = upperBounds.maxOrNull()?.toFloat() ?: 0.0f
            lowerBound = upperBounds.minOrNull()?.toFloat() ?: 0.0f
            applyGoalLimits()
        }

        if(pulseBounds.isNotEmpty()) {
            pulseMax = pulseBounds.maxOrNull()?.toFloat() ?: 0.0f
            pulseMin = pulseBounds.minOrNull()?.toFloat() ?: 0.0f
        }
    }

    /**
     * Pressure mode adds diastolic then systolic for each reading, and pulse mode adds one pulse
     * value; values are truncated to Int.
     */
    private fun extractValues(data: ArrayList<BloodPressure>, mode: Int): ArrayList<Int> {
        val values = arrayListOf<Int>()
        val measures = ArrayList(data)

        for (bp in measures) {
            if (mode == CHART_MODE_BP) {
                values.add(bp.diastolic.toInt())
                values.add(bp.systolic.toInt())
            } else
                values.add(bp.pulse.toInt())
        }
        return values
    }

    /**
     * Maps a time to its chart x, the opposite direction of getDateFormatPattern. It subtracts the
     * gapLength of each range ending at or before x, then adds count - 1 per skip range ending at
     * or before x; each test uses the running value. Step 20 with a range ending at 12 (gap 3) and
     * skip range (5, 2) gives 17, then 18. The view only moves when a pressure point sits exactly
     * there, placing its left edge daysInPeriod before it.
     */
    fun formatPeriodStart(timestamp: Long) {
        var xValue = toStepIndex(timestamp).toFloat()
        visibleRanges.forEachIndexed { index, (_, end) ->
            if (end <= xValue) {
                xValue -= (gapLengths.getOrNull(index) ?: 0L)
            }
        }

        skipRanges.forEach { gap ->
            val gapEndX = (gap.first + gap.second).toFloat()
            if (gapEndX <= xValue) {
                xValue += (gap.second.toInt() - 1) // Add width to value
            }
        }

        systolicSet.find { it.x == xValue }?.x?.let { lineChartView.moveViewToX(it.minus(daysInPeriod)) }
    }

    /**
     * Incremental load. atEnd and the old entry count are read before items change. atEnd decides
     * whether to highlight the last point afterwards, and the old count goes to getEntryXByIndex
     * when not paginating, while paginating jumps to the chart end. Dragging is off during the
     * update and back on at both exits.
     */
    private fun applyDataList(data: ArrayList<BloodPressure>, isPaginating: Boolean) {
        val atEnd = lineChartView.xAxis.mAxisRange < daysInPeriod
        setChartDragEnabled(false)

        val lastXValue = if (chartMode == CHART_MODE_BP) systolicSet.size else pulseSet.size
        setLoading(true)
        items = mergeItems(data)

        val shouldResetData = entries == null || items != data

        if (shouldResetData) {
            resetChartData()
        }

        if(isPaged || entries.isNullOrEmpty()){
            setLoading(false)
            setChartDragEnabled(true)
            return
        }

        entries?.let {
            lineChartView.chartDataSets = it
        }

        lineChartView.limitZoneRequired = chartMode == CHART_MODE_BP
        lineChartView.apply {
            applyVisibleXRange(daysInPeriod)
            moveViewToX(if (isPaginating) xChartMax else getEntryXByIndex(lastXValue))
            // Posted, so onChartTranslated runs after the current main-thread work, including the
            // move above.
            Handler(Looper.getMainLooper()).post {
                onChartTranslated()
            }
            setChartDragEnabled(true)
            (hostContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                delay(300)
                setLoading(false)
            }

            if(atEnd) {
                highlightLastEntry()
            }
        }
    }

    /**
     * Same as the pulse style, but with circles drawn, fill drawing off, and fillColor set.
     */
    private fun createBpStyle(isFill: Boolean = false) = LineDataSetOptions().apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        axisDependency = YAxis.AxisDependency.LEFT
        color = ContextCompat.getColor(hostContext, R.color.bp_chart_data_set_path)
        drawValues = false
        dashedLine = false
        valueTextSize = if(isFill) 1f else 3f
        fillColor = 255
        drawFilled = false
        drawCircles = true
        circleHoleColor = 
            ContextCompat.getColor(
                hostContext,
                R.color.bp_chart_data_set_highlight
            )
        
        circleHoleEnabled = false
        drawCircleHole = true
        gradientFill = isFill
    }

    /**
     * Build line DataSet from collection of points.
     * @param sourcePressureItems Grouped chart items
     * @param nearbyValues Indices of points joined to the next point by a fill segment
     * @return line data sets with segments and markers
     */
    private fun buildBpDataSets(
        sourcePressureItems: ArrayList<BloodPressureChartVital>,
        nearbyValues: ArrayList<Int>): List<ChartDataSet> {
        // Both lists are filled in one pass and assigned together, so index i names the same
        // reading in each. Each reading's marker object is shared by its two entries.
        val systolicEntries = ArrayList<Entry>()
        val diastolicEntries = ArrayList<Entry>()
        // The return exits buildBpDataSets once isPaged is set, before systolicSet and
        // diastolicSet are reassigned.
        sourcePressureItems.forEachIndexed { index, item ->
            if (isPaged) return emptyList()
            val periodLabel = getPeriodLabel(time = item.date, offset = item.timeZone, isRange = item.selected)
            val systolicValue = item.systolic.toString()
            val diastolicValue = item.diastolic.toString()
            val bpValues = "$systolicValue/$diastolicValue"
            // The background color follows the reading's category from the color manager.
            val backgroundColor = getEntryColor(item.systolic, item.diastolic)
            val markerDrawable = colorHelper.getMarkerDrawable(isNocturnal = item.isNocturnalMode)
            val markerLabelColor = colorHelper.getTextColor(item.isNocturnalMode)
            val customMarker = BloodPressureCompressedMarker(periodLabel, bpValues, backgroundColor, markerDrawable, markerLabelColor, item.date, item.selected, index == 0)
            val diastolicX = item.timestamp.toFloat()
            val diastolicY = item.diastolic.toFloat()
            val diastolicIcon = getPressureIcon(item.diastolic, item.systolic, false, item.isNocturnalMode)
            diastolicEntries.add(Entry(diastolicX, diastolicY, diastolicIcon, customMarker))
            val systolicX = item.timestamp.toFloat()
            val systolicY = item.systolic.toFloat()
            val systolicIcon = getPressureIcon(item.diastolic, item.systolic, true, item.isNocturnalMode)
            systolicEntries.add(Entry(systolicX, systolicY, systolicIcon, customMarker))

        }

        diastolicSet = diastolicEntries
        systolicSet = systolicEntries

        val systolicSegments = ArrayList<ChartDataSet>()
        val diastolicSegments = ArrayList<ChartDataSet>()
        val systolicFillSegments = ArrayList<ChartDataSet>()
        val diastolicFillSegments = ArrayList<ChartDataSet>()
        // Applies the same splitting as buildPulseDataSets to both lines with shared break points,
        // and each nearby index needs a successor here too.
        for (index in systolicSet.indices) {
            val currentXValue = index
            val isNearby = nearbyValues.contains(currentXValue)

            if (isNearby) {
                systolicSegments.lastOrNull()?.entrySet?.add(systolicSet[index])
                systolicSegments.add(ChartDataSet("", createBpStyle(),  ArrayList()))
                systolicFillSegments.add(ChartDataSet("", createBpStyle(true), arrayListOf(systolicSet[index], systolicSet[index + 1])))

                diastolicSegments.lastOrNull()?.entrySet?.add(diastolicSet[index])
                diastolicSegments.add(ChartDataSet("", createBpStyle(), ArrayList()))
                diastolicFillSegments.add(ChartDataSet("", createBpStyle(true), arrayListOf(diastolicSet[index], diastolicSet[index + 1])))
            } else {
                if (systolicSegments.isEmpty()) {
                    systolicSegments.add(ChartDataSet("", createBpStyle(), ArrayList()))
                }
                systolicSegments.lastOrNull()?.entrySet?.add(systolicSet[index])
                if (diastolicSegments.isEmpty()) {
                    diastolicSegments.add(ChartDataSet("", createBpStyle(), ArrayList()))
                }
                diastolicSegments.lastOrNull()?.entrySet?.add(diastolicSet[index])
            }
        }

        // Each fill segment's x span is recorded in ranges. getDateFormatPattern and
        // formatPeriodStart use these spans to apply gapLengths.
        systolicFillSegments.forEach {
            val size = it.entrySet
            visibleRanges.add(Pair(size[0].x, size[1].x))
        }

        // The order matters: systolic segments come first, so lookups that take the first set with
        // an entry at x find a systolic set.
        return if (isPaged) emptyList() else systolicSegments + diastolicSegments + systolicFillSegments + diastolicFillSegments
    }

    /**
     * colorHelper chooses the icon, using the abnormality flags from bloodPressureManager, which
     * appendItems must already have set.
     */
    private fun getPressureIcon(diastolic: Int, systolic: Int, isSystolic: Boolean, isNocturnalMode: Boolean?): Drawable? {
        return ContextCompat.getDrawable(hostContext,
            colorHelper.getBloodPressureDrawable(isSystolic, systolic, diastolic, bloodPressureManager.isDiastolicAbnormal(diastolic.toLong()), bloodPressureManager.isSystolicAbnormal(systolic.toLong()), isNocturnalMode))
    }

    /**
     * Converts the color resource for the reading's category into a color int.
     */
    private fun getEntryColor(systolic: Int, diastolic: Int): Int{
        @ColorRes val drawableColor = BloodPressureColorsCodeManager(hostContext).getColorForBloodPressureValues(systolic, diastolic)
        return ContextCompat.getColor(hostContext, drawableColor)
    }

    /**
     * chartMode holds one of these, and loadGraph compares its mode argument against it.
     */
    private companion object {
        const val CHART_MODE_BP = 0
        const val CHART_MODE_PULSE = 1
    }
}
