/*
 * A superscript span that shrinks text to a third of its size and raises it by (1 - ratio) × (old
 * ascent - new ascent). For example, ascents of -30 and then -10 with a ratio of 0.5 shift the
 * baseline by -10, which lifts the text 10 px.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.text.TextPaint
import android.text.style.SuperscriptSpan

class ScaledSuperscriptSpan constructor(baselineRatio: Float) : SuperscriptSpan() {
    private var baselineRatio = 0f
    private var shrinkDivisor = 3

    init {
        // A ratio outside the open range 0 to 1 leaves the ratio at 0.
        if (baselineRatio > 0 && baselineRatio < 1) {
            this.baselineRatio = baselineRatio
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        val oldAscent = textPaint.ascent()
        textPaint.textSize = textPaint.textSize / shrinkDivisor
        val baselineRatio = this.baselineRatio
        val paintAscentRatioOffset = (oldAscent - oldAscent * baselineRatio
                - (textPaint.fontMetrics.ascent
                - baselineRatio * textPaint.fontMetrics.ascent))
        textPaint.baselineShift += paintAscentRatioOffset.toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        updateDrawState(textPaint)
    }
}
