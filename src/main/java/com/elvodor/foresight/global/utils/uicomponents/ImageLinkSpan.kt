/*
 * Builds spannable text in which the first occurrence of a string resource gets a click span that
 * runs a callback and, when a drawable resource is given, an image span drawn in its place. The
 * image span holds its drawable through a weak reference and centres it vertically against the
 * font in draw. In getSize it copies the paint's font metrics unchanged and reports the drawable's
 * right bound as its width. Both companion functions take the context from
 * ForesightApplication.accessor.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elvodor.foresight.global.app.ForesightApplication
import java.lang.ref.WeakReference

class ImageLinkSpan(context: Context, @DrawableRes mDrawableResId: Int): ImageSpan(context, mDrawableResId) {
    private var drawableRef: WeakReference<Drawable>? = null

    /**
     * Returns the drawable still held by the weak reference, or reads the span's drawable again
     * and caches it once the reference has been cleared.
     */
    private val cachedDrawable: Drawable?
        get() {
            drawableRef?.get()?.let { return it }
            drawableRef = WeakReference(drawable)
            return drawable
        }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = cachedDrawable!!
        canvas.save()

        // Moves the image down by the gap between the line bottom and its bounds bottom, then by
        // half of its intrinsic height minus the font's text height; e.g. bottom 60, bounds bottom
        // 40, intrinsic height 40, descent 10, ascent -30 gives 20 + (40 - 10 - 30) / 2 = 20.
        val transY = (bottom - drawable.bounds.bottom +
                (drawable.intrinsicHeight - paint.fontMetricsInt.descent + paint.fontMetricsInt.ascent) / 2)

        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                         fm: FontMetricsInt?): Int {
        val drawable = cachedDrawable!!

        val rect = drawable.bounds
        // The line keeps the font's own metrics, so the image never makes the line taller.
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            fm.ascent = fmPaint.ascent
            fm.descent = fmPaint.descent

            fm.top = fmPaint.top
            fm.bottom = fmPaint.bottom
        }

        // The width is the right edge of the drawable bounds, not their width.
        return rect.right
    }

    companion object {
        fun createLinkText(@DrawableRes drawableRes: Int?,
                           @StringRes subject: Int,
                           text: CharSequence?,
                           onClick: (() -> Unit)?): SpannableString {
            val spannableString = SpannableString(text)
            applyLinkSpan(drawableRes, subject, spannableString, onClick)
            return spannableString
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun applyLinkSpan(@DrawableRes drawableRes: Int?,
                          @StringRes subject: Int,
                          spannableString: SpannableString?,
                          onClick: (() -> Unit)? = null): SpannableString? {
            spannableString?.let {
                val subjectStr = ForesightApplication.accessor.getInstance().getString(subject)
                // Only the first occurrence of the resource string is marked; when it isn't found,
                // indexOf gives -1 and no span is set.
                val subjectIndex = spannableString.indexOf(subjectStr)
                // With a null drawable resource, no ImageLinkSpan is created and span stays null.
                val span = drawableRes?.let {
                    ImageLinkSpan(ForesightApplication.accessor.getInstance(), it)
                }
                // The click span is made even for a null onClick, in which case clicking does
                // nothing.
                val clickSpan = LinkClickSpan(onClick)
                if (subjectIndex != null && subjectIndex >= 0) {
                    spannableString.setSpan(
                        span,
                        subjectIndex, subjectIndex + subjectStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        clickSpan,
                        subjectIndex, subjectIndex + subjectStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }

        private class LinkClickSpan(private val action: (() -> Unit)?): ClickableSpan() {
            override fun onClick(widget: View) {
                action?.invoke()
            }
        }
    }
}
