/*
 * Inflates a layout holding a title, a message and three arrow images into this LinearLayout, then
 * lets callers fill and size the text and choose which arrow shows and where. Arrow state is
 * shared between calls. showLeftArrow sets leftArrowMode, which turns setArrowUp into a no-op from
 * then on. setArrowHorizontallyFlip sets arrowFlipped, which alignArrowAfterLayout reads to decide
 * how the up arrow is mirrored and tilted. Positioning waits for the first layout pass because it
 * needs measured widths. Each draw also stores the view's screen position in location.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class OverlayMessageView(context: Context) : LinearLayout(context) {
    private val titleView: TextView
    private val messageView: TextView
    private val arrowUp: ImageView
    private val arrowDown: ImageView
    private val arrowLeft: ImageView
    /**
     * Public; overwritten with this view's [x, y] screen coordinates on every onDraw, so it holds
     * the position of the last drawn frame and stays [0, 0] until the first draw.
     */
    var location = intArrayOf(0,0)
    /**
     * Once showLeftArrow sets this, nothing sets it back, and setArrowUp then changes nothing.
     */
    private var leftArrowMode = false
    private val backgroundRect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Only alignArrowAfterLayout reads this, inside its layout listener, so
     * setArrowHorizontallyFlip must run before that listener fires to have any effect there.
     */
    private var arrowFlipped = false

    init {
        inflate(context, R.layout.layout_overlay_message, this)
        // LinearLayout skips onDraw by default; without this the background pass in onDraw,
        // including the location update, would not run.
        setWillNotDraw(false)
        backgroundPaint.color = Color.TRANSPARENT
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        titleView = findViewById(R.id.tv_overlay_title)
        messageView = findViewById(R.id.tv_overlay_message)

        arrowUp = findViewById(R.id.iv_arrow_up)
        arrowDown = findViewById(R.id.iv_arrow_down)
        arrowLeft = findViewById(R.id.aciv_arrow_left)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getLocationOnScreen(location)
        backgroundRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), width.toFloat() - paddingRight, height.toFloat() - paddingBottom)
        canvas.drawRoundRect(backgroundRect, 0.0f, 0.0f, backgroundPaint)
    }

    /**
     * Any call marks the arrow as flipped, whatever the argument. True mirrors the down arrow,
     * while false or null mirrors the up arrow.
     */
    fun setArrowHorizontallyFlip(value: Boolean?) {
        arrowFlipped = true
        if(value == true) {
            arrowDown.scaleX = -1.0f
        } else {
            arrowUp.scaleX = -1.0f
        }
    }

    fun setOverlayMessage(message: String?) {
        messageView.text = message
        show(messageView)
    }

    /**
     * size is a dimension resource id, not a pixel value; getDimension resolves it to pixels,
     * hence the PX unit. Null leaves the size unchanged.
     */
    fun setOverlayMessageTextSize(size: Int?) {
        size?.let { messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it)) }
    }

    fun setOverlayTitle(title: String?) {
        title?.let {
            show(titleView)
            titleView.text = title
            removeView(titleView)
        }
    }

    fun setOverlayTitleTextSize(size: Int?) {
        size?.let { titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it)) }
    }

    fun showLeftArrow() {
        leftArrowMode = true
        show(arrowLeft)
        hide(arrowUp)
        hide(arrowDown)
    }

    fun hideUpDownArrows() {
        hide(arrowUp)
        hide(arrowDown)
    }

    /**
     * Anchors the down arrow below the arrow/title/message container through ConstraintLayout
     * params, so the cast throws unless arrowDown's parent is a ConstraintLayout. END mirrors it
     * and tilts it by -35 degrees, while other gravities leave its scale and rotation as they
     * were.
     */
    fun alignArrow(gravity: Int) {
        messageView.gravity = Gravity.CENTER_HORIZONTAL
        val params = arrowDown.layoutParams as ConstraintLayout.LayoutParams
        params.topToBottom = R.id.llc_horizontal_arrow_title_message
        arrowDown.layoutParams = params
        if (gravity == Gravity.END) {
            arrowDown.scaleX = -1.0f
            arrowDown.rotation = -35.0f
        }
    }

    /**
     * Widths are zero before layout, so positioning waits for the next global layout pass, and the
     * listener removes itself so it runs once. For END the up arrow is mirrored, or restored to
     * unmirrored if already flipped. START and CENTER reset its tilt, and END without a flip tilts
     * it by 35 degrees.
     */
    fun alignArrowAfterLayout(textGravity: Int, arrowGravity: Int) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                messageView.gravity = textGravity
                arrowDown.x = calculateArrowOffset(arrowGravity, arrowDown.width)
                if (arrowGravity == Gravity.END) {
                    if (arrowFlipped) {
                        arrowUp.scaleX = 1.0f
                    } else {
                        arrowUp.scaleX = -1.0f
                    }
                }
                if (arrowGravity == Gravity.START || arrowGravity == Gravity.CENTER) {
                    arrowUp.rotation = 0.0f
                } else if (!arrowFlipped){
                    arrowUp.rotation = 35.0f
                }
                arrowUp.x = calculateArrowOffset(arrowGravity, arrowUp.width)
            }
        })
    }

    // Horizontal position of an arrow of the given width for the given gravity
    private fun calculateArrowOffset(gravity: Int, width: Int): Float {
        // Offsets are relative to this view's width. With a 300 px view and a 40 px arrow, START
        // gives 0, END 260 and other gravities 150 - 20 = 130. width / 2 is integer division, so a
        // 41 px arrow also subtracts 20.
        return when (gravity) {
            Gravity.START -> 0f
            Gravity.END -> this.width.toFloat() - width
            else -> this.width.toFloat() / 2 - width / 2
        }
    }

    /**
     * True shows the down arrow and false the up arrow, always exactly one of the two; ignored
     * entirely once showLeftArrow has run.
     */
    fun setArrowUp(boolean: Boolean) {
        if (!leftArrowMode) {
            if (boolean) {
                hide(arrowUp)
                show(arrowDown)
            } else {
                show(arrowUp)
                hide(arrowDown)
            }
            postInvalidate()
        }
    }
}
