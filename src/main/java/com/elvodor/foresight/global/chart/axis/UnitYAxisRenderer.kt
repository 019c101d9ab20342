/*
 * Y-axis renderer that computes its own label values from a fixed labelCount and can add a unit
 * caption at chosen data values. computeAxisValues fills the axis entries, entry count and decimal
 * count that the inherited label drawing then reads. drawYLabels first lets the base class draw
 * those labels. Then, when showUnit is set and unitPositions is given, it draws unitText at each
 * of those positions that lies inside the viewport.
 */
package com.elvodor.foresight.global.chart.axis

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class UnitYAxisRenderer(
        viewPortHandler: ViewPortHandler,
        axis: YAxis,
        trans: Transformer,
        private val labelCount: Int,
        private val showUnit: Boolean = false,
        private val unitPositions: FloatArray? = null,
        private val unitText: String? = null
) : YAxisRenderer(viewPortHandler, axis, trans) {

    /**
     * Same rule as the label offset elsewhere: 15 at first, raised once to 24 after a caption of
     * three or more lines, then kept for this renderer instance.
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
        lines.forEachIndexed { index, line ->
            c.drawText(line, x, (y - labelOffset) + (mAxisLabelPaint.textSize * index + 15f), mAxisLabelPaint)
        }

    }

    override fun computeAxisValues(min: Float, max: Float) {
        val yMin: Float = min
        val yMax: Float = max

        val dataRangeWithZero = Math.abs(max.minus(min)).toDouble()
        // A zero label count, a flat range or an infinite range leaves the axis with no entries,
        // so no labels are drawn.
        if (labelCount == 0 || dataRangeWithZero <= 0 || java.lang.Double.isInfinite(dataRangeWithZero)) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        // Find out how much spacing (in y value space) between axis values
        val rawInterval = dataRangeWithZero / labelCount
        var interval = Utils.roundToNextSignificant(rawInterval)

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (mAxis.isGranularityEnabled) interval = if (interval < mAxis.granularity) mAxis.granularity.toDouble() else interval

        // Normalize interval
        val intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10.0, Math.log10(interval).toInt().toDouble()))
        val intervalSigDigit = (interval / intervalMagnitude).toInt()
        // Example: range 80 with labelCount 10 gives a raw interval of 8, magnitude 1 and leading
        // digit 8, so the interval becomes 10.
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude)
        }

        var n = if (mAxis.isCenterAxisLabelsEnabled) 1 else 0

        // force label count
        if (mAxis.isForceLabelsEnabled) {
            // Forced mode ignores the rounding above and spaces labelCount values evenly from
            // yMin: min 0, max 100 and 5 labels give 0, 25, 50, 75, 100.
            interval = dataRangeWithZero / (labelCount - 1)
            mAxis.mEntryCount = labelCount
            // The entries array is only grown, never shrunk, so it can be longer than mEntryCount.
            // Only the first mEntryCount values are valid.
            if (mAxis.mEntries.size < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = FloatArray(labelCount)
            }
            var v = yMin
            for (i in 0 until labelCount) {
                mAxis.mEntries[i] = v
                v += interval.toFloat()
            }
            n = labelCount
        } else {
            // no forced count
            var first = if (interval == 0.0) 0.0 else Math.ceil(yMin / interval) * interval
            if (mAxis.isCenterAxisLabelsEnabled) {
                first -= interval
            }
            val last = if (interval == 0.0) 0.0 else Utils.nextUp(Math.floor(yMax / interval) * interval)
            var f: Double
            var i: Double
            if (interval != 0.0) {
                i = first
                while (i <= last) {
                    ++n
                    i += interval
                }
            }
            mAxis.mEntryCount = n
            if (mAxis.mEntries.size < n) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = FloatArray(n)
            }
            f = first
            var j = 0
            while (j < n) {
                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0
                mAxis.mEntries[j] = f.toFloat()
                f += interval
                j++
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimals are taken from the interval's size below 1: an interval of 0.05 gives
            // ceil(1.30) = 2 decimals.
            mAxis.mDecimals = Math.ceil(-Math.log10(interval)).toInt()
        } else {
            mAxis.mDecimals = 0
        }
        if (mAxis.isCenterAxisLabelsEnabled) {
            if (mAxis.mCenteredEntries.size < n) {
                mAxis.mCenteredEntries = FloatArray(n)
            }
            // Centered entries sit half an interval above each entry, placing labels between grid
            // lines.
            val offset = interval.toFloat() / 2f
            for (i in 0 until n) mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset
        }
    }

    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        super.drawYLabels(c, fixedPosition, positions, offset)


        if (showUnit && unitPositions != null) {

            // Builds (x, y) pairs with x left at 0, because only the converted y pixel is used to
            // place each caption.
            val positionsToDrawUnitMulti = FloatArray(unitPositions.size * 2)
            for (i in unitPositions.indices) {
                positionsToDrawUnitMulti[i * 2 + 1] = unitPositions[i]
            }
            mTrans.pointValuesToPixel(positionsToDrawUnitMulti)
            for (i in unitPositions.indices) {
                val positionY = positionsToDrawUnitMulti[i * 2 + 1]
                if (mViewPortHandler.isInBoundsY(positionY)) {
                    // With no unit text, the position is skipped and nothing is drawn for it.
                    val labelString = unitText ?: continue
                    // The caption is drawn at the same x as the labels, so it shares their
                    // alignment and paint.
                    drawMultilineText(labelString, c, fixedPosition, positionY)
                }
            }


        }
    }
}
