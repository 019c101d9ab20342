package com.elvodor.foresight.view.utilities.arcprogressbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.elvodor.omronconnect.R

import utils.DimensionUtils

import res.Styleable

/**
 * Circle Arc Progress View
 */

class CircleArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var suggestionPaint: Paint? = null
    private var longDegreePaint: Paint? = null
    private var arcTitlePaint: Paint? = null
    private var arcRect: RectF? = null
    private var animator: ValueAnimator? = null
    private var drawFilter: PaintFlagsDrawFilter? = null
    private var sweepGradient: SweepGradient? = null
    private var gradientMatrix: Matrix? = null
    var beginAngle = 135f
    private var totalSweepAngle = 270f
    private var currentSweepAngle = 0f
    private var previousSweepAngle = 0f
    private var gradientColors = intArrayOf(Color.GREEN, Color.YELLOW, Color.RED)
    private var maxValue = 60f
    private var presentValue = 0f
    /**
     * These dp defaults are converted to pixels once, at construction.
     */
    private var arcBackgroundWidth = DimensionUtils.dpToPx(2).toFloat()
    private var arcProgressWidth = DimensionUtils.dpToPx(10).toFloat()
    private var arcTextSize = DimensionUtils.dpToPx(60).toFloat()
    private var suggestionTextSize = DimensionUtils.dpToPx(15).toFloat()
    private var arcBackgroundColor = Color.GRAY
    private var circleDiameter = DimensionUtils.dpToPx(150)
    private val borderWidth = DimensionUtils.dpToPx(1)
    private val arcTitleTextSize = DimensionUtils.dpToPx(13).toFloat()

    private val padding = DimensionUtils.dpToPx(13).toFloat()
    private val suggestionColor: Int = context.getColor(R.color.arc_progress_suggestion)
    private val longDegreeColor: Int = context.getColor(R.color.arc_progress_long_degree)
    private var arcDiameter: Int = 300
    private var centreX = 0f
    private var centreY = 0f
    private var arcTitle: String? = null
    private var suggestionUnit: String? = null
    private var titleAvailable = false
    private var unitAvailable = false
    private var valueVisible = false
    private var angleScale: Float = 0f
    private var arcBackgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var valuePaint: Paint? = null

    init {
        readAttributes(context, attrs)
        initPaints()
    }

    private fun animateSweep(start: Float, end: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, end)
        animator?.apply {

            this.duration = 1000L

            this.setTarget(currentSweepAngle)

            this.addUpdateListener {
                updateSweepAngle(it)
            }

            this.start()
        }
    }

    private fun updateSweepAngle(animation: ValueAnimator) {
        // Progress is driven by angle, and the displayed value is derived from it. For example,
        // with angleScale 4.5 an angle of 135 gives a value of 30.
        currentSweepAngle = animation.animatedValue as Float
        presentValue = currentSweepAngle / angleScale
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedAttributes = context.obtainStyledAttributes(attrs, Styleable.CircleArcProgressView)

        val defaultColor = Color.GREEN
        val startColor = typedAttributes.getColor(0, defaultColor)
        val centerColor = typedAttributes.getColor(1, startColor)
        val endColor = typedAttributes.getColor(2, startColor)

        // Always the last values should end on a same color.
        gradientColors = intArrayOf(startColor, centerColor, endColor, endColor)
        arcBackgroundColor = typedAttributes.getColor(10, Color.GRAY)
        totalSweepAngle = typedAttributes.getInteger(3, 270).toFloat()
        arcBackgroundWidth =
            typedAttributes.getDimension(11, DimensionUtils.dpToPx(2).toFloat())
        arcProgressWidth =
            typedAttributes.getDimension(7, DimensionUtils.dpToPx(10).toFloat())
        titleAvailable = typedAttributes.getBoolean(5, false)
        valueVisible = typedAttributes.getBoolean(4, false)
        unitAvailable = typedAttributes.getBoolean(6, false)
        suggestionUnit = typedAttributes.getString(14)
        arcTitle = typedAttributes.getString(13)
        presentValue = typedAttributes.getFloat(9, 0f)
        maxValue = typedAttributes.getFloat(8, 60f)
        circleDiameter = typedAttributes.getDimensionPixelSize(
            12,
            DimensionUtils.dpToPx(150)
        )
        setArcAngleValues(maxValue)
        setPresentArcValues(presentValue)
        typedAttributes.recycle()
    }

    private fun initPaints() {
        arcDiameter = circleDiameter

        // To fit the circle in the rect space
        // Top Left Coordinates
        // Bottom Right Coordinates
        this.arcRect = RectF().apply {
            // The rect is inset by padding, half the progress stroke and the border, because a
            // stroke is centred on the rect edge. With the defaults this is 13 + 5 + 1 = 19dp.
            this.top = getRectCoordinates()
            this.left = getRectCoordinates()
            this.right = arcDiameter + getRectCoordinates()
            this.bottom = arcDiameter + getRectCoordinates()
        }

        // Setting the centre point
        this.centreX = getCentrePoint()
        this.centreY = getCentrePoint()

        // Paint for the long degree lines
        this.longDegreePaint = Paint().apply {
            this.color = longDegreeColor
        }

        // Arc background
        this.arcBackgroundPaint = Paint()
        this.arcBackgroundPaint?.apply {

            this.isAntiAlias = true

            this.style = Paint.Style.STROKE
            this.strokeWidth = arcBackgroundWidth
            this.color = arcBackgroundColor

            // This function change appearance of the ends of the line,
            // when using a stroke paint style.
            // Round style specifies that the ends of the lines should be rounded,
            // and the size of the rounding is specified using the stroke width.
            this.strokeCap = Paint.Cap.ROUND
        }

        // Progress arc
        this.progressPaint = Paint()
        this.progressPaint?.apply {

            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeWidth = arcProgressWidth
            this.color = Color.GREEN
            this.strokeCap = Paint.Cap.ROUND
        }

        // Arc value text
        // This paint will decide the appearance of the text
        this.valuePaint = Paint()
        this.valuePaint?.apply {
            this.textSize = arcTextSize
            this.color = Color.BLACK
            this.textAlign = Paint.Align.CENTER
        }

        // Unit Text , under Value Text will be printed
        // on the canvas using this paint (appearance)
        this.suggestionPaint = Paint()
        this.suggestionPaint?.apply {
            this.textSize = suggestionTextSize
            this.color = suggestionColor
            this.textAlign = Paint.Align.CENTER
        }

        // Title of the Suggestion Arc
        // This paint will decide the appearance of the text
        this.arcTitlePaint = Paint()
        this.arcTitlePaint?.apply {
            this.textSize = arcTitleTextSize
            this.color = suggestionColor
            this.textAlign = Paint.Align.CENTER
        }

        // Rendering Support for [PaintFlagDrawFilter]
        this.drawFilter =
            PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Render a sweep gradient about the center point.
        // The shader is not copied, so if the underlying colors or positions
        // change, the results will only reflect the new state with an explicit
        // call to some operation that marks the paint dirty.
        this.sweepGradient = SweepGradient(
            centreX,
            centreY,
            gradientColors,
            null
        )

        // Set a matrix that transforms the gradient to
        // a coordinate system, use to adjust the angle of the gradient
        this.gradientMatrix = Matrix()
    }

    private fun getViewScreenWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displaymetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displaymetrics)
        val width = displaymetrics.widthPixels / 2
        return width
    }

    override fun onDraw(canvas: Canvas) {
        // Add paint flags so that the text
        // become more neat on the canvas

        canvas.drawFilter = drawFilter

        // Render the arc background
        arcRect?.let {
            arcBackgroundPaint?.let { p ->
                canvas.drawArc(
                    it,
                    beginAngle,
                    totalSweepAngle,
                    false,
                    p
                )
            }
        }

        // Rotate the gradient by 130 degrees about the centre
        gradientMatrix?.setRotate(130f, centreX, centreY)

        // that matrix takes the gradient, and distorts it so that when
        // it is supply to the arc it is properly rotated by the angle
        sweepGradient?.setLocalMatrix(gradientMatrix)

        // Apply the gradient to the progress paint
        progressPaint?.shader = sweepGradient

        // Render the progress arc
        arcRect?.let {

            progressPaint?.let { p ->
                canvas.drawArc(
                    it,
                    beginAngle,
                    currentSweepAngle,
                    false,
                    p
                )
            }
        }

        // Render the present value
        if (valueVisible) {
            valuePaint?.let {

                // Print without decimal places
                val presentValueText = String.format("%.0f", presentValue)

                // Print at the center of the circle as per
                // centreX and centreY points, shifting the baseline down
                // so the text is roughly vertically centred
                canvas.drawText(
                    presentValueText,
                    centreX,
                    centreY + arcTextSize / 3,
                    it
                )
            }
        }

        // Render the unit text below the value text
        if (unitAvailable) {
            suggestionUnit?.let { string ->
                suggestionPaint?.let { p ->
                    canvas.drawText(
                        string,
                        centreX,
                        centreY + 2 * arcTextSize / 3,
                        p
                    )
                }
            }
        }

        // Render the arc text
        if (titleAvailable) {
            arcTitle?.let {
                arcTitlePaint?.let { p ->
                    canvas.drawText(
                        it,
                        centreX,
                        centreY - 2 * arcTextSize / 3,
                        p
                    )
                }
            }
        }

        // updateSweepAngle never invalidates, so this self-scheduled redraw is what makes animator
        // updates reach the screen. The view redraws on every frame while it is attached.
        invalidate()
    }

    /**
     * @param maxValue - In this method the max value required to be shown is passed
     *
     * This term represents the circle will be full when
     * this value is reached
     **/
    fun setArcAngleValues(maxValue: Float) {
        this.maxValue = maxValue
        // angleScale is degrees per unit of value; for example, 270 / 60 = 4.5 degrees.
        angleScale = (totalSweepAngle / maxValue)
    }

    fun setPresentArcValues(presentValue: Float) {

        var newPresentValue = presentValue

        // The current value can not be greater than the total value
        if (newPresentValue > this.maxValue)
            newPresentValue = this.maxValue

        // The current value can not be negative
        if (newPresentValue < 0f)
            newPresentValue = 0f

        // Set the complete value of the property of this class
        this.presentValue = newPresentValue

        // The animation starts from the angle currently drawn, so a new value set mid-animation
        // continues from where the arc is. For example, a value of 30 at scale 4.5 animates to 135
        // degrees.
        previousSweepAngle = currentSweepAngle
        animateSweep(previousSweepAngle, newPresentValue * angleScale)
    }

    /**
     * Set suggestion unit for circular arc view
     *
     * @param unit The suggestion unit value that needs to be set
     */
    fun setSuggestionUnit(unit: String?) {
        suggestionUnit = unit
        invalidate()
    }

    /**
     * @return Returns the centre point of this circle
     */
    private fun getCentrePoint(): Float {
        return (padding * 2 + arcProgressWidth + arcDiameter + borderWidth * 2) / 2
    }

    /**
     * @return Returns the offset of the arc rectangle's top-left corner
     */
    private fun getRectCoordinates(): Float {
        return padding + arcProgressWidth / 2 + borderWidth
    }

    /**
     * @return To accommodate for the width and the height
     */
    private fun getWidthHeightMeasurement(): Int {
        // The width is the inset rect plus the same margin on the far side. The sum is truncated
        // by toInt, and with the defaults it is 188dp.
        return (2 * padding + arcProgressWidth + arcDiameter + borderWidth * 2).toInt()
    }

    /**
     * Method to set arc view title
     *
     * @param title - Title of the CircleArcProgressView
     */
    private fun setArcTitleView(title: String?) {
        arcTitle = title
    }

    /**
     * Set if title exist or not
     *
     * @param title - true if exist else false
     */
    private fun setIfTitleAvailable(title: Boolean) {
        titleAvailable = title
    }

    /**
     * Set unit for arc
     *
     * @param unit - true if exist else false for unit to visible
     */
    private fun setIfUnitAvailable(unit: Boolean) {
        unitAvailable = unit
    }

    /**
     * Public methods used to set
     * different parameters of the
     * [CircleArcProgressView] class
     */

    fun setArcBackGroundRectangleWidth(rectWidth: Int) {
        arcBackgroundWidth = rectWidth.toFloat()
        arcBackgroundPaint?.strokeWidth = arcBackgroundWidth
    }

    fun setArcProgressWidth(progressWidth: Int) {
        arcProgressWidth = progressWidth.toFloat()
        progressPaint?.strokeWidth = arcProgressWidth
    }

    fun setArcTextViewSize(textSize: Int) {
        arcTextSize = textSize.toFloat()
        valuePaint?.textSize = arcTextSize
    }

    fun setCircleDiameterValue(diameter: Int) {
        arcDiameter = DimensionUtils.dpToPx(diameter)
        circleDiameter = arcDiameter
        initPaints()
    }

    fun setSuggestionTextSize(size: Int) {
        suggestionTextSize = size.toFloat()
        suggestionPaint?.textSize = suggestionTextSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are not consulted; width and height are always the fixed
        // square size computed from padding, stroke, diameter and border.
        setMeasuredDimension(getWidthHeightMeasurement(), getWidthHeightMeasurement())
    }
}
