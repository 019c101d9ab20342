/*
 * Animates a progress bar from its current value to a target over one second, optionally updating
 * a formatted percentage label on each frame. `animateProgress` cancels any earlier animator
 * before starting a new one, so only one animation drives the bar at a time. When a frame reaches
 * exactly 100, `onProgressComplete` is called. `setDescription` and `setAutoShow` change the state
 * that later frames and calls read, and `stop` cancels the animator and hides the view.
 */
package com.elvodor.foresight.view.utilities.customstripedprogress

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.elvodor.omronconnect.R
import nb.StripedProgressBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

class CustomStripedProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var binding: StripedProgressBinding

    /**
     * The message is formatted with the percentage string as its one argument, for example "42%".
     */
    private var progressMessageRes: Int = R.string.data_migration_progress
    /**
     * Only true shows the description; null and false both leave the label untouched.
     */
    private var showDescription: Boolean? = false
    private var autoShow: Boolean = true

    /**
     * Called on a frame whose value is exactly 100f, so a target below 100 never calls it.
     */
    var onProgressComplete: (() -> Unit)? = null

    lateinit var animator: ValueAnimator

    init {
        binding = StripedProgressBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setDescription(@StringRes progressMessageRes: Int, showDescription: Boolean) {
        this.progressMessageRes = progressMessageRes
        this.showDescription = showDescription
    }

    fun setAutoShow(autoShow: Boolean) {
        this@CustomStripedProgressView.autoShow = autoShow
        // Shows the view only while an animation is running; otherwise it hides the view even if
        // autoShow is true, and the next animateProgress call shows it again.
        if (::animator.isInitialized && animator.isRunning && autoShow) show()
        else hide()
    }

    fun animateProgress(context: Context, progress: Float) {
        if (autoShow) show()
        else hide()
        // Cancelling first stops the old animator's listener from also writing to the bar.
        if (::animator.isInitialized) animator.cancel()
        // Starts from the bar's current integer value, so a bar at 37 animated to 80 runs 37→80
        // rather than restarting from zero.
        animator = ValueAnimator.ofFloat(binding.progressBar.progress.toFloat(), progress).apply {
            addUpdateListener { onAnimationUpdate(context, it) }
            duration = 1000
            start()
        }
    }

    private fun onAnimationUpdate(context: Context, animation: ValueAnimator) {
        val progressValue = animation.animatedValue as Float
        // Frame values outside 0..100 are skipped entirely.
        if (progressValue in 0.0f..100.0f) {
            // The value is truncated, so 99.9f shows as 99.
            binding.progressBar.progress = progressValue.toInt()
            if (showDescription == true) {
                binding.tvDescription.show()
                val progressPercentage = "${progressValue.toInt()}%"
                binding.tvDescription.text = context.getString(progressMessageRes, progressPercentage)
            }
            if (progressValue == 100.0f) {
                onProgressComplete?.invoke()
            }
        }
    }

    /**
     * Hides the view whatever autoShow is set to.
     */
    fun stop() {
        if (::animator.isInitialized && animator.isRunning) animator.cancel()
        hide()
    }

    companion object
}
