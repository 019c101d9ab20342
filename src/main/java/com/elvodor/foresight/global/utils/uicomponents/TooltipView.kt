package com.elvodor.foresight.global.utils.uicomponents

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Xfermode
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.elvodor.foresight.global.utils.extensions.applyDefaultLayout
import com.elvodor.foresight.global.utils.extensions.getActivity
import com.elvodor.foresight.global.utils.extensions.getMarginFromView
import com.elvodor.foresight.global.utils.extensions.refreshLayout
import com.elvodor.omronconnect.R

class TooltipView private constructor(context: Context, anchor: View?, rect: RectF?, rectAvailable: Boolean) : FrameLayout(context) {
    private var visible: Boolean = false
    private var viewRectAvailable:Boolean = false
    private var lastClickTime: Long = 0

    /**
     * A listener that will be notified when the tooltip has been dismissed.
     */
    private var dismissListener: DismissListener? = null
    var marginEnd: Int = 0
    var marginStart: Int = 0
    var marginBottom: Int = 0
    var marginTop: Int = 0
    /**
     * Null means no override. The Y position is then chosen from the anchor's place on screen.
     */
    var showMessageOnTop: Boolean? = null
    var showMessageOnLeft: Boolean? = null
    var showMessageOnRight: Boolean? = null
    private var messageViewY = 0
    private var overlayAboveAnchor = false
    /**
     * show() sets this. While it is null, dismiss() leaves the requested orientation alone.
     */
    var currentOrientation: Int? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val dimPaint = Paint()
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearXfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val contentRect = Rect()
    var viewPaddingTop:Int = 0
    var viewPaddingEnd:Int = 0
    var viewPaddingStart:Int = 0
    var viewPaddingBottom:Int = 0
    var messageGravity = Gravity.CENTER
    var arrowGravity = Gravity.CENTER
    private val anchorView: View?
    private val density: Float
    private var anchorRect: RectF
    val overlayMessage: OverlayMessageView
    private val secondaryMessageView: OverlayMessageView
    private var cornerRadius: Float
    init {
        viewPaddingTop = this.paddingTop
        viewPaddingEnd = this.paddingEnd
        viewPaddingStart = this.paddingStart
        viewPaddingBottom = this.paddingBottom

        // FrameLayout skips onDraw by default. Without this the dim overlay and the hole would
        // never be drawn.
        this.setWillNotDraw(false)
        // A hardware layer gives the CLEAR-mode hole its own offscreen buffer. The erased pixels
        // then show the activity underneath when the layer is composited, instead of turning
        // black.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        anchorView = anchor
        // Obtain the specified density, so that the caller doesn't have to also pass it
        val resources = context.resources
        density = resources.displayMetrics.density

        val loc = IntArray(2)
        anchor?.getLocationOnScreen(loc)
        // The Builder sets viewPadding* only after construction, so this first rect uses the
        // padding read from the view itself. The global layout pass rebuilds the rect with the
        // Builder values. Example: an anchor at screen (100, 200), 50x40, with padding 8 on each
        // side gives (92, 192, 158, 248).
        val leftParam = loc[0].toFloat() - viewPaddingStart
        val topParam = loc[1].toFloat()-viewPaddingTop
        val rightParam = (loc[0]+(anchor?.width ?:0)).toFloat()+ viewPaddingEnd
        val bottomParam = (loc[1]+(anchor?.height ?:0)).toFloat()+ viewPaddingBottom
        anchorRect = RectF(leftParam,topParam,rightParam,bottomParam)
        if (rect != null) {
            anchorRect = rect
        }
        overlayMessage = OverlayMessageView(context)
        var frameLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Margins are still 0 here. build() sets the real ones on these layout params afterwards.
        frameLayoutParams.setMargins(marginStart,marginTop,marginEnd,marginBottom)
        addView(overlayMessage, frameLayoutParams)

        secondaryMessageView = OverlayMessageView(context)
        frameLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The secondary message uses fixed margins from resources, not the Builder's margins.
        frameLayoutParams.setMargins(context.resources.getDimension(R.dimen.margin_xlarge).toInt(),context.resources.getDimension(R.dimen.margin_xxxlarge).toInt(),context.resources.getDimension(R.dimen.margin_xlarge).toInt(),0)
        addView(secondaryMessageView, frameLayoutParams)
        secondaryMessageView.applyDefaultLayout()
        // Set initial location so that the root layout is not on the left top
        setOverlayMessageLocation(messageViewPoint)
        // This radius is in pixels. build() replaces it when cornerRadius() was given.
        cornerRadius = 15f
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself while it runs and re-adds itself at the end. It
                // therefore repeats on every later global layout and keeps the rect and message
                // position current.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val loc = IntArray(2)
                // rectAvailable is the Builder's useViewBounds flag. Only this branch waits for an
                // anchor that has not been laid out yet, and that anchor's rect changes when it
                // lays out, not in this pass.
                if(rectAvailable) {
                    if (anchor != null) {
                        val anchView = anchor
                        if (!ViewCompat.isLaidOut(anchView) || anchView.isLayoutRequested) {
                            // Wait for the anchor's next layout before measuring it
                            anchView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                    view.removeOnLayoutChangeListener(this)
                                    view.getLocationOnScreen(loc)
                                    if (isViewRectAvailable()) {
                                        // With an explicit rect, only its bottom follows the
                                        // anchor. Left, top and right stay as supplied, and the
                                        // bottom is pulled up by margin_small. Example: anchor top
                                        // 400, height 60 and margin_small 8 give a bottom of 452.
                                        anchorRect.bottom = (loc[1] + view.height).toFloat() - context.resources.getDimension(R.dimen.margin_small).toInt()
                                    } else {
                                        anchorRect = RectF(loc[0].toFloat() - viewPaddingStart, loc[1].toFloat() - viewPaddingTop, (loc[0] + view.width).toFloat() + viewPaddingEnd, (loc[1] + view.height).toFloat() + viewPaddingBottom)
                                    }
                                }
                            })
                        } else {
                            anchView.getLocationOnScreen(loc)
                            if (isViewRectAvailable()) {
                                anchorRect.bottom =(loc[1] + anchView.height).toFloat() - context.resources.getDimension(R.dimen.margin_small).toInt()
                            } else {
                                anchorRect = RectF(loc[0].toFloat() - viewPaddingStart, loc[1].toFloat() - viewPaddingTop, (loc[0] + anchView.width).toFloat() + viewPaddingEnd, (loc[1] + anchView.height).toFloat() + viewPaddingBottom)
                            }
                        }
                    }
                } else {
                    anchorView?.getLocationOnScreen(loc)
                    if (isViewRectAvailable()) {
                        anchorRect.bottom = (loc[1] + (anchorView?.height ?: 0)).toFloat() - context.resources.getDimension(R.dimen.margin_small).toInt()
                    } else {
                        anchorRect = RectF(loc[0].toFloat() - viewPaddingStart, loc[1].toFloat() - viewPaddingTop, (loc[0] + (anchorView?.width ?: 0)).toFloat() + viewPaddingEnd, (loc[1] + (anchorView?.height ?: 0)).toFloat() + viewPaddingBottom)
                    }
                }
                // contentRect is the dimmed area. It stays empty until the first layout, so
                // nothing is dimmed before then.
                contentRect.set(
                    paddingLeft, paddingTop, width - paddingRight, height - paddingBottom
                )

                viewTreeObserver.addOnGlobalLayoutListener(this)
                setOverlayMessageLocation(messageViewPoint)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        layoutListener = globalLayoutListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
    }
    @SuppressLint("InternalInsetResource")
    private fun getDeviceNavigationHeight(): Int {
        var navigationBarHeight = 0
        val resources: Resources = context.resources
        // This reads an internal platform dimension by name. It returns 0 when the device does not
        // define it.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return navigationBarHeight
    }

    /**
     * @return the point to move the overlay message view to
     */
    private val messageViewPoint: Point
        get() {
            var x = marginStart
            if (isLandscape) {
                // Here, landscape means any orientation other than portrait. In that case x is
                // shifted left by the navigation bar height.
                x -= getDeviceNavigationHeight()
            }
            // These two checks clamp x into 0..(width - message width). A message wider than the
            // view ends up at x = 0.
            if (x + overlayMessage.width > width) {
                // Too far to the right, so move in a bit
                x = width - overlayMessage.width
            }
            if (x < 0) {
                // Too far to the left, so nudge over
                x = 0
            }
            if (viewRectAvailable) {
                // This replaces the clamped x and does not clamp again. The message is centred on
                // the anchor's left edge, then shifted by marginStart. Example: left 300, message
                // width 200, density 2 and marginStart 16 give x = 214.
                x = (anchorRect.left - overlayMessage.width/2 -density).toInt() + marginStart
            }

            //Compare the show message on top to determine message view Y
            messageViewY = when {
                showMessageOnTop == true -> {
                    (anchorRect.top - overlayMessage.height-density).toInt()
                }
                showMessageOnTop == false -> {
                    ((anchorRect.bottom+density).toInt()) //setMessage below the view
                }
                showMessageOnRight== true -> {
                    (anchorRect.top - overlayMessage.height/2 -density).toInt()
                }
                showMessageOnLeft== true -> {
                    ((anchorRect.bottom - overlayMessage.height-density).toInt())
                }
                else -> {
                    // An anchor whose top is in the lower half of the view puts the message above
                    // it, otherwise below. The below case uses the anchor's own height, not the
                    // padded rect bottom.
                    if (anchorRect.top +density > height / 2) {
                        (anchorRect.top - overlayMessage.height-density).toInt()
                    } else {
                        ((anchorRect.top + (anchorView?.height?:0)+density).toInt()) //setMessage below the view
                    }
                }
            }
            // Only the top edge is clamped. A message placed below the anchor can still extend
            // past the bottom.
            if (messageViewY < 0) {
                // Too far to the top, so nudge down
                messageViewY = 0
            }
            return Point(x, messageViewY)
        }

    private fun throttledFadeOut() {
        // Taps within one second of the last accepted one are ignored, so repeated taps don't
        // start a second fade-out. lastClickTime starts at 0, so the first tap always passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        setFadeOutAnimation(this@TooltipView)
    }

    /**
     * This is posted to the main looper so the view is removed after the animation callback
     * returns. It also restores the orientation saved by show() and clears the untouchable flag
     * set in onTouchEvent. A tooltip that is not shown is not dismissed again, so the listener
     * runs once per show.
     */
    fun dismiss() {
        if (!visible) return
        visible = false
        (Handler(Looper.getMainLooper())).post {
            ((context as Activity).window.decorView as ViewGroup).removeView(this@TooltipView)
            if (currentOrientation != null) {
                getActivity(context)?.requestedOrientation = currentOrientation!!
            }
            dismissListener?.onDismiss()
            // Make the activity window touchable again
            getActivity(context)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * @return true if using landscape layout
     */
    private val isLandscape: Boolean
        get() = resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT

    /**
     * Shows an alpha animation.
     *
     * @param subject What to animate
     */
    private fun setFadeInAnimation(subject: View) {
        subject.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
    }

    /**
     * Fades a view out, calling dismiss() when the animation is finished.
     *
     * @param subject What to animate
     */
    private fun setFadeOutAnimation(subject: View) {
        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        subject.startAnimation(fadeOutAnimation)
    }

    private fun setOverlayMessageLocation(point: Point) {
        val loc = IntArray(2)
        overlayMessage.x = point.x.toFloat()
        // overlayAboveAnchor still holds the previous call's result here, so the margin direction
        // follows the last position. It is recomputed just below for the next call.
        if (overlayAboveAnchor) {
            overlayMessage.y = point.y.toFloat()-marginBottom
        } else {
            overlayMessage.y = point.y.toFloat()+marginTop
        }
        overlayMessage.getLocationInWindow(loc)
        // "Above" means the message's top, in window coordinates, is above the anchor rect's top.
        overlayAboveAnchor = loc[1] < anchorRect.top
        applyArrowDirection()
        overlayMessage.alignArrowAfterLayout(messageGravity, arrowGravity)
        postInvalidate()
    }

    /** An optional override for the automatically generated Y position of the
     * Tooltip Message.
     */
    fun showOnLeft() {
        showMessageOnLeft = true
    }
    /** An optional override for the automatically generated Y position of the
     * Tooltip Message.
     */
    fun showOnRight() {
        showMessageOnRight = true
        overlayMessage.showLeftArrow()
    }

    /**
     * @return true if the tooltip is visible, false if otherwise
     */
    fun isVisible(): Boolean {
        return visible
    }

    fun isShowing(): Boolean = isVisible()

    /**
     * Hides the tooltip or cancels it, removing it from its parent if applicable.
     */
    fun hide() {
        ((context as Activity).window.decorView as ViewGroup).removeView(this@TooltipView)

        // Unlike dismiss(), hide() does not notify the listener or clear the untouchable window
        // flag.
        if (visible && currentOrientation != null) {
            getActivity(context)?.requestedOrientation = currentOrientation!!
        }
        visible = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Without an anchor view nothing is dimmed or cut out, even when an anchor rect was
        // supplied.
        if (anchorView != null) {
            with(dimPaint) {
                color = 0xE621223A.toInt() //#21223A at 0.9 opacity
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            canvas.drawRect(contentRect, dimPaint)
            // Make a transparent hole so that the anchor is clearly visible
            with(holePaint) {
                xfermode = clearXfermode
                isAntiAlias = true
                color = Color.TRANSPARENT
            }

            // This is drawn after the dim fill. CLEAR erases the dim inside the rounded rect, so
            // the anchor shows through undimmed.
            canvas.drawRoundRect(
                anchorRect,
                cornerRadius, cornerRadius, holePaint
            )
        }
    }

    /**
     * Dismisses the tooltip when it is touched.
     *
     * @param event An incoming event
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Ignore further touches on the activity window until the tooltip is dismissed
        getActivity(context)?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        // Every event is consumed, so no touch reaches the views underneath. Only ACTION_UP counts
        // as a tap and starts the fade-out.
        return if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        } else true
    }

    override fun performClick(): Boolean {
        throttledFadeOut()
        // The fade-out is started before the default click handling. The returned result comes
        // from that default handling.
        return super.performClick()
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /**
     * Convenience method to set the message text of the default tooltip layout.
     *
     * @param s The message text
     */
    fun setMessage(s: String?) {
        overlayMessage.setOverlayMessage(s)
    }
    fun setMessageTextSize(size:Int?){
        overlayMessage.setOverlayMessageTextSize(size)
    }
    /**
     * Convenience method to set the secondary message text of the default tooltip layout.
     *
     * @param s The message text
     */
    fun setSecondaryMessage(s: String?) {
        secondaryMessageView.setOverlayMessage(s)
        secondaryMessageView.hideUpDownArrows()
        secondaryMessageView.refreshLayout()
    }

    /**
     * Convenience method to set the title text of the default tooltip layout.
     *
     * @param s The title text
     */
    fun setTitle(s: String?) {
        overlayMessage.setOverlayTitle(s)
    }
    fun setTitleTextSize(size:Int?){
        overlayMessage.setOverlayTitleTextSize(size)
    }

    /**
     * A convenience method to define if the TooltipView needs to be aligned with a view of with a rect.
     *
     * @param rectAvailable
     */
    fun setViewRectAvailable(rectAvailable:Boolean){
        viewRectAvailable = rectAvailable
    }

    fun setVisible(isVisible:Boolean){
         this.visible = isVisible
    }
    fun isViewRectAvailable():Boolean{
       return viewRectAvailable
    }

    /**
     * Aligns the message arrow with the given gravity.
     */
    fun applyArrowGravity(gravity: Int) {
        overlayMessage.alignArrow(gravity)
    }

    fun applyArrowFlip() {
        overlayMessage.setArrowHorizontallyFlip(showMessageOnTop)
    }

    fun applyArrowDirection() {
        overlayMessage.setArrowUp(overlayAboveAnchor)
    }

    /**
     * Shows the tooltip over its activity. Appearance is animated.
     */
    fun show(): TooltipView {
        // The view fills the decor view, so the dim covers the whole window and touches anywhere
        // land on this view.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isClickable = false
        setFadeInAnimation(this@TooltipView)
        // Removing first means a repeated show() on the same instance does not add it twice.
        if ((context as Activity).window.decorView.parent != null) {
            ((context as Activity).window.decorView as ViewGroup).removeView(this@TooltipView)
        }
        ((context as Activity).window.decorView as ViewGroup).addView(this@TooltipView)

        // Lock the orientation while the tooltip is shown; it is restored on dismiss
        if (!visible) {
            currentOrientation = getActivity(context)?.requestedOrientation
        }

        visible = true
        // The previously requested orientation is saved first so dismiss() can restore it.
        getActivity(context)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        return this@TooltipView
    }

    fun setFlipArrowHorizontal(flipHorizontal: Boolean?) {}

    /**
     * A presenter interface for notifying callers when the tooltip is dismissed.
     */
    interface DismissListener {
        /**
         * Called when the TooltipView has been dismissed.
         */
        fun onDismiss()
    }

    /**
     * The Builder provides a fluent API for creating TooltipView instances for a given
     * activity. The following minimal example will show a regular tooltip:
     *
     * TooltipView.Builder(context)
     * .anchor(anchor)
     * .build()
     * .show()
     */
    class Builder(private val context: Context) {
        private var messageGravity: Int? = null
        private var arrowGravity: Int? = null
        private var message: String? = null
        private var title: String? = null
        private var anchorView: View? = null
        private var anchorRect: RectF? = null
        /**
         * The margin, padding and corner radius fields hold dimension resource ids, resolved in
         * build(). marginEnd is the exception: it holds an already resolved value.
         */
        private var marginBottom: Int? = null
        private var marginTop: Int? = null
        private var marginStart: Int? = null
        private var marginEnd: Int? = null
        private var dismissListener: DismissListener? = null
        private var cornerRadius: Int? = null
        private var hasArrowGravity = false
        private var showOnTop: Boolean? = null
        private var showOnLeft: Boolean? = null
        private var showOnRight: Boolean? = null
        private var viewPaddingTop:Int? = null
        private var viewPaddingEnd:Int? = null
        private var viewPaddingStart:Int? = null
        private var viewPaddingBottom:Int? = null
        private var secondaryMessage:String?=null
        private var useViewBounds: Boolean = true
        private var viewRectAvailable: Boolean? = null
        private var titleTextSize:Int? = null
        private var messageTextSize:Int? = null

        fun anchor(anchor: View?): Builder {
            anchorView = anchor
            return this
        }

        fun viewRectAvailable(viewRectAvailable:Boolean) :Builder{
            this.viewRectAvailable = viewRectAvailable
            return this
        }
        /**
         * Sets whether the message should be placed as for a message on the left of the anchor.
         */
        fun showOnLeft(showOnLeft:Boolean?):Builder{
            this.showOnLeft = showOnLeft
            return this
        }
        /**
         * An optional override for the automatically generated Y position of the
         * Tooltip Message.
         */
        fun showOnTop(showOnTop:Boolean?):Builder{
            this.showOnTop = showOnTop
            return this
        }

        fun marginTop(margin: Int?): Builder {
            this.marginTop = margin
            return this
        }
        fun marginBottom(margin: Int?): Builder {
            this.marginBottom = margin
            return this
        }
        fun viewPaddingEnd(padding: Int?): Builder {
            this.viewPaddingEnd = padding
            return this
        }
        fun viewPaddingStart(padding: Int?): Builder {
            this.viewPaddingStart = padding
            return this
        }
        fun viewPaddingTop(padding: Int?): Builder {
            this.viewPaddingTop = padding
            return this
        }

        /**
         * Sets the radius of the anchor view rounded corner.
         *
         * @param radius The dimension resource of the rounded corner radius
         */
        fun cornerRadius(radius: Int?): Builder {
            this.cornerRadius = radius
            return this
        }

        /**
         * Sets the anchor Rect. A hole is cut in the overlay so the anchor stays visible.
         *
         * @param anchorRect The anchor Rect
         */
        fun anchorRect(anchorRect: RectF?): Builder {
            this.anchorRect = anchorRect
            return this
        }

        /**
         * Sets the title of the tooltip
         *
         * @param title The title to display
         */
        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Sets the message the tooltip should show.
         *
         * @param message The message to display
         */
        fun message(message: String?): Builder {
            this.message = message
            return this
        }
        fun secondaryMessage(secondaryMessage: String?): Builder {
            this.secondaryMessage = secondaryMessage
            return this
        }

        /**
         * Sets the dimension resource used as the message's start margin.
         * Defaults to R.dimen.margin_medium.
         */
        fun marginStart(margin: Int?): Builder {
            this.marginStart = margin
            return this
        }
        fun gravities(messageGravity: Int?, arrowGravity:Int?):Builder{
            this.messageGravity = messageGravity
            this.arrowGravity = arrowGravity
            return this
        }
        fun marginEnd(margin: Int?): Builder {
            if (margin != null) {
                // The margin is resolved here, so build() uses marginEnd as it is instead of
                // looking it up.
                this.marginEnd = context.resources.getDimension(margin).toInt()
            }
            return this
        }

        /**
         * Sets an arrow gravity to override the automatically generated one
         */
        fun arrowGravity(gravity: Int): Builder {
            this.hasArrowGravity = true
            this.arrowGravity = gravity
            return this
        }


        /**
         * A fluent API method to show the Tooltip view on the right
         */
        fun showOnRight(): Builder {
            this.showOnRight = true;
            return this
        }
        private var setFlipArrowHorizontal:Boolean? = null
        /**
         * Flips the message arrow horizontally.
         */
        fun flipArrowHorizontal(flipHorizontal:Boolean?): Builder {
            this.setFlipArrowHorizontal = flipHorizontal
            return this
        }

        fun viewPaddingBottom(padding: Int): Builder {
            this.viewPaddingBottom = padding
            return this
        }
        /**
         * Uses the anchor view's margin as the message's end margin.
         */
        fun marginFromAnchor(): Builder {
            // This replaces any marginEnd set earlier. It yields null when no anchor has been set
            // yet, so call it after anchor().
            marginEnd = anchorView?.let { getMarginFromView(it) }
            return this
        }

        fun dismissListener(listener: DismissListener?): Builder {
            this.dismissListener = listener
            return this
        }

        fun useViewBounds(useViewBounds: Boolean): Builder {
            this.useViewBounds = useViewBounds
            return this
        }

        /**
         * Creates the TooltipView instance using the settings provided.
         */
        fun build(): TooltipView {
            // useViewBounds decides whether the constructor waits for an anchor that has not been
            // laid out yet.
            val tooltip = TooltipView(context, anchorView, anchorRect, useViewBounds)

            if (dismissListener != null) tooltip.setDismissListener(dismissListener)
            tooltip.showMessageOnTop = showOnTop

            if (message != null) {
                tooltip.setMessage(message!!)
            }
            if(secondaryMessage != null){
                tooltip.setSecondaryMessage(secondaryMessage!!)
            }
            // -1 maps to START, 1 to END, and 0 or any other value to CENTER.
            messageGravity?.let {
                tooltip.messageGravity =
                    when (it) {
                        -1 ->  Gravity.START
                        0 ->  Gravity.CENTER
                        1 -> Gravity.END
                        else -> Gravity.CENTER
                    }
            }
            arrowGravity?.let {
                tooltip.arrowGravity =
                    when (it) {
                        -1 ->  Gravity.START
                        0 ->  Gravity.CENTER
                        1 -> Gravity.END
                        else -> Gravity.CENTER
                    }
            }
            if (title != null) {
                tooltip.setTitle(title)
            }
            if(titleTextSize != null) {
                tooltip.setTitleTextSize(titleTextSize)
            }
            if(viewRectAvailable != null) {
                tooltip.setViewRectAvailable(viewRectAvailable!!)
            }
            if(messageTextSize!=null){
                tooltip.setMessageTextSize(messageTextSize)
            }

            // getDimension returns pixels as a float, and toInt drops the fraction. The defaults
            // are margin_medium for start and end, and margin_small for top and bottom.
            if (marginStart != null) {
                tooltip.marginStart = context.resources.getDimension(marginStart!!).toInt()
            }else{
                tooltip.marginStart= context.resources.getDimension(R.dimen.margin_medium).toInt()
            }
            if (marginEnd != null) {
                tooltip.marginEnd = marginEnd!!
            }else{
                tooltip.marginEnd= context.resources.getDimension(R.dimen.margin_medium).toInt()
            }
            if (marginBottom != null) {
                tooltip.marginBottom = context.resources.getDimension(marginBottom!!).toInt()
            }else{
                tooltip.marginBottom= context.resources.getDimension(R.dimen.margin_small).toInt()
            }
            if (marginTop != null) {
                tooltip.marginTop = context.resources.getDimension(marginTop!!).toInt()
            }else{
                tooltip.marginTop= context.resources.getDimension(R.dimen.margin_small).toInt()
            }
            if (cornerRadius != null) {
                tooltip.cornerRadius = context.resources.getDimension(cornerRadius!!)
            }


            // Only arrowGravity() applies the arrow gravity here. gravities() affects the arrow
            // only through alignArrowAfterLayout below.
            if (hasArrowGravity) {
                tooltip.applyArrowGravity(tooltip.arrowGravity)
            }
            if(showOnRight == true){
                tooltip.showOnRight()
            }
            if(showOnLeft == true){
                tooltip.showOnLeft()
            }
            // The flip direction follows showMessageOnTop, which is assigned near the top of
            // build().
            if(setFlipArrowHorizontal == true){
                tooltip.applyArrowFlip()
            }
            // Paddings set here only affect the anchor rect rebuilt on global layout, not the one
            // computed in the constructor.
            if(viewPaddingStart!=null){
                tooltip.viewPaddingStart = context.resources.getDimension(viewPaddingStart!!).toInt()
            }
            if(viewPaddingEnd!=null){
                tooltip.viewPaddingEnd = context.resources.getDimension(viewPaddingEnd!!).toInt()
            }
            if(viewPaddingBottom!=null){
                tooltip.viewPaddingBottom = context.resources.getDimension(viewPaddingBottom!!).toInt()
            }
            if(viewPaddingTop!=null){
                tooltip.viewPaddingTop = context.resources.getDimension(viewPaddingTop!!).toInt()
            }
            // The constructor added the message with zero margins. The resolved margins are
            // applied here.
            val params = tooltip.overlayMessage.layoutParams as FrameLayout.LayoutParams
            params.setMargins(tooltip.marginStart,tooltip.marginTop,tooltip.marginEnd,tooltip.marginBottom)
            tooltip.overlayMessage.invalidate()

            // Re-apply the arrow direction and alignment with the final settings
            tooltip.applyArrowDirection()
            tooltip.overlayMessage.alignArrowAfterLayout(tooltip.messageGravity, tooltip.arrowGravity)

            return tooltip
        }
    }
}
