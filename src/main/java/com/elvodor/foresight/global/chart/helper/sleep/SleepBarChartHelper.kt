/*
 * Draws one bar per Sleep record, sized by its total sleep time, on top of the shared bar chart
 * base class, and adds sleep-specific labels, margins and tap handling. createChartItems turns the
 * Sleep list into ChartData with consecutive x positions and appends the existing chartItems after
 * them. getHighlightLabel and onBarTapped then look records up in dataItems by position. The Y
 * axis shows a single goal label at the goal value, and getLeftOffset widens the left margin to
 * fit that label whenever a goal is set. Tapping a bar passes that record's localStartTime to the
 * constructor callback.
 */
package com.elvodor.foresight.global.chart.helper.sleep

import android.content.Context
import android.graphics.RectF
import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.elvodor.foresight.global.chart.ForesightBarChartView
import com.elvodor.foresight.global.chart.config.ChartData
import com.elvodor.foresight.global.chart.gestures.BarChartGestureListener.BarChartInteractionListener
import com.elvodor.foresight.global.chart.helper.BaseBarChartHelper
import com.elvodor.foresight.global.chart.marker.CenterMarkerView
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import java.util.ArrayList
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Helper for creating and displaying Sleep data in a bar chart.
 */
class SleepBarChartHelper(
    activityContext: Context,
    chartView: ForesightBarChartView, private val onSleepAnalysisOpenAction: (Long) -> Unit
) : BaseBarChartHelper<Sleep>(activityContext, chartView), BarChartInteractionListener {


    private var sleepChartView: ForesightBarChartView = chartView
    private var sleepContext: Context = activityContext

    init {
        // Anchors the Y axis at zero and keeps the viewport position across device rotation.
        axisMin = 0f
        barColor = ContextCompat.getColor(sleepContext, R.color.sleep_history_bar_chart_color)
        sleepChartView.setKeepPositionOnRotation(true)
    }

    // builds the goal label shown on the Y axis
    private fun buildDataSets(): String {
        // Two lines, the uppercased goal word and then the goal duration, so getLeftOffset only
        // has to measure the longer of the two.
        return StringBuilder().append(
            sleepContext.getString(R.string.def_goal).toUpperCase()
        )
            .append("\n")
            .append(
                ForesightDateUtils.formatDuration(
                    goalValue.toLong(),
                    true
                )
            )
            .toString()
    }

    override fun getEntryLabel(entry: Entry): String {
        return ForesightDateUtils.formatDuration(
            entry.y.roundToLong(),
            false,
            true
        )
    }

    override fun getLeftOffset(): Float {
        // With a goal of zero or below there is no Y label to fit, so the base offset is used.
        // Otherwise the offset is the separation dimension plus the pixel width of the goal
        // label's longest line, in bold at the Y-axis text size.
        return if (goalValue <= 0) {
            super.getLeftOffset()
        } else {
            val labelSeparation =
                sleepContext.resources.getDimension(R.dimen.chart_left_offset)
            val labelToMeasure =
                com.elvodor.foresight.global.utils.getLongestLine(
                    buildDataSets()
                )
            val typeface = Typeface.create("lato_regular", Typeface.BOLD)
            labelSeparation + com.elvodor.foresight.global.utils.measureTextWidth(
                labelToMeasure,
                typeface,
                sleepContext.resources.getDimension(R.dimen.def_yaxis_text)
            )
        }
    }

    override fun createYAxisFormatter(): IAxisValueFormatter {
        return object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {

             // Only the tick that rounds to the same whole number as the goal gets text. For
             // example, goal 420.4 and tick 419.6 both round to 420, so that tick shows the goal
             // label and every other tick is blank. A goal of zero shows no label at all.
             return if (goalValue != 0f && value.roundToInt() == goalValue.roundToInt()) {
                    buildDataSets()
                } else ""
            }
        }
    }

    override fun setData(vitalDataList: List<Sleep>, zoomToLatest: Boolean) {
        super.setData(vitalDataList, zoomToLatest)
        // Caps how far a touch may lie from a bar and still highlight it.
        sleepChartView.setMaxHighlightDistance(80f)
    }

    override fun onMarkerViewAttached(view: CenterMarkerView) {
        val markerCircle =
            view.findViewById<AppCompatImageView>(R.id.aciv_marker_circle)
        markerCircle.setImageResource(R.drawable.shape_circle_sleep_chart)
    }

    override fun getHighlightLabel(highlight: Highlight): String? {
        // Returns null when there are no items. Otherwise it formats the end date of the item at
        // the highlight's stack index in that record's time zone, using the user profile's
        // day-month setting.
        return if (!dataItems.isEmpty()) {
            com.elvodor.foresight.global.utils.ForesightDateUtils.formatDateWithOffset(
                "MMM dd\nyyyy",
                dataItems[highlight.stackIndex].endDate,
                dataItems[highlight.stackIndex].timeZone,
                UserProfileManager.isDayMonthFormat()
            )
        } else null
    }

    override fun createChartItems(vitalDataList: List<Sleep>): ArrayList<ChartData> {
        val items = ArrayList<ChartData>()
        // counter only advances when a bar is actually created, so x positions stay consecutive.
        // With three sleeps where the second has no date label, the bars get x 0 and 1 and the
        // first remaining item gets 2.
        var counter = 0

        // history chart items
        for (sleep in vitalDataList) {
            val chartItem = createBarItem(
                counter, sleep.totalSleepTime.toFloat(), sleep.endDate,
                sleep.timeZone
            )
            if (chartItem != null) {
                items.add(chartItem)
                counter++
            }
        }

        // remaining chart items, placed after the sleep items
        for (chartItem in chartItems) {
            // Renumbers the existing ChartData objects in place so they follow the sleep bars.
            chartItem.xValue = counter.toFloat()
            items.add(chartItem)
            counter++
        }
        return items
    }

    private fun createBarItem(
        index: Int,
        startTime: Float,
        date: Long, timeZonePreference: Long
    ): ChartData? {
        // A null date label drops the record entirely. The bar height is the passed Float, which
        // createChartItems fills with total sleep time.
        val dateLabel = com.elvodor.foresight.global.utils.ForesightDateUtils.formatDateWithOffset(
            "MMM dd\nyyyy", date, timeZonePreference,
            UserProfileManager.isDayMonthFormat()
        )
        return if (dateLabel != null) {
            ChartData(
                index, startTime, dateLabel
            )
        } else null
    }

    override fun onBarTapped(entry: Entry) {
        // Relies on the entry's x being the record's index in dataItems.
        onSleepAnalysisOpenAction(dataItems[entry.x.toInt()].localStartTime)
    }

    fun getSelectedBarBounds(barChartView: ForesightBarChartView): RectF? {
        // Picks the bar under the view's centre. If no bar is there, it falls back to the first
        // entry of the first data set, and it returns null only when the chart has no entries.
        var entry: BarEntry? = barChartView.getEntryByTouchPoint(
            barChartView.centerOfView.x,
            barChartView.centerOfView.y
        ) as BarEntry?

        // if entry is null, just use the first entry
        if (entry == null && !barChartView.chartDataSets.isEmpty() && !barChartView.chartDataSets[0].entrySet.isEmpty()) {
            entry = barChartView.chartDataSets[0].entrySet[0] as BarEntry
        }

        // calculate the bounds of the bar
        return if (entry != null) {
            barChartView.getBarBounds(entry)
        } else null
    }
}
