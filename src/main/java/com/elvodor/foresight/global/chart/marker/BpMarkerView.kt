/*
 * Shows a chart marker for an entry whose data object is a MarkerLabelData, copying its colours,
 * texts and background into the inflated layout before the library lays the view out.
 * Blood-pressure compressed markers also control the average label, the bold text and the
 * lastReading flag, which getOffset then reads to shift the marker.
 */
package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.config.MarkerLabelData
import com.elvodor.foresight.global.chart.helper.bloodpressure.compressed.BloodPressureCompressedMarker
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.omronconnect.R

open class BpMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    /**
     * Set by each refreshContent call and read by getOffset; it keeps its previous value when an
     * entry carries no data.
     */
    var lastReading: Boolean = false

    /**
     * Returns an offset for the marker.
     *
     * @return the offset
     */
    override fun getOffset(): MPPointF {
        // With width 300 and height 120, a last reading gives (-50, -120), so the marker sits
        // above the point with most of it to the right; otherwise (-150, -120) centres it
        // horizontally.
        val widthDivider = if (lastReading) 6 else 2
        return MPPointF(-(width / widthDivider).toFloat(), -height.toFloat())
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        entry.getData()?.apply {
            val markerLabelData = this as MarkerLabelData
            findViewById<TextView?>(R.id.tv_content_bold)?.setTextColor(markerLabelData.textColor)
            findViewById<TextView?>(R.id.tvContent)?.setTextColor(markerLabelData.boldTextColor)
            findViewById<TextView?>(R.id.tvContent)?.text = markerLabelData.contentText ?: ""
            findViewById<RelativeLayout?>(R.id.markerContainer)?.setBackgroundResource(markerLabelData.backgroundRes)
            val tvAvg = findViewById<TextView>(R.id.tv_avg_label)
            if (this is BloodPressureCompressedMarker) {
                if (isAverage) {
                    showView(tvAvg)
                    tvAvg?.text = "${context.getString(R.string.def_avg)}-"
                } else {
                    hideView(tvAvg)
                }
                lastReading = this.isLastReading
                findViewById<TextView?>(R.id.tv_content_bold)?.text = markerLabelData.boldText ?: ""
            } else {
                lastReading = false
            }
        }

        // this will perform necessary layouting
        super.refreshContent(entry, highlight)
    }
}
