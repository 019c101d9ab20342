/*
 * Hosts a web page inside a fragment. A subclass supplies the CustomWebView through createWebView,
 * loadWebView stores it and loads a URL resolved from a page type, and setupWebView attaches the
 * settings and clients that react to the load. Those clients share state: the loading indicator,
 * isPageFinished, openExternally and the history counters. They also cancel a 60-second timer,
 * started in onViewCreated, that would otherwise show a server-error dialog. Link taps are routed
 * by isReset and openExternally to an ACTION_SENDTO intent, to openUrl, or back into the same web
 * view.
 */
package com.elvodor.foresight.global.view.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.utils.uicomponents.CustomWebView
import com.elvodor.omronconnect.R
import java.util.Timer
import java.util.TimerTask

abstract class BaseWebViewFragment : BaseFragment(), CustomWebView.OnBottomReachedListener {

    /**
     * Set only inside loadWebView, from the result of createWebView. Every use here goes through
     * ?., so each call does nothing while it is null.
     */
    var webView: CustomWebView? = null
        private set
    private var pageType: String? = null
    /**
     * Last resolved URL, kept across loadWebView calls; while it is null the timeout task shows no
     * dialog.
     */
    private var currentUrl: String? = null

    /**
     * Copied from the reset argument of the last loadWebView call. When true, links that fail
     * matchesRegex always load in the web view, and historyIndex is maintained.
     */
    private var isReset: Boolean = false
    /**
     * Cleared by loadWebView and set by onPageFinished; the timeout dialog appears only while it
     * is false.
     */
    var isPageFinished: Boolean = false

    private var timeoutTimer: Timer? = null
    /**
     * True after onPageFinished, or when progress passes 80 with content. Any later progress
     * report that misses either condition sets it back to false.
     */
    private var openExternally: Boolean = false
    /**
     * Set outside this class. In reset mode, onPageFinished turns a set flag into a single
     * historyIndex increment when the view can go back, then clears the flag; for example, the
     * index goes from 0 to 1.
     */
    var historyAdvanced = false
    var historyIndex: Int = 0

    private var pageLoadedListener: OnPageLoadedListener? = null
    private var contentLoadedListener: ContentLoadedListener? = null

    // =============================================================================================
    // LIFECYCLE
    // =============================================================================================

    fun setupWebView() {
        // Call this only after loadWebView has stored a web view; before that, webView is null and
        // none of these steps has any effect.
        configureWebSettings()
        // Clearing the cache, together with LOAD_NO_CACHE below, makes each load fetch pages
        // fresh.
        webView?.clearCache(true)
        webView?.isLongClickable = false
        webView?.isHapticFeedbackEnabled = false

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Example: progress 85 with content height 120 stops the timer and notifies the
                // listener, while progress 85 with height 0 resets openExternally. Progress 85, 90
                // and 100 on one page each qualify, so the listener can fire several times per
                // load.
                if (view.contentHeight > 0 && newProgress > 80) {
                    openExternally = true
                    timeoutTimer?.apply {
                        cancel()
                        purge()
                    }
                    // Back history is read from the stored webView field, not from the callback's
                    // view.
                    contentLoadedListener?.onContentLoaded(webView?.canGoBack() == true)
                } else {
                    openExternally = false
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        setupWebViewClient()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // startTimeoutTimer has no other caller, so the timeout covers only loads in the first 60
        // seconds after the view is created.
        startTimeoutTimer()
    }

    override fun onDestroy() {
        // Cancelling the timer here keeps the task from running after destruction; isAdded is
        // checked before requireBaseActivity is used.
        timeoutTimer?.cancel()
        timeoutTimer = null
        if (isAdded) requireBaseActivity().hideLoadingIndicator()
        super.onDestroy()
    }

    // =============================================================================================
    // WEBVIEW CONFIGURATION
    // =============================================================================================

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            setAppCacheEnabled(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    private fun setupWebViewClient() {
        webView?.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // This fires for every navigation, including the about:blank loaded on reset, so
                // the indicator shows each time.
                if (isAdded && !requireBaseActivity().isFinishing) {
                    requireBaseActivity().showLoadingIndicator()
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (isAdded) requireBaseActivity().hideLoadingIndicator()
                isPageFinished = true
                openExternally = true

                if (isReset && view?.canGoBack() == true && historyAdvanced) {
                    historyIndex++
                    historyAdvanced = false
                }

                // Cancelling here means a finished page is never followed by the timeout dialog;
                // purge removes the cancelled task from the timer's queue.
                timeoutTimer?.apply {
                    cancel()
                    purge()
                }

                super.onPageFinished(view, url)
                // The fit check runs on the main thread 100 ms after this callback returns. It
                // reports true when contentHeight is smaller than the view's height, for example
                // 400 against 900.
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.let { webView ->
                        pageLoadedListener?.onPageLoaded(webView.contentHeight < webView.height)
                    }
                }, 100)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Errors for anything other than the main frame are passed to super and leave the
                // indicator, the timer and the dialog untouched.
                if (!request.isForMainFrame) {
                    super.onReceivedError(view, request, error)
                    return
                }
                if (isAdded) requireBaseActivity().hideLoadingIndicator()
                timeoutTimer?.apply {
                    cancel()
                    purge()
                }

                // The dialog appears only when nothing has rendered; a main-frame error over a
                // page already drawn only stops the indicator and the timer.
                if (isAdded && !requireBaseActivity().isFinishing && view.contentHeight <= 0) {
                    requireBaseActivity().showErrorDialog(
                        getString(R.string.def_server_error),
                        okayText = getString(R.string.def_ok)
                    )
                }
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true for every request stops the web view from navigating on its own,
                // so each URL is loaded explicitly here. A null request or URL is dropped.
                request?.url?.let {
                    // In reset mode, links that fail matchesRegex stay in the web view whatever
                    // openExternally says; otherwise openUri decides.
                    if (isReset) {
                        if (it.toString().matchesRegex()) {
                            startActivity(Intent(Intent.ACTION_SENDTO, it))
                        } else {
                            webView?.loadUrl(it.toString())
                        }
                    } else {
                        openUri(it)
                    }
                }
                return true
            }
        }
    }

    // =============================================================================================
    // WEBVIEW LOADING
    // =============================================================================================

    open fun createWebView(): CustomWebView? {
        // The base returns null, so unless a subclass overrides this, loadWebView loads nothing
        // and webView stays as it was.
        return null
    }


    // =============================================================================================
    // TIMEOUT HANDLING
    // =============================================================================================

    private fun startTimeoutTimer() {
        timeoutTimer?.cancel()
        // A cancelled Timer cannot be scheduled again, so a new one is created each time.
        timeoutTimer = Timer()
        timeoutTimer?.schedule(PageTimeoutTask(), 60_000)
    }

    private inner class PageTimeoutTask : TimerTask() {
        override fun run() {
            // TimerTask runs on the timer's background thread, so the check and the UI work are
            // posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                if (!isPageFinished && currentUrl != null) {
                    if (isAdded) {
                        requireBaseActivity().hideLoadingIndicator()
                        if (!requireBaseActivity().isFinishing) {
                            requireBaseActivity().showErrorDialog(
                                getString(R.string.def_server_error),
                                okayText = getString(R.string.def_ok)
                            )
                        }
                    }
                }
            }
        }
    }

    // =============================================================================================
    // ANALYTICS
    // =============================================================================================

    /** Tracks the screen name for analytics depending on pageType. */
    fun trackFragmentScreen(pageType: String?) {
        // Example: "FAQ" becomes CREATE_ACCOUNT_FAQ, while a raw URL passed as pageType yields an
        // empty name that is still sent to trackScreen.
        val screenName = when (pageType) {
            "PRIVACY_POLICY" -> "CREATE_ACCOUNT_PRIVACY_POLICY"
            "CCPA" -> "CCPA_SCREEN"
            "FAQ" -> "CREATE_ACCOUNT_FAQ"
            "PILOT_STUDY" -> "PILOT_STUDY_SCREEN"
            "EULA" -> "CREATE_ACCOUNT_EULA"
            else -> ""
        }
        AnalyticsTracker.trackScreen(screenName)
    }

    // =============================================================================================
    // NAVIGATION
    // =============================================================================================

    private fun openUri(uri: Uri) {
        when {
            // Checked in order: a URI that satisfies matchesRegex goes to ACTION_SENDTO even
            // mid-load; else, with openExternally true, the URI goes to openUrl if the fragment is
            // attached and is dropped if not; else it loads in the web view. So a redirect at 40
            // percent progress stays inside, while a tap after onPageFinished goes to openUrl.
            uri.toString().matchesRegex() -> startActivity(Intent(Intent.ACTION_SENDTO, uri))
            openExternally -> if (isAdded) openUrl(requireBaseActivity(), uri.toString())
            else -> webView?.loadUrl(uri.toString())
        }
    }

    // =============================================================================================
    // INTERFACE
    // =============================================================================================

    interface OnPageLoadedListener {
        fun onPageLoaded(isContentFullyVisible: Boolean)
    }

    fun setPageLoadedListener(onPageLoadedListener: OnPageLoadedListener) {
        // Only one listener is held; each call replaces the previous one, and the same holds for
        // the content listener below.
        pageLoadedListener = onPageLoadedListener
    }

    /** Told when a page has rendered, whether the web view can go back from it. */
    interface ContentLoadedListener {
        fun onContentLoaded(canGoBack: Boolean)
    }

    fun setContentLoadedListener(onContentLoadedListener: ContentLoadedListener) {
        contentLoadedListener = onContentLoadedListener
    }


    // =============================================================================================
    // LOAD WEBVIEW
    // =============================================================================================
    /**
     * Loads the WebView content based on the given [pageType] and [reset] flag.
     *
     * This function performs the following steps:
     * 1. Sets the initial loading state (`isPageFinished = false`).
     * 2. Updates internal flags (`pageType` and `reset`).
     * 3. If [reset] is true:
     *    - Resets history pointers.
     *    - Loads a blank page (`about:blank`).
     * 4. Obtains the WebView instance from [createWebView].
     * 5. Determines the appropriate URL to load based on [pageType] and corresponding configuration.
     *    - Tracks the fragment screen for analytics.
     *    - For FAQ, CCPA, EULA, Pilot Study, or Privacy Policy, retrieves the mapped URL from [RegionConfigManager].
     *    - Uses current country data from [CountryPreferences] where applicable.
     *    - Any other value is used as the URL itself.
     * 6. Loads the selected URL into the WebView if available.
     *
     * @param pageType The type of page to load (e.g., "FAQ", "CCPA", "EULA", "PILOT_STUDY", "PRIVACY_POLICY").
     * @param reset Whether to reset history tracking and load a blank page first (default: false).
     */
    fun loadWebView(pageType: String?, reset: Boolean = false) {
        isPageFinished = false
        this.pageType = pageType
        isReset = reset

        if (reset) {
            historyAdvanced = false
            historyIndex = 0
            // about:blank goes to the web view held before this call, because createWebView runs
            // afterwards.
            webView?.loadUrl("about:blank")
        }

        // This is called on every load, so whatever it returns replaces webView each time.
        val customWebView = createWebView()

        customWebView?.let { webView ->
            this.webView = webView

            // A null pageType skips tracking and keeps the previous currentUrl, which is then
            // loaded again.
            pageType?.let { type ->
                trackFragmentScreen(type)
                currentUrl = when (type) {
                    "FAQ" -> RegionConfigManager.getFaqUrl()
                    "CCPA" -> RegionConfigManager.getCcpaNoticeUrl(requireContext(), CountryPreferences(requireContext()).country)
                    "EULA" -> RegionConfigManager.getEulaUrl(requireContext())
                    "PILOT_STUDY" -> RegionConfigManager.getPilotStudyBaseUrl()
                    "PRIVACY_POLICY" -> RegionConfigManager.getPrivacyUrl(requireContext())
                    else -> type
                }
            }

            currentUrl?.let { url ->
                this.webView?.loadUrl(url)
            }
        }
    }

}
