package com.elvodor.foresight.global.chart.marker

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.config.BaseCompressedMarker
import com.elvodor.foresight.global.chart.helper.temperature.TemperatureCompressedMarker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

/**
 * Marker view for vital marker
 * @param context
 * @property [lastReading] Checks if it is the latest reading
 */
open class TemperatureMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    var lastReading = false

    /**
     * Offset for marker
     * @return [MPPointF] to move the marker
     */
    override fun getOffset(): MPPointF {
        // Integer division runs before toFloat. Width 300 gives -50 for the last reading, leaving
        // one sixth of the marker left of the point. Otherwise it gives -150, which centres the
        // marker. Width 301 also gives -50.
        val offsetX = if (lastReading) -(width / 6).toFloat() else -(width / 2).toFloat()
        // A full-height upward shift puts the marker's bottom edge on the highlighted point, so
        // the marker sits above it.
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
        // Entries without data leave every view and lastReading as they were. The super call still
        // runs.
        entry.data?.let {
            // Data of any other type throws ClassCastException here.
            val markerLabelData = (it as BaseCompressedMarker)
            val textAverage = findViewById<TextView>(R.id.tv_content_bold)
            val tvAverageLabel = findViewById<TextView>(R.id.tv_avg_label)
            findViewById<TextView>(R.id.tvContent)?.apply {
                text = markerLabelData.contentText ?: ""
            }

            if (it is TemperatureCompressedMarker) {
                var average = ""
                if (it.isAverage) {
                    tvAverageLabel.show()
                    average = "-"
                } else {
                    tvAverageLabel.hide()
                }
                // getOffset reads this flag, so it has to be set while the content is refreshed.
                lastReading = it.isLastReading

                val temperatureUnit = if (it.isCelsius) {
                    context.resources.getString(R.string.temperature_celsius_symbol)
                } else {
                    context.resources.getString(R.string.temperature_fahrenheit_symbol)
                }
                textAverage?.apply {
                    // getDimension returns pixels, so the size is applied in px to avoid a second
                    // scaling.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_xlarge))
                }
                // An average with boldText "36.5" shows "-36.5 " plus the unit symbol. A null
                // boldText renders as "null" through the string template.
                textAverage?.text = "$average${markerLabelData.boldText} $temperatureUnit"
            } else {
                // Any other marker type falls back to the centred offset.
                lastReading = false
            }
        }
        // MarkerView measures and lays itself out here, so this call comes after the text changes
        // and the size follows the new content.
        super.refreshContent(entry, highlight)
    }
}
