/*
 * Turns step-count activity records into bar chart entries and supplies the labels the shared bar
 * chart base asks for. Each bar is labelled with its rounded step count, and a highlight shows the
 * record's date. A goal caption is drawn on the y axis at the goal value and is also measured to
 * widen the left margin. The base class calls createChartItems on each load with the new page, and
 * the new bars are placed before the ones already shown.
 */
package com.elvodor.foresight.global.chart.helper

import android.content.Context
import android.graphics.Typeface
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.elvodor.foresight.global.chart.ForesightBarChartView
import com.elvodor.foresight.global.chart.config.ChartData
import com.elvodor.foresight.global.chart.gestures.BarChartGestureListener.BarChartInteractionListener
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLongestLine
import com.elvodor.foresight.global.utils.measureTextWidth
import com.elvodor.omronconnect.R
import java.util.Locale
import kotlin.math.roundToInt

class ActivityBarChartHelper(activityContext: Context, chartView: ForesightBarChartView) :
    BaseBarChartHelper<Activity>(activityContext, chartView), BarChartInteractionListener {

    private var context: Context = activityContext
    private var chartView: ForesightBarChartView = chartView

    init {
        // Default step goal; the goal line, the goal tick and the left offset read goalValue when
        // they are built, so a later change applies on the next draw.
        goalValue = 8000F
        chartView.keepPositionOnRotation = true
    }

    override fun getEntryLabel(entry: Entry): String {
        return entry.y.roundToInt().toString()
    }

    private fun getGoalLabel(): String {
        val sb = StringBuilder()
        val goal = context.getString(R.string.def_goal)
        val goalText = goal.uppercase(Locale.getDefault())
        sb.append(goalText)
        sb.append("\n")
        sb.append(goalValue.toInt())
        return sb.toString()
    }

    override fun getLeftOffset(): Float {
        // With no goal there is no caption to fit, so the base class's fixed offset is used.
        if (goalValue <= 0F) return super.getLeftOffset()
        val baseOffset = context.resources.getDimension(R.dimen.chart_left_offset)
        val label = getGoalLabel()
        // The caption is two stacked lines (the uppercased goal word and the number), so only the
        // longer line is measured, using the same bold typeface the y-axis options set.
        val labelWidth = measureTextWidth(
            getLongestLine(label),
            Typeface.create("lato_regular", Typeface.BOLD),
            context.resources.getDimension(R.dimen.def_yaxis_text)
        )
        return baseOffset + labelWidth
    }

    override fun createYAxisFormatter(): IAxisValueFormatter {

        return object : IAxisValueFormatter {

            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Values are compared after rounding, so a tick at 7999.6 still shows the caption
                // for goal 8000; every other tick, and all ticks when the goal is zero, stay
                // blank.
                return if (goalValue == 0F || value.roundToInt() != goalValue.roundToInt()) {
                    ""
                } else {
                    getGoalLabel()
                }
            }
        }
    }

    override fun getHighlightLabel(highlight: Highlight): String? {
        return if (dataItems.isNotEmpty()) {
            // The base class stores each bar's position in chartItems as the highlight's
            // stackIndex, and that position is used here to index dataItems.
            ForesightDateUtils.formatDate("MMM dd\nyyyy", dataItems[highlight.stackIndex].startDate)
        } else {
            null
        }
    }

    override fun createChartItems(vitalDataList: List<Activity>): ArrayList<ChartData> {
        val chartItems = ArrayList<ChartData>()
        var index = 0
        for (item in vitalDataList) {
            val steps = item.steps
            // Records with no steps or no measurement are skipped without using up an index, so
            // bar x positions stay consecutive.
            val measurement = steps?.measurement ?: continue
            val barEntry = createBarEntry(index, measurement.toFloat(), item.startDate, item.timeZone)
            if (barEntry != null) {
                chartItems.add(barEntry)
                index++
            }

        }

        // Bars already on the chart are renumbered to follow the new ones, so a new page goes to
        // the left: with 3 new and 5 existing bars, the new bars get x 0 to 2 and the old bars 3
        // to 7.
        for (i in this.chartItems) {
            i.xValue = index.toFloat()
            chartItems.add(i)
            index++
        }
        return chartItems
    }

    private fun createBarEntry(index: Int, value: Float, startDate: Long, timeZone: Long): ChartData? {
        val date = ForesightDateUtils.formatDateWithOffset(
            "MMM dd",
            startDate,
            timeZone,
            UserProfileManager.isDayMonthFormat()
        )
        // A record whose date cannot be formatted produces no bar, and the caller then leaves the
        // index unchanged.
        return if (date != null) {
            ChartData(index, value, date)
        } else {
            null
        }
    }
}
