/*
 * Draws a circular gauge: a thin background arc over sweepAngle degrees from beginAngle, a thicker
 * gradient arc on top whose sweep is displayedValue degrees, and optional centred value, unit and
 * title text. At construction, readAttributes takes colours, widths, visibility flags, max and
 * current value from XML, then initPaints builds every paint, the arc bounds, the centre and the
 * gradient from diameter. setPresentArcValues clamps a value, converts it to degrees through
 * sweepScale and animates displayedValue there over one second. While this runs, the animator also
 * rewrites currentValue so the printed number counts along. The view measures itself as a fixed
 * square and requests a redraw from every onDraw.
 */
package com.elvodor.foresight.global.utils.uicomponents.arcprogressbar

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
import com.elvodor.foresight.global.utils.extensions.dpToPx
import com.elvodor.omronconnect.R

class CircleArcProgressView constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Public start angle of both arcs in degrees, measured clockwise from the positive x axis as
     * Canvas.drawArc does.
     */
    var beginAngle: Float = 135f
    private var sweepAngle: Float = 270f
    private var maxValue: Float = 60f
    private var circleDiameter = 300
    private var centreX: Float = 0f
    private var centreY: Float = 0f
    /**
     * Degrees per value unit, sweepAngle / maxValue; 270 / 60 gives 4.5, so a value of 20 draws a
     * 90 degree arc.
     */
    private var sweepScale = 0f
    private var arcBackgroundColor: Int = Color.GRAY
    private var progressPaint: Paint? = null
    private var sweepPaint: Paint? = null
    private var valuePaint: Paint? = null
    private var unitPaint: Paint? = null
    private var backgroundPaint: Paint? = null
    private var titlePaint: Paint? = null
    private var arcBounds: RectF? = null
    private var arcBackgroundWidth = dpToPx(2).toFloat()
    private var arcProgressWidth = dpToPx(10).toFloat()
    private val strokePadding: Int = dpToPx(1)
    private val titleTextSize: Float = dpToPx(13).toFloat()
    private val arcMargin: Float = dpToPx(13).toFloat()
    private val suggestionColor: Int = context.getColor(R.color.arc_progress_suggestion)
    private val longDegreeColor: Int = context.getColor(R.color.arc_progress_long_degree)
    private var animator: ValueAnimator? = null
    private var drawFilter: PaintFlagsDrawFilter? = null
    private var gradientColors: IntArray = intArrayOf(Color.GREEN, Color.YELLOW, Color.RED)
    private var gradient: SweepGradient? = null
    private var gradientMatrix: Matrix? = null
    private var currentValue: Float = 0f;
    /**
     * Sweep of the coloured arc in degrees, not in value units; only the animator in
     * animateProgress writes it.
     */
    private var displayedValue: Float = 0f;
    private var previousValue: Float = 0f;
    private var titleText: String? = null
    private var unitText: String? = null
    private var titleAvailable: Boolean = false
    private var valueAvailable: Boolean = false
    private var unitAvailable: Boolean = false
    private var arcTextSize = dpToPx(60).toFloat()
    private var suggestionTextSize = dpToPx(15).toFloat()
    private var diameter: Int = dpToPx(150)

    init {
        readAttributes(context, attrs)
        initPaints()
    }

    /**
     * Half the measured side length, so it is also the centre of arcBounds. At density 1 with a
     * 150 px diameter this is (26 + 10 + 150 + 2) / 2 = 94.
     */
    private fun getCentrePoint(): Float {
        return (2 * arcMargin + arcProgressWidth + circleDiameter + 2 * strokePadding) / 2
    }

    /**
     * Inset of the arc bounds from the view edge: the margin, plus half the progress stroke so the
     * stroke stays inside, plus padding. That is 13 + 5 + 1 = 19 at density 1, giving bounds from
     * 19 to 169 for a 150 px diameter.
     */
    private fun getRectCoordinates(): Float {
        return arcMargin + (arcProgressWidth / 2) + strokePadding
    }

    private fun getViewScreenWidth(): Int {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels / 2
    }

    private fun getWidthHeightMeasurement(): Int {
        return (2 * arcMargin + arcProgressWidth + circleDiameter + 2 * strokePadding).toInt()
    }

    private fun setArcTitleView(string: String) {
        titleText = string
    }


    private fun setIfTitleAvailable(value: Boolean) {
        titleAvailable = value
    }

    private fun setIfUnitAvailable(value: Boolean) {
        unitAvailable = value
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawFilter = drawFilter


        arcBounds?.let { bounds ->
            progressPaint?.let {
                canvas.drawArc(bounds, beginAngle, sweepAngle, false, it)
            }
        }

        // The sweep gradient starts at 0 degrees. Rotating it 130 degrees about the centre moves
        // the first colour to just before beginAngle, so the colours run along the arc; the matrix
        // is reapplied on every frame.
        gradientMatrix?.setRotate(130f, centreX, centreY)
        gradient?.setLocalMatrix(gradientMatrix)
        sweepPaint?.setShader(gradient)

        arcBounds?.let { bounds ->
            sweepPaint?.let {
                // Drawn after the background arc so it sits on top; its sweep is displayedValue
                // degrees, including partway through an animation.
                canvas.drawArc(bounds, beginAngle, displayedValue, false, it)
            }
        }

        if (valueAvailable) {
            valuePaint?.let {
                // Rounds to a whole number using the default locale, so 12.6 shows as 13. The
                // animator rewrites currentValue, so the number changes during the animation.
                val formatted = String.format("%.0f", currentValue);
                canvas.drawText(formatted,
                    centreX,
                    centreY + arcTextSize / 3,
                    it
                )
            }
        }

        if (unitAvailable) {
            unitText?.let {
                unitPaint?.let {
                    canvas.drawText(
                        unitText!!,
                        centreX,
                        centreY + 2 * arcTextSize / 3,
                        it
                    )
                }
            }
        }

        if (titleAvailable) {
            titleText?.let {
                titlePaint?.let {
                    canvas.drawText(
                        titleText!!, centreX,
                        centreY - 2 * arcTextSize / 3,
                        it
                    )
                }
            }
        }
        // Requesting another draw from inside onDraw keeps this view redrawing every frame, not
        // only while animating.
        invalidate()
    }

    /**
     * The parent's measure specs are ignored: the view is always a square sized from the margin,
     * stroke, diameter and padding, 188 px in the density 1 example above.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getWidthHeightMeasurement(), getWidthHeightMeasurement())
    }

    /**
     * Only the scale changes; the drawn arc keeps its sweep until setPresentArcValues runs again.
     */
    fun setArcAngleValues(max: Float) {
        maxValue = max
        sweepScale = sweepAngle / max
    }

    fun setArcBackGroundRectangleWidth(width: Int) {
        arcBackgroundWidth = width.toFloat()
        progressPaint?.strokeWidth = arcBackgroundWidth
    }

    fun setArcProgressWidth(width: Int) {
        // Only the stroke changes. The arc bounds and centre keep the width they were computed
        // with until initPaints runs, while onMeasure picks up the new width on the next measure.
        arcProgressWidth = width.toFloat()
        sweepPaint?.strokeWidth = arcProgressWidth
    }

    fun setArcTextViewSize(size: Int) {
        arcTextSize = size.toFloat()
        valuePaint?.textSize = arcTextSize
    }

    fun setCircleDiameterValue(value: Int) {
        // initPaints recomputes the arc bounds, centre and gradient for the new diameter.
        diameter = dpToPx(value)
        initPaints()
    }

    /**
     * Clamps into 0..maxValue, so 75 with a max of 60 becomes 60 and animates to 60 * 4.5 = 270
     * degrees. The animation starts from the arc currently shown, so a call made mid-animation
     * continues from there.
     */
    fun setPresentArcValues(value: Float) {
        var value = value
        if (value > maxValue) value = maxValue
        if (value < 0) value = 0.toFloat()
        currentValue = value
        previousValue = displayedValue
        animateProgress(previousValue, currentValue * sweepScale)
    }

    fun setSuggestionTextSize(size: Int) {
        suggestionTextSize = size.toFloat()
        unitPaint?.textSize = suggestionTextSize
    }

    fun setSuggestionUnit(unit: String?) {
        unitText = unit
        invalidate()
    }

    /**
     * Second and third colours default to the first, so a single colour attribute gives a plain
     * arc. The third colour is listed twice, so it alone fills the last third of the gradient.
     * Dimensions come back in pixels. Calling setPresentArcValues here starts the first animation
     * from 0 before any paint exists.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        val attr = context.obtainStyledAttributes(attributeSet, R.styleable.CircleArcProgressView)
        val defaultColor = Color.GREEN
        val firstColor = attr.getColor(R.styleable.CircleArcProgressView_arcFirstColor, defaultColor)
        val secondColor = attr.getColor(R.styleable.CircleArcProgressView_arcSecondColor, firstColor)
        val thirdColor = attr.getColor(R.styleable.CircleArcProgressView_arcThirdColor, firstColor)
        gradientColors = intArrayOf(firstColor, secondColor, thirdColor, thirdColor)
        arcBackgroundColor = attr.getColor(R.styleable.CircleArcProgressView_arcBackgroundColor, Color.GRAY)
        sweepAngle = attr.getInteger(R.styleable.CircleArcProgressView_arcSweepAngle, 270).toFloat()
        arcBackgroundWidth = attr.getDimension(R.styleable.CircleArcProgressView_arcBackgroundWidth, dpToPx(2).toFloat())
        arcProgressWidth = attr.getDimension(R.styleable.CircleArcProgressView_arcProgressWidth, dpToPx(10).toFloat())
        titleAvailable = attr.getBoolean(R.styleable.CircleArcProgressView_arcTitleVisible, false)
        valueAvailable = attr.getBoolean(R.styleable.CircleArcProgressView_arcValueVisible, false)
        unitAvailable = attr.getBoolean(R.styleable.CircleArcProgressView_arcUnitVisible, false)
        unitText = attr.getString(R.styleable.CircleArcProgressView_arcUnit)
        titleText = attr.getString(R.styleable.CircleArcProgressView_arcTitle)
        currentValue = attr.getFloat(R.styleable.CircleArcProgressView_arcCurrentValue, 0f)
        maxValue = attr.getFloat(R.styleable.CircleArcProgressView_arcMaxValue, 60f)

        diameter = attr.getDimensionPixelSize(R.styleable.CircleArcProgressView_arcDiameter, dpToPx(150))
        setArcAngleValues(maxValue)
        setPresentArcValues(currentValue)

        attr.recycle()
    }

    /**
     * Rebuilds every paint, the arc bounds, the centre and the gradient from the current field
     * values, so sizes set earlier through setters are kept; circleDiameter follows diameter only
     * here.
     */
    private fun initPaints() {
        circleDiameter = diameter

        arcBounds = RectF()
        arcBounds?.top = getRectCoordinates()
        arcBounds?.left = getRectCoordinates()
        arcBounds?.right = (circleDiameter + getRectCoordinates())
        arcBounds?.bottom = (circleDiameter + getRectCoordinates())

        centreX = getCentrePoint()
        centreY = getCentrePoint()

        backgroundPaint = Paint()
        backgroundPaint?.color = longDegreeColor


        progressPaint = Paint()
        progressPaint?.isAntiAlias = true
        progressPaint?.style = Paint.Style.STROKE
        progressPaint?.strokeWidth = arcBackgroundWidth
        progressPaint?.color = arcBackgroundColor
        progressPaint?.strokeCap = Paint.Cap.ROUND

        sweepPaint = Paint()
        sweepPaint?.isAntiAlias = true
        sweepPaint?.style = Paint.Style.STROKE
        sweepPaint?.strokeWidth = arcProgressWidth
        sweepPaint?.color = Color.GREEN
        sweepPaint?.strokeCap = Paint.Cap.ROUND

        valuePaint = Paint()
        valuePaint?.textSize = arcTextSize
        valuePaint?.color = Color.BLACK
        valuePaint?.textAlign = Paint.Align.CENTER

        unitPaint = Paint()
        unitPaint?.textSize = suggestionTextSize
        unitPaint?.color = suggestionColor
        unitPaint?.textAlign = Paint.Align.CENTER

        titlePaint = Paint()
        titlePaint?.textSize = titleTextSize
        titlePaint?.color = suggestionColor
        titlePaint?.textAlign = Paint.Align.CENTER

        // Set on the canvas at every draw, turning on antialiasing and bitmap filtering for
        // everything drawn.
        drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )

        // Null positions spread the colours evenly around the full circle.
        gradient = SweepGradient(centreX, centreY, gradientColors, null)
        gradientMatrix = Matrix()

    }

    /**
     * Cancels any running animation so that only one animator writes displayedValue, then animates
     * the sweep from start to end over 1000 ms.
     */
    private fun animateProgress(start: Float, end: Float){
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, end)
        animator?.let {
            it.duration = 1000
            it.setTarget(displayedValue)
            it.addUpdateListener { animation ->
                displayedValue = animation.animatedValue as Float
                // The shown number follows the arc while it animates
                currentValue = displayedValue / sweepScale
            }
            it.start()
        }
    }
}
