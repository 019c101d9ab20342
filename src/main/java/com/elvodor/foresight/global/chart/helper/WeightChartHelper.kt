/*
 * Draws a history of weight records on a ForesightLineChartView, either as one weight line
 * (chartType 3) or as body fat and skeletal muscle percentage lines (any other chartType, 2 in
 * practice). loadGraph merges incoming records into weights and builds labelItems. It then builds
 * data sets, which fill yValues and fix minY and maxY through updateYRange, and adds goal limit
 * lines that may widen that range. Only after that are the axis styles and the Y renderer built,
 * so they read the final range. Tapping a point reports its index through onPointSelected. Ending
 * a gesture near the left edge asks the pager to reload, and the next loadGraph call prepends
 * older records through updateChart.
 */
package com.elvodor.foresight.global.chart.helper

import com.elvodor.foresight.global.utils.extensions.isTablet
import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.axis.MultiLineXAxisRenderer
import com.elvodor.foresight.global.chart.axis.SpecificPositionYAxisRenderer
import com.elvodor.foresight.global.chart.config.ChartData
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LineDataSetOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.chart.gestures.LineChartGestureListener
import com.elvodor.foresight.global.chart.marker.DateValueMarkerView
import com.elvodor.foresight.global.chart.marker.DualValueMarkerView
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.convertKgToStPounds
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatFloatValue
import com.elvodor.foresight.global.utils.getLongestLine
import com.elvodor.foresight.global.utils.measureTextWidth
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/** Helper to customize Weight Chart.
 *
 * @property context the context of the fragment or activity that contains the chart
 * @property lifecycleOwner the lifecycle owner for coroutine scoping
 * @property chartView the chart instance the helper manages
 * @property onPointSelected callback to be notified when a user selects a point on the chart
 * @property densityLazy lazy instance of [context] density
 * @property minY the minimum value for the chart et y axis
 * @property maxY the maximum value for the chart et y axis
 */
class WeightChartHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val chartView: ForesightLineChartView,
    private var onPointSelected: ((Int) -> Unit)? = null
) : LineChartGestureListener.LineChartInteractionListener {

    /** 3 for the weight chart, 2 for the body composition chart */
    private var chartType = 2
    /** The labels for the chart xAxis */
    private var labelItems = arrayListOf<ChartData>()
    /** The list of [Weight] records displayed in the chart */
    private var weights = arrayListOf<Weight>()

    /** The user's goal weight */
    @set:JvmName("assignGoalWeight")
    var goalWeight: Float = 80f
    /** The user's preferred weight unit */
    @set:JvmName("assignWeightUnit")
    var weightUnit: String = "lbs"
    /** The user's preferred weight unit translated respective to their language*/
    private var unitSuffix: String = ForesightApplication.getInstance().getString(R.string.def_lbs)

    /**
     * Top of the Y axis, set by updateYRange and possibly raised by createGoalLimitLines; read by
     * the left axis style and the Y label renderer, so it must be final before they are built.
     */
    private var maxY: Float = 0f
    private var minY: Float = 0f
    /**
     * Extra space added above the highest and below the lowest value; updateYPadding sets it to 5
     * for a narrow range and 10 otherwise.
     */
    private var yPadding = 10
    /**
     * Every Y value of the current data sets, filled by the data-set builders, which loadGraph
     * runs on the Default dispatcher, and read only by updateYRange.
     */
    private val yValues = CopyOnWriteArrayList<Float>()
    /**
     * The plotted entries are kept so findEntryIndex can map a tapped entry back to its position
     * in its series.
     */
    private val weightEntries = arrayListOf<Entry>()
    private val muscleEntries = arrayListOf<Entry>()
    private val bodyFatEntries = arrayListOf<Entry>()

    /** The reloadable object for weight chart data */
    private var pager: Reloadable? = null
    /** The last X value viewed for the loadMore feature */
    private var lastVisibleX: Float = 10f
    /** Whether the loadMore feature is enabled or not */
    private var loadMoreEnabled = false
    /** Whether the loading call represents the initial load or not */
    private var initialLoad = true
    /** The density of the current display */
    private val densityLazy by lazy { context.resources.displayMetrics.density }

    init {
        chartView.setKeepPositionOnRotation(true)
    }

    /**
     * Builds the single weight line from labelItems and registers one highlight per plotted point
     * with the chart.
     */
    private fun createSingleSeriesDataSets(): List<ChartDataSet> {
        weightEntries.clear()
        // The highlight array has one slot per label, and a slot stays null when its label has no
        // positive value, so indexes still match label positions.
        val highlightList = arrayOfNulls<Highlight>(labelItems.size)
        yValues.clear()
        labelItems.forEachIndexed { index, chartData ->
            if (chartData.yValue > 0f) {
                val entry = Entry(chartData.xValue, chartData.yValue)
                highlightList[index] = Highlight(chartData.xValue, chartData.yValue, Float.NaN, Float.NaN, 0, index, null)
                weightEntries.add(entry)
            }
            // Every label goes into yValues, including those with no positive value that were not
            // plotted, so they also count toward the Y range.
            yValues.add(chartData.yValue)
        }
        // Must run before the left axis style and Y renderer are created, because those read minY
        // and maxY.
        updateYRange()
        chartView.highlightValuesArray = highlightList
        val dataSets = arrayListOf<ChartDataSet>()
        val weightSet = ChartDataSet("", createWeightLineStyle(), weightEntries)
        dataSets.add(weightSet)
        return dataSets
    }

    /**
     * The built-in X axis is enabled but draws no labels or grid lines; the visible labels come
     * from createGraphStyle's MultiLineXAxisRenderer.
     */
    private fun createXAxisStyle(): XAxisOptions {
        val xAxisOptions = XAxisOptions()
        xAxisOptions.enabled = false
        xAxisOptions.drawLabels = false
        xAxisOptions.drawGridLines = false
        xAxisOptions.position = XAxis.XAxisPosition.BOTTOM
        val typeface = Typeface.create("lato_regular", Typeface.NORMAL)
        xAxisOptions.typeface = typeface
        // The dimension is in pixels, so dividing by density gives the value in dp.
        xAxisOptions.spaceMin = context.resources.getDimension(R.dimen.weight_chart_xaxis_text) / densityLazy
        xAxisOptions.textColor = ContextCompat.getColor(context, R.color.def_text_color)
        xAxisOptions.spaceMax = 15f
        xAxisOptions.labelCount = labelItems.size
        xAxisOptions.labelWidth = 0F
        // Granularity grows with the label count; for example, 10 labels give 9.1.
        xAxisOptions.granularity = labelItems.size - 0.9f
        xAxisOptions.drawAxisLine = true
        xAxisOptions.axisLineWidth = 1f
        xAxisOptions.valueFormatter = createXAxisFormatter()
        return xAxisOptions
    }

    /**
     * Maps an X position to its label text by truncating it to an index; for example, 2.7 shows
     * label 2. Values from 0 to the label count are clamped into range, and anything at or past
     * the count, or any value when there are no labels, gives an empty string.
     */
    private fun createXAxisFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, _ ->
            when {
                value < labelItems.size && labelItems.size > 0 -> {
                    val index = value.toInt().coerceAtLeast(0).coerceAtMost(labelItems.size - 1)
                    labelItems[index].xAxisValue
                }
                else -> ""
            }
        }
    }

    /**
     * Chooses the only Y positions where labels are drawn. For the weight chart these are the
     * bottom, the goal and the top, so the formatter can show the goal text at the goal.
     */
    private fun createYAxisRenderer(): YAxisRenderer {
        val labelPositions = if (chartType == 3) {
            if (goalWeight > 0) {
                floatArrayOf(
                    minY,
                    goalWeight,
                    maxY
                )
            }
            else {
                // Without a goal, the middle label is placed at half the distance between maxY and
                // minY.
                floatArrayOf(
                    minY,
                    0.5f * (maxY - minY),
                    maxY
                )
            }
        } else {
            // Labels fall on multiples of 10. Example: minY 3 and maxY 47 give minimum 0, maximum
            // 50 and 5 steps, so labels are 0, 10, 20, 30, 40, 50. Labels are counted from the
            // rounded minimum.
            val stepSize = 10
            val minimum = (floor(minY.toDouble() / stepSize) * stepSize).toInt()
            val maximum = (ceil(maxY.toDouble() / stepSize) * stepSize).toInt()
            val numSteps = ((maximum - minimum) / stepSize)

            // The first label sits at the rounded minimum, the others at every step after it
            FloatArray(numSteps + 1) { index -> (minimum + index * stepSize).toFloat() }
        }

        // Y labels are drawn only at labelPositions, using the left axis transformer.
        return SpecificPositionYAxisRenderer(
            chartView.viewPortHandler,
            chartView.axisLeft,
            chartView.getTransformer(YAxis.AxisDependency.LEFT),
            true,
            labelPositions
        )
    }

    /**
     * Built from the current minY and maxY, so the data sets and goal lines must already have been
     * created.
     */
    private fun createLeftAxisStyle(): YAxisOptions {
        val yAxisOptions = YAxisOptions()
        yAxisOptions.centerAxisLabels = false
        yAxisOptions.drawGridLines = false
        yAxisOptions.drawLabels = false
        yAxisOptions.labelOffset = 10f
        yAxisOptions.maximum = maxY
        yAxisOptions.minimum = minY
        yAxisOptions.drawAxisLine = true
        yAxisOptions.enabled = true
        yAxisOptions.axisLineWidth = 1f
        yAxisOptions.avoidOverlap = true
        val typeface = Typeface.create("lato_bold", Typeface.BOLD)
        yAxisOptions.typeface = typeface
        yAxisOptions.textSize = context.resources.getDimension(R.dimen.weight_chart_goal_line_text) / densityLazy
        yAxisOptions.labelCount = ContextCompat.getColor(context, R.color.history_def_black_color)
        yAxisOptions.valueFormatter = createYAxisFormatter()
        yAxisOptions.renderer = createYAxisRenderer()
        return yAxisOptions
    }

    /**
     * For the weight chart, only a position equal to goalWeight gets text (the two-line goal
     * label), so the bottom and top labels stay blank; other charts show the value truncated to an
     * integer with a percent sign.
     */
    private fun createYAxisFormatter(): IAxisValueFormatter {
        return IAxisValueFormatter { value, _ ->
            if (chartType == 3) {
                if (goalWeight != 0f && value == goalWeight) buildGoalLabel() else ""
            } else {
                "${value.toInt()}%"
            }
        }
    }

    /**
     * The line sits at the goal rounded to the nearest integer; for example, a goal of 79.6 is
     * drawn at 80.
     */
    private fun createGoalLimitLine(): LimitLine {
        val limitLine = LimitLine(goalWeight.roundToInt().toFloat(), "")
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP)
        limitLine.setLineColor(ContextCompat.getColor(context, R.color.weight_chart_limit_line))
        limitLine.setTypeface(Typeface.create("lato_bold", Typeface.BOLD))
        limitLine.setLineWidth(0.5f)
        limitLine.setTextColor(ContextCompat.getColor(context, R.color.history_def_black_color))
        limitLine.setTextSize(context.resources.getDimension(R.dimen.weight_chart_goal_line_text) / densityLazy)
        return limitLine
    }

    /**
     * Derives the Y range from yValues. Example for the weight chart with values 70.4 to 85.9:
     * these become 70 and 85, the padding is 10 because the spread 15 exceeds 10, and the extra is
     * 85 / 2 = 42, so maxY = 137 and minY = 60. Body composition values 20.5 to 35.2 give 35 + 10
     * + 35 / 3 = 56 and 10. An empty list leaves the range unchanged.
     */
    private fun updateYRange() {
        if (yValues.isNotEmpty()) {
            val paddingDivisorForWeight = 3L
            val paddingDivisor = 2L

            // The limits are truncated to whole numbers before padding, so the fractional part of
            // every value is dropped.
            val maxValue = yValues.maxOrNull()?.toLong()
            val minValue = yValues.minOrNull()?.toLong()

            updateYPadding(maxValue, minValue)

            maxValue?.let {
                // Integer division: the weight chart adds half the truncated maximum as extra
                // headroom, while other charts add a third of it.
                var padding = it / (if(chartType == 3) paddingDivisor else paddingDivisorForWeight)
                maxY = it.toFloat() + yPadding + padding
            }
            minValue?.let { minY = it.toFloat() - yPadding }
        }
    }

    private fun isLargeLayout(): Boolean {
        // Requires the context to be a BaseActivity; any other context makes this cast throw.
        return (context as BaseActivity).isTablet()
    }

    /**
     * Marker for the weight chart; the date text comes from the highlighted record and the value
     * text from the entry.
     */
    private fun createMarkerView(): DateValueMarkerView {
        return DateValueMarkerView(
            context = context,
            layoutResource = R.layout.marker_white_bg_line_chart,
            getMarkerDateText = ::formatHighlightDate,
            getMarkerText = ::formatEntryValue
        ).also {
            it.chartView = chartView
        }
    }

    /**
     * Marker for the two-series chart; getSeriesIndex tells it which series is higher for the
     * highlighted record.
     */
    private fun createHighlightMarker(): DualValueMarkerView {
        return DualValueMarkerView(
            context = context,
            layoutResource = R.layout.marker_white_bg_line_chart,
            getUpperDataType = ::getSeriesIndex,
            getMarkerDateText = ::formatHighlightDate,
            getMarkerMeasurementText = ::formatHighlightValue,
            getMarkerText = ::formatEntryValue
        ).also {
            it.chartView = chartView
        }
    }

    /**
     * Builds the body fat series (data set 0) and the muscle series (data set 1) from weights.
     * Only records with a positive body fat or muscle percentage become points, and their X is
     * their index in weights.
     */
    private fun createDualSeriesDataSets(): List<ChartDataSet> {
        muscleEntries.clear()
        bodyFatEntries.clear()
        val bodyRecords = weights.withIndex().filter {
            it.value.bodyFatPercentage > 0F || it.value.skeletalMusclePercentage > 0F
        }
        // Body fat highlights fill the first half of the array and muscle highlights the second;
        // for example, 3 records give 6 slots, with body fat in 0 to 2 and muscle in 3 to 5.
        val highlightList = arrayOfNulls<Highlight>(bodyRecords.size * 2)
        var offsetForMuscle = bodyRecords.size
        yValues.clear()
        // Each highlight's stackIndex holds the record's index in weights, which
        // formatHighlightDate, formatHighlightValue and getSeriesIndex use to look the record back
        // up.
        bodyRecords.asSequence().forEachIndexed { index, (weightIndex, weight) ->
            highlightList[index] = Highlight(weightIndex.toFloat(), weight.bodyFatPercentage, Float.NaN, Float.NaN, 0, weightIndex, null)
            val entry = Entry(weightIndex.toFloat(), weight.bodyFatPercentage)
            bodyFatEntries.add(entry)
            highlightList[offsetForMuscle] = Highlight(weightIndex.toFloat(), weight.skeletalMusclePercentage, Float.NaN, Float.NaN, 1, weightIndex, null)
            val muscleEntry = Entry(weightIndex.toFloat(), weight.skeletalMusclePercentage)
            muscleEntries.add(muscleEntry)
            offsetForMuscle ++
            yValues.add(weight.skeletalMusclePercentage)
            yValues.add(weight.bodyFatPercentage)
        }
        updateYRange()
        chartView.highlightValuesArray = highlightList
        val dataSets = arrayListOf<ChartDataSet>()
        // The body fat entries are added first, under the def_weight label and the body fat color,
        // so they match data set index 0 in the highlights.
        val weightSet = ChartDataSet(
            context.getString(R.string.def_weight),
            createDataSetStyle(true),
            bodyFatEntries
        )
        dataSets.add(weightSet)
        val muscleFatSet = ChartDataSet(
            context.getString(R.string.chart_muscle_fat_data_set_label),
            createDataSetStyle(false),
            muscleEntries
        )
        dataSets.add(muscleFatSet)
        return dataSets
    }

    fun getChartView(): ForesightLineChartView {
        return chartView
    }

    /**
     * Left viewport offset for the weight chart: 88 dp when there is no goal, otherwise the
     * left-offset dimension plus the width of the longer line of the goal label in bold text at
     * goal-label size.
     */
    fun getLeftOffset(): Float {
        if (goalWeight <= 0f ) return Utils.convertDpToPixel(88f)
        val padding = context.resources.getDimension(R.dimen.chart_left_offset)
        val longest = getLongestLine(buildGoalLabel())
        val typeface = Typeface.create("lato_regular",Typeface.BOLD)
        val textSize = context.resources.getDimension(R.dimen.weight_chart_goal_line_text)
        return padding + measureTextWidth(longest,typeface,textSize)
    }

    /**
     * Returns the helper's own list, not a copy, so changes by the caller show up in later
     * lookups.
     */
    fun getWeights(): ArrayList<Weight> {
        return weights
    }

    /**
     * Rebuilds the chart after older records were prepended. labelItems is rebuilt so the new
     * records come first and the existing labels are shifted right.
     */
    private fun updateChart(list: List<Weight>) {
        // Markers are turned off while the data and axes are replaced and turned back on
        // afterward.
        chartView.setDrawMarkers(false)
        labelItems = createChartEntries(list)
        val dataSets = when(chartType){
            3 -> { createSingleSeriesDataSets() }
            else -> { createDualSeriesDataSets() }
        }
        chartView.chartDataSets = dataSets
        // Goal lines are created before rebuildChart because they can widen minY and maxY, which
        // the left axis style reads.
        val goalLimitLines = createGoalLimitLines(chartType == 3)
        chartView.rebuildChart(createGraphStyle(), createXAxisStyle(), createLeftAxisStyle())
        chartView.addLimitLines(goalLimitLines)
        chartView.setDrawMarkers(true)
        // On the first load the view moves to weights.size + 3 and the chart is marked loading;
        // later loads move to just past the newly added records, for example x = 21 after 20 older
        // records.
        when(initialLoad) {
            true -> {
                chartView.loading = true
                chartView.refreshAndMoveToX(weights.size.toFloat() + 3)
            }
            else -> {
                chartView.refreshAndMoveToX(list.size.toFloat() + 1)
            }
        }
    }

    override fun onTranslateLeft() {
        super.onTranslateLeft()
    }

    /**
     * Sets the unit text appended to kg and lbs values in the point marker; it is independent of
     * weightUnit.
     */
    fun setWeightUnitLabel(weightUnitValue: String) {
        unitSuffix = weightUnitValue
    }

    /**
     * Creates one label per record at X positions 0 to n - 1 and then re-adds the existing
     * labelItems after them with new X values. For example, 2 new records and 3 existing labels
     * give X values 0 and 1 for the new records and 2 to 4 for the old ones. The existing
     * ChartData objects are changed in place.
     */
    private fun createChartEntries(list: List<Weight>): ArrayList<ChartData> {
        val entries = arrayListOf<ChartData>()
        var position = 0
        list.asSequence().forEachIndexed { index, _ ->
            val yValue = when(chartType) {
                3 -> {
                    list[index].measurement.run {
                        // Weight values are stored in kg; only the lbs unit converts them, rounded
                        // to a tenth, so kg and st charts plot kg.
                        if (weightUnit == "lbs") {
                            roundTenth(UnitConverter.kgToLbs(this))
                        } else {
                            this
                        }
                    }
                }
                else -> list[index].skeletalMusclePercentage
            }
            val entry = createWeightEntry(
                position,
                yValue,
                list[index].startDate,
                list[index].timeZone)
            position += 1
            entries.add(entry)
        }
        labelItems.forEach {
            it.xValue = position.toFloat()
            entries.add(it)
            position += 1
        }
        return entries
    }

    /**
     * The property setters carry JvmName annotations so these explicit setters do not clash with
     * them on the JVM; both set the same field.
     */
    fun setGoalWeight(goal: Float) {
        goalWeight = goal
    }

    fun setWeightUnit(unit: String) {
        weightUnit = unit
    }

    /**
     * Load the chart data.
     *
     * @param chartType the data type to be displayed in the chart
     * @param weightDataList the data about to be displayed in the chart
     * @param weightDataListAlreadyCombined true if the data list is a complete list of data for the
     * chart, false if it is only additional data
     * @param loadMoreEnabled true if loading more data is enabled
     */
    @Synchronized
    fun loadGraph(
        chartType: Int,
        weightDataList: List<Weight>,
        weightDataListAlreadyCombined: Boolean = false,
        loadMoreEnabled: Boolean = false
    ) {
        // Stored before any data is built, because every builder and formatter branches on
        // chartType and loadMoreEnabled.
        this.chartType = chartType
        this.loadMoreEnabled = loadMoreEnabled
        chartView.compressedGraph = false
        // When the list is already combined, weights and labelItems are left as they are and only
        // the chart is rebuilt from them.
        if (!weightDataListAlreadyCombined) {
            mergeWeights(weightDataList)
            // mergeWeights clears labelItems when there were no records before, so a non-empty
            // labelItems here means a later page, which updateChart handles synchronously.
            if (labelItems.isNotEmpty()) {
                updateChart(weightDataList)
                return
            } else {
                labelItems = createChartEntries(weightDataList)
            }
        }
        // This work runs after loadGraph returns, so @Synchronized does not cover it. The data
        // sets are built on Default, and the marker and chart options are applied on Main.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                // The marker type follows chartType: a date and value marker for weight, or the
                // dual marker otherwise.
                chartView.setMarker(
                    if (this@WeightChartHelper.chartType == 3) {
                        createMarkerView()
                    } else {
                        createHighlightMarker()
                    }
                )
            }
            // The data sets are built off the main thread; this also fills yValues and sets minY
            // and maxY.
            val dataSetsDeferred = async(Dispatchers.Default) {
                if(this@WeightChartHelper.chartType == 3) {
                    createSingleSeriesDataSets()
                } else {
                    createDualSeriesDataSets()
                }
            }
            withContext(Dispatchers.Main) {
                // Waiting for the data sets here makes sure the Y range is ready before the goal
                // lines and axis styles are built below.
                chartView.chartDataSets = dataSetsDeferred.await()
                val goalLimitLines = createGoalLimitLines(this@WeightChartHelper.chartType == 3)
                withContext(Dispatchers.Main) {
                    chartView.applyChartOptions(
                        createGraphStyle(),
                        createXAxisStyle(),
                        createLeftAxisStyle()
                    )
                }
                chartView.addLimitLines(goalLimitLines)
                // Moves the view to three positions past the last label.
                chartView.refreshAndMoveToX((labelItems.size).toFloat() + 3)
            }
        }
        // The gesture listener is registered on every call and reports taps and gesture ends back
        // to this helper.
        chartView.setOnChartGestureListener(object : LineChartGestureListener(chartView, this) {})
    }

    /**
     * The flag selects the body fat color or the muscle color; the line always uses the same color
     * as the circles, and value text is white at size 1.
     */
    private fun createDataSetStyle(isProvidingColorForBodyFat: Boolean): LineDataSetOptions {
        val lineDataSetOptions = LineDataSetOptions()
        lineDataSetOptions.highlightEnabled = false
        lineDataSetOptions.drawValues = true
        if (isProvidingColorForBodyFat) {
            lineDataSetOptions.color = ContextCompat.getColor(context, R.color.body_fat_chart_data_set_circle)
        } else {
            lineDataSetOptions.color = ContextCompat.getColor(context, R.color.muscle_fat_chart_data_set_circle)
        }
        lineDataSetOptions.lineColor = lineDataSetOptions.color
        lineDataSetOptions.valueTextColor = ContextCompat.getColor(context, R.color.def_white)
        lineDataSetOptions.valueTextSize = 1f
        lineDataSetOptions.circleRadius = 8f
        lineDataSetOptions.cubicIntensity = 5f
        lineDataSetOptions.cubicEnabled = true
        lineDataSetOptions.drawCircles = true
        lineDataSetOptions.circleHoleEnabled = false
        lineDataSetOptions.dashedLine = false
        lineDataSetOptions.drawCircleHole = true
        return lineDataSetOptions
    }

    /**
     * Style for the single weight line: one default color for circles and line, drawn as a cubic
     * Bézier curve.
     */
    private fun createWeightLineStyle(): LineDataSetOptions {
        val lineDataSetOptions = LineDataSetOptions()
        lineDataSetOptions.highlightEnabled = false
        lineDataSetOptions.drawValues = true
        lineDataSetOptions.color = ContextCompat.getColor(context, R.color.history_def_black_color)
        lineDataSetOptions.lineColor = ContextCompat.getColor(context, R.color.history_def_black_color)
        lineDataSetOptions.valueTextColor = ContextCompat.getColor(context, R.color.def_white)
        lineDataSetOptions.valueTextSize = 1f
        lineDataSetOptions.circleRadius = 8f
        lineDataSetOptions.cubicIntensity = 5f
        lineDataSetOptions.cubicEnabled = true
        lineDataSetOptions.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSetOptions.drawCircles = true
        lineDataSetOptions.circleHoleEnabled = false
        lineDataSetOptions.dashedLine = false
        return lineDataSetOptions
    }

    /**
     * Builds the marker text from the entry's Y value. Body composition gives a percentage; st
     * converts the stored kg value to stone and pounds; kg shows up to two decimals and other
     * units up to one, followed by unitSuffix.
     */
    private fun formatEntryValue(dataSetEntry: Entry): String {
        var value: String
        when {
            chartType == 2 -> {
                value = formatFloatValue(dataSetEntry.y)
                value = value.formatNumberString()
                value = "$value%"
            }
            // On the weight chart with st, the Y values are in kg (createChartEntries converts
            // only for lbs), so they are converted here.
            weightUnit == "st" -> {
                val stPound = dataSetEntry.y.convertKgToStPounds()
                value = DecimalFormat("#.#").format(stPound[0]) +
                        " " + context.getString(R.string.def_stone) + " " +
                        DecimalFormat("#.#").format(stPound[1]) + " " +
                        context.getString(R.string.def_lb)
            }
            weightUnit == "kg" -> {
                value = DecimalFormat("#.##").format(dataSetEntry.y) + unitSuffix
            }
            else -> {
                value = DecimalFormat("#.#").format(dataSetEntry.y) + unitSuffix
            }
        }
        return value
    }

    /**
     * Formats the record's date as month and day above the year, using its own time zone offset
     * and the user's day-month preference; stackIndex must be a valid index into weights.
     */
    private fun formatHighlightDate(highlight: Highlight): String {
        return ForesightDateUtils.formatDateWithOffset(
            "MMM dd\nyyyy",
            weights[highlight.stackIndex].startDate,
            weights[highlight.stackIndex].timeZone,
            UserProfileManager.isDayMonthFormat()
        )
    }

    override fun onBarLongPressed(entry: Entry?, point: MPPointF?) {
        // Not used
    }

    /**
     * Reports the tapped entry's position in its series; see findEntryIndex for how it is found.
     */
    override fun onBarTapped(entry: Entry?, point: MPPointF?) {
        onPointSelected?.invoke(findEntryIndex(entry))
    }

    /**
     * Triggers loading older data when the user ends a gesture near the left edge. For example,
     * with lastVisibleX at 5 and the view now starting at 2.4, and nothing loading, the chart is
     * marked loading and the pager reloads.
     */
    override fun onGestureEnded() {
        if (!loadMoreEnabled) return
        // Loading also requires that the view did not move right since the last gesture and that
        // no load is already running, so repeated gestures do not start overlapping reloads.
        if (chartView.lowestVisibleX < 3 && lastVisibleX >= chartView.lowestVisibleX && !chartView.loading) {
            chartView.loading = true
            // Clearing initialLoad makes the next updateChart move the view to the newly added
            // records instead of the end of the chart.
            initialLoad = false
            pager?.reload()
        }
        // Updated after every gesture so the next check can compare against it.
        lastVisibleX = chartView.lowestVisibleX
    }

    override fun onChartTranslated() {
        // Not used
    }

    /**
     * Formats the highlighted record's stored kg measurement in weightUnit: kg with up to two
     * decimals, st as stone and pounds, and any other unit as pounds rounded to a tenth.
     */
    private fun formatHighlightValue(highlight: Highlight): String {
        return when {
            weightUnit == "kg"  ->  {
                DecimalFormat("#.##").format(weights[highlight.stackIndex].measurement) + " " + weightUnit
            }
            weightUnit == "st" ->  {
                DecimalFormat("#.#").format(weights[highlight.stackIndex].measurement.convertKgToStPounds()[0])+ " " +
                        context.getString(R.string.def_stone) + " " +
                        DecimalFormat("#.#").format(weights[highlight.stackIndex].measurement.convertKgToStPounds()[1])+ " " +
                        context.getString(R.string.def_lb)
            }
            else  ->  {
                DecimalFormat("#.#").format(roundTenth(UnitConverter.kgToLbs(weights[highlight.stackIndex].measurement)))+ " " + weightUnit
            }
        }
    }

    /**
     * Returns the data set index of the higher series for the record: 0 (body fat) when body fat
     * is above muscle, 1 (muscle) otherwise, including ties.
     */
    private fun getSeriesIndex(highlight: Highlight): Int {
        return if (weights[highlight.stackIndex].skeletalMusclePercentage < weights[highlight.stackIndex].bodyFatPercentage) 0 else 1
    }

    /**
     * Builds the options for the visible X labels and also sets the chart's viewport offsets, so
     * it has layout side effects on the chart view.
     */
    private fun createGraphStyle(): XAxisRendererOptions {
        val xAxisRendererOptions = XAxisRendererOptions()
        xAxisRendererOptions.axisIndex = -1
        xAxisRendererOptions.drawGridLines = false
        xAxisRendererOptions.drawLabels = false
        xAxisRendererOptions.avoidFirstLastClipping = false
        xAxisRendererOptions.centerLabels = false
        xAxisRendererOptions.avoidOverlap = false
        xAxisRendererOptions.forceLabels = false
        xAxisRendererOptions.textSize = Utils.convertDpToPixel(context.resources.getDimension(R.dimen.def_chart_paint_text_size) / densityLazy)
        xAxisRendererOptions.renderer = 
            MultiLineXAxisRenderer(
                chartView.viewPortHandler,
                chartView.xAxis,
                chartView.getTransformer(YAxis.AxisDependency.LEFT)
            )
        
        // Tablets get larger label spacing, height and offset than phones.
        val isLargeLayout = isLargeLayout()
        xAxisRendererOptions.minSpace = if (isLargeLayout) 30f else  10f
        xAxisRendererOptions.spaceMin = 10f
        xAxisRendererOptions.labelHeight = if (isLargeLayout) 30f else  10f
        xAxisRendererOptions.labelOffset = if (isLargeLayout) 30f else  15f
        xAxisRendererOptions.enabled = true
        xAxisRendererOptions.inverted = true
        xAxisRendererOptions.showOnlyMinMax = false
        xAxisRendererOptions.wordWrapEnabled = false
        xAxisRendererOptions.granularity = if (isLargeLayout()) 4.2f else 2f
        xAxisRendererOptions.labelRotation = xAxisRendererOptions.granularity
        // The left margin is 230 px when there is no goal or on a tablet. Otherwise the weight
        // chart measures the goal label via getLeftOffset, and other charts use 65 dp.
        val leftOffset = if (goalWeight == 0f || isLargeLayout()) {
            230F
        } else {
            if (chartType == 3) {
                getLeftOffset()
            } else {
                Utils.convertDpToPixel(65f)
            }
        }
        // Viewport offsets are in pixels: left as computed, top 110, right 50, bottom 180.
        chartView.setViewPortOffsets(
            leftOffset,
            110F,
            50F,
            180F
        )
        return xAxisRendererOptions
    }

    /**
     * Two-line goal text: the uppercased goal word, then the goal in stone and pounds for st, or
     * otherwise the goal value with its trailing zero stripped and the unit appended without
     * conversion.
     */
    private fun buildGoalLabel(): String {
        val result: String
        if (weightUnit == "st") {
            val stPoundLabel = goalWeight!!.convertKgToStPounds()
            result = context.getString(R.string.def_goal)
                .uppercase(Locale.getDefault()) +
                    "\n" + DecimalFormat("#.#").format(stPoundLabel[0]) +
                    " " + context.getString(R.string.def_stone) +
                    " " + DecimalFormat("#.#").format(stPoundLabel[1]) +
                    " " + context.getString(R.string.def_lb)
        } else {
            result = context.getString(R.string.def_goal)
                .uppercase(Locale.getDefault()) +
                    "\n" + UnitConverter.stripTrailingZero(goalWeight.toString())
                .formatNumberString() + " " + weightUnit
        }
        return result
    }

    /**
     * Returns the index of the tapped entry in the series that holds it, or 0 when no series holds
     * it or entry is null. For the weight chart the index counts only plotted points, and for body
     * composition only records with body data, so it can differ from the record's index in
     * weights.
     */
    private fun findEntryIndex(entry: Entry?): Int {
        return when {
            chartType == 3 && weightEntries.contains(entry) -> {
                if (weightEntries.indexOf(entry) >= 0) weightEntries.indexOf(entry) else 0
            }
            chartType == 2 && muscleEntries.contains(entry) -> {
                if (muscleEntries.indexOf(entry) >= 0) muscleEntries.indexOf(entry) else 0
            }
            chartType == 2 && bodyFatEntries.contains(entry) -> {
                if (bodyFatEntries.indexOf(entry) >= 0) bodyFatEntries.indexOf(entry) else 0
            }
            else -> 0
        }
    }

    /**
     * Puts the incoming records in front of the existing ones; for example, existing [A, B] and
     * new [C] give [C, A, B]. When there were no records, labelItems is cleared so loadGraph
     * builds labels from scratch.
     */
    private fun mergeWeights(list: List<Weight>) {
        val newList = arrayListOf<Weight>()
        newList.addAll(list)
        if (weights.isNotEmpty()) {
            newList.addAll(weights)
        }
        else {
            labelItems.clear()
        }
        weights = newList
    }

    /**
     * Uses padding 5 when the truncated values span 10 or less and 10 otherwise; nothing changes
     * if either limit is null.
     */
    private fun updateYPadding(max: Long?, min: Long?) {
        max?.let { maxValue ->
            min?.let { minValue ->
                yPadding = if ((maxValue - minValue) <= 10) 5 else 10
            }
        }
    }

    /**
     * The label text is the record's time over its month and day, both shifted by its time zone
     * offset and formatted with the user's time and day-month preferences.
     */
    private fun createWeightEntry(xValue: Int, yValue: Float, startDate: Long, timeZone: Long): ChartData {
        val xAxisComposedValue = String.format(
            "%s \n %s",
            ForesightDateUtils.formatTimeWithOffset(
                startDate,
                timeZone,
                UserProfileManager.is24HourFormat(),
                ConnectedDeviceRepository.hasHeartGuideConfigured()),
            ForesightDateUtils.formatDateWithOffset(
                "MMM dd",
                startDate,
                timeZone,
                UserProfileManager.isDayMonthFormat())
        )
        return ChartData(xValue, yValue, xAxisComposedValue)
    }

    /**
     * Goal lines are created only for the weight chart. Before that, the Y range is widened so the
     * goal fits: the top is raised to goal + 10 if that exceeds maxY, otherwise the bottom is
     * lowered to goal - 30 if that is below minY. For example, a goal of 80 with maxY 75 sets maxY
     * to 90. A goal of 0 or less widens the range but adds no line.
     */
    private fun createGoalLimitLines(shouldDrawGoalLine: Boolean): List<LimitLine> {
        val goalLimitLines = arrayListOf<LimitLine>()
        if (shouldDrawGoalLine) {
            val totalGoal = goalWeight + 10L
            val valueGoal = goalWeight - 30
            when {
                totalGoal > maxY -> maxY = totalGoal
                valueGoal < minY -> minY = valueGoal
            }
            if (goalWeight > 0) {
                val limitLine = createGoalLimitLine()
                goalLimitLines.add(limitLine)
            }
            // The chart is asked to redraw on the main thread after the limit lines change.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                chartView.invalidate()
            }
        }
        return goalLimitLines
    }
}
