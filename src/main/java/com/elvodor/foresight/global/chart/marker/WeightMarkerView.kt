package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.config.WeightChartMarkerBase
import com.elvodor.foresight.global.chart.helper.weight.WeightCompressedMarker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

/**
 * Custom marker for weight readings
 * @param context
 * @property [lastReading] Checks if this is the latest reading
 */
open class WeightMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    var lastReading = false

    /**
     * Offset for marker
     * @return [MPPointF] for offset
     */
    override fun getOffset(): MPPointF {
        // Integer division runs before toFloat. Width 300 gives -50 for the last reading, so one
        // sixth of the marker sits left of the point. Otherwise it gives -150, which centres it.
        val offsetX = if (lastReading) -(width / 6).toFloat() else -(width / 2).toFloat()
        // The marker's bottom edge sits on the highlighted point.
        val offsetY = -height.toFloat()
        return MPPointF(offsetX, offsetY)
    }

    /**
     * This method is called every time the Marker is refreshed.
     * @param entry The data entry the Marker belongs to.
     * @param highlight The highlight object contains information about the highlighted value such
     * as its dataset-index, the selected range or stack-index (only stacked bar entries).
     */
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        // Without entry data, the colours, texts, background and lastReading all keep their
        // previous values.
        entry.data?.let {
            // Data of any other type throws ClassCastException.
            val markerLabelData = (it as WeightChartMarkerBase)
            val textBold = findViewById<TextView>(R.id.tv_content_bold)
            textBold?.apply {
                setTextColor(markerLabelData.boldTextColor)
            }

            findViewById<TextView>(R.id.tvContent)?.apply {
                setTextColor(markerLabelData.textColor)
            }

            findViewById<TextView>(R.id.tvContent)?.apply {
                text = markerLabelData.contentText ?: ""
            }

            findViewById<RelativeLayout>(R.id.markerContainer)?.apply {
                // The background comes from the data, so every entry can carry its own colour.
                setBackgroundResource(markerLabelData.backgroundRes)
            }

            val tvAverageLabel = findViewById<TextView>(R.id.tv_avg_label)
            if (it is WeightCompressedMarker) {
                if (it.isAverage) {
                    tvAverageLabel.show()
                    // The label reads as the localized average string followed by "-".
                    tvAverageLabel.text = context.getString(R.string.def_avg) + "-"
                } else {
                    tvAverageLabel.hide()
                }
                // getOffset reads this flag, so it is set during refresh.
                lastReading = it.isLastReading

                textBold?.apply {
                    // A null boldText shows as empty text.
                    text = markerLabelData.boldText ?: ""
                }

            } else {
                // Any other marker type falls back to the centred offset.
                lastReading = false
            }

        }
        // The library measures and lays out the marker here, so this runs after all the text and
        // background changes.
        super.refreshContent(entry, highlight)
    }

}
