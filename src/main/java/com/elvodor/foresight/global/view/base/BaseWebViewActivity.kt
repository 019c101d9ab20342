/*
 * Base for screens that show a page in a web view, with a timeout that reports a loading error if
 * the page has not finished. The timer starts in onCreate, so the 60-second window runs from
 * screen creation, not from loadUrl. The client that setupWebView attaches marks the page loaded
 * and cancels the timer, and onDestroy cancels it too. setupWebView acts only on the current
 * webView, which stays null until loadUrl assigns it.
 */
package com.elvodor.foresight.global.view.base

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvodor.foresight.global.utils.uicomponents.CustomWebView
import com.elvodor.omronconnect.R
import java.util.Timer
import java.util.TimerTask

private const val TIMEOUT_DELAY: Long = 60000 // 60 seconds

@Suppress("unused")
abstract class BaseWebViewActivity : BaseActivity(), CustomWebView.OnBottomReachedListener {
    private var url: String? = null
    private var timeoutTimer: Timer? = null
    private var loaded = false
    private fun startLoadTimeout() {
        timeoutTimer = Timer()
        timeoutTimer?.schedule(LoadTimeoutTask(), TIMEOUT_DELAY)
    }

    fun isPageLoaded() = loaded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLoadTimeout()
    }

    override fun onDestroy() {
        // Cancelling keeps the pending task from showing a dialog for a destroyed screen.
        timeoutTimer?.cancel()
        timeoutTimer = null
        super.onDestroy()
    }

    var webView: CustomWebView? = null
        private set

    /** The screen's own web view; with none, nothing loads. */
    open fun createWebView(): CustomWebView? = null

    /** Loads the page into the screen's web view; the timeout reports it unless it finishes first. */
    fun loadUrl(url: String?) {
        this.url = url
        loaded = false
        // Each call replaces webView with a fresh createWebView result, so a client set by an
        // earlier setupWebView does not carry over. With the default null, nothing loads.
        webView = createWebView()
        url?.let { webView?.loadUrl(it) }
        if (!isFinishing) showLoadingIndicator()
    }

    override fun onBottomReached(isBottom: Boolean) {
    }

    fun setupWebView() {
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideLoadingIndicator()
                loaded = true
                timeoutTimer?.cancel()
                super.onPageFinished(view, url)
            }
        }
    }

    private inner class LoadTimeoutTask : TimerTask() {
        /**
         * If no URL was set, or the page has already loaded, the timeout does nothing.
         */
        override fun run() {
            // Runs on the timer's worker thread.
            if (!isPageLoaded() &&
                    (url != null)) {
                // Loading did not finish within the timeout, so report the error.
                hideLoadingIndicator()

                if (!isFinishing) {
                    showSyncResultDialog(
                            getString(R.string.def_web_view_loading_error),
                            positiveButtonText = getString(R.string.def_ok))
                }
            }
        }
    }
}
