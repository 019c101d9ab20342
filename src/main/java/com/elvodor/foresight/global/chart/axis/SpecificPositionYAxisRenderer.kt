/*
 * Draws y-axis labels only at a fixed set of data values given to the constructor, ignoring the
 * positions the axis computes. drawYLabels turns those values into pixel heights through the
 * transformer and skips any height outside the viewport. It passes each formatted label to
 * drawMultilineText, which stacks the label's newline-separated lines. When useSpecificPositions
 * is false, no y labels are drawn at all.
 */
package com.elvodor.foresight.global.chart.axis

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class SpecificPositionYAxisRenderer(
        viewPortHandler: ViewPortHandler,
        axis: YAxis,
        transformer: Transformer,
        private val useSpecificPositions: Boolean,
        private val specificLabelPositions: FloatArray
) : YAxisRenderer(viewPortHandler, axis, transformer) {

    /**
     * Upward shift applied to every label. It starts at 15 and becomes 24 (15 + 15 * 0.3 * 2) the
     * first time a label with three or more lines is drawn, then stays 24 for every later label,
     * short ones included.
     */
    private var labelOffset = 15F

    private fun drawMultilineText(text: String, c: Canvas, x: Float, y: Float) {
        val lines = text.split("\n")

        // Widen the offset once for labels with more than two lines
        if (lines.size > 2) {
            if (labelOffset == 15f) {
                labelOffset += (labelOffset * 0.3 * 2).toFloat()
            }
        }
        // Line k is drawn at y - labelOffset + 15 + k * textSize, so with the base offset of 15
        // the first line sits exactly on y.
        lines.forEachIndexed { index, line ->
            c.drawText(line, x, (y - labelOffset) + (mAxisLabelPaint.textSize * index + 15f), mAxisLabelPaint)
        }

    }

    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        if (!useSpecificPositions)
            return

        // Holds (x, y) pairs for the transformer. The x slots stay 0 because only the converted y
        // is read back.
        val tmpPoints = FloatArray(specificLabelPositions.size * 2)
        var i = 0
        while (i < tmpPoints.size) {
            tmpPoints[i + 1] = specificLabelPositions[i / 2]
            i += 2
        }

        mTrans.pointValuesToPixel(tmpPoints)

        i = 0
        while (i < tmpPoints.size) {

            val tmpPosition = specificLabelPositions[i / 2]

            var tmpY = tmpPoints[i + 1]

            // Values whose pixel height falls outside the content area are skipped, so
            // scrolled-off labels are not drawn.
            if (mViewPortHandler.isInBoundsY(tmpY)) {

                val label = mYAxis.valueFormatter.getFormattedValue(tmpPosition, mYAxis)
                drawMultilineText(label, c, fixedPosition, tmpY)

            }
            i += 2
        }
    }
}
