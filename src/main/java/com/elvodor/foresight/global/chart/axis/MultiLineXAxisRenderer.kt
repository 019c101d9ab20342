/*
 * Draws x-axis labels that may span several newline-separated lines, in place of the chart
 * library's single-line label drawing. The first line goes where the library asks, and later lines
 * are stacked below it, spaced by the label paint's text size.
 */
package com.elvodor.foresight.global.chart.axis

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class MultiLineXAxisRenderer(
        viewPortHandler: ViewPortHandler,
        xAxis: XAxis,
        trans: Transformer,
        private val multiLine: Boolean = false
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(
            c: Canvas,
            formattedLabel: String,
            x: Float,
            y: Float,
            anchor: MPPointF,
            angleDegrees: Float
    ) {
        val line = formattedLabel.split("\n")

        Utils.drawXAxisValue(c, line[0], x, y, mAxisLabelPaint, anchor, angleDegrees)

        // With multiLine set, only the second line is drawn, one text height plus 8 pixels below
        // the first, and any third or later line is dropped.
        if (multiLine) {
            if (line.size >= 2) {
                Utils.drawXAxisValue(c, line[1], x, y + mAxisLabelPaint.textSize + 8f, mAxisLabelPaint, anchor, angleDegrees)
            }
        } else {
            // Otherwise every later line is drawn index text heights below the first, with no
            // extra gap: with a 30-pixel text size the line at index 2 lands at y + 60.
            line.forEachIndexed { index, text ->
                if (index > 0) {
                    text?.let {
                        Utils.drawXAxisValue(c, it, x, y + index * mAxisLabelPaint.textSize, mAxisLabelPaint, anchor, angleDegrees)
                    }
                }
            }
        }
    }
}
