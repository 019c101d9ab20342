/*
 * Draws one dashed line through the middle of the view, horizontal or vertical. The constructor
 * reads the dash gap, length, thickness, color and orientation from the DividerView styled
 * attributes once. It then builds a single stroke Paint with a DashPathEffect, and every onDraw
 * call reuses that paint. Changing an attribute after construction has no effect, because nothing
 * reads the attributes again.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import app.shared.common.R

/**
 * A class for showing the different areas based on a hint of dashes.
 *
 */
class DividerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Constants.
     */
    private val horizontalOrientation = 0

    /**
     * Variables.
     */
    private var paint: Paint
    /**
     * Holds the value read from the orientation attribute. 0 draws a horizontal line and any other
     * value draws a vertical one.
     */
    private var orientation : Int

    /* Initializing variables*/
    init {
        var dashGap = 0
        var dashThickness = 0
        var dashLength = 0
        var dashColor = 0

        // copy the attributes from attrs.
        val styledAttrs =
            context
                .theme
                .obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0)

        // Defaults apply when an attribute is absent: a 5px gap, a 5px dash length, a 3px
        // thickness and black.
        try {
            // read the attributes and set the member.
            dashGap =
                styledAttrs
                    .getDimensionPixelSize(R.styleable.DividerView_dashGap, 5)

            dashLength =
                styledAttrs
                    .getDimensionPixelSize(R.styleable.DividerView_dashLength, 5)

            dashThickness =
                styledAttrs
                    .getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3)

            dashColor =
                styledAttrs
                    .getColor(R.styleable.DividerView_dashColor, Color.BLACK)

            orientation =
                styledAttrs
                    .getInt(R.styleable.DividerView_orientation, horizontalOrientation)
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            styledAttrs.recycle()
        }

        // make and save the parameterized paint.
        paint = Paint()
        paint.run{
            isAntiAlias = true
            color = dashColor
            style = Paint.Style.STROKE
            strokeWidth = dashThickness.toFloat()
            // The interval array alternates on and off lengths, so with the defaults it draws 5px
            // of dash then 5px of gap, starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()),0.0f)
        }
    }

    /**
     * Used for drawing and displaying on screen.
     *
     * @param canvas The canvas used for drawing and displaying.
     */
    override fun onDraw(canvas: Canvas) {
        if (orientation == horizontalOrientation) {
            // The line runs the full width at half the height; for example, a 20px tall view draws
            // it at y = 10.
            val centerY = 0.5f * height
            canvas.run{
                drawLine(
                    0.0f,
                    centerY,
                    width.toFloat(),
                    centerY,
                    paint)
            }
        } else {
            // The line runs the full height at half the width, so its stroke is centered
            // horizontally.
            val centerX = 0.5f * width
            canvas.run{
                drawLine(
                    centerX,
                    0.0f,
                    centerX,
                    height.toFloat(),
                    paint)
            }
        }
    }
}
