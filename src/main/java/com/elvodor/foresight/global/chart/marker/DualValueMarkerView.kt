/*
 * Marker for two data sets that places itself above or below the highlighted point depending on
 * whether the highlight belongs to the data set the caller reports as upper. refreshContent
 * records the highlight's data set index, stack state and upper type, which getOffset reads
 * afterwards; only the upper marker shows the date and measurement lines.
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

class DualValueMarkerView(context: Context,
                          layoutResource: Int,
                          private val getUpperDataType: (highlight: Highlight) -> Int,
                          private val getMarkerDateText: ((highlight: Highlight) -> String),
                          private val getMarkerMeasurementText: (highlight: Highlight) -> String,
                          private val getMarkerText: (e: Entry) -> String,
                          ): MarkerView(context, layoutResource) {

    private var upperType: Int? = 0
    private var stacked: Boolean = false
    private var dataSetIndex: Int? = 0

    override fun getOffset(): MPPointF {
        // A stack index of exactly 0 narrows the left shift to an eighth of the width.
        val widthDivider = if (stacked) 8 else 2
        if (upperType != dataSetIndex) {
            // For a non-upper data set with width 160, height 60 and no stacking this gives (-80,
            // 30), putting the marker's top 30 pixels below the point instead of above it.
            return MPPointF(-(width / widthDivider).toFloat(), (height / 2).toFloat())
        }
        return MPPointF(-(width / widthDivider).toFloat(), -height.toFloat())
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        dataSetIndex = highlight.dataSetIndex
        stacked = highlight.stackIndex == 0

        upperType = getUpperDataType(highlight)
        findViewById<TextView>(R.id.tv_content_bold).text = getMarkerText(entry)
        findViewById<TextView?>(R.id.tvContent)?.apply {
            if (upperType == dataSetIndex) {
                text = getMarkerDateText(highlight)
                showView(this)
            } else {
                hideView(this)
            }
        }
        findViewById<TextView?>(R.id.tv_content_small_bold)?.apply {
            if (upperType == dataSetIndex) {
                text = getMarkerMeasurementText(highlight)
                showView(this)
            } else {
                hideView(this)
            }
        }
        // this will perform necessary layouting
        super.refreshContent(entry, highlight)
    }
}
