/*
 * Summary marker that fills its texts from the entry's data, which must be a BaseCompressedMarker,
 * and resets the bold text to the extra-large pixel size on every refresh. Oxygen compressed
 * markers also drive the average label, a unit suffix and the lastReading flag that getOffset
 * uses.
 */
package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.config.BaseCompressedMarker
import com.elvodor.foresight.global.chart.helper.oxygen.compressed.OxygenCompressedMarker
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.omronconnect.R

open class SummaryMarkerView(context: Context,
                          layoutResource: Int
                          ): MarkerView(context, layoutResource) {

    var lastReading: Boolean = false

    override fun getOffset(): MPPointF {
        // Width 300 gives a left shift of 50 for the last reading and 150 otherwise; the bottom
        // edge always sits on the point.
        val widthDivider = if (lastReading) 6 else 2
        return MPPointF(-(width / widthDivider).toFloat(), -height.toFloat())
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        entry.getData()?.apply {
            val markerData = this as BaseCompressedMarker
            val tvContentBold = findViewById<TextView?>(R.id.tv_content_bold)
            val tvAvg = findViewById<TextView>(R.id.tv_avg_label)
            findViewById<TextView?>(R.id.tvContent)?.text = markerData.contentText ?: ""
            tvContentBold?.setTextColor(markerData.boldTextColor)

            tvContentBold?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_xlarge))
            var unitText = ""
            var avgText = ""

            if (this is OxygenCompressedMarker) {

                if (isAverage) {
                    showView(tvAvg)
                    avgText = " - "
                } else {
                    hideView(tvAvg)
                }
                lastReading = this.isLastReading
                unitText = unit ?: ""
            } else {
                lastReading = false
            }
            // The label text is set for every data type, but the dash is appended only for an
            // averaged oxygen reading, giving the average string followed by " - ".
            tvAvg?.text = context.getString(R.string.def_avg) + avgText
            // A missing bold value shows as 0; a bold value of 97.6 is truncated to 97 before the
            // unit, if any, is appended.
            tvContentBold?.text = "${markerData.boldText?.toInt() ?: 0}$unitText"
        }
        // this will perform necessary layouting
        super.refreshContent(entry, highlight)
    }
}
