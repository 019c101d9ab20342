/*
 * Turns lists of blood pressure readings into chart data sets for a paginated line chart. Mode 0
 * draws two lines, systolic and diastolic, and any other mode draws a single pulse line. loadGraph
 * is the main entry point: it either reuses or clears the stored entry and highlight lists, builds
 * data sets with a drawable and marker label per point, then applies axis, limit-line and marker
 * options and scrolls the view. Newly built points take the lowest x positions, and previously
 * stored points are renumbered after them, while a matching highlight array is kept on the chart
 * view. appendItems must run before mode 0 can produce points, since it creates the
 * BloodPressureManager and stores the summary values used for limit lines and axis labels.
 * insertItemsAt sets the padding and spacing that the Y axis reads, loadPage drops one point
 * counted from the end, and a gesture that ends at the left edge asks the pagination listener to
 * reload.
 */
package com.elvodor.foresight.global.chart.helper

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.MarkerLabelData
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.UnitYAxisRenderer
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener.LineChartInteractionListener
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.chart.marker.BpMarkerView
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import app.bloodpressure.BloodPressureManager
import app.colors.codes.BloodPressureColorsCodeManager
import java.util.Collections
import java.util.Locale

class BloodPressureChartHelper(activityContext: Context, chartView: ForesightLineChartView,
                               private val showFill: Boolean, private val showDate: Boolean,
                               private val showTime: Boolean, private val showZone: Boolean) : PaginatedLineChartHelper<BloodPressure>(chartView, activityContext), LineChartInteractionListener {

    private val activityContext: Context
    private val chartView: ForesightLineChartView
    /**
     * Margin added above the highest value and taken off the lowest in insertItemsAt.
     * updateAxisPadding sets it to 40 when the range spans more than 10, and to 5 otherwise.
     */
    private var axisPadding = 40
    /**
     * Raw readings gathered while data sets are built: diastolic then systolic per item in mode 0,
     * pulse otherwise. loadGraph clears it before a full rebuild.
     */
    private val values = ArrayList<Int>()
    /**
     * When true, limit lines and axis labels use systolicGoal/diastolicGoal from the summary. When
     * false, they use the goals in the user profile.
     */
    private var showAverage = true
    /**
     * Stored entries survive between builds, so each new build puts fresh items at x = 0.. and
     * moves these stored entries after them.
     */
    private var systolicEntries = ArrayList<Entry>()
    private var diastolicEntries = ArrayList<Entry>()
    private var pulseEntries = ArrayList<Entry>()
    /**
     * Kept parallel to the entry lists, one highlight per x position, and pushed to
     * chartView.highlightValuesArray after each change.
     */
    private var systolicHighlights = ArrayList<Highlight>()
    private var pulseHighlights = ArrayList<Highlight>()
    /**
     * Taken from the BloodPressureManager summary in appendItems. Each stays null until the
     * summary yields a value.
     */
    private var systolicGoal: Int? = null
    private var diastolicGoal: Int? = null
    /**
     * Created only in appendItems. Mode 0 builds check isInitialized before creating points,
     * because createPointDrawable reads it.
     */
    private lateinit var bloodPressureManager: BloodPressureManager
    /**
     * 0 selects the systolic/diastolic view, and any other value selects pulse. It also steers
     * formatValueLabel and createValueFormatter at call time.
     */
    private var mode = 0
    private val colorResolver: BloodPressureColorsCodeManager

    init {
        this.activityContext = activityContext
        colorResolver = BloodPressureColorsCodeManager(activityContext)
        this.chartView = chartView
        // Asks the chart to keep its scroll position across rotation.
        this.chartView.setKeepPositionOnRotation(true)
    }

    /**
     * Builds the single pulse data set. Each item gives an entry and a highlight at x = its index,
     * and stored pulse entries are appended after with new x values. For example, 3 new items plus
     * 2 stored entries give new points at 0, 1, 2 and the stored ones at 3, 4.
     */
    private fun buildPulseDataSets(loadList: List<BloodPressure>): List<ChartDataSet> {
        val pulse = ArrayList<Entry>()
        val placeholderPulse = ArrayList<Highlight>()
        var index = 0
        for (item in ArrayList(loadList)) {
            // If isPaged becomes set, the build stops with an empty list before the stored lists
            // are replaced, although values has already been added to.
            if (isPaged) {
                return emptyList()
            }
            val isNocturnalMode = BloodPressureDataManager.isSpecialMode(item.measurementMode)
            val markerId = colorResolver.getMarkerDrawable(isNocturnalMode)
            @ColorInt val textColor = colorResolver.getTextColor(isNocturnalMode)
            // The highlight uses dataSetIndex 0 because the pulse chart has only one data set.
            placeholderPulse.add(Highlight(index.toFloat(), item.pulse.toFloat(), Float.NaN, Float.NaN, 0, index, null))
            // Nocturnal readings get their own point drawable and white marker text, and other
            // readings get black text.
            pulse.add(Entry(index.toFloat(), item.pulse.toFloat(),
                    getDrawable(activityContext, if (isNocturnalMode) R.drawable.ic_nocturnal_pulse_normal else R.drawable.shape_pulse_normal),
                    MarkerLabelData(
                            formatTimestamp(item.date, item.timeZone),
                            formatValueLabel(item),
                            if (isNocturnalMode) Color.WHITE else Color.BLACK,
                            markerId, textColor)
            ))
            values.add(item.pulse.toInt())
            index++
        }
        var indexPulse = pulse.size
        // Stored Entry objects are reused and their x is overwritten, so they follow straight
        // after the newly built points.
        for (entries in ArrayList(pulseEntries)) {
            entries.x = indexPulse++.toFloat()
            pulse.add(entries)
        }
        var indexHighlight = placeholderPulse.size
        // Highlights are rebuilt instead of mutated, keeping y and dataSetIndex but moving x and
        // the data index to the new position.
        for (entries in ArrayList(pulseHighlights)) {
            placeholderPulse.add(Highlight(indexHighlight.toFloat(), entries.y, Float.NaN, Float.NaN,
                    entries.dataSetIndex, indexHighlight, null))
            indexHighlight++
        }
        pulseEntries = pulse
        pulseHighlights = placeholderPulse
        // The chart's highlight array must line up with pulseEntries one-to-one by x.
        chartView.highlightValuesArray = pulseHighlights.toTypedArray()
        return if (isPaged) emptyList() else ArrayList<ChartDataSet>().apply {
            add(ChartDataSet("", createPulseDataSetStyle(), pulseEntries))
        }
    }

    /**
     * Customization methods
     */
    private fun updateChart(list: List<BloodPressure>) {
        chartView.setDrawMarkers(false) // hide when update the chart
        items = mergeItems(list)
        // Data sets are rebuilt only when there are none yet or when the merged items differ from
        // the incoming list. Otherwise the current entries are redrawn as they are.
        if (entries == null || items != list) {
            entries = if (mode == 0) buildBloodPressureDataSets(list) else buildPulseDataSets(list)
        }
        // A paged state or no data leaves the chart as it was.
        if (isPaged || entries.isNullOrEmpty()) {
            return
        }
        val extraLines: List<LimitLine>? = createLimitLines()
        chartView.chartDataSets = entries!!
        // The limit zone is drawn only in mode 0.
        chartView.limitZoneRequired = mode == 0
        chartView.rebuildChart(createLineDataStyle(), createXAxisStyle(),
                createYAxisStyle())
        val legend = chartView.legend
        legend.isEnabled = false
        chartView.addLimitLines(extraLines)
        chartView.setDrawMarkers(true) // show when the chart update
        // Scrolls to x = number of items, which is the end of the newest block.
        chartView.refreshAndMoveToX(list.size.toFloat())
    }

    /**
     * Customization methods
     */
    private fun createLineDataStyle(): XAxisRendererOptions {
        // Options for the renderer of the X-axis labels. Granularity follows the visible range
        // from getVisibleXRange, so 2, 3 or 4.2.
        return XAxisRendererOptions().apply {
            axisIndex = -1
            drawGridLines = false
            drawDefaultLabels = true
            forceLabels = false
            showOnlyMinMax = false
            wordWrapEnabled = true
            granularity = getVisibleXRange()
            labelRotation = 1f
            spaceMax = 30f
            avoidFirstLastClipping = false
            // Without fill, labels use the multi-line renderer and sit further away (offset 20
            // instead of 10).
            if (!showFill) {
                renderer = 
                    MultiLineXAxisRenderer(chartView.viewPortHandler,
                    chartView.xAxis,
                    (chartView.getTransformer(YAxis.AxisDependency.LEFT))
                )
                labelOffset = 20f
            }else {
                labelOffset = 10f
            }
            // A dimension in pixels divided by the inherited density.
            spaceMin = activityContext.resources.getDimension(R.dimen.def_chart_line_paint_text) / density
        }
    }

    /**
     * Returns null in pulse mode. In mode 0 it returns two label-only lines at the systolic and
     * diastolic values, or an empty list if either value is missing. For example, 130 and 85 give
     * a line at 130 labelled left-top and one at 85 labelled left-bottom.
     */
    private fun createLimitLines(): List<LimitLine>? {
        if (mode != 0) {
            return null
        }
        var systolicVal: Int? = null
        var diastolicVal: Int? = null
        if (showAverage) {
            systolicVal = systolicGoal
            diastolicVal = diastolicGoal
        } else {
            systolicVal = UserProfileManager.getUserProfile()?.userGoals?.systolic
            diastolicVal = UserProfileManager.getUserProfile()?.userGoals?.diastolic
        }

        if (systolicVal != null && diastolicVal != null) {
            val systolic = LimitLine(systolicVal.toFloat())
            systolic.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            styleLimitLine(systolic, false)
            val diastolic = LimitLine(diastolicVal.toFloat())
            diastolic.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
            styleLimitLine(diastolic, false)
            val extraLines = ArrayList<LimitLine>()
            extraLines.add(systolic)
            extraLines.add(diastolic)
            return extraLines
        }
        return ArrayList()
    }

    /**
     * The context must be a BaseActivity, or the cast throws. Tablets get 4.2 whatever the
     * orientation, phones in landscape get 3, and phones in portrait get 2.
     */
    private fun getVisibleXRange(): Float {
        return (activityContext as BaseActivity).run {
            if (isTablet()) 4.2f else if(isLandscape()) 3f else 2f
        }
    }

    /**
     * One cubic line with no value labels and with circle holes.
     */
    private fun createPulseDataSetStyle(): LineDataSetOptions {
        return LineDataSetOptions().apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            axisDependency = YAxis.AxisDependency.LEFT
            color = getColor(activityContext, R.color.bp_chart_data_set_path)
            drawValues = false
            dashedLine = false
            valueTextSize = 1f
            circleHoleColor = getColor(activityContext, R.color.bp_chart_data_set_highlight)
            circleHoleEnabled = false
            drawCircleHole = true
        }
    }


    /**
     * Allows one label per 100dp of screen width, capped at the item count. For example, 1080px at
     * 420dpi gives 1080 / 2.625 ≈ 411dp, so 4 labels, or 3 if only 3 items exist.
     */
    private fun computeVisibleEntryCount(): Int {
        val metrics = activityContext.resources.displayMetrics
        val widthInDp = metrics.widthPixels / (metrics.densityDpi / 160f)
        val total = widthInDp / 100 // 1 label per 100dp
        var visible = total
        if (items.size < total) {
            visible = items.size.toFloat()
        }
        return visible.toInt()
    }

    /**
     * Customization methods
     */
    private fun createXAxisStyle(): XAxisOptions {
        val xAxisStyle = XAxisOptions()
        xAxisStyle.position = XAxis.XAxisPosition.BOTTOM
        xAxisStyle.enabled = false
        xAxisStyle.drawGridLines = false
        xAxisStyle.drawLabels = false
        xAxisStyle.centerAxisLabels = true
        xAxisStyle.inverted = false
        xAxisStyle.labelWidth = -0.3F
        // Needs entries to be non-null with at least one data set, which both callers check first.
        // Granularity equals the point count of the first data set.
        xAxisStyle.granularity = entries!![0].entrySet.size.toFloat()
        xAxisStyle.drawAxisLine = true// show axis line
        xAxisStyle.axisLineWidth = 1.5F
        // Typeface is looked up by family name.
        val tf = Typeface.create("lato_regular", Typeface.NORMAL)
        xAxisStyle.typeface = tf
        xAxisStyle.spaceMin = activityContext.resources.getDimension(R.dimen.def_chart_line_axis_text) / density
        xAxisStyle.textColor = getColor(activityContext, R.color.def_text_color)
        xAxisStyle.labelRotation = 0.6F
        xAxisStyle.labelSpacing = 0.6F
        xAxisStyle.granularityEnabled = true
        // Label count depends on items, so items must be set before this runs.
        val visibleEntries = computeVisibleEntryCount()
        xAxisStyle.labelCount = visibleEntries
        return xAxisStyle
    }

    private fun createYAxisStyle(): YAxisOptions {
        val yAxis = YAxisOptions()
        yAxis.drawAxisLine = true
        yAxis.centerAxisLabels = false
        yAxis.drawGridLines = false
        yAxis.drawLabels = false
        yAxis.avoidOverlap = true
        yAxis.granularityEnabled = false
        yAxis.enabled = true
        yAxis.axisLineWidth = 1f
        val tf = Typeface.create("lato_regular", Typeface.BOLD)
        yAxis.typeface = tf
        yAxis.minimum = activityContext.resources.getDimension(R.dimen.def_chart_line_axis_text) / density
        // labelCount is assigned a color int.
        yAxis.labelCount = getColor(activityContext, R.color.bp_chart_data_set_path)
        // padding and spacing are the values left by insertItemsAt.
        yAxis.spaceMax = padding
        yAxis.labelWidth = spacing
        yAxis.valueFormatter = createValueFormatter()
        // Text color 0 is fully transparent.
        yAxis.textColor = 0
        yAxis.spaceMin = 0.6F
        yAxis.granularity = 0.6F
        // In mode 0 the renderer is given padding truncated to an int. In pulse mode it is given
        // 5, and the grid is drawn with 10/10 dashes.
        var lineNum = padding.toInt()
        if (mode != 0) {
            yAxis.gridDashPathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            lineNum = 5
        }
        yAxis.renderer = 
                UnitYAxisRenderer(
                        chartView.viewPortHandler,
                        chartView.axisLeft,
                        chartView.getTransformer(YAxis.AxisDependency.LEFT),
                        lineNum
                )
        yAxis.labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        return yAxis
    }

    /**
     * Goal values are read once, when the formatter is created, but mode is read each time a label
     * is formatted. Missing profile goals become -1, while missing summary values stay null.
     */
    private fun createValueFormatter(): IAxisValueFormatter {
        val systolicValue = if (showAverage) systolicGoal else (UserProfileManager.getUserProfile()?.userGoals?.systolic ?: -1)
        val diastolicValue = if (showAverage) diastolicGoal else (UserProfileManager.getUserProfile()?.userGoals?.diastolic ?: -1)
        return object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, base: AxisBase): String {
                // In mode 0 only three positions get text: the systolic value, the diastolic
                // value, and the midpoint between them. Every other position gives just the
                // trailing tabs.
                var valueText = ""
                if (mode == 0) {
                    val axisValue = value.toInt()
                    if (systolicValue != null && axisValue == systolicValue) {
                        valueText = axisValue.toString()
                    }
                    if (diastolicValue != null && axisValue == diastolicValue) {
                        valueText = axisValue.toString()
                    }
                    // The midpoint uses integer division: 80 + (130 − 80) / 2 = 105. Because this
                    // check runs last, its AVG or GOAL text wins over a number at the same
                    // position. If both summary values are null they count as 0, so the midpoint
                    // is 0.
                    if (axisValue == (diastolicValue ?: 0) + ((systolicValue ?: 0) - (diastolicValue ?: 0)) / 2) {
                        valueText = if (showAverage) activityContext.getString(R.string.def_avg).uppercase(Locale.ROOT) else activityContext.getString(
                                R.string.def_goal).uppercase(Locale.ROOT)
                    }
                } else {
                    valueText += value.toInt()
                }
                // Two tab characters are added after every label, including empty ones.
                return "${valueText}\t\t"
            }
        }
    }

    /**
     * The marker view is linked to this chart. loadGraph installs a fresh marker on each full
     * load.
     */
    fun createMarkerView(): BpMarkerView {
        val markerView = BpMarkerView(activityContext, R.layout.marker_white_bg_line_chart)
        markerView.setChartView(chartView)
        return markerView
    }

    /**
     * type 0 adds diastolic then systolic for each reading, and any other type adds pulse.
     * insertItemsAt passes its pos argument as type.
     */
    private fun collectValues(valuesList: ArrayList<BloodPressure>, type: Int): ArrayList<Int> {
        val value = ArrayList<Int>()
        for (bloodPressure in ArrayList(valuesList)) {
            if (type == 0) {
                value.add(bloodPressure.diastolic.toInt())
                value.add(bloodPressure.systolic.toInt())
            } else {
                value.add(bloodPressure.pulse.toInt())
            }
        }
        return value
    }

    /**
     * Mirrors buildPulseDataSets for the two-line view. Each item gives a diastolic entry, a
     * systolic entry and one highlight at x = its index, and stored entries are then shifted after
     * the new ones.
     */
    private fun buildBloodPressureDataSets(loadItems: List<BloodPressure>): List<ChartDataSet> {
        val placeholderDiastolic = ArrayList<Entry>()
        val placeholderSystolic = ArrayList<Entry>()
        val placeholderHighlights = ArrayList<Highlight>()
        var dataIndex = 0
        for (item in ArrayList(loadItems)) {
            if (isPaged) {
                return emptyList()
            }
            val isNocturnalMode = BloodPressureDataManager.isSpecialMode(item.measurementMode)
            // The marker label color comes from the systolic/diastolic pair. The point drawable is
            // chosen separately in createPointDrawable.
            val markerGradientColor = getBloodPressureColor(item.systolic.toLong(), item.diastolic.toLong())
            val markerId = colorResolver.getMarkerDrawable(isNocturnalMode)
            @ColorInt val textColor = colorResolver.getTextColor(isNocturnalMode)
            // Points are created only once appendItems has built bloodPressureManager, because
            // createPointDrawable uses its abnormality checks.
            if (this::bloodPressureManager.isInitialized) {
                //Diastolic bloodPressure
                val drawable = createPointDrawable(item.diastolic.toLong(), item.systolic.toLong(), false, isNocturnalMode)
                placeholderDiastolic.add(
                    Entry(
                        dataIndex.toFloat(), item.diastolic.toFloat(), drawable,
                        MarkerLabelData(
                            formatTimestamp(item.date, item.timeZone),
                            formatValueLabel(item),
                            markerGradientColor,
                            markerId, textColor)
                    )
                )
            }
            //keeps track of the highlighted values
            placeholderHighlights.add(Highlight(dataIndex.toFloat(), item.systolic.toFloat(), Float.NaN, Float.NaN, 1, dataIndex, null))
            // Same guard as for diastolic, for the same reason.
            if (this::bloodPressureManager.isInitialized) {
                //Systolic bloodPressure
                val drawable = createPointDrawable(item.diastolic.toLong(), item.systolic.toLong(), true, isNocturnalMode)
                placeholderSystolic.add(
                    Entry(
                        dataIndex.toFloat(), item.systolic.toFloat(), drawable,
                        MarkerLabelData(
                            formatTimestamp(item.date, item.timeZone),
                            formatValueLabel(item),
                            markerGradientColor,
                            markerId, textColor)
                    )
                )
            }
            values.add(item.diastolic.toInt())
            values.add(item.systolic.toInt())
            dataIndex++
        }
        // Stored entries keep their objects but get new x values that follow the newly built
        // points.
        var systolicIndex = placeholderDiastolic.size
        for (entries in ArrayList(diastolicEntries)) {
            entries.x = systolicIndex++.toFloat()
            placeholderDiastolic.add(entries)
        }
        var diashIndex = placeholderSystolic.size
        for (entries in ArrayList(systolicEntries)) {
            entries.x = diashIndex++.toFloat()
            placeholderSystolic.add(entries)
        }
        // Highlights are rebuilt at their new positions, keeping their y value and dataSetIndex.
        var linearIndex = placeholderHighlights.size
        for (entries in ArrayList(systolicHighlights)) {
            placeholderHighlights.add(Highlight(linearIndex.toFloat(), entries.y, Float.NaN, Float.NaN,
                    entries.dataSetIndex, linearIndex, null))
            linearIndex++
        }
        diastolicEntries = placeholderDiastolic
        systolicEntries = placeholderSystolic
        systolicHighlights = placeholderHighlights
        chartView.highlightValuesArray = systolicHighlights.toTypedArray()
        // Diastolic is added first and systolic second, which matches dataSetIndex 1 in the
        // systolic highlights. Only the systolic line draws circles.
        return if (isPaged) emptyList() else ArrayList<ChartDataSet>().apply {
            add(ChartDataSet("", createBloodPressureDataSetStyle(false), diastolicEntries))
            add(ChartDataSet("", createBloodPressureDataSetStyle(true), systolicEntries))
        }
    }

    /**
     * PaginatedLineChartHelper methods
     */
    override fun loadGraph(currentMode: Int, dataList: ArrayList<BloodPressure>, appendItems: Boolean, forceRedraw: Boolean) {
        // Main load path. It can take a quick redraw through updateChart, or do a full rebuild
        // that clears every stored list, and then it applies all chart options and installs the
        // gesture listener.
        isPaged = false
        // Quick path: not enabled, same mode, items already present and not appending.
        if (!enabled && currentMode == mode && items.isNotEmpty() && !appendItems) {
            updateChart(dataList)
            return
        } else {
            // When appending, items are kept as they are, so loadPage's own edits survive.
            if (!appendItems) {
                items = mergeItems(dataList)
            }
            chartView.marker = createMarkerView() //create marker for bp graph view
            // A full rebuild runs when enabled, when the mode changed, when there are no entries,
            // or when items differ from dataList. Mode is set before building because
            // formatValueLabel reads it.
            if (!enabled || currentMode != mode || entries == null || entries.isNullOrEmpty() || items != dataList) {
                mode = currentMode
                values.clear()
                systolicEntries.clear()
                diastolicEntries.clear()
                pulseEntries.clear()
                systolicHighlights.clear()
                pulseHighlights.clear()
                entries = if (mode == 0) buildBloodPressureDataSets(dataList) else buildPulseDataSets(dataList)
            }
        }
        // A paged state or no data ends the load before any options are applied.
        if (isPaged || entries.isNullOrEmpty()) {
            return
        }
        val extraLines: List<LimitLine>? = createLimitLines()
        chartView.chartDataSets = entries!!
        chartView.limitZoneRequired = mode == 0
        chartView.applyChartOptions(createLineDataStyle(), createXAxisStyle(), createYAxisStyle())
        chartView.addLimitLines(extraLines)
        chartView.setDrawMarkers(true) // show on line chart
        // Caps how many x units are visible at once, using the same 2, 3 or 4.2 range as the label
        // granularity.
        val max = getVisibleXRange()
        chartView.setVisibleXRangeMaximum(max)
        if (!entries.isNullOrEmpty()) {
            // Scrolls to x = point count of the first data set, which is the right-hand end.
            val rangeMaximum = entries!![0].entrySet.size.toFloat()
            chartView.refreshAndMoveToX(rangeMaximum)
        }
        // Gesture callbacks come back to this helper through onGestureEnded and the other
        // LineChartInteractionListener methods.
        chartView.setOnChartGestureListener(object : LineChartGestureListener(chartView, this) {})
    }

    /**
     * Turns the systolic/diastolic pair into a color resource and then resolves it to a color int.
     */
    @ColorInt
    private fun getBloodPressureColor(systolic: Long, diastolic: Long): Int {
        return getColor(activityContext, BloodPressureColorsCodeManager(activityContext).
        getColorForBloodPressureValues(systolic.toInt(), diastolic.toInt()))
    }

    /**
     * Builds bloodPressureManager from the updated list and stores the summary systolic and
     * diastolic values, truncated to Int, as systolicGoal/diastolicGoal. A null summary field
     * keeps the previous value.
     */
    override fun appendItems(updatedDataList: ArrayList<BloodPressure>) {
        bloodPressureManager = BloodPressureManager(activityContext, 0, 0, updatedDataList)
        val summary = bloodPressureManager.getSummary()
        summary.systolic?.let { vSys ->
            systolicGoal = vSys.toInt()
        }
        summary.diastolic?.let { vDias ->
            diastolicGoal = vDias.toInt()
        }
    }

    /**
     * Date, time and zone parts are included according to the constructor flags.
     */
    private fun formatTimestamp(date: Long, timeZone: Long): String = ForesightDateUtils.formatDateTime(date, timeZone, showDate, showTime, showZone)

    /**
     * Gives text such as "120/80" in mode 0 and the pulse value otherwise. It reads mode when
     * called, so mode must already be set.
     */
    private fun formatValueLabel(pressure: BloodPressure): String =
        if (mode == 0) {
            "${pressure.systolic}/${pressure.diastolic}"
        } else {
            pressure.pulse.toString()
        }

    /**
     * fillColor is set, but drawFilled is false. Circles are drawn only when isSystolic is true.
     */
    private fun createBloodPressureDataSetStyle(isSystolic: Boolean): LineDataSetOptions {
        return LineDataSetOptions().apply {
            mode = (LineDataSet.Mode.CUBIC_BEZIER)
            axisDependency = YAxis.AxisDependency.LEFT
            color = getColor(activityContext, R.color.bp_chart_data_set_path)
            drawValues = false
            dashedLine = false
            valueTextSize = 1f
            fillColor = 255
            drawFilled = false
            drawCircles = isSystolic
            circleHoleColor = getColor(activityContext, R.color.bp_chart_data_set_highlight)
            circleHoleEnabled = false
            drawCircleHole = true
        }
    }

    /**
     * Accessing bloodPressureManager throws if appendItems has not run yet, so callers check
     * isInitialized first. The two abnormality flags and the nocturnal flag together pick the
     * drawable resource.
     */
    private fun createPointDrawable(diastolic: Long, systolic: Long, isSystolic: Boolean, isSpecialMode: Boolean): Drawable? {
        val bloodPressureColorsCodeManager = BloodPressureColorsCodeManager(activityContext)
        val drawableID: Int = bloodPressureColorsCodeManager.getBloodPressureDrawable(
                isSystolic = isSystolic,
                systolic = systolic.toInt(),
                diastolic = diastolic.toInt(),
                isFirstFlag = bloodPressureManager.isDiastolicAbnormal(diastolic),
                isSecondFlag = bloodPressureManager.isSystolicAbnormal(systolic),
                isNocturnal = isSpecialMode,
        )
        return getDrawable(activityContext, drawableID)
    }

    override fun onGestureEnded() {
        // Reloads only when the view rests at the left edge (lowest visible x below 1) and has not
        // moved right since the last gesture ended. For example, a previous scale of 0.5 and a
        // current 0.2 trigger it, while 0.2 then 0.5 do not.
        if (chartView.lowestVisibleX < 1f && scale >= chartView.lowestVisibleX && !isChartVisible) {
            setLoading(true)
            paginationListener?.reload()
        }
        // Stores where this gesture ended, for the next comparison.
        scale = chartView.lowestVisibleX
    }

    /**
     * Styles a line according to the blood pressure chart specifications.
     *
     * @param line      LimitLine being styled.
     * @param emphasize true if should emphasize the limit line.
     */
    private fun styleLimitLine(line: LimitLine?, emphasize: Boolean) {
        // A transparent line of width 0 leaves only the label text visible. Both shown callers
        // pass emphasize = false.
        line?.let {
            it.lineColor = getColor(activityContext, android.R.color.transparent)
            it.lineWidth = 0f
            it.typeface = Typeface.create("lato_regular", Typeface.NORMAL)
            it.textSize = activityContext.resources.getDimension(R.dimen.def_chart_line_text) / density
            val colorId: Int = if (emphasize) R.color.bp_chart_limit_type_text else R.color.bp_chart_data_set_path
            it.textColor = getColor(activityContext, colorId)
        }
    }

    /**
     * Translation, tap and long-press callbacks do nothing here. Only onGestureEnded acts on
     * gestures.
     */
    override fun onChartTranslated() {
    }

    override fun onBarTapped(entry: Entry?, entryPoint: MPPointF?) {
    }

    override fun onBarLongPressed(entry: Entry?, entryPointF: MPPointF?) {
    }

    /**
     * Counts from the end of items. With 10 items, pageIndex 0 removes index 9 and pageIndex 2
     * removes index 7. The entry and highlight lists for the current mode must be as long as
     * items, or removeAt throws.
     */
    override fun loadPage(pageIndex: Int) {
        val index = items.size - 1 - pageIndex
        if (index >= 0) {
            items.removeAt(index)
            if (mode == 0) {
                systolicEntries.removeAt(index)
                diastolicEntries.removeAt(index)
                systolicHighlights.removeAt(index)
                entries = ArrayList<ChartDataSet>().apply {
                        add(ChartDataSet("", createBloodPressureDataSetStyle(false), diastolicEntries))
                        add(ChartDataSet("", createBloodPressureDataSetStyle(true), systolicEntries))
                    }
                chartView.highlightValuesArray = systolicHighlights.toTypedArray()
            } else {
                pulseEntries.removeAt(index)
                pulseHighlights.removeAt(index)
                entries = ArrayList<ChartDataSet>().apply {
                        add(ChartDataSet("", createPulseDataSetStyle(), pulseEntries))
                }
                chartView.highlightValuesArray = pulseHighlights.toTypedArray()
            }
            // Passing appendItems = true skips the quick path and keeps items as they are. Because
            // dataList is items itself, when enabled with the same mode a rebuild is skipped and
            // the data sets set just above are used.
            loadGraph(mode, items, true)
        }
    }

    /**
     * For example, 130 − 80 = 50 gives 40, and 85 − 80 = 5 gives 5.
     */
    private fun updateAxisPadding(max: Long, min: Long) {
        val diff = max - min
        axisPadding = if (diff > 10) 40 else 5
    }

    /**
     * Non-customization methods
     */
    override fun insertItemsAt(arrayList: ArrayList<BloodPressure>, pos: Int) {
        // Sets the Y-axis headroom that createYAxisStyle reads. For example, mode 0 readings 80
        // and 130 give axisPadding 40, padding 170 and spacing 40. An empty list leaves padding
        // and spacing unchanged.
        val result = collectValues(arrayList, pos)
        if (collectValues(arrayList, pos).isNotEmpty()) {
            val max = Collections.max(result).toLong()
            val min = Collections.min(result).toLong()
            // In pulse mode the data range does not change axisPadding, so the previous value is
            // used.
            if (mode == 0) {
                updateAxisPadding(max, min)
            }

            //The padding must be the max value + the axisPadding.
            padding = max.toFloat() + axisPadding

            // spacing = max(min value - the axisPadding, 0)
            var spacing = min.toFloat() - axisPadding
            if (spacing < 0) {
                spacing = 0f
            }
            this.spacing = spacing
        }
        // When both summary values exist, axisPadding is worked out again from their range. The
        // axis then grows if the systolic value lies above padding, or if the diastolic value lies
        // below spacing.
        systolicGoal?.let {
            diastolicGoal?.let {
                updateAxisPadding(systolicGoal!!.toLong(), diastolicGoal!!.toLong())
                if (systolicGoal!!.toFloat() > padding) {
                    padding = systolicGoal!!.toFloat() + axisPadding
                }
                if (diastolicGoal!!.toFloat() < spacing) {
                    spacing = diastolicGoal!!.toFloat() - axisPadding
                }
            }
        }
    }

}
