/*
 * Shows a banner with a title, a description, a dismiss button and a close icon, which hides
 * itself eight seconds after it is shown. setBannerShown(true) shows it, replaces any pending
 * auto-dismiss with a new one and records an analytics screen event. setBannerShown(false) cancels
 * the pending one and hides the banner at once. Each callback receives the current type. The
 * nonBannerView flag swallows one show request.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class NotificationBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Passed to each callback. It also decides the dismiss button's callback: 3 goes to
     * learnMoreViewClicked, any other value to onBannerViewClicked.
     */
    var type = 0
    /**
     * Bound to the constructing thread's looper and used only for the delayed auto-dismiss.
     */
    private val handler = Handler()
    var onBannerViewDismiss: ((Int) -> Unit)? = null
    var onBannerViewClicked: ((Int) -> Unit)? = null
    var learnMoreViewClicked: ((Int) -> Unit)? = null
    private var dismissRunnable: Runnable? = null
    var nonBannerView: Boolean = false

    /**
     * Renamed for the JVM because the property's generated setter already has this signature.
     */
    @JvmName("changeNonBannerView")
    fun setNonBannerView(nonBanner: Boolean) {
        nonBannerView = nonBanner
    }

    init {
        View.inflate(context, R.layout.layout_notification_banner, this)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.NotificationBannerView, 0, 0)
        try {
            setBannerTitle(a.getString(R.styleable.NotificationBannerView_bannerTitle))
            setBannerDescription(a.getString(R.styleable.NotificationBannerView_bannerDescription))
            setDismissButtonText(a.getString(R.styleable.NotificationBannerView_dismissButtonText))
            findViewById<AppCompatTextView>(R.id.tv_dismiss).setOnClickListener {
                // Both buttons hide the banner before calling back, and the close icon always
                // reports through onBannerViewClicked.
                setBannerShown(false)
                if (type == 3){
                    learnMoreViewClicked?.invoke(type)
                }else {
                    onBannerViewClicked?.invoke(type) }
            }
            findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
                setBannerShown(false)
                onBannerViewClicked?.invoke(type) }
            // type is still 0 while init runs, so the whole-banner click listener is always
            // registered, and later changes to type do not remove it.
            if (type == 0) {
                setOnClickListener { onBannerViewClicked?.invoke(type) }
            }
        } finally {
            a.recycle()
        }
    }

    private fun dismissIfVisible() {
        // Only a visible banner is hidden and reported, so onBannerViewDismiss fires at most once
        // per showing.
        if (visibility == View.VISIBLE) {
            hide()
            onBannerViewDismiss?.invoke(type)
        }
    }

    fun setBannerTitle(bannerTitle: String?) {
        // Null, such as an XML attribute that was not given, keeps the layout's text.
        bannerTitle?.let { findViewById<AppCompatTextView>(R.id.tv_title).text = it }
    }

    fun setBannerDescription(bannerDescription: String?) {
        bannerDescription?.let { findViewById<AppCompatTextView>(R.id.tv_description).text = it }
    }

    fun setDismissButtonText(dismissButtonText: String?) {
        dismissButtonText?.let { findViewById<AppCompatTextView>(R.id.tv_dismiss).text = it }
    }

    fun setBannerShown(isBannerShown: Boolean) {
        if (isBannerShown) {
            // One-shot: the flag is cleared and nothing is shown for this request.
            if (nonBannerView) {
                nonBannerView = false
                return
            }
            show()
            // Cancelling the old runnable restarts the 8000 ms countdown on each show instead of
            // stacking timers.
            dismissRunnable?.let { handler.removeCallbacks(it) }
            dismissRunnable = Runnable { dismissIfVisible() }
            dismissRunnable?.let {
                handler.postDelayed(it, 8000)
            }
            AnalyticsTracker.trackScreen("INSIGHT_POP_UP");

        } else {
            // The pending timer is cancelled before hiding so it cannot fire after a later show.
            dismissRunnable?.let { handler.removeCallbacks(it) }
            dismissIfVisible()

        }
    }
}
