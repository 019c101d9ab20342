/*
 * Wraps a striped progress bar and animates its percentage from the current value to a target over
 * one second. Each animation frame may also write the rounded percentage into a description text,
 * and a completion callback fires once per run when a frame lands exactly on 100. Every
 * animateProgress call replaces the previous animator, and cancelAnimator stops the current one
 * and hides the view. The visibility flag set by setVisible is applied again at the start of each
 * animateProgress call.
 */
package com.elvodor.foresight.global.utils.uicomponents.customstripedprogress

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R
import com.slaviboy.progressbar.ProgressBar

class CustomStripedProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Rebuilt on every animateProgress call; lateinit, so the other methods check isInitialized
     * before touching it.
     */
    lateinit var animator: ValueAnimator
    /**
     * Called at most once per animateProgress run, and only if a frame's value is exactly 100.
     */
    var onProgressComplete: (() -> Unit)? = null

    /**
     * Read on every animation frame, so a setDescription call takes effect even while an animation
     * is running.
     */
    private var showDescription: Boolean? = false
    /**
     * Format string that receives the percentage text, e.g. "42%", as its only argument.
     */
    private var descriptionResId: Int = R.string.data_migration_progress

    /**
     * Requested visibility; animateProgress shows or hides the view according to this before it
     * starts.
     */
    private var visible = true

    init {
        inflate(context, R.layout.layout_custom_striped_progress, this)
    }

    /**
     * Hides the view even when no animator has been created yet.
     */
    fun cancelAnimator() {
        if (::animator.isInitialized) {
            if (animator.isRunning) {
                animator.cancel()
            }
        }
        hide()
    }

    fun setDescription(resid: Int, showDescription: Boolean) {
        this.descriptionResId = resid
        this.showDescription = showDescription
    }

    fun animateProgress(context: Context, progress: Float) {
        if (visible) show() else hide()
        // Stops the old animator so its update listener no longer writes to the bar alongside the
        // new one.
        if (::animator.isInitialized) {
            animator.cancel()
        }

        // Starts from the bar's current percentage, so bar at 40 and progress 70 animates 40 to 70
        // rather than restarting from 0.
        animator = ValueAnimator.ofFloat(
            findViewById<ProgressBar>(
                ViewIds.progress_bar
            ).percentage, progress
        )

        // Local to this run, so each new animator gets a fresh flag and can notify once more.
        var completeNotified = false
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            // Frames outside 0..100 change nothing, including the bar, the text and the completion
            // check.
            if (animatedValue in MINIMUM_PROGRESS_VALUE..MAXIMUM_PROGRESS_VALUE) {
                findViewById<ProgressBar>(ViewIds.progress_bar).percentage = animatedValue

                if (showDescription == true) {
                    findViewById<AppCompatTextView>(ViewIds.tv_description).show()

                    // toInt truncates, so 99.7 displays as "99%".
                    val animatedProgressValue = "${animatedValue.toInt()}%"

                    findViewById<AppCompatTextView>(ViewIds.tv_description).text =
                        context.getString(
                            descriptionResId,
                            animatedProgressValue
                        )
                }

                if (animatedValue == MAXIMUM_PROGRESS_VALUE && !completeNotified) {
                    completeNotified = true
                    onProgressComplete?.invoke()
                }
            }
        }
        animator.duration = ANIMATION_DURATION
        animator.start()
    }

    fun setVisible(value: Boolean) {
        visible = value
        if (::animator.isInitialized) {
            // Shows the view only while an animation is running and value is true; an idle view is
            // hidden even for setVisible(true).
            if (animator.isRunning && value) show() else hide()
        } else {
            hide()
        }

    }

    /**
     * Bounds of the accepted percentage range and the animation length in milliseconds.
     */
    companion object {
        const val MINIMUM_PROGRESS_VALUE = 0f
        const val MAXIMUM_PROGRESS_VALUE = 100f
        const val ANIMATION_DURATION = 1000L
    }
}
