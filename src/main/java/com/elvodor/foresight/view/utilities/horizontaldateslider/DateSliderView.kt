/*
 * Horizontal RecyclerView date slider that reads its colors, font name, text size and selector
 * drawable from XML attributes when constructed, then pushes them into a DateSliderController
 * through applyStyle. applyStyle also stores half the controller's visible item count.
 * getSnapPosition uses that half to turn the first fully visible item into the centred one when
 * neither snap mode 1 nor 2 is set. The layout manager must be a HorizontalLayoutManager, or the
 * cast in getSnapPosition throws. Horizontal fling speed is halved before scrolling.
 */
package com.elvodor.foresight.view.utilities.horizontaldateslider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dateslider.DateSliderController
import styles.Styleable

class DateSliderView(context: Context, attributeSet: AttributeSet?):
    RecyclerView(context, attributeSet) {

    /**
     * Stays 0 until applyStyle runs, so before that getSnapPosition returns the first fully
     * visible item unshifted.
     */
    private var centerOffset: Int = 0
    private var inactiveColor = 0
    private var activeColor = 0
    private var fontName: String? = null
    private var textSize = 0f
    private var selectorDrawable: Drawable? = null
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        val a = context.theme.obtainStyledAttributes(attributeSet, Styleable.DateSliderView, 0, 0)
        try {
            inactiveColor = a.getColor(Styleable.DateSliderView_inactiveColor, Color.LTGRAY)
            activeColor = a.getColor(Styleable.DateSliderView_activeColor, Color.BLACK)
            fontName = a.getString(Styleable.DateSliderView_fontName)
            textSize = a.getDimension(Styleable.DateSliderView_textSize, 0f)
            selectorDrawable = a.getDrawable(Styleable.DateSliderView_selectorDrawable)
        } finally {
            // The finally block recycles the typed array even if reading an attribute throws.
            a.recycle()
        }
    }

    /**
     * Apply style defined in xml
     */
    fun applyStyle(dateSlider: DateSliderController) {
        dateSlider.setInactiveColor(inactiveColor)
        dateSlider.setActiveColor(activeColor)
        dateSlider.setSelectorDrawable(selectorDrawable)
        dateSlider.setFontName(fontName)
        dateSlider.setTextSize(textSize)
        // Integer division: 5 visible items give an offset of 2, so the third item counts as
        // centred; 4 items also give 2.
        centerOffset = dateSlider.getVisibleItemCount() / 2
    }

    /**
     * get current position by the help of the layoutManager
     * if snapping is set (modes 1 and 2), get the position of the snapped view
     * otherwise, get the first completely visible view shifted by the center offset
     */
    fun getSnapPosition(dateSlider: DateSliderController): Int {
        val horizontalLayoutManager = layoutManager as HorizontalLayoutManager
        val position = if (dateSlider.getSnapMode() != 1 && dateSlider.getSnapMode() != 2) {
            val firstVisibleItem: Int = horizontalLayoutManager.findFirstCompletelyVisibleItemPosition()
            // Without snapping, a first fully visible item of 10 with offset 2 gives position 12;
            // NO_POSITION is returned unshifted, so it is never turned into a valid-looking index.
            if (firstVisibleItem != RecyclerView.NO_POSITION) {
                firstVisibleItem + centerOffset
            } else {
                firstVisibleItem
            }
        } else {
            // Attaching a snap helper fails if the view already has a fling listener, so the
            // listener is cleared first.
            onFlingListener = null
            dateSlider.getSnapHelper()?.attachToRecyclerView(this)
            val snapView = dateSlider.getSnapHelper()?.findSnapView(layoutManager)
            // If no snap helper exists or it finds no snap view, the result is NO_POSITION.
            snapView?.let {
                getChildAdapterPosition(snapView)
            } ?: RecyclerView.NO_POSITION
        }

        return position

    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (isInEditMode) {
            setMeasuredDimension(widthSpec, 150)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Only horizontal velocity is halved, for example 3000 px/s becomes 1500; the float result
        // is truncated back to Int.
        val flingVelocityX = velocityX * 0.5f
        return super.fling(flingVelocityX.toInt(), velocityY)
    }
}
