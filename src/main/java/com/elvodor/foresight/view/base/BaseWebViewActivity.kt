/*
 * Base activity that shows a page in a CustomWebView, turning a page key into a URL, showing a
 * loading indicator, and raising an error alert after 60 seconds or on a main-frame load error.
 * Subclasses supply the view through createWebView, and loadPage stores it in webView and loads
 * the URL. setupWebView configures whichever view webView holds at that moment and attaches both
 * clients. Each client callback updates the shared pageFinished and isPageLoaded flags and cancels
 * the one Timer created in onCreate.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvodor.foresight.view.utilities.CustomWebView
import com.elvodor.omronconnect.R
import java.util.Timer
import java.util.TimerTask
import java.util.logging.Level
import java.util.logging.Logger
import jd.AppUtils
import rc.ConfigReader
import sc.FeatureFlags

abstract class BaseWebViewActivity : BaseActivity(), CustomWebView.OnBottomReachedListener {
    /**
     * Assigned only by loadPage from createWebView, so it stays null until then and every use
     * needs a safe call.
     */
    var webView: CustomWebView? = null
        private set
    private var pageKey: String? = null
    private var pageUrl: String? = null
    /**
     * When true, clicked links load inside this view; otherwise they go through
     * handleExternalLink.
     */
    private var internalNavigation = false
    var pageFinished = false
    private var loadTimer: Timer? = null
    /**
     * Set by progress callbacks, page finish or the first main-frame error; until it is true,
     * handleExternalLink keeps links inside the view.
     */
    private var isPageLoaded = false
    var navigatingBack = false
    /**
     * Reset by internal loadPage calls; onPageFinished adds one when navigatingBack is set and the
     * view has history.
     */
    var backSteps = 0

    // Shows a loading error if the page has not finished loading in time.
    private inner class LoadTimeoutTask : TimerTask() {
        /**
         * TimerTask runs on the timer's own thread, so UI work is posted to the main thread; a
         * null pageUrl means nothing was requested and no alert is due.
         */
        override fun run() = runOnUiThread {
            if (!pageFinished && pageUrl != null) {
                hideLoadingIndicator()
                if (!isFinishing) {
                    showAlertDialog(
                        getString(R.string.def_web_view_loading_error),
                        positiveButtonText = getString(R.string.def_ok)
                    )
                }
            }
        }
    }

    private fun handleExternalLink(uri: Uri) {
        if (AppUtils.isMailToLink(uri.toString())) {
            startActivity(Intent(Intent.ACTION_SENDTO, uri))
        } else if (isPageLoaded) {
            AppUtils.openExternalUrl(this, uri.toString())
        } else {
            webView?.loadUrl(uri.toString())
        }
    }

    private fun startLoadTimer() {
        loadTimer = Timer()
        // Fires once after 60000 ms, which is 60 seconds.
        loadTimer?.schedule(LoadTimeoutTask(), 60000L)
    }

    private fun configureWebSettings() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    fun loadPage(page: String?, internalNavigation: Boolean = false) {
        this.pageFinished = false
        this.pageKey = page
        this.internalNavigation = internalNavigation


        // This blank load goes to the view held before createWebView runs below.
        if (internalNavigation) {
            navigatingBack = false
            backSteps = 0
            webView?.loadUrl("about:blank")
        }

        // A null from createWebView, which is the base default, skips all loading and leaves
        // webView unchanged.
        createWebView()?.let { view ->
            webView = view

            this.pageKey?.let { pageKey ->
                pageUrl = when (pageKey) {
                    "FAQ" -> FeatureFlags.getFaqUrl()
                    "CCPA" -> {
                        FeatureFlags.getCcpaUrl(this, ConfigReader(this).read())
                    }
                    "EULA" -> FeatureFlags.getEulaUrl(this)
                    "PRIVACY_POLICY" -> FeatureFlags.getPrivacyPolicyUrl(this)
                    else -> pageKey
                }
            }

            // With a null page key pageUrl is not reassigned, so any earlier URL is loaded again.
            pageUrl?.let { url ->
                webView?.loadUrl(url)
            }

            if (!this.isFinishing) {
                showLoadingIndicator()
            }
        }
    }

    open fun createWebView(): CustomWebView? {
        return null;
    }

    /**
     * Has no effect if called before loadPage has set webView.
     */
    fun setupWebView() {
        configureWebSettings()
        webView?.clearCache(true)
        webView?.isLongClickable = false
        webView?.isHapticFeedbackEnabled = false

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // For example, progress 85 with content height 0 still leaves the page unloaded.
                isPageLoaded = view.contentHeight > 0 && newProgress > 80

                if (isPageLoaded) {
                    loadTimer?.apply {
                        cancel()
                        purge()
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        attachWebViewClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLoadTimer()
    }

    override fun onDestroy() {
        loadTimer?.cancel()
        loadTimer = null
        super.onDestroy()
    }

    private fun attachWebViewClient() {
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true for every request stops WebView from navigating on its own, so
                // each URL is loaded or handed off here; a null request is dropped.
                request?.url?.let { uri ->
                    if (internalNavigation) {
                        if (AppUtils.isMailToLink(uri.toString())) {
                            startActivity(Intent(Intent.ACTION_SENDTO, uri))
                        }else if(uri.toString().endsWith(".pdf")){
                            AppUtils.openExternalUrl(this@BaseWebViewActivity, uri.toString())
                        } else {
                            webView?.loadUrl(uri.toString())
                        }
                    } else {
                        handleExternalLink(uri)
                    }
                }
                return true
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Errors for images, scripts or frames fall through without an alert or timer
                // change.
                if (!request.isForMainFrame) {
                    super.onReceivedError(view, request, error)
                    return
                }
                hideLoadingIndicator()
                loadTimer?.apply {
                    cancel()
                    purge()
                }

                if (!isFinishing && view.contentHeight <= 0 && !isPageLoaded) {
                    // Marking the page loaded means later main-frame errors on this page raise no
                    // further alert.
                    isPageLoaded = true
                    showAlertDialog(
                        getString(R.string.def_web_view_loading_error),
                        positiveButtonText = getString(R.string.def_ok)
                    )
                }
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                try {
                    hideLoadingIndicator()
                } catch (e: Exception) {
                    // The failure is logged and swallowed so the flags below are still set.
                    Logger.getLogger(javaClass.simpleName).log(Level.INFO, "IllegalArgumentException:", e)
                }

                pageFinished = true
                isPageLoaded = true

                if (internalNavigation) {
                    val webView = view
                    // A back step is counted only when the view has history to go back to.
                    if (webView != null && webView.canGoBack()) {
                        if (navigatingBack) {
                            backSteps += 1
                            navigatingBack = false
                        }
                    }
                }

                loadTimer?.apply {
                    cancel()
                    purge()
                }
                super.onPageFinished(view, url)
            }
        }
    }

    override fun onBottomReached(boolean: Boolean) {
        super.onBottomReached(boolean)
    }

}
