/*
 * Draws one dashed line centred in the view, horizontal or vertical. Dash length, gap, thickness,
 * color and orientation are read once from styled attributes in the constructor. The Paint is
 * built there once and reused by every draw.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import resources.Styleable

class DividerView @JvmOverloads internal constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * An orientation value of 0 draws horizontally; any other attribute value draws vertically.
     */
    private var ORIENTATION_HORIZONTAL = 0
    private var orientation: Int = 0
    private val paint: Paint

    init {
        val a = context.theme.obtainStyledAttributes(attrs, Styleable.DividerView, 0, 0)
        val dotLen: Int
        val dotSpace: Int
        val dotThickness: Int
        val dotColors: Int
        try {
            // These defaults are raw pixel counts (5, 5, 3) used when an attribute is absent, not
            // density-scaled sizes.
            dotLen = a.getDimensionPixelSize(1, 5)
            dotSpace = a.getDimensionPixelSize(2, 5)
            dotThickness = a.getDimensionPixelSize(3, 3)
            dotColors = a.getColor(0, Color.BLACK)
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL)
        } finally {
            a.recycle()
        }
        paint = Paint()
        paint.isAntiAlias = true
        paint.color = dotColors
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dotThickness.toFloat()
        // Dash intervals: dash length, then space between dashes
        paint.pathEffect = DashPathEffect(floatArrayOf(dotLen.toFloat(), dotSpace.toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        // Horizontal lines run across the full width at half the height, vertical ones down the
        // full height at half the width; for example, a 100x4 view gets a line at y = 2 from x = 0
        // to 100.
        if (orientation == ORIENTATION_HORIZONTAL) canvas.drawLine(0f, height * 0.5f, width.toFloat(),
                height * 0.5f, paint) else canvas.drawLine(width * 0.5f, 0f, width * 0.5f,
                height.toFloat(), paint)
    }
}
