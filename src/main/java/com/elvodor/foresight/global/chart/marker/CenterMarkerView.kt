/*
 * Date/value marker drawn 25 pixels lower than its parent's and usable only on a BarChart; after
 * the parent fills the texts, it reports its measured height through a callback when the
 * highlighted entry is the one under the chart's centre point.
 */
package com.elvodor.foresight.global.chart.marker

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class CenterMarkerView(
    context: Context,
    layoutResource: Int,
    private val getCenterMarkerViewHeight: (markerViewHeight: Int) -> String,
    getMarkerDateText: (highlight: Highlight) -> String?,
    getMarkerText: (e: Entry) -> String
    ): DateValueMarkerView(context, layoutResource, getMarkerDateText, getMarkerText) {

    override fun getOffset(): MPPointF {
        // Height 100 gives a y offset of -75, so the marker's bottom edge lies 25 pixels below the
        // point.
        return MPPointF(-(width / 2).toFloat(), -(height.toFloat() - 25))
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        super.refreshContent(entry, highlight)
        val chartBarMP = chartView as BarChart
        // report the marker height when this entry sits at the center of the chart
        if (chartBarMP.getEntryByTouchPoint(chartBarMP.centerOfView.x, chartBarMP.centerOfView.y) == entry) {
            getCenterMarkerViewHeight(height)
        }
    }
}
