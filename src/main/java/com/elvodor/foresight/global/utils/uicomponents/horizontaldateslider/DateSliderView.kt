/*
 * A horizontal RecyclerView that reads item styling from XML attributes, hands it to a DateSlider,
 * and reports which adapter position is centered. applySettings must run before
 * findCenteredPosition so that the offset used by the non-snapping path is set; until then it is
 * zero. Snapping view types ask the slider's snap helper for the centered child, while other types
 * add half the visible count to the first fully visible position.
 */
package com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.StyleableAttrs
import com.elvodor.omronconnect.R

class DateSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var label: String? = null
    private var itemBackground: Drawable? = null
    private var itemTextSize: Float = 0f
    private var itemTextColor: Int = 0
    private var backgroundColor: Int = 0
    private var centerOffset: Int = 0

    init {
        // Missing attributes fall back to a light gray background, black text, a null label and
        // background drawable, and a text size of 0. The recycle in finally releases the
        // TypedArray even if a read throws.
        val ta = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.DateSliderView, 0, 0)
        try {
            backgroundColor = ta.getColor(R.styleable.DateSliderView_dateSliderItemBgColor, Color.LTGRAY)
            itemTextColor = ta.getColor(R.styleable.DateSliderView_dateSliderItemTextColor, Color.BLACK)
            label = ta.getString(R.styleable.DateSliderView_dateSliderLabel)
            itemTextSize = ta.getDimension(R.styleable.DateSliderView_dateSliderItemTextSize, 0f)
            itemBackground = ta.getDrawable(R.styleable.DateSliderView_dateSliderItemBackground)
        } finally {
            ta.recycle()
        }
    }

    /**
     * Copies this view's XML styling onto the slider. Half the slider's visible item count becomes
     * the offset that findCenteredPosition adds.
     */
    fun applySettings(dateSlider: DateSlider) {
        dateSlider.apply {
            backgroundColor = this@DateSliderView.backgroundColor
            itemTextColor = this@DateSliderView.itemTextColor
            itemBackground = this@DateSliderView.itemBackground
            label = this@DateSliderView.label
            itemTextSize = this@DateSliderView.itemTextSize
        }
        centerOffset = dateSlider.visibleCount / 2
    }

    fun findCenteredPosition(dateSlider: DateSlider): Int {
        // Requires a HorizontalLayoutManager; any other manager makes this cast throw.
        val layoutManager = layoutManager as HorizontalLayoutManager
        val viewType = dateSlider.viewType

        return if (viewType == 1 || viewType == 2) {
            // The fling listener is cleared first because attaching a SnapHelper to a RecyclerView
            // that already has a fling listener throws.
            setOnFlingListener(null)
            dateSlider.snapHelper?.attachToRecyclerView(this)
            val view = dateSlider.snapHelper?.findSnapView(getLayoutManager())
            view?.let { getChildAdapterPosition(it) } ?: -1
        } else {
            layoutManager?.let {
                val firstVisible = it.findFirstCompletelyVisibleItemPosition()
                // With visibleCount 5 the offset is 2, so a first fully visible position of 10
                // reports 12; -1 means no position could be found.
                if (firstVisible != NO_POSITION) firstVisible + centerOffset else -1
            } ?: -1
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Horizontal fling speed is halved, so 4000 px/s becomes 2000 and flings travel less far;
        // vertical speed passes through unchanged.
        return super.fling((velocityX * 0.5f).toInt(), velocityY)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (isInEditMode) {
            // Layout preview gets a fixed height of 150 px.
            setMeasuredDimension(widthSpec, 150) // Set some default height in preview mode
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
