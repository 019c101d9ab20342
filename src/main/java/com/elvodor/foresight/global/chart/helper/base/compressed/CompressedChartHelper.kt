package com.elvodor.foresight.global.chart.helper.base.compressed

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.LimitLine
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType.*
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import io.realm.RealmModel
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.roundToLong

abstract class CompressedChartHelper<T : RealmModel>(
    private val context: Context,
    private var chartView: ForesightLineChartView,
    private val isAverage: Boolean,
    private val isSummed: Boolean,
    private val onShownDataRangeChange: (range: String, dateStartMillis: Long, dateEndMillis: Long) -> Unit
) : PaginatedLineChartHelper<T>(chartView, context) {

    private val bulletText = context.getString(R.string.bullet)
    /**
     * Markers are compared against adjusted step indexes, so they hold step values, not millis.
     */
    protected var startMarker: Long? = null
    protected var secondaryMarker: Long? = null
    protected var primaryMarker: Long? = null

    // record of gaps in the graph.
    // each entry's index corresponds to the index on visibleRanges
    protected var gapLengths: ArrayList<Long> = arrayListOf()
    var dataReady: Boolean = true

    protected val axisLabelValues = mutableListOf<Float>()

    // The x positions displayed on the X axis
    protected var labelPositions: ArrayList<Float> = arrayListOf()

    // all the visible ranges on graph
    // the Float is the start and end x of the range
    protected var visibleRanges: ArrayList<Pair<Float, Float>> = arrayListOf()

    // x values that are labelled with a bullet only
    protected var highlightDays: ArrayList<Long> = arrayListOf()

    // ranges (start, length) that count as a single position when labelling
    protected var skipRanges: ArrayList<Pair<Long, Int>> = arrayListOf()

    /**
     * Bound to the constructing thread's looper, and null when that thread has none.
     */
    private val handler = Looper.myLooper()?.let { Handler(it) }

    // Set a daily, weekly, monthly, or yearly type graph to be displayed
    var graphType = GraphType.DAILY

    // the number of steps in the chart
    // daily - 24 (hours)
    // weekly - 7
    // monthly - 31
    // yearly - 12 (months)
    val daysInPeriod: Float
        get() = when (graphType) {
            DAILY -> 24
            WEEKLY -> 7
            MONTHLY -> 31
            YEARLY -> 12
        }.toFloat()

    // the width left in place of a compressed gap
    // weekly - 4
    // daily, monthly, yearly - 7
    private val daysPerStep: Int
        get() = when (graphType) {
            DAILY -> 7
            WEEKLY -> 4
            MONTHLY -> 7
            YEARLY -> 7
        }


    /**
     * Convert a timestamp (Long) to a step index, based on the current graph type
     * daily - converts to hours since 1/1/1970
     * weekly, monthly - converts to epoch day (days since 1/1/1970)
     * yearly - converts to months since 1/1/1970
     */
    fun toStepIndex(timestamp: Long): Long = when (graphType) {
        // Integer division truncates toward zero. For example, 5 hours plus 1 ms gives hour step
        // 5.
        DAILY -> timestamp / ForesightDateUtils.MILLIS_IN_HOUR
        WEEKLY, MONTHLY -> timestamp / ForesightDateUtils.MILLIS_IN_DAY
        YEARLY -> ForesightDateUtils.getMonthsSinceEpoch(timestamp).toLong()
    }

    /**
     * Get millis from a step index based on the current graph type
     * daily - returns millis of that hour
     * weekly, monthly - returns milliseconds of that day
     * yearly - returns millis from months since 1/1/1970
     */
    fun getStepMillis(step: Long, isStart: Boolean = false): Long = when (graphType) {
        DAILY -> step * ForesightDateUtils.MILLIS_IN_HOUR
        WEEKLY, MONTHLY -> step * ForesightDateUtils.MILLIS_IN_DAY
        YEARLY -> {
            // With isStart, non-positive yearly steps are returned as they are instead of being
            // converted, so step 0 maps to 0 millis.
            if (isStart) {
                if (step > 0)
                    ForesightDateUtils.getMonthStartMillis(step.toInt())
                else step
            } else ForesightDateUtils.getMillisAfterMonths(step.toInt())
        }
    }

    /**
     * Date pattern for the period labels of the current graph type
     */
    private val dateFormatPattern: String
        get() = when (graphType) {
            DAILY, WEEKLY, MONTHLY -> "MMM dd yyyy"
            YEARLY -> "MMM yyyy"
        }


    fun registerChartLoadingListener() {
        // The shown range is recomputed and reported after every draw.
        chartView.chartLoadingListener = object : ForesightLineChartView.ChartLoadingListener {
            override fun onChartDrawn() {
                notifyShownDataRangeChange()
            }
        }
    }

    // area on graph where typical data can be viewed without paging occurring
    // values need to be set when creating labels in implementations
    protected val xOffset: Float
        get() = if (graphType == YEARLY) chartView.xChartMin + 2 else {
            ((startMarker ?: 0L) + (daysInPeriod * 2)).toFloat()
        }

    override fun onTranslateLeft() {
        super.onTranslateLeft()

        // The previous page is requested only once the left edge passes xOffset while
        // isChartVisible is false. Example: weekly with startMarker 100 gives xOffset 114.
        if (chartView.lowestVisibleX < xOffset && !isChartVisible) {
            paginationListener?.reload()
        }
    }

    override fun onChartTranslated() {
        // Posted to the handler so the visible x values are read after the current translation.
        // With no looper on the constructing thread the handler is null and dataReady is not
        // updated here.
        handler?.post {
            // dataReady becomes false when the left edge rounds to startMarker. Otherwise it is
            // false only when the right edge reaches xChartMax.
            dataReady =
                if (startMarker != null && round(chartView.lowestVisibleX.toDouble()).toLong() == startMarker) false
                else chartView.highestVisibleX != chartView.xChartMax
        }

    }

    /**
     * Updates the axis labels, dividing the chart up in to parts of equal distance
     * apart, based on the current min/max "y" values and saving them to be drawn later.
     */
    protected fun updateAxisLabels() {
        axisLabelValues.clear()
        val yMin = chartView.axisLeft.axisMinimum
        val yMax = chartView.axisLeft.axisMaximum
        val rangeDivider = 5
        // The range is split into five equal parts, giving six labels, added ends first rather
        // than sorted. Example: 0 to 100 gives 100, 0, 80, 60, 20, 40.
        val stride = (yMax - yMin) / rangeDivider

        axisLabelValues
            .apply {
                add(yMax)
                add(yMin)
                add(yMax - stride)
                add(yMax - (stride * 2))
                add(yMin + stride)
                add(yMin + (stride * 2))
            }
    }

    fun notifyShownDataRangeChange() {
        val (startMillis, endMillis) = getVisibleRangeValues()
        val dateStartValue = getStepMillis(startMillis, true)
        val dateEndValue = getStepMillis(endMillis, true)
        // Yearly start steps of 0 or below come back unchanged from getStepMillis, so they fail
        // this check and no range is reported. A null formatted start also skips the callback.
        if (dateStartValue > 0 && dateEndValue > 0) {

            var range = formatPeriodStart(dateStartValue) //set the date to the graph's start date
            val endDate = formatPeriodStart(dateEndValue) //set the date to the graph's end date

            if (range != null) {
                //if the start date is the same as the end date, don't include a hyphen in the string
                if (range != endDate) {
                    range = context.getString(R.string.def_hyphen_between_strings, range, endDate)
                }
                // The label is formatted from the unshifted millis. Only the values passed to the
                // callback are moved back by twice the timezone offset.
                onShownDataRangeChange(
                    range,
                    dateStartValue - (2 * ForesightDateUtils.getTimeZoneOffsetMillis()),
                    dateEndValue - (2 * ForesightDateUtils.getTimeZoneOffsetMillis())
                )
            }
        }
    }

    /**
     * Returns the lowest and highest visible step indexes, with the gaps
     * compressed out of the chart added back.
     */
    protected fun getVisibleRangeValues(): Pair<Long, Long> {
        // Lowest is rounded up and highest down, so only fully shown steps count. Negative
        // positions clamp to 0.
        var highestVisible = floor(chartView.highestVisibleX.toDouble()).toLong().takeIf { it >= 0L } ?: 0L
        var lowestVisible = ceil(chartView.lowestVisibleX.toDouble()).toLong().takeIf { it >= 0L } ?: 0L
        // A range ending at or before the lowest visible x adds its gap to the lowest step.
        // Ranges ending by the highest visible x add theirs to the highest step.
        // Example: gapLengths [196], range (0, 10) and lowest x 20 give step 216.
        visibleRanges.forEachIndexed { index, range ->
            if (range.second <= chartView.lowestVisibleX) {
                lowestVisible += gapLengths.getOrNull(index) ?: 0L
            }
            if (range.second <= chartView.highestVisibleX) {
                highestVisible += gapLengths.getOrNull(index) ?: 0L
            }
        }
        return Pair(lowestVisible, highestVisible)
    }

    /**
     * Both lists are reset together so gap indexes keep matching range indexes.
     */
    fun clearRanges() {
        gapLengths.clear()
        visibleRanges.clear()
    }

    fun setChartDragEnabled(enabled: Boolean) {
        chartView.isDragEnabled = enabled
    }

    override fun loadGraph(page: Int, dataList: ArrayList<T>, isRight: Boolean, isReload: Boolean) {
        // Each load starts with dataReady true and isChartVisible false. onChartTranslated
        // recomputes dataReady on later scrolls.
        dataReady = true
        setLoading(false)
    }

    // Creates a LimitLine with set data necessary for the chart
    protected fun createLimitLine(limit: Int, isTransparent: Boolean = false): LimitLine {
        val line = LimitLine(limit.toFloat())
        // A transparent line hides only the line. Its label still gets the text colour and size.
        val color: Int = if (isTransparent) android.R.color.transparent
        else R.color.weight_chart_limit_line
        line.lineColor = ContextCompat.getColor(context, color)
        line.lineWidth = 1f
        line.typeface = Typeface.create("lato_regular", Typeface.NORMAL)
        // LimitLine.setTextSize treats its value as dp and scales it, so the pixel dimension is
        // divided by density first to avoid scaling twice.
        line.textSize =
            context.resources.getDimension(R.dimen.def_chart_line_text) / density
        line.textColor = ContextCompat.getColor(context, R.color.bp_chart_limit_type_text)
        return line
    }

    /* DATE PROCESSING HELPERS */

    /**
     * Returns true if the span between the two inputs exceeds the gap threshold
     * of the current graph type, so the gap between them is compressed.
     */
    private fun isWithinGroupSpan(ts1: Long, ts2: Long) = when (graphType) {
        // Inputs are step indexes, so the thresholds are 720 hours (30 days) for daily, 90 or 365
        // days for weekly or monthly, and 36 months for yearly.
        DAILY -> ts2 - ts1 > 720
        WEEKLY -> ts2 - ts1 > 90
        MONTHLY -> ts2 - ts1 > 365
        YEARLY -> ts2 - ts1 > 36
    }

    /**
     * Get a String representing the beginning of a period.
     * Daily/weekly/monthly: shows the date (ie. May 01 2021)
     * Yearly: shows the month/year (ie. May 2021)
     */
    private fun formatPeriodStart(time: Long): String =
        ForesightDateUtils.formatDateWithOffset(
            dateFormatPattern,
            time,
            0L,
            UserProfileManager.isDayMonthFormat()
        )

    /**
     * Formats the x label for the given x value based on the current graph type
     */

    protected fun formatLabel(x: Float): String {
        // Rounding maps the float axis position to the nearest compressed step.
        val dataPointWithGap = x.roundToLong()

        // A step strictly inside a visible range gets only a bullet. The yearly form has one fewer
        // leading line break.
        visibleRanges.forEach { range ->
            if (range.first < dataPointWithGap && range.second > dataPointWithGap) {
                return when (graphType) {
                    YEARLY -> "\n$bulletText"
                    else -> "\n\n$bulletText"
                }
            }
        }

        // add back the gaps of the ranges that end before x
        var adjustedValue = dataPointWithGap
        // Example: gapLengths [196], range (0, 10) and x 12 give adjusted value 208.
        visibleRanges.forEachIndexed { idx, (_, rangeEnd) ->
            if (rangeEnd <= x) adjustedValue += gapLengths.getOrNull(idx) ?: 0L
        }
        // Highlighted days are matched after gaps are added back but before skip ranges are
        // collapsed.
        highlightDays.forEach { day ->
            if (day == adjustedValue) return "\n\n$bulletText"
        }
        // Example: skip range (50, 5) and adjusted value 60 give 56, the five steps counting as
        // one.
        skipRanges.forEach { skipRange ->
            if (skipRange.first + skipRange.second <= adjustedValue) {
                // a skipped range counts as a single position
                adjustedValue -= (skipRange.second - 1)
            }
        }
        return when (graphType) {
            DAILY -> formatDailyLabel(x, adjustedValue)
            WEEKLY -> formatWeeklyLabel(x, adjustedValue)
            MONTHLY -> formatMonthlyLabel(x, adjustedValue)
            YEARLY -> formatYearlyLabel(x, adjustedValue)
        }
    }

    private fun formatDailyLabel(x: Float, adjustedValue: Long): String {
        val hoursInDay = 24L
        // For non-negative steps this is the hour of day, 0 to 23.
        var hourToDisplay = adjustedValue % hoursInDay

        if (hourToDisplay.toInt() == hoursInDay.toInt()) {
            hourToDisplay = 0L
        }

        // Only the hour shows in two cases: at the end of a range directly followed by the next
        // range, or one step past a range end at midnight. At either edge of a range the date,
        // year and hour show. The step just before a range start shows only the hour.
        visibleRanges.forEachIndexed { index, rangePosition ->
            //at the gap between two ranges show only the hour, at the edge of a range show the date and hour
            if (index < visibleRanges.size - 1 && rangePosition.second == x && x + 1 == visibleRanges[index + 1].first
                || rangePosition.second + 1 == x && hourToDisplay.toInt() == 0
            ) {
                return "\n\n${hourToDisplay}"
            } else if (rangePosition.first == x || rangePosition.second == x) {
                return "${
                    ForesightDateUtils.formatDateWithOffset(
                        "MMM dd",
                        getStepMillis(adjustedValue),
                        0L,
                        false
                    )
                }" + "\n${
                    ForesightDateUtils.formatDateWithOffset(
                        "yyyy",
                        getStepMillis(adjustedValue),
                        0L,
                        false
                    )
                }" + "\n${hourToDisplay}"
            } else if (x + 1 == rangePosition.first) {
                return "\n\n${hourToDisplay}"
            }
        }

        // dateVal is set only when adjustedValue equals startMarker, so only the start marker can
        // get the bullet-only label below.
        var dateText = if (hourToDisplay.toInt() == 0 || startMarker != null && startMarker == adjustedValue) {
            val startMarker = startMarker
            val adjustedStartMarker =
                startMarker?.let { markerDate -> markerDate % hoursInDay }

            // a start marker in the last hours of a day only gets a bullet
            val dateVal: Int? = if(startMarker != null && startMarker == adjustedValue) {
                adjustedStartMarker?.toInt()
            } else {
                null
            }
            val secondToLastCircleHour = 22..23
            if (dateVal != null && dateVal in secondToLastCircleHour) {
                return "\n\n${bulletText}"
            }
            //display the date at midnight and at the start marker
            "\n${ForesightDateUtils.formatDateWithOffset("MMM dd", getStepMillis(adjustedValue), 0L, UserProfileManager.isDayMonthFormat())}"
        } else {
            "\n"
        }
        // display the hour every 3 hours or at the primary marker, a bullet otherwise
        if (hourToDisplay.toInt() % 3 != 0 && (primaryMarker == null || primaryMarker != adjustedValue)) {
            // Example: hour 14 gives a bullet unless it is primaryMarker, while hour 15 shows
            // "15".
            dateText = "${dateText}\n${bulletText}"
        } else {
            //instead of a bullet, display the hour
            dateText = "${dateText}\n${hourToDisplay}"
        }

        return dateText
    }


    /**
     * Weekly steps are epoch days, so step times MILLIS_IN_DAY gives the same value as
     * getStepMillis.
     */
    private fun formatWeeklyLabel(x: Float, adjustedValue: Long): String {
        var dateText = "\n${
            ForesightDateUtils.getDayOfWeekShort(
                adjustedValue * ForesightDateUtils.MILLIS_IN_DAY
            )
        }"
        dateText += "\n${
            ForesightDateUtils.getDayOfMonthShort(
                adjustedValue * ForesightDateUtils.MILLIS_IN_DAY
            )
        }"
        // At a joint between two adjacent ranges only the weekday and day show. At a range edge
        // the month and year are placed above them.
        visibleRanges.forEachIndexed { rangeNo, range ->
            if (rangeNo + 1 < visibleRanges.size && range.second == x && x + 1 == visibleRanges[rangeNo + 1].first) {
                return "\n$dateText"
            } else if (range.first == x || range.second == x) {
                return ForesightDateUtils.formatDateWithOffset(
                    "MMM",
                    getStepMillis(adjustedValue),
                    0L,
                    UserProfileManager.isDayMonthFormat()
                ) + "\n" + ForesightDateUtils.formatDateWithOffset(
                    "yyyy",
                    getStepMillis(adjustedValue),
                    0L,
                    UserProfileManager.isDayMonthFormat()
                ) + dateText
            }
        }
        return "\n$dateText"
    }


    private fun formatMonthlyLabel(x: Float, adjustedValue: Long): String {
        var isItTheFirstOfMonth = false
        var dateText = "\n\n"
        visibleRanges.forEachIndexed { index, dateRange ->
            if (index + 1 < visibleRanges.size && dateRange.second == x && x + 1 == visibleRanges[index + 1].first) {
                return "\n\n${
                    ForesightDateUtils.getDayOfMonthShort(
                        adjustedValue * ForesightDateUtils.MILLIS_IN_DAY
                    )
                }"
            } else if (dateRange.first == x || dateRange.second == x) {
                // Plot the month and year at the edge of a range
                dateText =
                    ForesightDateUtils.formatDateWithOffset("MMM", getStepMillis(adjustedValue), 0L, false) +
                            "\n${ForesightDateUtils.formatDateWithOffset("yyyy", getStepMillis(adjustedValue), 0L, false)}" +
                            "\n${
                                ForesightDateUtils.getDayOfMonthShort(
                                    adjustedValue * ForesightDateUtils.MILLIS_IN_DAY
                                )
                            }"

                return dateText
            }
        }

        val day = ForesightDateUtils.getDayOfMonthShort(getStepMillis(adjustedValue)).toInt()
        // first day of the month
        if (day == 1) {
            isItTheFirstOfMonth = true
        }
        val isStartMarker = startMarker != null && startMarker == adjustedValue
        // display the month on its first day or at the start marker, unless the start marker is at the end of a month
        if ((isItTheFirstOfMonth || isStartMarker) && !(isStartMarker && day in 28..31)) {
            dateText = "\n${ForesightDateUtils.formatDateWithOffset("MMM", getStepMillis(adjustedValue), 0L, false)}\n"
        }
        // display the day if user has selected it as a primary marker or its day of the week
        // as a secondary marker, a bullet otherwise
        dateText = if ((primaryMarker == null || primaryMarker != adjustedValue) && adjustedValue % 7 != secondaryMarker) {
            "${dateText}$bulletText"
        } else {
            "${dateText}${
                ForesightDateUtils.getDayOfMonthShort(
                    adjustedValue * ForesightDateUtils.MILLIS_IN_DAY
                )
            }"
        }
        return dateText
    }

    private fun formatYearlyLabel(x: Float, adjustedValue: Long): String {
        val monthText = ForesightDateUtils.getMonthOfYearAfterMonths(adjustedValue.toInt())
        var dateText = "\n${monthText}"
        visibleRanges.forEachIndexed { idx, range ->
            if (idx + 1 < visibleRanges.size && range.second == x && x + 1 == visibleRanges[idx + 1].first) {
                return dateText
            } else if (range.first == x || range.second == x) {
                dateText =
                    ForesightDateUtils.formatDateWithOffset("yyyy", getStepMillis(adjustedValue), 0L, false) + "\n${monthText}"
                return dateText
            }
        }
        // display the year on the first month of a year or at the start marker
        val displayText: Boolean =
            monthText == 1 || startMarker != null && startMarker == adjustedValue
        dateText = if (!displayText) {
            "\n${monthText}"
        } else {
            ForesightDateUtils.formatDateWithOffset("yyyy", getStepMillis(adjustedValue), 0L, false) + "\n${monthText}"
        }
        return dateText
    }

    /**
     * Get a formatted String representing a time
     * On a daily graph the time (or the hour range when isRange is set),
     * otherwise the date.
     */
    protected fun getPeriodLabel(time: Long, offset: Int, isRange: Boolean): String {
        // Non-daily dates that fail to format become an empty string.
        return when (graphType) {
            DAILY -> {
                if (isRange) {
                    // Only the hour of time is used. The range runs from minute 0 to minute 59 of
                    // that hour.
                    val hourAndMinutes = ForesightDateUtils.getHourAndMinuteOfDay(
                        time,
                        offset.toLong()
                    )
                    context.getString(
                        R.string.def_hyphen_between_strings,
                        ForesightDateUtils.formatTime(hourAndMinutes[0], 0, isAverage, isSummed),
                        ForesightDateUtils.formatTime(hourAndMinutes[0], 59, isAverage, isSummed)
                    )
                } else {
                    ForesightDateUtils.formatTimeWithOffset(time, offset.toLong(), isAverage, isSummed)
                }
            }
            else ->
                ForesightDateUtils.formatDateWithOffset(
                    dateFormatPattern,
                    time,
                    offset.toLong(),
                    UserProfileManager.isDayMonthFormat()
                )
                    ?: ""
        }
    }


    /**
     * Compresses large gaps between consecutive entries: the entry after a gap is moved
     * next to the one before it, the following entries are shifted by the same length,
     * and the gap length is recorded. Returns the list and the positions of the gaps.
     */

    protected fun <V : CompressedChartVital> pairUpNearbyPoints(chartList: ArrayList<V>): Pair<ArrayList<V>, ArrayList<Int>> {
        val gapWidth = daysPerStep

        // list to hold positions of pair splits.
        val splitPositions = arrayListOf<Int>()
        // Entries are rewritten in place in index order, so each comparison sees the current entry
        // already shifted. Its successor was shifted by the same amount, so their span is
        // unchanged. Example on a weekly graph: steps 100 and 300 differ by 200, which is more
        // than 90. So 300 becomes 104, the gap length is 196 and every later entry moves 196 left.
        chartList.onEachIndexed { graphEntryIndex, graphEntry ->
            if (graphEntryIndex == chartList.lastIndex) return@onEachIndexed // avoid overflow

            val nextEntry = chartList[graphEntryIndex + 1]

            val graphEntryAdjacent =
                isWithinGroupSpan(graphEntry.timestamp, nextEntry.timestamp)

            if (graphEntryAdjacent) {
                splitPositions.add(graphEntryIndex)
                val currEntryTimestamp = graphEntry.timestamp + gapWidth
                val nextEntryTimestamp = nextEntry.timestamp - currEntryTimestamp
                // gapLengths only grows here. clearRanges has to run before compressing again, or
                // lengths from an earlier pass stay at the front and misalign with visibleRanges.
                gapLengths.add(nextEntryTimestamp)
                chartList[graphEntryIndex + 1].timestamp = currEntryTimestamp
                if (chartList.size > 2) {
                    // move forward by 2 to skip the pair we just assessed
                    for (i in (graphEntryIndex + 2)..chartList.lastIndex) {
                        // Shifting every later entry by the same length keeps their distances to
                        // the moved entry intact.
                        chartList[i].timestamp -= nextEntryTimestamp
                    }
                }
            }
        }
        return Pair(chartList, splitPositions)
    }
}
