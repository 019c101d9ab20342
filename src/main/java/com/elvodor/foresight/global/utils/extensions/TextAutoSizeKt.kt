/*
 * TextView helpers for underlining, pixel-to-sp conversion, bold and relative-size highlighting,
 * uniform auto-size setup and duration text.
 */
package com.elvodor.foresight.global.utils.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.elvodor.foresight.global.utils.ForesightDateUtils

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.convertPxToSp(px: Int): Int {
    // Divides by scaledDensity and truncates, so 45 px at 2.625 gives 17.14, which becomes 17 sp.
    return (px / context.resources.displayMetrics.scaledDensity).toInt()
}

fun TextView.adjustTextSize(minimumSizeSp: Int) {
    // Posting runs the check after layout, when lineCount reflects the measured text; if it wraps,
    // the size drops to minimumSizeSp.
    post {
        if (this.lineCount > 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, minimumSizeSp.toFloat())
        }
    }
}

fun TextView.highlightText(start: Int, end: Int, size: Float = 0f) {
    // Copies the current text into a new Spannable; start and end must lie within its length.
    val spannable = Spannable.Factory.getInstance().newSpannable(text)
    spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // A size of 0 means bold only, and 1.5 would also scale the range to 1.5 times.
    if (size != 0f) {
        spannable.setSpan(
            RelativeSizeSpan(size),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    };
    text = spannable
}

fun AppCompatTextView.autoResize(minTextSizeSp: Int, maxTextSizeSp: Int) {
    // The step of 1 lets the size move between the bounds in single-sp increments.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this,
        minTextSizeSp,
        maxTextSizeSp,
        1,
        TypedValue.COMPLEX_UNIT_SP
    )
}

/**
 * Shrinks the text to fit its view, between [minSize] and [maxSize] sp; without bounds the
 * current size is the largest and 12 sp (the platform's auto-size minimum) the smallest.
 */
fun TextView.autoSizeText(
    minSize: Int? = null,
    maxSize: Int? = null
) {
    // With no max, the current pixel size converted to sp is the ceiling, and min is capped to it
    // so min never exceeds max.
    val max = maxSize ?: convertPxToSp(textSize.toInt())
    val min = (minSize ?: 12).coerceAtMost(max)
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, max, 1, TypedValue.COMPLEX_UNIT_SP)
}

fun AppCompatTextView.setDurationText(durationInMilliSeconds: Long) {
    text = ForesightDateUtils.formatDuration(durationInMilliSeconds)
}

