package com.elvodor.foresight.view.utilities.bubbleshape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import bl.BubbleShape
import jc.LocaleHelper
import od.DimensionUtils
import w9.Styleable

/**
 * A custom layout that displays [BubbleShape] as a background.
 */
class BubbleShapeLayout : LinearLayoutCompat {
    private var shape: BubbleShape? = null

    private var arrowWidth: Float = 0.0f
    private var arrowHeight: Float = 0.0f
    private var cornerRadius: Float = 0.0f
    private var arrowOffset: Float = 0.0f
    private var fillColor: Int = 0
    private var borderWidth: Float = 0.0f
    private var borderColor: Int = 0
    private var arrowDirection : ArrowDirection = ArrowDirection.LEFT
    private var shadowRadius: Int = 0
    private var shadowOffset: Int = 0
    /**
     * Read once in the constructor and never changed afterwards, unlike the other shape settings.
     */
    private val shadowType: Int

    /**
     * Constructs a new [BubbleShapeLayout] with the given
     * [context] and optional [attrs] (attributes).
     *
     */
    constructor(context: Context, attrs: AttributeSet?) :
            this(context, attrs, 0)

    /**
     * Constructs a new [BubbleShapeLayout] with the given
     * [context], optional [attrs] (attributes) and
     * default [defStyleAttr] low priority attribute.
     *
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, Styleable.BubbleShapeLayout)

        arrowWidth = a.getDimension(
            3,
            DimensionUtils.dpToPx(8)
        )

        arrowHeight =
            a.getDimension(
                1,
                DimensionUtils.dpToPx(8)
            )

        cornerRadius =
            a.getDimension(
                6,
                0.0f
            )

        arrowOffset =
            a.getDimension(
                2,
                DimensionUtils.dpToPx(12)
            )

        fillColor = a.getColor(7, Color.WHITE)

        // The -1 default means no border, because padding for the border is only added when
        // borderWidth is above zero.
        borderWidth = a.getDimension(9, -1.0f)
        borderColor = a.getColor(8, Color.GRAY)

        // Only Arabic moves the default arrow to the right side; other locales default to LEFT
        // unless the attribute is set.
        val arrowIndex = a.getInt(
            0,
            if (LocaleHelper.locale.language == "ar") ArrowDirection.RIGHT.value else ArrowDirection.LEFT.value
        )
        arrowDirection = ArrowDirection.fromValue(arrowIndex)

        // These defaults are raw pixels, not dp, unlike the arrow size and offset defaults above.
        shadowRadius = a.getDimensionPixelSize(
            5,
            5
        )

        shadowOffset = a.getDimensionPixelSize(
            4,
            5
        )

        shadowType = a.getInt(
            10,
            0
        )

        // The typed array must not be read after recycle, so every attribute is copied into fields
        // first.
        a.recycle()

        // Adds arrow and border space on top of the XML padding so children are not laid out over
        // the arrow.
        applyArrowPadding()
    }
    private fun updateShape(left: Int, right: Int, top: Int, bottom: Int) {
        // Inverted bounds leave the previous shape in place, or no shape at all before the first
        // valid layout.
        if (right >= left && bottom >= top) {
            val rect = RectF(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat()
            )

            if (arrowDirection == ArrowDirection.LEFT_CENTER || arrowDirection == ArrowDirection.RIGHT_CENTER) {
                // Centers the arrow on the side using integer division of the height. For example,
                // height 101 and arrowHeight 8 give 50 - 4 = 46. This overwrites the configured
                // offset.
                arrowOffset = ((bottom - top) / 2) - (arrowHeight / 2)
            }
            else if (arrowDirection == ArrowDirection.TOP_CENTER || arrowDirection == ArrowDirection.BOTTOM_CENTER) {
                arrowOffset = ((right - left) / 2) - (arrowWidth / 2)
            }

            // A new shape is built on every layout pass, so size changes are reflected.
            shape = BubbleShape(
                rect,
                arrowWidth,
                cornerRadius,
                arrowHeight,
                arrowOffset,
                borderWidth,
                borderColor,
                fillColor,
                arrowDirection,
                shadowRadius,
                shadowOffset,
                shadowType
            )
        }
    }

    /**
     * Applies padding to the view based on the arrow direction and border.
     */
    private fun applyArrowPadding() = updateArrowPadding(isAdding = true)

    /**
     * Removes padding applied for the arrow from the view based on the arrow direction and border.
     */
    private fun removeArrowPadding() = updateArrowPadding(isAdding = false)

    /**
     * Calculates the padding adjustments for the arrow based on the arrow direction
     * and whether it is being added or removed.
     */
    private fun calculatePaddingAdjustments(isAdding: Boolean): Rect {
        var left = if (isAdding) paddingLeft else paddingLeft
        var right = if (isAdding) paddingRight else paddingRight
        var top = if (isAdding) paddingTop else paddingTop
        var bottom = if (isAdding) paddingBottom else paddingBottom

        // Only the side the arrow points from grows: by arrowWidth for left or right, and by
        // arrowHeight for top or bottom.
        when (arrowDirection) {
            ArrowDirection.LEFT, ArrowDirection.LEFT_CENTER -> {
                if (isAdding) left += arrowWidth.toInt() else left -= arrowWidth.toInt()
            }
            ArrowDirection.RIGHT, ArrowDirection.RIGHT_CENTER -> {
                if (isAdding) right += arrowWidth.toInt() else right -= arrowWidth.toInt()
            }
            ArrowDirection.TOP, ArrowDirection.TOP_CENTER -> {
                if (isAdding) top += arrowHeight.toInt() else top -= arrowHeight.toInt()
            }
            ArrowDirection.BOTTOM, ArrowDirection.BOTTOM_CENTER -> {
                if (isAdding) bottom += arrowHeight.toInt() else bottom -= arrowHeight.toInt()
            }
        }

        // The border pads all four sides, truncated to whole pixels, so 2.7 becomes 2.
        if (borderWidth > 0) {
            val borderPadding = borderWidth.toInt()
            if (isAdding) {
                left += borderPadding
                right += borderPadding
                top += borderPadding
                bottom += borderPadding
            } else {
                left -= borderPadding
                right -= borderPadding
                top -= borderPadding
                bottom -= borderPadding
            }
        }

        // The Rect only carries four padding values, not geometry.
        return Rect(left, top, right, bottom)
    }

    /**
     * Updates the padding based on the arrow direction and whether it is being
     * added or removed.
     */
    private fun updateArrowPadding(isAdding: Boolean) {
        val paddingAdjustments = calculatePaddingAdjustments(isAdding)
        setPadding(
            paddingAdjustments.left,
            paddingAdjustments.top,
            paddingAdjustments.right,
            paddingAdjustments.bottom
        )
    }

    /**
     * Dispatches the drawable in order to draw the [BubbleShape].
     * It also passes the [canvas] down to its children views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The bubble is drawn before the children so they appear on top of it.
        shape?.draw(canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * Set the direction from which the arrow should point.
     *
     * @param arrowDirection The direction the arrow should point.
     */
    fun setArrowDirection(arrowDirection: ArrowDirection): BubbleShapeLayout {
        // The old direction's padding must be removed before the field changes, or the old side
        // would keep its extra space.
        removeArrowPadding()
        this.arrowDirection = arrowDirection
        applyArrowPadding()
        return this
    }

    /**
     * Handles the layout changes and ensures the [BubbleShape] drawable is updated.
     *
     * @param changed Indicates whether the layout has changed.
     * @param l Left position of the layout.
     * @param t Top position of the layout.
     * @param r Right position of the layout.
     * @param b Bottom position of the layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // The shape uses view-local coordinates from 0 to width and height, not the
        // parent-relative l, t, r, b.
        val a = 0
        val left: Int = a
        val top: Int = a
        val right: Int = getWidth()
        val bottom: Int = getHeight()

        updateShape(left, right, top, bottom)
        // The same direction is removed and re-added here, so the net padding stays unchanged.
        setArrowDirection(arrowDirection)
    }
}
