/*
 * Reserves a fixed leading margin and paints a hyphen in it; CloudSyncActivity applies it to its
 * bullet list.
 */
package com.elvodor.foresight.view.module.account.signup.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/** Draws a dash in front of the first line of each paragraph. */
class LeadingDashSpan : LeadingMarginSpan {
    /**
     * The same 12 pixels is returned for first and later lines, so wrapped lines stay aligned with
     * the text that follows the dash.
     */
    override fun getLeadingMargin(first: Boolean) = 12

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        // Empty ranges and blank paragraphs starting with a newline get no dash, and the paint
        // style is switched to FILL, then restored, so the shared Paint is left as it was.
        if (first && start != end && text?.get(start) != '\n') {
            val defaultStyle = p.style
            p.style = Paint.Style.FILL
            c.drawText("- ", 0F, bottom - p.descent(), p)
            p.style = defaultStyle
        }
    }
}
