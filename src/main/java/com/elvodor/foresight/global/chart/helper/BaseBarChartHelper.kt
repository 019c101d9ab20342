/*
 * Holds the shared machinery for a paged bar chart of stored records. Subclasses turn records into
 * chart items and supply labels, and this class builds the data set, axis range, goal line, axis
 * renderers and marker, then hands them to the chart view. setData starts each load: a first page
 * or a retained-position redraw goes through drawChart, while a later page is merged in front of
 * the earlier ones and rebuilt through updateChart. Drawing must run createChartItems,
 * buildDataSets, computeAxisRange, the goal line and then the axis settings in that order, because
 * each step fills state (valueList, axisMin, axisMax) that the next one reads. Scrolling near the
 * left edge requests another page through the pagination listener.
 */
package com.elvodor.foresight.global.chart.helper

import com.elvodor.foresight.global.utils.extensions.isTablet
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.elvodor.foresight.global.chart.ForesightBarChartView
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.SpecificPositionYAxisRenderer
import com.elvodor.foresight.global.chart.config.ChartData
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.gestures.BarChartGestureListener
import com.elvodor.foresight.global.chart.gestures.BarChartGestureListener.BarChartInteractionListener
import com.elvodor.foresight.global.chart.marker.CenterMarkerView
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import io.realm.RealmModel
import java.util.ArrayList
import java.util.Collections
import kotlin.math.roundToInt

abstract class BaseBarChartHelper<T : RealmModel>(
    activityContext: Context,
    chartView: ForesightBarChartView
) :
    BarChartInteractionListener {

    /**
     * Zero means no goal: the y axis then gets evenly spread ticks instead of a goal tick.
     */
    var goalValue: Float = 0F
    /**
     * When positive, this replaces the largest data value as the top the y range is built from.
     */
    var forcedMax: Long = 0L
    private var context: Context = activityContext
    private var chartView: ForesightBarChartView = chartView
    /**
     * Current bars in x order; replaced on every load and read by subclasses in createChartItems
     * so they can append the existing bars.
     */
    protected var chartItems: ArrayList<ChartData> = arrayListOf()
        private set
    /**
     * Integer copies of the bar values, refilled by buildDataSets and read by computeAxisRange for
     * the minimum and maximum.
     */
    private val valueList: ArrayList<Int> = arrayListOf()
    protected var barColor: Int = ContextCompat.getColor(context, R.color.bar_chart_bar_secondary)
    /**
     * Set by computeAxisRange, then possibly raised by createGoalLine and createYAxisRenderer.
     */
    private var axisMax: Float = 0F
    protected var axisMin: Float = 0F
    private val density = context.resources.displayMetrics.density
    /**
     * Lowest visible x after the previous gesture; starting at 10 lets the first gesture that ends
     * near the start trigger a load.
     */
    private var lastVisibleX = 10F
    private var paginationListener: Reloadable? = null
    /**
     * Updated by the marker callback with the index it reports.
     */
    var selectedIndex = 0
    /**
     * Every record loaded so far, newest page first; subclasses read it for highlight labels.
     */
    var dataItems: ArrayList<T> = arrayListOf()
        private set

    /**
     * Shared by every data set: it prints the value with its decimal point turned into a colon, so
     * 8.5 becomes "8:5" and 1234.0 becomes "1234:0".
     */
    private object ColonValueFormatter : IValueFormatter {

        override fun getFormattedValue(
            value: Float,
            entry: Entry,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler
        ): String {
            return value.toString().replace(".", ":")
        }
    }

    abstract fun createYAxisFormatter(): IAxisValueFormatter

    abstract fun getHighlightLabel(highlight: Highlight): String?

    abstract fun getEntryLabel(entry: Entry): String

    /**
     * Every bar gets the same colour, because the colours list holds barColor once per entry.
     */
    private fun createBarDataSettings(colors: MutableList<Int>): LineDataSetOptions {
        val options = LineDataSetOptions()
        options.colors = colors
        options.color = R.color.black
        options.drawFilled = false
        options.drawCircles = true
        options.circleColor = 0
        options.axisDependency = YAxis.AxisDependency.LEFT
        options.dashLength = context.resources.getDimension(R.dimen.bar_chart_data_set_text) / density
        options.lineWidth = 0.98F
        options.valueFormatter = createValueFormatter()
        return options
    }

    /**
     * Walks chartItems once and produces, for each item, a bar entry, its colour, its integer
     * value and a Highlight whose stackIndex is the item's position, which subclasses use to find
     * the matching record.
     */
    private fun buildDataSets(): ArrayList<ChartDataSet> {
        val barEntries = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val highlights = arrayOfNulls<Highlight>(chartItems.size)
        valueList.clear()
        var index = 0
        for (item in chartItems) {
            val highlight = Highlight(item.xValue.toFloat(), item.yValue, Float.NaN, Float.NaN, 0, index++, null)
            highlights[index - 1] = highlight
            barEntries.add(BarEntry(item.xValue.toFloat(), item.yValue))
            colors.add(barColor)
            valueList.add(item.yValue.toInt())
        }
        // Handed to the view so it can highlight bars by position; attachChart carries this array
        // over to a replacement view.
        chartView.highlightValuesArray = highlights
        val chartDataSets = ArrayList<ChartDataSet>()
        val title = context.getString(R.string.chart_bar_data_set_label)
        val barDataSettings = createBarDataSettings(colors)
        val entries = ArrayList<Entry>(barEntries)
        chartDataSets.add(ChartDataSet(title, barDataSettings, entries))
        return chartDataSets
    }

    /**
     * Besides building the renderer options, this sets the chart's viewport offsets: 180 on the
     * left for wide layouts, otherwise getLeftOffset (which subclasses can widen for a goal
     * caption), and 50 on the other three sides.
     */
    private fun createChartSettings(): XAxisRendererOptions {
        val options = XAxisRendererOptions()
        options.drawAxisLine = true
        options.drawDefaultLabels = false
        options.centerAxisLabels = false
        options.limitLinesOverLabels = false
        options.drawGridLines = false
        options.drawLabels = false
        options.avoidOverlap = false
        options.axisIndex = -1
        options.spaceMin = Utils.convertDpToPixel(
            context.resources.getDimension(R.dimen.def_chart_paint_text_size) / density
        )
        options.minSpace = 5F
        options.labelRotationWidth = 5F
        options.labelHeight = 5F
        options.labelOffset = 20F
        // Seven on wide layouts and four otherwise, the same counts that createXAxisSettings
        // passes to createXAxisOffsets.
        options.granularity = if (isUsesWideLayout()) 7F else 4F
        options.labelRotation = 1F
        chartView.setViewPortOffsets(
            if (isUsesWideLayout()) {
                180F
            } else {
                getLeftOffset()
            }, 50F, 50F, 50F
        )
        options.renderer = MultiLineXAxisRenderer(
            chartView.viewPortHandler,
            chartView.xAxis,
            chartView.getTransformer(YAxis.AxisDependency.LEFT),
            true
        )
        options.forceLabels = false
        options.showOnlyMinMax = false
        // limitLinesOverLabels (default focus highlight) is set only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.limitLinesOverLabels = false
        }
        return options
    }

    private fun createValueFormatter(): IValueFormatter = ColonValueFormatter

    /**
     * Called before the axis settings are built, because createGoalLine may raise axisMax to fit
     * the goal.
     */
    private fun createLimitLines(): ArrayList<LimitLine> {
        val limitLines = ArrayList<LimitLine>()
        limitLines.add(createGoalLine())
        return limitLines
    }

    private fun createXAxisSettings(): XAxisOptions {
        val options = XAxisOptions()
        options.enabled = false
        options.position = XAxis.XAxisPosition.BOTTOM
        options.drawLabels = false
        options.textColor = Color.TRANSPARENT
        options.spaceMin = context.resources.getDimension(R.dimen.bar_chart_xaxis_text) / density
        options.drawGridLines = false
        // The two bounds, or nulls when there are more items than fit, become labelWidth and
        // granularity.
        val offsets = createXAxisOffsets(chartItems.size, if (isUsesWideLayout()) 7F else 4F)
        options.labelWidth = offsets[0]
        options.granularity = offsets[1]
        options.drawAxisLine = true
        options.axisLineWidth = 1F
        options.valueFormatter = createXAxisFormatter()
        return options
    }

    // Returns the lower and upper x bounds when all items fit into the visible count, otherwise nulls
    private fun createXAxisOffsets(itemCount: Int, count: Float): Array<Float?> {
        var minOffset: Float? = null
        var maxOffset: Float? = null
        if (itemCount <= count) {
            var upper = count / 2
            var lower = -upper
            // Each item beyond the first shifts the window right by half a unit, keeping it count
            // wide and centred on the middle item: count 4 with 3 items shifts -2..2 twice to
            // -1..3, centred on x 1, while zero or one item leaves -2..2.
            for (iterationCounter in 1 until itemCount) {
                upper += 0.5F
                lower += 0.5F
            }
            maxOffset = upper
            minOffset = lower
        }
        return arrayOf(minOffset, maxOffset)
    }

    private fun createXAxisFormatter(): IAxisValueFormatter {
        return object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Clamps the axis value into chartItems' index range before looking up the label,
                // so 9.7 with 5 items reads item 4 and -0.5 reads item 0.
                val index = Math.min(Math.max(value.toInt(), 0), chartItems.lastIndex)
                return chartItems[index].xAxisValue
            }
        }
    }

    private fun createYAxisRenderer(): YAxisRenderer {
        // Without a goal, ticks go at axisMin, half the span and axisMax, for example 0, 500 and
        // 1000.
        val axisValues: FloatArray = if (goalValue == 0F) {
            floatArrayOf(axisMin, (axisMax - axisMin) * .5F, axisMax)
        } else {
            // If the goal would land on the top tick, the top is lifted by one so the three
            // positions stay distinct: goal 8000 with axisMax 8000 gives 0, 8000 and 8001.
            if (goalValue == axisMax || goalValue.roundToInt() == axisMax.roundToInt()) {
                axisMax += 1F
            }
            floatArrayOf(axisMin, goalValue, axisMax)
        }
        return SpecificPositionYAxisRenderer(
            chartView.viewPortHandler,
            chartView.axisLeft,
            chartView.getTransformer(YAxis.AxisDependency.LEFT),
            true,
            axisValues
        )
    }

    /**
     * labelWidth and spaceMax take axisMin and axisMax as they stand before createYAxisRenderer,
     * further down, may add one to axisMax.
     */
    private fun createYAxisSettings(): YAxisOptions {
        val axisOptions = YAxisOptions()
        axisOptions.maximum = 25F
        axisOptions.labelSpacing = 5F
        axisOptions.labelWidth = axisMin
        axisOptions.spaceMax = axisMax
        axisOptions.labelOffset = 10F
        axisOptions.enabled = true
        axisOptions.axisLineWidth = 1F
        axisOptions.drawGridLines = false
        axisOptions.drawLabels = false
        axisOptions.textColor = Color.WHITE
        axisOptions.valueFormatter = createYAxisFormatter()
        axisOptions.centerAxisLabels = false
        axisOptions.avoidOverlap = true
        axisOptions.typeface = Typeface.create("lato_regular", Typeface.BOLD)
        axisOptions.minimum = context.resources.getDimension(R.dimen.def_yaxis_text) / density
        axisOptions.labelCount = ContextCompat.getColor(context, R.color.history_def_black_color)
        axisOptions.renderer = createYAxisRenderer()
        return axisOptions
    }

    private fun computeAxisRange() {
        // With no values, the previous range is kept.
        if (valueList.isEmpty()) return
        // The range is built from forcedMax when it is set, otherwise from the largest value, plus
        // a quarter of its distance to the smallest value: values 2000 and 10000 give 10000 + 2000
        // = 12000.
        val currentMax = if (forcedMax > 0) forcedMax else Collections.max(valueList).toLong()
        val diff = (currentMax - Collections.min(valueList)) * 0.25F
        this.axisMax = if (diff == 0F) {
            currentMax + diff
        } else {
            currentMax + diff
        }
        val maxRange = context.resources.getInteger(R.integer.bar_chart_y_axis_multiplier)
        // integer division of the maximum by the multiplier
        val step = (currentMax / maxRange).toFloat()
        // If that headroom is smaller than one step, a step is added; equal values such as all
        // 5000 give zero headroom, so the top becomes 5000 plus 5000 divided by the multiplier.
        if (this.axisMax - currentMax < step) {
            this.axisMax += step
        }
        // The axis always starts at zero, whatever the smallest value is.
        this.axisMin = 0F
    }

    open fun getLeftOffset() = 180F

    private fun isUsesWideLayout(): Boolean {
        // The context must be a BaseActivity; any other context fails this cast.
        return (context as BaseActivity).isTablet()
    }

    private fun createGoalLine(): LimitLine {
        // Keeps the goal inside the range: a goal above the top moves the top to goal plus 1000
        // when the goal exceeds 5000, otherwise to goal plus a fifth, so 8000 gives 9000 and 3000
        // gives 3600.
        if (goalValue > axisMax) {
            axisMax = goalValue + if (goalValue > 5000) 1000F else (goalValue * .2F)
        } else if (goalValue < axisMin) {
            axisMin = 0F
        }
        val limitLine =
            LimitLine(goalValue, "")
        limitLine.lineColor = ContextCompat.getColor(context, R.color.weight_chart_limit_line)
        limitLine.textSize = context.resources.getDimension(R.dimen.bar_chart_goal_line_text) / density
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.lineWidth = 1F
        return limitLine
    }

    /**
     * Hook run after each new marker is bound to the chart view; the default does nothing.
     */
    open fun onMarkerViewAttached(view: CenterMarkerView) {
    }

    /**
     * Moves the helper onto another chart view and keeps the old view's highlight array. The new
     * view must be stored before createMarkerView runs, because that method binds the marker to
     * this.chartView.
     */
    fun attachChart(activityContext: Context, chartView: ForesightBarChartView) {
        this.context = activityContext
        val values = this.chartView.highlightValuesArray
        this.chartView = chartView
        this.chartView.marker = createMarkerView()
        this.chartView.highlightValuesArray = values
        this.chartView.invalidate()
    }

    protected fun createMarkerView(): CenterMarkerView {
        // The first callback records the index the marker reports and returns an empty string; the
        // other two route to the subclass's highlight and entry labels.
        val view = CenterMarkerView(
            context,
            R.layout.marker_white_bg_bar_chart,
            { index ->
                this.selectedIndex = index
                String()
            }, {
                this.getHighlightLabel(it)
            },
            { this.getEntryLabel(it) }
        )
        view.setChartView(this.chartView)
        this.onMarkerViewAttached(view)
        return view
    }

    fun setPaginationChartListener(paginationChartListener: Reloadable) {
        paginationListener = paginationChartListener
    }

    override fun onBarTapped(entry: Entry?, point: MPPointF?) {
    }

    override fun onBarLongPressed(entry: Entry?, point: MPPointF?) {
    }

    override fun onChartTranslated() {
    }

    // Requests the next page once the chart is scrolled close to its start
    override fun onGestureEnded() {
        // Loads only when the left edge is within 3 units of the start, the chart has not moved
        // right since the last gesture, and no load is running: an edge at 5 and then 2 loads, but
        // 2 and then 2.5 does not.
        if (chartView.lowestVisibleX < 3 && lastVisibleX >= chartView.lowestVisibleX) {
            if (!chartView.isLoading()) {
                // The loading flag is raised before reload, so further gestures don't request the
                // same page again while it loads.
                chartView.setLoading(true)
                paginationListener?.reload()
            }
        }
        // Recorded after every gesture, so the next gesture compares against this position.
        lastVisibleX = chartView.lowestVisibleX
    }

    abstract fun createChartItems(vitalDataList: List<T>): ArrayList<ChartData>

    /**
     * New records go in front of the ones already held, matching the new bars placed on the left.
     * When nothing was held, the old chart items are cleared so createChartItems does not append
     * stale bars.
     */
    private fun mergeData(vitalDataList: List<T>) {
        val mergedList = ArrayList<T>()
        mergedList.addAll(vitalDataList)
        if (dataItems.isNotEmpty()) {
            mergedList.addAll(dataItems)
        } else {
            chartItems.clear()
        }
        this.dataItems = mergedList
    }

    private fun updateChart(vitalDataList: List<T>) {
        // Markers stay off during the rebuild and are turned back on once the new data, axes and
        // goal line are in place.
        chartView.setDrawMarkers(false)
        // Subclasses receive only the new page and append the current chartItems after it.
        this.chartItems = createChartItems(vitalDataList)
        val chartDataSets = buildDataSets()
        computeAxisRange()
        chartView.chartDataSets = chartDataSets
        val limitLines = createLimitLines()
        chartView.rebuildChart(createChartSettings(), createXAxisSettings(), createYAxisSettings())
        chartView.addLimitLines(limitLines)
        chartView.setDrawMarkers(true)
        chartView.refresh(vitalDataList.size.plus(1).toFloat())
    }


    /**
     * With retainPosition false the page is merged. If bars already exist, updateChart rebuilds
     * with them and returns; otherwise chart items are made from this page alone and a full draw
     * follows. With retainPosition true, merging is skipped and the current bars are redrawn.
     */
    open fun setData(vitalDataList: List<T>, retainPosition: Boolean) {
        if (!retainPosition) {
            mergeData(vitalDataList)
            if (chartItems.isNotEmpty()) {
                updateChart(vitalDataList)
                return
            } else {
                chartItems = createChartItems(vitalDataList)
            }
        }
        // A fresh marker is built for the current chart view on each full draw.
        chartView.marker = (createMarkerView())
        val chartDataSets = buildDataSets()
        computeAxisRange()
        chartView.chartDataSets = chartDataSets
        val limitLines = createLimitLines()
        chartView.drawChart(createChartSettings(), createXAxisSettings(), createYAxisSettings())
        chartView.axisLeft.setCenterAxisLabels(true)
        chartView.addLimitLines(limitLines)
        chartView.refresh(chartItems.size + 3f)
        // The gesture listener is set again on each full draw and reports back to this helper, so
        // onGestureEnded drives pagination.
        chartView.setOnChartGestureListener(object : BarChartGestureListener(chartView, this) {})
    }
}
