/*
 * Puts an inline image span over the first occurrence of a string resource inside text, using a
 * drawable obtained with bounds through getDrawableWithBounds. The span holds its drawable through
 * a weak reference. In getSize it enlarges the line's font metrics to fit the drawable's height.
 * In draw it offsets the image using the line bottom and half the font descent.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.getDrawableWithBounds
import java.lang.ref.WeakReference

class InlineImageSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE) {
    private var drawableRef: WeakReference<Drawable>? = null
    /**
     * Holds the last non-negative excess of the drawable's bottom bound over the font's text
     * height (descent minus ascent); it persists between getSize calls.
     */
    private var cachedWidth = 0
    /**
     * Holds the descent seen together with cachedWidth, so later calls can reuse both.
     */
    private var cachedDescent: Int? = 0

    private val cachedDrawable: Drawable?
        get() {
            drawableRef?.get()?.let {
                return it
            }
            drawableRef = WeakReference(drawable)
            return drawable
        }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val b: Drawable? = cachedDrawable
        canvas.save()
        val bounds = b?.bounds
        val transY: Int? =
            if (b == null || bounds == null) null
            else (bottom - bounds.bottom) - ((paint.fontMetricsInt.descent / 2) - 8)

        if (transY != null)
            canvas.translate(x, transY.toFloat())

        b?.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence,
        start: Int, end: Int, fmi: FontMetricsInt?,
    ): Int {
        val d = cachedDrawable
        val rect = d?.bounds
        val drawableHeight =
            if (fmi == null) null
            else rect?.bottom?.minus(fmi.descent - fmi.ascent)
        // E.g. bounds bottom 40, descent 8 and ascent -24 give 40 - 32 = 8; the descent then
        // becomes 8 + 4 = 12 and the ascent 12 - 40 = -28. A negative excess leaves the earlier
        // cached values in use.
        if (fmi != null && drawableHeight != null && drawableHeight >= 0) {
            cachedWidth = drawableHeight
            cachedDescent = fmi.descent
        }

        // Stretch the line metrics to the drawable's height, putting half of the extra height below the text
        fmi?.let {
            fmi.descent = cachedDescent?.plus(cachedWidth / 2)!!
            fmi.bottom = fmi.descent
            if (rect != null) fmi.ascent = fmi.bottom - rect.bottom
        }
        // This needs non-null metrics and a drawable; otherwise the non-null assertions throw.
        fmi?.top = fmi?.ascent!!
        return rect?.right!!
    }

    companion object {
        fun createTextWithImage(@DrawableRes drawableRes: Int?, @StringRes subject: Int, text: String?): SpannableString {
            val spannableString = SpannableString(text)
            applyImageSpan(drawableRes, subject, spannableString)
            return spannableString
        }

        fun applyImageSpan(@DrawableRes drawableRes: Int?,
                           @StringRes subject: Int,
                           spannableString: SpannableString?): SpannableString? {
            spannableString?.let {
                val context = ForesightApplication.accessor.getInstance()
                val subjectStr = context.getString(subject)
                val subjectIndex = spannableString.indexOf(subjectStr)
                // When getDrawableWithBounds gives null, no InlineImageSpan is created and span
                // stays null.
                val span: ImageSpan? = getDrawableWithBounds(context, drawableRes)?.let {
                    InlineImageSpan(it)
                }
                if (subjectIndex != null && subjectIndex >= 0) {
                    spannableString.setSpan(span,
                        subjectIndex, subjectIndex+subjectStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannableString
        }
    }
}
