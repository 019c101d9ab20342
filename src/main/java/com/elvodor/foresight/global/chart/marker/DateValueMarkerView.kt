/*
 * Marker that centres itself above the highlighted point and fills its bold text from one callback
 * and an optional date line from another, both supplied by the caller.
 */
package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.omronconnect.R

open class DateValueMarkerView(context: Context,
                          layoutResource: Int,
                          private val getMarkerDateText: (highlight: Highlight) -> String?,
                          private val getMarkerText: (e: Entry) -> String
                          ): MarkerView(context, layoutResource) {

    override fun getOffset(): MPPointF {
        // Width 200 and height 80 give (-100, -80): horizontally centred, with the bottom edge on
        // the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        findViewById<TextView>(R.id.tv_content_bold).text = getMarkerText(entry)
        findViewById<TextView?>(R.id.tvContent)?.apply {
            // The date line appears only for a highlight with a non-negative stack index and a
            // non-empty date text; every other case hides it, so a previously shown date never
            // lingers.
            if (highlight.stackIndex >= 0) {
                if (!getMarkerDateText(highlight).isNullOrEmpty()) {
                    text = getMarkerDateText(highlight)
                    showView(this)
                } else {
                    hideView(this)
                }
            } else {
                hideView(this)
            }
        }
        // this will perform necessary layouting
        super.refreshContent(entry, highlight)
    }
}
