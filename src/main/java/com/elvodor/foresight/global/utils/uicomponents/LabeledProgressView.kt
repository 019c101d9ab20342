/*
 * Shows a disabled SeekBar as a read-only progress bar, with a top label, left and right limit
 * labels, and a bottom value and label group that follows the thumb. Construction inflates the
 * layout, tints the bar layers and label text from XML attributes, and registers for a single
 * global layout pass. Callers push values through updateProgress, which sets the bar, updates the
 * bottom text and gravity, and repositions the bottom group once the first layout has happened.
 * The isLaidOut flag, shared by onGlobalLayout and updateBottomView, holds positioning back until
 * the view has a width.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LabeledProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Becomes true on the first global layout. Until then updateBottomView skips repositioning and
     * leaves it to onGlobalLayout.
     */
    private var isLaidOut = false
    /**
     * Replaces the caller's bottom value text whenever progress equals the bar's max, and the
     * bottom label is hidden in that case.
     */
    var progressCompleteText: String = ""

    init {
        View.inflate(getContext(), R.layout.view_labeled_progress, this)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.LabeledProgressView, 0, 0)
        try {

            val progressView = findViewById<SeekBar>(R.id.sb_progress)
            // The layout's progress drawable must be a LayerDrawable, or this cast throws during
            // inflation.
            val layerDrawable: LayerDrawable = progressView.progressDrawable as LayerDrawable

            // Colour attributes are read by styleable index. When an attribute was not given,
            // the layout's own colour is kept.
            val horizontalColor = a.getColor(R.styleable.LabeledProgressView_progressColor, -1)
            if (a.hasValue(R.styleable.LabeledProgressView_progressColor)) {
                val progress = layerDrawable.findDrawableByLayerId(android.R.id.progress)
                // SRC_ATOP paints the colour only over the layer's existing pixels, so the bar
                // keeps its shape.
                progress.setColorFilter(horizontalColor, PorterDuff.Mode.SRC_ATOP);
                layerDrawable.setDrawableByLayerId(android.R.id.progress, progress)
            }

            val backgroundColor = a.getColor(R.styleable.LabeledProgressView_progressBackgroundColor, -1)
            if (a.hasValue(R.styleable.LabeledProgressView_progressBackgroundColor)) {
                val background = layerDrawable.findDrawableByLayerId(android.R.id.background)
                background.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                layerDrawable.setDrawableByLayerId(android.R.id.background, background)
            }

            findViewById<SeekBar>(R.id.sb_progress).progressDrawable = layerDrawable

            // Disabled so the user cannot drag the thumb. Progress changes only through
            // updateProgress.
            findViewById<SeekBar>(R.id.sb_progress).isEnabled = false

            val topLabelColor = a.getColor(R.styleable.LabeledProgressView_topLabelColor, -1)
            if (a.hasValue(R.styleable.LabeledProgressView_topLabelColor)) {
                findViewById<AppCompatTextView>(R.id.tv_top_label).setTextColor(topLabelColor)
            }

            val bottomLabelColor = a.getColor(R.styleable.LabeledProgressView_bottomLabelColor, -1)
            if (a.hasValue(R.styleable.LabeledProgressView_bottomLabelColor)) {
                // One attribute colours both the value and the label under the bar.
                findViewById<AppCompatTextView>(R.id.tv_bottom_value).setTextColor(bottomLabelColor)
                findViewById<AppCompatTextView>(R.id.tv_bottom_label).setTextColor(bottomLabelColor)
            }

            val limitLabelColor = a.getColor(R.styleable.LabeledProgressView_limitLabelColor, -1)
            if (a.hasValue(R.styleable.LabeledProgressView_limitLabelColor)) {
                findViewById<AppCompatTextView>(R.id.tv_left_limit).setTextColor(limitLabelColor)
                findViewById<AppCompatTextView>(R.id.tv_left_limit_title).setTextColor(limitLabelColor)
                findViewById<AppCompatTextView>(R.id.tv_right_limit).setTextColor(limitLabelColor)
            }

            // Removed again in onGlobalLayout, so the listener handles only the first layout.
            viewTreeObserver.addOnGlobalLayoutListener(this)
        } finally {
            // Recycled in finally so the typed array is released even if a lookup or cast above
            // throws.
            a.recycle()
        }

    }

    override fun onGlobalLayout() {
        // Unregistering first keeps later layout passes from repositioning the group again.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        isLaidOut = true
        GlobalScope.launch (Dispatchers.Main) {
            // Uses the SeekBar's current progress, so a value set by updateProgress before layout
            // is positioned here.
            moveBottomViewWithThumb(findViewById<SeekBar>(R.id.sb_progress).progress)
        }
    }

    private fun updateBottomView(progress: Int, bottomValueLabel: String?) {
        val linearLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Anchors the group to the start at or below half of max and to the end above it. For
        // example, with max 100, progress 50 gives START and 51 gives END.
        linearLayoutParams.gravity = if (progress <= findViewById<SeekBar>(R.id.sb_progress).max / 2) Gravity.START else Gravity.END
        findViewById<LinearLayoutCompat>(R.id.ll_bottom).layoutParams = linearLayoutParams
        findViewById<AppCompatTextView>(R.id.tv_bottom_value).layoutParams = linearLayoutParams
        findViewById<AppCompatTextView>(R.id.tv_bottom_label).layoutParams = linearLayoutParams
        findViewById<AppCompatTextView>(R.id.tv_bottom_value).text =
                if (progress == findViewById<SeekBar>(R.id.sb_progress).max) {
                    findViewById<AppCompatTextView>(R.id.tv_bottom_label).hide()
                    progressCompleteText
                } else {
                    findViewById<AppCompatTextView>(R.id.tv_bottom_label).show()
                    bottomValueLabel
                }
        // Before the first layout the width is still zero, so the thumb offset would be
        // meaningless.
        if (isLaidOut) {
            GlobalScope.launch (Dispatchers.Main) {
                moveBottomViewWithThumb(progress)
            }
        }
    }

    // Places the bottom labels under the thumb, keeping them within the view bounds
    private fun moveBottomViewWithThumb(progress: Int) {
        // The offset is scaled by the whole view's width and needs a nonzero max. For example,
        // width 1000, max 100 and progress 30 give 300 px, then the SeekBar's x is added and the
        // label margin is subtracted.
        val thumbOffset: Int = width * progress / findViewById<SeekBar>(R.id.sb_progress).max
        var xPosition: Float = findViewById<SeekBar>(R.id.sb_progress).x + thumbOffset - resources.getDimension(
            R.dimen.margin_labeled_progress_label
        )
        var bottomWidth = 0
        // The clamping runs in a later main-thread message, where the group's measured width is
        // read.
        findViewById<LinearLayoutCompat>(R.id.ll_bottom).post {
            bottomWidth = findViewById<LinearLayoutCompat>(R.id.ll_bottom).measuredWidth
            // Left of the view snaps to 0. Past the right edge or past halfway, the group is
            // shifted left by its own width so it ends at the thumb. At max an extra goal margin
            // is also subtracted, and a shift that would go negative snaps to 0. For example,
            // xPosition 700, bottomWidth 200 and progress 70 of 100 give 500.
            if (xPosition <= x) {
                xPosition = 0F
            } else if (xPosition >= x + width || progress > findViewById<SeekBar>(R.id.sb_progress).max / 2) {
                xPosition = if (progress == findViewById<SeekBar>(R.id.sb_progress).max){
                    xPosition - bottomWidth - resources.getDimension(R.dimen.weight_goal_achieved_margin)
                }else{
                    if (xPosition > bottomWidth){
                        xPosition - bottomWidth
                    }else 0F
                }
            }
            GlobalScope.launch (Dispatchers.Main) {
                findViewById<LinearLayoutCompat>(R.id.ll_bottom).x = xPosition
            }
        }
    }

    fun updateProgress(progress: Int, bottomValueLabel: String?) {
        // The SeekBar is set first so that a still-pending onGlobalLayout positions the group for
        // this value.
        findViewById<SeekBar>(R.id.sb_progress).progress = progress
        updateBottomView(progress, bottomValueLabel)
    }

    fun setTopLabel(topLabel: String?) {
        // Null leaves the text and visibility unchanged. Non-null text also makes the label
        // visible.
        topLabel?.let {
            findViewById<AppCompatTextView>(R.id.tv_top_label).text = it
            setTopLabelVisible(true)
        }
    }

    fun setLeftLimitLabel(leftLimitLabel: String?) {
        // Setting the value also reveals its title view.
        leftLimitLabel?.let {
            findViewById<AppCompatTextView>(R.id.tv_left_limit).text = it
            findViewById<AppCompatTextView>(R.id.tv_left_limit).show()
            findViewById<AppCompatTextView>(R.id.tv_left_limit_title).show()

        }
    }

    fun setBottomLabelText(bottomLabel: String?) {
        bottomLabel?.let {
            findViewById<AppCompatTextView>(R.id.tv_bottom_label).text = it
            findViewById<AppCompatTextView>(R.id.tv_bottom_label).show()
        }
    }

    fun setRightLimitText(rightLimitLabel: String?) {
        rightLimitLabel?.let {
            findViewById<AppCompatTextView>(R.id.tv_right_limit).text = it
            findViewById<AppCompatTextView>(R.id.tv_right_limit).show()
        }
    }

    fun setTopLabelVisible(isTopLabelVisible: Boolean) {
        if (isTopLabelVisible) findViewById<AppCompatTextView>(R.id.tv_top_label).show()
        else findViewById<AppCompatTextView>(R.id.tv_top_label).hide()
    }

    fun setBottomValueVisible(setBottomValueVisible: Boolean) {
        if (setBottomValueVisible) findViewById<AppCompatTextView>(R.id.tv_bottom_value).show()
        else findViewById<AppCompatTextView>(R.id.tv_bottom_value).hide()
    }
}
