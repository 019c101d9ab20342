/*
 * Marker that shows one line of text produced by a caller-supplied function for the highlighted
 * entry and centres itself horizontally above the point.
 */
package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.omronconnect.R

class SingleValueMarkerView(context: Context,
                                 layoutResource: Int,
                                 private val getMarkerText: (e: Entry) -> String
                          ): MarkerView(context, layoutResource) {

    override fun getOffset(): MPPointF {
        // Width 120 and height 50 give (-60, -50), so the point lies at the middle of the marker's
        // bottom edge.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        (findViewById<TextView>(R.id.tvContent)).apply {
            text = getMarkerText(entry)
        }

        // this will perform necessary layouting
        super.refreshContent(entry, highlight)
    }
}
