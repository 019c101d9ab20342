package com.elvodor.foresight.view.utilities

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.appcompat.widget.LinearLayoutCompat
import com.elvodor.omronconnect.R
import databinding.LabeledProgressBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import res.Styleable

/**
 * A horizontal progress bar whose bottom label follows the thumb. It listens for the first global
 * layout because the thumb position depends on this view's measured width.
 */
class LabeledProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
    ViewTreeObserver.OnGlobalLayoutListener {

    var binding: LabeledProgressBinding
    /**
     * This stays false until the first layout pass. Before then the width is 0, so
     * updateBottomView skips repositioning and onGlobalLayout does it instead.
     */
    private var layoutReady = false

    var progressCompleteText = ""

    init {
        binding = LabeledProgressBinding.inflate(LayoutInflater.from(context), this, true)

        val ta = context.theme.obtainStyledAttributes(attrs, Styleable.LabeledProgressView, 0, 0)
        try {

            // set progress bar rail colour
            val progressDrawable = binding.progressBar.progressDrawable as LayerDrawable
            // Color.WHITE doubles as the "not set" default, so an explicit white attribute keeps
            // the drawable's own colour. The same holds for every colour read below.
            ta.getColor(3, Color.WHITE).also { colour ->
                if (colour != Color.WHITE) {
                    val progress = progressDrawable.findDrawableByLayerId(android.R.id.progress)
                    // SRC_ATOP tints only the layer's opaque pixels, so the layer keeps its shape.
                    progress.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP)
                    progressDrawable.setDrawableByLayerId(android.R.id.progress, progress)
                }
            }

            // set backing rail colour
            ta.getColor(2, Color.WHITE).also { colour ->
                if (colour != Color.WHITE) {
                    val progress = progressDrawable.findDrawableByLayerId(android.R.id.background)
                    progress.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP)
                    progressDrawable.setDrawableByLayerId(android.R.id.background, progress)
                }
            }

            // update the progress bar drawable
            binding.progressBar.progressDrawable = progressDrawable
            binding.progressBar.isEnabled = false

            // other custom colours
            ta.getColor(4, Color.WHITE).also { colour ->
                if (colour != Color.WHITE) {
                    binding.tvTopLabel.setTextColor(colour)
                }
            }
            ta.getColor(0, Color.WHITE).also { colour ->
                if (colour != Color.WHITE) {
                    binding.tvBottomValue.setTextColor(colour)
                    binding.tvBottomLabel.setTextColor(colour)
                }
            }
            ta.getColor(1, Color.WHITE).also { colour ->
                if (colour != Color.WHITE) {
                    binding.tvLeftLimit.setTextColor(colour)
                    binding.tvLeftLimitTitle.setTextColor(colour)
                    binding.tvRightLimit.setTextColor(colour)
                }
            }
            // onGlobalLayout removes this listener, so the positioning it triggers runs once.
            viewTreeObserver.addOnGlobalLayoutListener(this)
        } finally {
            // Runs even if the progress drawable is not a LayerDrawable and the cast throws.
            ta.recycle()
        }
    }

    /**
     * Moves the bottom view with the progress thumb along the progress bar.
     * @param progress The progress value to position the bottom view at.
     */
    private fun moveBottomViewWithThumb(progress: Int) {
        // Integer arithmetic runs before the Float offsets are added, so max must be non-zero.
        // Example: width 300, progress 40, max 100 gives 120; with a bar x of 16 and a margin of 8
        // that becomes 128.
        val thumbPosition =
            (width * progress / binding.progressBar.max) + binding.progressBar.x - resources.getDimension(
                R.dimen.margin_labeled_progress_label
            )
        var bottomX = thumbPosition
        var bottomWidth = 0

        // Posting lets the bottom view's measuredWidth reflect its latest text. Here x and width
        // are this view's own values, not the bottom view's.
        binding.bottomView.post {
            bottomWidth = binding.bottomView.measuredWidth
            if (bottomX <= x) {
                bottomX = 0F
            } else if (bottomX >= x + width || progress > (binding.progressBar.max / 2)) {
                bottomX = when {
                    progress != binding.progressBar.max -> if (bottomX > bottomWidth) {
                        // shift left by the bottom view's width when there is room for it
                        bottomX - bottomWidth
                    } else {
                        // not enough room to shift left, pin it to the start
                        0F
                    }
                    else -> bottomX - bottomWidth - resources.getDimension(
                        R.dimen.weight_goal_achieved_margin
                    )
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                binding.bottomView.x = bottomX
            }
        }
    }


    /**
     * At or below half of max the label is placed with START gravity, above half with END. All
     * three views get the same LayoutParams instance.
     */
    private fun updateBottomView(progress: Int, bottomText: String?) {
        val layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = if (progress <= (binding.progressBar.max / 2)) {
                    Gravity.START
                } else {
                    Gravity.END
                }
            }

        binding.bottomView.layoutParams = layoutParams
        binding.tvBottomValue.layoutParams = layoutParams
        binding.tvBottomLabel.layoutParams = layoutParams
        // At max the label is hidden and progressCompleteText is shown instead. Otherwise
        // bottomText is shown, and null clears it.
        binding.tvBottomValue.text = if (progress == binding.progressBar.max) {
            binding.tvBottomLabel.hide()
            progressCompleteText
        } else {
            binding.tvBottomLabel.show()
            bottomText
        }

        if (layoutReady) {
            // The view changes in moveBottomViewWithThumb happen inside bottomView.post, which
            // runs on the main thread.
            moveBottomViewWithThumb(progress)
        }
    }


    /**
     * Updates the progress bar's state and the bottom view with new progress and label.
     * @param progress The progress value to set.
     * @param label The label to display below the progress bar.
     */
    fun setProgressWithLabel(progress: Int, label: String?) {
        // Set before updateBottomView because, if layout is not ready yet, onGlobalLayout reads
        // the position back from progressBar.progress.
        binding.progressBar.progress = progress
        updateBottomView(progress, label)
    }

    /**
     * Sets the visible state of the bottom value label.
     * @param visible The visible state to set.
     */
    fun setBottomValueVisible(visible: Boolean) {
        if (visible) binding.tvBottomValue.show() else binding.tvBottomValue.hide()
    }

    /**
     * Sets the visible state of the top label.
     * @param visible The visible state to set.
     */
    fun setTopLabelVisible(visible: Boolean) {
        if (visible) binding.tvTopLabel.show() else binding.tvTopLabel.hide()
    }

    /**
     * Once view measurements are completed set the position of the bottom view correctly.
     */
    override fun onGlobalLayout() {
        // Runs once. Later moves come only from setProgressWithLabel.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        layoutReady = true
        GlobalScope.launch(Dispatchers.IO) {
            moveBottomViewWithThumb(binding.progressBar.progress)
        }
    }

    /**
     * Sets and shows the text of the bottom label.
     * @param text The label text to set.
     */
    fun setBottomLabelText(text: String?) {
        // Null leaves the text and visibility unchanged, so these setters cannot hide a label.
        text?.let {
            binding.tvBottomLabel.text = text
            binding.tvBottomLabel.show()
        }
    }

    fun setLeftLimitLabel(text: String?) {
        text?.let {
            binding.tvLeftLimit.text = text
            binding.tvLeftLimit.show()
            // The left limit's title is shown together with its value.
            binding.tvLeftLimitTitle.show()

        }
    }

    fun setRightLimitText(text: String?) {
        text?.let {
            binding.tvRightLimit.text = text
            binding.tvRightLimit.show()
        }
    }

    fun setTopLabel(text: String?) {
        text?.let {
            binding.tvTopLabel.text = text
            setTopLabelVisible(true)

        }
    }

    companion object
}
