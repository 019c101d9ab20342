/*
 * Hosts a WebView in a fragment: it resolves a keyword or URL, loads it, shows or hides the host
 * activity's loading indicator and reports load failures through that activity's dialogs.
 * loadWebView sets the webView field from createWebView, and setupWebView, the web clients and the
 * timeout only act on that field through safe calls, so they do nothing until a subclass returns a
 * view. A one-shot 60-second timer starts in onViewCreated. Page-finish, progress and
 * main-frame-error callbacks cancel it, and so do both destroy callbacks. The pageFinished,
 * contentReady and clearHistory flags decide whether a clicked link loads inside the view or is
 * handed to an outside app.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionBenefitsActivity
import com.elvodor.foresight.view.utilities.CustomWebView
import com.elvodor.omronconnect.R
import jd.AppUtils
import com.elvodor.foresight.global.utils.NetworkUtils
import rc.ConfigReader
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import java.util.Timer
import java.util.TimerTask

abstract class BaseWebViewFragment : BaseFragment(),
    CustomWebView.OnBottomReachedListener {

    /**
     * Assigned only in loadWebView from createWebView, and stays null until a subclass returns a
     * view.
     */
    var webView: CustomWebView? = null
        private set
    /**
     * The resolved URL last passed to loadUrl; the timeout task reports an error only when this is
     * non-null.
     */
    private var loadedUrl: String? = null
    /**
     * The raw argument given to loadWebView, so for a keyword such as "FAQ" it holds the keyword,
     * not the resolved URL; back handling compares the current URL against it.
     */
    private var pageUrl: String? = null
    /**
     * Read in onPageStarted to decide whether the loading indicator is shown.
     */
    var showLoading = true
        private set
    /**
     * Reset to false by every loadWebView call and set true in onPageFinished; the timeout task
     * reports an error only while it is false.
     */
    var pageFinished = false
    /**
     * Becomes true on page finish or once progress passes 80 with visible content, and goes back
     * to false on lower progress; handleUri checks it to decide between loading a link here and
     * opening it outside.
     */
    private var contentReady = false
    private var clearHistory = false
    /**
     * Counted into historyDepth in onPageFinished only in clear-history mode; both are reset when
     * loadWebView is called with clearHistory true.
     */
    var pendingAdvance = false
    var historyDepth = 0

    val viewCache = mutableMapOf<Int, View>()

    private var timeoutTimer: Timer? = null

    private var contentLoadedListener: ContentLoadedListener? = null

    // -----------------------------------------------------------
    // Screen tracking
    // -----------------------------------------------------------
    private fun trackWebPageScreen(url: String) {
        // Only the five keywords have screen names; any other value, including a real URL, maps to
        // an empty name, which is still passed to the tracker.
        val screen = when (url) {
            "PRIVACY_POLICY" -> "CREATE_ACCOUNT_PRIVACY_POLICY"
            "EULA" -> "CREATE_ACCOUNT_EULA"
            "CCPA" -> "CCPA_SCREEN"
            "FAQ" -> "CREATE_ACCOUNT_FAQ"
            "PILOT_STUDY" -> "PILOT_STUDY_SCREEN"
            else -> ""
        }
        AnalyticsTracker.trackScreen(screen)
    }

    // -----------------------------------------------------------
    // Open web view
    // -----------------------------------------------------------
    open fun createWebView(): CustomWebView? {
        return null
    }

    fun loadWebView(
        url: String?,
        clearHistory: Boolean = false,
        showLoading: Boolean
    ) {
        this.showLoading = showLoading
        pageFinished = false
        pageUrl = url
        this.clearHistory = clearHistory

        if (clearHistory) {
            pendingAdvance = false
            historyDepth = 0
            // This blanks the previous view, before createWebView may replace it.
            webView?.loadUrl("about:blank")
        }

        val _webview = createWebView() ?: return
        webView = _webview

        url?.let {
            trackWebPageScreen(it)

            // A keyword resolves through FeatureFlags (for example "EULA" uses getEulaUrl), while
            // any other string is loaded as given.
            loadedUrl = when (it) {
                "PRIVACY_POLICY" -> {
                    FeatureFlags.getPrivacyPolicyUrl(requireContext())
                }

                "EULA" -> {
                    FeatureFlags.getEulaUrl(requireContext())
                }

                "CCPA" -> {
                    FeatureFlags.getCcpaUrl(
                        requireContext(), ConfigReader(requireContext()).configValue
                    )
                }

                "FAQ" -> {
                    FeatureFlags.getFaqUrl()
                }

                "PILOT_STUDY" -> {
                    FeatureFlags.getPilotStudyUrl()
                }

                else -> {
                    it
                }
            }
        }

        // When url is null, loadedUrl keeps its previous value, so the last resolved page is
        // loaded again.
        loadedUrl?.let { webView?.loadUrl(it) }
    }

    // -----------------------------------------------------------
    // Load time out
    // -----------------------------------------------------------
    override fun onDestroy() {
        // Stops a pending timeout and removes the indicator it may have left, if the fragment is
        // still attached.
        timeoutTimer?.cancel()
        timeoutTimer = null
        if (isAdded) {
            requireBaseActivity().hideLoadingIndicator()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timeout counts from view creation, not from the loadUrl call.
        startLoadTimeout()
    }

    private fun startLoadTimeout() {
        timeoutTimer?.cancel()
        timeoutTimer = Timer()
        // One-shot task after 60000 ms, which is 60 seconds.
        timeoutTimer?.schedule(LoadTimeoutTask(), 60000)
    }

    private inner class LoadTimeoutTask : TimerTask() {
        override fun run() {
            // TimerTask runs on the Timer's own thread, so the fragment and activity checks and
            // dialogs are posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                if (!pageFinished && loadedUrl != null && isAdded) {
                    requireBaseActivity().hideLoadingIndicator()

                    // Offline gives the connection dialog; online gives the generic server error
                    // dialog.
                    if (!requireBaseActivity().isFinishing
                        && !NetworkUtils.isConnected(requireBaseActivity())
                    ) {
                        requireBaseActivity().showConnectionErrorDialog()
                    } else if (!requireBaseActivity().isFinishing) {
                        requireBaseActivity().showServerErrorDialog(
                            getString(R.string.def_server_error),
                            positiveButtonText = getString(R.string.def_ok)
                        )
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------
    // Web Settings
    // -----------------------------------------------------------
    private fun configureWebSettings() {
        webView?.let {
            val settings = it.settings
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Page scripts reach JavascriptBridge under the name "javascript_bridge".
            it.addJavascriptInterface(JavascriptBridge(), "javascript_bridge")
        }
    }

    private fun checkContentFit(webView: WebView?) {
        webView?.let {
            // Reports true when the content height is less than the view height, for example 500
            // against 800.
            contentFitListener?.onFitChecked(it.contentHeight < it.height)
        }
    }

    private var contentFitListener: ContentFitListener? = null

    private fun setupWebViewClient() {
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                if (isAdded) {
                    requireBaseActivity().hideLoadingIndicator()
                }
                pageFinished = true
                contentReady = true

                val isInClearMode = clearHistory
                // historyDepth grows by one only when clear mode is on, the view has back history
                // and pendingAdvance was set, and the flag is consumed.
                if (isInClearMode && view != null && view.canGoBack() && pendingAdvance) {
                    historyDepth++
                    pendingAdvance = false
                }
                timeoutTimer?.let {
                    it.cancel()
                    // purge drops the cancelled task from the timer's queue.
                    it.purge()
                }
                super.onPageFinished(view, url)
                // The fit check runs 100 ms later on the main thread, not inside the callback.
                Handler(Looper.getMainLooper()).postDelayed({
                    checkContentFit(view)
                }, 100)
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                if (isAdded && !requireBaseActivity().isFinishing && showLoading) {
                    requireBaseActivity().showLoadingIndicator()
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Failures of subresources such as images or scripts are passed through without
                // dialogs or cancelling the timeout.
                if (!request.isForMainFrame) {
                    super.onReceivedError(view, request, error)
                    return
                }
                if (isAdded) {
                    requireBaseActivity().hideLoadingIndicator()
                }
                timeoutTimer?.let {
                    it.cancel()
                    it.purge()
                }
                // Offline shows the connection dialog; online shows the server error only if the
                // page rendered no content (contentHeight <= 0); otherwise no dialog appears.
                if (isAdded && !requireBaseActivity().isFinishing
                    && !NetworkUtils.isConnected(requireBaseActivity())
                ) {
                    requireBaseActivity().showConnectionErrorDialog()
                } else if (isAdded && !requireBaseActivity().isFinishing
                    && view.contentHeight <= 0
                ) {
                    requireBaseActivity().showServerErrorDialog(
                        getString(R.string.def_server_error),
                        positiveButtonText = getString(R.string.def_ok)
                    )
                }
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Without clear mode every link goes through handleUri. In clear mode, mail or tel
                // links go to ACTION_SENDTO, and base-URL, "user/articles" and "user/favorites"
                // links load in this view. Everything else goes through handleUri.
                request?.url?.let { url ->

                    if (!clearHistory) {
                        handleUri(url)
                    } else if (AppUtils.isMailOrTelUrl(
                            url.toString()
                        )
                    ) {
                        startActivity(Intent(Intent.ACTION_SENDTO, url))
                    } else if (isBaseUrl(url) ||
                        url.toString().contains("user/articles") ||
                        url.toString().contains("user/favorites")
                    ) {
                        webView?.loadUrl(url.toString())
                    } else {
                        handleUri(url)
                    }
                }

                // Always true, so the WebView never follows a link by itself; in-view loads happen
                // only through the explicit loadUrl calls.
                return true
            }
        }
    }

    /**
     * Matches when scheme and host are equal ignoring case, ports are equal (both -1 when absent)
     * and the path starts with the base path; a base without a host never matches.
     */
    private fun isBaseUrl(uri: Uri): Boolean {
        val base = FeatureFlags.getBaseUrl()
        if (base.isNullOrEmpty()) return false
        val baseUri = Uri.parse(base)
        val baseHost = baseUri.host ?: return false
        return uri.scheme.equals(baseUri.scheme, ignoreCase = true) &&
            baseHost.equals(uri.host, ignoreCase = true) &&
            uri.port == baseUri.port &&
            (uri.path ?: "").startsWith(baseUri.path ?: "")
    }

    /**
     * Before content is ready, for example during the first page's redirects, links load in place;
     * afterwards they open outside the app through AppUtils.
     */
    private fun handleUri(uri: Uri) {
        if (AppUtils.isMailOrTelUrl(uri.toString())) {
            startActivity(
                Intent(
                    Intent.ACTION_SENDTO, uri
                )
            )
        } else if (!contentReady) {
            webView?.loadUrl(uri.toString())
        } else if (isAdded) {
            AppUtils.openExternalUrl(requireBaseActivity(), uri.toString())
        }
    }

    // -----------------------------------------------------------
    // WebView Setup
    // -----------------------------------------------------------
    fun setupWebView() {
        configureWebSettings()
        webView?.clearCache(true)
        webView?.isLongClickable = false
        webView?.isHapticFeedbackEnabled = false

        webView?.setOnKeyListener { v, keyCode, event ->
            handleBackKey(v, keyCode, event)
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView,
                newProgress: Int
            ) {
                // Progress above 80 with visible content marks the page ready, cancels the timeout
                // and notifies the listener; any other update clears contentReady.
                if (view.contentHeight > 0 && newProgress > 80) {
                    contentReady = true
                    timeoutTimer?.let {
                        it.cancel()
                        it.purge()
                    }

                    // Passes the same back-navigation test that handleBackKey uses.
                    contentLoadedListener?.onContentLoaded(
                        webView?.canGoBack() == true && AppUtils.nullToEmpty(webView?.url) != AppUtils.nullToEmpty(
                            pageUrl
                        ) && webView?.url?.contains("favorites") == false
                    )
                } else {
                    contentReady = false
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        setupWebViewClient()
    }

    /**
     * Consumes the back release only when history exists, the current URL differs from pageUrl and
     * does not contain "favorites"; a null current URL fails the last test, so the key is left to
     * the activity.
     */
    private fun handleBackKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // The key code is read from the event itself
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (webView?.canGoBack() == true && AppUtils.nullToEmpty(webView?.url) != AppUtils.nullToEmpty(
                    pageUrl
                ) && webView?.url?.contains("favorites") == false
            ) {
                webView?.goBack()
                return true
            }
        }
        return false
    }

    // -----------------------------------------------------------
    // Interfaces & Classes
    // -----------------------------------------------------------
    interface ContentLoadedListener {
        fun onContentLoaded(canGoBack: Boolean)
    }

    /**
     * Scripts in the page call showSubscribe to open SubscriptionBenefitsActivity from the host
     * activity.
     */
    inner class JavascriptBridge {
        @JavascriptInterface
        fun showSubscribe() {
            val activity = requireBaseActivity()
            activity.launchActivity<SubscriptionBenefitsActivity>()
        }
    }

    fun setContentLoadedListener(onContentLoadedListener: ContentLoadedListener) {
        contentLoadedListener = onContentLoadedListener
    }

    fun interface ContentFitListener {
        fun onFitChecked(fits: Boolean)
    }

    /**
     * Defers to the interface's default implementation.
     */
    override fun onBottomReached(navVisible: Boolean) {
        super<CustomWebView.OnBottomReachedListener>.onBottomReached(navVisible)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Stops the timer before the view goes away, then empties viewCache after the superclass call.
     */
    override fun onDestroyView() {
        timeoutTimer?.let {
            it.cancel()
            it.purge()
        }
        timeoutTimer = null
        super.onDestroyView()
        clearViewCache()
    }
}
