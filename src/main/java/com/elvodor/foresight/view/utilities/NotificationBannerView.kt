package com.elvodor.foresight.view.utilities

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.omronconnect.R
import databinding.NotificationBannerBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isTablet
import com.elvodor.foresight.global.utils.extensions.show
import res.Styleable
import utils.AppUtils

/**
 * A dismissible banner that hides itself 20 hours after being shown. Every callback receives the
 * current type.
 */
class NotificationBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var onBannerViewDismiss: ((Int) -> Unit)? = null
    var onBannerViewClicked: ((Int) -> Unit)? = null
    var learnMoreViewClicked: ((Int) -> Unit)? = null

    /**
     * During init type is still 0, so the whole-banner click listener is always installed and the
     * XML description follows the type-0 truncation rules.
     */
    var type: Int = 0
    /**
     * A one-shot flag: while true, the next setVisibleWithTimeout(true) only clears it and does
     * not show the banner.
     */
    var nonBannerView: Boolean = false

    var binding: NotificationBannerBinding
    private val handler = Handler()
    private var dismissRunnable: Runnable? = null
    private var dismissAt = 0L
    /**
     * Captured at construction and used for the width and tablet checks in setBannerDescription.
     */
    var currentActivity: Activity? = ForesightApplication.currentActivity()

    init {
        binding = NotificationBannerBinding.inflate(LayoutInflater.from(context), this, true)

        // Retrieve and apply custom attributes from XML
        val typedArray = context.theme.obtainStyledAttributes(attrs, Styleable.NotificationBannerView, 0, 0)
        try {
            setBannerTitle(typedArray.getString(1))
            setBannerDescription(typedArray.getString(0))
            setDismissButtonText(typedArray.getString(2))

            AppUtils.setAccessibilityLabel(
                binding.ivClose, String.format(
                    "%s %s",
                    resources.getString(R.string.def_close_button),
                    resources.getString(R.string.def_button)
                )
            )

            // Set click listener for the dismiss button
            binding.dismissButton.setOnClickListener {
                // The banner is hidden first. Type 3 reports through learnMoreViewClicked, every
                // other type through onBannerViewClicked.
                setVisibleWithTimeout(false)
                if (type == 3) {
                    learnMoreViewClicked?.invoke(type)
                } else {
                    onBannerViewClicked?.invoke(type)
                }
            }
            binding.ivClose.setOnClickListener {
                setVisibleWithTimeout(false)
                onBannerViewClicked?.invoke(type)
            }
            if (type == 0) {
                setOnClickListener {
                    onBannerViewClicked?.invoke(type)
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            dismissRunnable?.let {
                handler.removeCallbacks(it)
                handler.postAtTime(it, dismissAt)
            }
        }
    }

    override fun onDetachedFromWindow() {
        dismissRunnable?.let { handler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Hides the banner view if it is visible and notifies the dismiss listener.
     */
    private fun dismissBanner() {
        // The visibility check makes repeated dismissals invoke onBannerViewDismiss only once.
        if (visibility == VISIBLE) {
            hide()
            onBannerViewDismiss?.invoke(type)
        }
    }

    /**
     * Cuts the description text to the given length and appends "...".
     * @param description The original description text.
     * @param maxCharacters The number of characters to keep.
     * @return The truncated description with "..." appended.
     */
    private fun truncateDescription(description: String, maxCharacters: Int): String {
        // Requires maxCharacters <= description.length; both callers check the length first.
        // Example: 200 characters with a limit of 140 give 143 characters, ending in "...".
        val truncatedText = description.substring(0, maxCharacters)
        return "$truncatedText..."
    }

    /**
     * Sets the visibility of the banner view with a timeout for automatic dismissal.
     * @param visible Whether the view should be visible.
     */
    fun setVisibleWithTimeout(visible: Boolean) {
        if (visible) {
            if (nonBannerView) {
                nonBannerView = false
                return
            }
            show()
            dismissRunnable?.let { handler.removeCallbacks(it) }
            // Runnable to dismiss the view after 20 hours
            dismissRunnable = Runnable { dismissBanner() }
            // 1000 * 60 * 60 * 20 = 72,000,000 ms, which is 20 hours.
            dismissAt = SystemClock.uptimeMillis() + 1000 * 60 * 60 * 20L
            handler.postAtTime(dismissRunnable!!, dismissAt)
            AnalyticsTracker.trackEvent("INSIGHT_POP_UP")
        } else {
            // Cancels the pending auto-dismiss so it cannot fire after a manual hide.
            dismissRunnable?.let { handler.removeCallbacks(it) }
            dismissBanner()
        }
    }

    fun setBannerDescription(description: String?) {
        description?.let {
            // shorten long descriptions to a limit that depends on the screen width
            val width = currentActivity?.let { activity -> AppUtils.getWidthDp(activity) }
            // A null width (no activity) or a width of 0 falls to the else branch, giving 155.
            val defaultCharacterLimit = when {
                width in 1..400 -> 140 // Small screen
                width in 401..450 -> 170 // Medium screen
                else -> 155 // Large screen
            }
            // Only type 0 is truncated. Non-tablets, including when there is no activity, use the
            // width-based limit; tablets cut at 285. contentDescription gets the cut text without
            // "...", and the else branch sets it to the full text.
            if (type == 0 && description.length > defaultCharacterLimit && currentActivity?.isTablet() != true) {
                binding.descriptionText.text =
                    truncateDescription(it, defaultCharacterLimit) // Append "..."
                binding.descriptionText.contentDescription =
                    description.substring(0, defaultCharacterLimit)
            } else if (type == 0 && description.length > 285 && currentActivity?.isTablet() == true) {
                binding.descriptionText.text = truncateDescription(
                    it, 285
                ) // Append "..."
                binding.descriptionText.contentDescription = description.substring(
                    0, 285
                )
            } else {
                binding.descriptionText.text = it
                binding.descriptionText.contentDescription = it
            }
        }
    }

    /**
     * Sets the text for the banner title.
     * @param title The title text to set.
     */
    fun setBannerTitle(title: String?) {
        title?.let {
            binding.titleText.text = it
            // The title doubles as its own accessibility label.
            binding.titleText.contentDescription = it
        }
    }

    /**
     * Sets the text for the dismiss button.
     * @param buttonText The button text to set.
     */
    fun setDismissButtonText(buttonText: String?) {
        buttonText?.let {
            binding.dismissButton.text = it
            binding.dismissButton.contentDescription = it
        }
    }

    companion object
}
