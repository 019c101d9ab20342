package com.elvodor.foresight.view.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.elvodor.foresight.global.utils.uicomponents.CustomWebView
import com.elvodor.foresight.global.view.base.BaseWebViewActivity
import com.elvodor.omronconnect.R
import nb.FragmentEulaPrivacyWebViewBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.invisible

class AppWebViewActivity : BaseWebViewActivity() {

    /**
     * Layout ViewBinding
     */
    private var _binding: FragmentEulaPrivacyWebViewBinding? = null
    /** This property is only valid between onCreate() and onDestroy(). */
    private val binding get() = _binding!!

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout
        _binding = FragmentEulaPrivacyWebViewBinding.inflate(this.layoutInflater)
        val view: View = binding.root
        setContentView(view)
        configureToolbar()
        loadWebContent()
    }

    /**
     * Configures the toolbar UI elements
     */
    private fun configureToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)

        val title = getString(R.string.learn_more_atrial_fibrillation)
        setTitleText(title)

        // Hide the toolbar for the AFib learn-more page
        if (intent.getStringExtra("URL_TYPE") == "AFIB_LEARN_MORE_URL") {
            toolbar.invisible()
        }
    }

    /**
     * Loads the web content into the WebView
     */
    private fun loadWebContent() {
        // When offline, the URL is never loaded and the WebView is never set up; only the error
        // dialog shows.
        if (!NetworkUtils.isConnected(this)) {
            showNetworkErrorDialog()
            return
        }

        loadUrl(intent.getStringExtra("URL"))
        setupWebView()
        ViewCompat.setNestedScrollingEnabled(binding.wvCommon, true)
    }

    /**
     * Override the handling of the back arrow, if we are in the maintenance flow then close the
     * application.
     */
    override fun onBackPressed() {
        // finishAffinity closes every activity below this one in the task, and the normal back
        // handling below still runs.
        if (isMaintenanceUrl()) {
            finishAffinity()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the views; the binding getter throws from here on.
        _binding = null
    }

    /**
     * This only works once onCreate has inflated the binding.
     */
    override fun createWebView(): CustomWebView {
        return binding.wvCommon
    }

    override fun getTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    private fun isMaintenanceUrl(): Boolean {
        return intent.getStringExtra("URL_TYPE") == "APP_MAINTENANCE_URL"
    }
}
